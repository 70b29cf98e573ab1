/*
 * Draws the prepaid-card form: an amount field, a card-number field and a password field with a
 * recharge button below them. When the button is released, the fields are checked in order and the
 * first empty one produces a prompt; if all three are filled, the values go to
 * PacketProtocol.sendPayOrder. The border is drawn with the owner dialog's paint, which the
 * constructor sets to a 3-pixel stroke.
 */
package com.jalberio.ddt.recharge;

import android.graphics.Paint;

import com.jalberio.ddtgame.FlipRenderer;
import com.jalberio.ddtgame.R;
import com.jalberio.ddtgame.ScreenLayout;
import com.privirex.engine.Touch;
import com.privirex.engine.callback.HitTester;
import com.privirex.engine.log.DrawHelper;
import com.privirex.engine.log.ResourceLoader;
import com.privirex.engine.net.PacketProtocol;
import com.privirex.engine.widget.Container;
import com.privirex.engine.widget.ImageLabel;
import com.privirex.engine.widget.TextInput;
import com.privirex.engine.widget.UiNode;

final class CardInputPanel extends Container implements HitTester {
	private ImageLabel rechargeButton;
	private TextInput[] inputFields;
	private Paint defaultPaint = new Paint();
	private Paint textPaint = new Paint();
	private RechargeDialog owner;

	public CardInputPanel(RechargeDialog owner, int x, int y, int width, int height) {
		super(x, y, width, height);
		inputFields = new TextInput[3];
		this.owner = owner;
		initComponents();
		debugPaint.setColor(ScreenLayout.panelFillColor);
		// This changes the owner's shared paint, which drawContent uses for the panel border.
		owner.paint.setColor(ScreenLayout.borderColor);
		owner.paint.setStyle(Paint.Style.STROKE);
		owner.paint.setStrokeWidth(3.0F);
		textPaint.setAntiAlias(true);
		textPaint.setTextSize(ScreenLayout.labelTextSize);
		textPaint.setColor(ScreenLayout.textColor);
	}

	private void initComponents() {
		// The button is centred across the panel and placed at y 330; for a panel 600 wide and a
		// button 200 wide, x is (600 − 200) / 2 = 200.
		rechargeButton = new ImageLabel(ResourceLoader.getStringResource(R.string.recharge_str),
				(bounds.width() - ScreenLayout.buttonWidth) / 2, 330, ScreenLayout.buttonWidth, ScreenLayout.buttonHeight, (byte) 0);
		rechargeButton.clickListener = this;
		FlipRenderer.setupButton(rechargeButton);
		// Each field is centred with (panel width − rect[0]) / 2; a 600-wide panel and a rect[0]
		// of 400 give x 100.
		inputFields[0] = new TextInput((bounds.width() - ScreenLayout.amountInputRect[0]) / 2, ScreenLayout.amountInputRect[1], ScreenLayout.amountInputRect[2],
				ScreenLayout.amountInputRect[3], '\0');
		inputFields[1] = new TextInput((bounds.width() - ScreenLayout.cardNumberInputRect[0]) / 2, ScreenLayout.cardNumberInputRect[1], ScreenLayout.cardNumberInputRect[2],
				ScreenLayout.cardNumberInputRect[3], '\0');
		inputFields[2] = new TextInput((bounds.width() - ScreenLayout.cardPasswordInputRect[0]) / 2, ScreenLayout.cardPasswordInputRect[1], ScreenLayout.cardPasswordInputRect[2],
				ScreenLayout.cardPasswordInputRect[3], '\0');
		for (int i = 0; i < inputFields.length; i++) {
			inputFields[i].setTextSize(ScreenLayout.inputTextSize);
			inputFields[i].setLines(ScreenLayout.textColor);
			inputFields[i].setFontSize((float) ScreenLayout.inputFontSize);
			
			addChild(inputFields[i], 1);
		}

		// This loop runs only after all three fields exist and have been added, so the fixed count
		// of 3 matches the array.
		for (int i = 0; i < 3; i++) {
			inputFields[i].setBorder(true, ScreenLayout.borderColor, 4);
			inputFields[i].setFontColor(0);
			inputFields[i].clear();
			inputFields[i].setWidth(5);
		}

		inputFields[0].setNumericInput();
		inputFields[1].setNumericInput();
		inputFields[2].setPasswordMode();
		addChild(rechargeButton, 1);
	}

	@Override
	public final boolean hits(UiNode node, Touch touch) {
		// Only action 1 on the recharge button is handled. Touches on other nodes fall through to
		// the same false result.
		if (touch.action == 1 && node == rechargeButton) {
			String amount = inputFields[0].getText().toString();
			String serial = inputFields[1].getText().toString();
			String password = inputFields[2].getText().toString();
			// Only the first empty field is reported, so a user missing both the card number and
			// the password is asked only for the card number.
			if (amount.equals(""))
				ResourceLoader.showDialog("请输入充值面额。");
			else {
				if (serial.equals(""))
					ResourceLoader.showDialog("请输入充值卡卡号。");
				else if (password.equals(""))
					ResourceLoader.showDialog("请输入充值卡密码。");
				else
					PacketProtocol.sendPayOrder(amount, serial, password);
			}
		}
		return false;
	}

	@Override
	public final void drawContent() {
		super.drawContent();
		// The fill is inset by 4 and drawn first, and the 3-pixel stroke at inset 3 is drawn over
		// its edge.
		fillRect(4, 4, bounds.width() - 9, bounds.height() - 9, debugPaint);
		fillRect(3, 3, bounds.width() - 7, bounds.height() - 7, owner.paint);
		DrawHelper.drawOutlinedText(defaultPaint, "支持移动、联通、电信充值卡充值", ScreenLayout.cardHintRect[0], ScreenLayout.cardHintRect[1], ScreenLayout.cardHintRect[2],
				ScreenLayout.cardHintRect[3], ScreenLayout.textOutlineColor, ScreenLayout.textColor);
		drawText("充值卡面额", ScreenLayout.amountLabelPos[0], ScreenLayout.amountLabelPos[1], textPaint);
		drawText("卡号", ScreenLayout.cardNumberLabelPos[0], ScreenLayout.cardNumberLabelPos[1], textPaint);
		drawText("密码", ScreenLayout.passwordLabelPos[0], ScreenLayout.passwordLabelPos[1], textPaint);
	}
}
