/*
 * Handles the server reply to a sheet delete for UserSheetPresenter. The body is cast to RespBase,
 * and only a "0000" status hides the backup dialog and runs exitOrDelete(210). Either way, the
 * loading view is then hidden and the server message is shown as a toast.
 */
package com.selravo.wjz.mvp.presenter2;

import com.selravo.wjz.model.api.response.RespBase;
import com.selravo.wjz.task.TaskCallback;

final class DeleteFinishCallback implements TaskCallback {

    private final UserSheetPresenter presenter;

    private DeleteFinishCallback(UserSheetPresenter presenter) {
        this.presenter = presenter;
    }

    public static TaskCallback create(UserSheetPresenter presenter) {
        return new DeleteFinishCallback(presenter);
    }

    @Override
    public void finish(Object body) {
        RespBase resp = (RespBase) body;
        // 判断返回值
        if ("0000".equals(resp.getStatus())) {
            // 隐藏对话框
            presenter.getDialog().hide();

            // 执行删除操作
            presenter.exitOrDelete(210);
        }

        presenter.getMainActivity().hideLoadingView(true);

        // 提示用户
        presenter.getMainActivity().showToast(resp.getMessage());
    }
}
