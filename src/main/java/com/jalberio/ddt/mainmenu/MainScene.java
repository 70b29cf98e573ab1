/*
 * Draws the main lobby: a background, seven building buttons, a treasure chest with a countdown,
 * and the shortcut bar and chat panel above them. The constructor builds the buttons, locks those
 * the player's level has not reached, may show an OpenTipPopup for the newest unlocked building,
 * and requests treasure info. startTreasureCountdown reads a wait from ByteStream into hours and
 * minutes and starts a TreasureCountdownTask that counts those fields down and sets treasureReady.
 * hits opens scenes or claims the chest, drawContent shows the timer or the ready text, and
 * showTreasureResult resets the chest and requests the info again.
 */
package com.jalberio.ddt.mainmenu;

import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.Paint;

import com.jalberio.ddtgame.FXDDTActivity;
import com.jalberio.ddtgame.NetPanels;
import com.jalberio.ddtgame.R;
import com.jalberio.ddtgame.SceneNavigator;
import com.jalberio.ddtgame.ScreenLayout;
import com.jalberio.ddt.chat.ChatCommon;
import com.jalberio.ddt.login.DropdownMenu;
import com.privirex.engine.GameActivity;
import com.privirex.engine.GameView;
import com.privirex.engine.Touch;
import com.privirex.engine.callback.HitTester;
import com.privirex.engine.log.ResourceLoader;
import com.privirex.engine.net.ByteStream;
import com.privirex.engine.net.PacketProtocol;
import com.privirex.engine.widget.Container;
import com.privirex.engine.widget.ImageLabel;
import com.privirex.engine.widget.UiNode;

/**
 * 游戏主场景
 */
public final class MainScene extends Container implements HitTester
{
	/**
	 * Set to the newest scene in the constructor so other code can reach it.
	 */
	public static MainScene instance=null;
	
	public static int lastShownLevel = 0;
	/**
	 * Level at which the unlock popup was last shown; a scene built again at the same level skips
	 * the popup and the pet-release packet.
	 */
	private static int lastNotifiedLevel=0;
	
	/**
	 * Replaced on each startTreasureCountdown; the task stops itself through this field when the
	 * count reaches zero.
	 */
	TreasureCountdownTask countdownTask;
	
	public ImageLabel[] buttons=new ImageLabel[7];
	private Bitmap[] buttonBitmaps=new Bitmap[7];
	private ImageLabel chestButton=null;
	private Bitmap bgBitmap=null;//背景图
	private Bitmap godBitmap=null;//神殿按钮图
	private Bitmap smithyBitmap=null;//铁匠铺按钮
	private Bitmap auctionBitmap=null;//拍卖按钮
	private Bitmap gloryBitmap=null;//荣耀殿堂按钮
	private Bitmap shopBitmap=null;//商城按钮
	private Bitmap boxOpenedBitmap=null;//宝箱开锁
	private Bitmap boxInitBitmap=null;//宝箱初始
	private Bitmap tipTextBitmap=null;//倒计时提示语
	private Bitmap gameHallBitmap=null;//游戏大厅
	private Bitmap societyBitmap=null;//公会

	private Matrix scaleMatrix=new Matrix();
	/**
	 * Package-visible so TreasureCountdownTask can count them down; startTreasureCountdown fills
	 * them from a millisecond wait, e.g. 125000 gives hours=2, minutes=5.
	 */
	int hours=0,minutes=0;//宝箱时间倒计时 分，秒
	private String timeText=null;//倒计时剩余时间

	/**
	 * Set by TreasureCountdownTask at zero and cleared by a claim or a result; it gates both the
	 * chest claim and the ready text.
	 */
	boolean treasureReady =false;//宝箱可领取的标识
	/**
	 * Raw wait in milliseconds from the last countdown packet; it stays -1 until one arrives,
	 * which keeps the timer box hidden.
	 */
	private long treasureTime=-1;
	private DropdownMenu tipWindow=null;
	private OpenTipPopup openTip=null;

	public MainScene() 
	{
		super(0, 0, 800, 480);
		instance=this;
		scaleMatrix.setValues(new float[]{1.0f,0.0f,0.0f,0.0f,1.0f,0.0f,0.0f,0.0f,1.1f});	
		bgBitmap=ResourceLoader.loadBitmap("mainclip/mainBg.png");//背景
		
		godBitmap=ResourceLoader.loadBitmap("mainclip/mainGod.png");
		smithyBitmap=ResourceLoader.loadBitmap("mainclip/mainSmithy.png");
		auctionBitmap=ResourceLoader.loadBitmap("mainclip/mainAuction.png");
		gloryBitmap=ResourceLoader.loadBitmap("mainclip/mainGlory.png");
		shopBitmap=ResourceLoader.loadBitmap("mainclip/mainShop.png");	
		societyBitmap=ResourceLoader.loadBitmap("mainclip/mainSociaty.png");
		
		boxOpenedBitmap=ResourceLoader.loadBitmap("mainclip/mainBoxOpened.png");
		boxInitBitmap=ResourceLoader.loadBitmap("mainclip/mainBoxInit.png");
		
		tipTextBitmap=ResourceLoader.loadBitmap("mainclip/mainTipText.png");
		gameHallBitmap=ResourceLoader.loadBitmap("mainclip/mainGameHall.png");
		
		// This order fixes each button's index: 0 gameHall, 1 shop, 2 auction, 3 glory, 4 god, 5
		// smithy, 6 society; hits and the level locks rely on these indices.
		buttonBitmaps=new Bitmap[]{gameHallBitmap,shopBitmap,auctionBitmap,gloryBitmap,godBitmap,smithyBitmap,societyBitmap};
		buttons[0]=new ImageLabel(ScreenLayout.gameHallButtonX, ScreenLayout.gameHallButtonY, buttonBitmaps[0].getWidth(),buttonBitmaps[0].getHeight());
		buttons[1]=new ImageLabel(ScreenLayout.shopButtonX, ScreenLayout.shopButtonY, buttonBitmaps[1].getWidth(),buttonBitmaps[1].getHeight());
		buttons[2]=new ImageLabel(ScreenLayout.auctionButtonX, ScreenLayout.auctionButtonY, buttonBitmaps[2].getWidth(),buttonBitmaps[2].getHeight());
		buttons[3]=new ImageLabel(ScreenLayout.gloryButtonX, ScreenLayout.gloryButtonY, buttonBitmaps[3].getWidth(),buttonBitmaps[3].getHeight());
		buttons[4]=new ImageLabel(ScreenLayout.godButtonX, ScreenLayout.godButtonY, buttonBitmaps[4].getWidth(),buttonBitmaps[4].getHeight());
		buttons[5]=new ImageLabel(ScreenLayout.smithyButtonX, ScreenLayout.smithyButtonY, buttonBitmaps[5].getWidth(),buttonBitmaps[5].getHeight());
		buttons[6]=new ImageLabel(ScreenLayout.societyButtonX, ScreenLayout.societyButtonY, buttonBitmaps[6].getWidth(),buttonBitmaps[6].getHeight());

		for(int i=0;i<buttons.length;i++)
		{
			buttons[i].hasText=true;
			buttons[i].setNormalBitmap(buttonBitmaps[i]);
			buttons[i].clickListener=this;
			addChild(buttons[i],2);
		}
		
		//宝箱按钮
		chestButton=new ImageLabel(ScreenLayout.chestButtonX, ScreenLayout.chestButtonY, boxInitBitmap.getWidth()+10,boxInitBitmap.getHeight()+20);
		chestButton.hasText=true;
		chestButton.setNormalBitmap(boxInitBitmap);//设置初始为未开启状态
		chestButton.clickListener=this;
		addChild(chestButton,2);	
		tipWindow=new DropdownMenu(550, ScreenLayout.tipWindowHeight, ScreenLayout.tipWindowLineHeight);
		
		// MainMenuBar is a singleton that clears itself in its onDetach, so a scene built after
		// that gets a new bar. It sits at layer 3, above the buttons.
		ChatCommon.getInstance().markPressed();
		addChild(MainMenuBar.getInstance(), 3);
		addChild(ChatCommon.getInstance(), 2);
		
		// Below level 2, buttons 2 to 6 are locked; each level from 2 to 6 unlocks one more, in
		// the order 5, 4, 6, 2, 3, and points the tip at the button it has just opened. For
		// example, level 4 leaves 2 and 3 locked and shows the society tip on button 6. From level
		// 7 nothing is locked and no tip is made.
		int level = FXDDTActivity.gameManager.attrTableA.level;
		if(level<7)
		{
			if(level<2)
			{
				buttons[2].setTouchable(false);
				buttons[3].setTouchable(false);
				buttons[4].setTouchable(false);
				buttons[5].setTouchable(false);
				buttons[6].setTouchable(false);
			}
			else
			{
				if(level<3)
				{
					buttons[2].setTouchable(false);
					buttons[3].setTouchable(false);
					buttons[4].setTouchable(false);
					buttons[6].setTouchable(false);
					showTip(ResourceLoader.getStringResource(R.string.smithyOpenTip), ScreenLayout.smithyTipX, ScreenLayout.smithyTipY, 0);
					openTip = new OpenTipPopup(tipWindow, buttons[5]);
				}
				else if(level<4)
				{
					buttons[2].setTouchable(false);
					buttons[3].setTouchable(false);
					buttons[6].setTouchable(false);
					showTip(ResourceLoader.getStringResource(R.string.masterOpenTip), ScreenLayout.masterTipX, ScreenLayout.masterTipY,1);
					openTip = new OpenTipPopup(tipWindow, buttons[4]);
				}
				else if(level<5)
				{
					buttons[2].setTouchable(false);
					buttons[3].setTouchable(false);
					showTip(ResourceLoader.getStringResource(R.string.sociatyOpenTip), ScreenLayout.societyTipX, ScreenLayout.societyTipY,1);
					openTip = new OpenTipPopup(tipWindow, buttons[6]);
				}
				else if(level<6)
				{
					buttons[3].setTouchable(false);
					showTip(ResourceLoader.getStringResource(R.string.auctionOpenTip), ScreenLayout.auctionTipX, ScreenLayout.auctionTipY,3);
					openTip = new OpenTipPopup(tipWindow, buttons[2]);
				}
				else if(level<7)
				{
					showTip(ResourceLoader.getStringResource(R.string.gloryOpenTip), ScreenLayout.gloryTipX, ScreenLayout.gloryTipY,3);
					openTip = new OpenTipPopup(tipWindow, buttons[3]);
				}
				// Shown at most once per level: the popup goes to the activity at layer 5, the
				// level is sent as PacketProtocol.mode before sendPetRelease, and then it is
				// remembered in lastNotifiedLevel.
				if(FXDDTActivity.gameManager.attrTableA.level != lastShownLevel  
						&& lastNotifiedLevel != FXDDTActivity.gameManager.attrTableA.level)
				{
					GameActivity.getInstance().addChild(openTip, 5);	
					PacketProtocol.mode=FXDDTActivity.gameManager.attrTableA.level;
					PacketProtocol.sendPetRelease();
					lastNotifiedLevel = FXDDTActivity.gameManager.attrTableA.level;
				}	
			}
		}
		
		PacketProtocol.requestTreasureInfo();
	}	  

	/**
	 * Styles, fills and places the shared tipWindow before OpenTipPopup adopts it; index is stored
	 * as the window's selectedIndex.
	 */
	private void showTip(String str,int x,int y,int index)
	{
		tipWindow.setTextColor(ScreenLayout.textColor);
		tipWindow.setText(str);
		tipWindow.selectedIndex=index;
		tipWindow.placeAt(x,y);
	}

	/**更新宝箱按钮图标*/
	private void updateChestButton(boolean ready)
	{
		if(ready)//开箱了
		{
			chestButton.moveTo(ScreenLayout.chestOpenedX, ScreenLayout.chestOpenedY);
			chestButton.setNormalBitmap(boxOpenedBitmap);//锁开了
		}
		else
		{
			chestButton.moveTo(ScreenLayout.chestButtonX, ScreenLayout.chestButtonY);
			chestButton.setNormalBitmap(boxInitBitmap);//锁未开
		}
	}


	@Override
	public final boolean hits(UiNode mySprite, Touch event)
	{
		// Release opens the scene for the button, matched by identity. A chest release claims only
		// when treasureReady is set and clears it at once, so a second tap cannot send
		// openTreasure again before the result.
		if(event.action==1)//手指松开
		{
			if(mySprite==buttons[0])
			{
				SceneNavigator.openLoading();	
			}
			else if(mySprite==buttons[1])
			{
				SceneNavigator.openShop();	
			}
			else if (mySprite == buttons[2])
			{
				SceneNavigator.openAuction();
			}
			else if (mySprite == buttons[3])
			{
				SceneNavigator.openGlory();
			}
			else if (mySprite == buttons[4])
			{
				SceneNavigator.openRoomSelect();
			}
			else if (mySprite == buttons[5])
			{
				SceneNavigator.openSmithy();
			}
			else if (mySprite == buttons[6])
			{
				SceneNavigator.openGuild();
			}
			else if (mySprite == chestButton)//点击宝箱
			{
				if (treasureReady)//如果时间到
				{
					PacketProtocol.openTreasure();
					treasureReady=false;
				}
			}
		}
		else if(event.action==0)//手指按下
		{
			if(mySprite==chestButton)
			{
				if (treasureReady)//如果时间到
				{
					updateChestButton(true);
				}
			}
			else
			{
				// The last matrix entry is the perspective divisor, so 1.05 draws the icon at
				// about 95% size; every button given this one Matrix object sees any later change
				// to it.
				scaleMatrix.setValues(new float[]{1.0f,0.0f,0.0f,0.0f,1.0f,0.0f,0.0f,0.0f,1.05f});
				for(int i=0;i<buttons.length;i++)
				{
					if(mySprite==buttons[i])
					{
						buttons[i].iconMatrix=scaleMatrix;
						buttons[i].translate(-10, 20);
					}
				}
			}
		}
		return false;
	}

	/**判断按钮可用否*/
	@Override
	public final boolean onTouch(Touch event)
	{	
		// Runs after the base handling; on release, any locked button under the finger shows the
		// not-open message, so taps on locked buildings still get a response.
		super.onTouch(event);
		if(event.action==1)
		{
			for(int i=0;i<buttons.length;i++)
			{
				if(buttons[i].touchable==false && 
						buttons[i].bounds.contains((int)event.x, (int)event.y))
				{
					NetPanels.sendMessage(ResourceLoader.getStringResource(R.string.button_OK), 
							ResourceLoader.getStringResource(R.string.noOpenTip));	
				}
			}
		}
		return false;
	}

	@Override
	public final void onDetach() 
	{
		super.onDetach();	
		ResourceLoader.recycleBitmaps(new Bitmap[]{bgBitmap});
		ResourceLoader.recycleBitmaps(new Bitmap[]{godBitmap});
		ResourceLoader.recycleBitmaps(new Bitmap[]{auctionBitmap});
		ResourceLoader.recycleBitmaps(new Bitmap[]{smithyBitmap});
		ResourceLoader.recycleBitmaps(new Bitmap[]{gloryBitmap});
		ResourceLoader.recycleBitmaps(new Bitmap[]{shopBitmap});
		ResourceLoader.recycleBitmaps(new Bitmap[]{boxOpenedBitmap});	
		ResourceLoader.recycleBitmaps(new Bitmap[]{boxInitBitmap});	
		ResourceLoader.recycleBitmaps(new Bitmap[]{tipTextBitmap});	
		ResourceLoader.recycleBitmaps(new Bitmap[]{gameHallBitmap});	
		ResourceLoader.recycleBitmaps(new Bitmap[]{societyBitmap});	
		ResourceLoader.recycleBitmaps(buttonBitmaps);	
		System.gc();
		removeAllChildren();
	}


	@Override
	public final void drawContent() 
	{
		if(bgBitmap!=null)
			drawBitmapAt(bgBitmap, 0, 0, null);
		if (treasureReady)//如果时间到
		{
			if(tipTextBitmap!=null)
			drawBitmapAt(tipTextBitmap,ScreenLayout.chestTipTextX, ScreenLayout.chestTipTextY,null);// 宝箱可领
		}
		else if(treasureTime!=-1)
		{
			// Each field is formatted as two digits and joined by a colon: hours=3, minutes=7
			// gives "03:07", and hours=12, minutes=45 gives "12:45".
			if(hours<10)
				timeText="0"+hours;
			else
				timeText=hours+"";
			if(minutes<10)
				timeText+=":"+"0"+minutes;
			else
				timeText+=":"+minutes;		
			if(timeText!=null)
			{
				// The box is painted as a dark fill, then a 2 px border on the same rectangle,
				// then the text in the layout colour and size on top.
				debugPaint.setColor(0xff252335);
				debugPaint.setStyle(Paint.Style.FILL);
				GameView.canvas.drawRect(ScreenLayout.timerBoxLeft, ScreenLayout.timerBoxTop, ScreenLayout.timerBoxRight, ScreenLayout.timerBoxBottom,debugPaint);
	
				debugPaint.setColor(0xff1a1c2b);
				debugPaint.setStyle(Paint.Style.STROKE);
				debugPaint.setStrokeWidth(2);
				GameView.canvas.drawRect(ScreenLayout.timerBoxLeft, ScreenLayout.timerBoxTop, ScreenLayout.timerBoxRight, ScreenLayout.timerBoxBottom,debugPaint);
	
				debugPaint.setColor(ScreenLayout.textColor);
				debugPaint.setStyle(Paint.Style.FILL);
				debugPaint.setTextSize(ScreenLayout.textSize);
				drawText(timeText,ScreenLayout.timerTextX, ScreenLayout.timerTextY,debugPaint);
			}
		}	
	}

	public final void startTreasureCountdown()
	{
		// The wait is in milliseconds: whole minutes go to hours and the leftover whole seconds to
		// minutes, so 125000 gives hours=2 and minutes=5, shown as 02:05. A wait of 0 gives both
		// zero, which the task's first run turns into treasureReady.
		treasureTime=ByteStream.readInt();
		hours=(int) (treasureTime/(60*1000));
		minutes=((int) (treasureTime%(60*1000)))/1000;
		// Each call starts a new task and overwrites countdownTask.
		countdownTask = new TreasureCountdownTask(this);
		countdownTask.start(0, 1000);
	}

	public final void showTreasureResult() 
	{	
		String treaResultStr;
		// Byte 0 means success; any other value shows the failure text.
		int success=ByteStream.readByte();
		if (success==0) 
			treaResultStr=ResourceLoader.getStringResource(R.string.getTreasureSucStr);
		else
			treaResultStr=ResourceLoader.getStringResource(R.string.getTreasureFailedStr);
		
		NetPanels.sendMessage(ResourceLoader.getStringResource(R.string.button_OK), treaResultStr);
		// Resets to the closed chest and requests the treasure info again, so the timer can
		// restart.
		treasureReady =false;
		updateChestButton(treasureReady);
		PacketProtocol.requestTreasureInfo();
	}
}
