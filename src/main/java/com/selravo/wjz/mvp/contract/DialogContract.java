/*
 * Pairs a dialog view with its presenter. The view shows or hides a loading dialog with a message,
 * offers its intent parameters as a name-to-value map and has its own teardown call. The presenter
 * begins its work through start.
 */
package com.selravo.wjz.mvp.contract;

import com.selravo.wjz.mvp.base.BaseModel2;
import com.selravo.wjz.mvp.base.BaseView;
import com.selravo.wjz.mvp.base.PresenterContract;

import java.util.HashMap;

/**
 * @Description: <p>一个通用的dialog contract</p>
 */


public interface DialogContract {

    interface DialogView extends BaseView<DialogPresenter> {

        void showLoadingDialog(String msg, boolean goback);

        void hideLoadingDialog();

        void onDestory();

        HashMap<String, Object> getIntentParams();
    }

    interface DialogPresenter extends PresenterContract<DialogView, BaseModel2> {
        void start();
    }
}
