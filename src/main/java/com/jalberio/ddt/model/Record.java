/*
 * Holds id, kind, size, count and label, plus an items list created empty.
 */
package com.jalberio.ddt.model;

import java.util.ArrayList;

public final class Record {

	public int id, kind, size, count;
	public ArrayList items;
	public String label;
	
	public Record() {
		items = new ArrayList();
	}
}
