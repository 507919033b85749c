// Stand-in for Google app indexing's Action (com.google.android.gms.appindexing, not served here).
// The code calls the shrunk name b(String) (setActionStatus), which the builder keeps.
package com.google.android.gms.appindexing;

public class Action {
    final String type;
    final Thing object;
    final String status;

    private Action(String type, Thing object, String status) {
        this.type = type;
        this.object = object;
        this.status = status;
    }

    public static class Builder {
        private final String type;
        private Thing object;
        private String status;

        public Builder(String type) {
            this.type = type;
        }

        public Builder setObject(Thing object) {
            this.object = object;
            return this;
        }

        public Builder b(String actionStatus) {
            this.status = actionStatus;
            return this;
        }

        public Action build() {
            return new Action(type, object, status);
        }
    }
}
