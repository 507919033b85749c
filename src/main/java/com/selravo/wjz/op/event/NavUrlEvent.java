/*
 * Carries a navigation URL together with an id, a source type, a uid and a sheet template id. The
 * Builder collects these values, and buildEvent copies all five into a new event wrapped in an
 * EventPoster.
 */
package com.selravo.wjz.op.event;

import com.lanrovan.wjz.event.EventPoster;

public class NavUrlEvent {

	private long id;
	private String nav_url;
	private String sourceType;
	private long uid;
	private long sheetTemplateId;

	public NavUrlEvent() {
	}

	public String getNavUrl() {
		return nav_url;
	}

	public String getSourceType() {
		return sourceType;
	}

	public long getUid() {
		return uid;
	}

	public long getSheetTemplateId() {
		return sheetTemplateId;
	}

	public long getId() {
		return id;
	}

	public static class Builder {
		private long id;
		private String nav_url;
		private String sourceType;
		private long uid;
		private long sheetTemplateId;

		public Builder() {
		}

		public Builder setUrl(String url) {
			this.nav_url = url;
			return this;
		}

		public Builder setType(String sourceType) {
			this.sourceType = sourceType;
			return this;
		}

		public Builder setUid(long uid) {
			this.uid = uid;
			return this;
		}

		public Builder setSheetTemplateId(long id) {
		    this.sheetTemplateId = id;
		    return this;
        }

        public Builder setId(long id) {
            this.id = id;
            return this;
        }

		/**
		 * Fields whose setter was skipped keep their defaults, so receivers see null for the URL
		 * and source type and 0 for the id, uid and sheet template id.
		 */
		public EventPoster buildEvent() {
			NavUrlEvent event = new NavUrlEvent();
            event.nav_url = this.nav_url;
            event.sourceType = this.sourceType;
            event.uid = this.uid;
            event.sheetTemplateId = this.sheetTemplateId;
            event.id = this.id;
			return new EventPoster<>(event);
		}
	}

}
