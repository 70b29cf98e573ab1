package com.jalberio.ddt.model;

/**
 * Holds a keyed text with its layout, colour and alignment. text starts as an empty string rather
 * than null.
 */
public final class TextEntry
{
	public String key, text;
	public int x, width, height, color;
	
	public byte align;
	
	private Placeholder owner;
	
	public TextEntry(Placeholder owner)
	{
		this.owner = owner;
		text = "";
	}
}
