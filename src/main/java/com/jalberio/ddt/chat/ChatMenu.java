/*
 * Shows a popup of six text buttons that act on one player, whose id arrives as targetId. The menu
 * is its own click listener. A touch with action 1 on a button sends that button's request with
 * targetId and then removes ChatWindow.chatList.popup from the activity. The buttons stack
 * vertically at a fixed pitch, and drawContent paints a filled box with an outline behind them.
 */
package com.jalberio.ddt.chat;

import android.graphics.Paint;

import com.jalberio.ddtgame.FXDDTActivity;
import com.jalberio.ddtgame.NetPanels;
import com.jalberio.ddtgame.R;
import com.jalberio.ddtgame.ScreenLayout;
import com.jalberio.ddt.club.Dimens;
import com.jalberio.ddt.dialog.ContactActions;
import com.privirex.engine.GameActivity;
import com.privirex.engine.Touch;
import com.privirex.engine.callback.HitTester;
import com.privirex.engine.log.ResourceLoader;
import com.privirex.engine.net.PacketProtocol;
import com.privirex.engine.widget.Container;
import com.privirex.engine.widget.ImageLabel;
import com.privirex.engine.widget.UiNode;

public final class ChatMenu extends Container implements HitTester {
	/**
	 *  列表项菜单
	 */
	private int targetId = 0;
	/**
	 * Six slots, one per label; labels and buttons share indices.
	 */
	private ImageLabel[] buttons = new ImageLabel[6];
	private String[] labels = null;
	private Paint paint = new Paint();

	public ChatMenu(int x, int y, int width, int height, int targetId) {
            super(x, y, width, height);
            this.targetId = targetId;
            labels = new String[]{ResourceLoader.getStringResource(R.string.list_privateChat),
                          	ResourceLoader.getStringResource(R.string.list_addFriend),
                          	ResourceLoader.getStringResource(R.string.list_addBlack),
                          	ResourceLoader.getStringResource(R.string.list_addSociaty),
                          	ResourceLoader.getStringResource(R.string.list_addDisciple),
                          	ResourceLoader.getStringResource(R.string.list_checkEquit)};
		  
		for (int i = 0; i < labels.length; i++) {
				// Button i sits at y = dimI10Second + i * (dimI25Second + dimI10 + 3), so each
				// step is one button height plus a gap of dimI10 + 3.
				this.buttons[i] = new ImageLabel(labels[i],
						Dimens.dimI0,Dimens.dimI10Second + (Dimens.dimI25Second+Dimens.dimI10+3)*i,
						Dimens.dimH150, Dimens.dimI25Second,
						(byte) 0);
				this.buttons[i].setTextSize(ScreenLayout.labelTextSize);
				this.buttons[i].setTextColor(ScreenLayout.labelTextColor);
				this.buttons[i].hasText=true;
				this.buttons[i].clickListener = this;
				this.addChild(this.buttons[i], 2);
		}
	}

	@Override
	public final boolean hits(UiNode v, Touch touch) {
		if (touch.action == 1) {
			// Private chat opens a new window and list, so the popup of this list is kept first.
			ChatMenuPopup popup = ChatWindow.chatList.popup;
			if (v == buttons[0]){//打开私聊界面
				ChatWindow.openPrivateChat(targetId);
			} else if (v == buttons[1]) {
				PacketProtocol.sendBattleRespawn(targetId);
			} else if (v == buttons[2]) {
				PacketProtocol.sendFightLeave(targetId);
			} else if (v == buttons[3]) {
				// With no guild (guildId 0) a notice is shown and the method returns true at once,
				// so this branch leaves the popup open.
				if(FXDDTActivity.gameManager.attrTableA.guildId == 0){
					NetPanels.sendMessage(ResourceLoader.getStringResource(R.string.button_OK),
							ResourceLoader.getStringResource(R.string.sociatyNOTips2));
					return true;
				}else{
					PacketProtocol.sendGuildTask(targetId,FXDDTActivity.gameManager.attrTableA.guildId);
				}
			} else if (v == buttons[5]) {
				ContactActions.openContact(targetId, false);
			} else if (v == buttons[4]) {
				//收徒
				if(FXDDTActivity.gameManager.attrTableA.level < 20){
					ResourceLoader.showDialog("你不足20级，不能收徒。");
				}else{
					PacketProtocol.requestTeacherApply(targetId);
				}
			}
			// Every action-1 touch ends here except the guild-less branch above, which is also the
			// only path that returns true.
			GameActivity.getInstance().removeChild(popup);
			}
		return false;
	}	
	
	@Override
	public final void onDetach() {
		// Clears the button references, so after detach hits no longer matches any button.
		super.onDetach();
		for (int i = 0; i < buttons.length; i++){
		this.buttons[i] = null;
		}
		}
	
		  
	@Override
	public final void drawContent() {
	       // Fills the whole menu, then draws its outline over the same rectangle with STROKE
	       // style at dimH3 width.
	       paint.setColor(0xFF3B3854);
		   paint.setStyle(Paint.Style.FILL);
		   fillRect(0, 0, this.bounds.width(), this.bounds.height(), paint);
		   paint.setColor(0xFF696E8C);
		   paint.setStyle(Paint.Style.STROKE);
		   paint.setStrokeWidth(Dimens.dimH3);
		   fillRect(0, 0, this.bounds.width(), this.bounds.height(), paint);
		 }
}
