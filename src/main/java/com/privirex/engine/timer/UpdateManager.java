/*
 * Calls tick on each registered TimedTask per updateAll, in registration order.
 */
package com.privirex.engine.timer;

import java.util.Vector;

/** 执行程序逻辑的更新循环 */
public final class UpdateManager {
	private Vector tasks = new Vector();

	public final void updateAll() {
		for (int i = 0; i < tasks.size(); i++) {
			Object task = tasks.get(i);
			try {
				((TimedTask) task).tick();
			} catch (Exception e) {
				e.printStackTrace();
			}
			// If the tick removed this task, later tasks shifted left; stepping i back keeps the
			// next one from being skipped.
			if (i >= tasks.size() || tasks.get(i) != task) {
				i--;
			}
		}
	}

	/** 添加定时器到更新列表*/
	public final void register(TimedTask task) {
		tasks.add(task);
	}

	/** 将定时器任务从更新列表移除*/
	public final void unregister(TimedTask task) {
		tasks.remove(task);
	}
}
