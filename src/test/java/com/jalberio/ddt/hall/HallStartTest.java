package com.jalberio.ddt.hall;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.jalberio.ddtgame.BackNavigator;
import com.jalberio.ddtgame.FXDDTActivity;
import com.jalberio.ddtgame.GameHarness;
import com.jalberio.ddtgame.SceneNavigator;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** A new player from the title screen to the hall and into a room made from the hall's popup. */
@RunWith(RobolectricTestRunner.class)
public class HallStartTest {
    @Test
    public void newPlayerOpensTheHallAndCreatesARoom() throws Exception {
        GameHarness game = HallGame.login("Hero");
        // The guide leads from the main menu's hall button ...
        HallGame.openHall();
        assertEquals(2, BackNavigator.getState());
        assertFalse(HallMenu.groupRooms.isEmpty());
        game.frames(8); // the guide takes a new tap after 5 frames
        HallEntryPanel entry = SceneNavigator.hallScene.hallPanel.content.refreshArea;
        // ... to the entry panel's "enter game" button, which opens the popup ...
        HallGame.tap(entry.enterGameButton);
        assertTrue(game.until(() -> entry.searchPanel != null && entry.searchPanel.isActive(), 2000));
        game.frames(8);
        // ... and to its "create room" button.
        HallGame.tap(entry.searchPanel.modeButtons[1]);
        assertTrue(game.until(() -> HallMenu.roomPage.isActive() && RoomHallPage.currentRoomId > 0, 5000));
        assertEquals(FXDDTActivity.gameManager.attrTableA.id, RoomHallPage.hostPlayerId);
    }
}
