/*
 * Carries whether an overlay is showing; the Builder copies its flag into a new event and wraps it
 * in an EventPoster.
 */
package com.selravo.wjz.op.event;

import com.lanrovan.wjz.event.EventPoster;

/**
 * 浮层显示
 */

public class OverlayShowEvent {

	private boolean isOverlayShow = false;   // 是否有浮层显示

	public OverlayShowEvent() {
	}

    public boolean isOverlayShow() {
        return isOverlayShow;
    }

    public static class Builder {
		/**
		 * Stays false unless setShow(true) is called, so a bare build reports no overlay.
		 */
		private boolean isOverlayShow;

		public Builder() {
		}

		public Builder setShow(boolean isShowing) {
            this.isOverlayShow = isShowing;
			return this;
		}

		public EventPoster buildEvent() {
			OverlayShowEvent event = new OverlayShowEvent();
            event.isOverlayShow = this.isOverlayShow;
			return new EventPoster<>(event);
		}
	}

}
