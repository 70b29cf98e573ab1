/*
 * Sell tab of the auction screen. It is a form where goods taken from the player's bag are put in
 * a slot, two numeric fields are filled in, and a trade offer is sent. Next to it is a GoodsList
 * in auction mode. The constructor builds the two buttons, column headers, two inputs, the goods
 * slot (priceBox), the list and a BagPanel, then fills the bag from equipment and bag entries.
 * BagPanel puts goods into selectedGoods. drawContent runs each frame, copies the input texts into
 * priceText and amountText, and enables each button from that state. hits handles taps on the
 * buttons and the slot. refresh requests further list pages.
 */
package com.jalberio.ddt.auction;

import android.graphics.Bitmap;
import android.graphics.Paint;

import com.jalberio.ddtgame.FXDDTActivity;
import com.jalberio.ddtgame.NetPanels;
import com.jalberio.ddtgame.R;
import com.jalberio.ddtgame.SceneNavigator;
import com.jalberio.ddtgame.ScreenLayout;
import com.jalberio.ddtgame.UiBitmaps;
import com.jalberio.ddt.mail.ResourceBar;
import com.jalberio.ddt.model.ListHolder;
import com.jalberio.ddt.model.Stage;
import com.jalberio.ddt.smithy.SmithyLayout;
import com.jalberio.ddt.smithy.SmithyMainLayer;
import com.privirex.engine.Touch;
import com.privirex.engine.callback.HitTester;
import com.privirex.engine.callback.Refreshable;
import com.privirex.engine.log.DrawHelper;
import com.privirex.engine.log.ResourceLoader;
import com.privirex.engine.net.PacketProtocol;
import com.privirex.engine.widget.Container;
import com.privirex.engine.widget.ImageLabel;
import com.privirex.engine.widget.SelectableItem;
import com.privirex.engine.widget.TextInput;
import com.privirex.engine.widget.TextPanel;
import com.privirex.engine.widget.UiNode;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public final class AuctionSellPanel
  extends Container
  implements HitTester, Refreshable
{
  /**
   * Number of two-slot rows the bag grid must show. layoutBags recomputes it from the game
   * manager's slot count.
   */
  private static int rowCount = 0;
  private ImageLabel[] actionButtons = new ImageLabel[2];
  private String[] buttonLabels = new String[2];
  private Bitmap[] buttonImages = new Bitmap[2];
  private ImageLabel[] columnHeaders = new ImageLabel[3];
  private String[] columnTitles = new String[3];
  public SelectableItem priceBox = null;
  private SelectableItem selectedBox = null;
  public Stage selectedGoods = null;
  public GoodsList goodsList = null;
  /**
   * Items passed to setItems. refresh compares its size with listTotal.
   */
  private List pageItems = null;
  public BagPanel bagPanel = null;
  private ResourceBar countdownView = null;
  public List bagItems = null;
  /**
   * Text of inputFields[0] as drawContent last copied it. hits parses it into bidAmount.
   */
  private String priceText = null;
  private int bidAmount = 0;
  /**
   * Text of inputFields[1] as drawContent last copied it. hits parses it into the amount that is
   * sent.
   */
  private String amountText = null;
  private int spacing = 0;
  private int stepOffset = 0;
  private int scrollOffset = 0;
  private int selectedIndex = -1;
  private int hoverIndex = -1;
  private TextPanel titleBar = null;
  private String[] buttonHints = new String[2];
  private TextInput[] inputFields = new TextInput[2];
  
  public AuctionSellPanel(int x, int y, int height)
  {
    super(x, y, 800, height);
    this.buttonLabels = new String[] { ResourceLoader.getStringResource(R.string.auction_cancelBT), ResourceLoader.getStringResource(R.string.auction_beginBT) };
    this.buttonImages = new Bitmap[] { UiBitmaps.purpleButtonBitmap, UiBitmaps.blueButtonBitmap };
    this.actionButtons[0] = new ImageLabel(this.buttonLabels[0], Layout.cancelButtonX, Layout.cancelButtonY, ScreenLayout.normalImage, ScreenLayout.pressedImage, (byte) 0);
    this.actionButtons[1] = new ImageLabel(this.buttonLabels[1], Layout.beginButtonX, Layout.beginButtonY, ScreenLayout.normalImage, ScreenLayout.pressedImage, (byte) 0);
    // Both buttons start untouchable and grey; drawContent enables each one once its own conditions
    // hold.
    for (int i = 0; i < this.actionButtons.length; i++)
    {
      this.actionButtons[i].applyDefaultStyle();
      this.actionButtons[i].setTintColor(ScreenLayout.disabledTint);
      this.actionButtons[i].hasText = true;
      this.actionButtons[i].setTouchable(false);
      this.actionButtons[i].clickListener = this;
      this.actionButtons[i].setNormalBitmap(this.buttonImages[i]);
      this.actionButtons[i].pressedBitmap = UiBitmaps.yellowButtonBitmap;
      addChild(this.actionButtons[i], 2);
    }
    this.columnTitles = new String[] { ResourceLoader.getStringResource(R.string.auction_title_name), ResourceLoader.getStringResource(R.string.auction_title_amount), ResourceLoader.getStringResource(R.string.auction_title_remainingTime) };
    for (int i = 0; i < this.columnTitles.length; i++)
    {
      // Headers are 92 pixels apart, so the third one starts at headerX + 184.
      this.columnHeaders[i] = new ImageLabel(this.columnTitles[i], i * 92 + Layout.headerX, Layout.headerY, Layout.headerWidth, Layout.headerHeight, (byte) 0);
      this.columnHeaders[i].setTextSize(16);
      this.columnHeaders[i].setColor(-15526874);
      this.columnHeaders[i].setTextColor(ScreenLayout.textColor);
      addChild(this.columnHeaders[i], 1);
    }
    for (int i = 0; i < this.inputFields.length; i++)
    {
      // Each input sits inputSpacing below the one before it.
      this.inputFields[i] = new TextInput(Layout.inputX, Layout.inputY + Layout.inputSpacing * i, Layout.inputWidth, Layout.inputHeight, '\000');
      this.inputFields[i].dismiss();
      this.inputFields[i].setLines(ScreenLayout.textColor);
      this.inputFields[i].setFontSize(ScreenLayout.inputFontSize);
      // Both inputs take digits only, up to 8 characters.
      this.inputFields[i].setNumericInput();
      this.inputFields[i].setTextSize(ScreenLayout.inputTextSize);
      this.inputFields[i].setBorder(true, ScreenLayout.inputStyle, 4);
      this.inputFields[i].setFontColor(0);
      this.inputFields[i].clear();
      this.inputFields[i].setWidth(3);
      this.inputFields[i].setMaxLength(8);
      this.inputFields[i].enableTruncate();
      addChild(this.inputFields[i], 2);
    }
    // The goods slot is shifted 10 pixels up and left of the layout's slot position.
    this.priceBox = new SelectableItem(Layout.goodsSlotX - 10, Layout.goodsSlotY - 10, Layout.iconWidth, Layout.iconHeight);
    this.priceBox.clickListener = this;
    this.goodsList = new GoodsList(true, Layout.listX, Layout.listY, Layout.listWidth, Layout.listHeight);
    // Registers this panel as the list's scroll listener, so its refresh can request the next
    // page.
    this.goodsList.setScrollListener((Refreshable) this);
    this.bagItems = new ArrayList();
    this.pageItems = new ArrayList();
    this.bagPanel = new BagPanel(Layout.bagX, Layout.bagY, Layout.bagWidth, Layout.bagHeight, 0);
    this.bagPanel.setScrollbarVisible(false);
    this.bagPanel.setAuctionPanel(this);
    this.countdownView = new ResourceBar(Layout.resourceBarX, Layout.resourceBarY, SmithyLayout.captionWidth, SmithyLayout.captionHeight, true);
    this.titleBar = new TextPanel(Layout.filterX, Layout.filterY, Layout.filterWidth, Layout.filterHeight);
    addChild(this.titleBar, 3);
    addChild(this.countdownView, 2);
    addChild(this.priceBox, 2);
    addChild(this.goodsList, 1);
    addChild(this.bagPanel, 1);
    // Fills the bag grid first. AuctionPanel.instance must already exist by the next line, because
    // it is dereferenced there.
    loadBagItems();
    AuctionPanel.instance.initFilterMenu(this.titleBar);
  }
  
  // the goods category is kept in the top byte of the id
  private static boolean isSpecialGoods(Stage goods)
  {
    // For example, a speed of 0x05000123 gives category 5, which counts as special. Categories 0
    // and 12 to 255 do not.
    int category = goods.speed >> 24 & 0xFF;
    return (category > 0) && (category <= 11);
  }
  
  /**
   * Empties both fields and the goods slot and forgets selectedGoods. The goods are not put back
   * in the bag here.
   */
  private void clearInputs()
  {
    this.priceText = null;
    this.amountText = null;
    this.priceBox.setImage(null);
    this.priceBox.setIcon((Bitmap)null);
    this.selectedGoods = null;
    this.inputFields[0].setText("");
    this.inputFields[1].setText("");
  }
  
  /**
   * Both branches put "1" in the first input. Special goods turn wrapping off and other goods turn
   * it on.
   */
  public final void onGoodsSelected(Stage goods)
  {
    if (isSpecialGoods(goods))
    {
      this.inputFields[0].setText("1");
      this.inputFields[0].setWrap(false);
      return;
    }
    this.inputFields[0].setText("1");
    this.inputFields[0].setWrap(true);
  }
  
  /**
   * Keeps at most one box in mode 1. The previous box is reset to 0 when a different box comes in,
   * and the new box gets mode 1 only when state is 1.
   */
  public final void setSelectedBox(SelectableItem box, int state)
  {
    if ((this.selectedBox != null) && (box != this.selectedBox)) {
      this.selectedBox.mode = 0;
    }
    this.selectedBox = box;
    if (state == 1)
    {
      this.selectedBox = box;
      box.mode = 1;
      return;
    }
    box.mode = 0;
  }
  
  public final void setItems(List items)
  {
    if (items != null)
    {
      this.pageItems = items;
      // Starts at the current page's first item, with 30 items per page. For example, listOffset 1
      // starts at index 0 and listOffset 2 starts at index 30.
      int i = (AuctionPanel.instance.listOffset - 1) * 30;
      while (i < this.pageItems.size())
      {
        ItemInfo item = (ItemInfo)this.pageItems.get(i);
        this.goodsList.addItem(item);
        i += 1;
      }
    }
  }
  
  @Override
  public final boolean hits(UiNode node, Touch touch)
  {
    boolean handled = true;
    // Only touch action 1 is handled. The method returns true only when a validation message was
    // shown, and false in every other case.
    if (touch.action == 1) {
      if (this.actionButtons[0] == node)
      {
        // Sets mode to 0 before sending, so the offer for the row at goodsList.hoverIndex goes out
        // with mode 0.
        AuctionPanel.mode = 0;
        ItemInfo item = (ItemInfo)AuctionPanel.instance.sellItems.get(this.goodsList.hoverIndex);
        PacketProtocol.sendTradeOffer(item.itemId, item.iconData, AuctionPanel.mode);
      }
      else if (this.actionButtons[1] == node)
      {
        if (this.selectedGoods != null)
        {
          // Special goods always send a bid of 1. Other goods need a positive integer in the first
          // input.
          if (isSpecialGoods(this.selectedGoods))
          {
            this.bidAmount = 1;
          }
          else
          {
            try
            {
              this.bidAmount = Integer.parseInt(this.priceText);
            }
            catch (NumberFormatException e)
            {
              // Unparsable text, including null, counts as 0 and is rejected just below.
              this.bidAmount = 0;
            }
            if (this.bidAmount <= 0)
            {
              NetPanels.sendMessage(null, ResourceLoader.getStringResource(R.string.auction_noInputPrice));
              // Puts 1 back in the first input and clears the second. The goods stay in the slot.
              this.inputFields[0].setText("1");
              this.inputFields[1].setText("");
              return handled;
            }
          }
          int amount;
          try
          {
            amount = Integer.parseInt(this.amountText);
          }
          catch (NumberFormatException e)
          {
            amount = 0;
          }
          // For example, amount text "0" or "abc" gives 0 and shows the same message.
          if (amount <= 0)
          {
            NetPanels.sendMessage(null, ResourceLoader.getStringResource(R.string.auction_noInputPrice));
            this.inputFields[1].setText("");
            return handled;
          }
          // Sends the goods' script together with the parsed amount and bid.
          PacketProtocol.sendTradeOffer(this.selectedGoods.script, amount, this.bidAmount);
        }
        // Runs after a send, and also when the slot is empty. Validation failures return before
        // reaching it.
        clearInputs();
      }
      else if ((this.priceBox == node) && (this.selectedGoods != null))
      {
        // Tapping the filled slot marks it selected and opens the shared detail panel on the
        // scene, with button 1 disabled and button 0 enabled.
        setSelectedBox(this.priceBox, 1);
        Stage goods = this.selectedGoods;
        BagPanel.inventory.setButtonEnabled(1, false);
        BagPanel.inventory.setButtonEnabled(0, true);
        BagPanel.inventory.setParent(SceneNavigator.auctionScreen);
        BagPanel.inventory.setItem(goods);
        SceneNavigator.auctionScreen.addChild(BagPanel.inventory, 2);
      }
    }
    return false;
  }
  
  @Override
  public final void onHide()
  {
    super.onHide();
    int i = 0;
    while (i < this.inputFields.length)
    {
      // Passes onHide on to each text input as well.
      this.inputFields[i].onHide();
      i += 1;
    }
  }
  
  public final void layoutBags(List list)
  {
    int padRow = 0;
    this.bagPanel.clearItems();
    Stage[] row = new Stage[2];
    // Rows needed for the slot count, rounded up. For example, 7 slots need 4 rows.
    rowCount = FXDDTActivity.gameManager.slotCount / 2 + FXDDTActivity.gameManager.slotCount % 2;
    int fullRows;
    int column;
    if ((list != null) && (list.size() > 0))
    {
      fullRows = 0;
      column = 0;
      for (int i = 0; i < list.size(); i++)
      {
        // Goods fill each two-slot row from left to right. Each full row is added, and a fresh
        // array is started for the next one.
        row[column] = ((Stage)list.get(i));
        if (++column == 2)
        {
          this.bagPanel.addGoods(row);
          fullRows++;
          row = new Stage[2];
          column = 0;
        }
      }
    }
    else
    {
      fullRows = 0;
      column = 0;
    }
    // the last, partly filled row is always added, then empty rows up to the slot count
    if (column < 2)
    {
      this.bagPanel.addGoods(row);
      // For example, with 7 slots and 3 goods there is one full row, and the partial row brings
      // the count to 2, so 2 empty rows are padded on to reach 4.
      int rowsAdded = fullRows + 1;
      Stage[] emptyRow = new Stage[2];
      for (; padRow < rowCount - rowsAdded; padRow++)
      {
        this.bagPanel.addGoods(emptyRow);
      }
    }
  }
  
  @Override
  public final void onDetach()
  {
    super.onDetach();
    // On leaving, each bag entry's masterVolume is set back to its cursorTick. Only the bag table
    // is reset here, not the equipment entries.
    ListHolder backpack = FXDDTActivity.gameManager.attrTableA.bag;
    int i = 0;
    while (i < backpack.entries.size())
    {
      ((Stage)backpack.entries.get(i)).masterVolume = ((Stage)backpack.entries.get(i)).cursorTick;
      i += 1;
    }
  }
  
  @Override
  public final void drawContent()
  {
    // debugPaint is reused for every shape and label, so each step sets its style and colour
    // before drawing.
    debugPaint.setColor(-15526874);
    debugPaint.setStyle(Paint.Style.FILL);
    fillRect(Layout.listFrameX, Layout.listFrameY, Layout.listFrameWidth, Layout.listFrameHeight, debugPaint);
    debugPaint.setStyle(Paint.Style.STROKE);
    debugPaint.setColor(-10852488);
    debugPaint.setStrokeWidth(2.0F);
    fillRoundRect(Layout.listFrameX, Layout.listFrameY, Layout.listFrameWidth, Layout.listFrameHeight, 5.0F, 5.0F, debugPaint);
    debugPaint.setColor(ScreenLayout.textColor);
    debugPaint.setStyle(Paint.Style.FILL);
    debugPaint.setTextSize(ScreenLayout.labelTextSize);
    DrawHelper.drawOutlinedText(debugPaint, ResourceLoader.getStringResource(R.string.auction_goodsText), ScreenLayout.labelTextSize, 1, Layout.goodsLabelX, Layout.labelsY, ScreenLayout.strokeColor, ScreenLayout.textColor);
    DrawHelper.drawOutlinedText(debugPaint, ResourceLoader.getStringResource(R.string.auction_clickHereText), ScreenLayout.labelTextSize, 1, Layout.clickHereLabelX, Layout.labelsY, ScreenLayout.strokeColor, ScreenLayout.textColor);
    DrawHelper.drawOutlinedText(debugPaint, ResourceLoader.getStringResource(R.string.auction_money_amount), ScreenLayout.labelTextSize, 1, Layout.inputLabelX, Layout.amountLabelY, ScreenLayout.strokeColor, ScreenLayout.textColor);
    DrawHelper.drawOutlinedText(debugPaint, ResourceLoader.getStringResource(R.string.auction_price), ScreenLayout.labelTextSize, 1, Layout.inputLabelX, Layout.priceLabelY, ScreenLayout.strokeColor, ScreenLayout.textColor);
    debugPaint.setStyle(Paint.Style.FILL);
    debugPaint.setColor(-3355938);
    fillRect(Layout.goodsBoxX, Layout.goodsBoxY, Layout.goodsBoxWidth, Layout.goodsBoxHeight, debugPaint);
    debugPaint.setColor(-15526874);
    debugPaint.setStyle(Paint.Style.FILL);
    debugPaint.setStyle(Paint.Style.STROKE);
    debugPaint.setStrokeWidth(2.0F);
    debugPaint.setColor(-9476983);
    fillRect(Layout.goodsBoxX, Layout.goodsBoxY, Layout.goodsBoxWidth, Layout.goodsBoxHeight, debugPaint);
    debugPaint.setColor(-14343371);
    debugPaint.setStyle(Paint.Style.FILL);
    fillRect(Layout.formFrameX, Layout.formFrameY, Layout.formFrameWidth, Layout.formFrameHeight, debugPaint);
    debugPaint.setStyle(Paint.Style.STROKE);
    debugPaint.setColor(-15066069);
    debugPaint.setStrokeWidth(2.0F);
    fillRoundRect(Layout.formFrameX, Layout.formFrameY, Layout.formFrameWidth, Layout.formFrameHeight, 5.0F, 5.0F, debugPaint);
    if ((this.inputFields[0] != null) && (this.inputFields[1] != null))
    {
      if ((this.inputFields[0].getText() != null) && (this.inputFields[0].getText() != ""))
      {
        this.priceText = this.inputFields[0].getText().toString();
        if (this.selectedGoods != null)
        {
          // The first input is capped at 1 for special goods and at the goods' cursorTick for all
          // others.
          if (isSpecialGoods(this.selectedGoods)) {
            this.inputFields[0].setMaxValue(1);
          } else {
            this.inputFields[0].setMaxValue(this.selectedGoods.cursorTick);
          }
        }
      }
      if ((this.inputFields[1].getText() != null) && (this.inputFields[1].getText() != "")) {
        this.amountText = this.inputFields[1].getText().toString();
      }
    }
    // The begin button becomes touchable only when both texts are non-empty and there are goods in
    // the slot.
    if ((this.priceText != null) && (!"".equals(this.priceText)) && (this.amountText != null) && (!"".equals(this.amountText)) && (this.selectedGoods != null))
    {
      this.actionButtons[1].setTouchable(true);
      this.actionButtons[1].setTintColor(ScreenLayout.beginTint);
    }
    else
    {
      this.actionButtons[1].setTouchable(false);
      this.actionButtons[1].setTintColor(ScreenLayout.disabledTint);
    }
    // The cancel button is enabled only once a list row has been picked.
    if (this.goodsList.hoverIndex != -1)
    {
      this.actionButtons[0].setTouchable(true);
      this.actionButtons[0].setTintColor(ScreenLayout.cancelTint);
    }
    else
    {
      this.actionButtons[0].setTouchable(false);
      this.actionButtons[0].setTintColor(ScreenLayout.disabledTint);
    }
    if (this.selectedGoods == null) {
      this.priceBox.setTouchable(false);
    } else {
      this.priceBox.setTouchable(true);
    }
    // When the detail panel is no longer active, the selected box drops back to mode 0.
    if ((BagPanel.inventory != null) && (!BagPanel.inventory.isActive()) && (this.selectedBox != null)) {
      this.selectedBox.mode = 0;
    }
  }
  
  public final void loadBagItems()
  {
    // The list is rebuilt from scratch. Equipment entries come first, then bag entries, and only
    // those with loopStart 0 are kept. The result is sorted with SmithyMainLayer.itemOrder and
    // laid out.
    if (this.bagItems.size() > 0) {
      this.bagItems.clear();
    }
    for (int i = 0; i < FXDDTActivity.gameManager.attrTableA.equipment.entries.size(); i = i + 1)
    {
      Stage goods = (Stage)FXDDTActivity.gameManager.attrTableA.equipment.entries.get(i);
      if (goods.loopStart == 0) {
        this.bagItems.add(goods);
      }
    }
    int i = 0;
    while (i < FXDDTActivity.gameManager.attrTableA.bag.entries.size())
    {
      Stage goods = (Stage)FXDDTActivity.gameManager.attrTableA.bag.entries.get(i);
      if (goods.loopStart == 0) {
        this.bagItems.add(goods);
      }
      i += 1;
    }
    Collections.sort(this.bagItems, SmithyMainLayer.itemOrder);
    layoutBags(this.bagItems);
  }
  
  public final void addSelectedToBag()
  {
    if (this.selectedGoods != null)
    {
      // If some of these goods are still in the bag, the first bag entry with the same speed gains
      // one. Otherwise the goods are added back as an entry of their own.
      if (this.selectedGoods.masterVolume != 0)
      {
        for (int i = 0; i < this.bagItems.size(); i++)
        {
          if (((Stage)this.bagItems.get(i)).speed == this.selectedGoods.speed)
          {
            ((Stage)this.bagItems.get(i)).masterVolume += 1;
            break;
          }
        }
      }
      else
      {
        this.bagItems.add(this.selectedGoods);
      }
      Collections.sort(this.bagItems, SmithyMainLayer.itemOrder);
      layoutBags(this.bagItems);
      clearInputs();
    }
  }
  
  /**
   * Unlike clearInputs, this keeps selectedGoods and the slot image.
   */
  public final void resetPrices()
  {
    this.priceText = null;
    this.amountText = null;
    this.inputFields[0].setText("");
    this.inputFields[1].setText("");
  }
  
  @Override
  public final void refresh()
  {
    // Requests only while fewer items are held than listTotal. listOffset is incremented before it
    // is sent, so offset 1 requests page 2.
    if (this.pageItems.size() < AuctionPanel.instance.listTotal) {
      PacketProtocol.sendGuildCreate(FXDDTActivity.gameManager.attrTableA.id, ++AuctionPanel.instance.listOffset, StageView.selectedStage, 0, 0, null);
    }
  }
}
