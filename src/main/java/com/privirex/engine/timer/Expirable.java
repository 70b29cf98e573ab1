/*
 * One query, isExpired; TaskList drops any item returning true.
 */
package com.privirex.engine.timer;

/** 检测是否可以删除 */
public interface Expirable {
	public boolean isExpired();
}
