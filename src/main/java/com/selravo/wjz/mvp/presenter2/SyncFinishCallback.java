/*
 * Runs when the presenter's model has finished loading sheets: it redraws the whole grid and then
 * starts SyncTask(0) on both branches. When isActive() holds, it also starts the view's refresh
 * animation. If getUnitedMemberCount() then finds no sheets for the current user, it shows a
 * blocking loading view while syncing.
 */
package com.selravo.wjz.mvp.presenter2;

import com.selravo.wjz.common.task.SyncTask;
import com.selravo.wjz.task.TaskCallback;
import com.selravo.wjz.utils.ActivityNavigator;

final class SyncFinishCallback implements TaskCallback {

    private final UserSheetPresenter presenter;

    private SyncFinishCallback(UserSheetPresenter presenter) {
        this.presenter = presenter;
    }

    public static TaskCallback create(UserSheetPresenter presenter) {
        return new SyncFinishCallback(presenter);
    }

    @Override
    public void finish(Object body) {
        presenter.adapter.notifyDataSetChanged(); //刷新列表

        if (presenter.isActive()) {
            presenter.getView().startRefreshAnimation();

            long uniteCount = presenter.getUnitedMemberCount();

            //主动同步账本数据
            ActivityNavigator.startTask(presenter.getMainActivity(), new SyncTask(0));

            if (uniteCount <= 0) {
                presenter.getMainActivity().showLoadingView(false, "正在同步数据");
            }
        } else {
            //主动同步账本数据
            ActivityNavigator.startTask(presenter.getMainActivity(), new SyncTask(0));
        }
    }
}
