/*
 * Builds one row of a SkillPanel list from a Label. The list calls addChild with itself to create
 * a 50-pixel-high container holding four text cells, then calls setPosition to move that container
 * and draw the row's filled background and outline. getScale reports the row height, and getParent
 * hands back the container.
 */
package com.jalberio.ddt.hall;

import android.graphics.Paint;

import com.jalberio.ddt.model.Label;
import com.jalberio.ddtgame.ScreenLayout;
import com.privirex.engine.widget.Container;
import com.privirex.engine.widget.Layoutable;
import com.privirex.engine.widget.ScrollList;
import com.privirex.engine.widget.TextLabel;

/**
 * One list row with four text cells. addChild must run before setPosition because roomPanel is
 * created there.
 */
final class RoomRowItem implements Layoutable{
  private Container roomPanel;
  private SkillPanel roomItem;
  private SkillPanel owner;
  /**
   * Fixed at 50. The cells and the drawn background use 15 less, which is 35.
   */
  private int rowHeight;
  private TextLabel[] cells;
  private Label rowData;

  public RoomRowItem(SkillPanel listView, Label info)
  {
    this.owner = listView;
    this.rowHeight = 50;
    this.cells = new TextLabel[4];
    this.rowData = info;
  }

  @Override
  public final float getScale() {
	  // Reports the row height of 50, not a scale factor.
	  return this.rowHeight;
  }

  @Override
  public final void setPosition(float tx, float ty) {
    this.roomPanel.bounds.offsetTo((int)tx, (int)ty);
    // The same rectangle is drawn twice with the owner's shared paint, first filled and then as a
    // 3-pixel stroke in a second colour. The third argument is the owner's right edge, left plus
    // width.
    this.owner.debugPaint.setColor(-3355938);
    this.owner.debugPaint.setStyle(Paint.Style.FILL);
    SkillPanel.fillRect((int)tx, (int)ty, this.owner.bounds.left + this.owner.bounds.width(), this.rowHeight - 15, this.owner.debugPaint);
    this.owner.debugPaint.setStyle(Paint.Style.STROKE);
    this.owner.debugPaint.setStrokeWidth(3.0F);
    this.owner.debugPaint.setColor(-9476983);
    SkillPanel.fillRect((int)tx, (int)ty, this.owner.bounds.left + this.owner.bounds.width(), this.rowHeight - 15, this.owner.debugPaint);
  }

  @Override
  public final void addChild(ScrollList roomItem) {
    this.roomItem = ((SkillPanel)roomItem);
    // The container is as wide as the list passed in and exactly one row high.
    this.roomPanel = new Container(0, 0, roomItem.bounds.width(), (int)(float)this.rowHeight);
    // With no rowData the row keeps an empty container, which is still added to the list.
    if (this.rowData != null) {
      this.cells[0] = new TextLabel(this.rowData.text, ScreenLayout.nameCell[0], ScreenLayout.nameCell[1], ScreenLayout.nameCell[2], this.rowHeight - 15);
      // The cells show the Label's text, marginX, marginY and align values in that order, all
      // centred with the same colour and size.
      this.cells[1] = new TextLabel(String.valueOf(this.rowData.marginX), ScreenLayout.levelCell[0], ScreenLayout.levelCell[1], ScreenLayout.levelCell[2], this.rowHeight - 15);
      this.cells[2] = new TextLabel(String.valueOf(this.rowData.marginY), ScreenLayout.scoreCell[0], ScreenLayout.scoreCell[1], ScreenLayout.scoreCell[2], this.rowHeight - 15);
      this.cells[3] = new TextLabel(String.valueOf(this.rowData.align), ScreenLayout.rankCell[0], ScreenLayout.rankCell[1], ScreenLayout.rankCell[2], this.rowHeight - 15);
      for (int i = 0; i < this.cells.length; i++) {
        this.cells[i].setTextColor(-12568228);
        this.cells[i].setTextSize(ScreenLayout.textSize);
        this.cells[i].setAlign(1);
        this.roomPanel.addChild(this.cells[i], 1);
      }
    }
    roomItem.addChild(this.roomPanel, 1);
  }

  @Override
  public final Container getParent()
  {
    return this.roomPanel;
  }
}
