/*
 * Builds and draws one row of a ClubListView for a ClubItemSource, with behaviour chosen by the
 * owner's mode. In mode 0 the row gets two buttons labelled from the addMemDialog agree and refuse
 * strings; in mode 1 it gets one invite button. addChild must run before setPosition, since it
 * creates the bounds container that setPosition moves and registers the row's widgets with the
 * list. setPosition then paints the icon, level digits and gender bitmap. Presses come back
 * through hits, which writes the member id into owner.selectedIndex7 and sends a packet.
 */
package com.jalberio.ddt.club;

import android.graphics.Bitmap;
import android.view.MotionEvent;

import com.jalberio.ddtgame.R;
import com.jalberio.ddtgame.UiBitmaps;
import com.jalberio.ddt.hall.SocialPanel;
import com.privirex.engine.Touch;
import com.privirex.engine.callback.HitTester;
import com.privirex.engine.net.PacketProtocol;
import com.privirex.engine.log.DrawHelper;
import com.privirex.engine.log.ResourceLoader;
import com.privirex.engine.widget.Container;
import com.privirex.engine.widget.ImageLabel;
import com.privirex.engine.widget.Layoutable;
import com.privirex.engine.widget.ScrollList;
import com.privirex.engine.widget.TextBlock;
import com.privirex.engine.widget.UiNode;

final class InviteMenuItem implements Layoutable,HitTester{
	private ClubItemSource member;
	
	/**
	 * The row height is dimI44 plus an unscaled 23, and getScale hands this height to the list.
	 */
	private int height;	
	private int padding;
	private TextBlock inviteBar;
	private Container bounds;
	private Bitmap background;
	private ImageLabel buttons[];
	private String []buttonLabels;
	

	/**
	 * owner, from the constructor, supplies mode, transform and selectedIndex7. parentScreen is
	 * set in addChild from the list the row joins, and that list receives bounds.
	 */
	private ClubListView owner;
	private ClubListView parentScreen;
	private ImageLabel inviteButton;
	public InviteMenuItem(ClubListView o ,ClubItemSource member)
	{
		owner = o;		
		this.height = Dimens.dimI44 + 23;
		this.padding= 23;
		this.inviteBar = null;
		this.background = null;
		this.buttons = new ImageLabel[2];
		this.buttonLabels = new String[2];
		this.inviteButton = null;

		this.member=member;
	}
	@Override
	public final float getScale(){
		return height;
	}
	@Override
	public final void setPosition(float x, float y)
	{
		// Both mode branches below paint the same items at the same offsets.
		bounds.bounds.offsetTo((int)x, (int)y);
		// mode 0 lists join requests, mode 1 lists players to invite
		if (owner.mode == 0){		
			if(UiBitmaps.maishuiBitmap!=null){
				ClubListView.drawBitmapAt(UiBitmaps.maishuiBitmap, (int)x + Dimens.dimH24Second, (int)y + Dimens.dimI10Third, null);
			}
			// Levels 0 to 9 draw one digit at dimH38. Otherwise the tens digit goes to dimH32 and
			// the units digit to dimH45, so level 27 draws 2 and then 7.
			if (member.level/10 == 0)
			{
				DrawHelper.drawBitmapMatrix(
						UiBitmaps.digitBitmaps[ member.level % 10 ],
						(int)x + Dimens.dimH38, (int)y + Dimens.dimI17, owner.transform, null);
			}
			else
			{
				DrawHelper.drawBitmapMatrix(
						UiBitmaps.digitBitmaps[ member.level /10],
						(int)x +Dimens.dimH32, (int)y + Dimens.dimI17, owner.transform , null);
				DrawHelper.drawBitmapMatrix(
						UiBitmaps.digitBitmaps[ member.level % 10],
						(int)x + Dimens.dimH45, (int)y + Dimens.dimI17, owner.transform , null);
			}
			if(background!=null)
				ClubListView.drawBitmapAt(background, (int)x+ Dimens.dimH73, (int)y+Dimens.dimH12, null);
		}
		else if (owner.mode == 1){
			if(UiBitmaps.maishuiBitmap!=null){
				ClubListView.drawBitmapAt(UiBitmaps.maishuiBitmap, (int)x + Dimens.dimH24Second, (int)y + Dimens.dimI10Third, null);
			}
			if (member.level/10 == 0)
			{
				DrawHelper.drawBitmapMatrix(
						UiBitmaps.digitBitmaps[ member.level % 10 ],
						(int)x + Dimens.dimH38, (int)y + Dimens.dimI17, owner.transform, null);
			}
			else
			{
				DrawHelper.drawBitmapMatrix(
						UiBitmaps.digitBitmaps[ member.level /10],
						(int)x +Dimens.dimH32, (int)y + Dimens.dimI17, owner.transform , null);
				DrawHelper.drawBitmapMatrix(
						UiBitmaps.digitBitmaps[ member.level % 10],
						(int)x + Dimens.dimH45, (int)y + Dimens.dimI17, owner.transform , null);
			}
			if(background!=null)
				ClubListView.drawBitmapAt(background, (int)x+ Dimens.dimH73, (int)y+Dimens.dimH12, null);
		}
		
	}

	@Override
	public final void addChild(ScrollList panel) {
		parentScreen = (ClubListView) panel;

		bounds = new Container( 0, 0 , panel.bounds.width(), (int)(float)height );
		
		// gender 0 selects femaleBitmap; any other value selects maleBitmap.
		if (member.gender==0){
			background=UiBitmaps.femaleBitmap;
		}
		else background=UiBitmaps.maleBitmap;
		
		
		// Name text at x dimH131 but at an unscaled y of 15, the same y the buttons use.
		inviteBar = new TextBlock( Dimens.dimH131, 15, Dimens.dimH120Second, Dimens.dimI44, true );		
		inviteBar.setText(member.name);
		inviteBar.setTextSize(com.jalberio.ddtgame.ScreenLayout.textSize);
		inviteBar.setTextColor(com.jalberio.ddtgame.ScreenLayout.textColor);
		
		if (owner.mode == 0){
			
			buttonLabels= new String[]{ResourceLoader.getStringResource(R.string.addMemDialog_agreeBT),
			ResourceLoader.getStringResource(R.string.addMemDialog_refuseBT),			
			};
									
			for (int i=0;i<buttons.length;i++)
			{
				
				
				// Each button steps right by buttonStep + 20: button 0 sits at dimH253 and button
				// 1 at dimH253 + buttonStep + 20. Each carries the member as its tag and this row
				// as its click listener.
				buttons[i] = new ImageLabel(
						buttonLabels[i ],
						Dimens.dimH253 + (com.jalberio.ddtgame.ScreenLayout.buttonStep + 20)*i,  15,
							com.jalberio.ddtgame.ScreenLayout.buttonWidth, com.jalberio.ddtgame.ScreenLayout.buttonHeight , (byte)0);
						buttons[i].hasText = true;
						buttons[i].setNormalBitmap(UiBitmaps.purpleButtonBitmap);
						buttons[i].pressedBitmap = UiBitmaps.yellowButtonBitmap;
						buttons[i].applyDefaultStyle();
						buttons[i].setTintColor(com.jalberio.ddtgame.ScreenLayout.buttonTextColor);

						buttons[i].clickListener = this;
						buttons[i].setTag(member);
						bounds.addChild(buttons[i], 2);
			}
			
		}

		else if(owner.mode == 1){
			inviteButton = new ImageLabel(
					ResourceLoader.getStringResource(R.string.invite),
					Dimens.dimH253, 15,
					com.jalberio.ddtgame.ScreenLayout.buttonWidth, com.jalberio.ddtgame.ScreenLayout.buttonHeight, (byte)0);
			inviteButton.applyDefaultStyle();
			inviteButton.setTintColor(com.jalberio.ddtgame.ScreenLayout.buttonTextColor);

			inviteButton.hasText = true;
			inviteButton.setImages(UiBitmaps.purpleButtonBitmap,UiBitmaps.yellowButtonBitmap);
	
			inviteButton.clickListener = this;
			inviteButton.setTag(member);
			bounds.addChild(inviteButton, 2);
		}
		
		
		bounds.addChild( inviteBar, 2 );		
		parentScreen.addChild( bounds, 1 );
			
	}

	@Override
	public final Container getParent()
	{ return bounds;}


	@Override
	public final boolean hits(UiNode source, Touch currentTouch) {

		// Acts only on ACTION_UP and always returns false, whichever widget fired.
		if (currentTouch.action == MotionEvent.ACTION_UP)
		{


			if(owner.mode == 0){
				
				// The id is read from buttons[0] even when buttons[1] was pressed. Both tags hold
				// this row's member, so either press yields that member's id.
				if (buttons[0].getTag() != null) {
					ClubItemSource item = (ClubItemSource) buttons[0].getTag();
					owner.selectedIndex7 = item.id;
				}
				if(source==buttons[0]){
					// Each choice records the id in its own SociatyLayer list before sending the
					// matching packet.
					SociatyLayer.sharedEntries.add(owner.selectedIndex7);
					PacketProtocol.sendDailyTask(owner.selectedIndex7);
				}
				else if(source==buttons[1]){
					SociatyLayer.sharedRecords.add(owner.selectedIndex7);
					PacketProtocol.sendFriendAccept(owner.selectedIndex7);
				}
			}
			
			else if(owner.mode == 1){
				if(source==inviteButton){
					if (inviteButton.getTag() != null) {
						ClubItemSource item = (ClubItemSource) inviteButton.getTag();
						owner.selectedIndex7 = item.id;
					}
					PacketProtocol.sendGuildDonate(owner.selectedIndex7 , SocialPanel.mode);
					SocialPanel.pendingRooms.add(owner.selectedIndex7);
					// After one send the id is also in SocialPanel.pendingRooms, and the button is
					// made untouchable.
					inviteButton.setTouchable(false);
				}
			}
			
		}
		return false;
	}


}
