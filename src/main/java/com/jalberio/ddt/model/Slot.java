package com.jalberio.ddt.model;

public final class Slot {
	
	public int index, length;
	private BattleSprite owner;
	
	/**
	 * index and length start at zero until assigned.
	 */
	public Slot(BattleSprite battleSprite) {
		owner = battleSprite;
	}
}
