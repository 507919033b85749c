/*
 * Callback reporting a date section's new expanded state after a tap.
 */
package com.selravo.wjz.bill.adapter;

import com.selravo.wjz.model.view.SectionUserBill;

public interface SectionToggleListener {
    void onSectionToggled(SectionUserBill section, boolean isExpanded);
}
