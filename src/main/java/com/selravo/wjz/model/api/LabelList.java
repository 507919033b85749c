package com.selravo.wjz.model.api;

/**
 * A label of a group; travels in an Intent.
 */
public class LabelList extends LabelLike {
    private Long groupId;
    private long uid;

    public Long getGroupId() {
        return groupId;
    }

    public void setGroupId(Long groupId) {
        this.groupId = groupId;
    }

    public long getUid() {
        return uid;
    }
}
