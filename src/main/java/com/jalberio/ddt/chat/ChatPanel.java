/*
 * Full-screen overlay that holds the chat window with a close button above it. It removes itself
 * from the activity when the close button gets an action-1 touch. It also removes itself when such
 * a touch lands outside the window while the overlay is active. On detach it puts
 * ChatCommon.filterMode back to 0, which lifts the filterMode 3 block in addMessage.
 */
package com.jalberio.ddt.chat;

import com.jalberio.ddtgame.ScreenLayout;
import com.jalberio.ddtgame.UiBitmaps;
import com.privirex.engine.GameActivity;
import com.privirex.engine.Touch;
import com.privirex.engine.callback.HitTester;
import com.privirex.engine.widget.FadeOverlay;
import com.privirex.engine.widget.ImageLabel;
import com.privirex.engine.widget.UiNode;

public final class ChatPanel extends FadeOverlay implements HitTester {
    private ImageLabel closeButton = null;
    private ChatWindow chatWindow = null;

   
    public ChatPanel() {
    	//初始化ChatPanel
    	super(0,0,800,480);
    	//chat close button
    	closeButton = new ImageLabel(
				ChatLayout.barX, ChatLayout.barY, ScreenLayout.closeButtonWidth, ScreenLayout.closeButtonHeight);	
    	closeButton.hasText = true;
    	closeButton.setNormalBitmap(UiBitmaps.closeBitmap);
    	closeButton.clickListener = this;
		this.addChild(closeButton,4);
		//chat  window	
		chatWindow = new ChatWindow( //
				ChatLayout.windowX, 
				ChatLayout.windowY, 
				ChatLayout.windowWidth,
				ChatLayout.windowHeight);
		this.addChild(chatWindow,2);

	}

	@Override
	public final boolean hits(UiNode v, Touch touch) {
		
		if (touch.action == 1) {
			if (closeButton == v){
				GameActivity.getInstance().removeChild(this);
			}
		}
		return false;
	}
	
	@Override
	public final boolean onTouch(Touch touch) {
		super.onTouch(touch);
		if (touch.action == 1) {
		if (chatWindow != null && !chatWindow.bounds.contains((int)touch.x,(int)touch.y)) {			
			//点击聊天窗口以外的区域
			if(this.isActive()){
				GameActivity.getInstance().removeChild(this);
			}
		}
		}
		return false;
	}
	
   
	@Override
	public final void onDetach(){
		super.onDetach();
		ChatCommon.filterMode=0;
	}

	
}
