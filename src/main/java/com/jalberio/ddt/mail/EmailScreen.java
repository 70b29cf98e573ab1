/*
 * Builds the mail inbox on an 800x480 container: a scrolling mail list, header fields, a gold
 * panel, a row of attachments and the action buttons. The constructor requests page 1. loadMails
 * parses each page from the byte stream into EntityInfo records and adds each one to both mailList
 * and the parallel mails list. refresh is registered as the list's scroll listener, and it asks
 * for the next page while fewer than Globals.totalCount mails are held. selectMail fills the
 * header, gold panel and attachment row for one mail and stores selectedIndex, which hits and
 * handleAccessoryResult then read. Claiming attachments shows a busy window and sends a request;
 * handleAccessoryResult hides the window and applies the result code.
 */
package com.jalberio.ddt.mail;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Paint;

import com.jalberio.ddtgame.FXDDTActivity;
import com.jalberio.ddtgame.FlipRenderer;
import com.jalberio.ddtgame.R;
import com.jalberio.ddtgame.ScreenLayout;
import com.jalberio.ddtgame.UiBitmaps;
import com.jalberio.ddt.model.Board;
import com.jalberio.ddt.model.Channel;
import com.jalberio.ddt.model.EntityInfo;
import com.jalberio.ddt.model.Globals;
import com.jalberio.ddt.model.EntryOwner;
import com.jalberio.ddt.model.Stage;
import com.jalberio.ddt.dialog.MessageDialog;
import com.privirex.engine.GameActivity;
import com.privirex.engine.GameView;
import com.privirex.engine.Touch;
import com.privirex.engine.callback.HitTester;
import com.privirex.engine.callback.Refreshable;
import com.privirex.engine.log.ByteUtils;
import com.privirex.engine.log.DrawHelper;
import com.privirex.engine.log.ResourceLoader;
import com.privirex.engine.net.ByteStream;
import com.privirex.engine.net.PacketProtocol;
import com.privirex.engine.widget.Container;
import com.privirex.engine.widget.ImageLabel;
import com.privirex.engine.widget.UiNode;

import java.util.ArrayList;

public final class EmailScreen extends Container implements HitTester, Refreshable {

    /**
     * The page size sent with every page request.
     */
    private byte maxPageSize = 7;
    /**
     * This is the index of the selected mail in mails, or -1 when none is selected. The friend,
     * reply and attach buttons only show a dialog while it is -1.
     */
    private int selectedIndex = -1;
    private CoinLabel goldPanel = null;
    private TradePanel headerPanel;
    private ImageLabel writeButton;
    private ImageLabel friendButton;
    private ImageLabel replyButton;
    private ImageLabel attachButton;
    private ImageLabel backButton;
    private CoinLabel rewardPanel;

    /**
     * The number of the last requested page, counting from 1. refresh increments it before each
     * further request.
     */
    private int pageIndex = 1;
    private OptionList attachmentGrid;
    private MailList mailList;
    /**
     * Holds only parsed mails, in arrival order. The null filler rows go into mailList only.
     */
    private ArrayList mails = new ArrayList();
    /**
     * Set only when claiming a pay-on-delivery mail. hits compares taps against this dialog's OK
     * button.
     */
    private MessageDialog confirmDialog;
    private Bitmap topBanner;

    public EmailScreen() {
        super(0, 0, 800, 480);
        MainScene.setPageIndex(1);

        topBanner = ResourceLoader.loadBitmap("email/email_top.png");

        this.mailList = new MailList(this, ScreenLayout.br,
                ScreenLayout.bs, ScreenLayout.bt, ScreenLayout.bu);
        this.mailList.setScrollListener((Refreshable) this);

        backButton = new ImageLabel(ScreenLayout.gw, ScreenLayout.gx,
                ScreenLayout.gy, ScreenLayout.gz);
        backButton.hasText = true;
        backButton.setNormalBitmap(UiBitmaps.backBitmap);
        backButton.clickListener = this;

        writeButton = new ImageLabel(ResourceLoader
                .getStringResource(R.string.email_write), ScreenLayout.bb,
                ScreenLayout.bc, ScreenLayout.V, ScreenLayout.W, (byte) 0);

        writeButton.hasText = true;
        writeButton.setImages(UiBitmaps.purpleButtonBitmap,
                UiBitmaps.yellowButtonBitmap);
        writeButton.setTintColor(ScreenLayout.t);
        writeButton.applyDefaultStyle();
        writeButton.clickListener = this;

        friendButton = new ImageLabel(ResourceLoader
                .getStringResource(R.string.email_friend), ScreenLayout.bd,
                ScreenLayout.be, ScreenLayout.V, ScreenLayout.W, (byte) 0);
        friendButton.clickListener = this;

        friendButton.hasText = true;
        friendButton.setImages(UiBitmaps.purpleButtonBitmap,
                UiBitmaps.yellowButtonBitmap);
        friendButton.setTintColor(ScreenLayout.t);
        friendButton.applyDefaultStyle();

        this.replyButton = new ImageLabel(ResourceLoader
                .getStringResource(R.string.email_huifu), ScreenLayout.bf,
                ScreenLayout.bg, ScreenLayout.V, ScreenLayout.W, (byte) 0);
        replyButton.clickListener = this;

        this.replyButton.hasText = true;
        this.replyButton.setImages(UiBitmaps.purpleButtonBitmap,
                UiBitmaps.yellowButtonBitmap);
        this.replyButton.setTintColor(ScreenLayout.t);
        this.replyButton.applyDefaultStyle();

        this.attachButton = new ImageLabel(ResourceLoader
                .getStringResource(R.string.email_tfujian), ScreenLayout.bh,
                ScreenLayout.bi, ScreenLayout.V, ScreenLayout.W, (byte) 0);
        this.attachButton.clickListener = this;

        this.attachButton.hasText = true;
        this.attachButton.setImages(UiBitmaps.purpleButtonBitmap,
                UiBitmaps.yellowButtonBitmap);
        this.attachButton.setTintColor(ScreenLayout.t);
        this.attachButton.applyDefaultStyle();

        this.rewardPanel = new CoinLabel(ScreenLayout.bv, ScreenLayout.bw,
                ScreenLayout.bx, ScreenLayout.by);

        this.goldPanel = new CoinLabel(ScreenLayout.ih[0],
                ScreenLayout.ih[1], ScreenLayout.ih[2], ScreenLayout.ih[3]);

        this.goldPanel.enableCoinIcon();

        this.headerPanel = new TradePanel(0, ScreenLayout.bz,
                ScreenLayout.bA, ScreenLayout.bB, ScreenLayout.bC);

        // Starts with a null Board as a placeholder. selectMail replaces it, and a successful
        // claim restores it.
        this.attachmentGrid = new OptionList(1, ScreenLayout.bD, ScreenLayout.bE, ScreenLayout.bF, ScreenLayout.bG);
        this.attachmentGrid.addItem((Board) null);
        this.attachmentGrid.setScrollbarVisible(false);
        this.attachmentGrid.disableTouch();

        addChild(this.backButton, 1);
        addChild(this.attachmentGrid, 2);
        addChild(this.headerPanel, 1);
        addChild(this.rewardPanel, 2);
        addChild(this.goldPanel, 1);
        addChild(this.mailList, 1);
        addChild(this.writeButton, 1);
        addChild(this.friendButton, 2);
        addChild(this.replyButton, 2);
        addChild(this.attachButton, 2);

        // Sends the same page number and size pair that refresh sends for later pages.
        PacketProtocol.sendPetCommand(this.pageIndex, this.maxPageSize);
    }

    /**
     * Precondition: index must be a position in mails, not one of the filler rows. The method
     * sends the read status, then fills the header, gold panel and attachment grid from that mail.
     */
    public final void selectMail(int index) {
        // the status flag tells the server whether the mail still carries attachments or gold
        if ((((EntityInfo) this.mails.get(index)).inventory.entries.size() == 0) && (((EntityInfo) this.mails.get(index)).cost == 0)) {
            PacketProtocol.sendStatus(((EntityInfo) this.mails.get(index)).attributes, (byte) 0);
        } else {
            PacketProtocol.sendStatus(((EntityInfo) this.mails.get(index)).attributes, (byte) 1);
        }

        this.selectedIndex = index;

        this.headerPanel.sendButton.setText(((EntityInfo) this.mails.get(index)).title);

        this.headerPanel.receiveButton.setText(((EntityInfo) this.mails.get(index)).description);
        // The gold panel has three states. Count 0 and cost 0 hides the detail line. Count 0 with
        // gold shows send_gold. Any nonzero count, the pay-on-delivery case, shows recive_gold in
        // red.
        if (((EntityInfo) this.mails.get(index)).count == 0) {
            if (((EntityInfo) this.mails.get(index)).cost == 0) {
                this.rewardPanel.setShowDetail(false);
                this.rewardPanel.setValueColor(ScreenLayout.i);
                this.rewardPanel.setTextColor(ScreenLayout.h);
            } else {
                this.rewardPanel.setShowDetail(true);
                this.rewardPanel.setDetailText(ResourceLoader.getStringResource(R.string.send_gold));
                this.rewardPanel.setValueColor(ScreenLayout.v);
                this.rewardPanel.setTextColor(ScreenLayout.D);
            }
        } else {
            this.rewardPanel.setShowDetail(true);
            this.rewardPanel.setDetailText(ResourceLoader.getStringResource(R.string.recive_gold));
            this.rewardPanel.setTextColor(Color.RED);
            this.rewardPanel.setValueColor(-14671565);
        }

        // The amount is shown in every state, so a mail without gold shows 0.
        this.rewardPanel.setCoinText(String.valueOf(((EntityInfo) this.mails.get(index)).cost));

        this.attachmentGrid.clearItems();

        // A new Board is built on each selection. If the mail has more entries than the Board has
        // slots, the extra entries are not shown.
        Board inventory = new Board();

        for (int i = 0; i < ((EntityInfo) this.mails.get(index)).inventory.entries.size() && i < inventory.slots.length; i++) {
            inventory.slots[i] = (Stage) ((EntityInfo) this.mails.get(index)).inventory.entries.get(i);
        }

        this.attachmentGrid.addItem(inventory);
    }

    /**
     * Reacts only to touch action 1. Returns true on every path except the attach button on a mail
     * with nothing to claim.
     */
    @Override
    public final boolean hits(UiNode node, Touch touch) {
        if (touch.action == 1) {
            if (node == this.backButton) {
                FXDDTActivity.requestBack();
            } else if (node == this.writeButton) {
                // The static compose instance is cleared before getInstance is called. The main
                // page is disabled and pushed before the compose screen, which is then added at
                // layer 3.
                MailComposeScreen.instance = null;
                MainScene.getInstance().mainPage.setEnabled(false);
                GameActivity.getInstance().pushNode(MainScene.getInstance().mainPage);
                GameActivity.getInstance().pushNode(MailComposeScreen.getInstance());
                MainScene.getInstance().addChild(MailComposeScreen.getInstance(), 3);
            } else if (node == this.friendButton) {
                if (this.selectedIndex != -1) {
                    // Sends the selected mail's serial, the int that loadMails reads after the six
                    // single-byte fields.
                    PacketProtocol.sendBattleRespawn(((EntityInfo) this.mails.get(this.selectedIndex)).serial);
                } else {
                    ResourceLoader.showDialog(ResourceLoader.getStringResource(R.string.message57));
                }
            } else if (node == this.replyButton) {
                if (this.selectedIndex != -1) {
                    String mailTitle = ((EntityInfo) this.mails.get(this.selectedIndex)).title;

                    // system mails cannot be replied to
                    if (mailTitle.equals(ResourceLoader.getStringResource(R.string.system_email))) {
                        ResourceLoader.showDialog(ResourceLoader.getStringResource(R.string.no_system_email));
                    } else if ((mailTitle.equals("系统邮件")) || (mailTitle.equals("系统"))) {
                        ResourceLoader.showDialog(ResourceLoader.getStringResource(R.string.no_system_email));
                    } else {
                        MailComposeScreen.instance = null;
                        // The title, which selectMail also shows in the header's sendButton, is
                        // copied into the compose screen's sendButton.
                        MailComposeScreen.getInstance().titleBar.sendButton.setText(mailTitle);
                        MainScene.getInstance().mainPage.setEnabled(false);
                        GameActivity.getInstance().pushNode(MainScene.getInstance().mainPage);
                        GameActivity.getInstance().pushNode(MailComposeScreen.getInstance());
                        MainScene.getInstance().addChild(MailComposeScreen.getInstance(), 3);
                    }
                } else {
                    ResourceLoader.showDialog(ResourceLoader.getStringResource(R.string.message57));
                }
            } else if (node == this.attachButton) {
                if (this.selectedIndex != -1) {
                    // This check uses inventory.size. loadMails sets it to the same count of
                    // entries that selectMail checks, so the two tests agree for parsed mails.
                    if ((((EntityInfo) this.mails.get(this.selectedIndex)).inventory.size == 0) && (((EntityInfo) this.mails.get(this.selectedIndex)).cost == 0)) {
                        ResourceLoader.showDialog(ResourceLoader.getStringResource(R.string.message54));
                        return false;
                    } else {
                        // Count 0 means the claim needs no payment, so the request goes out at
                        // once with the mail's 8-byte id while the busy window is shown.
                        if (((EntityInfo) this.mails.get(this.selectedIndex)).count == 0) {
                            byte[] serial = ((EntityInfo) this.mails.get(this.selectedIndex)).attributes;
                            ResourceLoader.showCurrentWindow();
                            PacketProtocol.sendBuildingData(serial);
                        } else {
                            // cash-on-delivery mail: ask before paying the gold
                            this.confirmDialog = new MessageDialog((800 - ScreenLayout.O) / 2, (480 - ScreenLayout.P) / 2, ScreenLayout.O, ScreenLayout.P);

                            String head = ResourceLoader.getStringResource(R.string.message6);
                            String tail = ResourceLoader.getStringResource(R.string.message7);
                            int gold = ((EntityInfo) this.mails.get(this.selectedIndex)).cost;

                            StringBuffer buffer = new StringBuffer();
                            // The message reads head, then the gold amount, then a fixed literal
                            // suffix, then tail.
                            buffer.append(head).append(gold).append("金币。").append(tail);

                            this.confirmDialog.setMessage(buffer.toString());

                            // This screen listens to the OK button, so the OK tap comes back into
                            // the last branch of this method.
                            this.confirmDialog.okButton.clickListener = this;
                            GameActivity.getInstance().addChild(this.confirmDialog, 1);
                        }
                    }
                } else {
                    ResourceLoader.showDialog(ResourceLoader.getStringResource(R.string.message57));
                }
            } else {
                // Removes the dialog, then sends the same claim as the no-payment path, for
                // whichever mail is selected at the time of the tap.
                if ((this.confirmDialog != null) && (node == this.confirmDialog.okButton)) {
                    GameActivity.getInstance().removeChild(this.confirmDialog);
                    byte[] serial = ((EntityInfo) this.mails.get(this.selectedIndex)).attributes;
                    ResourceLoader.showCurrentWindow();
                    PacketProtocol.sendBuildingData(serial);
                }
            }
        }
        return true;
    }

    @Override
    public final void onDetach() {
        // Releases the banner bitmap and the items of both lists, then drops references before the
        // container's own detach. After this, loadMails, selectMail and handleAccessoryResult
        // would find null fields.
        ByteUtils.recycleBitmap(this.topBanner);
        this.mailList.clearItems();
        this.mailList = null;
        this.headerPanel = null;
        this.confirmDialog = null;
        this.attachmentGrid.clearItems();
        this.attachmentGrid = null;
        this.rewardPanel = null;
        this.goldPanel = null;
        super.onDetach();
    }

    @Override
    public final void drawContent() {
        if (this.topBanner != null) {
            GameView.canvas.drawBitmap(this.topBanner, ScreenLayout.aF, ScreenLayout.aG, null);
        }

        // One shared paint is reused. Both panels are stroked, then filled with a second colour
        // over the same rectangles, then the paint switches to white fill for the labels. Each
        // group depends on the settings made just before it.
        this.debugPaint.setColor(-15000276);
        this.debugPaint.setStyle(Paint.Style.STROKE);
        this.debugPaint.setStrokeWidth(3.0F);
        DrawHelper.drawRoundRect(ScreenLayout.aH, ScreenLayout.aI,
                ScreenLayout.aH + ScreenLayout.aJ, ScreenLayout.aI + ScreenLayout.aK, 5.0F, 5.0F, this.debugPaint);
        DrawHelper.drawRoundRect(ScreenLayout.bj, ScreenLayout.bk,
                ScreenLayout.bj + ScreenLayout.bl, ScreenLayout.bk + ScreenLayout.bm, 5.0F, 5.0F, this.debugPaint);

        this.debugPaint.setColor(-14343371);
        this.debugPaint.setStyle(Paint.Style.FILL);
        DrawHelper.drawRoundRect(ScreenLayout.aH, ScreenLayout.aI,
                ScreenLayout.aH + ScreenLayout.aJ, ScreenLayout.aI + ScreenLayout.aK, 5.0F, 5.0F, this.debugPaint);

        DrawHelper.drawRoundRect(ScreenLayout.bj, ScreenLayout.bk,
                ScreenLayout.bj + ScreenLayout.bl, ScreenLayout.bk + ScreenLayout.bm, 5.0F, 5.0F, this.debugPaint);

        this.debugPaint.setColor(Color.WHITE);
        this.debugPaint.setTextSize(ScreenLayout.d);
        this.debugPaint.setStyle(Paint.Style.FILL);
        drawText(ResourceLoader.getStringResource(R.string.email_date),
                ScreenLayout.aL, ScreenLayout.aM, this.debugPaint);
        drawText(ResourceLoader.getStringResource(R.string.send_people),
                ScreenLayout.aV, ScreenLayout.aW, this.debugPaint);
        drawText(ResourceLoader.getStringResource(R.string.email_fujian),
                ScreenLayout.aX, ScreenLayout.aY, this.debugPaint);

        // The children are drawn by super.drawContent, which runs after the panels and labels.
        this.debugPaint.setColor(-12896172);
        super.drawContent();
    }

    /**
     * Parses one page from ByteStream. The reads must keep exactly this order, because each field
     * is taken from the current stream position and one extra or missing read shifts every field
     * after it.
     */
    public final void loadMails() {
        Globals.mainScore = ByteStream.readInt();
        Globals.totalCount = ByteStream.readInt();

        // Globals.mode holds the number of mails in this page and sets the loop count.
        Globals.mode = ByteStream.readByte();

        for (int i = 0; i < Globals.mode; i++) {
            EntityInfo entityInfo = new EntityInfo(new Globals());
            entityInfo.attributes = ByteStream.readBytes(8);
            entityInfo.level = ByteStream.readByte();
            entityInfo.rank = ByteStream.readByte();
            entityInfo.group = ByteStream.readByte();
            entityInfo.tier = ByteStream.readByte();
            entityInfo.state = ByteStream.readByte();
            entityInfo.kind = ByteStream.readByte();
            entityInfo.serial = ByteStream.readInt();
            // Both strings carry a length prefix. The title's length is one byte and the body's
            // length is four bytes.
            byte[] emailTitle = ByteStream.readBytes(ByteStream.readByte());
            entityInfo.title = ByteUtils.decodeUnicodeBytes(emailTitle, 1);
            entityInfo.count = ByteStream.readByte();
            entityInfo.cost = ByteStream.readInt();

            byte[] emailContent = ByteStream.readBytes(ByteStream.readInt());
            entityInfo.description = ByteUtils.decodeUnicodeBytes(emailContent, 1);

            // The attachment count is stored in inventory.size, and the same number of entries is
            // appended below.
            byte count = ByteStream.readByte();
            entityInfo.inventory.size = count;
            for (int j = 0; j < count; j++) {
                // Every attachment starts with a type, speed, an 8-byte script and a stack count,
                // then a part that depends on the type.
                byte type = ByteStream.readByte();
                Stage stage = new Stage(new EntryOwner());
                stage.speed = ByteStream.readInt();
                stage.script = ByteStream.readBytes(8);
                int stackCount = ByteStream.readInt();

                // type 0 carries full equipment data, other types only a stack count
                if (type == 0) {
                    stage.loopEnd = ByteStream.readInt();
                    stage.scriptPos = ByteStream.readInt();
                    for (int k = 0; k < 3; k++) {
                        stage.grid[k][0] = ByteStream.readInt();
                        stage.grid[k][1] = ByteStream.readInt();
                        stage.grid[k][2] = ByteStream.readInt();
                    }

                    stage.cursorTick = ByteStream.readByte();
                    // For equipment, cursorTick is a channel count, and that many byte-and-int
                    // pairs follow.
                    stage.channels = new Channel[stage.cursorTick];
                    for (int k = 0; k < stage.cursorTick; k++) {
                        stage.channels[k] = new Channel(new EntryOwner());
                        stage.channels[k].volume = ByteStream.readByte();
                        stage.channels[k].delay = ByteStream.readInt();
                    }
                } else {
                    // For other items, cursorTick holds the stack count, which AttachmentPanel
                    // shows as a badge.
                    stage.cursorTick = stackCount;
                    stage.loopEnd = ByteStream.readInt();
                    stage.scriptPos = ByteStream.readInt();
                }

                entityInfo.inventory.entries.add(stage);
            }

            this.mailList.addItem(entityInfo);
            this.mails.add(entityInfo);
        }

        // fill the list up to four rows with empty entries
        if (this.mails.size() < 4) {
            // The filler count is based on all mails held. For example, one mail adds three null
            // rows, and four or more add none.
            int empty = 4 - this.mails.size();
            for (int i = 0; i < empty; i++)
                this.mailList.addItem((EntityInfo) null);
        }
    }

    @Override
    public final void refresh() {
        // Example: with totalCount 10 and 7 mails held after page 1, a scroll requests page 2.
        // Once 10 mails are held, scrolling sends nothing.
        if (this.mails.size() < Globals.totalCount) {
            this.pageIndex += 1;
            PacketProtocol.sendPetCommand(this.pageIndex, this.maxPageSize);
        }
    }

    /**
     * Reads the claim reply, an 8-byte id followed by a result code, and turns the code into a
     * dialog.
     */
    public final void handleAccessoryResult() {
        String outcome = "";
        // mail id, not used here
        ByteStream.readBytes(8);
        byte result = ByteStream.readByte();
        // the busy window shown when the request went out
        ResourceLoader.hideCurrentWindow();

        switch (result) {
            // Expects selectedIndex to still point at the claimed mail. The mail's attachments,
            // gold and pay flag are zeroed so the attach button then reports nothing to claim, and
            // the views go back to their unselected state.
            case 0:
                ((EntityInfo) this.mails.get(this.selectedIndex)).count = 0;
                ((EntityInfo) this.mails.get(this.selectedIndex)).inventory.size = 0;
                ((EntityInfo) this.mails.get(this.selectedIndex)).inventory.entries.clear();
                ((EntityInfo) this.mails.get(this.selectedIndex)).cost = 0;
                this.rewardPanel.setCoinText("0");
                this.rewardPanel.setTextColor(ScreenLayout.h);
                this.rewardPanel.setValueColor(ScreenLayout.i);
                this.mailList.setSelectedIndex(-1);
                this.headerPanel.sendButton.setText("");
                this.headerPanel.receiveButton.setText("");
                this.rewardPanel.setShowDetail(false);
                this.attachmentGrid.clearItems();
                attachmentGrid.addItem((Board) null);
                this.selectedIndex = -1;
                outcome = ResourceLoader.getStringResource(R.string.get_accessory_suc);
                break;
            case 1:
                outcome = ResourceLoader.getStringResource(R.string.jinbi_recharge);
                break;
            case 2:
                // Shows the coin purchase view with the full-bag text and returns without the
                // usual dialog.
                FlipRenderer.showCoinPurchase(ResourceLoader.getStringResource(R.string.packsack_full));
                return;
            case 3:
                outcome = ResourceLoader.getStringResource(R.string.get_accessory_fail);
                break;
        }

        ResourceLoader.showDialog(outcome);
    }
}
