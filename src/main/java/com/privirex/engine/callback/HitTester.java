package com.privirex.engine.callback;

import com.privirex.engine.Touch;
import com.privirex.engine.widget.UiNode;

/** 命中测试器 */
public interface HitTester {

	/** 判断当前对象是否点中触点 */
	public boolean hits(UiNode node, Touch point);

}
