package com.jalberio.ddt.friend;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.MotionEvent;

import com.jalberio.ddt.chat.ChatCommon;
import com.jalberio.ddt.chat.ChatLayout;
import com.jalberio.ddt.chat.ChatWindow;
import com.jalberio.ddt.chat.SocialGame;
import com.jalberio.ddt.dialog.InfoDialog;
import com.jalberio.ddt.model.TextEntry;
import com.jalberio.ddtgame.GameHarness;
import com.jalberio.ddtgame.R;
import com.privirex.engine.log.ResourceLoader;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class FriendPanelTest {
    private static GameHarness game;

    /** The names the list shows (its empty padding rows left out). */
    private static List<String> rows() {
        FriendInfoPanel info = SocialGame.get(FriendPanel.class, "infoPanel");
        List<String> names = new ArrayList<>();
        for (Object entry : info.infoList.friends) {
            if (entry != null) {
                names.add(((TextEntry) entry).key);
            }
        }
        return names;
    }

    private static int rowId(int row) {
        FriendInfoPanel info = SocialGame.get(FriendPanel.class, "infoPanel");
        return ((TextEntry) info.infoList.friends.get(row)).x;
    }

    /** The gender column of a player's row. */
    private static String sex(String name) {
        FriendInfoPanel info = SocialGame.get(FriendPanel.class, "infoPanel");
        for (Object row : SocialGame.<List<?>>get(info.infoList, "items")) {
            if (row instanceof FriendRow && name.equals(((TextEntry) SocialGame.get(row, "friend")).key)) {
                return SocialGame.get(row, "sexText");
            }
        }
        return null;
    }

    private static void expectDialog(int text) {
        assertTrue(game.until(() -> SocialGame.dialog().equals(ResourceLoader.getStringResource(text)), 5000));
        SocialGame.closeDialog();
    }

    /** Main menu bar's friends button: search, add, friends list, blacklist and back, online list, private chat. */
    @Test
    public void friendsFromTheMenuBar() throws Exception {
        if (game != null) {
            return; // walked by the other test of this class
        }
        game = SocialGame.start("npc5"); // Yuki: no friends yet
        game.tap(686, 468);
        assertTrue(game.until(() -> game.scene() instanceof FriendScene, 5000));
        game.frames(20);
        assertEquals(0, rows().size());

        game.tap(476, 422);
        SocialGame.type("Maya");
        game.tap(653, 421); // search
        assertTrue(game.until(() -> rows().contains("Maya"), 5000));
        String name = rows().get(0);
        game.tap(324, 146);
        game.tap(724, 352); // add friend
        expectDialog(R.string.add_friend_suc);

        game.tap(75, 72); // friends
        assertTrue(game.until(() -> rows().contains(name), 5000));
        game.tap(324, 146);
        game.tap(724, 273); // blacklist: the friends list reloads without them
        expectDialog(R.string.add_black_suc);
        assertEquals(0, rows().size());

        game.tap(186, 72); // blacklist
        assertTrue(game.until(() -> rows().contains(name), 5000));
        game.tap(324, 146);
        for (int i = 0; i < 2; i++) { // un-blacklist, twice before the reply: the second one fails
            game.touch(MotionEvent.ACTION_DOWN, 724, 273);
            game.touch(MotionEvent.ACTION_UP, 724, 273);
        }
        expectDialog(R.string.cancle_black_fail);
        assertTrue(game.scene().root.children.stream().anyMatch(node -> node instanceof InfoDialog && ((InfoDialog) node).isActive()
                && ResourceLoader.getStringResource(R.string.cancle_black_suc).equals(SocialGame.get(node, "message"))));
        SocialGame.closeDialog(); // the first one's success, under it
        assertTrue(game.until(() -> rows().isEmpty(), 5000));

        game.tap(297, 72); // online: the stand-in's other players
        assertTrue(game.until(() -> rows().contains("Tomas"), 5000));
        assertEquals("\u5973", sex("Lina")); // the gender column: each one's own
        assertEquals("\u7537", sex("Bruno"));
        game.tap(324, 146);
        game.tap(724, 195); // private chat
        assertTrue(game.until(() -> ChatCommon.filterMode == 3, 5000));
        assertEquals(rowId(0), (int) SocialGame.get(ChatWindow.class, "friendId"));
    }

    /** Actions without a selected row, and a search without a name, only tell the player. */
    @Test
    public void refusalsWithoutRowOrName() throws Exception {
        friendsFromTheMenuBar();
        game.tap(ChatLayout.barX + 5, ChatLayout.barY + 5); // closes the chat
        assertEquals(0, ChatCommon.filterMode);
        game.tap(75, 72); // the friends list comes back with no row selected
        assertTrue(game.until(() -> ((FriendInfoPanel) SocialGame.get(FriendPanel.class, "infoPanel")).infoList.selectedIndex3 == -1, 5000));
        game.tap(724, 115); // details, nothing selected
        expectDialog(R.string.message56);
        game.tap(653, 421); // search, empty name
        expectDialog(R.string.pro_search_username);
    }
}
