/*
 * Scene for the auction screen. onEnter loads the title bitmap and adds a new AuctionPanel.
 * drawContent paints the background, two flower images and the title. onDetach removes all
 * children, recycles the title bitmap and drops the panel. A touch-down outside the active
 * BagPanel.inventory detail panel removes that panel from the scene.
 */
package com.jalberio.ddt.auction;

import android.graphics.Bitmap;

import com.jalberio.ddtgame.UiBitmaps;
import com.privirex.engine.GameView;
import com.privirex.engine.Scene;
import com.privirex.engine.Touch;
import com.privirex.engine.log.ByteUtils;
import com.privirex.engine.log.DrawHelper;
import com.privirex.engine.log.ResourceLoader;

/**
 * Auction scene. The panel and title image exist only between onEnter and onDetach.
 */
public final class AuctionScreen
  extends Scene
{
  /**
   * Static, so it keeps its value across scene instances. It starts at tab 1.
   */
  public static int currentTab = 1;
  private AuctionPanel auctionPanel = null;
  private Bitmap titleImage = null;
  
  @Override
  public final boolean onTouch(Touch touch)
  {
    super.onTouch(touch);
    // a touch outside the open item details closes them
    if ((touch.action == 0) && (BagPanel.inventory != null) && (BagPanel.inventory.isActive()) && (!BagPanel.inventory.bounds.contains((int)touch.x, (int)touch.y))) {
      removeChild(BagPanel.inventory);
    }
    return false;
  }
  
  @Override
  public final void onDetach()
  {
    super.onDetach();
    removeAllChildren();
    ByteUtils.recycleBitmap(this.titleImage);
    this.auctionPanel = null;
    // Asks for a garbage collection once the bitmap and the panel have been let go.
    System.gc();
  }
  
  @Override
  public final void drawContent()
  {
    DrawHelper.drawBackground(GameView.canvas);
    DrawHelper.drawBitmapAt(UiBitmaps.flowerBitmap, Layout.flowerX, Layout.flowerY, null);
    DrawHelper.drawBitmapAt(UiBitmaps.flowerMirrored, Layout.mirroredFlowerX, Layout.mirroredFlowerY, null);
    // Skipped until onEnter has loaded the title.
    if (this.titleImage != null) {
      DrawHelper.drawBitmapAt(this.titleImage, Layout.titleX, Layout.titleY, null);
    }
  }
  
  @Override
  protected final void onEnter()
  {
    this.titleImage = ResourceLoader.loadBitmap("auction/auction_title.png");
    this.auctionPanel = new AuctionPanel();
    addChild(this.auctionPanel, 2);
  }
  
  @Override
  protected final void update() {}
}
