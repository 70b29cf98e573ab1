/*
 * Holds a list of Expirable items; update scans it under the list's lock, removing each expired
 * item and stepping the index back so the successor that shifted into its slot is still checked.
 */
package com.privirex.engine.timer;

import java.util.ArrayList;

/** 不限数量的任务列表 */
public final class TaskList {
	private ArrayList items = new ArrayList();
	private int size;

	public TaskList() {
	}

	public final void update() {
		synchronized (items) {
			size = items.size();
			for (int i = 0; i < size; i++) {
				// remove finished item
				if (((Expirable) items.get(i)).isExpired()) {
					items.remove(i);
					i--;
					size--;
				}
			}
		}
	}

}
