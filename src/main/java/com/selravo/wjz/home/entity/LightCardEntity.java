/*
 * The light card with two budget flags set by whoever builds it. The head, copying and comparison
 * come from LightEntity, so the flags take no part in copyFrom or compareContent.
 */
package com.selravo.wjz.home.entity;

import com.selravo.wjz.home.entity.data.LightCardDATA;

/**
 * The budget light card.
 */
public class LightCardEntity extends LightEntity<LightCardDATA> {
    private boolean supportBudget;
    private boolean onlySupportBudget;

    public boolean isSupportBudget() {
        return supportBudget;
    }

    public void setSupportBudget(boolean supportBudget) {
        this.supportBudget = supportBudget;
    }

    public boolean isOnlySupportBudget() {
        return onlySupportBudget;
    }

    public void setOnlySupportBudget(boolean onlySupportBudget) {
        this.onlySupportBudget = onlySupportBudget;
    }
}
