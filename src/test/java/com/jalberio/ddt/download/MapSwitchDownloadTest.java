package com.jalberio.ddt.download;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertTrue;

import com.jalberio.ddt.login.NewUser;
import com.jalberio.ddtgame.GameHarness;
import com.jalberio.ddtgame.SceneNavigator;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.nio.file.Files;

/** The resource download of MapDownloadTest, with another copy chosen while one downloads (a new user a class). */
@RunWith(RobolectricTestRunner.class)
public class MapSwitchDownloadTest {
    @Test
    public void anotherCopyChosenDuringADownloadGetsItsWholePack() throws Exception {
        File dir = Files.createTempDirectory("standin-files").toFile();
        new File(dir, "MAP").mkdir();
        Files.write(new File(dir, "MAP/1_front.png").toPath(), new byte[20 * 51200]);
        byte[] pack = new byte[70000]; // two chunks of 51200 bytes
        for (int i = 0; i < pack.length; i++) {
            pack[i] = (byte) (i * 7);
        }
        Files.write(new File(dir, "MAP/2_front.png").toPath(), pack);
        System.setProperty("standin.files", dir.getPath());

        GameHarness game = NewUser.toMainMenu("Swap");
        SceneNavigator.openMainMenu();
        game.frames(3);
        game.tap(756, 462); // settings on the bar: the options menu
        game.tap(400, 260); // resource download
        game.until(() -> false, 500);
        game.tap(120, 100); // the first copy, a pack of 20 chunks
        game.until(() -> false, 300);
        game.tap(430, 382); // start
        File first = new File(game.activity.getFilesDir(), "1_front.png");
        assertTrue(game.until(() -> first.length() > 0, 3000));
        game.tap(120, 160); // the second copy while the first one's chunks still come
        game.until(() -> false, 300);
        game.tap(430, 382); // start
        File saved = new File(game.activity.getFilesDir(), "2_front.png");
        assertTrue(game.until(() -> saved.length() == pack.length, 3000));
        assertArrayEquals(pack, Files.readAllBytes(saved.toPath()));
    }
}
