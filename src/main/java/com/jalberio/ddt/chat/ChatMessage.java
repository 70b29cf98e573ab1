package com.jalberio.ddt.chat;

public final class ChatMessage {
    public String content;
	public int channel;// 0 综合、1 系统、2 世界、3/5 私聊、4 公会、6 房间
	public String senderName = null;
	/**
	 * -1 until a sender id is assigned.
	 */
	public int senderId = -1;
}
