/*
 * Shows the bank card page, with a debit/credit two-button title in the toolbar, and hands tab
 * clicks and menu selections to a BankCardPresenter. Setup happens on first user visibility: it
 * records the theme colour, registers with ObserverRegistry under key 2, and shows or hides the
 * no-network text before creating the presenter. onDestroy unregisters under the same key. hasWifi
 * holds the network state from that first check and from later observer updates, and isExpanded
 * reports it.
 */
package com.selravo.wjz.fragment;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.selravo.wjz.R;
import com.selravo.wjz.mvp.presenter2.BankCardPresenter;
import com.selravo.wjz.mvp.view.ContextSizeView;
import com.selravo.wjz.observer.DataObserver;
import com.selravo.wjz.observer.ObserverRegistry;
import com.selravo.wjz.ui.ToolbarController;
import com.selravo.wjz.ui.tint.TintHelper;
import com.selravo.wjz.utils.NetworkUtil;

/**
 * 银行卡管理页面
 *
 */
public class BankManagerFragment extends BaseFragment implements View.OnClickListener, DataObserver, ContextSizeView {

    /**
     * Both buttons are assigned only inside getTitleView, which runs when the navigation bar is
     * set up.
     */
    private TextView debitButton, creditButton;
    private View titleView;
    /**
     * Last applied theme colour; onVisible compares against it to detect a change.
     */
    private int themeColor;

    // 是否有网络连接
    private boolean hasWifi = false;
    //是否展示返回键
    private boolean showBackMenu = false;
    //Presenter
    private BankCardPresenter presenter;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        // The back-button flag is read from the arguments before the base onCreate runs.
        if (getArguments() != null) {
            showBackMenu = getArguments().getBoolean("is_show_back_menu");
        }
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void onFirstUserVisible() {
        themeColor = TintHelper.getThemeColor();
        ObserverRegistry.register(this, 2);
        // A network type of -1 counts as no connection; any other value counts as connected.
        if (NetworkUtil.getNetworkType(activity) != -1) {
            getView(R.id.tv_no_wifi).setVisibility(View.GONE);
            hasWifi = true;
        } else {
            hasWifi = false;
            getView(R.id.tv_no_wifi).setVisibility(View.VISIBLE);
        }
        // The presenter exists only after first visibility, so onClick and onItemSelectListener
        // rely on that having happened.
        presenter = new BankCardPresenter(this);
        setPresenter(presenter);
    }

    @Override
    protected void onVisible() {
        int themeColor1 = TintHelper.getThemeColor();
        // Recolours only when the theme colour changed since the last check.
        if (themeColor != themeColor1) {
            themeColor = themeColor1;
            updateButtonColor();
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_bank_manager;
    }


    @Override
    public void onNavigationBarSetup(ToolbarController controller, int pageIndex) {
        controller.resetToolbar();

        controller.setTitleText(getString(R.string.my_bank_card));
        // 40dp serves both as the attached title height and as the extra app bar height added to
        // the default.
        int buttonHeight = getResources().getDimensionPixelSize(R.dimen.forty_dp);
        controller.attachToAppBar(getTitleView(), buttonHeight, true);
        controller.addMenuItems(new int[]{R.menu.menu_add});
        controller.animateAppBarHeight(controller.getCurrentHeight(), buttonHeight + controller.getDefaultHeight());

        if (showBackMenu) {
            controller.setNavigationIcon(R.drawable.ic_back_white);
        }
    }


    @Override
    public boolean onItemSelectListener(int itemId) {
        // The base handler's result is ignored; the presenter decides whether the item was
        // handled.
        super.onItemSelectListener(itemId);
        return presenter.onMenuItemSelected(itemId);
    }

    @Override
    public void onClick(View v) {
        // The selected button gets the theme colour and the other one white, so exactly one tab is
        // selected after a tab click.
        switch (v.getId()) {
            case R.id.btn_left:
                debitButton.setSelected(true);
                creditButton.setSelected(false);
                debitButton.setTextColor(themeColor);
                creditButton.setTextColor(getResources().getColor(R.color.white));
                break;
            case R.id.btn_right:
                debitButton.setSelected(false);
                creditButton.setSelected(true);
                debitButton.setTextColor(getResources().getColor(R.color.white));
                creditButton.setTextColor(themeColor);
                break;
            default:
                break;
        }
        // The presenter receives every click, including ids not handled above.
        presenter.onTabClicked(v);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        ObserverRegistry.unregister(this, 2);
    }

    @Override
    public void setLoading(boolean loading) {
        showLoading(loading);
    }

    @Override
    public void setVisibleState(boolean visible) {
        hideLoading(visible);
    }

    private void updateButtonColor() {
        // Recolours whichever button is selected; the unselected one keeps its white text.
        if (debitButton.isSelected()) {
            debitButton.setTextColor(themeColor);
        } else {
            creditButton.setTextColor(themeColor);
        }
    }

    /**
     * 获取标题视图
     *
     * @return View
     */
    private View getTitleView() {
        if (titleView == null) {
            titleView = LayoutInflater.from(activity).inflate(R.layout.select_two_title_view, null);
            debitButton = (TextView) titleView.findViewById(R.id.btn_left);
            creditButton = (TextView) titleView.findViewById(R.id.btn_right);
            debitButton.setTextColor(TintHelper.getThemeColor());
            String debitCardText = getString(R.string.debit_card);
            String creditCardText = getString(R.string.credit_card);
            debitButton.setText(debitCardText);
            debitButton.setSelected(true);
            creditButton.setText(creditCardText);
            debitButton.setOnClickListener(this);
            creditButton.setOnClickListener(this);
            // Equal label lengths keep the layout's widths. Otherwise both buttons get width =
            // fourteen_sp × longer length + sixteen_dp; e.g. 42px and 48px with lengths 3 and 4
            // give 42×4+48 = 216px.
            if (debitCardText.length() != creditCardText.length()) {
                int padding = getResources().getDimensionPixelSize(R.dimen.fourteen_sp);
                int len = debitCardText.length() > creditCardText.length() ? debitCardText.length() : creditCardText.length();
                int textWidth = padding * len + getResources().getDimensionPixelSize(R.dimen.sixteen_dp);
                LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(textWidth, ViewGroup.LayoutParams.WRAP_CONTENT);
                debitButton.setLayoutParams(layoutParams);
                creditButton.setLayoutParams(layoutParams);
            }
        }
        return titleView;
    }

    @Override
    public void update(Object dataTop, int action) {
        // The value is turned into a string and parsed, so anything that is not an integer throws.
        // -1 marks no connection and any other number marks connected.
        switch (Integer.parseInt(String.valueOf(dataTop))) {
            case -1:
                hasWifi = false;
                break;
            default:
                hasWifi = true;
                break;
        }
    }

    @Override
    public Context initPrepare() {
        return activity;
    }

    @Override
    public <T extends View> T getView(int id) {
        // Looks up in the whole activity, not only in this fragment's view.
        return (T) activity.findViewById(id);
    }

    @Override
    public void setSize(int id, int visible) {
        View view = getView(id);
        if (view != null) {
            // Visibility is written only when it differs from the current state.
            if (view.getVisibility() != visible)
                view.setVisibility(visible);
        }
    }

    @Override
    public boolean isExpanded() {
        return hasWifi;
    }

}
