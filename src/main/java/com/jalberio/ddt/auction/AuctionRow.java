/*
 * Builds and draws one row of an auction goods list for a single ItemInfo. The constructor only
 * stores the owning GoodsList and the item. addChild must run next: it picks the sell or buy
 * column positions from the list's auction mode, creates the icon and four text labels, and puts
 * them in a row-sized Container that it adds to the ScrollList it was given. setPosition then
 * moves that container and paints the row's background, border and coin through the GoodsList's
 * shared Paint.
 */
package com.jalberio.ddt.auction;

import android.graphics.Bitmap;
import android.graphics.Paint;

import com.jalberio.ddtgame.UiBitmaps;
import com.jalberio.ddt.club.Dimens;
import com.privirex.engine.log.ResourceLoader;
import com.privirex.engine.widget.Container;
import com.privirex.engine.widget.Layoutable;
import com.privirex.engine.widget.ScrollList;
import com.privirex.engine.widget.SelectableItem;
import com.privirex.engine.widget.TextLabel;

final class AuctionRow
  implements Layoutable
{
  /**
   * Set in addChild from the ScrollList it receives. setPosition asks it for the selected item, so
   * addChild has to run before any setPosition call.
   */
  private GoodsList list;
  /**
   * Row-sized container holding the icon and the labels. It is null until addChild runs, and
   * getParent returns it as it stands.
   */
  private Container bounds;
  /**
   * Column x offsets. addChild copies them from the sell or the buy set in Layout, depending on
   * goodsList.isAuctionMode.
   */
  private int titleX;
  private int amountX;
  private int timeX;
  private int bidX;
  private GoodsList goodsList;
  private int rowHeight;
  /**
   * Taken off rowHeight when painting, which leaves a 14-pixel gap under each row's box. For
   * example, a rowHeight of 80 gives a box 66 pixels high.
   */
  private int padding;
  private Bitmap frameImage;
  private Bitmap cardImage;
  private SelectableItem thumbnail;
  private TextLabel titleText;
  private TextLabel priceText;
  private TextLabel amountText;
  private TextLabel remainingText;
  private ItemInfo goods;
  
  public AuctionRow(GoodsList goodsList, ItemInfo goods)
  {
    this.goodsList = goodsList;
    this.rowHeight = Layout.rowHeight;
    this.padding = 14;
    this.frameImage = null;
    this.cardImage = null;
    this.thumbnail = null;
    this.titleText = null;
    this.priceText = null;
    this.amountText = null;
    this.remainingText = null;
    this.goods = null;
    this.goods = goods;
  }
  
  @Override
  public final float getScale()
  {
    // Reports the full row height, padding gap included, rather than a scale factor.
    return this.rowHeight;
  }
  
  @Override
  public final void setPosition(float x, float y)
  {
    // Moves the child container to the row's position so the icon and labels are drawn with it.
    this.bounds.bounds.offsetTo((int)x, (int)y);
    // The row that is the list's current selection gets a different fill colour from the other
    // rows.
    if (this.list.getSelectedItem() == this) {
      this.goodsList.paint.setColor(-3355938);
    } else {
      this.goodsList.paint.setColor(-6645588);
    }
    this.goodsList.paint.setStyle(Paint.Style.FILL);
    // Box width is the list width less Dimens.dimH15Second. The same rectangle is drawn twice:
    // first filled, then stroked with a 2-pixel border.
    GoodsList.fillRect((int)x, (int)y, this.goodsList.bounds.width() - Dimens.dimH15Second, this.rowHeight - this.padding, this.goodsList.paint);
    this.goodsList.paint.setStyle(Paint.Style.STROKE);
    this.goodsList.paint.setStrokeWidth(2.0F);
    this.goodsList.paint.setColor(-9476983);
    GoodsList.fillRect((int)x, (int)y, this.goodsList.bounds.width() - Dimens.dimH15Second, this.rowHeight - this.padding, this.goodsList.paint);
    // The coin sits beside the price column, whose x differs between the sell and buy layouts.
    if (this.goodsList.isAuctionMode) {
      GoodsList.drawBitmapAt(UiBitmaps.coinBitmap, (int)x + Layout.sellCoinX, (int)y + Layout.coinY, null);
    } else {
      GoodsList.drawBitmapAt(UiBitmaps.coinBitmap, (int)x + Layout.buyCoinX, (int)y + Layout.coinY, null);
    }
  }
  
  @Override
  public final void addChild(ScrollList scrollList)
  {
    this.list = ((GoodsList)scrollList);
    // Spans the full list width and one row height from 0,0. setPosition offsets it later.
    this.bounds = new Container(0, 0, scrollList.bounds.width(), this.rowHeight);
    if (this.goodsList.isAuctionMode)
    {
      this.titleX = Layout.sellNameX;
      this.amountX = Layout.sellAmountX;
      this.timeX = Layout.sellTimeX;
      this.bidX = Layout.sellPriceX;
    }
    else
    {
      this.titleX = Layout.buyNameX;
      this.amountX = Layout.buyAmountX;
      this.timeX = Layout.buyTimeX;
      this.bidX = Layout.buyPriceX;
    }
    this.thumbnail = new SelectableItem(Layout.iconX, Layout.iconY, Layout.iconWidth, Layout.iconHeight);
    // The icon is chosen from the item's attributes.speed and attributes.scriptPos.
    ResourceLoader.applyItemIcon(this.thumbnail, this.goods.attributes.speed, this.goods.attributes.scriptPos);
    this.titleText = new TextLabel(this.titleX, 0, Layout.nameWidth, Layout.rowTextHeight);
    this.titleText.setText(this.goods.description);
    this.titleText.setAlign(1);
    this.titleText.setTextColor(-15661007);
    this.titleText.setTextSize(14);
    this.amountText = new TextLabel(this.amountX, 0, Layout.amountWidth, Layout.rowTextHeight);
    // The amount column shows goods.quality as a decimal string.
    this.amountText.setText(new StringBuilder(String.valueOf(this.goods.quality)).toString());
    this.amountText.setAlign(1);
    this.amountText.setTextColor(-15661007);
    this.amountText.setTextSize(14);
    this.remainingText = new TextLabel(this.timeX, 0, Layout.timeWidth, Layout.rowTextHeight);
    // A level of zero or less shows as "<1h". Otherwise the level gets an "h" suffix, so a level
    // of 5 shows "5h".
    if (this.goods.level <= 0) {
      this.remainingText.setText("<1h");
    } else {
      this.remainingText.setText(this.goods.level + "h");
    }
    this.remainingText.setTextColor(-15661007);
    this.remainingText.setTextSize(14);
    this.priceText = new TextLabel(this.bidX, 0, Layout.priceWidth, Layout.rowTextHeight);
    // The price column shows goods.tradeFlag as a decimal string.
    this.priceText.setText(new StringBuilder(String.valueOf(this.goods.tradeFlag)).toString());
    this.priceText.setAlign(1);
    this.priceText.setTextColor(-15661007);
    this.bounds.addChild(this.thumbnail, 2);
    this.bounds.addChild(this.titleText, 2);
    this.bounds.addChild(this.amountText, 2);
    this.bounds.addChild(this.remainingText, 2);
    this.bounds.addChild(this.priceText, 2);
    // The container goes into the list only after all five children have been added to it.
    this.list.addChild(this.bounds, 1);
  }
  
  @Override
  public final Container getParent()
  {
    return this.bounds;
  }
}
