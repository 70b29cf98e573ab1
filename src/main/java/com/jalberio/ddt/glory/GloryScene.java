/*
 * Scene that hosts the glory hall. onEnter builds a GloryLayer and adds it, drawContent paints the
 * shared background, and onDetach runs the base detach and then requests garbage collection.
 */
package com.jalberio.ddt.glory;

import com.privirex.engine.GameView;
import com.privirex.engine.Scene;
import com.privirex.engine.log.DrawHelper;

public final class GloryScene extends Scene {
	private final String tag = "class GloryScene";
	private GloryLayer layer = null;
	public static int currentTab = 1;
	private static GloryScene instance = null;

	@Override
	public final void drawContent() {
		DrawHelper.drawBackground(GameView.canvas);
	}

	@Override
	protected final void update() {
	}

	@Override
	protected final void onEnter() {
		this.layer = new GloryLayer();
		this.addChild(layer, 1);
	}

	@Override
	public final void onDetach() {
		super.onDetach();
		System.gc();
	}
}
