/*
 * Category management screen, reachable through the router path with an is_income short parameter,
 * that lists entries in a RecyclerView whose adapter belongs to UserCatelogManagerPresenter. The
 * presenter is built in onCreate, but it is registered and the list is wired only after the decor
 * view is posted. User actions go back to the presenter: the toolbar add item calls onAddClick, a
 * CustomDialog result calls onDialogResult, and a choice from the item list dialog calls
 * onDialogButton along with the position the dialog was opened for.
 */
package com.selravo.wjz.activity.sheet;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.afollestad.materialdialogs.MaterialDialog;
import com.github.mzule.activityrouter.annotation.Router;
import com.selravo.wjz.R;
import com.selravo.wjz.activity.BaseSwipeBackActivity;
import com.selravo.wjz.mvp.presenter2.UserCatelogManagerPresenter;
import com.selravo.wjz.mvp.view.ItemsDialogView;
import com.selravo.wjz.other.RecyclerDividerDecoration;
import com.selravo.wjz.ui.ToolbarController;
import com.selravo.wjz.ui.view.dialog.CustomDialog;

/**
 * 分类管理
 * @see UserCatelogManagerPresenter
 */
@Router(value = "app-wjz/catelogManager",shortParams = {"is_income"})
public class UserCatelogManagerActivity extends BaseSwipeBackActivity implements ItemsDialogView
{
    private UserCatelogManagerPresenter mPresenter;

    @Override protected int getContentView()
    {
        return R.layout.activity_recycleview;
    }

    @Override protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        mPresenter = new UserCatelogManagerPresenter(this);
    }

    @Override protected void initAfterDecorViewPost()
    {
        super.initAfterDecorViewPost();

        // Registers the presenter and then builds the list, so the presenter already exists when
        // initRecycyleView reads its adapter.
        setPresenter(mPresenter);

        initRecycyleView();
    }

    private void initRecycyleView()
    {
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);

        // Relies on the layout from getContentView containing rlv_datalist; without it the next
        // call throws NullPointerException.
        RecyclerView rlv_datalist = getView(R.id.rlv_datalist);

        rlv_datalist.setLayoutManager(layoutManager);
        // The list shows whatever the presenter's adapter holds, so data changes belong in the
        // presenter, not here.
        rlv_datalist.setAdapter(mPresenter.getAdapter());

        rlv_datalist.addItemDecoration(new RecyclerDividerDecoration(this, 1));
    }

    @Override public boolean onItemSelectListener(int item_id)
    {
        boolean consumed = false;
        switch (item_id)
        {
            case R.id.action_add_catelog:
                mPresenter.onAddClick();
                consumed = true;
                break;
        }

        // Menu ids not handled here fall through to the base class, and the result is true if
        // either side consumed the click.
        return consumed || super.onItemSelectListener(item_id);
    }

    @Override public void updateNavigationBarStyle(ToolbarController navigationbar, int action_style)
    {
        navigationbar.setNavigationIcon(R.drawable.ic_back_white);
        navigationbar.setTitleRes(R.string.catelog_manager);
        // Adds the menu whose add_catelog item is handled in onItemSelectListener.
        navigationbar.addMenuItems(new int[]{R.menu.menu_add_catelog});
    }

    @Override public void showDialog(int style, String msg, int id, int is_income, int ugly_type)
    {
        // The dialog's callback reports a chosen position, which is relayed unchanged to the
        // presenter.
        CustomDialog dlog = new CustomDialog(this, style, msg, id, is_income, (int position) -> {
            mPresenter.onDialogResult(position);
        });
        dlog.show();
    }

    @Override public void showItemsDialog(String title, String[] items, int position)
    {
        MaterialDialog.Builder builder = new MaterialDialog.Builder(this);
        builder.title(title);
        builder.items(items);
        // The lambda captures the caller's position, so the presenter receives both the chosen
        // index and the position the dialog was opened for.
        builder.itemsCallback((dialog, view, index, sequence) -> mPresenter.onDialogButton(index, position));
        builder.show();
    }

    @Override public <T extends View> T getView(int resid)
    {
        return (T) findViewById(resid);
    }
}
