/*
 * Success callback of the compression stream, run on the main thread with the processed photos. It
 * drops entries that removeMissingFiles rejects and rebuilds the presenter's selection from the
 * remaining URLs. It starts the upload only when nothing was dropped.
 */
package com.selravo.wjz.mvp.presenter2;

import com.selravo.wjz.model.api.request.ReqFeedback;
import com.selravo.wjz.picker.bean.PhotoEntity;

import io.reactivex.functions.Consumer;

import java.util.List;

final class SaveFeedbackConsumer implements Consumer<List<PhotoEntity>> {

    private final FeedbackPresenter presenter;
    private final ReqFeedback feedback;
    private final int networkType;

    private SaveFeedbackConsumer(FeedbackPresenter presenter, ReqFeedback feedback, int networkType) {

        this.presenter = presenter;
        this.feedback = feedback;
        this.networkType = networkType;
    }
    
    public static Consumer create(FeedbackPresenter presenter, ReqFeedback feedback, int networkType) {
        return new SaveFeedbackConsumer(presenter, feedback, networkType);
    }

    @Override
    public void accept(List<PhotoEntity> photos) throws Exception {

        // removeMissingFiles edits this list in place; in both branches selectedPhotos is then
        // rebuilt from what remains.
        boolean deleted = presenter.removeMissingFiles(photos);

        if (deleted) {
            presenter.getView().hideLoadingDialog();
            presenter.getView().showToast("图片保存失败，请重新选择");
            // When entries were dropped, submission stops, the user is asked to choose again, and
            // the shorter list replaces the selection.
            presenter.updatePhotos(presenter.collectImageUrls(photos), false);
        } else {

            // Rebuilding first means startFeedbackTask, which reads selectedPhotos, sees the
            // compressed URLs.
            presenter.getView().hideLoadingDialog();

            //更新视图图片列表
            presenter.updatePhotos(presenter.collectImageUrls(photos), false);

            //开始提交反馈
            presenter.startFeedbackTask(feedback, networkType);
        }
    }
}
