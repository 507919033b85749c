/*
 * Backs the screen shown when guest data conflicts with an account's data. It binds the model's
 * local and cloud info to the layout and offers two actions. startMerge shows a loading view and
 * starts MergeGuestTask, and the screen closes when onSheetChanged receives change type 2.
 * deleteGuestData deletes all user sheets through the model and closes the screen in its callback.
 * Every sync result reloads the sheets being compared.
 */
package com.selravo.wjz.mvp.presenter2;

import android.databinding.DataBindingUtil;
import android.widget.TextView;

import com.selravo.wjz.R;
import com.selravo.wjz.activity.Base;
import com.selravo.wjz.activity.sheet.MergeUserSheetActivity;
import com.selravo.wjz.binding.ActivityMergeUserSheetBinding;
import com.selravo.wjz.common.AppLog;
import com.selravo.wjz.common.task.MergeGuestTask;
import com.selravo.wjz.greendao.UserSheetDb;
import com.selravo.wjz.mvp.BasePresenter;
import com.selravo.wjz.mvp.PresenterController;
import com.selravo.wjz.mvp.ViewProvider;
import com.selravo.wjz.mvp.presenter.MergeSheetViewModel;
import com.selravo.wjz.model.api.response.RespSyncData;
import com.selravo.wjz.model.api.response.RespTBase;
import com.selravo.wjz.task.TaskCallback;
import com.selravo.wjz.utils.ActivityNavigator;
import com.selravo.wjz.utils.AnalyticsUtil;

import java.util.List;

public class MergeUserSheetPresenter extends BasePresenter<ViewProvider, MergeSheetViewModel> implements PresenterController.SheetListener, PresenterController.SyncListener {

    public MergeUserSheetPresenter(ViewProvider view) {
        super(view);
        // The model must exist before binding, because the binding reads its locationInfo and
        // cloudInfo. DataBindingUtil.setContentView also sets the activity's layout.
        setModel(new MergeSheetViewModel(getMergeActivity()));
        ActivityMergeUserSheetBinding binding = DataBindingUtil.setContentView(getMergeActivity(), R.layout.activity_merge_user_sheet);
        binding.setLocationInfo(getModel().locationInfo);
        binding.setCloudInfo(getModel().cloudInfo);
        binding.setPresenter(this);
    }

    @Override
    protected Base getBaseActivity() {
        return getMergeActivity();
    }

    @Override
    public void onStart() {
        // After the base start, the error prompt shows the data-conflict message.
        super.onStart();
        ((TextView)getView().getView(R.id.tv_error_prompt)).setText(R.string.data_conflict_prompt);

    }

    public void startMerge() {
        getMergeActivity().showLoadingView(false, getMergeActivity().getString(R.string.merging_guest_data));
        ActivityNavigator.startTask(getMergeActivity(), new MergeGuestTask());
    }

    @Override
    public void onSheetChanged(UserSheetDb userSheetDb, int changeType) {
        // Only change type 2 ends the merge; other sheet changes are ignored.
        if (changeType == 2) {
            AnalyticsUtil.onEventWithParams(getMergeActivity(), "guest_to_user");
            getMergeActivity().hideLoadingView(true);
            getMergeActivity().finish();
        }
    }

    @Override
    public void onSheetListChanged(List<UserSheetDb> userSheetDbs, int changeType) {
    }

    @Override
    public void onSyncResult(RespTBase<RespSyncData> respTBase, int requestType, int syncType) {
        // Reloads the sheets after any sync, whatever the request or sync type.
        getModel().loadMergeSheets();
    }

    public void deleteGuestData() {
        getMergeActivity().showLoadingView(false, getMergeActivity().getString(R.string.deleting_guest_data));
        getModel().deleteAllUserSheets(new TaskCallback<Integer>() {

            @Override
            public void finish(Integer integer) {
                onDeleted(integer);
            }

            private void onDeleted(Integer sheetNum) {
                // The current sheet is restored before the screen closes, and the log line records
                // how many sheets were deleted.
                PresenterController.getInstance().restoreCurrentSheet();
                AppLog.log(tag, "删除" + sheetNum + "个游客账本");
                getMergeActivity().hideLoadingView(true);
                getMergeActivity().finish();
            }
        });
        // This event is logged as soon as deletion starts, not when it finishes.
        AnalyticsUtil.onEventWithParams(getMergeActivity(), "guest_to_user");
    }

    protected MergeUserSheetActivity getMergeActivity() {
        // The view must be a MergeUserSheetActivity, or this cast throws ClassCastException.
        return (MergeUserSheetActivity) getView();
    }
}
