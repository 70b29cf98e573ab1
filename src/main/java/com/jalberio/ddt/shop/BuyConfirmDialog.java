/*
 * Shows a fixed-size overlay that asks the player to confirm buying a whole map of items at once.
 * The constructor totals the map's prices per currency in computeTotals, which fills the row texts
 * and row paints that drawContent renders later. OK and Cancel both send their clicks to hits on
 * this object. OK passes the full map to PacketProtocol.sendBatchItems and then removes the
 * dialog, while Cancel only removes it. setMessage can fill the text block at the top at any time
 * after construction.
 */
package com.jalberio.ddt.shop;

import android.graphics.Color;
import android.graphics.Paint;

import com.jalberio.ddtgame.FXDDTActivity;
import com.jalberio.ddtgame.FlipRenderer;
import com.jalberio.ddtgame.R;
import com.jalberio.ddtgame.ScreenLayout;
import com.jalberio.ddt.model.StatRecord;
import com.privirex.engine.GameActivity;
import com.privirex.engine.Touch;
import com.privirex.engine.callback.HitTester;
import com.privirex.engine.log.ResourceLoader;
import com.privirex.engine.net.PacketProtocol;
import com.privirex.engine.widget.FadeOverlay;
import com.privirex.engine.widget.ImageLabel;
import com.privirex.engine.widget.TextBlock;
import com.privirex.engine.widget.UiNode;

import java.util.Iterator;
import java.util.Map;

//=============================================================================
// BuyConfirmDialog - 购买确认弹窗精灵
//=============================================================================
public final class BuyConfirmDialog extends FadeOverlay implements HitTester {
	
	//===========================================================================
	// 成员变量
	//===========================================================================
	private Map items;  // 待购买的道具映射
	private Paint paint = null;  // 背景画笔
	
	public ImageLabel okButton = null;
	public ImageLabel cancelButton = null;
	private TextBlock messageLabel = null;
	private Paint textPaint = new Paint();
	/**
	 * Slots 0, 1 and 2 pair with record flags 1, 2 and 3 and with the goldCount, diamondCount and
	 * medalCount balances that computeTotals compares against.
	 */
	private Paint[] rowPaints = new Paint[3];
	private String[] rowTexts = new String[3];
	
	
	//===========================================================================
	// 构造方法
	//===========================================================================
	public BuyConfirmDialog(Map itemMap) {
		super(245, 111, 310, 257);
		items = itemMap;
		
		// Runs after items is assigned because it iterates the map's values. It builds its own
		// paints, so it does not depend on the paint setup below.
		computeTotals();
		
		paint = new Paint();
		paint.setColor(ScreenLayout.bgColor);
		textPaint.setColor(ScreenLayout.textColor);
		textPaint.setAntiAlias(true);
		textPaint.setTextSize(ScreenLayout.textSize);
		
		// 确认消息
		messageLabel = new TextBlock(30, 10, bounds.width() - 60, 100, true);
		messageLabel.setTextColor(ScreenLayout.textColor);
		messageLabel.setTextSize((float) ScreenLayout.textSize);
		
		// 确定按钮
		okButton = new ImageLabel(
				ResourceLoader.getStringResource(R.string.button_OK),
				(bounds.width() - ScreenLayout.buttonWidth) / 2 - 80,
				200,
				ScreenLayout.buttonWidth,
				ScreenLayout.buttonHeight,
				(byte) 0
		);
		
		// 取消按钮
		cancelButton = new ImageLabel(
				ResourceLoader.getStringResource(R.string.email_cancle),
				(bounds.width() - ScreenLayout.buttonWidth) / 2 + 80,
				200,
				ScreenLayout.buttonWidth,
				ScreenLayout.buttonHeight,
				(byte) 0
		);
		
		// Both buttons report to hits, which tells them apart by reference.
		FlipRenderer.setupButton(okButton);
		okButton.clickListener = this;  // 设置点击监听器
		FlipRenderer.setupButton(cancelButton);
		cancelButton.clickListener = this;
		
		// 添加子精灵
		addChild(messageLabel, 1);
		addChild(okButton, 1);
		addChild(cancelButton, 1);
	}
	
	/**
	 * Adds each record's extra to one of three totals chosen by its flag (1, 2 or 3) and skips
	 * records with any other flag. A total above the player's matching balance gets a red paint;
	 * otherwise it uses the normal text colour. Example: two flag-1 records with extra 300 and 500
	 * give totals[0] = 800, and with goldCount 700 row 0 is drawn red.
	 */
	private void computeTotals() {
		int[] totals = new int[3];
		int[] limits = new int[3];
		limits[0] = FXDDTActivity.gameManager.attrTableA.goldCount;
		limits[1] = FXDDTActivity.gameManager.attrTableA.diamondCount;
		limits[2] = FXDDTActivity.gameManager.attrTableA.medalCount;
		
		StatRecord record;
		Iterator itor = items.values().iterator();
		while (itor.hasNext()) {
			record = (StatRecord) itor.next();
			if (record.flag == 1) {
				totals[0] += record.extra;
			} else if (record.flag == 2) {
				totals[1] += record.extra;
			} else if (record.flag == 3) {
				totals[2] += record.extra;
			}
		}
		
		for (int i=0; i<rowPaints.length; i++) {
			rowPaints[i] = new Paint();
			rowPaints[i].setAntiAlias(true);
			rowPaints[i].setTextSize(ScreenLayout.textSize);
			// The comparison is strict, so a total exactly equal to the balance keeps the normal
			// colour.
			if (totals[i] > limits[i]) {
				rowPaints[i].setColor(Color.RED);
			} else {
				rowPaints[i].setColor(ScreenLayout.textColor);
			}
		}
		
		// Each row is the number directly followed by the currency string, with no separator, e.g.
		// "800" plus the gold word.
		rowTexts[0] = totals[0] + ResourceLoader.getStringResource(R.string.jinbi);
		rowTexts[1] = totals[1] + ResourceLoader.getStringResource(R.string.zuanshi);
		rowTexts[2] = totals[2] + ResourceLoader.getStringResource(R.string.xunzhang);
	}
	
	//===========================================================================
	// 触摸事件处理
	//===========================================================================
	@Override
	public final boolean hits(UiNode sender, Touch touch) {
		// Acts only on action 1. Both buttons close this dialog; OK first sends the whole item map in
		// one batch.
		if (touch.action == 1) {
			if (sender == cancelButton) {
				// 取消购买
				GameActivity.getInstance().removeChild(this);
			} else if (sender == okButton) {
				// 确认购买
				PacketProtocol.sendBatchItems(items);
				GameActivity.getInstance().removeChild(this);
			}
		}
		// Returns false for every touch, including the ones that close the dialog.
		return false;
	}
	
	public final void setMessage(String text) {
		messageLabel.setText(text);
	}
	
	//===========================================================================
	// 绘制
	//===========================================================================
	@Override
	public final void drawContent() {
		// 填充背景
		paint.setStyle(Paint.Style.FILL);
		// The colour is reset on every frame because the border step below leaves its own colour
		// and stroke style on this shared paint.
		paint.setColor(ScreenLayout.bgColor);
		fillRect(3, 3, bounds.width() - 9, bounds.height() - 9, paint);
		
		// 绘制边框
		paint.setStyle(Paint.Style.STROKE);
		paint.setColor(0xFF696E8C);
		paint.setStrokeWidth(3);
		fillRect(3, 3, bounds.width() - 9, bounds.height() - 9, paint);
		
		for (int i=0; i<3; i++) {
			// The three currency rows sit 30 px apart at y 85, 115 and 145, above the prompt at y
			// 175.
			drawText(rowTexts[i], 75, 85 + i * 30, rowPaints[i]);
		}
		
		drawText("确定要购买吗？", 75, 175, textPaint);
		
		// Called last, so the message label and buttons paint over the background and border.
		super.drawContent();
	}
}
