/*
 * Holds an entries map, created empty, with revision, size and capacity counters, for an
 * EntryOwner.
 */
package com.jalberio.ddt.model;

import java.util.HashMap;

public final class Registry {
	
	public HashMap entries;
	public int revision, size, capacity;
	private EntryOwner owner;
	
	public Registry(EntryOwner appModel) {
		owner = appModel;
		entries = new HashMap();
	}
}
