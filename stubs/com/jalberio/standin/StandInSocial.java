/*
 * STAND-IN for the game's server (not rebuilt): the answers of the social areas. Guilds, chat,
 * friends and black list, mentor, missions, glory rankings, the main menu's notices and treasure.
 */
package com.jalberio.standin;

import com.jalberio.standin.StandInServer.In;
import com.jalberio.standin.StandInServer.Link;
import com.jalberio.standin.StandInServer.Msg;
import com.jalberio.standin.StandInState.Guild;
import com.jalberio.standin.StandInState.Player;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

final class StandInSocial {
    private StandInSocial() {
    }

    static boolean handle(Link link, StandInState st, Player me, int command, In in) {
        Guild g = st.guilds.get(me.guildId);
        switch (command) {
        case 40002: clubList(link, st, in.i(), in.i(), in.s()); break;
        case 40004: apply(link, st, me, in.i()); break;
        case 40006: link.reply(new Msg(40007).b(guildNamed(st, in.s()) != null ? 1 : 0)); break;
        case 40008: create(link, st, me, in.s()); break;
        case 40010: guildInfo(link, st, me, g); break;
        case 40012: members(link, st, g, in.i(), in.s()); break;
        case 40014: { int id = in.i(), pos = in.i(); link.reply(new Msg(40015).b(setPosition(link, st, me, g, id, pos) ? 0 : 1)); break; }
        case 40018: link.reply(new Msg(40019).b(kick(st, me, g, in.i()) ? 0 : 1)); break;
        case 40020: donate(link, me, g, in.i()); break;
        case 40022: applies(link, st, g, in.i()); break;
        case 40024: { Player p = st.players.get(in.i()); boolean ok = admin(me, g) && p != null && g.applies.contains(p.id) && p.guildId == 0 && g.members.size() < g.maxMembers(); if (ok) st.join(g, p); link.reply(new Msg(40025).b(ok ? 0 : 1)); break; }
        case 40026: link.reply(new Msg(40027).b(admin(me, g) && g.applies.remove(in.i()) ? 0 : 1)); break;
        case 40028: upgrade(link, me, g); break;
        case 40030: dissolve(link, st, me, g); break;
        case 40032: leave(link, st, me, g); break;
        case 40034: { Player p = st.players.get(in.i()); int gid = in.i(); Guild to = st.guilds.get(gid); invite(link, st, me, p, to); break; }
        case 40036: joinInvited(link, st, me, st.guilds.get(in.i())); break;
        case 40038: chat(link, st, me, in.b(), in.i(), in.s()); break;
        case 40040: pagedList(link, st, me, in.i(), in.i(), in.i()); break;
        case 40042: list(link, st, 40043, ids(st, me.black), in.i(), in.i(), true); break;
        case 40044: search(link, st, me, in.i(), in.i(), in.s(), in.b()); break;
        case 40046: { Player p = st.players.get(in.i()); boolean ok = p != null && p != me && me.friends.add(p.id); if (ok) me.black.remove(p.id); link.reply(new Msg(40047).b(ok ? 0 : 1)); break; }
        case 40048: { Player p = st.players.get(in.i()); boolean ok = p != null && p != me && me.black.add(p.id); if (ok) me.friends.remove(p.id); link.reply(new Msg(40049).b(ok ? 0 : 1)); break; }
        case 40050: link.reply(new Msg(40051).b(me.black.remove(in.i()) ? 0 : 1)); break;
        case 40052: link.reply(new Msg(40053).b(me.friends.remove(in.i()) ? 0 : 1)); break;
        case 40054: mentorInfo(link, st, me); break;
        case 40056: disciples(link, st, me.disciples, 40057, true); break;
        case 40058: disciples(link, st, me.applies, 40059, false); break;
        case 40060: { Player p = st.players.get(in.i()); if (p != null && me.applies.remove(p.id) && p.masterId == 0) takeDisciple(me, p); break; }
        case 40062: me.applies.remove(in.i()); break;
        case 40064: { Player p = st.players.get(in.i()); if (p != null && me.disciples.remove(p.id)) p.masterId = 0; break; }
        case 40066: applyMaster(st, me, st.players.get(in.i())); break;
        case 40068: leaveMaster(st, me, false); break;
        case 40070: leaveMaster(st, me, true); break;
        case 40072: for (Integer id : new ArrayList<Integer>(me.disciples)) { st.players.get(id).masterId = 0; me.disciples.remove(id); } break;
        case 40074: { Player p = st.players.get(in.i()); if (p != null && p.masterId == 0 && p.level < 15 && me.level >= StandInState.MASTER_LEVEL) takeDisciple(me, p); break; }
        case 50002: missionSlots(link, me); break;
        case 50004: missionList(link, me, in.i()); break;
        case 50006: claim(link, me, in.i()); break;
        case 50008: break; // VIP missions open only for VIP accounts; the stand-in's accounts are not
        case 50010: link.reply(new Msg(50011).b(claimable(me) ? 0 : 1)); break;
        case 50012: titles(link); break;
        case 50014: ranking(link, st, in.i(), in.i()); break;
        case 50016: link.reply(new Msg(50017).i((int) Math.max(0, me.treasureAt - System.currentTimeMillis()))); break;
        case 50018: treasure(link, me); break;
        default: return false;
        }
        return true;
    }

    /** The notices the main menu gets when the world is entered: new mail, mission done. */
    static void notices(Link link, Player me) {
        if (StandInHandlers.unread(me)) {
            link.reply(new Msg(30045).b(1));
        }
        if (claimable(me)) {
            link.reply(new Msg(50011).b(0));
        }
    }

    // guilds

    static Guild guildNamed(StandInState st, String name) {
        for (Guild g : st.guilds.values()) {
            if (g.name.equalsIgnoreCase(name)) {
                return g;
            }
        }
        return null;
    }

    private static boolean chairman(Player me, Guild g) {
        return g != null && g.chairman == me.id;
    }

    /** The chairman (3) and an admin (2) answer the applications. */
    private static boolean admin(Player me, Guild g) {
        return g != null && g.members.containsKey(me.id) && g.members.get(me.id) >= 2;
    }

    private static void clubList(Link link, StandInState st, int page, int sort, String name) {
        List<Guild> list = new ArrayList<Guild>();
        for (Guild g : st.guilds.values()) {
            if (name.length() == 0 || g.name.toLowerCase().contains(name.toLowerCase())) {
                list.add(g);
            }
        }
        if (sort != 0) {
            Collections.sort(list, new Comparator<Guild>() {
                @Override
                public int compare(Guild a, Guild b) {
                    return b.level != a.level ? b.level - a.level : b.members.size() - a.members.size();
                }
            });
        }
        int from = Math.max(0, (page - 1) * 30), to = Math.min(list.size(), from + 30);
        Msg m = new Msg(40003).i(list.size()).i(page).s("");
        if (!list.isEmpty()) {
            m.i(Math.max(0, to - from));
            for (int i = from; i < to; i++) {
                Guild g = list.get(i);
                m.i(g.id).i(g.members.size()).s(g.name).s(st.players.get(g.chairman).name).i(g.level);
            }
        }
        link.reply(m);
    }

    /** 0 applied (the chairman has it in his list), 1 full or unknown, 2 already in a guild. */
    private static void apply(Link link, StandInState st, Player me, int guildId) {
        Guild g = st.guilds.get(guildId);
        int code = me.guildId != 0 ? 2 : g == null || g.members.size() >= g.maxMembers() ? 1 : 0;
        if (code == 0) {
            g.applies.add(me.id);
            Player chair = st.players.get(g.chairman);
            if (chair.npc) {
                st.join(g, me); // a chairman nobody plays takes every applicant
            }
        }
        link.reply(new Msg(40005).b(code));
        if (me.guildId != 0 && code == 0) {
            link.reply(StandInHandlers.attrs(me)); // her guild, as after founding one
        }
    }

    /** What founding a guild costs (the create dialog shows it). */
    static final int GUILD_COST = 50000;

    private static void create(Link link, StandInState st, Player me, String name) {
        boolean ok = me.guildId == 0 && name.length() > 0 && guildNamed(st, name) == null && StandInState.pay(me, StandInState.GOLD, GUILD_COST);
        Guild g = ok ? st.newGuild(name, me) : null;
        link.reply(new Msg(40009).b(ok ? 0 : 1).i(ok ? g.id : 0));
        if (ok) {
            link.reply(StandInHandlers.attrs(me));
        }
    }

    /**
     * The guild's info where club/SociatyLayer reads and shows it: its level (the badge), its wealth (shown as wealth and
     * contribution), the attribute and combining bonuses (the stand-in gives none), the level again (the upgrade
     * dialog's "from level"), the upgrade's cost, the chairman, and the members (its "Members").
     */
    private static void guildInfo(Link link, StandInState st, Player me, Guild g) {
        if (g == null) {
            link.reply(new Msg(40011).i(0));
            return;
        }
        link.reply(new Msg(40011).i(g.id).b(g.members.get(me.id)).s(g.name).i(g.level).i(g.funds).i(0).i(0).i(g.level)
                .i(g.upgradeCost()).s(st.players.get(g.chairman).name).i(g.members.size()));
    }

    private static void members(Link link, StandInState st, Guild g, int page, String name) {
        List<Player> list = new ArrayList<Player>();
        for (Integer id : g == null ? new ArrayList<Integer>() : g.members.keySet()) {
            Player p = st.players.get(id);
            if (name.length() == 0 || p.name.toLowerCase().contains(name.toLowerCase())) {
                list.add(p);
            }
        }
        Msg m = new Msg(40013).i(list.size());
        if (!list.isEmpty()) {
            int from = Math.max(0, (page - 1) * 10), to = Math.min(list.size(), from + 10);
            m.i(page).i(Math.max(0, to - from));
            for (int i = from; i < to; i++) {
                Player p = list.get(i);
                boolean on = link.server.linkOf(p) != null;
                m.i(p.id).b(g.members.get(p.id)).s(p.name).i(p.level).i(p.contribution).b(on ? 1 : 0).i(p.fightPower())
                        .l(on ? 0 : 3600000L); // time offline in ms, 0 = on line
            }
        }
        link.reply(m);
    }

    /** code 0 make officer (1), 1 make novice (0), 2 make admin (2): the chairman sets all three, an admin 0/1 below him. */
    private static boolean setPosition(Link link, StandInState st, Player me, Guild g, int id, int code) {
        int mine = g == null || !g.members.containsKey(me.id) ? 0 : g.members.get(me.id);
        if (mine < 2 || id == me.id || !g.members.containsKey(id) || code < 0 || code > 2
                || mine == 2 && (code == 2 || g.members.get(id) >= 2)) {
            return false;
        }
        g.members.put(id, code == 0 ? 1 : code == 1 ? 0 : 2);
        link.to(st.players.get(id), new Msg(40016).b(3 + code)); // tells the member, if on line (SociatyLayer.onPositionChanged)
        return true;
    }

    private static boolean kick(StandInState st, Player me, Guild g, int id) {
        if (!admin(me, g) || id == me.id || !g.members.containsKey(id) || g.members.get(me.id) <= g.members.get(id)) {
            return false;
        }
        g.members.remove(id);
        st.players.get(id).guildId = 0;
        return true;
    }

    private static void donate(Link link, Player me, Guild g, int amount) {
        boolean ok = g != null && amount > 0 && StandInState.pay(me, StandInState.GOLD, amount);
        if (ok) {
            g.funds += amount;
            me.contribution += amount;
        }
        link.reply(new Msg(40021).b(ok ? 0 : 1));
        if (ok) {
            link.reply(StandInHandlers.attrs(me));
        }
    }

    private static void applies(Link link, StandInState st, Guild g, int page) {
        List<Integer> ids = g == null ? new ArrayList<Integer>() : new ArrayList<Integer>(g.applies);
        int from = Math.max(0, (page - 1) * 10), to = Math.min(ids.size(), from + 10);
        Msg m = new Msg(40023).i(ids.size()).i(page).i(Math.max(0, to - from));
        for (int i = from; i < to; i++) {
            Player p = st.players.get(ids.get(i));
            m.i(p.id).s(p.name).i(p.level).b(link.server.linkOf(p) != null ? 1 : 0);
        }
        link.reply(m);
    }

    private static void upgrade(Link link, Player me, Guild g) {
        boolean ok = chairman(me, g) && g.level < 10 && g.funds >= g.upgradeCost();
        if (ok) {
            g.funds -= g.upgradeCost();
            g.level++;
        }
        link.reply(new Msg(40029).b(ok ? 0 : 1));
    }

    private static void dissolve(Link link, StandInState st, Player me, Guild g) {
        boolean ok = chairman(me, g);
        if (ok) {
            for (Integer id : g.members.keySet()) {
                st.players.get(id).guildId = 0;
            }
            st.guilds.remove(g.id);
        }
        link.reply(new Msg(40031).b(ok ? 0 : 1));
    }

    private static void leave(Link link, StandInState st, Player me, Guild g) {
        boolean ok = g != null && !chairman(me, g);
        if (ok) {
            g.members.remove(me.id);
            me.guildId = 0;
        }
        link.reply(new Msg(40033).b(ok ? 0 : 1));
    }

    /** Invites p into the guild: a player nobody plays joins at once, one who plays is asked (40035) and accepts with 40036. */
    private static void invite(Link link, StandInState st, Player me, Player p, Guild g) {
        if (p == null || g == null || p.guildId != 0 || !g.members.containsKey(me.id) || g.members.size() >= g.maxMembers()) {
            return;
        }
        if (p.npc) {
            st.join(g, p);
        } else {
            link.to(p, new Msg(40035).i(g.id).s(me.name + "邀请你加入公会【" + g.name + "】。"));
        }
    }

    private static void joinInvited(Link link, StandInState st, Player me, Guild g) {
        if (g != null && me.guildId == 0 && g.members.size() < g.maxMembers()) {
            st.join(g, me);
            link.reply(StandInHandlers.attrs(me)); // her guild, as after an application taken at once
        }
    }

    // chat

    /** Channel 1 world, 2 horn, 3 private (to = the target), 4 guild, 6 room: the line goes to every receiver. */
    private static void chat(Link link, StandInState st, Player me, int channel, int to, String text) {
        List<Player> receivers = new ArrayList<Player>();
        if (channel == 2) { // a horn line: it costs one horn and goes to everyone as a world line
            StandInState.Item horn = null;
            for (StandInState.Item it : me.bag) {
                horn = it.t.id == StandInState.HORN ? it : horn;
            }
            if (horn == null) {
                return;
            }
            st.take(me, horn, 1);
            channel = 1;
        }
        if (channel == 3) {
            Player p = st.players.get(to);
            if (p != null && !p.black.contains(me.id)) {
                receivers.add(p);
            }
            if (p != me) {
                receivers.add(me);
            }
        } else {
            for (Player p : st.players.values()) {
                boolean in = channel == 4 ? me.guildId != 0 && p.guildId == me.guildId
                        : channel == 6 ? me.room != null && p.room == me.room : true;
                if (in && !p.black.contains(me.id)) {
                    receivers.add(p);
                }
            }
        }
        for (Player p : receivers) {
            link.to(p, new Msg(40039).b(channel).i(me.id).sb(me.name).s(text));
        }
    }

    // friends

    static List<Player> ids(StandInState st, Collection<Integer> ids) {
        List<Player> list = new ArrayList<Player>();
        for (Integer id : ids) {
            if (st.players.get(id) != null) {
                list.add(st.players.get(id));
            }
        }
        return list;
    }

    /** type 0 friends, 1 friends (room invite), 2 players on line, 3 guild members, 5 graduated disciples. */
    private static void pagedList(Link link, StandInState st, Player me, int page, int size, int type) {
        List<Player> list = new ArrayList<Player>();
        if (type == 0 || type == 1) {
            list = ids(st, me.friends);
        } else if (type == 2) {
            for (Player p : st.players.values()) {
                if (p != me && (p.npc || link.server.linkOf(p) != null)) {
                    list.add(p);
                }
            }
        } else if (type == 3) {
            Guild g = st.guilds.get(me.guildId);
            if (g != null) {
                list = ids(st, g.members.keySet());
                list.remove(me);
            }
        } else if (type == 5) {
            for (Player p : st.players.values()) {
                if (p.graduated == me.id) {
                    list.add(p);
                }
            }
        }
        list(link, st, 40041, list, page, size, type != 3);
    }

    private static void list(Link link, StandInState st, int command, List<Player> list, int page, int size, boolean withPower) {
        int per = Math.max(1, size);
        int from = Math.max(0, (page - 1) * per), to = Math.min(list.size(), from + per);
        Msg m = new Msg(command).i(list.size()).i(page).i(Math.max(0, to - from));
        for (int i = from; i < to; i++) {
            Player p = list.get(i);
            Guild g = st.guilds.get(p.guildId);
            m.i(p.id).s(p.name).i(p.level);
            if (withPower) {
                m.i(p.fightPower());
            }
            m.b(p.level >= StandInState.MASTER_LEVEL ? 3 : p.level >= 15 ? 2 : 1).b(p.gender) // the gender column (0 female, 1 male)
                    .s(g == null ? "" : g.name);
        }
        link.reply(m);
    }

    /** kind 0 players by name (friends search), 1 masters (level 20 and up) who could take one. */
    private static void search(Link link, StandInState st, Player me, int page, int size, String name, int kind) {
        List<Player> list = new ArrayList<Player>();
        for (Player p : st.players.values()) {
            boolean named = name.length() == 0 || p.name.toLowerCase().contains(name.toLowerCase());
            if (p != me && named && (kind != 1 || p.level >= StandInState.MASTER_LEVEL)) {
                list.add(p);
            }
        }
        list(link, st, 40045, list, page, size, true);
    }

    // mentor

    /** Type 1 (master view): left = number of disciples. Type 2 (apprentice view): 5th int = master id. */
    private static void mentorInfo(Link link, StandInState st, Player me) {
        if (me.level >= StandInState.MASTER_LEVEL) {
            int graduated = 0;
            for (Player p : st.players.values()) {
                graduated += p.graduated == me.id ? 1 : 0;
            }
            Player master = st.players.get(me.masterId);
            link.reply(new Msg(40055).b(1).i(me.disciples.size()).i(graduated).s(master == null ? "" : master.name)
                    .i(graduated * 2).i(me.applies.size()));
        } else {
            link.reply(new Msg(40055).b(2).i(me.battles).i(me.wins).i(me.bag.size()).i(me.level / 5).i(me.masterId));
        }
    }

    private static void disciples(Link link, StandInState st, Collection<Integer> ids, int command, boolean full) {
        List<Player> list = ids(st, ids);
        Msg m = new Msg(command).i(list.size());
        for (Player p : list) {
            m.i(p.id).sb(p.name).b(p.level);
            if (full) {
                m.i(link.server.linkOf(p) != null || p.npc ? 1 : 0).i(p.wins).i(p.exp).i(p.guildId).i(p.battles);
            }
        }
        link.reply(m);
    }

    private static void takeDisciple(Player master, Player p) {
        master.disciples.add(p.id);
        p.masterId = master.id;
    }

    /** An apprentice under 15 asks a master; a master nobody plays answers at once. */
    private static void applyMaster(StandInState st, Player me, Player master) {
        if (master == null || me.masterId != 0 || me.level >= 15 || master.level < StandInState.MASTER_LEVEL) {
            return;
        }
        if (master.npc) {
            takeDisciple(master, me);
        } else {
            master.applies.add(me.id);
        }
    }

    /** Leaves one's master; graduating (level 15 and up) keeps the master's record of it. */
    private static void leaveMaster(StandInState st, Player me, boolean graduate) {
        Player master = st.players.get(me.masterId);
        if (master == null || (graduate && me.level < 15)) {
            return;
        }
        master.disciples.remove(me.id);
        if (graduate) {
            me.graduated = master.id;
        }
        me.masterId = 0;
    }

    // missions: each is a condition on what the player did, with its reward

    static final String[] MISSIONS = {"赢得一场战斗", "在商店购买一件物品", "发送一封邮件", "加入一个公会", "添加一个好友", "达到5级"};
    static final int[] MISSION_GOLD = {500, 200, 100, 300, 100, 1000};

    private static int progress(Player p, int mission) {
        switch (mission) {
        case 0: return Math.min(p.wins, 1);
        case 1: return Math.min(p.purchases, 1);
        case 2: return Math.min(p.mailsSent, 1);
        case 3: return p.guildId != 0 ? 1 : 0;
        case 4: return Math.min(p.friends.size(), 1);
        default: return Math.min(p.level, 5);
        }
    }

    private static int target(int mission) {
        return mission == 5 ? 5 : 1;
    }

    /** 0 done (reward waiting), 1 new, 2 running, 3 rewarded. */
    private static int missionState(Player p, int mission) {
        return p.claimed.contains(mission) ? 3 : progress(p, mission) >= target(mission) ? 0 : progress(p, mission) == 0 ? 1 : 2;
    }

    static boolean claimable(Player p) {
        for (int i = 0; i < MISSIONS.length; i++) {
            if (missionState(p, i) == 0) {
                return true;
            }
        }
        return false;
    }

    /** Tab 1 the main missions (0-2), tab 2 the social ones (3-5). */
    private static void missionSlots(Link link, Player me) {
        Msg m = new Msg(50003).i(2);
        for (int tab = 1; tab <= 2; tab++) {
            boolean allDone = true;
            for (int i = (tab - 1) * 3; i < tab * 3; i++) {
                allDone &= missionState(me, i) == 3;
            }
            m.i(tab).s(tab == 1 ? "主线" : "社交").i(allDone ? 0 : 1);
        }
        link.reply(m);
    }

    private static void missionList(Link link, Player me, int tab) {
        List<Integer> list = new ArrayList<Integer>();
        for (int i = tab * 3; tab >= 0 && tab <= 1 && i < (tab + 1) * 3; i++) { // by slot index: 0 main, 1 social
            if (missionState(me, i) != 3) {
                list.add(i);
            }
        }
        Msg m = new Msg(50005).b(list.isEmpty() ? 0 : 1).i(tab);
        if (!list.isEmpty()) {
            m.i(list.size());
            for (int i : list) {
                m.i(i + 1).b(missionState(me, i)).s(MISSIONS[i]).s(MISSIONS[i] + "（" + progress(me, i) + "/" + target(i) + "）")
                        .i(MISSION_GOLD[i] / 2).i(MISSION_GOLD[i]).i(0).b(0); // the reward as the client reads it: experience, gold, medals
            }
        }
        link.reply(m);
    }

    private static void claim(Link link, Player me, int missionId) {
        int i = missionId - 1;
        if (i >= 0 && i < MISSIONS.length && missionState(me, i) == 0) {
            me.claimed.add(i);
            me.gold += MISSION_GOLD[i];
            me.addExp(MISSION_GOLD[i] / 2);
            link.reply(StandInHandlers.attrs(me));
        }
    }

    // glory: rankings of all players by one measure

    /** In the order the rankings read them (glory/GloryLayer): the fight power tab asks the fourth, level the first, wealth the third. */
    static final String[] TITLES = {"等级", "胜场", "财富", "战斗力"};

    private static void titles(Link link) {
        Msg m = new Msg(50013).b(TITLES.length);
        for (int i = 0; i < TITLES.length; i++) {
            m.i(i + 1).sb(TITLES[i]);
        }
        link.reply(m);
    }

    static int measure(Player p, int title) {
        switch (title) {
        case 1: return p.level;
        case 2: return p.wins;
        case 3: return p.gold;
        default: return p.fightPower();
        }
    }

    private static void ranking(Link link, StandInState st, final int title, int page) {
        List<Player> list = new ArrayList<Player>(st.players.values());
        Collections.sort(list, new Comparator<Player>() {
            @Override
            public int compare(Player a, Player b) {
                return measure(b, title) - measure(a, title);
            }
        });
        int from = Math.max(0, (page - 1) * 30), to = Math.min(list.size(), from + 30);
        Msg m = new Msg(50015).i((int) (System.currentTimeMillis() / 1000)).sb(TITLES[Math.max(1, Math.min(title, 4)) - 1])
                .i(list.size()).i(page).b(Math.max(0, to - from));
        for (int i = from; i < to; i++) {
            m.i(list.get(i).id).sb(list.get(i).name).i(measure(list.get(i), title));
        }
        link.reply(m);
    }

    /** The chest opens every ten minutes and gives gold by level. */
    private static void treasure(Link link, Player me) {
        boolean ready = System.currentTimeMillis() >= me.treasureAt;
        if (ready) {
            me.gold += 100 * me.level;
            me.treasureAt = System.currentTimeMillis() + 10 * 60 * 1000L;
        }
        link.reply(new Msg(50019).b(ready ? 0 : 1));
        if (ready) {
            link.reply(StandInHandlers.attrs(me));
        }
    }
}
