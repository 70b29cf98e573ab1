/*
 * Pairs a drawn TextBlock (nativeView) with a platform editor. Setters update the TextBlock at
 * once and post Runnables through GameActivity so the editor changes on the UI thread. The editor
 * reports edits back through the TextWatcher methods, and afterTextChanged applies length
 * truncation, password masking and a numeric maximum before mirroring the text into the TextBlock.
 * The hint, gravity, input type, typeface and restricted flag are read only when a RuledEditText
 * is constructed, so they must be set before the editor exists.
 */
package com.privirex.engine.widget;

import android.graphics.Paint;
import android.graphics.Typeface;
import android.text.Editable;
import android.text.Selection;
import android.text.TextWatcher;
import android.text.method.PasswordTransformationMethod;
import android.text.method.TransformationMethod;
import android.view.inputmethod.InputMethodManager;
import android.widget.RelativeLayout;

import com.privirex.engine.GameActivity;
import com.privirex.engine.GameView;
import com.privirex.engine.Touch;
import com.privirex.engine.callback.StringCallback;

public class TextInput extends Container implements TextWatcher {
	RuledEditText editor = null;
	private RelativeLayout.LayoutParams layoutParams = null;
	boolean ruled = false;
	String hint = "";
	boolean focusable2 = true;
	int lines = -1;
	float fontSize = 14;
	int gravity = -1;
	Typeface typeface = null;
	TextBlock nativeView = null;
	/**
	 * 0x2710 is the default and means the editor keeps its platform input type; setInputType
	 * replaces it with 2.
	 */
	int inputType = 0x2710;
	boolean active = false;
	String text5 = null;
	private boolean visible4 = true;
	private StringCallback changeListener = null;
	private int maxValue = 0;
	private boolean numericOnly = false;
	private boolean wrapEnabled = true;
	TransformationMethod transformation = null;
	private String maskedText = null;
	final private String alphabet = "0123456789abcdefghijklmnopqrstuvwxyzABCDEFGHIJKLMNOPQRSTUVWXYZ";
	char[] allowedChars = null;
	boolean restricted = false;
	private StringBuffer maskBuffer = null;
	private int maxLength = 0;
	private boolean truncate = false;
	int textColor;

	/**
	 * Shared by every instance: a press sets it, and the first active editor that draws clears it.
	 */
	static boolean pendingFocus = false;
	private Paint borderPaint;
	InputMethodManager imm;
	private int originalWidth;
	private int originalHeight;

	@Override
	public final void draw() {
		// visible4 holds the flag last passed to setEnabled, so a disabled field also drops its
		// border.
		if (borderVisible && visible4) {
			drawStrokeRect(0, 0, bounds.width(), bounds.height(), borderLineColor, borderLineWidth);
		}
		updateChildren();
		drawContent();
	}

	public final void setFontSize(float size) {
		fontSize = size;
		nativeView.setTextSize(size);
		GameActivity.getInstance().post(new TextSizeRunnable(this, size));
	}

	public final void setFontColor(int color) {
		nativeView.setTopPadding(color);
	}

	public final void setChangeListener(StringCallback changeListener) {
		this.changeListener = changeListener;
	}

	public TextInput(int x, int y, int w, int h) {
		// Chains through the char constructor, which marks the field active, to the byte
		// constructor, which creates nativeView.
		this(x, y, w, h, '\0');
		nativeView.showDividers();
	}

	public TextInput(int x, int y, int w, int h, char tp) {
		this(x, y, w, h, (byte) 0);
		active = true;
	}

	public TextInput(int x, int y, int w, int h, byte style) {
		super(x, y, w, h);
		borderPaint = new Paint();
		borderPaint.setColor(0xff0000ff);
		imm = null;
		originalWidth = x;
		originalHeight = y;
		nativeView = new TextBlock(0, 0, w, h, false);
	}

	@Override
	public final void setBorder(boolean borderVisible, int borderLineColor, int borderLineWidth) {
		this.borderVisible = borderVisible;
		this.borderLineColor = borderLineColor;
		this.borderLineWidth = borderLineWidth;
		nativeView.setBorder(borderVisible, borderLineColor, borderLineWidth);
	}

	@Override
	public final void onAttach() {
		super.onAttach();
		if (active) {
			// isActive is true once the TextBlock has a parent and state 1, so repeated attaches
			// do not add it twice.
			if (!nativeView.isActive()) {
				addChild(nativeView, 1);
			}
		}
		GameActivity.getInstance().post(new ShowTextRunnable(this));
	}

	@Override
	public final void setText(String text) {
		text5 = text;
		nativeView.setText(text);
		GameActivity.getInstance().post(new SetTextRunnable(this));
	}

	@Override
	public final void setEnabled(boolean visible) {
		visible4 = visible;
		if (active && wrapEnabled)
			nativeView.setEnabled(visible);
		GameActivity.getInstance().post(new VisibilityRunnable(this, visible));
	}

	@Override
	public void afterTextChanged(Editable editable) {
		text = editable.toString();
		// When the editor text is longer than maxLength, it is cut and the cursor is restored,
		// clamped to the new length. E.g. with maxLength 5, a 6th character typed at the end
		// leaves 5 characters with the cursor at 5. Setting the editor text re-enters this watcher
		// with the shortened text.
		if (truncate) {
			if (truncate) {
				if (editor != null && editable.length() > maxLength) {
					int selection = Selection.getSelectionEnd(editable);
					String truncated = editable.toString().substring(0, maxLength);
					editor.setText(truncated);
					if (active) {
						nativeView.setText(truncated);
					}
					Editable edit = editor.getText();
					Selection.setSelection(edit, selection > edit.length() ? edit.length() : selection);
				}
			}
			text = (editor == null) ? "" : editor.getText().toString();
		}

		if (active && transformation != null) {
			// Requires setPasswordMode, which creates maskBuffer. The TextBlock shows one bullet
			// per character, while the real text is kept in maskedText for getText.
			maskBuffer.delete(0, maskBuffer.length());
			maskedText = text;
			for (int i = 0; i < text.length(); i++) {
				maskBuffer.append("\u2022");
			}
			nativeView.setText(maskBuffer.toString());
		} else {
			nativeView.setText(text);
		}
		if (numericOnly) {
			String string = editable.toString();
			// Blank text is skipped and non-numeric text returns quietly. A value above maxValue
			// is replaced: e.g. with maxValue 99, "150" becomes "99" with the cursor at 2.
			if (editable.toString().trim().length() > 0) {
				int value;
				try {
					value = Integer.parseInt(string.trim());
				} catch (NumberFormatException e) {
					return;
				}
				if (value > maxValue) {
					String capped = String.valueOf(maxValue);
					editor.setText(String.valueOf(maxValue));
					if (active) {
						nativeView.setText(String.valueOf(maxValue));
					}
					editor.setSelection(capped.length());
				}
			}
		}
	}

	@Override
	public void beforeTextChanged(CharSequence charsequence, int i, int j,
			int k) {
	}

	@Override
	public final void onHide() {
		super.onHide();
		GameActivity.getInstance().post(new RemoveViewRunnable(this));
	}

	@Override
	public final void onDetach() {
	}

	public final void setWidth(int width) {
		int correctedWidth = width;
		if (GameView.scaleY != 1) {
			// E.g. width 100 and scaleY 0.75 give 100 - 75 = 25, which is passed to the TextBlock.
			correctedWidth = width - (int) (GameView.scaleY * width);
		}
		nativeView.setLeftPadding(correctedWidth);
	}

	@Override
	public final boolean onTouch(Touch touch) {
		if (touch.action == 0 && editor != null) {
			// A press while an editor exists arms pendingFocus and re-posts the current enabled
			// state before the touch goes to the inherited dispatchTouch.
			pendingFocus = true;
			setEnabled(visible4);
		}
		return super.dispatchTouch(touch);
	}

	public final void setMaxValue(int maxValue) {
		this.maxValue = maxValue;
		// Setting a maximum also turns on numeric capping in afterTextChanged.
		numericOnly = true;
	}

	public final void setWrap(boolean focusable) {
		focusable2 = focusable;
		GameActivity.getInstance().post(new FocusableRunnable(this));
	}

	@Override
	public final void setTouchable(boolean touchable) {
		GameActivity.getInstance().post(new EnableRunnable(this, touchable));
	}

	public final void setTextSize(int size) {
		textColor = size;
		nativeView.setHighlightColor(size);
		GameActivity.getInstance().post(new BackgroundColorRunnable(this, size));
	}

	public final void setLines(int lines) {
		this.lines = lines;
		nativeView.setTextColor(lines);
		GameActivity.getInstance().post(new TextColorRunnable(this, lines));
	}

	public final void clear() {
		nativeView.setLargeLineSpacing();
	}

	@Override
	public final String getText() {
		// Without an editor, the cached text is returned. With an editor, an active field reads
		// the TextBlock instead, or the unmasked maskedText in password mode.
		if (editor != null) {
			text = editor.getText().toString();
			if (active) {
				text = nativeView.getText();
				if (transformation != null) {
					text = maskedText;
				}
			}
		}
		return text;
	}

	public final void setMaxLength(int length) {
		maxLength = length;
	}

	public final void setPasswordMode() {
		maskBuffer = new StringBuffer();
		transformation = PasswordTransformationMethod.getInstance();
		GameActivity.getInstance().post(new TransformRunnable(this, (PasswordTransformationMethod) transformation));
	}

	public final void setNumericInput() {
		// Only the RuledEditText constructor reads these, installing NumericKeyListener when
		// restricted is set.
		allowedChars = alphabet.toCharArray();
		restricted = true;
	}

	@Override
	public void onTextChanged(CharSequence charsequence, int i, int j, int k) {
		if (changeListener != null) {
			changeListener.onString(charsequence.toString());
		}
	}

	public final void showKeyboard() {
		GameActivity.getInstance().post(new FocusRunnable(this));
		imm = (InputMethodManager) GameActivity.getInstance().getSystemService("input_method");
		imm.showSoftInput(editor, 3);
	}

	public final void setInputType() {
		inputType = 2;
	}

	public final void disableHide() {
		wrapEnabled = false;
	}

	public final void dismiss() {
		nativeView.hideDivider();
		GameActivity.getInstance().post(new SingleLineRunnable(this));
	}

	public final void centerGravity() {
		gravity = 17;
	}

	public final void enableRuled() {
		ruled = true;
	}

	public final void enableTruncate() {
		truncate = true;
	}
}
