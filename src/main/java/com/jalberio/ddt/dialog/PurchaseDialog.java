/*
 * Purchase panel for a Stage item, with a QuantityPicker for the count, a price field and
 * OK/cancel buttons. The picker's four adjust buttons report to this dialog's hits, which changes
 * the static quantity within 1 and item.masterVolume and recomputes totalPrice as quantity times
 * item.phase. OK sends item.script with the quantity and closes; cancel just closes. quantity and
 * item are static, so they stay readable after the dialog is gone, and each new dialog resets
 * them.
 */
package com.jalberio.ddt.dialog;

import android.graphics.Paint;
import android.view.MotionEvent;

import com.jalberio.ddt.model.Stage;
import com.jalberio.ddtgame.R;
import com.jalberio.ddtgame.ScreenLayout;
import com.jalberio.ddtgame.UiBitmaps;
import com.privirex.engine.GameActivity;
import com.privirex.engine.Touch;
import com.privirex.engine.callback.HitTester;
import com.privirex.engine.log.ResourceLoader;
import com.privirex.engine.net.PacketProtocol;
import com.privirex.engine.widget.FadeOverlay;
import com.privirex.engine.widget.ImageLabel;
import com.privirex.engine.widget.TextBlock;
import com.privirex.engine.widget.TextLabel;
import com.privirex.engine.widget.UiNode;

// 购买对话框
public final class PurchaseDialog extends FadeOverlay implements HitTester {
	public static int quantity = 1;
	public static Stage item = null;

	/** 按钮 */
	private ImageLabel[] buttons = new ImageLabel[2];

	/** 价格 */
	private int totalPrice = 0;

	/** 价格标签 */
	private TextBlock priceLabel;
	/** 价格文本 */
	private TextLabel countField;
	/** 数量选择器 */
	private QuantityPicker picker = null;

	public PurchaseDialog(Stage bi, int x, int y, int width, int height) {
		super(x, y, width, height);
		// Reset on every construction so a new dialog starts at 1, matching the picker's initial
		// label.
		quantity = 1;
		item = bi;
		picker = new QuantityPicker(0, 30, width, height);

		// Taps on the picker's buttons come here instead of to the picker, which keeps quantity
		// and price in one place.
		for (int k = 0; k < picker.adjustButtons.length; k++) {
			picker.adjustButtons[k].clickListener = this;
		}

		buttons[0] = new ImageLabel(
				ResourceLoader.getStringResource(R.string.button_OK), 30,
				bounds.height() - ScreenLayout.buttonHeight - 20, ScreenLayout.buttonWidth,
				ScreenLayout.buttonHeight, (byte) 0);
		buttons[1] = new ImageLabel(
				ResourceLoader.getStringResource(R.string.email_cancle),
				bounds.width() - ScreenLayout.buttonWidth - 30, bounds.height()
						- ScreenLayout.buttonHeight - 20, ScreenLayout.buttonWidth, ScreenLayout.buttonHeight,
				(byte) 0);

		for (int i = 0; i < buttons.length; i++) {
			buttons[i].setImages(UiBitmaps.purpleButtonBitmap,
					UiBitmaps.yellowButtonBitmap);
			buttons[i].hasText = true;
			buttons[i].setTintColor(ScreenLayout.buttonTintColor);
			buttons[i].applyDefaultStyle();
			buttons[i].clickListener = this;
		}

		priceLabel = new TextBlock(ResourceLoader
				.getStringResource(R.string.sale_price), 90, 305, 80, 30,
				false);
		priceLabel.setTextSize((float) ScreenLayout.labelTextSize);
		priceLabel.setTextColor(ScreenLayout.labelTextColor);

		// Initial price for one unit; for example, a phase of 50 shows 50.
		totalPrice = quantity * item.phase;

		countField = new TextLabel(170, 305, 134, 30);
		countField.setColor(ScreenLayout.accentColor);
		countField.setTextColor(ScreenLayout.textColor);
		countField.setTextSize(ScreenLayout.textSize);
		countField.setBorder(true, 0xff4f596b, 4);
		countField.setPaddingLeft();
		countField.setImage(UiBitmaps.coinBitmap);
		countField.setText(String.valueOf(totalPrice));

		addChild(countField, 1);
		addChild(priceLabel, 1);
		addChild(picker, 1);
		addChild(buttons[0], 1);
		addChild(buttons[1], 1);
	}

	@Override
	public final boolean hits(UiNode v, Touch touch) {
		if (touch.action == MotionEvent.ACTION_UP) {
			if (v == buttons[1]) {
				// cancel
				GameActivity.getInstance().removeChild(this);
			} else if (v == buttons[0]) {
				// ok
				PacketProtocol.sendFeatureEnter(item.script, quantity);
				// The request is sent before removal and carries only item.script and quantity,
				// not the displayed price.
				GameActivity.getInstance().removeChild(this);
			} else if (v == picker.adjustButtons[0]) {
				// +10
				if (quantity < item.masterVolume) {
					// Clamps to the cap rather than overshooting: with masterVolume 25, a quantity
					// of 18 jumps to 25, while a quantity of 5 goes to 15.
					if (item.masterVolume - quantity < 10) {
						quantity = item.masterVolume;
					} else {
						quantity += 10;
					}
					picker.valueLabel.setText(String.valueOf(quantity));
					// The price follows the quantity; with phase 50, a quantity of 15 shows 750.
					totalPrice = quantity * item.phase;
					countField.setText(String.valueOf(totalPrice));
				}
			} else if (v == picker.adjustButtons[1]) {
				// -
				if (quantity > 1) {
					// The floor is 1; a tap at 1 changes nothing.
					quantity--;
					picker.valueLabel.setText(String.valueOf(quantity));
					totalPrice = quantity * item.phase;
					countField.setText(String.valueOf(totalPrice));
				}
			} else if (v == picker.adjustButtons[2]) {
				// +
				if (quantity < item.masterVolume) {
					// Stops at masterVolume; a tap at the cap changes nothing.
					quantity++;
					picker.valueLabel.setText(String.valueOf(quantity));
					totalPrice = quantity * item.phase;
					countField.setText(String.valueOf(totalPrice));
				}
			} else if (v == picker.adjustButtons[3]) {
				// -10
				if (quantity > 10) {
					// Applies only when the quantity is above 10, so 11 becomes 1, while 10 or
					// less stays unchanged rather than clamping to 1.
					quantity -= 10;
					picker.valueLabel.setText(String.valueOf(quantity));
					totalPrice = quantity * item.phase;
					countField.setText(String.valueOf(totalPrice));
				}
			}
		}
		return false;
	}

	@Override
	public final void onDetach() {
		super.onDetach();
	}

	@Override
	public final void drawContent() {
		// The border is stroked over the same inset rectangle after the fill, then the children
		// are drawn over both.
		debugPaint.setStyle(Paint.Style.FILL);
		debugPaint.setColor(ScreenLayout.panelColor);
		fillRect(3, 3, bounds.width() - 5, bounds.height() - 5, debugPaint);

		// draw border
		debugPaint.setStyle(Paint.Style.STROKE);
		debugPaint.setColor(0xff696e8c);
		debugPaint.setStrokeWidth(2);
		fillRect(3, 3, bounds.width() - 5, bounds.height() - 5, debugPaint);

		super.drawContent();
	}
}
