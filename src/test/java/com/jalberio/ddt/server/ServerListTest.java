/*
 * Checks that a server laid out by `ServerSelectScene.distributeServers` can be picked and that a
 * first sign-in leads to a new role. Seven entries are laid out, so the third row holds only the
 * seventh. Picking it alone sets no QQ open id. The second tap starts the QQ sign-in, and the test
 * waits for the battle setup scene. The manager's user id must then equal the open id that the
 * sign-in stored.
 */
package com.jalberio.ddt.server;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.jalberio.ddt.login.BattleSetupScene;
import com.jalberio.ddt.login.NewUser;
import com.jalberio.ddt.login.TAuthQQActivity;
import com.jalberio.ddtgame.FXDDTActivity;
import com.jalberio.ddtgame.GameHarness;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ServerListTest {
    @Test
    public void aServerOnTheThirdRowTakesAPhoneWithoutSimToQqSignInAndANewRole() throws Exception {
        GameHarness game = NewUser.launch(null);
        assertTrue(NewUser.toServerList(game));
        ServerEntry[] servers = new ServerEntry[7];
        for (int i = 0; i < servers.length; i++) {
            servers[i] = new ServerEntry("S" + i, "http://127.0.0.1:1", 1);
        }
        ServerSelectScene.distributeServers(servers);
        game.frames(2);
        game.tap(400, 328); // the third row holds only the seventh server
        assertEquals(null, TAuthQQActivity.openId); // no sign-in
        game.tap(150, 328); // the host runs the QQ sign-in that this starts
        assertTrue("the signed-in QQ user gets a role and the tutorial",
                game.until(() -> game.scene() instanceof BattleSetupScene, 10000));
        assertEquals(TAuthQQActivity.openId, FXDDTActivity.gameManager.userId);
    }
}
