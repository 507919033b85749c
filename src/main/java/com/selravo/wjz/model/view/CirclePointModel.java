package com.selravo.wjz.model.view;

/**
 * Shows or hides the red point of one entry (type 1 notices, 2 feedback, 4 settings).
 */
public class CirclePointModel {
    public long type;
    public boolean isShow;

    public CirclePointModel(long type, boolean isShow) {
        this.type = type;
        this.isShow = isShow;
    }
}
