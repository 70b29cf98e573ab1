package com.jalberio.ddtgame;

import com.jalberio.ddt.download.SceneManager;
import com.privirex.engine.GameActivity;

import java.util.Stack;

/**
 * Back stack of the screen states that SceneNavigator records. goBack reopens the screen below the
 * current one and returns its state, or returns defaultState when there is nothing to go back to.
 */
public final class BackNavigator {

	public static int state = 0;
	public static int defaultState = 0;
	private static Stack states = new Stack();

	public static int getState() {
		return state;
	}

	public static void setState(int newState) {
		// The main menu is the first screen of every user: the tutorial (15) that opens it for a new
		// user is not gone back to.
		if (newState == 1) {
			states.clear();
		}
		// Reopening a screen already on the stack drops the screens recorded above it. The guild is one
		// screen: 84 without a guild, 83 once the player has one.
		int index = states.indexOf(Integer.valueOf(newState));
		if (index < 0 && (newState == 83 || newState == 84)) {
			index = states.indexOf(Integer.valueOf(newState == 83 ? 84 : 83));
		}
		if (index >= 0) {
			states.setSize(index);
		}
		states.push(Integer.valueOf(newState));
		state = newState;
	}

	/**
	 * Drops the top count records without opening anything; callers open the next screen.
	 */
	public static void popPages(int count) {
		for (int i = 0; i < count && !states.isEmpty(); i++) {
			states.pop();
		}
		state = states.isEmpty() ? defaultState : ((Integer) states.peek()).intValue();
	}

	public static int goBack() {
		// Leaving a battle (100) goes back to the screen below it: the battle's onHide tells the server.
		// A map download (download/SceneManager) records no state: the screen below it is the last one.
		int below = states.size() - (GameActivity.getInstance().getCurrentScene() == SceneManager.getInstance() ? 1 : 2);
		// The options overlay (8) is closed by its own button or the back key, and leaves its record.
		while (below >= 0 && ((Integer) states.get(below)).intValue() == 8) {
			below--;
		}
		if (below < 0) {
			return defaultState;
		}
		int previous = ((Integer) states.get(below)).intValue();
		switch (previous) {
		case 1:
			SceneNavigator.openMainMenu();
			break;
		case 2:
			SceneNavigator.openLoading();
			break;
		case 3:
			SceneNavigator.openShop();
			break;
		case 4:
			SceneNavigator.openMainScene();
			break;
		case 5:
			SceneNavigator.openPanelManager();
			break;
		case 6:
			SceneNavigator.openMission();
			break;
		case 7:
			SceneNavigator.openFriends();
			break;
		case 9:
			SceneNavigator.openRoomSelect();
			break;
		case 15:
			SceneNavigator.openBattleSetup();
			break;
		case 80:
			SceneNavigator.openAuction();
			break;
		case 81:
			SceneNavigator.openGlory();
			break;
		case 82:
			SceneNavigator.openSmithy();
			break;
		case 83:
		case 84:
			SceneNavigator.openGuild();
			break;
		default:
			// A battle (100) cannot be reopened from here.
			return defaultState;
		}
		return state;
	}
}
