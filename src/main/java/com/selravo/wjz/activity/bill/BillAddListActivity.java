/*
 * Shows a screen for entering several bills at once as a list, with the work handed to a
 * BillAddListPresenter created in onCreate. The presenter drives the screen through the
 * RecycleListView callbacks: it asks for views, sets text and visibility, has the list wired to
 * its adapter, opens an option dialog for a row and closes the screen. The toolbar's save item
 * calls saveValidBills. A boolean intent extra marks launches from a widget; both the presenter
 * and the resume gesture check see it.
 */
package com.selravo.wjz.activity.bill;

import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.afollestad.materialdialogs.MaterialDialog;
import com.selravo.wjz.R;
import com.selravo.wjz.activity.Base;
import com.selravo.wjz.activity.BaseSwipeBackActivity;
import com.selravo.wjz.mvp.presenter2.BillAddListPresenter;
import com.selravo.wjz.mvp.view.RecycleListView;
import com.selravo.wjz.ui.ToolbarController;

public class BillAddListActivity extends BaseSwipeBackActivity implements RecycleListView {

    private BillAddListPresenter mPresenter;

    @Override
    protected int getContentView() {
        return R.layout.activity_tran_recycleview;
    }

    @Override
    protected Base.TransitionMode getOverridePendingTransitionMode() {
        return Base.TransitionMode.BOTTOM;
    }

    /**
     * Stays false when there is no launching intent; onCreate sets it before
     * isCheckGestureOnResume is consulted on resume.
     */
    private boolean mIsFromWidget = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Swipe-to-dismiss is turned off for this screen.
        setSwipeBackEnable(false);
        mPresenter = new BillAddListPresenter(this);
        setPresenter(mPresenter);
        if (this.getIntent() != null) {
            // A missing key reads as false, so only launches that set the extra to true count as
            // coming from the widget.
            mIsFromWidget = this.getIntent().getExtras().getBoolean("intent_from_widget");
            mPresenter.setFromWidget(mIsFromWidget);
        }

    }

    @Override
    protected boolean isCheckGestureOnResume() {
        // Widget launches skip the base class's gesture check on resume.
        if (mIsFromWidget) {
            return false;
        }
        return super.isCheckGestureOnResume();
    }

    @Override
    public <T extends View> T getView(int id) {
        return (T) findViewById(id);
    }

    @Override
    public void setText(int resId, String name) {
        TextView mTextView = getView(resId);
        // An id absent from the layout is ignored rather than failing.
        if (mTextView != null) {
            mTextView.setText(name);
        }
    }

    @Override
    public void setVisibility(int resId, int state) {
        View mView = getView(resId);
        // As in setText, a view id that is not found is silently ignored.
        if (mView == null) {
            return;
        }

        if (mView.getVisibility() != state) {
            mView.setVisibility(state);
        }
    }

    @Override
    public void updateNavigationBarStyle(ToolbarController toolbar, int type) {
        toolbar.setNavigationIcon(R.drawable.ic_close_white);
        toolbar.setTitleRes(R.string.record_some_bills);
        toolbar.addMenuItems(new int[]{R.menu.menu_save});
    }

    @Override
    public boolean onItemSelectListener(int id) {
        switch (id) {
            case R.id.action_sure:
                mPresenter.saveValidBills();
                break;
            default:
                super.onItemSelectListener(id);
                break;
        }
        // Returns true for every id, including those passed on to the base class.
        return true;
    }

    @Override
    public void showMaterialDialog(final int position) {
        MaterialDialog.Builder dialogBuilder = new MaterialDialog.Builder(this);
        // The selection callback ignores which item was picked and removes the bill at the row
        // position captured when the dialog was opened.
        dialogBuilder.title(R.string.label_please_choose).items(R.array.items_alter_and_delte).itemsCallback(new MaterialDialog.ListCallback() {
            @Override
            public void onSelection(MaterialDialog dialog, View itemView, int which, CharSequence text) {
                mPresenter.removeBill(position);
            }
        });

        MaterialDialog dialog = dialogBuilder.show();
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {

            @Override
            public void onDismiss(DialogInterface dialog) {

            }
        });
    }

    @Override
    public void recycleViewSetAdapter() {
        RecyclerView mRecyclerView = getView(R.id.rlv_datalist);
        // Each call installs a fresh vertical LinearLayoutManager before attaching the presenter's
        // adapter.
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        mRecyclerView.setAdapter(mPresenter.getAdapter());
    }

    @Override
    public void finishActivity() {
        finish();
    }
}
