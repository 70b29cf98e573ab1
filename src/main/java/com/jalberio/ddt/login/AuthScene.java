/*
 * Scene that shows either an account form or a role-creation screen, chosen by mode, and turns a
 * release on the shared back sprite into a back request. The shown constructor sets mode to 1, so
 * onEnter builds the role-creation screen from the ticket. On detach it hides the current window
 * and asks for garbage collection before the base teardown.
 */
package com.jalberio.ddt.login;

import com.jalberio.ddtgame.FXDDTActivity;
import com.privirex.engine.Scene;
import com.privirex.engine.Touch;
import com.privirex.engine.callback.HitTester;
import com.privirex.engine.log.DrawHelper;
import com.privirex.engine.log.ResourceLoader;
import com.privirex.engine.widget.UiNode;

public final class AuthScene extends Scene implements HitTester {
	private  AccountForm loginPanel = null;
	private  CreateRoleScreen infoPanel = null;
	private int mode = 2;
	private String ticket;
	
	public AuthScene(String ticket){
		mode = 1;
		this.ticket = ticket;
	}

	@Override
	public boolean hits(UiNode panel1, Touch touch) {
		// Only action 1, the release, is acted on; returning false leaves the touch unconsumed.
		if (touch.action == 1) 	{
			if (panel1 == DrawHelper.sprite) {
				FXDDTActivity.requestBack();
			}			
		}
		return false;
	}

	@Override
	public void onDetach() {
		ResourceLoader.hideCurrentWindow();
		System.gc();
		super.onDetach();
	}
	

    @Override
	protected void onEnter() {
        if (mode == 2) {
            loginPanel = new AccountForm();
            addChild(loginPanel, 1);
        } else if (mode == 1) {
            infoPanel = new CreateRoleScreen(ticket);
            addChild(infoPanel, 1);
        }
        DrawHelper.addSprite(this, this);
    }

	@Override
	protected void update() {
	}
}
