/*
 * Presents the detail page of an existing child-sheet entry, which is read-only unless it is an
 * example. On start it binds the content layout to this presenter and its model. applyUniteStyle
 * then shows the reminder row for catalogs 82 and 85 and, outside example mode, builds a catalog
 * grid and fills it from a background task. The toolbar gets back navigation and a delete action.
 * Dialog button -1 saves the entry with flag -2 and closes the screen, and sync status 9 is reset
 * to 1 before any save.
 */
package com.selravo.wjz.mvp.presenter2;

import android.content.Intent;
import android.databinding.DataBindingUtil;
import android.os.AsyncTask;

import com.selravo.wjz.R;
import com.selravo.wjz.activity.CommonActivity;
import com.selravo.wjz.binding.ActivityDebitCreditDetailBinding;
import com.selravo.wjz.bill.query.UserSheetCatalogCache;
import com.selravo.wjz.bill.query.UserSheetChildRepository;
import com.selravo.wjz.greendao.UserSheetCatalogDb;
import com.selravo.wjz.greendao.UserSheetChildDb;
import com.selravo.wjz.logic.BillCatalogHelper;
import com.selravo.wjz.model.view.VUserSheetCatelog;
import com.selravo.wjz.mvp.view.BillEditView;
import com.selravo.wjz.ui.ToolbarController;

import java.util.ArrayList;
import java.util.List;

/**
 * 子账本详情页面
 */
public class ChildSheetPresenter extends BillEditPresenter {
    /**
     * Created only when not in example mode, hence the null check in onDestroy.
     */
    private CatelogGridPresenter catelogPresenter;

    public ChildSheetPresenter(BillEditView view) {
        super(view);
    }

    @Override
    public void onStart() {
        super.onStart();
        ActivityDebitCreditDetailBinding binding = DataBindingUtil.bind(getView().getView(R.id.rl_content));
        binding.setPresenter(this);
        binding.setViewModel(getModel());
    }

    @Override
    void applyUniteStyle() {
        super.applyUniteStyle();
        if (getModel().catelog1.get() == 82L || getModel().catelog1.get() == 85L) {
            getModel().isRemindVisible.set(true);
            getView().setHint(R.id.tv_set_remind, getActivity().getString(R.string.see_reminding));
        }

        //示例不显示图标
        if (!isExample) {
            // The grid is created before loading starts because the load's completion step appends
            // into it.
            catelogPresenter = new CatelogGridPresenter(getView(), catelogAdapter);
            openPhotoSelector();
        }
    }

    @Override
    public void onEmptyData() {
        hideAmountKeyboard();
        // Hides the amount keyboard and expands the panel by the grid's cell size.
        getView().expandAnimation(catelogPresenter.getIconSize(), true);
    }

    @Override
    public void onRefresh() {
        Intent intent = new Intent(getActivity(), CommonActivity.class);
        intent.putExtra("fragment_type", 2);
        getActivity().startActivity(intent);
    }

    @Override
    public int getEntryType() {
        return -1;
    }

    /**
     * Income sets direction 1, hides the pay channel and colors the amount and unit green; expense
     * sets direction 0, shows the pay channel and uses the theme red.
     */
    @Override
    protected void applyDirection(boolean isIncome) {
        int colorRes;
        if (isIncome) {
            colorRes = R.color.color_40c1aa;
            getModel().direction.set((short) 1);
            getModel().isPayChannelVisible.set(false);
            onIncomeSelected();
        } else {
            colorRes = R.color.theme_red_color;
            getModel().direction.set((short) 0);
            getModel().isPayChannelVisible.set(true);
            onExpenseSelected();
        }
        getView().setViewTextColor(R.id.et_cost, colorRes);
        getView().setViewTextColor(R.id.tv_current_unit, colorRes);

    }

    @Override
    protected boolean isReadOnly() {
        // Read-only is the inverse of isExample, so only example entries can be edited here.
        return !isExample;
    }

    private void openPhotoSelector() {
        // doInBackground runs the load on the AsyncTask worker thread; onPostExecute then hands
        // the list to the grid on the main thread.
        new AsyncTask<Void, Void, List<VUserSheetCatelog>>() {
            @Override
            protected List<VUserSheetCatelog> doInBackground(Void... params) {
                return loadInBackground(params);
            }

            @Override
            protected void onPostExecute(List<VUserSheetCatelog> vUserSheetCatelogs) {
                showCatalogs(vUserSheetCatelogs);
            }

            protected List<VUserSheetCatelog> loadInBackground(Void... params) {

                UserSheetChildDb userSheetChild = UserSheetChildRepository.getInstance().findById(getModel().user_sheet_child_id.get());//当前账本
                // The income flag comes from the catalog whose icon code matches the child sheet's
                // bg_image; any nonzero isincome counts as income.
                boolean currentSheetIncome = BillCatalogHelper.findCatalogByIconCode(getCurrentSheetId(), userSheetChild.getBg_image()).getIsincome().shortValue() != 0;//当前账本是收入或支出
                List<UserSheetCatalogDb> catalogDbList = UserSheetCatalogCache.getInstance().getSortedCatalogs(getCurrentSheetId(), currentSheetIncome);
                List<VUserSheetCatelog> mVUserSheetCatelogs = new ArrayList<>();
                for (UserSheetCatalogDb userSheetCatalogDb : catalogDbList) {
                    mVUserSheetCatelogs.add(new VUserSheetCatelog().assignment(userSheetCatalogDb));
                }

                return mVUserSheetCatelogs;
            }

            protected void showCatalogs(List<VUserSheetCatelog> vUserSheetCatelogs) {
                catelogPresenter.setCatelogs(vUserSheetCatelogs);
            }
        }.execute();
    }

    @Override
    public void onResult(ToolbarController toolbar, int flag) {
        toolbar.setNavigationIcon(R.drawable.ic_back_white);
        toolbar.setTitleRes(R.string.fund_detail);
        toolbar.addMenuItems(new int[]{R.menu.menu_delete});
    }

    @Override
    public boolean shouldShowTip(int id) {
        // Delete outside example mode opens the delete dialog and consumes the item; every other
        // id, and delete on an example, falls through to the parent.
        if (id == R.id.action_delete && !isExample) {
            getView().showDeleteDialog();
            return true;
        } else
            return super.shouldShowTip(id);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (catelogPresenter != null)
            catelogPresenter.onDestroy();
    }

    @Override
    public void onDialogButtonClick(int what, int newSize) {
        // Only button -1 is handled; other values are ignored.
        switch (what) {
            case -1:
                showUpgradeDialog();
                break;
        }
    }

    private void showUpgradeDialog() {
        // Saves the model as a bill with flag -2, then finishes the activity.
        startSaveTask(getModel().toUserBillDb(), -2);
        getActivity().finish();
    }

    @Override
    public boolean isSplitMode() {
        return true;
    }

    @Override
    protected void onBeforeSave() {
        // Status 9 becomes 1 before saving; any other status is kept.
        if (getModel().syncstatus.get() == 9)
            getModel().syncstatus.set(1);
    }
}
