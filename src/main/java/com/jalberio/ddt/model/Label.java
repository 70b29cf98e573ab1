package com.jalberio.ddt.model;

public final class Label {
	public String text;
	public int align;
	public int marginX, marginY;
	private Context2 owner;
	
	/**
	 * Only the owner is set, so text stays null until assigned.
	 */
	public Label(Context2 appModel) {
		owner = appModel;
	}
}
