/*
 * Holds a points array, null at construction, belonging to a BattleSprite owner.
 */
package com.jalberio.ddt.model;

import android.graphics.Point;

public final class Outline {

	public Point points[];
	private BattleSprite owner;
	
	public Outline(BattleSprite actorsprite) {
		owner = actorsprite;
		points = null;
	}
}
