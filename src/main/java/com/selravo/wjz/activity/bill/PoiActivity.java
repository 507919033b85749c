/*
 * Screen with a toolbar search box whose text changes drive a PoiPresenter, while the activity
 * serves as that presenter's LoadingOverlayView. The presenter is created in
 * initAfterDecorViewPost, so callbacks that use mPresenter, such as typing in the search box or
 * permission results, depend on that step having run first. On destroy the soft keyboard is hidden
 * through the InputMethodManager fetched in the same step.
 */
package com.selravo.wjz.activity.bill;

import android.content.Context;
import android.graphics.Color;
import android.support.annotation.NonNull;
import android.support.v7.widget.SearchView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import com.selravo.wjz.R;
import com.selravo.wjz.activity.BaseSwipeBackActivity;
import com.selravo.wjz.common.AppLog;
import com.selravo.wjz.mvp.presenter2.PoiPresenter;
import com.selravo.wjz.mvp.view.LoadingOverlayView;
import com.selravo.wjz.ui.ToolbarController;

public class PoiActivity extends BaseSwipeBackActivity implements LoadingOverlayView {

    private PoiPresenter mPresenter;


    @Override
    protected void initAfterDecorViewPost() {
        super.initAfterDecorViewPost();
        mImm = (InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE);
        mPresenter = new PoiPresenter(this);
        setPresenter(mPresenter);
    }

    @Override
    public void updateNavigationBarStyle(ToolbarController toolbarController, int type) {
        toolbarController.setTitleText(getString(R.string.current_address));
        toolbarController.setNavigationIcon(R.drawable.ic_back_white);
        toolbarController.addMenuItems(new int[]{R.menu.menu_poi_search});
        // The menu has to be added first, or findMenuItem has no search item to return; that item
        // then receives the inflated SearchView as its action view.
        MenuItem menuItem = toolbarController.findMenuItem(R.id.action_poi_search);
        // Inflated with no parent, because the view is attached to the menu item rather than to a
        // layout.
        SearchView searchView = (SearchView)LayoutInflater.from(this).inflate(R.layout.layout_search_view,null);
        EditText editText = (EditText)searchView.findViewById(R.id.search_src_text);
        editText.setTextColor(Color.WHITE);
        editText.setHintTextColor(Color.WHITE);
        editText.setEllipsize(TextUtils.TruncateAt.END);
        View view = searchView.findViewById(R.id.search_plate);
        view.setBackgroundResource(R.drawable.ic_line_white);
        menuItem.setActionView(searchView);
        searchView.setQueryHint(getString(R.string.please_input_key));
        searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String text) {
                AppLog.d(TAG,text);
                // Returning false leaves submit handling to the SearchView's default; the query is
                // only logged here, since searching happens on each text change.
                return false;
            }

            @Override
            public boolean onQueryTextChange(String text) {
                mPresenter.onSearchText(text);
                // Every change, including clearing the box to an empty string, is sent to the
                // presenter and reported as handled.
                return true;
            }
        });
    }

    @Override
    public <T extends View> T getView(int layoutId) {
        // Unchecked cast: the caller picks T, so a view of a different type fails with
        // ClassCastException where the result is used.
        return (T) findViewById(layoutId);
    }

    @Override
    public void setVisibility(int resID, int visibility) {
        View view = getView(resID);
        // The null check skips ids not present in this layout; the comparison avoids re-setting a
        // visibility that is already in place.
        if (view!=null && view.getVisibility()!=visibility) {
            view.setVisibility(visibility);
        }
    }

    @Override
    public void showLoading(boolean isShowBlank) {
        showLoadingView(isShowBlank);
    }

    @Override
    public void hideLoading(boolean isShowEmpty) {
        hideLoadingView(isShowEmpty);
    }

    @Override
    protected int getContentView() {
        return R.layout.activity_tran_recycleview;
    }


    @Override
    public void finishActivity() {
        finish();
    }
    private InputMethodManager mImm;
    @Override
    protected void onDestroy() {
        super.onDestroy();
        hideInput();
    }

    public void hideInput() {
        // mImm stays null if the activity is destroyed before initAfterDecorViewPost ran, and then
        // nothing is done.
        if(mImm!=null){
            mImm.hideSoftInputFromWindow(getView(R.id.common_toolbar).getWindowToken(),InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // Results go only to the presenter; super.onRequestPermissionsResult is not called.
        mPresenter.onRequestPermissionsResult(requestCode,permissions,grantResults);
    }
}
