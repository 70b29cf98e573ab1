/*
 * Places a five-byte picture in the UI folder of the directory named by "standin.files" and signs
 * a new user in. By the main menu, the test expects that picture in the activity's files directory
 * and a version above zero kept in the "filelist" preferences.
 */
package com.jalberio.ddt.download;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.jalberio.ddt.login.NewUser;
import com.jalberio.ddt.mainmenu.MainSceneHost;
import com.jalberio.ddtgame.GameHarness;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.nio.file.Files;

@RunWith(RobolectricTestRunner.class)
public class UiUpdateTest {
    @Test
    public void aNewUiFileOfTheServerIsFetchedAtLoginBeforeTheMainMenu() throws Exception {
        File dir = Files.createTempDirectory("standin-files").toFile();
        new File(dir, "UI").mkdir();
        byte[] picture = {1, 2, 3, 4, 5};
        Files.write(new File(dir, "UI/uiupdate.png").toPath(), picture);
        System.setProperty("standin.files", dir.getPath());

        GameHarness game = NewUser.toMainMenu("Fresh");
        assertTrue(game.scene() instanceof MainSceneHost);
        assertArrayEquals(picture, Files.readAllBytes(new File(game.activity.getFilesDir(), "uiupdate.png").toPath()));
        // The default of -1 makes the check fail when the key was never written.
        assertTrue("its version is kept", game.activity.getSharedPreferences("filelist", Context.MODE_PRIVATE).getInt("fileVerson1", -1) > 0);
    }
}
