/*
 * A two-button confirmation dialog whose action depends on the mode chosen with setMode. showInfo
 * fills the button labels from a ClubInfo's grade and amount, puts the chairman text in the
 * message box and uses the name as the drawn title. hits then acts on a release of the first
 * button: it sends a PacketProtocol request or opens a scene, and then closes the dialog. The
 * second button only closes it. Closing means removing the dialog from the GameActivity root.
 */
package com.jalberio.ddt.club;

import android.graphics.Paint;

import com.jalberio.ddtgame.BackNavigator;
import com.jalberio.ddtgame.FXDDTActivity;
import com.jalberio.ddtgame.NetPanels;
import com.jalberio.ddtgame.SceneNavigator;
import com.jalberio.ddtgame.ScreenLayout;
import com.jalberio.ddtgame.UiBitmaps;
import com.jalberio.ddt.auction.AuctionPanel;
import com.jalberio.ddt.auction.ItemInfo;
import com.jalberio.ddt.hall.HallMenu;
import com.jalberio.ddt.hall.RoomEnterScreen;
import com.jalberio.ddt.hall.RoomHallPage;
import com.jalberio.ddt.hall.SocialPanel;
import com.jalberio.ddt.smithy.AttributeTransferPanel;
import com.jalberio.ddt.smithy.SmithyMainLayer;
import com.privirex.engine.GameActivity;
import com.privirex.engine.Touch;
import com.privirex.engine.callback.HitTester;
import com.privirex.engine.net.PacketProtocol;
import com.privirex.engine.widget.FadeOverlay;
import com.privirex.engine.widget.ImageLabel;
import com.privirex.engine.widget.TextBlock;
import com.privirex.engine.widget.UiNode;

public final class ClubActionDialog extends FadeOverlay implements HitTester
{

    private Paint		    paint		        = new Paint();
    private String		    title		        = null;
    private String[]	        texts		        = new String[2];
    private ImageLabel[]	buttons		        = new ImageLabel[2];
    private TextBlock	    messageBox	        = null;
    /**
     * Read only in mode 3, where it is dereferenced, so setCallback must be called before a touch
     * can arrive in that mode.
     */
    private ItemInfo	    callback   	        = null;
    private SmithyMainLayer	style		        = SmithyMainLayer.instance;
    public static int		mode		        = -1;
    private static int	    lastMode	        = -1;
    /**
     * Selects the branch in hits; the initial -1 matches no case, so the buttons do nothing until
     * setMode is called.
     */
    private int		        currentMode	        = -1;
    private int		        textColor	        = 218104320;

	public ClubActionDialog(int x, int y, int w, int h)
    {
	super(x, y, w, h);

	buildButtons();
	paint.setAntiAlias(true);
    }

    public static void setDefaultMode(int mode)
    {
	ClubActionDialog.mode = mode;
    }

    /**
     * Creates the fixed pair of buttons once; showInfo later only changes their text and style.
     */
    private void buildButtons()
    {

	for (int i = 0; i < buttons.length; i++)
	{
	    // Buttons sit in a row: button i starts at dimH40 + i * (gu + 90), so the second begins 90
	    // units after the first button's width gu ends.
	    buttons[i] = new ImageLabel(Dimens.dimH40 + i * (ScreenLayout.gu + 90), Dimens.dimI140Fourth, ScreenLayout.gu, ScreenLayout.gv);
	    buttons[i].setTintColor(ScreenLayout.t);
	    buttons[i].applyDefaultStyle();
	    buttons[i].hasText = true;
	    buttons[i].setNormalBitmap(UiBitmaps.purpleButtonBitmap);
	    buttons[i].pressedBitmap = UiBitmaps.yellowButtonBitmap;
	    buttons[i].clickListener = this;
	    addChild(buttons[i], 3);
	}

	messageBox = new TextBlock(Dimens.dimH20Second, Dimens.dimI45Second, Dimens.dimH365, Dimens.dimI150, true);
	messageBox.setTextColor(ScreenLayout.h);
	messageBox.setTextSize(ScreenLayout.c);
	// The message box goes on layer 1 and the buttons on layer 3.
	addChild(messageBox, 1);	
    }
    
    public final void setMode(int mode)
    {
	currentMode = mode;
    }

    public final void setCallback(ItemInfo cb)
    {
	callback = cb;
    }

    public final void showInfo(final ClubInfo friend)
    {
        // Button 0 gets grade and button 1 gets amount; the two-element array matches
        // buttons.length, which the loop relies on.
        texts = new String[] {friend.grade,friend.amount};
	for (int i = 0; i < buttons.length; i++)
	{
	    buttons[i].setText(texts[i]);
	    // Style and tint are applied again after setText so the new label is drawn with the
	    // default button look.
	    buttons[i].applyDefaultStyle();
	    buttons[i].setTintColor(ScreenLayout.t);
	}
	
	
	if(friend.chairman != null)
	{
	    // A non-null but empty chairman leaves the previous message text in place; only a null
	    // chairman clears it.
	    if(!(friend.chairman).equals(""))
	    {
	        messageBox.setText(friend.chairman);
	    }
	}else{
            messageBox.setText("");
	}
        
	
	title = friend.name;
	// With no title drawn, the message box is moved by (-5, -20) to take the title's space.
	if(title == null)
	{
            messageBox.translate(-5, -20);
	}
	
    }

    @Override
    public final boolean hits(UiNode source, Touch action)
    {
	// Only touches whose action code is 1 are handled; other action codes fall through to return
	// false.
	if (action.action == 1)
	{
	    switch (currentMode)
	    {

	        case 0:
		    if (source == buttons[0]) // Yes
		    {

		        // Each confirming branch sends its request first and then removes the dialog.
		        PacketProtocol.sendSigninGet();
		        GameActivity.getInstance().removeChild(this);

		    }else if (source == buttons[1]) // Cancel
		    {
			GameActivity.getInstance().removeChild(this);
		    }
		    break;
	        case 1:
		if (source == buttons[0]) // Yes
		{
			    PacketProtocol.sendBountyOpen();
			    GameActivity.getInstance().removeChild(this);
	
		}
		else
		{
		    if (source == buttons[1]) // Cancel
		    {
			GameActivity.getInstance().removeChild(this);
		    }
		}
		break;
		
	        case 2:
		if (source == buttons[0]) // Yes
		{
		    PacketProtocol.sendFunctionOpen(218104320);
		    GameActivity.getInstance().removeChild(this);
		}
		else{
			if (source == buttons[1])
			{
			       GameActivity.getInstance().removeChild(this);
			}
		}
		break;
		
	        case 3:
		if (source == buttons[0])
		{
			 // AuctionPanel.mode is set to 1 before the send, so the packet carries 1 and the
			 // auction panel keeps that value afterwards.
			 AuctionPanel.mode = 1;
			 PacketProtocol.sendTradeOffer(callback.itemId, callback.iconData, AuctionPanel.mode);
			 GameActivity.getInstance().removeChild(this);

		}
		else{
		   if (source == buttons[1]) 
		      {
			GameActivity.getInstance().removeChild(this);
		      }
		    }
		break;
		
	        case 4:
		if (source == buttons[0])
		{
			PacketProtocol.sendFormationSave();
			GameActivity.getInstance().removeChild(this);

		}
		else{
		    if (source == buttons[1]) 
		    {
		      GameActivity.getInstance().removeChild(this);
		    }
		}
		break;
		
	        case 5:
		if (source == buttons[0])
		{
		    // If either transfer selection is null, the first button does nothing and the dialog
		    // stays open.
		    if ((AttributeTransferPanel.selectedItem != null) && (AttributeTransferPanel.selectedMaterial != null))
		    {
			
			PacketProtocol.sendAttributeTransfer(AttributeTransferPanel.selectedItem.script,AttributeTransferPanel.selectedMaterial.script);
			GameActivity.getInstance().removeChild(this);
		    }

		}
		else{
		    if (source == buttons[1])
		    {
		      GameActivity.getInstance().removeChild(this);
		    }
		}
		break;
		
	        case 6:
		if (source == buttons[0]) 
		{
		    GameActivity.getInstance().removeChild(this);
		    // Mode 6 removes the dialog and makes NetPanels.panelB focusable again on both
		    // buttons.
		    NetPanels.panelB.focusable = true;
    
		    // Entry happens only if HallMenu.canEnterMode allows it; the case stateB 0 with stateC
		    // 5 additionally requires level 5 or higher, and every other case runs the same steps
		    // without that check.
		    if (HallMenu.canEnterMode(SocialPanel.stateC, SocialPanel.stateB))
		    {
						if ((SocialPanel.stateB == 0) && (SocialPanel.stateC == 5))
						{
						    if (FXDDTActivity.gameManager.attrTableA.level >= 5)
						    {
							// One page is popped unless the back state is 1 or 2, and loading
							// opens unless it is 2; the hall background is added before the room
							// and refresh requests, and enterRoom runs last.
							if (BackNavigator.getState() != 1 && BackNavigator.getState() != 2)
							{
							    BackNavigator.popPages(1);
							}
				
							if (BackNavigator.getState() != 2)
							{
							    SceneNavigator.openLoading();
							}
				
							SocialPanel.loaded = true;
				
							GameActivity.getInstance().addChild(RoomHallPage.hallBackground, 1);
							RoomHallPage.requestRoom(SocialPanel.stateC, SocialPanel.stateType);
							RoomHallPage.requestRefresh();
				
							RoomEnterScreen.enterRoom(SocialPanel.stateA, SocialPanel.stateName);
						    }
						}
						else
						{
						    if (BackNavigator.getState() != 1 && BackNavigator.getState() != 2)
						    {
							BackNavigator.popPages(1);
						    }
				
						    if (BackNavigator.getState() != 2)
						    {
							SceneNavigator.openLoading();
						    }
				
						    SocialPanel.loaded = true;
				
						    GameActivity.getInstance().addChild(RoomHallPage.hallBackground, 1);
						    RoomHallPage.requestRoom(SocialPanel.stateC, SocialPanel.stateType);
						    RoomHallPage.requestRefresh();
				
						    RoomEnterScreen.enterRoom(SocialPanel.stateA, SocialPanel.stateName);
						}
    	    }
		}
		else{
        		if (source == buttons[1]) 
        		{
        		    GameActivity.getInstance().removeChild(this);
        		    NetPanels.panelB.focusable = true;
        		}
		    }
		break;
		
	        case 7:
		if (source == buttons[0]) 
		{

		    PacketProtocol.sendFormationConfirm();
    
		    GameActivity.getInstance().removeChild(this);

		  
		}
		else{
        		if (source == buttons[1])
        		{
        		    GameActivity.getInstance().removeChild(this);
        		}
		    }
		break;
		
	        case 10:
		if (source == buttons[0])
		{
		    SceneNavigator.openShop();
		    GameActivity.getInstance().removeChild(this);

		}
		else{
		    if (source == buttons[1])
		    {
        		GameActivity.getInstance().removeChild(this);
		    }
		}	       
		break;
		
		
	        case 11:
	                if (source == buttons[0])
            	{
	            	    // The mail-attach request takes tipArg2 first and tipArg1 second.
	            	    PacketProtocol.sendMailAttach(PacketProtocol.tipArg2,PacketProtocol.tipArg1);
	            	    GameActivity.getInstance().removeChild(this);
	                }
	                else if (source == buttons[1])
	                {
        	            GameActivity.getInstance().removeChild(this);
        	        }
	                break;
	            
	            // Modes without a case, including -1, 8 and 9, ignore the touch.
	            default:
	    }

	}

	// The dialog never reports a touch as consumed.
	return false;
    }

    @Override
    public final void drawContent()
    {
	paint.setColor(-12896172);
	paint.setStyle(Paint.Style.FILL);
	// The background is filled first; the same rectangle is then drawn again with STROKE style, so
	// fillRect outlines it with a border dimH3 wide.
	fillRect(0, 0, bounds.width(), bounds.height(), paint);
	paint.setColor(0xFF696E8C);
	paint.setStyle(Paint.Style.STROKE);
	paint.setStrokeWidth(Dimens.dimH3);
	fillRect(0, 0, bounds.width(), bounds.height(), paint);

	paint.setColor(ScreenLayout.h);
	paint.setStyle(Paint.Style.FILL);
	paint.setTextSize(ScreenLayout.d);

	// The title is drawn only when showInfo received a non-null name.
	if (title != null)
	{
	    drawText(title, Dimens.dimH10Second, Dimens.dimI30Second, paint);
	}
    }
}
