package com.jalberio.ddt.club;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.jalberio.ddt.chat.SocialGame;
import com.jalberio.ddt.dialog.MessageDialog;
import com.jalberio.ddtgame.FXDDTActivity;
import com.jalberio.ddtgame.GameHarness;
import com.privirex.engine.net.PacketProtocol;

import java.net.Socket;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Invited into a guild by a player on another phone (Maya, 天空游侠, asks Chen, who has none): the question shows over the chat, cancel leaves him out, OK takes him in. */
@RunWith(RobolectricTestRunner.class)
public class GuildInviteTest {
    private static GameHarness game;

    private static MessageDialog invitation() {
        return SocialGame.top(MessageDialog.class);
    }

    @Test
    public void invitationCancelledThenTaken() throws Exception {
        game = SocialGame.start("npc2");
        int chen = FXDDTActivity.gameManager.attrTableA.id;
        game.tap(150, 430); // the chat window, open when the invitation comes
        try (Socket phone = SocialGame.phone("npc3")) {
            Object[] invite = {PacketProtocol.GUILD_INVITE, chen, 1}; // 天空游侠, the stand-in's first guild
            SocialGame.batch(phone, invite);
            assertTrue(game.until(() -> invitation() != null, 5000));
            assertEquals("Maya邀请你加入公会【天空游侠】。", SocialGame.get(SocialGame.get(invitation(), "messageLabel"), "text"));
            SocialGame.tap(invitation().cancelButton);
            assertTrue(game.until(() -> invitation() == null, 3000));
            SocialGame.batch(phone, invite); // still without a guild, he is asked again
            assertTrue(game.until(() -> invitation() != null, 5000));
            SocialGame.confirm();
        }
        assertTrue(game.until(() -> invitation() == null && FXDDTActivity.gameManager.attrTableA.guildId == 1, 5000));
        game.tap(695, 9); // the chat's close
        game.tap(128, 232); // the guild button opens his guild
        assertTrue(game.until(() -> game.scene() instanceof GuildScene, 5000));
    }
}
