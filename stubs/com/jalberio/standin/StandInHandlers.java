/*
 * STAND-IN for the game's server (not rebuilt): routes each request to its answer. This file holds
 * login and start-up, the player's items and skills, shop, smithy, auction, mail and downloads;
 * StandInSocial and StandInHall hold the other areas. Every reply is what the client's handler reads.
 */
package com.jalberio.standin;

import com.jalberio.standin.StandInServer.In;
import com.jalberio.standin.StandInServer.Link;
import com.jalberio.standin.StandInServer.Msg;
import com.jalberio.standin.StandInState.Auction;
import com.jalberio.standin.StandInState.Item;
import com.jalberio.standin.StandInState.Mail;
import com.jalberio.standin.StandInState.Player;
import com.jalberio.standin.StandInState.Template;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.nio.file.Files;
import java.security.GeneralSecurityException;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Random;

import javax.imageio.ImageIO;

final class StandInHandlers {
    static final Random random = new Random();

    private StandInHandlers() {
    }

    static void handle(Link link, int command, In in) {
        StandInState st = link.server.state;
        Player me = link.player;
        if (command == 10000) {
            link.key = in.sb();
            return;
        }
        if (link.key == null || link.key.length() == 0) {
            return; // a client that has not sent its key (auth message 10000) is not answered
        }
        switch (command) {
        case 15006: link.player = st.playerByAccount(in.sb()); return;
        case 10002: login(link, st, in.s()); return;
        case 10004: register(link, st, in.s(), in.s(), (byte) in.b(), in.s()); return;
        default:
        }
        if (me == null) {
            return; // requests before the login are not answered
        }
        switch (command) {
        case 10006: link.reply(new Msg(10007).b(me.guide)); break;
        case 10008: me.guide = in.i(); break;
        case 10010: link.reply(attrs(me)); link.reply(equipment(20005, me)); break;
        case 10012: link.reply(bag(me)); break;
        case 10014: fileTable(link); break;
        case 10016: fileData(link, in.i()); break;
        case 10018: StandInSocial.notices(link, me); break;
        case 20002: { Player p = st.players.get(in.i()); if (p != null) link.reply(attrs(p)); break; }
        case 20004: { Player p = st.players.get(in.i()); if (p != null) link.reply(equipment(20005, p)); break; }
        case 20008: equip(me, in); link.reply(equipment(20005, me)); break;
        case 20010: useItem(link, st, me, in.id(), in.s()); break;
        case 20012: { Item it = StandInState.owned(me, in.id()); if (it != null) it.bound = true; break; }
        case 20014: sell(link, st, me, in.id(), in.i()); break;
        case 20016: renew(link, me, in.id(), in.i(), in.i(), in.i()); break;
        case 20018: expandBag(link, me, in.i()); break;
        case 20020: offer(link, st, in.i()); break;
        case 20022: link.reply(new Msg(20023).b(me.skillSlots < 6 ? 0 : 1)); if (me.skillSlots < 6) unlockSlot(me); break;
        case 20024: skills(link, st, in.i(), in.i()); break;
        case 20026: skillLayout(link, st, in.i(), in.i()); break;
        case 20028: saveLayout(me, in); break;
        case 30002: goods(link, st, 30003, in.i(), null); break;
        case 30004: goods(link, st, 30005, 0, in.s()); break;
        case 30006: { int v = in.i(), f = in.b(); link.reply(new Msg(30007).b(buy(st, me, new int[] {v}, new int[] {f}, in.i()))); items(link, me); break; }
        case 30008: buyOutfit(link, st, me, in); break;
        case 30010: smithyStats(link, me); break;
        case 30012: smithyRates(link, in.i()); break;
        case 30014: strengthen(link, st, me, slots(me, in, 6)); break;
        case 30016: openHole(link, st, me, slots(me, in, 4), 30017, false); break;
        case 30018: openHole(link, st, me, slots(me, in, 4), 30019, true); break;
        case 30020: inlay(link, st, me, slots(me, in, 4)); break;
        case 30022: combine(link, st, me, in, 30023); break;
        case 30024: combine(link, st, me, in, 30025); break;
        case 30026: transfer(link, me, in.id(), in.id()); break;
        case 30028: auctions(link, st, me, in.i(), in.i(), in.i(), in.i(), in.i(), in.s()); break;
        case 30030: auctionBuy(link, st, me, in.i(), in.id(), in.i()); break;
        case 30032: auctionSell(link, st, me, in.id(), in.i(), in.i()); break;
        case 30034: mails(link, me, in.i(), in.b()); break;
        case 30036: { Mail m = mail(me, in.id()); if (m != null) m.read = true; break; }
        case 30038: takeMail(link, st, me, in.id()); break;
        case 30040: sendMail(link, st, me, in); break;
        case 30042: break; // confirm of a tip dialog: nothing to answer
        case 30044: link.reply(new Msg(30045).b(unread(me) ? 1 : 0)); break;
        case 50020: mapList(link, st, in.i(), in.i(), in.i()); break;
        case 50022: mapBlock(link, in.i(), in.i()); break;
        case 50024: downloadReward(link, st, me, in.i(), in.i()); break;
        case 50026: link.reply(cardRefused(in.s(), in.s())); break; // card recharge: no card can be checked here
        case 50028: link.reply(merchant(link)); break;
        default:
            if (!StandInSocial.handle(link, st, me, command, in) && !StandInHall.handle(link, st, me, command, in)) {
                System.out.println("stand-in: no answer for command " + command);
            }
        }
    }

    // login and start-up

    private static void login(Link link, StandInState st, String account) {
        Player p = st.playerByAccount(account);
        if (p == null) {
            link.reply(new Msg(10003).b(1).sb("")); // not registered: the client opens the create-role screen
            return;
        }
        link.player = p;
        p.npc = false; // played from now on
        link.reply(new Msg(10003).b(0).i(p.id));
    }

    private static void register(Link link, StandInState st, String account, String nick, byte gender, String password) {
        int code = st.playerByAccount(account) != null ? 1 : st.playerByName(nick) != null || nick.length() == 0 ? 2
                : password.length() == 0 ? 3 : 0;
        Msg m = new Msg(10005).b(code);
        if (code == 0) {
            Player p = st.newPlayer(account, nick, gender);
            // the level and gold of a new role: system properties "standin.level" and "standin.gold" (1 and 10000)
            p.level = Integer.getInteger("standin.level", p.level);
            p.gold = Integer.getInteger("standin.gold", p.gold);
            p.equip[0] = st.startWeapon(); // a new role starts with a weapon
            // and a bag of things to use and renew: a gift bag, a rename card, a hat whose time has run out
            p.bag.add(st.newItem(st.templates.get(StandInState.GIFT_BAG), 1));
            p.bag.add(st.newItem(st.templates.get(StandInState.RENAME_CARD), 1));
            Item hat = st.newItem(st.templates.get(0x02000101), 1);
            hat.days = -1;
            p.bag.add(hat);
            m.i(p.id);
        }
        link.reply(m);
    }

    static Msg attrs(Player p) {
        int winRate = p.battles == 0 ? 0 : p.wins * 100 / p.battles;
        return new Msg(20003).i(p.id).b(p.gender).i(p.level).i(p.attack()).i(p.defense()).i(50 + p.level * 5)
                .i(10 + p.level).i(20 + p.level * 2).i(5 + p.level).i(winRate).i(100 + p.level * 5).i(p.life())
                .i(100).i(p.fightPower()).i(p.exp).i(p.expMax()).i(p.guildId).sb(p.name).i(p.vip)
                .sb(p.masterId != 0 ? "徒弟" : p.disciples.isEmpty() ? "" : "师傅")
                .i(p.gold).i(p.diamond).i(p.medal);
    }

    /** 20005 / 20006: all of a player's equipment, worn and in the bag (EquipmentResources.readEquipState). */
    static Msg equipment(int command, Player p) {
        List<Item> bagged = new ArrayList<Item>();
        for (Item it : p.bag) {
            if (it.t.equipment()) {
                bagged.add(it);
            }
        }
        Msg m = new Msg(command).i(p.id).b(0).i(p.equipCount() + bagged.size());
        for (Item it : p.equip) {
            if (it != null) {
                equipRecord(m, it, 1);
            }
        }
        for (Item it : bagged) {
            equipRecord(m, it, 0);
        }
        return m;
    }

    /** template, id, strengthen level, byte worn (1: the doll shows it), byte bound, time left, 3 holes, attributes, price. */
    static void equipRecord(Msg m, Item it, int worn) {
        m.i(it.t.id).id(it.serial).i(it.level).b(worn).b(it.bound ? 1 : 0).i(timeLeft(it));
        holesAndAttributes(m, it);
        m.i(price(it.t));
    }

    /** Seconds left: Integer.MAX_VALUE for a permanent item, 0 for one whose time ran out. */
    static int timeLeft(Item it) {
        return it.days == 0 ? Integer.MAX_VALUE : it.days < 0 ? 0 : it.days * 86400;
    }

    /** What one piece sells for (gold). */
    static int price(Template t) {
        return Math.max(t.price[StandInState.GOLD], t.price[StandInState.DIAMOND] * 10) / 4;
    }

    /** Holes {state, attribute, value}: 1 not yet opened, 2 open, else the inlaid gem's template, 1, its power. */
    static void holesAndAttributes(Msg m, Item it) {
        for (int i = 0; i < it.holes.length; i++) {
            int h = it.holes[i];
            if (h <= 0) {
                m.i(h < 0 ? 1 : 2).i(0).i(0);
            } else {
                m.i(h).i(1).i(it.gemPower[i]);
            }
        }
        m.b(1).b(1).i(it.t.power * (10 + it.level) / 10);
    }

    /** 10013: the bag's items that are not equipment (equipment is listed by 20005). */
    static Msg bag(Player p) {
        List<Item> items = new ArrayList<Item>();
        for (Item it : p.bag) {
            if (!it.t.equipment()) {
                items.add(it);
            }
        }
        Msg m = new Msg(10013).i(items.size());
        for (Item it : items) {
            m.i(it.t.id).id(it.serial).i(it.count).i(timeLeft(it)).b(it.bound ? 1 : 0).i(it.level).i(price(it.t));
        }
        return m;
    }

    /** After a change to the player's items or money: the attributes with the money, the equipment list, then the bag. */
    static void items(Link link, Player p) {
        link.reply(attrs(p));
        link.reply(equipment(20005, p));
        link.reply(bag(p));
    }

    private static File placeholders;

    /**
     * The files the client may fetch, as TYPE/name: the directory of system property "standin.files", else a folder
     * of placeholder map packs, MAP/<mapId>_a.png for each copy (a solid square of its own colour).
     */
    static List<File> files(StandInState st) {
        List<File> list = new ArrayList<File>();
        String dir = System.getProperty("standin.files");
        File[] types = (dir == null ? placeholders(st) : new File(dir)).listFiles();
        if (types != null) {
            Arrays.sort(types);
            for (File type : types) {
                File[] fs = type.listFiles();
                if (fs != null) {
                    Arrays.sort(fs);
                    for (File f : fs) {
                        if (f.isFile()) {
                            list.add(f);
                        }
                    }
                }
            }
        }
        return list;
    }

    private static synchronized File placeholders(StandInState st) {
        if (placeholders == null) {
            try {
                File dir = Files.createTempDirectory("standin-files").toFile();
                new File(dir, "MAP").mkdir();
                for (int id : st.copies.keySet()) {
                    BufferedImage square = new BufferedImage(16, 16, BufferedImage.TYPE_INT_RGB);
                    Graphics2D g = square.createGraphics();
                    g.setColor(Color.getHSBColor(id * 0.3f, 0.6f, 0.8f));
                    g.fillRect(0, 0, 16, 16);
                    g.dispose();
                    ImageIO.write(square, "png", new File(dir, "MAP/" + id + "_a.png"));
                }
                placeholders = dir;
            } catch (IOException e) {
                throw new IllegalStateException(e);
            }
        }
        return placeholders;
    }

    private static int chunks(File f) {
        return (int) Math.max(1, (f.length() + 51199) / 51200);
    }

    private static void fileTable(Link link) {
        List<File> fs = files(link.server.state);
        Msg m = new Msg(10015).i(fs.size());
        for (int i = 0; i < fs.size(); i++) {
            File f = fs.get(i);
            int id = i + 1;
            m.b(id).b(id >> 8).b((int) (f.lastModified() / 1000 % 100) + 1).gb(f.getParentFile().getName() + "\\" + f.getName()).i(chunks(f));
        }
        link.reply(m);
    }

    private static byte[] read(File f, long from, int max) {
        byte[] d = new byte[(int) Math.max(0, Math.min(max, f.length() - from))];
        try {
            FileInputStream in = new FileInputStream(f);
            try {
                in.skip(from);
                int n = 0;
                while (n < d.length) {
                    int r = in.read(d, n, d.length - n);
                    if (r < 0) {
                        break;
                    }
                    n += r;
                }
            } finally {
                in.close();
            }
        } catch (IOException e) {
            return new byte[0];
        }
        return d;
    }

    private static void fileData(Link link, int id) {
        List<File> fs = files(link.server.state);
        if (id < 1 || id > fs.size()) {
            link.reply(new Msg(10017).i(0));
            return;
        }
        File f = fs.get(id - 1);
        byte[] d = read(f, 0, (int) f.length());
        link.reply(new Msg(10017).i(1).i(id).i((int) (f.lastModified() / 1000 % 100) + 1).i(d.length).raw(d));
    }

    /** The copies and the downloadable blocks of each (files of type MAP named "<mapId>_..."). */
    private static void mapList(Link link, StandInState st, int mapId, int page, int size) {
        List<Integer> ids = new ArrayList<Integer>();
        for (Integer id : st.copies.keySet()) {
            if (mapId < 0 || id == mapId) { // a room's type (-1 arena, -2 free) asks for every map
                ids.add(id);
            }
        }
        int from = size > 0 ? Math.max(0, (page - 1) * size) : 0;
        int to = size > 0 ? Math.min(ids.size(), from + size) : ids.size();
        List<File> fs = files(link.server.state);
        Msg m = new Msg(50021).i(ids.size()).i(Math.max(0, to - from));
        for (int i = from; i < to; i++) {
            int id = ids.get(i);
            List<Integer> blocks = new ArrayList<Integer>();
            for (int k = 0; k < fs.size(); k++) {
                if (fs.get(k).getName().startsWith(id + "_") && !fs.get(k).getParentFile().getName().equals("UI")) {
                    blocks.add(k + 1);
                }
            }
            m.i(1).i(1).i(id).g(st.copies.get(id)).i(blocks.size()); // 1: a download with a reward (DownloadScene's roll)
            for (int b : blocks) {
                m.i(b).g(fs.get(b - 1).getName());
            }
        }
        link.reply(m);
    }

    private static void mapBlock(Link link, int block, int chunk) {
        List<File> fs = files(link.server.state);
        byte[] d = block >= 1 && block <= fs.size() ? read(fs.get(block - 1), (chunk - 1) * 51200L, 51200) : new byte[0];
        int version = block >= 1 && block <= fs.size() ? (int) (fs.get(block - 1).lastModified() / 1000 % 100) + 1 : 0;
        link.reply(new Msg(50023).i(block).b(version).i(chunk).i(d.length).raw(d).i(d.length > 0 ? 1 : 0));
    }

    // items and skills

    private static void equip(Player me, In in) {
        int n = in.b();
        Item[] next = new Item[StandInState.EQUIP_SLOTS];
        for (int i = 0; i < n; i++) {
            long serial = in.id();
            Item it = serial == 0 ? null : StandInState.owned(me, serial);
            if (i < next.length && it != null && it.t.equipment()) {
                next[i] = it;
            }
        }
        for (Item old : me.equip) {
            if (old != null && !Arrays.asList(next).contains(old)) {
                me.bag.add(old);
            }
        }
        for (Item it : next) {
            me.bag.remove(it);
        }
        System.arraycopy(next, 0, me.equip, 0, next.length);
    }

    private static void useItem(Link link, StandInState st, Player me, long serial, String text) {
        Item it = StandInState.owned(me, serial);
        if (it == null) {
            link.reply(new Msg(20011).b(3));
            return;
        }
        List<Item> got = new ArrayList<Item>(); // what the item gives
        if (it.t.id == StandInState.RENAME_CARD) {
            if (text.length() == 0 || st.playerByName(text) != null) {
                link.reply(new Msg(20011).b(1));
                return;
            }
            me.name = text;
        } else if (it.t.id == StandInState.BAG_CARD && me.bagCapacity() >= 100) {
            link.reply(new Msg(20011).b(1));
            return;
        } else if (it.t.id == StandInState.LUCKY_POT) {
            List<Template> equipment = new ArrayList<Template>();
            for (Template t : st.templates.values()) {
                if (t.equipment()) {
                    equipment.add(t);
                }
            }
            got.add(st.newItem(equipment.get(random.nextInt(equipment.size())), 1));
        } else if (it.t.id == StandInState.GIFT_BAG) {
            got.add(st.newItem(st.templates.get(0x0c000000), 2));
            got.add(st.newItem(st.templates.get(0x02000101), 1));
            got.get(1).days = 7;
        }
        if (me.bag.size() - (it.count == 1 ? 1 : 0) + got.size() > me.bagCapacity()) {
            link.reply(new Msg(20011).b(2));
            return;
        }
        if (it.t.id == StandInState.BAG_CARD) {
            me.bagRows++;
        }
        st.take(me, it, 1);
        Msg m = new Msg(20011).b(0).b(got.size());
        for (Item g : got) {
            if (g.t.equipment() || !st.give(me, g.t, g.count)) {
                me.bag.add(g);
            }
            m.i(g.t.id).i(g.count).i(g.days);
        }
        link.reply(m);
        items(link, me);
    }

    private static void sell(Link link, StandInState st, Player me, long serial, int count) {
        Item it = StandInState.owned(me, serial);
        if (it == null || count < 1 || count > it.count) {
            link.reply(new Msg(20015).b(1));
            return;
        }
        st.take(me, it, count);
        me.gold += price(it.t) * count;
        link.reply(new Msg(20015).b(0));
        items(link, me);
    }

    /**
     * Renews a timed or run-out item by days (0: for ever); kind 0 gold, 3 a renewal coupon (the stand-in has none),
     * else diamonds. 20017 is read as a use's result (EquipPanel.handleServerResult: 0 done, 1 too little money,
     * 3 no such item); the lists follow.
     */
    private static void renew(Link link, Player me, long serial, int days, int kind, int price) {
        Item it = StandInState.owned(me, serial);
        int currency = kind == 0 ? StandInState.GOLD : kind == 3 ? 0 : StandInState.DIAMOND;
        if (it == null || it.days == 0) {
            link.reply(new Msg(20017).b(3));
        } else if (!StandInState.pay(me, currency, price)) {
            link.reply(new Msg(20017).b(1));
        } else {
            it.days = days == 0 ? 0 : Math.max(it.days, 0) + days;
            link.reply(new Msg(20017).b(0).b(0)); // no items given; the bag that follows is shown at once
            items(link, me);
        }
    }

    private static void expandBag(Link link, Player me, int price) {
        if (me.bagCapacity() >= 100) {
            link.reply(new Msg(20019).b(2));
        } else if (!StandInState.pay(me, StandInState.DIAMOND, price)) {
            link.reply(new Msg(20019).b(1));
        } else {
            me.bagRows++;
            link.reply(new Msg(20019).b(0).i(me.bagCapacity()));
            link.reply(attrs(me));
        }
    }

    /** 20021: the ways to buy one template, one group per currency it is sold for. */
    private static void offer(Link link, StandInState st, int templateId) {
        Template t = st.templates.get(templateId);
        List<Integer> cur = new ArrayList<Integer>();
        for (int c = 1; t != null && c <= 3; c++) {
            if (t.price[c] > 0) {
                cur.add(c);
            }
        }
        Msg m = new Msg(20021).b(cur.size());
        for (int i = 0; i < cur.size(); i++) {
            m.i(1);
        }
        for (int c : cur) {
            m.sb(t.name).b(kind(t)).i(t.id).b(c).i(t.price[c]);
        }
        link.reply(m);
    }

    private static final String[] SKILL_NAMES = {"三连射", "重击", "治疗", "飞行", "冰冻", "隐身", "护盾", "狂暴",
            "连动", "穿透", "震地", "吸血", "加速", "专注", "炸弹", "守护"};

    /** 20025: kind 0 the skills the player knows (by level), else those still to learn. */
    private static void skills(Link link, StandInState st, int kind, int playerId) {
        Player p = st.players.get(playerId);
        int level = p == null ? 1 : p.level;
        List<Integer> ids = skillIds(level, kind);
        Msg m = new Msg(20025).b(kind == 0 ? 0 : 1).b(ids.size());
        for (int i : ids) {
            m.b(skillId(kind, i)).i(i * 2 + 1).i(100 + i * 10).b(Math.max(1, level / 10)).b(i % 3).g(SKILL_NAMES[i])
                    .g((i * 2 + 1) + "级解锁");
        }
        link.reply(m);
    }

    /** The id the client draws skill i under: active ones (kind 0) 21..36, passive ones (kind 1) 0..20. */
    private static int skillId(int kind, int i) {
        return kind == 0 ? 21 + i : i;
    }

    /** The skills 20025 lists: kind 0 those the level has learnt, else those still to learn. */
    private static List<Integer> skillIds(int level, int kind) {
        List<Integer> ids = new ArrayList<Integer>();
        for (int i = 0; i < SKILL_NAMES.length; i++) {
            if ((level >= i * 2 + 1) == (kind == 0)) {
                ids.add(i);
            }
        }
        return ids;
    }

    /** One more skill slot; a saved layout opens its first locked tile. */
    private static void unlockSlot(Player me) {
        me.skillSlots++;
        for (int[] tiles : me.skillLayout.values()) {
            for (int i = 0; i < tiles.length; i += 3) {
                if (tiles[i] == 0) {
                    tiles[i] = 1;
                    break;
                }
            }
        }
    }

    /** An unsaved layout: 4 active (kind 0) or 8 passive slots, the unlocked ones open, the first holding a skill. */
    private static int[] defaultLayout(Player p, int kind) {
        int[] tiles = new int[(kind == 0 ? 4 : 8) * 3];
        List<Integer> ids = skillIds(p.level, kind);
        for (int s = 0; s < tiles.length / 3; s++) {
            boolean open = s < p.skillSlots, holds = open && s == 0 && !ids.isEmpty();
            tiles[s * 3] = open ? 1 : 0;
            tiles[s * 3 + 1] = holds ? 1 : 0;
            tiles[s * 3 + 2] = holds ? skillId(kind, ids.get(0)) : 0;
        }
        return tiles;
    }

    private static void skillLayout(Link link, StandInState st, int kind, int playerId) {
        Player p = st.players.get(playerId);
        int[] tiles = p == null ? null : p.skillLayout.containsKey(kind) ? p.skillLayout.get(kind) : defaultLayout(p, kind);
        int n = tiles == null ? 0 : tiles.length / 3;
        Msg m = new Msg(20027).b(kind == 0 ? 0 : 1).i(n);
        for (int i = 0; i < n * 3; i++) {
            m.b(tiles[i]);
        }
        link.reply(m);
    }

    private static void saveLayout(Player me, In in) {
        int kind = in.i(), n = in.i();
        int[] tiles = new int[Math.max(0, n) * 3];
        for (int i = 0; i < tiles.length; i++) {
            tiles[i] = in.b();
        }
        me.skillLayout.put(kind, tiles);
    }

    // shop

    /** 30003/30005: the goods of one currency tab, or those whose name holds text (all tabs). */
    private static void goods(Link link, StandInState st, int command, int tab, String text) {
        List<int[]> list = new ArrayList<int[]>();
        for (Template t : st.templates.values()) {
            for (int c = 1; c <= 3; c++) {
                boolean match = text == null ? c == tab : t.name.toLowerCase().contains(text.toLowerCase());
                if (t.price[c] > 0 && match) {
                    list.add(new int[] {t.id, c, t.price[c]});
                }
            }
        }
        Msg m = new Msg(command).b(1).i(list.size()).sb(text == null ? "" : text);
        for (int[] g : list) {
            m.b(kind(st.templates.get(g[0]))).i(g[0]).b(g[1]).i(g[2]);
        }
        link.reply(m);
    }

    /** A good's kind as the shop reads it: 0 equipment (its detail is the equipment table's, and it can be tried on), 1 the others. */
    private static int kind(Template t) {
        return t.equipment() ? 0 : 1;
    }

    /** Buys qty of each good: 0 ok, 1 not enough money, 2 bag full, 3 no such good. */
    private static int buy(StandInState st, Player me, int[] ids, int[] currencies, int qty) {
        int[] cost = new int[4];
        int slots = 0;
        for (int i = 0; i < ids.length; i++) {
            Template t = st.templates.get(ids[i]);
            int c = currencies[i];
            if (t == null || c < 1 || c > 3 || t.price[c] <= 0 || qty < 1) {
                return 3;
            }
            cost[c] += t.price[c] * qty;
            slots += t.equipment() ? qty : 1;
        }
        if (me.bag.size() + slots > me.bagCapacity()) {
            return 2;
        }
        if (cost[1] > me.gold || cost[2] > me.diamond || cost[3] > me.medal) {
            return 1;
        }
        for (int c = 1; c <= 3; c++) {
            StandInState.pay(me, c, cost[c]);
        }
        for (int id : ids) {
            st.give(me, st.templates.get(id), qty);
        }
        me.purchases++;
        return 0;
    }

    private static void buyOutfit(Link link, StandInState st, Player me, In in) {
        int n = in.b();
        int[] ids = new int[n], cur = new int[n];
        for (int i = 0; i < n; i++) {
            ids[i] = in.i();
            cur[i] = in.b();
        }
        int code = buy(st, me, ids, cur, 1);
        List<Item> bought = code == 0 ? new ArrayList<Item>(me.bag.subList(me.bag.size() - n, me.bag.size())) : new ArrayList<Item>();
        for (Item it : bought) { // the saved look is worn, each piece in its doll slot (a second ring beside the first)
            int slot = it.t.category() - 1;
            slot += (slot == 9 || slot == 10) && me.equip[slot] != null ? 2 : 0;
            if (me.equip[slot] != null) {
                me.bag.add(me.equip[slot]);
            }
            me.bag.remove(it);
            me.equip[slot] = it;
            it.bound = true; // wearing binds
        }
        items(link, me); // the equipment before the result, which puts it on the shop's doll
        link.reply(new Msg(30007).b(code));
    }

    // smithy

    static final int[] STONES = {0x0c000000, 0x0c000001, 0x0c000102, 0x0c000103, 0x0c000204};
    static final int[] STONE_RATES = {1500, 2500, 4000, 6000, 8000};

    static int strengthenCost(int level) {
        return 200 * (level + 1) * (level + 1);
    }

    private static void smithyStats(Link link, Player me) {
        Msg m = new Msg(30011).i(me.vip * 5).b(12);
        for (int level = 0; level < 12; level++) {
            m.i(strengthenCost(level));
        }
        link.reply(m);
    }

    /** 30013: the rate (1/100 %) each strength stone adds toward the given target level. */
    private static int rate(int stone, int level) {
        return STONE_RATES[stone] * 3 / (Math.max(level, 1) + 2);
    }

    private static void smithyRates(Link link, int level) {
        Msg m = new Msg(30013);
        for (int i = 0; i < 5; i++) {
            m.i(rate(i, level));
        }
        link.reply(m);
    }

    /** The smithy slots of the request: a byte 1 and an item id, or a byte 0. */
    private static Item[] slots(Player me, In in, int n) {
        Item[] items = new Item[n];
        for (int i = 0; i < n; i++) {
            if (in.b() == 1) {
                items[i] = StandInState.owned(me, in.id());
            }
        }
        return items;
    }

    /** Slots 1-3 stones, 4 the protection charm, 5 the sure stone, 6 the equipment. */
    private static void strengthen(Link link, StandInState st, Player me, Item[] s) {
        Item target = s[5];
        if (target == null || !target.t.equipment() || target.level >= 12 || !StandInState.pay(me, StandInState.GOLD, strengthenCost(target.level))) {
            link.reply(new Msg(30015).b(1));
            return;
        }
        int total = 0;
        for (int i = 0; i < 3; i++) {
            if (s[i] != null) {
                int k = Arrays.binarySearch(STONES, s[i].t.id);
                total += k >= 0 ? rate(k, target.level + 1) : 0;
                st.take(me, s[i], 1);
            }
        }
        if (s[4] != null) {
            total = 10000;
            st.take(me, s[4], 1);
        }
        boolean ok = random.nextInt(10000) < total;
        if (ok) {
            target.level++;
        } else if (s[3] == null && target.level >= 6) {
            target.level--;
        }
        if (s[3] != null) {
            st.take(me, s[3], 1);
        }
        link.reply(new Msg(30015).b(ok ? 0 : 1));
        items(link, me);
    }

    private static Item firstEquipment(Item[] s) {
        for (Item it : s) {
            if (it != null && it.t.equipment()) {
                return it;
            }
        }
        return null;
    }

    /**
     * Slots 1-3 (keys 9-11) are the holes 0-2, slot 4 the equipment. Opens the closed hole whose slot holds a borer,
     * or (buy) the first closed hole with a borer paid in diamonds.
     */
    private static void openHole(Link link, StandInState st, Player me, Item[] s, int command, boolean buy) {
        Item target = s[3] != null && s[3].t.equipment() ? s[3] : firstEquipment(s);
        Template borer = st.templates.get(StandInState.BORER);
        int hole = -1;
        for (int i = 0; target != null && i < 3 && hole < 0; i++) {
            hole = target.holes[i] < 0 && (buy || s[i] != null && s[i].t == borer) ? i : -1;
        }
        boolean ok = hole >= 0 && (!buy || StandInState.pay(me, StandInState.DIAMOND, borer.price[StandInState.DIAMOND]));
        if (ok) {
            if (!buy) {
                st.take(me, s[hole], 1);
            }
            target.holes[hole] = 0;
        }
        link.reply(new Msg(command).b(ok ? 0 : 1));
        items(link, me);
    }

    /** A gem (category 15) in slot i (key 9 + i) goes into the open hole i of the equipment (slot 4). */
    private static void inlay(Link link, StandInState st, Player me, Item[] s) {
        Item target = s[3] != null && s[3].t.equipment() ? s[3] : firstEquipment(s);
        boolean ok = false;
        for (int i = 0; target != null && i < 3; i++) {
            if (s[i] != null && s[i] != target && s[i].t.category() == 15 && target.holes[i] == 0) {
                target.holes[i] = s[i].t.id;
                target.gemPower[i] = s[i].t.power;
                st.take(me, s[i], 1);
                ok = true;
            }
        }
        link.reply(new Msg(30021).b(ok ? 0 : 1));
        items(link, me);
    }

    /** Three items of one template make one of the next quality (the same template if there is none). */
    private static void combine(Link link, StandInState st, Player me, In in, int command) {
        Item[] s = {StandInState.owned(me, in.id()), StandInState.owned(me, in.id()), StandInState.owned(me, in.id())};
        int bound = in.i();
        boolean same = s[0] != null && s[1] != null && s[2] != null && s[0].t == s[1].t && s[1].t == s[2].t;
        boolean enough = same && (s[0] != s[1] || s[0].count >= 3);
        if (!enough) {
            link.reply(new Msg(command).b(1));
            return;
        }
        Template next = st.templates.get(s[0].t.id + 0x101);
        Template made = next != null ? next : s[0].t;
        if (me.bag.size() >= me.bagCapacity()) {
            link.reply(new Msg(command).b(3));
            return;
        }
        for (Item it : s) {
            Item live = StandInState.owned(me, it.serial);
            if (live != null) {
                st.take(me, live, 1);
            }
        }
        st.give(me, made, 1);
        if (bound != 0) {
            me.bag.get(me.bag.size() - 1).bound = true;
        }
        Msg m = new Msg(command).b(0);
        if (command == 30023) {
            m.sb(made.name);
        }
        link.reply(m);
        items(link, me);
    }

    /** Moves the strengthen level and holes of the material onto the item. */
    private static void transfer(Link link, Player me, long itemId, long materialId) {
        Item it = StandInState.owned(me, itemId), mat = StandInState.owned(me, materialId);
        if (it == null || mat == null || it == mat || !it.t.equipment() || !mat.t.equipment()) {
            link.reply(new Msg(30027).b(1));
            return;
        }
        it.level = mat.level;
        mat.level = 0;
        System.arraycopy(mat.holes, 0, it.holes, 0, 3);
        System.arraycopy(mat.gemPower, 0, it.gemPower, 0, 3);
        Arrays.fill(mat.holes, -1);
        link.reply(new Msg(30027).b(0));
        items(link, me);
    }

    // auction

    private static void auctions(Link link, StandInState st, Player me, int owner, int page, int category, int sorted, int order, String name) {
        List<Auction> list = new ArrayList<Auction>();
        for (Auction a : st.auctions.values()) {
            boolean mine = owner != 0 ? a.owner == owner : true;
            int c = a.item.t.category(); // category 0 all, 1..8 that category, -1 accessories (9..11), -2 the others
            boolean cat = category == 0 || owner != 0 || (category == -1 ? c >= 9 && c <= 11 : category == -2 ? c >= 12 : c == category);
            if (mine && cat && (name.length() == 0 || a.item.t.name.toLowerCase().contains(name.toLowerCase()))) {
                list.add(a);
            }
        }
        if (sorted != 0) {
            final int sign = order == 1 ? 1 : -1;
            Collections.sort(list, new Comparator<Auction>() {
                @Override
                public int compare(Auction a, Auction b) {
                    return sign * (a.price - b.price);
                }
            });
        }
        int from = Math.max(0, (page - 1) * 30), to = Math.min(list.size(), from + 30);
        Msg m = new Msg(30029).i(list.size()).i(page).i(Math.max(0, to - from));
        for (int i = from; i < to; i++) {
            Auction a = list.get(i);
            Item it = a.item;
            m.id(it.serial).g(it.t.name).i(a.price).i(it.count).i((int) ((a.end - System.currentTimeMillis()) / 3600000L)).i(a.id).i(it.t.id);
            if (it.t.id >>> 24 <= 11) {
                m.i(timeLeft(it)).i(it.level);
                holesAndAttributes(m, it);
            } else {
                m.i(timeLeft(it)).i(it.count);
            }
        }
        link.reply(m);
    }

    /** mode 1 buys (0 ok, 1 own goods, 2 no money, 4 gone), mode 0 withdraws one's own listing. */
    private static void auctionBuy(Link link, StandInState st, Player me, int auctionId, long serial, int mode) {
        Auction a = st.auctions.get(auctionId);
        int code;
        if (a == null || a.item.serial != serial) {
            code = 4;
        } else if (mode == 0) {
            code = a.owner == me.id ? 0 : 1;
        } else {
            code = a.owner == me.id ? 1 : !StandInState.pay(me, StandInState.GOLD, a.price) ? 2 : 0;
            if (code == 0) {
                Player seller = st.players.get(a.owner);
                if (seller != null) {
                    credit(link, seller, a.price);
                }
            }
        }
        if (code == 0) {
            st.auctions.remove(a.id);
            me.bag.add(a.item);
            items(link, me); // before the result, whose handler reloads the auction's list of the bag
        }
        link.reply(new Msg(30031).b(code));
    }

    /** Gold paid to another player (an auction's seller, a cash on delivery's sender), who sees it where he is online. */
    private static void credit(Link link, Player p, int gold) {
        p.gold += gold;
        link.to(p, attrs(p));
    }

    private static void auctionSell(Link link, StandInState st, Player me, long serial, int price, int count) {
        Item it = StandInState.find(me.bag, serial);
        if (it == null || it.bound || price <= 0 || count < 1 || count > it.count) {
            link.reply(new Msg(30033).b(it == null ? 1 : it.bound ? 2 : 3));
            return;
        }
        st.newAuction(me, st.take(me, it, count), price);
        link.reply(new Msg(30033).b(0));
    }

    // mail

    static boolean unread(Player p) {
        for (Mail m : p.mails) {
            if (!m.read) {
                return true;
            }
        }
        return false;
    }

    private static Mail mail(Player me, long id) {
        for (Mail m : me.mails) {
            if (m.id == id) {
                return m;
            }
        }
        return null;
    }

    private static void mails(Link link, Player me, int page, int size) {
        int per = Math.max(1, size);
        List<Mail> list = new ArrayList<Mail>(me.mails);
        Collections.reverse(list);
        int from = Math.max(0, (page - 1) * per), to = Math.min(list.size(), from + per);
        Msg m = new Msg(30035).i(page).i(list.size()).b(Math.max(0, to - from));
        Calendar c = Calendar.getInstance();
        for (int i = from; i < to; i++) {
            Mail mail = list.get(i);
            c.setTimeInMillis(mail.time);
            m.id(mail.id).b(c.get(Calendar.YEAR) - 2000).b(c.get(Calendar.MONTH) + 1).b(c.get(Calendar.DAY_OF_MONTH))
                    .b(c.get(Calendar.HOUR_OF_DAY)).b(c.get(Calendar.MINUTE)).b(mail.senderId == 0 ? 1 : 0).i(mail.senderId)
                    .sb(mail.sender).b(mail.codGold > 0 ? 1 : 0).i(mail.codGold).s(mail.text).b(mail.items.size());
            for (Item it : mail.items) {
                m.b(it.t.equipment() ? 0 : 1).i(it.t.id).id(it.serial).i(it.count);
                if (it.t.equipment()) {
                    m.i(timeLeft(it)).i(it.level);
                    holesAndAttributes(m, it);
                } else {
                    m.i(timeLeft(it)).i(it.level);
                }
            }
        }
        link.reply(m);
    }

    static final int POSTAGE = 30;

    /** Takes the attachments (paying a cash-on-delivery mail): 0 ok, 1 too little gold, 2 bag full, 3 fail. */
    private static void takeMail(Link link, StandInState st, Player me, long id) {
        Mail mail = mail(me, id);
        int code = mail == null ? 3 : me.bag.size() + mail.items.size() > me.bagCapacity() ? 2
                : !StandInState.pay(me, StandInState.GOLD, mail.codGold) ? 1 : 0;
        if (code == 0) {
            Player sender = st.players.get(mail.senderId);
            if (sender != null && mail.codGold > 0) {
                credit(link, sender, mail.codGold);
            }
            me.bag.addAll(mail.items);
            mail.items.clear();
            mail.codGold = 0;
            mail.read = true;
        }
        link.reply(new Msg(30039).id(id).b(code));
        if (code == 0) {
            items(link, me);
        }
    }

    /** Postage is 30 gold a mail (the compose screen shows it); 0 sent, 1 no such player, 2 too little gold, 3 an attachment is missing. */
    private static void sendMail(Link link, StandInState st, Player me, In in) {
        Player to = st.playerByName(in.s());
        String text = in.s();
        int cod = in.b(), codGold = in.i(), n = in.b();
        long[] ids = new long[Math.max(0, n)];
        int[] counts = new int[ids.length];
        for (int i = 0; i < ids.length; i++) {
            ids[i] = in.id();
            counts[i] = in.i();
        }
        int code = to == null ? 1 : me.gold < POSTAGE ? 2 : 0;
        for (int i = 0; code == 0 && i < ids.length; i++) {
            Item it = StandInState.find(me.bag, ids[i]);
            counts[i] = it != null && it.t.equipment() ? it.count : counts[i]; // a piece of equipment goes whole
            code = it == null || it.bound || counts[i] < 1 || counts[i] > it.count ? 3 : 0;
        }
        if (code == 0) {
            StandInState.pay(me, StandInState.GOLD, POSTAGE);
            Mail mail = new Mail(st.newSerial(), me.id, me.name, text);
            mail.codGold = cod == 1 ? codGold : 0;
            for (int i = 0; i < ids.length; i++) {
                mail.items.add(st.take(me, StandInState.find(me.bag, ids[i]), counts[i]));
            }
            to.mails.add(mail);
            me.mailsSent++;
            link.to(to, new Msg(30045).b(1));
        }
        link.reply(new Msg(30041).b(code));
        if (code == 0) {
            items(link, me);
        }
    }

    // payment: nothing is ever credited

    /** The merchant's key pair, made when the stand-in starts: an order signed with it reaches the pay service. */
    static final KeyPair MERCHANT = merchantKeys();

    private static KeyPair merchantKeys() {
        try {
            KeyPairGenerator keys = KeyPairGenerator.getInstance("RSA");
            keys.initialize(1024);
            return keys.generateKeyPair();
        } catch (GeneralSecurityException e) {
            throw new IllegalStateException(e);
        }
    }

    /** 50029: the merchant id, its private key (PKCS#8) and public key (X.509) in Base64, and the url for the pay service's notice. */
    private static Msg merchant(Link link) {
        Base64.Encoder base64 = Base64.getEncoder();
        return new Msg(50029).g("2088000000000001").g(base64.encodeToString(MERCHANT.getPrivate().getEncoded()))
                .g(base64.encodeToString(MERCHANT.getPublic().getEncoded())).g("http://127.0.0.1:" + link.server.getPort() + "/notify");
    }

    /**
     * A map download's reward: at its start (0) the good that the client's roll stops at (50025, DownloadScene.readSelection),
     * given when the download is complete (-1).
     */
    private static void downloadReward(Link link, StandInState st, Player me, int map, int state) {
        if (state == 0) {
            me.downloadRewards.put(map, StandInHall.anyGood(st).id);
            link.reply(new Msg(50025).i(0).i(me.downloadRewards.get(map)));
        } else if (state == -1 && me.downloadRewards.containsKey(map)) {
            st.give(me, st.templates.get(me.downloadRewards.remove(map)), 1);
            items(link, me);
        }
    }

    /** 50027: the card is refused, as a system line (channel 1 of the chat's reply): no card can be checked here. */
    private static Msg cardRefused(String amount, String serial) {
        return new Msg(50027).b(1).i(0).sb("系统").s("充值卡" + serial + "（面额" + amount + "）充值失败：这里无法验证充值卡。");
    }
}
