/*
 * Quantity-selection overlay for buying one shop item. The constructor builds OK and Cancel
 * buttons, a price caption, a total label whose icon depends on the item's currency flag, and a
 * QuantityPicker, and routes all of their clicks to this dialog. hits reacts only to release
 * touches. Cancel closes the dialog. OK checks a gold floor for three item values, then closes the
 * dialog and sends the purchase. The four stepper buttons keep quantity within 1..99 and recompute
 * the total as quantity times item.extra. drawContent paints the background, border and title
 * before the children.
 */
package com.jalberio.ddt.shop;

import android.graphics.Paint;

import com.jalberio.ddtgame.FXDDTActivity;
import com.jalberio.ddtgame.FlipRenderer;
import com.jalberio.ddtgame.R;
import com.jalberio.ddtgame.ScreenLayout;
import com.jalberio.ddtgame.UiBitmaps;
import com.jalberio.ddt.dialog.QuantityPicker;
import com.jalberio.ddt.model.StatRecord;
import com.privirex.engine.GameActivity;
import com.privirex.engine.Touch;
import com.privirex.engine.callback.HitTester;
import com.privirex.engine.log.DrawHelper;
import com.privirex.engine.log.ResourceLoader;
import com.privirex.engine.net.PacketProtocol;
import com.privirex.engine.widget.FadeOverlay;
import com.privirex.engine.widget.ImageLabel;
import com.privirex.engine.widget.TextBlock;
import com.privirex.engine.widget.TextLabel;
import com.privirex.engine.widget.UiNode;

public final class ShopPurchaseDialog extends FadeOverlay implements
		HitTester {
	private Paint bgPaint = null;
	/**
	 * Index 0 is OK and index 1 is Cancel; hits tells them apart by reference identity.
	 */
	private ImageLabel[] buttons = new ImageLabel[2];
	private TextBlock priceLabel;
	private StatRecord shopItem;
	/**
	 * Always equals quantity * shopItem.extra and is recomputed together with every quantity
	 * change, so the OK gold check uses the current total.
	 */
	private int totalPrice = 0;
	/**
	 * Starts at 1; every stepper branch keeps it inside 1..99.
	 */
	private int quantity = 1;
	private Paint textPaint = new Paint();
	private String title = "";
	private QuantityPicker stepper = null;
	private TextLabel totalLabel;

	public ShopPurchaseDialog(StatRecord item, int x, int y, int width,
			int height) {
		super(x, y, width, height);
		shopItem = item;
		// Embeds the localized name looked up from item.value; drawContent draws this prompt as
		// outlined text.
		title = "请选择购买『"+ResourceLoader.getItemName(item.value)+"』的个数：";
		bgPaint = new Paint();
		bgPaint.setColor(ScreenLayout.bgColor);
		stepper = new QuantityPicker(ScreenLayout.stepperPosition[0],
				ScreenLayout.stepperPosition[1], width, height);
		// The picker's adjust buttons report to this dialog; hits matches them by index 0..3.
		for (int i = 0; i < stepper.adjustButtons.length; i++) {
			stepper.adjustButtons[i].clickListener = this;
		}

		// Both buttons sit 20 px above the bottom edge, with OK 30 px in from the left and Cancel
		// 30 px in from the right, measured on this overlay's bounds.
		buttons[0] = new ImageLabel(
				ResourceLoader.getStringResource(R.string.button_OK), 30,
				this.bounds.height() - ScreenLayout.buttonHeight - 20,
				ScreenLayout.buttonWidth, ScreenLayout.buttonHeight, (byte) 0);

		buttons[1] = new ImageLabel(
				ResourceLoader.getStringResource(R.string.email_cancle),
				this.bounds.width() - ScreenLayout.buttonWidth - 30,
				this.bounds.height() - ScreenLayout.buttonHeight - 20,
				ScreenLayout.buttonWidth, ScreenLayout.buttonHeight, (byte) 0);
		for (int i = 0; i < buttons.length; i++) {
			FlipRenderer.setupButton(buttons[i]);
			buttons[i].clickListener = this;
		}

		priceLabel = new TextBlock(
				ResourceLoader.getStringResource(R.string.buy_price),
				ScreenLayout.priceRect[0], ScreenLayout.priceRect[1],
				ScreenLayout.priceRect[2], ScreenLayout.priceRect[3], true);
		this.priceLabel.setTextSize(ScreenLayout.textSize);
		priceLabel.setTextColor(ScreenLayout.textColor);
		// The initial total for one unit; for example, extra 250 gives 250.
		totalPrice = quantity * item.extra;

		totalLabel = new TextLabel(
				ScreenLayout.totalRect[0], ScreenLayout.totalRect[1],
				ScreenLayout.totalRect[2], ScreenLayout.totalRect[3]);
		totalLabel.setColor(ScreenLayout.totalColor);
		totalLabel.setTextColor(ScreenLayout.textColor);
		totalLabel.setTextSize(ScreenLayout.textSize);
		totalLabel.setBorder(true, 0xff4f596b, 4);
		totalLabel.setPaddingLeft();
		// item.flag picks the currency icon: 1 is coin, 2 is diamond, 3 is medal, and any other
		// value leaves the label without an image.
		switch (item.flag) {
		case 1:
			totalLabel.setImage(UiBitmaps.coinBitmap);
			break;
		case 2:
			totalLabel.setImage(UiBitmaps.diamondBitmap);
			break;
		case 3:
			totalLabel.setImage(UiBitmaps.medalBitmap);
			break;
		default:
			break;
		}
		totalLabel.setText(String.valueOf(totalPrice));
		this.addChild(totalLabel, 1);
		this.addChild(priceLabel, 1);
		this.addChild(buttons[0], 1);
		this.addChild(buttons[1], 1);
		this.addChild(stepper, 1);

	}

	@Override
	public final boolean hits(UiNode originator, Touch touch) {
		// Only action 1 is handled; every other touch action falls straight through to return
		// false.
		if (touch.action == 1) {
			if (originator == this.buttons[1]) {

				// Closes the dialog without sending anything.
				GameActivity.getInstance().removeChild(this);
			} else if (originator == this.buttons[0]) {
				// For three specific item values, a purchase is refused when gold left after
				// paying would fall below that item's floor. For example, goldCount 150000 with
				// totalPrice 60000 leaves 90000, which is under 100000, so the message shows,
				// false is returned and the dialog stays open.
				if (shopItem.value == 218169881) {
					if (FXDDTActivity.gameManager.attrTableA.goldCount - totalPrice < 100000) {
						ResourceLoader
								.showDialog(ResourceLoader
										.getStringResource(R.string.shopping_message1));
						return false;
					}
				}

				else if (shopItem.value == 218169882) {
					if (FXDDTActivity.gameManager.attrTableA.goldCount - totalPrice < 500000) {
						ResourceLoader
								.showDialog(ResourceLoader
										.getStringResource(R.string.shopping_message2));
						return false;
					}
				} else if (shopItem.value == 218169883) {
					if (FXDDTActivity.gameManager.attrTableA.goldCount - totalPrice < 1000000) {
						ResourceLoader
								.showDialog(ResourceLoader
										.getStringResource(R.string.shopping_message3));
						return false;
					}
				}
				// The dialog is removed before the packet goes out; the server request carries the
				// item record and the chosen quantity.
				GameActivity.getInstance().removeChild(this);
				PacketProtocol.sendUnitPosition(shopItem, quantity);
			} else if (originator == this.stepper.adjustButtons[0]) {

				// Step up by ten, clamped at 99. For example, quantity 92 has a gap of 7 under
				// ten, so it becomes 99, while quantity 80 becomes 90.
				if (quantity < 99) {
					if ((99 - quantity) < 10)
						quantity = 99;
					else
						quantity += 10;
					stepper.valueLabel.setText(String.valueOf(quantity));
					totalPrice = quantity * shopItem.extra;
					totalLabel.setText(String.valueOf(totalPrice));

				}
			} else if (originator == this.stepper.adjustButtons[1]) {

				// Step down by one, never below 1.
				if (quantity > 1) {
					quantity--;
					stepper.valueLabel.setText(String.valueOf(quantity));
					totalPrice = quantity * shopItem.extra;
					totalLabel.setText(String.valueOf(totalPrice));

				}
			} else if (originator == this.stepper.adjustButtons[2]) {

				// Step up by one, never above 99.
				if (quantity < 99) {
					quantity++;
					stepper.valueLabel.setText(String.valueOf(quantity));
					totalPrice = quantity * shopItem.extra;
					totalLabel.setText(String.valueOf(totalPrice));

				}
			} else if (originator == this.stepper.adjustButtons[3]) {

				// Step down by ten only when that stays at 1 or more. For example, 15 becomes 5,
				// and 10 is left unchanged.
				if (quantity > 10) {
					quantity -= 10;
					stepper.valueLabel.setText(String.valueOf(quantity));
					totalPrice = quantity * shopItem.extra;
					totalLabel.setText(String.valueOf(totalPrice));

				}
			}

		}
		// Every path except the refused OK branches ends here with false, handled or not.
		return false;
	}

	@Override
	public final void drawContent() {

		// //绘制背景
		bgPaint.setStyle(Paint.Style.FILL);
		bgPaint.setColor(ScreenLayout.bgColor);
		// The same inset rectangle is filled first and then stroked, so the 2 px border sits on
		// the filled area.
		fillRect(3, 3, this.bounds.width() - 5,
				this.bounds.height() - 5, bgPaint);

		// //绘制边框
		bgPaint.setStyle(Paint.Style.STROKE);
		bgPaint.setColor(0xff696e8c);
		bgPaint.setStrokeWidth(2);
		fillRect(3, 3, this.bounds.width() - 5,
				this.bounds.height() - 5, bgPaint);

		// The prompt is drawn at titlePosition with two colors, black and white, using the shared
		// text size.
		DrawHelper.drawOutlinedText(textPaint, title, ScreenLayout.textSize, 1,
				ScreenLayout.titlePosition[0], ScreenLayout.titlePosition[1],
				0xff000000, 0xffffffff);

		// //绘制按钮
		super.drawContent();

	}

}
