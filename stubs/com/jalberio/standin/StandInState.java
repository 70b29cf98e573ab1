/*
 * STAND-IN for the game's server (not rebuilt): the small world the stand-in keeps in memory.
 * Accounts and their roles, bags and equipment, the item templates and shop goods, rooms, mails,
 * friends, guilds, mentors, auctions and the other players the lists show.
 */
package com.jalberio.standin;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

final class StandInState {
    static final int GOLD = 1, DIAMOND = 2, MEDAL = 3;
    static final int EQUIP_SLOTS = 16;
    static final int MASTER_LEVEL = 20;
    static final int HORN = 218104320, RENAME_CARD = 218104323, BAG_CARD = 218104324, BORER = 218104326, LUCKY_POT = 218104328,
            GIFT_BAG = 218104330;

    /** An item template; price[currency] = 0 means not sold for that currency. */
    static final class Template {
        final int id;
        final String name;
        final int[] price = new int[4];
        final int power;

        Template(int id, String name, int power, int gold, int diamond, int medal) {
            this.id = id;
            this.name = name;
            this.power = power;
            price[GOLD] = gold;
            price[DIAMOND] = diamond;
            price[MEDAL] = medal;
        }

        int category() {
            return id >>> 24;
        }

        boolean equipment() {
            return category() >= 1 && category() <= 11;
        }
    }

    static final class Item {
        final long serial;
        final Template t;
        int count = 1, level, days; // days: 0 permanent, > 0 days left, < 0 run out
        boolean bound;
        final int[] holes = new int[3]; // -1 closed, 0 open, else the inlaid gem template
        final int[] gemPower = new int[3];

        Item(long serial, Template t, int count) {
            this.serial = serial;
            this.t = t;
            this.count = count;
            holes[0] = holes[1] = holes[2] = -1;
        }
    }

    static final class Mail {
        final long id;
        final int senderId;
        final String sender, text;
        long time = System.currentTimeMillis();
        int codGold;
        boolean read;
        final List<Item> items = new ArrayList<Item>();

        Mail(long id, int senderId, String sender, String text) {
            this.id = id;
            this.senderId = senderId;
            this.sender = sender;
            this.text = text;
        }
    }

    static final class Player {
        final int id;
        final String account;
        String name;
        byte gender;
        boolean npc;
        int level = 1, exp, gold, diamond, medal, guide, bagRows = 3, wins, battles, vip;
        int guildId, contribution, masterId, graduated, skillSlots = 2;
        /** Card draw requests still to come before the draw is answered (a result of several players asks twice). */
        int drawsToAsk;
        /** The good that each map download under way gives when it is complete, by map. */
        final Map<Integer, Integer> downloadRewards = new LinkedHashMap<Integer, Integer>();
        long treasureAt = System.currentTimeMillis() + 10 * 60 * 1000L;
        final List<Item> bag = new ArrayList<Item>();
        final Item[] equip = new Item[EQUIP_SLOTS];
        final Set<Integer> friends = new LinkedHashSet<Integer>(), black = new LinkedHashSet<Integer>();
        final Set<Integer> disciples = new LinkedHashSet<Integer>(), applies = new LinkedHashSet<Integer>();
        final List<Mail> mails = new ArrayList<Mail>();
        final Map<Integer, int[]> skillLayout = new LinkedHashMap<Integer, int[]>();
        final Set<Integer> claimed = new LinkedHashSet<Integer>();
        int purchases, mailsSent, day;
        Room room;

        Player(int id, String account, String name) {
            this.id = id;
            this.account = account;
            this.name = name;
        }

        int attack() {
            int a = 100 + level * 10;
            for (Item it : equip) {
                if (it != null) {
                    a += it.t.power * (10 + it.level) / 10;
                }
            }
            return a;
        }

        int defense() {
            return 80 + level * 8 + equipCount() * 20;
        }

        int life() {
            return 1000 + level * 50 + equipCount() * 40;
        }

        int fightPower() {
            return attack() + defense() + life() / 10;
        }

        int equipCount() {
            int n = 0;
            for (Item it : equip) {
                n += it == null ? 0 : 1;
            }
            return n;
        }

        int expMax() {
            return level * level * 100;
        }

        int bagCapacity() {
            return bagRows * 5; // rows of 5, as the client's bag grid: 15 slots at start, 100 at most
        }

        void addExp(int e) {
            exp += e;
            while (exp >= expMax()) {
                exp -= expMax();
                level++;
            }
        }
    }

    static final class Guild {
        final int id;
        String name;
        int level = 1, funds, chairman;
        final Map<Integer, Integer> members = new LinkedHashMap<Integer, Integer>(); // id -> position (0 novice, 1 officer, 2 admin, 3 chairman)
        final Set<Integer> applies = new LinkedHashSet<Integer>();

        Guild(int id, String name, int chairman) {
            this.id = id;
            this.name = name;
            this.chairman = chairman;
            members.put(chairman, 3);
        }

        int maxMembers() {
            return 10 + level * 10;
        }

        int upgradeCost() {
            return level * 5000;
        }
    }

    static final class Auction {
        final int id, owner, price;
        final Item item;
        final long end;

        Auction(int id, int owner, Item item, int price) {
            this.id = id;
            this.owner = owner;
            this.item = item;
            this.price = price;
            this.end = System.currentTimeMillis() + 24 * 3600 * 1000L;
        }
    }

    static final class Room {
        final int id;
        int type, mode, difficulty, mapId, hostId, stage;
        String name = "", password = "";
        boolean matching; // an arena or guild room looking for another to fight
        final int[] seats = new int[4]; // player ids, 0 = empty
        final int[] closed = new int[4];
        final Set<Integer> ready = new LinkedHashSet<Integer>();
        StandInHall.Battle battle;

        Room(int id) {
            this.id = id;
        }

        int count() {
            int n = 0;
            for (int s : seats) {
                n += s != 0 ? 1 : 0;
            }
            return n;
        }

        int seatOf(int playerId) {
            for (int i = 0; i < seats.length; i++) {
                if (seats[i] == playerId) {
                    return i;
                }
            }
            return -1;
        }

        int freeSeat() {
            for (int i = 0; i < seats.length; i++) {
                if (seats[i] == 0 && closed[i] == 0) {
                    return i;
                }
            }
            return -1;
        }
    }

    final Map<Integer, Template> templates = new LinkedHashMap<Integer, Template>();
    final Map<Integer, Player> players = new LinkedHashMap<Integer, Player>();
    final Map<Integer, Guild> guilds = new LinkedHashMap<Integer, Guild>();
    final Map<Integer, Room> rooms = new LinkedHashMap<Integer, Room>();
    final Map<Integer, Auction> auctions = new LinkedHashMap<Integer, Auction>();
    /** The copies (dungeons) rooms can be made for: map id -> name. */
    final Map<Integer, String> copies = new LinkedHashMap<Integer, String>();
    /** The maps of arena, free and guild rooms: map id -> name. */
    final Map<Integer, String> maps = new LinkedHashMap<Integer, String>();
    private int nextPlayerId = 10001, nextGuildId = 1, nextRoomId = 1, nextAuctionId = 1;
    private long nextSerial = 1;

    StandInState() {
        // the item templates the stand-in sells and hands out: id = category << 24 | quality << 8 | n, the category as
        // the client's tables name it (EquipmentManager.typeNames: 1 weapon, 2 hat, 3 glasses, 5 clothes, 8 wings, 11 ring,
        // 12 crystal, 13 prop, 15 jewel)
        add(new Template(0x01000101, "铁炮", 60, 3000, 30, 0));
        add(new Template(0x01000202, "火焰炮", 110, 0, 90, 40));
        add(new Template(0x02000101, "皮帽", 20, 1200, 0, 0));
        add(new Template(0x05000101, "布衣", 25, 1500, 15, 0));
        add(new Template(0x03000101, "眼镜", 10, 800, 0, 10));
        add(new Template(0x08000101, "普通翅膀", 30, 0, 50, 0));
        add(new Template(0x0B000101, "铜戒指", 15, 2000, 0, 0));
        add(new Template(0x0c000000, "一级强化石", 0, 300, 0, 0));
        add(new Template(0x0c000001, "二级强化石", 0, 800, 0, 0));
        add(new Template(0x0c000102, "三级强化石", 0, 0, 10, 0));
        add(new Template(0x0c000103, "四级强化石", 0, 0, 25, 0));
        add(new Template(0x0c000204, "五级强化石", 0, 0, 60, 0));
        add(new Template(BORER, "开孔钻", 0, 500, 5, 0));
        add(new Template(0x0F000101, "攻击宝石", 12, 900, 0, 0));
        add(new Template(0x0D010005, "幸运石", 0, 1000, 0, 0));
        add(new Template(218169881, "重试券", 0, 0, 10, 0));
        add(new Template(218169882, "中级重试券", 0, 0, 20, 0));
        add(new Template(218169883, "高级重试券", 0, 0, 30, 0));
        add(new Template(RENAME_CARD, "改名卡", 0, 0, 20, 0));
        add(new Template(BAG_CARD, "背包扩充卡", 0, 0, 20, 0));
        add(new Template(LUCKY_POT, "聚宝盆", 0, 0, 30, 0));
        add(new Template(GIFT_BAG, "礼包", 0, 0, 10, 0));
        add(new Template(HORN, "喇叭", 0, 500, 5, 0));
        copies.put(1, "森林副本");
        copies.put(2, "洞穴副本");
        copies.put(3, "城堡副本");
        maps.put(1, "森林");
        maps.put(2, "洞穴");
        maps.put(3, "城堡");
        // the other players of the world (the lists, guild, mentor and rooms show them)
        String[] names = {"Lina", "Bruno", "Chen", "Maya", "Tomas", "Yuki"};
        int[] levels = {8, 12, 18, 22, 26, 30};
        for (int i = 0; i < names.length; i++) {
            Player p = newPlayer("npc" + i, names[i], (byte) (i % 2));
            p.npc = true;
            p.level = levels[i];
            p.gold = 2000 * levels[i];
            p.wins = levels[i] / 2;
            p.battles = levels[i];
            p.equip[0] = startWeapon();
            p.bag.add(newItem(templates.get(0x0c000000), 3));
            p.guide = 1; // the world's players are past the tutorial
        }
        Guild g = newGuild("天空游侠", playerByName("Tomas"));
        join(g, playerByName("Maya"));
        join(g, playerByName("Bruno"));
        g.applies.add(playerByName("Lina").id);
        g.applies.add(playerByName("Chen").id);
        Player nico = newPlayer("npc6", "Nico", (byte) 0); // a newcomer: in no room, no guild, no master
        nico.npc = true;
        nico.level = 5;
        nico.guide = 1;
        nico.equip[0] = startWeapon();
        Player yuki = playerByName("Yuki");
        for (String name : new String[] {"Lina", "Chen"}) {
            playerByName(name).masterId = yuki.id;
            yuki.disciples.add(playerByName(name).id);
        }
        yuki.applies.add(playerByName("Bruno").id);
        yuki.applies.add(nico.id);
        for (int i = 0; i < 8; i++) { // Yuki's older mails, read
            Player from = playerByName(names[i % 5]);
            Mail m = new Mail(newSerial(), from.id, from.name, "留言" + (i + 1));
            m.read = true;
            m.time = System.currentTimeMillis() - (10 - i) * 3600000L;
            yuki.mails.add(m);
        }
        // goods the world's players put up for auction
        int[][] goods = {{0x01000202, 1, 100}, {0x01000101, 1, 2500}, {0x02000101, 1, 900}, {0x0B000101, 1, 1500}};
        for (int i = 0; i < 32; i++) {
            int[] gd = i < goods.length ? goods[i] : new int[] {i % 2 == 0 ? 0x0c000000 : 0x0c000001, 1 + i % 5, 50 + (i * 37) % 451};
            newAuction(playerByName(names[i % 5]), newItem(templates.get(gd[0]), gd[1]), gd[2]);
        }
        // rooms waiting in the hall: open arena, arena with a password, a full free room, a copy
        seedRoom(-1, 0, "", "Lina");
        seedRoom(-1, 0, "123", "Bruno");
        Room full = seedRoom(-2, 0, "", "Maya", "Tomas");
        full.closed[2] = full.closed[3] = 1;
        seedRoom(1, 1, "", "Chen");
    }

    Room seedRoom(int type, int difficulty, String password, String... names) {
        Room r = newRoom();
        r.type = type;
        r.mode = type > 0 ? 0 : type == -1 ? 1 : 2; // the hall tab it is made from
        r.difficulty = difficulty;
        r.password = password;
        r.name = type > 0 ? copies.get(type) : type == -1 ? "竞技场" : "自由战";
        r.mapId = type > 0 ? type : 1 + r.id % copies.size();
        for (int i = 0; i < names.length; i++) {
            Player p = playerByName(names[i]);
            r.seats[i] = p.id;
            r.ready.add(p.id);
            p.room = r;
        }
        r.hostId = r.seats[0];
        return r;
    }

    private void add(Template t) {
        templates.put(t.id, t);
    }

    Player newPlayer(String account, String name, byte gender) {
        Player p = new Player(nextPlayerId++, account, name);
        p.gender = gender;
        p.gold = 10000;
        players.put(p.id, p);
        return p;
    }

    Item newItem(Template t, int count) {
        return new Item(nextSerial++, t, count);
    }

    /** The weapon a role starts with: worn, so bound, as the client binds what it puts on (EquipPanel). */
    Item startWeapon() {
        Item it = newItem(templates.get(0x01000101), 1);
        it.bound = true;
        return it;
    }

    Guild newGuild(String name, Player chairman) {
        Guild g = new Guild(nextGuildId++, name, chairman.id);
        guilds.put(g.id, g);
        chairman.guildId = g.id;
        return g;
    }

    void join(Guild g, Player p) {
        g.members.put(p.id, 0);
        g.applies.remove(p.id);
        p.guildId = g.id;
    }

    Room newRoom() {
        Room r = new Room(nextRoomId++);
        rooms.put(r.id, r);
        return r;
    }

    Auction newAuction(Player owner, Item item, int price) {
        Auction a = new Auction(nextAuctionId++, owner.id, item, price);
        auctions.put(a.id, a);
        return a;
    }

    long newSerial() {
        return nextSerial++;
    }

    Player playerByAccount(String account) {
        for (Player p : players.values()) {
            if (p.account.equals(account)) {
                return p;
            }
        }
        return null;
    }

    Player playerByName(String name) {
        for (Player p : players.values()) {
            if (p.name.equals(name)) {
                return p;
            }
        }
        return null;
    }

    /** Puts count of template into p's bag (stacking non-equipment); false if the bag is full. */
    boolean give(Player p, Template t, int count) {
        if (!t.equipment()) {
            for (Item it : p.bag) {
                if (it.t == t && !it.bound) {
                    it.count += count;
                    return true;
                }
            }
            if (p.bag.size() >= p.bagCapacity()) {
                return false;
            }
            p.bag.add(newItem(t, count));
            return true;
        }
        if (p.bag.size() + count > p.bagCapacity()) {
            return false;
        }
        for (int i = 0; i < count; i++) {
            p.bag.add(newItem(t, 1));
        }
        return true;
    }

    static Item find(List<Item> items, long serial) {
        for (Item it : items) {
            if (it.serial == serial) {
                return it;
            }
        }
        return null;
    }

    /** The item in p's bag or equipment with this serial, or null. */
    static Item owned(Player p, long serial) {
        Item it = find(p.bag, serial);
        if (it == null) {
            for (Item e : p.equip) {
                if (e != null && e.serial == serial) {
                    return e;
                }
            }
        }
        return it;
    }

    /** Takes count of the item out of p (bag or equipment); the taken item, or null. */
    Item take(Player p, Item it, int count) {
        if (count < it.count) {
            it.count -= count;
            Item part = newItem(it.t, count);
            return part;
        }
        p.bag.remove(it);
        for (int i = 0; i < p.equip.length; i++) {
            if (p.equip[i] == it) {
                p.equip[i] = null;
            }
        }
        return it;
    }

    /** Pays price in currency; false (nothing paid) if p has too little. */
    static boolean pay(Player p, int currency, int price) {
        int have = currency == GOLD ? p.gold : currency == DIAMOND ? p.diamond : currency == MEDAL ? p.medal : -1;
        if (have < price || price < 0) {
            return false;
        }
        if (currency == GOLD) {
            p.gold -= price;
        } else if (currency == DIAMOND) {
            p.diamond -= price;
        } else {
            p.medal -= price;
        }
        return true;
    }
}
