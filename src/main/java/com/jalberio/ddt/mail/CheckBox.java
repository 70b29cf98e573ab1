/*
 * A tappable check box that draws a frame bitmap, adds a check mark over it when checked, and
 * draws a label beside or below it in one of several styles. When a finger lifts inside the hit
 * area, the checked state flips and the listener is told the new state: onReceive for checked,
 * onSend for unchecked. After lockToggle, touch can check the box but can no longer uncheck it,
 * while setChecked still sets either state. setLabel must run before draw can show the non-compact
 * label, because it creates the text paint and measures the label.
 */
package com.jalberio.ddt.mail;

import android.graphics.Bitmap;
import android.graphics.Paint;
import android.graphics.Rect;

import com.jalberio.ddtgame.ScreenLayout;
import com.privirex.engine.Touch;
import com.privirex.engine.callback.PacketListener;
import com.privirex.engine.log.ByteUtils;
import com.privirex.engine.log.DrawHelper;
import com.privirex.engine.log.ResourceLoader;
import com.privirex.engine.widget.UiNode;

public final class CheckBox extends UiNode {
	private PacketListener listener;
	private Bitmap frame = null;
	private Bitmap checkedImage = null;
	/**
	 * 0 means unchecked and 1 checked; draw copies it into stateValue when both bitmaps are
	 * loaded, so stateValue only follows a setChecked call after the next draw.
	 */
	private int checkedState = 0;

	public int stateValue = 0;
	private String labelText = null;
	private String subText = null;

	/**
	 * Pixel width of the label at ScreenLayout.textSize, so the icon can be placed just past the
	 * label text.
	 */
	private int iconOffset = 0;
	/**
	 * Line height for that text size; the icon's y is (rowHeight - icon height) >> 1, so rowHeight
	 * 20 with a 12 px icon gives y 4.
	 */
	private int rowHeight = 0;

	private boolean compact = false;
	private Paint textPaint = null;
	private Bitmap icon = null;
	private boolean toggleable = true;
	private boolean highlighted = false;

	public CheckBox(int x, int y, int width, int height) {
		super(x, y, width, height);

		frame = ResourceLoader.loadBitmap("ui/kuang.png");
		checkedImage = ResourceLoader.loadBitmap("ui/gou.png");
	}

	/**
	 * Runs after checkedState has changed, so isChecked already reports the new state when the
	 * listener is called.
	 */
	private void notifyListener() {
		if (listener != null) {
			if (isChecked()) {
				listener.onReceive(this);
			} else {
				listener.onSend(this);
			}
		}
	}

	@Override
	public final void draw() {
		if (frame != null && checkedImage != null)

			if (checkedState == 0) {
				drawBitmapAt(frame, 0, 0, null);
				stateValue = 0;
			} else {

				drawBitmapAt(frame, 0, 0, null);
				drawBitmapAt(checkedImage, 0, 0, null);
				stateValue = 1;
			}
		// In highlighted mode only the label is drawn, outlined at title size and placed under the
		// frame instead of beside it.
		if (!highlighted) {

			// The branches are tested in order, so compact takes priority over a sub-text, and a
			// null label draws nothing.
			if (labelText != null && compact) {
				DrawHelper.drawOutlinedText(debugPaint, labelText, 18, 1,
						frame.getWidth() + 15,
						frame.getHeight() - 5, -4561663,
						-69888);
			} else if (labelText != null && subText == null) {
				drawText(labelText, frame.getWidth()
						+ 15, frame.getHeight() - 5, textPaint);
			} else if (labelText != null && subText != null) {
				drawText(labelText, frame.getWidth()
						+ 15, frame.getHeight() - 5, textPaint);

				if (icon != null) {
					drawBitmapAt(icon, frame.getWidth() + 15
							+ iconOffset, rowHeight - icon.getHeight() >> 1, null);
				}

				// The sub-text starts a fixed 120 px past the frame, whatever the measured width
				// of the label.
				drawText(subText, frame.getWidth()
						+ 120, frame.getHeight() - 5, textPaint);
			}
		} else {

			DrawHelper.drawOutlinedText(debugPaint, labelText, ScreenLayout.titleTextSize, 1, 0,
					frame.getHeight() + 15, -4561663, -69888);
		}
	}

	public final void setIcon(Bitmap bitmap) {
		icon = bitmap;
	}

	public final void setListener(PacketListener listener) {
		this.listener = listener;
	}


	/**
	 * Stores the second text shown after the label and icon; the label itself comes from setLabel.
	 */
	@Override
	public final void setText(String text) {

		subText = text;
	}

	public final void setLabel(String text) {

		textPaint = new Paint();
		textPaint.setTextSize(ScreenLayout.textSize);
		textPaint.setAntiAlias(true);
		textPaint.setColor(ScreenLayout.textColor);

		iconOffset = DrawHelper.measureText(ScreenLayout.textSize, text);

		rowHeight = DrawHelper.getLineHeight(ScreenLayout.textSize);

		labelText = text;
	}

	@Override
	public final void onDetach() {
	}

	@Override
	public final boolean onTouch(Touch touch) {
		// action 1: finger lifted
		if (touch.action == 1) {

			int touchX = (int) touch.x;
			int touchY = (int) touch.y;

			// The hit area runs from the widget origin to 30 px past the frame's right and bottom
			// edges; with a 40x40 frame, a lift at (65, 10) counts and one at (75, 10) does not.
			Rect boundsRect = new Rect(0, 0, frame.getWidth() + 30, frame
					.getHeight()
					+ 30);

			if (checkedState == 0) {
				if (boundsRect.contains(touchX, touchY)) {

					checkedState = 1;
					notifyListener();
				}
			} else if (toggleable && boundsRect.contains(touchX, touchY)){

				checkedState = 0;
				notifyListener();
			}
		}
		// Returns true for every touch, including other actions and lifts outside the hit area.
		return true;
	}

	public final void setChecked(boolean checked) {
		if (checked)
			checkedState = 1;
		else
			checkedState = 0;
	}

	public final void setCompact() {
		compact = true;
	}

	public final void lockToggle() {
		toggleable = false;
	}

	public final boolean isChecked() {
		return checkedState == 1;
	}

	@Override
	protected final void hide() {
		// Recycles both bitmaps loaded in the constructor, then hands over to the base hide.
		ByteUtils.recycleBitmap(frame);
		ByteUtils.recycleBitmap(checkedImage);
		super.hide();
	}
}
