package com.jalberio.ddt.model;

/**
 * Holds a stat value with its flag, kind and extra value.
 */
public final class StatRecord
{
	public int value;
	public byte flag;
	
	public byte kind;
	public int extra;
	
	private Config owner;
	
	public StatRecord(Config owner)
	{
		this.owner = owner;
	}
}
