package com.jalberio.ddt.model;

import java.util.ArrayList;

/**
 * Groups a main sprite with item and extra lists. main is a new BattleSprite, separate from the
 * parent passed in.
 */
public final class ResourceGroup
{
	public BattleSprite main;
	public ArrayList items;
	public ArrayList extras;

	private BattleSprite parent;
	
	public ResourceGroup(BattleSprite parent)
	{
		this.parent = parent;
		main = new BattleSprite();
		items = new ArrayList();
		extras = new ArrayList();
	}
}
