package com.selravo.wjz.model.api;

public class LabelSetAlways {

    /**
     * The label the server added to the always-used ones.
     */
    public static class LabelAddAlways {
        private long id;
        private String name;

        public long getId() {
            return id;
        }

        public String getName() {
            return name;
        }
    }
}
