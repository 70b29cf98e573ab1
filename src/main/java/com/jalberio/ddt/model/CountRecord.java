package com.jalberio.ddt.model;

/**
 * Counts shown by the room detail; all start at zero until set.
 */
public final class CountRecord
{
	public int timesFirst, timesSecond, itemCount, cardCount, extraValue;
	
	private Fragment owner;
	
	public CountRecord(Fragment owner)
	{
		this.owner = owner;
	}
}
