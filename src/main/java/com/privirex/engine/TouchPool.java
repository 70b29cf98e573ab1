/*
 * Reuses 100 Touch objects: obtain fills them in order and returns null when all are taken.
 * dispatchAll sends each filled one to the scene, then resets the count.
 */
package com.privirex.engine;

final class TouchPool {

	private Touch pool[] = new Touch[100];
	private Touch current;
	private int count = 0;

	TouchPool() {
		for (int i = 0; i < pool.length; i++) {
			pool[i] = new Touch();
		}
	}

	private synchronized void reset() {
		count = 0;
	}

	public final synchronized Touch obtain(int action, float x, float y) {
		return (count == pool.length) ? null : pool[count++].init(action, x, y);
	}

	public final synchronized void dispatchAll(Scene scene) {
		for (int i = 0; i < count; i++) {
			current = pool[i];
			scene.dispatchTouch2(current);
		}
		reset();
	}
}
