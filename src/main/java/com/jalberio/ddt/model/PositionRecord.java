package com.jalberio.ddt.model;

/**
 * Holds a row, column and depth position.
 */
public final class PositionRecord
{
	public int row, col, depth;
	
	private BattleSprite owner;
	
	public PositionRecord(BattleSprite owner)
	{
		this.owner = owner;
	}
}
