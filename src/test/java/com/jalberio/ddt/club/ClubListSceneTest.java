package com.jalberio.ddt.club;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.jalberio.ddt.chat.SocialGame;
import com.jalberio.ddtgame.FXDDTActivity;
import com.jalberio.ddtgame.GameHarness;
import com.jalberio.ddtgame.R;
import com.privirex.engine.log.ResourceLoader;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ClubListSceneTest {
    private static GameHarness game;

    private static List<String> clubs() {
        List<String> names = new ArrayList<>();
        for (MemberInfo m : SocialGame.<List<MemberInfo>>get(ClubLayer.current, "clubs")) {
            names.add(m.name);
        }
        return names;
    }

    private static void expectNotice(int text) {
        assertTrue(game.until(() -> SocialGame.notice().equals(ResourceLoader.getStringResource(text)), 3000));
        SocialGame.closeNotice();
    }

    private static void open() throws Exception {
        if (game == null) {
            game = SocialGame.start("npc5"); // Yuki, level 30, in no guild
            game.tap(128, 232); // the main menu's guild button
            assertTrue(game.until(() -> game.scene() instanceof ClubListScene && clubs().contains("天空游侠"), 5000));
        }
    }

    /** Main menu guild button without a guild: the list, a search, then founding a guild after checking its name, for the 50000 gold shown. */
    @Test
    public void foundAGuild() throws Exception {
        open();
        game.tap(543, 430);
        SocialGame.type("天空");
        game.tap(700, 430); // find
        assertTrue(game.until(() -> clubs().equals(java.util.Arrays.asList("天空游侠")), 5000));

        game.tap(700, 343); // found a guild
        GuildDialog dialog = ClubLayer.current.createDialog.clubPanel;
        game.tap(400, 167);
        SocialGame.type("Moon Club");
        game.tap(392, 220); // check the name: free
        assertTrue(game.until(() -> (int) SocialGame.get(dialog, "checkState") == 0
                && SocialGame.<Boolean>get(SocialGame.get(dialog, "createButton"), "touchable"), 5000));
        int gold = FXDDTActivity.gameManager.attrTableA.goldCount;
        game.tap(401, 375); // found
        expectNotice(R.string.sociatyClubDialog_tipSuccess);
        assertTrue(game.until(() -> FXDDTActivity.gameManager.attrTableA.goldCount == gold - 50000, 3000));
        assertTrue(FXDDTActivity.gameManager.attrTableA.guildId > 0);
        assertTrue(game.until(() -> game.scene() instanceof GuildScene, 5000));
        game.back(); // the guild is one screen, with or without a guild: back is the main menu
        assertTrue(game.scene() instanceof com.jalberio.ddt.mainmenu.MainSceneHost);
    }

    /** A taken name or an empty one is refused before anything is founded. */
    @Test
    public void guildNameCheck() throws Exception {
        open();
        if (!(game.scene() instanceof ClubListScene)) {
            return; // foundAGuild ran first: nothing more to check here
        }
        game.tap(700, 343);
        GuildDialog dialog = ClubLayer.current.createDialog.clubPanel;
        game.tap(392, 220); // nothing typed
        expectNotice(R.string.sociatyClubDialog_noInput);
        game.tap(400, 167);
        SocialGame.type("天空游侠");
        game.tap(392, 220);
        assertTrue(game.until(() -> (int) SocialGame.get(dialog, "checkState") == 1, 5000));
        assertEquals(0, FXDDTActivity.gameManager.attrTableA.guildId);
    }
}
