/*
 * Full-screen equipment screen that pairs a paper-doll preview on the left 400 px with a bag
 * panel. Touching a bag item (SlotGroup calls showActionDialog) or a filled doll slot (hits) opens
 * an ItemDetailPanel, and its button codes come back through onError. actionMode records which
 * dialog is open and decides what each code does: equip, renew, use, open the purchase dialog, or
 * take off. Equipping and taking off move items between the doll's items array and the
 * PackPanel.itemsByType lists, redraw the doll layers, play a sound and send the whole items array
 * to the server. Using an item sends a request and sets pendingAction and useSucceeded, which
 * handleServerResult reads when the reply arrives and then resets.
 */
package com.jalberio.ddt.dialog;

import android.graphics.Bitmap;

import com.jalberio.ddtgame.FXDDTActivity;
import com.jalberio.ddtgame.Layout;
import com.jalberio.ddtgame.R;
import com.jalberio.ddtgame.UiBitmaps;
import com.jalberio.ddt.equipment.EquipmentManager;
import com.jalberio.ddt.model.Area;
import com.jalberio.ddt.model.InfoRecord;
import com.jalberio.ddt.model.Stage;
import com.privirex.engine.GameActivity;
import com.privirex.engine.GameView;
import com.privirex.engine.Touch;
import com.privirex.engine.audio.SoundEffectPlayer;
import com.privirex.engine.callback.ErrorListener;
import com.privirex.engine.callback.HitTester;
import com.privirex.engine.log.ByteUtils;
import com.privirex.engine.log.DrawHelper;
import com.privirex.engine.log.ResourceLoader;
import com.privirex.engine.net.ByteStream;
import com.privirex.engine.net.PacketProtocol;
import com.privirex.engine.widget.Container;
import com.privirex.engine.widget.SelectableItem;
import com.privirex.engine.widget.UiNode;

import java.util.ArrayList;

/**
 * Acts as the ErrorListener for every ItemDetailPanel it opens. It is also the click listener for
 * the doll slots, the back sprite and the confirm dialog's OK button.
 */
public final class EquipPanel extends Container implements ErrorListener, HitTester {
	/**
	 * Which detail dialog is open: 1 equippable, 2 equipment to renew, 3 usable prop, 4 other prop
	 * (all set in showActionDialog), 5 worn item (set in hits); onError branches on it.
	 */
	private int actionMode;
	/**
	 * Item last passed to showActionDialog; the onError branches for modes 1 to 4 act on it, and
	 * handleServerResult reads its template id for pendingAction 13.
	 */
	public Stage selectedItem;
	public ItemDetailPanel actionDialog;
	private Bitmap background, itemIcon;
	private EquipmentManager game;
	private MessageDialog confirmDialog;
	/**
	 * -1 when idle; the use branch of onError sets 3, 4, 10 or 13 to tell handleServerResult what
	 * to show, and every reply resets it to -1.
	 */
	private int pendingAction;
	public DollPreview dollPanel;
	private PackPanel bagPanel;
	/**
	 * Unbound item waiting for the confirm dialog's OK; hits binds and equips it.
	 */
	private Stage pendingItem;
	private DialogPanel useDialog;
	private SelectableItem selectedSlot;
	/**
	 * Areas from the latest successful reply (template id, a 0/1 equipment flag and two ints),
	 * handed to RewardDialog for pendingAction 10.
	 */
	public ArrayList pendingItems;
	private int equipSound, unequipSound;
	private Bitmap personBitmap;
	/**
	 * When true, a successful reply with no items shows the use-success dialog, and that branch
	 * clears it.
	 */
	public boolean useSucceeded;
	public boolean nameChanged;
	/**
	 * Doll slot index from the last touched slot, or -1 for an empty slot; the take-off branch of
	 * onError removes the item at this index.
	 */
	private int selectedIndex;

	public EquipPanel() {
		super(0, 0, 800, 480);
		game = FXDDTActivity.gameManager;
		background = null;
		itemIcon = null;
		confirmDialog = null;
		pendingItems = null;
		selectedSlot = null;
		selectedItem = null;
		pendingAction = -1;
		useDialog = null;
		actionDialog = null;
		actionMode = 0;
		selectedIndex = -1;
		personBitmap = null;
		useSucceeded = false;
		// The doll takes the left half of the 800x480 panel.
		dollPanel = new DollPreview(game.attrTableA, 0, 0, 400, 480);

		// All 16 doll slots report touches here. Any other touched child is therefore treated as a
		// slot in hits.
		for (int i = 0; i < 16; i++) {
			dollPanel.dollView.slots[i].clickListener = this;
		}

		bagPanel = new PackPanel(2);
		addChild(bagPanel, 1);
		addChild(dollPanel, 1);
		// Loaded here, painted by draw under the children, recycled in onDetach.
		personBitmap = ResourceLoader.loadBitmap("paperDoll/ui/person_data.png");
		equipSound = SoundEffectPlayer.getInstance().load("equ_up_sound.ogg");
		unequipSound = SoundEffectPlayer.getInstance().load("equ_down_sound.ogg");
		// hits treats a touch on DrawHelper.sprite as a back request.
		DrawHelper.addSprite(this, this);
	}

	/**
	 * Puts item on the doll: updates the drawn layers for its category, moves any item already in
	 * the target slot back to the bag lists, fills the slot and sends the whole items array.
	 * Called by the bound path of onError mode 1 and by the confirm OK in hits.
	 */
	private void equipItem(Stage item) {
		// the top byte of the template id is the item category
		int category = item.speed >> 24;
		// Kept in the field so onDetach can recycle the last loaded part.
		itemIcon = ResourceLoader.loadPaperDollPart(game.attrTableA, item.speed);
		// Only categories 1, 2, 3, 5 and 8 change the doll's picture; other categories only fill
		// their slot.
		switch (category) {
		case 1:
			int level = item.scriptPos;
			dollPanel.dollView.doll.loadOverlay(category, level);
			break;
		case 2:
			// Category 2 replaces the bottom layer with the new top; taking it off restores a
			// gender default bottom.
			dollPanel.dollView.doll.setBottomBitmap((Bitmap) null);
			dollPanel.dollView.doll.setTopBitmap(itemIcon);
			break;
		case 3:
			dollPanel.dollView.doll.setHairBitmap(itemIcon);
			break;
		case 5:
			int partLevel = item.scriptPos;
			// Category 5 clears the shoe layer, which the take-off branch later restores from a
			// gender default.
			dollPanel.dollView.doll.setShoeBitmap(null);
			dollPanel.dollView.doll.setClothBitmap(itemIcon);
			dollPanel.dollView.doll.loadOverlay(category, partLevel);
			break;
		case 8:
			dollPanel.dollView.doll.setFrames(itemIcon);
			break;
		}

		// Slot index is category minus one, so category 1 goes to slot 0; the take-off branch maps
		// back with pos + 1. The item is then dropped from bag lists 2 and 1.
		int pos = category - 1;

		((ArrayList) PackPanel.itemsByType.get(2)).remove(item);
		((ArrayList) PackPanel.itemsByType.get(1)).remove(item);
		// categories 10 and 11 each have a second slot two places further on
		if (pos == 9 || pos == 10) {
			// Example for category 10 (pos 9): slot 9 empty keeps 9; slot 9 full and slot 11 empty
			// moves to 11; both full returns to 9, so the item in slot 9 is swapped out.
			if (dollPanel.dollView.slots[pos].image != null) {
				pos += 2;
			}

			if (dollPanel.dollView.slots[pos].image != null) {
				pos -= 2;
			}
		}

		// A displaced item goes back to list 2, and list 1 is rebuilt as list 2 followed by list
		// 3; when the slot was empty, list 1 stays as it was after the removal.
		if (dollPanel.dollView.slots[pos].image != null) {
			((ArrayList) PackPanel.itemsByType.get(2))
					.add(dollPanel.dollView.items[pos]);
			((ArrayList) PackPanel.itemsByType.get(1)).clear();
			((ArrayList) PackPanel.itemsByType.get(1))
					.addAll(((ArrayList) PackPanel.itemsByType.get(2)));
			((ArrayList) PackPanel.itemsByType.get(1))
					.addAll(((ArrayList) PackPanel.itemsByType.get(3)));
		}

		PackPanel.showItems(PackPanel.itemsByType);
		// The slot is refilled only after items[pos] has been read, so the displaced item is not
		// lost.
		ResourceLoader.applyItemIcon(dollPanel.dollView.slots[pos], item.speed, item.scriptPos);
		dollPanel.dollView.items[pos] = item;
		dollPanel.dollView.slots[pos].setIndex(pos);
		dollPanel.dollView.slots[pos].setText4((String) null);
		SoundEffectPlayer.getInstance().play(equipSound);

		// selectedPos is reset before each sendEquipment call: here, in the take-off branch and in
		// onDetach.
		game.selectedPos = 0;
		PacketProtocol.sendEquipment(dollPanel.dollView.items);
	}

	/**
	 * Receives the button code from a detail dialog. Code 1 handles modes 1 to 3 (equip, renew,
	 * use). Code 2 opens a PurchaseDialog in modes 1 to 4 and takes off the worn item in mode 5.
	 * Other codes and modes do nothing.
	 */
	@Override
	public final void onError(int code) {
		switch (code) {
		case 1:
			switch (actionMode) {
			case 1: {
				Stage item = selectedItem;
				// Unbound items ask for confirmation first. The equip then happens when the
				// dialog's OK is touched in hits.
				if (item.loopStart == 0) {
					pendingItem = item;
					// Centred on the 800x480 screen like the other dialogs here; its OK button
					// reports to this panel's hits.
					confirmDialog = new MessageDialog((800 - Layout.messageDialogWidth) / 2,
							(480 - Layout.messageDialogHeight) / 2, Layout.messageDialogWidth,
							Layout.messageDialogHeight);
					confirmDialog.setMessage(ResourceLoader.getStringResource(R.string.message3));
					confirmDialog.okButton.clickListener = this;
					GameActivity.getInstance().addChild(confirmDialog, 1);
				} else {
					equipItem(item);
				}
				break;
			}
			case 2: {
				RenewDialog renew = new RenewDialog(selectedItem,
						(800 - Layout.renewDialogWidth) / 2, (480 - Layout.renewDialogHeight) / 2,
						Layout.renewDialogWidth, Layout.renewDialogHeight);
				GameActivity.getInstance().addChild(renew, 1);
				break;
			}
			case 3: {
				Stage item = selectedItem;
				// typeIndex is category minus one and indexes slotHelper.iconFrames.
				int typeIndex = (item.speed >> 24) - 1;
				// The level from panelA is clamped to the last index of that iconFrames row; e.g.
				// with 5 entries, a level of 9 becomes 4.
				int level = FXDDTActivity.gameManager.panelA
						.getItemValue(item.speed);
				if (level >= FXDDTActivity.gameManager.slotHelper.iconFrames[typeIndex].length) {
					level = FXDDTActivity.gameManager.slotHelper.iconFrames[typeIndex].length - 1;
				}

				// Only typeIndex 12 and 13 do anything here. For 12, the clamped level picks both
				// the request and what handleServerResult will show, and unlisted levels do
				// nothing.
				if (typeIndex == 12) {
					switch (level) {
					case 2:
						// Level 2 sends the request, and useSucceeded makes an empty successful
						// reply show the use-success dialog.
						PacketProtocol.sendNotePost(item.script, (String) null);
						useSucceeded = true;
						break;
					case 3:
						// 重命名
						pendingAction = 3;
						NameDialog nameDialog = new NameDialog(item.script,
								(800 - Layout.messageDialogWidth) / 2,
								(480 - Layout.messageDialogHeight) / 2, Layout.messageDialogWidth,
								Layout.messageDialogHeight + 30);
						GameActivity.getInstance().addChild(nameDialog, 1);
						break;
					case 4:
						// The same request is sent either way; one template id expects the
						// add_pack_suc reply (pendingAction 4), any other expects the reward reply
						// (10).
						if (item.speed == 218104324) {
							PacketProtocol.sendNotePost(item.script, (String) null);
							useSucceeded = false;
							pendingAction = 4;
						} else {
							PacketProtocol.sendNotePost(item.script, (String) null);
							useSucceeded = false;
							pendingAction = 10;
						}
						break;
					case 8:
						// Level 8 sends nothing here; the DialogPanel is kept in useDialog so
						// reply statuses 2 and 3 can close it.
						useDialog = new DialogPanel(this,
								(800 - Layout.dialogPanelWidth) / 2,
								(480 - Layout.dialogPanelHeight) / 2, Layout.dialogPanelWidth,
								Layout.dialogPanelHeight);
						GameActivity.getInstance().addChild(useDialog, 1);
						break;
					case 10:
						// Levels 10 and 13 set pendingAction before sending; 13 makes the reply
						// show part of the item's name.
						pendingAction = 10;
						PacketProtocol.sendNotePost(item.script, (String) null);
						break;
					case 11:
						PacketProtocol.sendNotePost(item.script, (String) null);
						useSucceeded = true;
						break;
					case 12:
						PacketProtocol.sendNotePost(item.script, (String) null);
						useSucceeded = false;
						break;
					case 13:
						pendingAction = 13;
						useSucceeded = false;
						PacketProtocol.sendNotePost(item.script, (String) null);
						break;
					default:
						break;
					}
				} else if (typeIndex == 13) {
					PacketProtocol.sendNotePost(item.script, (String) null);
					useSucceeded = true;
				}
				break;
			}
			default:
				break;
			}
			break;
		case 2:
			switch (actionMode) {
			case 1:
			case 2:
			case 3:
			case 4:
				PurchaseDialog purchase = new PurchaseDialog(
						selectedItem, (800 - Layout.purchaseDialogWidth) / 2,
						(480 - Layout.purchaseDialogHeight) / 2, Layout.purchaseDialogWidth,
						Layout.purchaseDialogHeight);
				GameActivity.getInstance().addChild(purchase, 1);
				break;
			case 5:
				// Taking off needs room: list 1 must hold fewer than rowCount items, otherwise
				// only the full-pack notice is shown.
				if (((ArrayList) PackPanel.itemsByType.get(1)).size() < FXDDTActivity.gameManager.rowCount) {
					int pos = selectedIndex;
					// selectedIndex is -1 when the touched slot was empty.
					if (pos != -1) {
						((ArrayList) PackPanel.itemsByType.get(2))
								.add(dollPanel.dollView.items[pos]);
						((ArrayList) PackPanel.itemsByType.get(1)).clear();
						((ArrayList) PackPanel.itemsByType.get(1))
								.addAll(((ArrayList) PackPanel.itemsByType
										.get(2)));
						((ArrayList) PackPanel.itemsByType.get(1))
								.addAll(((ArrayList) PackPanel.itemsByType
										.get(3)));
						PackPanel.showItems(PackPanel.itemsByType);
						// The slot gets back its placeholder label, picked from
						// DollSlotPanel.slotNames by its badge count. It also loses its icon,
						// image, overlay, item and highlight.
						dollPanel.dollView.slots[pos]
								.setText4(DollSlotPanel.slotNames[dollPanel.dollView.slots[pos]
										.getBadgeCount()]);
						dollPanel.dollView.slots[pos].setIcon((Bitmap) null);
						dollPanel.dollView.slots[pos].setImage(null);
						dollPanel.dollView.slots[pos].setOverlay(null);
						dollPanel.dollView.items[pos] = null;
						dollPanel.dollView.slots[pos].setIndex(-1);
						dollPanel.dollView.slots[pos].setHighlighted(false);

						// pos + 1 recovers the category, undoing what equipItem drew for
						// categories 1, 2, 3, 5 and 8; gender 0 gets the girl defaults, any other
						// value the boy defaults.
						switch (pos + 1) {
						case 1:
							dollPanel.dollView.doll.clearGuangquan();
							break;
						case 2:
							if (game.attrTableA.gender == 0) {
								dollPanel.dollView.doll
										.setBottomBitmap(UiBitmaps.girlHairBitmap);
							} else {
								dollPanel.dollView.doll
										.setBottomBitmap(UiBitmaps.boyHairBitmap);
							}

							dollPanel.dollView.doll.setTopBitmap((Bitmap) null);
							break;
						case 3:
							dollPanel.dollView.doll.setHairBitmap(null);
							break;
						case 5:
							if (game.attrTableA.gender == 0) {
								dollPanel.dollView.doll
										.setShoeBitmap(UiBitmaps.girlBodyBitmap);
							} else {
								dollPanel.dollView.doll
										.setShoeBitmap(UiBitmaps.boyBodyBitmap);
							}

							dollPanel.dollView.doll.clearDiquan();
							dollPanel.dollView.doll.setClothBitmap(null);
							break;
						case 8:
							dollPanel.dollView.doll.setFrames(null);
							break;
						}

						SoundEffectPlayer.getInstance().play(unequipSound);
						game.selectedPos = 0;
						PacketProtocol.sendEquipment(dollPanel.dollView.items);
					}
				} else {
					ResourceLoader.showNoticeDialog(ResourceLoader.getStringResource(R.string.packsack_full));
				}
				break;
			default:
				break;
			}
			break;
		default:
			break;
		}
	}

	/**
	 * Opens the detail dialog for a bag item and records in actionMode which buttons it shows;
	 * SlotGroup calls it through PanelManager's scene. Equipment gets a detail-sized dialog, other
	 * items a prop-sized one.
	 */
	public final void showActionDialog(Stage item) {
		selectedItem = item;

		if (ResourceLoader.isLowCategory(item.speed)) {
			// equipment
			actionDialog = new ItemDetailPanel(
					((800 - Layout.detailPanelWidth) >> 1),
					(480 - Layout.detailPanelHeight) >> 1, Layout.detailPanelWidth,
					Layout.detailPanelHeight);
			// Equipment with loopEnd 0 offers renew (mode 2) and other equipment offers equip
			// (mode 1); SlotGroup grays out the same loopEnd 0 items.
			if (item.loopEnd == 0) {
				actionMode = 2;
				actionDialog.setButtonLabels(ResourceLoader.getStringResource(R.string.sale),
						ResourceLoader.getStringResource(R.string.xufei));
			} else {
				actionMode = 1;
				actionDialog.setButtonLabels(ResourceLoader.getStringResource(R.string.sale),
						ResourceLoader.getStringResource(R.string.rehand));
			}
		} else {
			// not equipment
			actionDialog = new ItemDetailPanel(
					((800 - Layout.propPanelWidth) >> 1),
					(480 - Layout.propPanelHeight) >> 1, Layout.propPanelWidth,
					Layout.propPanelHeight);
			// Bit 0 of the item's weight in maAttrs decides whether a prop can be used; e.g.
			// weight 5 is usable, 4 is not. Mode 4 has no code 1 branch in onError.
			if ((((InfoRecord) FXDDTActivity.gameManager.maAttrs.entries.get(item.speed)).weight & 1) > 0) {
				// usable
				actionMode = 3;
				actionDialog.setButtonLabels(ResourceLoader.getStringResource(R.string.sale),
						ResourceLoader.getStringResource(R.string.use));
			} else {
				// not usable
				actionMode = 4;
				actionDialog.setButtonLabel(ResourceLoader.getStringResource(R.string.sale));
			}
		}
		actionDialog.setListener((ErrorListener) this);
		actionDialog.setParent(PanelManager.getInstance());
		actionDialog.setItem(item);
		PanelManager.getInstance().addChild(actionDialog, 1);
	}

	/**
	 * Keeps one highlighted slot at a time across the doll and the bag, because the previous slot
	 * is unhighlighted before the new one is stored.
	 */
	public final void selectSlot(SelectableItem slot) {
		if (selectedSlot != null) {
			selectedSlot.setHighlighted(false);
		}

		(selectedSlot = slot).setHighlighted(true);
	}

	@Override
	public final boolean hits(UiNode child, Touch event) {
		if (event.action == 1) {
			if (child == DrawHelper.sprite) {
				FXDDTActivity.requestBack();
			} else if (confirmDialog != null && child == confirmDialog.okButton) {
				// Marks the item bound locally, tells the server to bind it, then equips it the
				// same way as the bound path of onError.
				pendingItem.loopStart = 1;
				PacketProtocol.bindItem(pendingItem.script);
				equipItem(pendingItem);
				GameActivity.getInstance().removeChild(confirmDialog);
			} else {
				SelectableItem slot = (SelectableItem) child;

				selectSlot(slot);
				// updateTextBounds gives the slot's item index, or -1 when the slot is empty. An
				// empty slot just gets mode 0; a filled one opens a single take-off dialog in mode
				// 5.
				if ((selectedIndex = slot.updateTextBounds()) == -1) {
					slot.mode = 0;
				} else {
					actionMode = 5;
					actionDialog = new ItemDetailPanel(
							((800 - Layout.detailPanelWidth) >> 1),
							(480 - Layout.detailPanelHeight) >> 1, Layout.detailPanelWidth,
							Layout.detailPanelHeight);
					actionDialog.setParent(PanelManager.getInstance());
					actionDialog.setButtonLabel(ResourceLoader.getStringResource(R.string.take_off));
					actionDialog
							.setItem(dollPanel.dollView.items[selectedIndex]);
					actionDialog.setListener((ErrorListener) this);
					PanelManager.getInstance().addChild(actionDialog, 1);
				}
			}
		}
		return false;
	}

	@Override
	public final void onDetach() {
		SoundEffectPlayer.getInstance().unload(unequipSound);
		SoundEffectPlayer.getInstance().unload(equipSound);
		ByteUtils.recycleBitmap(itemIcon);
		ByteUtils.recycleBitmap(personBitmap);
		game.selectedPos = 0;
		PacketProtocol.sendEquipment(dollPanel.dollView.items);
		PanelManager.getInstance().scene = null;
		dollPanel.dollView = null;
		dollPanel = null;
		bagPanel = null;
		actionDialog = null;
		super.onDetach();
	}

	@Override
	public final void draw() {
		// Background and person image are painted first so super.draw puts the doll and bag on
		// top.
		drawBackground(GameView.canvas);

		if (personBitmap != null) {
			drawBitmapAt(personBitmap, 0, 0, null);
		}

		super.draw();
	}

	/**
	 * Reads one reply from ByteStream: a status byte, then for status 0 an item count byte and
	 * three ints per item. Status 0 ends with a dialog chosen by pendingAction, status 2 with a
	 * notice, other statuses with their message dialog. pendingAction is -1 again after every
	 * status.
	 */
	public final void handleServerResult() {
		byte status = ByteStream.readByte();
		// Replaced on every reply, failures included, so it only holds the latest reply's items.
		pendingItems = new ArrayList();
		String dialogMessage = "";

		switch (status) {
		case 0:
			// success
			PackPanel.busy = true;
			if (nameChanged) {
				// a rename: the doll takes the new name from the attributes that follow
				nameChanged = false;
				game.panelB.pendingAction = 4;
			}
			int itemCount = (int) ByteStream.readByte();

			// An empty list after a use with useSucceeded set shows the success dialog, e.g. after
			// a level 2 use that returns nothing.
			if (itemCount == 0 && useSucceeded) {
				ContactActions.resetState();
				useSucceeded = false;
				ResourceLoader.showDialog(ResourceLoader.getStringResource(R.string.use_goods_suc));
			} else if (itemCount > 0) {
				for (int i = 0; i < itemCount; ++i) {
					Area item = new Area();
					item.startY = ByteStream.readInt();

					// startX flags the item as equipment (0) or not (1), using the same
					// isLowCategory test as showActionDialog.
					if (ResourceLoader.isLowCategory(item.startY)) {
						item.startX = 0;
					} else {
						item.startX = 1;
					}

					item.endX = ByteStream.readInt();
					item.endY = ByteStream.readInt();
					pendingItems.add(item);
				}
			}

			// pendingAction picks an extra dialog; 3 and any other value show nothing more on
			// success.
			switch (pendingAction) {
			case 4:
				ResourceLoader.showDialog(ResourceLoader.getStringResource(R.string.add_pack_suc));
				PackPanel.packGrid.updateFirstVisible();
				break;
			case 10:
				// An empty reward list shows the fixed text; otherwise the items go to a
				// RewardDialog.
				if (pendingItems.size() == 0) {
					ResourceLoader.showDialog("恭喜你获得300钻石币，天道酬勤，继续努力。");
				} else {
					RewardDialog reward = new RewardDialog(pendingItems,
							(800 - Layout.messageDialogWidth) / 2,
							(480 - Layout.messageDialogHeight) / 2, Layout.messageDialogWidth,
							Layout.messageDialogHeight);
					GameActivity.getInstance().addChild(reward, 1);
				}
				break;
			case 13:
				String itemName = ResourceLoader.getItemName(selectedItem.speed);
				String message = "";

				try {
					// For a name "a:b", b is shown in 『』 between message52 and message53.
					String[] temps = itemName.split(":");
					message = ResourceLoader.getStringResource(R.string.message52)
							+ "『" + temps[1] + "』"
							+ ResourceLoader.getStringResource(R.string.message53);
				} catch (Exception ex) {
				}

				ResourceLoader.showDialog(message);
				break;
			}

			pendingAction = -1;
			return;
		case 1:
			// Status 1 has its own text for a failed rename (pendingAction 3).
			if (pendingAction == 3) {
				dialogMessage = ResourceLoader.getStringResource(R.string.update_name_faile);
			} else {
				dialogMessage = ResourceLoader.getStringResource(R.string.shopping_recharge);
			}
			break;
		// Status 2 uses a notice dialog instead of a dialog and closes the use dialog if it is open.
		case 2:
			dialogMessage = ResourceLoader.getStringResource(R.string.packsack_full);
			if (useDialog != null && useDialog.isActive()) {
				GameActivity.getInstance().removeChild(useDialog);
			}
			ResourceLoader.showNoticeDialog(dialogMessage);
			pendingAction = -1;
			return;
		case 3:
			// Status 3 also closes an open use dialog, but then shows its message through the
			// common dialog below.
			if (useDialog != null && useDialog.isActive()) {
				GameActivity.getInstance().removeChild(useDialog);
			}
			dialogMessage = ResourceLoader.getStringResource(R.string.message14);
			break;
		case 4:
			dialogMessage = ResourceLoader.getStringResource(R.string.message15);
			break;
		case 5:
			dialogMessage = ResourceLoader.getStringResource(R.string.message16);
			break;
		case 6:
			dialogMessage = ResourceLoader.getStringResource(R.string.message17);
			break;
		}

		ResourceLoader.showDialog(dialogMessage);
		pendingAction = -1;
	}

}
