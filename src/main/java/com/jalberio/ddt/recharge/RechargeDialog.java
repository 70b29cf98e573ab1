/*
 * Full-screen 800 by 480 fading overlay holding a CardInputPanel at the given rectangle, with a
 * close button near its top-right corner. A tap on that button or a press outside the panel
 * removes the dialog.
 */
package com.jalberio.ddt.recharge;

import android.graphics.Paint;

import com.jalberio.ddtgame.ScreenLayout;
import com.jalberio.ddtgame.UiBitmaps;
import com.privirex.engine.GameActivity;
import com.privirex.engine.Touch;
import com.privirex.engine.widget.FadeOverlay;
import com.privirex.engine.widget.ImageLabel;

public final class RechargeDialog extends FadeOverlay {

	private ImageLabel closeButton = null;
	private CardInputPanel optionPanel = null;

	public RechargeDialog(int x, int y, int w, int h) {
		super(0, 0, 800, 480);

		this.optionPanel = new CardInputPanel(this, x, y, w, h);
		// The button's left edge is x + w minus the first offset and its top is y minus the
		// second; e.g. x 200, w 400 and offsets 30 and 10 give 570 and y - 10.
		this.closeButton = new ImageLabel(x + w - ScreenLayout.closeButtonRect[0], y
				- ScreenLayout.closeButtonRect[1], ScreenLayout.closeButtonRect[2], ScreenLayout.closeButtonRect[3]);

		this.closeButton.hasText = true;
		this.closeButton.setNormalBitmap(UiBitmaps.closeBitmap);

		addChild(this.optionPanel, 1);
		addChild(this.closeButton, 1);

		this.closeButton.clickListener = new RechargeDialogListener(this);
	}

	Paint paint = new Paint();

	@Override
	public final boolean onTouch(Touch touch) {
		super.onTouch(touch);
		// a press outside the option panel closes the dialog
		if ((touch.action == 0)
				&& (!(this.optionPanel.bounds.contains((int) touch.x,
						(int) touch.y)))) {
			GameActivity.getInstance().removeChild(this);
		}
		return true;
	}

}
