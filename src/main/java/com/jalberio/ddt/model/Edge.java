/*
 * Holds from and to integers for an EntryOwner kept by the constructor.
 */
package com.jalberio.ddt.model;

public final class Edge {

	public int from,to;
	private EntryOwner owner;
	
	public Edge(EntryOwner appModel) {
		owner = appModel;
	}
}
