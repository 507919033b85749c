package com.selravo.wjz.model.api;

import java.util.List;

public class LabelsList {

    /**
     * All label groups and the always-used labels, as the server sends them and the app caches them.
     */
    public static class LabelsData {
        private List<LabelGroups> label_group;
        private List<LabelLike> label_like;

        public List<LabelGroups> getLabel_group() {
            return label_group;
        }

        public void setLabel_group(List<LabelGroups> label_group) {
            this.label_group = label_group;
        }

        public List<LabelLike> getLabel_like() {
            return label_like;
        }

        public void setLabel_like(List<LabelLike> label_like) {
            this.label_like = label_like;
        }
    }
}
