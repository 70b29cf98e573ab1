/*
 * Holds dx and dy integers for its owning Actor.
 */
package com.jalberio.ddt.model;

public final class Vec {

	public int dx, dy;
	private Actor owner;
	
	public Vec(Actor actor) {
		owner = actor;
	}
}
