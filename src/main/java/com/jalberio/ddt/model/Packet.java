/*
 * Holds a header, length, checksum, flags and payload for a Settings owner; the numbers start at
 * zero and the payload null.
 */
package com.jalberio.ddt.model;

public final class Packet {

	private int header,length,checksum,flags;
	private byte payload[];
	private Settings owner;
	
	public Packet(Settings appModel) {
		header = 0;
		length = 0;
		checksum = 0;
		flags = 0;
		payload = null;
		owner = appModel;
	}

	public final int getHeader() {
		return header;
	}

	/**
	 * Stores the caller's array reference as given, so later writes by the caller show through.
	 */
	public final void setPayload(byte abyte0[]) {
		payload = abyte0;
	}

	public final void setHeader(int i) {
		header = i;
	}

	public final int getLength() {
		return length;
	}

	public final void setLength(int i) {
		length = i;
	}

	public final void setChecksum(int i) {
		checksum = i;
	}

	public final void setFlags(int i) {
		flags = i;
	}
}
