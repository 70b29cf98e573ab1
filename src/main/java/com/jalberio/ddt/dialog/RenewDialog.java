/*
 * Renewal panel for a Stage item with up to four duration options, each showing a price from the
 * charge entry looked up by item.speed, plus OK and cancel. The entry's rotation decides the
 * option count and icon, and one case adds a voucher option in the fourth slot. The option boxes
 * report to onReceive and onSend, which track the single selected index. OK with a selection
 * closes the dialog, records lastDuration and sends the renewal request; cancel only closes.
 */
package com.jalberio.ddt.dialog;

import android.graphics.Bitmap;
import android.graphics.Paint;
import android.view.MotionEvent;

import com.jalberio.ddt.mail.CheckBox;
import com.jalberio.ddt.model.Stage;
import com.jalberio.ddt.model.Transform;
import com.jalberio.ddtgame.FXDDTActivity;
import com.jalberio.ddtgame.FlipRenderer;
import com.jalberio.ddtgame.R;
import com.jalberio.ddtgame.ScreenLayout;
import com.jalberio.ddtgame.UiBitmaps;
import com.privirex.engine.GameActivity;
import com.privirex.engine.Touch;
import com.privirex.engine.callback.HitTester;
import com.privirex.engine.callback.PacketListener;
import com.privirex.engine.log.ResourceLoader;
import com.privirex.engine.net.PacketProtocol;
import com.privirex.engine.widget.FadeOverlay;
import com.privirex.engine.widget.ImageLabel;
import com.privirex.engine.widget.UiNode;

// 续费对话框
public final class RenewDialog extends FadeOverlay implements PacketListener,
		HitTester {
	/* 最近一次续费的时长 */
	public static int lastDuration = 0;

	// 存放所有选项的按钮
	private CheckBox[] optionButtons = new CheckBox[4];

	private Paint textPaint = new Paint();

	// 选择租用道具的时间
	private String[] durations = new String[] { "7天", "30天", "365天", "永久" };

	// 选中的租用时间
	private int selected = -1;
	/**
	 * Days sent with the request: 7, 30, 365, or 0 for the permanent option.
	 */
	private int days;

	private Transform entry = null;

	private Stage item;
	// 按钮
	private ImageLabel okButton, cancelButton;
	// 支付的钱
	private int price;
	// 选项的数量
	private int optionCount;

	private Bitmap optionBitmap = null;

	/** 7天 */
	private final int sevenDays = 604683;
	/** 30天 */
	private final int thirtyDays = 60 * 60 * 24 * 30 - 4;
	/** 一年 */
	private final int yearTime = 60 * 60 * 24 * 365 - 4;
	/** 永久 */
	private final int foreverTime = Integer.MAX_VALUE;

	static {
		// Runs once when the class is first used, before any constructor reads chargeMap.
		FXDDTActivity.gameManager.loadChargeAttr();
	}

	public RenewDialog(Stage item, int x, int y, int width, int height) {
		super(x, y, width, height);
		this.item = item;
		// item.speed must have an entry in chargeMap, since entry is dereferenced just below.
		entry = (Transform) FXDDTActivity.gameManager.chargeMap.get(item.speed);

		okButton = new ImageLabel(ResourceLoader
				.getStringResource(R.string.button_OK),
				(bounds.width() - ScreenLayout.buttonWidth) / 2 - 85, 300,
				ScreenLayout.buttonWidth, ScreenLayout.buttonHeight, (byte) 0);
		cancelButton = new ImageLabel(ResourceLoader
				.getStringResource(R.string.button_cancel), (bounds.width() - ScreenLayout.buttonWidth) / 2 + 85,
				300, ScreenLayout.buttonWidth, ScreenLayout.buttonHeight, (byte) 0);
		FlipRenderer.setupButton(okButton);
		FlipRenderer.setupButton(cancelButton);
		okButton.clickListener = this;
		cancelButton.clickListener = this;

		for (int i = 0; i < 4; i++) {
			optionButtons[i] = new CheckBox(85, 100 + 55 * i, 225,
					30);
		}

		// A rotation of 0 gives three options with a coin icon; any other value gives four with a
		// diamond icon.
		if (entry.rotation == 0) {
			this.optionCount = 3;
			optionBitmap = UiBitmaps.coinBitmap;
		} else {
			this.optionCount = 4;
			optionBitmap = UiBitmaps.diamondBitmap;
		}
		// 取物品编号的第二个字节
		int level = (item.speed >> 8) & 0xff;
		
		// level is bits 8-15 of item.speed, so 0x0105 gives 1; with rotation 0 and level 1, the
		// otherwise unused fourth box becomes the voucher option.
		if (entry.rotation == 0 && level == 1) {
			// 装备可使用续费券
			optionButtons[3].setLabel("使用装备续费券（7天）");
			optionButtons[3].setListener(this);
			addChild(optionButtons[3], 1);
		}
		for (int i = 0; i < optionCount; i++) {
			optionButtons[i].setText(durations[i]);

			optionButtons[i].setLabel(String.valueOf(entry.matrix[i]));
			optionButtons[i].setIcon(optionBitmap);
			optionButtons[i].setListener(this);
			addChild(optionButtons[i], i);
		}
		addChild(okButton, 1);
		addChild(cancelButton, 1);
	}

	@Override
	public final boolean hits(UiNode v, Touch touch) {
		if (touch.action == MotionEvent.ACTION_UP) {
			if (v == okButton) {
				// 判断是否已经选择了一个选项
				if (selected != -1) {
					// The dialog is removed first; the rest of this branch still runs and sends
					// the request.
					GameActivity.getInstance().removeChild(this);
					// 选择了租用物品的时间
					switch (selected) {
					case 0:
						days = 7;
						lastDuration = this.sevenDays;
						break;
					case 1:
						days = 30;
						lastDuration = this.thirtyDays;
						break;
					case 2:
						days = 365;
						lastDuration = this.yearTime;
						break;
					case 3:
						// 永久，days为0
						days = 0;
						lastDuration = this.foreverTime;
						break;
					}
					// 不论怎样，都需要支付相应的钱
					price = entry.matrix[selected];
					// This is the voucher option: it asks for 7 days with type 3, while the price
					// still comes from entry.matrix[3].
					if (optionCount == 3 && selected == 3) {
						// 这个时候为使用续费券
						lastDuration = this.sevenDays;
						PacketProtocol.sendFightResult(item.script, 7, 3, price);
					} else {
						// The normal options send the chosen days and the entry's rotation; the
						// permanent option sends 0 days.
						PacketProtocol.sendFightResult(item.script, days,
								entry.rotation, price);
					}
				}
			} else if (v == cancelButton) {
				GameActivity.getInstance().removeChild(this);
			}
		}
		return false;
	}

	/** 实现勾选效果，四个按钮只能有一个被选中 */
	@Override
	public final void onReceive(UiNode v) {
		// Records the box that reported and unchecks the other three; the reporting box keeps
		// whatever state it set itself.
		for (int i = 0; i < 4; i++) {
			if (v == optionButtons[i]) {
				selected = i;
			} else {
				optionButtons[i].setChecked(false);
			}
		}
	}

	@Override
	public final void onSend(UiNode v) {
		// An onSend from any box clears the selection, so OK does nothing until a box reports
		// through onReceive again.
		selected = -1;
	}

	@Override
	public final void drawContent() {
		debugPaint.setStyle(Paint.Style.FILL);
		debugPaint.setColor(ScreenLayout.panelColor);
		// Draws an inset panel with a 3-pixel border, then two lines of text, the first in red and
		// the second in white, before the children are drawn on top.
		fillRect(3, 3, bounds.width() - 9, bounds.height() - 9, debugPaint);

		// draw border
		debugPaint.setStyle(Paint.Style.STROKE);
		debugPaint.setColor(0xff696e8c);
		debugPaint.setStrokeWidth(3f);
		fillRect(3, 3, bounds.width() - 9, bounds.height() - 9, debugPaint);

		textPaint.setColor(0xffff3535);
		textPaint.setTextSize(ScreenLayout.textSize);
		textPaint.setAntiAlias(true);
		drawText(ResourceLoader.getStringResource(R.string.message1), 32, 36,
				textPaint);
		textPaint.setColor(0xffffffff);

		drawText(ResourceLoader.getStringResource(R.string.message2), 32, 63,
				textPaint);

		super.drawContent();
	}
}
