/*
 * Shows a darkened full-screen overlay that lifts one lobby button and the tip window above it. A
 * release inside that button's bounds may open a scene by selectedIndex and then removes the
 * overlay from the activity. A PopupTimeoutTask, started only when BackNavigator.state is 1,
 * removes it otherwise, and the shared dismissed flag keeps the two paths from removing it twice.
 */
package com.jalberio.ddt.mainmenu;

import com.jalberio.ddtgame.BackNavigator;
import com.jalberio.ddtgame.SceneNavigator;
import com.jalberio.ddt.login.DropdownMenu;
import com.privirex.engine.GameActivity;
import com.privirex.engine.Touch;
import com.privirex.engine.callback.HitTester;
import com.privirex.engine.widget.FadeOverlay;
import com.privirex.engine.widget.ImageLabel;
import com.privirex.engine.widget.UiNode;

/**
 * 升级提示图标
 */
public final class OpenTipPopup extends FadeOverlay implements HitTester
{
	private PopupTimeoutTask timerTask=null;
	private ImageLabel targetButton=null;
	
	/**
	 * Only values 0 to 6 open a scene, with the same mapping as MainScene.hits; it starts at -1,
	 * and any other value opens nothing.
	 */
	private int selectedIndex=-1;
	private DropdownMenu tipWindow=null;
	
	boolean dismissed = false;
	
	public OpenTipPopup(DropdownMenu tipWindow,ImageLabel targetButton)
	{
		super(0, 0, 800, 480);	
		this.targetButton=targetButton;
		this.tipWindow=tipWindow;
		addChild(targetButton, 3);	
		addChild(tipWindow, 10);
		
		
		timerTask=new PopupTimeoutTask(this);
		if(BackNavigator.state==1)
		{
			timerTask.start(0, 5000);
		}
	}
	
	@Override
	public final boolean hits(UiNode mySprite, Touch event)
	{
		return false;
	}
	
	@Override
	public final boolean onTouch(Touch event)
	{
		super.onTouch(event);
		if(event.action==1 && 
				(targetButton.bounds.contains((int)event.x, (int)event.y)
				))
		{
			switch(selectedIndex)
			{
				case 0:SceneNavigator.openLoading();	break;
				case 1:SceneNavigator.openShop();	break;
				case 2:SceneNavigator.openAuction();break;
				case 3:SceneNavigator.openGlory();	break;//荣誉殿堂
				case 4:SceneNavigator.openRoomSelect();	break;
				case 5:SceneNavigator.openSmithy();	break;
				case 6:SceneNavigator.openGuild();	break;
			}
			
			if (isActive()) 
			{
				GameActivity.getInstance().removeChild(this);
				dismissed = true;
			}			
		}
		return false;
	}
		
	@Override
	public final void drawContent()
	{
		// Alpha 0xd2 is 210 of 255, so the scene shows faintly through the overlay.
		this.debugPaint.setColor(0xd2000000);
		drawRect(bounds,debugPaint);
	}
}
