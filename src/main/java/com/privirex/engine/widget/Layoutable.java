/*
 * Contract for placing, scaling and parenting a node that can take ScrollList children.
 */
package com.privirex.engine.widget;

public interface Layoutable {
public void setPosition(float x, float y);
public float getScale();
public Container getParent();
public void addChild(ScrollList child);
}
