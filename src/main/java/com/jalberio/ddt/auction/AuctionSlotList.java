/*
 * Shows one row of item slots inside a BagPanel scroll list: two slots when the host is in mode 0
 * (dialogs open on auctionScreen) and five in mode 1 (dialogs open on smithyScreen). The
 * constructor picks which data array the row shows from host.mode. addChild, called with the
 * owning list, builds a Container as tall as getScale's result, fills the slots with icons and
 * badges and attaches it. Tapping a filled slot records host.pendingSlot and opens an
 * ItemDetailPanel with this object as listener, and the dialog's result comes back through
 * onError, which moves or releases the pending item through host.auctionPanel or host.sorter.
 */
package com.jalberio.ddt.auction;

import android.graphics.Bitmap;

import com.jalberio.ddtgame.R;
import com.jalberio.ddtgame.SceneNavigator;
import com.jalberio.ddtgame.ScreenLayout;
import com.jalberio.ddt.dialog.ItemDetailPanel;
import com.jalberio.ddt.model.Stage;
import com.jalberio.ddt.smithy.SmithyMainLayer;
import com.jalberio.ddt.smithy.SmithyLayout;
import com.privirex.engine.Touch;
import com.privirex.engine.callback.ErrorListener;
import com.privirex.engine.callback.HitTester;
import com.privirex.engine.log.ResourceLoader;
import com.privirex.engine.net.PacketProtocol;
import com.privirex.engine.widget.Container;
import com.privirex.engine.widget.Layoutable;
import com.privirex.engine.widget.ScrollList;
import com.privirex.engine.widget.SelectableItem;
import com.privirex.engine.widget.UiNode;

final class AuctionSlotList implements Layoutable, ErrorListener, HitTester {
	/**
	 * The list this row was added to, set by addChild; all mode and slot logic reads host, the
	 * BagPanel given at construction.
	 */
	private BagPanel owner;
	private Container content;
	private BagPanel host;
	/**
	 * Slot widgets and their items for mode 0; index n of buySlots matches index n of buyData, and
	 * pendingSlot indexes both. sellSlots and sellData pair up the same way for mode 1.
	 */
	private SelectableItem[] buySlots;
	private Stage[] buyData;
	private SelectableItem[] sellSlots;
	private Stage[] sellData;
	private Bitmap icon;
	/**
	 * Row height cached by getScale.
	 */
	private int height;

	/**
	 * The array replaces buyData in mode 0 or sellData in mode 1 and must hold at least 2 or 5
	 * entries, since addChild reads that many; null entries become empty slots. In any other mode
	 * the array is ignored.
	 */
	public AuctionSlotList(final BagPanel bagPanel, final Stage[] array) {
		this.host = bagPanel;
		this.buySlots = new SelectableItem[2];
		this.buyData = new Stage[2];
		this.sellSlots = new SelectableItem[5];
		this.sellData = new Stage[5];
		this.icon = null;
		this.height = 0;
		if (bagPanel.mode == 0) {
			this.buyData = array;
		} else if (bagPanel.mode == 1) {
			this.sellData = array;
		}
	}

	/**
	 * Returns the row height rather than a scale factor: slotRowHeight plus 5 in mode 0, plus
	 * SmithyLayout.strokeHeight in mode 1. In any other mode the last stored height, initially 0,
	 * is returned.
	 */
	@Override
	public final float getScale() {
		if (this.host.mode == 0) {
			this.height = Layout.slotRowHeight + 5;
		} else if (this.host.mode == 1) {
			this.height = Layout.slotRowHeight
					+ SmithyLayout.strokeHeight;
		}
		return this.height;
	}

	/**
	 * Moves the container built by addChild, so it must only be called after addChild.
	 */
	@Override
	public final void setPosition(float x, float y) {
		this.content.bounds.offsetTo((int) x, (int) y);
	}

	/**
	 * Both codes act on host.pendingSlot, which hits() sets just before opening the dialog. Code 1
	 * moves the pending item according to host.mode and, in mode 1, according to sorter.currentTab (0 to
	 * 3). Code 2 undoes the current selection. Any other code does nothing.
	 */
	@Override
	public final void onError(final int n0) {
		int n = 0;
		if (n0 == 1) {
			switch (this.host.mode) {
			case 0:
				// Mode 0 resets prices, marks the slot, passes the pending item to takeOne and
				// shows its icon in priceBox, then clears the bag list, lays it out again from
				// bagItems and reapplies the goods selection.
				this.host.auctionPanel.resetPrices();
				this.host.auctionPanel.setSelectedBox(this.buySlots[this.host.pendingSlot],
						n0);
				this.host.takeOne(this.buySlots[this.host.pendingSlot],
						this.buyData[this.host.pendingSlot]);
				ResourceLoader.applyItemIcon(
						this.host.auctionPanel.priceBox,
						this.buyData[this.host.pendingSlot].speed,
						this.buyData[this.host.pendingSlot].scriptPos);
				this.host.auctionPanel.bagPanel.clearItems();
				this.host.auctionPanel
						.layoutBags(this.host.auctionPanel.bagItems);
				this.host.auctionPanel
						.onGoodsSelected(this.host.auctionPanel.selectedGoods);
				break;
			case 1:
				// Tab 0: an equipment item gets its cost shown and an item query for scriptPos + 1
				// (scriptPos 4 sends 5); any other item only refreshes the rate label.
				if (this.host.sorter.currentTab == 0) {
					this.host.returnOne(
							this.sellSlots[this.host.pendingSlot],
							this.sellData[this.host.pendingSlot]);
					if (SmithyMainLayer
							.isEquipmentType(this.sellData[this.host.pendingSlot])) {
						final int itemType = this.sellData[this.host.pendingSlot].scriptPos;
						this.host.sorter.selectedEquip = this.sellData[this.host.pendingSlot];
						this.host.sorter.showCost(itemType);
						PacketProtocol.sendItemQuery(itemType + 1);
					} else {
						this.host.sorter.updateRateLabel();
					}
					ResourceLoader.applyItemIcon(
							this.host.sorter.focusSlot,
							this.sellData[this.host.pendingSlot].speed,
							this.sellData[this.host.pendingSlot].scriptPos);
					// The condition reduces to: key 5 absent and at least one of keys 1, 2 and 3
					// absent. For example keys {1, 2} select slot 3, while keys {1, 2, 3} do not.
					if ((!this.host.sorter.selectedItems.containsKey(5)
							&& !this.host.sorter.selectedItems.containsKey(1)
							&& !this.host.sorter.selectedItems.containsKey(2) && !this.host.sorter.selectedItems
								.containsKey(3))
							|| (!this.host.sorter.selectedItems.containsKey(5) && (!this.host.sorter.selectedItems
									.containsKey(1)
									|| !this.host.sorter.selectedItems.containsKey(2) || !this.host.sorter.selectedItems
									.containsKey(3)))) {
						this.host.sorter.selectSlot(3);
					}
					// Every tab branch ends by handing the host's bagGoods to setCandidates.
					this.host.sorter.setCandidates(this.host.bagGoods);
					break;
				} else if (this.host.sorter.currentTab == 1) {
					this.host.returnOne(
							this.sellSlots[this.host.pendingSlot],
							this.sellData[this.host.pendingSlot]);
					// Tab 1: equipment moves the focus to inlay slot 3 first, so the icon below
					// goes to whichever slot is focused after that move.
					if (SmithyMainLayer
							.isEquipmentType(this.sellData[this.host.pendingSlot])) {
						this.host.sorter.selectedEquip = this.sellData[this.host.pendingSlot];
						this.host.sorter.setFocus(
								this.host.sorter.inlayPanel.slots[3], 2);
					}
					// Inlay slots are refreshed only when the focus is on slot 3; buttons are
					// refreshed in both cases.
					if (this.host.sorter.focusSlot == this.host.sorter.inlayPanel.slots[3]) {
						this.host.sorter.refreshInlaySlots();
						this.host.sorter.inlayPanel.refreshButtons();
					} else {
						this.host.sorter.inlayPanel.refreshButtons();
					}
					ResourceLoader.applyItemIcon(
							this.host.sorter.focusSlot,
							this.sellData[this.host.pendingSlot].speed,
							this.sellData[this.host.pendingSlot].scriptPos);
					this.host.sorter.setCandidates(this.host.bagGoods);
					break;
				} else if (this.host.sorter.currentTab == 2) {
					// Tab 2 narrows by the item's type and selects slot 1; tab 3 removes other
					// types, records the equipment and selects slot 2.
					this.host.returnOne(
							this.sellSlots[this.host.pendingSlot],
							this.sellData[this.host.pendingSlot]);
					this.host.sorter
							.filterByType(this.sellData[this.host.pendingSlot]);
					ResourceLoader.applyItemIcon(
							this.host.sorter.focusSlot,
							this.sellData[this.host.pendingSlot].speed,
							this.sellData[this.host.pendingSlot].scriptPos);
					this.host.sorter.selectSlot(1);
					this.host.sorter.setCandidates(this.host.bagGoods);
					break;
				} else if (this.host.sorter.currentTab == 3) {
					this.host.returnOne(
							this.sellSlots[this.host.pendingSlot],
							this.sellData[this.host.pendingSlot]);
					this.host.sorter.removeOtherTypes(this.sellData[this.host.pendingSlot]);
					this.host.sorter.selectedEquip = this.sellData[this.host.pendingSlot];
					ResourceLoader.applyItemIcon(
							this.host.sorter.focusSlot,
							this.sellData[this.host.pendingSlot].speed,
							this.sellData[this.host.pendingSlot].scriptPos);
					this.host.sorter.selectSlot(2);
					this.host.sorter.setCandidates(this.host.bagGoods);
					break;
				}
				// A currentTab outside 0 to 3 changes nothing.
				break;
			}
		} else if (n0 == 2) {
			switch (this.host.mode) {
			// Mode 0 clears the price box badge, puts the selection back into the bag and resets
			// prices.
			case 0:
				this.host.auctionPanel.priceBox.setBadgeValue(0);
				this.host.auctionPanel.addSelectedToBag();
				this.host.auctionPanel.resetPrices();
				break;
			case 1:
				// Each tab searches its own panel for the focused slot; if none matches, nothing
				// is restored. Only tab 0 also refreshes the rate label.
				if (this.host.sorter.currentTab == 0) {
					// restoreSlot ids are offset per group: ironPanel n+1, inlayPanel n+9,
					// conversionPanel n+14, combinePanel n+17. For example, inlayPanel slot 2 is
					// released as 11.
					while (n < this.host.sorter.ironPanel.slots.length) {
						if (this.host.sorter.focusSlot == this.host.sorter.ironPanel.slots[n]) {
							this.host.sorter.restoreSlot(n + 1,
									this.host.sorter.ironPanel.slots[n]);
							this.host.sorter.updateRateLabel();
							break;
						}
						++n;
					}
					break;
				}
				if (this.host.sorter.currentTab == 1) {
					while (n < this.host.sorter.inlayPanel.slots.length) {
						if (this.host.sorter.focusSlot == this.host.sorter.inlayPanel.slots[n]) {
							this.host.sorter.restoreSlot(n + 9,
									this.host.sorter.inlayPanel.slots[n]);
							break;
						}
						++n;
					}
					break;
				}
				if (this.host.sorter.currentTab == 2) {
					while (n < this.host.sorter.combinePanel.slots.length) {
						if (this.host.sorter.focusSlot == this.host.sorter.combinePanel.slots[n]) {
							// Slot 3 of combinePanel is never released here.
							if (n != 3) {
								this.host.sorter.restoreSlot(n + 17,
										this.host.sorter.combinePanel.slots[n]);
							}
							break;
						}
						++n;
					}
					break;
				}
				if (this.host.sorter.currentTab == 3) {
					while (n < this.host.sorter.conversionPanel.slots.length) {
						if (this.host.sorter.focusSlot == this.host.sorter.conversionPanel.slots[n]) {
							this.host.sorter.restoreSlot(n + 14,
									this.host.sorter.conversionPanel.slots[n]);
							break;
						}
						++n;
					}
					break;
				}
				break;
			}
		}
	}

	/**
	 * Needs host.mode set and the data array filled. The container spans the list's width and is
	 * as tall as getScale's result. Only slots holding an item get an icon, a masterVolume badge
	 * (skipped when isLowCategory(speed) is true) and this object as click listener, so empty
	 * slots ignore taps but still take their place in the row.
	 */
	@Override
	public final void addChild(final ScrollList list) {
		this.owner = (BagPanel) list;
		this.content = new Container(0, 0, list.bounds.width(),
				(int) this.getScale());
		if (this.host.mode == 0) {
			for (int n = 0; n < 2; ++n) {
				// Mode 0 slots step by slotSize + 4 from buySlotX, so slot 1 starts at buySlotX +
				// slotSize + 4; mode 1 slots step by slotSize + strokeWidth from x 0 at y 5.
				this.buySlots[n] = new SelectableItem(Layout.buySlotX
						+ (Layout.slotSize + 4) * n, Layout.buySlotY,
						ScreenLayout.slotWidth, ScreenLayout.slotHeight);
				if (this.buyData[n] != null) {
					ResourceLoader.applyItemIcon(this.buySlots[n],
							this.buyData[n].speed,
							this.buyData[n].scriptPos);
					if (!ResourceLoader.isLowCategory(this.buyData[n].speed)) {
						this.buySlots[n]
								.setBadgeValue(this.buyData[n].masterVolume);
					}
					this.buySlots[n].clickListener = this;
				}
				this.content.addChild(this.buySlots[n], 1);
			}
		} else if (this.host.mode == 1) {
			for (int n2 = 0; n2 < 5; ++n2) {
				this.sellSlots[n2] = new SelectableItem((Layout.slotSize
						+ SmithyLayout.strokeWidth) * n2, 5,
						ScreenLayout.slotWidth, ScreenLayout.slotHeight);
				if (this.sellData[n2] != null) {
					ResourceLoader.applyItemIcon(this.sellSlots[n2],
							this.sellData[n2].speed,
							this.sellData[n2].scriptPos);
					if (!ResourceLoader.isLowCategory(this.sellData[n2].speed)) {
						this.sellSlots[n2]
								.setBadgeValue(this.sellData[n2].masterVolume);
					}
					this.sellSlots[n2].clickListener = this;
				}
				this.content.addChild(this.sellSlots[n2], 1);
			}
		}
		this.owner.addChild(this.content, 1);
	}

	/**
	 * For a touch with action 1 on one of this row's slots, opens a new ItemDetailPanel stored in
	 * BagPanel.inventory, with button 0 disabled and button 1 enabled, and registers this object
	 * as its listener so the answer reaches onError. Always returns false.
	 */
	@Override
	public final boolean hits(final UiNode uiNode, final Touch motionEvent) {
		if (motionEvent.action == 1) {
			if (this.host.mode == 0) {
				for (int n = 0; n < this.buySlots.length; ++n) {
					if (this.buySlots[n] == uiNode) {
						this.host.auctionPanel.setSelectedBox(this.buySlots[n], 1);
						// pendingSlot must be set before the dialog opens, because onError reads
						// it. The dialog is centred on 800 by 480: subtraction binds before the
						// shift, so x is (800 - dialogWidth) / 2, for example 200 for a 400-wide
						// dialog.
						this.host.pendingSlot = n;
						(BagPanel.inventory = new ItemDetailPanel(
								800 - ScreenLayout.dialogWidth >> 1,
								480 - ScreenLayout.dialogHeight >> 1,
								ScreenLayout.dialogWidth, ScreenLayout.dialogHeight))
								.setButtonLabels(
										ResourceLoader
												.getStringResource(R.string.button_pushDown),
										ResourceLoader
												.getStringResource(R.string.button_pushUp));
						BagPanel.inventory.setButtonEnabled(0, false);
						BagPanel.inventory.setButtonEnabled(1, true);
						// Mode 0 attaches the dialog to auctionScreen with 3 as addChild's second
						// argument. Mode 1 below uses smithyScreen with 2 and marks the slot
						// through sorter.setActiveSlot instead of setSelectedBox.
						BagPanel.inventory.setParent(SceneNavigator.auctionScreen);
						BagPanel.inventory.setItem(this.buyData[n]);
						BagPanel.inventory.setListener(this);
						SceneNavigator.auctionScreen.addChild(BagPanel.inventory, 3);
						return false;
					}
				}
				return false;
			} else if (this.host.mode == 1) {
				for (int n2 = 0; n2 < this.sellSlots.length; ++n2) {
					if (this.sellSlots[n2] == uiNode) {
						this.host.sorter.setActiveSlot(this.sellSlots[n2]);
						this.host.pendingSlot = n2;
						(BagPanel.inventory = new ItemDetailPanel(
								800 - ScreenLayout.dialogWidth >> 1,
								480 - ScreenLayout.dialogHeight >> 1,
								ScreenLayout.dialogWidth, ScreenLayout.dialogHeight))
								.setButtonLabels(
										ResourceLoader
												.getStringResource(R.string.button_pushDown),
										ResourceLoader
												.getStringResource(R.string.button_pushUp));
						BagPanel.inventory.setButtonEnabled(0, false);
						BagPanel.inventory.setButtonEnabled(1, true);
						BagPanel.inventory.setParent(SceneNavigator.smithyScreen);
						BagPanel.inventory.setItem(this.sellData[n2]);
						BagPanel.inventory.setListener(this);
						SceneNavigator.smithyScreen.addChild(BagPanel.inventory, 2);
						return false;
					}
				}
				return false;
			}
		}
		return false;
	}

	/**
	 * Returns the container built by addChild, or null before addChild has run.
	 */
	@Override
	public final Container getParent() {
		return this.content;
	}
}
