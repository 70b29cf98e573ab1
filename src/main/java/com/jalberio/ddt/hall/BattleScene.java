/*
 * Full-screen hall container for the end of a battle and the card-selection step that follows. In
 * mode 1 the constructor starts a BattleTick countdown from timer 10 and drawContent draws its two
 * digits. readState parses the result packet into state2, plays the win or lose music, adds a
 * GameWinScreen and raises bonus. When the countdown reaches -1, BattleTick replaces that screen
 * with a CardSelectScene in battleLayer, which readActions needs before it can call enterRoom.
 * onDetach releases the music, digit bitmaps and timer the constructor set up.
 */
package com.jalberio.ddt.hall;

import android.graphics.Bitmap;
import android.graphics.Matrix;

import com.jalberio.ddtgame.FXDDTActivity;
import com.jalberio.ddtgame.FlipRenderer;
import com.jalberio.ddtgame.UiBitmaps;
import com.jalberio.ddtgame.ScreenLayout;
import com.jalberio.ddt.dialog.SkillLearnPopup;
import com.jalberio.ddt.model.BattleData;
import com.jalberio.ddt.model.EventGroup;
import com.jalberio.ddt.model.ItemGroup;
import com.jalberio.ddt.model.Label;
import com.jalberio.ddt.model.Marker;
import com.privirex.engine.GameActivity;
import com.privirex.engine.GameView;
import com.privirex.engine.audio.SoundEffectPlayer;
import com.privirex.engine.log.ByteUtils;
import com.privirex.engine.log.DrawHelper;
import com.privirex.engine.log.ResourceLoader;
import com.privirex.engine.net.ByteStream;
import com.privirex.engine.net.PacketProtocol;
import com.privirex.engine.widget.Container;

import java.util.ArrayList;

/**
 * 战斗容器类
 * 管理战斗状态、在战斗开始前后切换不同的界面
 */
public final class BattleScene extends Container {
    /**
     * When set, readState clears it, resets sessionId and opens a SkillLearnPopup for the current
     * room.
     */
    public static boolean reconnectPending = false;
    /**
     * Becomes true only in BattleTick at timer 5, and is cleared on construction in mode 1 and in
     * onDetach.
     */
    public static boolean roundStarted = false;
    public static int sessionId = -1;
    /**
     * Starts at 1 and can rise to 3 in readState: for example, mode 1 with roomType 3 and
     * roundTotal 2 gives 1 + 1 + 1 = 3. BattleTick sends it as a byte.
     */
    public int bonus = 1;
    public int mode;
    /**
     * Null until BattleTick creates it at the end of the countdown, unless something else set it
     * first.
     */
    public CardSelectScene battleLayer = null;
    /**
     * Counts down from 10, one per BattleTick run, and -1 hides the digits. The two-digit draw
     * handles values 0 to 99.
     */
    public int timer = 10;
    public ArrayList actionList = new ArrayList();
    public EventGroup state2;
    /**
     * 0 plays the win music and 1 the lose music. Any other value plays neither.
     */
    public byte result = 1;
    /**
     * Number of Label entries read in readState. A value above 1 marks a multi-round battle, and a
     * value of exactly 1 makes BattleTick skip its send at timer 5.
     */
    public byte roundTotal = 0;
    public BattleTick tickTask;
    /** 是否多回合战斗 */
    public boolean multiRound = false;
    /**
     * Built only in mode 1, as ten digit images scaled to 70%, indexed by decimal digit.
     */
    private Bitmap[] numberImages = null;
    /**
     * Shared by every model object created here, so they all refer to the same battle data.
     */
    private BattleData battleData = new BattleData();
    private boolean ready = true;
    public GameWinScreen stage = null;
    /** 胜利音乐ID */
    private int winMusic;
    /** 失败音乐ID */
    private int loseMusic;

    /**
     * 构造战斗容器
     * @param mode 战斗模式（为1时显示倒计时）
     */
    public BattleScene(int mode) {
        // Covers the whole 800 by 480 screen.
        super(0, 0, 800, 480);
        this.state2 = new EventGroup(battleData);
        this.mode = mode;
        if (mode == 1) {
            roundStarted = false;
            this.tickTask = new BattleTick(this);
            // Each run of the task takes one from timer, so the countdown starts at 10.
            this.tickTask.start(0, 1000);
            Matrix scaleMatrix = new Matrix();
            scaleMatrix.postScale(0.7f, 0.7f);
            this.numberImages = DrawHelper.splitBitmap(
                    Bitmap.createBitmap(UiBitmaps.smallDigitSource, 0, 0,
                            UiBitmaps.smallDigitSource.getWidth(), UiBitmaps.smallDigitSource.getHeight(), scaleMatrix,
                            true), 10);
        }
        // This is set to 200 here and reset to -1 in onDetach.
        com.jalberio.ddt.battle.BattleScene.setDelayMillis(200);
        winMusic = SoundEffectPlayer.getInstance().load("battle_win.mid");
        loseMusic = SoundEffectPlayer.getInstance().load("battle_faile.mid");
        // Sent once per scene, after the music is loaded.
        PacketProtocol.sendShopRefresh();
    }

    @Override
    public final void onDetach() {
        // Releases the two music IDs loaded in the constructor.
        SoundEffectPlayer.getInstance();
        SoundEffectPlayer.unload(this.loseMusic);
        SoundEffectPlayer.getInstance();
        SoundEffectPlayer.unload(this.winMusic);
        com.jalberio.ddt.battle.BattleScene.setDelayMillis(-1);
        ByteUtils.recycleBitmaps(this.numberImages);
        // Also clears roundStarted so a later scene does not see a stale value.
        if (this.tickTask != null) {
            roundStarted = false;
            this.tickTask.stop();
            this.tickTask = null;
        }
        ResourceLoader.hideCurrentWindow();
        super.onDetach();
    }

    @Override
    public final void drawContent() {
        drawBackground(GameView.canvas);
        if (!(this.battleLayer == null || this.battleLayer.topBitmap == null)) {
            FlipRenderer.getInstance().drawHeader(this.battleLayer.topBitmap);
        }
        // Example: timer 7 draws images 0 and 7, and timer 10 draws images 1 and 0.
        if (this.mode == 1 && this.timer != -1) {
            drawBitmapAt(this.numberImages[this.timer / 10], ScreenLayout.jn[0], ScreenLayout.jn[1], null);
            drawBitmapAt(this.numberImages[this.timer % 10], ScreenLayout.jo[0], ScreenLayout.jo[1], null);
        }
        super.drawContent();
    }

    /** 读取动作数据并进入战斗房间 */
    public final void readActions() {
        // Count byte, then for each entry a length-prefixed name, an item count, and per item a
        // tag byte and an int position. A negative count byte skips the loop.
        byte actionCount = ByteStream.readByte();
        for (int i = 0; i < actionCount; i++) {
            ItemGroup actionEntry = new ItemGroup(this.battleData);
            actionEntry.name = ByteUtils.decodeUnicodeBytes(ByteStream.readBytes(ByteStream.readByte()), 1);
            actionEntry.count = ByteStream.readByte();
            byte itemCount = (byte) actionEntry.count;
            for (int j = 0; j < itemCount; j++) {
                Marker action = new Marker(this.battleData);
                action.tag = ByteStream.readByte();
                action.position = ByteStream.readInt();
                actionEntry.items.add(action);
            }
            this.actionList.add(actionEntry);
        }
        // Assumes battleLayer has already been created, which BattleTick does when the countdown
        // ends.
        this.battleLayer.enterRoom();
    }

    /** 读取战斗结束状态数据 */
    public final void readState() {
        // Fields are read in stream order: result, roundTotal, that many labels (text, three
        // ints), a flag count with an int per flag, then a count byte.
        this.result = ByteStream.readByte();
        this.roundTotal = ByteStream.readByte();
        for (int i = 0; i < this.roundTotal; i++) {
            Label flag = new Label(this.battleData);
            flag.text = ByteUtils.decodeUnicodeBytes(ByteStream.readBytes(ByteStream.readByte()), 1);
            flag.marginX = ByteStream.readInt();
            flag.marginY = ByteStream.readInt();
            flag.align = ByteStream.readInt();
            this.state2.events.add(flag);
        }
        byte flagCount = ByteStream.readByte();
        for (int i = 0; i < flagCount; i++) {
            Marker action2 = new Marker(this.battleData);
            action2.position = ByteStream.readInt();
            this.state2.listeners.add(action2);
        }
        this.state2.count = ByteStream.readByte();
        if (this.result == 0) {
            SoundEffectPlayer.getInstance().play(this.winMusic);
        } else if (this.result == 1) {
            SoundEffectPlayer.getInstance().play(this.loseMusic);
        }
        // The popup receives sessionId after it has been reset to -1.
        if (reconnectPending) {
            reconnectPending = false;
            sessionId = -1;
            SkillLearnPopup screen = new SkillLearnPopup(
                    RoomHallPage.currentRoomId, sessionId);
            GameActivity.getInstance().addChild(screen, 3);
        }
        this.stage = new GameWinScreen(this);
        addChild(this.stage, 1);
        // Bonus only changes in countdown mode, which is the mode whose BattleTick sends it.
        if (this.mode == 1) {
            if (RoomHallPage.gameState.roomType == 3) {
                this.bonus++;
            }
            if (this.roundTotal > 1) {
                this.multiRound = true;
                this.bonus++;
            }
        }
    }
}
