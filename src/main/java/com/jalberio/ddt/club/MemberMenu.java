/*
 * Builds a vertical action menu for one guild member, with its layout chosen by the viewer's
 * position: 2 gives five buttons, 3 gives six, and any other value gives two. Only the array for
 * that position is filled; the other two arrays keep null entries. Actions that do not fit the
 * target's position are made untouchable and grey. Every button reports to hits, which maps the
 * touched node to a packet or to a private chat for memberId. hits then removes the popup held by
 * SociatyLayer.instance.memberList.popup.
 */
package com.jalberio.ddt.club;

import android.graphics.Paint;

import com.jalberio.ddtgame.R;
import com.jalberio.ddtgame.ScreenLayout;
import com.jalberio.ddt.chat.ChatWindow;
import com.privirex.engine.GameActivity;
import com.privirex.engine.Touch;
import com.privirex.engine.callback.HitTester;
import com.privirex.engine.log.ResourceLoader;
import com.privirex.engine.net.PacketProtocol;
import com.privirex.engine.widget.Container;
import com.privirex.engine.widget.ImageLabel;
import com.privirex.engine.widget.UiNode;

/**
 * 成员功能菜单窗口
 */
public final class MemberMenu extends Container implements HitTester {
	/**
	 * Filled for viewer position 3 in the order: set official, set novitiate, set admin, add
	 * friend, private chat, kick out.
	 */
	private ImageLabel[] managerButtons = new ImageLabel[6];
	/**
	 * Filled for viewer position 2 in the same order, without set admin.
	 */
	private ImageLabel[] leaderButtons = new ImageLabel[5];
	/**
	 * Filled for any other viewer position, with add friend and then private chat.
	 */
	private ImageLabel[] memberButtons = new ImageLabel[2];
	private String[] buttonTexts = null;
	private int memberId = -1;
	private Paint paint = new Paint();
	/**
	 * The amount trimmed off the bottom for shorter button sets; both bounds and drawContent
	 * subtract it.
	 */
	private int menuOffset = 0;
	private int originX;
	private int originY;
	private int menuWidth;
	private int menuHeight;

	public MemberMenu(final int x, final int y, final int width, final int height, final int position, final int id, final int targetPosition) {
		super(x, y, width, height);
		memberId = id;
		originX = x;
		originY = y;
		menuWidth = width;
		menuHeight = height;
		switch (position) {
		case 2: {
			buttonTexts = (new String[] { ResourceLoader.getStringResource(R.string.list_setOfficial), ResourceLoader.getStringResource(R.string.list_setNovitiate), ResourceLoader.getStringResource(R.string.list_addFriend), ResourceLoader.getStringResource(R.string.list_privateChat), ResourceLoader.getStringResource(R.string.list_kickOut) });
			for (int i = 0; i < buttonTexts.length; ++i) {
				// Button i sits i steps of dimI25Second + dimI10 + 3 below dimI10Second.
				leaderButtons[i] = new ImageLabel(buttonTexts[i], Dimens.dimI0, Dimens.dimI10Second + (Dimens.dimI25Second + Dimens.dimI10 + 3) * i, Dimens.dimH150, Dimens.dimI25Second, (byte) 0);
				leaderButtons[i].setTextSize(ScreenLayout.smallTextSize);
				leaderButtons[i].hasText = true;
				leaderButtons[i].clickListener = (HitTester) this;
				// Set official is disabled for a target already at position 1, and set novitiate
				// for a target already at position 0.
				if (i == 0 && targetPosition == 1) {
					leaderButtons[i].setTouchable(false);
					leaderButtons[i].setTextColor(ScreenLayout.grayTextColor);
				} else if (i == 1 && targetPosition == 0) {
					leaderButtons[i].setTouchable(false);
					leaderButtons[i].setTextColor(ScreenLayout.grayTextColor);
				} else {
					leaderButtons[i].setTextColor(ScreenLayout.textColor);
				}
				// A target at position 2 or 3 also has both rank changes and kick disabled, which
				// overrides the colour chosen just above.
				if ((targetPosition == 3 || targetPosition == 2) && (i == 0 || i == 1 || i == 4)) {
					leaderButtons[i].setTouchable(false);
					leaderButtons[i].setTextColor(ScreenLayout.grayTextColor);
				}
				addChild(leaderButtons[i], 1);
			}
			menuOffset = 50;
			// The menu is 50 shorter than the requested height.
			bounds.set(originX, originY, menuWidth + originX, menuHeight + originY - menuOffset);
			break;
		}
		case 3: {
			buttonTexts = (new String[] { ResourceLoader.getStringResource(R.string.list_setOfficial), ResourceLoader.getStringResource(R.string.list_setNovitiate), ResourceLoader.getStringResource(R.string.list_setAdmin), ResourceLoader.getStringResource(R.string.list_addFriend), ResourceLoader.getStringResource(R.string.list_privateChat), ResourceLoader.getStringResource(R.string.list_kickOut) });
			for (int j = 0; j < buttonTexts.length; ++j) {
				// The six manager buttons step without the extra 3 used for five buttons, so they
				// fit the full height.
				managerButtons[j] = new ImageLabel(buttonTexts[j], Dimens.dimI0, Dimens.dimI10Second + (Dimens.dimI25Second + Dimens.dimI10) * j, Dimens.dimH150, Dimens.dimI25Second, (byte) 0);
				managerButtons[j].setTextSize(ScreenLayout.smallTextSize);
				managerButtons[j].hasText = true;
				managerButtons[j].clickListener = (HitTester) this;
				if (j == 0 && targetPosition == 1) {
					managerButtons[j].setTouchable(false);
					managerButtons[j].setTextColor(ScreenLayout.grayTextColor);
				} else if (j == 1 && targetPosition == 0) {
					managerButtons[j].setTouchable(false);
					managerButtons[j].setTextColor(ScreenLayout.grayTextColor);
				} else if (j == 2 && targetPosition == 2) {
					managerButtons[j].setTouchable(false);
					managerButtons[j].setTextColor(ScreenLayout.grayTextColor);
				} else {
					managerButtons[j].setTextColor(ScreenLayout.textColor);
				}
				this.addChild(managerButtons[j], 1);
			}
			bounds.set(originX, originY, menuWidth + originX, menuHeight + originY);
			break;
		}
		default: {
			buttonTexts = (new String[] { ResourceLoader.getStringResource(R.string.list_addFriend), ResourceLoader.getStringResource(R.string.list_privateChat) });
			for (int k = 0; k < buttonTexts.length; ++k) {
				// These two buttons are 30 taller, start 10 lower and step by dimI25Second +
				// dimI10 + 15.
				memberButtons[k] = new ImageLabel(buttonTexts[k], Dimens.dimI0, Dimens.dimI10Second + 10 + (Dimens.dimI25Second + Dimens.dimI10 + 15) * k, Dimens.dimH150, Dimens.dimI25Second + 30, (byte) 0);
				memberButtons[k].setTextSize(ScreenLayout.smallTextSize);
				memberButtons[k].setTextColor(ScreenLayout.textColor);
				memberButtons[k].hasText = true;
				memberButtons[k].clickListener = (HitTester) this;
				this.addChild(memberButtons[k], 1);
			}
			// The two-button menu is 110 shorter than the requested height.
			menuOffset = 110;
			bounds.set(originX, originY, menuWidth + originX, menuHeight + originY - menuOffset);
			break;
		}
		}
	}

	@Override
	public final boolean hits(final UiNode node, final Touch touch) {
		if (touch.action == 1) {
			// Each test compares the node with the button for the same action in every array, and
			// unfilled arrays hold null. Add friend is managerButtons[3] but leaderButtons[2],
			// because set admin shifts the manager order by one. Set official sends
			// sendStageSelect with 0, set novitiate with 1 and set admin with 2.
			if (node != managerButtons[0] && node != leaderButtons[0]) {
				if (node != managerButtons[1] && node != leaderButtons[1]) {
					if (node != managerButtons[3] && node != leaderButtons[2] && node != memberButtons[0]) {
						if (node != managerButtons[4] && node != leaderButtons[3] && node != memberButtons[1]) {
							if (node != managerButtons[5] && node != leaderButtons[4]) {
								if (node == managerButtons[2]) {
									PacketProtocol.sendStageSelect(memberId, 2);
								}
							} else {
								PacketProtocol.sendAchieveClaim(memberId);
							}
						} else {
							ChatWindow.openPrivateChat(memberId);
						}
					} else {
						PacketProtocol.sendBattleRespawn(memberId);
					}
				} else {
					PacketProtocol.sendStageSelect(memberId, 1);
				}
			} else {
				PacketProtocol.sendStageSelect(memberId, 0);
			}
			// The popup is removed after any release reported here, whether or not a button
			// matched.
			GameActivity.getInstance().removeChild(SociatyLayer.instance.memberList.popup);
		}
		return false;
	}

	@Override
	public final void onDetach() {
		int i = 0;
		super.onDetach();
		for (int j = 0; j < leaderButtons.length; ++j) {
			leaderButtons[j] = null;
		}
		for (int k = 0; k < managerButtons.length; ++k) {
			managerButtons[k] = null;
		}
		while (i < memberButtons.length) {
			memberButtons[i] = null;
			++i;
		}
	}

	@Override
	public final void drawContent() {
		paint.setColor(-12896172);
		paint.setStyle(Paint.Style.FILL);
		// Only menuWidth by menuHeight minus menuOffset is painted, which matches the trimmed
		// bounds.
		fillRect(0, 0, menuWidth, menuHeight - menuOffset, paint);
		paint.setColor(-9867636);
		paint.setStyle(Paint.Style.STROKE);
		paint.setStrokeWidth(Dimens.dimH3);
		fillRect(0, 0, menuWidth, menuHeight - menuOffset, paint);
	}

}
