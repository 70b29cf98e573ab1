package com.jalberio.ddt.model;

/**
 * Holds an entity's description fields and cost. The constructor fills in eight zeroed attribute
 * bytes and an empty inventory with a new owner.
 */
public final class EntityInfo
{
	public int serial;
	public byte kind, level, group, rank, tier, count, state;
	public String title, description;
	public ListHolder inventory;
	public int cost;
	public byte[] attributes;
	
	private Globals scene;
	
	public EntityInfo(Globals scene)
	{
		this.scene = scene;
		attributes = new byte[8];
		inventory = new ListHolder(new EntryOwner());
	}
}
