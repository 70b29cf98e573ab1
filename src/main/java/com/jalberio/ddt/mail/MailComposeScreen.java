/*
 * Runs the mail compose screen as one shared full-screen container: getInstance builds it once,
 * and its buttons report clicks through hits. Items are attached through showSaleDialog, which
 * opens an item detail popup that calls back into onError. onError either opens a purchase dialog
 * or attaches the item, directly or after a quantity dialog. Each attachment is held both in the
 * attachments list and in the next slot of a Board that the attachment panel displays. After a
 * send, showSendResult reads a result byte from ByteStream, resets the form on success and shows
 * the message for the result.
 */
package com.jalberio.ddt.mail;

import android.graphics.Paint;

import com.jalberio.ddtgame.FXDDTActivity;
import com.jalberio.ddtgame.R;
import com.jalberio.ddtgame.ScreenLayout;
import com.jalberio.ddtgame.UiBitmaps;
import com.jalberio.ddt.dialog.PurchaseDialog;
import com.jalberio.ddt.model.Board;
import com.jalberio.ddt.model.Stage;
import com.privirex.engine.GameActivity;
import com.privirex.engine.Touch;
import com.privirex.engine.callback.ErrorListener;
import com.privirex.engine.callback.HitTester;
import com.privirex.engine.log.DrawHelper;
import com.privirex.engine.log.ResourceLoader;
import com.privirex.engine.net.ByteStream;
import com.privirex.engine.net.PacketProtocol;
import com.privirex.engine.widget.Container;
import com.privirex.engine.widget.ImageLabel;
import com.privirex.engine.widget.SelectableItem;
import com.privirex.engine.widget.TextInput;
import com.privirex.engine.widget.UiNode;

import java.util.ArrayList;

public final class MailComposeScreen extends Container implements com.privirex.engine.callback.ErrorListener, HitTester {
	/**
	 * Holds the one screen that getInstance returns. It is public and static, so other code can
	 * also reach the screen through it.
	 */
	public static MailComposeScreen instance = null;
	/**
	 * Its size is checked against 5 before each attach, and against 0 before a paid send.
	 */
	public ArrayList attachments = new ArrayList();
	/**
	 * Slots are filled in order, with attachmentCount as the next free index. Cancel and a
	 * successful send replace the board and zero the count together with clearing the list.
	 */
	private Board attachedItems = new Board();
	private int attachmentCount = 0;
	public TextInput recipientField;
	public CheckBox paymentPanel;
	public TradePanel titleBar;
	private ImageLabel friendListButton;
	private ImageLabel sendMailButton;
	private ImageLabel cancelButton;
	/**
	 * Friend list popup, built in the constructor and added to the activity only when the friend
	 * list button is released.
	 */
	public static QuantityScreen quantityScreen = null;
	private com.jalberio.ddt.dialog.PackPanel itemBag;
	private QuantityDialog saleDialog = null;
	private OptionList attachmentPanel;
	/**
	 * Set by showSaleDialog, so the later onError callback knows which item and source sprite it
	 * refers to.
	 */
	private Stage selectedItem = null;
	private SelectableItem selectedSource = null;
	@Override
	public final void onError(final int what) {
		if (what == 2) {
			final PurchaseDialog dialog = new PurchaseDialog(selectedItem,
					(800 - ScreenLayout.purchaseDialogWidth) / 2, (480 - ScreenLayout.purchaseDialogHeight) / 2,
					ScreenLayout.purchaseDialogWidth, ScreenLayout.purchaseDialogHeight);
			GameActivity.getInstance().addChild(dialog, 1);
		} else if (what == 1) {
			final Stage item = selectedItem;
			final SelectableItem item2 = selectedSource;
			// no more than five attachments per mail
			if (attachments.size() == 5) {
				return;
			}
			// Items of the low category are attached at once and removed from bag lists 1 and 2.
			// Any other item first goes through the quantity dialog.
			if (ResourceLoader.isLowCategory(item.speed)) {
				addAttachment(item);
				((ArrayList) com.jalberio.ddt.dialog.PackPanel.itemsByType
						.get(1)).remove(item);
				((ArrayList) com.jalberio.ddt.dialog.PackPanel.itemsByType
						.get(2)).remove(item);
				// Clearing the grid before showItems makes the bag redraw without the item just
				// attached.
				com.jalberio.ddt.dialog.PackPanel.packGrid.clearItems();
				com.jalberio.ddt.dialog.PackPanel
						.showItems(com.jalberio.ddt.dialog.PackPanel.itemsByType);
				return;
			}
			// The dialog receives both the item and the sprite it came from, and is added on layer
			// 3 above the screen.
			saleDialog = new QuantityDialog(item, item2, (800 - ScreenLayout.saleDialogWidth) / 2,
					(480 - ScreenLayout.saleDialogHeight) / 2, ScreenLayout.saleDialogWidth, ScreenLayout.saleDialogHeight);
			GameActivity.getInstance().addChild(saleDialog, 3);
		}
	}

	/**
	 * Appends to the list, writes the next board slot, then rebuilds the panel so it holds the
	 * board as its single entry. The limit of five attachments is applied by onError before it
	 * calls this method.
	 */
	public final void addAttachment(final Stage item) {
		attachments.add(item);
		attachmentPanel.clearItems();
		attachedItems.slots[attachmentCount] = item;
		++attachmentCount;
		attachmentPanel.addItem(attachedItems);
	}

	/**
	 * Private, so the screen is built only through getInstance(). It sets page index 2, and
	 * onDetach sets it back to 1.
	 */
	private MailComposeScreen() {
		// Covers the full 800 by 480 screen.
		super(0, 0, 800, 480);
		MainScene.setPageIndex(2);
		itemBag = new com.jalberio.ddt.dialog.PackPanel(1);
		titleBar = new TradePanel(1, ScreenLayout.mailTitleBarX, ScreenLayout.mailTitleBarY,
				ScreenLayout.mailTitleBarWidth, ScreenLayout.mailTitleBarHeight);
		friendListButton = new ImageLabel(ResourceLoader.getStringResource(com.jalberio.ddtgame.R.string.email_frlist),
				ScreenLayout.friendListButtonX, ScreenLayout.friendListButtonY, ScreenLayout.buttonWidth,
				ScreenLayout.buttonHeight,(byte)0);
		friendListButton.clickListener = this;
		friendListButton.hasText = true;
		friendListButton.setImages(UiBitmaps.purpleButtonBitmap,UiBitmaps.yellowButtonBitmap);
		friendListButton.setTintColor(ScreenLayout.buttonTintColor);
		friendListButton.applyDefaultStyle();
		sendMailButton = new ImageLabel(ResourceLoader
				.getStringResource(com.jalberio.ddtgame.R.string.email_send), ScreenLayout.sendMailButtonX,
				ScreenLayout.sendMailButtonY, ScreenLayout.buttonWidth, ScreenLayout.buttonHeight,(byte)0);
		
		
		sendMailButton.hasText = true;
		sendMailButton.setImages(UiBitmaps.purpleButtonBitmap,UiBitmaps.yellowButtonBitmap);
		sendMailButton.setTintColor(ScreenLayout.buttonTintColor);
		sendMailButton.applyDefaultStyle();
		sendMailButton.clickListener = this;
		cancelButton = new ImageLabel(ResourceLoader
				.getStringResource(com.jalberio.ddtgame.R.string.email_cancle_acc),
				ScreenLayout.cancelButtonX, ScreenLayout.cancelButtonY, ScreenLayout.buttonWidth,
				ScreenLayout.buttonHeight,(byte)0);
		cancelButton.hasText = true;
		cancelButton.setImages(UiBitmaps.purpleButtonBitmap,UiBitmaps.yellowButtonBitmap);
		cancelButton.setTintColor(ScreenLayout.buttonTintColor);
		cancelButton.applyDefaultStyle();
		cancelButton.clickListener = this;
		recipientField = new TextInput(ScreenLayout.recipientFieldX, ScreenLayout.recipientFieldY,
				ScreenLayout.recipientFieldWidth, ScreenLayout.recipientFieldHeight, (char) 0);
		// Numeric input suits the send check, which requires 1 to 10 digits in this field when
		// payment is checked.
		recipientField.setNumericInput();
		recipientField.setBorder(true, ScreenLayout.textInputStyle, 4);
		recipientField.setTextSize(ScreenLayout.textOutlineColor);
		recipientField.setLines(ScreenLayout.textColor);
		recipientField.setFontSize((float) ScreenLayout.listTextSize);
		recipientField.setFontColor(0);
		recipientField.clear();
		recipientField.setWidth(1);
		// Built here but added to the activity only when the friend list button is released.
		quantityScreen = new QuantityScreen(ScreenLayout.friendListPopupX, ScreenLayout.friendListPopupY,
				ScreenLayout.friendListPopupWidth, ScreenLayout.friendListPopupHeight);
		paymentPanel = new CheckBox(ScreenLayout.paymentPanelX, ScreenLayout.paymentPanelY,
				ScreenLayout.paymentPanelWidth, ScreenLayout.paymentPanelHeight);
		paymentPanel.setLabel("\u4ed8\u6b3e\u53d6\u4fe1");
		paymentPanel.setCompact();
		attachmentPanel = new OptionList(2, ScreenLayout.attachmentPanelX, ScreenLayout.attachmentPanelY,
				ScreenLayout.attachmentPanelWidth, ScreenLayout.attachmentPanelHeight);
		// The panel starts with one null board entry, the same state that cancel and a successful
		// send restore.
		attachmentPanel.addItem((Board) null);
		attachmentPanel.setScrollbarVisible(false);
		attachmentPanel.disableTouch();
		addChild(attachmentPanel, 2);
		addChild(recipientField, 2);
		addChild(paymentPanel, 3);
		addChild(titleBar, 1);
		addChild(sendMailButton, 1);
		addChild(cancelButton, 1);
		addChild(friendListButton, 2);
		addChild(itemBag, 1);
		DrawHelper.addSprite(this, this);
	}

	/**
	 * Creates the screen on first call and returns the same object afterwards.
	 */
	public static MailComposeScreen getInstance() {
		if (instance == null) {
			instance = new MailComposeScreen();
		}
		return instance;
	}

	@Override
	public final void onDetach() {
		titleBar = null;
		quantityScreen = null;
		// The panel is cleared before its reference is dropped.
		attachmentPanel.clearItems();
		attachmentPanel = null;
		itemBag = null;
		saleDialog = null;
		MainScene.setPageIndex(1);
		super.onDetach();
	}

	/**
	 * Remembers the item and its sprite for onError, then opens the compact detail panel for
	 * low-category items and the full panel otherwise. Subtraction binds tighter than the shift,
	 * so 800 - w >> 1 is (800 - w) / 2; a width of 300 gives x = 250.
	 */
	public final void showSaleDialog(final Stage item,
			final SelectableItem selectedSprite) {
		selectedItem = item;
		selectedSource = selectedSprite;
		if (ResourceLoader.isLowCategory(item.speed)) {
			MainScene.getInstance().popup = new com.jalberio.ddt.dialog.ItemDetailPanel(
					800 - ScreenLayout.compactItemDetailWidth >> 1, 480 - ScreenLayout.compactItemDetailHeight >> 1,
					ScreenLayout.compactItemDetailWidth, ScreenLayout.compactItemDetailHeight);
		} else {
			MainScene.getInstance().popup = new com.jalberio.ddt.dialog.ItemDetailPanel(
					800 - ScreenLayout.itemDetailWidth >> 1, 480 - ScreenLayout.itemDetailHeight >> 1,
					ScreenLayout.itemDetailWidth, ScreenLayout.itemDetailHeight);
		}
		// Sets the popup's two button labels; the choice made in the popup comes back to this
		// screen through onError.
		MainScene.getInstance().popup
				.setButtonLabels(ResourceLoader
						.getStringResource(com.jalberio.ddtgame.R.string.sale), ResourceLoader
						.getStringResource(com.jalberio.ddtgame.R.string.send_fujian));
		MainScene.getInstance().popup
				.setListener((ErrorListener) this);
		MainScene.getInstance().popup
				.setParent(MainScene.getInstance());
		MainScene.getInstance().popup
				.setItem(item);
		MainScene.getInstance().addChild(MainScene.getInstance().popup, 3);
	}

	@Override
	public final boolean hits(final UiNode node, final Touch touch) {
		if (touch.action == 1) {
			if (node == com.privirex.engine.log.DrawHelper.sprite) {
				FXDDTActivity.requestBack();
			} else if (node == friendListButton) {
				// The first request passes 1 with three pages' worth of entries;
				// QuantityScreen.refresh continues from 2 upward as the list scrolls.
				com.jalberio.ddt.friend.FriendPanel.mode = 2;
				ResourceLoader.showCurrentWindow();
				PacketProtocol.sendTradeOffer(1,
						com.jalberio.ddt.friend.FriendPanel.pageSize * 3, 0);
				GameActivity.getInstance().addChild(quantityScreen, 1);
			} else if (node == sendMailButton) {
				// The first failing check wins. An empty text in the title bar's sendButton is
				// checked first. When payment is checked, the recipient must then be 1 to 10
				// digits and at most Integer.MAX_VALUE, and at least one item must be attached.
				String errorMessage = "";
				if (titleBar.sendButton.getText().equals("")) {
					errorMessage = ResourceLoader.getStringResource(com.jalberio.ddtgame.R.string.message8);
				} else if (paymentPanel.stateValue == 1 && !(recipientField.getText().matches("\\d{1,10}") && Long.parseLong(recipientField.getText()) <= Integer.MAX_VALUE)) {
					errorMessage = ResourceLoader.getStringResource(com.jalberio.ddtgame.R.string.message9);
				} else if (paymentPanel.stateValue == 1 && attachments.size() == 0) {
					errorMessage = ResourceLoader.getStringResource(com.jalberio.ddtgame.R.string.message10);
				}
				if (errorMessage.equals("")) {
					// Reached only when every check passes; the send request goes out and no
					// dialog is shown.
					PacketProtocol.sendPlayerSnapshot();
					return false;
				}
				ResourceLoader.showDialog(errorMessage);
			} else if (node == cancelButton) {
				// Cancel empties every attachment store together: the grid, the board and its
				// count, the panel (back to one null entry) and the list. It then reloads and
				// redraws the bag.
				com.jalberio.ddt.dialog.PackPanel.packGrid.clearItems();
				attachedItems = new Board();
				attachmentCount = 0;
				attachmentPanel.clearItems();
				attachmentPanel.addItem((Board) null);
				attachments.clear();
				com.jalberio.ddt.dialog.PackPanel.reloadItems();
				com.jalberio.ddt.dialog.PackPanel.showItems(com.jalberio.ddt.dialog.PackPanel.itemsByType);
			}
		}
		return false;
	}

	@Override
	public final void drawContent() {
		debugPaint.setColor(-1);
		// The cost row is drawn only once the coin bitmap is loaded. The label starts 5 px after
		// the coin, and the fixed "30" starts 40 px further right, at coin width + 45.
		if (UiBitmaps.coinBitmap != null) {
			drawBitmapAt(UiBitmaps.goldFrameBitmap, ScreenLayout.mailCostX,ScreenLayout.mailCostY,null);
			drawBitmapAt(UiBitmaps.coinBitmap, ScreenLayout.mailCostX + 5, ScreenLayout.mailCostY,null);
			DrawHelper.drawOutlinedText(debugPaint, ResourceLoader
					.getStringResource(R.string.email_cost), 14, 1, ScreenLayout.mailCostX
					+ UiBitmaps.coinBitmap.getWidth() + 5, ScreenLayout.mailCostY + 15,
					ScreenLayout.textOutlineColor,ScreenLayout.textColor);
			DrawHelper.drawOutlinedText(debugPaint,"30", 14, 1, ScreenLayout.mailCostX + UiBitmaps.coinBitmap.getWidth()
					+ 45, ScreenLayout.mailCostY + 15, ScreenLayout.textOutlineColor, ScreenLayout.textColor);
		}
		// The frame is stroked and filled before super.drawContent, so the child widgets paint on
		// top of it.
		debugPaint.setColor(-15000276);
		debugPaint.setStyle(Paint.Style.STROKE);
		debugPaint.setStrokeWidth(3.0f);
		DrawHelper.drawRoundRect(ScreenLayout.mailFrameLeft, ScreenLayout.mailFrameTop, ScreenLayout.mailFrameRight,
				ScreenLayout.mailFrameBottom, 5.0f, 5.0f, debugPaint);
		debugPaint.setColor(-14343371);
		debugPaint.setStyle(Paint.Style.FILL);
		DrawHelper.drawRoundRect(ScreenLayout.mailFrameLeft, ScreenLayout.mailFrameTop, ScreenLayout.mailFrameRight,
				ScreenLayout.mailFrameBottom, 5.0f, 5.0f, debugPaint);
		super.drawContent();
	}

	/**
	 * Must be called when the next byte in ByteStream is the send result. 0 resets the form as
	 * cancel does, unchecks payment and clears the recipient and receive text. 1 to 3 each pick a
	 * message. Any other byte leaves the message empty, and showDialog is still called with "".
	 */
	public final void showSendResult() {
		String errorMessage = "";
		final int readByte = ByteStream.readByte();
		switch (readByte) {
		case 0:
			attachedItems = new Board();
			attachmentCount = 0;
			attachmentPanel.clearItems();
			attachmentPanel.addItem((Board) null);
			attachments.clear();
			paymentPanel.setChecked(false);
			titleBar.receiveButton.setText("");
			recipientField.setText("");
			errorMessage = ResourceLoader.getStringResource(R.string.send_email_suc);
			break;
		case 1:
			errorMessage = ResourceLoader.getStringResource(R.string.name_error);
			break;
		case 2:
			errorMessage = ResourceLoader.getStringResource(R.string.jinbi_recharge);
			break;
		case 3:
			errorMessage =ResourceLoader.getStringResource(R.string.send_email_fail);
			break;
		}
		ResourceLoader.showDialog(errorMessage);
	}
}
