/*
 * Holds an array of Vec cells, null until assigned, for its Actor.
 */
package com.jalberio.ddt.model;

public final class Pattern {
	
	public Vec cells[];
	private Actor owner;
	
	public Pattern(Actor actor) {
		owner = actor;
		cells = null;
	}
}
