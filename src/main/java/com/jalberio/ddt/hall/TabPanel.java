/*
 * Builds the room-hall panel for a HallMenu and fills that menu's shared fields: a TabBar with
 * four LevelSelectScreen tabs, listeners that write list selections back to the menu, and a row of
 * mode buttons. Button releases reach hits, which creates a room through the menu after copying
 * the current tab's password text; guild rooms first require a guild id. onDetach clears those
 * menu fields again, so the menu's menuPanel, rowItems and modeButtons are only valid while this
 * panel is attached.
 */
package com.jalberio.ddt.hall;

import com.jalberio.ddtgame.FXDDTActivity;
import com.jalberio.ddtgame.R;
import com.jalberio.ddtgame.SceneNavigator;
import com.jalberio.ddtgame.ScreenLayout;
import com.jalberio.ddtgame.UiBitmaps;
import com.privirex.engine.GameActivity;
import com.privirex.engine.Touch;
import com.privirex.engine.callback.HitTester;
import com.privirex.engine.log.ResourceLoader;
import com.privirex.engine.net.PacketProtocol;
import com.privirex.engine.widget.Container;
import com.privirex.engine.widget.ImageLabel;
import com.privirex.engine.widget.UiNode;

public final class TabPanel extends Container implements HitTester {
	final HallMenu owner;

	public TabPanel(HallMenu owner, int width, int height) {
		super(0, 20, width, height);
		
		this.owner = owner;
        this.debugPaint.setColor(ScreenLayout.panelColor);
        this.debugPaint.setAlpha(255);
        HallMenu.firstOpen = true;
        this.borderVisible = true;
        // These two fields are reused as the last two drawStrokeRect arguments in drawContent().
        this.borderLineColor = ScreenLayout.borderColor;
        this.borderLineWidth = 3;
        // The TabBar starts 50 pixels above the vertical margin and leaves 80 pixels at the
        // bottom, where the mode buttons sit at height - 50.
        owner.menuPanel = new com.privirex.engine.widget.TabBar(ScreenLayout.tabPanelMargin[0], ScreenLayout.tabPanelMargin[1] - 50, this.bounds.width() - ScreenLayout.tabPanelMargin[0] * 2, this.bounds.height() - 80);
        
        int counter;
        // Each screen's height is the panel height minus the tab header, so the TabBar must exist
        // before this loop.
        for(counter = 0; counter < owner.rowItems.length; ++counter) {
           owner. rowItems[counter] = new LevelSelectScreen(this.bounds.width(), this.bounds.height() - owner.menuPanel.getHeaderHeight(), counter);
        }

        // Four tabs are added by index 0 to 3, so rowItems must hold at least four screens.
        owner.menuPanel.addTab(ResourceLoader.getStringResource(R.string.fubenC), owner.rowItems[0]);
        owner.menuPanel.addTab(ResourceLoader.getStringResource(R.string.jingjiC), owner.rowItems[1]);
        owner.menuPanel.addTab(ResourceLoader.getStringResource(R.string.ziyouC), owner.rowItems[2]);
        owner.menuPanel.addTab(ResourceLoader.getStringResource(R.string.gonghuiC), owner.rowItems[3]);
        this.addChild(owner.menuPanel, 1);

        for(counter = 0; counter < owner.rowItems.length; ++counter) {
           owner. rowItems[counter].listPanel.setClickListener(new TabIndexListener(this));
        }

        // Only the first tab's map list reports its index into playerLevel.
        owner.rowItems[0].mapList.setListener(new PageIndexListener(this));

        for(counter = 0; counter < owner.modeButtons.length; ++counter) {
        	// Buttons are spaced two button widths apart from x 200: with width 100, button 0 is
        	// at 200 and button 1 at 400. This panel is each button's click listener, so presses
        	// arrive in hits.
        	owner.modeButtons[counter] = new ImageLabel(owner.menuLabels[counter], ScreenLayout.buttonWidth * counter * 2 + 200, this.bounds.height() - 50, ScreenLayout.buttonWidth, ScreenLayout.buttonHeight, (byte)0);
        	owner.modeButtons[counter].setTextColor(ScreenLayout.textColor);
        	owner.modeButtons[counter].setTextSize(ScreenLayout.textSize);
        	owner.modeButtons[counter].hasText = true;
        	owner.modeButtons[counter].setImages(UiBitmaps.blueButtonBitmap, UiBitmaps.yellowButtonBitmap);
        	owner.modeButtons[counter].clickListener = this;
        	owner.modeButtons[counter].setTintColor(ScreenLayout.buttonTintColor);
        	owner.modeButtons[counter].setTextFromFont(true);
        	this.addChild(owner.modeButtons[counter], 1);
        }

	}

	/**
	 * Copies the current tab's password text into owner.emptyText, ignoring any exception so
	 * emptyText then keeps its old value, clears battle data, asks the menu to create a room with
	 * the given code and marks GameData busy; RoomEnterScreen.enterRoom and updateFirstVisible
	 * clear that flag.
	 */
	private void sendRequest(int baseCode) {
		if (owner.rowItems[owner.roomType].passwordInput.getText().toString() != ""
				&& owner.rowItems[owner.roomType].passwordInput.getText()
						.toString() != null) {
			try {
				owner.emptyText = owner.rowItems[owner.roomType].passwordInput.getText()
						.toString();
			} catch (Exception ex) {
			}
		}
		SceneNavigator.clearBattleData();
		owner.createRoom(baseCode);
		GameData.busy = true;
	}

	@Override
	public final boolean hits(UiNode invoker, Touch tch) {
		if ((tch.action == 1)) {
			if ((invoker == owner.modeButtons[0])) {
				this.sendRequest(PacketProtocol.QUICK_JOIN);
			} else if ((invoker == owner.modeButtons[1])) {
				if (owner.roomType == 3) {
					// guild rooms need the player to be in a guild
					if ((FXDDTActivity.gameManager.attrTableA.guildId == 0)) {
		                RoomHallPage.waitDialog.setText(ResourceLoader.getStringResource(R.string.gonghuiNoC));
		                GameActivity.getInstance().addChild(RoomHallPage.waitDialog, 1);
					} else {
						this.sendRequest(PacketProtocol.ROOM_CREATE);
					}
				} else {
					this.sendRequest(PacketProtocol.ROOM_CREATE);
		        }
		    }
		}

		return true;
		}

	@Override
	public final void onHide() {
		super.onHide();
	}

	@Override
	public final void onDetach() {
		super.onDetach();
		// References on the owner are dropped after super.onDetach, so the owner must rebuild this
		// panel before reusing them.
		owner.modeButtons = null;
		owner.releaseRowItems();
		owner.menuPanel = null;
	}

	@Override
	public final void drawContent() {
		super.drawContent();
		// The background is always filled; the border is drawn only while borderVisible.
		fillRect(0, 0, bounds.width(), bounds.height(), debugPaint);
		if (borderVisible) {
			// The outline is inset 1 pixel at the left and top and drawn 3 pixels smaller than the
			// panel in each direction.
			this.drawStrokeRect(1, 1, this.bounds.width() - 3, this.bounds.height() - 3, this.borderLineColor, this.borderLineWidth);
		}

	}
}
