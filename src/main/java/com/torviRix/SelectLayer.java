/*
 * Tab scene that also owns the state of a moving 20 by 20 square. BlueLayer and CyanLayer each
 * advance offsetX and offsetY by speed on every draw and fill bounds4's size there with paint,
 * tracing the blue layer's edge. onEnter builds both layers and a three-tab bar whose second and
 * third tabs share the cyan layer, and opens on the second tab.
 */
package com.torviRix;

import android.graphics.Bitmap;
import android.graphics.Paint;
import android.graphics.Rect;

import com.privirex.engine.Scene;
import com.privirex.engine.log.DrawHelper;
import com.privirex.engine.log.ResourceLoader;
import com.privirex.engine.widget.TabBar;

public final class SelectLayer extends Scene {

	@Override
	protected final void onEnter() {
		Bitmap textureSource = ResourceLoader.loadBitmap("eat/select_table.png");
		// Only tiles[0] and tiles[1] are used, as the tab bar icons, so the split must yield at
		// least two.
		tiles = DrawHelper.splitBitmap(textureSource, 2);
		
		// contentLayer must be set before either coloured layer moves the square; until then, both
		// only fill their colour.
		contentLayer = new BlueLayer(this);
		clickHandler = new CyanLayer(this);
		
		tabPanel = new TabBar(50, 50, 300, 300); 
		tabPanel.addTab("你好竞技", contentLayer );
		tabPanel.addTab("他    好", clickHandler );
		tabPanel.addTab("人    好", clickHandler );
		tabPanel.setIcons(tiles[0], tiles[1]);
		tabPanel.selectSecondTab();
		addChild(tabPanel , 1 );
		
		System.out.println("contentLayer.width="+contentLayer.bounds.width());
		System.out.println("contentLayer.height="+contentLayer.bounds.height());
		System.out.println("x323="+offsetX);
		System.out.println("y323="+offsetY);
	}

	@Override
	protected final void update() { 
	}

	private TabBar tabPanel = null; 
	BlueLayer contentLayer = null;
	private CyanLayer clickHandler = null; 
	
	private Bitmap[] tiles = null ;  
	 
	/**
	 * Only width and height are read, both 20, matching the 20-pixel margin in the coloured
	 * layers' path.
	 */
	Rect bounds4 = new Rect(0 , 0 , 20 , 20);
	Paint paint = new Paint( );
	
	/**
	 * Step per draw. Offsets start at 0 and change only by speed, so they stay multiples of it and
	 * return exactly to 0 at the corners.
	 */
	int speed=5;
	int offsetX ;
	int offsetY ;
	
}
