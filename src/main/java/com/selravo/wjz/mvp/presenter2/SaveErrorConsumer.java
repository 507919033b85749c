/*
 * Error callback of the compression stream: it prints the failure, hides the loading dialog and
 * asks the user to choose the photos again, leaving the selection unchanged.
 */
package com.selravo.wjz.mvp.presenter2;

import io.reactivex.functions.Consumer;

final class SaveErrorConsumer implements Consumer<Throwable> {

    private final FeedbackPresenter presenter;

    private SaveErrorConsumer(FeedbackPresenter presenter) {
        this.presenter = presenter;
    }

    public static Consumer create(FeedbackPresenter presenter) {
        return new SaveErrorConsumer(presenter);
    }

    @Override
    public void accept(Throwable throwable) throws Exception {

        throwable.printStackTrace();

        presenter.getView().hideLoadingDialog();
        presenter.getView().showToast("图片保存失败，请重新选择");
    }
}
