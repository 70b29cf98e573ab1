/*
 * Shows a panel with a title and one button. When the button is released, the panel runs the
 * follow-up chosen by setAction() and then removes itself from the activity. Codes 1 and 2 open
 * the guild scene, 3 calls sendGuildNotice(1, null), 4 calls sendChatMessage(1, 0, null), 5 resets
 * the smithy conversion panel when that layer exists, and any other code only closes.
 */
package com.jalberio.ddt.club;

import android.graphics.Paint;
import android.view.MotionEvent;

import com.jalberio.ddtgame.R;
import com.jalberio.ddtgame.ScreenLayout;
import com.jalberio.ddtgame.SceneNavigator;
import com.jalberio.ddtgame.UiBitmaps;
import com.jalberio.ddt.smithy.SmithyMainLayer;
import com.privirex.engine.GameActivity;
import com.privirex.engine.Touch;
import com.privirex.engine.callback.HitTester;
import com.privirex.engine.log.ResourceLoader;
import com.privirex.engine.net.PacketProtocol;
import com.privirex.engine.widget.FadeOverlay;
import com.privirex.engine.widget.ImageLabel;
import com.privirex.engine.widget.TextBlock;
import com.privirex.engine.widget.UiNode;

public final class ActionDialog extends FadeOverlay implements HitTester {

	private Paint paint = new Paint();
	
	private ImageLabel backButton = null;
	private TextBlock titleText = null;

	private int action = -1;

	public ActionDialog(int x, int y, int w, int h) {
		super(x, y, w, h);
		// The button is centred horizontally; for example, a width of 400 and a button width of
		// 120 give x = 140.
		backButton = new ImageLabel(
				(bounds.width() - ScreenLayout.buttonWidth) >> 1,
				Dimens.backButtonY,
				ScreenLayout.buttonWidth,
				ScreenLayout.buttonHeight
				);
		backButton.setColor(ScreenLayout.buttonTextStyle);
		backButton.applyDefaultStyle();
		backButton.hasText = true;
		backButton.setNormalBitmap(UiBitmaps.purpleButtonBitmap);
		backButton.pressedBitmap = UiBitmaps.yellowButtonBitmap;
		backButton.clickListener = this;
		
		titleText = new TextBlock(Dimens.titleInset, Dimens.titleInset, Dimens.titleWidth, Dimens.titleHeight, true);
		titleText.setTextSize((float) ScreenLayout.titleTextSize);
		titleText.setTextColor(ScreenLayout.titleTextColor);
		
		addChild(backButton, 2);
		addChild(titleText, 1);
	}
	
	public final void setAction(int actionX) {
		this.action = actionX;
	}

	/**
	 * Acts only on a release over the back button, then resets action to -1, so a reused dialog
	 * does nothing until setAction() is called again. It returns false in every case.
	 */
	@Override
	public final boolean hits(UiNode sender, Touch touch) {
		if (touch.action == MotionEvent.ACTION_UP) {
			if (sender == backButton) {
				switch (action) {
				case 1:
				case 2:
					SceneNavigator.openGuild();
					break;
				case 3:
					PacketProtocol.sendGuildNotice(1, null);
					break;
				case 4:
					PacketProtocol.sendChatMessage(1, 0, null);
					break;
				case 5:
					if (SmithyMainLayer.instance != null){
						SmithyMainLayer.instance.selectedEquip = null;
						SmithyMainLayer.instance.resetSlots();
						SmithyMainLayer.instance.setFocus(SmithyMainLayer.instance.conversionPanel.slots[0], 1);
						SmithyMainLayer.instance.filterRecipes();
					}
					break;
				default:
					break;
				}
				GameActivity.getInstance().removeChild(this);
				action = -1;

			}
		}
		return false;
	}

	@Override
	public final void setText(String text) {
		// A null or empty text falls back to the back label resource; style and colour are applied
		// again after every text change.
		if (!"".equals(text) && text != null) {
			backButton.setText(text);
		} else {
			backButton.setText(ResourceLoader.getStringResource(R.string.button_back));
		}
		backButton.applyDefaultStyle();
		backButton.setColor(ScreenLayout.buttonTextStyle);
	}
	
	public final void setTitle(String title) {
		titleText.setText(title);
	}

	@Override
	public final void onDetach() {
		super.onDetach();
		action = -1;
	}

	@Override
	public final void drawContent() {
		
		// The same rectangle is filled and then drawn again with the stroke paint, giving a dark
		// panel with a lighter border borderWidth wide.
		paint.setColor(0xFF3b3854);
		paint.setStyle(Paint.Style.FILL);
		fillRect(0, 0, Dimens.dimH400, Dimens.dimI200, paint);
		
		paint.setColor(0xFF696e8c);
		paint.setStyle(Paint.Style.STROKE);
		paint.setStrokeWidth(Dimens.borderWidth);
		fillRect(0, 0, Dimens.dimH400, Dimens.dimI200, paint);
		
		
	}

}
