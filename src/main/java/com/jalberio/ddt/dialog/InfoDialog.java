/*
 * Modal notice panel with one text block and a single button. Releasing a touch on that button
 * detaches the panel from the game activity. Callers size and place it, then set the text through
 * setMessage before adding it, as NameDialog does for an empty name. Drawing paints a filled panel
 * and a border first, then lets the overlay draw the children on top.
 */
package com.jalberio.ddt.dialog;

import android.graphics.Paint;
import android.view.MotionEvent;

import com.jalberio.ddtgame.R;
import com.jalberio.ddtgame.ScreenLayout;
import com.jalberio.ddtgame.UiBitmaps;
import com.privirex.engine.GameActivity;
import com.privirex.engine.Touch;
import com.privirex.engine.callback.HitTester;
import com.privirex.engine.log.ResourceLoader;
import com.privirex.engine.widget.FadeOverlay;
import com.privirex.engine.widget.ImageLabel;
import com.privirex.engine.widget.TextBlock;
import com.privirex.engine.widget.UiNode;

public final class InfoDialog extends FadeOverlay implements HitTester {

	public ImageLabel okButton = null;

	private TextBlock messageLabel = null;

	private String message;

	public InfoDialog(int x, int y, int width, int height) {
		super(x, y, width, height);

		// The text area keeps a 30-pixel margin on each side, so a 400-wide dialog gives a
		// 340-wide block.
		messageLabel = new TextBlock(30, 15, bounds.width() - 60, 100, true);
		messageLabel.setTextColor(ScreenLayout.textColor);
		messageLabel.setTextSize((float) ScreenLayout.textSize);

		// The button is centred horizontally and sits 20 pixels above the bottom edge; with width
		// 400 and buttonWidth 120 the x is (400 - 120) / 2 = 140.
		okButton = new ImageLabel(ResourceLoader
				.getStringResource(R.string.back),
				(bounds.width() - ScreenLayout.buttonWidth) / 2, bounds.height()
						- ScreenLayout.buttonHeight - 20, ScreenLayout.buttonWidth, ScreenLayout.buttonHeight,
				(byte) 0);
		okButton.setImages(UiBitmaps.purpleButtonBitmap,
				UiBitmaps.yellowButtonBitmap);
		okButton.hasText = true;
		okButton.clickListener = this;
		okButton.setTintColor(ScreenLayout.buttonTintColor);
		okButton.applyDefaultStyle();
		addChild(messageLabel, 1);

		addChild(okButton, 1);
	}

	@Override
	public final boolean hits(UiNode node, Touch touch) {
		if (touch.action == MotionEvent.ACTION_UP) {
			if (node == okButton) {
				// close
				GameActivity.getInstance().removeChild(this);
			}
		}

		return false;
	}

	public final void setMessage(String message) {
		this.message = message;
		messageLabel.setText(message);
	}

	@Override
	public final void drawContent() {
		// The inherited paint is restyled on every call because the fill and stroke passes share
		// it and keep whatever state the last pass left.
		debugPaint.setStyle(Paint.Style.FILL);
		debugPaint.setColor(ScreenLayout.panelColor);
		fillRect(0, 0, bounds.width(), bounds.height(), debugPaint);

		// draw border
		debugPaint.setStyle(Paint.Style.STROKE);
		debugPaint.setColor(0xff696e8c);
		debugPaint.setStrokeWidth(4);
		fillRect(0, 0, bounds.width(), bounds.height(), debugPaint);
		super.drawContent();
	}
}
