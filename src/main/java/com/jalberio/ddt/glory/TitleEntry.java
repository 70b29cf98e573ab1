/*
 * One ranking category read by GloryLayer.loadTitles; its id selects which rows the tab requests.
 */
package com.jalberio.ddt.glory;

public final class TitleEntry {
	public int id;
	public String title;
	private GloryLayer layer;

	public TitleEntry(GloryLayer layer) {
		this.layer = layer;
	}
}
