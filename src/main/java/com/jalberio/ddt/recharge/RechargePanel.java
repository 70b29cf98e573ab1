/*
 * A full-screen 800×480 overlay holding an OptionPanel at the given rectangle and a close button
 * at its top-right corner. A press outside the content removes the overlay from the game activity,
 * and detaching it clears the items of page.
 */
package com.jalberio.ddt.recharge;

import android.graphics.Paint;

import com.jalberio.ddtgame.ScreenLayout;
import com.jalberio.ddtgame.UiBitmaps;
import com.privirex.engine.GameActivity;
import com.privirex.engine.Touch;
import com.privirex.engine.widget.FadeOverlay;
import com.privirex.engine.widget.ImageLabel;

public final class RechargePanel extends FadeOverlay {
	PayOptionButton page;
	private ImageLabel closeButton;
	String[] tabNames;
	private OptionPanel content;
	Paint paint;
	private boolean initialized;

	public RechargePanel(int x, int y, int width, int height) {
		super(0, 0, 800, 480);
		page = null;
		closeButton = null;
		tabNames = new String[] {"充值卡充值", "支付宝充值"};
		content = null;
		paint = new Paint();
		initialized = true;
		content = new OptionPanel(this, x, y, width, height);
		// The close button sits at the right edge of the content, shifted by closeButtonRect[0]
		// and raised by closeButtonRect[1].
		closeButton = new ImageLabel((x + width) - ScreenLayout.closeButtonRect[0], y
				- ScreenLayout.closeButtonRect[1], ScreenLayout.closeButtonRect[2], ScreenLayout.closeButtonRect[3]);
		closeButton.hasText = true;
		closeButton.setNormalBitmap(UiBitmaps.closeBitmap);
		addChild(content, 1);
		addChild(closeButton, 1);
		closeButton.clickListener = new PanelTouchListener(this);
	}

	@Override
	public final boolean onTouch(Touch touch) {
		super.onTouch(touch);
		// Action 0 outside the content closes the panel. The method always returns true, so
		// touches do not reach whatever lies under the overlay.
		if (touch.action == 0
				&& !content.bounds.contains((int) touch.x, (int) touch.y))
			GameActivity.getInstance().removeChild(this);
		return true;
	}
	
	@Override
	public final void onDetach() {
		// page starts as null, so it must be assigned before the panel is detached.
		page.clearItems();
		this.content = null;
		super.onDetach();
	}
}
