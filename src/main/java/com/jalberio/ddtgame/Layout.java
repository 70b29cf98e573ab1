/*
 * A static table of screen coordinates on the 800x480 design canvas. Entries are {x, y} points or
 * {x, y, width, height} rects, read by the UI and battle screens. The second block of public names
 * mostly reuses the same array objects as the first, so a write through one name changes every
 * name that shares that array.
 */
package com.jalberio.ddtgame;

public final class Layout {

	/**
	 * Four {x, y, width, height} rects; arrowButtonRects at the end is this same array.
	 */
	public static int[][] buttonRects = { { 68, 249, 90, 69 }, { 147, 305, 69, 90 }, { 68, 383, 90, 69 }, { 11, 305, 69, 90 } };
	public static int[] bottomBarRect = new int[] { 174, 424, 365, 28 };
	public static int[] roundButtonRect = new int[] { 681, 373, 106, 106 };
	public static int[] smallPanelRect = new int[] { 571, 422, 80, 40 };
	public static int[] loginPoint = new int[] {220, 415};
	public static int[] cancelPoint = new int[] { 172, 455 };
	public static int[] okPoint = new int[] { 208, 456 };
	public static int[] confirmPoint = new int[] { 376, 455 };
	public static int[] closePoint = new int[] { 413, 456 };
	public static int[] sideRect = { 10, 35, 60, 363 };
	public static int[] bottomRectA = { 35, 424, 365, 28 };
	public static int[] bottomRectB = { 400, 424, 365, 28 };
	
	public static int[] backPoint = { 25, 415 };
	public static int[] nextPoint = { 390, 415 };
	/**
	 * The whole canvas; private, but shared through dragHandleRect and powerLabelRect.
	 */
	private static int[] screenSize = new int[] { 0, 0, 800, 480 };
	
	public static int[] avatarRect = new int[] { 340, 360, 120, 120 };
	public static int[] nameOffset = new int[] { 7, 16 };
	public static int[] portraitRect = new int[] { 120, 16, 65, 65 };
	public static int[] nameRect = new int[] { 134, 52, 190, 24 };
	public static int[] levelOffset = new int[] { 387, 20 };
	public static int[] goldOffset = new int[] { 398, 19 };
	public static int[] expOffset = new int[] { 361, 59 };
	public static int[] vipOffset = new int[] { 352, 79 };
	public static int[] fameOffset = new int[] { 409, 65 };
	/**
	 * Private points such as this one are reached from outside only through the aliases below; for
	 * example, turnArrowPos is this array.
	 */
	private static int[] titleRect = { 434, 67 };
	public static int[] equipRect = { 655, 6, 76, 90 };
	public static int[] helpOffset = { 743, 41 };
	private static int[] closeIconRect = { 747, 46 };
	
	private static int[] slotRectA = { 629, 32, 76, 42 };
	private static int[] slotRectB = { 712, 32, 76, 42 };
	
	private static int[] tipRect = { 625, 100 };
	private static int[] listRectTop = { 625, 113, 791, 236 };
	private static int[] listRectBottom = { 625, 267, 791, 390 };
	private static int[] cardRectTop = { 630, 95, 156, 104 };
	private static int[] cardRectBottom = { 630, 212, 156, 104 };
	public static int[] itemPanelRect = new int[] { 621, 66, 172, 408 };
	public static int[] okOffset = new int[] { 665, 430 };
	public static int[] rankOffset = new int[] { 628, 73 };
	public static int[] bagOffset = new int[] { 625, 206 };
	public static int[] shopOffset = new int[] { 633, 89 };
	public static int[] skillOffset = new int[] { 633, 218 };
	/**
	 * The base for the panel offsets below, which are worked out from its x and y during static
	 * initialisation, so it must stay declared above them. For example, panelOffsetA = {63 + 137,
	 * 16 + 28} = {200, 44}.
	 */
	public static int[] panelRect = { 63, 16, 674, 449 };
	public static int[] panelOffsetA = { panelRect[0] + 137, panelRect[1] + 13 + 15 };
	/**
	 * Works out to {498, 44}, on the same row as panelOffsetA.
	 */
	public static int[] panelOffsetB = { panelRect[0] + 137 + 248 + 50, panelRect[1] + 13 + 15 };
	public static int[] panelOffsetC = { panelRect[0] + 20, panelRect[1] + 45 + 15  };
	public static int[] panelOffsetD = { panelRect[0] + 358, panelRect[1] + 45 + 15  };
	/**
	 * Works out to {81, 225}; panelOffsetF is the same row at x 419.
	 */
	public static int[] panelOffsetE = { panelRect[0] + 18, panelRect[1] + 204 + 5  };
	public static int[] panelOffsetF = { panelRect[0] + 356, panelRect[1] + 204 + 5 };
	public static int[] panelOffsetG = { panelRect[0] + 263, panelRect[1] + 155 - 37 };
	public static int[] panelOffsetH = { panelRect[0] + 263, panelRect[1] + 155 };
	public static int[] panelOffsetI = { panelRect[0] + 53, panelRect[1] + 75 };
	public static int[] panelOffsetJ = { panelRect[0] + 405 - 20, panelRect[1] + 75 };
	private static int[] bagRect = { panelRect[0] + 17, panelRect[1] + 230 };
	private static int[] shopRect = { panelRect[0] + 354, panelRect[1] + 230 };
	public static int[] panelOffsetK = { panelRect[0], panelRect[1] + 220 };
	/**
	 * Works out to {400, 236}; splitX below is this array.
	 */
	public static int[] panelOffsetL = { panelRect[0] + 354 - 17, panelRect[1] + 220 };
	private static int[] defaultPoint = { 300, 200 };
	/**
	 * Four tab points; the Alt set sits 41 to 42 px to the right, and topTabLowRects is the same x
	 * values 40 px lower.
	 */
	public static int[][] topTabRects = { { 198, 9 }, { 286, 9 }, { 482, 9 }, { 570, 9 } };
	public static int[][] topTabRectsAlt = { { 240, 9 }, { 328, 9 }, { 523, 9 }, { 611, 9 } };
	public static int[][] topTabSubRects = { { 243, 37 }, { 331, 37 }, { 527, 37 }, { 614, 37 } };
	public static int[][] topTabLowRects = { { 198, 49 }, { 286, 49 }, { 482, 49 }, { 570, 49 } };
	/**
	 * Nine {x, y} points, not in a regular grid.
	 */
	public static int[][] itemGridRects = { { 23, 17 }, { 94, 34 }, { 158, 40 }, { 220, 35 }, { 30, 122 }, { 94, 122 }, { 158, 110 }, { 215, 122 }, { 104, 191 } };

	// Names the screens read: where a screen means one of the fields above, the name is that field; the rest are
	// values worked out for the 800x480 design canvas.
	public static int slotRowX = 5, slotRowStep = 64, slotRowGap = 9, slotWidth = 64, slotHeight = 64,
		messageDialogWidth = ScreenLayout.dialogWidth, messageDialogHeight = ScreenLayout.dialogHeight,
		renewDialogWidth = ScreenLayout.pos400x300X, renewDialogHeight = 360,
		dialogPanelWidth = ScreenLayout.pos400x200X, dialogPanelHeight = 360,
		purchaseDialogWidth = ScreenLayout.purchaseDialogWidth,
		purchaseDialogHeight = ScreenLayout.purchaseDialogHeight,
		detailPanelWidth = ScreenLayout.compactItemDetailWidth,
		detailPanelHeight = ScreenLayout.compactItemDetailHeight, propPanelWidth = ScreenLayout.itemDetailWidth,
		propPanelHeight = ScreenLayout.itemDetailHeight;
	/**
	 * These aliases are the same array objects, not copies: powerBarRect is bottomBarRect, so
	 * setting powerBarRect[0] also moves bottomBarRect, and pairs such as scoreRowTop and
	 * scaleLabelPos share loginPoint. The last entries, from panelOffsets to firework3PosB, are
	 * new arrays.
	 */
	public static int[] powerBarRect = bottomBarRect, btnLeftRect = bottomRectA, btnRightRect = bottomRectB,
		leftHandleRect = bottomRectA, rightHandleRect = bottomRectB, angleLabelRect = sideRect,
		dragHandleRect = screenSize, powerLabelRect = screenSize, aimBaseRect = avatarRect,
		directionPadRect = avatarRect, digitRect = nameRect, angleDigitsRect = nameRect,
		fireButtonRect = roundButtonRect, scoreRowTop = loginPoint, scaleLabelPos = loginPoint,
		scoreRowLeft = backPoint, leftScalePos = backPoint, scoreRowRight = nextPoint, rightScalePos = nextPoint,
		energyLabelPos = cancelPoint, staminaLabelPos = cancelPoint, energyBarPos = okPoint, staminaBarPos = okPoint,
		lifeLabelPos = confirmPoint, healthLabelPos = confirmPoint, lifeBarPos = closePoint,
		healthBarPos = closePoint, skillListPos = nameOffset, skillSlotRect = nameOffset, minimapPos = equipRect,
		countdownPos = levelOffset, windLabelPos = expOffset, windArrowPos = vipOffset, prevTurnLabelPos = fameOffset,
		turnArrowPos = titleRect, gradientPos = portraitRect, frameRect = itemPanelRect, titlePos = okOffset,
		skillTitlePos = rankOffset, skillTipPos = bagOffset, slotsPosA = cardRectTop, slotsPosB = cardRectBottom,
		splitX = panelOffsetL, panelOffsets = {0, 0, 172}, levelDigitPos = {20, 250}, firework1Pos = {320, 110},
		firework2PosA = {150, 150}, firework2PosB = {520, 150}, firework3PosA = {520, 260},
		firework3PosB = {150, 260};
	/**
	 * The same array as buttonRects.
	 */
	public static int[][] arrowButtonRects = buttonRects;
}
