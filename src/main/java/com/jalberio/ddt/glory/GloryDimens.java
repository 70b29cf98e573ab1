/*
 * Screen coordinates and sizes for the glory hall screen, given in an 800x480 design space and
 * scaled by GameView.scaleXBase or scaleYBase. The int cast truncates, so with scaleXBase at 1.5,
 * tabX is (int)(410 * 1.5) = 615. Every value is computed once, when the class is first loaded.
 * GameView's scale factors must therefore be set before any member here is read, or every value
 * stays tied to the scale at that moment. GloryLayer, GloryList and RankItem read the public
 * values to place their widgets and drawings.
 */
package com.jalberio.ddt.glory;

import com.privirex.engine.GameView;

public final class GloryDimens {
	/**
	 * GloryLayer.drawContent uses listHeight and listMarginX as the x and y of the title image,
	 * not as list dimensions.
	 */
	public static final int listHeight = (int) (325.0F * GameView.scaleXBase);
	public static final int listMarginX = (int) (5.0F * GameView.scaleYBase);
	private static int titleMarginX = (int) (20.0F * GameView.scaleXBase);
	private static int titleMarginY = (int) (34.0F * GameView.scaleYBase);
	private static int rowMarginX = (int) (19.0F * GameView.scaleXBase);
	private static int rowBottomY = (int) (319.0F * GameView.scaleYBase);
	/**
	 * rankTextX and rankTextY place the outlined category heading, and the four rankBg values
	 * bound infoLabels[1].
	 */
	public static final int rankTextX = (int) (27.0F * GameView.scaleXBase);
	public static final int rankTextY = (int) (344.0F * GameView.scaleYBase);
	private static int nameTextY = (int) (303.0F * GameView.scaleYBase);
	public static final int rankBgX = (int) (98.0F * GameView.scaleXBase);
	public static final int rankBgY = (int) (325.0F * GameView.scaleYBase);
	public static final int rankBgWidth = (int) (122.0F * GameView.scaleXBase);
	public static final int rankBgHeight = (int) (27.0F * GameView.scaleYBase);
	/**
	 * scoreX and scoreY position the add-friend button, not a score.
	 */
	public static final int scoreX = (int) (257.0F * GameView.scaleXBase);
	public static final int scoreY = (int) (321.0F * GameView.scaleYBase);
	/**
	 * Tab i sits at tabX + (tabWidth + tabSpacing) * i. Unscaled, tab 2 starts at 410 + 112 * 2 =
	 * 634.
	 */
	public static final int tabX = (int) (410.0F * GameView.scaleXBase);
	public static final int tabY = (int) (64.0F * GameView.scaleYBase);
	public static final int tabWidth = (int) (99.0F * GameView.scaleXBase);
	public static final int tabHeight = (int) (34.0F * GameView.scaleYBase);
	public static final int tabSpacing = (int) (13.0F * GameView.scaleXBase);
	/**
	 * The titleBar rectangle is the panel that drawContent fills and then outlines behind the
	 * list.
	 */
	public static final int titleBarX = (int) (398.0F * GameView.scaleXBase);
	public static final int titleBarY = (int) (97.0F * GameView.scaleYBase);
	public static final int titleBarWidth = (int) (397.0F * GameView.scaleYBase);
	public static final int titleBarHeight = (int) (320.0F * GameView.scaleYBase);
	public static final int rankHeaderX = (int) (438.0F * GameView.scaleXBase);
	/**
	 * headerY is the shared text y for the rank, name and category column headings.
	 */
	public static final int headerY = (int) (126.0F * GameView.scaleYBase);
	public static final int nameHeaderX = (int) (559.0F * GameView.scaleXBase);
	public static final int tabTitleX = (int) (676.0F * GameView.scaleXBase);
	/**
	 * The layer values bound the GloryList scroll area.
	 */
	public static final int layerX = (int) (404.0F * GameView.scaleXBase);
	public static final int layerY = (int) (134.0F * GameView.scaleYBase);
	public static final int layerWidth = (int) (374.0F * GameView.scaleYBase);
	public static final int layerHeight = (int) (278.0F * GameView.scaleYBase);
	/**
	 * itemHeight is the height of a row's labels and drawn box; RankItem adds 16 of padding to get
	 * the full row height.
	 */
	public static final int itemHeight = (int) (50.0F * GameView.scaleYBase);
	private static int rowOffsetY = (int) (30.0F * GameView.scaleXBase);
	public static final int itemLabelWidth = (int) (60.0F * GameView.scaleXBase);
	public static final int indexLabelX = (int) (20.0F * GameView.scaleXBase);
	public static final int nameButtonX = (int) (142.0F * GameView.scaleXBase);
	public static final int nameButtonWidth = (int) (120.0F * GameView.scaleXBase);
	public static final int scoreLabelX = (int) (260.0F * GameView.scaleXBase);
	public static final int scoreLabelWidth = (int) (90.0F * GameView.scaleXBase);
	private static int popupX = (int) (409.0F * GameView.scaleXBase);
	private static int popupY = (int) (357.0F * GameView.scaleYBase);
	private static int popupWidth = (int) (481.0F * GameView.scaleXBase);
	private static int popupHeight = (int) (343.0F * GameView.scaleYBase);
	private static int closeX = (int) (98.0F * GameView.scaleXBase);
	private static int closeY = (int) (20.0F * GameView.scaleYBase);
	/**
	 * addFriendX and addFriendY place the last-update caption, not the add-friend button.
	 */
	public static final int addFriendX = (int) (403.0F * GameView.scaleXBase);
	public static final int addFriendY = (int) (456.0F * GameView.scaleYBase);
	/**
	 * The date values bound infoLabels[0], which shows when the last page arrived.
	 */
	public static final int dateX = (int) (534.0F * GameView.scaleXBase);
	public static final int dateY = (int) (433.0F * GameView.scaleYBase);
	public static final int dateWidth = (int) (251.0F * GameView.scaleXBase);
	public static final int dateHeight = (int) (29.0F * GameView.scaleYBase);
}
