/*
 * Holds a byte tag and an integer position for a BattleData owner.
 */
package com.jalberio.ddt.model;

public final class Marker {

	public byte tag;
	public int position;
	private BattleData owner;
	
	public Marker(BattleData appModel) {
		owner = appModel;
	}
}
