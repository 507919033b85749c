/*
 * Defines the view, model and presenter interfaces for a bill stream card, with loads keyed by a
 * third user id. The model loads streams whole or by page, and can optionally report through
 * BillStreamCallback. The presenter's two refresh methods mirror those loads. The view can show a
 * BillStreamDATA or pull one through a CardDataCallback.
 */
package com.selravo.wjz.home.contract.card;

import com.selravo.wjz.home.base.CardDataCallback;
import com.selravo.wjz.home.base.HomeModel;
import com.selravo.wjz.home.base.HomePresenter;
import com.selravo.wjz.home.base.HomeView;
import com.selravo.wjz.home.entity.data.BillStreamDATA;

public interface BillStreamContract {

    interface BillStreamCallback {

        void onStreamLoaded(BillStreamDATA streamData);
    }

    interface BillStreamView extends HomeView<BillStreamPresenter> {

        void loadStream(CardDataCallback<BillStreamDATA> callback);


        void showStream(BillStreamDATA streamData);
    }

    interface BillStreamModel extends HomeModel {

        void loadStreams(long thirdUserId);

        void loadStreamPage(long thirdUserId, int page);

        void loadStreamPageWithCallback(long thirdUserId, int page, BillStreamCallback callback);

    }

    interface BillStreamPresenter extends HomePresenter<BillStreamView, BillStreamModel> {

        void refreshStreams(long thirdUserId);

        void refreshStreamPage(long thirdUserId, int page);
    }
}
