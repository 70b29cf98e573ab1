/*
 * Lists stage choices as PopupWidget rows; picking one updates the shared static selectedStage
 * and, in buy mode, requests new auction results for it.
 */
package com.jalberio.ddt.auction;

import com.privirex.engine.net.PacketProtocol;
import com.privirex.engine.widget.Layoutable;
import com.privirex.engine.widget.ScrollList;

public final class StageView extends ScrollList {
  public int level = -1;
  private int displayNumber = -1;
  public static int selectedStage = 0;

  public StageView(int x, int y, int width, int height) {
    super(x, y, width, height);
  }

  /**
   * @see ScrollList#onItemSelected(int)
   */
  @Override
  public final void onItemSelected(int item) {
    level = item
    ;
    displayNumber = level + 1;
    // Row indexes 0 to 7 map to stages 1 to 8, index 8 to -1 and index 9 to -2; any other index
    // leaves selectedStage unchanged.
    if ((displayNumber > 0) && (displayNumber <= 8))
      selectedStage = displayNumber;
    else if (displayNumber == 9)
      selectedStage = -1;
    else if (displayNumber == 10) {
      selectedStage = -2;
    }
    // Old results and the page bar are cleared before the new request goes out with the chosen
    // stage.
    if ((AuctionPanel.instance.buyItems != null) && (AuctionPanel.instance.buyMode)) {
      AuctionPanel.instance.buyItems.clear();
      AuctionPanel.instance.buyList.pageBar.clearItems();
      PacketProtocol.sendGuildCreate(0, 1, selectedStage, 0, 0, null);
    }
  }

  public final void setTip(String string) {
    addItem(new PopupWidget(this, string));
  }

  /**
   * @return Returns the selectedItem.
   */
  @Override
  public final Layoutable getSelectedItem() {
    return super.getSelectedItem();
  }
}
