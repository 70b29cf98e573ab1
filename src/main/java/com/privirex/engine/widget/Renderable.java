package com.privirex.engine.widget;

/**
 * Item held by a HorizontalScrollList. It reports its height and draws at a given point.
 */
public interface Renderable {

	float getHeight();

	void draw(float x, float y);

	void setOwner(HorizontalScrollList owner);

	Container getLinkedContainer();
}
