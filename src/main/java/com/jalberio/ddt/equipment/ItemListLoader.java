/*
 * Rebuilds the first player table's bag from the shared ByteStream and turns item levels in the
 * host's maAttrs table into values. readItemList reads a count and that many fixed-layout entries,
 * then refreshes the pack panel if it is waiting and the auction sell list when that screen is
 * open.
 */
package com.jalberio.ddt.equipment;

import com.jalberio.ddtgame.BackNavigator;
import com.jalberio.ddt.auction.AuctionPanel;
import com.jalberio.ddt.dialog.PackPanel;
import com.jalberio.ddt.model.InfoRecord;
import com.jalberio.ddt.model.EntryOwner;
import com.jalberio.ddt.model.Stage;
import com.privirex.engine.net.ByteStream;

public final class ItemListLoader {
	private EquipmentManager host;
	private boolean initialized = true;

	public ItemListLoader(EquipmentManager host) {
		this.host = host;
	}

	/**
	 * Returns level divided by LEVEL_DIVISOR for the record at id, or 0 when there is none.
	 */
	public final int getItemValue(int id){
		InfoRecord info = (InfoRecord) host.maAttrs.entries.get(id);
		if(info != null){
			return info.level/EquipmentResources.LEVEL_DIVISOR;
		} 
		return 0;
	}
	
	
	////读取装备列表
	public final void readItemList(){
		int i;
		Stage part;
		
		// A previous bag size of 0 skips the clear.
		if (host.attrTableA.bag.size > 0) {
			host.attrTableA.bag.entries.clear();
		}

		host.attrTableA.bag.size = ByteStream.readInt();
		for (i = 0; i < host.attrTableA.bag.size; i++) {
			part = new Stage(new EntryOwner());
			part.speed = ByteStream.readInt();
			part.script = ByteStream.readBytes(8);
			part.cursorTick = ByteStream.readInt();
			part.loopEnd = ByteStream.readInt();
			part.loopStart = ByteStream.readByte();
			part.tickRate = ByteStream.readInt();
			part.phase = ByteStream.readInt();
			// masterVolume copies cursorTick, and bgColor stores the entry's position.
			part.masterVolume = part.cursorTick;
			part.bgColor = i;
			host.attrTableA.bag.entries.add(part);
		}
		
		// Refreshes only when the panel is flagged busy and its grid exists, clearing the flag
		// first.
		if(PackPanel.busy && PackPanel.packGrid != null){
			PackPanel.busy = false;
			PackPanel.refreshItems();			
		}
		
		if(BackNavigator.state== 80){
			//如果位于拍卖界面  则刷新bags
			AuctionPanel.instance.sellList.loadBagItems();
		}
	}
	
}
