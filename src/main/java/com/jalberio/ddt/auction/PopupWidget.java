/*
 * Builds one selectable row of a StageView list: a container holding a long button labelled with
 * the given text. addChild must run first, since it creates the container and button that
 * setPosition and getParent use.
 */
package com.jalberio.ddt.auction;

import com.jalberio.ddtgame.ScreenLayout;
import com.jalberio.ddtgame.UiBitmaps;
import com.privirex.engine.widget.Container;
import com.privirex.engine.widget.ImageLabel;
import com.privirex.engine.widget.Layoutable;
import com.privirex.engine.widget.ScrollList;

final class PopupWidget implements Layoutable {
  private String text = null;

  private int height;
  private ImageLabel button = null;

  private int padding;
  private StageView stage = null;
  private StageView parent = null;
  private Container area = null;

  public PopupWidget(StageView stage, String text) {
    this.stage = stage;
    this.height = Layout.dimAt;
    this.padding = 9;
    button = null;
    this.text = text;
  }

  /**
   * @see Layoutable#getScale()
   */
  @Override
  public final float getScale() {
    // Row extent reported to the list: dimAt, which is 66 at vertical scale 1.
    return height;
  }

  /**
   * @see Layoutable#setPosition(float, float)
   */
  @Override
  public final void setPosition(float x, float y) {
    // Every placement also re-picks the bitmap, yellow for the selected row and purple otherwise,
    // so the highlight follows the selection.
    area.bounds.offsetTo((int) x, (int) y);
    if (parent.getSelectedItem() == this)
      this.button.setNormalBitmap(UiBitmaps.yellowLongBitmap);
    else
      this.button.setNormalBitmap(UiBitmaps.purpleLongButtonBitmap);
  }

  /**
   * @see Layoutable#addChild(ScrollList)
   */
  @Override
  public final void addChild(ScrollList tabList) {
    parent = ((StageView) tabList);
    area = new Container(0, 0, tabList.bounds.width(), (int) ((float) height));
    // The button is 9 unscaled pixels shorter than the row, leaving a gap between rows.
    button = new ImageLabel(text, 0, 0, Layout.dimAr, height - padding, (byte) 0);
    button.hasText = true;
    button.setNormalBitmap(UiBitmaps.purpleLongButtonBitmap);
    button.applyDefaultStyle();
    button.setTintColor(ScreenLayout.tintColor);
    area.addChild(button, 1);
    parent.addChild(area, 1);
  }

  /**
   * @see Layoutable#getParent()
   */
  @Override
  public final Container getParent() {
    return area;
  }

}
