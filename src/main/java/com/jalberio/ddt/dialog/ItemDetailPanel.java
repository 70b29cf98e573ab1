/*
 * Item-description popup with four text rows (name, trade status or amount, detail, time left), up
 * to two action buttons and a close button. Item ids pack fields into an int: the top byte is a
 * 1-based index into typeNames, and bits 8 to 15 hold a quality from 0 to 3 that picks the name
 * colour and a suffix. Names and details come from attrInfo.byName for equipment ids and from
 * maAttrs.entries for the rest. The owner calls setParent before any action button can be pressed,
 * because hits removes this panel from parent2, and calls setListener to learn which button was
 * pressed.
 */
package com.jalberio.ddt.dialog;

import android.graphics.Paint;

import com.jalberio.ddtgame.FXDDTActivity;
import com.jalberio.ddtgame.ScreenLayout;
import com.jalberio.ddtgame.UiBitmaps;
import com.jalberio.ddt.model.InfoRecord;
import com.jalberio.ddt.model.Stage;
import com.jalberio.ddt.model.StatRecord;
import com.privirex.engine.Touch;
import com.privirex.engine.callback.ErrorListener;
import com.privirex.engine.callback.HitTester;
import com.privirex.engine.log.ResourceLoader;
import com.privirex.engine.widget.Container;
import com.privirex.engine.widget.ImageLabel;
import com.privirex.engine.widget.TextBlock;
import com.privirex.engine.widget.UiNode;

public final class ItemDetailPanel extends Container implements HitTester {
	private ImageLabel closeButton;
	private TabPanel infoPanel;

	Paint fillPaint;
	Paint strokePaint3;

	private Stage itemData;

	/**
	 * Rows are filled by index: 0 name, 1 trade status or amount, 2 category and detail, 3 time
	 * left. Only setItem writes row 3.
	 */
	TextBlock labels[];
	Container parent2;
	private ErrorListener listener;
	private ImageLabel buttons[];

	public ItemDetailPanel(int x, int y, int width, int height) {
		super(x, y, width, height);
		this.closeButton = null;
		this.infoPanel = null;
		this.fillPaint = new Paint();
		this.strokePaint3 = new Paint();
		this.itemData = null;
		this.labels = new TextBlock[4];
		this.parent2 = null;
		this.listener = null;
		this.buttons = new ImageLabel[2];
		this.fillPaint.setColor(-1442840576);
		this.strokePaint3.setStyle(Paint.Style.STROKE);
		this.strokePaint3.setStrokeWidth(2.0f);
		this.strokePaint3.setColor(-11648661);
		this.strokePaint3.setAntiAlias(true);
		this.infoPanel = new TabPanel(this, this.bounds.width() - 20, this.bounds.height() - 30);
		this.closeButton = new ImageLabel(this.bounds.width() - 41, 5, 41, 40);
		this.closeButton.hasText = true;
		this.closeButton.setNormalBitmap(UiBitmaps.closeBitmap);
		// Stacks the two buttons: i = 0 sits at y 145 and i = 1 at y 67. Both start disabled and
		// report to hits.
		for (int i = 0; i < this.buttons.length; i++) {
			this.buttons[i] = new ImageLabel(142, 145 - i * 78, ScreenLayout.buttonWidth,
					ScreenLayout.buttonHeight);
			this.buttons[i].setEnabled(false);
			this.buttons[i].setImages(UiBitmaps.purpleButtonBitmap,
					UiBitmaps.yellowButtonBitmap);
			this.buttons[i].setTintColor(ScreenLayout.buttonTintColor);
			this.buttons[i].applyDefaultStyle();
			this.buttons[i].hasText = true;
			this.buttons[i].clickListener = this;
			this.addChild(this.buttons[i], 2);
		}
		
		this.addChild(this.infoPanel, 1);
		this.addChild(this.closeButton, 2);
		// The close button has its own listener, so hits never receives it.
		this.closeButton.clickListener = new ActionListener(this);
	}

	/**
	 * Fills rows 0 to 2 from a bare item id. For example, 0x03000200 gives typeNames[2] and
	 * quality 2. A top byte of 0 would index typeNames[-1].
	 */
	public final void showItemInfo(int itemSpeed) {
		String labelText = null;
		String labelText2 = "";
		String[] ttt = new String[3];
		String categoryName = FXDDTActivity.gameManager.typeNames[((itemSpeed >> 24) & 0xFF) - 1];
		int color = 0;
		int quality = (itemSpeed >> 8) & 0xFF;
		if(quality == 0){
			color = ScreenLayout.qualityCommonColor;
			labelText2 = "\u666e\u901a";
		}else if(quality == 1){
			color = ScreenLayout.qualityFineColor;
			labelText2 = "\u7cbe\u826f";
		}else if(quality == 2){
			color = ScreenLayout.qualityLegendColor;
			labelText2 = "\u4f20\u8bf4";
		}else if(quality == 3){
			color = ScreenLayout.qualityEpicColor;
			labelText2 = "\u53f2\u8bd7";
		}
		// A quality outside 0 to 3 leaves colour 0 and an empty suffix.
		this.labels[0].setTextColor(color);
		
		// Low-category ids come from attrInfo and get an empty detail row. The others come from
		// maAttrs and show its detail text.
		if (ResourceLoader.isLowCategory(itemSpeed)) {
			InfoRecord equipInfo = (InfoRecord) FXDDTActivity.gameManager.attrInfo.byName
					.get(itemSpeed);
			if (equipInfo != null) {
				labelText = equipInfo.label + "(" + labelText2 + ")";
				labelText2 = categoryName;
				ttt[0] = labelText;
				ttt[1] = labelText2;
				ttt[2] = "";
			}
		} else {
			InfoRecord itemInfo = (InfoRecord) FXDDTActivity.gameManager.maAttrs.entries
					.get(itemSpeed);
			if (itemInfo != null) {
				labelText = itemInfo.label + "(" + labelText2 + ")";
				labelText2 = categoryName;
				ttt[0] = labelText;
				ttt[1] = labelText2;
				ttt[2] = itemInfo.detail;
			}
		}

		// If the lookup failed, ttt still holds nulls and those are passed to setText. Row 3 keeps
		// whatever text it had before.
		for (int i = 0; i < ttt.length; i++) {
			this.labels[i].setText(ttt[i]);
		}
	}

	/**
	 * Changes touchability only; setButtonLabel(s) is what toggles enabled.
	 */
	public final void setButtonEnabled(int buttonIndex, boolean enabled) {
		this.buttons[buttonIndex].setTouchable(enabled);
	}

	/**
	 * A null stage clears all four rows. Otherwise it builds the name, trade status, stat and
	 * socket text, and time left from the stage's fields.
	 */
	public final void setItem(Stage stage) {
		this.itemData = stage;
		
		String strArr[] = new String[4];
		strArr[0] = "";
		strArr[1] = "";
		strArr[2] = "";
		strArr[3] = "";

		if (this.itemData == null) {
			for (int i = 0; i < strArr.length; i++) {
				this.labels[i].setText(strArr[i]);
			}
		} else if (this.itemData != null) {
			String saleText = null;
			String detailText = null;
			String labelText = null;
			String labelText2 = null;
			String[] strArr2 = new String[4];
			int color =0;
			
			int quality = (this.itemData.speed >> 8) & 0xFF;

			int categoryIndex = ((this.itemData.speed >> 24) & 0xFF) - 1;
			if(quality == 0){
				color = ScreenLayout.qualityCommonColor;
				labelText2 = "\u666e\u901a";
			}else if(quality == 1){
				color = ScreenLayout.qualityFineColor;
				labelText2 = "\u7cbe\u826f";
			}else if(quality == 2){
				color = ScreenLayout.qualityLegendColor;
				labelText2 = "\u4f20\u8bf4";
			}else if(quality == 3){
				color = ScreenLayout.qualityEpicColor;
				labelText2 = "\u53f2\u8bd7";
			}
			this.labels[0].setTextColor(color);
			
			// Category indices 0 to 10 take the equipment path, with stats, sockets and an
			// enhancement level. Any other index takes the plain item path, which uses the
			// record's detail text.
			byte isItem = ((categoryIndex >= 0) && (categoryIndex <= 10)) ? (byte) 1
					: (byte) 0;
			
			// The bound flag (loopStart) other than 0 or 1 leaves saleText null.
			if (this.itemData.loopStart == 0) {
				saleText = "\u53ef\u4ea4\u6613";
			} else if (this.itemData.loopStart == 1) {
				saleText = "\u4e0d\u53ef\u4ea4\u6613";
			}
			String categoryName = FXDDTActivity.gameManager.typeNames[categoryIndex];
			if (isItem != 0) {
				InfoRecord equipInfo = (InfoRecord) FXDDTActivity.gameManager.attrInfo.byName
						.get(this.itemData.speed);
				if (equipInfo == null) {
					for (int i = 0; i < 4; i++) {
						this.labels[i].setText(strArr[i]);
					}
					return;
				}
				detailText = categoryName + "\r\n";
				// Each of the first cursorTick channels is one stat: volume is the key into
				// attrTextMap and delay is its value. Key 0x0c only adds a line break. Key 23
				// shows delay/100 as a percentage, so 1250 becomes ":12%". Keys 26, 27, 29, 33 and
				// 41 show the raw value with %, and all other keys show it plain.
				for (int key1 = 0; key1 < this.itemData.cursorTick; key1++) {
					byte key = this.itemData.channels[key1].volume;
					String keyText = (String) FXDDTActivity.gameManager.attrTextMap.get((int) key);
					String valueText = null;
					if (key == 0x0c) {
						valueText = "\r\n";
					} else if (key == 23) {
						valueText = ":"
								+ (this.itemData.channels[key1].delay / 100)
								+ "%\r\n";
					} else if ((key == 26) || (key == 27) || (key == 29)
							|| (key == 33) || (key == 41)) {
						valueText = ":" + (this.itemData.channels[key1].delay)
								+ "%\r\n";
					} else {
						valueText = ":" + this.itemData.channels[key1].delay
								+ "\r\n";
					}
					detailText = detailText + keyText + valueText;
				}
				InfoRecord infoRecord1;
				// Three socket rows, with grid[k][0] as the socket state. 0 is skipped and 1, 2
				// and 3 add fixed lines. Any other value is an item id: it adds that item's
				// maAttrs label, then attrTextMap[grid[k][1]] and grid[k][2].
				for (int key3 = 0; key3 < 3; key3++) {
					if (this.itemData.grid[key3][0] != 0) {
						if (this.itemData.grid[key3][0] == 1) {
							detailText = detailText + "\u5f00\u5b54\u4f4d\r\n";
						} else if(this.itemData.grid[key3][0] == 2){
							detailText = detailText + "\u7ea2\u8272\u9576\u5d4c\u5b54\r\n";
						} else if(this.itemData.grid[key3][0] == 3){
							detailText = detailText + "\u7eff\u8272\u9576\u5d4c\u5b54\r\n";
						} else {
							Integer integer1 = Integer
									.valueOf(this.itemData.grid[key3][0]);
							infoRecord1 = (InfoRecord) FXDDTActivity.gameManager.maAttrs.entries
									.get(integer1);
							detailText = detailText + infoRecord1.label + "\r\n";
							Integer keyText = Integer
									.valueOf(this.itemData.grid[key3][1]);
							String gridText = (String) FXDDTActivity.gameManager.attrTextMap
									.get(keyText);
							detailText = detailText
									+ gridText
									+ ":"
									+ (this.itemData.grid[key3][2])
									+ "\r\n";
						}
					}
				}
				
				// Category indices 7 to 10 show no enhancement level; the others append "+" and
				// scriptPos, for example "Name+5(...)".
				if (categoryIndex == 7 || categoryIndex == 8
						|| categoryIndex == 9 || categoryIndex == 10) {
					labelText = equipInfo.label + "(" + labelText2 + ")";
				} else {
					labelText = equipInfo.label + "+"
							+ this.itemData.scriptPos + "(" + labelText2 + ")";
				}
				strArr2[0] = labelText;
				strArr2[1] = saleText;
				strArr2[2] = detailText;
			} else {
				InfoRecord itemInfo = (InfoRecord) FXDDTActivity.gameManager.maAttrs.entries
						.get(this.itemData.speed);
				// A missing record blanks all four rows and returns before row 3 is computed.
				if (itemInfo == null) {
					for (int i = 0; i < 4; i++) {
						this.labels[i].setText(strArr[i]);
					}
					return;
				}
				labelText = itemInfo.label + "(" + labelText2 + ")";
				detailText = itemInfo.detail;
				detailText = categoryName + "\r\n" + detailText;
				strArr2[0] = labelText;
				strArr2[1] = saleText;
				strArr2[2] = detailText;
			}

			// Integer.MAX_VALUE gets fixed text. Any other value is split into days and hours:
			// 90000 gives 25 hours, shown as 1 day and 1 hour, and leftover minutes are dropped.
			if (this.itemData.loopEnd == 2147483647) {
				labelText = "\u6c38\u4e45\u514d\u8d39";
			} else {
				labelText = "\u5269\u4f59\u65f6\u95f4\uff1a"
						+ (this.itemData.loopEnd / 3600 / 24) + "\u5929"
						+ (this.itemData.loopEnd / 3600 % 24) + "\u5c0f\u65f6";
			}
			strArr2[3] = labelText;
			for (int key4 = 0; key4 < 4; key4++) {
				this.labels[key4].setText(strArr2[key4]);
			}
		}
	}

	public final void setListener(ErrorListener errorListener) {
		this.listener = errorListener;
	}

	public final void setParent(Container parent) {
		this.parent2 = parent;
	}

	/**
	 * Single-action mode: only buttons[0] becomes enabled.
	 */
	public final void setButtonLabel(String text) {
		this.buttons[0].setText(text);
		this.buttons[0].setEnabled(true);
		this.buttons[1].setEnabled(false);
	}
	
	public final void setButtonLabels(String btn1Text,String btn2Text) {
		this.buttons[0].setText(btn1Text);
		this.buttons[1].setText(btn2Text);
		this.buttons[0].setEnabled(true);
		this.buttons[1].setEnabled(true);
	}

	/**
	 * Fills rows 0 to 2 from a prize. flag 1, 2 or 3 picks a currency prefix for the amount in
	 * extra; any other flag leaves the amount alone. kind 0 looks up attrInfo and shows only the
	 * category, while other kinds look up maAttrs and add its detail.
	 */
	public final void showPrize(StatRecord dir) {
		String moneyString = "";
		String statRecord = "";
		String item = "";
		String[] strArr3 = {"", "", ""};
		
		String categoryName = FXDDTActivity.gameManager.typeNames[((dir.value >> 24) & 0xFF) - 1];
		String labelText2 = "";
		String labelText = null;
		
		int color = 0;
		int quality = (dir.value >> 8) & 0xFF;
		
		if (dir.flag == 1) {
			moneyString = "\u91d1\u5e01\uff1a";
		} else if (dir.flag == 2) {
			moneyString = "\u94bb\u77f3\uff1a";
		} else if (dir.flag == 3) {
			moneyString = "\u52cb\u7ae0\uff1a";
		}
		labelText = moneyString + dir.extra;
		
		if(quality == 0){
			color = ScreenLayout.qualityCommonColor;
			labelText2 = "\u666e\u901a";
		}else if(quality == 1){
			color = ScreenLayout.qualityFineColor;
			labelText2 = "\u7cbe\u826f";
		}else if(quality == 2){
			color = ScreenLayout.qualityLegendColor;
			labelText2 = "\u4f20\u8bf4";
		}else if(quality == 3){
			color = ScreenLayout.qualityEpicColor;
			labelText2 = "\u53f2\u8bd7";
		}
		this.labels[0].setTextColor(color);
		
		InfoRecord infoRecord;
		String keyText;
		if (dir.kind == 0) {
			
			InfoRecord infoRecord2 = (InfoRecord) FXDDTActivity.gameManager.attrInfo.byName
					.get(dir.value);
			if (infoRecord2 != null) {
				item = infoRecord2.label + "(" + labelText2 +")";
				statRecord = labelText;
				keyText = categoryName;
				strArr3[0] = item;
				strArr3[1] = statRecord;
				strArr3[2] = keyText;
			}
		} else {
			infoRecord = (InfoRecord) FXDDTActivity.gameManager.maAttrs.entries
					.get(dir.value);
			if (infoRecord != null) {
				String label = infoRecord.label + "(" + labelText2 +")";
				item = label;
				statRecord = labelText;
				keyText = infoRecord.detail;
				keyText = categoryName + "\r\n" + keyText;
				strArr3[0] = item;
				strArr3[1] = statRecord;
				strArr3[2] = keyText;
			}
		}

		for (int i = 0; i < strArr3.length; i++) {
			this.labels[i].setText(strArr3[i]);
		}
	}

	/**
	 * Acts only on action 1. buttons[0] reports onError(2) and buttons[1] reports onError(1).
	 * Either way, the panel then removes itself from parent2.
	 */
	@Override
	public final boolean hits(UiNode view, Touch touchEvent) {
		if (touchEvent.action == 1) {
			if (view == this.buttons[0]) {
				if (this.listener != null) {
					this.listener.onError(2);
				}
			} else if (view == this.buttons[1]) {
				if (this.listener != null) {
					this.listener.onError(1);
				}
			} 
				this.parent2.removeChild(this);
		}
		return false;
	}

	@Override
	public final boolean dispatchTouch(Touch touchEvent) {
		return super.dispatchTouch(touchEvent);
	}

	/**
	 * Reports every touch as handled once the base handling has run.
	 */
	@Override
	public final boolean onTouch(Touch touchEvent) {
		super.onTouch(touchEvent);
		return true;
	}
}
