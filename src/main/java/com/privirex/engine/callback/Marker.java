package com.privirex.engine.callback;

/** 标记接口 */
public interface Marker {
}
