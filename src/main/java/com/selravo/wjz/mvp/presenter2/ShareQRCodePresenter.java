/*
 * Runs the share-invite screen. The constructor sets a ScanInviteViewModel and then binds the
 * layout through data binding, passing in this presenter and that model. loadQrCode builds a QR
 * bitmap asynchronously from the current sheet id and puts it in the image view.
 * submitInviteAccount sends the typed account as an invite, toasts the reply, and on success posts
 * an EventBus message and closes the activity. showOtherInvite flips two observable flags on the
 * model.
 */
package com.selravo.wjz.mvp.presenter2;

import android.databinding.DataBindingUtil;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.widget.ImageView;

import com.selravo.wjz.R;
import com.selravo.wjz.activity.Base;
import com.selravo.wjz.activity.other.ShareQRCodeActivity;
import com.selravo.wjz.api.http.ApiRequest;
import com.selravo.wjz.api.imp.ApiRequests;
import com.selravo.wjz.binding.ActivityQrcodeBinding;
import com.selravo.wjz.model.api.response.RespBillShareInvite;
import com.selravo.wjz.mvp.BasePresenter;
import com.selravo.wjz.mvp.presenter.ScanInviteViewModel;
import com.selravo.wjz.mvp.view.ExtraMarkerView;
import com.selravo.wjz.other.EventMessage;
import com.selravo.wjz.task.TaskCallback;
import com.selravo.wjz.ui.tint.TintClearEditText;
import com.selravo.wjz.utils.QrCodeUtil;
import com.selravo.wjz.utils.StringUtil;
import com.selravo.wjz.utils.ViewUtils;

import java.util.HashMap;

import org.greenrobot.eventbus.EventBus;

public class ShareQRCodePresenter extends BasePresenter<ExtraMarkerView, ScanInviteViewModel> {

    @Override
    protected Base getBaseActivity() {
        // Hands the base class the share activity, which is the view itself after a cast.
        return getShareActivity();
    }

    public ShareQRCodePresenter(ExtraMarkerView view) {
        super(view);
        // The model must be set before binding, so that setViewModel receives it instead of null.
        setModel(new ScanInviteViewModel());
        // DataBindingUtil.setContentView replaces the activity's content view with this layout.
        ActivityQrcodeBinding qrcodeBinding = DataBindingUtil.setContentView(getShareActivity(), R.layout.activity_qrcord_layout);
        qrcodeBinding.setPresenter(this);
        qrcodeBinding.setViewModel(getModel());
    }


    public void refreshQrCode() {
        loadQrCode();
    }

    private void loadQrCode() {
        final ImageView qrCodeView = (ImageView) getView().getView(R.id.iv_qrcode);
        HashMap<String, String> queryParams = new HashMap<>();
        queryParams.put("user_sheet_id", String.valueOf(getCurrentSheetId()));
        // The width is read when the call is made; a view that is not laid out yet reports 0. The
        // only query parameter is user_sheet_id, the current sheet id as a string.
        QrCodeUtil.createQrBitmapAsync(qrCodeView.getWidth(), queryParams, new TaskCallback() {
            @Override
            public void finish(Object data) {
                // Unchecked cast of the task result to Bitmap.
                showBitmap((Bitmap) data);
            }

            public void showBitmap(Bitmap bitmap) {
                BitmapDrawable drawable = new BitmapDrawable(getShareActivity().getResources(), bitmap);
                ViewUtils.setImageDrawable(qrCodeView, drawable);
            }
        });
    }

    public void showOtherInvite() {
        getModel().isCanNotScanVisible.set(false);
        getModel().isOtherInviteVisible.set(true);
    }

    public void submitInviteAccount() {
        // Reads the account text from the et_account field at the moment of the call.
        validateAndInvite(((TintClearEditText) getView().getView(R.id.et_account)).getText().toString());
    }

    public void validateAndInvite(String key) {
        // An empty key is dropped without any message.
        if (StringUtil.isNotEmpty(key)) {
            sendInvite(key);
        }
    }

    public void sendInvite(String key) {
        // The view's hashCode is the last argument of the request.
        ApiRequests.inviteBillShare(key, getCurrentSheetId(), new ApiRequest() {
            @Override
            public void finish(Object data) {
                handleInvite((RespBillShareInvite) data);
            }

            public void handleInvite(RespBillShareInvite resp) {
                // The server message is toasted for success and failure alike.
                getShareActivity().showToast(resp.getMessage());
                if ("0000".equalsIgnoreCase(resp.getStatus())) {//请求成功
                    // The event is posted before finish, so subscribers receive it while this
                    // screen is still open.
                    EventBus.getDefault().post(new EventMessage(34, null));
                    getShareActivity().finish();
                }
            }
        }, getView().hashCode());

    }

    protected ShareQRCodeActivity getShareActivity() {
        // The view must be a ShareQRCodeActivity, or this cast throws ClassCastException, and
        // getBaseActivity fails the same way.
        return (ShareQRCodeActivity) getView();
    }

}
