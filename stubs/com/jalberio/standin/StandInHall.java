/*
 * STAND-IN for the game's server (not rebuilt): rooms of the hall and the battles they start. The
 * stand-in drives a battle turn by turn: bullet paths and damage come from each shot's angle and
 * power (the client's own flight formula), monsters and players nobody plays shoot back, and the
 * battle ends with a result and a card draw.
 */
package com.jalberio.standin;

import com.jalberio.standin.StandInServer.In;
import com.jalberio.standin.StandInServer.Link;
import com.jalberio.standin.StandInServer.Msg;
import com.jalberio.standin.StandInState.Player;
import com.jalberio.standin.StandInState.Room;
import com.jalberio.standin.StandInState.Template;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

final class StandInHall {
    static final int GROUND = 232, MAP_WIDTH = 512, MONSTER_KIND = 1, GUILD = -3; // map units of the packs' maps

    private StandInHall() {
    }

    /** One fighter: a player (id = player id) or a monster. */
    static final class Unit {
        int id, kind, x, y = GROUND, hp, maxHp, facing, team, attack, dealt; // dealt: damage done to the other side
        boolean fly; // skill 27 used: the next shot (80038) carries the unit to where it lands
        Player player;

        boolean alive() {
            return hp > 0;
        }
    }

    static final class Battle {
        final Room room;
        final List<Unit> units = new ArrayList<Unit>();
        final Set<Integer> craters = new HashSet<Integer>();
        int turn, round = 1, windDir = 1, windPower, lastWindDir = 1, lastWindPower, result = -1;
        double boost = 1;

        Battle(Room room) {
            this.room = room;
        }

        Unit unit(int id) {
            for (Unit u : units) {
                if (u.id == id) {
                    return u;
                }
            }
            return null;
        }

        boolean teamAlive(int team) {
            for (Unit u : units) {
                if (u.team == team && u.alive()) {
                    return true;
                }
            }
            return false;
        }
    }

    static boolean handle(Link link, StandInState st, Player me, int command, In in) {
        Room room = me.room;
        Battle b = room == null ? null : room.battle;
        switch (command) {
        case 80068: roomTypes(link, st); break;
        case 80002: roomList(link, st, in.i(), in.i(), in.i(), in.i()); break;
        case 80004: { Room r = st.rooms.get(in.i()); String pwd = in.s(); link.reply(new Msg(80005).b(check(me, r, pwd))); break; }
        case 80016: { Room r = st.rooms.get(in.i()); if (check(me, r, r == null ? "" : r.password) == 0) { sit(st, me, r); broadcastRoom(link, st, r); } else link.reply(new Msg(80009).b(r == null ? 2 : 1)); break; }
        case 80010: create(link, st, me, in, 80011); break;
        case 80064: quickJoin(link, st, me, in); break;
        case 80008: if (room != null) roomData(link, st, room); else link.reply(new Msg(80009).b(2)); break;
        case 80006: { int seat = in.b(), state = in.b(); seat(link, st, me, room, seat, state); break; }
        case 80012: makeHost(link, st, me, room, st.players.get(in.i())); break;
        case 80014: kick(link, st, me, room, in.i()); break;
        case 80020: ready(link, st, me, room); break;
        case 80024: link.reply(new Msg(80025).b(room != null && b == null ? 0 : 1)); if (room != null && b == null) { leave(st, me); broadcastRoom(link, st, room); } break;
        case 80028: { Player p = st.players.get(in.i()); invite(link, st, me, room, p, in.i()); break; }
        case 80018: start(link, st, me, room); break;
        case 80066: if (b != null && b.result == -2) startStage(link, st, room); break;
        case 80062: if (room != null) room.matching = false; break; // the countdown ran out: matching given up
        case 80022: if (b != null) move(link, st, me, b, in); break;
        case 80026: if (b != null) { in.b(); int side = in.i(); int power = in.b() & 255, angle = in.b() & 255; if (side == me.id) shoot(link, st, b, b.unit(side), power, angle); } break;
        case 80038: if (b != null) { int power = in.b() & 255, angle = in.b() & 255; Unit u = b.unit(me.id); if (u != null && u.fly) fly(link, st, b, u, power, angle); else shoot(link, st, b, u, power, angle); } break;
        case 80036: if (b != null) skill(link, st, me, b, in.i()); break;
        case 80034: if (b != null) toAll(link, st, room, new Msg(80054).i(me.id).b(in.i())); break;
        case 80040: me.day = in.i(); break;
        case 80042: if (b != null) exitBattle(link, st, me, b); break;
        case 80030: cards(link, st, me, in.b(), in.b() == 1); in.b(); break;
        case 80032: if (room != null && room.stage > 0) { link.reply(results(st, me, room)); link.reply(StandInHandlers.attrs(me)); } break;
        default: return false;
        }
        return true;
    }

    // rooms

    private static void roomTypes(Link link, StandInState st) {
        Msg m = new Msg(80069).b(st.copies.size());
        for (Integer id : st.copies.keySet()) {
            m.i(id).gb(st.copies.get(id));
        }
        m.b(st.maps.size());
        for (Integer id : st.maps.keySet()) {
            m.i(id).gb(st.maps.get(id));
        }
        link.reply(m.b(1).i(GUILD).gb("公会战场"));
    }

    /** A page of rooms of one type: dir 1 the rooms after the anchor room, 0 those before it. */
    private static void roomList(Link link, StandInState st, int type, int dir, int anchor, int count) {
        List<Room> list = new ArrayList<Room>();
        for (Room r : st.rooms.values()) {
            if ((r.type == type || type == 0 && r.type > 0) && (anchor <= 0 || (dir == 1 ? r.id > anchor : r.id < anchor))) {
                list.add(r);
            }
        }
        if (dir == 0 && anchor > 0 && list.isEmpty()) { // nothing before the first room shown: the first page again
            roomList(link, st, type, 1, 0, count);
            return;
        }
        if (dir == 0 && anchor > 0 && list.size() > count) {
            list = list.subList(list.size() - count, list.size());
        } else if (list.size() > count) {
            list = list.subList(0, Math.max(0, count));
        }
        Msg m = new Msg(80003).i(list.size());
        for (Room r : list) { // the mode where RoomSlotView reads it, the room's colour (0xFF0000 a VIP room) and its seats ("count/seats")
            m.i(r.id).i(r.mode).b(r.difficulty).b(catalogue(r)).b(r.mode).b(r.battle != null ? 1 : 0).b(r.count())
                    .b(r.password.length() > 0 ? 1 : 0).i(0).i(r.seats.length);
        }
        link.reply(m);
    }

    /** 0 may enter, 1 playing, 2 no weapon, 3 full, 4 no such room, 5 wrong password. */
    private static int check(Player me, Room r, String password) {
        return r == null ? 4 : me.equip[0] == null ? 2 : r.battle != null ? 1 : r.seatOf(me.id) >= 0 ? 0
                : r.freeSeat() < 0 ? 3 : r.password.length() > 0 && !r.password.equals(password) ? 5 : 0;
    }

    private static void sit(StandInState st, Player p, Room r) {
        if (r.seatOf(p.id) >= 0) {
            return;
        }
        if (p.room != null) {
            leave(st, p);
        }
        r.seats[r.freeSeat()] = p.id;
        p.room = r;
        if (p.npc) {
            r.ready.add(p.id);
        }
    }

    static void leave(StandInState st, Player p) {
        Room r = p.room;
        p.room = null;
        if (r == null) {
            return;
        }
        r.seats[r.seatOf(p.id)] = 0;
        r.ready.remove(p.id);
        if (r.hostId == p.id) {
            r.hostId = 0;
            for (int s : r.seats) { // a player who plays if there is one, else one of the world's
                if (s != 0 && (r.hostId == 0 || st.players.get(r.hostId).npc)) {
                    r.hostId = s;
                }
            }
            if (r.hostId != 0) {
                hostTo(r, r.hostId);
            }
        }
        if (r.hostId == 0) { // nobody left: the room closes
            for (int i = 0; i < r.seats.length; i++) {
                if (r.seats[i] != 0) {
                    st.players.get(r.seats[i]).room = null;
                    r.seats[i] = 0;
                }
            }
            st.rooms.remove(r.id);
        }
    }

    /** The list type of the hall's tab (HallMenu.roomType): 0 the copy chosen, 1 arena, 2 free, 3 guild. */
    static int listType(int tab, int choice) {
        return tab == 0 ? choice : tab == 1 ? -1 : tab == 2 ? -2 : GUILD;
    }

    /** What the client files a room under (80009, 80003): the copy, or the map of the other rooms. */
    static int catalogue(Room r) {
        return r.type > 0 ? r.type : r.mapId;
    }

    /**
     * Creates a room from HallMenu.pendingRoom: id = the tab (0 copy, 1 arena, 2 free, 3 guild), level = the
     * chosen copy or map, score = the difficulty, rank = selectedLevel, name = the password.
     */
    private static void create(Link link, StandInState st, Player me, In in, int command) {
        int mode = in.i(), choice = in.i(), difficulty = in.i();
        int type = listType(mode, choice);
        in.i();
        String password = in.s();
        if (me.equip[0] == null) {
            link.reply(new Msg(command).b(2));
            return;
        }
        if (type > 0 && !st.copies.containsKey(type)) {
            link.reply(new Msg(command).b(1));
            return;
        }
        Room r = st.newRoom();
        r.type = type;
        r.mode = mode;
        r.difficulty = Math.max(0, difficulty);
        r.password = password;
        r.name = type > 0 ? st.copies.get(type) : type == -1 ? "竞技场" : type == -2 ? "自由战" : "公会战";
        List<Integer> maps = new ArrayList<Integer>(st.maps.keySet());
        r.mapId = type > 0 || st.maps.containsKey(choice) ? choice : maps.get(StandInHandlers.random.nextInt(maps.size()));
        sit(st, me, r);
        r.hostId = me.id;
        link.reply(new Msg(command).b(0));
    }

    /** Joins the first waiting open room of the type, or makes one. */
    private static void quickJoin(Link link, StandInState st, Player me, In in) {
        int type = listType(in.i(), in.i());
        for (Room r : st.rooms.values()) {
            if (r.type == type && r.battle == null && r.password.length() == 0 && r.freeSeat() >= 0 && me.equip[0] != null) {
                sit(st, me, r);
                link.reply(new Msg(80065).b(0));
                return;
            }
        }
        in.p = 4; // the body again, after the command id
        create(link, st, me, in, 80065);
    }

    static Msg roomMsg(StandInState st, Room r) {
        Msg m = new Msg(80009).b(0).i(r.id).i(r.mapId).i(r.hostId).i(r.password.length() > 0 ? 1 : 0).b(catalogue(r)).b(r.mode)
                .b(r.seats.length);
        for (int i = 0; i < r.seats.length; i++) {
            m.b(i % 2).b(r.closed[i]);
        }
        m.b(r.count());
        for (int i = 0; i < r.seats.length; i++) {
            Player p = st.players.get(r.seats[i]);
            if (p != null) {
                int weapon = p.equip[0] == null ? 0 : p.equip[0].t.id, hat = 0, wings = 0;
                for (StandInState.Item it : p.equip) {
                    hat = it != null && it.t.category() == 2 ? it.t.id : hat;
                    wings = it != null && it.t.category() == 5 ? it.t.id : wings;
                }
                m.i(p.id).sb(p.name).i(p.level).i(hat).i(wings).i(weapon).b(0).b(p.gender).b(i).b(r.ready.contains(p.id) ? 1 : 0);
            }
        }
        return m;
    }

    /** 80009 and, after it, the equipment of every player in the room (20006). */
    private static void roomData(Link link, StandInState st, Room r) {
        link.reply(roomMsg(st, r));
        for (int id : r.seats) {
            if (id != 0) {
                link.reply(StandInHandlers.equipment(20006, st.players.get(id)));
            }
        }
    }

    /** Sends the room to everyone in it who plays. */
    private static void broadcastRoom(Link link, StandInState st, Room r) {
        for (int id : r.seats) {
            Player p = st.players.get(id);
            if (p == null || p.npc) {
                continue;
            }
            if (p == link.player) {
                roomData(link, st, r);
            } else {
                Link other = link.server.linkOf(p);
                if (other != null) {
                    List<Msg> list = new ArrayList<Msg>();
                    list.add(roomMsg(st, r));
                    for (int s : r.seats) {
                        if (s != 0) {
                            list.add(StandInHandlers.equipment(20006, st.players.get(s)));
                        }
                    }
                    other.send(list);
                }
            }
        }
    }

    private static void toOthers(Link link, StandInState st, Player me, Room r, Msg m) {
        for (int id : r.seats) {
            Player p = st.players.get(id);
            if (p != null && p != me && !p.npc) {
                link.server.push(p, m);
            }
        }
    }

    private static void toAll(Link link, StandInState st, Room r, Msg m) {
        for (int id : r.seats) {
            Player p = st.players.get(id);
            if (p != null && !p.npc) {
                link.to(p, m);
            }
        }
    }

    /** The host opens (state 1) or closes (state 0) an empty seat. */
    private static void seat(Link link, StandInState st, Player me, Room r, int seat, int state) {
        boolean ok = r != null && r.hostId == me.id && seat >= 0 && seat < r.seats.length && r.seats[seat] == 0;
        if (ok) {
            r.closed[seat] = state == 0 ? 1 : 0;
        }
        link.reply(new Msg(80007).b(ok ? 0 : 1));
        if (ok) {
            broadcastRoom(link, st, r);
        }
    }

    /** The host hands the room to another player seated in it. */
    private static void makeHost(Link link, StandInState st, Player me, Room r, Player target) {
        if (r != null && target != null && target != me && r.hostId == me.id && r.battle == null && r.seatOf(target.id) >= 0) {
            hostTo(r, target.id);
            broadcastRoom(link, st, r);
        }
    }

    /** The client takes the player in seat 0 as the host: the new host changes seats with whoever sits there. */
    private static void hostTo(Room r, int playerId) {
        int seat = r.seatOf(playerId);
        r.seats[seat] = r.seats[0];
        r.seats[0] = playerId;
        r.hostId = playerId;
    }

    /** The host removes a player from the room (80014, the seat menu's "kick out"). */
    private static void kick(Link link, StandInState st, Player me, Room r, int userId) {
        Player target = st.players.get(userId);
        if (r == null || target == null || target == me || r.seatOf(userId) < 0 || r.battle != null || r.hostId != me.id) {
            link.reply(new Msg(80007).b(1));
            return;
        }
        leave(st, target);
        link.to(target, new Msg(80007).b(2));
        broadcastRoom(link, st, r);
    }

    private static void ready(Link link, StandInState st, Player me, Room r) {
        if (r == null || r.battle != null) {
            return;
        }
        r.ready.add(me.id);
        toAll(link, st, r, new Msg(80021).b(0).i(me.id));
    }

    /** A player nobody plays takes the seat at once; one who plays gets the invitation (80029). */
    private static void invite(Link link, StandInState st, Player me, Room r, Player p, int tab) {
        if (r == null || p == null || p == me || r.battle != null || r.freeSeat() < 0) {
            return;
        }
        if (p.npc) {
            if (p.room == null) {
                sit(st, p, r);
                broadcastRoom(link, st, r);
            }
        } else {
            link.server.push(p, new Msg(80029).sb(me.name).i(r.id).b(r.mode).i(r.difficulty).i(catalogue(r)).gb(r.password).i(tab));
        }
    }

    // battle

    private static void start(Link link, StandInState st, Player me, Room r) {
        if (r == null || r.hostId != me.id || r.battle != null) {
            link.reply(new Msg(80019).b(1));
            return;
        }
        for (int id : r.seats) {
            if (id != 0 && id != me.id && !r.ready.contains(id)) {
                link.reply(new Msg(80019).b(2));
                return;
            }
        }
        boolean team0 = false, team1 = false;
        for (int i = 0; i < r.seats.length; i++) {
            team0 |= r.seats[i] != 0 && i % 2 == 0;
            team1 |= r.seats[i] != 0 && i % 2 == 1;
        }
        if (r.type <= 0 && !(team0 && team1) && (r.mode == 1 || r.mode == 3)) { // arena / guild: match with another room
            for (Room o : new ArrayList<Room>(st.rooms.values())) {
                if (o != r && o.matching && o.mode == r.mode && o.battle == null && o.count() <= r.seats.length - r.count()) {
                    o.matching = false;
                    for (int i = 0; i < o.seats.length; i++) { // the other room's players take the other side's seats
                        Player p = st.players.get(o.seats[i]);
                        int seat = -1;
                        for (int c : team0 ? new int[] {1, 3, 0, 2} : new int[] {0, 2, 1, 3}) {
                            seat = seat < 0 && r.seats[c] == 0 ? c : seat;
                        }
                        if (p != null) {
                            o.seats[i] = 0;
                            r.seats[seat] = p.id;
                            r.closed[seat] = 0;
                            p.room = r;
                        }
                    }
                    st.rooms.remove(o.id);
                    r.matching = false;
                    r.stage = 1;
                    startStage(link, st, r);
                    return;
                }
            }
            r.matching = true; // the client counts down; 80062 gives it up
            return;
        }
        if (r.type <= 0 && !(team0 && team1)) {
            link.reply(new Msg(80019).b(3)); // a fight between players needs someone on each side
            return;
        }
        r.stage = 1;
        startStage(link, st, r);
    }

    private static void startStage(Link link, StandInState st, Room r) {
        Battle b = new Battle(r);
        r.battle = b;
        int[] placed = new int[2];
        for (int i = 0; i < r.seats.length; i++) {
            Player p = st.players.get(r.seats[i]);
            if (p != null) {
                Unit u = new Unit();
                u.id = p.id;
                u.player = p;
                u.team = r.type > 0 ? 0 : i % 2;
                u.facing = u.team == 0 ? 1 : -1;
                u.x = u.team == 0 ? 60 + 50 * placed[0]++ : 450 - 50 * placed[1]++;
                u.maxHp = u.hp = p.life();
                u.attack = p.attack();
                b.units.add(u);
            }
        }
        if (r.type > 0) {
            for (int j = 0; j < players(b).size() + r.difficulty + r.stage - 1; j++) { // as many as the party can face
                Unit u = new Unit();
                u.id = 900000 + r.id * 100 + r.stage * 10 + j;
                u.kind = MONSTER_KIND;
                u.team = 1;
                u.facing = -1;
                u.x = 450 - 50 * j;
                u.maxHp = u.hp = 200 + 200 * r.difficulty + 100 * (r.stage - 1);
                u.attack = 80 + 40 * r.difficulty + 20 * r.stage;
                b.units.add(u);
            }
        }
        newWind(b);
        Msg m = new Msg(80019).b(0).b(r.mode).b(r.type > 0 ? 2 : r.type == -1 ? 0 : 1).b(r.difficulty).b(r.type > 0 ? 0 : 1)
                .i(r.mapId).i(StandInHandlers.random.nextInt()).b(players(b).size()).i(b.units.get(0).id);
        for (Unit u : players(b)) {
            m.i(u.id).b(u.facing).i(pos(u.x, u.y)).i(u.hp).b(u.team).i(100);
        }
        m.b(0).g(r.name + (r.stage > 1 ? " " + r.stage : ""));
        toAll(link, st, r, m);
        if (r.type > 0) {
            Msg mon = new Msg(80044).b(b.units.size() - players(b).size());
            for (Unit u : b.units) {
                if (u.player == null) {
                    mon.b(u.kind).i(u.id).i(u.hp).i(0).i(pos(u.x, u.y));
                }
            }
            toAll(link, st, r, mon);
        }
    }

    private static List<Unit> players(Battle b) {
        List<Unit> list = new ArrayList<Unit>();
        for (Unit u : b.units) {
            if (u.player != null) {
                list.add(u);
            }
        }
        return list;
    }

    static int pos(int x, int y) {
        return (Math.max(0, x) & 0xffff) << 16 | (Math.max(0, y) & 0xffff);
    }

    private static void newWind(Battle b) {
        b.lastWindDir = b.windDir;
        b.lastWindPower = b.windPower;
        b.windDir = StandInHandlers.random.nextBoolean() ? 1 : -1;
        b.windPower = StandInHandlers.random.nextInt(6);
    }

    private static void move(Link link, StandInState st, Player me, Battle b, In in) {
        in.b();
        Unit u = b.unit(in.i());
        int dir = in.b(), p = in.i();
        if (u != null && u.player == me) {
            u.facing = dir;
            u.x = p >>> 16;
            u.y = p & 0xffff;
            toOthers(link, st, me, b.room, new Msg(80023).i(u.id).b(dir).i(p));
        }
    }

    private static void skill(Link link, StandInState st, Player me, Battle b, int skillId) {
        Unit u = b.unit(me.id);
        if (u == null || !u.alive()) {
            return;
        }
        int heal = 0;
        if (skillId == 23) { // heal
            heal = Math.min(u.maxHp - u.hp, u.maxHp / 5);
            u.hp += heal;
        } else if (skillId == 27) { // fly: the client sends the next shot as 80038
            u.fly = true;
        } else {
            b.boost = 1.5;
        }
        toAll(link, st, b.room, new Msg(80037).i(u.id).b(skillId).i(100).b(1).i(u.id).i(u.hp).i(heal));
    }

    /** The flight of a shot, in map units, with the client's formula (BattleHud.simulateStep). */
    static List<int[]> flight(Battle b, Unit shooter, int power, int angle) {
        double speed = power * 10.0 / 6.0, a = Math.toRadians(angle);
        double ix = speed * Math.cos(a), iy = speed * Math.sin(a);
        int f = shooter.facing >= 0 ? 1 : -1;
        List<int[]> path = new ArrayList<int[]>();
        for (double t = 0.25; path.size() < 400; t += 0.25) {
            double x = shooter.x + (f == 1 ? 16 : -17) + f * ix * t + b.windDir * b.windPower * t;
            double y = shooter.y - 29 - (iy * t - 9.8 * t * t / 2);
            path.add(new int[] {(int) x, (int) y});
            if (x < 0 || x > MAP_WIDTH || y >= GROUND + 8) {
                break;
            }
            boolean hit = false;
            for (Unit u : b.units) {
                hit |= u.alive() && (u != shooter || t > 2) && Math.abs(u.x - x) < 20 && y > u.y - 45 && y <= u.y;
            }
            if (hit) {
                break;
            }
        }
        return path;
    }

    /** Applies the blast at the end of the path; the hit units. */
    static List<int[]> blast(Battle b, Unit shooter, List<int[]> path) {
        int[] end = path.get(path.size() - 1);
        List<int[]> hits = new ArrayList<int[]>();
        for (Unit u : b.units) {
            double d = Math.hypot(u.x - end[0], (u.y - 20) - end[1]);
            if (u.alive() && d < 80) {
                int dmg = (int) Math.max(1, shooter.attack * (1 - d / 80) * b.boost);
                if (shooter.player != null && u.player != null && u.player != shooter.player) {
                    dmg = Math.max(1, dmg - u.player.defense() / 4);
                }
                u.hp = Math.max(0, u.hp - dmg);
                shooter.dealt += u.team != shooter.team ? dmg : 0;
                hits.add(new int[] {u.id, dmg});
            }
        }
        b.boost = 1;
        return hits;
    }

    /** The next living unit after the current; the round counts up when the order wraps. */
    private static Unit advance(Battle b) {
        for (int k = 1; k <= b.units.size(); k++) {
            int i = (b.turn + k) % b.units.size();
            if (b.turn + k >= b.units.size() && (b.turn + k - b.units.size()) == 0) {
                b.round++;
            }
            if (b.units.get(i).alive()) {
                b.turn = i;
                return b.units.get(i);
            }
        }
        return null;
    }

    /** 0 battle result, 3 next stage (copies have two stages), else the id of who acts next. */
    private static int next(Link link, StandInState st, Battle b) {
        boolean t0 = b.teamAlive(0), t1 = b.teamAlive(1);
        if (t0 && t1) {
            newWind(b);
            return advance(b).id;
        }
        Room r = b.room;
        if (t0 && r.type > 0 && r.stage == 1) {
            r.stage = 2;
            b.result = -2; // waits for the client's 80066
            return 3;
        }
        b.result = t0 ? 0 : 1;
        finish(st, b);
        return 0;
    }

    private static void hud(Msg m, Battle b) {
        m.b(b.lastWindDir).b(b.lastWindPower).b(b.windDir).b(b.windPower).b(b.round).b(0);
    }

    private static void path(Msg m, Battle b, List<int[]> path, List<int[]> hits) {
        m.b(1).i(path.size());
        for (int[] p : path) {
            m.i(pos(p[0], p[1]));
        }
        int[] end = path.get(path.size() - 1);
        boolean crater = end[0] >= 0 && end[0] < MAP_WIDTH && end[1] >= 0 && b.craters.add(pos(end[0], end[1]));
        m.i(crater ? 1 : 0); // a crater where the shot lands in the map, once (the client toggles the cell)
        if (crater) {
            m.i(pos(end[0], end[1]));
        }
        m.b(hits.size());
        for (int[] h : hits) {
            Unit u = b.unit(h[0]);
            if (u.player != null) {
                m.b(0).i(u.id).b(0).i(u.maxHp).i(h[1]).i(u.hp).i(100);
            } else {
                m.b(1).i(u.id).b(0).i(0).i(h[1]).i(u.hp).i(0);
            }
            m.b(0).b(0).b(0);
        }
    }

    /** A player's shot (80027 with byte 0), then the turns of everyone nobody plays until a player acts. */
    static void shoot(Link link, StandInState st, Battle b, Unit u, int power, int angle) {
        if (u == null || b.units.get(b.turn) != u || !u.alive() || b.result != -1) {
            return;
        }
        List<int[]> path = flight(b, u, power, angle);
        List<int[]> hits = blast(b, u, path);
        int next = next(link, st, b);
        Unit nu = b.unit(next);
        Msg m = new Msg(80027).b(0).i(u.id).i(u.hp).i(u.player == null ? 0 : u.player.gold).b(nu != null && nu.player == null ? 1 : 0).i(next);
        hud(m, b);
        m.b(0).b(1);
        path(m, b, path, hits);
        m.b(0).b(0);
        toAllEnd(link, st, b, m, 18);
        removed(link, st, b, u, hits);
        others(link, st, b, path.size());
    }

    /** 80048 for each monster the shot killed: its id and who killed it. */
    private static void removed(Link link, StandInState st, Battle b, Unit shooter, List<int[]> hits) {
        for (int[] h : hits) {
            Unit t = b.unit(h[0]);
            if (t.player == null && !t.alive()) {
                toAll(link, st, b.room, new Msg(80048).i(t.id).i(shooter.id));
            }
        }
    }

    /**
     * A fly shot (80046): the unit is carried along the shot's path and lands on the ground below its end; no blast.
     * side, who acts next, the path, no hidden units, the HUD, no skill flags, no craters.
     */
    private static void fly(Link link, StandInState st, Battle b, Unit u, int power, int angle) {
        if (b.units.get(b.turn) != u || !u.alive() || b.result != -1) {
            return;
        }
        u.fly = false;
        List<int[]> path = flight(b, u, power, angle);
        int[] end = path.get(path.size() - 1);
        u.x = Math.max(0, Math.min(MAP_WIDTH, end[0]));
        u.y = GROUND;
        path.add(new int[] {u.x, u.y});
        int next = next(link, st, b);
        Msg m = new Msg(80046).i(u.id).i(next).i(path.size());
        for (int[] p : path) {
            m.i(pos(p[0], p[1]));
        }
        m.b(0);
        hud(m, b);
        m.b(0).i(0);
        toAllEnd(link, st, b, m, 8);
        others(link, st, b, path.size());
    }

    /** Monsters act at once (the client queues their shots); players nobody plays shoot after a pause. */
    private static void others(final Link link, final StandInState st, final Battle b, int lastPath) {
        while (b.result == -1 && b.units.get(b.turn).player == null) {
            Unit mon = b.units.get(b.turn);
            Unit target = nearestEnemy(b, mon);
            List<int[]> path = aim(b, mon, target);
            List<int[]> hits = blast(b, mon, path);
            int next = next(link, st, b);
            Unit nu = b.unit(next);
            Msg m = new Msg(80027).b(mon.kind).i(mon.id).i(mon.hp).i(0).b(nu != null && nu.player == null ? 1 : 0).i(next);
            hud(m, b);
            m.b(0).b(1);
            path(m, b, path, hits);
            m.b(0).b(0);
            toAllEnd(link, st, b, m, 18);
            removed(link, st, b, mon, hits);
        }
        final Unit u = b.units.get(b.turn);
        if (b.result == -1 && u.player.npc) {
            link.server.later(1500L + lastPath * 60L, new Runnable() {
                @Override
                public void run() {
                    if (b.room.battle == b && b.units.get(b.turn) == u) {
                        Unit target = nearestEnemy(b, u);
                        u.facing = target.x >= u.x ? 1 : -1;
                        int[] pa = solve(b, u, target);
                        shootLater(link, st, b, u, pa[0], pa[1]);
                    }
                }
            });
        }
    }

    /**
     * Sends m (80027 / 80043, whose int at codeAt is who acts next) to everyone in the battle; once it is over,
     * each player's copy carries its own end code there instead: 2 its side won, 1 it lost (BattleHandler.onStageEvent).
     */
    private static void toAllEnd(Link link, StandInState st, Battle b, Msg m, int codeAt) {
        if (b.result < 0) {
            toAll(link, st, b.room, m);
            return;
        }
        for (Unit u : players(b)) {
            if (!u.player.npc) {
                byte[] d = m.bytes();
                d[codeAt] = (byte) ((u.team == 0) == (b.result == 0) ? 2 : 1);
                link.to(u.player, new Msg(new In(d).i()).raw(Arrays.copyOfRange(d, 4, d.length)));
            }
        }
    }

    /** Sends a shot of a player nobody plays in a batch of its own. */
    private static void shootLater(Link link, StandInState st, Battle b, Unit u, int power, int angle) {
        List<Msg> saved = link.out;
        link.out = new ArrayList<Msg>();
        shoot(link, st, b, u, power, angle);
        List<Msg> mine = link.out;
        link.out = saved;
        link.send(mine);
    }

    private static Unit nearestEnemy(Battle b, Unit from) {
        Unit best = null;
        for (Unit u : b.units) {
            if (u.alive() && u.team != from.team && (best == null || Math.abs(u.x - from.x) < Math.abs(best.x - from.x))) {
                best = u;
            }
        }
        return best;
    }

    /** Power and angle (45 degrees) that carry a shot about to the target, a little off at random. */
    private static int[] solve(Battle b, Unit from, Unit target) {
        double range = Math.abs(target.x - from.x) * (0.9 + StandInHandlers.random.nextDouble() * 0.2);
        double speed = Math.sqrt(Math.max(1, range) * 9.8);
        return new int[] {(int) Math.min(100, speed * 6 / 10), 45};
    }

    private static List<int[]> aim(Battle b, Unit from, Unit target) {
        from.facing = target.x >= from.x ? 1 : -1;
        int[] pa = solve(b, from, target);
        return flight(b, from, pa[0], pa[1]);
    }

    /** The player leaves the battle; the battle is lost for that player's side if nobody is left in it. */
    private static void exitBattle(Link link, StandInState st, Player me, Battle b) {
        Unit u = b.unit(me.id);
        if (u == null) {
            return;
        }
        boolean current = b.units.get(b.turn) == u;
        u.hp = 0;
        int next = b.result != -1 ? 0 : current ? next(link, st, b) : b.units.get(b.turn).id;
        if (!b.teamAlive(u.team) && b.result == -1) {
            next = next(link, st, b);
        }
        Unit nu = b.unit(next);
        toAllEnd(link, st, b, new Msg(80043).i(me.id).i(0).i(nu != null && nu.player == null ? 1 : 0).i(next), 16);
        toOthers(link, st, me, b.room, new Msg(80050).b(1).b(me.id).b(0).b(0)); // its hero is out: hp 0 (onHeroStatus)
        if (current && b.result == -1) {
            others(link, st, b, 0);
        }
        link.reply(StandInHandlers.attrs(me)); // the money of a battle that ended with his leaving
        leave(st, me); // back in the hall, out of the room: the last one out closes it
    }

    /** Rewards of the battle: exp and gold by result and difficulty; the room waits again. */
    private static void finish(StandInState st, Battle b) {
        Room r = b.room;
        for (Unit u : players(b)) {
            Player p = u.player;
            boolean won = (u.team == 0) == (b.result == 0);
            p.battles++;
            p.wins += won ? 1 : 0;
            p.addExp(won ? 100 + 50 * r.difficulty : 30);
            p.gold += won ? 200 + 100 * r.difficulty : 50;
        }
        r.ready.clear();
        for (int id : r.seats) {
            if (id != 0 && st.players.get(id).npc) {
                r.ready.add(id);
            }
        }
    }

    /** 80033: the result for the asking player's side and a line per player. */
    private static Msg results(StandInState st, Player me, Room r) {
        Battle b = r.battle;
        Unit mine = b == null ? null : b.unit(me.id);
        boolean won = mine != null && (mine.team == 0) == (b.result == 0);
        List<Unit> ps = b == null ? new ArrayList<Unit>() : players(b);
        Msg m = new Msg(80033).b(won ? 0 : 1).b(ps.size());
        for (Unit u : ps) {
            boolean w = (u.team == 0) == (b.result == 0);
            m.sb(u.player.name).i(u.dealt).i(w ? 200 + 100 * r.difficulty : 50).i(w ? 100 + 50 * r.difficulty : 30); // 伤害 金币 经验
        }
        m.b(0).b(won ? 2 : 1);
        // with several players the client asks for the cards at its countdown's 5 and again once its card
        // screen is up (hall/BattleTick): the draw is answered at the second request
        me.drawsToAsk = ps.size() == 1 ? 0 : 1;
        if (b != null && b.result >= 0) {
            r.battle = null; // the room is back in the hall
        }
        return m;
    }

    /** 80031: the cards drawn, each a template put into the bag. */
    private static void cards(Link link, StandInState st, Player me, int bonus, boolean paid) {
        if (me.drawsToAsk-- > 0) {
            return;
        }
        int count = Math.max(1, Math.min(4, bonus)); // the client's count of cards (a paid one included)
        if (paid) {
            StandInState.pay(me, StandInState.DIAMOND, 10);
        }
        Msg m = new Msg(80031).b(1).sb(me.name).b(count);
        for (int i = 0; i < count; i++) { // card i: its slot in the panel and the item it gives
            Template t = anyGood(st);
            st.give(me, t, 1);
            m.b(i).i(t.id);
        }
        link.reply(m);
        StandInHandlers.items(link, me);
    }

    /** A good that is no equipment, at random: a card's or a finished download's reward. */
    static Template anyGood(StandInState st) {
        List<Template> all = new ArrayList<Template>();
        for (Template t : st.templates.values()) {
            if (!t.equipment()) {
                all.add(t);
            }
        }
        return all.get(StandInHandlers.random.nextInt(all.size()));
    }
}
