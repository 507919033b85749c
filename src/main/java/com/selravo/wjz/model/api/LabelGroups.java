/*
 * A label group as the server sends it, with an id, a name and the labels under it, each of which
 * is a LabelList.
 */
package com.selravo.wjz.model.api;

import java.util.List;

public class LabelGroups {
    private Long id;
    private String name;
    private List<LabelList> label_list;

    public Long getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public List<LabelList> getLabel_list() {
        return label_list;
    }
}
