package com.jalberio.ddt.club;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.jalberio.ddt.chat.SocialGame;
import com.jalberio.ddtgame.GameHarness;
import com.jalberio.ddtgame.R;
import com.privirex.engine.log.ResourceLoader;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Without a guild (Chen, level 18): the list row's numbers and applying to a guild. */
@RunWith(RobolectricTestRunner.class)
public class ClubLayerTest {
    @Test
    public void applyToAGuild() throws Exception {
        GameHarness game = SocialGame.start("npc2");
        game.tap(128, 232);
        assertTrue(game.until(() -> game.scene() instanceof ClubListScene
                && SocialGame.<List<?>>get(ClubLayer.current, "clubs").size() == 1, 10000));
        MemberInfo sky = SocialGame.<List<MemberInfo>>get(ClubLayer.current, "clubs").get(0);
        assertEquals("天空游侠", sky.name);
        assertEquals(3, sky.id); // shown as its member count
        game.tap(210, 157); // the row
        game.tap(521, 343); // apply
        assertTrue(game.until(() -> SocialGame.notice().equals(ResourceLoader.getStringResource(R.string.sociatyApplyJoinTip)), 5000));
        // Tomas, whom nobody plays, takes her at once: back and the guild button open her guild
        SocialGame.closeNotice();
        game.back();
        game.tap(128, 232);
        assertTrue(game.until(() -> game.scene() instanceof GuildScene, 5000));
    }
}
