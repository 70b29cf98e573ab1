package com.jalberio.ddt.club;

import com.privirex.engine.GameView;
import com.privirex.engine.Scene;
import com.privirex.engine.log.DrawHelper;

public final class ClubListScene extends Scene {
	public static int maxPageCount = 3;
	public ClubLayer mainDialog = null;

	@Override
	public final void onDetach() {
		super.onDetach();
		// This only asks the VM to collect. It is requested once the scene's detach has run.
		System.gc();
	}

	@Override
	public final void drawContent() {
		DrawHelper.drawBackground(GameView.canvas);
	}

	@Override
	protected final void update() {
	}

	@Override
	protected final void onEnter() {
		// Every entry builds a new ClubLayer, and no earlier one is reused.
		mainDialog = new ClubLayer();
		addChild(mainDialog, 1);
	}

}
