package com.jalberio.ddt.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.jalberio.ddtgame.FXDDTActivity;
import com.jalberio.ddtgame.GameHarness;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class QqSignInTest {
    private static final int[] QQ_LOGIN = {578, 342};

    /** QQ登录 on the login panel: the host runs the sign-in activity and its page over the game; the QQ user gets a role and the tutorial. */
    @Test
    public void qqSignInFromTheLoginPanelGivesANewRole() throws Exception {
        GameHarness game = NewUser.launch("460000000000003");
        NewUser.toServerList(game);
        NewUser.tap(game, NewUser.FIRST_SERVER);
        NewUser.tap(game, QQ_LOGIN);
        assertTrue(game.until(() -> game.scene() instanceof BattleSetupScene, 10000));
        assertSame("the sign-in and its page have finished", game.activity, game.top());
        assertEquals(TAuthQQActivity.openId, FXDDTActivity.gameManager.userId);
    }
}
