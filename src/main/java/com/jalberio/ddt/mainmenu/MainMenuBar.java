/*
 * Builds and runs the bottom bar of six shortcut buttons on the main scene, kept as one shared
 * instance. The constructor loads the icons and two sounds, lays the buttons out in a row and
 * makes itself their click listener. hits lifts a pressed button and records its index, which
 * drawContent uses to cycle a nine-frame selection animation behind it; release puts the button
 * back and opens a scene by its id. showNewEmailIcon and showMissionComplete each read one byte
 * from ByteStream and attach a blinking frame set to the mail or task button, while onDetach
 * recycles the bitmaps, unloads the sounds and clears the instance.
 */
package com.jalberio.ddt.mainmenu;

import android.graphics.Bitmap;

import com.jalberio.ddtgame.FXDDTActivity;
import com.jalberio.ddtgame.SceneNavigator;
import com.jalberio.ddtgame.ScreenLayout;
import com.jalberio.ddtgame.UiBitmaps;
import com.privirex.engine.Touch;
import com.privirex.engine.audio.SoundEffectPlayer;
import com.privirex.engine.callback.HitTester;
import com.privirex.engine.log.ByteUtils;
import com.privirex.engine.log.DrawHelper;
import com.privirex.engine.log.ResourceLoader;
import com.privirex.engine.net.ByteStream;
import com.privirex.engine.net.PacketProtocol;
import com.privirex.engine.widget.AnimatedSprite;
import com.privirex.engine.widget.Container;
import com.privirex.engine.widget.UiNode;

/**
 * 游戏主场景6个快捷按钮栏-有系统邮件、任务完成提示
 */
public final class MainMenuBar extends Container implements HitTester
{
	/**
	 * Singleton. onDetach clears it, so the next getInstance builds a new bar with freshly loaded
	 * images and sounds.
	 */
	private static MainMenuBar instance=null;

	private AnimatedSprite[] menuButtons=new AnimatedSprite[6];//主菜单按钮组件
	private Bitmap[] menuIcons=null;//按钮图标图
	private Bitmap[] selectFrames=null;//点中时的多帧动画图	
	/**
	 * Index into selectFrames for the next draw; it runs 0 to 8 and wraps, matching the nine-way
	 * split done in the constructor.
	 */
	private int frameIndex=0;
	/**
	 * Id of the button currently held down, or -1 when none is; drawContent draws the selection
	 * animation only while this is set.
	 */
	private int pressedIndex=-1;
	/**
	 * Resting corners are saved so release can put a raised button back exactly, and so the
	 * selection frame stays anchored to the resting spot rather than the raised one.
	 */
	private int[] buttonLeft=new int[6];//存贮按钮左初始坐标
	private int[] buttonTop=new int[6];//存贮按钮顶初始坐标
	
	private Bitmap[] newEmailFrames=null;//新邮件动画
	private Bitmap[] completeMissionFrames=null;//任务完成动画
	
	private Bitmap selectBitmap=null;//选择框图
	
	//底部6个按钮图
	private Bitmap rechargeBitmap=null;//充值
	private Bitmap figureBitmap=null;//人物
	private Bitmap mailBitmap=null;//邮件
	private Bitmap taskBitmap=null;//任务
	private Bitmap contactBitmap=null;//社交
	private Bitmap setupBitmap=null;//设置
	
	private Bitmap newEmailBitmap=null;
	private Bitmap completeMissionBitmap=null;
	
	private int completeSoundId;
	private int newEmailSoundId;
	
	
	private MainMenuBar(int x, int y, int w, int h)
	{
		super(x, y, w, h);

		selectBitmap=ResourceLoader.loadBitmap("main/menu_select.png");//选择框多帧图
		
		rechargeBitmap=ResourceLoader.loadBitmap("main/Recharge.png");//充值
		figureBitmap=ResourceLoader.loadBitmap("main/Figure.png");//人物
		mailBitmap=ResourceLoader.loadBitmap("main/Mail_2.png");//邮件
		taskBitmap=ResourceLoader.loadBitmap("main/Task.png");//任务
		contactBitmap=ResourceLoader.loadBitmap("main/Contact.png");//社交
		setupBitmap=ResourceLoader.loadBitmap("main/Set_up.png");//设置
		newEmailBitmap=ResourceLoader.loadBitmap("main/new_email.png");
		completeMissionBitmap=ResourceLoader.loadBitmap("main/complete_mission.png");
		
		completeSoundId = SoundEffectPlayer.getInstance().load("complete_mission.ogg");
		newEmailSoundId = SoundEffectPlayer.getInstance().load("new_email_sound.ogg");
		
		menuIcons=new Bitmap[]{rechargeBitmap,figureBitmap,mailBitmap,taskBitmap,contactBitmap,setupBitmap};
		for(int i=0;i<6;i++)
		{
			// Buttons sit 70 px apart starting at menuButtonLayout[0], so button 3 is at
			// menuButtonLayout[0]+210; the height covers the icon plus the stick shadow drawn
			// under it.
			menuButtons[i]=new AnimatedSprite(ScreenLayout.menuButtonLayout[0] + i*70, 
					ScreenLayout.menuButtonLayout[1], 
					ScreenLayout.menuButtonLayout[2], 
					menuIcons[i].getHeight()+UiBitmaps.stickBitmap.getHeight());
			buttonLeft[i]=menuButtons[i].bounds.left;
			buttonTop[i]=menuButtons[i].bounds.top;
			
			menuButtons[i].setTitle(menuIcons[i]);
			menuButtons[i].setShadow(UiBitmaps.stickBitmap);
			// The id equals the array index; hits uses it both to find the button to move and to
			// choose the scene to open.
			menuButtons[i].setId(i);
			menuButtons[i].clickListener=this;	
			addChild(menuButtons[i],1);
		}
		
		// Both requests go out whenever a new bar is built, which happens again after each
		// onDetach.
		PacketProtocol.sendPetRefresh();
		PacketProtocol.sendDataRequest();
		
		// Split into 9 frames only when the image loaded; drawContent wraps frameIndex at the same
		// count.
		if(selectBitmap!=null)
			selectFrames=DrawHelper.splitBitmap(selectBitmap, 9);
	}
	
	public final static MainMenuBar getInstance()
	{
		if(instance==null)
		{
			instance=new MainMenuBar(ScreenLayout.menuBarX,ScreenLayout.menuBarY,ScreenLayout.menuBarWidth,ScreenLayout.menuBarHeight);
		}
		return instance;
	}

	@Override
	public final boolean hits(UiNode child, Touch event)
	{
		if(event.action==0)//手指按下
		{
			// Press lifts the button 10 px from wherever it is now and marks it for the selection
			// animation.
			int id=((AnimatedSprite)child).getId();
			pressedIndex=id;		
			menuButtons[id].moveTo(menuButtons[id].bounds.left, menuButtons[id].bounds.top-10);		
		}
		else if(event.action==1)//手指松开
		{
			int id=((AnimatedSprite)child).getId();
			// Release restores the saved origin instead of adding 10 back, so the button always
			// lands on its resting spot.
			menuButtons[id].moveTo(buttonLeft[id], buttonTop[id]);	
			pressedIndex=-1;
			
			// Ids 0 to 5 follow the order of menuIcons; any other id opens nothing.
			switch(id)
			{
				case 0:SceneNavigator.openRecharge();break;//充值
				case 1:SceneNavigator.openPanelManager();break;//人物
				case 2:SceneNavigator.openMainScene();break;//邮件
				case 3:SceneNavigator.openMission();break;//任务
				case 4:SceneNavigator.openFriends();break;//社交
				case 5:SceneNavigator.openOptionsMenu();break;//设置
			}	
		}	
		return false;
	}
	
	@Override
	public final void onDetach()
	{
		super.onDetach();
		ByteUtils.recycleBitmap(selectBitmap);
		ByteUtils.recycleBitmaps(selectFrames);
		
		ByteUtils.recycleBitmap(mailBitmap);
		ByteUtils.recycleBitmap(newEmailBitmap);
		ByteUtils.recycleBitmap(completeMissionBitmap);
		ByteUtils.recycleBitmap(taskBitmap);
		ByteUtils.recycleBitmap(figureBitmap);
		ByteUtils.recycleBitmap(rechargeBitmap);
		ByteUtils.recycleBitmap(contactBitmap);
		ByteUtils.recycleBitmap(setupBitmap);
		
		// newEmailFrames holds the mail split, completeMissionFrames the mission split.
		ByteUtils.recycleBitmaps(newEmailFrames);
		ByteUtils.recycleBitmaps(completeMissionFrames);
		ByteUtils.recycleBitmaps(menuIcons);
		
		SoundEffectPlayer.getInstance();
		SoundEffectPlayer.unload(completeSoundId);
		SoundEffectPlayer.getInstance();
		SoundEffectPlayer.unload(newEmailSoundId);
		
		instance=null;
	}
	
	@Override
	public final void drawContent()
	{
		// One frame is drawn per call while a button is held, offset by selectFrameOffset from
		// that button's resting corner; frameIndex keeps its value between presses, so a new press
		// resumes mid-cycle.
		if((pressedIndex!=-1) && (selectFrames[frameIndex]!=null))
		{
			drawBitmapAt(selectFrames[frameIndex], 
					buttonLeft[pressedIndex]-ScreenLayout.selectFrameOffset[0], 
					buttonTop[pressedIndex]-ScreenLayout.selectFrameOffset[1], null);
			frameIndex++;
			if(frameIndex==9)
				frameIndex=0;
		}
		super.drawContent();
	}
	
	/**邮件部分*/
	public final void showNewEmailIcon()
	{
		// One byte from the current packet; only the value 1 shows the mail animation, and any
		// other value does nothing.
		int needWindow=ByteStream.readByte();
		switch(needWindow)
		{
			case 1:
				// Frames are built only the first time, so repeated notices reuse them, while the
				// sound still plays on every notice.
				if(menuButtons[2].getFrames()==null)
				{
					menuButtons[2].updateTextBounds();
					newEmailFrames=DrawHelper.splitBitmap(newEmailBitmap, 3);
					menuButtons[2].setFrames(newEmailFrames);			
				}			
				SoundEffectPlayer.getInstance().play(newEmailSoundId);
				break;
		}
	}
	
	public final void showMissionComplete()//任务完成否
	{
		// Value 0 attaches the four-frame animation to the task button and plays the sound; 1
		// starts its fade, but only below level 6; other values do nothing.
		int isComplete= ByteStream.readByte();
		switch(isComplete)
		{
			case 0://任务完成了
				if(menuButtons[3].getFrames()==null)
				{
					menuButtons[3].updateTextBounds();
					completeMissionFrames=DrawHelper.splitBitmap(completeMissionBitmap, 4);
					menuButtons[3].setFrames(completeMissionFrames);					
				}	
				SoundEffectPlayer.getInstance().play(completeSoundId);
				break;
			case 1://任务单提交了
				if(FXDDTActivity.gameManager.attrTableA.level<6 && menuButtons[3]!=null)//6级后任务无提示
				{
					menuButtons[3].startFade();
				}
				break;
		}	
	}
}
