/*
 * Binds one dialog button to a pet-selection packet. The constructor fixes the code to send and
 * the dialog to close, and each hit sends the packet through PacketProtocol and then removes that
 * dialog from the game activity.
 */
package com.jalberio.ddtgame;

import com.jalberio.ddt.dialog.MessageDialog;
import com.privirex.engine.GameActivity;
import com.privirex.engine.Touch;
import com.privirex.engine.callback.HitTester;
import com.privirex.engine.net.PacketProtocol;
import com.privirex.engine.widget.UiNode;

/**
 * On a hit, sends actionCode as a pet selection, then closes target. Returns false.
 */
final class ActionClickListener  implements HitTester
{
  private final int actionCode;
  private final MessageDialog target;

  ActionClickListener(int actionCode, MessageDialog target)
  {
    this.actionCode = actionCode;
    this.target = target;
  }

  @Override
  public final boolean hits(UiNode node, Touch touch)
  {
	    PacketProtocol.sendPetSelect(actionCode);
	    GameActivity.getInstance().removeChild(target);
	    // The result is false on every call, whatever node or touch was passed in.
	    return false;
	  }
}
