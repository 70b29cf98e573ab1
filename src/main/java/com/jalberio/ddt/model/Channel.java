/*
 * Holds a delay and a byte volume, both zero at construction.
 */
package com.jalberio.ddt.model;

public final class Channel {

	public int delay;
	public byte volume;
	private EntryOwner owner;
	
	public Channel(EntryOwner appModel) {
		owner = appModel;
		volume = 0;
		delay = 0;
	}
}
