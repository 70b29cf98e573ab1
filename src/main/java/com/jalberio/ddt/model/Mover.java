/*
 * Holds a byte speed, starting at 1, for its BattleSprite owner.
 */
package com.jalberio.ddt.model;

public final class Mover {

	public byte speed;
	private BattleSprite owner;
	
	public Mover(BattleSprite actorSprite) {
		speed = 1;
		owner = actorSprite;
	}
}
