package com.jalberio.ddt.auction;

import com.jalberio.ddt.model.Stage;
import com.jalberio.ddt.model.StageContext;

/**
 * Data for one auction item. attributes and effects each get their own new Stage and StageContext.
 */
public final class ItemInfo {

  public int itemId;
  public byte[] iconData;
  public String description;

  int quality;
  int count;

  int level;
  public int price;
  Stage attributes = new Stage(new StageContext());
  int tradeFlag = 0;
  private Stage effects = new Stage(new StageContext());
  boolean sold = false;

}
