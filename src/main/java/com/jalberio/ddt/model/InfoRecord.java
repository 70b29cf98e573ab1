package com.jalberio.ddt.model;

/**
 * Holds an info record's code, level, cost, weight and text.
 */
public final class InfoRecord
{
	public int code, level, cost, weight;
	public String label, detail;
	
	private EntryOwner owner;
	
	public InfoRecord(EntryOwner owner)
	{
		this.owner = owner;
	}
}
