/*
 * Shows the unite-manager page. On first visibility it tints the invite text with the theme color
 * and creates a UserSheetSharePresenter. That presenter then updates the page through the
 * RangeDialogView callbacks: invite text color, view visibility and a selection dialog. Each later
 * time the page becomes visible, the presenter receives the current network type. An argument
 * decides whether the toolbar shows a back icon.
 */
package com.selravo.wjz.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.TextView;

import com.selravo.wjz.R;
import com.selravo.wjz.mvp.presenter2.UserSheetSharePresenter;
import com.selravo.wjz.mvp.view.RangeDialogView;
import com.selravo.wjz.ui.ToolbarController;
import com.selravo.wjz.ui.tint.TintHelper;
import com.selravo.wjz.ui.view.dialog.CustomDialog;
import com.selravo.wjz.utils.NetworkUtil;

public class FamilyAccountFragment extends BaseFragment implements RangeDialogView {
    /**
     * Read from the is_show_back_menu argument; false when no arguments were set or the key is
     * missing.
     */
    private boolean showBackMenu ;

    private UserSheetSharePresenter presenter;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        if(getArguments()!=null)
        showBackMenu = getArguments().getBoolean("is_show_back_menu");
        super.onCreate(savedInstanceState);
    }


    @Override
    public void onFirstUserVisible() {
        ((TextView) getView(R.id.tv_invite)).setTextColor(TintHelper.getThemeColor());
        presenter = new UserSheetSharePresenter(this);
        setPresenter(presenter);
    }

    @Override
    public void setCount(int rangeCount, int count) {
        ((TextView) getView(R.id.tv_invite)).setTextColor(rangeCount);
    }

    @Override
    @SuppressWarnings("unchecked")
    public <T extends View> T getView(int id) {
        // Looks ids up in the whole activity and returns null once the fragment is detached, which
        // setIndex tolerates.
        return getActivity() == null ? null : (T) getActivity().findViewById(id);
    }

    @Override
    public void setIndex(int id, int visibility) {
        View view = getView(id);
        // Writes visibility only when it differs from the current value, and ignores ids that are
        // not found.
        if (view != null && view.getVisibility() != visibility)
            view.setVisibility(visibility);
    }

    @Override
    public void showItemsDialog(int viewId, String tip, int first, int dialogType, int defaultValue) {
        // A selected id goes to presenter.quitUniteRecord; a selection made before the presenter
        // exists is dropped.
        CustomDialog dialog = new CustomDialog(getContext(), viewId, tip, first, dialogType, new CustomDialog.OnSelectListener() {
            @Override
            public void onSelect(int id) {
                if (presenter != null) {
                    presenter.quitUniteRecord(id);
                }
            }
        });
        dialog.show();
    }

    @Override
    protected void onVisible() {
        if (presenter != null) {
            // Runs on visibility after the first; the first visibility goes through
            // onFirstUserVisible instead.
            presenter.setNetErrorVisible(NetworkUtil.getNetworkType(activity));
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_unite_manage;
    }

    @Override
    public void onNavigationBarSetup(ToolbarController toolbar, int pageSelected) {
        toolbar.resetToolbar();
        toolbar.animateAppBarHeight(toolbar.getCurrentHeight(), toolbar.getDefaultHeight());
        toolbar.setTitleRes(R.string.unite_manager);

        if(showBackMenu){
            toolbar.setNavigationIcon(R.drawable.ic_back_white);
        }
    }

}
