package com.jalberio.ddt.model;

/**
 * One player's role: filled by EquipmentUpdateHandler.readUpdate, equipped items by
 * EquipmentResources.readEquipState and bag items by ItemListLoader.readItemList.
 */
public final class UnitInfo {
	public int id;
	public String name = "";
	public String title;
	public byte gender;
	public int level, attack, defense, agility, focus, toughness, critical, winRate;
	public int strength, life, stamina, fightPower, progress, progressMax;
	public int guildId, vipState, nameColor, unitId, appearance;
	public int goldCount, diamondCount, medalCount;
	public int[] equipIds, equipStates;
	public ListHolder equipment = new ListHolder(new EntryOwner());
	public ListHolder bag = new ListHolder(new EntryOwner());
}
