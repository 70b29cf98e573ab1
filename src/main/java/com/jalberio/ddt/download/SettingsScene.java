/*
 * Help and settings screen covering 800x480. A three-row menu sits on the left, a text block on
 * the right, and three check boxes control music, sound effects and vibration. applyMenuState
 * switches the right side by row: rows 0 and 1 show a text resource with the boxes disabled, and
 * row 2 clears the text and enables the boxes. Each box starts checked from the current player or
 * vibration state. Its check and uncheck events come back through onReceive and onSend, which
 * switch that setting on or off. draw paints the header and two panels before the children.
 */
package com.jalberio.ddt.download;

import android.graphics.Bitmap;
import android.graphics.Paint;

import com.jalberio.ddt.battle.BattleScene;
import com.jalberio.ddt.mail.CheckBox;
import com.jalberio.ddtgame.FXDDTActivity;
import com.jalberio.ddtgame.FlipRenderer;
import com.jalberio.ddtgame.R;
import com.jalberio.ddtgame.ScreenLayout;
import com.privirex.engine.GameView;
import com.privirex.engine.Touch;
import com.privirex.engine.audio.MusicPlayer;
import com.privirex.engine.audio.SoundEffectPlayer;
import com.privirex.engine.callback.HitTester;
import com.privirex.engine.callback.PacketListener;
import com.privirex.engine.log.DrawHelper;
import com.privirex.engine.log.ResourceLoader;
import com.privirex.engine.widget.Container;
import com.privirex.engine.widget.TextBlock;
import com.privirex.engine.widget.UiNode;

public final class SettingsScene extends Container implements PacketListener, HitTester {
    private Bitmap background; //帮助界面背景
    private DownloadList menu; //左边框menu
    private TextBlock infoText; //右边框文本信息
    private CheckBox vibrateToggle; //震动开关
    private CheckBox musicToggle; //音乐开关
    private CheckBox soundToggle; //声音开关

    //帮助界面构造器
    public SettingsScene() {
        super(0, 0, 800, 480);
        // This object is also the hit tester, so hits compares the touched node with
        // DrawHelper.sprite.
        DrawHelper.addSprite(this, this);
        background = ResourceLoader.loadBitmap("system/" + "game_help.png");

        menu = new DownloadList(this, ScreenLayout.helpMenuX, ScreenLayout.helpMenuY,
                ScreenLayout.helpMenuWidth, ScreenLayout.helpMenuHeight);
        menu.disableTouch();
        menu.setScrollbarVisible(false);
        menu.setSelectedIndex(1);
        menu.addRow("游戏帮助");
        menu.addRow("联系客服");
        menu.addRow("游戏设置");
        addChild(menu, 1);


        infoText = new TextBlock(
                ScreenLayout.helpTextRect[0], ScreenLayout.helpTextRect[1], ScreenLayout.helpTextRect[2], ScreenLayout.helpTextRect[3], false);
        infoText.setTextSize((float) ScreenLayout.helpTextSize);
        infoText.setTextColor(ScreenLayout.textColor);
        String stringResource = ResourceLoader.getStringResource(R.string.game_help_info);
        infoText.setText(stringResource);
        infoText.resetPressed();
        addChild(infoText, 1);

        // The fixed x values 370, 520 and 670 put music, sound and vibration left to right at y
        // 120, unlike the order they are created and added.
        soundToggle = new CheckBox(
                520, 120,
                ScreenLayout.checkBoxWidth, ScreenLayout.checkBoxHeight);
        soundToggle.setLabel("音效");
        soundToggle.setCompact();
        vibrateToggle = new CheckBox(
                670, 120,
                ScreenLayout.checkBoxWidth, ScreenLayout.checkBoxHeight);
        vibrateToggle.setLabel("震动");
        vibrateToggle.setCompact();

        musicToggle = new CheckBox(
                370, 120,
                ScreenLayout.checkBoxWidth, ScreenLayout.checkBoxHeight);
        musicToggle.setLabel("背景音乐");
        musicToggle.setCompact();

        // All three start disabled, matching the help text shown first, the same as case 0 of
        // applyMenuState.
        soundToggle.setEnabled(false);
        vibrateToggle.setEnabled(false);
        musicToggle.setEnabled(false);

        if (MusicPlayer.getInstance().isEnabled()) {
            musicToggle.setChecked(true);
        }
        if (SoundEffectPlayer.getInstance().isEnabled()) {
            soundToggle.setChecked(true);
        }
        if (BattleScene.isVibrationEnabled()) {
            vibrateToggle.setChecked(true);
        }

        musicToggle.setListener(this);
        soundToggle.setListener(this);
        vibrateToggle.setListener(this);

        // Added at layer 2, while the menu and text use layer 1.
        addChild(soundToggle, 2);
        addChild(vibrateToggle, 2);
        addChild(musicToggle, 2);
    }

    //右边框显示信息
    public final void applyMenuState(int val) {
        // Values outside 0 to 2 leave the toggles and text unchanged.
        switch (val) {
            case 0:
                soundToggle.setEnabled(false);
                vibrateToggle.setEnabled(false);
                musicToggle.setEnabled(false);
                String stringResource = ResourceLoader.getStringResource(R.string.game_help_info);
                infoText.setText(stringResource);
                break;
            case 1:
                soundToggle.setEnabled(false);
                vibrateToggle.setEnabled(false);
                musicToggle.setEnabled(false);
                String connectService = ResourceLoader.getStringResource(R.string.connect_service);
                infoText.setText(connectService);
                break;
            case 2:
                soundToggle.setEnabled(true);
                vibrateToggle.setEnabled(true);
                musicToggle.setEnabled(true);
                infoText.setText("");
                break;
        }
    }

    //返回按钮点击事件
    @Override
    public final boolean hits(UiNode touchable, Touch touch) {
        // 松开时处理
        if (touch.action == 1) {
            // Only a touch with action 1 on the registered sprite asks to go back. Every touch
            // returns false.
            if (touchable == DrawHelper.sprite) {
                FXDDTActivity.requestBack();
            }
        }
        return false;
    }

    //开关勾选
    @Override
    public final void onReceive(UiNode object) {
        // Nodes other than the three toggles are ignored, here and in onSend.
        if (object == musicToggle) {
            MusicPlayer.getInstance().setEnabled(true);
        } else if (object == soundToggle) {
            SoundEffectPlayer.getInstance().setEnabled(true);
        } else if (object == vibrateToggle) {
            BattleScene.setVibrationEnabled(true);
        }
    }

    //清理资源
    @Override
    public final void onDetach() {
        // Only the menu is cleared and dropped here. The other children are left to the base
        // detach.
        menu.clearItems();
        menu = null;
        super.onDetach();
    }

    //开关取消勾选
    @Override
    public final void onSend(UiNode object) {
        if (object == musicToggle) {
            MusicPlayer.getInstance().setEnabled(false);
        } else if (object == soundToggle) {
            SoundEffectPlayer.getInstance().setEnabled(false);
        } else if (object == vibrateToggle) {
            BattleScene.setVibrationEnabled(false);
        }
    }

    //绘制
    @Override
    public final void draw() {
        drawBackground(GameView.canvas);
        FlipRenderer.getInstance().drawHeader(background);
        // FILL is set on every call because the previous pass ended with STROKE and width 2 on the
        // shared paint.
        debugPaint.setColor(0xFF252335);
        debugPaint.setStyle(Paint.Style.FILL);
        // Each panel is filled and then outlined with the same rectangle and corner radius 10, so
        // the outline sits exactly on the fill's edge.
        DrawHelper.drawRoundRect(ScreenLayout.leftPanelX, ScreenLayout.leftPanelY,
                ScreenLayout.leftPanelWidth, ScreenLayout.leftPanelHeight, 10, 10, debugPaint);
        DrawHelper.drawRoundRect(ScreenLayout.rightPanelX, ScreenLayout.rightPanelY,
                ScreenLayout.rightPanelWidth, ScreenLayout.rightPanelHeight, 10, 10, debugPaint);

        debugPaint.setColor(0xFF5A6778);
        debugPaint.setStyle(Paint.Style.STROKE);
        debugPaint.setStrokeWidth(2);
        DrawHelper.drawRoundRect(ScreenLayout.leftPanelX, ScreenLayout.leftPanelY,
                ScreenLayout.leftPanelWidth, ScreenLayout.leftPanelHeight, 10, 10, debugPaint);
        DrawHelper.drawRoundRect(ScreenLayout.rightPanelX, ScreenLayout.rightPanelY,
                ScreenLayout.rightPanelWidth, ScreenLayout.rightPanelHeight, 10, 10, debugPaint);
        // Children are drawn last, so the menu, text and boxes appear over the panels.
        super.draw();
    }
}
