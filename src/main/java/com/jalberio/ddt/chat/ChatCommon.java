/*
 * Keeps the chat history and the compact chat strip at the bottom of the screen. Incoming messages
 * go through addMessage into the static messages list, which is capped at 21 entries. From there
 * they go into the shared ChatList, where showMessage drops top rows so the new row fits, and
 * filterByChannel and addPrivateMessages rebuild that list from the history. getInstance creates
 * the single instance lazily, and its constructor also creates the static list and title bar, so
 * the static methods need getInstance to have run first. Tapping the strip opens a ChatPanel and
 * stores it in chatPanel; while it is set, addMessage stops drawing to the strip.
 */
package com.jalberio.ddt.chat;

import android.graphics.Paint;
import android.graphics.Rect;

import com.jalberio.ddtgame.R;
import com.jalberio.ddtgame.ScreenLayout;
import com.privirex.engine.GameActivity;
import com.privirex.engine.Touch;
import com.privirex.engine.log.DrawHelper;
import com.privirex.engine.log.ResourceLoader;
import com.privirex.engine.widget.Container;
import com.privirex.engine.widget.ImageLabel;
import com.privirex.engine.widget.TextBlock;

import java.util.ArrayList;
import java.util.List;

public final class ChatCommon extends Container {
    /**
     * A value of 6 here makes addMessage store new messages without showing them.
     */
    public static int currentChannel = 0;
    /**
     * A value of 3 also stops addMessage from showing messages; ChatPanel.onDetach puts it back to
     * 0.
     */
    public static int filterMode = 0;
    public static ChatCommon instance = null;
    public static ChatCommon panelInstance = null;
    public static ChatList messageList = null;
    private static TextBlock titleBar = null;
    /**
     * Shared history of added messages, oldest first, read by the filter methods; addMessage keeps
     * it at 21 entries or fewer.
     */
    public static List messages = new ArrayList();
    /**
     * Scratch list reused by filterByChannel and removeChannelMessages; each of them clears it
     * before filling it.
     */
    private static List filteredMessages = new ArrayList();
    private String debugTag = "class ChatCommon";

	private boolean pressed4 = false;
	private Paint paint = new Paint();
	private ImageLabel backButton = null;
	private Rect bounds3 = new Rect();
	/**
	 * One title per index 0 to 4, chosen by setChannel; any other index throws
	 * ArrayIndexOutOfBoundsException.
	 */
	private String[] channelTitles = new String[5];
	public ChatPanel chatPanel = null;
	public static boolean isCompact = false;
	/**
	 * Alpha byte that withAlpha puts on the pressed colours; the constructor sets it to 217.
	 */
	public int alpha;
	
    private ChatCommon(int x, int y, int width, int height) {
        super(x, y, width, height);
        isCompact = false;
		/**设置聊天频道标题上显示的字样。*/
        channelTitles[0] = ResourceLoader.getStringResource(R.string.zongheChannel1) + "\r\n" +
						ResourceLoader.getStringResource(R.string.zongheChannel2) + "\r\n" +ResourceLoader.getStringResource(R.string.ChannelText1) + "\r\n"
						+ ResourceLoader.getStringResource(R.string.ChannelText2) + "\r\n";
		// Every title is built the same way: the channel's two strings followed by the two shared
		// ChannelText strings, each part ending in CRLF.
		channelTitles[1] = ResourceLoader.getStringResource(R.string.roomChannel1) + "\r\n" +
						   ResourceLoader.getStringResource(R.string.roomChannel2) + "\r\n" +ResourceLoader.getStringResource(R.string.ChannelText1) + "\r\n"
						   + ResourceLoader.getStringResource(R.string.ChannelText2) + "\r\n";
		channelTitles[2] = ResourceLoader.getStringResource(R.string.sociatyChannel1) + "\r\n" +
		                   ResourceLoader.getStringResource(R.string.sociatyChannel2) + "\r\n" +ResourceLoader.getStringResource(R.string.ChannelText1) + "\r\n"
		                   + ResourceLoader.getStringResource(R.string.ChannelText2) + "\r\n";
		channelTitles[3] = ResourceLoader.getStringResource(R.string.privateChannel1) + "\r\n" +
		                   ResourceLoader.getStringResource(R.string.privateChannel2) + "\r\n" +ResourceLoader.getStringResource(R.string.ChannelText1) + "\r\n"
		                   + ResourceLoader.getStringResource(R.string.ChannelText2) + "\r\n";
		channelTitles[4] = ResourceLoader.getStringResource(R.string.systemChannel1) + "\r\n" +
		                   ResourceLoader.getStringResource(R.string.systemChannel2) + "\r\n" +ResourceLoader.getStringResource(R.string.ChannelText1) + "\r\n"
		                   + ResourceLoader.getStringResource(R.string.ChannelText2) + "\r\n";
        panelInstance = this;
		/**添加聊天列表。*/
        messageList = new ChatList(ChatLayout.titleOffsetX, ChatLayout.titleOffsetY, 
        		ChatLayout.titleX, ChatLayout.titleY, 
        		true);
		/**聊天上方顯示频道(左)。*/
		titleBar = new TextBlock(channelTitles[0], 
				ChatLayout.barOffsetX, ChatLayout.barOffsetY, ChatLayout.buttonWidth, ChatLayout.buttonHeight, 
				true);		
        // The strip's list has no scrollbar and touch disabled; opening the full chat is handled
        // by onTouch with the bounds3 area.
        messageList.setScrollbarVisible(false);
		messageList.disableTouch();
        this.addChild(messageList,2);
		/**聊天頻道名字*/
		titleBar.setTextSize(ScreenLayout.chatTextSize);
		titleBar.setTextColor(ScreenLayout.labelTextColor);
		this.addChild(titleBar,2);
		/**点击区域*/
		bounds3.left=ChatLayout.clickX;
		bounds3.top=ChatLayout.clickY;
		bounds3.right=ChatLayout.clickX+ChatLayout.clickWidth;;
		bounds3.bottom=ChatLayout.clickY+ChatLayout.clickHeight;;

		alpha= 227-10;
		
    }

	/**
	 * Only swaps the title text; the list content is left to filterByChannel.
	 */
	public static void setChannel(int channelIndex) {
		titleBar.setText(ChatCommon.getInstance().channelTitles[channelIndex]);
	}

	/**
	 * 添加频道消息。
	 * @param message
	 */
	public static void addMessage(ChatMessage message) {	
		// A list of size 20 still gets a plain add, so it grows to 21. From then on the entry at
		// index 0 is dropped before each add, which keeps it at 21.
		if(messages != null && messages.size() <= 20){
			messages.add(message);
		}
		else{
			messages.remove(0);
			messages.add(message);
		}
		// On this path a channel-6 message is never drawn. Showing happens only while chatPanel is
		// null, and in that case showMessage skips channel 6.
		if(currentChannel!=6&&filterMode!=3){
			if(ChatCommon.getInstance().chatPanel == null){
				showMessage(message);
			}
		}
	}

	/**
	 * Feeds the messages through showMessage in order, so older rows are trimmed as newer ones
	 * push the total height past the list height.
	 */
	private static void showMessages(List messageList) {
		for (int i = 0; i < messageList.size(); i++) {					
				showMessage((ChatMessage)messageList.get(i));
		}
	}	

	public static void addPrivateMessages(List messages,int channel) {
		//当频道是房间频道时才显示
		if (channel == 6) {
			if (ChatWindow.roomId != -1) {
				if (messages != null) {
					messageList.clearItems();
					if (channel == 6) {
						for (int i = 0; i < messages.size(); i++) {
							ChatMessage chatmessage = (ChatMessage) messages.get(i);
							if (chatmessage.channel == channel) {
								if (messageList.getTotalHeight()
										+ ChatLayout.rowHeight > messageList.bounds.height()) {
									messageList.removeItem(0);
								}
								messageList.addMessage(chatmessage);
							}
						}
					}
				}
			}
		}
	}

	/**
	 *  当选择频道时，过滤之前的频道信息。
	 * @param channel
	 */
	public static void filterByChannel(int channel){
		//选择综合频道显示全部，否则只显示此频道的信息
		if(messages!=null){
				messageList.clearItems();
				if(filteredMessages!=null){
					filteredMessages.clear();
				}
				// Channel 0 is the mixed view: it shows everything, but leaves out channel 6 when
				// no room is open. Any other channel shows only its own messages. Example: with
				// roomId -1 and history channels [0, 6, 2], channel 0 shows the 0 and 2 messages.
				if(channel!=0){
					for(int i=0;i<messages.size();i++){
						ChatMessage message=(ChatMessage)messages.get(i);
						if(message.channel==channel){
							filteredMessages.add(message);
						}
					}
						ChatCommon.showMessages(filteredMessages);
				}
				else{
					//roomId 为 -1 时不显示房间频道信息
					if(ChatWindow.roomId==-1){
						for(int i=0;i<messages.size();i++){
							ChatMessage message=(ChatMessage)messages.get(i);
							if(message.channel!=6){
								filteredMessages.add(message);
							}
						}
							ChatCommon.showMessages(filteredMessages);
					}
					else{
						ChatCommon.showMessages(messages);
					}
				}
		}
	}
	
	public static void showMessage(ChatMessage chatMessage) {
		// Channel-6 messages are drawn only while a ChatPanel is open.
		if(chatMessage.channel!=6||getInstance().chatPanel != null){
			// The row count is the text width plus 25, divided by listWidth and rounded up.
			// Example with listWidth 264 and rowHeight 35: a width of 600 gives 2 with remainder
			// 72, so 3 rows and a height of 105.
			int width = DrawHelper.measureText(ScreenLayout.chatTextSize,
					chatMessage.content)+ 25;
			int totalHeight;
			if (width > ChatLayout.listWidth) {
				if (width % ChatLayout.listWidth == 0) {
					totalHeight = (width / ChatLayout.listWidth)* 
							ChatLayout.rowHeight;
				} else {
					totalHeight = (width / ChatLayout.listWidth + 1)* 
							ChatLayout.rowHeight;
				}
			} else {
				totalHeight = ChatLayout.rowHeight;
			}
		//取得列所有項高+這次要添加的項高
			totalHeight += messageList.getTotalHeight();
		//如果总高超出list的height
			int r;
			int count;
			// If the list would overflow by r pixels, count = ceil(r / rowHeight) items are
			// removed, and at least 1. Example: list height 87, current total 70 and a new 35 give
			// r = 18, so one item goes.
			if (totalHeight > messageList.bounds.height()) {
				r = totalHeight- messageList.bounds.height();
				if (r <= ChatLayout.rowHeight) {
					count=1;
				} else {
					if (r % ChatLayout.rowHeight == 0) {
						count = (r / ChatLayout.rowHeight);
					} else {
						count = (r / ChatLayout.rowHeight + 1);
					}
				}
		//清除列顶部的行
				for (int i = count; i > 0; i--) {
					messageList.removeItem(i-1);
				}
				messageList.addMessage(chatMessage);
				return;
			}	
			messageList.addMessage(chatMessage);
		}
	}
	
	/**
	 * Keeps the colour's low 24 bits and puts alpha in the top byte; with alpha 217, 0xFF000000
	 * becomes 0xD9000000.
	 */
	private int withAlpha(int v_oldColor) {
		return (alpha << 24) | (v_oldColor & 0xFFFFFF);
	}

	/**
	 * Builds the strip at ChatLayout's common bounds on the first call and returns the same object
	 * afterwards.
	 */
	public static ChatCommon getInstance() {
		if (instance == null) {
			instance = new ChatCommon(ChatLayout.commonX, 
					ChatLayout.commonY, 
					ChatLayout.commonWidth, 
					ChatLayout.commonHeight);
		}
		return instance;
	}
	/**
	 * 清除房间聊天内容 
	 */
	public static void removeChannelMessages() {
		// Room messages (channel 6) are collected first and then removed with one removeAll.
		// ChatMessage does not override equals, so removal matches by identity. The drawn list is
		// not changed here.
		filteredMessages.clear();
		for (int i = 0; i < messages.size(); i++) {
			ChatMessage chatMessage = (ChatMessage) messages.get(i);
			if (chatMessage.channel == 6) {
				filteredMessages.add(chatMessage);

			}
		}
		messages.removeAll(filteredMessages);
	}
	
	
	/**
	 * 行動面板 点击动作
	 */
	@Override
	public final boolean onTouch(Touch touch) {
		  super.onTouch(touch);
		  // A touch with action 1 inside bounds3 adds a new ChatPanel to the activity and keeps it
		  // in chatPanel. The result is false whatever was hit.
		  if(touch.action == 1 && bounds3.contains((int)touch.x,(int)touch.y)){
		  		chatPanel = new ChatPanel();
		  		GameActivity.getInstance().addChild(chatPanel,2);
		  }
		  return false;
	  }
	  /**
	   * 行動面板 点击后效果
	   */
	  @Override
	  public final void drawContent() {
		 	// After markPressed, the fill, border and title highlight go through withAlpha (alpha
		 	// 217). Otherwise the same colours are drawn opaque and the title bar also gets its
		 	// 2-pixel border.
		 	if(pressed4){
			   paint.setColor(withAlpha(-14343371));
			   paint.setStyle(Paint.Style.FILL);
			   fillRect(ChatLayout.clickX, ChatLayout.clickY, ChatLayout.clickWidth, ChatLayout.clickHeight, paint);
			   paint.setColor(withAlpha(-15066069));
			   paint.setStyle(Paint.Style.STROKE);
			   paint.setStrokeWidth(2);
			   fillRoundRect(ChatLayout.clickX, ChatLayout.clickY, ChatLayout.clickWidth, ChatLayout.clickHeight, 5, 5, paint);
			   this.titleBar.setHighlightColor(withAlpha(-14343371));
			}
		 	else{
			   paint.setColor(-14343371);
			   paint.setStyle(Paint.Style.FILL);
			   fillRect(ChatLayout.clickX, ChatLayout.clickY, ChatLayout.clickWidth, ChatLayout.clickHeight, paint);
			   paint.setColor(-15066069);
			   paint.setStyle(Paint.Style.STROKE);
			   paint.setStrokeWidth(2);
			   fillRoundRect(ChatLayout.clickX, ChatLayout.clickY, ChatLayout.clickWidth, ChatLayout.clickHeight, 5, 5, paint);
			   titleBar.setHighlightColor(-14343371);
			   titleBar.setBorder(true,-15066069,2);
         }
		 	// The four hint lines share one x and are 20 pixels apart, starting at textY.
		 	drawOutlinedText(debugPaint,ResourceLoader.getStringResource(R.string.clickChat1), ScreenLayout.labelTextSize, 1, ChatLayout.textX, ChatLayout.textY, -10856596,ScreenLayout.outlineColor);
		 	drawOutlinedText(debugPaint,ResourceLoader.getStringResource(R.string.clickChat2), ScreenLayout.labelTextSize, 1, ChatLayout.textX, ChatLayout.textY+20, -10856596,ScreenLayout.outlineColor);
		 	drawOutlinedText(debugPaint,ResourceLoader.getStringResource(R.string.clickChat3), ScreenLayout.labelTextSize, 1, ChatLayout.textX, ChatLayout.textY+40, -10856596,ScreenLayout.outlineColor);
		 	drawOutlinedText(debugPaint,ResourceLoader.getStringResource(R.string.clickChat4), ScreenLayout.labelTextSize, 1, ChatLayout.textX, ChatLayout.textY+60, -10856596,ScreenLayout.outlineColor);
	};
	
	/**
	 * Nothing in this class clears pressed4, so once set, drawContent keeps the translucent look.
	 */
	public final void markPressed(){
		this.pressed4 = true;
	 }	
}
