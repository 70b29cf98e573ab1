package com.jalberio.ddt.club;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.jalberio.ddt.chat.ChatCommon;
import com.jalberio.ddt.chat.ChatLayout;
import com.jalberio.ddt.chat.ChatWindow;
import com.jalberio.ddt.chat.SocialGame;
import com.jalberio.ddt.dialog.InfoDialog;
import com.jalberio.ddtgame.FXDDTActivity;
import com.jalberio.ddtgame.GameHarness;
import com.jalberio.ddtgame.NetPanels;
import com.jalberio.ddtgame.R;
import com.privirex.engine.log.ResourceLoader;
import com.privirex.engine.widget.ImageLabel;
import com.privirex.engine.widget.TextLabel;

import java.util.ArrayList;
import java.util.List;

import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.junit.runners.MethodSorters;
import org.robolectric.RobolectricTestRunner;

/** In a guild, as its chairman Tomas (members Maya and Bruno). The last test dissolves it. */
@RunWith(RobolectricTestRunner.class)
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class GuildSceneTest {
    private static GameHarness game;

    private static SociatyLayer layer() {
        return SociatyLayer.instance;
    }

    private static List<String> members() {
        List<String> names = new ArrayList<>();
        for (Object e : SocialGame.<List<?>>get(layer(), "memberEntries")) {
            names.add(((ClubItemSource) e).name);
        }
        return names;
    }

    private static ImageLabel button(int i) {
        return SocialGame.<ImageLabel[]>get(layer(), "actionButtons")[i];
    }

    private static void expectNotice(int text) {
        assertTrue(game.until(() -> SocialGame.notice().equals(ResourceLoader.getStringResource(text)), 5000));
        SocialGame.closeNotice();
    }

    private static void open() throws Exception {
        if (game == null) {
            game = SocialGame.start("npc4");
            game.tap(128, 232); // the main menu's guild button
            assertTrue(game.until(() -> game.scene() instanceof GuildScene && members().size() == 3, 5000));
        }
    }

    /** The guild's info, its members and a search among them; the chairman's buttons are all open. */
    @Test
    public void a_infoMembersAndSearch() throws Exception {
        open();
        SociatyInfo info = SocialGame.get(layer(), "guildInfo");
        assertEquals("天空游侠", info.name);
        assertEquals("Tomas", info.chairman);
        TextLabel[] values = SocialGame.get(layer(), "valueLabels"); // name, chairman, members, wealth
        assertEquals("3", values[2].getText());
        assertEquals("0", values[3].getText());
        assertEquals(3, layer().myPosition);
        for (int i = 1; i < 6; i++) {
            assertEquals(i < 5, (boolean) SocialGame.<Boolean>get(button(i), "touchable")); // all but leave
        }
        game.tap(691, 435); // search, nothing typed: the field wants a member's name
        assertTrue(game.until(() -> SocialGame.notice().equals("请输入要查找的成员名字。"), 3000));
        SocialGame.closeNotice();
        game.tap(538, 434);
        SocialGame.type("Maya");
        game.tap(691, 435); // search
        assertTrue(game.until(() -> members().equals(java.util.Arrays.asList("Maya")), 5000));
    }

    private static ImageLabel menuButton(int i) {
        Object menu = SocialGame.get(layer().memberList.popup, "menu");
        return SocialGame.<ImageLabel[]>get(menu, "managerButtons")[i];
    }

    private static void searchAndOpen(String name) {
        game.tap(538, 434);
        SocialGame.type(name);
        game.tap(691, 435);
        assertTrue(game.until(() -> members().equals(java.util.Arrays.asList(name)), 5000));
        game.tap(290, 190); // the row
        assertTrue(game.until(() -> layer().memberList.popup != null && layer().memberList.popup.isActive(), 3000));
    }

    /** A member's row opens the chairman's menu: befriend Maya, chat with her, make her an officer, then kick her (the chairman outranks her). */
    @Test
    public void b_memberActions() throws Exception {
        open();
        searchAndOpen("Maya");
        SocialGame.tap(menuButton(3)); // add friend
        assertTrue(game.until(() -> SocialGame.dialog().equals(ResourceLoader.getStringResource(R.string.add_friend_suc)), 5000));
        SocialGame.closeDialog();
        searchAndOpen("Maya");
        int maya = ((ClubItemSource) SocialGame.<List<?>>get(layer(), "memberEntries").get(0)).id;
        SocialGame.tap(menuButton(4)); // private chat
        assertTrue(game.until(() -> ChatCommon.filterMode == 3, 3000));
        assertEquals(maya, (int) SocialGame.get(ChatWindow.class, "friendId"));
        game.tap(ChatLayout.barX + 5, ChatLayout.barY + 5);
        searchAndOpen("Maya");
        SocialGame.tap(menuButton(0)); // make officer
        expectNotice(R.string.setLimited_successTips);
        searchAndOpen("Maya");
        assertEquals(1, ((ClubItemSource) SocialGame.<List<?>>get(layer(), "memberEntries").get(0)).position);
        SocialGame.tap(menuButton(5)); // kick
        expectNotice(R.string.deleteMem_successTips);
    }

    /** Taps button i (0 agree, 1 refuse) of the application row of the player named. */
    private static void answer(String name, int i) {
        for (Object row : SocialGame.<List<?>>get(SocialGame.<ClubInfoDialog>get(layer(), "addMemberLayer").infoPanel.memberList, "items")) {
            if (name.equals(SocialGame.<ClubItemSource>get(row, "member").name)) {
                SocialGame.tap(SocialGame.<ImageLabel[]>get(row, "buttons")[i]);
                return;
            }
        }
        throw new AssertionError(name + " has not applied");
    }

    /** The applications list (Lina and Chen applied): agree to Lina, who joins, and refuse Chen, who leaves the list. */
    @Test
    public void c0_applications() throws Exception {
        open();
        SocialGame.tap(button(2));
        assertTrue(game.until(() -> layer().applyEntries.size() == 2, 5000));
        game.frames(5);
        answer("Lina", 0);
        assertTrue(game.until(() -> members().contains("Lina"), 5000));
        InfoDialog joined = null;
        for (Object child : game.scene().root.children) {
            joined = child instanceof InfoDialog && ((InfoDialog) child).isActive() ? (InfoDialog) child : joined;
        }
        assertEquals(ResourceLoader.getStringResource(R.string.addMember_successTips), SocialGame.get(joined, "message"));
        SocialGame.tap(joined.okButton);
        assertTrue(game.until(() -> layer().applyEntries.size() == 1, 5000));
        game.frames(5);
        answer("Chen", 1);
        expectNotice(R.string.deleteApplyMemberOK);
        assertTrue(game.until(() -> layer().searchInfo.totalCount == 0, 5000)); // the list asked again
        assertEquals(0, layer().applyEntries.size());
        ClubInfoDialog dialog = SocialGame.get(layer(), "addMemberLayer");
        SocialGame.tap(SocialGame.get(dialog, "sprite")); // close
        assertTrue(game.until(() -> !dialog.isActive(), 3000));
    }

    private static String text(int id) {
        return ResourceLoader.getStringResource(id);
    }

    private static void upgrade() {
        SocialGame.tap(button(3));
        assertTrue(game.until(() -> layer().upgradeLayer != null && layer().upgradeLayer.isActive(), 3000));
        SocialGame.tap(SocialGame.<ImageLabel[]>get(layer().upgradeLayer.rankList, "buttons")[0]); // confirm
    }

    /** A donation longer than any amount of gold (eleven digits) leaves OK off, and the dialog closes. */
    @Test
    public void c0_aDonationOfElevenDigitsLeavesOkOff() throws Exception {
        open();
        SocialGame.tap(button(1)); // donate
        Object dialog = SocialGame.get(layer().contributionLayer, "contributionDialog");
        SocialGame.tap(SocialGame.get(dialog, "confirmButton")); // the amount
        SocialGame.type("10000000000");
        ImageLabel[] buttons = SocialGame.get(dialog, "buttons");
        assertEquals("", SocialGame.<TextLabel[]>get(dialog, "inputFields")[1].getText());
        assertTrue(!buttons[0].touchable);
        SocialGame.tap(buttons[1]); // cancel
        assertTrue(game.until(() -> !layer().contributionLayer.isActive(), 3000));
    }

    /** Upgrading without the funds is refused; donating more gold than the player has sends only what he has; then the upgrade goes through. */
    @Test
    public void c_contributeAndUpgrade() throws Exception {
        open();
        upgrade();
        assertEquals(text(R.string.shengJiDialog_tips1) + 1 + text(R.string.shengJiDialog_tips2) + text(R.string.shengJiDialog_tips3)
                + 5000 + text(R.string.shengJiDialog_tips4), SocialGame.get(SocialGame.get(layer().upgradeLayer.rankList, "inputField"), "text"));
        expectNotice(R.string.shengJiDialog_failedTips);
        SocialGame.tap(button(1)); // donate
        Object dialog = SocialGame.get(layer().contributionLayer, "contributionDialog");
        SocialGame.tap(SocialGame.get(dialog, "confirmButton")); // the amount
        SocialGame.type("99999999");
        SocialGame.tap(SocialGame.<ImageLabel[]>get(dialog, "buttons")[0]); // OK: capped at the player's gold
        expectNotice(R.string.contributionDialog_successTips);
        assertTrue(FXDDTActivity.gameManager.attrTableA.guildId > 0);
        upgrade();
        expectNotice(R.string.shengJiDialog_successTips);
    }

    /** The guild ranking lists the guilds. */
    @Test
    public void d_ranking() throws Exception {
        open();
        game.tap(330, 370);
        assertTrue(game.until(() -> GuildLayer.instance != null
                && SocialGame.<List<?>>get(GuildLayer.instance.listPanel, "entries").size() > 0, 5000));
        game.tap(760, 26);
    }

    /** Dissolving asks first, then leaves the player with no guild and back on the guild list. */
    @Test
    public void e_dissolve() throws Exception {
        open();
        SocialGame.tap(button(4));
        assertTrue(game.until(() -> NetPanels.panelB.isActive(), 3000));
        SocialGame.tap(SocialGame.<ImageLabel[]>get(NetPanels.panelB, "buttons")[0]); // yes
        expectNotice(R.string.dissolve_successTips);
        assertEquals(0, FXDDTActivity.gameManager.attrTableA.guildId);
    }
}
