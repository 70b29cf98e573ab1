package com.jalberio.ddt.model;

import java.util.HashMap;

public final class Lookup {

	public HashMap byName;
	public HashMap byId;
	public int cursor,max,total,mode;
	private Placeholder2 owner;
	
	/**
	 * Both maps start empty, and nothing here keeps them in step.
	 */
	public Lookup(Placeholder2 appModel) {
		owner = appModel;
		byName = new HashMap();
		byId = new HashMap();
	}
}
