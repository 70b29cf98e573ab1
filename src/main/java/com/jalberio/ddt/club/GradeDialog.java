/*
 * Builds a fixed-size confirmation dialog with two buttons and a multi-line text block, and sends
 * both buttons' touches back to its own hits method. The first button sends the team-dissolve
 * packet and then removes SociatyLayer.instance.upgradeLayer from the activity. The second button
 * only removes that layer. Text passed to setText goes straight into the text block, and
 * drawContent paints a framed box with a title.
 */
package com.jalberio.ddt.club;

import android.graphics.Paint;

import com.jalberio.ddtgame.R;
import com.jalberio.ddtgame.ScreenLayout;
import com.jalberio.ddtgame.UiBitmaps;
import com.privirex.engine.GameActivity;
import com.privirex.engine.Touch;
import com.privirex.engine.callback.HitTester;
import com.privirex.engine.log.ResourceLoader;
import com.privirex.engine.net.PacketProtocol;
import com.privirex.engine.widget.Container;
import com.privirex.engine.widget.ImageLabel;
import com.privirex.engine.widget.TextBlock;
import com.privirex.engine.widget.TextLabel;
import com.privirex.engine.widget.UiNode;

/**
 * 公会升级确认对话窗口
 */
public final class GradeDialog extends Container implements HitTester {
	private TextLabel hintLabel = null;
	private TextLabel valueLabel = null;
	/**
	 * Index 0 is the confirm button and index 1 the cancel button; hits tells them apart by
	 * comparing references against these two slots.
	 */
	private ImageLabel buttons[] = new ImageLabel[2];
	private String buttonTexts[] = new String[2];
	private Paint paint = new Paint();
	private TextBlock inputField = null;

	public GradeDialog(int x, int y, int width, int height) {
		super(x, y, width, height);
		// 公会升级对话确认按钮
		buttonTexts = new String[] { 
				ResourceLoader.getStringResource(R.string.button_OK),
				ResourceLoader.getStringResource(R.string.button_cancel) };
		// Button i starts at dimH27 plus i times dimH253Second, so both buttons share one row at
		// height dimI171Second, with the second one dimH253Second to the right.
		for (int i = 0; i < buttons.length; ++i){
			buttons[i] = new ImageLabel(buttonTexts[i],
									    Dimens.dimH27 + Dimens.dimH253Second * i,
									    Dimens.dimI171Second, 
					ScreenLayout.smallButtonWidth, 
					ScreenLayout.smallButtonHeight, 
					(byte) 0);
			buttons[i].setTextSize(16);
			buttons[i].setTextColor(ScreenLayout.textColor);
			buttons[i].hasText = true;
			buttons[i].setTextFromFont(true);
			buttons[i].setTintColor(ScreenLayout.enabledTint);
			buttons[i].setNormalBitmap(UiBitmaps.purpleButtonBitmap);
			buttons[i].pressedBitmap = UiBitmaps.yellowButtonBitmap;
			// Registering this dialog as listener is what routes presses on both buttons into
			// hits.
			buttons[i].clickListener = this;
			addChild(buttons[i], 1);
		}
		
		inputField = new TextBlock(Dimens.dimH29Third, Dimens.dimI55Second, Dimens.dimH365, Dimens.dimI150, true);
		inputField.setTextColor(ScreenLayout.textColor);
		inputField.setTextSize(ScreenLayout.mediumTextSize);
		addChild(inputField, 1);
		
		paint.setAntiAlias(true);
	}

	@Override
	public final boolean hits(UiNode node, Touch touch) {
		// Only touch action 1 is handled; any other action skips both branches and returns false.
		if (touch.action == 1) {
			if (node == buttons[0]) {
				PacketProtocol.sendTeamDissolve();
				// The removal reads SociatyLayer.instance, so that instance must be set whenever a
				// button can be pressed.
				GameActivity.getInstance().removeChild(SociatyLayer.instance.upgradeLayer);
			} else if (node == buttons[1]) {
				GameActivity.getInstance().removeChild(SociatyLayer.instance.upgradeLayer);
			}
		}
		// Returns false on every path, including after a button was handled.
		return false;
	}

	@Override
	public final void setText(String text) {
		// The text block is created in the constructor, so this can be called as soon as the
		// dialog exists.
		inputField.setText(text);
	}

	@Override
	public final void onDetach() {
		super.onDetach();
		valueLabel = null;
		hintLabel = null;
		// The buttons are dropped after detach, so hits can no longer match them.
		for (int i = 0; i < buttons.length; ++i) {
			buttons[i] = null;
		}
	}

	@Override
	public final void drawContent() {
		// The same rectangle is drawn twice, first filled with the background colour and then
		// stroked dimH3 wide in the border colour, which gives the framed box.
		paint.setColor(-12896172);
		paint.setStyle(Paint.Style.FILL);
		fillRect(0, 0, Dimens.dimH400Second, Dimens.dimI225, paint);
		paint.setColor(-9867636);
		paint.setStyle(Paint.Style.STROKE);
		paint.setStrokeWidth(Dimens.dimH3);
		fillRect(0, 0, Dimens.dimH400Second, Dimens.dimI225, paint);
		paint.setColor(ScreenLayout.textColor);
		paint.setTextSize(ScreenLayout.mediumTextSize);
		paint.setStyle(Paint.Style.FILL);
		// 公会升级确认对话框标题
		drawText(ResourceLoader.getStringResource(R.string.sociatyGrade_upgradeBT), Dimens.dimH140, Dimens.dimI40, paint);
	}
}
