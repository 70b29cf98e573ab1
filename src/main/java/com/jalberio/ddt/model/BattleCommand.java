/*
 * Groups a main Actor with item and extra lists, all created empty.
 */
package com.jalberio.ddt.model;

import java.util.ArrayList;

public final class BattleCommand {

	public Actor main;
	public ArrayList items;
	public ArrayList extras;
	private Actor owner;
	
	/**
	 * The given actor is kept only as owner; main is a new, separate Actor.
	 */
	public BattleCommand(Actor actor) {
		owner = actor;
		main = new Actor();
		items = new ArrayList();
		extras = new ArrayList();
	}
}
