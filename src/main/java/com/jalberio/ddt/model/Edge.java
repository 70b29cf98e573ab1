package com.jalberio.ddt.model;

public final class Edge {

	public int from,to;
	private Placeholder2 owner;
	
	/**
	 * Only the owner is set, so from and to start at zero.
	 */
	public Edge(Placeholder2 appModel) {
		owner = appModel;
	}
}
