/*
 * A single 65 px row of the mail list. addChild builds a container holding date and title labels
 * and adds it to the list. setPosition runs when the list places the row: it moves that container
 * and draws the row's filled and outlined box and the attachment count straight onto the list. A
 * selected row gets a different fill colour, found by asking the parent list for its selected
 * item. addChild must come before setPosition, because setPosition moves the container that
 * addChild creates.
 */
package com.jalberio.ddt.mail;

import android.graphics.Paint;

import com.jalberio.ddtgame.ScreenLayout;
import com.jalberio.ddt.model.EntityInfo;
import com.privirex.engine.widget.Container;
import com.privirex.engine.widget.Layoutable;
import com.privirex.engine.widget.ScrollList;
import com.privirex.engine.widget.TextLabel;

final class ItemCell implements Layoutable {
	private Container content;
	/**
	 * Set in addChild and used only to check selection; owner, set in the constructor, supplies
	 * the shared paints and the list width.
	 */
	private MailList parentList;
	private int height  ;
	private EntityInfo mail;
	private MailList owner;
	private TextLabel dateText;
	private TextLabel nameText;

	public ItemCell(MailList mailList, EntityInfo mailInfo) {
		owner = mailList;

		height = 65;
		mail = mailInfo;
	}

	@Override
	public final float getScale() {
		// Returns the row height, not a scale factor.
		return height;
	}

	@Override
	public final void setPosition(float x, float y) {
        
		content.bounds.offsetTo((int) x, (int) y);
		// Selection is checked by identity with this cell, and a row with a null mail always gets
		// the unselected colour.
		if(mail != null && this.parentList.getSelectedItem() == this){
			owner.fillPaint.setColor(-3355938); 
		}else{
			owner.fillPaint.setColor(-6645588);
		}
		owner.fillPaint.setStyle(Paint.Style.FILL);
		// The box starts 2 px below the row and is height - 15 (50 px) tall, using the list's
		// shared debugPaint.
		MailList.fillRect((int) x, (int) y + 2 , owner.bounds.width() - 15, height
				- 15, owner.fillPaint);
		// The same rectangle is then outlined with a 3 px stroke; every row shares this paint, so
		// colour and style are set again on each call.
		owner.fillPaint.setStyle(Paint.Style.STROKE);
		owner.fillPaint.setStrokeWidth(3.0F);
		owner.fillPaint.setColor(-9476983);
		MailList.fillRect((int) x, (int) y + 2 , owner.bounds.width() - 15, height
				- 15, owner.fillPaint);

		if (mail != null){
			// Draws the size of the mail's inventory at a fixed x, and at the row's y plus a fixed
			// offset.
			MailList.drawText(String.valueOf(mail.inventory.size) , ScreenLayout.mailInfoPosition[0],
					(int) y + ScreenLayout.mailInfoPosition[1] ,
					owner.textPaint);
		}
	}

	@Override
	public final void addChild(ScrollList scrollList) {
		parentList = (MailList) scrollList;
		// The container is as wide as the list and as tall as the row.
		content = new Container(0, 0, scrollList.bounds.width(),
				(int)(float)height );

		if (mail != null) {
			// the year is stored as two digits
			StringBuffer buffer = new StringBuffer().append(20).append(
					mail.level).append("-").append(mail.rank).append("-").append(
					mail.group).append("  ").append(mail.tier).append(":")
					.append(mail.state);

			// For example, level 23, rank 4, group 7, tier 9 and state 5 give "2023-4-7  9:5",
			// with no zero padding; both labels are height - 15, that is 50 px, tall.
			dateText = new TextLabel(buffer.toString(), ScreenLayout.mailDateBounds[0],
					ScreenLayout.mailDateBounds[1], ScreenLayout.mailDateBounds[2], height - 15);
			dateText.setTextSize(ScreenLayout.textSize);
			dateText.setTextColor(ScreenLayout.labelColor);

			nameText = new TextLabel(ScreenLayout.mailTitleBounds[0], ScreenLayout.mailTitleBounds[1], ScreenLayout.mailTitleBounds[2],
					height - 15);
			nameText.setTextSize(ScreenLayout.textSize);
			nameText.setText(mail.title);
			nameText.setTextColor(ScreenLayout.labelColor);
			nameText.setAlign(1);

			content.addChild(dateText, 1);
			content.addChild(nameText, 1);
		}
		scrollList.addChild(content, 1);
	}

	@Override
	public final Container getParent() {
		return content;
	}
}
