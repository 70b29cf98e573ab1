/*
 * The bordered content panel of RoomPanel. It builds the seat labels, numeric inputs and join
 * button into RoomPanel's arrays and fields, and it clears them again on detach. With multiSeat it
 * stacks two label/input rows 80 px apart. Otherwise it shows one combined hint label and a single
 * input stored at index 1, leaving index 0 empty. onHide passes the hide on to whichever inputs
 * exist, and the join button's clicks go to RoomJoinListener.
 */
package com.jalberio.ddt.hall;

import com.jalberio.ddtgame.R;
import com.jalberio.ddtgame.ScreenLayout;
import com.jalberio.ddtgame.UiBitmaps;
import com.privirex.engine.log.ResourceLoader;
import com.privirex.engine.widget.Container;
import com.privirex.engine.widget.ImageLabel;
import com.privirex.engine.widget.TextInput;
import com.privirex.engine.widget.TextLabel;

final class RoomInputPanel extends Container {
	final RoomPanel owner;

	public RoomInputPanel(RoomPanel panel, int width, int height) {
		super(0, 20, width, height);
		owner = panel;

		debugPaint.setColor(ScreenLayout.panelFillColor);
		borderVisible = true;
		borderLineColor = ScreenLayout.panelBorderColor;
		borderLineWidth = 3;

		// Reads owner.multiSeat and the owner's arrays, so RoomPanel must set these before it
		// constructs this panel.
		if (owner.multiSeat) {
			for (int i = 0; i < owner.seatSlots.length; i++) {
				// Row i sits at fieldLabelRect's y + i * 80; for example, row 1 is 80 px below row
				// 0.
				owner.seatSlots[i] = new TextLabel(owner.slotLabels[i],
						ScreenLayout.fieldLabelRect[0], ScreenLayout.fieldLabelRect[1] + i * 80,
						ScreenLayout.fieldLabelRect[2], ScreenLayout.fieldLabelRect[3]);
				owner.seatSlots[i].setTextColor(ScreenLayout.textColor);
				owner.seatSlots[i].setTextSize(ScreenLayout.labelTextSize);
				addChild(owner.seatSlots[i], 1);
			}

			for (int i = 0; i < owner.seatButtons.length; i++) {
				owner.seatButtons[i] = new TextInput(
						ScreenLayout.fieldInputRect[0], ScreenLayout.fieldInputRect[1] + i * 80,
						ScreenLayout.fieldInputRect[2], ScreenLayout.fieldInputRect[3], '\0');
				owner.seatButtons[i].setTextSize(ScreenLayout.inputTextSize);
				owner.seatButtons[i].setLines(ScreenLayout.textColor);
				owner.seatButtons[i].setNumericInput();
				owner.seatButtons[i].setBorder(true, ScreenLayout.inputBorderColor, 2);
				owner.seatButtons[i].setFontColor(0x00000000);
				owner.seatButtons[i].clear();
				owner.seatButtons[i].setWidth(7);
				addChild(owner.seatButtons[i], 1);
			}
		} else {
			// The lock notice joins both hint strings with two spaces in a single label.
			owner.seatSlots[0] = new TextLabel(owner.slotHints[0] + "  "
					+ owner.slotHints[1], ScreenLayout.lockLabelRect[0],
					ScreenLayout.lockLabelRect[1], ScreenLayout.lockLabelRect[2],
					ScreenLayout.lockLabelRect[3]);
			owner.seatSlots[0].setTextColor(ScreenLayout.textColor);
			owner.seatSlots[0].setTextSize(ScreenLayout.noticeTextSize);
			addChild(owner.seatSlots[0], 1);

			// Index 1 is used even though it is the only input here; onHide reads the same slot,
			// so both must change together.
			owner.seatButtons[1] = new TextInput(
					ScreenLayout.passwordInputRect[0], ScreenLayout.passwordInputRect[1],
					ScreenLayout.passwordInputRect[2], ScreenLayout.passwordInputRect[3], '\0');
			owner.seatButtons[1].setTextSize(ScreenLayout.inputTextSize);
			owner.seatButtons[1].setLines(ScreenLayout.textColor);
			owner.seatButtons[1].setNumericInput();
			owner.seatButtons[1].setBorder(true, ScreenLayout.inputBorderColor, 2);
			addChild(owner.seatButtons[1], 1);
		}

		// The x position centres a buttonWidth-wide span at the panel's middle; y is fixed at 170.
		owner.infoLabel = new ImageLabel(ResourceLoader.getStringResource(R.string.HallJinRuStr),
				(bounds.width() / 2) - (ScreenLayout.buttonWidth / 2), 170,
				ScreenLayout.enterButtonWidth, ScreenLayout.enterButtonHeight, (byte) 0);
		owner.infoLabel.setTextColor(ScreenLayout.textColor);
		owner.infoLabel.setTextSize(ScreenLayout.labelTextSize);
		owner.infoLabel.hasText = true;
		owner.infoLabel.setImages(UiBitmaps.purpleButtonBitmap,
				UiBitmaps.yellowButtonBitmap);
		owner.infoLabel.setTintColor(ScreenLayout.buttonTintColor);
		owner.infoLabel.setTextFromFont(true);
		owner.infoLabel.clickListener = new RoomJoinListener(this);
		addChild(owner.infoLabel, 1);
	}

	@Override
	public final void onHide() {
		super.onHide();
		int i;
		// In the single-input layout seatButtons[0] is null, so only index 1 is touched.
		if (owner.multiSeat) {
			for (i = 0; i < owner.seatButtons.length; i++) {
				owner.seatButtons[i].onHide();
			}
		} else {
			owner.seatButtons[1].onHide();
		}
	}

	@Override
	public final void onDetach() {
		super.onDetach();

		// Clears every slot, including the null one. RoomPanel.onDetach calls super.onDetach
		// before it nulls these arrays, so that order must be kept if the overlay's detach reaches
		// this panel.
		for (int i = 0; i < owner.seatSlots.length; i++) {
			owner.seatSlots[i] = null;
		}
		owner.infoLabel = null;

		for (int i = 0; i < owner.seatButtons.length; i++) {
			owner.seatButtons[i] = null;
		}
	}

	@Override
	public final void drawContent() {
		super.drawContent();

		fillRect(0, 0, bounds.width(), bounds.height(), debugPaint);
		// The fill is always drawn; the 1 px-inset border is drawn only while borderVisible.
		if (borderVisible) {
			drawStrokeRect(1, 1, bounds.width() - 3, bounds.height() - 3,
					borderLineColor, borderLineWidth);
		}
	}
}
