/*
 * Pairs an integer type code with an optional payload; getData casts unchecked, so a wrong T fails
 * at the caller's assignment.
 */
package com.selravo.wjz.other;

public class EventMessage {

	private int type = -1;
	private Object data;

	public EventMessage(int type, Object data) {
		this.type = type;
		this.data = data;
	}

	public EventMessage(int type) {
		this(type, null);
	}

	public int getType() {
		return type;
	}

	@SuppressWarnings("unchecked")
	public <T> T getData() {
		return (T) data;
	}
}
