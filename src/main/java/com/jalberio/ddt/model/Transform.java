/*
 * Holds scale, rotation and a four-element integer matrix that starts all zero.
 */
package com.jalberio.ddt.model;

public final class Transform {

	public int matrix[];
	
	public int scale, rotation;
	
	public Transform() {
		matrix = new int[4];
	}
}
