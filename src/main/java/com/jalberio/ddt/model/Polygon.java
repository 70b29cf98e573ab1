/*
 * Holds a count and a points array, null at construction, for a BattleSprite.
 */
package com.jalberio.ddt.model;

import android.graphics.Point;

public final class Polygon {

	public int count;
	public Point points[];
	private BattleSprite owner;
	
	public Polygon(BattleSprite actorSprite) {
		owner = actorSprite;
		points = null;
	}
}
