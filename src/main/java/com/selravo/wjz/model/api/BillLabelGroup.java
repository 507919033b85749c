/*
 * A named group of labels. With no setters, name and label_list stay null unless filled
 * reflectively.
 */
package com.selravo.wjz.model.api;

import java.util.List;

public class BillLabelGroup {
    private String name;
    private List<LabelName> label_list;

    public String getName() {
        return name;
    }

    public List<LabelName> getLabel_list() {
        return label_list;
    }
}
