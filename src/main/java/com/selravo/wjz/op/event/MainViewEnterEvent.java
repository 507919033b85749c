/*
 * Carries how the main view was entered, as one of the TYPE_ constants, plus a cache flag. The
 * Builder sets both and wraps the finished event in an EventPoster, so the event's fields are
 * assigned only there.
 */
package com.selravo.wjz.op.event;

import com.lanrovan.wjz.event.EventPoster;

/**
 * 进入首页的事件, 进入方式见 TYPE_ 常量
 */

public class MainViewEnterEvent {

	public static final int TYPE_FIRST_ENTER_MAIN_SHEET = 0;
	public static final int TYPE_ENTER_AFTER_SAVE_BILL = 1;
	public static final int TYPE_ENTER_CHILD_SHEET_AFTER_SAVE_BILL = 2;
	public static final int TYPE_SWITH_SHEET = 3;
	public static final int TYPE_ENTER_AFTER_ADD_SHEET = 4;
	public static final int TYPE_FIRST_ENTER_CHILD_SHEET = 5;
	public static final int TYPE_FIRST_ENTER_PARENT_SHEET = 6;
	public static final int TYPE_ENTER_AFTER_UNLOCK = 7;
	public static final int TYPE_ENTER_AFTER_CLOSE_FLOAT_WINDOW = 8;
	public static final int TYPE_ENTER_AFTER_CLOSE_DRAW = 9;

	private int enterType;
    private boolean useCache = false;

    public int getEnterType() {
        return enterType;
    }

    public boolean isUseCache() {
        return this.useCache;
    }

    public static class Builder {
		/**
		 * Defaults to 0, which is TYPE_FIRST_ENTER_MAIN_SHEET, when setType is not called; any int
		 * is accepted, not only the listed constants.
		 */
		private int enterType;
        /**
         * Stays false unless setUseCache(true) is called, so a plain build asks for no cache.
         */
        private boolean useCache = false;
		public Builder() {}
		public Builder setType(int type) {
			this.enterType = type;
			return this;
		}
        public Builder setUseCache(boolean useCache) {
            this.useCache = useCache;
            return this;
        }
		public EventPoster buildEvent() {
			MainViewEnterEvent event = new MainViewEnterEvent();
            event.enterType = this.enterType;
            event.useCache = this.useCache;
			return new EventPoster<>(event);
		}
	}

}
