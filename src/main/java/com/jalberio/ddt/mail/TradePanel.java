/*
 * A header container holding two text inputs, drawn over a caption and a filled divider bar. In
 * mode 0, both inputs are disabled and kept from hiding, and the caption comes from the first of
 * two string resources. Any other mode uses the second resource and leaves the inputs enabled.
 */
package com.jalberio.ddt.mail;

import android.graphics.Paint;

import com.jalberio.ddtgame.R;
import com.jalberio.ddtgame.ScreenLayout;
import com.privirex.engine.log.ResourceLoader;
import com.privirex.engine.widget.Container;
import com.privirex.engine.widget.TextInput;

public final class TradePanel extends Container {

	private int mode = 0;

	public TextInput sendButton = null;
	public TextInput receiveButton = null;
	private String title;

	public TradePanel(int showType, int x, int y, int width, int height) {
		super(x, y, width, height);

		mode = showType;

		sendButton = new TextInput(ScreenLayout.sendInputX, ScreenLayout.sendInputY,
				 ScreenLayout.sendInputWidth, ScreenLayout.sendInputHeight, (char) 0);
		receiveButton = new TextInput(ScreenLayout.receiveInputX, ScreenLayout.receiveInputY,
				ScreenLayout.receiveInputWidth, ScreenLayout.receiveInputHeight);

		if (showType == 0) {
			sendButton.disableHide();
			receiveButton.disableHide();
			sendButton.setEnabled(false);
			receiveButton.setEnabled(false);
			title = ResourceLoader.getStringResource(R.string.send_people);
		} else {
			title = ResourceLoader.getStringResource(R.string.recive_people);
		}

		// Only receiveButton gets ruled lines and the content font size; sendButton uses the input
		// font size and is cleared after setup.
		receiveButton.enableRuled();
		receiveButton.setFontSize((float) ScreenLayout.contentFontSize);
		receiveButton.setTextSize(ScreenLayout.backgroundColor);
		receiveButton.setFontColor(0);
		receiveButton.setWidth(2);
		receiveButton
				.setLines(ScreenLayout.textColor);

		sendButton.setFontSize((float) ScreenLayout.inputFontSize);
		sendButton.setLines(ScreenLayout.textColor);
		sendButton.setTextSize(ScreenLayout.backgroundColor);
		sendButton.setFontColor(0);
		sendButton.clear();

		// receiveButton is added before sendButton, so sendButton comes after it among the
		// children.
		addChild(receiveButton, 1);
		addChild(sendButton, 1);

	}

	@Override
	public final void drawContent() {

		// debugPaint is shared, so colour, text size and style are set before each use.
		debugPaint.setColor(-1);
		debugPaint.setTextSize(ScreenLayout.textSize);
		debugPaint.setStyle(Paint.Style.FILL);
		drawText(title, ScreenLayout.titleX, ScreenLayout.titleY, debugPaint);

		debugPaint.setColor(ScreenLayout.backgroundColor);
		fillRect(ScreenLayout.dividerX, ScreenLayout.dividerY, ScreenLayout.dividerWidth, ScreenLayout.dividerHeight, debugPaint);

		// The inputs draw last, on top of the caption and divider.
		super.drawContent();
	}
}
