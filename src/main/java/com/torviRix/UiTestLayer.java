/*
 * Test scene. onEnter builds a ListLayer of ten numbered items, a password and numeric TextInput,
 * and a test button whose ZoomHandler scales it on press and, on release, appends the typed text
 * to the list. list, editBox and testButton are package-visible because ZoomHandler reads them. As
 * a HitTester, the scene clears the list when a release lands on button.
 */
package com.torviRix;

import android.graphics.Bitmap;
import android.graphics.Paint;
import android.view.MotionEvent;

import com.privirex.engine.Scene;
import com.privirex.engine.Touch;
import com.privirex.engine.callback.HitTester;
import com.privirex.engine.widget.ImageLabel;
import com.privirex.engine.widget.ScrollList;
import com.privirex.engine.widget.TextInput;
import com.privirex.engine.widget.UiNode;
import com.jalberio.ddtgame.ScreenLayout;

public final class UiTestLayer extends Scene implements HitTester {
    private Bitmap bitmap;
    private ScrollList panel = null;
    private ImageLabel button;
    private Paint paint = new Paint();
    private EditBoxLayer editLayer = null;
    ListLayer list;
    TextInput editBox = null;
    ImageLabel testButton = null;
    
    @Override
    public final boolean hits(UiNode view, Touch msg) {
    	if (msg.action == MotionEvent.ACTION_UP && view == button){
    		list.clearItems();
    	}
    	// Returns false for every touch, where the other handlers here return true.
    	return false;
    }

	@Override
	public final boolean dispatchTouch2(Touch msg) {
		if (msg.action == MotionEvent.ACTION_DOWN) {
				System.out.println("UItestLayer MotionEvent.ACTION_DOWN");
		} 
		// Only logs presses before handing every touch to the parent, whose result is returned.
		return super.dispatchTouch2(msg);
	}

    @Override
    protected final void onEnter() {
		this.paint.setColor(0xffff0000);
		panel = new ScrollList( 200 , 400 , 200 ,200);
		 
		 // Times how long the ten items take to wrap and add, then prints the milliseconds.
		 long time=System.currentTimeMillis();
		list = new ListLayer();
		list.setBorder(true, ScreenLayout.viewMode, 2);
			// Item i gets index i and label i as text, so the list shows 0 to 9.
			for (int i = 0; i < 10; i++) {
				list.addItem(new ListItem(this, i, i + ""));
			}
			System.out.println("==time==" + (System.currentTimeMillis() - time));
		addChild(list, 3);
		
		editBox = new TextInput(20, 200,100,100, '\0') ;
		
		editBox.setPasswordMode();
		editBox.setNumericInput(); 
		editBox.setTextSize(0xffff0000);
		editBox.setLines(-1);
		
		addChild( editBox , 1);
		
		testButton = new ImageLabel("test", 20, 400, 50, 50, (byte) 0);
		testButton.clickListener = new ZoomHandler(this);
		addChild(testButton , 3);
        
    }

	@Override
	protected final void update() {
		// bitmap is drawn only when set; until then, update draws nothing.
		if (this.bitmap != null) {
			drawBitmapAt(this.bitmap, 50, 50, paint);
		}
	}
}
