/*
 * Singleton login overlay that dims the full 800x480 screen and hosts a centred LoginPanel. A
 * release on a panel button either starts quick login, sending the device subscriber ID as version
 * info, or launches the QQ auth activity; the overlay is then removed. handleServerCode reads the
 * server's reply from ByteStream. Depending on it, it stores the user ID and requests rank info,
 * registers or opens an auth scene, or shows an error dialog. quickLoginMode is written by hits
 * and read by handleServerCode to pick which identity to use.
 */
package com.jalberio.ddt.login;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Paint;
import android.view.MotionEvent;

import com.jalberio.ddtgame.FXDDTActivity;
import com.jalberio.ddtgame.ScreenLayout;
import com.jalberio.ddt.server.ServerSelectScene;
import com.privirex.engine.GameActivity;
import com.privirex.engine.GameView;
import com.privirex.engine.Touch;
import com.privirex.engine.callback.HitTester;
import com.privirex.engine.log.ByteUtils;
import com.privirex.engine.log.ResourceLoader;
import com.privirex.engine.net.ByteStream;
import com.privirex.engine.net.PacketProtocol;
import com.privirex.engine.widget.FadeOverlay;
import com.privirex.engine.widget.ImageLabel;
import com.privirex.engine.widget.UiNode;

import java.util.Random;

public final class LoginScene extends FadeOverlay
        implements HitTester {

    /**
     * Cleared by onDetach and by a success reply, so the next getInstance call builds a fresh
     * scene.
     */
    private static LoginScene instance = null;
    /**
     * Set false by the quick-login button and true by the QQ button; handleServerCode combines it
     * with gameManager.enabled to choose the subscriber ID or the QQ openId.
     */
    public static boolean quickLoginMode = true;

    LoginPanel panel = null;

    Paint borderPaint = new Paint();

    ImageLabel quickLoginButton;
    ImageLabel qqLoginButton;

    Bitmap logoBitmap = null;

    private LoginScene(int x, int y, int width, int height) {
        // The overlay always spans 0,0 to 800x480; the constructor arguments only position the
        // panel.
        super(0, 0, 800, 480);

        logoBitmap = ResourceLoader.loadBitmap("login/login_logo.png");

        debugPaint.setColor(0x99000000);

        panel = new LoginPanel(this, x, y, width, height);
        addChild(panel, 1);
    }

    public static LoginScene getInstance() {
        if (instance == null) {
            // This centres the panel because >> binds looser than -. For example, a panel width of
            // 600 gives x = (800-600)>>1 = 100.
            instance = new LoginScene(
                            800 - ScreenLayout.panelSize[0] >> 1,
                            480 - ScreenLayout.panelSize[1] >> 1,
                            ScreenLayout.panelSize[0], ScreenLayout.panelSize[1]);
        }

        return instance;
    }

    // Handles the server's login response status code.
    public static void handleServerCode() {
        // The first byte of the reply is the status, and the later reads depend on it, so the
        // stream must be positioned right at that byte.
        byte code = ByteStream.readByte();
        String dialogMsg = "";

        switch (code) {
        case 0:
            // Only the static reference is dropped here, so a later getInstance call builds a new
            // scene.
            instance = null;

            if (FXDDTActivity.gameManager.enabled && !quickLoginMode) {
                FXDDTActivity.gameManager.userId = ByteUtils.getSubscriberId();
            } else {
                FXDDTActivity.gameManager.userId = TAuthQQActivity.openId;
            }

            // On success, the int after the status byte is stored as the table id before rank info
            // is requested.
            FXDDTActivity.gameManager.attrTableA.id = ByteStream.readInt();
            PacketProtocol.requestRankInfo();
            break;
        case 1:
            // Account not registered yet
            if (FXDDTActivity.gameManager.enabled && !quickLoginMode) {
                // The nickname is length-prefixed: one length byte, then that many bytes, decoded
                // with decodeUnicodeBytes.
                byte nickLen = ByteStream.readByte();
                byte[] nickBytes = ByteStream.readBytes(nickLen);
                String nickname = ByteUtils.decodeUnicodeBytes(nickBytes, 1);

                AuthScene authScene = new AuthScene(nickname);
                GameActivity.getInstance().addScene(authScene);
            } else {
                // Registration through QQ sends a random 0 or 1 in the gender argument.
                byte isMale = (byte) new Random().nextInt(2);
                PacketProtocol.sendRegister(TAuthQQActivity.openId, TAuthQQActivity.nickname, isMale,
                                TAuthQQActivity.accessToken);
            }
            break;
        case 2:
            dialogMsg = "游戏版本不正确，请更新版本。";
            break;
        case 3:
            dialogMsg = "系统维护中。";
            break;
        case 4:
            dialogMsg = "用户名和密码错误，请重新输入";
            break;
        // Any other code shows nothing, because dialogMsg stays empty and the check below skips
        // the dialog.
        default:
            break;
        }

        if (!dialogMsg.equals("")) {
            ResourceLoader.showDialog(dialogMsg);
        }
    }

    @Override
    public final void onDetach() {
        // Frees the logo and drops every reference, including the singleton, so nothing is held
        // after detach.
        ByteUtils.recycleBitmap(logoBitmap);
        panel = null;
        quickLoginButton = null;
        qqLoginButton = null;
        instance = null;
        super.onDetach();
    }

    public static void openQqAuth() {
        Intent intent = new Intent();
        intent.setClass(FXDDTActivity.instance2, TAuthQQActivity.class);
        FXDDTActivity.instance2.startActivity(intent);
    }

    @Override
    public final boolean hits(UiNode node, Touch touch) {
        // Only a release acts. Every release that reaches this tester removes the overlay,
        // whichever node was hit.
        if (touch.action == MotionEvent.ACTION_UP) {
            if (node == quickLoginButton) {
                // For quick login, paused is cleared and the game is entered before the ID is
                // stored and sent. The same subscriber ID fills both arguments of sendVersionInfo.
                quickLoginMode = false;
                FXDDTActivity.paused = false;
                ServerSelectScene.enterGame();

                String deviceId = ByteUtils.getSubscriberId();
                FXDDTActivity.gameManager.userId = deviceId;
                ResourceLoader.showCurrentWindow();
                PacketProtocol.sendVersionInfo(deviceId, deviceId);

            } else if (node == qqLoginButton) {
                quickLoginMode = true;
                openQqAuth();
            }

            GameActivity.getInstance().removeChild(getInstance());
        }

        return false;
    }

    @Override
    public final boolean onTouch(Touch touch) {
        super.onTouch(touch);

        if (touch.action == MotionEvent.ACTION_DOWN) {
            int touchX = (int) touch.x;
            int touchY = (int) touch.y;

            // A press outside the panel closes this overlay.
            if (!panel.bounds.contains(touchX, touchY)) {
                GameActivity.getInstance().removeChild(this);
            }
        }

        return true;
    }

    @Override
    public final void drawContent() {
        // The dim layer is painted first so that whatever super.drawContent paints lands on top of
        // it.
        GameView.canvas.drawRect(0, 0, bounds.width(), bounds.height(), debugPaint);
        super.drawContent();
    }
}
