/*
 * Holds four public integer edges: top, left, bottom and right.
 */
package com.jalberio.ddt.model;

public final class Bounds {

	public int bottom;
	public int right;
	public int top;
	public int left;
}
