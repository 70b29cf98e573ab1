/*
 * Dialog listing rewards. Each list entry is read as an Area whose startY is the item id and whose
 * endX is the count. The constructor lays out one icon per entry in a row and builds a single
 * message joining every entry's name and count. Pressing OK removes the dialog from GameActivity.
 */
package com.jalberio.ddt.dialog;

import android.graphics.Paint;

import com.jalberio.ddtgame.FlipRenderer;
import com.jalberio.ddtgame.R;
import com.jalberio.ddtgame.ScreenLayout;
import com.jalberio.ddt.model.Area;
import com.privirex.engine.GameActivity;
import com.privirex.engine.Touch;
import com.privirex.engine.callback.HitTester;
import com.privirex.engine.log.ResourceLoader;
import com.privirex.engine.widget.FadeOverlay;
import com.privirex.engine.widget.ImageLabel;
import com.privirex.engine.widget.SelectableItem;
import com.privirex.engine.widget.TextBlock;
import com.privirex.engine.widget.UiNode;

import java.util.ArrayList;

public final class RewardDialog extends FadeOverlay implements HitTester {
	private TextBlock messageLabel;

	private ImageLabel okButton;
	private ArrayList rewards;// 当前显示的物品
	private SelectableItem[] rewardIcons;// 显示物品的位置

	public RewardDialog(ArrayList rewards, int x, int y, int width,
			int height) {
		super(x, y, width, height);
		this.okButton = null;
		this.rewards = null;
		this.rewardIcons = null;
		this.messageLabel = null;
		this.rewards = rewards;
		// Sized to the list, so an empty list gives no icons and a message that is only the
		// prefix.
		this.rewardIcons = new SelectableItem[this.rewards.size()];
		StringBuffer msgBuilder = new StringBuffer();
		msgBuilder.append("\u5f97\u5230");
		for (int key2 = 0; key2 < this.rewardIcons.length; key2++) {
			// Icons step right by the icon size plus 10 px: with an icon size of 60, they sit at x
			// 20, 90, 160 and so on.
			this.rewardIcons[key2] = new SelectableItem(20
					+ key2 * (ScreenLayout.itemIconSize + 10), 15, ScreenLayout.itemSlotWidth,
					ScreenLayout.itemSlotHeight);
			ResourceLoader.applyItemIcon(this.rewardIcons[key2],
					(((Area) this.rewards.get(key2)).startY), 0);
			String key = ResourceLoader.getItemName(((Area) this.rewards.get(key2)).startY);
			msgBuilder.append(key);
			// Each entry adds its name, "*", its count and a fixed suffix to the one message.
			msgBuilder.append("*");
			msgBuilder.append(((Area) this.rewards.get(key2)).endX);
			msgBuilder.append("\u4e2a\u3002");
			this.addChild(this.rewardIcons[key2], 1);
		}
		this.messageLabel = new TextBlock(30, ScreenLayout.itemIconSize + 25,
				this.bounds.width() - 60, 100, true);
		this.messageLabel.setTextColor(ScreenLayout.dialogTextColor);
		this.messageLabel.setTextSize(ScreenLayout.dialogTextSize);
		this.messageLabel.setText(msgBuilder.toString());
		
		
		String key1 = ResourceLoader.getStringResource(R.string.button_OK);
		// Centred horizontally, 20 px above the bottom edge.
		this.okButton = new ImageLabel(key1, (bounds.width() - ScreenLayout.buttonWidth) / 2, this.bounds.height() - ScreenLayout.buttonHeight - 20, ScreenLayout.buttonWidth, ScreenLayout.buttonHeight, (byte) 0);
		FlipRenderer.setupButton(this.okButton);
		
		this.okButton.clickListener = this;
		this.addChild(this.okButton, 1);
		this.addChild(this.messageLabel, 1);

	}

	@Override
	public final boolean hits(UiNode view, Touch touchEvent) {
		// Only action 1 on the OK button closes the dialog.
		if ((touchEvent.action == 1) && (view == this.okButton)) {
			GameActivity.getInstance().removeChild(this);
		}
		return false;
	}

	@Override
	public final void drawContent() {
		// The background fill and the 2 px outline use the same rectangle, with one paint switched
		// between the two styles.
		this.debugPaint.setStyle(Paint.Style.FILL);
		this.debugPaint.setColor(ScreenLayout.panelBackgroundColor);

		this.fillRect(3, 3, this.bounds.width() - 5, this.bounds.height() - 5,
				this.debugPaint);
		this.debugPaint.setStyle(Paint.Style.STROKE);
		this.debugPaint.setColor(-9867636);
		this.debugPaint.setStrokeWidth(2.0f);
		this.fillRect(3, 3, this.bounds.width() - 5, this.bounds.height() - 5,
				this.debugPaint);
		super.drawContent();
	}
}
