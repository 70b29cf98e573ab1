/*
 * STAND-IN for the game's server, which is not part of this project and is not rebuilt. It only
 * lets the project's code run: it listens on loopback, reads the client's batches (NetMsgManager
 * framing) and answers the requests PacketProtocol sends with the replies their handlers read.
 * Plain Java SE (java.net, java.io, java.util). Start: java com.jalberio.standin.StandInServer [port]
 */
package com.jalberio.standin;

import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.EOFException;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

/** The listener, the framing of both directions and one Link per client connection. */
public final class StandInServer implements Runnable {
    /** Default port: the one of PacketProtocol.serverAddress ("http://127.0.0.1:9998"). */
    public static final int DEFAULT_PORT = 9998;

    final StandInState state = new StandInState();
    final List<Link> links = new ArrayList<Link>();
    final Timer timer = new Timer("stand-in timer", true);
    private final ServerSocket server;
    private volatile boolean running = true;

    private StandInServer(int port) throws IOException {
        server = new ServerSocket();
        server.setReuseAddress(true);
        server.bind(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), port));
    }

    /** Starts a server on loopback; port 0 picks a free port (see getPort). */
    public static StandInServer start(int port) throws IOException {
        StandInServer s = new StandInServer(port);
        Thread t = new Thread(s, "stand-in server");
        t.setDaemon(true);
        t.start();
        return s;
    }

    public int getPort() {
        return server.getLocalPort();
    }

    public void stop() {
        running = false;
        timer.cancel();
        try {
            server.close();
        } catch (IOException e) {
        }
        synchronized (links) {
            for (Link l : links) {
                l.close();
            }
            links.clear();
        }
    }

    /** For tests only: credits paid currency (diamonds) to every account. Nothing else does. */
    public void creditForTest(int diamonds) {
        synchronized (state) {
            for (StandInState.Player p : state.players.values()) {
                if (!p.npc) {
                    p.diamond += diamonds;
                }
            }
        }
    }

    /** For tests only: puts count of a template into the bag of every account, with days left (-1 = run out, 0 = for ever). */
    public void giveForTest(int templateId, int count, int days) {
        synchronized (state) {
            for (StandInState.Player p : state.players.values()) {
                if (!p.npc) {
                    StandInState.Item it = state.newItem(state.templates.get(templateId), count);
                    it.days = days;
                    p.bag.add(it);
                }
            }
        }
    }

    /** For tests only: count open rooms of a list type (-1 arena, -2 free, a copy id), each hosted by a new world player. */
    public void addRoomsForTest(int type, int count) {
        synchronized (state) {
            for (int i = 0; i < count; i++) {
                StandInState.Player p = state.newPlayer("npc-room" + state.players.size(), "房主" + state.players.size(), (byte) (i % 2));
                p.npc = true;
                p.level = 10 + i;
                p.guide = 1;
                p.equip[0] = state.startWeapon();
                state.seedRoom(type, 0, "", p.name);
            }
        }
    }

    /** For tests only: sends one batch of raw messages (command id + payload each) to every connection. */
    public void sendForTest(byte[]... messages) {
        List<Msg> list = new ArrayList<Msg>();
        for (byte[] m : messages) {
            list.add(new Msg(new In(m).i()).raw(Arrays.copyOfRange(m, 4, m.length)));
        }
        synchronized (links) {
            for (Link l : links) {
                l.send(list);
            }
        }
    }

    /** For tests only: breaks every connection as a lost line does (a reset, not an orderly close). */
    public void resetLinksForTest() {
        synchronized (links) {
            for (Link l : links) {
                try {
                    l.socket.setSoLinger(true, 0);
                } catch (IOException e) {
                }
                l.close();
            }
        }
    }

    public static void main(String[] args) throws Exception {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : DEFAULT_PORT;
        StandInServer s = start(port);
        System.out.println("stand-in game server listening on 127.0.0.1:" + s.getPort());
        while (s.running) {
            Thread.sleep(1000L);
        }
    }

    @Override
    public void run() {
        while (running) {
            try {
                Socket socket = server.accept();
                Link link = new Link(this, socket);
                synchronized (links) {
                    links.add(link);
                }
                new Thread(link, "stand-in link").start();
            } catch (IOException e) {
                if (running) {
                    e.printStackTrace();
                }
            }
        }
    }

    /** The live connection of a player, or null. */
    Link linkOf(StandInState.Player p) {
        synchronized (links) {
            for (Link l : links) {
                if (l.player == p) {
                    return l;
                }
            }
        }
        return null;
    }

    /** Sends msgs to the player's connection now (no-op for players without one). */
    void push(StandInState.Player p, Msg... msgs) {
        Link l = linkOf(p);
        if (l != null) {
            List<Msg> list = new ArrayList<Msg>();
            for (Msg m : msgs) {
                list.add(m);
            }
            l.send(list);
        }
    }

    /** Runs task under the state lock after ms milliseconds. */
    void later(long ms, final Runnable task) {
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                synchronized (state) {
                    task.run();
                }
            }
        }, ms);
    }

    /** One client connection: reads batches, lets the handlers answer, writes one batch back. */
    static final class Link implements Runnable {
        final StandInServer server;
        final Socket socket;
        StandInState.Player player;
        String key;
        List<Msg> out = new ArrayList<Msg>();
        private int batchId = 1;

        Link(StandInServer server, Socket socket) {
            this.server = server;
            this.socket = socket;
        }

        void reply(Msg m) {
            out.add(m);
        }

        /** A message for player p: in this connection's answer if p is its player, else sent to p's. */
        void to(StandInState.Player p, Msg m) {
            if (p == player) {
                reply(m);
            } else {
                server.push(p, m);
            }
        }

        @Override
        public void run() {
            try {
                DataInputStream in = new DataInputStream(socket.getInputStream());
                while (true) {
                    int rest = readIntLE(in);
                    byte[] batch = new byte[rest];
                    in.readFully(batch);
                    In header = new In(batch);
                    header.i(); // the client's batch id
                    int count = header.i();
                    int[] lens = new int[count];
                    for (int i = 0; i < count; i++) {
                        lens[i] = header.i();
                    }
                    synchronized (server.state) {
                        out = new ArrayList<Msg>();
                        int pos = header.p;
                        for (int i = 0; i < count; i++) {
                            byte[] msg = new byte[lens[i]];
                            System.arraycopy(batch, pos, msg, 0, lens[i]);
                            pos += lens[i];
                            In req = new In(msg);
                            try {
                                StandInHandlers.handle(this, req.i(), req);
                            } catch (RuntimeException e) {
                                e.printStackTrace(); // a request the stand-in cannot read is skipped
                            }
                        }
                    }
                    send(out); // an empty batch keeps the client's line alive
                }
            } catch (EOFException e) {
            } catch (IOException e) {
            } finally {
                close();
                synchronized (server.links) {
                    server.links.remove(this);
                }
            }
        }

        /** Writes one batch: rest length, batch id, count, length table, messages. */
        synchronized void send(List<Msg> msgs) {
            ByteArrayOutputStream b = new ByteArrayOutputStream();
            int rest = 8;
            for (Msg m : msgs) {
                rest += 4 + m.size();
            }
            writeIntLE(b, rest);
            writeIntLE(b, batchId++);
            writeIntLE(b, msgs.size());
            for (Msg m : msgs) {
                writeIntLE(b, m.size());
            }
            for (Msg m : msgs) {
                b.write(m.bytes(), 0, m.size());
            }
            try {
                OutputStream os = socket.getOutputStream();
                os.write(b.toByteArray());
                os.flush();
            } catch (IOException e) {
                close();
            }
        }

        void close() {
            try {
                socket.close();
            } catch (IOException e) {
            }
        }
    }

    static int readIntLE(DataInputStream in) throws IOException {
        int a = in.readUnsignedByte(), b = in.readUnsignedByte(), c = in.readUnsignedByte(), d = in.readUnsignedByte();
        return a | b << 8 | c << 16 | d << 24;
    }

    static void writeIntLE(ByteArrayOutputStream b, int v) {
        b.write(v);
        b.write(v >> 8);
        b.write(v >> 16);
        b.write(v >> 24);
    }

    static final Charset UTF16LE = Charset.forName("UTF-16LE");
    static final Charset GBK = Charset.isSupported("GBK") ? Charset.forName("GBK") : Charset.forName("UTF-8");

    /** One outgoing message: the command id, then the payload (little-endian, as ByteStream reads). */
    static final class Msg {
        private final ByteArrayOutputStream b = new ByteArrayOutputStream();

        Msg(int command) {
            i(command);
        }

        Msg i(int v) {
            writeIntLE(b, v);
            return this;
        }

        Msg b(int v) {
            b.write(v);
            return this;
        }

        Msg raw(byte[] data) {
            b.write(data, 0, data.length);
            return this;
        }

        Msg l(long v) {
            return i((int) v).i((int) (v >> 32));
        }

        /** Item or mail id: the 8 bytes of its serial. */
        Msg id(long serial) {
            return l(serial);
        }

        /** int length + UTF-16LE (decodeUnicodeBytes(..., 1)). */
        Msg s(String text) {
            byte[] d = text.getBytes(UTF16LE);
            return i(d.length).raw(d);
        }

        /** byte length + UTF-16LE. */
        Msg sb(String text) {
            byte[] d = text.getBytes(UTF16LE);
            return b(d.length).raw(d);
        }

        /** int length + GBK (decodeUnicodeBytes(..., 2) / decodeString). */
        Msg g(String text) {
            byte[] d = text.getBytes(GBK);
            return i(d.length).raw(d);
        }

        /** byte length + GBK. */
        Msg gb(String text) {
            byte[] d = text.getBytes(GBK);
            return b(d.length).raw(d);
        }

        int size() {
            return b.size();
        }

        byte[] bytes() {
            return b.toByteArray();
        }
    }

    /** Reads a request the way PacketProtocol wrote it. */
    static final class In {
        final byte[] d;
        int p;

        In(byte[] d) {
            this.d = d;
        }

        boolean more() {
            return p < d.length;
        }

        int i() {
            if (p + 4 > d.length) {
                p = d.length;
                return 0;
            }
            int v = (d[p] & 255) | (d[p + 1] & 255) << 8 | (d[p + 2] & 255) << 16 | (d[p + 3] & 255) << 24;
            p += 4;
            return v;
        }

        int b() {
            return p < d.length ? d[p++] : 0;
        }

        /** An 8-byte item/mail id read back as its serial. */
        long id() {
            long lo = i() & 0xffffffffL;
            long hi = i() & 0xffffffffL;
            return lo | hi << 32;
        }

        /** int length + UTF-16LE (PacketProtocol.writeString). */
        String s() {
            int n = i();
            if (n <= 0 || p + n > d.length) {
                return "";
            }
            String v = new String(d, p, n, UTF16LE);
            p += n;
            return v;
        }

        /** byte length + bytes of the default charset (reconnect 15006, auth 10000). */
        String sb() {
            int n = b() & 255;
            n = Math.min(n, d.length - p);
            String v = new String(d, p, n);
            p += n;
            return v;
        }
    }
}
