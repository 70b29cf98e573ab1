package com.torviRix;

import com.privirex.engine.GameActivity;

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
		buttonLayer = new ButtonLayer();
		uiTestLayer = new UiTestLayer();
	}

	@Override
	public final void onGameStop() {
		// uiTestLayer is null until onGameReady runs, so this relies on that order.
		addScene(uiTestLayer);
	}

}
