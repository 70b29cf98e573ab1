/*
 * Holds row, column and kind for its LayoutData owner.
 */
package com.jalberio.ddt.model;

public final class Tile {

	public int row, col;
	public int kind;
	private LayoutData owner;

	public Tile(LayoutData appModel) {
		owner = appModel;
	}
}
