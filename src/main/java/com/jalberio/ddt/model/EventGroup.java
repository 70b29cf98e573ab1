package com.jalberio.ddt.model;

import java.util.ArrayList;

public final class EventGroup {

	public ArrayList events;
	public ArrayList listeners;
	public int count;
	private Context2 owner;
	
	/**
	 * Both lists start empty, and count is never updated from their sizes here.
	 */
	public EventGroup(Context2 appModel1) {
		owner = appModel1;
		events = new ArrayList();
		listeners = new ArrayList();
	}
}
