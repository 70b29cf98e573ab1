/*
 * Batches outgoing messages into one framed buffer and rebuilds incoming framed batches for
 * whoever calls processPending. Callers queue messages with sendMsg into sendBuffer. A background
 * thread started by start2 sends the batch with the extra payload in front, then starts a new
 * batch under a fresh message id. Incoming bytes reach onPacket, which splits them by their 4-byte
 * length prefix into twelve slots and puts each complete slot in a ring. run then hands that
 * slot's messages, one at a time, to processPending through a shared queue and waits for each one
 * to be handled. While a slot is being filled, FLAG_CONNECTING pauses both dispatch and sending;
 * start2 must run before connect, and connect before sendMsg accepts anything.
 */
package com.privirex.engine.net;

import com.jalberio.ddtgame.FXDDTActivity;
import com.privirex.engine.log.ByteUtils;
import com.privirex.engine.log.Logger;

import java.util.Vector;

/**
 * Each instance holds its own batching, resend and incoming-slot state, but the handoff queue
 * receivedPackets is static and shared by all instances.
 */
public final class NetMsgManager implements PacketHandler, Runnable {
    /**
     * Minimum gap in milliseconds since the last send before a batch holding only the extra
     * payload is sent; queued messages do not wait for it.
     */
    private static final long RETRY_INTERVAL = 18000L;
    /**
     * Milliseconds without incoming data after which run treats the connection as lost, but only
     * once the clock has started (lastActivityTime above 0).
     */
    private static final long KEEP_ALIVE_TIMEOUT = 50000L;

    /**
     * Values of sendStatus; when connected, run sends again only while the status is SEND_LOST.
     */
    public static final int SEND_IDLE = 0;
    public static final int SEND_SENT = 1;
    public static final int SEND_WAITING = 2;
    public static final int SEND_ACKED = 3;
    public static final int SEND_LOST = 4;

    /**
     * Set while onPacket copies incoming bytes into a slot and left set while a message is still
     * partial; run neither dispatches nor sends while it is set.
     */
    private static final int FLAG_CONNECTING = 0x02;

    /**
     * Told on close events whether the manager is reconnecting (false) or has given up after the
     * second failure (true).
     */
    private ConnectivityListener listener = null;
    /**
     * Created by start2; run also reads its connecting flag, and holds back timeouts and sends
     * while it is true.
     */
    private SocketConnection connection = null;

    /**
     * Id returned by connection.open, or -1 when no connection is open; the keep-alive close only
     * fires when it is 0 or above.
     */
    private int connId;
    /**
     * Set to 1 by connect and to 0 by disconnect; onPacket ignores events and sendMsg refuses
     * messages unless it is 1.
     */
    private int state;
    private int sendStatus;
    /**
     * Next batch id handed out by initHeader; start2 sets it to 1 and it only grows.
     */
    private int nextMsgId;
    /**
     * Incoming slot still being filled across packets, or -1 when the next message may start in
     * any free slot.
     */
    private int curSlot;
    /**
     * Positions in sendRing: onPacket writes completed slots at ringWriteIndex and run takes them
     * from ringReadIndex, both wrapping at 24.
     */
    private int ringWriteIndex;
    private int ringReadIndex;
    private int flags;
    /**
     * Time of the last send, compared with RETRY_INTERVAL.
     */
    long lastRetryTime;
    /**
     * Time of the last incoming data, or of the first send after a reset; 0 turns the keep-alive
     * timeout off.
     */
    long lastActivityTime;

    /**
     * Chooses between reassembly and direct append in onPacket, and decides whether run sends on
     * every pass or only after SEND_LOST.
     */
    private boolean connected;
    /**
     * Makes run keep only the first batch sent while connected as a copy in pendingBuf.
     */
    private boolean firstSend;
    /**
     * Set by failing events and by a bad length prefix; a close event reconnects or disconnects
     * only while it is set.
     */
    boolean hasError;

    private String serverAddr;
    /**
     * Copy of the first connected send, put back into sendBuffer by a close event.
     */
    private byte[] pendingBuf;
    private Header tmpHeader = null;
    private StateListener connListener = new ReadCallback(this);
    /**
     * Twelve buffers that rebuild incoming framed batches; once their length prefix is read they
     * follow the same layout as sendBuffer.
     */
    private byte[][] sendSlots;
    /**
     * Capacity recorded for each incoming slot; growBuffer copies this many bytes when it enlarges
     * one.
     */
    private int[] slotCaps;
    /**
     * Bytes received so far in each slot, the 4-byte length prefix included.
     */
    private int[] slotFilled = new int[12];
    /**
     * Full size of each slot's message (declared length plus 4) once the prefix is read; 0 means
     * the slot has not started a message.
     */
    private int[] slotExpected = new int[12];
    /**
     * Extra message placed in front of every send: a 4-byte int, a length byte at index 4, then up
     * to 16 data bytes; a length byte of 0 means there is none.
     */
    private byte[] extraPayload = new byte[5];
    /**
     * Batch being built for the next send; sendMsg appends to it, and run sends it and then starts
     * it again.
     */
    private byte[] sendBuffer;
    /**
     * Capacity of sendBuffer passed to growBuffer, kept equal to the array length after each grow.
     */
    private int sendBufferCap;

    // Buffer layout: [total length][message id][message count][length table...][payloads...]
    private static void writeHeader(byte[] buf, Header header) {
        // Header fields map to the layout by position: type holds the total length not counting
        // its own 4 bytes, size the message id, and flags the message count, each little-endian.
        System.arraycopy(ByteUtils.intToLEBytes(header.type), 0, buf, 0, 4);
        System.arraycopy(ByteUtils.intToLEBytes(header.size), 0, buf, 4, 4);
        System.arraycopy(ByteUtils.intToLEBytes(header.flags), 0, buf, 8, 4);
    }

    /**
     * Messages of each incoming slot already handed out by run; it indexes the slot's length
     * table.
     */
    private int[] slotReadCount = new int[12];
    /**
     * Eight resend copies of batches, each keyed by the batch's message id in its header.
     */
    private byte[][] recvSlots = new byte[8][];
    /**
     * Capacity of each copy in recvSlots; 0 marks the slot as empty for findRecvSlot.
     */
    private int[] recvSlotSizes = new int[8];
    private NetLock netLock = new NetLock();

    /**
     * Adds one message to a batch, returning false only for a null buffer. An empty batch (count
     * 0) first gets a new id. The total then grows by the payload plus a 4-byte table entry, the
     * count by one, and the payloads move up 4 bytes before the new length and payload go in. For
     * example, on an empty batch (total 8) a 5-byte payload gives total 17 and count 1, with its
     * length at 12 and the payload at 16 to 20.
     */
    private boolean appendMsg(byte[] payload, int payloadLen, byte[] buf, int bufCap, boolean isRecv, int slot) {
        boolean result;
        if(buf != null) {
            Header header = readHeader(buf);
            if(header.flags == 0) {
                initHeader(buf);
                header = readHeader(buf);
            }

            int oldSize = header.type;
            int lenPrefix = payloadLen + 4;
            header.type += lenPrefix;
            header.flags += 1;
            // The header is written before growing because growBuffer copies the old bytes, header
            // included, into the new array.
            writeHeader(buf, header);
            // The grown array replaces the owner's field (recvSlots[slot] or sendBuffer), so the
            // buf passed in may no longer be the live buffer.
            if(isRecv) {
                buf = growBuffer(bufCap, header.type + 4, buf);
                recvSlotSizes[slot] = buf.length;
                recvSlots[slot] = buf;
            } else {
                sendBuffer = growBuffer(bufCap, header.type + 4, buf);
                sendBufferCap = sendBuffer.length;
                buf = sendBuffer;
            }

            // move the payloads up to make room for one more entry in the length table
            int srcPtr = oldSize + 4;
            // Moves the payloads, from the end of the old table up to the old end, 4 bytes higher,
            // top byte first so none is overwritten before it is copied. Continuing the example, a
            // second 3-byte payload gives total 24, moves the first payload to 20 to 24 and puts
            // the new one at 25 to 27.
            int dstPtr = srcPtr + 4;
            int endPtr = 12 + 4 * (header.flags - 1);
            while(srcPtr > endPtr) {
                --srcPtr;
                --dstPtr;
                buf[dstPtr] = buf[srcPtr];
            }

            int lenOff = 12 + 4 * (header.flags - 1);
            System.arraycopy(ByteUtils.intToLEBytes(payloadLen), 0, buf, lenOff, 4);
            // The old payloads now end at oldSize + 8, so the new payload goes right after them.
            System.arraycopy(payload, 0, buf, oldSize + 8, payloadLen);
            result = true;
        } else {
            result = false;
        }

        return result;
    }

    /**
     * Returns buf unchanged when minSize already covers needed; otherwise returns a new array of
     * minSize + needed bytes that holds the first minSize bytes of buf. For example, minSize 512
     * and needed 600 give 1112 bytes; a null buf comes back as null.
     */
    private static byte[] growBuffer(int minSize, int needed, byte[] buf) {
        if(minSize < needed && buf != null) {
            byte[] newBuf = new byte[minSize + needed];
            if(buf != null) {
                System.arraycopy(buf, 0, newBuf, 0, minSize);
            }

            buf = newBuf;
        }

        return buf;
    }

    /**
     * Finds the resend slot for a batch id: the first used slot whose id matches, or whose id is
     * still 0. Otherwise it puts a zeroed 512-byte buffer into the first empty slot, and the first
     * append there replaces its id 0. Returns -1 when all eight slots are held by other ids.
     */
    private int findRecvSlot(int id) {
        int firstEmpty = -1;

        for(int i = 0; i < 8; ++i) {
            if(recvSlots[i] != null && recvSlotSizes[i] > 0) {
                Header header = readHeader(recvSlots[i]);
                if(header.size == id || header.size == 0) {
                    return i;
                }
            } else if(firstEmpty == -1) {
                firstEmpty = i;
            }
        }

        if(firstEmpty != -1) {
            recvSlots[firstEmpty] = new byte[512];
            if(recvSlots[firstEmpty] != null) {
                recvSlotSizes[firstEmpty] = 512;
                return firstEmpty;
            }
        }

        return -1;
    }

    /**
     * Starts an empty batch in buf, which must not be null: a fresh id from nextMsgId, total
     * length 8 (a 12-byte header) and count 0. Older bytes past the header stay but are no longer
     * counted.
     */
    private void initHeader(byte[] buf) {
        Header header = readHeader(buf);
        header.size = this.nextMsgId++;
        header.type = 8;
        header.flags = 0;
        writeHeader(buf, header);
    }

    /**
     * Builds a new Header from the first 12 bytes, or returns null for a null buffer; changing the
     * Header does not change buf until writeHeader.
     */
    private synchronized Header readHeader(byte[] buf) {
        Header header = null;
        if(buf != null) {
            this.tmpHeader = null;
            this.tmpHeader = new Header(this);
            this.tmpHeader.size = ByteUtils.readIntLE(buf, 4);
            this.tmpHeader.type = ByteUtils.readIntLE(buf, 0);
            this.tmpHeader.flags = ByteUtils.readIntLE(buf, 8);
            header = this.tmpHeader;
        }

        return header;
    }

    /**
     * Handoff between run and processPending: run waits on this queue after each add until
     * processPending removes the block and calls notifyAll.
     */
    private static Vector receivedPackets = new Vector();

    /**
     * Handles at most one queued message per call and holds the queue's lock during handlePacket,
     * so run stays blocked until the handler returns.
     */
    public static void processPending() {
        synchronized(receivedPackets) {
            if(receivedPackets.size() > 0) {
                DataBlock p = (DataBlock)receivedPackets.get(0);
                PacketProtocol.handlePacket(p);
                receivedPackets.removeElementAt(0);
                receivedPackets.notifyAll();
            }
        }
    }

    /**
     * Returns curSlot while a message is in progress; otherwise the first slot with no messages
     * and no expected size, or -1 if there is none.
     */
    private int findFreeSlot() {
        if(this.curSlot == -1) {
            for(int i = 0; i < 12; ++i) {
                Header header = this.readHeader(this.sendSlots[i]);
                // a received batch waits in its slot until the network thread frees it, an empty one (no messages) too
                if(header.flags == 0 && this.slotExpected[i] == 0) {
                    return i;
                }
            }

            return -1;
        } else {
            return this.curSlot;
        }
    }

    private int frameCount;

    /**
     * Acts only while state is 1: event 1 carries data, 16 closes, 2 and 8 are ignored, 768 checks
     * the packet length, and any other code counts as a failure.
     */
    @Override
    public final void onPacket(int event, Packet packet) {
        if(this.state == 1) {
            events:
            switch(event) {
                case 1:
                    // Any data resets the failure count and the keep-alive clock.
                    this.frameCount = 0;
                    this.lastActivityTime = java.lang.System.currentTimeMillis();
                    // When connected, a data event ends here.
                    if(this.pendingBuf != null && this.connected || this.connected) {
                        break;
                    }

                    // Searches for a free slot for up to 200 ms, clearing FLAG_CONNECTING between
                    // tries so run can dispatch and free full slots.
                    long sendStart = System.currentTimeMillis();

                    while(true) {
                        int slot = this.findFreeSlot();
                        if(slot != -1) {
                            this.curSlot = slot;
                            this.flags |= FLAG_CONNECTING;
                            if(!this.connected) {
                                this.sendStatus = SEND_SENT;

                                // Splits the packet into framed messages. Each starts with a
                                // 4-byte little-endian length that counts only the bytes after it.
                                // A packet may end partway through a prefix or a message, or may
                                // hold several messages.
                                int copied = 0;
                                copyLoop:
                                while(packet.length > 0 && copied < packet.length) {
                                    if(this.state != 1) {
                                        break events;
                                    }

                                    if(this.slotExpected[slot] == 0) {
                                        // Copies only the part of the prefix still missing, so a
                                        // prefix split across packets is rebuilt in place.
                                        int part = Math.min(4 - this.slotFilled[slot], packet.length - copied);
                                        System.arraycopy(packet.data, copied, this.sendSlots[slot], this.slotFilled[slot], part);
                                        this.slotFilled[slot] += part;
                                        copied += part;
                                        if(this.slotFilled[slot] < 4) {
                                            // the rest of the length comes with a later packet
                                            break events;
                                        }

                                        int declared = ByteUtils.readIntLE(this.sendSlots[slot], 0);
                                        // A declared length below 8 cannot hold the id and count
                                        // fields, and one above Integer.MAX_VALUE - 4 would
                                        // overflow once the prefix is added. Either way the slot
                                        // is reset and the rest of the packet is dropped.
                                        if(declared < 8 || declared > Integer.MAX_VALUE - 4) {
                                            this.hasError = true;
                                            this.slotFilled[slot] = 0;
                                            this.flags &= ~FLAG_CONNECTING;
                                            break events;
                                        }

                                        // The expected size includes the prefix: a declared 20
                                        // means 24 bytes in the slot.
                                        this.slotExpected[slot] = declared;
                                        this.slotExpected[slot] += 4;
                                        this.sendSlots[slot] = growBuffer(this.slotCaps[slot], this.slotExpected[slot], this.sendSlots[slot]);
                                        this.slotCaps[slot] = this.sendSlots[slot].length;
                                    }

                                    int remaining = packet.length - copied;
                                    // Takes no more than the current message needs; any bytes
                                    // beyond it belong to the next message.
                                    if(remaining > this.slotExpected[slot] - this.slotFilled[slot]) {
                                        remaining = this.slotExpected[slot] - this.slotFilled[slot];
                                    }

                                    System.arraycopy(packet.data, copied, this.sendSlots[slot], this.slotFilled[slot], remaining);
                                    this.slotFilled[slot] += remaining;
                                    if(this.slotFilled[slot] < this.slotExpected[slot]) {
                                        // the rest of this message comes with a later packet
                                        break events;
                                    }

                                    // The complete slot joins the dispatch ring, and curSlot is
                                    // cleared so the next message can start in another slot.
                                    copied += remaining;
                                    this.sendRing[this.ringWriteIndex] = slot;
                                    if(++this.ringWriteIndex >= 24) {
                                        this.ringWriteIndex = 0;
                                    }

                                    this.curSlot = -1;
                                    // Claims a slot for the bytes that follow, trying for up to
                                    // 200 ms and clearing FLAG_CONNECTING while it waits so run
                                    // can free slots; if none frees up, any remaining bytes are
                                    // lost.
                                    long waitStart = System.currentTimeMillis();

                                    do {
                                        slot = this.findFreeSlot();
                                        if(slot != -1) {
                                            this.curSlot = slot;
                                            continue copyLoop;
                                        }

                                        this.flags &= ~FLAG_CONNECTING;
                                    } while(this.state == 1 && System.currentTimeMillis() - waitStart <= 200L);
                                    break events;
                                }

                                // The whole packet was taken in, so dispatch and sending may
                                // resume.
                                this.flags &= ~FLAG_CONNECTING;
                            } else {
                                // When connected, the packet is appended whole and its msgType
                                // becomes the expected size of the slot.
                                this.sendSlots[slot] = growBuffer(this.slotCaps[slot], packet.msgType, this.sendSlots[slot]);
                                this.slotCaps[slot] = this.sendSlots[slot].length;
                                System.arraycopy(packet.data, 0, this.sendSlots[slot], this.slotFilled[slot], packet.length);
                                this.slotFilled[slot] += packet.length;
                                this.slotExpected[slot] = packet.msgType;
                                this.sendStatus = SEND_ACKED;
                            }
                            break;
                        }

                        this.flags &= ~FLAG_CONNECTING;
                        if(this.state != 1 || System.currentTimeMillis() - sendStart > 200L) {
                            break;
                        }
                    }
                    break;
                case 2:
                case 8:
                    break;
                // On close with a failure recorded, fewer than 2 failures since the last data
                // means reconnect, otherwise disconnect. The listener hears false on a reconnect,
                // true at exactly 2 failures, and nothing beyond that. For example, a single
                // keep-alive timeout raises the count to 1 and reconnects.
                case 16:
                    this.flags &= ~FLAG_CONNECTING;
                    if(this.hasError) {
                        if(Logger.enabled) {
                            java.lang.System.out.println("^^^^^^^^^^^^NET_EVENT_CLOSE^^^^^^^^frame=" + this.frameCount);
                        }

                        if(this.frameCount < 2) {
                            this.connect();
                        } else {
                            this.disconnect();
                        }

                        if(this.frameCount <= 2 && this.listener != null) {
                            this.listener.onConnectionChanged(this.frameCount < 2? false: true);
                        }
                    }

                    if(this.connected) {
                        this.sendStatus = SEND_LOST;
                    }

                    // A connected close puts the saved first batch back into sendBuffer, and the
                    // SEND_LOST status set just above lets run send it again.
                    if(this.connected && this.pendingBuf != null) {
                        Header header = this.readHeader(this.pendingBuf);
                        this.sendBuffer = new byte[header.type + 4];
                        this.sendBuffer = this.pendingBuf;
                        this.pendingBuf = null;
                    }
                    break;
                case 768:
                    if(this.connected && packet.length != 200) {
                        this.hasError = true;
                        this.sendStatus = SEND_LOST;
                    }
                    break;
                default:
                    // Each unknown event is a failure, and frameCount counts these failures until
                    // the next data event.
                    this.hasError = true;
                    ++this.frameCount;
                    if(this.connected) {
                        this.sendStatus = SEND_LOST;
                    }
                    break;
            }

        }
    }

    /**
     * Put in place of cleared resend slots; their size is set to 0, which findRecvSlot treats as
     * empty.
     */
    private byte[] emptyBuf = new byte[1];

    // offset of the next message of a filled slot, or -1 if the slot's tables do not fit its data
    private int locateMsg(int slot, int count) {
        byte[] buf = this.sendSlots[slot];
        int end = this.slotFilled[slot];
        int index = this.slotReadCount[slot];
        // The count must be positive and above the messages already read, and its length table
        // must fit within the filled bytes.
        if(count <= 0 || index >= count || count > (end - 12) / 4) {
            return -1;
        }

        // Payloads start right after the table, and each earlier length moves the position on; pos
        // is a long so large lengths cannot wrap. For count 2, lengths 5 and 3 and 28 filled
        // bytes, message 0 starts at 20 and message 1 at 25, ending exactly at 28.
        long pos = 12L + 4L * count;
        for(int i = 0; i < index; ++i) {
            int len = ByteUtils.readIntLE(buf, 12 + 4 * i);
            if(len < 0) {
                return -1;
            }
            pos += len;
        }

        int len = ByteUtils.readIntLE(buf, 12 + 4 * index);
        if(len < 0 || pos + len > end) {
            return -1;
        }

        return (int)pos;
    }

    /**
     * Sets the activity time to 0, which turns the keep-alive timeout off until the next send or
     * data event starts the clock again.
     */
    static void refreshConnection(NetMsgManager manager) {
        manager.lastActivityTime = 0L;
    }

    /**
     * Clears the failure flag, so a following close event neither reconnects nor disconnects.
     */
    static void processPendingFor(NetMsgManager manager) {
        manager.hasError = false;
    }

    // ring of filled slots waiting to be dispatched; 255 marks an empty entry
    private int[] sendRing = new int[24];

    public final void setListener(ConnectivityListener listener) {
        this.listener = listener;
    }

    /**
     * connect opens its connection to this address; connected becomes false so that connect opens
     * a new connection rather than only marking the status lost.
     */
    public final void setServerAddress(String addr) {
        this.serverAddr = addr;
        new NetLock();
        this.connected = false;
    }

    /**
     * Cuts the payload to 16 bytes and builds the int 10000, then a length byte, then the bytes,
     * so a 3-byte payload gives 8 bytes. An empty payload leaves five zero bytes, which run reads
     * as no extra payload, and a null payload keeps the current one.
     */
    public final void setExtraPayload(byte[] payload) {
        if(payload != null) {
            int len = Math.min(payload.length, 16);
            this.extraPayload = new byte[len + 4 + 1];
            if(len > 0) {
                System.arraycopy(ByteUtils.intToLEBytes(10000), 0, this.extraPayload, 0, 4);
                this.extraPayload[4]= (byte)len;
                System.arraycopy(payload, 0, this.extraPayload, 5, len);
            }
        }

    }

    /**
     * Needs start2 first, for sendBuffer and connection. It starts a fresh batch, dropping
     * anything queued, and claims slot 0 as curSlot. When an address is set and no session is
     * connected, it closes any old connection and opens a new one, then sets state 1. Returns
     * whether the last open gave an id of 0 or more.
     */
    public final boolean connect() {
        this.initHeader(this.sendBuffer);
        this.curSlot = 0;
        if(this.netLock != null && this.serverAddr != null) {
            if(this.connected) {
                this.sendStatus = SEND_LOST;
            } else {
                this.disconnect();
                this.connection.setStateListener(this.connListener);
                this.connId = this.connection.open(this.serverAddr, this);
                this.sendStatus = SEND_IDLE;
            }

            this.state = 1;
        }

        return this.connId < 0? false: true;
    }

    /**
     * Frees the resend slot whose batch id equals id and returns true, or returns false when none
     * matches; the nulled slot can then be reused by findRecvSlot.
     */
    public final boolean removeMsg(int id) {
        for(int i = 0; i < 8; ++i) {
            if(recvSlots[i] != null) {
                Header header = readHeader(recvSlots[i]);
                if(header.size == id) {
                    header.size = 0;
                    header.type = 0;
                    header.flags = 0;
                    recvSlots[i] = emptyBuf;
                    recvSlotSizes[i] = 0;
                    recvSlots[i] = null;
                    return true;
                }
            }
        }

        return false;
    }

    /**
     * Appends the first length bytes of data to the outgoing batch. It needs state 1 and at least
     * 4 bytes in data, which are read as a command id for logging. With canResend, a copy also
     * goes into the resend slot for this batch's id, so recoverPending can restore it. If no
     * resend slot is free, the message is still queued and true is returned.
     */
    public final synchronized boolean sendMsg(byte[] data, int length, boolean canResend) {
        if(this.state != 1) {
            return false;
        } else {
            int cmdId = ByteUtils.readIntLE(data, 0);
            Logger.logDebug("class NetMsgMng", "netAddMsg in" + cmdId);
            if(this.appendMsg(data, length, this.sendBuffer, this.sendBufferCap, false, 1)) {
                if(canResend) {
                    Logger.log("class NetMsgMng", " retry add canReSend=" + canResend);
                    Header header = readHeader(this.sendBuffer);

                    int slot = findRecvSlot(header.size);
                    if(slot >= 0) {
                        appendMsg(data, length, recvSlots[slot], recvSlotSizes[slot], true, slot);
                        // Appending to a new slot gave it a fresh id from nextMsgId; writing the
                        // batch's id back lets later messages of the same batch, and removeMsg,
                        // find this slot.
                        System.arraycopy(ByteUtils.intToLEBytes(header.size), 0, recvSlots[slot], 4, 4);
                        readHeader(recvSlots[slot]);
                        Logger.log("class NetMsgMng", " retry add command=" + cmdId);
                    }
                }

                return true;
            } else {
                return false;
            }
        }
    }

    /**
     * Closes an open connection and sets state 0, which stops onPacket and sendMsg; the connection
     * id and the keep-alive clock are reset in either case.
     */
    public final void disconnect() {
        if(this.connId >= 0) {
            this.state = 0;
            this.connection.disconnect();
        }

        this.connId = -1;
        this.lastActivityTime = 0L;
    }

    /**
     * Empties all eight resend slots and resets each incoming slot that holds a partial message;
     * complete slots stay for run to dispatch.
     */
    public final void clearSendSlots() {
        int i;
        for(i = 0; i < 8; ++i) {
            if(recvSlots[i] != null) {
                recvSlotSizes[i] = 0;
                recvSlots[i] = emptyBuf;
            }
        }

        for(i = 0; i < 12; ++i) {
            if(sendSlots[i] != null) {
                tmpHeader = readHeader(sendSlots[i]);
                if(slotExpected[i] != slotFilled[i] && slotFilled[i] > 0) {
                    slotReadCount[i] = 0;
                    tmpHeader.flags = 0;
                    writeHeader(sendSlots[i], tmpHeader);
                    slotFilled[i] = 0;
                    slotExpected[i] = 0;
                }
            }
        }

    }

    /**
     * Among stored batches that have a length and messages, picks the one with the lowest id and
     * restores it into sendBuffer if that id is above 0. It then clears every resend slot, so the
     * other stored batches are lost, and resets partial incoming slots as clearSendSlots does.
     * Returns whether a batch was restored.
     */
    public final boolean recoverPending() {
        int best = -1;
        int minId = 16777215;

        int i;
        Header header;
        // pick the stored message with the lowest id
        for(i = 0; i < 8; ++i) {
            header = readHeader(recvSlots[i]);
            if(header != null && minId > header.size && header.type > 0 && header.flags > 0) {
                minId = header.size;
                best = i;
            }
        }

        boolean recovered;
        if(best >= 0 && minId > 0) {
            // Copies the slot's whole recorded capacity; the header inside tells run how many of
            // these bytes to send.
            System.arraycopy(recvSlots[best], 0, sendBuffer, 0, recvSlotSizes[best]);
            recovered = true;
        } else {
            recovered = false;
        }

        for(i = 0; i < 8; ++i) {
            if(recvSlots[i] != null) {
                recvSlotSizes[i] = 0;
                recvSlots[i] = emptyBuf;
            }
        }

        for(i = 0; i < 12; ++i) {
            if(sendSlots[i] != null) {
                header = readHeader(sendSlots[i]);
                if(slotExpected[i] != slotFilled[i] && slotFilled[i] > 0) {
                    slotReadCount[i] = 0;
                    header.flags = 0;
                    writeHeader(sendSlots[i], header);
                    slotFilled[i] = 0;
                    slotExpected[i] = 0;
                }
            }
        }

        return recovered;
    }

    /**
     * Creates the connection and buffers (four 1024-byte and eight 512-byte incoming slots),
     * resets ids and slot state, marks every ring entry empty with 255 and starts a thread running
     * run. Each call starts another thread on the same state.
     */
    public final boolean start2() {
        this.connection = new SocketConnection();
        this.connId = -1;
        this.sendBuffer = new byte[512];
        this.recvSlots[0] = new byte[512];
        this.sendBufferCap = 512;
        this.sendSlots = new byte[12][];
        this.slotCaps = new int[512];
        this.recvSlots = new byte[512][];

        int i;
        this.recvSlotSizes = new int[32];
        this.recvSlotSizes[0] = 512;

        for(i = 0; i < 4; ++i) {
            this.sendSlots[i] = new byte[1024];
            this.slotCaps[i] = 1024;
        }

        for(i = 4; i < 12; ++i) {
            this.sendSlots[i] = new byte[512];
            this.slotCaps[i] = 512;
        }

        this.nextMsgId = 1;
        this.curSlot = -1;
        this.sendStatus = SEND_IDLE;
        this.firstSend = true;
        this.pendingBuf = null;
        this.ringWriteIndex = 0;
        this.ringReadIndex = 0;
        java.util.Arrays.fill(this.sendRing, 255);

        (new Thread(this)).start();
        return true;
    }

    /**
     * Network thread loop. While state is 1 and no slot is being filled, it hands the next message
     * of the slot at the ring head to processPending and waits. When it dispatched nothing, it
     * checks the keep-alive timeout, sends the batch if allowed and sleeps.
     */
    @Override
    public final void run() {
        // A single block object is reused; each message gets a new data array, and run waits for
        // processPending to remove the block before filling it again.
        DataBlock block = new DataBlock();
        while(true) {
            boolean flag = false;
            if(this.state == 1 && (this.flags & FLAG_CONNECTING) <= 0) {
                // 255 means the ring head is empty, so nothing is waiting to be dispatched.
                int slot = this.sendRing[this.ringReadIndex];
                if(slot != 255) {
                    Header header = readHeader(this.sendSlots[slot]);
                    if(this.slotReadCount[slot] >= header.flags && header.flags > 0) {
                        // every message of this slot was dispatched, free it
                        this.slotReadCount[slot] = 0;
                        header.flags = 0;
                        writeHeader(this.sendSlots[slot], header);
                        this.slotFilled[slot] = 0;
                        this.slotExpected[slot] = 0;
                        this.sendRing[this.ringReadIndex] = 255;
                        if(++this.ringReadIndex >= 24) {
                            this.ringReadIndex = 0;
                        }
                    } else if(this.slotFilled[slot] > 0 && this.slotExpected[slot] == this.slotFilled[slot]) {
                        int dataStart = this.locateMsg(slot, header.flags);
                        // A slot whose count or lengths do not fit its bytes, including a slot
                        // with no messages, is dropped, and the loop moves on at once without
                        // sleeping.
                        if(dataStart < 0) {
                            this.slotReadCount[slot] = 0;
                            header.flags = 0;
                            writeHeader(this.sendSlots[slot], header);
                            this.slotFilled[slot] = 0;
                            this.slotExpected[slot] = 0;
                            this.sendRing[this.ringReadIndex] = 255;
                            if(++this.ringReadIndex >= 24) {
                                this.ringReadIndex = 0;
                            }
                            continue;
                        }

                        block.length = ByteUtils.readIntLE(this.sendSlots[slot], 12 + 4 * this.slotReadCount[slot]);
                        block.data = new byte[block.length];
                        System.arraycopy(this.sendSlots[slot], dataStart, block.data, 0, block.length);
                        synchronized(receivedPackets) {
                            // While the activity is paused nothing is handed over, and the same
                            // message is tried again on a later pass.
                            if(!FXDDTActivity.paused) {
                                // The read count advances before the handover, so the next pass
                                // takes the following message or frees the slot.
                                ++this.slotReadCount[slot];
                                flag = true;
                                receivedPackets.addElement(block);

                                try {
                                    receivedPackets.wait();
                                } catch (InterruptedException e) {
                                    e.printStackTrace();
                                }
                            }
                        }
                    }
                }
            }

            if(!flag) {
                if(!this.connection.connecting) {
                    this.hasError = false;
                    if(this.state == 1) {
                        // If the clock has started and 50 s have passed since the last activity, a
                        // failure event followed by a close makes onPacket reconnect or
                        // disconnect. If no failure was counted since the last data, the count
                        // becomes 1 and the manager reconnects.
                        if(System.currentTimeMillis() - this.lastActivityTime >= KEEP_ALIVE_TIMEOUT && this.lastActivityTime > 0L) {
                            if(this.connId >= 0) {
                                this.onPacket(-101, null);
                                this.onPacket(16, null);
                            }
                        } else {
                            if(this.sendBuffer != null) {
                                boolean canSend;
                                // Sending waits while a slot is being filled or while any incoming
                                // slot still holds messages.
                                if((this.flags & FLAG_CONNECTING) <= 0) {
                                    canSend = true;

                                    for(int i = 0; i < 12; ++i) {
                                        Header h = this.readHeader(this.sendSlots[i]);
                                        if(h.flags != 0) {
                                            canSend = false;
                                            break;
                                        }
                                    }
                                } else {
                                    canSend = false;
                                }

                                if(canSend) {
                                    if(!this.hasError) {
                                        // When connected, a batch goes out only after the status
                                        // has become SEND_LOST; otherwise a batch may go out on
                                        // any pass that has something to send.
                                        if(this.connected && this.sendStatus == SEND_LOST || !this.connected) {
                                            Header oldHeader = this.readHeader(this.sendBuffer);
                                            boolean shouldSend;
                                            // Queued messages go out at once; a batch with nothing
                                            // but the extra payload waits until RETRY_INTERVAL has
                                            // passed since the last send.
                                            if(System.currentTimeMillis() - this.lastRetryTime > RETRY_INTERVAL) {
                                                if(oldHeader.flags > 0) {
                                                    shouldSend = true;
                                                } else if(this.extraPayload[4] > 0) {
                                                    shouldSend = true;
                                                } else {
                                                    shouldSend = false;
                                                }
                                            } else if(oldHeader.flags > 0) {
                                                shouldSend = true;
                                            } else {
                                                shouldSend = false;
                                            }

                                            synchronized (this) { // sendMsg, on the game's thread, appends to the same buffer
                                            if(shouldSend) {
                                                Packet p = new Packet();
                                                this.lastRetryTime = System.currentTimeMillis();
                                                if(this.sendBuffer != null && this.extraPayload[4] > 0) {
                                                    // put the extra payload in front of the queued messages
                                                    Header bh = this.readHeader(this.sendBuffer);
                                                    if(bh.flags == 0) {
                                                        this.initHeader(this.sendBuffer);
                                                    }

                                                    // extraLen covers the whole extraPayload array: the
                                                    // int, the length byte and the data bytes.
                                                    int extraLen = this.extraPayload[4] + 5;
                                                    int dataPos = bh.type;
                                                    bh.type += extraLen + 4;
                                                    bh.flags += 1;
                                                    Logger.log("class NetMsgMng", "bh.msgCounts=" + bh.flags);
                                                    writeHeader(this.sendBuffer, bh);
                                                    this.sendBuffer = growBuffer(this.sendBufferCap, bh.type + 4, this.sendBuffer);
                                                    this.sendBufferCap = this.sendBuffer.length;
                                                    // The extra payload becomes message 0: the payloads
                                                    // move up by extraLen plus 4, the extra goes first
                                                    // in the payload area, and the table moves up 4 so
                                                    // that its length sits at 12. For example, one
                                                    // queued 5-byte message and extraLen 7 give total 28
                                                    // and table 7, 5, with the extra at 20 to 26 and the
                                                    // old message at 27 to 31.
                                                    int srcPos = dataPos + 4;
                                                    int dstPos = srcPos + extraLen + 4;
                                                    int endPos = 12 + 4 * (bh.flags - 1);

                                                    while(srcPos > endPos) {
                                                        --srcPos;
                                                        --dstPos;
                                                        this.sendBuffer[dstPos] = this.sendBuffer[srcPos];
                                                    }

                                                    int payloadPos = 12 + 4 * bh.flags;
                                                    System.arraycopy(this.extraPayload, 0, this.sendBuffer, payloadPos, extraLen);
                                                    srcPos = 12 + 4 * (bh.flags - 1);
                                                    dstPos = srcPos + 4;

                                                    // shift the length table so the extra payload's length comes first
                                                    while(srcPos > 12) {
                                                        --srcPos;
                                                        --dstPos;
                                                        this.sendBuffer[dstPos] = this.sendBuffer[srcPos];
                                                    }

                                                    System.arraycopy(ByteUtils.intToLEBytes(extraLen), 0, this.sendBuffer, 12, 4);
                                                }

                                                Header sendHeader = this.readHeader(this.sendBuffer);
                                                // The packet gets its own copy of the batch's used
                                                // bytes, which is the total plus 4, and msgType
                                                // holds that byte count.
                                                p.data = this.sendBuffer;
                                                p.msgType = sendHeader.type + 4;
                                                p.data = new byte[p.msgType];
                                                System.arraycopy(this.sendBuffer, 0, p.data, 0, p.msgType);
                                                p.length = 0;
                                                // Only the first send while connected is kept, so
                                                // that the close event can restore it.
                                                if(this.firstSend && this.connected) {
                                                    this.pendingBuf = new byte[p.msgType + 12];
                                                    System.arraycopy(this.sendBuffer, 0, this.pendingBuf, 0, p.msgType);
                                                    this.firstSend = false;
                                                }

                                                if(Logger.enabled) {
                                                    java.lang.System.out.println("net.send(connId,da)~~~~~~~~~~~");
                                                }

                                                this.connection.send(p);
                                                // The first send starts the keep-alive clock if it
                                                // is off.
                                                if(this.lastActivityTime == 0L) {
                                                    this.lastActivityTime = System.currentTimeMillis();
                                                }

                                                // Starting a new batch with the next id drops the
                                                // sent messages from sendBuffer; their resend copies
                                                // in recvSlots are left as they are.
                                                this.initHeader(this.sendBuffer);
                                                if(this.connected) {
                                                    this.sendStatus = SEND_WAITING;
                                                } else if(this.sendStatus == SEND_IDLE) {
                                                    this.sendStatus = SEND_SENT;
                                                }
                                            }
                                            }
                                        }
                                    }
                                }
                            }

                            if(this.state == 2) {
                                this.disconnect();
                            }
                        }
                    }
                }

                // Only idle passes sleep 100 ms; after a dispatch the loop goes straight on to the
                // next message.
                try {
                    java.lang.Thread.sleep(100L);
                } catch (Exception e) {}
            }
        }
    }

}
