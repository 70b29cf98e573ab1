/*
 * Orders tiles by kind, highest first: kinds 3 and 5 compare to 2, placing the kind-5 tile
 * earlier.
 */
package com.jalberio.ddt.equipment;

import com.jalberio.ddt.model.Tile;

import java.util.Comparator;

final class ItemComparator implements Comparator{	
	private EquipmentPanel panel;
	
	ItemComparator(EquipmentPanel panel){
		this.panel = panel;
	}
	
	@Override
	public final int compare(Object obj, Object obj2){
		Tile item = (Tile) obj;
		Tile item2 = (Tile) obj2;
		return item2.kind - item.kind;
	}

}
