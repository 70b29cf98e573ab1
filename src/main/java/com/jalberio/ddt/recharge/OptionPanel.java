/*
 * Bordered container that builds the recharge option list. It creates a PayOptionButton, stores it
 * in the parent panel's page field, adds one LabelItem per tab name and attaches it as a child.
 * Drawing fills the background with debugPaint, strokes the outline with the parent's paint and
 * writes the outlined prompt "Please choose:".
 */
package com.jalberio.ddt.recharge;

import android.graphics.Paint;

import com.jalberio.ddtgame.ScreenLayout;
import com.privirex.engine.log.DrawHelper;
import com.privirex.engine.widget.Container;

final class OptionPanel extends Container
{
	final RechargePanel rechargePanel;
	private Paint selectPaint = new Paint();

	public OptionPanel(RechargePanel parentPanel, int x, int y, int width,
			int height)
	{
		super(x, y, width, height);
		this.rechargePanel = parentPanel;

		initOptions();
		// The parent panel's paint becomes a 3-pixel stroke in the border color, and drawContent
		// uses it for the outline.
		this.rechargePanel.paint.setColor(ScreenLayout.panelBorderColor);
		this.rechargePanel.paint.setStyle(Paint.Style.STROKE);
		this.rechargePanel.paint.setStrokeWidth(3.0F);

		this.debugPaint.setColor(ScreenLayout.panelBackColor);
	}

	private void initOptions()
	{
		// The list is inset from this panel's bounds by the four optionListInsets values, with its
		// scrollbar hidden and touch disabled.
		this.rechargePanel.page = new PayOptionButton(this, ScreenLayout.optionListInsets[0],
				ScreenLayout.optionListInsets[1], this.bounds.width() - ScreenLayout.optionListInsets[2],
				this.bounds.height() - ScreenLayout.optionListInsets[3]);
		this.rechargePanel.page.setScrollbarVisible(false);
		this.rechargePanel.page.disableTouch();
		for (int i = 0; i < this.rechargePanel.tabNames.length; i++)
		{
			String str = this.rechargePanel.tabNames[i];
			this.rechargePanel.page.addItem(new LabelItem(this.rechargePanel.page, str));
		}
		addChild(this.rechargePanel.page, 1);
	}

	@Override
	public void drawContent()
	{
		super.drawContent();

		fillRect(4, 4, this.bounds.width() - 5, this.bounds.height() - 5,
				this.debugPaint);
		fillRect(3, 3, this.bounds.width() - 5, this.bounds.height() - 5,
				this.rechargePanel.paint);

		DrawHelper.drawOutlinedText(this.selectPaint, "请选择：",
				ScreenLayout.fontSize, 1, ScreenLayout.promptTextPos[0], ScreenLayout.promptTextPos[1],
				ScreenLayout.textColor, ScreenLayout.textOutlineColor);
	}
}
