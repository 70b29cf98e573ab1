package com.jalberio.ddt.model;

public final class Channel {

	public int delay;
	public byte volume;
	private Placeholder2 owner;
	
	/**
	 * Volume and delay start at zero.
	 */
	public Channel(Placeholder2 appModel) {
		owner = appModel;
		volume = 0;
		delay = 0;
	}
}
