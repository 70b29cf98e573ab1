package com.jalberio.ddt.model;

/**
 * One skill of a LayoutData list, read by EquipmentPanel.readEquipmentList.
 */
public final class Skill {

	public int skillId, slotA, slotB, level, quality, nameLen, descLen;
	public String name, description;
	public boolean active;
	private LayoutData owner;

	public Skill(LayoutData appModel) {
		owner = appModel;
	}
}
