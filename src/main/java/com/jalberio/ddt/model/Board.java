/*
 * Holds six tile and five slot Stage entries, initially null, plus a history list.
 */
package com.jalberio.ddt.model;

import java.util.ArrayList;

public final class Board {

	private ArrayList history;
	private Stage tiles[];
	public Stage slots[];
	
	public Board() {
		tiles = new Stage[6];
		slots = new Stage[5];
		history = new ArrayList();
	}
}
