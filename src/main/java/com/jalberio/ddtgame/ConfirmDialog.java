/*
 * A modal overlay dialog showing a message and either one centred button or a left and right pair,
 * laid out from ScreenLayout constants when it is constructed. Each button's clickListener is the
 * dialog itself, so button taps arrive in hits. If a FlagFilter was set through setCallback, the
 * left button reports true and the right reports false, and the callback is then dropped. If no
 * callback is set, a tap removes the dialog from the activity, so setCallback must be called
 * before the user taps.
 */
package com.jalberio.ddtgame;

import android.graphics.Paint;

import com.privirex.engine.Touch;
import com.privirex.engine.GameActivity;
import com.privirex.engine.callback.FlagFilter;
import com.privirex.engine.callback.HitTester;
import com.privirex.engine.log.ResourceLoader;
import com.privirex.engine.widget.FadeOverlay;
import com.privirex.engine.widget.ImageLabel;
import com.privirex.engine.widget.TextBlock;
import com.privirex.engine.widget.UiNode;

/*
 确认对话框
 */
public class ConfirmDialog extends FadeOverlay implements HitTester {
	
	private Paint borderPaint = new Paint();
	private ImageLabel[] buttons = null; //两个按钮
	private TextBlock messageBox = null; //消息
	private boolean hasTwoButtons = false; //是否有两个按钮
	/**
	 * Index 0 is the left or single button and index 1 is the right one; in one-button mode only
	 * the first label is used.
	 */
	private String[] buttonLabels = new String[] {ResourceLoader.getStringResource(R.string.contributionDialog_leftBT),ResourceLoader.getStringResource(R.string.contributionDialog_rightBT)}; //按钮的名字
	private int buttonWidth = ScreenLayout.dialogButtonWidth;
	private int buttonHeight = ScreenLayout.dialogButtonHeight;
	private FlagFilter callback = null;
	public int result = 0;

	/**
	 * Shorthand for a dialog with an empty message and a single button.
	 */
	public ConfirmDialog(int x, int y, int width, int height) {
		this("", x, y, width, height, false);
	}

	public ConfirmDialog(String str, int x, int y, int width, int height, boolean hasTwoButtons) {
		super(x, y, width, height);
		this.hasTwoButtons = hasTwoButtons;
		// Set before initLayout because the message box is built from this.text.
		this.text = str;
		initLayout();
	}

	private void initLayout() {
		int i = 0;
		// Always two slots; in one-button mode slot 1 stays null, which is why the right-button
		// setters check for null.
		this.buttons = new ImageLabel[2];
		this.borderVisible = true;
		// borderLineColor and borderLineWidth hold the border colour and the value 3, which
		// drawContent passes to drawStrokeRect.
		this.borderLineColor = ScreenLayout.dialogBorderColor;
		this.borderLineWidth = 3;
		this.borderPaint.setColor(ScreenLayout.dialogBackgroundColor);
		// The message box starts at dialogTextRect[0], dialogTextRect[1] inside the dialog, its
		// width is the dialog width less that left margin on both sides, and its height is
		// dialogTextRect[2].
		this.messageBox = new TextBlock(this.text, ScreenLayout.dialogTextRect[0], ScreenLayout.dialogTextRect[1], this.bounds.width() - (ScreenLayout.dialogTextRect[0] * 2), ScreenLayout.dialogTextRect[2], true);
		this.messageBox.setTextColor(ScreenLayout.dialogTextColor);
		this.messageBox.setTextSize((float) ScreenLayout.dialogTextSize);
		if (this.hasTwoButtons) {
			for (int index = 0; index < this.buttons.length; index++) {
				// Left button x is 40 and right button x is buttonWidth + 170, leaving a 130 px
				// gap between them; with a button width of 100 the right one starts at 270. The y
				// value puts each button's bottom 10 px above the dialog's bottom edge.
				this.buttons[index] = new ImageLabel(this.buttonLabels[index], (buttonWidth + 130) * index + 40, this.bounds.height() - this.buttonHeight - 10, this.buttonWidth, this.buttonHeight, (byte) 0);
				buttons[index].hasText = true;
				this.buttons[index].setTextColor(ScreenLayout.dialogTextColor);
				this.buttons[index].setTextSize(ScreenLayout.dialogButtonTextSize);
				this.buttons[index].setImages(UiBitmaps.purpleButtonBitmap, UiBitmaps.yellowButtonBitmap);
				this.buttons[index].clickListener = this;
				this.buttons[index].setTintColor(ScreenLayout.dialogButtonTint);
				this.buttons[index].setTextFromFont(true);
			}
		} else {
			// Centred horizontally: half the dialog width minus half the button width.
			this.buttons[0] = new ImageLabel(this.buttonLabels[0], (this.bounds.width() / 2) - (this.buttonWidth / 2), this.bounds.height() - this.buttonHeight - 10, this.buttonWidth, this.buttonHeight, (byte) 0);
			buttons[0].hasText = true;
			this.buttons[0].setTextColor(ScreenLayout.dialogTextColor);
			this.buttons[0].setTextSize(ScreenLayout.dialogButtonTextSize);
			this.buttons[0].setImages(UiBitmaps.purpleButtonBitmap, UiBitmaps.yellowButtonBitmap);
			this.buttons[0].clickListener = this;
			this.buttons[0].setTintColor(ScreenLayout.dialogButtonTint);
			this.buttons[0].setTextFromFont(true);
		}
		// The message and buttons all go on layer 1, with the message added first.
		addChild(this.messageBox, 1);
		if (this.hasTwoButtons) {
			while (i < this.buttons.length) {
				addChild(this.buttons[i], 1);
				i++;
			}
			return;
		}
		addChild(this.buttons[0], 1);
	}

	public final void setCallback(FlagFilter callback) {
		this.callback = callback;
	}

	@Override
	public final boolean hits(UiNode uiNode, Touch touch) {
		if (touch.action == 1) {
			if (uiNode == this.buttons[0]) {
				if (this.callback != null) {
					this.callback.accepts(true);
					// Cleared after one call so a repeated tap cannot run the callback twice;
					// later taps fall to the removeChild branch.
					this.callback = null;
				} else {
					// With no callback the tap closes the dialog; after a callback has run, the
					// dialog stays until the callback code or a later tap removes it.
					GameActivity.getInstance().removeChild(this);
				}
			} else if (uiNode == this.buttons[1]) {
				if (this.callback != null) {
					this.callback.accepts(false);
					this.callback = null;
				} else {
					GameActivity.getInstance().removeChild(this);
				}
			}
		}
		return true;
	}

	@Override
	public final void setText(String message) {
		this.messageBox.setText(message);
	}

	public final void setLeftText(String text) {
		if (this.buttons[0] != null) {
			this.buttons[0].setText(text);
		}
	}

	@Override
	public boolean onTouch(Touch touch) {
		// Returns true whatever the super call returns.
		super.onTouch(touch);
		return true;
	}

	public final void setRightText(String buttonText) {
		if (this.buttons[1] != null) {
			this.buttons[1].setText(buttonText);
		}
	}

	public final void setLeftEnabled(boolean f) {
		if (this.buttons[0] != null) {
			this.buttons[0].setTouchable(f);
		}
	}

	@Override
	public final void drawContent() {
		// borderPaint holds the background colour set in initLayout, so this call paints the
		// dialog body.
		fillRect(0, 0, this.bounds.width(), this.bounds.height(), this.borderPaint);
		// The background fill always happens; the border is drawn only while borderVisible, inset by 1
		// px.
		if (this.borderVisible) {
			// Width and height are reduced by 3 so the stroke fits inside the dialog bounds.
			drawStrokeRect(1, 1, this.bounds.width() - 3, this.bounds.height() - 3, this.borderLineColor, this.borderLineWidth);
		}
	}

	public final void setRightEnabled(boolean f) {
		if (this.buttons[1] != null) {
			this.buttons[1].setTouchable(f);
		}
	}
	
}
