/*
 * Holds a start point and an end point as four public integers.
 */
package com.jalberio.ddt.model;

public final class Area {

	public int startX;
	public int startY;
	public int endX;
	public int endY;
}
