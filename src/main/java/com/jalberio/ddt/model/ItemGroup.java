package com.jalberio.ddt.model;

import java.util.ArrayList;

/**
 * Holds a named group of items. The constructor starts it with an empty untyped item list.
 */
public final class ItemGroup
{
	public String name;
	public int count;
	public ArrayList items;
	
	private BattleData owner;
	
	public ItemGroup(BattleData owner)
	{
		this.owner = owner;
		items = new ArrayList();
	}
}
