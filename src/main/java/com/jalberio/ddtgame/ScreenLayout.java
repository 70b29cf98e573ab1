package com.jalberio.ddtgame;

import com.privirex.engine.GameView;

// 界面布局常量：单个坐标按屏幕比例缩放，数组为未缩放的原始值
public final class ScreenLayout
{
 	/**
 	 * The size fields are plain integers and are never multiplied by a screen scale, unlike the
 	 * pos and scaled fields further down. None of them is final, so any class can reassign one at
 	 * runtime, and every later reader sees the new value.
 	 */
 	private static int 		size8 = 8;
 	private static int 		size10 = 10;
 	public static int 		size12 = 12;
 	public static int 		size14 = 14;
 	public static int 		size16 = 16;
 	public static int 		size18 = 18;
 	public static int 		size20 = 20;
 	public static int 		size22 = 22;
 	public static int 		size24 = 24;
 	/**
 	 * Colors are packed as signed 32-bit ints in 0xAARRGGBB order, so black is 0xFF000000 and
 	 * white is 0xFFFFFFFF (-1). The 0xFF top byte is what makes every value here negative. A hex
 	 * literal such as 0xFF3B3854 is a valid Java int and equals its decimal form, so either can be
 	 * written when editing.
 	 */
 	public static int 		colorWhite = -1;       // 纯白色
 	public static int 		colorBlack = -16777216;         // 纯黑色
 	/**
 	 * -12896172 is 0xFF3B3854: 0x3B3854 is 3881044, and 3881044 - 16777216 = -12896172. To enter a
 	 * new RRGGBB, add its value to -16777216 the same way.
 	 */
 	public static int         color3B3854 = -12896172;
 	public static int         colorB0A3C8 = -5200952;
 	public static int         colorYellow = -256;       // 纯黄色
 	/**
 	 * -15000276 is 0xFF1B1D2C, since 0x1B1D2C is 1776940 and 1776940 - 16777216 = -15000276.
 	 */
 	public static int         color1B1D2C = -15000276;
 	public static int         color252335 = -14343371;
 	public static int         color888888 = -7829368;
 	/**
 	 * -46075 is 0xFFFF4C05: 0xFF4C05 is 16731141, and 16731141 - 16777216 = -46075.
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
 	 * This holds the same value as color4F596B but is a separate field. Neither is final, so
 	 * reassigning one leaves the other unchanged.
 	 */
 	public static int         color4F596BAlt = -11576981;
 	public static int         color2B415FAlt = -13942433;
 	public static int         color3E3D5BAlt = -12698277;
 	public static int         color534D5E = -11317922;
 	/**
 	 * -69888 is 0xFFFEEF00, since 0xFEEF00 is 16707328 and 16707328 - 16777216 = -69888.
 	 */
 	public static int         colorFEEF00 = -69888;
 	public static int         colorD19301 = -3042559;
 	/**
 	 * -65310 is 0xFFFF00E2, since 0xFF00E2 is 16711906.
 	 */
 	public static int         colorFF00E2 = -65310;     //紫玫瑰
 	/**
 	 * -16646145 is 0xFF01FFFF: 0x01FFFF is 131071, and 131071 - 16777216 = -16646145.
 	 */
 	public static int         color01FFFF = -16646145;
 	/**
 	 * This has the same value as colorWhite but separate storage. Both are mutable, so they
 	 * diverge as soon as either is reassigned.
 	 */
 	public static int         colorWhiteAlt = -1;     // 白色
 	public static int         colorYellowAlt = -256;      //黄色

 	/**
 	 * Every scaled field reads GameView.scaleXBase or GameView.scaleYBase exactly once, when this
 	 * class is first initialized. Both scales must therefore hold their final values before any
 	 * code touches ScreenLayout; a later change to either scale is never reflected here. When the
 	 * product is fractional, the (int) cast truncates toward zero: with a scale of 0.75, 400 gives
 	 * 300 and 435 gives 326 (from 326.25).
 	 */
 	public static final int         pos400x200X  = (int)(400 * GameView.scaleXBase);
 	public static final int         pos400x200Y    = (int)(200 * GameView.scaleYBase);
 	/**
 	 * For an array field, final fixes only the reference. Writing an element changes it for every
 	 * user of the array, and nothing here restores the original numbers.
 	 */
 	public static final int[]      triple10x20x100   = {10, 20, 100};	
 	/**
 	 * This uses the same 400 and the same scale as pos400x200X, so the two are always equal.
 	 */
 	public static final int         pos400x300X  = (int)(400 * GameView.scaleXBase);
 	public static final int         pos400x300Y  = (int)(300 * GameView.scaleYBase);
 	/**
 	 * Unlike the final fields above, this field and most scaled fields below are not final. Any
 	 * class may overwrite them after initialization, and nothing here recomputes them from the
 	 * scale.
 	 */
 	public static int         pos386x200X  = (int)(386 * GameView.scaleXBase);
 	public static int         pos386x200Y     = (int)(200 * GameView.scaleYBase);
 	public static int         pos426x416X  = (int)(426 * GameView.scaleXBase);
 	public static int         pos426x416Y  = (int)(416 * GameView.scaleYBase);
 	public static int         pos346x356X  = (int)(346 * GameView.scaleXBase);
 	public static int         pos346x356Y  = (int)(356 * GameView.scaleYBase);
 	/**
 	 * This is a Y-only value built from scaleYBase. The two factors are separate fields and need
 	 * not be equal, so an X position must be built from scaleXBase, never from this factor.
 	 */
 	public static int         scaledY435  = (int)(435 * GameView.scaleYBase);
 	private static int         pos182x31X  = (int)(182 * GameView.scaleXBase);
 	private static int         pos182x31Y  = (int)(31 * GameView.scaleYBase);
 	public static int         pos94x35X  = (int)(94 * GameView.scaleXBase);
 	public static int         pos94x35Y  = (int)(35 * GameView.scaleYBase);
 	public static int         pos81x31X  = (int)(81 * GameView.scaleXBase);          
	private static int         pos81x31Y  = (int)(31 * GameView.scaleYBase);
 	public static int         pos86x86X  = (int)(86 * GameView.scaleXBase);              
 	public static int         pos86x86Y  = (int)(86 * GameView.scaleYBase);
 	public static int         pos128x341X  = (int)(128 * GameView.scaleXBase);
 	public static int         pos128x341Y    = (int)(341 * GameView.scaleYBase);
 	public static int         pos219x34X  = (int)(219 * GameView.scaleXBase);
 	public static int         pos219x34Y    = (int)(34 * GameView.scaleYBase);
 	public static int         scaledY388    = (int)(388 * GameView.scaleYBase);
 	public static int         pos122x92X  = (int)(122 * GameView.scaleXBase);
 	public static int         pos122x92Y    = (int)(92 * GameView.scaleYBase);
 	public static int         pos45x362X  = (int)(45 * GameView.scaleXBase);
 	public static int         pos45x362Y    = (int)(362 * GameView.scaleYBase);
 	public static int         scaledY409    = (int)(409 * GameView.scaleYBase);
 	public static int         pos56x98X  = (int)(56 * GameView.scaleXBase);
 	public static int         pos56x98Y    = (int)(98 * GameView.scaleYBase);
 	public static int         pos185x267X  = (int)(185 * GameView.scaleXBase);
 	public static int         pos185x267Y    = (int)(267 * GameView.scaleYBase);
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
	 * These arrays keep design-space numbers. A caller mixing them with the scaled int fields must
	 * scale them first, or the two drift apart on any screen whose scale is not 1. With scaleXBase
	 * at 1.5, for example, pair373x282[0] stays 373 while pos373x412X becomes 559 (from 559.5).
	 */
	public static int[]     pair373x282  = {373, 282};
	/**
	 * Elements appear in the order the name lists them: 19, 99, 39, 100. Callers read them by
	 * index, so reordering the elements changes every use.
	 */
	public static int[]     quad19x99x39x100  = {19, 99, 39, 100};
	public static int[]     quad18x98x37x100   = {18, 98, 37, 100};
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
	 * Zero times any scale, even an infinite or NaN one, casts to 0, so this field is always 0.
	 */
	public static int         pos70x0Y    = (int)(0 * GameView.scaleYBase);
	
	public static int         pos300x29X  = (int)(300 * GameView.scaleXBase);
	public static int         pos300x29Y    = (int)(29 * GameView.scaleYBase);
	public static int         pos25x50X  = (int)(25 * GameView.scaleXBase);
	public static int         pos25x50Y    = (int)(50 * GameView.scaleYBase);
	public static int         pos320x160X  = (int)(320 * GameView.scaleXBase);
	public static int         pos320x160Y    = (int)(160 * GameView.scaleYBase);
	public static int         pos186x106X  = (int)(186 * GameView.scaleXBase);
	public static int         pos186x106Y = (int)(106 * GameView.scaleYBase);
	public static int         pos308x106X = (int)(308 * GameView.scaleXBase);
	public static int         pos308x106Y    = (int)(106 * GameView.scaleYBase);	
	
 	/**
 	 * As with pos70x0Y, a 0 design value makes this field always 0 whatever the scale is.
 	 */
 	public static int         pos0x20X    = (int)(0 * GameView.scaleXBase); 
 	public static int         pos0x20Y   = (int)(20 * GameView.scaleYBase); 
 	private static int         pos0x49X  = (int)(0 * GameView.scaleXBase); 
 	private static int         pos0x49Y   = (int)(49 * GameView.scaleYBase); 
 	public static int         pos271x393X = (int)(271 * GameView.scaleXBase);
	public static int         pos271x393Y   = (int)(393 * GameView.scaleYBase);
	public static int         pos428x393X = (int)(428 * GameView.scaleXBase);
	public static int         pos428x393Y  = (int)(393 * GameView.scaleYBase);
	public static int         pos556x393X = (int)(556 * GameView.scaleXBase);
	public static int         pos556x393Y  = (int)(393 * GameView.scaleYBase);
	public static int         pos685x393X = (int)(685 * GameView.scaleXBase);
	public static int         pos685x393Y  = (int)(393 * GameView.scaleYBase);
	public static int         pos409x60X = (int)(409 * GameView.scaleXBase);
	public static int         pos409x60Y  = (int)(60 * GameView.scaleYBase);
	public static int         pos386x392X = (int)(386 * GameView.scaleXBase);
	public static int         pos386x392Y  = (int)(392 * GameView.scaleYBase);
	public static int         pos0x38X = (int)(0 * GameView.scaleXBase);
	public static int         pos0x38Y  = (int)(38 * GameView.scaleYBase);
	public static int         pos369x228X = (int)(369 * GameView.scaleXBase);
	public static int         pos369x228Y  = (int)(228 * GameView.scaleYBase);
	public static int         pos24x123X = (int)(24 * GameView.scaleXBase);
	public static int         pos24x123Y  = (int)(123 * GameView.scaleYBase);
	public static int         pos364x260X = (int)(364 * GameView.scaleXBase);
	public static int         pos364x260Y  = (int)(260 * GameView.scaleYBase);
	public static int         pos418x276X = (int)(418 * GameView.scaleXBase);
	public static int         pos418x276Y  = (int)(276 * GameView.scaleYBase);
	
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
	public static int         pos5x38X = (int)(5 * GameView.scaleXBase);
	public static int         pos5x38Y  = (int)(38 * GameView.scaleYBase);
	public static int         pos391x413X = (int)(391 * GameView.scaleXBase);
	public static int         pos391x413Y  = (int)(413 * GameView.scaleYBase);
	public static int         pos289x360X = (int)(289 * GameView.scaleXBase);
	public static int         pos289x360Y  = (int)(360 * GameView.scaleYBase);
	public static int         pos15x431X = (int)(15 * GameView.scaleXBase);
	public static int         pos15x431Y  = (int)(431 * GameView.scaleYBase);
	public static int         pos288x431X = (int)(288 * GameView.scaleXBase);
	public static int         pos288x431Y  = (int)(431 * GameView.scaleYBase);
	
	public static int         pos146x438X = (int)(146 * GameView.scaleXBase);
	public static int         pos146x438Y  = (int)(438 * GameView.scaleYBase);
	private static int         pos266x458X = (int)(266 * GameView.scaleXBase);
	private static int         pos266x458Y  = (int)(458 * GameView.scaleYBase);
	public static int         pos382x57X = (int)(382 * GameView.scaleXBase);
	public static int         pos382x57Y  = (int)(57 * GameView.scaleYBase);
	public static int         pos150x321X = (int)(150 * GameView.scaleXBase);
	public static int         pos150x321Y  = (int)(321 * GameView.scaleYBase);
	public static int         pos426x390X = (int)(426 * GameView.scaleXBase);
	public static int         pos426x390Y  = (int)(390 * GameView.scaleYBase);
	
	
	public static int         pos14x46X = (int)(14 * GameView.scaleXBase);
	public static int         pos14x46Y  = (int)(46 * GameView.scaleYBase);
	public static int         pos369x363X = (int)(369 * GameView.scaleXBase);
	public static int         pos369x363Y  = (int)(363 * GameView.scaleYBase);
	
	public static int         pos170x360X = (int)(170 * GameView.scaleXBase);
	public static int         pos170x360Y  = (int)(360 * GameView.scaleYBase);
	public static int         pos96x32X = (int)(96 * GameView.scaleXBase);
	public static int         pos96x32Y  = (int)(32 * GameView.scaleYBase);
	public static int         pos30x365X = (int)(30 * GameView.scaleXBase);
	public static int         pos30x365Y  = (int)(365 * GameView.scaleYBase);
	public static int         pos125x50X = (int)(125 * GameView.scaleXBase);
	public static int         pos125x50Y  = (int)(50 * GameView.scaleYBase);
	public static int         pos14x267X = (int)(14 * GameView.scaleXBase);
	public static int         pos14x267Y  = (int)(267 * GameView.scaleYBase);
	public static int         pos369x135X = (int)(369 * GameView.scaleXBase);
	public static int         pos369x135Y  = (int)(135 * GameView.scaleYBase);
	
	private static int         pos368x2X = (int)(368 * GameView.scaleXBase);
	private static int         pos368x2Y  = (int)(2 * GameView.scaleYBase);
	
	public static int         pos26x56X = (int)(26 * GameView.scaleXBase);
	public static int         pos26x56Y  = (int)(56 * GameView.scaleYBase);
	public static int         pos99x34X = (int)(99 * GameView.scaleXBase);
	public static int         pos99x34Y  = (int)(34 * GameView.scaleYBase);
	
	public static int         pos678x99X = (int)(678 * GameView.scaleXBase);
	public static int         pos678x99Y  = (int)(99 * GameView.scaleYBase);	
	
	/**
	 * Despite the cast, 44 is never scaled and stays 44 on every screen.
	 */
	public static int         fixed44  = (int)(44);
	
	public static int         pos607x404X = (int)(607 * GameView.scaleXBase);
	public static int         pos607x404Y  = (int)(404 * GameView.scaleYBase);
	
	public static int         pos400x407X = (int)(400 * GameView.scaleXBase);
	public static int         pos400x407Y  = (int)(407 * GameView.scaleYBase);

	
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
	
	public static int         pos64x64X = (int)(64 * GameView.scaleXBase);
	public static int         pos64x64Y  = (int)(64 * GameView.scaleYBase);
	public static int         pos96x66X = (int)(96 * GameView.scaleXBase);
	public static int         pos96x66Y  = (int)(66 * GameView.scaleYBase);
	public static int         pos4x87X = (int)(4 * GameView.scaleXBase);
	public static int         pos4x87Y  = (int)(87 * GameView.scaleYBase);
	public static int         pos15x9X = (int)(15 * GameView.scaleXBase);
	public static int         pos15x9Y  = (int)(9 * GameView.scaleYBase);
	
	/**
	 * The fixed fields are raw numbers with no scaling applied.
	 */
	public static int         fixed48   = 48;
	/**
	 * This equals fixed48 but can be reassigned independently of it.
	 */
	public static int         fixed48Alt  = 48;
	
	public static int         fixed8  = 8;
	public static int         fixed26   = 26;
	
	public static int         fixed10   = 10;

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
	 * This recomputes the same products as pos115x24X and pos115x24Y. The pairs stay equal only
	 * while neither is reassigned.
	 */
	public static int         pos115x24XAlt  = (int)(115 * GameView.scaleXBase);
	public static int         pos115x24YAlt = (int)(24 * GameView.scaleYBase);
	public  static int[]             pair54x21  =  {54,21};
	public  static int[]             pair84x21  =  {84,21};
	public  static int[]             quad287x5x91x24  =  {287,5,91,24};
	public  static int[]             quad63x5x130x24  =  {63,5,130,24};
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
	
	public  static int         pos11x80X    = (int)(11 * GameView.scaleXBase);
	public  static int         pos11x80Y  = (int)(80 * GameView.scaleYBase);
 	public  static int                          pos494x200X    = (int)(494 * GameView.scaleXBase);
	public  static int                          pos494x200Y  = (int)(200 * GameView.scaleYBase);
 	public  static int                          pos6x35X    = (int)(6 * GameView.scaleXBase);
	public  static int                          pos6x35Y  = (int)(35 * GameView.scaleYBase);
 	public  static int                          pos512x280X    = (int)(512 * GameView.scaleXBase);
	public  static int                          pos512x280Y  = (int)(280 * GameView.scaleYBase);
 	public  static int                          pos6x298X    = (int)(6 * GameView.scaleXBase);
	public  static int                          pos6x298Y  = (int)(298 * GameView.scaleYBase);
 	public  static int                          pos512x472X    = (int)(512 * GameView.scaleXBase);
	public  static int                          pos512x472Y  = (int)(472 * GameView.scaleYBase);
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
	public  static int                          fixed35   = 35;
	public  static int                           fixed95   =  95;
	public  static int                          pos21x114X  = (int)(21 * GameView.scaleXBase);                      
	public  static int                          pos21x114Y    = (int)(114 * GameView.scaleYBase);
	public  static int                          pos21x320X = (int)(21 * GameView.scaleXBase);
	public  static int                          pos21x320Y = (int)(320 * GameView.scaleYBase);
	public  static int                          pos418x114X = (int)(418 * GameView.scaleXBase);
	public  static int                          pos418x114Y = (int)(114 * GameView.scaleYBase);
	public  static int[]               pair418x320 =  {418, 320};
	public  static int[]               quad10x67x384x404 =  {10,67,384,404};
	public  static int[]               quad405x67x386x198     =  {405, 67, 386 , 198};
	public  static int[]               quad405x273x386x198    = {405, 273, 386, 198};
	public  static int[]               pair23x87    = {23, 87};
	public  static int[]               pair419x87    = {419, 87};
	public  static int[]               pair420x292  = {420, 292};
	public  static int[]               pair28x89     = {28,89};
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
	
	public  static int                          pos340x68X  = (int)(340 * GameView.scaleXBase);
	public  static int                          pos340x68Y    = (int)(68 * GameView.scaleYBase);
	
	public  static int                          pos443x395X  = (int)(443 * GameView.scaleXBase);
	public  static int                          pos443x395Y    = (int)(395 * GameView.scaleYBase);
	
	public  static int                          pos14x68X  = (int)(14 * GameView.scaleXBase);
	public  static int                          pos14x68Y    = (int)(68 * GameView.scaleYBase);
	
	public  static int                          pos322x463X  = (int)(322 * GameView.scaleXBase);
	public  static int                          pos322x463Y    = (int)(463 * GameView.scaleYBase);
	
	/**
	 * This uses the same products as pos340x68X and pos340x68Y. Being non-final, either pair can
	 * be changed without affecting the other.
	 */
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
	 * In this block the public scaled fields are final and cannot be reassigned, while the private
	 * ones stay non-final.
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

	public  static final int                    pos100x150X  = (int)(100* GameView.scaleXBase);
	public  static final int                    pos100x150Y   = (int)(150* GameView.scaleYBase);
	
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
	
	public  static final int                    pos45x54X   = (int)(45* GameView.scaleXBase);
	public  static final int                    pos45x54Y    = (int)(54* GameView.scaleYBase);

	public  static final int                    pos31x46X  = (int)(31* GameView.scaleXBase);
	public  static final int                    pos31x46Y    = (int)(46* GameView.scaleYBase);
	
	public  static final int                    pos34x114X   = (int)(34* GameView.scaleXBase);
	public  static final int                    pos34x114Y    = (int)(114* GameView.scaleYBase);

	public  static final int                    pos44x137X   = (int)(44* GameView.scaleXBase);
	public  static final int                    pos44x137Y    = (int)(137* GameView.scaleYBase);
	
	/**
	 * This has the same products as pos80x30X and pos80x30Y. Those fields are private and
	 * non-final, and this pair is public and final.
	 */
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
	 * This is a negative design value, so it scales to a negative offset. Truncation toward zero
	 * moves it toward 0: with a scale of 0.625, -20 gives -12 (from -12.5), not -13.
	 */
	public  static final int                    pos0xNeg20Y  = (int)(-20* GameView.scaleYBase);
	
	public  static final int                    pos400x400X = (int)(400* GameView.scaleXBase);
	public  static final int                    pos400x400Y    = (int)(400* GameView.scaleYBase);
	
	
	
	public  static final int[]              quad24x60x300x298   =  {24, 60, 300, 298};
	/**
	 * The Y values in this run go 80, 170, 260, 350, a step of 90 at a fixed X of 678. Another
	 * entry keeps the spacing only if it continues the step, for example 440.
	 */
	public  static final int[]              pair678x80 =  {678, 80};
	public  static final int[]              pair678x170  =  {678,170};
	public  static final int[]              pair678x260  =  {678,260};
	public  static final int[]              pair678x350  =  {678,350};
	public  static final int[]              quad14x61x648x374  =  {14,61,648,374};
	public  static final int[]              quad322x61x325x374 =  {322,61,325,374};

	public  static final int[]              pair352x102  =  {352,102};              
	public  static final int[]              pair362x102  =  {362,102};
	
	public  static final int[]              pair530x300  =  {530,300};
	public  static final int[]              pair480x397  =  {480,397};
	/**
	 * This repeats the products of pos94x35X and pos94x35Y. This pair is final, while that one can
	 * still be reassigned, so the two can differ at runtime.
	 */
	public  static final int                pos94x35XAlt = (int)(94* GameView.scaleXBase);
	public  static final int                pos94x35YAlt    = (int)(35* GameView.scaleYBase);


	private static int                      pos81x31XAlt  = (int)(81* GameView.scaleXBase);
	private static int                      pos81x31YAlt    = (int)(31* GameView.scaleYBase);


	public  static final int                pos95x34X = (int)(95* GameView.scaleXBase);
	public  static final int                pos95x34Y    = (int)(34* GameView.scaleYBase);
	 
	private static int                      scaledX3 = (int)(3* GameView.scaleXBase);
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
	 * The X values go 0, 195, 390. Each starts 195 after the previous one, which is the 175 width
	 * plus 20.
	 */
	public static final int[]                quad0x0x175x64 =  {0, 0, 175, 64};
	public static final int[]                quad195x0x175x64 =  {195,  0, 175, 64};
	public static final int[]                quad390x0x175x64 =  {390,  0, 175 , 64};
	public static final int[]                pair302x255     = {302, 255};
	public static final int[]                pair41x40    = {41, 40};
	public static final int[]                quad31x0x94x40  = {31, 0, 94, 40};
	public static final int[]                quad320x0x94x40 = {320, 0, 94, 40};
	public static final int[]                pair13x20   = {13, 20};
	public static final int[]                pair13x60 =  {13, 60};
	public static final int[]                quad112x0x180x210   = {112, 0, 180, 210};
	/**
	 * A non-final array can be replaced outright as well as written element by element. Code that
	 * cached the old reference keeps seeing the old array.
	 */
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
	public static final int[]                quad0x20x607x314   = {0, 20,                              607,               314};
	/**
	 * This has the same contents as quad0x20x607x314 but is a distinct array. Writing an element
	 * of one leaves the other unchanged.
	 */
	public static final int[]                quad0x20x607x314Alt   = {0, 20,                              607,               314};
	public static final int[]                quad376x387x240x88   = {376, 387, 240,     88};
	public static final int[]                pair325x10     = {325, 10};
	public static final int[]                pair80x4   ={80,4};	
	public static final int[]                pair483x4   ={483,4};
	private static int[]                     triple10x10x30   ={10,10,30};
	private static int[]                     pair2x60  ={2,60};               	
	public static final int[]                pair350x350  ={350,350};
	/**
	 * This has the same contents as pair350x350 but is a distinct array, so element writes do not
	 * cross between them.
	 */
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
	public static final int[]               quad741x8x51x40  = {741, 8, 51, 40};
	public static final int[]                pair9x66    = {9, 66};
	/**
	 * This array holds five elements, not four. Any reader taking element 4 depends on all five
	 * being kept.
	 */
	public static final int[]                quint2x70x40x40x500    =  {2, 70, 40, 40, 500};
	public static final int[]                quint90x90x40x40x350   = {90, 90, 40, 40, 350};
	public static final int[]                quad400x85x400x320    = {400, 85, 400, 320};
	public static final int[]                pair410x54 = {410, 54};
	public static final int[]                quad450x433x153x32 = {450, 433,153,32};
	public static final int[]                pair635x430 = {635, 430};
	public static final int[]                pair287x304 = {287, 304};
	
	/**
	 * The -40 is stored raw. Because arrays are unscaled, this offset stays -40 on a scaled
	 * screen.
	 */
	public static final int[]     quad0xNeg40x400x400 = {0, -40, 400, 400};
	/**
	 * 40 + 91 evaluates to 131, the value in the name.
	 */
	public static final int[]         quad131x288x250x100={40+91, 288,250,100};    
	public static final int[]         quad44x0x305x64={44,0,305,64};
	/**
	 * This evaluates to {7, 74, 386, 230}, since 400 - 7*2 = 386 and 400 - 170 = 230. The leading
	 * 7 and the 7 inside the third expression are separate literals, so changing one does not
	 * change the other.
	 */
	public static final int[]         quad7x74x396x230={7,74,400-7*2, 400 - 170};
	public static final int[]         quad360x10x40x50={360, 10, 40, 50};
	public static final int[]         quad44x9x315x56={44, 9, 315, 56};
	public static final int[]         quad0x5x596x64={0,5,596,64};
	/**
	 * 128 - 15 evaluates to 113, giving {10, 0, 113, 107}.
	 */
	public static final int[]         quad10x0x113x107={10,0,128-15,107};
	public static final int[]         quad0x0x115x30      = {0, 0, 115, 30};
	public static final int[]         quad0x75x105x30      = {0, 75,105, 30};
	public static final int[]         quad3x3x108x31      = {3, 3, 108, 31};
	public static final int[]         quad4x31x108x103      = {4, 31, 108, 103};
	public static final int[]         quad3x3x108x104      = {3, 3, 108, 104};
	public static final int[]         quad4x31x108x31      = {4, 31, 108, 31};

	public static final int[]         quad85x295x95x30  = {85, 295, 95, 30};
	public static final int[]         quad185x295x134x30  = {185, 295, 134, 30};
	/**
	 * 90 / 2 and 76 / 2 are exact integer divisions giving {45, 38}. An odd numerator would lose
	 * the half: 91 / 2 is 45.
	 */
	public static final int[]         pair45x38    = {90 / 2, 76 / 2};
	public static final int[]         pair0x45    = {0, 45};
	public static final int[]         quad90x290x100x30  = {90, 290, 100, 30};
	/**
	 * This has the same contents as pair0x45 but is a separate array.
	 */
	public static final int[]         pair0x45Alt    = {0, 45};
	public static final int[]         quad85x320x95x30  = {85, 320, 95, 30};
	public static final int[]         quad185x320x134x30  = {185, 320, 134, 30};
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
	 * 30 + 8 evaluates to 38.
	 */
	public static final int[]    pair100x38  = {100, 30 + 8};
	public static final int[]    pair145x38  = {145, 30 + 8};
	/**
	 * 55 + 8 evaluates to 63.
	 */
	public static final int[]    pair20x63  = {20, 55 + 8};
		
	public static final int[]    quad40x40x410x150  = {40, 40, 410,150};
	/**
	 * 10 + 600 + 10 evaluates to 620.
	 */
	public static final int[]    pair620x40  = {10 + 600 + 10, 40};
	/**
	 * This evaluates to {20, 20, 41, 40}.
	 */
	public static final int[]    quad20x20x41x40  = {10 + 10, 10 + 10, 31 + 10, 40};
	public static final int[]    pair14x10  = {14, 10};
	public static final int[]    pair28x17  = {28, 17};
	public static final int[]    pair22x17  = {22, 17};
	/**
	 * 15 + 20 evaluates to 35.
	 */
	public static final int[]    pair35x17  = {15 + 20, 17};
	/**
	 * 63 + 10 evaluates to 73.
	 */
	public static final int[]    pair73x12  = {63 + 10, 12};
	/**
	 * 65 + 10 evaluates to 75.
	 */
	public static final int[]    triple75x0x130  = {65 + 10, 0, 130};
	/**
	 * This evaluates to {15, 25, 30, 55}.
	 */
	public static final int[]    quad15x25x30x55  = {10 + 5, 10 + 10 + 5, 30, 55};
	/**
	 * The Y values in this run go 70, 145, 220, 295, 370, a step of 75 at a fixed X of 678. This
	 * spacing differs from the 90 step of pair678x80 and the entries after it.
	 */
	public static final int[]    pair678x70  = {678, 70};
	public static final int[]    pair678x145  = {678, 145};
	public static final int[]    pair678x220  = {678, 220};
	public static final int[]    pair678x295  = {678, 295};
	public static final int[]    pair678x370  = {678, 370};	
	/**
	 * 110 + 5 evaluates to 115.
	 */
	public static final int[]    triple115x0x130  = {110 + 5, 0, 130};	
	public static final int[]		pair250x340	= {250, 340};
	
	/**
	 * This evaluates to {15, 25, 30, 105}. It shares its first three values with quad15x25x30x55,
	 * and only the last differs.
	 */
	public static final int[]			quad15x25x30x105 = {10 + 5, 10 + 10 + 5, 30, 105};
	public static final int[]			pair50x340 = {50, 340};
	
	/**
	 * This evaluates to {118, 78, 118, 40}.
	 */
	public static final int[]			quad118x78x118x40		= {8 + 110, 38 +40, 118, 40};
	/**
	 * 38 + 40 + 93 = 171, so this is {208, 171, 208, 40}.
	 */
	public static final int[]			quad208x171x208x40		= {8 + 200, 38 +40+93, 208, 40};
	/**
	 * 8 + 200 evaluates to 208.
	 */
	public static final int[]			quad208x270x208x40 		= {8 + 200, 270, 208, 40};
	/**
	 * This evaluates to {20, 1, 20, 30}.
	 */
	public static final int[]			quad20x1x20x30 		= {10 + 10, 1, 10 + 10, 30};
	/**
	 * This evaluates to {120, 63}.
	 */
	public static final int[]			pair120x63 		= {110 + 10, 23 + 40};
	/**
	 * 135 + 15 evaluates to 150, the same X as pair150x255.
	 */
	public static final int[]			pair150x156 		= {135 + 15 , 156};
	public static final int[]			pair150x255 		= {135 + 15 , 255};
	public static final int[]			triple15x95x80 		= {15, 95, 80};
	
	/**
	 * 8 + 15 evaluates to 23.
	 */
	public static final int[]			pair23x100 = {8 + 15, 100};
	public static final int[]			pair250x40 = {250, 40};
	public static final int[]			pair56x62 = {56, 62};
	public static final int[]			pair549x77 = {549, 77};
	public static final int[]			pair523x232 = {523, 232};
	public static final int[]			pair620x275 = {620, 275};
	public static final int[]			triple0x0x120 = {0, 0, 120};
	public static final int[]			triple130x0x90 = {130, 0, 90};
	public static final int[]			triple250x0x90 = {250, 0, 90};
	public static final int[]			triple365x0x90 = {365, 0, 90};
	public static final int[]			pair620x0 = {620, 0};
	public static final int[]			pair665x0 = {665, 0};
	public static final int[]			triple0x0x130 = {0, 0, 130};
	public static final int[]			triple145x0x70 = {145, 0, 70};
	public static final int[]			triple265x0x60 = {265, 0, 60};
	public static final int[]			triple340x0x140 = {340, 0, 140};
	public static final int[]			triple485x0x100 = {485, 0, 100};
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
	// values for the 800x480 design canvas (arrays unscaled, like the arrays above).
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
		z = color4F596BAlt, accentColor = colorYellow, actionHeight = 40, actionWidth = 200,
		activeColor = colorYellow, activeTint = color3E3D5B, attachmentPanelHeight = 40, attachmentPanelWidth = 200,
		attachmentPanelX = 100, attachmentPanelY = 100, auctionButtonX = 100, auctionButtonY = 100, auctionTipX = 100,
		auctionTipY = 100, backButtonHeight = 40, backButtonTint = color3E3D5B, backButtonWidth = 200,
		backButtonX = 100, backButtonY = 100, backgroundColor = color252335, beginTint = color3E3D5B,
		bgColor = color252335, blinkColor = colorYellow, bodyColor = colorWhite, borderColor = color696E8C,
		busyColor = color444444, buttonColor = colorWhite, buttonHeight = 40, buttonTextSize = size16,
		buttonTextStyle = color696E8C, buttonTint = color3E3D5B, buttonTintColor = color3E3D5B, buttonWidth = 200,
		buttonX = 100, buttonY = 100, cancelButtonX = 100, cancelButtonY = 100, cancelTint = color3E3D5B,
		cancelX = 100, cancelY = 100, captionTextSize = size16, cardHeight = 40, cardIconOffsetY = 100,
		cardLabelOffsetY = 100, cardSlotGapX = 100, cardSlotGapY = 100, cardSlotHeight = 40, cardSlotWidth = 200,
		cardSpacing = 10, cardWidth = 200, chatPanelHeight = 40, chatPanelWidth = 200, chatPanelX = 100,
		chatPanelY = 100, chatTextSize = size16, checkBoxHeight = 40, checkBoxWidth = 200, chestButtonX = 100,
		chestButtonY = 100, chestOpenedX = 100, chestOpenedY = 100, chestTipTextX = 100, chestTipTextY = 100,
		closeButtonHeight = 40, closeButtonWidth = 200, closeHeight = 40, closeWidth = 200,
		colorButtonOutline = colorBlack, colorPanel = color252335, colorSelectedOutline = colorBlack,
		colorSelectedText = colorYellow, colorTitle = colorYellow, commonColor = colorWhite,
		compactItemDetailHeight = 40, compactItemDetailWidth = 200, contentColor = colorWhite,
		contentFontSize = size16, cornerTextSize = size14, createButtonHeight = 40, createButtonWidth = 200,
		defaultTextColor = colorWhite, defaultTextSize = size16, detailHeight = 40, detailPanelHeight = 40,
		detailPanelWidth = 200, detailTitleHeight = 40, detailTitleWidth = 200, detailWidth = 200,
		dialogBackgroundColor = color252335, dialogBorderColor = color696E8C, dialogButtonHeight = 40,
		dialogButtonTextSize = size16, dialogButtonTint = color3E3D5B, dialogButtonWidth = 200, dialogHeight = 40,
		dialogTextColor = colorWhite, dialogTextSize = size16, dialogWidth = 200, disabledColor = color444444,
		disabledTint = color444444, dividerHeight = 40, dividerWidth = 200, dividerX = 100, dividerY = 100,
		downloadButtonY = 100, downloadLabelHeight = 40, downloadLabelY = 100, downloadPanelHeight = 40,
		downloadPanelWidth = 200, downloadPanelX = 100, downloadPanelY = 100, enabledTint = color3E3D5B,
		enterButtonHeight = 40, enterButtonWidth = 200, epicColor = colorWhite, equipBarHeight = 40,
		equipBarWidth = 200, equipBarX = 100, equipBarY = 100, femaleBottom = 300, femaleBoxBottom = 300,
		femaleBoxLeft = 100, femaleBoxRight = 300, femaleBoxTop = 100, femaleLeft = 100, femaleRight = 300,
		femaleTop = 100, fieldColor = color252335, fillColor = color252335, fineColor = colorWhite,
		firstFrameX1 = 100, firstFrameX2 = 100, firstFrameY1 = 100, firstFrameY2 = 100, fontSize = size16,
		frameColor = color696E8C, freeColor = colorWhite, friendListButtonX = 100, friendListButtonY = 100,
		friendListPopupHeight = 40, friendListPopupWidth = 200, friendListPopupX = 100, friendListPopupY = 100,
		gameHallButtonX = 100, gameHallButtonY = 100, gloryButtonX = 100, gloryButtonY = 100, gloryTipX = 100,
		gloryTipY = 100, godButtonX = 100, godButtonY = 100, grayTextColor = colorWhite, headerStyle = color696E8C,
		headerTextSize = size20, helpMenuHeight = 40, helpMenuWidth = 200, helpMenuX = 100, helpMenuY = 100,
		helpTextSize = size16, highlightColor = colorYellow, hintFontSize = size14, hintHeight = 40, hintWidth = 200,
		hintX = 100, hintY = 100, imageWidth = 200, inactiveColor = color444444, infoDialogHeight = 40,
		infoDialogWidth = 200, infoTextColor = colorWhite, inputBorderColor = color696E8C,
		inputFontSize = color3B3854, inputFrameColor = color696E8C, inputFrameStyle = color696E8C, inputHeight = 40,
		inputLines = colorWhite, inputStyle = color696E8C, inputTextSize = color3B3854, inputViewY = 100,
		inputWidth = 200, inputX = 100, inputY = 100, intensifyTextSize = size16, itemCellWidth = 200,
		itemDetailHeight = 40, itemDetailWidth = 200, itemGridHeight = 40, itemGridWidth = 200, itemGridX = 100,
		itemGridY = 100, itemIconSize = 64, itemIconWidth = 200, itemIconY = 100, itemSlotHeight = 40,
		itemSlotWidth = 200, itemTextColor = colorWhite, itemTextSize = size16, labelColor = colorWhite,
		labelFontSize = size14, labelIconWidth = 200, labelOutlineColor = colorBlack, labelShadow = 200,
		labelSize = size14, labelTextColor = colorWhite, labelTextSize = size14, labelX = 100, leftCardX = 100,
		leftCardY = 100, leftPanelHeight = 40, leftPanelWidth = 200, leftPanelX = 100, leftPanelY = 100,
		leftSlotsX = 100, leftSlotsY = 100, legendaryColor = colorWhite, lineOffset = 10,
		listBackgroundColor = color252335, listTextSize = size16, listViewHeight = 40, listViewWidth = 200,
		listViewX = 100, listViewY = 100, loadingHeight = 40, loadingTextColor = colorWhite, loadingTextSize = size16,
		loadingWidth = 200, lockedColor = colorWhite, mailCostX = 100, mailCostY = 100, mailFrameBottom = 300,
		mailFrameLeft = 100, mailFrameRight = 300, mailFrameTop = 100, mailTitleBarHeight = 40,
		mailTitleBarWidth = 200, mailTitleBarX = 100, mailTitleBarY = 100, maleBottom = 300, maleBoxBottom = 300,
		maleBoxLeft = 100, maleBoxRight = 300, maleBoxTop = 100, maleLeft = 100, maleRight = 300, maleTop = 100,
		masterTipX = 100, masterTipY = 100, mediumTextSize = size16, menuBarHeight = 40, menuBarWidth = 200,
		menuBarX = 100, menuBarY = 100, menuFillColor = color252335, menuStrokeColor = color696E8C,
		menuTextSize = size16, messageDialogHeight = 40, messageDialogWidth = 200, midCardX = 100, midCardY = 100,
		missionDescHeight = 40, missionDescWidth = 200, missionDescX = 100, missionDescY = 100,
		missionListHeight = 40, missionListWidth = 200, missionListX = 100, missionListY = 100,
		missionRewardHeight = 40, missionRewardWidth = 200, missionRewardX = 100, missionRewardY = 100,
		missionTabHeight = 40, missionTabStep = 60, missionTabWidth = 200, missionTabX = 100, missionTabY = 100,
		nameColor = colorYellow, nameLabelX = 100, nameLabelY = 100, nameOffset = 10, nicknameInputY = 100,
		nicknameLabelY = 100, normalImage = 10, noticeTextSize = size16, optionTextSize = size16,
		outlineColor = colorBlack, outlinedTextColor = colorBlack, outlinedTextSize = size16,
		panelBackColor = color252335, panelBackgroundColor = color252335, panelBorderColor = color252335,
		panelColor = color252335, panelFillColor = color252335, panelHeight = 40, panelWidth = 200, panelX = 100,
		panelY = 100, passwordInputY = 100, passwordLabelY = 100, paymentPanelHeight = 40, paymentPanelWidth = 200,
		paymentPanelX = 100, paymentPanelY = 100, pressedImage = 10, primaryColor = colorYellow,
		progressBarHeight = 40, progressBarWidth = 200, progressTextX = 100, progressTextY = 100,
		purchaseDialogHeight = 40, purchaseDialogWidth = 200, qualityCommonColor = colorWhite,
		qualityEpicColor = colorWhite, qualityFineColor = colorWhite, qualityLegendColor = colorWhite,
		receiveButtonHeight = 40, receiveButtonWidth = 200, receiveButtonX = 100, receiveButtonY = 100,
		receiveInputHeight = 40, receiveInputWidth = 200, receiveInputX = 100, receiveInputY = 100,
		recipientFieldHeight = 40, recipientFieldWidth = 200, recipientFieldX = 100, recipientFieldY = 100,
		registerButtonHeight = 40, registerButtonWidth = 200, registerButtonX = 100, registerButtonY = 100,
		registerHeight = 40, registerWidth = 200, registerX = 100, registerY = 100, resultFrame1H = 40,
		resultFrame1W = 200, resultFrame1X = 100, resultFrame1Y = 100, resultFrame2H = 40, resultFrame2W = 200,
		resultFrame2X = 100, resultFrame2Y = 100, resultTextSize = size20, rightCardX = 100, rightCardY = 100,
		rightPanelHeight = 40, rightPanelWidth = 200, rightPanelX = 100, rightPanelY = 100, rightSlotsX = 100,
		rightSlotsY = 100, rowOffset = 10, rowTextSize = size14, saleDialogHeight = 40, saleDialogWidth = 200,
		saveTint = color3E3D5B, saveX = 100, saveY = 100, scrollTrackColor = color252335, searchLines = colorWhite,
		searchTextSize = color3B3854, searchTint = color3E3D5B, searchViewState = color696E8C, secondFrameX1 = 100,
		secondFrameX2 = 100, secondFrameY1 = 100, secondFrameY2 = 100, selectedTextColor = colorYellow,
		selectedTintColor = color3E3D5B, sendInputHeight = 40, sendInputWidth = 200, sendInputX = 100,
		sendInputY = 100, sendMailButtonX = 100, sendMailButtonY = 100, sexHeight = 40, sexX = 100, sexY = 100,
		shadowColor = colorBlack, shopButtonX = 100, shopButtonY = 100, slotCellHeight = 40, slotCellSize = 64,
		slotCellWidth = 200, slotGapX = 100, slotGapY = 100, slotGridX = 100, slotGridY = 100, slotHeight = 40,
		slotInset = 10, slotSize = 64, slotTextSize = size14, slotWidth = 200, smallButtonHeight = 40,
		smallButtonWidth = 200, smallFontSize = size14, smallTextSize = size14, smithyButtonX = 100,
		smithyButtonY = 100, smithyTipX = 100, smithyTipY = 100, societyButtonX = 100, societyButtonY = 100,
		societyTipX = 100, societyTipY = 100, socketButtonHeight = 40, socketButtonWidth = 200,
		socketTextStyle = color696E8C, startButtonY = 100, statCellX = 100, statCellY = 100, statColumnStep = 60,
		statLabelColumnStep = 60, statLabelRowStep = 60, statLabelX = 100, statLabelY = 100, statRowStep = 60,
		statsPanelH = 40, statsPanelW = 200, statsPanelX = 100, statsPanelY = 100, statusTextSize = size16,
		strokeColor = color696E8C, tabButtonHeight = 40, tabButtonWidth = 200, tabHeight = 40, tabStartX = 100,
		tabTextColor = colorWhite, tabTextSize = size16, tabTint = colorBA6501, tabTintColor = colorBA6501,
		tabWidth = 200, tabY = 100, textBlockSize = 64, textColor = colorWhite, textInputStyle = color696E8C,
		textOutlineColor = colorBlack, textSize = size16, textSizeLarge = size20, textSizeMedium = size16,
		textSizeSmall = size14, timerBoxBottom = 300, timerBoxLeft = 100, timerBoxRight = 300, timerBoxTop = 100,
		timerTextX = 100, timerTextY = 100, tintColor = color3E3D5B, tipWindowHeight = 40, tipWindowLineHeight = 40,
		titleColor = colorYellow, titleFillColor = color252335, titleOutlineColor = colorBlack,
		titleShadowColor = colorBlack, titleSize = 64, titleStrokeColor = color696E8C, titleTextColor = colorYellow,
		titleTextSize = size20, titleX = 100, titleY = 100, totalColor = colorWhite, unusedColor = color444444,
		valueTextColor = colorWhite, valueWidth = 200, versionFontSize = size14, viewMode = color696E8C;
	public static int[] gP = pair302x255, gR = quad31x0x94x40, gS = quad320x0x94x40, gU = pair13x60,
		gV = quad112x0x180x210, gW = quad20x10x74x58, gX = quad155x10x64x58, gY = quad25x50x65x46,
		gZ = quad165x50x55x46, ha = pair566x404, ie = pair5x5, ih = quad35x394x160x30, jn = pair620x0, jo = pair665x0,
		jp = triple0x0x130, jq = triple145x0x70, jr = triple265x0x60, js = triple340x0x140, jt = triple485x0x100,
		ju = quad8x35x620x219, jv = pair56x22, jw = quad13x86x636x277, amountInputRect = {100, 100, 200, 40},
		amountLabelPos = {100, 100}, applyButtonPos = {100, 100}, arrowRect = {20, 20, 20, 20, 20},
		arrowRectAlt = {20, 20, 20, 20, 20}, arrowRects = {100, 100, 200, 40}, attributeCellSize = {400, 300},
		avatarRect = {100, 100, 200, 40}, backButtonRect = {100, 100, 200, 40}, baseBoxRect = {100, 100, 200, 40},
		baseLabelPos = {100, 100}, borderInset = {100, 100, 200, 40}, cardHintRect = {100, 100, 200, 40},
		cardNumberInputRect = {100, 100, 200, 40}, cardNumberLabelPos = {100, 100},
		checkBoxRect = {100, 100, 200, 40}, circlePos = {100, 100}, closeBounds = {100, 100, 200, 40},
		closeButtonBounds = {100, 100, 200, 40}, closeButtonLayout = {100, 100, 200, 40}, closeButtonPos = {100, 100},
		closeButtonRect = {100, 100, 200, 40}, closeButtonSize = {400, 300}, closePos = {100, 100},
		closeRect = {100, 100, 200, 40}, contentArea = {100, 100, 200, 40}, contentRect = {100, 100, 200, 40},
		countOffset = {10, 10}, detailLeftIconBox = {20, 20, 120}, detailListBox = {20, 20, 120},
		detailRightIconBox = {20, 20, 120}, dialogTextRect = {20, 20, 120}, dollBounds = {100, 100, 200, 40},
		dollCloseButtonPos = {100, 100}, dollPanelBounds = {20, 20, 120}, downloadTitlePos = {100, 100},
		equipCellSize = {400, 300}, exchangeButtonPos = {100, 100}, fieldInputRect = {100, 100, 200, 40},
		fieldLabelRect = {100, 100, 200, 40}, fightPowerBounds = {100, 100, 200, 40},
		fightPowerLabelStyle = {100, 100, 200, 40}, filterArea = {100, 100, 200, 40}, fireworksPos = {100, 100},
		flowerPos = {100, 100}, frameRect = {100, 100, 200, 40}, genderOffset = {10, 10},
		graduateButtonPos = {100, 100}, hallButtonPos = {100, 100}, hallTitlePos = {100, 100},
		helpTextRect = {100, 100, 200, 40}, infoBoxRect = {100, 100, 200, 40}, infoHeaderRect = {100, 100, 200, 40},
		infoTextBounds = {100, 100, 200, 40}, innerInset = {100, 100, 200, 40}, inputRect = {100, 100},
		itemCellRect = {100, 100, 200, 40}, itemListRect = {100, 100, 200, 40}, itemTextOffset = {10, 10},
		labelBounds = {100, 100}, labelOrigin = {100, 100}, labelRect = {20, 20, 120}, leaveButtonPos = {100, 100},
		leftPointPos = {100, 100}, leftReadyPos = {100, 100}, levelCell = {20, 20, 120}, levelDigitPos = {100, 100},
		levelOnesPos = {100, 100}, levelTensPos = {100, 100}, levelTextStyle = {100, 100, 200, 40},
		listInsets = {100, 100, 200, 40}, listOffset = {10, 10}, listOrigin = {100, 100},
		listRect = {100, 100, 200, 40}, loadingBarBounds = {20, 20, 120}, lockLabelRect = {100, 100, 200, 40},
		mailDateBounds = {20, 20, 120}, mailInfoPosition = {100, 100}, mailTitleBounds = {20, 20, 120},
		maishuiOffset = {10, 10}, maishuiPos = {100, 100}, mapPopupSize = {400, 300}, masterButtonPos = {100, 100},
		menuButtonLayout = {20, 20, 120}, menuLabelRect = {100, 100, 200, 40}, menuSize = {400, 300},
		midBoxRect = {100, 100, 200, 40}, midLabelPos = {100, 100}, mirroredFlowerPos = {100, 100},
		missionTextBox = {100, 100, 200, 40}, myApprenticeButtonPos = {100, 100}, myMasterButtonPos = {100, 100},
		nameCell = {20, 20, 120}, onesOffset = {10, 10}, optionalRewardPos = {100, 100},
		optionListInsets = {100, 100, 200, 40}, optionsListInsets = {100, 100, 200, 40}, optionsTitlePos = {100, 100},
		packBounds = {100, 100, 200, 40}, panelRect = {100, 100, 200, 40}, panelSize = {400, 300},
		passwordInputRect = {100, 100, 200, 40}, passwordLabelPos = {100, 100}, priceRect = {100, 100, 200, 40},
		priceTextRect = {100, 100, 200, 40}, progressBarBounds = {100, 100, 200, 40}, promptTextPos = {100, 100},
		quantityRect = {100, 100}, quickButtonSize = {400, 300}, rankCell = {20, 20, 120},
		rechargeDialogSize = {400, 300}, resourceBarBounds = {100, 100, 200, 40}, resourceFramePos = {100, 100},
		resourceIconPos = {100, 100}, resourceLabelPos = {100, 100}, resourceRect = {100, 100, 200, 40},
		resourceValuePos = {100, 100}, resultBitmapPos = {100, 100}, rewardLabelPos = {100, 100},
		rewardSlotPos = {100, 100}, rewardValuePos = {100, 100}, rightPointPos = {100, 100},
		rightReadyPos = {100, 100}, roomDialogSize = {400, 300}, roomIconPos = {100, 100},
		roomInfoPanelPos = {100, 100}, roomListRect = {100, 100, 200, 40}, roomNumberPos = {100, 100},
		rowIconOffset = {10, 10}, rowNameBounds = {20, 20, 120}, rowTextPos = {100, 100}, scoreCell = {20, 20, 120},
		scrollInset = {100, 100, 200, 40}, scrollPanelRect = {100, 100, 200, 40}, searchArea = {100, 100, 200, 40},
		searchBox = {100, 100, 200, 40}, searchButtonPos = {100, 100}, searchPanelRect = {100, 100, 200, 40},
		searchPanelSize = {400, 300}, searchPos = {100, 100}, seatMenuSize = {400, 300}, selectFrameOffset = {10, 10},
		shopItemBackRect = {100, 100, 200, 40}, shopItemFaceRect = {100, 100, 200, 40},
		shopItemFrameRect = {100, 100, 200, 40}, shopItemLineRect = {100, 100, 200, 40},
		shopItemNameRect = {100, 100, 200, 40}, shopItemPriceRect = {100, 100, 200, 40}, singleDigitOffset = {10, 10},
		slotOriginPos = {100, 100}, slotRect0 = {100, 100, 200, 40}, slotRect1 = {100, 100, 200, 40},
		slotRect2 = {100, 100, 200, 40}, statLabelPos = {100, 100}, statusTextPos = {100, 100},
		stepperPosition = {100, 100}, tabBarArea = {100, 100}, tabBarRect = {100, 100, 200, 40},
		tabPanelMargin = {100, 100}, tabPos = {100, 100}, teamBoxRect = {100, 100, 200, 40}, teamCardPos = {100, 100},
		teamLabelPos = {100, 100}, tensDigitOffset = {10, 10}, tensOffset = {10, 10}, titlePosition = {100, 100},
		titleRect = {100, 100, 200, 40}, totalRect = {100, 100, 200, 40}, unitsDigitOffset = {10, 10},
		valueOrigin = {100, 100}, vipBadgePos = {100, 100}, waitButtonPos = {100, 100},
		welfareRect = {100, 100, 200, 40}, winTagPos = {100, 100};
}
