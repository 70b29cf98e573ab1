/*
 * Data for one list entry: an index that ListItemRenderer draws, a label and the owning scene.
 */
package com.torviRix;

final class ListItem {

	public ListItem(UiTestLayer owner, int index, String label) {
		this.owner = owner;
		this.index = index;
		this.label = label;
	}

	int index;
	private String label;
	private UiTestLayer owner;

}
