/*
 * Holds the screen layout as static fields of one final class with no methods: text sizes, colour
 * ints, pixel positions scaled by GameView's two scale factors, and raw int arrays. Every scaled
 * field is computed once, when ScreenLayout is initialized, from whatever GameView.scaleXBase and
 * GameView.scaleYBase hold at that moment. Those factors therefore have to be set before any code
 * first touches this class. The two alias blocks at the end give the same values names that
 * screens read. An int alias copies its value at initialization, while an int[] alias refers to
 * the very array declared above.
 */
package com.jalberio.ddtgame;

import com.privirex.engine.GameView;

// 界面布局常量：单个坐标按屏幕比例缩放，数组为未缩放的原始值
public final class ScreenLayout
{
 	/**
 	 * Each sizeN field holds the plain number N and is never multiplied by a scale factor, unlike
 	 * the posAxB fields further down. size8 and size10 are private, so only code inside this class
 	 * can read them.
 	 */
 	private static int 		size8 = 8;
 	private static int 		size10 = 10;
 	/**
 	 * Public and not final, so any class may reassign these sizes. The int aliases at the end of
 	 * the class, such as textSize = size16, copy the value once during initialization. A later
 	 * reassignment of size16 is not seen by textSize or by any other alias that copied it.
 	 */
 	public static int 		size12 = 12;
 	public static int 		size14 = 14;
 	/**
 	 * size16 is copied by many aliases, among them c, buttonTextSize, chatTextSize,
 	 * dialogTextSize, fontSize and textSize. Changing this initializer changes all of them
 	 * together, because they all read it during the same class initialization.
 	 */
 	public static int 		size16 = 16;
 	public static int 		size18 = 18;
 	public static int 		size20 = 20;
 	public static int 		size22 = 22;
 	public static int 		size24 = 24;
 	/**
 	 * Colour ints are 32-bit 0xAARRGGBB words stored in signed Java ints, so an opaque colour
 	 * comes out negative. -1 is 0xFFFFFFFF, with alpha, red, green and blue all at 255.
 	 */
 	public static int 		colorWhite = -1;       // 纯白色
 	/**
 	 * -16777216 is -0x01000000, which as a 32-bit pattern is 0xFF000000: full alpha and zero in
 	 * all three colour channels.
 	 */
 	public static int 		colorBlack = -16777216;         // 纯黑色
 	/**
 	 * A worked example: 0x3B3854 is 3881044, and 16777216 - 3881044 = 12896172, so -12896172 is
 	 * 0xFF3B3854. That is the hex in the field name with an FF alpha byte in front. A replacement
 	 * colour can be written directly as the literal 0xFFrrggbb. Java accepts such hex int literals
 	 * even though they are above Integer.MAX_VALUE as unsigned numbers.
 	 */
 	public static int         color3B3854 = -12896172;
 	public static int         colorB0A3C8 = -5200952;
 	/**
 	 * -256 is 0xFFFFFF00: opaque, with red and green at 255 and blue at 0.
 	 */
 	public static int         colorYellow = -256;       // 纯黄色
 	public static int         color1B1D2C = -15000276;
 	public static int         color252335 = -14343371;
 	public static int         color888888 = -7829368;
 	/**
 	 * 0xFF4C05 is 16731141, and 16777216 - 16731141 = 46075, so -46075 is 0xFFFF4C05.
 	 * legendaryColor, qualityLegendColor and busyColor all copy this value.
 	 */
 	public static int         colorFF4C05 = -46075;     // 橘红色
 	private static int         color5F352B = -10537685;
 	public static int         color4D5F2B = -11706581;
 	public static int         color873900 = -7915264;
 	public static int         color2B415F = -13942433;
 	private static int         colorA94400 = -5684224;
 	public static int         color3E3D5B = -12698277;
 	public static int         color444444 = -12303292;
 	public static int         colorBA6501 = -4561663;
 	private static int         color312941 = -13555391;
 	public static int         color696E8C = -9867636;
 	public static int         color4F596B = -11576981;
 	public static int         color151427 = -15395801;
 	/**
 	 * The ...Alt colours are separate fields that start with the same number as their namesakes;
 	 * color4F596B and color4F596BAlt are both -11576981. Reassigning one does not touch the other.
 	 * The aliases x and z copy one each.
 	 */
 	public static int         color4F596BAlt = -11576981;
 	public static int         color2B415FAlt = -13942433;
 	public static int         color3E3D5BAlt = -12698277;
 	public static int         color534D5E = -11317922;
 	/**
 	 * 0xFEEF00 is 16707328, and 16777216 - 16707328 = 69888, so -69888 is 0xFFFEEF00. D, freeColor
 	 * and titleFillColor copy it.
 	 */
 	public static int         colorFEEF00 = -69888;
 	public static int         colorD19301 = -3042559;
 	/**
 	 * -65310 is 0xFFFF00E2, since 0xFF00E2 = 16711906 and 16777216 - 16711906 = 65310. epicColor
 	 * and qualityEpicColor copy it.
 	 */
 	public static int         colorFF00E2 = -65310;     //紫玫瑰
 	/**
 	 * Here the red byte is only 0x01, so the value lands close to -16777216. 0x01FFFF is 131071,
 	 * giving -16777216 + 131071 = -16646145, which is 0xFF01FFFF.
 	 */
 	public static int         color01FFFF = -16646145;
 	public static int         colorWhiteAlt = -1;     // 白色
 	public static int         colorYellowAlt = -256;      //黄色

 	/**
 	 * Each posAxB pair stores A times scaleXBase in its X field and B times scaleYBase in its Y
 	 * field. The (int) cast truncates toward zero, so with scaleXBase at 1.333, 400 becomes 533.2
 	 * and then 533. These fields are final, but their values come from GameView at run time. That
 	 * makes them not compile-time constants, so other classes read the field rather than a number
 	 * inlined at build time.
 	 */
 	public static final int         pos400x200X  = (int)(400 * GameView.scaleXBase);
 	public static final int         pos400x200Y    = (int)(200 * GameView.scaleYBase);
 	/**
 	 * Array fields hold design-canvas numbers with no scaling applied, so code reading them has to
 	 * apply any scaling itself. final fixes only the reference; the elements can still be
 	 * overwritten, and any other field pointing at the same array sees the change.
 	 */
 	public static final int[]      triple10x20x100   = {10, 20, 100};	
 	public static final int         pos400x300X  = (int)(400 * GameView.scaleXBase);
 	public static final int         pos400x300Y  = (int)(300 * GameView.scaleYBase);
 	/**
 	 * From here the scaled fields are not final unless marked, so other code can replace them. The
 	 * aliases O, P, dialogWidth, dialogHeight, infoDialogWidth/Height and
 	 * messageDialogWidth/Height captured this pair during initialization and keep the old numbers
 	 * after such a replacement.
 	 */
 	public static int         pos386x200X  = (int)(386 * GameView.scaleXBase);
 	public static int         pos386x200Y     = (int)(200 * GameView.scaleYBase);
 	public static int         pos426x416X  = (int)(426 * GameView.scaleXBase);
 	public static int         pos426x416Y  = (int)(416 * GameView.scaleYBase);
 	public static int         pos346x356X  = (int)(346 * GameView.scaleXBase);
 	public static int         pos346x356Y  = (int)(356 * GameView.scaleYBase);
 	/**
 	 * This field is scaled only by scaleYBase, so it fits a vertical position or height. Using it
 	 * as a horizontal value would apply the wrong factor whenever the two scales differ.
 	 */
 	public static int         scaledY435  = (int)(435 * GameView.scaleYBase);
 	private static int         pos182x31X  = (int)(182 * GameView.scaleXBase);
 	private static int         pos182x31Y  = (int)(31 * GameView.scaleYBase);
 	/**
 	 * Many int aliases copy this pair, among them buttonWidth/buttonHeight, tabWidth/tabHeight,
 	 * actionWidth/actionHeight, the create, enter, receive, register and socket button sizes, and
 	 * V and W. normalImage and pressedImage also take these two numbers. Editing either
 	 * initializer therefore resizes every one of those names at once.
 	 */
 	public static int         pos94x35X  = (int)(94 * GameView.scaleXBase);
 	public static int         pos94x35Y  = (int)(35 * GameView.scaleYBase);
 	public static int         pos81x31X  = (int)(81 * GameView.scaleXBase);          
	private static int         pos81x31Y  = (int)(31 * GameView.scaleYBase);
 	public static int         pos86x86X  = (int)(86 * GameView.scaleXBase);              
 	public static int         pos86x86Y  = (int)(86 * GameView.scaleYBase);
 	/**
 	 * inputX and inputY copy this pair, and nicknameInputY copies its Y. The input's width and
 	 * height come from pos219x34 on the next lines as inputWidth and inputHeight.
 	 */
 	public static int         pos128x341X  = (int)(128 * GameView.scaleXBase);
 	public static int         pos128x341Y    = (int)(341 * GameView.scaleYBase);
 	public static int         pos219x34X  = (int)(219 * GameView.scaleXBase);
 	public static int         pos219x34Y    = (int)(34 * GameView.scaleYBase);
 	/**
 	 * passwordInputY copies this value, and passwordLabelY copies scaledY409 a few lines below.
 	 * Both are vertical only; their horizontal positions are not taken from this class.
 	 */
 	public static int         scaledY388    = (int)(388 * GameView.scaleYBase);
 	public static int         pos122x92X  = (int)(122 * GameView.scaleXBase);
 	public static int         pos122x92Y    = (int)(92 * GameView.scaleYBase);
 	/**
 	 * labelX and nameLabelX copy the X value; nameLabelY and nicknameLabelY copy the Y value.
 	 */
 	public static int         pos45x362X  = (int)(45 * GameView.scaleXBase);
 	public static int         pos45x362Y    = (int)(362 * GameView.scaleYBase);
 	public static int         scaledY409    = (int)(409 * GameView.scaleYBase);
 	/**
 	 * These eight pairs give two boxes per side. maleBoxLeft/Top come from pos56x98,
 	 * maleBoxRight/Bottom from pos185x267, maleLeft/Top from pos56x148 and maleRight/Bottom from
 	 * pos185x337. Because each edge is truncated on its own, a width taken as right minus left can
 	 * differ by one from the scaled design width. At scale 1.5, 277 - 84 = 193, while 129 * 1.5 is
 	 * 193.5.
 	 */
 	public static int         pos56x98X  = (int)(56 * GameView.scaleXBase);
 	public static int         pos56x98Y    = (int)(98 * GameView.scaleYBase);
 	public static int         pos185x267X  = (int)(185 * GameView.scaleXBase);
 	public static int         pos185x267Y    = (int)(267 * GameView.scaleYBase);
 	/**
 	 * The female set mirrors the male one on the 231 and 360 columns. femaleBoxLeft/Top come from
 	 * pos231x98, femaleBoxRight/Bottom from pos360x267, femaleLeft/Top from pos231x148 and
 	 * femaleRight/Bottom from pos360x337. That gives the same 129-unit design width as the male
 	 * boxes.
 	 */
 	public static int         pos231x98X  = (int)(231 * GameView.scaleXBase);
 	public static int         pos231x98Y    = (int)(98 * GameView.scaleYBase);
 	public static int         pos360x267X  = (int)(360 * GameView.scaleXBase);
 	public static int         pos360x267Y    = (int)(267 * GameView.scaleYBase);
 	public static int         pos56x148X  = (int)(56 * GameView.scaleXBase);		
 	public static int         pos56x148Y    = (int)(148 * GameView.scaleYBase);		
 	public static int         pos185x337X  = (int)(185 * GameView.scaleXBase);		
 	public static int         pos185x337Y    = (int)(337 * GameView.scaleYBase);		
 	public static int         pos231x148X  = (int)(231 * GameView.scaleXBase);		
 	public static int         pos231x148Y    = (int)(148 * GameView.scaleYBase);		
 	public static int         pos360x337X  = (int)(360 * GameView.scaleXBase);		
 	public static int         pos360x337Y    = (int)(337 * GameView.scaleYBase);		
	/**
	 * registerButtonX/Y and registerX/Y all copy this pair. The register width and height names
	 * come from pos94x35 instead.
	 */
	public static int         pos562x413X  = (int)(562 * GameView.scaleXBase);
	public static int         pos562x413Y    = (int)(413 * GameView.scaleYBase);
	private static int         pos80x30X  = (int)(80 * GameView.scaleXBase);
	private static int         pos80x30Y    = (int)(30 * GameView.scaleYBase);
	private static int         pos123x187X  = (int)(123 * GameView.scaleXBase);
	private static int         pos123x187Y    = (int)(187 * GameView.scaleYBase);
	private static int         pos183x34X  = (int)(183 * GameView.scaleXBase);
	private static int         pos183x34Y    = (int)(34 * GameView.scaleYBase);
	private static int         pos38x349X  = (int)(38 * GameView.scaleXBase);
	private static int         pos38x349Y    = (int)(349 * GameView.scaleYBase);
	private static int         pos373x412X  = (int)(373 * GameView.scaleXBase);
	private static int         pos373x412Y    = (int)(412 * GameView.scaleYBase);
	/**
	 * This array field is neither final nor read-only: both the reference and the elements can be
	 * replaced by other code.
	 */
	public static int[]     pair373x282  = {373, 282};
	public static int[]     quad19x99x39x100  = {19, 99, 39, 100};
	public static int[]     quad18x98x37x100   = {18, 98, 37, 100};
	/**
	 * aF and aG copy this pair. aH/aI come from pos14x75, aJ/aK from pos374x377, and aL/aM from
	 * pos45x106.
	 */
	public static int         pos120x12X  = (int)(120 * GameView.scaleXBase);
	public static int         pos120x12Y    = (int)(12 * GameView.scaleYBase);
	public static int         pos14x75X  = (int)(14 * GameView.scaleXBase);
	public static int         pos14x75Y    = (int)(75 * GameView.scaleYBase);
	public static int         pos374x377X  = (int)(374 * GameView.scaleXBase);
	public static int         pos374x377Y    = (int)(377 * GameView.scaleYBase);
	public static int         pos45x106X  = (int)(45 * GameView.scaleXBase);
	public static int         pos45x106Y    = (int)(106 * GameView.scaleYBase);
	public static int         pos70x0X  = (int)(70 * GameView.scaleXBase);
	/**
	 * This is always 0, since zero times any double is 0 or NaN, and casting NaN to int also gives
	 * 0. sendInputX and sendInputY copy pos70x0, and sendInputWidth/Height come from pos300x29
	 * below.
	 */
	public static int         pos70x0Y    = (int)(0 * GameView.scaleYBase);
	
	public static int         pos300x29X  = (int)(300 * GameView.scaleXBase);
	public static int         pos300x29Y    = (int)(29 * GameView.scaleYBase);
	public static int         pos25x50X  = (int)(25 * GameView.scaleXBase);
	public static int         pos25x50Y    = (int)(50 * GameView.scaleYBase);
	/**
	 * receiveInputWidth and receiveInputHeight copy this pair; receiveInputX and receiveInputY
	 * come from pos25x50 just above.
	 */
	public static int         pos320x160X  = (int)(320 * GameView.scaleXBase);
	public static int         pos320x160Y    = (int)(160 * GameView.scaleYBase);
	/**
	 * aV/aW copy pos186x106 and aX/aY copy pos308x106. The two share y 106 and sit 122 design
	 * units apart on x.
	 */
	public static int         pos186x106X  = (int)(186 * GameView.scaleXBase);
	public static int         pos186x106Y = (int)(106 * GameView.scaleYBase);
	public static int         pos308x106X = (int)(308 * GameView.scaleXBase);
	public static int         pos308x106Y    = (int)(106 * GameView.scaleYBase);	
	
 	/**
 	 * titleX and titleY copy this pair. titleX is always 0 for the same reason as pos70x0Y.
 	 */
 	public static int         pos0x20X    = (int)(0 * GameView.scaleXBase); 
 	public static int         pos0x20Y   = (int)(20 * GameView.scaleYBase); 
 	private static int         pos0x49X  = (int)(0 * GameView.scaleXBase); 
 	private static int         pos0x49Y   = (int)(49 * GameView.scaleYBase); 
 	/**
 	 * Four positions share y 393 and step across x 271, 428, 556 and 685, gaps of 157, 128 and 129
 	 * design units. The aliases bb/bc, bd/be, bf/bg and bh/bi copy them in that order.
 	 */
 	public static int         pos271x393X = (int)(271 * GameView.scaleXBase);
	public static int         pos271x393Y   = (int)(393 * GameView.scaleYBase);
	public static int         pos428x393X = (int)(428 * GameView.scaleXBase);
	public static int         pos428x393Y  = (int)(393 * GameView.scaleYBase);
	public static int         pos556x393X = (int)(556 * GameView.scaleXBase);
	public static int         pos556x393Y  = (int)(393 * GameView.scaleYBase);
	public static int         pos685x393X = (int)(685 * GameView.scaleXBase);
	public static int         pos685x393Y  = (int)(393 * GameView.scaleYBase);
	/**
	 * bj/bk copy pos409x60 and bl/bm copy pos386x392.
	 */
	public static int         pos409x60X = (int)(409 * GameView.scaleXBase);
	public static int         pos409x60Y  = (int)(60 * GameView.scaleYBase);
	public static int         pos386x392X = (int)(386 * GameView.scaleXBase);
	public static int         pos386x392Y  = (int)(392 * GameView.scaleYBase);
	/**
	 * dividerX and dividerY copy this pair; dividerWidth and dividerHeight copy pos369x228 on the
	 * next two lines.
	 */
	public static int         pos0x38X = (int)(0 * GameView.scaleXBase);
	public static int         pos0x38Y  = (int)(38 * GameView.scaleYBase);
	public static int         pos369x228X = (int)(369 * GameView.scaleXBase);
	public static int         pos369x228Y  = (int)(228 * GameView.scaleYBase);
	/**
	 * br/bs copy pos24x123, bt/bu copy pos364x260 and bv/bw copy pos418x276.
	 */
	public static int         pos24x123X = (int)(24 * GameView.scaleXBase);
	public static int         pos24x123Y  = (int)(123 * GameView.scaleYBase);
	public static int         pos364x260X = (int)(364 * GameView.scaleXBase);
	public static int         pos364x260Y  = (int)(260 * GameView.scaleYBase);
	public static int         pos418x276X = (int)(418 * GameView.scaleXBase);
	public static int         pos418x276Y  = (int)(276 * GameView.scaleYBase);
	
	/**
	 * bx/by copy pos368x33, and bz and bA copy the X and Y of pos418x68. bB/bC copy pos500x377,
	 * bD/bE copy pos418x311 and bF/bG copy pos369x138.
	 */
	public static int         pos368x33X = (int)(368 * GameView.scaleXBase);
	public static int         pos368x33Y  = (int)(33 * GameView.scaleYBase);
	public static int         pos418x68X = (int)(418 * GameView.scaleXBase);
	public static int         pos418x68Y  = (int)(68 * GameView.scaleYBase);
	public static int         pos500x377X = (int)(500 * GameView.scaleXBase);
	public static int         pos500x377Y  = (int)(377 * GameView.scaleYBase);
	public static int         pos418x311X = (int)(418 * GameView.scaleXBase);
	public static int         pos418x311Y  = (int)(311 * GameView.scaleYBase);
	public static int         pos369x138X = (int)(369 * GameView.scaleXBase);
	public static int         pos369x138Y  = (int)(138 * GameView.scaleYBase);
	/**
	 * mailFrameLeft and mailFrameTop copy this pair, and mailFrameRight and mailFrameBottom copy
	 * pos391x413 below. The frame therefore spans 386 by 375 design units before scaling.
	 */
	public static int         pos5x38X = (int)(5 * GameView.scaleXBase);
	public static int         pos5x38Y  = (int)(38 * GameView.scaleYBase);
	public static int         pos391x413X = (int)(391 * GameView.scaleXBase);
	public static int         pos391x413Y  = (int)(413 * GameView.scaleYBase);
	/**
	 * mailCostX and mailCostY copy pos289x360.
	 */
	public static int         pos289x360X = (int)(289 * GameView.scaleXBase);
	public static int         pos289x360Y  = (int)(360 * GameView.scaleYBase);
	/**
	 * friendListButtonX/Y copy pos15x431 and sendMailButtonX/Y copy pos288x431. The two buttons
	 * share one row at y 431.
	 */
	public static int         pos15x431X = (int)(15 * GameView.scaleXBase);
	public static int         pos15x431Y  = (int)(431 * GameView.scaleYBase);
	public static int         pos288x431X = (int)(288 * GameView.scaleXBase);
	public static int         pos288x431Y  = (int)(431 * GameView.scaleYBase);
	
	/**
	 * cancelButtonX and cancelButtonY copy this pair. cancelX and cancelY are different names, set
	 * to the unscaled literals 20 and 345.
	 */
	public static int         pos146x438X = (int)(146 * GameView.scaleXBase);
	public static int         pos146x438Y  = (int)(438 * GameView.scaleYBase);
	private static int         pos266x458X = (int)(266 * GameView.scaleXBase);
	private static int         pos266x458Y  = (int)(458 * GameView.scaleYBase);
	/**
	 * friendListPopupX/Y copy pos382x57, and the popup's width and height come from pos150x321 a
	 * few lines down.
	 */
	public static int         pos382x57X = (int)(382 * GameView.scaleXBase);
	public static int         pos382x57Y  = (int)(57 * GameView.scaleYBase);
	public static int         pos150x321X = (int)(150 * GameView.scaleXBase);
	public static int         pos150x321Y  = (int)(321 * GameView.scaleYBase);
	public static int         pos426x390X = (int)(426 * GameView.scaleXBase);
	public static int         pos426x390Y  = (int)(390 * GameView.scaleYBase);
	
	
	/**
	 * mailTitleBarX/Y copy pos14x46, and mailTitleBarWidth/Height copy pos369x363.
	 */
	public static int         pos14x46X = (int)(14 * GameView.scaleXBase);
	public static int         pos14x46Y  = (int)(46 * GameView.scaleYBase);
	public static int         pos369x363X = (int)(369 * GameView.scaleXBase);
	public static int         pos369x363Y  = (int)(363 * GameView.scaleYBase);
	
	/**
	 * recipientFieldX/Y copy pos170x360 and recipientFieldWidth/Height copy pos96x32.
	 * paymentPanelX/Y copy pos30x365 and paymentPanelWidth/Height copy pos125x50.
	 */
	public static int         pos170x360X = (int)(170 * GameView.scaleXBase);
	public static int         pos170x360Y  = (int)(360 * GameView.scaleYBase);
	public static int         pos96x32X = (int)(96 * GameView.scaleXBase);
	public static int         pos96x32Y  = (int)(32 * GameView.scaleYBase);
	public static int         pos30x365X = (int)(30 * GameView.scaleXBase);
	public static int         pos30x365Y  = (int)(365 * GameView.scaleYBase);
	public static int         pos125x50X = (int)(125 * GameView.scaleXBase);
	public static int         pos125x50Y  = (int)(50 * GameView.scaleYBase);
	/**
	 * attachmentPanelX/Y copy pos14x267, and attachmentPanelWidth/Height copy pos369x135.
	 */
	public static int         pos14x267X = (int)(14 * GameView.scaleXBase);
	public static int         pos14x267Y  = (int)(267 * GameView.scaleYBase);
	public static int         pos369x135X = (int)(369 * GameView.scaleXBase);
	public static int         pos369x135Y  = (int)(135 * GameView.scaleYBase);
	
	private static int         pos368x2X = (int)(368 * GameView.scaleXBase);
	private static int         pos368x2Y  = (int)(2 * GameView.scaleYBase);
	
	/**
	 * cp/cq copy pos26x56 and cr/cs copy pos99x34. ct/cu copy pos678x99 below.
	 */
	public static int         pos26x56X = (int)(26 * GameView.scaleXBase);
	public static int         pos26x56Y  = (int)(56 * GameView.scaleYBase);
	public static int         pos99x34X = (int)(99 * GameView.scaleXBase);
	public static int         pos99x34Y  = (int)(34 * GameView.scaleYBase);
	
	public static int         pos678x99X = (int)(678 * GameView.scaleXBase);
	public static int         pos678x99Y  = (int)(99 * GameView.scaleYBase);	
	
	/**
	 * This value is unscaled even though it sits among scaled positions. cv copies it as the plain
	 * number 44.
	 */
	public static int         fixed44  = 44;
	
	/**
	 * cw/cx copy pos607x404 and cy/cz copy pos400x407.
	 */
	public static int         pos607x404X = (int)(607 * GameView.scaleXBase);
	public static int         pos607x404Y  = (int)(404 * GameView.scaleYBase);
	
	public static int         pos400x407X = (int)(400 * GameView.scaleXBase);
	public static int         pos400x407Y  = (int)(407 * GameView.scaleYBase);

	
	/**
	 * cA/cB copy pos153x32. cC/cD, compactItemDetailWidth/Height, detailWidth/Height and
	 * detailPanelWidth/Height all copy pos262x319. cE/cF and itemDetailWidth/Height copy
	 * pos262x231.
	 */
	public static int         pos153x32X = (int)(153 * GameView.scaleXBase);
	public static int         pos153x32Y  = (int)(32 * GameView.scaleYBase);
	public static int         pos262x319X = (int)(262 * GameView.scaleXBase);
	public static int         pos262x319Y  = (int)(319 * GameView.scaleYBase);
	public static int         pos262x231X = (int)(262 * GameView.scaleXBase);
	public static int         pos262x231Y  = (int)(231 * GameView.scaleYBase);
	public static int         pos40x40X = (int)(40 * GameView.scaleXBase);
	private static int         pos40x40Y  = (int)(40 * GameView.scaleYBase);
	public static int         pos18x55X = (int)(18 * GameView.scaleXBase);
	public static int         pos18x55Y  = (int)(55 * GameView.scaleYBase);
	public static int         pos162x391X = (int)(162 * GameView.scaleXBase);
	public static int         pos162x391Y  = (int)(391 * GameView.scaleYBase);
	
	/**
	 * cL and cM copy this pair.
	 */
	public static int         pos64x64X = (int)(64 * GameView.scaleXBase);
	public static int         pos64x64Y  = (int)(64 * GameView.scaleYBase);
	public static int         pos96x66X = (int)(96 * GameView.scaleXBase);
	public static int         pos96x66Y  = (int)(66 * GameView.scaleYBase);
	public static int         pos4x87X = (int)(4 * GameView.scaleXBase);
	public static int         pos4x87Y  = (int)(87 * GameView.scaleYBase);
	public static int         pos15x9X = (int)(15 * GameView.scaleXBase);
	public static int         pos15x9Y  = (int)(9 * GameView.scaleYBase);
	
	/**
	 * fixed48 and fixed48Alt are separate fields with equal values, so reassigning one leaves the
	 * other at 48.
	 */
	public static int         fixed48   = 48;
	public static int         fixed48Alt  = 48;
	
	public static int         fixed8  = 8;
	public static int         fixed26   = 26;
	
	public static int         fixed10   = 10;

	/**
	 * Like every array here, these quads hold raw design numbers. Their meaning per index is set
	 * by the code that reads them, not by this class.
	 */
	public static int[]        quad127x107x150x203   = {127, 107, 150, 203};
	
	public static int[]        quad0x86x382x281   = {0, 86, 382, 281};
	public static int[]        quad0x379x200x100 = {0, 379, 200, 100};

	public static int         pos273x87X   = (int)(273 * GameView.scaleXBase);
	public static int         pos273x87Y  = (int)(87 * GameView.scaleYBase);

	public static int         pos9x332X   = (int)(9 * GameView.scaleXBase);
	public static int         pos9x332Y  = (int)(332 * GameView.scaleYBase);
	public static int         pos387x134X   = (int)(387 * GameView.scaleXBase);
	public static int         pos387x134Y  = (int)(134 * GameView.scaleYBase);
	public static int         pos18x47X   = (int)(18 * GameView.scaleXBase);
	public static int         pos18x47Y  = (int)(47 * GameView.scaleYBase);

	public static int         pos115x24X   = (int)(115 * GameView.scaleXBase);
	public static int         pos115x24Y  = (int)(24 * GameView.scaleYBase);	
	

	public static int         pos61x33X   = (int)(61 * GameView.scaleXBase);
	public static int         pos61x33Y  = (int)(33 * GameView.scaleYBase);
	/**
	 * This pair uses the same expressions as pos115x24X/Y, so the two pairs start equal. They are
	 * still separate fields, so a later assignment to one does not carry over to the other.
	 */
	public static int         pos115x24XAlt  = (int)(115 * GameView.scaleXBase);
	public static int         pos115x24YAlt = (int)(24 * GameView.scaleYBase);
	public  static int[]             pair54x21  =  {54,21};
	public  static int[]             pair84x21  =  {84,21};
	public  static int[]             quad287x5x91x24  =  {287,5,91,24};
	public  static int[]             quad63x5x130x24  =  {63,5,130,24};
	/**
	 * These two arrays differ only in their third element, 5 against 200.
	 */
	public  static int[]             quad22x1x5x22  =  {22,1, 5,22};
	public  static int[]             quad22x1x200x22  =  {22,1, 200,22};
	public  static int         pos352x390X    = (int)(352 * GameView.scaleXBase);
	public  static int         pos352x390Y  = (int)(390 * GameView.scaleYBase);
	private static int         pos158x5X    = (int)(158 * GameView.scaleXBase);
	private static int         pos158x5Y  = (int)(5 * GameView.scaleYBase);
	public  static int         pos16x289X    = (int)(16 * GameView.scaleXBase);
	public  static int         pos16x289Y  = (int)(289 * GameView.scaleYBase);
	public  static int         pos16x337X    = (int)(16 * GameView.scaleXBase);
	public  static int         pos16x337Y  = (int)(337 * GameView.scaleYBase);
	private static int         pos12x7X    = (int)(12 * GameView.scaleXBase);
	private static int         pos12x7Y  = (int)(7 * GameView.scaleYBase);
	public  static int         pos198x57X    = (int)(198 * GameView.scaleXBase);
	public  static int         pos198x57Y  = (int)(57 * GameView.scaleYBase);
	public  static int         pos33x15X    = (int)(33 * GameView.scaleXBase);
	public  static int         pos33x15Y  = (int)(15 * GameView.scaleYBase);
	public  static int         pos217x380X    = (int)(217 * GameView.scaleXBase);
	public  static int         pos217x380Y  = (int)(380 * GameView.scaleYBase);
	public  static int         pos15x77X    = (int)(15 * GameView.scaleXBase);
	public  static int         pos15x77Y  = (int)(77 * GameView.scaleYBase);
	public  static int         pos263x380X    = (int)(263 * GameView.scaleXBase);
	public  static int         pos263x380Y  = (int)(380 * GameView.scaleYBase);
	public  static int         pos288x66X    = (int)(288 * GameView.scaleXBase);
	public  static int         pos288x66Y  = (int)(66 * GameView.scaleYBase);
	public  static int         pos491x169X    = (int)(491 * GameView.scaleXBase);
	public  static int         pos491x169Y  = (int)(169 * GameView.scaleYBase);
	public  static int         pos288x249X    = (int)(288 * GameView.scaleXBase);
	public  static int         pos288x249Y  = (int)(249 * GameView.scaleYBase);
	public  static int         pos491x149X    = (int)(491 * GameView.scaleXBase);
	public  static int         pos491x149Y  = (int)(149 * GameView.scaleYBase);
	public  static int         pos419x409X    = (int)(419 * GameView.scaleXBase);
	public  static int         pos419x409Y  = (int)(409 * GameView.scaleYBase);
	public  static int         pos220x55X    = (int)(220 * GameView.scaleXBase);
	public  static int         pos220x55Y  = (int)(55 * GameView.scaleYBase);
		
	private static int         fixed15   = 15;
	
	private static int         fixed34    = 34;
	
	private static int         fixed99    = 99;
	
	private static int         fixed34Alt    = 34;
	
	/**
	 * statsPanelX/Y copy pos11x80 and statsPanelW/H copy pos494x200.
	 */
	public  static int         pos11x80X    = (int)(11 * GameView.scaleXBase);
	public  static int         pos11x80Y  = (int)(80 * GameView.scaleYBase);
 	public  static int                          pos494x200X    = (int)(494 * GameView.scaleXBase);
	public  static int                          pos494x200Y  = (int)(200 * GameView.scaleYBase);
 	/**
 	 * resultFrame1X/Y copy pos6x35 and resultFrame1W/H copy pos512x280. resultFrame2X/Y copy
 	 * pos6x298 and resultFrame2W/H copy pos512x472.
 	 */
 	public  static int                          pos6x35X    = (int)(6 * GameView.scaleXBase);
	public  static int                          pos6x35Y  = (int)(35 * GameView.scaleYBase);
 	public  static int                          pos512x280X    = (int)(512 * GameView.scaleXBase);
	public  static int                          pos512x280Y  = (int)(280 * GameView.scaleYBase);
 	public  static int                          pos6x298X    = (int)(6 * GameView.scaleXBase);
	public  static int                          pos6x298Y  = (int)(298 * GameView.scaleYBase);
 	public  static int                          pos512x472X    = (int)(512 * GameView.scaleXBase);
	public  static int                          pos512x472Y  = (int)(472 * GameView.scaleYBase);
 	/**
 	 * slotGridX and slotGridY copy this pair. The slot widths, heights and gaps beside them in the
 	 * alias block are unscaled literals.
 	 */
 	public  static int                          pos10x316X    = (int)(10 * GameView.scaleXBase);
	public  static int                          pos10x316Y  = (int)(316 * GameView.scaleYBase);
 	public  static int                          pos23x26X    = (int)(23 * GameView.scaleXBase);
	public  static int                          pos23x26Y  = (int)(26 * GameView.scaleYBase);
 	public  static int                          pos7x83X    = (int)(7 * GameView.scaleXBase);
	public  static int                          pos7x83Y = (int)(83 * GameView.scaleYBase);
	public  static int                          pos791x470X  = (int)(791 * GameView.scaleXBase);
	public  static int                          pos791x470Y   = (int)(470 * GameView.scaleYBase);
	public  static int                          pos102x139X  = (int)(102 * GameView.scaleXBase);
	public  static int                          pos102x139Y   = (int)(139 * GameView.scaleYBase);
	public  static int                          pos27x56X  = (int)(27 * GameView.scaleXBase);
	public  static int                          pos27x56Y   = (int)(56 * GameView.scaleYBase);
	/**
	 * These two stay unscaled; 95 matches the literal used for statColumnStep and
	 * statLabelColumnStep in the alias block.
	 */
	public  static int                          fixed35   = 35;
	public  static int                           fixed95   =  95;
	/**
	 * leftCardX/Y copy pos21x114, midCardX/Y copy pos21x320 and rightCardX/Y copy pos418x114, all
	 * scaled. The fourth corner of this grid, 418/320, exists only as the raw array pair418x320
	 * just below, which teamCardPos reads unscaled.
	 */
	public  static int                          pos21x114X  = (int)(21 * GameView.scaleXBase);                      
	public  static int                          pos21x114Y    = (int)(114 * GameView.scaleYBase);
	public  static int                          pos21x320X = (int)(21 * GameView.scaleXBase);
	public  static int                          pos21x320Y = (int)(320 * GameView.scaleYBase);
	public  static int                          pos418x114X = (int)(418 * GameView.scaleXBase);
	public  static int                          pos418x114Y = (int)(114 * GameView.scaleYBase);
	public  static int[]               pair418x320 =  {418, 320};
	/**
	 * baseBoxRect, midBoxRect and teamBoxRect refer to these three quads. baseLabelPos,
	 * midLabelPos and teamLabelPos refer to pair23x87, pair419x87 and pair420x292. slotOriginPos
	 * refers to pair28x89.
	 */
	public  static int[]               quad10x67x384x404 =  {10,67,384,404};
	public  static int[]               quad405x67x386x198     =  {405, 67, 386 , 198};
	public  static int[]               quad405x273x386x198    = {405, 273, 386, 198};
	public  static int[]               pair23x87    = {23, 87};
	public  static int[]               pair419x87    = {419, 87};
	public  static int[]               pair420x292  = {420, 292};
	public  static int[]               pair28x89     = {28,89};
	/**
	 * leftReadyPos and rightReadyPos refer to pair135x229 and pair263x229, and leftPointPos and
	 * rightPointPos refer to pair272x226 and pair528x226.
	 */
	public  static int[]               pair135x229   = {135, 229};
	public  static int[]               pair263x229   = {263,229};
	public  static int[]               pair272x226   = {272, 226}	;
	public  static int[]               pair528x226   = {528, 226};
	
	public  static int                          pos379x285X  = (int)(379 * GameView.scaleXBase);
	public  static int                          pos379x285Y    = (int)(285 * GameView.scaleYBase);
	
	public  static int                          pos50x60X  = (int)(50 * GameView.scaleXBase);
	public  static int                          pos50x60Y    = (int)(60 * GameView.scaleYBase);
	
	public  static int                          pos350x30X  = (int)(350 * GameView.scaleXBase);
	public  static int                          pos350x30Y    = (int)(30 * GameView.scaleYBase);
	
	public  static int                          pos295x24X  = (int)(295 * GameView.scaleXBase);
	public  static int                          pos295x24Y    = (int)(24 * GameView.scaleYBase);
	
	public  static int                          scaledY320    = (int)(320 * GameView.scaleYBase);
	public  static int                          scaledY220    = (int)(220 * GameView.scaleYBase);
	
	public  static int                          scaledY30    = (int)(30 * GameView.scaleYBase);
	public  static int                          scaledY160    = (int)(160 * GameView.scaleYBase);
	
	public  static int                          pos43x84X  = (int)(43 * GameView.scaleXBase);
	public  static int                          pos43x84Y    = (int)(84 * GameView.scaleYBase);
	
	public  static int                          pos258x370X  = (int)(258 * GameView.scaleXBase);
	public  static int                          pos258x370Y    = (int)(370 * GameView.scaleYBase);
	
	/**
	 * missionDescX/Y copy pos340x68. missionRewardX copies the equal pos340x68XAlt, while
	 * missionRewardY is the literal 246. missionDescWidth and missionRewardWidth both take
	 * pos443x395X, and missionListHeight takes pos443x395Y.
	 */
	public  static int                          pos340x68X  = (int)(340 * GameView.scaleXBase);
	public  static int                          pos340x68Y    = (int)(68 * GameView.scaleYBase);
	
	public  static int                          pos443x395X  = (int)(443 * GameView.scaleXBase);
	public  static int                          pos443x395Y    = (int)(395 * GameView.scaleYBase);
	
	/**
	 * missionListX/Y copy pos14x68, and missionListWidth copies pos322x463X below.
	 */
	public  static int                          pos14x68X  = (int)(14 * GameView.scaleXBase);
	public  static int                          pos14x68Y    = (int)(68 * GameView.scaleYBase);
	
	public  static int                          pos322x463X  = (int)(322 * GameView.scaleXBase);
	public  static int                          pos322x463Y    = (int)(463 * GameView.scaleYBase);
	
	public  static int                          pos340x68XAlt  = (int)(340 * GameView.scaleXBase);
	public  static int                          pos340x68YAlt    = (int)(68 * GameView.scaleYBase);
	
	public  static int                          pos783x463X  = (int)(783 * GameView.scaleXBase);
	public  static int                          pos783x463Y    = (int)(463 * GameView.scaleYBase);
	
	private static int                          pos375x438X  = (int)(375 * GameView.scaleXBase);
	private static int                          pos375x438Y    = (int)(438 * GameView.scaleYBase);
	
	private static int                          pos440x417X  = (int)(440 * GameView.scaleXBase);
	private static int                          pos440x417Y    = (int)(417 * GameView.scaleYBase);

	private static int                          pos280x249X  = (int)(280 * GameView.scaleXBase);
	private static int                          pos280x249Y    = (int)(249 * GameView.scaleYBase);	
	
	private static int                          pos500x416X  = (int)(500 * GameView.scaleXBase);
	private static int                          pos500x416Y    = (int)(416 * GameView.scaleYBase);
	
	private static int                          pos561x415X  = (int)(561* GameView.scaleXBase);
	private static int                          pos561x415Y    = (int)(415 * GameView.scaleYBase);

	private static int                          pos623x415X  = (int)(623* GameView.scaleXBase);
	private static int                          pos623x415Y    = (int)(415 * GameView.scaleYBase);

	private static int                          pos683x415X  = (int)(683* GameView.scaleXBase);
	private static int                          pos683x415Y  = (int)(415 * GameView.scaleYBase);
	
	private static int                          pos744x415X  = (int)(744* GameView.scaleXBase);
	private static int                          pos744x415Y    = (int)(415 * GameView.scaleYBase);

	/**
	 * Final scaled pairs from here hold the hall-screen positions that the aliases copy.
	 * gameHallButton comes from pos173x80, shopButton from pos306x16, auctionButton from
	 * pos382x136, gloryButton from pos573x35, godButton from pos622x147, smithyButton from
	 * pos509x265 and societyButton from pos48x172.
	 */
	public  static final int                    pos173x80X    = (int)(173* GameView.scaleXBase);
	public  static final int                    pos173x80Y   = (int)(80 * GameView.scaleYBase);
	
	private static int                          pos235x225X  = (int)(235* GameView.scaleXBase);
	private static int                          pos235x225Y   = (int)(225* GameView.scaleYBase);
	
	public  static final int                    pos306x16X  = (int)(306* GameView.scaleXBase);
	public  static final int                    pos306x16Y    = (int)(16* GameView.scaleYBase);

	private static int                          pos218x160X  = (int)(218* GameView.scaleXBase);
	private static int                          pos218x160Y    = (int)(160* GameView.scaleYBase);

	public  static final int                    pos382x136X  = (int)(382* GameView.scaleXBase);
	public  static final int                    pos382x136Y    = (int)(136* GameView.scaleYBase);

	private static int                          pos273x267X  = (int)(273* GameView.scaleXBase);
	private static int                          pos273x267Y    = (int)(267* GameView.scaleYBase);

	public  static final int                    pos573x35X  = (int)(573* GameView.scaleXBase);
	public  static final int                    pos573x35Y    = (int)(35* GameView.scaleYBase);
	
	private static int                          pos209x162X  = (int)(209* GameView.scaleXBase);
	private static int                          pos209x162Y    = (int)(162* GameView.scaleYBase);
	
	public  static final int                    pos622x147X  = (int)(622* GameView.scaleXBase);
	public  static final int                    pos622x147Y    = (int)(147* GameView.scaleYBase);

	private static int                          pos175x233X  = (int)(175* GameView.scaleXBase);
	private static int                          pos175x233Y    = (int)(233* GameView.scaleYBase);
	
	public  static final int                    pos509x265X  = (int)(509* GameView.scaleXBase);
	public  static final int                    pos509x265Y    = (int)(265* GameView.scaleYBase);
	
	private static int                          pos280x249XAlt  = (int)(280* GameView.scaleXBase);
	private static int                          pos280x249YAlt    = (int)(249* GameView.scaleYBase);
	
	public  static final int                    pos48x172X  = (int)(48* GameView.scaleXBase);
	public  static final int                    pos48x172Y    = (int)(172* GameView.scaleYBase);
	
	private static int                          pos228x221X  = (int)(228* GameView.scaleXBase);
	private static int                          pos228x221Y    = (int)(221* GameView.scaleYBase);

	/**
	 * tipWindowHeight copies pos100x150X, which is scaled horizontally, and tipWindowLineHeight
	 * copies pos100x150Y.
	 */
	public  static final int                    pos100x150X  = (int)(100* GameView.scaleXBase);
	public  static final int                    pos100x150Y   = (int)(150* GameView.scaleYBase);
	
	/**
	 * The tip positions pair with the buttons above. smithyTip comes from pos585x145, masterTip
	 * from pos98x180, societyTip from pos200x90, auctionTip from pos680x170 and gloryTip from
	 * pos330x60.
	 */
	public  static final int                    pos585x145X  = (int)(585* GameView.scaleXBase);
	public  static final int                    pos585x145Y    = (int)(145* GameView.scaleYBase);
	
	public  static final int                    pos98x180X  = (int)(98* GameView.scaleXBase);
	public  static final int                    pos98x180Y    = (int)(180* GameView.scaleYBase);
	
	public  static final int                    pos200x90X  = (int)(200* GameView.scaleXBase);
	public  static final int                    pos200x90Y  = (int)(90* GameView.scaleYBase);	
	
	public  static final int                    pos680x170X  = (int)(680* GameView.scaleXBase);
	public  static final int                    pos680x170Y    = (int)(170* GameView.scaleYBase);
	
	public  static final int                    pos330x60X  = (int)(330* GameView.scaleXBase);
	public  static final int                    pos330x60Y    = (int)(60* GameView.scaleYBase);
	
	/**
	 * chestButtonX/Y copy pos45x54, chestOpenedX/Y copy pos31x46 and chestTipTextX/Y copy
	 * pos44x137.
	 */
	public  static final int                    pos45x54X   = (int)(45* GameView.scaleXBase);
	public  static final int                    pos45x54Y    = (int)(54* GameView.scaleYBase);

	public  static final int                    pos31x46X  = (int)(31* GameView.scaleXBase);
	public  static final int                    pos31x46Y    = (int)(46* GameView.scaleYBase);
	
	/**
	 * timerBoxLeft/Top copy pos34x114 and timerBoxRight/Bottom copy pos80x30XAlt/YAlt.
	 * timerTextX/Y copy pos34x114XAlt/YAlt, so the timer text starts at the box's top-left corner.
	 */
	public  static final int                    pos34x114X   = (int)(34* GameView.scaleXBase);
	public  static final int                    pos34x114Y    = (int)(114* GameView.scaleYBase);

	public  static final int                    pos44x137X   = (int)(44* GameView.scaleXBase);
	public  static final int                    pos44x137Y    = (int)(137* GameView.scaleYBase);
	
	public  static final int                    pos80x30XAlt  = (int)(80* GameView.scaleXBase);
	public  static final int                    pos80x30YAlt    = (int)(30* GameView.scaleYBase);


	public  static final int                    pos34x114XAlt  = (int)(34* GameView.scaleXBase);
	public  static final int                    pos34x114YAlt    = (int)(114* GameView.scaleYBase);
	
	private static int                          pos375x300X  = (int)(375* GameView.scaleXBase);
	private static int                          pos375x300Y    = (int)(300* GameView.scaleYBase);
	
    private static int                          pos480x250X  = (int)(480* GameView.scaleXBase);
	private static int                          pos480x250Y    = (int)(250* GameView.scaleYBase);
	
	private static int                          pos457x465X  = (int)(457* GameView.scaleXBase);
	private static int                          pos457x465Y    = (int)(465* GameView.scaleYBase);
	
	private static int                          scaledX520  = (int)(520* GameView.scaleXBase);
	private static int                          scaledX579  = (int)(579* GameView.scaleXBase);
	private static int                          scaledX639  = (int)(639* GameView.scaleXBase);
	private static int                          scaledX701 = (int)(701* GameView.scaleXBase);
	private static int                          scaledX759  = (int)(759* GameView.scaleXBase);
	
	private static int                          pos14x107X = (int)(14* GameView.scaleXBase);
	private static int                          pos14x107Y    = (int)(107* GameView.scaleYBase);
	
	private static int                          pos283x107X  = (int)(283* GameView.scaleXBase);
	private static int                          pos283x107Y    = (int)(107* GameView.scaleYBase);
	
	public  static final int                    pos0xNeg20X = (int)(0* GameView.scaleXBase);
	/**
	 * A negative design value truncates toward zero, not down. With scaleYBase at 1.333, -20
	 * becomes -26.66 and then -26, not -27. Positive and negative positions therefore round in
	 * opposite directions.
	 */
	public  static final int                    pos0xNeg20Y  = (int)(-20* GameView.scaleYBase);
	
	/**
	 * purchaseDialogHeight copies pos400x400Y, but purchaseDialogWidth copies pos400x300X from the
	 * top of the class.
	 */
	public  static final int                    pos400x400X = (int)(400* GameView.scaleXBase);
	public  static final int                    pos400x400Y    = (int)(400* GameView.scaleYBase);
	
	
	
	/**
	 * welfareRect refers to quad24x60x300x298. myApprenticeButtonPos, waitButtonPos and
	 * masterButtonPos refer to the pairs at x 678, y 80, 170 and 350; 260 sits between them with
	 * no alias. The y values step by 90 design units.
	 */
	public  static final int[]              quad24x60x300x298   =  {24, 60, 300, 298};
	public  static final int[]              pair678x80 =  {678, 80};
	public  static final int[]              pair678x170  =  {678,170};
	public  static final int[]              pair678x260  =  {678,260};
	public  static final int[]              pair678x350  =  {678,350};
	/**
	 * frameRect refers to quad14x61x648x374 and panelRect to quad322x61x325x374; both start at y
	 * 61 with height 374.
	 */
	public  static final int[]              quad14x61x648x374  =  {14,61,648,374};
	public  static final int[]              quad322x61x325x374 =  {322,61,325,374};

	/**
	 * listOrigin refers to pair352x102 and countOffset to pair362x102, 10 units to its right.
	 */
	public  static final int[]              pair352x102  =  {352,102};              
	public  static final int[]              pair362x102  =  {362,102};
	
	/**
	 * panelSize refers to pair530x300 and menuSize to pair480x397.
	 */
	public  static final int[]              pair530x300  =  {530,300};
	public  static final int[]              pair480x397  =  {480,397};
	/**
	 * gs and gt copy this pair; gu and gv copy pos95x34 below.
	 */
	public  static final int                pos94x35XAlt = (int)(94* GameView.scaleXBase);
	public  static final int                pos94x35YAlt    = (int)(35* GameView.scaleYBase);


	private static int                      pos81x31XAlt  = (int)(81* GameView.scaleXBase);
	private static int                      pos81x31YAlt    = (int)(31* GameView.scaleYBase);


	public  static final int                pos95x34X = (int)(95* GameView.scaleXBase);
	public  static final int                pos95x34Y    = (int)(34* GameView.scaleYBase);
	 
	private static int                      scaledX3 = (int)(3* GameView.scaleXBase);
	/**
	 * gw/gx and backButtonX/Y copy pos740x5. gy/gz, backButtonWidth/Height,
	 * closeButtonWidth/Height and closeHeight copy pos51x40. closeWidth, by contrast, is the
	 * literal 100.
	 */
	public  static final int                pos740x5X    = (int)(740* GameView.scaleXBase);
	public  static final int                pos740x5Y    = (int)(5* GameView.scaleYBase);
	public  static final int                pos51x40X  = (int)(51* GameView.scaleXBase);
	public  static final int                pos51x40Y    = (int)(40* GameView.scaleYBase);

	public  static final int                pos20x10X  = (int)(20* GameView.scaleXBase);	
	public  static final int                pos20x10Y    = (int)(10* GameView.scaleYBase);
	
	public  static final int                pos730x60X  = (int)(730* GameView.scaleXBase);
	public  static final int                pos730x60Y    = (int)(60* GameView.scaleYBase);
	
	public  static final int                pos360x300X = (int)(360* GameView.scaleXBase);
	public  static final int                pos360x300Y  = (int)(300* GameView.scaleYBase);
	
	public  static final int                pos480x250XAlt  = (int)(480* GameView.scaleXBase);
	public  static final int                pos480x250YAlt  = (int)(250* GameView.scaleYBase);
	
	private static int                      pos150x200X = (int)(150* GameView.scaleXBase);
	private static int                      pos150x200Y  = (int)(200* GameView.scaleYBase);
	
	public  static final int                pos80x20X  = (int)(80* GameView.scaleXBase);
	public  static final int                pos80x20Y   = (int)(20* GameView.scaleYBase);
	public  static final int                scaledY52    = (int)(52* GameView.scaleYBase);
	public  static final int                scaledY80    = (int)(80* GameView.scaleYBase);
	

	/**
	 * slotRect0, slotRect1 and slotRect2 refer to these. The x values step by 195 with a width of
	 * 175, leaving 20 design units between neighbours.
	 */
	public static final int[]                quad0x0x175x64 =  {0, 0, 175, 64};
	public static final int[]                quad195x0x175x64 =  {195,  0, 175, 64};
	public static final int[]                quad390x0x175x64 =  {390,  0, 175 , 64};
	public static final int[]                pair302x255     = {302, 255};
	/**
	 * closeButtonSize refers to pair41x40. pair13x60 is referenced by both gU and listOffset, so
	 * those two names are one array.
	 */
	public static final int[]                pair41x40    = {41, 40};
	public static final int[]                quad31x0x94x40  = {31, 0, 94, 40};
	public static final int[]                quad320x0x94x40 = {320, 0, 94, 40};
	public static final int[]                pair13x20   = {13, 20};
	public static final int[]                pair13x60 =  {13, 60};
	/**
	 * gV refers to quad112x0x180x210; gW, gX, gY and gZ refer to the four quads on the following
	 * lines.
	 */
	public static final int[]                quad112x0x180x210   = {112, 0, 180, 210};
	private static int[]                     quad13x0x200x200   = {13,                              0, 200, 200};
	public static final int[]                quad20x10x74x58   = {20, 10, 74, 58};
	public static final int[]                quad155x10x64x58   = {155, 10, 64, 58 };
	private static int[]                     quad160x10x44x46   = {160,                      10, 44, 46};
	public static final int[]                quad25x50x65x46   = {25, 50, 65, 46};
	public static final int[]                quad165x50x55x46   = {165, 50, 55, 46};
	private static int[]                     quad155x50x55x46   = {155,                      50, 55, 46};
	private static int[]                     pair400x350   = {400, 350};
	public static final int[]                pair566x404 =  {566, 404};
	public static final int[]                quad40x10x70x30   = {40, 10, 70, 30};
	public static final int[]                quad180x200x200x40   = {180,                              200, 200, 40};
	public static final int[]                quad40x40x380x85   = {40, 40, 380, 85};
	/**
	 * The plain and Alt quads are two distinct arrays with equal contents, so writing an element
	 * of one leaves the other unchanged. The pair350x350 arrays below work the same way:
	 * seatMenuSize uses the first and mapPopupSize the Alt copy.
	 */
	public static final int[]                quad0x20x607x314   = {0, 20,                              607,               314};
	public static final int[]                quad0x20x607x314Alt   = {0, 20,                              607,               314};
	/**
	 * searchArea refers to quad376x387x240x88, roomNumberPos to pair325x10 and roomIconPos to
	 * pair80x4. hallButtonPos and roomInfoPanelPos refer to pair30x280 and pair379x273.
	 */
	public static final int[]                quad376x387x240x88   = {376, 387, 240,     88};
	public static final int[]                pair325x10     = {325, 10};
	public static final int[]                pair80x4   ={80,4};	
	public static final int[]                pair483x4   ={483,4};
	private static int[]                     triple10x10x30   ={10,10,30};
	private static int[]                     pair2x60  ={2,60};               	
	public static final int[]                pair350x350  ={350,350};
	public static final int[]                pair350x350Alt  ={350,350};
	public static final int[]				 pair30x280  ={30,280};    
	private static int[]				     pair60x50  ={60,50};
	public static final int[]				 pair379x273  ={379,273};
	public static final int[]				 pair90x0  ={90,0};
	public static final int[]				 pair15x0  ={15,0};
	
	public static final int[]                quad30x20x50x30     ={30,20,50,30};
	public static final int[]               quad100x20x150x40   ={100,20,150,40};
	public static final int[]                quad60x40x200x30   ={60,40,200,30};
	public static final int[]                quad65x100x180x40  ={65,100,180,40};
	/**
	 * backButtonRect and closeButtonPos both refer to this one array, so a change to either
	 * element list is seen through both names.
	 */
	public static final int[]               quad741x8x51x40  = {741, 8, 51, 40};
	public static final int[]                pair9x66    = {9, 66};
	/**
	 * These arrays have five elements, and arrowRect and arrowRectAlt refer to them. arrowRects is
	 * a separate four-element literal, so code reading index 4 needs one of these two.
	 */
	public static final int[]                quint2x70x40x40x500    =  {2, 70, 40, 40, 500};
	public static final int[]                quint90x90x40x40x350   = {90, 90, 40, 40, 350};
	public static final int[]                quad400x85x400x320    = {400, 85, 400, 320};
	public static final int[]                pair410x54 = {410, 54};
	public static final int[]                quad450x433x153x32 = {450, 433,153,32};
	public static final int[]                pair635x430 = {635, 430};
	public static final int[]                pair287x304 = {287, 304};
	
	/**
	 * avatarRect refers to this. The -40 is kept raw like every array element; nothing here scales
	 * or clamps it.
	 */
	public static final int[]     quad0xNeg40x400x400 = {0, -40, 400, 400};
	/**
	 * 40 + 91 folds to 131 at compile time. resourceRect refers to this array.
	 */
	public static final int[]         quad131x288x250x100={40+91, 288,250,100};    
	public static final int[]         quad44x0x305x64={44,0,305,64};
	/**
	 * The third element evaluates to 400 - 7 * 2 = 386 and the fourth to 400 - 170 = 230.
	 * packBounds refers to this array.
	 */
	public static final int[]         quad7x74x396x230={7,74,400-7*2, 400 - 170};
	public static final int[]         quad360x10x40x50={360, 10, 40, 50};
	public static final int[]         quad44x9x315x56={44, 9, 315, 56};
	public static final int[]         quad0x5x596x64={0,5,596,64};
	/**
	 * 128 - 15 folds to 113. itemCellRect refers to this array.
	 */
	public static final int[]         quad10x0x113x107={10,0,128-15,107};
	/**
	 * shopItemNameRect, shopItemPriceRect, shopItemBackRect, shopItemFaceRect and
	 * shopItemFrameRect refer to the first five of these quads in order. shopItemLineRect is its
	 * own literal {4, 31, 104, 2}.
	 */
	public static final int[]         quad0x0x115x30      = {0, 0, 115, 30};
	public static final int[]         quad0x75x105x30      = {0, 75,105, 30};
	public static final int[]         quad3x3x108x31      = {3, 3, 108, 31};
	public static final int[]         quad4x31x108x103      = {4, 31, 108, 103};
	public static final int[]         quad3x3x108x104      = {3, 3, 108, 104};
	public static final int[]         quad4x31x108x31      = {4, 31, 108, 31};

	public static final int[]         quad85x295x95x30  = {85, 295, 95, 30};
	/**
	 * fightPowerBounds refers to quad185x295x134x30 and progressBarBounds to quad90x290x100x30.
	 */
	public static final int[]         quad185x295x134x30  = {185, 295, 134, 30};
	/**
	 * Integer division gives 45 and 38 exactly because both numerators are even; an odd one would
	 * drop the half.
	 */
	public static final int[]         pair45x38    = {90 / 2, 76 / 2};
	public static final int[]         pair0x45    = {0, 45};
	public static final int[]         quad90x290x100x30  = {90, 290, 100, 30};
	public static final int[]         pair0x45Alt    = {0, 45};
	public static final int[]         quad85x320x95x30  = {85, 320, 95, 30};
	public static final int[]         quad185x320x134x30  = {185, 320, 134, 30};
	/**
	 * levelTextStyle refers to quad18x1x45x38. ie refers to pair5x5 and ih to quad35x394x160x30
	 * below.
	 */
	public static final int[]         quad18x1x45x38   = {18, 1, 45, 38};
	public static final int[]         pair4x2  = {4, 2};
	public static final int[]         pair6x3  = {6, 3};
	public static final int[]         pair8x17  = {8, 17};
	public static final int[]         pair42x17  = {42, 17};
	public static final int[]         pair5x5  = {5, 5};
	public static final int[]         triple2x0x140  = {2, 0, 140};
	public static final int[]         triple135x0x120  = {135, 0, 120};
	public static final int[]         quad35x394x160x30  = {35, 394, 160, 30};
	public static final int[]    pair300x35  = {300, 35};
	public static final int[]    pair25x133  = {25, 133};
	public static final int[]    pair500x19   = {500, 19};
	public static final int[]    pair37x154  = {37, 154};
	public static final int[]    pair298x0  = {298, 0};
	public static final int[]    pair157x61  = {157, 61};
	public static final int[]    pair625x192  = {625, 192};
	public static final int[]    pair286x55  = {286, 55};
	public static final int[]    pair284x53  = {284, 53};
	public static final int[]    pair298x60  = {298, 60};
	public static final int[]    pair291x60  = {291, 60};
	public static final int[]    pair306x60  = {306, 60};
	public static final int[]    pair349x55  = {349, 55};
	public static final int[]    triple10x0x21  = {10, 0, 21};
	public static final int[]    triple130x0x67  = {130, 0, 67};	
	public static final int[]    triple5x10x290  = {5, 10, 290};	
	public static final int[]    pair65x75  = {65, 75};
	/**
	 * The sums fold to 38, 38 and 63 at compile time, so these hold the same numbers as literals
	 * would.
	 */
	public static final int[]    pair100x38  = {100, 30 + 8};
	public static final int[]    pair145x38  = {145, 30 + 8};
	public static final int[]    pair20x63  = {20, 55 + 8};
		
	public static final int[]    quad40x40x410x150  = {40, 40, 410,150};
	/**
	 * 10 + 600 + 10 gives 620. In the next array the sums give {20, 20, 41, 40}.
	 */
	public static final int[]    pair620x40  = {10 + 600 + 10, 40};
	public static final int[]    quad20x20x41x40  = {10 + 10, 10 + 10, 31 + 10, 40};
	/**
	 * rowIconOffset and maishuiOffset both refer to pair14x10. singleDigitOffset refers to
	 * pair28x17, and tensDigitOffset and tensOffset share pair22x17. onesOffset and
	 * unitsDigitOffset share pair35x17, and genderOffset refers to pair73x12.
	 */
	public static final int[]    pair14x10  = {14, 10};
	public static final int[]    pair28x17  = {28, 17};
	public static final int[]    pair22x17  = {22, 17};
	public static final int[]    pair35x17  = {15 + 20, 17};
	public static final int[]    pair73x12  = {63 + 10, 12};
	/**
	 * 65 + 10 gives 75; labelRect refers to this array. rowNameBounds refers to triple115x0x130,
	 * whose first element 110 + 5 also folds to 115.
	 */
	public static final int[]    triple75x0x130  = {65 + 10, 0, 130};
	/**
	 * The sums give {15, 25, 30, 55}. The later quad15x25x30x105 uses the same sums with a last
	 * element of 105.
	 */
	public static final int[]    quad15x25x30x55  = {10 + 5, 10 + 10 + 5, 30, 55};
	/**
	 * applyButtonPos, myMasterButtonPos, exchangeButtonPos, graduateButtonPos and leaveButtonPos
	 * refer to these pairs. Their y values step evenly by 75 design units, from 70 to 370.
	 */
	public static final int[]    pair678x70  = {678, 70};
	public static final int[]    pair678x145  = {678, 145};
	public static final int[]    pair678x220  = {678, 220};
	public static final int[]    pair678x295  = {678, 295};
	public static final int[]    pair678x370  = {678, 370};	
	public static final int[]    triple115x0x130  = {110 + 5, 0, 130};	
	public static final int[]		pair250x340	= {250, 340};
	
	public static final int[]			quad15x25x30x105 = {10 + 5, 10 + 10 + 5, 30, 105};
	public static final int[]			pair50x340 = {50, 340};
	
	/**
	 * The sums fold to {118, 78, 118, 40}, then {208, 171, 208, 40} (38 + 40 + 93 = 171), then
	 * {208, 270, 208, 40}, then {20, 1, 20, 30}.
	 */
	public static final int[]			quad118x78x118x40		= {8 + 110, 38 +40, 118, 40};
	public static final int[]			quad208x171x208x40		= {8 + 200, 38 +40+93, 208, 40};
	public static final int[]			quad208x270x208x40 		= {8 + 200, 270, 208, 40};
	public static final int[]			quad20x1x20x30 		= {10 + 10, 1, 10 + 10, 30};
	/**
	 * 110 + 10 and 23 + 40 give {120, 63}; 135 + 15 gives 150 in the two following pairs.
	 */
	public static final int[]			pair120x63 		= {110 + 10, 23 + 40};
	public static final int[]			pair150x156 		= {135 + 15 , 156};
	public static final int[]			pair150x255 		= {135 + 15 , 255};
	public static final int[]			triple15x95x80 		= {15, 95, 80};
	
	public static final int[]			pair23x100 = {8 + 15, 100};
	public static final int[]			pair250x40 = {250, 40};
	public static final int[]			pair56x62 = {56, 62};
	public static final int[]			pair549x77 = {549, 77};
	public static final int[]			pair523x232 = {523, 232};
	public static final int[]			pair620x275 = {620, 275};
	/**
	 * nameCell, levelCell, scoreCell and rankCell refer to these triples. The cells start at 0,
	 * 130, 250 and 365 with widths 120, 90, 90 and 90. The gaps between one cell's end and the
	 * next one's start are 10, 30 and 25.
	 */
	public static final int[]			triple0x0x120 = {0, 0, 120};
	public static final int[]			triple130x0x90 = {130, 0, 90};
	public static final int[]			triple250x0x90 = {250, 0, 90};
	public static final int[]			triple365x0x90 = {365, 0, 90};
	/**
	 * jn and jo refer to pair620x0 and pair665x0.
	 */
	public static final int[]			pair620x0 = {620, 0};
	public static final int[]			pair665x0 = {665, 0};
	/**
	 * jp to jt refer to these five triples. They start at 0, 145, 265, 340 and 485 with widths
	 * 130, 70, 60, 140 and 100, ending at 130, 215, 325, 480 and 585.
	 */
	public static final int[]			triple0x0x130 = {0, 0, 130};
	public static final int[]			triple145x0x70 = {145, 0, 70};
	public static final int[]			triple265x0x60 = {265, 0, 60};
	public static final int[]			triple340x0x140 = {340, 0, 140};
	public static final int[]			triple485x0x100 = {485, 0, 100};
	/**
	 * ju refers to quad8x35x620x219, jv to pair56x22 and jw to quad13x86x636x277.
	 */
	public static final int[]			quad8x35x620x219 =  {8, 35, 620, 219};
	public static final int[]			pair56x22 = {56, 22};
	public static final int[]			quad13x86x636x277 = {13, 86, 636,  277};
	public static final int[]			pair365x400 = {365,400};
	
	public static final int[]			pair260x300 = {260,300};
	public static final int[]			quad2x45x4x60 = {2,45,4,60};
	public static final int[]			pair20x30 = {20,30};
	public static final int[]			quad350x75x420x365 = {350,75,420,365};
	public static final int[]			pair75x35 = {75,35};
	public static final int[]			pair90x35 = {90,35};
	public static final int[]			pair20x40 = {20,40};
	public static final int[]			pair130x380 = {130, 380};
	public static final int[]         	triple200x410x480 = {200,410,480};      
	public static final int[]			pair360x0 = {360, 0};

	// Names the screens read: where a screen means one of the fields above, the name is that field; the rest are
	// values worked out for the 800x480 design canvas.
	public static int aF = pos120x12X, aG = pos120x12Y, aH = pos14x75X, aI = pos14x75Y, aJ = pos374x377X,
		aK = pos374x377Y, aL = pos45x106X, aM = pos45x106Y, aV = pos186x106X, aW = pos186x106Y, aX = pos308x106X,
		aY = pos308x106Y, b = size14, bA = pos418x68Y, bb = pos271x393X, bB = pos500x377X, bc = pos271x393Y,
		bC = pos500x377Y, bd = pos428x393X, bD = pos418x311X, be = pos428x393Y, bE = pos418x311Y, bf = pos556x393X,
		bF = pos369x138X, bg = pos556x393Y, bG = pos369x138Y, bh = pos685x393X, bi = pos685x393Y, bj = pos409x60X,
		bk = pos409x60Y, bl = pos386x392X, bm = pos386x392Y, br = pos24x123X, bs = pos24x123Y, bt = pos364x260X,
		bu = pos364x260Y, bv = pos418x276X, bw = pos418x276Y, bx = pos368x33X, by = pos368x33Y, bz = pos418x68X,
		c = size16, cA = pos153x32X, cB = pos153x32Y, cC = pos262x319X, cD = pos262x319Y, cE = pos262x231X,
		cF = pos262x231Y, cL = pos64x64X, cM = pos64x64Y, cp = pos26x56X, cq = pos26x56Y, cr = pos99x34X,
		cs = pos99x34Y, ct = pos678x99X, cu = pos678x99Y, cv = fixed44, cw = pos607x404X, cx = pos607x404Y,
		cy = pos400x407X, cz = pos400x407Y, d = size18, D = colorFEEF00, E = colorD19301, e = size20,
		gs = pos94x35XAlt, gt = pos94x35YAlt, gu = pos95x34X, gv = pos95x34Y, gw = pos740x5X, gx = pos740x5Y,
		gy = pos51x40X, gz = pos51x40Y, h = colorWhite, i = colorBlack, j = color3B3854, l = colorYellow,
		m = color1B1D2C, n = color252335, O = pos386x200X, P = pos386x200Y, t = color3E3D5B, u = color444444,
		v = colorBA6501, V = pos94x35X, W = pos94x35Y, w = color696E8C, x = color4F596B, y = color151427,
		z = color4F596BAlt, accentColor = colorD19301, actionHeight = pos94x35Y, actionWidth = pos94x35X,
		activeColor = colorYellow, activeTint = color3E3D5B, attachmentPanelHeight = pos369x135Y,
		attachmentPanelWidth = pos369x135X, attachmentPanelX = pos14x267X, attachmentPanelY = pos14x267Y,
		auctionButtonX = pos382x136X, auctionButtonY = pos382x136Y, auctionTipX = pos680x170X,
		auctionTipY = pos680x170Y, backButtonHeight = pos51x40Y, backButtonTint = color3E3D5B,
		backButtonWidth = pos51x40X, backButtonX = pos740x5X, backButtonY = pos740x5Y, backgroundColor = color3B3854,
		beginTint = color3E3D5B, bgColor = color252335, blinkColor = colorYellow, bodyColor = colorWhite,
		borderColor = color696E8C, busyColor = colorFF4C05, buttonColor = color3E3D5B, buttonHeight = pos94x35Y,
		buttonStep = pos94x35X, buttonTextColor = color3E3D5B, buttonTextSize = size16, buttonTextStyle = 2,
		buttonTint = color3E3D5B, buttonTintColor = color3E3D5B, buttonWidth = pos94x35X, buttonX = 95, buttonY = 425,
		cancelButtonX = pos146x438X, cancelButtonY = pos146x438Y, cancelTint = color3E3D5B, cancelX = 20,
		cancelY = 345, captionTextSize = size14, cardHeight = 80, cardIconOffsetY = 10, cardLabelOffsetY = 80,
		cardSlotGapX = 10, cardSlotGapY = 10, cardSlotHeight = 90, cardSlotWidth = 80, cardSpacing = 10,
		cardWidth = 60, chatPanelHeight = 200, chatPanelWidth = 400, chatPanelX = 0, chatPanelY = 280,
		chatTextSize = size16, checkBoxHeight = 40, checkBoxWidth = 130, chestButtonX = pos45x54X,
		chestButtonY = pos45x54Y, chestOpenedX = pos31x46X, chestOpenedY = pos31x46Y, chestTipTextX = pos44x137X,
		chestTipTextY = pos44x137Y, closeButtonHeight = pos51x40Y, closeButtonWidth = pos51x40X,
		closeHeight = pos51x40Y, closeWidth = 100, colorButtonOutline = colorBlack, colorPanel = color252335,
		colorSelectedOutline = colorBA6501, colorSelectedText = colorYellow, colorTitle = colorYellow,
		commonColor = colorWhite, compactItemDetailHeight = pos262x319Y, compactItemDetailWidth = pos262x319X,
		contentColor = color252335, contentFontSize = size14, cornerTextSize = size14, createButtonHeight = pos94x35Y,
		createButtonWidth = pos94x35X, defaultTextColor = colorWhite, defaultTextSize = size16,
		detailHeight = pos262x319Y, detailPanelHeight = pos262x319Y, detailPanelWidth = pos262x319X,
		detailTitleHeight = 50, detailTitleWidth = 300, detailWidth = pos262x319X,
		dialogBackgroundColor = color252335, dialogBorderColor = color696E8C, dialogButtonHeight = pos94x35Y,
		dialogButtonTextSize = size16, dialogButtonTint = color3E3D5B, dialogButtonWidth = 100,
		dialogHeight = pos386x200Y, dialogTextColor = colorWhite, dialogTextSize = size16, dialogWidth = pos386x200X,
		disabledColor = color444444, disabledTint = color444444, dividerHeight = pos369x228Y,
		dividerWidth = pos369x228X, dividerX = pos0x38X, dividerY = pos0x38Y, downloadButtonY = 300,
		downloadLabelHeight = 30, downloadLabelY = 45, downloadPanelHeight = 360, downloadPanelWidth = 510,
		downloadPanelX = 275, downloadPanelY = 65, enabledTint = color3E3D5B, enterButtonHeight = pos94x35Y,
		enterButtonWidth = pos94x35X, epicColor = colorFF00E2, equipBarHeight = 100, equipBarWidth = 400,
		equipBarX = 0, equipBarY = 380, femaleBottom = pos360x337Y, femaleBoxBottom = pos360x267Y,
		femaleBoxLeft = pos231x98X, femaleBoxRight = pos360x267X, femaleBoxTop = pos231x98Y, femaleLeft = pos231x148X,
		femaleRight = pos360x337X, femaleTop = pos231x148Y, fieldColor = color252335, fillColor = color252335,
		fineColor = color01FFFF, firstFrameX1 = 10, firstFrameX2 = 250, firstFrameY1 = 60, firstFrameY2 = 430,
		fontSize = size16, frameColor = color696E8C, freeColor = colorFEEF00, friendListButtonX = pos15x431X,
		friendListButtonY = pos15x431Y, friendListPopupHeight = pos150x321Y, friendListPopupWidth = pos150x321X,
		friendListPopupX = pos382x57X, friendListPopupY = pos382x57Y, gameHallButtonX = pos173x80X,
		gameHallButtonY = pos173x80Y, gloryButtonX = pos573x35X, gloryButtonY = pos573x35Y, gloryTipX = pos330x60X,
		gloryTipY = pos330x60Y, godButtonX = pos622x147X, godButtonY = pos622x147Y, grayTextColor = color888888,
		headerStyle = colorB0A3C8, headerTextSize = size18, helpMenuHeight = 350, helpMenuWidth = 220, helpMenuX = 20,
		helpMenuY = 70, helpTextSize = size16, highlightColor = colorYellow, hintFontSize = size14, hintHeight = 60,
		hintWidth = 470, hintX = 20, hintY = 85, imageWidth = 200, inactiveColor = color888888,
		infoDialogHeight = pos386x200Y, infoDialogWidth = pos386x200X, infoTextColor = colorWhite,
		inputBorderColor = color696E8C, inputFontSize = size14, inputFrameColor = color696E8C,
		inputFrameStyle = color696E8C, inputHeight = pos219x34Y, inputLines = colorWhite, inputStyle = color696E8C,
		inputTextSize = color3B3854, inputViewY = color696E8C, inputWidth = pos219x34X, inputX = pos128x341X,
		inputY = pos128x341Y, intensifyTextSize = size16, itemCellWidth = 54, itemDetailHeight = pos262x231Y,
		itemDetailWidth = pos262x231X, itemGridHeight = 440, itemGridWidth = 400, itemGridX = 0, itemGridY = 40,
		itemIconSize = 64, itemIconWidth = 64, itemIconY = 160, itemSlotHeight = 64, itemSlotWidth = 64,
		itemTextColor = colorWhite, itemTextSize = size16, labelColor = colorWhite, labelFontSize = size14,
		labelIconWidth = 40, labelOutlineColor = colorBlack, labelShadow = colorBlack, labelSize = size14,
		labelTextColor = colorWhite, labelTextSize = size14, labelX = pos45x362X, leftCardX = pos21x114X,
		leftCardY = pos21x114Y, leftPanelHeight = 430, leftPanelWidth = 250, leftPanelX = 10, leftPanelY = 60,
		leftSlotsX = 5, leftSlotsY = 60, legendaryColor = colorFF4C05, lineOffset = 48,
		listBackgroundColor = color252335, listTextSize = size14, listViewHeight = 350, listViewWidth = 220,
		listViewX = 20, listViewY = 70, loadingHeight = 100, loadingTextColor = colorWhite, loadingTextSize = size16,
		loadingWidth = 300, lockedColor = color888888, mailCostX = pos289x360X, mailCostY = pos289x360Y,
		mailFrameBottom = pos391x413Y, mailFrameLeft = pos5x38X, mailFrameRight = pos391x413X,
		mailFrameTop = pos5x38Y, mailTitleBarHeight = pos369x363Y, mailTitleBarWidth = pos369x363X,
		mailTitleBarX = pos14x46X, mailTitleBarY = pos14x46Y, maleBottom = pos185x337Y, maleBoxBottom = pos185x267Y,
		maleBoxLeft = pos56x98X, maleBoxRight = pos185x267X, maleBoxTop = pos56x98Y, maleLeft = pos56x148X,
		maleRight = pos185x337X, maleTop = pos56x148Y, masterTipX = pos98x180X, masterTipY = pos98x180Y,
		mediumTextSize = size16, menuBarHeight = 97, menuBarWidth = 800, menuBarX = 0, menuBarY = 383,
		menuFillColor = color252335, menuStrokeColor = color696E8C, menuTextSize = size16,
		messageDialogHeight = pos386x200Y, messageDialogWidth = pos386x200X, midCardX = pos21x320X,
		midCardY = pos21x320Y, missionDescHeight = 170, missionDescWidth = pos443x395X,
		missionDescX = pos340x68X, missionDescY = pos340x68Y, missionListHeight = pos443x395Y,
		missionListWidth = pos322x463X, missionListX = pos14x68X, missionListY = pos14x68Y, missionRewardHeight = 150,
		missionRewardWidth = pos443x395X, missionRewardX = pos340x68XAlt, missionRewardY = 246, missionTabHeight = 385,
		missionTabStep = 60, missionTabWidth = 300, missionTabX = 5, missionTabY = 5, nameColor = colorYellow,
		nameLabelX = pos45x362X, nameLabelY = pos45x362Y, nameOffset = 90, nicknameInputY = pos128x341Y,
		nicknameLabelY = pos45x362Y, normalImage = pos94x35X, noticeTextSize = size14, optionTextSize = size16,
		outlineColor = colorBlack, outlinedTextColor = colorWhite, outlinedTextSize = size16,
		panelBackColor = color252335, panelBackgroundColor = color252335, panelBorderColor = color696E8C,
		panelColor = color252335, panelFillColor = color252335, panelHeight = 475, panelWidth = 795, panelX = 5,
		panelY = 60, passwordInputY = scaledY388, passwordLabelY = scaledY409, paymentPanelHeight = pos125x50Y,
		paymentPanelWidth = pos125x50X, paymentPanelX = pos30x365X, paymentPanelY = pos30x365Y,
		pressedImage = pos94x35Y, primaryColor = color252335, progressBarHeight = 20, progressBarWidth = 300,
		progressTextX = 200, progressTextY = 240, purchaseDialogHeight = pos400x400Y,
		purchaseDialogWidth = pos400x300X, qualityCommonColor = colorWhite, qualityEpicColor = colorFF00E2,
		qualityFineColor = color01FFFF, qualityLegendColor = colorFF4C05, receiveButtonHeight = pos94x35Y,
		receiveButtonWidth = pos94x35X, receiveButtonX = 689, receiveButtonY = 412, receiveInputHeight = pos320x160Y,
		receiveInputWidth = pos320x160X, receiveInputX = pos25x50X, receiveInputY = pos25x50Y,
		recipientFieldHeight = pos96x32Y, recipientFieldWidth = pos96x32X, recipientFieldX = pos170x360X,
		recipientFieldY = pos170x360Y, registerButtonHeight = pos94x35Y, registerButtonWidth = pos94x35X,
		registerButtonX = pos562x413X, registerButtonY = pos562x413Y, registerHeight = pos94x35Y,
		registerWidth = pos94x35X, registerX = pos562x413X, registerY = pos562x413Y, resultFrame1H = pos512x280Y,
		resultFrame1W = pos512x280X, resultFrame1X = pos6x35X, resultFrame1Y = pos6x35Y, resultFrame2H = pos512x472Y,
		resultFrame2W = pos512x472X, resultFrame2X = pos6x298X, resultFrame2Y = pos6x298Y, resultTextSize = size18,
		rightCardX = pos418x114X, rightCardY = pos418x114Y, rightPanelHeight = 430, rightPanelWidth = 790,
		rightPanelX = 270, rightPanelY = 60, rightSlotsX = 301, rightSlotsY = 60, rowOffset = 22, rowTextSize = size14,
		saleDialogHeight = 310, saleDialogWidth = pos400x200X, saveTint = color3E3D5B, saveX = 20,
		saveY = 300, scrollTrackColor = color252335, searchLines = colorWhite, searchTextSize = color3B3854,
		searchTint = color3E3D5B, searchViewState = color696E8C, secondFrameX1 = 270, secondFrameX2 = 790,
		secondFrameY1 = 60, secondFrameY2 = 430, selectedTextColor = colorYellow, selectedTintColor = colorBA6501,
		sendInputHeight = pos300x29Y, sendInputWidth = pos300x29X, sendInputX = pos70x0X, sendInputY = pos70x0Y,
		sendMailButtonX = pos288x431X, sendMailButtonY = pos288x431Y, sexHeight = 135, sexX = size20,
		sexY = pos56x148X, shadowColor = colorBlack, shopButtonX = pos306x16X, shopButtonY = pos306x16Y,
		slotCellHeight = 44, slotCellSize = 64, slotCellWidth = 44, slotGapX = 6, slotGapY = 6,
		slotGridX = pos10x316X, slotGridY = pos10x316Y, slotHeight = 44, slotInset = 5, slotSize = 64,
		slotTextSize = size14, slotWidth = 44, smallButtonHeight = 30, smallButtonWidth = 80, smallFontSize = size14,
		smallTextSize = size14, smithyButtonX = pos509x265X, smithyButtonY = pos509x265Y, smithyTipX = pos585x145X,
		smithyTipY = pos585x145Y, societyButtonX = pos48x172X, societyButtonY = pos48x172Y, societyTipX = pos200x90X,
		societyTipY = pos200x90Y, socketButtonHeight = pos94x35Y, socketButtonWidth = pos94x35X, socketTextStyle = 2,
		startButtonY = 380, statCellX = 20, statCellY = 330, statColumnStep = 95, statLabelColumnStep = 95,
		statLabelRowStep = 30, statLabelX = 20, statLabelY = 350, statRowStep = 30, statsPanelH = pos494x200Y,
		statsPanelW = pos494x200X, statsPanelX = pos11x80X, statsPanelY = pos11x80Y, statusTextSize = size16,
		strokeColor = color696E8C, tabButtonHeight = pos94x35Y, tabButtonWidth = pos94x35X, tabHeight = pos94x35Y,
		tabStartX = 10, tabTextColor = colorBA6501, tabTextSize = size16, tabTint = colorBA6501,
		tabTintColor = colorBA6501, tabWidth = pos94x35X, tabY = 35, textBlockSize = size16, textColor = colorWhite,
		textInputStyle = color696E8C, textOutlineColor = colorBlack, textSize = size16, textSizeLarge = size20,
		textSizeMedium = size16, textSizeSmall = size14, timerBoxBottom = pos80x30YAlt, timerBoxLeft = pos34x114X,
		timerBoxRight = pos80x30XAlt, timerBoxTop = pos34x114Y, timerTextX = pos34x114XAlt,
		timerTextY = pos34x114YAlt, tintColor = color3E3D5B, tipWindowHeight = pos100x150X,
		tipWindowLineHeight = pos100x150Y, titleColor = colorYellow, titleFillColor = colorFEEF00,
		titleOutlineColor = colorBlack, titleShadowColor = colorBlack, titleSize = size18,
		titleStrokeColor = colorBA6501, titleTextColor = colorYellow, titleTextSize = size20, titleX = pos0x20X,
		titleY = pos0x20Y, totalColor = color1B1D2C, unusedColor = color888888, valueTextColor = colorWhite,
		valueWidth = 70, versionFontSize = size14, viewMode = color696E8C;
	/**
	 * Each name here that is set from a field holds that same array object, not a copy; writing
	 * gW[0] also changes quad20x10x74x58. Names set from a brace literal get a new array of their
	 * own, so the five {41, 10, 45, 45} close-button names are separate objects. Like the int
	 * block, this block must stay below every field it names, because reading a later static field
	 * by simple name in an initializer does not compile.
	 */
	public static int[] gP = pair302x255, gR = quad31x0x94x40, gS = quad320x0x94x40, gU = pair13x60,
		gV = quad112x0x180x210, gW = quad20x10x74x58, gX = quad155x10x64x58, gY = quad25x50x65x46,
		gZ = quad165x50x55x46, ha = pair566x404, ie = pair5x5, ih = quad35x394x160x30, jn = pair620x0, jo = pair665x0,
		jp = triple0x0x130, jq = triple145x0x70, jr = triple265x0x60, js = triple340x0x140, jt = triple485x0x100,
		ju = quad8x35x620x219, jv = pair56x22, jw = quad13x86x636x277, amountInputRect = {170, 80, 170, 32},
		amountLabelPos = {30, 100}, applyButtonPos = pair678x70, arrowRect = quint2x70x40x40x500,
		arrowRectAlt = quint90x90x40x40x350, arrowRects = {360, 280, 40, 40}, attributeCellSize = {90, 28},
		avatarRect = quad0xNeg40x400x400, backButtonRect = quad741x8x51x40, baseBoxRect = quad10x67x384x404,
		baseLabelPos = pair23x87, borderInset = {0, 0, 0, 0}, cardHintRect = {14, 1, 30, 290},
		cardNumberInputRect = {170, 150, 170, 32}, cardNumberLabelPos = {30, 170}, cardPasswordInputRect = {170, 220, 170, 32}, checkBoxRect = {30, 85, 90, 30},
		circlePos = {150, 200}, closeBounds = {41, 10, 45, 45}, closeButtonBounds = {41, 10, 45, 45},
		closeButtonLayout = {41, 10, 45, 45}, closeButtonPos = quad741x8x51x40, closeButtonRect = {41, 10, 45, 45},
		closeButtonSize = pair41x40, closePos = pair287x304, closeRect = {41, 10, 45, 45},
		contentArea = {5, 40, 610, 330}, contentRect = {0, 0, 400, 280}, countOffset = pair362x102,
		detailLeftIconBox = {5, 5, 40, 40}, detailListBox = {0, 0, 330}, detailRightIconBox = {260, 5, 40, 40},
		dialogTextRect = {20, 20, 40, 100}, dollBounds = {105, 60, 190, 260}, dollCloseButtonPos = {360, 10},
		dollPanelBounds = {200, 400, 480}, downloadTitlePos = {20, 30}, equipCellSize = {90, 28},
		exchangeButtonPos = pair678x220, fieldInputRect = {110, 20, 160, 32}, fieldLabelRect = {10, 20, 100, 30},
		fightPowerBounds = quad185x295x134x30, fightPowerLabelStyle = {18, 1, 90, 315},
		filterArea = {5, 40, 610, 330}, fireworksPos = {540, 40}, flowerPos = {150, 8}, frameRect = quad14x61x648x374,
		genderOffset = pair73x12, graduateButtonPos = pair678x295, hallButtonPos = pair30x280,
		hallTitlePos = {352, 9}, helpTextRect = {285, 75, 490, 340}, infoBoxRect = {10, 60, 660, 420},
		infoHeaderRect = {10, 60, 660, 95}, infoTextBounds = {20, 66, 400, 28}, innerInset = {2, 2, 4, 4},
		inputRect = {20, 20}, itemCellRect = quad10x0x113x107, itemListRect = {0, 0, 400, 280},
		itemTextOffset = {10, 20}, labelBounds = {270, 30}, labelOrigin = {30, 100}, labelRect = triple75x0x130,
		leaveButtonPos = pair678x370, leftPointPos = pair272x226, leftReadyPos = pair135x229,
		levelCell = triple130x0x90, levelDigitPos = {30, 60}, levelOnesPos = {45, 60}, levelTensPos = {30, 60},
		levelTextStyle = quad18x1x45x38, listInsets = {10, 50, 20, 60}, listOffset = pair13x60,
		listOrigin = pair352x102, listRect = quad400x85x400x320, loadingBarBounds = {0, 400, 30},
		lockLabelRect = {10, 20, 260, 30}, mailDateBounds = {10, 0, 140}, mailInfoPosition = {300, 25},
		mailTitleBounds = {150, 0, 90}, maishuiOffset = pair14x10, maishuiPos = {20, 20},
		mapPopupSize = pair350x350Alt, masterButtonPos = pair678x350, menuButtonLayout = {376, 5, 64, 64},
		menuLabelRect = {40, 35, 70, 30}, menuSize = pair480x397, midBoxRect = quad405x67x386x198,
		midLabelPos = pair419x87, mirroredFlowerPos = {415, 8}, missionTextBox = {10, 45, 420, 115},
		myApprenticeButtonPos = pair678x80, myMasterButtonPos = pair678x145, nameCell = triple0x0x120,
		onesOffset = pair35x17, optionalRewardPos = {100, 30}, optionListInsets = {10, 40, 20, 50},
		optionsListInsets = {10, 40, 20, 50}, optionsTitlePos = {20, 25}, packBounds = quad7x74x396x230,
		panelRect = quad322x61x325x374, panelSize = pair530x300, passwordInputRect = {110, 80, 160, 32}, newRoomPasswordRect = {180, 229, 200, 32},
		passwordLabelPos = {30, 240}, priceRect = {90, 305, 80, 30}, priceTextRect = {20, 50, 346, 30},
		progressBarBounds = quad90x290x100x30, promptTextPos = {20, 25}, quantityRect = {120, 85},
		quickButtonSize = {94, 35}, rankCell = triple365x0x90, rechargeDialogSize = {400, 380},
		resourceBarBounds = {10, 315, 380, 100}, resourceFramePos = {40, 5}, resourceIconPos = {10, 5},
		resourceLabelPos = {14, 25}, resourceRect = quad131x288x250x100, resourceValuePos = {66, 25},
		resultBitmapPos = {560, 60}, rewardLabelPos = {20, 130}, rewardSlotPos = {15, 40}, rewardValuePos = {66, 130},
		rightPointPos = pair528x226, rightReadyPos = pair263x229, roomDialogSize = pair302x255,
		roomIconPos = pair80x4, roomInfoPanelPos = pair379x273, roomListRect = {40, 62, 380, 95},
		roomNumberPos = pair325x10, rowIconOffset = pair14x10, rowNameBounds = triple115x0x130, rowTextPos = {10, 25},
		scoreCell = triple250x0x90, scrollInset = {5, 5, 10, 10}, scrollPanelRect = {40, 280, 320, 40},
		searchArea = quad376x387x240x88, searchBox = quad450x433x153x32, searchButtonPos = {250, 18},
		searchPanelRect = {10, 60, 20, 70}, searchPanelSize = {460, 340}, searchPos = pair635x430,
		seatMenuSize = pair350x350, selectFrameOffset = {5, 5}, shopItemBackRect = quad3x3x108x31,
		shopItemFaceRect = quad4x31x108x103, shopItemFrameRect = quad3x3x108x104, shopItemLineRect = {4, 31, 104, 2},
		shopItemNameRect = quad0x0x115x30, shopItemPriceRect = quad0x75x105x30, singleDigitOffset = pair28x17,
		slotOriginPos = pair28x89, slotRect0 = quad0x0x175x64, slotRect1 = quad195x0x175x64,
		slotRect2 = quad390x0x175x64, statLabelPos = {53, 65}, statusTextPos = {400, 440},
		stepperPosition = {0, 30}, tabBarArea = {20, 60}, tabBarRect = {0, 2, 1094, 36}, tabPanelMargin = {10, 60},
		tabPos = pair410x54, teamBoxRect = quad405x273x386x198, teamCardPos = pair418x320, teamLabelPos = pair420x292,
		tensDigitOffset = pair22x17, tensOffset = pair22x17, titlePosition = {20, 30}, titleRect = {20, 15, 346, 30},
		totalRect = {170, 305, 134, 30}, unitsDigitOffset = pair35x17, valueOrigin = {40, 100},
		vipBadgePos = {300, 20}, waitButtonPos = pair678x170, welfareRect = quad24x60x300x298, winTagPos = {600, 300};
}
