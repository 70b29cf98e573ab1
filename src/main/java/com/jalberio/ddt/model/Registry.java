package com.jalberio.ddt.model;

import java.util.HashMap;

public final class Registry {
	
	public HashMap entries;
	public int revision, size, capacity;
	private Placeholder2 owner;
	
	/**
	 * entries starts empty. revision, size and capacity are not updated from it here.
	 */
	public Registry(Placeholder2 appModel) {
		owner = appModel;
		entries = new HashMap();
	}
}
