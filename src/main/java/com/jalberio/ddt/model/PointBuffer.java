/*
 * Holds a points array, null at construction, for its owning Actor.
 */
package com.jalberio.ddt.model;

import android.graphics.Point;

public final class PointBuffer {

	public Point points[];
	private Actor owner;
	
	public PointBuffer(Actor actor) {
		points = null;
		owner = actor;
	}
}
