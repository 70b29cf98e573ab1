package com.jalberio.ddt.model;

/**
 * One player of the master/apprentice lists; name starts null and the numbers at zero.
 */
public final class PlayerEntry
{
	public int id, level, status, rank, score, guild, extra;
	public String name;
	
	private Fragment owner;
	
	public PlayerEntry(Fragment owner)
	{
		this.owner = owner;
	}
}
