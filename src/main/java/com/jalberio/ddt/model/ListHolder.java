package com.jalberio.ddt.model;

import java.util.ArrayList;

/**
 * Holds a list of entries. size starts at 0 and is a separate field from entries.
 */
public final class ListHolder
{
	public int size;
	public ArrayList entries;
	
	private EntryOwner owner;
	
	public ListHolder(EntryOwner owner)
	{
		this.owner = owner;
		size = 0;
		entries = new ArrayList();
	}
}
