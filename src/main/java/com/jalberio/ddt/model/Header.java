/*
 * Holds header values: kind, sequence number, sizes, flags, counts and byte arrays.
 */
package com.jalberio.ddt.model;

public final class Header {

	public byte kind;
	public int seqNo;
	public int total;
	public short sizeA,sizeB,sizeC;
	public byte flagA,flagB,flagC,flagD;
	public byte bodyBytes[],extraBytes[],tailBytes[];
	public int dataCount,dataOffset;
	private DisplayState reader;
	
	public Header(DisplayState reader1) {
		reader = reader1;
		// Only bodyBytes is allocated, with four bytes; extraBytes and tailBytes start null.
		bodyBytes = new byte[4];
		extraBytes = null;
		tailBytes = null;
	}
}
