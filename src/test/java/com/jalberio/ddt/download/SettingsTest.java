package com.jalberio.ddt.download;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.jalberio.ddt.login.NewUser;
import com.jalberio.ddtgame.GameHarness;
import com.jalberio.ddtgame.SceneNavigator;
import com.privirex.engine.audio.MusicPlayer;
import com.privirex.engine.audio.SoundEffectPlayer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SettingsTest {
    @Test
    public void theSettingsSwitchesTurnMusicAndSoundOffAndOn() throws Exception {
        GameHarness game = NewUser.toMainMenu("Quiet");
        SceneNavigator.openMainMenu();
        game.frames(3);
        game.tap(757, 430); // settings on the bar: the options menu
        game.tap(400, 150); // its first item: system settings
        assertTrue(game.scene() instanceof SceneManager);
        game.tap(120, 228); // the game settings page shows the switches
        assertTrue(MusicPlayer.getInstance().isEnabled() && SoundEffectPlayer.getInstance().isEnabled());
        game.tap(385, 135);
        game.tap(535, 135);
        assertFalse("music off", MusicPlayer.getInstance().isEnabled());
        assertFalse("sound off", SoundEffectPlayer.getInstance().isEnabled());
        game.tap(385, 135);
        assertTrue("music on again", MusicPlayer.getInstance().isEnabled());
    }
}
