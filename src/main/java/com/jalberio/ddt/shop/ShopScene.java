/*
 * Runs the shop as a single scene: entering it loads a header bitmap and adds a FigureShopScreen
 * board plus the shared chat widget, and detaching recycles that bitmap and drops the board.
 */
package com.jalberio.ddt.shop;

import android.graphics.Bitmap;

import com.jalberio.ddtgame.FlipRenderer;
import com.privirex.engine.GameView;
import com.privirex.engine.Scene;
import com.privirex.engine.Touch;
import com.privirex.engine.log.ByteUtils;
import com.privirex.engine.log.ResourceLoader;
import com.jalberio.ddt.chat.ChatCommon;

public final class ShopScene extends Scene {
	private static ShopScene instance = null;

	public FigureShopScreen board;

	private Bitmap background = null;

	/**
	 * Lazily created single instance. board and background exist only from onEnter until onDetach.
	 */
	public static ShopScene getInstance() {
		if (instance == null) {
			instance = new ShopScene();
		}
		return instance;
	}

	public ShopScene() {
	}

	@Override
	public final boolean onTouch(Touch t) {
		// Children get the touch first; afterwards an action-0 touch outside an active purchase
		// dialog removes that dialog.
		super.onTouch(t);

		// A touch outside an active purchase dialog removes it
		if ((t.action == 0)
				&& (this.board.purchaseDialog != null)
				&& (this.board.purchaseDialog.isActive())
				&& (!this.board.purchaseDialog.bounds.contains((int) t.x, (int) t.y))) {
			removeChild(this.board.purchaseDialog);
		}

		return false;
	}

	@Override
	public final void onDetach() {
		// Frees the bitmap loaded in onEnter; the board must be rebuilt by the next onEnter before
		// onTouch reads it again.
		ByteUtils.recycleBitmap(background);
		board = null;
		System.gc();
		super.onDetach();
	}

	@Override
	public final void drawContent() {
		// Background first, then the header bitmap, then children, so the board paints over both.
		drawBackground(GameView.canvas);
		FlipRenderer.getInstance().drawHeader(background);
		super.drawContent();
	}

	@Override
	protected final void onEnter() {
		background = ResourceLoader.loadBitmap("shopping/sc.png");
		board = new FigureShopScreen();

		addChild(board, 1);

		addChild(ChatCommon.getInstance(), 1);
	}

	@Override
	protected final void update() {
	}
}
