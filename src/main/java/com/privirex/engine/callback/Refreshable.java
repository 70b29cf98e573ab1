package com.privirex.engine.callback;

/** 可刷新对象接口 */
public interface Refreshable {
	/** 刷新数据状态 */
	public void refresh();
}
