/*
 * Shows one item's details as four text lines with a close button. The constructor stacks the
 * lines and routes the button's touches to hits; showItem decodes a Stage, looks its names up in
 * FXDDTActivity.gameManager tables and rewrites all four lines; hits disables the panel;
 * drawContent paints a filled, outlined box over headerButton's bounds.
 */
package com.jalberio.ddt.auction;

import android.graphics.Paint;

import com.jalberio.ddtgame.FXDDTActivity;
import com.jalberio.ddtgame.ScreenLayout;
import com.jalberio.ddtgame.UiBitmaps;
import com.jalberio.ddt.model.InfoRecord;
import com.jalberio.ddt.model.Stage;
import com.privirex.engine.Touch;
import com.privirex.engine.callback.HitTester;
import com.privirex.engine.widget.Container;
import com.privirex.engine.widget.ImageLabel;
import com.privirex.engine.widget.TextBlock;
import com.privirex.engine.widget.UiNode;

public final class ItemTooltip extends Container implements HitTester {
  private Paint fillPaint = null;
  Paint shadowPaint = null;
  Paint strokePaint2 = null;
  private TextBlock headerButton = null;
  private ImageLabel confirmButton = null;
  private int selectedIndex = 0;
  private ImageLabel cancelButton = null;
  private TextBlock[] tabs = null;

  public ItemTooltip(int x, int y, int width, int height) {
    super(x, y, width, height);
    fillPaint = new Paint();
    headerButton = null;
    confirmButton = null;
    selectedIndex = 0;
    cancelButton = null;
    tabs = new TextBlock[4];
    shadowPaint = new Paint();
    shadowPaint.setColor(-1442840576);
    strokePaint2 = new Paint();
    strokePaint2.setStyle(Paint.Style.STROKE);
    strokePaint2.setStrokeWidth(2.0F);
    strokePaint2.setColor(-11648661);
    strokePaint2.setAntiAlias(true);
    headerButton = new FrameView(this, Layout.dimV, Layout.dimW);
    tabs[0] = new TextBlock(0, 5, Layout.dimV, Layout.dimX, true);
    for (int i = 1; i < 3; i++) {
      tabs[i] = new TextBlock(0, (Layout.dimX + 5) * i,
          Layout.dimV, Layout.dimX, true);
    }
    // The last line is anchored 3 * dimX above the bottom: a height of 250 and dimX 20 put it at y
    // 190.
    tabs[3] = new TextBlock(0, bounds.height() - Layout.dimX * 3,
        Layout.dimV, Layout.dimX, true);
    for (int i = 0; i < tabs.length; i++) {
      tabs[i].setTextSize(((float) ScreenLayout.textSize));
      addChild(tabs[i], 2);
    }
    tabs[0].setTextColor(ScreenLayout.textColor);
    tabs[1].setTextColor(-7303787);
    tabs[2].setTextColor(ScreenLayout.textColor);
    tabs[3].setTextColor(-16646400);
    // Sits 20 unscaled pixels in from the right edge; clickListener = this sends its touches to
    // hits.
    confirmButton = new ImageLabel(Layout.dimV - 20, 0, Layout.dimY, Layout.dimZ);
    confirmButton.hasText = true;
    confirmButton.setNormalBitmap(UiBitmaps.closeBitmap);
    confirmButton.clickListener = this;
    addChild(headerButton, 1);
    addChild(confirmButton, 2);
  }

  public final void showItem(Stage itemData) {
    String s0 = "";
    String s1 = "";
    String s2 = "";
    String s3 = "";

    // An item without a matching record leaves every line empty
    show:
    if (itemData != null) {
      String qualityName;
      int qualityColor = 0;
      // speed packs several fields: bits 8 to 15 are the rarity and the top byte minus one is the
      // level. Example: 0x03000100 gives rarity 1 and level 2.
      int rarity = itemData.speed >> 8 & 255;
      int level = (itemData.speed >> 24 & 255) - 1;
      if (rarity == 0) {
          qualityColor = ScreenLayout.commonColor;
          qualityName = "普通";
      } else if (rarity == 1) {
          qualityColor = ScreenLayout.fineColor;
          qualityName = "精良";
      } else if (rarity == 2) {
          qualityColor = ScreenLayout.legendaryColor;
          qualityName = "传说";
      } else if (rarity == 3) {
          qualityColor = ScreenLayout.epicColor;
          qualityName = "史诗";
      } else {
          qualityName = null;
      }
      // Rarities outside 0 to 3 leave the colour at 0; the colour is set before any lookup, so it
      // changes even when a failed lookup blanks the text.
      tabs[0].setTextColor(qualityColor);
      // Levels 0 to 10 get attribute and socket lines; other levels show as plain goods with their
      // detail text.
      boolean isEquipment = level >= 0 && level <= 10;
      int i = itemData.loopStart;
      String tradeText;
      if (i == 0)
        tradeText = "可交易";
      else if (i == 1)
        tradeText = "不可交易";
      else
        tradeText = null;
      String category = FXDDTActivity.gameManager.typeNames[level];
      if (isEquipment) {
        // Keyed by the whole speed value; a miss breaks out of the labelled block and leaves every
        // line empty.
        InfoRecord equipment = (InfoRecord) FXDDTActivity.gameManager.attrInfo.byName.get(itemData.speed);
        if (equipment == null) {
          break show;
        }
        String text = category + "\r\n";
        for (int j = 0; j < itemData.cursorTick; j++) {
          byte attrType = itemData.channels[j].volume;
          String attrName = (String) FXDDTActivity.gameManager.attrTextMap.get((int) attrType);
          String attrValue;
          // Each channel's volume names the attribute and delay is its value. Type 12 adds only a
          // line break, type 23 holds hundredths so 1250 shows as :12%, types 26, 27, 29 and 33
          // add a percent sign, and others show the bare value.
          if (attrType == 12) {
            attrValue = "\r\n";
          } else if (attrType == 23) {
        	attrValue = ":" + itemData.channels[j].delay / 100 + "%\r\n";
          } else {
            if (attrType == 26 || attrType == 27 || attrType == 29 || attrType == 33) {
            	attrValue = ":" + itemData.channels[j].delay + "%\r\n";
            } else {
            	attrValue = ":" + itemData.channels[j].delay + "\r\n";
            }
          }

          text = text + attrName + attrValue;
        }
        int k = 0;
        // Socket code 0 adds nothing, 1 to 3 add fixed labels, and any other code is an maAttrs id
        // whose label is followed by the attribute in column 1 and the value in column 2.
        while (k < 3) {
          if (itemData.grid[k][0] == 0);
        	else{
            if (itemData.grid[k][0] == 1)
              text += "开孔位" + "\r\n";
            else if (itemData.grid[k][0] == 2)
              text += "红色镶嵌孔" + "\r\n";
            else if (itemData.grid[k][0] == 3)
              text += "绿色镶嵌孔" + "\r\n";
            else
              text += ((InfoRecord) FXDDTActivity.gameManager.maAttrs.entries.get(Integer.valueOf(itemData.grid[k][0]))).label + "\r\n" + (String) FXDDTActivity.gameManager.attrTextMap.get(Integer.valueOf(itemData.grid[k][1])) + ":" + itemData.grid[k][2] + "\r\n";
          }
          k += 1;
        }
        // Levels 7 to 10 drop the +scriptPos suffix; others read like label+5(quality) for
        // scriptPos 5.
        if (level == 7 || level == 8 || level == 9 || level == 10)
          s0 = equipment.label + "(" + qualityName + ")";
        else
          s0 = equipment.label + "+" + itemData.scriptPos + "(" + qualityName + ")";
        s1 = tradeText;
        s2 = text;
      } else {
        InfoRecord good = (InfoRecord) FXDDTActivity.gameManager.maAttrs.entries.get(itemData.speed);
        if (good == null)
          break show;
        s0 = good.label + "(" + qualityName + ")";
        s1 = tradeText;
        s2 = category + "\r\n" + good.detail;
      }
      // Integer.MAX_VALUE means no expiry; otherwise integer division splits loopEnd into days and
      // hours, so 100000 gives 1 day and 3 hours.
      if (itemData.loopEnd == 2147483647)
        s3 = "永久免费";
      else
        s3 = "剩余时间：" + itemData.loopEnd / 3600 / 24 + "天" + itemData.loopEnd / 3600 % 24 + "小时";
    }
    // Writing all four lines on every call clears text left by a previous item when this one has
    // none.
    String[] texts = {s0, s1, s2, s3};
    for (int i = 0; i < 4; i++)
      tabs[i].setText(texts[i]);
  }

  /**
   * @see HitTester#hits(UiNode, Touch)
   */
  @Override
  public final boolean hits(UiNode UiNode, Touch Touch) {
    // A touch with action 1 on either button field disables the panel; false is returned in every
    // case.
    if (Touch.action == 1) {
      if (UiNode == confirmButton) {
        setEnabled(false);
      } else if (UiNode == cancelButton) {
        setEnabled(false);
      }
    }
    return false;
  }

  /**
   * @see Container#onHide()
   */
  @Override
  public final void onHide() {
    super.onHide();
  }

  /**
   * @see Container#drawContent()
   */
  @Override
  public final void drawContent() {
    // fillPaint is shared by both passes, so FILL must be restored here because the previous draw
    // left it as a stroke.
    fillPaint.setStyle(Paint.Style.FILL);
    fillPaint.setColor(-1307372781);

    fillRect(headerButton.bounds.left, headerButton.bounds.top,
        headerButton.bounds.width(),
        headerButton.bounds.height(), fillPaint);

    fillPaint.setColor(-15066069);
    fillPaint.setStyle(Paint.Style.STROKE);
    fillPaint.setStrokeWidth(2.0F);

    fillRect(headerButton.bounds.left, headerButton.bounds.top,
        headerButton.bounds.width(),
        headerButton.bounds.height(), fillPaint);
  }

}
