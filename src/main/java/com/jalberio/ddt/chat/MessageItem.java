/*
 * One chat row for a ChatList: it wraps a ChatMessage and builds its label and row container when
 * the list attaches it. addChild must run first, since it sets parentList, row and itemHeight,
 * which setPosition, getScale and getParent read. The list's readOnly flag picks which label and
 * height trim are used, and whether setPosition paints a row background.
 */
package com.jalberio.ddt.chat;

import android.graphics.Color;
import android.graphics.Paint;

import com.jalberio.ddtgame.ScreenLayout;
import com.privirex.engine.widget.Container;
import com.privirex.engine.widget.Layoutable;
import com.privirex.engine.widget.ScrollList;
import com.privirex.engine.widget.TextBlock;

final class MessageItem implements Layoutable {
	/**
	 *  消息項
	 */
	private Container row;
	private ChatMessage message;
	private int itemHeight;
	private ChatList chatList;
	private ChatList parentList;
	private TextBlock channelLabel;
	private TextBlock titleLabel;
	private String prefix;

	public MessageItem(ChatList chatList, ChatMessage message) {
		this.chatList = chatList;
		parentList = null;
		row = null;
		channelLabel = null; 
		titleLabel = null;
		prefix = "";
		this.message = null;
		this.message = message;
	}

	@Override
	public final float getScale() {
		// Reports the row height as the item's scale; it stays 0 until addChild has run.
		return itemHeight;
	}

	@Override
	public final void setPosition(float x, float y) {
		// Moving the row's bounds to (x, y) carries its label along.
		row.bounds.offsetTo((int)x,(int) y);
	
	// Without readOnly, the row background is painted here: the selected item gets the lighter
	// colour, and the fill is 5 pixels taller than the item.
	if(!chatList.readOnly){
		chatList.debugPaint.setStyle(Paint.Style.FILL);
		if (parentList.getSelectedItem() == this) {
			chatList.debugPaint.setColor(0xFF4C4969);
		} else {
			chatList.debugPaint.setColor(0xFF252335);
		}
		ChatList.fillRect((int)x,(int) y, chatList.bounds.width(), itemHeight+5,
				chatList.debugPaint);
	}
	
	}

	@Override
	public final void addChild(ScrollList parent) {		
		parentList = (ChatList)parent;
		channelLabel = new TextBlock(ChatLayout.paddingX,ChatLayout.paddingY,ChatLayout.closeX,ChatLayout.closeY, true);
		channelLabel.setTextSize(ScreenLayout.chatTextSize);
		channelLabel.setTextColor(Color.WHITE);
            
		// In compact mode the title label is a fixed 75 pixels narrower than listWidth.
		if(ChatCommon.isCompact){
			titleLabel	= new TextBlock(ChatLayout.offsetX, ChatLayout.offsetY, ChatLayout.listWidth-75,ChatLayout.rowHeight, true);
		}
		else{
			titleLabel	= new TextBlock(ChatLayout.offsetX, ChatLayout.offsetY, ChatLayout.listWidth,ChatLayout.rowHeight, true);
		}
		titleLabel.setTextSize(ScreenLayout.chatTextSize);
		titleLabel.setTextColor(Color.WHITE);

		// Picks the prefix and text colour by channel. Channels 3 and 5 look the same, and any
		// other value keeps an empty prefix and white text.
		switch (this.message.channel) {
        case 0:
            prefix = "[综合]";
            titleLabel.setTextColor(Color.WHITE);
            channelLabel.setTextColor(Color.WHITE);
            break;
        case 1:
            prefix = "[系统]";
            titleLabel.setTextColor(0xFFFFE138);
            channelLabel.setTextColor(0xFFFFE138);
            break;
        case 2:
            prefix = "[世界]";
            titleLabel.setTextColor(Color.WHITE);
            channelLabel.setTextColor(Color.WHITE);
            break;
        case 3:
            prefix = "[私聊]";
            titleLabel.setTextColor(0xFFE400BC);
            channelLabel.setTextColor(0xFFE400BC);
            break;
        case 4:
        	prefix = "[公会]";
        	titleLabel.setTextColor(0xFF18CC00); 
        	channelLabel.setTextColor(0xFF18CC00);            
            break;
        case 5:
            prefix = "[私聊]";
            titleLabel.setTextColor(0xFFE400BC);
            channelLabel.setTextColor(0xFFE400BC);
            break;
		case 6:
			 prefix = "[房间]";
			 titleLabel.setTextColor(Color.WHITE);
	         channelLabel.setTextColor(Color.WHITE);
	         break;
        default:
            break;
		}
		// readOnly decides which label carries the text. The height trim differs per label, 13
		// for titleLabel and 10 for channelLabel.
		if (chatList.readOnly) {
			titleLabel.setText(prefix + this.message.content);
			// Example: a label 48 pixels tall gives a row 35 pixels tall.
			itemHeight = this.titleLabel.bounds.height()-13;
			row = new Container(0, 0, parent.bounds.width(), itemHeight);
			row.addChild(this.titleLabel, 2);
			// The list holds the row rather than the label, and getParent returns that row.
			parentList.addChild(row, 1);
		} else {
			channelLabel.setText(prefix + this.message.content);
			itemHeight = this.channelLabel.bounds.height()-10;
            row = new Container(0, 0, parent.bounds.width(), itemHeight);
            row.addChild(this.channelLabel, 2);
            parentList.addChild(row, 1);
	    }
	}

	@Override
	public final Container getParent() {
		return this.row;
	}

	
}
