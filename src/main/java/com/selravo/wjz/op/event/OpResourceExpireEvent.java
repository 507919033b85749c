/*
 * Carries an OpResourceEntity in an event that the Builder fills and wraps in an EventPoster.
 */
package com.selravo.wjz.op.event;

import com.selravo.wjz.op.entity.OpResourceEntity;
import com.lanrovan.wjz.event.EventPoster;

public class OpResourceExpireEvent {

	public OpResourceEntity entity;

	public OpResourceExpireEvent() {
	}

	public OpResourceEntity getEntity() {
		return entity;
	}

	public static class Builder {
		private OpResourceEntity mEntity;

		public Builder() {
		}

		public Builder setEntity(OpResourceEntity entity) {
			this.mEntity = entity;
			return this;
		}

		/**
		 * The entity is passed by reference, not copied, and stays null if setEntity was not
		 * called.
		 */
		public EventPoster buildEvent() {
			OpResourceExpireEvent event = new OpResourceExpireEvent();
			event.entity = this.mEntity;
			return new EventPoster<>(event);
		}
	}

}
