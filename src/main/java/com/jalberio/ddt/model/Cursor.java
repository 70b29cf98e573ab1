/*
 * Holds a byte state, set to 1 at construction, for its Actor.
 */
package com.jalberio.ddt.model;

public final class Cursor {

	public byte state;
	private Actor owner;
	
	public Cursor(Actor actor) {
		owner = actor;
		state = 1; 
	}
}
