/*
 * Holds an index, a tier and value arrays for its owning layer; counts starts with five entries.
 */
package com.jalberio.ddt.smithy;

final class SlotState {
	int index;
	int[] counts;
	int[] values;
	int tier;
	private SmithyMainLayer owner;

	SlotState(SmithyMainLayer smithMainLayer) {
		owner = smithMainLayer;
		counts = new int[5];
	}
}
