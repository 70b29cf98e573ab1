/*
 * Holds a named byte payload with offset, size and flags.
 */
package com.jalberio.ddt.model;

public final class DataBlock
{
	public String name;
	public byte[] payload;
	public int offset, size, flags;
	
	private Record owner;
	
	public DataBlock(Record owner)
	{
		this.owner = owner;
	}
}
