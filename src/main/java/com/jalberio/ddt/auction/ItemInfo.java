package com.jalberio.ddt.auction;

import com.jalberio.ddt.model.Stage;
import com.jalberio.ddt.model.EntryOwner;

/**
 * Data for one auction item. attributes and effects each get their own new Stage and EntryOwner.
 */
public final class ItemInfo {

  public int itemId;
  public byte[] iconData;
  public String description;

  int quality;
  int count;

  int level;
  public int price;
  Stage attributes = new Stage(new EntryOwner());
  int tradeFlag = 0;
  private Stage effects = new Stage(new EntryOwner());
  boolean sold = false;

}
