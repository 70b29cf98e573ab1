/*
 * A full-screen 800x480 overlay that dims everything behind it and hosts an AddMemberDialog panel
 * with a close button. A release on the close button removes the overlay from the GameActivity
 * root. So does a release outside the panel's bounds while the overlay is active. onTouch always
 * returns true.
 */
package com.jalberio.ddt.club;

import android.graphics.Paint;

import com.jalberio.ddtgame.ScreenLayout;
import com.jalberio.ddtgame.UiBitmaps;
import com.privirex.engine.GameActivity;
import com.privirex.engine.Touch;
import com.privirex.engine.callback.HitTester;
import com.privirex.engine.widget.FadeOverlay;
import com.privirex.engine.widget.ImageLabel;
import com.privirex.engine.widget.UiNode;

public final class ClubInfoDialog extends FadeOverlay implements  HitTester
{
    private Paint paint     = new Paint();

    public AddMemberDialog	infoPanel	    = null;

    // its own close button: the inherited static DrawHelper.sprite is the screens' back button
    private ImageLabel sprite = null;

    public ClubInfoDialog()
    {
	super(0, 0, 800, 480);

	paint.setAlpha(100);
	// setColor also sets alpha from the colour's top byte, 0x64 or 100, so it keeps the alpha set
	// on the line above.
	paint.setColor(0x64000000);

	infoPanel = new AddMemberDialog(Dimens.dimH159, Dimens.dimI65Second, Dimens.dimH469,Dimens.dimI365);
	
	this.addChild(infoPanel, 1);
	sprite= new ImageLabel(Dimens.dimH600, Dimens.dimI52, ScreenLayout.gy, ScreenLayout.gz); 
	sprite.hasText = true;
	sprite.setNormalBitmap(UiBitmaps.closeBitmap);
	sprite.clickListener = this;
	addChild(sprite, 1);
    }

    @Override
    public final boolean hits(UiNode node, Touch event)
    {	
	if (event.action == 1)
	{
	    if(sprite==node)
	    {
	      GameActivity.getInstance().removeChild(this);
	    }

	}
	
	return false;
    }

    @Override
    public final boolean onTouch(Touch event)
    {

          // The touch is passed to the children first, so the panel and close button see it before
          // the outside check runs.
          super.onTouch(event);
          
          if (event.action == 1)
          {
            if(infoPanel != null)
            {
                if(!infoPanel.bounds.contains((int)event.x, (int)event.y) && isActive())
                {
                  GameActivity.getInstance().removeChild(this);
                }
            
            }
              
          }
              
	// Returning true consumes every touch, so nothing under the overlay receives it.
	return true;
    }
    @Override
    public final void drawContent()
    {
	 fillRect(0, 0, bounds.width(), bounds.height(), paint);
    }
}
