package com.jalberio.ddt.equipment;

final class EquipmentData {
	private EquipmentData2 owner;
	int primaryCount;
	int primaryIndex;
	int primaryTotal;
	int secondaryCount;
	int secondaryIndex;
	int secondaryTotal;
	int sortOrder;
	int index;
	int type;
	int subType;
	String name;
	String description;

	EquipmentData(EquipmentData2 owner) {
		this.owner = owner;
	}
}
