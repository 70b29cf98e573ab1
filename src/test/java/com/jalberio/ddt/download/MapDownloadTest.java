/*
 * Builds a directory of map packs, points the "standin.files" property at it, signs a new user in
 * and opens the options menu's resource download. The test then downloads the first copy's pack
 * and compares the saved file with the source byte for byte. It then waits on the same download
 * screen for its reward roll to finish and checks the item's name and pictures. Finally it starts
 * the second copy and waits for its roll.
 */
package com.jalberio.ddt.download;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.jalberio.ddt.login.NewUser;
import com.jalberio.ddt.shop.TradeGame;
import com.jalberio.ddtgame.GameHarness;
import com.jalberio.ddtgame.SceneNavigator;
import com.privirex.engine.log.ResourceLoader;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.nio.file.Files;

@RunWith(RobolectricTestRunner.class)
public class MapDownloadTest {
    @Test
    public void aCopysMapPackDownloadsInChunksFromTheOptionsMenu() throws Exception {
        File dir = Files.createTempDirectory("standin-files").toFile();
        new File(dir, "MAP").mkdir();
        byte[] pack = new byte[70000]; // two chunks of 51200 bytes
        // Each byte is i * 7 cut to a byte, so a chunk written at the wrong offset makes the file
        // differ from the pack.
        for (int i = 0; i < pack.length; i++) {
            pack[i] = (byte) (i * 7);
        }
        Files.write(new File(dir, "MAP/1_front.png").toPath(), pack);
        // The second copy's pack is only 100 bytes, under one chunk.
        Files.write(new File(dir, "MAP/2_front.png").toPath(), new byte[100]);
        System.setProperty("standin.files", dir.getPath());

        GameHarness game = NewUser.toMainMenu("Maps");
        SceneNavigator.openMainMenu();
        game.frames(3);
        game.tap(756, 462); // settings on the bar: the options menu
        game.tap(400, 260); // resource download: the copies, a page of records
        // The condition never holds, so this lets the game run for the whole 500 ms while the page
        // of records loads.
        game.until(() -> false, 500);
        game.tap(120, 100); // the first copy
        game.until(() -> false, 300);
        game.tap(430, 382); // start
        // The pack is saved under its bare name in the activity's files directory, without the MAP
        // folder.
        File saved = new File(game.activity.getFilesDir(), "1_front.png");
        // 70000 bytes means both chunks arrived: 51200 from the first and 18800 from the second.
        assertTrue(game.until(() -> saved.length() == pack.length, 3000));
        assertArrayEquals(pack, Files.readAllBytes(saved.toPath()));
        // the download's reward (50025): the roll stops at a good's name
        Object screen = TradeGame.field(((SceneManager) game.scene()).optionsScene, "screen");
        assertTrue(game.until(() -> (boolean) TradeGame.field(screen, "finished"), 8000));
        int reward = ((DownloadScreen) screen).selectedId;
        assertEquals(ResourceLoader.getItemName(reward), TradeGame.field(screen, "itemName"));
        assertFalse(ResourceLoader.getItemBitmaps(reward).isEmpty());
        // the second copy's download has its roll too
        game.tap(120, 160);
        game.until(() -> false, 300);
        game.tap(430, 382);
        assertTrue(game.until(() -> (boolean) TradeGame.field(screen, "finished"), 8000));
    }
}
