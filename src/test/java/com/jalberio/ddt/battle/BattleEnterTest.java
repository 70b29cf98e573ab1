package com.jalberio.ddt.battle;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.jalberio.ddt.hall.RoomHallPage;
import com.jalberio.ddtgame.GameHarness;
import com.jalberio.ddtgame.SceneNavigator;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class BattleEnterTest {
    /** Job 1: the room's start reply builds the battle, loads the room's map and gives the first turn. */
    @Test
    public void startedRoomEntersBattleOnItsMap() throws Exception {
        GameHarness g = BattleGame.startBattle("enter01");
        assertTrue(g.scene() == SceneNavigator.battleScene);
        TileMap map = TileMap.getInstance();
        assertEquals(RoomHallPage.gameState.mapId, map.level);
        assertEquals(2, BattleScreen.unitViewList.size());
        // both fighters stand on the loaded ground: air at their feet, solid just below
        for (Object o : BattleScreen.unitViewList) {
            HeroSprite h = (HeroSprite) o;
            assertTrue(map.isBlocked(h.actor.spawnX * TileMap.scale5, (h.actor.spawnY - 1) * TileMap.scale5));
            assertFalse(map.isBlocked(h.actor.spawnX * TileMap.scale5, (h.actor.spawnY + HeroSprite.TILE_STEP) * TileMap.scale5));
        }
        // the first player of the start reply (the host) has the turn and aims
        HeroSprite me = BattleGame.me();
        assertNotNull(me);
        assertEquals(RoomHallPage.gameState.firstPlayerId, me.actor.side);
        assertTrue(me.actor.busy);
        assertTrue(BattleHud.getInstance().aiming);
    }
}
