/*
 * Request that is filled through Builder, whose setters each write one field and return the
 * Builder so calls can chain.
 */
package com.selravo.wjz.model.api.request;

import java.util.List;

/**
 * Asks for the operation resources of some types for one user and sheet template.
 */
public class GetOpResourcesRequest {
    public long uid;
    public List<String> type;
    public long sheet_template_id;

    public static class Builder {
        /**
         * The Builder makes one request up front and every setter writes into it, so create
         * returns that same object each time, and setters called after create still change it.
         */
        private final GetOpResourcesRequest request = new GetOpResourcesRequest();

        public Builder setUId(long uid) {
            request.uid = uid;
            return this;
        }

        public Builder setType(List<String> type) {
            request.type = type;
            return this;
        }

        public Builder setSheetTemplateId(long sheetTemplateId) {
            request.sheet_template_id = sheetTemplateId;
            return this;
        }

        /**
         * Fields left unset keep their defaults: new Builder().setUId(5).create() gives uid 5,
         * sheet_template_id 0 and type null.
         */
        public GetOpResourcesRequest create() {
            return request;
        }
    }
}
