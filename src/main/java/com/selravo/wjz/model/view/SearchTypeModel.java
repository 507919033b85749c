/*
 * One filter option of a search: its label, the Long ids it stands for, and whether it is chosen.
 */
package com.selravo.wjz.model.view;

import java.util.List;

public class SearchTypeModel {
    private String showName;
    private List<Long> valueList;
    private boolean choose;

    public String getShowName() {
        return showName;
    }

    public void setShowName(String showName) {
        this.showName = showName;
    }

    public List<Long> getValueList() {
        return valueList;
    }

    public void setValueList(List<Long> valueList) {
        this.valueList = valueList;
    }

    public boolean isChoose() {
        return choose;
    }

    public void setChoose(boolean choose) {
        this.choose = choose;
    }

    /**
     * Empties the list in place rather than replacing it, so other holders of the same list see it
     * emptied. Does nothing when no list was set.
     */
    public void clearList() {
        if (valueList != null) {
            valueList.clear();
        }
    }
}
