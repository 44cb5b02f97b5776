package com.telsarix.v3mobilesecurity.data;

/**
 * One row of the call block list: a number (type 2) or a prefix (type 3).
 */
public class BlockedNumber {
	private final long id;
	private final int type;
	private final String number;

	public BlockedNumber(long id, int type, String number) {
		this.id = id;
		this.type = type;
		this.number = number;
	}

	public long getId() {
		return id;
	}

	public int getType() {
		return type;
	}

	public String getNumber() {
		return number;
	}
}
