/*
 * Holds counts, indices, type codes and text for one equipment entry, tied to its owning
 * EquipmentManager.
 */
package com.jalberio.ddt.equipment;

final class EquipmentData {
	private EquipmentManager owner;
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

	EquipmentData(EquipmentManager owner) {
		this.owner = owner;
	}
}
