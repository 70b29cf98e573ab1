/*
 * Holds an id and a points array, null at construction, for its Actor.
 */
package com.jalberio.ddt.model;

import android.graphics.Point;

public final class HitBox {

	public Point points[];
	public int id;
	private Actor owner;
	
	public HitBox(Actor actor) {
		points = null;
		owner = actor;
	}
}
