/*
 * Mutable holder of one member's fields, with no behaviour.
 */
package com.jalberio.ddt.club;

public final class MemberInfo {	
	public String name;
	public int id;
	public int level;
	public int rank;
	public int count;
	public String avatarUrl;
	public int score;

}
