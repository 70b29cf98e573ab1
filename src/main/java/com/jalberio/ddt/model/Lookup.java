/*
 * Holds two maps, byName and byId, created empty, with cursor, max, total and mode counters.
 */
package com.jalberio.ddt.model;

import java.util.HashMap;

public final class Lookup {

	public HashMap byName;
	public HashMap byId;
	public int cursor,max,total,mode;
	private EntryOwner owner;
	
	public Lookup(EntryOwner appModel) {
		owner = appModel;
		byName = new HashMap();
		byId = new HashMap();
	}
}
