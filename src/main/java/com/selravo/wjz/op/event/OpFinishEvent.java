/*
 * A field-free event; buildEvent wraps a new instance in an EventPoster, so only the event's type
 * is delivered.
 */
package com.selravo.wjz.op.event;

import com.lanrovan.wjz.event.EventPoster;

public class OpFinishEvent {

	public OpFinishEvent() {
	}

	public static class Builder {
		public Builder() {}
		@SuppressWarnings("unused")
		public EventPoster buildEvent() {
			OpFinishEvent event = new OpFinishEvent();
			return new EventPoster<>(event);
		}
	}

}
