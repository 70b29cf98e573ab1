/*
 * Scrollable grid of goods, two per row, used to move goods one piece at a time into a target
 * slot. With an AuctionSellPanel attached, takeOne fills that panel's goods slot. With a
 * SmithyMainLayer attached as sorter, returnOne and returnOneAt fill the smithy's focused slot.
 * Each move takes one off the tapped goods' masterVolume and drops the entry from its list when
 * the count reaches zero. It also puts one of any goods already in the slot back. addGoods wraps
 * each two-element array in an AuctionSlotList row.
 */
package com.jalberio.ddt.auction;

import com.jalberio.ddt.dialog.ItemDetailPanel;
import com.jalberio.ddt.model.Stage;
import com.jalberio.ddt.smithy.SmithyMainLayer;
import com.privirex.engine.widget.Layoutable;
import com.privirex.engine.widget.ScrollList;
import com.privirex.engine.widget.SelectableItem;

import java.util.Collections;
import java.util.List;

public final class BagPanel extends ScrollList
{
  /**
   * Shared item detail panel. It is static, so AuctionScreen and AuctionSellPanel reach the same
   * instance.
   */
  public static ItemDetailPanel inventory = null;
  /**
   * The list that returnOne and returnOneAt remove goods from and add returned goods to.
   */
  public List bagGoods;
  SmithyMainLayer sorter;
  AuctionSellPanel auctionPanel;
  private int selectedSlot = -1;
  int mode = 0;
  public Stage selectedGoods = null;
  int pendingSlot = -1;
  
  public BagPanel(int x, int y, int width, int height, int mode)
  {
    super(x, y, width, height);
    this.mode = mode;
  }
  
  @Override
  public final void onItemSelected(int index)
  {
    this.selectedSlot = index;
  }
  
  public final void setAuctionPanel(AuctionSellPanel panel)
  {
    this.auctionPanel = panel;
  }
  
  public final void setSorter(SmithyMainLayer layer)
  {
    this.sorter = layer;
  }
  
  // moves one piece of the goods into the auction slot, returning the goods that were there
  public final void takeOne(SelectableItem slot, Stage goods)
  {
    // A null slot image means the slot is empty, so the goods simply become selectedGoods.
    if (this.auctionPanel.priceBox.image == null)
    {
      this.auctionPanel.selectedGoods = goods;
      // For example, a masterVolume of 1 drops to 0, so the entry leaves bagItems and its grid
      // slot is blanked.
      if (--goods.masterVolume <= 0)
      {
        this.auctionPanel.bagItems.remove(goods);
        slot.setImage(null);
      }
    }
    else
    {
      if (--goods.masterVolume <= 0) {
        this.auctionPanel.bagItems.remove(goods);
      }
      // The goods already in the slot go back. If their count is above 0, the first bag entry with
      // the same speed gains one. Otherwise they are re-added to the list and their count is
      // raised by one.
      if (this.auctionPanel.selectedGoods.masterVolume > 0)
      {
        for (int i = 0; i < this.auctionPanel.bagItems.size(); i++)
        {
          if (((Stage)this.auctionPanel.bagItems.get(i)).speed == this.auctionPanel.selectedGoods.speed)
          {
            ((Stage)this.auctionPanel.bagItems.get(i)).masterVolume += 1;
            break;
          }
        }
      }
      else
      {
        this.auctionPanel.bagItems.add(this.auctionPanel.selectedGoods);
        this.auctionPanel.selectedGoods.masterVolume += 1;
      }
      // Sorted again because re-added goods are placed at the end of the list.
      Collections.sort(this.auctionPanel.bagItems, SmithyMainLayer.itemOrder);
      this.auctionPanel.selectedGoods = goods;
    }
  }
  
  public final void addGoods(Stage[] goods)
  {
    addItem(new AuctionSlotList(this, goods));
  }
  
  /**
   * Same exchange as takeOne but for the smithy's focusSlot and targetItem. Here the previous
   * goods' own count is raised, bagGoods is not re-sorted, and storeSelectedItem runs after either
   * branch.
   */
  public final void returnOne(SelectableItem slot, Stage goods)
  {
    if (this.sorter.focusSlot.image == null)
    {
      this.sorter.targetItem = goods;
      if (--goods.masterVolume <= 0)
      {
        this.bagGoods.remove(goods);
        slot.setImage(null);
      }
    }
    else
    {
      if (--goods.masterVolume <= 0) {
        this.bagGoods.remove(goods);
      }
      if (this.sorter.targetItem.masterVolume > 0)
      {
        this.sorter.targetItem.masterVolume += 1;
      }
      else
      {
        this.bagGoods.add(this.sorter.targetItem);
        this.sorter.targetItem.masterVolume += 1;
      }
      this.sorter.targetItem = goods;
    }
    this.sorter.storeSelectedItem();
  }
  
  public final void returnOneAt(SelectableItem slot, Stage goods)
  {
    // Acts only on tab 0 and only for the focused ironPanel slot. The previous goods come from
    // selectedItems at i + 1, one past the slot index.
    if (this.sorter.currentTab == 0)
    {
      for (int i = 0; i < this.sorter.ironPanel.slots.length; i++)
      {
        if (this.sorter.focusSlot == this.sorter.ironPanel.slots[i])
        {
          if (this.sorter.focusSlot.image == null)
          {
            this.sorter.targetItem = goods;
            if (--goods.masterVolume <= 0)
            {
              this.bagGoods.remove(goods);
              slot.setImage(null);
            }
          }
          else
          {
            if (--goods.masterVolume <= 0) {
              this.bagGoods.remove(goods);
            }
            Stage previous = (Stage)this.sorter.selectedItems.get(i + 1);
            if (previous.masterVolume > 0)
            {
              previous.masterVolume += 1;
            }
            else
            {
              this.bagGoods.add(previous);
              previous.masterVolume += 1;
            }
          }
          // Set in both branches whenever a slot matches.
          this.sorter.targetItem = goods;
        }
      }
    }
    // Called even when the tab is not 0 or no slot matched.
    this.sorter.storeSelectedItem();
  }
  
  @Override
  public final Layoutable getSelectedItem()
  {
    return super.getSelectedItem();
  }
}
