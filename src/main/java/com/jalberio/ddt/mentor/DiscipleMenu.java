/*
 * Builds and drives one 50-pixel row of a DiscipleWindow for a single PlayerEntry. addChild must
 * run first: it creates the row container, the name label and three buttons, captions two of the
 * buttons from the window's mode, and adds the row to the list. Mode 1 gives the kick and
 * private-chat buttons, and mode 2 gives the accept and refuse buttons. setPosition then moves the
 * container and draws the row icon and the level digits. hits routes button releases to
 * confirmation dialogs, contact and chat screens, or packets, and the confirmation listeners read
 * disciple back through this object.
 */
package com.jalberio.ddt.mentor;

import com.jalberio.ddtgame.R;
import com.jalberio.ddtgame.ScreenLayout;
import com.jalberio.ddtgame.UiBitmaps;
import com.jalberio.ddtgame.SceneNavigator;
import com.jalberio.ddtgame.FlipRenderer;
import com.jalberio.ddt.chat.ChatWindow;
import com.jalberio.ddt.model.PlayerEntry;
import com.jalberio.ddt.dialog.ContactActions;
import com.jalberio.ddt.dialog.MessageDialog;
import com.privirex.engine.GameActivity;
import com.privirex.engine.Touch;
import com.privirex.engine.log.DrawHelper;
import com.privirex.engine.log.ResourceLoader;
import com.privirex.engine.net.PacketProtocol;
import com.privirex.engine.widget.ScrollList;
import com.privirex.engine.widget.ImageLabel;
import com.privirex.engine.widget.Layoutable;
import com.privirex.engine.widget.Container;
import com.privirex.engine.widget.TextLabel;
import com.privirex.engine.widget.UiNode;
import com.privirex.engine.callback.HitTester;

final class DiscipleMenu implements Layoutable, HitTester {

    private DiscipleWindow list;
    private Container container;
    private TextLabel nameLabel;
    private DiscipleWindow window;
    private int rowHeight;
    private ImageLabel kickOrAcceptButton;
    private ImageLabel equipButton;
    private ImageLabel chatOrRefuseButton;
    /**
     * Package-visible; ChatListener and AcceptDiscipleListener read its id when their OK button is
     * released.
     */
    PlayerEntry disciple;

    public DiscipleMenu(DiscipleWindow discipleWindow, PlayerEntry disciple) {
        window = discipleWindow;
        // Row height in pixels; it is also what getScale reports and the height of both the
        // container and the name label.
        rowHeight = 50;
        kickOrAcceptButton = null;
        equipButton = null;
        chatOrRefuseButton = null;
        this.disciple = disciple;
    }

    @Override
    public final float getScale() {
        return rowHeight;
    }

    @Override
    public final void setPosition(float x, float y) {
        // Requires addChild to have run, since container is only created there.
        container.bounds.offsetTo((int) x, (int) y);
        if (UiBitmaps.maishuiBitmap != null) {
            // The icon is skipped while its bitmap is not loaded, but the digits below are drawn
            // either way.
            DiscipleWindow.drawBitmapAt(UiBitmaps.maishuiBitmap, (int) x
                    + ScreenLayout.rowIconOffset[0], (int) y + ScreenLayout.rowIconOffset[1], null);
        }
        // levels below ten use one digit image, others a tens and a units digit
        if ((disciple.level / 10) == 0) {
            // Digits are drawn through window.matrix. For example, level 7 draws digitBitmaps[7]
            // at the single-digit offset, while level 23 draws digitBitmaps[2] at the tens offset
            // and digitBitmaps[3] at the units offset.
            DrawHelper.drawBitmapMatrix(
                    UiBitmaps.digitBitmaps[(disciple.level % 10)], (int) x
                            + ScreenLayout.singleDigitOffset[0], (int) y
                            + ScreenLayout.singleDigitOffset[1], window.matrix, null);
        } else {
            DrawHelper.drawBitmapMatrix(
                    UiBitmaps.digitBitmaps[(disciple.level / 10)], (int) x
                            + ScreenLayout.tensDigitOffset[0], (int) y
                            + ScreenLayout.tensDigitOffset[1], window.matrix, null);
            DrawHelper.drawBitmapMatrix(
                    UiBitmaps.digitBitmaps[(disciple.level % 10)], (int) x
                            + ScreenLayout.unitsDigitOffset[0], (int) y
                            + ScreenLayout.unitsDigitOffset[1], window.matrix, null);
        }

    }

    @Override
    public final void addChild(ScrollList scrollList) {
        // The cast requires the list to be a DiscipleWindow; any other ScrollList throws
        // ClassCastException.
        list = (DiscipleWindow) scrollList;

        // The row spans the full list width at a local origin of 0,0; setPosition moves it later.
        container = new Container(0, 0, scrollList.bounds.width(), rowHeight);
        nameLabel = new TextLabel(disciple.name, ScreenLayout.rowNameBounds[0], ScreenLayout.rowNameBounds[1],
                ScreenLayout.rowNameBounds[2], rowHeight);
        nameLabel.setTextSize(ScreenLayout.rowTextSize);
        nameLabel.setTextColor(ScreenLayout.textColor);
        // Centres the buttons vertically: with a 30-pixel button height, (50 - 30) >> 1 = 10.
        int buttonY = (rowHeight - ScreenLayout.buttonHeight) >> 1;
        // The three buttons sit at fixed x positions of 180, 285 and 390 within the row, and each
        // sends its clicks back to this object's hits.
        equipButton = new ImageLabel("查看装备", 180, buttonY, ScreenLayout.buttonWidth, ScreenLayout.buttonHeight,
                (byte) 0);
        FlipRenderer.setupButton(equipButton);
        equipButton.clickListener = this;
        kickOrAcceptButton = new ImageLabel(285, buttonY, ScreenLayout.buttonWidth, ScreenLayout.buttonHeight);
        // A mode other than 1 or 2 leaves this button and the third one without text.
        if (window.mode == 1) {
            kickOrAcceptButton.setText("踢出师门");
        }
        if (window.mode == 2) {
            kickOrAcceptButton.setText("收为徒弟");
        }
        FlipRenderer.setupButton(kickOrAcceptButton);
        kickOrAcceptButton.clickListener = this;
        chatOrRefuseButton = new ImageLabel(390, buttonY, ScreenLayout.buttonWidth, ScreenLayout.buttonHeight);
        if (window.mode == 1) {
            chatOrRefuseButton.setText("发送私聊");
        } else if (window.mode == 2) {
            chatOrRefuseButton.setText("拒绝");
        }
        FlipRenderer.setupButton(chatOrRefuseButton);
        chatOrRefuseButton.clickListener = this;
        container.addChild(chatOrRefuseButton, 1);
        container.addChild(nameLabel, 1);
        container.addChild(equipButton, 1);
        container.addChild(kickOrAcceptButton, 1);

        list.addChild(container, 1);
    }

    @Override
    public final boolean hits(UiNode uiNode, Touch touch) {
        // Only touch action 1 is handled, and every path through the method returns false.
        if (touch.action != 1) {
            return false;
        } else if (uiNode == kickOrAcceptButton) {

            if (window.mode == 1) {

                // The confirmation is centred on the 800 x 480 screen. Its OK button gets a
                // ChatListener, which sends the room-kick packet for this disciple.
                MessageDialog messageDialog = new MessageDialog(
                        (800 - ScreenLayout.dialogWidth) / 2,
                        (480 - ScreenLayout.dialogHeight) / 2, ScreenLayout.dialogWidth,
                        ScreenLayout.dialogHeight);
                messageDialog
                        .setMessage(ResourceLoader.getStringResource(R.string.message37));
                GameActivity.getInstance().addChild(messageDialog, 1);
                messageDialog.okButton.clickListener = new ChatListener(this,
                        messageDialog);
            } else if (window.mode == 2) {
                // With roomInfo.left at 3 or more, message38 is shown instead of the accept
                // confirmation; left at 2 still reaches the confirmation.
                if (SceneNavigator.roomSelectScene.roomInfo.left >= 3) {

                    ResourceLoader
                            .showDialog(ResourceLoader
                                    .getStringResource(R.string.message38));
                } else {
                    MessageDialog messageDialog = new MessageDialog(
                            (800 - ScreenLayout.dialogWidth) / 2,
                            (480 - ScreenLayout.dialogHeight) / 2, ScreenLayout.dialogWidth,
                            ScreenLayout.dialogHeight);
                    messageDialog.setMessage("是否收" + disciple.name + "为徒弟？");
                    GameActivity.getInstance().addChild(messageDialog, 1);
                    messageDialog.okButton.clickListener = new AcceptDiscipleListener(
                            this, messageDialog);
                }
            } else {
                return false;
            }
        } else if (uiNode == equipButton) {

            // Passes the disciple id with false, just as MentorMenuPanel does for the master id.
            ContactActions.openContact(disciple.id, false);
            return false;
        } else if (uiNode == chatOrRefuseButton) {
            if (window.mode == 1) {

                ChatWindow.openPrivateChat(disciple.id);
                return false;
            } else if (window.mode == 2) {

                // The second button in mode 2 sends the master-apply packet for this disciple,
                // requests the bag list, then clears the list of the apprentice window reached
                // through roomSelectScene's info panel.
                PacketProtocol.sendMasterApply(disciple.id);
                PacketProtocol.requestBagList();
                SceneNavigator.roomSelectScene.infoPanel.apprenticeWindow.list.clearItems();
                return false;
            } else {
                return false;
            }
        }
        return false;
    }

    @Override
    public final Container getParent() {

        // Null until addChild has run.
        return container;

    }

}
