/*
 * Shows a full-screen 800x480 card-picking layer for a BattleScene. The constructor loads the
 * bitmaps and lays out a 4x3 grid of card buttons. hits handles taps: it raises a base or team
 * card, or opens a confirmation dialog for a diamond card that needs at least 50 diamonds. When
 * the touched node is DrawHelper.sprite, it sends the battle start packet instead. enterRoom
 * replaces the grid with three slot panels filled from the owner's action list and sets ready.
 * That flag switches drawContent from three labelled boxes to a single panel. onDetach recycles
 * the bitmaps and clears the static paid flag.
 */
package com.jalberio.ddt.hall;

import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.Paint;

import com.jalberio.ddtgame.FXDDTActivity;
import com.jalberio.ddtgame.R;
import com.jalberio.ddtgame.ScreenLayout;
import com.jalberio.ddt.dialog.MessageDialog;
import com.jalberio.ddt.model.ItemGroup;
import com.jalberio.ddt.model.Marker;
import com.privirex.engine.Touch;
import com.privirex.engine.GameActivity;
import com.privirex.engine.callback.HitTester;
import com.privirex.engine.log.ByteUtils;
import com.privirex.engine.log.DrawHelper;
import com.privirex.engine.log.ResourceLoader;
import com.privirex.engine.net.PacketProtocol;
import com.privirex.engine.widget.Container;
import com.privirex.engine.widget.ImageLabel;
import com.privirex.engine.widget.UiNode;

import java.util.ArrayList;

public final class CardSelectScene extends Container implements HitTester {
    /**
     * Static, so the battle start packet can read whether the diamond card was confirmed. It is
     * reset in the constructor and in onDetach.
     */
    public static boolean paid = false;
    /**
     * A new dialog is created on each diamond card tap. The field keeps it so hits can recognise
     * its OK button and enterRoom can remove it while it is still active.
     */
    private MessageDialog dialog;
    /**
     * The row index picks both the position and the frame. Rows 0 and 2 act as base cards, row 1
     * holds diamond cards and row 3 holds team cards, with three columns each.
     */
    private ImageLabel[][] cardGrid = new ImageLabel[4][3];
    /**
     * Filled only by enterRoom and set to null by onDetach.
     */
    private CardSlotPanel[] slots = new CardSlotPanel[3];
    private Bitmap cardSheet = null;
    /**
     * Holds five frames split from card.png, but the grid reads only indices 0 to 3, one per row.
     */
    public Bitmap[] cardFrames = null;
    private Bitmap pointBitmap = null; // 正向指示
    private Bitmap pointBitmapFlipped = null; // 反向指示 (旋转180度)

    /**
     * Scratch position reused by the constructor for each button and by enterRoom for each slot
     * panel.
     */
    private int cardX;
    private int cardY;
    /**
     * Each flag turns false once a card of its kind is chosen, so each kind is taken at most once
     * per scene. Later taps on that row fall through to the dialog check and return false.
     */
    private boolean canSelectBase = true;
    private boolean canSelectDiamond = true;
    private boolean canSelectTeam = true;
    /**
     * Column of the last tapped diamond card. The OK branch reads it to know which card to raise.
     */
    private int selectedIndex = -1;
    private BattleScene owner;
    public Bitmap topBitmap = null;
    /**
     * Set by enterRoom. It switches the drawing mode and makes a sprite tap call requestBack.
     */
    private boolean ready = false;

    // 标签文字
    private String baseLabel = "请选择基础牌：";
    private String diamondLabel = "请选择钻石牌：";
    private String teamLabel = "请选择组队牌：";

    public CardSelectScene(BattleScene scene) {
        super(0, 0, 800, 480);
        paid = false;
        owner = scene;
        // 顶部栏背景
        topBitmap = ResourceLoader.loadBitmap("hall/card_top.png");

        // 牌图
        cardSheet = ResourceLoader.loadBitmap("hall/card.png");
        // 指示图标
        pointBitmap = ResourceLoader.loadBitmap("ui/card_point.png");
        // 指示图标旋转180度
        Matrix matrix = new Matrix();
        matrix.postRotate(180f);
        // Rotating by 180 degrees inside createBitmap gives an upside-down copy of the same size.
        // It is used for the pointers drawn below the panels.
        pointBitmapFlipped = Bitmap.createBitmap(pointBitmap, 0, 0,
                pointBitmap.getWidth(), pointBitmap.getHeight(), matrix, true);

        // 切分5种样式的牌位图
        cardFrames = DrawHelper.splitBitmap(cardSheet, 5);

        // 初始化卡牌按钮
        for (int row = 0; row < 4; row++) {
            for (int col = 0; col < 3; col++) {
                // 计算牌坐标
                if (row == 0) {
                    // Columns are spaced by card width plus spacing from each row's own origin.
                    // For example, with width 80 and spacing 10, column 2 sits at originX + 180.
                    cardX = ScreenLayout.leftCardX
                            + (ScreenLayout.cardWidth + ScreenLayout.cardSpacing)
                            * col;
                    cardY = ScreenLayout.leftCardY;
                } else if (row == 1) {
                    cardX = ScreenLayout.midCardX
                            + (ScreenLayout.cardWidth + ScreenLayout.cardSpacing)
                            * col;
                    cardY = ScreenLayout.midCardY;
                } else if (row == 2) {
                    cardX = ScreenLayout.rightCardX
                            + (ScreenLayout.cardWidth + ScreenLayout.cardSpacing)
                            * col;
                    cardY = ScreenLayout.rightCardY;
                } else if (row == 3) { // 组队牌
                    cardX = ScreenLayout.teamCardPos[0]
                            + (ScreenLayout.cardWidth + ScreenLayout.cardSpacing)
                            * col;
                    cardY = ScreenLayout.teamCardPos[1];
                }

                // 创建牌按钮
                cardGrid[row][col] = new ImageLabel(cardX, cardY, ScreenLayout.cardWidth, ScreenLayout.cardHeight);
                // Each row uses its own frame, so base, diamond, second base and team cards look
                // different.
                cardGrid[row][col].setNormalBitmap(cardFrames[row]);
                // All twelve buttons report to this scene's hits, which tells them apart by
                // identity.
                cardGrid[row][col].clickListener = this;

                addChild(cardGrid[row][col], 1);
            }
        }
        // In a single-round battle the team row is made untouchable.
        if (owner.roundTotal == 1) {
            for (int col = 0; col < 3; col++) {
                cardGrid[3][col].setTouchable(false);
            }
        }

        // hits treats touches whose source is DrawHelper.sprite apart from card taps; it handles
        // them after the card checks are skipped.
        DrawHelper.addSprite(this, this);
        debugPaint.setTextSize(ScreenLayout.textSize);
    }

    @Override
    public final boolean hits(UiNode source, Touch touch) {
        // Only action code 1 does anything; every other code returns false.
        if (touch.action == 1) {
            if (source != DrawHelper.sprite) {
                // 遍历牌按钮，检测点击
                for (int col = 0; col < 3; col++) {
                    // A tap on row 0 or row 2 of a column raises row 0's card by 20 px. It also
                    // raises row 2's card only when the game type is 3. Clearing canSelectBase
                    // afterwards blocks further base picks.
                    if (canSelectBase && (source == cardGrid[0][col] || source == cardGrid[2][col])) {
                        cardGrid[0][col].moveTo(cardGrid[0][col].bounds.left, cardGrid[0][col].bounds.top - 20);
                        if (RoomHallPage.gameState.gameType == 3) {
                            cardGrid[2][col].moveTo(cardGrid[2][col].bounds.left, cardGrid[2][col].bounds.top - 20);
                        }
                        canSelectBase = false;
                        return false;
                    } else if (canSelectDiamond && source == cardGrid[1][col]) {
                        // The diamond card is not raised yet; that waits for the OK press. The
                        // dialog is centred, so a dialogWidth of 400 gives x = (800 - 400) / 2 =
                        // 200.
                        selectedIndex = col;
                        // 使用钻石牌确认
                        int dialogX = (800 - ScreenLayout.dialogWidth) / 2;
                        int dialogY = (480 - ScreenLayout.dialogHeight) / 2;
                        dialog = new MessageDialog(dialogX, dialogY, ScreenLayout.dialogWidth, ScreenLayout.dialogHeight);
                        String msg = ResourceLoader.getStringResource(R.string.message11);
                        dialog.setMessage(msg);
                        // Routes the OK press back into this method, where the dialog branch below
                        // handles it.
                        dialog.okButton.clickListener = this;
                        GameActivity.getInstance().addChild(dialog, 1);
                        return false;
                    } else if (canSelectTeam && source == cardGrid[3][col]) {
                        cardGrid[3][col].moveTo(cardGrid[3][col].bounds.left, cardGrid[3][col].bounds.top - 20);
                        canSelectTeam = false;
                        return false;
                    }
                }
                if (dialog != null && source == dialog.okButton) {
                    // The player needs at least 50 diamonds. With 49, the dialog closes and
                    // message45 is shown instead. canSelectDiamond stays true, so the player can
                    // tap a diamond card again.
                    if (FXDDTActivity.gameManager.attrTableA.diamondCount >= 50) {
                        paid = true;
                        // bonus is later sent as a byte in the battle start packet.
                        owner.bonus++;
                        GameActivity.getInstance().removeChild(dialog);
                        cardGrid[1][selectedIndex].moveTo(cardGrid[1][selectedIndex].bounds.left, cardGrid[1][selectedIndex].bounds.top - 20);
                        canSelectDiamond = false;
                        return false;
                    } else {
                        GameActivity.getInstance().removeChild(dialog);
                        ResourceLoader.showDialog(ResourceLoader.getStringResource(R.string.message45));
                    }
                }
                return false;
            }
            // A sprite tap starts the battle only in single-round mode and only while the
            // countdown runs (timer not -1 and tickTask set). Stopping the task and setting timer
            // to -1 first means a second tap cannot send the packet again.
            if (owner.roundTotal == 1 && owner.timer != -1 && owner.tickTask != null) {
                owner.tickTask.stop();
                owner.timer = -1;
                BattleScene.roundStarted = false;
                ResourceLoader.showCurrentWindow();
                // Sends the bonus count truncated to a byte, whether the diamond card was paid,
                // and the owner's multiRound value.
                PacketProtocol.sendBattleStart((byte) owner.bonus, paid, owner.multiRound);
                FXDDTActivity.backKeyLocked = false;
            }
            // After enterRoom, a sprite tap asks the activity to go back.
            if (ready) {
                FXDDTActivity.requestBack();
            }
        }
        return false;
    }

    @Override
    public final void onDetach() {
        ByteUtils.recycleBitmap(topBitmap);
        ByteUtils.recycleBitmap(cardSheet);
        ByteUtils.recycleBitmaps(cardFrames);
        ByteUtils.recycleBitmap(pointBitmap);
        ByteUtils.recycleBitmap(pointBitmapFlipped);
        slots = null;
        cardGrid = null;
        paid = false;
        super.onDetach();
    }

    @Override
    public final void drawContent() {
        // In ready mode there is one outlined panel with pointers at the ready positions.
        // Otherwise there are three boxes with their labels and pointers at the point positions.
        if (ready) {
            debugPaint.setColor(-15000276);
            debugPaint.setStyle(Paint.Style.STROKE);
            debugPaint.setStrokeWidth(3.0f);
            DrawHelper.drawRoundRect(
                    ScreenLayout.panelX,
                    ScreenLayout.panelY,
                    ScreenLayout.panelWidth,
                    ScreenLayout.panelHeight,
                    5.0f, 5.0f, debugPaint);
            debugPaint.setColor(-14343371);
            debugPaint.setStyle(Paint.Style.FILL);
            DrawHelper.drawRoundRect(
                    ScreenLayout.panelX,
                    ScreenLayout.panelY,
                    ScreenLayout.panelWidth,
                    ScreenLayout.panelHeight,
                    5.0f, 5.0f, debugPaint);
            // Upright pointers sit 20 px above each position. The flipped copies sit their own
            // height plus 20 px below it.
            drawBitmapAt(pointBitmap, ScreenLayout.leftReadyPos[0], ScreenLayout.leftReadyPos[1] - 20, null);
            drawBitmapAt(pointBitmap, ScreenLayout.rightReadyPos[0], ScreenLayout.rightReadyPos[1] - 20, null);
            drawBitmapAt(pointBitmapFlipped, ScreenLayout.leftReadyPos[0], ScreenLayout.leftReadyPos[1] + pointBitmapFlipped.getHeight() + 20, null);
            drawBitmapAt(pointBitmapFlipped, ScreenLayout.rightReadyPos[0], ScreenLayout.rightReadyPos[1] + pointBitmapFlipped.getHeight() + 20, null);
        } else {
            debugPaint.setColor(-15000276);
            debugPaint.setStyle(Paint.Style.STROKE);
            debugPaint.setStrokeWidth(3.0f);
            DrawHelper.fillRoundRect(
                    ScreenLayout.baseBoxRect[0],
                    ScreenLayout.baseBoxRect[1],
                    ScreenLayout.baseBoxRect[2],
                    ScreenLayout.baseBoxRect[3],
                    5.0f, 5.0f, debugPaint);
            DrawHelper.fillRoundRect(
                    ScreenLayout.midBoxRect[0],
                    ScreenLayout.midBoxRect[1],
                    ScreenLayout.midBoxRect[2],
                    ScreenLayout.midBoxRect[3],
                    5.0f, 5.0f, debugPaint);
            DrawHelper.fillRoundRect(
                    ScreenLayout.teamBoxRect[0],
                    ScreenLayout.teamBoxRect[1],
                    ScreenLayout.teamBoxRect[2],
                    ScreenLayout.teamBoxRect[3],
                    5.0f, 5.0f, debugPaint);
            debugPaint.setColor(-14343371);
            debugPaint.setStyle(Paint.Style.FILL);
            DrawHelper.fillRoundRect(
                    ScreenLayout.baseBoxRect[0],
                    ScreenLayout.baseBoxRect[1],
                    ScreenLayout.baseBoxRect[2],
                    ScreenLayout.baseBoxRect[3],
                    5.0f, 5.0f, debugPaint);
            DrawHelper.fillRoundRect(
                    ScreenLayout.midBoxRect[0],
                    ScreenLayout.midBoxRect[1],
                    ScreenLayout.midBoxRect[2],
                    ScreenLayout.midBoxRect[3],
                    5.0f, 5.0f, debugPaint);
            DrawHelper.fillRoundRect(
                    ScreenLayout.teamBoxRect[0],
                    ScreenLayout.teamBoxRect[1],
                    ScreenLayout.teamBoxRect[2],
                    ScreenLayout.teamBoxRect[3],
                    5.0f, 5.0f, debugPaint);
            // The labels are drawn after the box fills, so the fills do not cover them.
            debugPaint.setColor(ScreenLayout.textColor);
            DrawHelper.drawText(baseLabel, ScreenLayout.baseLabelPos[0], ScreenLayout.baseLabelPos[1], debugPaint);
            DrawHelper.drawText(diamondLabel, ScreenLayout.midLabelPos[0], ScreenLayout.midLabelPos[1], debugPaint);
            DrawHelper.drawText(teamLabel, ScreenLayout.teamLabelPos[0], ScreenLayout.teamLabelPos[1], debugPaint);
            drawBitmapAt(pointBitmap, ScreenLayout.leftPointPos[0], ScreenLayout.leftPointPos[1] - 20, null);
            drawBitmapAt(pointBitmap, ScreenLayout.rightPointPos[0], ScreenLayout.rightPointPos[1] - 20, null);
            drawBitmapAt(pointBitmapFlipped, ScreenLayout.leftPointPos[0], ScreenLayout.leftPointPos[1] + pointBitmapFlipped.getHeight() + 20, null);
            drawBitmapAt(pointBitmapFlipped, ScreenLayout.rightPointPos[0], ScreenLayout.rightPointPos[1] + pointBitmapFlipped.getHeight() + 20, null);
        }
        // Called after the boxes so that anything super draws lands on top of them.
        super.drawContent();
    }

    /**
     * Closes popups and the diamond dialog, removes all twelve card buttons and builds the slot
     * panels. It needs cardGrid, so it must run before onDetach.
     */
    public final void enterRoom() {
        // Runs before ready is set and before the buttons are removed, so popups and the current
        // window are gone when the slot panels appear.
        ResourceLoader.closePopup();
        ResourceLoader.hideCurrentWindow();
        ready = true;
        if (dialog != null && dialog.isActive()) {
            GameActivity.getInstance().removeChild(dialog);
        }
        for (int row = 0; row < 4; row++) {
            for (int col = 0; col < 3; col++) {
                removeChild(cardGrid[row][col]);
            }
        }

        // 创建选择状态面板
        for (int i = 0; i < slots.length; i++) {
            // Panels are spaced two card pitches apart. With width 80 and spacing 10, panel i sits
            // at originX + 180 * i.
            cardX = ScreenLayout.slotOriginPos[0]
                    + ((ScreenLayout.cardWidth + ScreenLayout.cardSpacing) * 2) * i;
            cardY = ScreenLayout.slotOriginPos[1];
            slots[i] = new CardSlotPanel(owner, cardX, cardY);

            // Panels beyond actionList's size stay untitled and empty but are still added. For
            // example, two groups leave panel 2 blank.
            if (i < owner.actionList.size()) {
                slots[i].setTitle(((ItemGroup) owner.actionList.get(i)).name);
                for (int j = 0; j < ((ItemGroup) owner.actionList.get(i)).items
                        .size(); j++) {
                    // Each Marker in the group adds one slot. Its icon bitmaps and name are looked
                    // up by position, and its tag is passed through.
                    Marker item = (Marker) ((ItemGroup) owner.actionList
                            .get(i)).items.get(j);
                    ArrayList iconBmp = ResourceLoader
                            .getItemBitmaps(item.position);
                    String cardBmp = ResourceLoader
                            .getItemName(item.position);
                    slots[i].setSlot(iconBmp, cardBmp, item.tag);
                }
            }
            addChild(slots[i], 1);
        }
    }

}
