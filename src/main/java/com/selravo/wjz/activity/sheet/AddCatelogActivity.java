/*
 * Screen for adding a catalog entry: it shows a name field and a six-column grid whose adapter
 * comes from AddCatelogPresenter, and hands the trimmed name to that presenter when the toolbar's
 * confirm action is chosen. The presenter also styles the toolbar, so it is built before anything
 * else. Once the decor view has posted, the presenter is attached, the grid is wired and the name
 * field takes focus.
 */
package com.selravo.wjz.activity.sheet;

import android.os.Bundle;
import android.support.annotation.IdRes;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;

import com.selravo.wjz.R;
import com.selravo.wjz.activity.BaseSwipeBackActivity;
import com.selravo.wjz.mvp.view.EmptyStateView;
import com.selravo.wjz.mvp.presenter2.AddCatelogPresenter;
import com.selravo.wjz.ui.ToolbarController;

public class AddCatelogActivity extends BaseSwipeBackActivity implements EmptyStateView {


    private AddCatelogPresenter mPresenter;

    @Override
    protected int getContentView() {
        return R.layout.activity_add_catelogs;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Created before super.onCreate so it is already set if the base class calls
        // updateNavigationBarStyle during its own onCreate. That method uses mPresenter without a
        // null check.
        mPresenter = new AddCatelogPresenter(this);
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void initAfterDecorViewPost() {
        super.initAfterDecorViewPost();
        if (mPresenter != null) {
            setPresenter(mPresenter);

            initRecycleView();
            requestFource();
        }

    }

    /**
     * 获取焦点
     */
    private void requestFource() {
        EditText editText = getView(R.id.et_catelog_name);
        editText.setFocusable(true);
        editText.requestFocus();
        editText.setFocusableInTouchMode(true);
    }

    private void initRecycleView() {
        GridLayoutManager mLayoutManager = new GridLayoutManager(this, 6);
        RecyclerView mRecycle = getView(R.id.rlv_datalist);
        mRecycle.setLayoutManager(mLayoutManager);
        // The grid's adapter belongs to the presenter, so grid content changes go through the
        // presenter rather than this activity.
        mRecycle.setAdapter(mPresenter.getAdapter());
    }

    @Override
    public <T extends View> T getView(@IdRes int resId) {
        return (T) findViewById(resId);
    }

    @Override
    public boolean onItemSelectListener(int id) {
        switch (id){
            case R.id.action_sure:
                EditText editText = getView(R.id.et_catelog_name);
                // Surrounding whitespace is trimmed, so a name of only spaces reaches the
                // presenter as an empty string.
                mPresenter.addCatelog(editText.getText().toString().trim());
                break;
        }
        return super.onItemSelectListener(id);
    }

    @Override
    public void updateNavigationBarStyle(ToolbarController toolbarController, int themeType) {
        mPresenter.onResult(toolbarController, themeType);
    }
}
