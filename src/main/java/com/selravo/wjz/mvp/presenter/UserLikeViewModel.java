/*
 * Backs a rating prompt: bind copies a pushed prompt's picture, text, title and batch into
 * observable fields for the layout. Every user choice removes the stored push_user_like_data
 * preference. The feedback and like choices also send the batch with an action name to the server,
 * then open the feedback screen or the app market. setDialog must be given the dialog before
 * closeAndReport can hide it, and dismissing that dialog also clears the stored data.
 */
package com.selravo.wjz.mvp.presenter;

import android.content.Context;
import android.content.DialogInterface;
import android.databinding.ObservableField;
import android.widget.ImageView;

import com.selravo.wjz.activity.Base;
import com.selravo.wjz.activity.MyApplication;
import com.selravo.wjz.activity.setting.FeedbackActivity;
import com.selravo.wjz.api.http.ApiRequest;
import com.selravo.wjz.api.imp.ApiRequests;
import com.selravo.wjz.model.api.GetuiUserLike;
import com.selravo.wjz.model.api.response.RespBase;
import com.selravo.wjz.ui.view.dialog.CustomDialog;
import com.selravo.wjz.utils.ActivityNavigator;
import com.selravo.wjz.utils.AppUtils;
import com.selravo.wjz.utils.ImageUtil;
import com.selravo.wjz.utils.PreferenceHelper;
import com.selravo.wjz.utils.ShareDialogHelper;
import com.selravo.wjz.utils.StringUtil;

public class UserLikeViewModel extends BaseModel2 {
    public final ObservableField<String> pic;
    public final ObservableField<String> content;
    public final ObservableField<String> title;
    public final ObservableField<String> batch;    // 好评批次

    private Context context;

    private CustomDialog dialog;

    public UserLikeViewModel(Context context) {
        this.pic = new ObservableField<>();
        this.content = new ObservableField<>();
        this.title = new ObservableField<>();
        this.batch = new ObservableField<>();

        this.context = context;
    }

    public UserLikeViewModel bind(GetuiUserLike model) {
        this.pic.set(model.getPic());
        this.content.set(model.getContent());
        this.title.set(model.getTitle());
        this.batch.set(model.getBatch());

        return this;
    }

    /**
     * Loads the picture with the rounded default options only when a url is set; otherwise the
     * view keeps whatever image it already shows.
     */
    public void loadPic(ImageView imgView){
        if (StringUtil.isNotEmpty(pic.get())){
            com.nostra13.universalimageloader.core.ImageLoader.getInstance().displayImage(pic.get(), imgView, ImageUtil.createRoundedDefaultOptions(4));
        }
    }

    /**
     * Uses the application context, unlike the other handlers, and sends nothing to the server.
     */
    public void closeAndReport() {
        hideDialog();

        new PreferenceHelper(MyApplication.getAppContext()).remove("push_user_like_data");
    }

    public void onFeedbackClick() {
        new PreferenceHelper(context).remove("push_user_like_data");
        sendBatchAction(batch.get(), "goSplit");
        // The context given to the constructor must be a Base activity, or this cast fails.
        ActivityNavigator.startActivity((Base) context, FeedbackActivity.class);
    }

    public void onLikeClick() {
        new PreferenceHelper(context).remove("push_user_like_data");
        sendBatchAction(batch.get(), "goLike");
        AppUtils.openAppMarket(context);
    }

    /**
     * Sends nothing when batch is empty, so prompts without a batch are never reported. The
     * request is tagged with this instance's hash code.
     */
    private void sendBatchAction(String batch, String act) {
        if (StringUtil.isNotEmpty(batch)) {
            ApiRequests.likeApp(batch, act, new ApiRequest() {
                @Override
                public void finish(Object result) {
                    handleResponse((RespBase) result);
                }

                public void handleResponse(RespBase respBase) {

                }
            }, hashCode());
        }
    }

    private void hideDialog() {
        if (dialog != null) {
            dialog.hide();
        }
    }

    /**
     * Also installs a dismiss listener on the dialog: dismissing clears the stored prompt data and
     * sets the helper's gesture dialog to null.
     */
    public void setDialog(CustomDialog dialog) {
        this.dialog = dialog;
        this.dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialogInterface) {
                new PreferenceHelper(context).remove("push_user_like_data");
                ShareDialogHelper.setGestureDialog(null);
            }
        });
    }
}
