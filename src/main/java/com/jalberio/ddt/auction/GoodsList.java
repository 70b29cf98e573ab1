/*
 * Scrolling list of AuctionRow rows, in sell (auction) or buy mode. Selecting a row stores its
 * index in selectedIndex2 and hoverIndex. It then shows that item's attributes in
 * AuctionPanel.popup, read from sellItems or buyItems at the same index and placed at that mode's
 * popup position. Every row draws its background with the shared paint.
 */
package com.jalberio.ddt.auction;

import android.graphics.Paint;

import com.privirex.engine.widget.Layoutable;
import com.privirex.engine.widget.ScrollList;

import java.util.List;

public final class GoodsList extends ScrollList
{
  private static boolean hasLoaded = false;
  public int selectedIndex2 = -1;
  /**
   * Stays -1 until a row is picked. AuctionSellPanel enables its cancel button from this value and
   * uses it to choose which item to send.
   */
  public int hoverIndex = -1;
  public boolean isAuctionMode = false;
  private List items2 = null;
  public Paint paint = new Paint();
  
  public GoodsList(boolean auctionMode, int x, int y, int width, int height)
  {
    super(x, y, width, height);
    this.isAuctionMode = auctionMode;
  }
  
  @Override
  public final void onItemSelected(int index)
  {
    this.selectedIndex2 = index;
    this.hoverIndex = index;
    ItemInfo item;
    if (this.isAuctionMode)
    {
      // The row index is also used as the index into sellItems, and into buyItems in buy mode.
      item = (ItemInfo)AuctionPanel.instance.sellItems.get(index);
      AuctionPanel.popup.showItem(item.attributes);
      AuctionPanel.popup.moveTo(Layout.sellPopupX, Layout.sellPopupY);
      AuctionPanel.popup.setEnabled(true);
      return;
    }
    item = (ItemInfo)AuctionPanel.instance.buyItems.get(index);
    AuctionPanel.popup.showItem(item.attributes);
    AuctionPanel.popup.moveTo(Layout.buyPopupX, Layout.buyPopupY);
    AuctionPanel.popup.setEnabled(true);
  }
  
  public final void addItem(ItemInfo item)
  {
    addItem(new AuctionRow(this, item));
  }
  
  @Override
  public final Layoutable getSelectedItem()
  {
    return super.getSelectedItem();
  }
}
