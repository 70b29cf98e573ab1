/*
 * Reacts to a chosen filter option by showing the price caption, emptying the active listing (the
 * sell list when the owner is not in buy mode, the buy list otherwise) and asking again for page 1
 * of StageView.selectedStage. Sell mode queries with the player's own id and buy mode with 0.
 */
package com.jalberio.ddt.auction;

import com.jalberio.ddtgame.FXDDTActivity;
import com.jalberio.ddtgame.R;
import com.privirex.engine.callback.IntCallback;
import com.privirex.engine.log.ResourceLoader;
import com.privirex.engine.net.PacketProtocol;
import com.privirex.engine.widget.TextPanel;

final class AuctionConfirmHandler implements IntCallback {
	private AuctionPanel owner;
	private final TextPanel statusLabel;

	AuctionConfirmHandler(final AuctionPanel owner,
			final TextPanel textPanel) {
		this.owner = owner;
		this.statusLabel = textPanel;
	}

	@Override
	public final void onInt(final int n) {
		this.statusLabel.setText(ResourceLoader
				.getStringResource(R.string.auction_price));
		int userId;
		if (!this.owner.buyMode) {
			this.owner.sellList.goodsList
					.clearItems();
			this.owner.sellItems.clear();
			userId = FXDDTActivity.gameManager.attrTableA.id;
		} else {
			this.owner.buyList.pageBar.clearItems();
			this.owner.buyItems.clear();
			userId = 0;
		}
		// Option 0 passes 1 as the fifth query argument and option 1 passes 0; any other n still
		// clears the list but sends nothing.
		if (n == 0) {
			PacketProtocol.sendAuctionQuery(userId, 1,
					StageView.selectedStage, 1, 1, null);
		} else if (1 == n) {
			PacketProtocol.sendAuctionQuery(userId, 1,
					StageView.selectedStage, 1, 0, null);
		}
	}
}
