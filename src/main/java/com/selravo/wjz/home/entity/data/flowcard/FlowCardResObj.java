package com.selravo.wjz.home.entity.data.flowcard;

import com.selravo.wjz.home.entity.data.BasicResObj;

/**
 * A picture of a flow card and its place in the row.
 */
public class FlowCardResObj extends BasicResObj<FlowCardResObj> {
    private int position;

    public int getPosition() {
        return position;
    }

    public void setPosition(int position) {
        this.position = position;
    }
}
