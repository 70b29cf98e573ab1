/*
 * Scroll list of glory hall rows. Picking a row stores its index in selectedIndex4, which
 * GloryLayer reads for the add-friend request and resets when a touch lands elsewhere. The pick
 * then asks the server about that player. RankItem recolours the shared selectionPaint for each
 * row it draws.
 */
package com.jalberio.ddt.glory;

import android.graphics.Paint;

import com.jalberio.ddtgame.FXDDTActivity;
import com.privirex.engine.GameActivity;
import com.privirex.engine.net.PacketProtocol;
import com.privirex.engine.widget.ScrollList;

public final class GloryList extends ScrollList {
	Paint selectionPaint = new Paint();;
	private Paint borderPaint = new Paint();;
	public int selectedIndex4 = -1;
	GloryLayer layer = null;

	public GloryList(int x, int y, int width, int height) {
		super(x, y, width, height);
	}

	@Override
	public final void onItemSelected(int index) {
		this.selectedIndex4 = index;
		if (this.layer.entries != null) {
			HallEntry entry = (HallEntry) this.layer.entries.get(index);
			// The game manager's request fields and pending id are set before the two requests go
			// out.
			FXDDTActivity.gameManager.panelB.pendingAction = 3;
			FXDDTActivity.gameManager.upgradeRequest = 1;
			FXDDTActivity.gameManager.summonRequest = 1;
			FXDDTActivity.gameManager.pendingId = entry.id;
			GameActivity.getInstance().addChild(FXDDTActivity.gameManager.viewRect, 2);
			PacketProtocol.sendHeroSummon(entry.id);
			PacketProtocol.sendUpgradeLevel(entry.id); // last: its answer shows the doll, the equipment already read
		}
	}

	public final void setLayer(GloryLayer layer) {
		this.layer = layer;
	}
}
