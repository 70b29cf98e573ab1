/*
 * Hosts the lobby: onEnter creates a MainScene as its only child and starts looping background
 * music, drawContent paints a black screen-sized backdrop beneath it, and onDetach releases the
 * music player.
 */
package com.jalberio.ddt.mainmenu;

import com.jalberio.ddt.battle.BattleScene;
import com.privirex.engine.Scene;
import com.privirex.engine.audio.MusicPlayer;

/**
 * 游戏大厅
 */
public final class MainSceneHost extends Scene
{
	private static int launchCount = 1;
	public MainScene mainScene=null;
	
	@Override
	protected final void update()
	{
		
	}
	
	@Override
	public final void onDetach()
	{
		super.onDetach();
		MusicPlayer.getInstance().release();
		System.gc();
	}
	
	@Override
	public final void drawContent()
	{
		debugPaint.setColor(0xff000000);
		fillRect(0, 0, BattleScene.screenWidth, BattleScene.screenHeight, debugPaint);
	}

	@Override
	protected final void onEnter()
	{
		mainScene = new MainScene();
		addChild(mainScene, 1);
		
		MusicPlayer.getInstance().load("mainbgmusic.mid");
		MusicPlayer.getInstance().loop();
		MusicPlayer.getInstance().play();
	}
	
	
}
