/*
 * Loops while the static receiving and connected flags both hold, reading at most 1024 bytes per
 * pass from the shared input stream into one reused array. Each non-empty read is copied into the
 * client's Packet and passed to errorListener with code 1. A failed or ended read logs, may report
 * codes -101 and 16, shows a dialog during a battle scene and ends the thread; a normal loop exit
 * reports 16.
 */
package com.privirex.engine.net;

import com.jalberio.ddtgame.R;
import com.jalberio.ddt.battle.BattleScene;
import com.jalberio.ddt.hall.RoomHallPage;
import com.privirex.engine.GameActivity;
import com.privirex.engine.log.Logger;
import com.privirex.engine.log.ResourceLoader;

import java.io.EOFException;
import java.net.Socket;
import java.nio.ByteBuffer;

final class ReceiveThread extends Thread {
    private SocketConnection client;

    private Socket socket;

    public ReceiveThread(SocketConnection client, Socket socket) {
        this.client = client;
        // The single Packet created here is reused for every dispatch; only its length and data
        // change, so a listener that keeps it sees later reads.
        client.message = new Packet();
        this.socket = socket;
    }

    @Override
    public final void run() {
        Logger.log("ServerListener", "start to receive 0=");

        ByteBuffer bb = ByteBuffer.allocate(1024);
        byte[] buffer = null;

        while (SocketConnection.receiving && SocketConnection.connected) {
            int length;
            try {
                // With no usable socket, length is 0, so nothing is dispatched and the loop only
                // sleeps until a flag ends it.
                if (socket != null && socket.isConnected() && !socket.isClosed()) {
                    buffer = bb.array();
                    // block until bytes are read
                    length = SocketConnection.inputStream.read(buffer);
                    if (length < 0) {
                        // the server closed the stream; report it like a failed read
                        throw new EOFException("end of stream");
                    }
                } else {
                    length = 0;
                }
            } catch (Exception e) {
                Logger.log("ServerListener", "read exception=" + e.getMessage() + client.host);
                e.printStackTrace();
                if (Logger.enabled) {
                    System.out.println("read exception=");
                }
                // onReadFailed runs before connected is checked, so codes -101 and 16 are sent
                // only if the connection still counts as connected afterwards. A socket that
                // disconnect() closed belongs to an old line: its failure neither stops nor
                // reports the line that replaced it.
                if (!socket.isClosed())
                    SocketConnection.onReadFailed();
                if (SocketConnection.connected && !socket.isClosed()) {
                    client.errorListener.onPacket(-101, client.message);

                    client.errorListener.onPacket(16, client.message);
                }

                // The dialog appears only when a battle scene is current; its callback is a
                // ReconnectFilter holding this thread.
                if (GameActivity.getInstance().getCurrentScene() instanceof BattleScene) {
                    RoomHallPage.waitDialog.setText(ResourceLoader
                            .getStringResource(R.string.exitNet));
                    RoomHallPage.waitDialog.setLeftText(ResourceLoader
                            .getStringResource(R.string.button_OK));
                    RoomHallPage.waitDialog.focusable = false;
                    GameActivity.getInstance().addChild(RoomHallPage.waitDialog, 3);
                    RoomHallPage.waitDialog.setCallback(new ReconnectFilter(this));
                }
                // Returning skips the code 16 report after the loop, so a failed read sends 16
                // only through the branch above.
                return;
            }

            client.message.length = length;
            if (client.message.length > 0) {
                // A fresh array is needed because the next read overwrites buffer; a 300-byte read
                // yields a 300-byte data array.
                client.message.data = new byte[client.message.length];
                System.arraycopy(buffer, 0, client.message.data, 0, length);
                Logger.log("Socket", "receive data is success=" + client.message.length);

                // dispatch buffer
                client.errorListener.onPacket(1, client.message);
            }

            try {
                Thread.sleep(10L);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }
        // Reached once receiving or connected turns false; the last Packet is passed along with
        // code 16.
        client.errorListener.onPacket(16, client.message);
    }
}
