package com.jalberio.ddt.model;

public final class SlotTable {

	public Slot slots[];
	private BattleSprite owner;

	/**
	 * slots stays null until a caller assigns it, so check it before indexing.
	 */
	public SlotTable(BattleSprite actorSprite) {
		slots = null;
		owner = actorSprite;
	}
}
