/*
 * Holds text, an alignment value and x/y margins for a BattleData owner.
 */
package com.jalberio.ddt.model;

public final class Label {
	public String text;
	public int align;
	public int marginX, marginY;
	private BattleData owner;
	
	public Label(BattleData appModel) {
		owner = appModel;
	}
}
