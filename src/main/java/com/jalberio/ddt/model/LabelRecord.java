package com.jalberio.ddt.model;

/**
 * Holds a caption together with its left, top, width and height.
 */
public final class LabelRecord
{
	public String caption;
	public int left, top, width, height;
	
	private Fragment owner;
	
	public LabelRecord(Fragment owner)
	{
		this.owner = owner;
	}
}
