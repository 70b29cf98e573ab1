/*
 * Shows the server choice screen and handles what follows a pick. The static listPanel is shared
 * by every instance and is filled through ServerPager and distributeServers in groups of three. A
 * tap on a row calls checkSimAndLogin, which stores the chosen URL in the static serverUrl,
 * records SIM presence on the game manager, and then opens either the login scene or the QQ
 * authorization. enterGame later reconnects the engine to that stored URL.
 */
package com.jalberio.ddt.server;

import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.telephony.TelephonyManager;

import com.jalberio.ddtgame.FXDDTActivity;
import com.jalberio.ddt.login.LoginScene;
import com.jalberio.ddtgame.UiBitmaps;
import com.jalberio.ddt.equipment.EquipmentManager;
import com.jalberio.ddt.smithy.SmithyLayout;
import com.privirex.engine.GameActivity;
import com.privirex.engine.Touch;
import com.privirex.engine.callback.HitTester;
import com.privirex.engine.log.ByteUtils;
import com.privirex.engine.log.DrawHelper;
import com.privirex.engine.log.ResourceLoader;
import com.privirex.engine.net.PacketProtocol;
import com.privirex.engine.net.SocketConnection;
import com.privirex.engine.widget.Container;
import com.privirex.engine.widget.UiNode;

public final class ServerSelectScene extends Container implements HitTester {
    private static int pageTotal = 0;
    private static byte[] flagBytes = new byte[]{(byte) 1};
    private static String serverUrl = "";
    /**
     * Created once at class load and reused by every instance; distributeServers clears it before
     * refilling, so rebuilding the scene does not stack old rows.
     */
    private static ServerListPanel listPanel = new ServerListPanel(LayoutMetrics.labelWidth, LayoutMetrics.buttonY, LayoutMetrics.buttonX, LayoutMetrics.buttonWidth);
    // Mirrors a bitmap horizontally
    private float[] matrixValues = new float[]{-1.0f, 0.0f, 0.0f, 0.0f, 1.0f, 0.0f, 0.0f, 0.0f, 1.0f};
    private Bitmap flippedBackground = null;
    private Bitmap serverIcon = null;
    private ServerPager pager;

    public ServerSelectScene() {
        super(0, 0, 800, 480);
        Matrix matrix = new Matrix();
        matrix.setValues(matrixValues);
        // Makes a mirrored copy of the flower bitmap so drawContent can draw it opposite the
        // original.
        flippedBackground = Bitmap.createBitmap(UiBitmaps.flowerBitmap, 0, 0, UiBitmaps.flowerBitmap.getWidth(), UiBitmaps.flowerBitmap.getHeight(), matrix, true);
        serverIcon = ResourceLoader.loadBitmap("server/fwq.png");
        listPanel.setScrollbarVisible(false);
        addChild(listPanel, 1);
        // Six entries, so distributeServers yields two full rows and no partial one.
        this.pager = new ServerPager(this, new ServerEntry[]{new ServerEntry("安卓正试服", "http://203.0.113.10:9998", 1), new ServerEntry("张三服务器", "http://203.0.113.11:9998", 1), new ServerEntry("wang", "http://203.0.113.12:9998", 1), new ServerEntry("李四服务器", "http://203.0.113.13:9998", 1), new ServerEntry("MTK正试服", "http://203.0.113.14:9997", 1), new ServerEntry("测试服", "http://203.0.113.15:9998", 1)});
    }

    // Fills the list with rows of three servers each
    public static void distributeServers(ServerEntry[] servers) {
        int length = servers.length;
        // With 6 servers this is 2 + 0 = 2 and both full groups are added in the loop; with 7 it
        // is 2 + 1 = 3, two full groups are added in the loop, and the single leftover is added
        // after it.
        pageTotal = (length / 3) + (length % 3);
        ServerEntry[] group = new ServerEntry[3];
        listPanel.clearItems();
        int pageIndex = 0;
        int groupSize = 0;
        for (int index = 0; index < length; index++) {
            group[groupSize] = servers[index];
            groupSize++;
            if (groupSize == 3 && pageIndex < pageTotal) {
                listPanel.setServers(group);
                pageIndex++;
                // A fresh array is needed because each row controller keeps the array it was
                // given, so reusing it would change rows already added.
                group = new ServerEntry[3];
                groupSize = 0;
            }
        }
        // Adds the final partial group, whose unused slots stay null.
        if (groupSize > 0 && groupSize < 3) {
            listPanel.setServers(group);
        }
    }

    public static void checkSimAndLogin(String url) {
        boolean hasSim = false;
        // The server setting read at start (PacketProtocol.serverAddress) stands for every entry.
        serverUrl = PacketProtocol.serverAddress != null ? PacketProtocol.serverAddress : url;
        EquipmentManager data = FXDDTActivity.gameManager;
        // "phone" is the name of the telephony system service, and a SIM state of 1 is
        // TelephonyManager.SIM_STATE_ABSENT.
        TelephonyManager telephony = (TelephonyManager) GameActivity.getInstance().getSystemService("phone");
        // A SIM counts as present when it is not absent and has a subscriber id
        if (telephony.getSimState() != 1) {
            if (telephony.getSubscriberId() != null) {
                hasSim = true;
            }
        }
        // The SIM result decides the path: with a SIM the login scene is added, and otherwise
        // LoginScene.openQqAuth is called.
        data.enabled = hasSim;
        if (FXDDTActivity.gameManager.enabled) {
            GameActivity.getInstance().addChild(LoginScene.getInstance(), 1);
        } else {
            LoginScene.openQqAuth();
        }
    }

    public static void enterGame() {
        // Uses the serverUrl stored by checkSimAndLogin, so that call must come first. The old
        // connection is dropped and the send slots are cleared before the new address is set and
        // connect is called, and the payload from ByteUtils.getImsiKey is set after connecting.
        SocketConnection.offline = true;
        GameActivity.engine.disconnect();
        GameActivity.engine.clearSendSlots();
        GameActivity.engine.setServerAddress(serverUrl);
        GameActivity.engine.connect();
        GameActivity.engine.setExtraPayload(ByteUtils.getImsiKey());
    }

    @Override
    public final boolean hits(UiNode touchable, Touch event) {
        return false;
    }

    @Override
    public final void onDetach() {
        // Recycles both bitmaps made in the constructor and removes all children, which also
        // detaches the static listPanel.
        super.onDetach();
        ByteUtils.recycleBitmap(flippedBackground);
        ByteUtils.recycleBitmap(serverIcon);
        removeAllChildren();
    }

    @Override
    public final void drawContent() {
        debugPaint.setStyle(Paint.Style.FILL);
        debugPaint.setColor(-14343371);
        // At scale 1.0 this fill spans x 27 to 773 and y 81 to 449.
        fillRect(LayoutMetrics.smallGap, LayoutMetrics.headerHeight, LayoutMetrics.listWidth, LayoutMetrics.listHeight, debugPaint);
        DrawHelper.drawBitmapAt(UiBitmaps.flowerBitmap, SmithyLayout.panelWidth, SmithyLayout.panelGap, null);
        if (flippedBackground != null) {
            DrawHelper.drawBitmapAt(flippedBackground, SmithyLayout.panelTop, SmithyLayout.panelGap, null);
        }
        if (serverIcon != null) {
            DrawHelper.drawBitmapAt(serverIcon, SmithyLayout.listWidth, SmithyLayout.listGap, null);
        }
    }
}
