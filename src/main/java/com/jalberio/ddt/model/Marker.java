package com.jalberio.ddt.model;

public final class Marker {

	public byte tag;
	public int position;
	private Context2 owner;
	
	/**
	 * Only the owner is set, so tag and position start at zero.
	 */
	public Marker(Context2 appModel) {
		owner = appModel;
	}
}
