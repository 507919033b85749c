/*
 * A field-free event whose Builder wraps a new instance in an EventPoster; its type alone carries
 * the signal.
 */
package com.selravo.wjz.op.event;

import com.lanrovan.wjz.event.EventPoster;

public class NotifyShowOnResumeEvent {

	public NotifyShowOnResumeEvent() {
	}

	public static class Builder {
		public Builder() {}
		public EventPoster buildEvent() {
			NotifyShowOnResumeEvent event = new NotifyShowOnResumeEvent();
			return new EventPoster<>(event);
		}
	}

}
