/*
 * A dimming overlay for entering a room by number and password. Its constructor sets up 2-slot
 * label and input arrays and their strings, sets multiSeat, and then builds RoomInputPanel. That
 * panel fills the arrays and infoLabel back into this object, so fields it reads must be assigned
 * before it is created. A close button at the top right is handled by TargetClickListener, and
 * onDetach drops all child references.
 */
package com.jalberio.ddt.hall;

import com.jalberio.ddtgame.R;
import com.jalberio.ddtgame.UiBitmaps;
import com.jalberio.ddtgame.ScreenLayout;
import com.privirex.engine.log.ResourceLoader;
import com.privirex.engine.widget.FadeOverlay;
import com.privirex.engine.widget.ImageLabel;
import com.privirex.engine.widget.TextInput;
import com.privirex.engine.widget.TextLabel;

public final class RoomPanel extends FadeOverlay {
	TextLabel[] seatSlots;
	TextInput[] seatButtons;

	String[] slotLabels;
	String[] slotHints;

	ImageLabel infoLabel;
	boolean multiSeat;
	int roomSize;

	private RoomInputPanel inputPanel;
	private ImageLabel closeButton;

	public RoomPanel(int x, int y, int width, int height, boolean multi, int roomSize) {
		super(x, y, width, height);

		// Both arrays have exactly 2 slots, which RoomInputPanel's layouts index directly.
		seatSlots = new TextLabel[2];
		seatButtons = new TextInput[2];
		slotLabels = new String[] { ResourceLoader.getStringResource(R.string.HallRoomNumberStr),
			ResourceLoader.getStringResource(R.string.HallPasswordStr)};
		slotHints = new String[] { ResourceLoader.getStringResource(R.string.HallRoomLockStr), 
		ResourceLoader.getStringResource(R.string.HallPleaseInputPasswordStr)};
		infoLabel = null;
		multiSeat = true;
		inputPanel = null;
		closeButton = null;

		// Overrides the default true set above; this must happen before RoomInputPanel is built,
		// since that panel picks its layout from this flag.
		multiSeat = multi;
		this.roomSize = roomSize;
		inputPanel = null;
		// The content is 20 px narrower and 30 px shorter than the overlay; its own y offset is
		// 20.
		inputPanel = new RoomInputPanel(this, width - 20, height - 30);
		// Placed 40 px from the right edge and 5 px from the top of the overlay.
		closeButton = new ImageLabel(bounds.width() - 40, 5,
				ScreenLayout.closeButtonSize[0], ScreenLayout.closeButtonSize[1]);
		closeButton.hasText = true;
		closeButton.setNormalBitmap(UiBitmaps.closeBitmap);
		addChild(inputPanel, 1);
		addChild(closeButton, 1);

		closeButton.clickListener = new TargetClickListener(this);
	}

	@Override
	public final void onDetach() {
		super.onDetach();
		seatSlots = null;
		seatButtons = null;
		infoLabel = null;
		inputPanel = null;
		closeButton = null;
	}
}
