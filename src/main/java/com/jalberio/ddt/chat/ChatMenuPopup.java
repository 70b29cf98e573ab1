/*
 * Full-screen 800 by 480 overlay that centres a ChatMenu for the given target id and removes
 * itself when a touch with action 1 lands outside the active menu.
 */
package com.jalberio.ddt.chat;

import android.graphics.Paint;

import com.jalberio.ddt.club.Dimens;
import com.privirex.engine.GameActivity;
import com.privirex.engine.Touch;
import com.privirex.engine.widget.FadeOverlay;

public final class ChatMenuPopup extends FadeOverlay {
	private Paint paint = new Paint();

	private ChatMenu menu = null;

	public ChatMenuPopup(int targetId) {
		super(0, 0, 800, 480);
		this.paint.setAlpha(0);
		// The subtraction happens before the shift, so each coordinate is half the free space:
		// with dimH150 at 150, x is (800 - 150) >> 1 = 325.
		this.menu = new ChatMenu(800 - Dimens.dimH150 >> 1, 480 - ChatLayout.menuSpacing >> 1,
				Dimens.dimH150, ChatLayout.menuSpacing, targetId);

		addChild(this.menu, 1);
	}

	@Override
	public final boolean onTouch(Touch touch) {
		super.onTouch(touch);
		if ((touch.action == 1) && (this.menu != null)
				&& (!this.menu.bounds.contains((int) touch.x, (int) touch.y))
				&& (this.menu.isActive()))
			GameActivity.getInstance().removeChild(this);

		return false;
	}

	@Override
	public final void drawContent() {
		fillRect(0, 0, this.bounds.width(), this.bounds.height(), this.paint);
	}
}
