/*
 * Draws the title screen and, on a tap with network available, stops the start-button animation,
 * shows a status line and starts the version checker once. Other code reports progress through the
 * static setStatus and setProgress; until it does, drawContent animates trailing dots after the
 * status text. Setting cardCheckPending makes the next frame open the start scene and warn if no
 * SD card is ready. Bitmaps are loaded in onEnter and recycled in onDetach.
 */
package com.jalberio.ddt.login;

import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.Paint;

import com.jalberio.ddtgame.R;
import com.jalberio.ddtgame.ResourceFiles;
import com.jalberio.ddtgame.HardChooseListener;
import com.jalberio.ddtgame.SceneNavigator;
import com.jalberio.ddtgame.ScreenLayout;
import com.jalberio.ddtgame.VersionChecker;
import com.jalberio.ddt.hall.RoomHallPage;
import com.jalberio.ddt.mainmenu.MainScene;
import com.privirex.engine.GameActivity;
import com.privirex.engine.GameView;
import com.privirex.engine.Scene;
import com.privirex.engine.Touch;
import com.privirex.engine.log.ByteUtils;
import com.privirex.engine.log.DrawHelper;
import com.privirex.engine.log.ResourceLoader;
import com.privirex.engine.net.ByteStream;
import com.privirex.engine.net.PacketProtocol;

public final class TitleScene
        extends Scene {
    private static String TAG = "LoginScene";
    private static String statusText = ResourceLoader.getStringResource(R.string.checkVersion);
    public static boolean checkPending = true;//是否是需要检查升级
    public static boolean cardCheckPending = false;
    private static String statusBase = ResourceLoader.getStringResource(R.string.checkVersion);
    private static int totalProgress = 0;//进度总量
    private static boolean statusDirty = false;//状态文字已由外部设置，不再滚动显示点
    private int buttonHeight;//图片宽高
    private int buttonWidth;
    private int animFrame = 0;
    private int frameCount = 0;
    private Bitmap backgroundImage = null;//登录背景图
    private Bitmap buttonOneImage = null;//button_one.png
    private Bitmap buttonTwoImage = null;//button_two.png
    private Bitmap shirtImage = null;//shart.png
    private Matrix scaleMatrix = null;//放大缩小使用
    private Bitmap scaledShirt = null;//缩放后的图片
    private boolean animating = true;
    private int dotCount = 0;
    private int tick = 0;
    private String versionText = "V203.100";
    private Paint paint = new Paint();
    private boolean loading = false;//true则显示状态文字和滚动的.......  false 不进行显示

    /**
     * Builds "<base>  <n>%" from the base and total stored by setStatus, with integer division;
     * e.g. progress 30 of 120 gives 25%. Marking the text dirty stops the dot animation
     * overwriting it.
     */
    public static void setProgress(int progress) {
        statusText = new StringBuilder(String.valueOf(statusBase)).append("  ").append(progress * 100 / totalProgress).append("%").toString();
        statusDirty = true;
    }

    /**
     * Sets both the base kept for later percentages and the text shown now, and the total that
     * setProgress divides by.
     */
    public static void setStatus(String statusText, int statusProgress) {
        statusBase = statusText;
        TitleScene.statusText = statusText;
        totalProgress = statusProgress;
        statusDirty = true;
    }

    /**
     * Stores one status byte from the stream in both scenes, then sends three requests if it is
     * positive or opens battle setup if it is zero; a negative value is only stored.
     */
    public static void initPlatform() {
        byte hardStatus = ByteStream.readByte();
        MainScene.lastShownLevel = hardStatus;
        BattleSetupScene.pendingSelection = hardStatus;
        if (hardStatus > 0) {
            PacketProtocol.sendArenaJoin();
            PacketProtocol.sendBossRequest();
            PacketProtocol.sendRoomReset();
        } else if (hardStatus == 0) {
            SceneNavigator.openBattleSetup();
        }
    }

    @Override
    public final boolean onTouch(Touch touch) {
        super.onTouch(touch);
        // Only action code 1 starts loading; other actions just reach the base handler.
        if (touch.action == 1) {
            boolean networkAvailable = HardChooseListener.isNetworkAvailable(GameActivity.getInstance());
            // With no network, a dialog offering settings is shown and true is returned before any
            // state changes, so a later tap can try again.
            if (!networkAvailable) {
                RoomHallPage.countdownDialog.setText(ResourceLoader.getStringResource(R.string.phoneNotNet));
                RoomHallPage.countdownDialog.setLeftText(ResourceLoader.getStringResource(R.string.setingNet));
                GameActivity.getInstance().addChild(RoomHallPage.countdownDialog, 1);
                RoomHallPage.countdownDialog.setCallback(new NetworkSettingsListener(this));
                return true;
            }

            animating = false;
            loading = true;
            // The checker starts only if it is not running and checkPending is still set; clearing
            // checkPending keeps later taps from restarting it, and clearing statusDirty lets the
            // dots scroll until progress arrives.
            if ((!VersionChecker.getInstance().isAlive()) && (checkPending)) {

                statusText = ResourceLoader.getStringResource(R.string.checkVersion);
                statusBase = ResourceLoader.getStringResource(R.string.checkVersion);
                VersionChecker.getInstance().start();
                checkPending = false;
                statusDirty = false;
            }

        }
        return false;
    }

    @Override
    public final void onDetach() {
        ByteUtils.recycleBitmap(shirtImage);
        ByteUtils.recycleBitmap(backgroundImage);
        ByteUtils.recycleBitmap(buttonOneImage);
        ByteUtils.recycleBitmap(buttonTwoImage);
        ByteUtils.recycleBitmap(scaledShirt);
        System.gc();
    }

    @Override
    public final void drawContent() {
        if (backgroundImage != null) {
            DrawHelper.drawBitmapAt(backgroundImage, 0, 0, debugPaint);
        }

        if (animating) {

            // A call starting at 0–11 draws the first button and full-size shirt; one starting at
            // 12–23 increments to 13–24 and draws the second button and scaled shirt, and 24
            // resets to 0, giving 12 frames of each.
            if (animFrame < 12) {
                if (buttonOneImage != null) {
                    DrawHelper.drawBitmapAt(buttonOneImage, 400 - (buttonWidth / 2), ScreenLayout.startButtonY - (buttonHeight / 2), debugPaint);
                }
                if (shirtImage != null) {
                    DrawHelper.drawBitmapAt(shirtImage, 400 - (shirtImage.getWidth() / 2), ScreenLayout.startButtonY - (shirtImage.getHeight() / 2), debugPaint);
                }
            }
            animFrame++;
            if (animFrame > 12) {
                if (buttonOneImage != null) {
                    DrawHelper.drawBitmapAt(buttonTwoImage, 400 - (buttonWidth / 2), ScreenLayout.startButtonY - (buttonHeight / 2), debugPaint);
                }
                if (scaledShirt != null) {
                    DrawHelper.drawBitmapAt(scaledShirt, 400 - (scaledShirt.getWidth() / 2), ScreenLayout.startButtonY - (scaledShirt.getHeight() / 2), debugPaint);
                }

                if (animFrame == 24) {
                    animFrame = 0;
                }
            }
        }


        drawText(versionText, 680, 460, paint);
        if (loading) {
            drawOutlinedText(debugPaint, statusText, 32, 1, 230, 430, -16777216, -1);
            // With no external status, a dot is added every 5 ticks; the seventh is added and
            // reset away in the same call, so at most six show (dots at ticks 5–30, reset at 35).
            if (!statusDirty) {
                tick++;
                if (tick % 5 == 0) {
                    dotCount++;
                    statusText = new StringBuilder(String.valueOf(statusText)).append("•").toString();
                }
                if (dotCount == 7) {
                    dotCount = 0;
                    statusText = statusBase;
                }
            }


        }


        if (cardCheckPending) {
            // Clearing the flag first makes this run once per time the flag is set.
            cardCheckPending = false;
            SceneNavigator.openStart();
            boolean sdCardExists = ResourceFiles.isSdCardReady();

            if (!sdCardExists) {
                RoomHallPage.waitDialog.setText(ResourceLoader.getStringResource(R.string.phoneNotCard));
                // The wait dialog is added only if not already active, so it is never added twice.
                if (!RoomHallPage.waitDialog.isActive()) {
                    GameActivity.getInstance().addChild(RoomHallPage.waitDialog, 1);
                }
            }
        }
    }

    @Override
    protected final void onEnter() {
        paint.setColor(ScreenLayout.textColor);
        paint.setTextSize(ScreenLayout.versionFontSize);
        paint.setAntiAlias(true);


        backgroundImage = ResourceLoader.loadBitmap("login/fengmian.png");


        buttonOneImage = ResourceLoader.loadBitmap("login/button_one.png");
        buttonTwoImage = ResourceLoader.loadBitmap("login/button_two.png");

        shirtImage = ResourceLoader.loadBitmap("login/shart.png");
        scaleMatrix = new Matrix();
        // The shirt is pre-scaled once to 80% for the second animation phase; a 100×50 image
        // becomes 80×40.
        scaleMatrix.postScale(0.8F, 0.8F);
        if (shirtImage != null) {
            scaledShirt = Bitmap.createBitmap(shirtImage, 0, 0, shirtImage.getWidth(), shirtImage.getHeight(), scaleMatrix, true);
        }

        if (buttonOneImage != null) {
            buttonWidth = buttonOneImage.getWidth();
            buttonHeight = buttonOneImage.getHeight();
        }


        // When width plus height is under 1000, the background is replaced by a copy scaled by the
        // view's scale factors plus fixed offsets; reset drops the 0.8 scale left from the shirt.
        if ((backgroundImage != null) && (GameView.width + GameView.height < 1000)) {
            scaleMatrix.reset();
            scaleMatrix.setScale(GameView.scaleX + 1.1F, GameView.scaleY + 1.0F);
            backgroundImage = Bitmap.createBitmap(backgroundImage, 0, 0, backgroundImage.getWidth(), backgroundImage.getHeight(), scaleMatrix, true);
        }
    }

    @Override
    protected final void update() {
    }
}
