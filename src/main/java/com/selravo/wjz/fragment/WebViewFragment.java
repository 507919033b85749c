/*
 * Hosts a web-based screen whose layout, toolbar, menu items, back key, activity results,
 * permission results and visibility changes are delegated to a WebViewPresenter built from the
 * fragment arguments. Without arguments the host activity is finished and presenter stays null,
 * which is why each delegating method checks it first. As a CheckableRangeView it lets the
 * presenter drive a guide tip, title text, view visibility and a date picker, all through ids
 * looked up in the activity.
 */
package com.selravo.wjz.fragment;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.annotation.RequiresApi;
import android.view.View;
import android.widget.TextView;

import com.selravo.wjz.R;
import com.selravo.wjz.logic.GuideTipsHelper;
import com.selravo.wjz.model.api.YearMonthWeekModel;
import com.selravo.wjz.mvp.presenter.webview.DateBasePresenter;
import com.selravo.wjz.mvp.presenter.webview.WebViewPresenter;
import com.selravo.wjz.mvp.view.CheckableRangeView;
import com.selravo.wjz.ui.ToolbarController;
import com.selravo.wjz.ui.view.DateRangePickerDialog;
import com.selravo.wjz.utils.AnimationUtils2;

public class WebViewFragment extends BaseFragment implements CheckableRangeView {
    private WebViewPresenter presenter;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle arg = getArguments();
        if (arg == null) {
            if (getActivity() != null) {
                getActivity().finish();
            }
            return;
        }

        // The presenter is built from the arguments bundle, so those arguments decide which screen
        // and layout this fragment shows.
        presenter = WebViewPresenter.create(this, arg);
    }

    @Override
    public void onResume(){
        super.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    protected void onFirstUserVisible() {
        // The presenter is registered with the base class only on first visibility and may still
        // be null here.
        setPresenter(presenter);
    }

    @Override
    protected void onVisible() {
        if(presenter != null){
            presenter.onShown();
        }
    }

    @Override
    protected void onInvisible() {
        if(presenter != null){
            presenter.onHidden();
        }
    }

    @SuppressWarnings("unchecked")
    @Override
    public <T extends View> T getView(int resId) {

        // Searches the whole activity rather than the fragment root, so toolbar ids resolve; it
        // returns null when there is no activity.
        return getActivity() != null ? (T) getActivity().findViewById(resId) : null;
    }

    @Override
    public void showRange(int layout_date_range_picker, int layout_rover_shadow, int margin_x, int margin_y, String day_range_tip) {
        // The guide is anchored to the common toolbar view.
        GuideTipsHelper.showGuide(getContext(),getView(R.id.common_toolbar),layout_date_range_picker,layout_rover_shadow,margin_x,margin_y, day_range_tip);
    }

    @Override
    public void setTitle(int viewId, String title) {
        TextView tvTitle = getView(viewId);
        if (tvTitle != null) {
            tvTitle.setText(title);
        }
    }

    @Override
    public void setPosition(int viewId, int position) {
        View view = getView(viewId);
        if(view != null && view.getVisibility() != position){
            view.setVisibility(position);
        }
    }

    /**
     * Toggles the range view and rotates the title arrow to match; view_range must exist in the
     * activity, because its lookup is not null-checked.
     */
    @Override
    public void setRange(int view_range, int toolbar_title) {
        View rangePicker = getView(view_range);
        if (rangePicker.isShown()) {
            AnimationUtils2.rotateArrow(getView(toolbar_title), false);
            rangePicker.setVisibility(View.GONE);
        } else {
            AnimationUtils2.rotateArrow(getView(toolbar_title), true);
            rangePicker.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void initPrepare() {

        // The month the user picks is passed to the presenter through a DateBasePresenter cast, so
        // this path requires the presenter to be one.
        new DateRangePickerDialog(getContext(), 0L, 0L, new DateRangePickerDialog.OnDateSelectedListener() {
            @Override
            public void onDateSelected(YearMonthWeekModel model) {
                if (presenter != null) {
                    ((DateBasePresenter) presenter).onMonthChanged(model);
                }
            }
        }).show();

    }

    @Override
    protected int getLayoutId() {
        // Returns 0 when no presenter could be built from the arguments.
        return presenter == null ? 0 : presenter.getLayoutId();
    }

    @Override
    public void onNavigationBarSetup(@NonNull ToolbarController toolbar, int menuPosition) {
        // Clears the old menu before the presenter adds its own items.
        toolbar.clearMenu();
        if (presenter != null){
            presenter.onResult(toolbar, menuPosition);
        }
    }

    @Override
    public boolean onItemSelectListener(int itemId) {
        // Returns false without a presenter, leaving the item unhandled.
        return presenter != null && presenter.onOptionsItemSelected(itemId);
    }

    @Override
    public boolean shouldSetNavigationBar() {
        return presenter != null && presenter.isToolbarVisible();
    }

    @Override
    public boolean handleMenuAction(int keyId) {
        return presenter != null && presenter.onKeyBack(keyId);
    }

    @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN)
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if(presenter != null){
            presenter.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        if(presenter != null){
            presenter.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }

    @Override
    public void onDestroyView() {
        if(presenter != null){
            // The web view is destroyed before the base class tears down the view.
            presenter.destroyWebView();
        }
        super.onDestroyView();
    }
}
