/*
 * Horizontal scroll list used by UiTestLayer: it wraps each ListItem in a ListItemRenderer, fills
 * its whole area with a red paint, and logs the index passed to onItemSelected.
 */
package com.torviRix;

import android.graphics.Bitmap;
import android.graphics.Paint;

import com.privirex.engine.log.ResourceLoader;
import com.privirex.engine.widget.HorizontalScrollList;

import java.util.ArrayList;

public final class ListLayer extends HorizontalScrollList {

	@Override
	public final void onItemSelected(int index) { 
		System.out.println("selectIndex=" + index);
	}

	/**
	 * 551 by 449 list at (150, 50); drawContent fills the whole area with paint, set to red here.
	 */
	public ListLayer() {
		super( 150 ,50,551,449);
		this.paint.setColor(0xffff0000);
		this.selectedPaint.setColor(0xff00ff00);
		background = ResourceLoader.loadBitmap("eat/test.png");
	}
	public final void addItem(ListItem item){
		// Wraps the item so the base list holds renderers, each keeping this list as its owner for
		// the paints.
		this.addItem(new ListItemRenderer(this, item));
		}
	@Override
	public final void drawContent() {
		fillRect(0, 0, this.bounds.width(), this.bounds.height(), paint);
	} 
    /**
     * Package-visible so renderers can reach them. The green set in the constructor is overwritten
     * by every renderer draw, and normalPaint keeps its default settings for the index text.
     */
    Paint selectedPaint = new Paint();
	Paint normalPaint = new Paint(); 
	
	private Bitmap background = null;
	private String title = "";
	private int columns3 = 4;
	private int rows = 4;
	private int selectIndex = 0;
	private int itemHeight = 20;
	private Paint paint = new Paint(); 
	
	private ArrayList items6 = new ArrayList();
}
