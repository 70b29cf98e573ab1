/*
 * Full-screen fading overlay that hosts a MemberMenu at a fixed spot and removes itself when a
 * release lands outside the menu while the menu is active.
 */
package com.jalberio.ddt.club;

import android.graphics.Paint;

import com.privirex.engine.GameActivity;
import com.privirex.engine.Touch;
import com.privirex.engine.widget.FadeOverlay;

public final class MemberMenuPopup extends FadeOverlay {
	private Paint paint = new Paint();
	private MemberMenu menu = null;

	public MemberMenuPopup(int position, int memberId, int memberLevel) {
		// Covers a fixed 800 by 480 area, and its paint has alpha 0, so the fill in drawContent is
		// transparent.
		super(0, 0, 800, 480);
		paint.setAlpha(0);
		menu = new MemberMenu(Dimens.dimH366, Dimens.dimI116, Dimens.dimH150, Dimens.dimI255, position, memberId, memberLevel);
		addChild(menu, 1);
	}

	@Override
	public final boolean onTouch(Touch touch) {
		super.onTouch(touch);
		if (touch.action == 1) {
			if (menu != null) {
				// The menu's bounds are tested against the touch coordinates truncated to int.
				if (!menu.bounds.contains((int) touch.x, (int) touch.y) && menu.isActive()){
					GameActivity.getInstance().removeChild(this);
				}
			}
		}
		return false;
	}

	@Override
	public final void drawContent() {
		fillRect(0, 0, bounds.width(), bounds.height(), paint);
	}
}
