/*
 * Paging totals and request results that a ClubLayer writes while reading packets and reads in
 * handleEvent.
 */
package com.jalberio.ddt.club;

public final class ClubState
{
	public int totalClubs;
	public int clubCount;
	public int page;
	public boolean isChairman;
	
	// create club
	public int resultCode;
	
	private ClubLayer owner = null;
	
	public ClubState(final ClubLayer owner) 
	{
		
		this.owner = owner;
	}
	

}
