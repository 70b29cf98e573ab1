/*
 * Public static scores and counters; mode and totalCount start at 0.
 */
package com.jalberio.ddt.model;

public final class Globals {

	public static int hisScore;
	public static int mainScore;
	public static byte mode = 0;
	public static int totalCount = 0;
}
