/*
 * Lets the player pick one of several price options for an item, choose a quantity from 1 to 99
 * and submit the purchase. Each price record becomes a check box; onReceive makes the tapped box
 * the selection, and refreshPrice resets the quantity to 1 and recomputes the total. The picker's
 * adjust buttons and the OK and Cancel buttons all route to hits, which keeps quantity, totalPrice
 * and the labels in step. The static buying flag is shared with BuyConfirmListener and decides
 * whether the refusal popup returns here or leaves the screen.
 */
package com.jalberio.ddt.shop;

import android.graphics.Color;
import android.graphics.Paint;

import com.jalberio.ddtgame.BackNavigator;
import com.jalberio.ddtgame.FXDDTActivity;
import com.jalberio.ddtgame.FlipRenderer;
import com.jalberio.ddtgame.R;
import com.jalberio.ddtgame.SceneNavigator;
import com.jalberio.ddtgame.ScreenLayout;
import com.jalberio.ddtgame.UiBitmaps;
import com.jalberio.ddt.battle.TileMap;
import com.jalberio.ddt.dialog.QuantityPicker;
import com.jalberio.ddt.mail.CheckBox;
import com.jalberio.ddt.model.StatRecord;
import com.privirex.engine.GameActivity;
import com.privirex.engine.Touch;
import com.privirex.engine.callback.HitTester;
import com.privirex.engine.callback.PacketListener;
import com.privirex.engine.log.DrawHelper;
import com.privirex.engine.log.ResourceLoader;
import com.privirex.engine.net.PacketProtocol;
import com.privirex.engine.widget.FadeOverlay;
import com.privirex.engine.widget.ImageLabel;
import com.privirex.engine.widget.TextBlock;
import com.privirex.engine.widget.TextLabel;
import com.privirex.engine.widget.UiNode;

import java.util.ArrayList;

//=============================================================================
// PurchaseDialog - 购买对话框精灵
//=============================================================================
public final class PurchaseDialog extends FadeOverlay implements PacketListener, HitTester {
	
	//===========================================================================
	// 成员变量
	//===========================================================================
	static boolean buying = false;  // 是否正在购买
	
	/**
	 * Index 0 is OK and index 1 is Cancel; hits depends on this order.
	 */
	private ImageLabel[] buttons = new ImageLabel[2];
	private Paint bgPaint = null;  // 背景画笔
	private int totalPrice = 0;   // 总价
	/**
	 * hits keeps this between 1 and 99, and refreshPrice resets it to 1.
	 */
	private int quantity = 1;     // 购买数量
	private CheckBox[] itemViews;  // 商品选择框
	private StatRecord selectedItem;  // 当前选中的商品
	private String typeName;      // 货币类型名称
	private Paint textPaint = new Paint();     // 文字画笔
	private TextBlock titleLabel;  // 标题
	private String priceText = "";    // 价格显示文本
	private ArrayList items = null;  // 商品列表
	private TextLabel totalLabel;    // 总价标签
	private QuantityPicker quantitySelector = null;  // 数量选择器
	
	//===========================================================================
	// 构造方法
	//===========================================================================
	public PurchaseDialog(ArrayList list, int x, int y, int width, int height) {
		super(x, y, width, height);
		
		items = list;
		// The list must not be empty, because the first box and the first record are selected
		// unconditionally further down.
		itemViews = new CheckBox[list.size()];
		
		// 创建商品选择框
		for (int i = 0; i < itemViews.length; i++) {
			// Boxes are placed 100 px apart horizontally, starting at checkBoxRect's x.
			itemViews[i] = new CheckBox(
					ScreenLayout.checkBoxRect[0] + i * 100,
					ScreenLayout.checkBoxRect[1],
					ScreenLayout.checkBoxRect[2],
					ScreenLayout.checkBoxRect[3]
			);
			itemViews[i].setListener(this);
			itemViews[i].lockToggle();
			
			// 设置货币类型名称
			switch (((StatRecord) list.get(i)).flag) {
				case 1:
					typeName = ResourceLoader.getStringResource(R.string.jinbi);
					break;
				case 2:
					typeName = ResourceLoader.getStringResource(R.string.zuanshi);
					break;
				case 3:
					typeName = ResourceLoader.getStringResource(R.string.xunzhang);
					break;
			}
			
			itemViews[i].setLabel(typeName);
			addChild(itemViews[i], 1);
		}
		
		// 默认选中第一个
		itemViews[0].setChecked(true);
		// The first record is the initial selection, so the dialog opens showing its price and
		// currency icon.
		selectedItem = (StatRecord) list.get(0);
		priceText = "请选择购买『" + ResourceLoader.getItemName(selectedItem.value) + "』的个数：";
		
		bgPaint = new Paint();
		bgPaint.setColor(ScreenLayout.bgColor);
		
		// 创建数量选择器
		quantitySelector = new QuantityPicker(
				ScreenLayout.quantityRect[0],
				ScreenLayout.quantityRect[1],
				width,
				height
		);
		// Each adjust button reports to hits, which identifies it by array index: 0 adds 10, 1
		// subtracts 1, 2 adds 1 and 3 subtracts 10.
		for (int i = 0; i < quantitySelector.adjustButtons.length; i++) {
			quantitySelector.adjustButtons[i].clickListener = this;
		}
		
		// 创建确认按钮
		buttons[0] = new ImageLabel(
				ResourceLoader.getStringResource(R.string.button_OK),
				30,
				bounds.height() - ScreenLayout.buttonHeight - 10,
				ScreenLayout.buttonWidth,
				ScreenLayout.buttonHeight,
				(byte) 0
		);
		
		// 创建取消按钮
		buttons[1] = new ImageLabel(
				ResourceLoader.getStringResource(R.string.email_cancle),
				bounds.width() - ScreenLayout.buttonWidth - 30,
				bounds.height() - ScreenLayout.buttonHeight - 10,
				ScreenLayout.buttonWidth,
				ScreenLayout.buttonHeight,
				(byte) 0
		);
		
		for (int i = 0; i < buttons.length; i++) {
			FlipRenderer.setupButton(buttons[i]);
			buttons[i].clickListener = this;
		}
		
		// 创建标题
		titleLabel = new TextBlock(
				ResourceLoader.getStringResource(R.string.buy_price),
				ScreenLayout.titleRect[0],
				ScreenLayout.titleRect[1],
				ScreenLayout.titleRect[2],
				ScreenLayout.titleRect[3],
				true
		);
		titleLabel.setTextSize((float) ScreenLayout.textSize);
		titleLabel.setTextColor(ScreenLayout.textColor);
		
		// 创建总价标签
		totalLabel = new TextLabel(
				ScreenLayout.totalRect[0],
				ScreenLayout.totalRect[1],
				ScreenLayout.totalRect[2],
				ScreenLayout.totalRect[3]
		);
		totalLabel.setColor(ScreenLayout.labelColor);
		totalLabel.setTextColor(ScreenLayout.textColor);
		totalLabel.setTextSize(ScreenLayout.textSize);
		totalLabel.setBorder(true, 0xFF4F596B, 4);
		totalLabel.setPaddingLeft();
		
		// Runs only after selectedItem and totalLabel both exist, because it reads the first and
		// writes to the second.
		refreshPrice();
		
		// 添加子组件
		addChild(totalLabel, 1);
		addChild(titleLabel, 1);
		addChild(buttons[0], 1);
		addChild(buttons[1], 1);
		addChild(quantitySelector, 1);
	}
	
	/**
	 * Sets the shared flag that Cancel clears and that BuyConfirmListener reads.
	 */
	public static void startBuying() {
		buying = true;
	}
	
	/**
	 * Resets the quantity to 1, swaps the total label's icon to match the record's currency flag
	 * and shows the price of a single unit. Example: extra 250 gives a total of 250. A flag
	 * outside 1–3 leaves the previous icon in place.
	 */
	private void refreshPrice() {
		quantity = 1;
		
		// 根据货币类型选择图标
		switch (selectedItem.flag) {
			case 1:
				totalLabel.setImage(UiBitmaps.coinBitmap);
				break;
			case 2:
				totalLabel.setImage(UiBitmaps.diamondBitmap);
				break;
			case 3:
				totalLabel.setImage(UiBitmaps.medalBitmap);
				break;
		}
		
		quantitySelector.valueLabel.setText(String.valueOf(quantity));
		totalPrice = quantity * selectedItem.extra;
		totalLabel.setText(String.valueOf(totalPrice));
	}
	
	//===========================================================================
	// 触摸事件
	//===========================================================================
	@Override
	public final boolean hits(UiNode sender, Touch touch) {
		if (touch.action == 1) {
			if (sender == buttons[1]) {
				// 取消按钮
				buying = false;
				GameActivity.getInstance().removeChild(this);
				// The instance check avoids a null map. At level 31, cancelling also opens the
				// loading scene.
				if (TileMap.getInstance() != null && TileMap.getInstance().level == 31) {
					SceneNavigator.openLoading();
				}
			} else if (sender == buttons[0]) {
				// 确认按钮
				if (selectedItem.value == 218169881 || selectedItem.value == 218169882
						|| selectedItem.value == 218169883) {
					// For the three listed item values, the purchase goes ahead only if the gold
					// left after paying quantity × extra is at least ten times extra. This check
					// uses goldCount whatever the record's flag. Example: extra 100, quantity 3
					// and goldCount 1200 give 1000 > 900, so the notice is shown instead of
					// buying.
					if (selectedItem.extra * 10 > FXDDTActivity.gameManager.attrTableA.goldCount - quantity * selectedItem.extra) {
						ResourceLoader.showNoticeDialog(
								ResourceLoader.getStringResource(R.string.buyone)
										+ selectedItem.extra
										+ ResourceLoader.getStringResource(R.string.buytwo)
										+ selectedItem.extra * 10
						);
						ResourceLoader.popup.focusable = false;
						ResourceLoader.popup.okButton.setText("确定");
						// The shared popup's OK is rebound to a listener that holds this dialog,
						// so tapping it either closes this dialog or leaves the screen, depending
						// on buying.
						ResourceLoader.popup.okButton.clickListener = new BuyConfirmListener(this);
					} else {
						GameActivity.getInstance().removeChild(this);
						// The dialog is removed before the request goes out with the selected
						// record and the current quantity.
						PacketProtocol.sendUnitPosition(selectedItem, quantity);
					}
				} else {
					GameActivity.getInstance().removeChild(this);
					PacketProtocol.sendUnitPosition(selectedItem, quantity);
				}
			} else if (sender == quantitySelector.adjustButtons[0]) {
				// +10按钮
				if (quantity < 99) {
					// Clamps at 99, so 92 jumps to 99 while 85 becomes 95.
					quantity = (99 - quantity < 10) ? 99 : quantity + 10;
					quantitySelector.valueLabel.setText(String.valueOf(quantity));
					totalPrice = quantity * selectedItem.extra;
					totalLabel.setText(String.valueOf(totalPrice));
				}
			} else if (sender == quantitySelector.adjustButtons[1]) {
				// -1按钮
				if (quantity > 1) {
					// Runs only above 1, so the quantity never drops below 1.
					quantity--;
					quantitySelector.valueLabel.setText(String.valueOf(quantity));
					totalPrice = quantity * selectedItem.extra;
					totalLabel.setText(String.valueOf(totalPrice));
				}
			} else if (sender == quantitySelector.adjustButtons[2]) {
				// +1按钮
				if (quantity < 99) {
					quantity++;
					quantitySelector.valueLabel.setText(String.valueOf(quantity));
					totalPrice = quantity * selectedItem.extra;
					totalLabel.setText(String.valueOf(totalPrice));
				}
			} else if (sender == quantitySelector.adjustButtons[3]) {
				// -10按钮
				if (quantity > 10) {
					// Needs a quantity above 10, so 15 becomes 5 while 10 stays at 10.
					quantity -= 10;
					quantitySelector.valueLabel.setText(String.valueOf(quantity));
					totalPrice = quantity * selectedItem.extra;
					totalLabel.setText(String.valueOf(totalPrice));
				}
			}
		}
		return false;
	}
	
	@Override
	public final void onReceive(UiNode sender) {
		// 处理商品选择
		for (int i = 0; i < itemViews.length; i++) {
			// The tapped box becomes the selected record and resets the quantity, and every other
			// box is unchecked. A sender that matches none of the boxes unchecks all of them
			// without changing selectedItem.
			if (sender == itemViews[i]) {
				selectedItem = (StatRecord) items.get(i);
				refreshPrice();
			} else {
				itemViews[i].setChecked(false);
			}
		}
	}
	
	@Override
	public final void onSend(UiNode sender) {
	}
	
	@Override
	public final void onDetach() {
		// At TileMap level 31, detaching pops two pages and opens the loading scene; the instance
		// check guards against no map existing.
		if (TileMap.getInstance() != null && TileMap.getInstance().level == 31) {
			BackNavigator.popPages(2);
			SceneNavigator.openLoading();
		}
	}
	
	//===========================================================================
	// 绘制
	//===========================================================================
	@Override
	public final void drawContent() {
		// 填充背景
		bgPaint.setStyle(Paint.Style.FILL);
		// The colour is reset on every frame because the border step leaves the border colour and
		// stroke style on this shared paint.
		bgPaint.setColor(ScreenLayout.bgColor);
		fillRect(3, 3, bounds.width() - 5, bounds.height() - 5, bgPaint);
		
		// 绘制边框
		bgPaint.setStyle(Paint.Style.STROKE);
		bgPaint.setColor(0xFF696E8C);
		bgPaint.setStrokeWidth(2);
		fillRect(3, 3, bounds.width() - 5, bounds.height() - 5, bgPaint);
		
		// 绘制价格文本（带描边）
		DrawHelper.drawOutlinedText(
				textPaint,
				priceText,
				ScreenLayout.priceTextRect[0],
				ScreenLayout.priceTextRect[1],
				ScreenLayout.priceTextRect[2],
				ScreenLayout.priceTextRect[3],
				Color.BLACK, Color.WHITE
		);
		
		// Called last, so the check boxes, labels, picker and buttons paint over the background.
		super.drawContent();
	}
}
