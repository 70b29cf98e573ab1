/*
 * Full-screen 800 x 480 panel that shows four labelled values, an info text and five buttons, and
 * handles the button clicks itself. The constructor measures each label once, so draw can place
 * each value right after its label. hits gates each action on the player's level from attrTableA
 * and on roomDetail.extraValue. extraValue is treated as absent when it is 0 and is otherwise
 * passed to openContact as an id. Confirmations open a centred MessageDialog whose OK listener
 * carries out the follow-up.
 */
package com.jalberio.ddt.mentor;

import android.graphics.Paint;

import com.jalberio.ddtgame.FXDDTActivity;
import com.jalberio.ddtgame.R;
import com.jalberio.ddtgame.SceneNavigator;
import com.jalberio.ddtgame.ScreenLayout;
import com.jalberio.ddtgame.FlipRenderer;
import com.jalberio.ddt.friend.FriendPanel;
import com.jalberio.ddt.dialog.ContactActions;
import com.jalberio.ddt.dialog.MessageDialog;
import com.privirex.engine.GameActivity;
import com.privirex.engine.GameView;
import com.privirex.engine.Touch;
import com.privirex.engine.callback.HitTester;
import com.privirex.engine.log.DrawHelper;
import com.privirex.engine.log.ResourceLoader;
import com.privirex.engine.net.PacketProtocol;
import com.privirex.engine.widget.Container;
import com.privirex.engine.widget.TextBlock;
import com.privirex.engine.widget.ImageLabel;
import com.privirex.engine.widget.UiNode;

public final class MentorMenuPanel extends Container implements HitTester {

    private String labels[];
    /**
     * Pixel width of each label at ScreenLayout.textSize, filled once in the constructor.
     */
    private int labelWidths[];
    private Paint labelPaint;
    private Paint valuePaint;
    private TextBlock infoText;
    private ImageLabel applyButton;
    private ImageLabel myMasterButton;
    private ImageLabel exchangeButton;
    private ImageLabel graduateButton;
    private ImageLabel leaveButton;

    public MentorMenuPanel() {
        super(0, 0, 800, 480);
        labelWidths = new int[4];
        labelPaint = new Paint();
        valuePaint = new Paint();

        String texts[] = new String[4];
        texts[0] = ResourceLoader.getStringResource(R.string.message18);
        texts[1] = ResourceLoader.getStringResource(R.string.message19);
        texts[2] = ResourceLoader.getStringResource(R.string.message20);
        texts[3] = ResourceLoader.getStringResource(R.string.message21);
        // Four labels, one per value in roomSelectScene.labels, drawn in the same order.
        labels = texts;
        infoText = new TextBlock(ScreenLayout.infoTextBounds[0], ScreenLayout.infoTextBounds[1],
                ScreenLayout.infoTextBounds[2], ScreenLayout.infoTextBounds[3], false);
        infoText.setTextSize(17);
        infoText.setTextColor(ScreenLayout.textColor);
        infoText.setText(ResourceLoader.getStringResource(R.string.welfare_info));
        // Called once here, after the size, colour and text are set.
        infoText.draw();
        // Each button is placed from ScreenLayout, routes its clicks to hits and is styled by
        // FlipRenderer.setupButton.
        applyButton = new ImageLabel(ScreenLayout.applyButtonPos[0],
                ScreenLayout.applyButtonPos[1], ScreenLayout.buttonWidth, ScreenLayout.buttonHeight);
        applyButton.setText("我要拜师");
        applyButton.clickListener = this;
        FlipRenderer.setupButton(applyButton);
        myMasterButton = new ImageLabel(ScreenLayout.myMasterButtonPos[0],
                ScreenLayout.myMasterButtonPos[1], ScreenLayout.buttonWidth, ScreenLayout.buttonHeight);
        myMasterButton.setText("我的师傅");
        myMasterButton.clickListener = this;
        FlipRenderer.setupButton(myMasterButton);
        exchangeButton = new ImageLabel(ScreenLayout.exchangeButtonPos[0],
                ScreenLayout.exchangeButtonPos[1], ScreenLayout.buttonWidth, ScreenLayout.buttonHeight);
        exchangeButton.setText("兑换礼包");
        exchangeButton.clickListener = this;
        FlipRenderer.setupButton(exchangeButton);
        graduateButton = new ImageLabel(ScreenLayout.graduateButtonPos[0],
                ScreenLayout.graduateButtonPos[1], ScreenLayout.buttonWidth, ScreenLayout.buttonHeight);
        graduateButton.setText("练成出师");
        graduateButton.clickListener = this;
        FlipRenderer.setupButton(graduateButton);
        leaveButton = new ImageLabel(ScreenLayout.leaveButtonPos[0],
                ScreenLayout.leaveButtonPos[1], ScreenLayout.buttonWidth, ScreenLayout.buttonHeight);
        leaveButton.setText("离开师傅");
        leaveButton.clickListener = this;
        FlipRenderer.setupButton(leaveButton);
        addChild(infoText, 1);
        addChild(applyButton, 1);
        addChild(myMasterButton, 1);
        addChild(exchangeButton, 1);
        addChild(graduateButton, 1);
        addChild(leaveButton, 1);
        labelPaint.setAntiAlias(true);
        labelPaint.setTextSize(ScreenLayout.textSize);
        labelPaint.setColor(ScreenLayout.textColor);

        // The labels are measured with the same textSize that draws them, so valueOrigin[0] plus a
        // label's width gives an x just past that label.
        for (int index = 0; index < labelWidths.length; index++) {
            labelWidths[index] = DrawHelper.measureText(ScreenLayout.textSize, labels[index]);
        }
    }

    @Override
    public final boolean hits(UiNode uiNode, Touch touch) {
        // Only touch action 1 acts; the method returns false on every path.
        if (touch.action != 1) {
            return false;
        }
        if (uiNode == applyButton) {
            String message = "";
            // A level under 15 with extraValue 0 is the only case that opens the search window.
            if ((FXDDTActivity.gameManager.attrTableA.level < 15)
                    && (SceneNavigator.roomSelectScene.roomDetail.extraValue == 0)) {

                // 800 - w >> 1 parses as (800 - w) >> 1, which centres the window: a 600-wide
                // window lands at x 100.
                PlayerSearchWindow searchPanel = new PlayerSearchWindow(800 - ScreenLayout.searchPanelSize[0] >> 1,
                        480 - ScreenLayout.searchPanelSize[1] >> 1, ScreenLayout.searchPanelSize[0],
                        ScreenLayout.searchPanelSize[1]);
                GameActivity.getInstance()
                        .addChild(searchPanel, 1);
                // Sets the static FriendPanel.inBlackList flag once the search window has been
                // added.
                FriendPanel.inBlackList = true;
            } else {
                // The remaining cases map to messages 27, 28 and 29; for example, level 14 with
                // extraValue 5 gives message27. Level 20 or above with extraValue 0 matches no
                // branch, so message is still empty when it is shown.
                if ((FXDDTActivity.gameManager.attrTableA.level < 15)
                        && (SceneNavigator.roomSelectScene.roomDetail.extraValue != 0)) {

                    message = ResourceLoader
                            .getStringResource(R.string.message27);
                } else if ((FXDDTActivity.gameManager.attrTableA.level >= 15)
                        && (FXDDTActivity.gameManager.attrTableA.level < 20)
                        && (SceneNavigator.roomSelectScene.roomDetail.extraValue == 0)) {

                    message = ResourceLoader
                            .getStringResource(R.string.message28);
                } else if ((FXDDTActivity.gameManager.attrTableA.level >= 15)
                        && (SceneNavigator.roomSelectScene.roomDetail.extraValue != 0)) {

                    message = ResourceLoader
                            .getStringResource(R.string.message29);
                }
                ResourceLoader.showDialog(message);
            }
        } else if (uiNode == myMasterButton) {
            // A nonzero extraValue is used as the contact id; zero shows message36, as the
            // graduate and leave buttons also do.
            if (SceneNavigator.roomSelectScene.roomDetail.extraValue == 0) {

                ResourceLoader
                        .showDialog(ResourceLoader
                                .getStringResource(R.string.message36));
            } else {
                ContactActions.openContact(
                        SceneNavigator.roomSelectScene.roomDetail.extraValue, false);
            }
        } else if (uiNode == exchangeButton) {
            // Only the level gates this button; extraValue is not checked here.
            if (FXDDTActivity.gameManager.attrTableA.level < 15) {

                ResourceLoader
                        .showDialog(ResourceLoader
                                .getStringResource(R.string.message39));
            } else {
                // The dialog is centred on the 800 x 480 screen, and its OK button gets a
                // ConfirmLeaveListener built with this panel.
                MessageDialog panel2 = new MessageDialog(
                        (800 - ScreenLayout.dialogWidth) / 2,
                        (480 - ScreenLayout.dialogHeight) / 2, ScreenLayout.dialogWidth,
                        ScreenLayout.dialogHeight);
                panel2.setMessage(ResourceLoader
                        .getStringResource(R.string.message40));

                GameActivity.getInstance().addChild(panel2, 1);
                panel2.okButton.clickListener = new ConfirmLeaveListener(
                        this, panel2);
            }
        } else if (uiNode == graduateButton) {
            // extraValue is checked before the level, so a player who fails both checks sees
            // message36 rather than message41.
            if (SceneNavigator.roomSelectScene.roomDetail.extraValue == 0) {

                ResourceLoader.showDialog(ResourceLoader
                        .getStringResource(R.string.message36));
            } else if (FXDDTActivity.gameManager.attrTableA.level < 15) {

                ResourceLoader.showDialog(ResourceLoader
                        .getStringResource(R.string.message41));
            } else {
                PacketProtocol.requestGuildList();
            }
        } else if (uiNode == leaveButton) {
            if (SceneNavigator.roomSelectScene.roomDetail.extraValue == 0) {

                ResourceLoader
                        .showDialog(ResourceLoader
                                .getStringResource(R.string.message36));
            } else {
                // The same centred dialog as above, but confirmed through a
                // ConfirmDismissListener.
                MessageDialog panel1 = new MessageDialog(
                        (800 - ScreenLayout.dialogWidth) / 2,
                        (480 - ScreenLayout.dialogHeight) / 2, ScreenLayout.dialogWidth,
                        ScreenLayout.dialogHeight);
                panel1.setMessage(ResourceLoader
                        .getStringResource(R.string.message44));
                GameActivity.getInstance().addChild(panel1, 1);

                panel1.okButton.clickListener = new ConfirmDismissListener(
                        this, panel1);
            }
        }

        return false;
    }

    @Override
    public final void draw() {
        // debugPaint is reused: FILL for the box and the header, then STROKE at width 2 to outline
        // the same box.
        debugPaint.setColor(-14343371);
        debugPaint.setStyle(Paint.Style.FILL);

        com.privirex.engine.log.DrawHelper.drawRoundRect(ScreenLayout.infoBoxRect[0],
                ScreenLayout.infoBoxRect[1], ScreenLayout.infoBoxRect[2], ScreenLayout.infoBoxRect[3],
                4F, 4F, debugPaint);
        // Changing only the colour keeps the FILL style, so the header is a solid rect over the
        // filled box.
        debugPaint.setColor(-10852488);
        GameView.canvas.drawRect(ScreenLayout.infoHeaderRect[0], ScreenLayout.infoHeaderRect[1],
                ScreenLayout.infoHeaderRect[2], ScreenLayout.infoHeaderRect[3], debugPaint);
        debugPaint.setStyle(Paint.Style.STROKE);
        debugPaint.setStrokeWidth(2.0f);

        com.privirex.engine.log.DrawHelper.drawRoundRect(ScreenLayout.infoBoxRect[0],
                ScreenLayout.infoBoxRect[1], ScreenLayout.infoBoxRect[2], ScreenLayout.infoBoxRect[3],
                4F, 4F, debugPaint);
        // Labels stack 50 pixels apart, starting 10 below labelOrigin's y; label 2 sits at
        // labelOrigin[1] + 110.
        for (int i = 0; i < 4; i++) {

            drawText(labels[i], ScreenLayout.labelOrigin[0], 10 + ScreenLayout.labelOrigin[1] + (i * 50),
                    labelPaint);
        }

        // When labels is non-null it must hold at least four entries. Each one is drawn at
        // valueOrigin[0] plus its label's width, on the same 50-pixel rows as the labels.
        if (SceneNavigator.roomSelectScene.labels == null) {

            super.draw();
            return;
        }
        // values are drawn right after their labels
        for (int j = 0; j < 4; j++)
            DrawHelper.drawOutlinedText(valuePaint,
                    SceneNavigator.roomSelectScene.labels[j],
                    ScreenLayout.textSize, 1, ScreenLayout.valueOrigin[0]
                            + labelWidths[j], 10 + ScreenLayout.valueOrigin[1]
                            + (j * 50), -4561663, -69888);
        // The base draw runs last on both paths, after the panel's own graphics.
        super.draw();
    }

}
