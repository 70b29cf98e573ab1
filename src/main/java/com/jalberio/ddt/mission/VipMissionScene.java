/*
 * Full-screen overlay that shows a VIP mission image with close and open buttons. Close removes
 * the overlay from the game root. Open shows a centred message dialog whose OK button is wired to
 * a SwitchScreenListener. A press outside the image also closes the overlay, and both bitmaps are
 * recycled on detach.
 */
package com.jalberio.ddt.mission;

import android.graphics.Bitmap;
import android.graphics.Rect;

import com.jalberio.ddtgame.R;
import com.jalberio.ddt.dialog.MessageDialog;
import com.jalberio.ddtgame.ScreenLayout;
import com.jalberio.ddtgame.UiBitmaps;
import com.privirex.engine.GameActivity;
import com.privirex.engine.Touch;
import com.privirex.engine.callback.HitTester;
import com.privirex.engine.log.ByteUtils;
import com.privirex.engine.log.ResourceLoader;
import com.privirex.engine.widget.FadeOverlay;
import com.privirex.engine.widget.ImageLabel;
import com.privirex.engine.widget.UiNode;

public final class VipMissionScene extends FadeOverlay implements HitTester {

	private Bitmap vipBitmap;
	private Bitmap openBitmap;
	private ImageLabel closeButton;
	private ImageLabel openButton;

	public VipMissionScene(){
		super(0, 0, 800, 480);
		vipBitmap = null;
		openBitmap = null;
		vipBitmap = ResourceLoader.loadBitmap("mission/mission_vip.png");
		openBitmap = ResourceLoader.loadBitmap("mission/kaitong.png");
		closeButton = new ImageLabel(ScreenLayout.closeButtonPos[0], ScreenLayout.closeButtonPos[1], 
				UiBitmaps.closeBitmap.getWidth(), UiBitmaps.closeBitmap.getHeight());
        closeButton.setNormalBitmap(UiBitmaps.closeBitmap);
        closeButton.clickListener = this;
        if (openBitmap != null) {
        	// The open button is centred horizontally at y 402; e.g. a 200-wide bitmap goes to x
        	// 300.
        	openButton = new ImageLabel(800 - openBitmap.getWidth() >> 1, 402, openBitmap.getWidth(), openBitmap.getHeight());
        	openButton.setNormalBitmap(openBitmap);
        }
        openButton.clickListener = this;
        addChild(openButton, 1);
        addChild(closeButton, 1);
	}

	@Override
	public boolean hits(UiNode panel, Touch touch) {
		// Action 1 is the release that triggers either button; returning false leaves the touch
		// unconsumed.
		if (touch.action == 1) {	//mouse up
			if (panel == closeButton) {
				GameActivity.getInstance().removeChild(this);
			} else if (panel == openButton) {
				 // The dialog is centred on the 800x480 screen and added to the game root rather
				 // than to this overlay.
				 MessageDialog msgDialog = new MessageDialog((800 - ScreenLayout.dialogWidth) / 2, (480 - ScreenLayout.dialogHeight) / 2, 
		                    ScreenLayout.dialogWidth, ScreenLayout.dialogHeight);
		                msgDialog.setMessage(ResourceLoader.getStringResource(R.string.message48));
		                GameActivity.getInstance().addChild(msgDialog, 1);
		                msgDialog.okButton.clickListener = new SwitchScreenListener(this, msgDialog);
				
			}
		}
		return false;
	}
	
	@Override
	public boolean onTouch(Touch touch) {
		// Children see the touch first, so presses on the buttons are handled before the
		// outside-image check.
		super.onTouch(touch);
		if (touch.action == 0) {
			// This rectangle matches where drawContent puts the image; e.g. a 600x400 image gives
			// (100, 40, 700, 440), and a press at (50, 50) lies outside it and closes the overlay.
			Rect rect = new Rect((800 - vipBitmap.getWidth() >> 1),  
					(480 - vipBitmap.getHeight() >> 1), 
				(800 - vipBitmap.getWidth() >> 1) + vipBitmap.getWidth(), 
					(480 - vipBitmap.getHeight() >> 1) + vipBitmap.getHeight());		
			if (!rect.contains((int)touch.x, (int)touch.y)) {
				GameActivity.getInstance().removeChild(this);
			}
		}
		return false;
	}

	@Override
	public void onDetach() {
		 ByteUtils.recycleBitmap(openBitmap);
		 ByteUtils.recycleBitmap(vipBitmap);
		super.onDetach();
	}

	@Override
	public void drawContent() {

		if (vipBitmap != null)
        drawBitmapAt(vipBitmap, 800 - vipBitmap.getWidth() >> 1, 
        		480 - vipBitmap.getHeight() >> 1, null);

		super.drawContent();
	}

}
