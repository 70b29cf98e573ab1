/*
 * A full-screen 800x480 fading overlay that shows a SocialPanel built from the given list type and
 * data, plus a close button. The dialog removes itself from the GameActivity when a release touch
 * (action 1) lands on the close button or anywhere outside the list's bounds. Both touch handlers
 * return false.
 */
package com.jalberio.ddt.hall;

import com.jalberio.ddtgame.ScreenLayout;
import com.jalberio.ddtgame.UiBitmaps;
import com.privirex.engine.GameActivity;
import com.privirex.engine.Touch;
import com.privirex.engine.callback.HitTester;
import com.privirex.engine.widget.FadeOverlay;
import com.privirex.engine.widget.ImageLabel;
import com.privirex.engine.widget.UiNode;

import java.util.List;

public final class ListDialog extends FadeOverlay implements
        HitTester{
	private SocialPanel list = null;
	private ImageLabel closeButton = null;

	public ListDialog(int listType, List dataList) {
		super(0, 0, 800, 480);
		this.list = new SocialPanel(LayoutConfig.dialogX, LayoutConfig.dialogTitleHeight,
				LayoutConfig.dialogWidth, LayoutConfig.dialogHeight, listType,
				dataList);
		this.addChild(this.list, 1);
		this.closeButton = new ImageLabel(LayoutConfig.refreshWidth,
				LayoutConfig.refreshHeight, ScreenLayout.closeButtonWidth,
				ScreenLayout.closeButtonHeight);
		this.closeButton.hasText = true;
		this.closeButton.setNormalBitmap(UiBitmaps.closeBitmap);
		// The dialog is the close button's click listener, so taps on the button arrive in hits().
		this.closeButton.clickListener = this;
		this.addChild(this.closeButton, 4);
	}

	@Override
	public final boolean hits(UiNode invoker, Touch tch) {
		// Only a release on the close button itself closes the dialog; other invokers and other
		// actions are ignored.
		if ((tch.action == 1) && (this.closeButton == invoker)) {
			GameActivity.getInstance().removeChild(this);
		}

		return false;
	}

	@Override
	public final boolean onTouch(Touch tch) {
		// Base overlay handling runs before the outside-tap check, which may detach the dialog.
		super.onTouch(tch);
		// a tap outside the list closes the dialog
		if ((tch.action == 1)
				&& !(this.list.bounds.contains((int) tch.x, (int) tch.y))) {
			GameActivity.getInstance().removeChild(this);
		}

		return false;
	}
}
