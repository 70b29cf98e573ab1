/*
 * Holds one touch event. Its static methods feed events into a shared TouchPool and drain that
 * pool into a scene once per frame.
 */
package com.privirex.engine;

import android.view.MotionEvent;

public final class Touch implements Cloneable {

	public int action;
	public float x;
	public float y;

	private float startX;
	private float startY;

	private static TouchPool pool = new TouchPool();
	private static int frameInterval = 100;// 设置touch事件有效时间间隔

	private static long lastTime = System.currentTimeMillis();
	private static int lastAction = MotionEvent.ACTION_UP;

	public static void dispatch(Scene scene) {
		pool.dispatchAll(scene);
	}
 
	/**
	 * 获取一个Touch对象
	 * 
	 * @param action
	 *            Touch事件
	 */
	public static Touch obtain(int action, float x, float y) {
		Touch result = null;

		// A non-DOWN event right after UP is reported and returned as a fresh Touch that is not
		// queued, and lastAction stays UP.
		if ((Touch.lastAction == MotionEvent.ACTION_UP)
				&& (action != MotionEvent.ACTION_DOWN)) {
			System.err.println("错误的Touch顺序！");
			result = new Touch().init(action, x, y);
		} else {
			Touch.lastAction = action;

			long now = System.currentTimeMillis();
			// For example, a previous event 30 ms ago gives wait 70, so this thread sleeps 70 ms;
			// lastTime is taken before the sleep.
			int wait = frameInterval - (int) (now - lastTime);// 距上次事件不足间隔时需等待的时间
			lastTime = now;

			if (wait > 0) {
				try {
					Thread.sleep(wait);
				} catch (InterruptedException e) {
				}
			}

			// Returns null when the pool already holds 100 undrained touches.
			result = pool.obtain(action, x, y);
		}

		return result;
	}

	public final Touch init(int action, float x, float y) {
		this.x = x;
		this.y = y;
		startX = x;
		startY = y;
		this.action = action;

		return this;
	}

	public final void move(int dx, int dy) {
		x += dx;
		y += dy;
	}

	@Override
	protected final Object clone() {
		Touch touch = new Touch();
		touch.x = this.x;
		touch.y = this.y;
		touch.startX = this.startX;
		touch.startY = this.startY;
		touch.action = this.action;

		return touch;
	}
}
