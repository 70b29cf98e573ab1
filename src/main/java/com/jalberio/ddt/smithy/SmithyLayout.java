/*
 * Screen geometry for the smithy UI. Each value is a design-space number multiplied by
 * GameView.scaleXBase or scaleYBase and truncated to int. All of these are computed once, when the
 * class initializes, so the GameView scales must already hold their final values before any field
 * here is first read. Most position constants subtract leftMargin and topMargin, which makes them
 * relative to a panel placed at that margin. Slot positions also subtract iconInset and
 * iconInsetY.
 */
package com.jalberio.ddt.smithy;

import com.privirex.engine.GameView;

public final class SmithyLayout {
    /**
     * For example, with scaleXBase 1.5 this is (int)(340 * 1.5) = 510.
     */
    public static final int listWidth = (int)( 340.0F * GameView.scaleXBase);
    public static final int listGap = (int)( 11.0F * GameView.scaleYBase);
    public static final int panelWidth = (int)( 157.0F * GameView.scaleXBase);
	public static final int panelGap = (int)( 8.0F * GameView.scaleYBase);
	public static final int panelTop = (int)( 398.0F * GameView.scaleXBase);
	/**
	 * leftMargin and topMargin are subtracted by many constants below. Static fields initialize in
	 * textual order, and Java rejects forward references by simple name, so these must stay
	 * declared above their uses.
	 */
	public static final int leftMargin = (int)( 48.0F * GameView.scaleXBase);
	public static final int topMargin = (int)( 73.0F * GameView.scaleYBase);
	public static final int rightColumn = (int)( 345.0F * GameView.scaleXBase);    
	public static final int bottomRow = (int)( 398.0F * GameView.scaleYBase);
	public static final int iconSize = (int)( 63.0F * GameView.scaleXBase);
	public static final int iconGap = (int)( 86.0F * GameView.scaleYBase);
	/**
	 * Private offsets that apply only inside these formulas; the same declaration-order rule holds
	 * for them.
	 */
	private static int iconInset = (int)( 30.0F * GameView.scaleXBase);
	private static int iconInsetY = (int)( 10.0F * GameView.scaleYBase);
	
	public static final int labelWidth = (int)( 15.0F * GameView.scaleXBase);
	public static final int labelHeight = (int)( 89.0F * GameView.scaleYBase);
	public static final int labelPad = (int)( 34.0F * GameView.scaleXBase);
	public static final int rowHeight = (int)( 82.0F * GameView.scaleYBase);
	public static final int rowPad = (int)( 13.0F * GameView.scaleYBase);
	public static final int slotWidth = (int)( 89.0F * GameView.scaleXBase);
	public static final int slotHeight = (int)( 90.0F * GameView.scaleYBase);
	
	public static final int buttonWidth = (int)( 134.0F * GameView.scaleXBase);
	public static final int buttonHeight = (int)( 87.0F * GameView.scaleYBase);
	
	/**
	 * Truncation happens before the margins are subtracted. At scale 1.0 this gives 83 - 48 - 30 =
	 * 5, and checkY gives 113 - 73 - 10 = 30.
	 */
	public static final int checkX = (int)(83.0F*GameView.scaleXBase) - leftMargin - iconInset;
	public static final int checkY = (int)(113.0F*GameView.scaleYBase) - topMargin -iconInsetY;
	
	public static final int checkPad = (int)(20.0F*GameView.scaleXBase);
	
	/**
	 * At scale 1.0, tabX is 212 - 48 - 30 = 134 and tabY is 195 - 73 = 122; only the Y offset
	 * skips iconInsetY here.
	 */
	public static final int tabX = (int)(212.0F*GameView.scaleXBase) - leftMargin - iconInset;
	public static final int tabY = (int)(195.0F*GameView.scaleYBase) - topMargin;
	public static final int tabWidth = (int)(194.0F*GameView.scaleXBase) - leftMargin - iconInset;
	public static final int tabHeight = (int)(280.0F*GameView.scaleYBase) - topMargin - iconInsetY;
	
	private static int slotInset = (int)(8.0F*GameView.scaleXBase);
	private static int slotInsetY = (int)(9.0F*GameView.scaleYBase);
	/**
	 * These cell anchors subtract only the margins, not the icon insets. At scale 1.0 this gives
	 * (91, 279).
	 */
	public static final int cellX = (int)(139.0F*GameView.scaleXBase) - leftMargin;
	public static final int cellY = (int)(352.0F*GameView.scaleYBase) - topMargin;
	
	public static final int cellX2 = (int)(275.0F*GameView.scaleXBase) - leftMargin;
	public static final int cellY2 = (int)(328.0F*GameView.scaleYBase) - topMargin;
	
	public static final int cell3X = (int)(322.0F*GameView.scaleXBase) - leftMargin;
	public static final int cell3Y = (int)(312.0F*GameView.scaleYBase) - topMargin;
	
	/**
	 * stepHeight is also the vertical spacing SmithyPanel uses to stack its three value labels.
	 */
	public static final int stepWidth = (int)(60.0F*GameView.scaleXBase);
	public static final int stepHeight = (int)(22.0F*GameView.scaleYBase);
	/**
	 * Public, non-final statics, so any code can change them; SmithyPanel passes them as the two
	 * colors of its outlined captions.
	 */
	public static int colorDark = 0xfffeef00;
	public static int colorLight = 0xffd19301;
	
	/**
	 * Positions of SmithyPanel's slots 0..2. At scale 1.0 the first is (194 - 48 - 30, 101 - 73 -
	 * 10) = (116, 18), and the others move by 91 and 90 px.
	 */
	public static final int smithyX1 = (int) ((194.0F * GameView.scaleXBase)-leftMargin-iconInset);
	public static final int smithyY1 = (int) ((101.0F * GameView.scaleYBase)-topMargin-iconInsetY);
	public static final int smithyX2 = (int) ((285.0F * GameView.scaleXBase)-leftMargin-iconInset);
	public static final int smithyY2 = (int) ((191.0F * GameView.scaleYBase)-topMargin-iconInsetY);
	public static final int smithyX3 = (int) ((194.0F * GameView.scaleXBase)-leftMargin-iconInset);
	public static final int smithyY3 = (int) ((281.0F * GameView.scaleYBase)-topMargin-iconInsetY);
	
	/**
	 * Positions of SmithyPanel's slots 3, 4 and 5, in that order; they use the same margin and
	 * inset offsets as the stone slots.
	 */
	public static final int graceSlotX = (int) ((103.0F * GameView.scaleXBase)-leftMargin-iconInset);
	public static final int graceSlotY = (int) ((239.0F * GameView.scaleYBase)-topMargin-iconInsetY);
	public static final int luckySlotX = (int) ((103.0F * GameView.scaleXBase)-leftMargin-iconInset);
	public static final int luckySlotY = (int) ((149.0F * GameView.scaleYBase)-topMargin-iconInsetY);
	public static final int equipSlotX = (int) ((194.0F * GameView.scaleXBase)-leftMargin-iconInset);
	public static final int equipSlotY = (int) ((191.0F * GameView.scaleYBase)-topMargin-iconInsetY);
	
	/**
	 * Anchor of the intensify button; only the margins are removed. At scale 1.0 this gives (101,
	 * 289).
	 */
	public static final int xBtn = (int) ((149.0F * GameView.scaleXBase)-leftMargin);
	public static final int yBtn = (int) ((362.0F * GameView.scaleYBase)-topMargin);
	
	/**
	 * Origin of the three captions SmithyPanel draws. It adds fixed, unscaled offsets of 20 and 40
	 * px to the Y value.
	 */
	public static final int infoTextX = (int) ((270.0F * GameView.scaleXBase)-leftMargin);
	public static final int infoTextY = (int) ((298.0F * GameView.scaleYBase)-topMargin);
	
	 
	/**
	 * Top of the value label column. The labels sit at this Y, then plus stepHeight, then plus
	 * twice stepHeight.
	 */
	public static final int valueLabelX = (int) ((326.0F * GameView.scaleXBase)-leftMargin);
	public static final int valueLabelY = (int) ((282.0F * GameView.scaleYBase)-topMargin);
	public static final int bigWidth = (int)( 670.0F * GameView.scaleXBase);
	public static final int bigHeight = (int)( 430.0F * GameView.scaleYBase);
	/**
	 * The upper, right, left and lower anchors share the slot offset pattern, so each is relative
	 * to the same panel origin as the six smithy slots.
	 */
	public static final int upperSlotX = (int) ((192.0F * GameView.scaleXBase)-leftMargin-iconInset);
	public static final int upperSlotY = (int) ((118.0F * GameView.scaleYBase)-topMargin-iconInsetY);
	public static final int rightSlotX = (int) ((292.0F * GameView.scaleXBase)-leftMargin-iconInset);	
	public static final int leftSlotX = (int) ((92.0F * GameView.scaleXBase)-leftMargin-iconInset);
	public static final int lowerSlotX = (int) ((192.0F * GameView.scaleXBase)-leftMargin-iconInset);	
	public static final int lowerSlotY = (int) ((271.0F * GameView.scaleYBase)-topMargin-iconInsetY);	
	private static int itemRowHeight = (int)( 89.0F * GameView.scaleYBase);
	
	/**
	 * Text anchors subtract only the margins, unlike slot anchors, which also subtract the icon
	 * insets.
	 */
	public static final int centerTextX = (int) ((160.0F * GameView.scaleXBase)-leftMargin);
	public static final int centerTextY = (int) ((199.0F * GameView.scaleYBase)-topMargin);
	
	public static final int leftTextX = (int) ((56.0F * GameView.scaleXBase)-leftMargin);
	public static final int bottomTextX = (int) ((257.0F * GameView.scaleXBase)-leftMargin);
	public static final int bottomTextY = (int) ((364.0F * GameView.scaleYBase)-topMargin);
	public static final int sideSlotX = (int) ((90.0F * GameView.scaleXBase)-leftMargin-iconInset);	
	public static final int sideSlotY = (int) ((183.0F * GameView.scaleYBase)-topMargin-iconInsetY);
	public static final int sideTextX = (int) ((76.0F * GameView.scaleXBase)-leftMargin);
	public static final int sideTextY = (int) ((171.0F * GameView.scaleYBase)-topMargin);
	public static final int farSlotX = (int) ((296.0F * GameView.scaleXBase)-leftMargin-iconInset);
	
	public static final int rightTextX = (int) ((280.0F * GameView.scaleXBase)-leftMargin);
	public static final int middleTextX = (int) ((182.0F * GameView.scaleXBase)-leftMargin);
	public static final int middleTextY = (int) ((189.0F * GameView.scaleYBase)-topMargin);
	public static final int lowerTextX = (int) ((140.0F * GameView.scaleXBase)-leftMargin);
	public static final int lowerTextY = (int) ((342.0F * GameView.scaleYBase)-topMargin);
	
	public static final int firstRowX = (int) ((256.0F * GameView.scaleXBase)-leftMargin);
	public static final int firstRowY = (int) ((317.0F * GameView.scaleYBase)-topMargin);
	public static final int secondRowX = (int) ((290.0F * GameView.scaleXBase)-leftMargin);
	public static final int secondRowY = (int) ((299.0F * GameView.scaleYBase)-topMargin);
	public static final int thirdRowX = (int) ((193.0F * GameView.scaleXBase)-leftMargin);
	public static final int thirdRowY = (int) ((283.0F * GameView.scaleYBase)-topMargin);
	/**
	 * Sizes such as these are scaled but never offset, so they stay absolute dimensions.
	 */
	public static final int wideWidth = (int)( 405.0F * GameView.scaleXBase);
	
	public static final int wideHeight = (int)( 73.0F * GameView.scaleYBase);
	public static final int midWidth = (int)( 388.0F * GameView.scaleXBase);
	public static final int midHeight = (int)( 398.0F * GameView.scaleYBase);
	
	public static final int narrowWidth = (int)( 437.0F * GameView.scaleXBase);
	public static final int gapSize = (int)( 89.0F * GameView.scaleYBase);
	
	public static final int footerWidth = (int)( 336.0F * GameView.scaleXBase);
	public static final int footerY = (int)( 330.0F * GameView.scaleYBase);
	
	/**
	 * The stroke thickness is scaled separately on each axis and is at least 0 after truncation.
	 * At scales below 1/3 it becomes 0.
	 */
	public static final int strokeWidth = (int)(3.0F*GameView.scaleXBase);
	public static final int strokeHeight = (int)(3.0F*GameView.scaleYBase);
	public static final int barWidth = (int)(524.0F*GameView.scaleXBase);
	public static final int barY = (int)(440.0F*GameView.scaleYBase);
	
	public static final int captionWidth = (int)(139.0F*GameView.scaleXBase);
	public static final int captionHeight = (int)(23.0F*GameView.scaleYBase);
}
