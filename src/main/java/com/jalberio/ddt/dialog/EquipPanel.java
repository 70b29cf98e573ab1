package com.jalberio.ddt.dialog;

import android.graphics.Bitmap;

import com.jalberio.ddtgame.CommonBitmaps;
import com.jalberio.ddtgame.FXDDTActivity;
import com.jalberio.ddtgame.Hud;
import com.jalberio.ddtgame.Layout;
import com.jalberio.ddtgame.R;
import com.jalberio.ddt.data.ItemTemplate;
import com.jalberio.ddt.data.OwnedItem;
import com.jalberio.ddt.data.RewardItem;
import com.jalberio.ddt.game.GameData;
import com.privirex.engine.GameActivity;
import com.privirex.engine.Screen;
import com.privirex.engine.TouchEvent;
import com.privirex.engine.event.ButtonListener;
import com.privirex.engine.event.TouchListener;
import com.privirex.engine.net.InPacket;
import com.privirex.engine.net.Requests;
import com.privirex.engine.sound.SoundManager;
import com.privirex.engine.ui.Panel;
import com.privirex.engine.ui.Slot;
import com.privirex.engine.ui.Widget;
import com.privirex.engine.util.BitmapUtil;
import com.privirex.engine.util.UiHelper;
import com.privirex.engine.util.Util;

import java.util.ArrayList;

/**
 * Equipment screen with the doll preview and the pack panel. It answers the action dialog's
 * buttons, the doll slot touches and the server's reply to use requests.
 */
public final class EquipPanel extends Panel implements ButtonListener, TouchListener {
	private int actionMode;
	public OwnedItem selectedItem;
	public ItemDetailPanel actionDialog;
	private Bitmap background, itemIcon;
	private GameData game;
	private MessageDialog confirmDialog;
	private int pendingAction;
	public DollPreview dollPanel;
	private PackPanel bagPanel;
	private OwnedItem pendingItem;
	private DialogPanel useDialog;
	private Slot selectedSlot;
	public ArrayList pendingItems;
	private int equipSound, unequipSound;
	private Bitmap personBitmap;
	public boolean useSucceeded;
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
		dollPanel = new DollPreview(game.player, 0, 0, 400, 480);

		// All 16 doll slots report touches here. Any other touched child is therefore treated as a
		// Slot in onTouch.
		for (int i = 0; i < 16; i++) {
			dollPanel.dollView.slots[i].listener = this;
		}

		bagPanel = new PackPanel(2);
		addChild(bagPanel, 1);
		addChild(dollPanel, 1);
		personBitmap = Util.loadBitmap("paperDoll/ui/person_data.png");
		equipSound = SoundManager.getInstance().load("equ_up_sound.ogg");
		unequipSound = SoundManager.getInstance().load("equ_down_sound.ogg");
		UiHelper.addBackButton(this, this);
	}

	/**
	 * Puts the item into doll slot (category - 1) and returns any item already there to the pack
	 * lists. It then refreshes the pack and sends the whole equipment array.
	 */
	private void equipItem(OwnedItem item) {
		// the top byte of the template id is the item category
		int category = item.templateId >> 24;
		itemIcon = Util.getItemBitmap(game.player, item.templateId);
		// Only categories 1, 2, 3, 5 and 8 change the preview drawing. Other categories only fill
		// the slot.
		switch (category) {
		case 1:
			int level = item.level;
			dollPanel.dollView.itemBar.setPartLevel(category, level);
			break;
		case 2:
			// Wearing a hat hides the hair drawing.
			dollPanel.dollView.itemBar.setHair((Bitmap) null);
			dollPanel.dollView.itemBar.setHat(itemIcon);
			break;
		case 3:
			dollPanel.dollView.itemBar.setClothes(itemIcon);
			break;
		case 5:
			int partLevel = item.level;
			dollPanel.dollView.itemBar.setFace(null);
			dollPanel.dollView.itemBar.setFaceItem(itemIcon);
			dollPanel.dollView.itemBar.setPartLevel(category, partLevel);
			break;
		case 8:
			dollPanel.dollView.itemBar.setExtra(itemIcon);
			break;
		}

		// Slot index is category minus one, e.g. category 3 uses slot 2.
		int pos = category - 1;

		((ArrayList) PackPanel.itemsByType.get(2)).remove(item);
		((ArrayList) PackPanel.itemsByType.get(1)).remove(item);
		// categories 10 and 11 each have a second slot two places further on
		if (pos == 9 || pos == 10) {
			// If the first slot is taken, the second one (pos + 2) is tried. If that is taken too,
			// it falls back to the first and replaces it, e.g. pos 9, then 11, then back to 9.
			if (dollPanel.dollView.slots[pos].image != null) {
				pos += 2;
			}

			if (dollPanel.dollView.slots[pos].image != null) {
				pos -= 2;
			}
		}

		// The replaced item goes back into list 2. List 1 is then rebuilt as list 2 followed by
		// list 3, so it always mirrors those two lists.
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
		Util.bindItemIcon(dollPanel.dollView.slots[pos], item.templateId, item.level);
		dollPanel.dollView.items[pos] = item;
		dollPanel.dollView.slots[pos].setEquippedIndex(pos);
		dollPanel.dollView.slots[pos].setLabel((String) null);
		SoundManager.getInstance().play(equipSound);

		game.selectedPos = 0;
		// The full item array is sent after every change, not only the changed slot.
		Requests.sendEquipment(dollPanel.dollView.items);
	}

	@Override
	public final void onButtonClick(int code) {
		switch (code) {
		case 1:
			switch (actionMode) {
			case 1: {
				OwnedItem item = selectedItem;
				// Unbound items ask for confirmation first. The equip then happens when the
				// dialog's OK is touched in onTouch.
				if (item.bound == 0) {
					pendingItem = item;
					confirmDialog = new MessageDialog((800 - Layout.messageDialogWidth) / 2,
							(480 - Layout.messageDialogHeight) / 2, Layout.messageDialogWidth,
							Layout.messageDialogHeight);
					confirmDialog.setMessage(Util.getString(R.string.message3));
					confirmDialog.okButton.listener = this;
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
				OwnedItem item = selectedItem;
				// The category comes from the top byte, minus one. The index is clamped to the
				// last entry of that row, e.g. row length 5 and index 7 gives 4.
				int typeIndex = (item.templateId >> 24) - 1;
				int level = FXDDTActivity.gameManager.itemIndex
						.findIndex(item.templateId);
				if (level >= FXDDTActivity.gameManager.itemTable.levels[typeIndex].length) {
					level = FXDDTActivity.gameManager.itemTable.levels[typeIndex].length - 1;
				}

				// Only type 12 branches on level; type 13 is always used directly. pendingAction
				// and useSucceeded decide how handleServerResult reports the reply.
				if (typeIndex == 12) {
					switch (level) {
					case 2:
						Requests.useItem(item.serial, (String) null);
						useSucceeded = true;
						break;
					case 3:
						// 重命名
						pendingAction = 3;
						NameDialog nameDialog = new NameDialog(item.serial,
								(800 - Layout.messageDialogWidth) / 2,
								(480 - Layout.messageDialogHeight) / 2, Layout.messageDialogWidth,
								Layout.messageDialogHeight + 30);
						GameActivity.getInstance().addChild(nameDialog, 1);
						break;
					case 4:
						// This single template id reports through the pendingAction 4 success
						// message, others through 10.
						if (item.templateId == 218104324) {
							Requests.useItem(item.serial, (String) null);
							useSucceeded = false;
							pendingAction = 4;
						} else {
							Requests.useItem(item.serial, (String) null);
							useSucceeded = false;
							pendingAction = 10;
						}
						break;
					case 8:
						useDialog = new DialogPanel(this,
								(800 - Layout.dialogPanelWidth) / 2,
								(480 - Layout.dialogPanelHeight) / 2, Layout.dialogPanelWidth,
								Layout.dialogPanelHeight);
						GameActivity.getInstance().addChild(useDialog, 1);
						break;
					case 10:
						pendingAction = 10;
						Requests.useItem(item.serial, (String) null);
						break;
					case 11:
						Requests.useItem(item.serial, (String) null);
						useSucceeded = true;
						break;
					case 12:
						Requests.useItem(item.serial, (String) null);
						useSucceeded = false;
						break;
					case 13:
						pendingAction = 13;
						useSucceeded = false;
						Requests.useItem(item.serial, (String) null);
						break;
					default:
						break;
					}
				} else if (typeIndex == 13) {
					Requests.useItem(item.serial, (String) null);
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
				// Taking off needs room in list 1, whose size must stay below rowCount.
				if (((ArrayList) PackPanel.itemsByType.get(1)).size() < FXDDTActivity.gameManager.rowCount) {
					int pos = selectedIndex;
					// -1 means the touched doll slot held no equipped item.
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
						dollPanel.dollView.slots[pos]
								.setLabel(EquipSlotInfo.labels[dollPanel.dollView.slots[pos]
										.getSlotType()]);
						dollPanel.dollView.slots[pos].setIcon((Bitmap) null);
						dollPanel.dollView.slots[pos].setOverlay(null);
						dollPanel.dollView.items[pos] = null;
						dollPanel.dollView.slots[pos].setEquippedIndex(-1);
						dollPanel.dollView.slots[pos].setSelected(false);

						// pos + 1 is the category again. Hair and face fall back to defaults
						// chosen by gender, 0 versus any other value.
						switch (pos + 1) {
						case 1:
							dollPanel.dollView.itemBar.resetMainLevel();
							break;
						case 2:
							if (game.player.gender == 0) {
								dollPanel.dollView.itemBar
										.setHair(CommonBitmaps.maleHair);
							} else {
								dollPanel.dollView.itemBar
										.setHair(CommonBitmaps.femaleHair);
							}

							dollPanel.dollView.itemBar.setHat((Bitmap) null);
							break;
						case 3:
							dollPanel.dollView.itemBar.setClothes(null);
							break;
						case 5:
							if (game.player.gender == 0) {
								dollPanel.dollView.itemBar
										.setFace(CommonBitmaps.maleFace);
							} else {
								dollPanel.dollView.itemBar
										.setFace(CommonBitmaps.femaleFace);
							}

							dollPanel.dollView.itemBar.resetFaceLevel();
							dollPanel.dollView.itemBar.setFaceItem(null);
							break;
						case 8:
							dollPanel.dollView.itemBar.setExtra(null);
							break;
						}

						SoundManager.getInstance().play(unequipSound);
						game.selectedPos = 0;
						Requests.sendEquipment(dollPanel.dollView.items);
					}
				} else {
					Hud.showMessage(Util.getString(R.string.packsack_full));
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
	 * Sets actionMode from the item. Expired equipment gives 2 and other equipment gives 1. Props
	 * with template flag bit 0 give 3 (usable); the rest give 4, with a single button.
	 */
	public final void showActionDialog(OwnedItem item) {
		selectedItem = item;

		if (Util.isEquipment(item.templateId)) {
			// equipment
			actionDialog = new ItemDetailPanel(
					((800 - Layout.detailPanelWidth) >> 1),
					(480 - Layout.detailPanelHeight) >> 1, Layout.detailPanelWidth,
					Layout.detailPanelHeight);
			if (item.remainingDays == 0) {
				actionMode = 2;
				actionDialog.setButtonLabels(Util.getString(R.string.sale),
						Util.getString(R.string.xufei));
			} else {
				actionMode = 1;
				actionDialog.setButtonLabels(Util.getString(R.string.sale),
						Util.getString(R.string.rehand));
			}
		} else {
			// not equipment
			actionDialog = new ItemDetailPanel(
					((800 - Layout.propPanelWidth) >> 1),
					(480 - Layout.propPanelHeight) >> 1, Layout.propPanelWidth,
					Layout.propPanelHeight);
			// The template must exist in records for this id.
			if ((((ItemTemplate) FXDDTActivity.gameManager.templates.records.get(item.templateId)).flags & 1) > 0) {
				// usable
				actionMode = 3;
				actionDialog.setButtonLabels(Util.getString(R.string.sale),
						Util.getString(R.string.use));
			} else {
				// not usable
				actionMode = 4;
				actionDialog.setButtonLabel(Util.getString(R.string.sale));
			}
		}
		actionDialog.setListener((ButtonListener) this);
		actionDialog.setParent(PanelManager.getInstance());
		actionDialog.setItem(item);
		PanelManager.getInstance().addChild(actionDialog, 1);
	}

	/**
	 * Keeps exactly one slot highlighted.
	 */
	public final void selectSlot(Slot slot) {
		if (selectedSlot != null) {
			selectedSlot.setSelected(false);
		}

		(selectedSlot = slot).setSelected(true);
	}

	@Override
	public final boolean onTouch(Widget child, TouchEvent event) {
		if (event.action == 1) {
			if (child == UiHelper.backButton) {
				FXDDTActivity.requestBack();
			} else if (confirmDialog != null && child == confirmDialog.okButton) {
				// The item is marked bound locally before the bind request, then equipped.
				pendingItem.bound = 1;
				Requests.bindItem(pendingItem.serial);
				equipItem(pendingItem);
				GameActivity.getInstance().removeChild(confirmDialog);
			} else {
				Slot slot = (Slot) child;

				selectSlot(slot);
				// Touching an empty doll slot only resets its state and opens no dialog.
				if ((selectedIndex = slot.getEquippedIndex()) == -1) {
					slot.state = 0;
				} else {
					actionMode = 5;
					actionDialog = new ItemDetailPanel(
							((800 - Layout.detailPanelWidth) >> 1),
							(480 - Layout.detailPanelHeight) >> 1, Layout.detailPanelWidth,
							Layout.detailPanelHeight);
					actionDialog.setParent(PanelManager.getInstance());
					actionDialog.setButtonLabel(Util.getString(R.string.take_off));
					actionDialog
							.setItem(dollPanel.dollView.items[selectedIndex]);
					actionDialog.setListener((ButtonListener) this);
					PanelManager.getInstance().addChild(actionDialog, 1);
				}
			}
		}
		return false;
	}

	@Override
	public final void release() {
		SoundManager.getInstance().unload(unequipSound);
		SoundManager.getInstance().unload(equipSound);
		BitmapUtil.recycleBitmap(itemIcon);
		BitmapUtil.recycleBitmap(personBitmap);
		game.selectedPos = 0;
		Requests.sendEquipment(dollPanel.dollView.items);
		PanelManager.getInstance().scene = null;
		dollPanel.dollView = null;
		dollPanel = null;
		bagPanel = null;
		actionDialog = null;
		super.release();
	}

	@Override
	public final void draw() {
		drawBackground(Screen.canvas);

		if (personBitmap != null) {
			Hud.getInstance().drawImage(personBitmap);
		}

		super.draw();
	}

	/**
	 * Reads a status byte. On 0 it reads a count byte, then count records of three ints:
	 * templateId, count, duration. Every path resets pendingAction to -1.
	 */
	public final void handleServerResult() {
		byte status = InPacket.readByte();
		pendingItems = new ArrayList();
		String dialogMessage = "";

		switch (status) {
		case 0:
			// success
			PackPanel.needsRefresh = true;
			// The byte is signed, so a negative count reads no records.
			int itemCount = (int) InPacket.readByte();

			// The generic success dialog appears only when useSucceeded is set and no items came
			// back.
			if (itemCount == 0 && useSucceeded) {
				ContactActions.reset();
				useSucceeded = false;
				Util.showDialog(Util.getString(R.string.use_goods_suc));
			} else if (itemCount > 0) {
				for (int i = 0; i < itemCount; ++i) {
					RewardItem item = new RewardItem();
					item.templateId = InPacket.readInt();

					if (Util.isEquipment(item.templateId)) {
						item.kind = 0;
					} else {
						item.kind = 1;
					}

					item.count = InPacket.readInt();
					item.duration = InPacket.readInt();
					pendingItems.add(item);
				}
			}

			// pendingAction picks the extra success message. Other values show nothing more.
			switch (pendingAction) {
			case 4:
				Util.showDialog(Util.getString(R.string.add_pack_suc));
				PackPanel.packGrid.updateFirstVisible();
				break;
			case 10:
				// With no items, a fixed text is shown instead of the reward list.
				if (pendingItems.size() == 0) {
					Util.showDialog("恭喜你获得300钻石币，天道酬勤，继续努力。");
				} else {
					RewardDialog reward = new RewardDialog(pendingItems,
							(800 - Layout.messageDialogWidth) / 2,
							(480 - Layout.messageDialogHeight) / 2, Layout.messageDialogWidth,
							Layout.messageDialogHeight);
					GameActivity.getInstance().addChild(reward, 1);
				}
				break;
			case 13:
				String itemName = Util.getItemName(selectedItem.templateId);
				String message = "";

				// The name is split on ':' and the part after the first colon goes in brackets,
				// e.g. "A:B" shows message52『B』message53. A name without a colon leaves message
				// empty.
				try {
					String[] temps = itemName.split(":");
					message = Util.getString(R.string.message52)
							+ "『" + temps[1] + "』"
							+ Util.getString(R.string.message53);
				} catch (Exception ex) {
				}

				Util.showDialog(message);
				break;
			}

			pendingAction = -1;
			return;
		case 1:
			// A failed rename (pendingAction 3) gets its own message.
			if (pendingAction == 3) {
				dialogMessage = Util.getString(R.string.update_name_faile);
			} else {
				dialogMessage = Util.getString(R.string.shopping_recharge);
			}
			break;
		// Status 2 uses a Hud message instead of a dialog and closes the use dialog if it is open.
		case 2:
			dialogMessage = Util.getString(R.string.packsack_full);
			if (useDialog != null && useDialog.isActive()) {
				GameActivity.getInstance().removeChild(useDialog);
			}
			Hud.showMessage(dialogMessage);
			pendingAction = -1;
			return;
		case 3:
			if (useDialog != null && useDialog.isActive()) {
				GameActivity.getInstance().removeChild(useDialog);
			}
			dialogMessage = Util.getString(R.string.message14);
			break;
		case 4:
			dialogMessage = Util.getString(R.string.message15);
			break;
		case 5:
			dialogMessage = Util.getString(R.string.message16);
			break;
		case 6:
			dialogMessage = Util.getString(R.string.message17);
			break;
		}

		Util.showDialog(dialogMessage);
		pendingAction = -1;
	}

}
