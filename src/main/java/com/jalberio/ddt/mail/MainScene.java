/*
 * A singleton scene that hosts the email screen. Entering creates a new EmailScreen. Touches reach
 * the children first, and a finger-down outside an active popup removes the popup. Detaching
 * clears the screen, the popup and the compose screen's singleton before requesting garbage
 * collection. pageIndex is a static value shared across the app that callers set.
 */
package com.jalberio.ddt.mail;

import com.jalberio.ddt.dialog.ItemDetailPanel;
import com.privirex.engine.GameView;
import com.privirex.engine.log.DrawHelper;
import com.privirex.engine.Scene;
import com.privirex.engine.Touch;

public final class MainScene extends Scene {
	public static int pageIndex = 1;

	public static void setPageIndex(int index) {
		pageIndex = index;
	}

	private static MainScene instance = null;

	/**
	 * Created on first use and never reset here, so every enter and detach cycle reuses this scene
	 * object with a fresh EmailScreen.
	 */
	public static MainScene getInstance() {
		if (instance == null) {
			instance = new MainScene();
		}
		return instance;
	}

	public EmailScreen mainPage = null;
	public ItemDetailPanel popup = null;

	@Override
	public final boolean onTouch(Touch packet) {
		super.onTouch(packet);

		// action 0: finger down; a touch outside the popup closes it
		if (packet.action == 0) {
			if (popup != null && popup.isActive()
					&& !popup.bounds.contains((int) packet.x, (int) packet.y)) {
				removeChild(popup);
			}
		}
		// Always returns false, after the children have handled the touch.
		return false;
	}

	@Override
	protected final void onEnter() {
		mainPage = new EmailScreen();
		addChild(mainPage, 1);
	}

	@Override
	public final void onDetach() {
		popup = null;
		mainPage = null;
		MailComposeScreen.instance = null;
		System.gc();
		super.onDetach();
	}

	@Override
	public final void drawContent() {
		// Draws the background to the shared canvas before the base drawContent.
		DrawHelper.drawBackground(GameView.canvas);
		super.drawContent();
	}

	@Override
	protected final void update() {
	}

}
