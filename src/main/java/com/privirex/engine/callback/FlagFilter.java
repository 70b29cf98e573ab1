/*
 * Predicate on a boolean: accepts returns whether the flag passes.
 */
package com.privirex.engine.callback;

/** 测试flag状态是否满足条件 */
public interface FlagFilter {
	public boolean accepts(boolean flag);
}
