package com.torviRix;

import com.privirex.engine.GameActivity;
import com.privirex.engine.log.ResourceLoader;

public class Engine2DActivity extends GameActivity {
	private ButtonLayer buttonLayer;
	
	private UiTestLayer uiTestLayer;
	private SelectLayer selectLayer = null;
	private BulletLayer bulletLayer = null;

	/**
	 * Only creates layers; nothing is shown until onGameStop adds uiTestLayer.
	 */
	@Override
	public final void onGameReady() { 
		// The test pictures are plain classpath files, not entries of the game's packs.
		ResourceLoader.useAssets = false;
		buttonLayer = new ButtonLayer();
		uiTestLayer = new UiTestLayer();
	}

	@Override
	public final void onGameStop() {
		// uiTestLayer is null until onGameReady runs, so this relies on that order.
		addScene(uiTestLayer);
	}

}
