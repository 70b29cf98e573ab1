/*
 * A static cache of the UI bitmaps shared across the game, filled by a single loadImages call.
 * Code that reads these fields, such as ConfirmDialog, FlipRenderer and the button helpers, sees
 * null for any image not yet loaded or that failed to load, so loadImages has to finish first.
 * Besides plain loads, it builds a mirrored copy of the flower and cuts the digit and selection
 * strips into frame arrays.
 */
package com.jalberio.ddtgame;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;

import com.privirex.engine.log.DrawHelper;
import com.privirex.engine.log.ResourceLoader;

public final class UiBitmaps {
	
	public static int status;
	/**
	 * SoundPool id of "click.ogg", played by ImageLabel and TabButton on a press.
	 */
	public static int clickSoundId;
	public static Bitmap flowerBitmap = null;
	/**
	 * Built from flowerBitmap in loadImages; stays null if the flower fails to load or the flip
	 * throws.
	 */
	public static Bitmap flowerMirrored = null;
	/**
	 * The same horizontal mirror matrix FlipRenderer uses.
	 */
	private static float[] flipMatrixValues = new float[] {
		-1.0F, 0.0F, 0.0F, 
		0.0F, 1.0F, 0.0F, 
		0.0F, 0.0F, 1.0F
	};
	private static Bitmap skillBarBitmap = null;
	public static Bitmap levelFrame = null;
	public static Bitmap pointBitmap = null;
	public static Bitmap scrollLineBitmap = null;
	public static Bitmap spinnerDownBitmap = null;
	public static Bitmap purpleButtonBitmap = null; //紫色按钮背景
	public static Bitmap yellowButtonBitmap = null; //黄色按钮背景
	public static Bitmap blueButtonBitmap = null; //蓝色按钮背景
	public static Bitmap greenButtonBitmap = null;
	/** Nine-patch background of the missions screen's receive button; the packs hold no nine-patch, so it stays null. */
	public static Bitmap buttonBackground = null;
	private static Bitmap redButtonBitmap = null; //红色按钮背景
	public static Bitmap defaultBitmap = null; //默认的 bitmap
	public static Bitmap yellowLongBitmap = null;
	public static Bitmap purpleLongButtonBitmap = null; //紫色长按钮背景
	public static Bitmap stickBitmap = null;
	public static Bitmap closeBitmap = null; //关闭的 bitmap
	private static Bitmap lockBitmap = null; //锁
	public static Bitmap skillLockBitmap = null;
	public static Bitmap fuWordsBitmap = null;
	public static Bitmap battleBloodBitmap = null;
	public static Bitmap ggBitmap = null;
	
	public static Bitmap mmBitmap = null;
	public static Bitmap maishuiBitmap = null;
	
	public static Bitmap[] digitBitmaps = null; //数字0-9的 bitmap 集合
	private static Bitmap digitSourceBitmap = null;
	
	public static Bitmap goldFrameBitmap = null;
	
	public static Bitmap boyBodyBitmap = null;
	public static Bitmap boyHairBitmap = null;
	public static Bitmap boyHeadBitmap = null;
	
	public static Bitmap girlBodyBitmap = null;
	public static Bitmap girlHeadBitmap = null;
	public static Bitmap girlHairBitmap = null;
	public static Bitmap coinBitmap = null;
	public static Bitmap diamondBitmap = null;
	public static Bitmap medalBitmap = null;
	
	public static Bitmap[] smallDigitBitmaps = null;
	public static Bitmap smallDigitSource = null;
	
	public static Bitmap maleBitmap = null; //男性图片
	
	public static Bitmap femaleBitmap = null; //女性图片
	
	public static Bitmap goodsSelectBgBitmap = null;
	public static Bitmap goodsSelectSkillBitmap = null;
	
	public static Bitmap backBitmap = null;
	
	public static Bitmap selectTableBitmap = null;
	public static Bitmap[] selectTableFrames = null;
	
	public static Bitmap chargeBitmap = null;
	public static Bitmap chargeDownBitmap = null;
	
	/**
	 * Public and shared; its fields are set at the start of loadImages.
	 */
	public static BitmapFactory.Options decodeOptions = new BitmapFactory.Options();
	
	public static void loadImages() {
		// ARGB_4444 stores 2 bytes per pixel instead of ARGB_8888's 4, trading colour depth for
		// memory. Android ignores inPurgeable and inInputShareable from API 21 onward.
		decodeOptions.inPreferredConfig = Bitmap.Config.ARGB_4444;
		decodeOptions.inJustDecodeBounds = false;
	    decodeOptions.inPurgeable = true;
	    decodeOptions.inInputShareable = true;
		
	    
	    Matrix matrix = new Matrix();
		matrix.setValues(flipMatrixValues);
		
		//下拉图标
		spinnerDownBitmap = ResourceLoader.loadBitmap("hall/spinerDown.png");
		//flowerBitmap 花
		flowerBitmap = ResourceLoader.loadBitmap("ui/flower.png");//加载小花图片
		// Any exception from the flip is swallowed and leaves flowerMirrored null; the null check
		// skips the flip when the flower did not load.
		try {
			if (flowerBitmap != null) {
				flowerMirrored = Bitmap.createBitmap(flowerBitmap, 0, 0, flowerBitmap.getWidth(), flowerBitmap.getHeight(), matrix, true);
			}
		} catch (Exception localException) {}
		
		//关闭按钮
		closeBitmap = ResourceLoader.loadBitmap("ui/close.png");//加载关闭图片
		
		//绿色按钮背景图片
		greenButtonBitmap = ResourceLoader.loadBitmap("ui/green_button_bg.png");
		
		//蓝色按钮背景图片
		blueButtonBitmap = ResourceLoader.loadBitmap("ui/blue_button_bg.png");
		
		//黄色按钮背景图片
		yellowButtonBitmap = ResourceLoader.loadBitmap("ui/yellow_button_bg.png");
		
		yellowLongBitmap = ResourceLoader.loadBitmap("ui/yellow_long.png");
		
		//红色按钮背景图片
		redButtonBitmap= ResourceLoader.loadBitmap("ui/red_button_bg.png");
		
		//紫色长按钮背景
		purpleLongButtonBitmap = ResourceLoader.loadBitmap("ui/purple_l_button_bg.png");
		
		// Comes from a dedicated loader call instead of a path.
		defaultBitmap = ResourceLoader.loadRedButtonBg();
		
		stickBitmap = ResourceLoader.loadBitmap("main/Stick.png");
		
		skillBarBitmap = ResourceLoader.loadBitmap("battle/ui/jinengkuang.png");//加载技能框图片
		
		levelFrame = ResourceLoader.loadBitmap("battle/ui/tun.png");
		pointBitmap = ResourceLoader.loadBitmap("battle/ui/point.png");
		
		lockBitmap = ResourceLoader.loadBitmap("hall/lock.png");
		skillLockBitmap =ResourceLoader.loadBitmap("hall/skill_lock.png");
		
		fuWordsBitmap = ResourceLoader.loadBitmap("battle/ui/fuwords.png");
		battleBloodBitmap= ResourceLoader.loadBitmap("battle/ui/battleblood.png");
		
		ggBitmap = ResourceLoader.loadBitmap("battle/ui/GG.png");
		mmBitmap = ResourceLoader.loadBitmap("battle/ui/MM.png");
		maishuiBitmap = ResourceLoader.loadBitmap("battle/ui/maishui.png");
		
		digitSourceBitmap = ResourceLoader.loadBitmap("battle/ui/shuzhi0-9.png");
		// Ten frames are cut from the one strip; smallDigitBitmaps below is built the same way.
		digitBitmaps = DrawHelper.splitBitmap(digitSourceBitmap, 10);
		
		smallDigitSource = ResourceLoader.loadBitmap("battle/ui/shuzifg.png");
		smallDigitBitmaps = DrawHelper.splitBitmap(smallDigitSource, 10);
		
		goldFrameBitmap = ResourceLoader.loadBitmap("ui/gold_frame.png");
		
		boyBodyBitmap = ResourceLoader.loadBitmap("paperDoll/initialize/boy_body.png");
		boyHairBitmap = ResourceLoader.loadBitmap("paperDoll/initialize/boy_hair.png");
		boyHeadBitmap = ResourceLoader.loadBitmap("paperDoll/initialize/boy_head.png");
		
		girlBodyBitmap = ResourceLoader.loadBitmap("paperDoll/initialize/girl_body.png");
		girlHeadBitmap = ResourceLoader.loadBitmap("paperDoll/initialize/girl_head.png");
		girlHairBitmap = ResourceLoader.loadBitmap("paperDoll/initialize/girl_hair.png");
		
		coinBitmap = ResourceLoader.loadBitmap("ui/jinbi.png");
		diamondBitmap = ResourceLoader.loadBitmap("ui/zuanshi.png");
		medalBitmap = ResourceLoader.loadBitmap("ui/xunzhang.png");
		
		maleBitmap = ResourceLoader.loadBitmap("ui/male.png");
		femaleBitmap = ResourceLoader.loadBitmap("ui/female.png");
		
		goodsSelectBgBitmap = ResourceLoader.loadBitmap("ui/goods_select_bg.png");
		goodsSelectSkillBitmap = ResourceLoader.loadBitmap("ui/goods_select_skill.png");
		
		backBitmap = ResourceLoader.loadBitmap("ui/back.png");
		selectTableBitmap = ResourceLoader.loadBitmap("ui/select_table.png");
		
		//紫色按钮背景图片
		purpleButtonBitmap = ResourceLoader.loadBitmap("ui/purple_button_bg.png");
		scrollLineBitmap = ResourceLoader.loadBitmap("ui/srollLine.png");
		// Must follow the selectTableBitmap load a few lines above; it cuts that image into two
		// frames.
		selectTableFrames = DrawHelper.splitBitmap(selectTableBitmap, 2);
		
		chargeBitmap = ResourceLoader.loadBitmap("ui/charge_bmp.png");
		chargeDownBitmap = ResourceLoader.loadBitmap("ui/charge_bmp_down.png");
	}
}
