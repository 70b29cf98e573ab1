/*
 * Holds the auction screens' pixel positions and sizes, each a design value multiplied by
 * GameView.scaleXBase or GameView.scaleYBase and cast to int. Every field is static and is
 * computed once, when the class is first initialised, so the scale factors must be set before any
 * auction code first touches Layout, and later changes to them are not picked up. The raw dim
 * fields come first and the named aliases at the end read them, so an alias and its dim field
 * always hold the same number.
 */
package com.jalberio.ddt.auction;

import com.privirex.engine.GameView;

public final class Layout {
  /**
   * The cast truncates: with scaleXBase 1.5 dimA is 528, and with 1.3 the product 457.6 becomes
   * 457, not 458.
   */
  public static final int dimA = (int) (352.0F * GameView.scaleXBase);
  public static final int dimB = (int) (9.0F * GameView.scaleYBase);
  public static final int dimC = (int) (150.0F * GameView.scaleXBase);
  public static final int dimD = (int) (8.0F * GameView.scaleYBase);
  public static final int dimE = (int) (415.0F * GameView.scaleXBase);
  public static final int dimF = (int) (8.0F * GameView.scaleYBase);

  /**
   * At scale 1 this group gives tabs 99 by 34 starting at (20, 77) with a 7-pixel gap, and a
   * search box 197 by 32 at (392, 67).
   */
  public static final int dimG = (int) (20.0F * GameView.scaleXBase);
  public static final int dimH = (int) (77.0F * GameView.scaleYBase);
  public static final int dimI = (int) (99.0F * GameView.scaleXBase);
  public static final int dimJ = (int) (34.0F * GameView.scaleYBase);
  public static final int dimK = (int) (7.0F * GameView.scaleXBase);
  public static final int dimL = (int) (392.0F * GameView.scaleXBase);
  public static final int dimM = (int) (67.0F * GameView.scaleYBase);
  public static final int dimN = (int) (197.0F * GameView.scaleXBase);
  public static final int dimO = (int) (32.0F * GameView.scaleYBase);
  public static final int dimP = (int) (604.0F * GameView.scaleXBase);
  public static final int dimQ = (int) (65.0F * GameView.scaleYBase);
  /**
   * dimR and dimS are the panel origin and later fields subtract them, so they must stay declared
   * above those fields: static initialisers run in textual order.
   */
  public static final int dimR = (int) (6.0F * GameView.scaleXBase);
  public static final int dimS = (int) (110.0F * GameView.scaleYBase);

  public static final int dimT = (int) (788.0F * GameView.scaleXBase);
  public static final int dimU = (int) (364.0F * GameView.scaleYBase);
  /**
   * dimBw and dimBx are private and reach other classes only as tooltipX and tooltipY.
   */
  private static int dimBw = (int) (100.0F * GameView.scaleXBase);
  private static int dimBx = (int) (40.0F * GameView.scaleYBase);
  /**
   * With dimX these also size ItemTooltip's text lines: each line is dimV wide and dimX high.
   */
  public static final int dimV = (int) (200.0F * GameView.scaleXBase);
  public static final int dimW = (int) (250.0F * GameView.scaleYBase);
  public static final int dimX = (int) (20.0F * GameView.scaleXBase);
  private static int dimBy = (int) (40.0F * GameView.scaleYBase);
  public static final int dimY = (int) (50.0F * GameView.scaleXBase);
  public static final int dimZ = (int) (52.0F * GameView.scaleYBase);

  public static final int dimAUpper = (int) (350.0F * GameView.scaleXBase);
  public static final int dimBUpper = (int) (150.0F * GameView.scaleYBase);
  public static final int dimCUpper = (int) (128.0F * GameView.scaleXBase);
  public static final int dimDUpper = (int) (150.0F * GameView.scaleYBase);
  public static final int dimEUpper = (int) (264.0F * GameView.scaleXBase);
  public static final int dimFUpper = (int) (12.0F * GameView.scaleYBase);
  public static final int dimGUpper = (int) (511.0F * GameView.scaleXBase);
  public static final int dimHUpper = (int) (292.0F * GameView.scaleYBase);
  public static final int dimIUpper = (int) (272.0F * GameView.scaleXBase);
  public static final int dimJUpper = (int) (57.0F * GameView.scaleYBase);
  public static final int dimKUpper = (int) (492.0F * GameView.scaleXBase);
  public static final int dimLUpper = (int) (242.0F * GameView.scaleYBase);
  public static final int dimMUpper = (int) (70.0F * GameView.scaleYBase);
  public static final int dimNUpper = (int) (356.0F * GameView.scaleXBase);
  public static final int dimOUpper = (int) (15.0F * GameView.scaleYBase);
  public static final int dimPUpper = (int) (80.0F * GameView.scaleXBase);
  public static final int dimQUpper = (int) (37.0F * GameView.scaleYBase);
  public static final int dimRUpper = (int) (70.0F * GameView.scaleXBase);
  public static final int dimSUpper = (int) (120.0F * GameView.scaleXBase);
  public static final int dimTUpper = (int) (207.0F * GameView.scaleXBase);
  public static final int dimUUpper = (int) (30.0F * GameView.scaleXBase);
  public static final int dimVUpper = (int) (300.0F * GameView.scaleXBase);
  public static final int dimWUpper = (int) (60.0F * GameView.scaleXBase);
  public static final int dimXUpper = (int) (376.0F * GameView.scaleXBase);
  public static final int dimYUpper = (int) (70.0F * GameView.scaleXBase);
  public static final int dimZUpper = (int) (56.0F * GameView.scaleXBase);
  public static final int dimAa = (int) (50.0F * GameView.scaleXBase);
  public static final int dimAb = (int) (184.0F * GameView.scaleXBase);
  public static final int dimAc = (int) (266.0F * GameView.scaleXBase);
  public static final int dimAd = (int) (328.0F * GameView.scaleXBase);
  /**
   * Negative values truncate toward zero as well: at scale 1.6, -2 * 1.6 = -3.2 gives -3, not -4.
   */
  public static final int dimAe = (int) (-2.0F * GameView.scaleXBase);
  public static final int dimAf = (int) (-3.0F * GameView.scaleYBase);
  public static final int dimAg = (int) (64.0F * GameView.scaleXBase);
  public static final int dimAh = (int) (64.0F * GameView.scaleYBase);
  public static final int dimAi = (int) (440.0F * GameView.scaleXBase);
  public static final int dimAj = (int) (392.0F * GameView.scaleXBase);
  public static final int dimAk = (int) (18.0F * GameView.scaleYBase);
  public static final int dimAl = (int) (8.0F * GameView.scaleXBase);
  public static final int dimAm = (int) (12.0F * GameView.scaleYBase);
  public static final int dimAn = (int) (242.0F * GameView.scaleXBase);
  public static final int dimAo = (int) (326.0F * GameView.scaleYBase);
  public static final int dimAp = (int) (30.0F * GameView.scaleXBase);
  public static final int dimAq = (int) (32.0F * GameView.scaleYBase);
  public static final int dimAr = (int) (198.0F * GameView.scaleXBase);
  public static final int dimAs = (int) (290.0F * GameView.scaleYBase);
  public static final int dimAt = (int) (66.0F * GameView.scaleYBase);
  public static final int dimAu = (int) (522.0F * GameView.scaleXBase);
  public static final int dimAv = (int) (328.0F * GameView.scaleYBase);
  public static final int dimAw = (int) (683.0F * GameView.scaleXBase);
  public static final int dimAx = (int) (316.0F * GameView.scaleYBase);
  public static final int dimAy = (int) (644.0F * GameView.scaleXBase);
  public static final int dimAz = (int) (7.0F * GameView.scaleXBase);


  public static final int dimAaUpper = (int) (11.0F * GameView.scaleYBase);
  public static final int dimABUpper = (int) (445.0F * GameView.scaleXBase);
  public static final int dimACUpper = (int) (292.0F * GameView.scaleYBase);
  public static final int dimADUpper = (int) (13.0F * GameView.scaleXBase);
  public static final int dimAEUpper = (int) (55.0F * GameView.scaleYBase);
  public static final int dimAFUpper = (int) (433.0F * GameView.scaleXBase);
  public static final int dimAGUpper = (int) (242.0F * GameView.scaleYBase);
  public static final int dimAHUpper = (int) (76.0F * GameView.scaleXBase);
  public static final int dimAIUpper = (int) (15.0F * GameView.scaleYBase);
  public static final int dimAJUpper = (int) (328.0F * GameView.scaleXBase);
  public static final int dimAKUpper = (int) (323.0F * GameView.scaleYBase);

  private static int dimBz = (int) (464.0F * GameView.scaleXBase);
  private static int dimBA = (int) (3.0F * GameView.scaleYBase);
  private static int dimBB = (int) (175.0F * GameView.scaleXBase);
  private static int dimBC = (int) (346.0F * GameView.scaleYBase);

  public static final int dimAL = (int) (482.0F * GameView.scaleXBase);
  public static final int dimAM = (int) (564.0F * GameView.scaleXBase);
  public static final int dimAN = (int) (30.0F * GameView.scaleYBase);
  public static final int dimAO = (int) (484.0F * GameView.scaleXBase);
  public static final int dimAP = (int) (47.0F * GameView.scaleYBase);
  public static final int dimAQ = (int) (145.0F * GameView.scaleXBase);
  public static final int dimAR = (int) (56.0F * GameView.scaleYBase);
  public static final int dimAS = (int) (491.0F * GameView.scaleXBase);
  public static final int dimAT = (int) (53.0F * GameView.scaleYBase);


  private static int dimBD = (int) (484.0F * GameView.scaleXBase);
  private static int dimBE = (int) (144.0F * GameView.scaleYBase);
  private static int dimBF = (int) (139.0F * GameView.scaleXBase);
  private static int dimBG = (int) (100.0F * GameView.scaleYBase);
  /**
   * Subtracting dimR and dimS makes the input fields relative to the panel at (dimR, dimS): at
   * scale 1, dimAU = 536 - 6 = 530 and dimAV = 235 - 110 = 125. Each term is truncated before the
   * subtraction.
   */
  public static final int dimAU = (int) (536.0F * GameView.scaleXBase)
      - dimR;
  public static final int dimAV = (int) (235.0F * GameView.scaleYBase)
      - dimS;
  public static final int dimAW = (int) (100.0F * GameView.scaleXBase);
  public static final int dimAX = (int) (35.0F * GameView.scaleYBase);
  public static final int dimAY = (int) (56.0F * GameView.scaleYBase);


  /**
   * Same panel-relative scheme: at scale 1 the label x is 482 and the amount and price label rows
   * sit at y 137 and 193.
   */
  public static final int dimAZ = (int) (488.0F * GameView.scaleXBase)
      - dimR;
  public static final int dimBa = (int) (247.0F * GameView.scaleYBase)
      - dimS;
  public static final int dimBb = (int) (303.0F * GameView.scaleYBase)
      - dimS;

  /**
   * dimBH and dimBI reach other classes as buySlotX and buySlotY.
   */
  private static int dimBH = (int) (5.0F * GameView.scaleXBase);
  private static int dimBI = (int) (2.0F * GameView.scaleYBase);
  private static int dimBJ = (int) (5.0F * GameView.scaleXBase);
  private static int dimBK = (int) (15.0F * GameView.scaleYBase);
  private static int dimBL = (int) (493.0F * GameView.scaleXBase);
  private static int dimBM = (int) (240.0F * GameView.scaleYBase);
  public static final int dimBc = (int) (493.0F * GameView.scaleXBase);
  public static final int dimBd = (int) (240.0F * GameView.scaleYBase);
  public static final int dimBe = (int) (493.0F * GameView.scaleXBase);
  public static final int dimBf = (int) (295.0F * GameView.scaleYBase);
  public static final int dimBg = (int) (650.0F * GameView.scaleXBase);
  /**
   * Zero times any scale stays 0, so bagY is 0 on every screen.
   */
  public static final int dimBh = (int) (0.0F * GameView.scaleYBase);
  public static final int dimBi = (int) (140.0F * GameView.scaleXBase);
  public static final int dimBj = (int) (362.0F * GameView.scaleYBase);
  public static final int dimBk = (int) (662.0F * GameView.scaleXBase);
  public static final int dimBl = (int) (10.0F * GameView.scaleXBase);
  public static final int dimBm = (int) (128.0F * GameView.scaleXBase);
  public static final int dimBn = (int) (345.0F * GameView.scaleXBase);
  public static final int dimBo = (int) (-8.0F * GameView.scaleXBase);
  public static final int dimBp = (int) (0.0F * GameView.scaleYBase);
  public static final int dimBq = (int) (336.0F * GameView.scaleXBase);
  public static final int dimBr = (int) (19.0F * GameView.scaleYBase);
  public static final int dimBs = (int) (639.0F * GameView.scaleXBase);
  public static final int dimBt = (int) (19.0F * GameView.scaleYBase);
  public static final int dimBu = (int) (100.0F * GameView.scaleXBase);
  public static final int dimBv = (int) (90.0F * GameView.scaleYBase);

  // Names the auction screens read: each is the field above that its use site means, matched
  // by order of first use and by geometry on the 800x480 canvas.
  public static final int titleX = dimA, titleY = dimB, flowerX = dimC, flowerY = dimD,
      mirroredFlowerX = dimE, mirroredFlowerY = dimF;
  public static final int tabX = dimG, tabY = dimH, tabWidth = dimI, tabHeight = dimJ,
      tabGap = dimK;
  public static final int searchInputX = dimL, searchInputY = dimM, searchInputWidth = dimN,
      searchInputHeight = dimO, searchButtonX = dimP, searchButtonY = dimQ;
  /**
   * panelX and panelY are the origin subtracted in dimAU, dimAV, dimAZ, dimBa and dimBb;
   * sellPanelWidth is 644 against a panelWidth of 788 at scale 1.
   */
  public static final int panelX = dimR, panelY = dimS, panelWidth = dimT, panelHeight = dimU,
      sellPanelWidth = dimAy;
  /**
   * At scale 1 the tooltip is 200 by 250 at (100, 40).
   */
  public static final int tooltipX = dimBw, tooltipY = dimBx, tooltipWidth = dimV,
      tooltipHeight = dimW;
  /**
   * The two popups share one x field, so moving one horizontally moves both; their y fields are
   * separate but both 150 at scale 1.
   */
  public static final int sellPopupX = dimCUpper, sellPopupY = dimBUpper, buyPopupX = dimCUpper,
      buyPopupY = dimDUpper;
  /**
   * The goods frame is given by its four edges, spanning 264 to 511 across and 12 to 292 down at
   * scale 1.
   */
  public static final int goodsFrameLeft = dimEUpper, goodsFrameTop = dimFUpper,
      goodsFrameRight = dimGUpper, goodsFrameBottom = dimHUpper;
  /**
   * The goods list uses x, y, width and height instead: (272, 57), 492 by 242 at scale 1.
   */
  public static final int goodsListX = dimIUpper, goodsListY = dimJUpper,
      goodsListWidth = dimKUpper, goodsListHeight = dimLUpper;
  /**
   * At scale 1 the column header is 80 by 37 at (356, 15).
   */
  public static final int columnHeaderX = dimNUpper, columnHeaderY = dimOUpper,
      columnHeaderWidth = dimPUpper, columnHeaderHeight = dimQUpper;
  /**
   * Another edge-based frame: 8 to 242 across and 12 to 326 down at scale 1.
   */
  public static final int categoryFrameLeft = dimAl, categoryFrameTop = dimAm,
      categoryFrameRight = dimAn, categoryFrameBottom = dimAo;
  /**
   * At scale 1 the category list is 198 by 290 at (30, 32).
   */
  public static final int categoryListX = dimAp, categoryListY = dimAq, categoryListWidth = dimAr,
      categoryListHeight = dimAs;
  /**
   * At scale 1 the info panel starts at (522, 328) and the purchase button at (683, 316).
   */
  public static final int infoPanelX = dimAu, infoPanelY = dimAv, purchaseButtonX = dimAw,
      purchaseButtonY = dimAx;
  public static final int statusLabelX = dimBs, statusLabelY = dimBt, statusLabelWidth = dimBu,
      statusLabelHeight = dimBv;
  /**
   * Buy rows place the coin at x 440 and sell rows at x 392, both at y 18, for scale 1.
   */
  public static final int rowHeight = dimMUpper, rowTextHeight = dimZUpper, coinY = dimAk,
      sellCoinX = dimAj, buyCoinX = dimAi;
  /**
   * Each x pairs with the width in the same place on the next line: at scale 1 buy rows put the
   * name at 70 for 120, amount at 207 for 30, time at 300 for 60 and price at 376 for 70.
   */
  public static final int buyNameX = dimRUpper, buyAmountX = dimTUpper, buyTimeX = dimVUpper,
      buyPriceX = dimXUpper;
  public static final int nameWidth = dimSUpper, amountWidth = dimUUpper, timeWidth = dimWUpper,
      priceWidth = dimYUpper;
  /**
   * Sell rows reuse those widths with the columns moved left to 50, 184, 266 and 328.
   */
  public static final int sellNameX = dimAa, sellAmountX = dimAb, sellTimeX = dimAc,
      sellPriceX = dimAd;
  /**
   * At scale 1 the icon is 64 pixels square, starting 2 left of and 3 above its origin.
   */
  public static final int iconX = dimAe, iconY = dimAf, iconWidth = dimAg, iconHeight = dimAh;
  public static final int listFrameX = dimAz, listFrameY = dimAaUpper, listFrameWidth = dimABUpper,
      listFrameHeight = dimACUpper;
  public static final int listX = dimADUpper, listY = dimAEUpper, listWidth = dimAFUpper,
      listHeight = dimAGUpper;
  /**
   * headerWidth and headerHeight reuse dimPUpper and dimQUpper, so they always equal
   * columnHeaderWidth and columnHeaderHeight.
   */
  public static final int headerX = dimAHUpper, headerY = dimAIUpper, headerWidth = dimPUpper,
      headerHeight = dimQUpper;
  /**
   * filterWidth and filterHeight reuse dimBu and dimBv, matching statusLabelWidth and
   * statusLabelHeight.
   */
  public static final int resourceBarX = dimAJUpper, resourceBarY = dimAKUpper, filterX = dimBq,
      filterY = dimBr, filterWidth = dimBu, filterHeight = dimBv;
  public static final int formFrameX = dimBk, formFrameY = dimBl, formFrameWidth = dimBm,
      formFrameHeight = dimBn;
  /**
   * At scale 1 the goods and click-here labels share y 30 at x 482 and 564, and the goods slot
   * sits at (491, 53).
   */
  public static final int goodsLabelX = dimAL, clickHereLabelX = dimAM, labelsY = dimAN,
      goodsSlotX = dimAS, goodsSlotY = dimAT;
  /**
   * At scale 1 the goods box is 145 by 56 at (484, 47).
   */
  public static final int goodsBoxX = dimAO, goodsBoxY = dimAP, goodsBoxWidth = dimAQ,
      goodsBoxHeight = dimAR;
  /**
   * At scale 1 the inputs are 100 by 35 and 56 apart.
   */
  public static final int inputX = dimAU, inputY = dimAV, inputWidth = dimAW, inputHeight = dimAX,
      inputSpacing = dimAY;
  public static final int inputLabelX = dimAZ, amountLabelY = dimBa, priceLabelY = dimBb;
  /**
   * The cancel and begin buttons share x 493, at y 240 and 295 for scale 1.
   */
  public static final int cancelButtonX = dimBc, cancelButtonY = dimBd, beginButtonX = dimBe,
      beginButtonY = dimBf;
  public static final int bagX = dimBg, bagY = dimBh, bagWidth = dimBi, bagHeight = dimBj;
  /**
   * slotSize and slotRowHeight are the icon size fields dimAg and dimAh.
   */
  public static final int buySlotX = dimBH, buySlotY = dimBI, slotSize = dimAg,
      slotRowHeight = dimAh;
  /**
   * The sellList fields repeat the list fields and the buyList fields repeat the goodsList fields,
   * so each pair always matches.
   */
  public static final int sellListX = dimADUpper, sellListY = dimAEUpper,
      sellListWidth = dimAFUpper, sellListMaxHeight = dimAGUpper;
  public static final int buyListX = dimIUpper, buyListY = dimJUpper, buyListWidth = dimKUpper,
      buyListMaxHeight = dimLUpper;
}
