/*
 * Bill editor presenter whose toolbar uses a close icon and whose entry type is 2. An intent extra
 * bill_operate_type of -3 counts as a detail modification.
 */
package com.selravo.wjz.mvp.presenter2;

import android.os.Bundle;

import com.selravo.wjz.R;
import com.selravo.wjz.mvp.view.BillEditView;
import com.selravo.wjz.ui.ToolbarController;

public class CloseableBillPresenter extends UserAlertPresenter {
    public CloseableBillPresenter(BillEditView view) {
        super(view);
    }

    @Override
    void applyUniteStyle() {
        super.applyUniteStyle();
        // Views are refreshed only after the inherited styling has run.
        refreshViews();
    }

    @Override
    public boolean isDetailModify() {
        Bundle bundle = getActivity().getIntent().getExtras();
        // False when the extras are missing or hold any other value.
        return bundle != null && bundle.getInt("bill_operate_type") == -3;
    }

    @Override
    public int getEntryType() {
        return 2;
    }

    @Override public void onResult(ToolbarController toolbar, int position) {
        super.onResult(toolbar, position);
        toolbar.setNavigationIcon(R.drawable.ic_close_white);
    }

}
