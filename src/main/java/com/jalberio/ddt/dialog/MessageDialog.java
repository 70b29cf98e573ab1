/*
 * Two-button confirmation panel showing a message, laid out like InfoDialog but with an OK button
 * on the left and a cancel button on the right. Only the cancel button is wired to this dialog's
 * hits, which detaches the panel on release; the OK button is public and gets no listener here.
 * Both hits and onTouch answer true, so touches reaching this overlay are reported as handled.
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

public final class MessageDialog extends FadeOverlay implements HitTester {
	/**
	 * The dialog's own paint for the panel fill and border; its colour and style are reset in
	 * drawContent before each pass.
	 */
	private Paint fillPaint = null;

	public ImageLabel okButton = null, cancelButton = null;

	private TextBlock messageLabel = null;

	private Paint textPaint = new Paint();

	public MessageDialog(int x, int y, int width, int height) {
		super(x, y, width, height);
		
		fillPaint = new Paint();
		fillPaint.setColor(ScreenLayout.panelColor);

		textPaint.setColor(ScreenLayout.textColor);
		textPaint.setTextSize(ScreenLayout.textSize);

		messageLabel = new TextBlock(30, 15, bounds.width() - 60, 100, true);
		messageLabel.setTextColor(ScreenLayout.textColor);
		messageLabel.setTextSize((float) ScreenLayout.textSize);

		okButton = new ImageLabel(ResourceLoader
				.getStringResource(R.string.button_OK), 30,
				bounds.height() - ScreenLayout.buttonHeight - 20, ScreenLayout.buttonWidth,
				ScreenLayout.buttonHeight, (byte) 0);
		// Mirror of the OK button: 30 pixels in from the right edge, with the same 20-pixel gap
		// above the bottom.
		cancelButton = new ImageLabel(ResourceLoader
				.getStringResource(R.string.email_cancle),
				bounds.width() - ScreenLayout.buttonWidth - 30, bounds.height()
						- ScreenLayout.buttonHeight - 20, ScreenLayout.buttonWidth, ScreenLayout.buttonHeight,
				(byte) 0);
		okButton.setImages(UiBitmaps.purpleButtonBitmap,
				UiBitmaps.yellowButtonBitmap);
		okButton.hasText = true;
		okButton.setTintColor(ScreenLayout.buttonTintColor);
		okButton.applyDefaultStyle();
		cancelButton.setImages(UiBitmaps.purpleButtonBitmap,
				UiBitmaps.yellowButtonBitmap);
		cancelButton.hasText = true;
		cancelButton.setTintColor(ScreenLayout.buttonTintColor);
		cancelButton.applyDefaultStyle();

		cancelButton.clickListener = this;
		addChild(messageLabel, 1);

		addChild(okButton, 1);
		addChild(cancelButton, 1);
	}

	@Override
	public final boolean hits(UiNode node, Touch touch) {
		if (touch.action == MotionEvent.ACTION_UP) {
			if (node == cancelButton) {
				// cancel
				GameActivity.getInstance().removeChild(this);
			}
		}

		// Returns true for every touch, including ones on other children or with other actions.
		return true;
	}

	public final void setMessage(String message) {
		messageLabel.setText(message);
	}

	@Override
	public final boolean onTouch(Touch touch) {
		// The overlay's own handling still runs, but its result is discarded.
		super.onTouch(touch);
		return true;
	}

	@Override
	public final void drawContent() {
		// The fill comes first, then a stroke over the same inset rectangle, so the border sits on
		// top of the fill.
		fillPaint.setStyle(Paint.Style.FILL);
		fillPaint.setColor(ScreenLayout.panelColor);
		fillRect(3, 3, bounds.width() - 5, bounds.height() - 5, fillPaint);

		// draw border
		fillPaint.setStyle(Paint.Style.STROKE);
		fillPaint.setColor(0xff696e8c);
		fillPaint.setStrokeWidth(2);
		fillRect(3, 3, bounds.width() - 5, bounds.height() - 5, fillPaint);
		super.drawContent();
	}
}
