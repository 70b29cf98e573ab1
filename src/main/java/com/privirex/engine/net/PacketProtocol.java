/*
 * Builds every outgoing message and reads every incoming one. Each sender calls begin to write the
 * command id into a new ByteStream, appends its fields in a fixed order, and hands the bytes to
 * the engine through send. Incoming messages go through handlePacket, which points ByteStream's
 * static read buffer at the message, reads the command id and calls one handler. That handler
 * reads the rest of the payload from the same shared buffer. The static fields mode, channelId,
 * batchId, salesmanId and the tip arguments are shared state that other classes set before sends
 * run.
 */
package com.privirex.engine.net;

import com.jalberio.ddt.auction.AuctionPanel;
import com.jalberio.ddt.battle.BattleHandler;
import com.jalberio.ddt.chat.ChatMessage;
import com.jalberio.ddt.chat.ChatWindow;
import com.jalberio.ddt.club.GuildLayer;
import com.jalberio.ddt.club.ClubListScene;
import com.jalberio.ddt.club.SociatyLayer;
import com.jalberio.ddt.dialog.MessageDialog;
import com.jalberio.ddt.dialog.PackPanel;
import com.jalberio.ddt.dialog.PanelManager;
import com.jalberio.ddt.download.ResourceManager;
import com.jalberio.ddt.download.SceneManager;
import com.jalberio.ddt.equipment.EquipmentPanel;
import com.jalberio.ddt.friend.FriendPanel;
import com.jalberio.ddt.friend.FriendScene;
import com.jalberio.ddt.glory.GloryLayer;
import com.jalberio.ddt.hall.BattleInfo;
import com.jalberio.ddt.hall.HallMenu;
import com.jalberio.ddt.hall.RoomEnterScreen;
import com.jalberio.ddt.hall.RoomHallPage;
import com.jalberio.ddt.hall.RoomListPanel;
import com.jalberio.ddt.hall.RoomScreen;
import com.jalberio.ddt.hall.SocialPanel;
import com.jalberio.ddt.login.AccountForm;
import com.jalberio.ddt.login.LoginScene;
import com.jalberio.ddt.login.TitleScene;
import com.jalberio.ddt.mail.MailComposeScreen;
import com.jalberio.ddt.mainmenu.MainMenuBar;
import com.jalberio.ddt.mainmenu.MainScene;
import com.jalberio.ddt.mission.MissionScene;
import com.jalberio.ddt.recharge.AlixPayActivity;
import com.jalberio.ddt.model.Stage;
import com.jalberio.ddt.model.StatRecord;
import com.jalberio.ddt.model.Tile;
import com.jalberio.ddt.shop.FigureShopScreen;
import com.jalberio.ddt.shop.ShopScene;
import com.jalberio.ddt.smithy.SmithyMainLayer;
import com.jalberio.ddtgame.FXDDTActivity;
import com.jalberio.ddtgame.SceneNavigator;
import com.jalberio.ddtgame.ScreenLayout;
import com.privirex.engine.GameActivity;
import com.privirex.engine.Scene;
import com.privirex.engine.log.ByteUtils;
import com.privirex.engine.log.Logger;

import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * The client's packets: one sender per request and the dispatcher of the server's messages.
 * Every message is an int32 command id and its payload, little-endian (ByteStream). Strings go
 * out as an int32 byte length and the UTF-16 bytes of ByteUtils.stringToUnicodeBytes; an item id
 * is its 8 script bytes. The answer to a request carries the request's id + 1; the messages the
 * server sends on its own have ids of their own.
 */
public final class PacketProtocol {

    /** Guide step sent by sendPetRelease; 1000 while the post-tutorial requests run (ResourceManager.startLoad). */
    public static int mode;
    /** Channel, batch and salesman ids of this copy, read from the file "versionChannel" at start. */
    public static int channelId;
    public static int batchId;
    public static int salesmanId;
    /** The two values sendMailAttach returns from confirm dialog 11 (ClubActionDialog). */
    public static int tipArg1;
    public static int tipArg2;
    /**
     * Game server every server list entry connects to; a setting read at start (system property
     * "ddt.server"), by default the stand-in server on this machine. null keeps the listed address.
     */
    public static String serverAddress = System.getProperty("ddt.server", "http://127.0.0.1:9998");

    // login and start-up
    public static final int LOGIN = 10002;
    /**
     * Request ids go up in steps of 2, so each answer (id + 1) takes the odd number between two
     * requests; for example REGISTER 10004 is answered by 10005.
     */
    public static final int REGISTER = 10004;
    public static final int GUIDE_STATE = 10006;
    public static final int GUIDE_STEP = 10008;
    public static final int PLAYER_INFO = 10010;
    public static final int BAG_LIST = 10012;
    public static final int FILE_TABLE = 10014;
    public static final int FILE_DATA = 10016;
    public static final int ENTER_WORLD = 10018;
    // player, items and skills
    public static final int PLAYER_ATTRS = 20002;
    public static final int PLAYER_EQUIP = 20004;
    /**
     * This id is matched in handlePacket as is, not as + 1, because the server sends it without a
     * request.
     */
    public static final int ROOM_PLAYER_EQUIP = 20006;
    public static final int EQUIP = 20008;
    public static final int ITEM_USE = 20010;
    public static final int ITEM_BIND = 20012;
    public static final int ITEM_SELL = 20014;
    public static final int ITEM_RENEW = 20016;
    public static final int BAG_EXPAND = 20018;
    public static final int ITEM_OFFER = 20020;
    public static final int SKILL_SLOT_UNLOCK = 20022;
    public static final int SKILL_LIST = 20024;
    public static final int SKILL_SLOTS = 20026;
    public static final int SKILL_SLOTS_SAVE = 20028;
    // shop, smithy, auction, mail
    public static final int SHOP_TAB = 30002;
    public static final int SHOP_SEARCH = 30004;
    public static final int BUY = 30006;
    public static final int BUY_OUTFIT = 30008;
    public static final int SMITHY_INFO = 30010;
    public static final int SMITHY_RATES = 30012;
    public static final int STRENGTHEN = 30014;
    public static final int HOLE_OPEN = 30016;
    public static final int HOLE_OPEN_BUY = 30018;
    public static final int INLAY = 30020;
    public static final int COMBINE_EQUIP = 30022;
    public static final int COMBINE = 30024;
    public static final int TRANSFER = 30026;
    public static final int AUCTION_LIST = 30028;
    public static final int AUCTION_BUY = 30030;
    public static final int AUCTION_SELL = 30032;
    public static final int MAIL_LIST = 30034;
    public static final int MAIL_READ = 30036;
    public static final int MAIL_TAKE = 30038;
    public static final int MAIL_SEND = 30040;
    public static final int TIP_CONFIRM = 30042;
    public static final int MAIL_NEW = 30044;
    // club, chat, friends, mentor
    public static final int CLUB_LIST = 40002;
    public static final int CLUB_APPLY = 40004;
    public static final int CLUB_NAME_CHECK = 40006;
    public static final int CLUB_CREATE = 40008;
    public static final int GUILD_INFO = 40010;
    public static final int GUILD_MEMBERS = 40012;
    public static final int GUILD_POSITION = 40014;
    /**
     * This even id has no + 1 in handlePacket: it is a message the server sends on its own.
     */
    public static final int GUILD_POSITION_CHANGED = 40016;
    public static final int GUILD_KICK = 40018;
    public static final int GUILD_DONATE = 40020;
    public static final int GUILD_APPLIES = 40022;
    public static final int GUILD_APPLY_ACCEPT = 40024;
    public static final int GUILD_APPLY_REFUSE = 40026;
    public static final int GUILD_UPGRADE = 40028;
    public static final int GUILD_DISSOLVE = 40030;
    public static final int GUILD_LEAVE = 40032;
    public static final int GUILD_INVITE = 40034;
    /**
     * This id equals GUILD_INVITE + 1 but arrives unasked; handlePacket answers it with
     * showGuildInvitation, not as the invite's result.
     */
    public static final int GUILD_INVITED = 40035;
    public static final int GUILD_INVITE_ACCEPT = 40036;
    public static final int CHAT = 40038;
    public static final int FRIEND_PAGE = 40040;
    public static final int BLACK_LIST = 40042;
    public static final int PLAYER_SEARCH = 40044;
    public static final int FRIEND_ADD = 40046;
    public static final int BLACK_ADD = 40048;
    public static final int BLACK_REMOVE = 40050;
    public static final int FRIEND_REMOVE = 40052;
    public static final int MENTOR_INFO = 40054;
    public static final int DISCIPLES = 40056;
    public static final int DISCIPLE_APPLIES = 40058;
    public static final int DISCIPLE_ACCEPT = 40060;
    public static final int DISCIPLE_REFUSE = 40062;
    public static final int DISCIPLE_KICK = 40064;
    public static final int MASTER_APPLY = 40066;
    public static final int MENTOR_LEAVE = 40068;
    public static final int MENTOR_GRADUATE = 40070;
    public static final int MENTOR_DISMISS = 40072;
    public static final int DISCIPLE_TAKE = 40074;
    // missions, glory, main menu, map download, payment
    public static final int MISSION_SLOTS = 50002;
    public static final int MISSION_LIST = 50004;
    public static final int MISSION_REWARD = 50006;
    public static final int VIP_MISSION_OPEN = 50008;
    public static final int MISSION_DONE = 50010;
    public static final int GLORY_TITLES = 50012;
    public static final int GLORY_RANKS = 50014;
    public static final int TREASURE_TIME = 50016;
    public static final int TREASURE_OPEN = 50018;
    public static final int MAP_LIST = 50020;
    public static final int MAP_BLOCK = 50022;
    public static final int MAP_DOWNLOAD = 50024;
    public static final int PAY_CARD = 50026;
    public static final int PAY_ALIPAY = 50028;
    // hall and battle; the ids the hall and battle code writes itself are kept
    public static final int ROOM_LIST = 80002;
    public static final int ROOM_CHECK = 80004;
    public static final int SEAT_SWITCH = 80006;
    public static final int ROOM_DATA = 80008;
    public static final int ROOM_CREATE = 80010;
    public static final int ROOM_JOIN = 80016;
    public static final int GAME_START = 80018;
    public static final int READY = 80020;
    public static final int MOVE = 80022;
    public static final int ROOM_EXIT = 80024;
    public static final int SHOT = 80026;
    public static final int ROOM_INVITE = 80028;
    public static final int CARD_DRAW = 80030;
    public static final int BATTLE_RESULT = 80032;
    public static final int FACE = 80034;
    public static final int SKILL_USE = 80036;
    public static final int SKILL_SHOT = 80038;
    public static final int STAGE_DAY = 80040;
    public static final int FLY_EXIT = 80042;
    public static final int MONSTERS = 80044;
    public static final int HERO_SYNC = 80046;
    public static final int MONSTER_REMOVE = 80048;
    public static final int HERO_STATUS = 80050;
    public static final int CRATER_POINTS = 80052;
    public static final int FACE_SHOWN = 80054;
    /**
     * QUICK_JOIN goes out with the same body as ROOM_CREATE (sendMessageBox), and
     * HallMenu.checkRoomState reads both answers.
     */
    public static final int QUICK_JOIN = 80064;
    public static final int ROOM_TYPES = 80068;

    /**
     * Writing the command id first gives every message the same 4-byte head; the caller then
     * appends the payload in the order the server reads it.
     */
    private static ByteStream begin(int command) {
        ByteStream out = new ByteStream();
        out.writeInt(command);
        return out;
    }

    /**
     * Passes the buffer together with getLength, so sendMsg receives this message's byte count.
     * Nothing is queued or retried here.
     */
    private static void send(ByteStream out) {
        GameActivity.engine.sendMsg(out.getData(), out.getLength(), false);
    }

    /**
     * Writes the command id and then each value as an int32. With no values the message is just
     * the 4-byte id. Example: sendInts(GUILD_POSITION, 7, 2) writes 12 bytes: 40014, 7, 2.
     */
    private static void sendInts(int command, int... values) {
        ByteStream out = begin(command);
        for (int i = 0; i < values.length; i++) {
            out.writeInt(values[i]);
        }
        send(out);
    }

    private static void writeString(ByteStream out, String text) {
        // null and "" both become a zero-length array, so both go out as a length of 0 with no
        // bytes after it, and the receiver cannot tell them apart.
        byte[] bytes = text == null || text.length() == 0 ? new byte[0] : ByteUtils.stringToUnicodeBytes(text);
        // The prefix is the count of bytes ByteUtils produced, not the number of chars in the
        // string.
        out.writeInt(bytes.length);
        out.writeBytes(bytes, bytes.length);
    }

    // the smithy slots from..to of SmithyMainLayer: a byte 1 and the item id, or a byte 0 for an empty slot
    private static void sendSmithySlots(int command, int from, int to) {
        ByteStream out = begin(command);
        // The key range is inclusive, so 1..6 writes six slot records and 9..12 writes four.
        for (int key = from; key <= to; key++) {
            Stage item = (Stage) SmithyMainLayer.instance.selectedItems.get(Integer.valueOf(key));
            // Each slot takes 1 byte, plus 8 when it holds an item. Two filled slots out of six
            // give 6 + 16 = 22 bytes after the id. This needs SmithyMainLayer.instance to exist,
            // and its selectedItems keys are Integers.
            out.writeByte((byte) (item == null ? 0 : 1));
            if (item != null) {
                // Only the first 8 bytes of the item's script are written; the array must hold at
                // least 8.
                out.writeBytes(item.script, 8);
            }
        }
        send(out);
    }

    // login and start-up

    public static void sendVersionInfo(String account, String loginType) {
        // The account string comes before the login type, each with its own length prefix.
        ByteStream out = begin(LOGIN);
        writeString(out, account);
        writeString(out, loginType);
        send(out);
    }

    public static void sendRegister(String account, String nickname, byte gender, String password) {
        // Field order is account, nickname, a one-byte gender, then password; a string left null
        // goes out as length 0.
        ByteStream out = begin(REGISTER);
        writeString(out, account);
        writeString(out, nickname);
        out.writeByte(gender);
        writeString(out, password);
        send(out);
    }

    public static void sendCreateRole(String account, String nickname, byte gender, String password) {
        // Sends exactly the same REGISTER message as sendRegister.
        sendRegister(account, nickname, gender, password);
    }

    public static void requestRankInfo() { sendInts(GUIDE_STATE); }
    /**
     * Sends the current value of the static mode, so mode must be set before this call.
     */
    public static void sendPetRelease() { sendInts(GUIDE_STEP, mode); }
    public static void sendArenaJoin() { sendInts(PLAYER_INFO); }
    public static void sendBossRequest() { sendInts(BAG_LIST); }
    public static void sendRoomReset() { sendInts(FILE_TABLE); }
    /**
     * fileId must not be null, because intValue is called on it before anything is written.
     */
    public static void sendArenaChallenge(Integer fileId) { sendInts(FILE_DATA, fileId.intValue()); }
    public static void requestArenaInfo() { sendInts(ENTER_WORLD); }

    // player, items and skills

    public static void sendUpgradeLevel(int playerId) { sendInts(PLAYER_ATTRS, playerId); }
    public static void sendHeroSummon(int playerId) { sendInts(PLAYER_EQUIP, playerId); }

    public static void sendEquipment(Stage[] items) {
        ByteStream out = begin(EQUIP);
        // The (byte) cast keeps only the low 8 bits of the length, so a count above 127 is read
        // back as negative if the byte is signed, and 256 would go out as 0.
        out.writeByte((byte) items.length);
        for (int i = 0; i < items.length; i++) {
            // A null slot goes out as 8 zero bytes, so every slot is 8 bytes wide and slot i
            // starts at payload byte 1 + 8*i; for example, slot 2 starts at byte 17.
            out.writeBytes(items[i] == null ? new byte[8] : items[i].script, 8);
        }
        send(out);
    }

    /** Uses an item; text is the new name of a rename card, otherwise null. */
    public static void sendNotePost(byte[] item, String text) {
        // The item id is followed by text; a null text (no rename) goes out as a length of 0.
        ByteStream out = begin(ITEM_USE);
        out.writeBytes(item, 8);
        writeString(out, text);
        send(out);
    }

    public static void bindItem(byte[] item) {
        ByteStream out = begin(ITEM_BIND);
        out.writeBytes(item, 8);
        send(out);
    }

    public static void sendFeatureEnter(byte[] item, int count) {
        // This is the (byte[], int) overload and sends ITEM_SELL. The (int, int) overload sends
        // SKILL_SLOTS and the (BattleInfo, int) one hands off to sendMessageBox. Java chooses
        // among them by argument types.
        ByteStream out = begin(ITEM_SELL);
        out.writeBytes(item, 8);
        out.writeInt(count);
        send(out);
    }

    public static void sendFightResult(byte[] item, int days, int type, int price) {
        // Fields follow the 8-byte item in this order: days, type, price.
        ByteStream out = begin(ITEM_RENEW);
        out.writeBytes(item, 8);
        out.writeInt(days);
        out.writeInt(type);
        out.writeInt(price);
        send(out);
    }

    public static void sendPetSelect(int price) { sendInts(BAG_EXPAND, price); }
    public static void sendFunctionOpen(int itemId) { sendInts(ITEM_OFFER, itemId); }
    public static void sendWorldEnter() { sendInts(SKILL_SLOT_UNLOCK); }
    public static void sendExchangeAction(int kind, int playerId) { sendInts(SKILL_LIST, kind, playerId); }
    public static void sendFeatureEnter(int kind, int playerId) { sendInts(SKILL_SLOTS, kind, playerId); }

    /** Saves skill slot group kind: the own skill tiles as readItemGroups reads them (0 leftItems, else rightItems). */
    public static void sendDungeonSweep(int kind) {
        // kind 0 picks leftItems and any other value picks rightItems, yet kind is still sent
        // exactly as given. This needs FXDDTActivity.gameManager and its listA.
        List tiles = kind == 0 ? FXDDTActivity.gameManager.listA.leftItems : FXDDTActivity.gameManager.listA.rightItems;
        ByteStream out = begin(SKILL_SLOTS_SAVE);
        out.writeInt(kind);
        // An int32 count is followed by 3 bytes per tile, so 4 tiles give 4 + 4 + 12 = 20 payload
        // bytes.
        out.writeInt(tiles.size());
        for (int i = 0; i < tiles.size(); i++) {
            Tile tile = (Tile) tiles.get(i);
            // row, col and kind are each cut to one byte, so values outside -128..127 wrap.
            out.writeByte((byte) tile.row);
            out.writeByte((byte) tile.col);
            out.writeByte((byte) tile.kind);
        }
        send(out);
    }

    // shop, smithy, auction, mail

    public static void sendItemUse(int tab) { sendInts(SHOP_TAB, tab); }

    public static void sendSearch(String text) {
        ByteStream out = begin(SHOP_SEARCH);
        writeString(out, text);
        send(out);
    }

    public static void sendUnitPosition(StatRecord item, int count) {
        // One buy record is item.value, then item.flag as a byte, then the count. BUY_OUTFIT
        // writes the same first two fields for each of its items.
        ByteStream out = begin(BUY);
        out.writeInt(item.value);
        out.writeByte(item.flag);
        out.writeInt(count);
        send(out);
    }

    public static void sendBatchItems(Map items) {
        ByteStream out = begin(BUY_OUTFIT);
        // The item count is one byte. Records follow in whatever order the map's values iterate,
        // so the order on the wire depends on the Map passed in.
        out.writeByte((byte) items.size());
        for (Iterator it = items.values().iterator(); it.hasNext();) {
            StatRecord item = (StatRecord) it.next();
            out.writeInt(item.value);
            out.writeByte(item.flag);
        }
        send(out);
    }

    public static void sendArmyCall() { sendInts(SMITHY_INFO); }
    public static void sendEquipUnlock(int level) { sendInts(SMITHY_RATES, level); }
    /**
     * Sends the same SMITHY_RATES message as sendEquipUnlock.
     */
    public static void sendItemQuery(int level) { sendEquipUnlock(level); }
    public static void sendFormationSave() { sendSmithySlots(STRENGTHEN, 1, 6); }
    /**
     * The three messages sent over slots 9..12 have identical bodies; only the command id differs.
     */
    public static void sendFormationCommit() { sendSmithySlots(HOLE_OPEN, 9, 12); }
    public static void sendFormationConfirm() { sendSmithySlots(HOLE_OPEN_BUY, 9, 12); }
    public static void sendFormationUpdate() { sendSmithySlots(INLAY, 9, 12); }
    /**
     * This and the next method share sendCombine and differ only in the command id (COMBINE_EQUIP
     * or COMBINE).
     */
    public static void sendBattleDefend(byte[] item, byte[] first, byte[] second, int bound) { sendCombine(COMBINE_EQUIP, item, first, second, bound); }
    public static void sendBattleAttack(byte[] item, byte[] first, byte[] second, int bound) { sendCombine(COMBINE, item, first, second, bound); }

    /**
     * The message is three 8-byte ids (the item and two materials) and then bound as an int32, 28
     * payload bytes in all.
     */
    private static void sendCombine(int command, byte[] item, byte[] first, byte[] second, int bound) {
        ByteStream out = begin(command);
        out.writeBytes(item, 8);
        out.writeBytes(first, 8);
        out.writeBytes(second, 8);
        out.writeInt(bound);
        send(out);
    }

    public static void sendAttributeTransfer(byte[] item, byte[] material) {
        // The item id comes first and the material id second, 16 payload bytes.
        ByteStream out = begin(TRANSFER);
        out.writeBytes(item, 8);
        out.writeBytes(material, 8);
        send(out);
    }

    public static void sendAuctionQuery(int ownerId, int page, int category, int sorted, int order, String name) {
        // Five int32 fields come before the name string, in the order of the parameters.
        ByteStream out = begin(AUCTION_LIST);
        out.writeInt(ownerId);
        out.writeInt(page);
        out.writeInt(category);
        out.writeInt(sorted);
        out.writeInt(order);
        writeString(out, name);
        send(out);
    }

    public static void sendGuildCreate(int ownerId, int page, int category, int sorted, int order, String name) {
        // Sends the same AUCTION_LIST query as sendAuctionQuery.
        sendAuctionQuery(ownerId, page, category, sorted, order, name);
    }

    /** Buys (mode 1) or withdraws (mode 0) an auction. */
    public static void sendTradeOffer(int auctionId, byte[] item, int mode) {
        // sendTradeOffer has three overloads: (int, byte[], int) sends AUCTION_BUY, (byte[], int,
        // int) sends AUCTION_SELL, and (int, int, int) sends FRIEND_PAGE.
        ByteStream out = begin(AUCTION_BUY);
        out.writeInt(auctionId);
        out.writeBytes(item, 8);
        out.writeInt(mode);
        send(out);
    }

    public static void sendTradeOffer(byte[] item, int price, int count) {
        ByteStream out = begin(AUCTION_SELL);
        out.writeBytes(item, 8);
        out.writeInt(price);
        out.writeInt(count);
        send(out);
    }

    public static void sendPetCommand(int page, byte pageSize) {
        ByteStream out = begin(MAIL_LIST);
        out.writeInt(page);
        // pageSize is written as a single byte.
        out.writeByte(pageSize);
        send(out);
    }

    public static void sendStatus(byte[] mail, byte withAttachments) {
        ByteStream out = begin(MAIL_READ);
        out.writeBytes(mail, 8);
        // The 8-byte mail id is followed by a single flag byte.
        out.writeByte(withAttachments);
        send(out);
    }

    public static void sendBuildingData(byte[] mail) {
        ByteStream out = begin(MAIL_TAKE);
        out.writeBytes(mail, 8);
        send(out);
    }

    /** Sends the mail of MailComposeScreen: recipient, text, cash-on-delivery flag and gold, attachments. */
    public static void sendPlayerSnapshot() {
        // Reads the compose screen as it is at call time, so MailComposeScreen.instance must
        // exist.
        MailComposeScreen mail = MailComposeScreen.instance;
        ByteStream out = begin(MAIL_SEND);
        // The first two strings are the texts of titleBar's sendButton and receiveButton, in that
        // order.
        writeString(out, mail.titleBar.sendButton.getText());
        writeString(out, mail.titleBar.receiveButton.getText());
        out.writeByte((byte) mail.paymentPanel.stateValue);
        // Gold is parsed from recipientField only when stateValue is 1; otherwise 0 is sent and
        // the field is not read. Text that is not a number makes parseInt throw, and nothing is
        // sent.
        out.writeInt(mail.paymentPanel.stateValue == 1 ? Integer.parseInt(mail.recipientField.getText()) : 0);
        // Attachment count goes out as one byte, then 12 bytes per attachment (8-byte id and
        // cursorTick). Two attachments make 1 + 24 bytes.
        out.writeByte((byte) mail.attachments.size());
        for (int i = 0; i < mail.attachments.size(); i++) {
            Stage item = (Stage) mail.attachments.get(i);
            out.writeBytes(item.script, 8);
            out.writeInt(item.cursorTick);
        }
        send(out);
    }

    /**
     * Both values go out as int32, first then second.
     */
    public static void sendMailAttach(int first, int second) { sendInts(TIP_CONFIRM, first, second); }
    public static void sendPetRefresh() { sendInts(MAIL_NEW); }

    // club, chat, friends, mentor

    public static void sendChatMessage(int page, int sort, String name) {
        // Despite its name this sends CLUB_LIST: page, sort, then the name filter.
        ByteStream out = begin(CLUB_LIST);
        out.writeInt(page);
        out.writeInt(sort);
        writeString(out, name);
        send(out);
    }

    public static void sendQuestCommit(int clubId) { sendInts(CLUB_APPLY, clubId); }

    public static void sendTitleSet(String name) {
        ByteStream out = begin(CLUB_NAME_CHECK);
        writeString(out, name);
        send(out);
    }

    public static void sendGuildRename(String name) {
        ByteStream out = begin(CLUB_CREATE);
        writeString(out, name);
        send(out);
    }

    public static void sendMapRefresh() { sendInts(GUILD_INFO); }

    public static void sendGuildNotice(int page, String name) {
        // page comes before the name string.
        ByteStream out = begin(GUILD_MEMBERS);
        out.writeInt(page);
        writeString(out, name);
        send(out);
    }

    /**
     * Each of these guild wrappers sends the bare id or the id with its int32 arguments, through
     * sendInts.
     */
    public static void sendStageSelect(int memberId, int position) { sendInts(GUILD_POSITION, memberId, position); }
    public static void sendAchieveClaim(int memberId) { sendInts(GUILD_KICK, memberId); }
    public static void sendBoxOpen(int amount) { sendInts(GUILD_DONATE, amount); }
    public static void sendTowerChallenge(int page) { sendInts(GUILD_APPLIES, page); }
    public static void sendDailyTask(int playerId) { sendInts(GUILD_APPLY_ACCEPT, playerId); }
    public static void sendFriendAccept(int playerId) { sendInts(GUILD_APPLY_REFUSE, playerId); }
    public static void sendTeamDissolve() { sendInts(GUILD_UPGRADE); }
    public static void sendSigninGet() { sendInts(GUILD_DISSOLVE); }
    public static void sendBountyOpen() { sendInts(GUILD_LEAVE); }
    public static void sendGuildTask(int playerId, int guildId) { sendInts(GUILD_INVITE, playerId, guildId); }
    public static void requestGuildJoin(int guildId) { sendInts(GUILD_INVITE_ACCEPT, guildId); }

    /** An invitation into a guild (the guild's id and the text to show), over what shows: OK joins it, cancel closes the dialog. */
    private static void showGuildInvitation() {
        // Reads the guild id first, then an int32 byte length and that many bytes of text, in that
        // order, from the shared read buffer.
        int guildId = ByteStream.readInt();
        String text = ByteUtils.decodeUnicodeBytes(ByteStream.readBytes(ByteStream.readInt()), 1);
        // Centres the dialog on an 800x480 layout; a dialogWidth of 400 gives x = (800 - 400) / 2
        // = 200.
        MessageDialog dialog = new MessageDialog((800 - ScreenLayout.dialogWidth) / 2, (480 - ScreenLayout.dialogHeight) / 2,
                ScreenLayout.dialogWidth, ScreenLayout.dialogHeight);
        dialog.setMessage(text);
        GameActivity.getInstance().addChild(dialog, 10); // over the chat window (2) too
        // The listener is attached after the dialog is shown and keeps guildId and the dialog for
        // the OK press.
        dialog.okButton.clickListener = new GuildJoinTouchHandler(guildId, dialog);
    }

    /** A chat line: channel, the target (private channel) or own id, and the text. */
    public static void sendItemPurchase(ChatMessage message) {
        ByteStream out = begin(CHAT);
        // channel is cut to one byte, and senderId and the text follow.
        out.writeByte((byte) message.channel);
        out.writeInt(message.senderId);
        writeString(out, message.content);
        send(out);
    }

    /** A page of a player list: type 0 friends, 1/2/3 the room invite tabs, 5 graduated disciples. */
    public static void sendTradeOffer(int page, int pageSize, int type) { sendInts(FRIEND_PAGE, page, pageSize, type); }
    public static void sendMarketTrade(int page, int pageSize) { sendInts(BLACK_LIST, page, pageSize); }

    /** Searches players by name (null lists all): kind 0 friends, 1 masters. */
    public static void sendMailSend(int page, int pageSize, String name, byte kind) {
        // page and pageSize are int32, the name is a string and kind is one byte at the end.
        ByteStream out = begin(PLAYER_SEARCH);
        out.writeInt(page);
        out.writeInt(pageSize);
        writeString(out, name);
        out.writeByte(kind);
        send(out);
    }

    /**
     * Each of these friend and mentor wrappers sends the command id and, where one is given, the
     * player id: 4 or 8 bytes.
     */
    public static void sendBattleRespawn(int playerId) { sendInts(FRIEND_ADD, playerId); }
    public static void sendFightLeave(int playerId) { sendInts(BLACK_ADD, playerId); }
    public static void sendRemoveBlack(int playerId) { sendInts(BLACK_REMOVE, playerId); }
    public static void sendPetFeedback(int playerId) { sendInts(FRIEND_REMOVE, playerId); }
    public static void sendExchangeOpen() { sendInts(MENTOR_INFO); }
    public static void requestTeamList() { sendInts(DISCIPLES); }
    public static void requestBagList() { sendInts(DISCIPLE_APPLIES); }
    public static void sendMasterAnswer(int playerId) { sendInts(DISCIPLE_ACCEPT, playerId); }
    public static void sendMasterApply(int playerId) { sendInts(DISCIPLE_REFUSE, playerId); }
    public static void sendRoomKick(int playerId) { sendInts(DISCIPLE_KICK, playerId); }
    public static void sendChatEmoji(int playerId) { sendInts(MASTER_APPLY, playerId); }
    public static void requestTeacherList() { sendInts(MENTOR_LEAVE); }
    public static void requestGuildList() { sendInts(MENTOR_GRADUATE); }
    public static void requestFriendList() { sendInts(MENTOR_DISMISS); }
    public static void requestTeacherApply(int playerId) { sendInts(DISCIPLE_TAKE, playerId); }

    // missions, glory, main menu, map download, payment

    public static void sendCityEnter() { sendInts(MISSION_SLOTS); }
    public static void sendRoomEnter(int tab) { sendInts(MISSION_LIST, tab); }
    public static void sendRoomLeave(int missionId) { sendInts(MISSION_REWARD, missionId); }
    public static void sendOpenRequest() { sendInts(VIP_MISSION_OPEN); }
    public static void sendDataRequest() { sendInts(MISSION_DONE); }
    public static void sendTaskDone() { sendInts(GLORY_TITLES); }
    public static void sendDungeonEnter(int titleId, int page) { sendInts(GLORY_RANKS, titleId, page); }
    public static void requestTreasureInfo() { sendInts(TREASURE_TIME); }
    public static void openTreasure() { sendInts(TREASURE_OPEN); }
    public static void sendRewardClaim(int mapId, int page, int pageSize) { sendInts(MAP_LIST, mapId, page, pageSize); }
    /**
     * offset, chunk and flags go out as three int32, so the message is 16 bytes with the id.
     */
    public static void sendBattleCreate(int offset, int chunk, int flags) { sendInts(MAP_BLOCK, offset, chunk, flags); }
    public static void sendGuildCall(int mapId, int state) { sendInts(MAP_DOWNLOAD, mapId, state); }

    public static void sendPayOrder(String amount, String serial, String password) {
        // The amount is sent as text, not as a number; all three fields are length-prefixed
        // strings.
        ByteStream out = begin(PAY_CARD);
        writeString(out, amount);
        writeString(out, serial);
        writeString(out, password);
        send(out);
    }

    /**
     * A bare id; the answer is read by AlixPayActivity.readOrderData.
     */
    public static void requestDailyReward() { sendInts(PAY_ALIPAY); }

    // hall and battle

    /** A page of rooms: type -1 arena, -2 free, otherwise the copy; dir 0 up, 1 down from the anchor room. */
    public static void sendFightResult(int type, int dir, int anchorRoomId, int count) { sendInts(ROOM_LIST, type, dir, anchorRoomId, count); }

    public static void sendNameQuery(int roomId, String password) {
        // The room id is followed by the password string; an empty password goes out as length 0.
        ByteStream out = begin(ROOM_CHECK);
        out.writeInt(roomId);
        writeString(out, password);
        send(out);
    }

    public static void sendDailyCheckin(int roomId) { sendInts(ROOM_JOIN, roomId); }

    /** Creates a room (command ROOM_CREATE) or joins one quickly (QUICK_JOIN). */
    public static void sendMessageBox(BattleInfo room, int command) {
        // The command passed in decides what the server does with the same body: four int32
        // fields, then the room name. That is 16 bytes plus the string.
        ByteStream out = begin(command);
        out.writeInt(room.id);
        out.writeInt(room.level);
        out.writeInt(room.score);
        out.writeInt(room.rank);
        writeString(out, room.name);
        send(out);
    }

    /**
     * Identical to sendMessageBox.
     */
    public static void sendFeatureEnter(BattleInfo room, int command) { sendMessageBox(room, command); }
    public static void sendPetRest() { sendInts(GAME_START); }
    public static void sendRankPrize() { sendInts(READY); }
    public static void sendRankWeekly() { sendInts(ROOM_EXIT); }
    public static void sendGuildDonate(int playerId, int tab) { sendInts(ROOM_INVITE, playerId, tab); }

    public static void sendBattleStart(byte bonus, boolean paid, boolean multiRound) {
        ByteStream out = begin(CARD_DRAW);
        out.writeByte(bonus);
        // Each boolean goes out as one byte, 1 for true and 0 for false, after the bonus byte.
        out.writeByte((byte) (paid ? 1 : 0));
        out.writeByte((byte) (multiRound ? 1 : 0));
        send(out);
    }

    public static void sendShopRefresh() { sendInts(BATTLE_RESULT); }
    public static void sendFace(int face) { sendInts(FACE, face); }
    public static void requestFriendRemove(int day) { sendInts(STAGE_DAY, day); }

    /**
     * Hands one message of the server to the handler that reads it; called once per message by
     * NetMsgManager.processPending. Handlers on an instance run only while it exists.
     */
    public static void handlePacket(DataBlock block) {
        // The read position is static, so this call rewinds to the start of block.data. Each
        // handler must finish reading before the next message's setReadBuffer.
        ByteStream.setReadBuffer(block.data);
        // The first int32 of every message is its command id; everything after it is left for the
        // handler.
        int command = ByteStream.readInt();
        // The current scene is taken once before the switch, and the instanceof checks use it so a
        // screen's handler runs only while that screen is shown.
        Scene scene = GameActivity.getInstance().getCurrentScene();
        switch (command) {
        case LOGIN + 1: LoginScene.handleServerCode(); break;
        case REGISTER + 1: AccountForm.submitRegister(); break;
        case GUIDE_STATE + 1: TitleScene.initPlatform(); break;
        case BAG_LIST + 1:
            // The bag list is read first; after that, an open smithy layer gets onCancel.
            FXDDTActivity.gameManager.panelA.readItemList();
            if (SmithyMainLayer.instance != null) SmithyMainLayer.instance.onCancel();
            break;
        case FILE_TABLE + 1: ResourceManager.getInstance().prepareDownload(); break;
        case FILE_DATA + 1: ResourceManager.getInstance().downloadFiles(); break;
        case PLAYER_ATTRS + 1: FXDDTActivity.gameManager.panelB.readUpdate(); break;
        case PLAYER_EQUIP + 1:
            // The flag is false for this answer and true for the unasked ROOM_PLAYER_EQUIP.
            // Afterwards, an open smithy layer gets onConfirm.
            FXDDTActivity.gameManager.slotHelper.readEquipState(false);
            if (SmithyMainLayer.instance != null) SmithyMainLayer.instance.onConfirm();
            break;
        case ROOM_PLAYER_EQUIP: FXDDTActivity.gameManager.slotHelper.readEquipState(true); break;
        case ITEM_USE + 1:
        case ITEM_RENEW + 1: // the renew dialog's result, read by the panel that opened it (EquipPanel)
            // Both the use and renew answers go to the active scene of PanelManager. If
            // PanelManager is not current or has no scene, the payload is left unread.
            if (scene instanceof PanelManager && ((PanelManager) scene).scene != null) ((PanelManager) scene).scene.handleServerResult();
            break;
        case ITEM_SELL + 1: PackPanel.sellSelected(); break;
        case BAG_EXPAND + 1: PackPanel.onAddPackResult(); break;
        case ITEM_OFFER + 1: FigureShopScreen.readItemTable(); break;
        case SKILL_LIST + 1: EquipmentPanel.readEquipmentList(); break;
        case SKILL_SLOTS + 1: FXDDTActivity.gameManager.store.readItemGroups(); break;
        // The class is fully qualified because the import brings in the equipment package's
        // EquipmentPanel, which is used just above.
        case SKILL_SLOT_UNLOCK + 1: com.jalberio.ddt.hall.EquipmentPanel.readUnlockResult(); break;
        case SHOP_TAB + 1: if (scene instanceof ShopScene) ((ShopScene) scene).board.loadTabData(); break;
        case SHOP_SEARCH + 1: if (scene instanceof ShopScene) ((ShopScene) scene).board.reloadItems(); break;
        case BUY + 1:
            // A buy answer goes to the shop board when the shop is showing; otherwise it goes to
            // BattleHandler.
            if (scene instanceof ShopScene) ((ShopScene) scene).board.showBuyResult(); else BattleHandler.onShopResult();
            break;
        case SMITHY_INFO + 1: if (SmithyMainLayer.instance != null) SmithyMainLayer.instance.readStats(); break;
        case SMITHY_RATES + 1: if (SmithyMainLayer.instance != null) SmithyMainLayer.instance.readRates(); break;
        case STRENGTHEN + 1: if (SmithyMainLayer.instance != null) SmithyMainLayer.instance.onBuildResult(); break;
        case HOLE_OPEN + 1: if (SmithyMainLayer.instance != null) SmithyMainLayer.instance.onOpenResult(); break;
        case HOLE_OPEN_BUY + 1: if (SmithyMainLayer.instance != null) SmithyMainLayer.instance.onOpenSimple(); break;
        case INLAY + 1: if (SmithyMainLayer.instance != null) SmithyMainLayer.instance.onInlayResult(); break;
        case COMBINE_EQUIP + 1: if (SmithyMainLayer.instance != null) SmithyMainLayer.instance.onCombineNamed(); break;
        case COMBINE + 1: if (SmithyMainLayer.instance != null) SmithyMainLayer.instance.onCombineResponse(); break;
        case TRANSFER + 1: if (SmithyMainLayer.instance != null) SmithyMainLayer.instance.onConversionResult(); break;
        case AUCTION_LIST + 1: if (AuctionPanel.instance != null) AuctionPanel.instance.readItemList(); break;
        case AUCTION_BUY + 1: if (AuctionPanel.instance != null) AuctionPanel.instance.readBuyResult(); break;
        case AUCTION_SELL + 1: if (AuctionPanel.instance != null) AuctionPanel.instance.readSellResult(); break;
        case MAIL_LIST + 1:
            // Fully qualified because the imported MainScene is the mainmenu one, which the
            // treasure cases use.
            if (scene instanceof com.jalberio.ddt.mail.MainScene) ((com.jalberio.ddt.mail.MainScene) scene).mainPage.loadMails();
            break;
        case MAIL_TAKE + 1:
            if (scene instanceof com.jalberio.ddt.mail.MainScene) ((com.jalberio.ddt.mail.MainScene) scene).mainPage.handleAccessoryResult();
            break;
        case MAIL_SEND + 1: if (MailComposeScreen.instance != null) MailComposeScreen.instance.showSendResult(); break;
        case MAIL_NEW + 1: MainMenuBar.getInstance().showNewEmailIcon(); break;
        case CLUB_LIST + 1:
            // The club list answer fills ClubListScene's dialog when that scene is current, else
            // the guild layer's list if it exists; with neither, it is dropped.
            if (scene instanceof ClubListScene) ((ClubListScene) scene).mainDialog.readClubList();
            else if (GuildLayer.instance != null) GuildLayer.instance.listPanel.loadPage();
            break;
        case CLUB_APPLY + 1: if (scene instanceof ClubListScene) ((ClubListScene) scene).mainDialog.onJoinResponse(); break;
        case CLUB_NAME_CHECK + 1: if (scene instanceof ClubListScene) ((ClubListScene) scene).mainDialog.onStatusResponse(); break;
        case CLUB_CREATE + 1: if (scene instanceof ClubListScene) ((ClubListScene) scene).mainDialog.onCreateResponse(); break;
        case GUILD_INFO + 1: if (SociatyLayer.instance != null) SociatyLayer.instance.receiveGuildInfo(); break;
        case GUILD_MEMBERS + 1: if (SociatyLayer.instance != null) SociatyLayer.instance.receiveSearchResults(); break;
        case GUILD_POSITION + 1: if (SociatyLayer.instance != null) SociatyLayer.instance.onSetLimitedResult(); break;
        case GUILD_POSITION_CHANGED: if (SociatyLayer.instance != null) SociatyLayer.instance.onPositionChanged(); break;
        case GUILD_KICK + 1: if (SociatyLayer.instance != null) SociatyLayer.instance.onDeleteMemberResult(); break;
        case GUILD_DONATE + 1: if (SociatyLayer.instance != null) SociatyLayer.instance.onContributionResult(); break;
        case GUILD_APPLIES + 1: if (SociatyLayer.instance != null) SociatyLayer.instance.receiveApplyList(); break;
        case GUILD_APPLY_ACCEPT + 1: if (SociatyLayer.instance != null) SociatyLayer.instance.onAddMemberResult(); break;
        case GUILD_APPLY_REFUSE + 1: if (SociatyLayer.instance != null) SociatyLayer.instance.onDeleteApplyResult(); break;
        case GUILD_UPGRADE + 1: if (SociatyLayer.instance != null) SociatyLayer.instance.onUpgradeResult(); break;
        case GUILD_DISSOLVE + 1: if (SociatyLayer.instance != null) SociatyLayer.instance.onDissolveResult(); break;
        case GUILD_LEAVE + 1: if (SociatyLayer.instance != null) SociatyLayer.instance.onExitResult(); break;
        // Matched by its own id, without + 1: the server sends invitations unasked.
        case GUILD_INVITED: showGuildInvitation(); break;
        case CHAT + 1: ChatWindow.receiveChatInfo(); break;
        case FRIEND_PAGE + 1: FriendPanel.readPagedList(); break;
        case BLACK_LIST + 1: FriendPanel.readNewList(); break;
        case PLAYER_SEARCH + 1: FriendPanel.readFriendList(); break;
        case FRIEND_ADD + 1: FriendPanel.onAddFriendResult(); break;
        case BLACK_ADD + 1: FriendPanel.onAddBlackResult(); break;
        case BLACK_REMOVE + 1: if (scene instanceof FriendScene) ((FriendScene) scene).panel.onCancelBlackResult(); break;
        case FRIEND_REMOVE + 1: if (scene instanceof FriendScene) ((FriendScene) scene).panel.onDelFriendResult(); break;
        // The mentor answers go to the room-select scene kept by SceneNavigator and need its
        // infoPanel for the lists.
        case MENTOR_INFO + 1: if (SceneNavigator.roomSelectScene != null) SceneNavigator.roomSelectScene.readServerInfo(); break;
        case DISCIPLES + 1:
            if (SceneNavigator.roomSelectScene != null && SceneNavigator.roomSelectScene.infoPanel != null) SceneNavigator.roomSelectScene.infoPanel.loadFriends();
            break;
        case DISCIPLE_APPLIES + 1:
            if (SceneNavigator.roomSelectScene != null && SceneNavigator.roomSelectScene.infoPanel != null) SceneNavigator.roomSelectScene.infoPanel.loadApprentices();
            break;
        case MISSION_SLOTS + 1: if (scene instanceof MissionScene) ((MissionScene) scene).missionPanel.readMissionSlots(); break;
        case MISSION_LIST + 1: if (scene instanceof MissionScene) ((MissionScene) scene).missionPanel.readMissionList(); break;
        case MISSION_DONE + 1: MainMenuBar.getInstance().showMissionComplete(); break;
        case GLORY_TITLES + 1: if (GloryLayer.instance != null) GloryLayer.instance.loadTitles(); break;
        case GLORY_RANKS + 1: if (GloryLayer.instance != null) GloryLayer.instance.loadEntries(); break;
        case TREASURE_TIME + 1: if (MainScene.instance != null) MainScene.instance.startTreasureCountdown(); break;
        case TREASURE_OPEN + 1: if (MainScene.instance != null) MainScene.instance.showTreasureResult(); break;
        // A card payment's answer is read by the same ChatWindow method as a chat line.
        case PAY_CARD + 1: ChatWindow.receiveChatInfo(); break;
        case PAY_ALIPAY + 1: AlixPayActivity.readOrderData(); break;
        case MAP_LIST + 1: ResourceManager.getInstance().loadResourceList(); break;
        case MAP_BLOCK + 1:
            // Map block and download answers reach the options scene only while SceneManager is
            // current and its optionsScene is set.
            if (scene instanceof SceneManager && ((SceneManager) scene).optionsScene != null) ((SceneManager) scene).optionsScene.onDataReceived();
            break;
        case MAP_DOWNLOAD + 1:
            if (scene instanceof SceneManager && ((SceneManager) scene).optionsScene != null) ((SceneManager) scene).optionsScene.readSelection();
            break;
        case ROOM_TYPES + 1: RoomListPanel.parseRoomList(); break;
        case ROOM_LIST + 1: RoomListPanel.refreshRoomList(); break;
        case ROOM_CHECK + 1: RoomEnterScreen.updateFirstVisible(); break;
        case ROOM_DATA + 1: HallMenu.parseRoomEnter(); break;
        case ROOM_CREATE + 1:
        // Creating a room and quick-joining get the same answer reader.
        case QUICK_JOIN + 1: HallMenu.checkRoomState(); break;
        case SEAT_SWITCH + 1: RoomScreen.showOperationResult(); break;
        case GAME_START + 1: RoomHallPage.onEnterRoomResponse(); break;
        case READY + 1: RoomHallPage.refreshPlayers(); break;
        case ROOM_EXIT + 1: RoomHallPage.exitRoom(); break;
        case ROOM_INVITE + 1: SocialPanel.readState(); break;
        case CARD_DRAW + 1:
            // Battle card and result answers need both the battle scene and its current round;
            // otherwise they are dropped.
            if (SceneNavigator.battleScene != null && SceneNavigator.battleScene.round != null) SceneNavigator.battleScene.round.readActions();
            break;
        case BATTLE_RESULT + 1:
            if (SceneNavigator.battleScene != null && SceneNavigator.battleScene.round != null) SceneNavigator.battleScene.round.readState();
            break;
        case MOVE + 1: BattleHandler.onHeroEffect(); break;
        case SHOT + 1: BattleHandler.onHandAttack(); break;
        case SKILL_USE + 1: BattleHandler.onSkillUsed(); break;
        case FLY_EXIT + 1: BattleHandler.onExitFlyDown(); break;
        // The messages from here to FACE_SHOWN come from the server during a battle without a
        // request and are matched by their own ids.
        case MONSTERS: BattleHandler.onEnterGame(); break;
        case HERO_SYNC: BattleHandler.onHeroSync(); break;
        case MONSTER_REMOVE: BattleHandler.onMonsterRemove(); break;
        case HERO_STATUS: BattleHandler.onHeroStatus(); break;
        case CRATER_POINTS: BattleHandler.onPointsReceived(); break;
        case FACE_SHOWN: BattleHandler.onFaceReceived(); break;
        default:
            // An unknown id is only logged, and that shows only while Logger.enabled is true. Its
            // payload is not read.
            Logger.log("PacketProtocol", "unknown command " + command);
            break;
        }
    }
}
