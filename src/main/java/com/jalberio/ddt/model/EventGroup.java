/*
 * Holds event and listener lists, created empty, with a count, for a BattleData owner.
 */
package com.jalberio.ddt.model;

import java.util.ArrayList;

public final class EventGroup {

	public ArrayList events;
	public ArrayList listeners;
	public int count;
	private BattleData owner;
	
	public EventGroup(BattleData appModel1) {
		owner = appModel1;
		events = new ArrayList();
		listeners = new ArrayList();
	}
}
