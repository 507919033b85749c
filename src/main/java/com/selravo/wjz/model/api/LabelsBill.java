package com.selravo.wjz.model.api;

import java.util.List;

public class LabelsBill {

    /**
     * The label groups to choose bill labels from.
     */
    public static class Data {
        private List<BillLabelGroup> label_group;

        public List<BillLabelGroup> getLabel_group() {
            return label_group;
        }
    }
}
