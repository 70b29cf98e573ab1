/*
 * Logs in as npc3 through the shared SocialGame login, opens the guild screen and checks which
 * action buttons are touchable. It then taps leave, answers the panelB question with its first
 * button, and expects the exit notice, a guild id of 0 and the club list.
 */
package com.jalberio.ddt.club;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.jalberio.ddt.chat.SocialGame;
import com.jalberio.ddtgame.FXDDTActivity;
import com.jalberio.ddtgame.GameHarness;
import com.jalberio.ddtgame.NetPanels;
import com.jalberio.ddtgame.R;
import com.privirex.engine.log.ResourceLoader;
import com.privirex.engine.widget.ImageLabel;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** In a guild as a plain member (Maya): only leaving is open, and leaving asks first. */
@RunWith(RobolectricTestRunner.class)
public class GuildLeaveTest {
    @Test
    public void memberLeavesTheGuild() throws Exception {
        GameHarness game = SocialGame.start("npc3");
        game.tap(128, 232);
        // Waits for a position other than -1 as well as the scene, so the button states read below
        // are not checked too early.
        assertTrue(game.until(() -> game.scene() instanceof GuildScene && SociatyLayer.instance.myPosition != -1, 5000));
        game.frames(5);
        ImageLabel[] buttons = SocialGame.get(SociatyLayer.instance, "actionButtons");
        // For i from 2 to 5, only i == 5 must be touchable.
        for (int i = 2; i < 6; i++) {
            assertEquals(i == 5, (boolean) SocialGame.<Boolean>get(buttons[i], "touchable")); // applications, upgrade, dissolve shut
        }
        SocialGame.tap(buttons[5]); // leave
        assertTrue(game.until(() -> NetPanels.panelB.isActive(), 3000));
        // The first of the panel's buttons goes on with the leave.
        SocialGame.tap(SocialGame.<ImageLabel[]>get(NetPanels.panelB, "buttons")[0]);
        assertTrue(game.until(() -> SocialGame.notice().equals(ResourceLoader.getStringResource(R.string.exit_successTips)), 5000));
        // Read once, after the notice shows, not polled.
        assertEquals(0, FXDDTActivity.gameManager.attrTableA.guildId);
        SocialGame.closeNotice();
        // The club list is only expected after the notice is closed.
        assertTrue(game.until(() -> game.scene() instanceof ClubListScene, 5000));
    }
}
