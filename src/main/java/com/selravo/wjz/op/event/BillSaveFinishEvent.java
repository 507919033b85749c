/*
 * Carries a save count in an event that the Builder fills and wraps in an EventPoster; the count
 * is 1 when setSaveCount is never called.
 */
package com.selravo.wjz.op.event;

import com.lanrovan.wjz.event.EventPoster;

public class BillSaveFinishEvent {

	private int saveCount;

	public BillSaveFinishEvent() {
	}

    public int getSaveCount() {
        return saveCount;
    }

    public static class Builder {
		private int saveCount = 1;
		public Builder() {}
		public Builder setSaveCount(int count) {
			this.saveCount = count;
			return this;
		}
		public EventPoster buildEvent() {
			BillSaveFinishEvent event = new BillSaveFinishEvent();
            event.saveCount = this.saveCount;
			return new EventPoster<>(event);
		}
	}

}
