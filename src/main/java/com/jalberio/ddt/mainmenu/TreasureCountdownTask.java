/*
 * Counts MainScene's hours and minutes down by one per run, borrowing from hours when minutes is
 * zero, so 1,0 becomes 0,59; at 0,0 it stops itself and sets treasureReady.
 */
package com.jalberio.ddt.mainmenu;

import com.privirex.engine.timer.TimedTask;

/**
 * 开宝箱倒计时任务
 */
final class TreasureCountdownTask extends TimedTask
{
	private MainScene mainScene;
	TreasureCountdownTask(MainScene mainScene)
	{
		super();
		this.mainScene = mainScene;
	}

	@Override
	public final void execute()
	{
		if(mainScene.minutes==0)
		{
			if(mainScene.hours==0)
			{
				mainScene.countdownTask.stop();
				mainScene.treasureReady=true;
			}
			else
			{
				mainScene.hours--;
				mainScene.minutes=59;
				mainScene.treasureReady=false;
			}	
		}
		else
		{
			mainScene.minutes--;
		}
	}
}
