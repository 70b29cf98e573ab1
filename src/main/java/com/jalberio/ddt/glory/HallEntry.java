/*
 * One ranked player row read by GloryLayer.loadEntries, with its rank set from list position.
 */
package com.jalberio.ddt.glory;

public final class HallEntry {
	public int id;
	public String name;
	public int score;
	public int rank;
	private GloryLayer layer;

	public HallEntry(GloryLayer layer) {
		this.layer = layer;
	}
}
