/*
 * The bordered panel inside RoomScreen that lists per-player menu actions. Its constructor creates
 * the RoomMenuAction list and stores it on the owning RoomScreen as infoPanel. refreshPlayers
 * refills that list from owner.menuLabels and resizes the panel, depending on whether the local
 * player is the room host and on RoomScreen.roomState.
 */
package com.jalberio.ddt.hall;

import android.graphics.Paint;

import com.jalberio.ddtgame.FXDDTActivity;
import com.jalberio.ddtgame.ScreenLayout;
import com.privirex.engine.widget.Container;

final class PlayerListPanel extends Container {
	private Paint paint = new Paint();
	final RoomScreen owner;
	private int panelWidth;
	private int panelHeight;
	/**
	 * Origin reused by refreshPlayers when it resets bounds; 20 matches the y passed to the
	 * constructor.
	 */
	private int scrollX2 = 0;
	private int scrollY2 = 20;

	public PlayerListPanel(RoomScreen panel, int width, int height) {
		super(0, 20, width, height);
		owner = panel;
		panelWidth = width;
		panelHeight = height;
		paint.setColor(ScreenLayout.panelFillColor);
		this.borderVisible = true;
		this.borderLineColor = ScreenLayout.panelBorderColor;
		this.borderLineWidth = 3;
		// The list is 6 px narrower and 20 px shorter than this panel, and is owned through the
		// RoomScreen field rather than this class.
		owner.infoPanel = new RoomMenuAction(this, bounds.width() - 6, bounds.height() - 20);
		owner.infoPanel.setScrollbarVisible(false);
		addChild(owner.infoPanel, 1);
	}

	@Override
	public final void drawContent() {
		super.drawContent();

		// The panel is filled with the panel colour after super.drawContent, then an optional 1
		// px-inset border is stroked.
		fillRect(0, 0, bounds.width(), bounds.height(), this.paint);
		if (this.borderVisible) {
			drawStrokeRect(1, 1, bounds.width() - 3, bounds.height() - 3,
					this.borderLineColor, this.borderLineWidth);
		}
	}

	/**
	 * Requires owner.infoPanel and owner.menuLabels to be set, and roomState to be already
	 * updated; bindRoom sets roomState just before calling this.
	 */
	public final void refreshPlayers() {
		owner.infoPanel.clearItems();
		if (FXDDTActivity.gameManager.attrTableA.id != RoomHallPage.hostPlayerId) {
			// With the 7 labels from RoomScreen, a non-host gets indexes 1 to 3 and the panel
			// shrinks by 130 px in height.
			for (int i = 1; i < owner.menuLabels.length - 3; i++) {
				owner.infoPanel.postAction(owner.menuLabels[i]);
			}
			bounds.set(scrollX2, scrollY2, panelWidth + scrollX2, panelHeight
					+ scrollY2 - 130);
		} else {
			// A host gets indexes 0 to 4, then index 5 when roomState is 0 or else index 6, at
			// full height.
			for (int i = 0; i < owner.menuLabels.length - 2; i++) {
				owner.infoPanel.postAction(owner.menuLabels[i]);
			}
			if (RoomScreen.roomState == 0) {
				owner.infoPanel
						.postAction(owner.menuLabels[owner.menuLabels.length - 2]);
			} else {
				owner.infoPanel
						.postAction(owner.menuLabels[owner.menuLabels.length - 1]);
			}
			bounds.set(scrollX2, scrollY2, panelWidth + scrollX2, panelHeight
					+ scrollY2);
		}
	}
}
