/*
 * Holds the chat screen's pixel positions and sizes. Each value is a base-layout number multiplied
 * by GameView's X or Y base scale and truncated to int. The fields are static and computed once
 * when the class is initialised, so the scale has to be set by then. The titleOffset, barOffset,
 * text and click values subtract commonX or commonY, which makes them relative to the ChatCommon
 * strip.
 */
package com.jalberio.ddt.chat;

import com.privirex.engine.GameView;

public final class ChatLayout{
	/**
	 *  聊天選項
	 */
	//ChatCommon 面板的位置和大小
	public static final int commonWidth = (int)(372F* GameView.scaleXBase);
	public static final int commonHeight = (int)(88F* GameView.scaleYBase);
	public static final int commonX = (int)(0F* GameView.scaleXBase);
	public static final int commonY = (int)(389F* GameView.scaleYBase);
	//聊天平台的大小 
	public static final int windowWidth = (int)(623F* GameView.scaleXBase);
	public static final int windowHeight = (int)(449F* GameView.scaleYBase);
	public static final int windowX = (int)(89F* GameView.scaleXBase);
	public static final int windowY = (int)(14F* GameView.scaleYBase);
	public static final int leftX =  (int)(99F* GameView.scaleXBase);
	public static final int leftY = (int)(34F* GameView.scaleYBase);
	/**
	 * These subtract the window origin: at scale 1 they are 126 - 89 = 37 and 29 - 14 = 15.
	 */
	public static final int leftWidth=(int)(126F* GameView.scaleXBase)-windowX;
	public static final int leftHeight= (int)(29F* GameView.scaleYBase)-windowY;
	public static final int leftMargin= (int)(10f* GameView.scaleXBase);
	private static int topWidth=(int)(324F* GameView.scaleXBase);
	private static int topHeight=(int)(148F* GameView.scaleYBase);
	private static int topX=(int)(52F* GameView.scaleXBase);
	private static int topY=(int)(330F* GameView.scaleYBase);
	public static final int rightWidth = (int)(386F* GameView.scaleXBase);
	public static final int rightHeight = (int)(37F* GameView.scaleYBase);
	public static final int rightX = (int)(152F* GameView.scaleXBase);
	public static final int rightY = (int)(404F* GameView.scaleYBase);
	public static final int sendWidth = (int)(94F* GameView.scaleXBase);
	public static final int sendHeight = (int)(35F* GameView.scaleYBase);
	public static final int inputX = (int)(554F* GameView.scaleXBase);
	public static final int inputY = (int)(405F* GameView.scaleYBase);
	//聊天列表
	public static final int listWidth = (int)(264F* GameView.scaleXBase);
	public static final int rowHeight = (int)(35F* GameView.scaleYBase);
	public static final int offsetX = (int)(3F* GameView.scaleXBase);
	public static final int offsetY = (int)(3F* GameView.scaleYBase);
	//聊天列表里的一行
	public static final int closeX = (int)(551F* GameView.scaleXBase);
	public static final int closeY = (int)(40F* GameView.scaleYBase);
	public static final int paddingX = (int)(5F* GameView.scaleXBase);
	public static final int paddingY = (int)(5F* GameView.scaleYBase);
	private static int padding=(int)(5F* GameView.scaleYBase);
	public static final int menuX=(int)(551F* GameView.scaleXBase);
	public static final int menuY=(int)(300F* GameView.scaleYBase);
	public static final int menuWidth=(int)(124F* GameView.scaleXBase);
	public static final int menuHeight=(int)(71F* GameView.scaleYBase);
	public static final int menuSpacing = (int)(246F* GameView.scaleYBase);
	// 聊天列表大小
	public static final int titleX=(int)(282F* GameView.scaleXBase);
	public static final int titleY=(int)(87F* GameView.scaleYBase);
	// 聊天框所在坐标
	public static final int titleOffsetX=(int)(32F* GameView.scaleXBase)-commonX;
	/**
	 * This is 0 at any scale, because commonY uses the same base 389, so the list starts at the
	 * strip's top.
	 */
	public static final int titleOffsetY=(int)(389F* GameView.scaleYBase)-commonY;
	public static final int tabX=(int)(571F* GameView.scaleXBase);
	public static final int tabY=(int)(389F* GameView.scaleYBase);
	public static final int tabWidth=(int)(114F* GameView.scaleXBase);
	public static final int tabHeight=(int)(61F* GameView.scaleYBase);
	
	//收起按钮坐标
	public static final int barX=(int)(690F* GameView.scaleXBase);
	public static final int barY=(int)(4F* GameView.scaleYBase);
	//频道标题坐标
	public static final int barOffsetX=(int)(0F* GameView.scaleXBase)-commonX;
	public static final int barOffsetY=(int)(389F* GameView.scaleYBase)-commonY;
	public static final int buttonWidth=(int)(34F* GameView.scaleXBase);
	public static final int buttonHeight=(int)(88F* GameView.scaleYBase);
	// 提示文字坐标
	public static final int textX=(int)(320F* GameView.scaleXBase)-commonX;
	public static final int textY=(int)(410F* GameView.scaleYBase)-commonY;
	//点击区域
	public static final int clickX = (int)(32F* GameView.scaleXBase) - commonX;
	public static final int clickY =  (int)(389F* GameView.scaleYBase) - commonY;
	public static final int clickWidth=(int)(338F* GameView.scaleXBase);
	public static final int clickHeight=(int)(115F* GameView.scaleYBase);
}
