/*
 * Chat window with five channel tabs, a text input, a send button and a ChatList, backed by static
 * message lists that its static methods share. receiveChatInfo decodes each chat packet, stores it
 * in the combined list and its channel list, forwards it to ChatCommon and appends it to the
 * visible list when it fits the current tab. Tab taps refill the list through showTab. The send
 * button fills the shared outgoing message and sends it with PacketProtocol.sendItemPurchase. Tabs
 * use two numbering schemes: tab indexes 0 to 4 go to ChatCommon.setChannel, while the message
 * channel codes 0, 6, 4, 3 and 1 choose the list to show.
 */
package com.jalberio.ddt.chat;

import android.graphics.Color;
import android.graphics.Paint;

import com.jalberio.ddt.club.Dimens;
import com.jalberio.ddt.model.Stage;
import com.jalberio.ddtgame.FXDDTActivity;
import com.jalberio.ddtgame.NetPanels;
import com.jalberio.ddtgame.R;
import com.jalberio.ddtgame.ScreenLayout;
import com.jalberio.ddtgame.SceneNavigator;
import com.jalberio.ddtgame.UiBitmaps;
import com.privirex.engine.GameActivity;
import com.privirex.engine.Touch;
import com.privirex.engine.callback.HitTester;
import com.privirex.engine.log.ByteUtils;
import com.privirex.engine.log.Logger;
import com.privirex.engine.log.ResourceLoader;
import com.privirex.engine.net.ByteStream;
import com.privirex.engine.net.PacketProtocol;
import com.privirex.engine.widget.Container;
import com.privirex.engine.widget.ImageLabel;
import com.privirex.engine.widget.TextInput;
import com.privirex.engine.widget.UiNode;

import java.util.ArrayList;
import java.util.List;

/** 聊天窗口界面 */
public final class ChatWindow extends Container implements HitTester {
	/**
	 * Set by the constructor; updateRoom checks it before redrawing the list.
	 */
	private static ChatWindow instance = null;
	/**
	 * Index 0 is the combined tab, 1 room, 2 guild, 3 private, and 4 the tab titled with the
	 * chat_xitong string, which shows channel 1 messages.
	 */
	public static ImageLabel[] tabButtons = new ImageLabel[5];
	private static TextInput textInput = null;
	/**
	 * Holds one of tabButtons once a window is built; receiveChatInfo only updates the visible
	 * list while this is non-null.
	 */
	public static UiNode currentTab = null;
	/**
	 * Combined history, capped in receiveChatInfo; room messages are deleted from it when no room
	 * is joined.
	 */
	public static List allMessages = new ArrayList();
	public static List guildMessages = new ArrayList();
	public static List privateMessages = new ArrayList();
	private static List worldMessages = new ArrayList();
	public static List roomMessages = new ArrayList();
	/**
	 * A single message reused for every send. Each send path overwrites its content, channel and
	 * senderId first, and for private sends senderId holds the target friend's id.
	 */
	private static ChatMessage outgoing = new ChatMessage();
	public static ChatList chatList = null;
	/**
	 * 0 means no private target is chosen; sending on the private tab is refused until one is.
	 */
	private static int friendId = 0;
	/**
	 * -1 means no room is joined. This gates the room tab and room sends, and decides whether the
	 * combined tab shows room messages.
	 */
	public static int roomId = -1;
	private String tag = "class ChatLayer";
	private boolean sending = false;
	private String draft = "";
	private String[] channelTitles = new String[5];
	private ImageLabel sendButton = null;
	private boolean hidden = false;
	/**
	 * Local copy of the value from queryQuota. It drops by one per combined-channel send and is
	 * read again on each combined-tab tap or send.
	 */
	private int quota = 0;
	private int originX = 0;
	private int originY = 0;

	public ChatWindow(int x, int y, int w, int h) {
		super(x, y, w, h);
		instance = this;
		this.originX = x;
		this.originY = y;
		this.channelTitles = new String[] { ResourceLoader.getStringResource(R.string.chat_zonghe),
				ResourceLoader.getStringResource(R.string.chat_room),
				ResourceLoader.getStringResource(R.string.chat_gonghui),
				ResourceLoader.getStringResource(R.string.chat_siliao),
				ResourceLoader.getStringResource(R.string.chat_xitong) };

		// Tabs run left to right: tab i sits at leftX + (leftWidth + leftMargin) * i.
		for (int i = 0; i < tabButtons.length; i++) {
			tabButtons[i] = new ImageLabel(this.channelTitles[i], ChatLayout.leftX
					+ (ChatLayout.leftWidth + ChatLayout.leftMargin) * i,
					ChatLayout.leftY, ChatLayout.leftWidth, ChatLayout.leftHeight, (byte) 0);
			tabButtons[i].setTextSize(ScreenLayout.d);
			tabButtons[i].setTextColor(Color.GRAY);
			tabButtons[i].setNormalBitmap(UiBitmaps.selectTableFrames[0]);
			tabButtons[i].clickListener = this;
			addChild(tabButtons[i], 2);
		}

		// The input, send button and list are placed at their ChatLayout positions minus the
		// origin given to the constructor.
		textInput = new TextInput(ChatLayout.rightX - this.originX, ChatLayout.rightY - this.originY,
				ChatLayout.rightWidth, ChatLayout.rightHeight, '\0');
		textInput.setTextSize(-15395802);
		textInput.setLines(ScreenLayout.h);
		textInput.setFontSize(ScreenLayout.b);
		textInput.setBorder(true, ScreenLayout.w, 4);
		textInput.setFontColor(0);
		textInput.clear();
		textInput.setWidth(7);
		textInput.enableTruncate();
		// Input is limited to 25 characters.
		textInput.setMaxLength(25);
		this.sendButton = new ImageLabel(ChatLayout.inputX - this.originX, ChatLayout.inputY - this.originY,
				ChatLayout.sendWidth, ChatLayout.sendHeight);
		this.sendButton.hasText = true;
		this.sendButton.applyDefaultStyle();
		this.sendButton.setTintColor(ScreenLayout.t);
		this.sendButton.setImages(UiBitmaps.purpleButtonBitmap, UiBitmaps.yellowButtonBitmap);
		this.sendButton.setText(ResourceLoader.getStringResource(R.string.sendBTText));
		this.sendButton.clickListener = this;

		chatList = new ChatList(ChatLayout.menuX - this.originX, ChatLayout.menuY - this.originY,
				ChatLayout.menuWidth, ChatLayout.menuHeight, false);
		chatList.setScrollbarVisible(false);
		addChild(textInput, 2);
		addChild(this.sendButton, 2);
		addChild(chatList, 2);

		// With a room already joined, the window opens on the room tab with ChatCommon set to tab
		// 1 and channel 6. Otherwise it opens on the combined tab.
		if (roomId != -1) {
			selectTab(tabButtons[1]);
			ChatCommon.setChannel(1);
			ChatCommon.currentChannel = 6;
			showTab(6);
			ChatCommon.addPrivateMessages(ChatCommon.messages, ChatCommon.currentChannel);
		} else {
			selectTab(tabButtons[0]);
			showTab(0);
		}
	}

	/**
	 * Opens a ChatPanel. Unless the target is the local player, it also switches to the private
	 * tab aimed at that player and shows the keyboard. A ChatWindow must have been built first,
	 * because chatList and textInput are only created in the constructor.
	 */
	public static void openPrivateChat(int targetId) {
		ChatPanel chatPanel = new ChatPanel();
		GameActivity.getInstance().addChild(chatPanel, 2);
		if (targetId != FXDDTActivity.gameManager.attrTableA.id) {
			chatList.clearItems();
			selectTab(tabButtons[3]);
			// With no private messages stored, showTab is skipped and the list stays cleared.
			if (privateMessages.size() > 0) {
				showTab(3);
			}
			ChatCommon.setChannel(3);
			ChatCommon.filterByChannel(3);
			ChatCommon.filterMode = 3;
			friendId = targetId;
			textInput.showKeyboard();
			outgoing.senderId = friendId;
			outgoing.channel = 3;
		}
	}

	/**
	 * Appends the message when it matches the tab's channel code. Code 0 takes every channel, but
	 * shows room messages (channel 6) only while a room is joined.
	 */
	private static void addMessageFor(ChatMessage message, int tabIndex) {
		if (tabIndex == 0) {
			if (message.channel == 6) {
				if (roomId != -1)
					chatList.addMessage(message);
			} else {
				chatList.addMessage(message);
			}
		} else if (tabIndex == message.channel) {
			chatList.addMessage(message);
		}

		// Follows new messages: if the hidden content exceeds the current scroll distance, the
		// list scrolls 35 more. Example: total height 500, visible 300 and offset -150 give 200 >
		// 150, so it scrolls by -35.
		if (chatList.getTotalHeight() - chatList.bounds.height() > Math
				.abs(chatList.getScrollOffset())) {
			chatList.scrollBy(-35);
		}
	}

	/**
	 * Sends text as a room message from the local player and records targetId as the current room.
	 * Because outgoing is reused, this overwrites any private target stored there.
	 */
	public static void sendMessageTo(String text, int targetId) {
		ChatCommon.setChannel(1);
		ChatCommon.currentChannel = 6;
		outgoing.content = text;
		outgoing.senderId = FXDDTActivity.gameManager.attrTableA.id;
		outgoing.channel = 6;
		roomId = targetId;
		PacketProtocol.sendItemPurchase(outgoing);
	}

	/**
	 * Adds every message, then scrolls so the last one is in view: a total height of 420 in a
	 * 300-high list scrolls by -120. Null or empty input leaves the list unchanged.
	 */
	private static void showMessages(List messages) {
		if ((messages == null) || (messages.size() <= 0))
			return;
		for (int i = 0; i < messages.size(); i++) {
			ChatMessage msg = (ChatMessage) messages.get(i);
			chatList.addMessage(msg);
		}
		int total = chatList.getTotalHeight();
		if (total >= chatList.bounds.height())
			chatList.scrollBy(-(total - chatList.bounds.height()));
	}

	/**
	 * Same switch to the private tab as openPrivateChat, but without opening a panel or the
	 * keyboard.
	 */
	public static void setPrivateTarget(int targetId) {
		chatList.clearItems();
		selectTab(tabButtons[3]);
		if (privateMessages.size() > 0) {
			showTab(3);
		}
		ChatCommon.setChannel(3);
		ChatCommon.filterByChannel(3);
		ChatCommon.filterMode = 3;
		friendId = targetId;
		outgoing.senderId = friendId;
		outgoing.channel = 3;
	}

	/**
	 * Highlights the given tab and greys the rest; currentTab changes only when the node is one of
	 * tabButtons.
	 */
	private static void selectTab(UiNode tab) {
		for (int i = 0; i < tabButtons.length; i++) {
			if (tabButtons[i] == tab) {
				currentTab = tab;
				tabButtons[i].setTextColor(ScreenLayout.l);
				tabButtons[i].setTintColor(ScreenLayout.v);
				tabButtons[i].setLineSpacing(1);
				tabButtons[i].setNormalBitmap(UiBitmaps.selectTableFrames[1]);
			} else {
				tabButtons[i].setTextColor(Color.GRAY);
				tabButtons[i].setNormalBitmap(UiBitmaps.selectTableFrames[0]);
			}
		}
	}

	/**
	 * Stores the room id. Only when a room is set and SceneNavigator.battleState equals 100 does
	 * it move ChatCommon to the room channel, and the list is redrawn only if a window exists.
	 */
	public static void updateRoom(int currentRoomId) {
		roomId = currentRoomId;
		if ((roomId != -1) && (100 == SceneNavigator.battleState)) {
			ChatCommon.setChannel(1);
			if (instance != null)
				showTab(6);
			ChatCommon.currentChannel = 6;
			ChatCommon.addPrivateMessages(ChatCommon.messages, ChatCommon.currentChannel);
		}
	}

	/**
	 * Clears the list and refills it from the list for channel code tab; codes 2 and 5 leave it
	 * empty. Code 0 without a room first deletes the room messages from allMessages itself, not
	 * only from the display.
	 */
	private static void showTab(int tab) {
		chatList.clearItems();
		ChatCommon.filterByChannel(tab);
		switch (tab) {
		case 0:
			if (roomId != -1) {
				showMessages(allMessages);
			} else {
				allMessages.removeAll(roomMessages);
				showMessages(allMessages);
			}
			break;
		case 6:
			showMessages(roomMessages);
			break;
		case 4:
			showMessages(guildMessages);
			break;
		case 3:
			showMessages(privateMessages);
			break;
		case 1:
			showMessages(worldMessages);
			break;
		case 2:
		case 5:
		}
	}

	/**
	 * Reads one chat packet in this order: channel byte, sender int, name length byte, name bytes,
	 * content length int, content bytes. Either length above 1000 ends the call with nothing
	 * stored.
	 */
	public static void receiveChatInfo() {
		ChatMessage message = new ChatMessage();
		message.channel = ByteStream.readByte();
		Logger.log("Class receiveChatInfoDown", "聊天的类型-----=" + message.channel);
		message.senderId = ByteStream.readInt();
		Logger.log("Class receiveChatInfoDown", "用户ID-----="
				+ message.senderId);
		int nickNameSize = ByteStream.readByte();
		Logger.log("Class receiveChatInfoDown", "用户名长度-----="
				+ nickNameSize);
		if (nickNameSize > 1000) {
			Logger.log("Class receiveChatInfoDown ", "名字出错");
			return;
		}
		message.senderName = ByteUtils.decodeUnicodeBytes(
				ByteStream.readBytes(nickNameSize), 1);
		Logger.log("Class receiveChatInfoDown", "用户名-----="
				+ message.senderName);
		int contentLen = ByteStream.readInt();
		Logger.log("Class receiveChatInfoDown", "聊天内容长度-----="
				+ contentLen);
		if (contentLen > 1000) {
			Logger.log("Class receiveChatInfoDown ", "聊天内容出错");
			return;
		}
		message.content = ByteUtils.decodeUnicodeBytes(
				ByteStream.readBytes(contentLen), 1);
		Logger.log("Class receiveChatInfoDown", "聊天内容-----="
				+ message.content);
		// Once allMessages holds more than 200 entries (40 * 5), its oldest entry is dropped, each
		// channel list over 40 drops its oldest, and the first visible row is removed. This runs
		// before the new message joins its channel list.
		if (allMessages != null) {
			allMessages.add(message);
			int max = 40;
			if (allMessages.size() > max * 5) {
				allMessages.remove(0);
				if (roomMessages.size() > max) {
					roomMessages.remove(0);
				}
				if (guildMessages.size() > max) {
					guildMessages.remove(0);
				}
				if (privateMessages.size() > max) {
					privateMessages.remove(0);
				}
				if (worldMessages.size() > max) {
					worldMessages.remove(0);
				}
				if (chatList != null)
					chatList.removeItem(0);
			}
		}

		// Channel codes not listed here, such as 2, are kept only in allMessages.
		switch (message.channel) {
		case 6:
			roomMessages.add(message);
			break;
		case 4:
			guildMessages.add(message);
			break;
		case 3:
			privateMessages.add(message);
			break;
		case 1:
			worldMessages.add(message);
			break;
		}
		ChatCommon.addMessage(message);
		// Channel 1 messages are also shown on SceneNavigator.resultPanel.
		if (message.channel == 1) {
			SceneNavigator.resultPanel.show();
			SceneNavigator.resultPanel.addMessage(message.content);
		}
		// Each tab position is mapped to the same channel code that hits passes to showTab.
		if (currentTab != null)
			if (tabButtons[0] == currentTab) {
				addMessageFor(message, 0);
				ChatCommon.showMessage(message);
			} else if (tabButtons[1] == currentTab) {
				addMessageFor(message, 6);
				ChatCommon.showMessage(message);
			} else if (tabButtons[2] == currentTab) {
				addMessageFor(message, 4);
				ChatCommon.showMessage(message);
			} else if (tabButtons[3] == currentTab) {
				addMessageFor(message, 3);
				ChatCommon.showMessage(message);
			} else if (tabButtons[4] == currentTab) {
				addMessageFor(message, 1);
				ChatCommon.showMessage(message);
			}
		// When there is no active chat panel, room messages are passed to ChatCommon for the
		// current channel.
		if ((ChatCommon.getInstance().chatPanel == null)
				|| (!ChatCommon.getInstance().chatPanel.isActive()))
			ChatCommon.addPrivateMessages(roomMessages, ChatCommon.currentChannel);
	}

	public static void clearRoomMessages() {
		ChatCommon.removeChannelMessages();
		ChatCommon.currentChannel = 0;
		roomId = -1;
		ChatCommon.setChannel(0);
		ChatCommon.filterByChannel(0);
		if ((roomMessages != null) && (roomMessages.size() > 0)) {
			allMessages.removeAll(roomMessages);
			roomMessages.clear();
		}
	}

	/**
	 * Returns the cursorTick of the last bag entry whose speed equals 218104320, or 0 when none
	 * matches; the send button treats 0 as no quota.
	 */
	private static int queryQuota() {
		int qutoa = 0;
		for (int i = 0; i < FXDDTActivity.gameManager.attrTableA.bag.entries.size(); i++) {
			Stage stage = (Stage) FXDDTActivity.gameManager.attrTableA.bag.entries
					.get(i);
			if (stage.speed == 218104320)
				qutoa = stage.cursorTick;
		}
		return qutoa;
	}

	@Override
	public final boolean hits(UiNode node, Touch touch) {
		// Outside the private tab, or without a private target, outgoing messages carry the
		// player's own id.
		if ((friendId == 0) || (tabButtons[3] != currentTab)) {
			outgoing.senderId = FXDDTActivity.gameManager.attrTableA.id;
		}
		// Only touches with action 1 switch tabs or send. The method returns false, except on the
		// paths that show a notice and return true early.
		if (touch.action == 1) {
			String inputText;
			if (tabButtons[0] == node) {
				ChatCommon.currentChannel = 0;
				ChatWindow.chatList.selectedIndex = -1;
				this.quota = queryQuota();
				selectTab(node);
				showTab(0);
				ChatCommon.setChannel(0);
			} else if (tabButtons[1] == node) {
				// The room tab is refused with a notice while roomId is -1.
				if (roomId == -1) {
					NetPanels.sendMessage(
							null,
							ResourceLoader
									.getStringResource(R.string.NoRoomTip));
					return true;
				}
				ChatCommon.currentChannel = 6;
				ChatWindow.chatList.selectedIndex = -1;
				selectTab(node);
				showTab(6);
				ChatCommon.setChannel(1);
			} else if (tabButtons[2] == node) {
				// The guild tab needs a non-zero guildId, and sending on it later needs a guildId
				// above 0.
				if (FXDDTActivity.gameManager.attrTableA.guildId == 0) {
					inputText = ResourceLoader
							.getStringResource(R.string.sociatyNOTips2);
					NetPanels.sendMessage(
							ResourceLoader
									.getStringResource(R.string.button_OK),
							inputText);
					return true;
				}
				ChatCommon.currentChannel = 0;
				ChatWindow.chatList.selectedIndex = -1;
				selectTab(node);
				showTab(4);
				ChatCommon.setChannel(2);
			} else if (tabButtons[3] == node) {
				ChatCommon.currentChannel = 0;
				ChatWindow.chatList.selectedIndex = -1;
				selectTab(node);
				showTab(3);
				ChatCommon.setChannel(3);
			} else if (tabButtons[4] == node) {
				ChatCommon.currentChannel = 0;
				ChatWindow.chatList.selectedIndex = -1;
				selectTab(node);
				showTab(1);
				ChatCommon.setChannel(4);
			} else if (this.sendButton == node) {
				inputText = textInput.getText().toString();
				// Empty input only shows a prompt.
				if ((inputText == null) || ("".equals(inputText))) {
					inputText = "请输入信息";
					NetPanels.sendMessage(null, inputText);
					return true;
				}
				outgoing.content = inputText;
				// The combined tab sends on channel 2 and costs one quota. With none left, it
				// offers a purchase request instead of sending.
				if (tabButtons[0] == currentTab) {
					this.quota = queryQuota();
					boolean enabled = this.quota > 0;
					if (!enabled) {
						inputText = ResourceLoader
								.getStringResource(R.string.zongheTips);
						NetPanels
								.sendRequest(
										ResourceLoader
												.getStringResource(R.string.button_purchase),
										ResourceLoader
												.getStringResource(R.string.button_back),
										inputText, null, 2);
					} else {
						outgoing.channel = 2;
						if (outgoing.content != null)
							PacketProtocol.sendItemPurchase(outgoing);
						textInput.setText("");
						this.quota -= 1;
					}
				} else if (tabButtons[1] == currentTab) {
					if (roomId != -1) {
						outgoing.channel = 6;
						PacketProtocol.sendItemPurchase(outgoing);
						textInput.setText("");
					} else {
						inputText = ResourceLoader
								.getStringResource(R.string.NoRoomTip);
						NetPanels.sendMessage(null, inputText);
					}
				} else if (tabButtons[2] == currentTab) {
					if (FXDDTActivity.gameManager.attrTableA.guildId <= 0) {
						inputText = ResourceLoader
								.getStringResource(R.string.NoSociatyTip);
						NetPanels.sendMessage(null, inputText);
						return true;
					}
					outgoing.channel = 4;
					PacketProtocol.sendItemPurchase(outgoing);
					textInput.setText("");
				} else if (tabButtons[4] == currentTab) {
					inputText = ResourceLoader
							.getStringResource(R.string.CannotSendSystemTip);
					NetPanels.sendMessage(null, inputText);
					return true;
				}else if (tabButtons[3] == currentTab) {
					if (friendId == 0) {
						inputText = ResourceLoader
								.getStringResource(R.string.NoSelectFriendTip);
						NetPanels.sendMessage(null, inputText);
						return true;
					}
					outgoing.senderId = friendId;
					outgoing.channel = 3;
					PacketProtocol.sendItemPurchase(outgoing);
				}
				// Clears the input after every send branch that did not return early, including
				// the purchase prompt on the combined tab.
				textInput.setText("");
			}
		}
		return false;
	}

	@Override
	public final void onHide() {
		super.onHide();
	}

	@Override
	public final void onDetach() {
		super.onDetach();
		// Resets the ChatCommon filter that the private-tab switch sets to 3.
		ChatCommon.filterMode = 0;
	}

	@Override
	public final void drawContent() {
		// debugPaint is shared, so its colour and style are reset before each of the four
		// rectangles.
		this.debugPaint.setColor(-12896172);
		this.debugPaint.setStyle(Paint.Style.FILL);
		fillRect(0, 0, ChatLayout.windowWidth, ChatLayout.windowHeight, this.debugPaint);
		this.debugPaint.setColor(-9867636);
		this.debugPaint.setStyle(Paint.Style.STROKE);
		this.debugPaint.setStrokeWidth(Dimens.dimH3);
		fillRect(0, 0, ChatLayout.windowWidth, ChatLayout.windowHeight, this.debugPaint);
		this.debugPaint.setColor(-14343371);
		this.debugPaint.setStyle(Paint.Style.FILL);
		fillRect(ChatLayout.tabWidth - this.originX, ChatLayout.tabHeight - this.originY,
				ChatLayout.tabX, ChatLayout.tabY, this.debugPaint);
		this.debugPaint.setColor(-15066069);
		this.debugPaint.setStyle(Paint.Style.STROKE);
		this.debugPaint.setStrokeWidth(2.0f);
		drawRoundRect(ChatLayout.tabWidth - this.originX, ChatLayout.tabHeight - this.originY,
				ChatLayout.tabX, ChatLayout.tabY, 5.0f, 5.0f, this.debugPaint);
	}
}
