/*
 * Checks the old and new password fields of the change-password screen and submits the change
 * through ApiRequests. The view is expected to be a ChangePasswordActivity, which supplies the
 * host activity, the toasts and the loading view. On a success status the new password is stored
 * in UserSession and the user is logged out. The login screen opens once the logout completes.
 */
package com.selravo.wjz.mvp.presenter2;

import com.selravo.wjz.R;
import com.selravo.wjz.activity.Base;
import com.selravo.wjz.activity.launch.LoginActivity;
import com.selravo.wjz.activity.other.ChangePasswordActivity;
import com.selravo.wjz.api.ApiBaseRequests;
import com.selravo.wjz.api.imp.ApiRequests;
import com.selravo.wjz.model.api.response.RespBase;
import com.selravo.wjz.mvp.BasePresenter;
import com.selravo.wjz.mvp.presenter.UserAccountModel;
import com.selravo.wjz.mvp.view.EditTextReaderView;
import com.selravo.wjz.utils.ActivityNavigator;
import com.selravo.wjz.utils.DigestUtil;
import com.selravo.wjz.utils.StringUtil;
import com.selravo.wjz.utils.UserSession;

public class ChangePasswordPresenter extends BasePresenter<EditTextReaderView, UserAccountModel> {

    /**
     * Returns the view cast to ChangePasswordActivity, so the view given to the constructor must
     * be that activity.
     */
    @Override
    protected Base getBaseActivity() {
        return getChangePasswordActivity();
    }

    public ChangePasswordPresenter(EditTextReaderView view) {
        super(view);
        setModel(new UserAccountModel());
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    /**
     * The checks run in order and stop at the first failure. If either field is empty, the method
     * returns silently. Each of the following shows a toast: a new password shorter than 6
     * characters, an old password that matches the stored one neither as typed nor as its MD5
     * digest, and a new password equal to the old one.
     */
    public void changePassword() {
        String oldPassword = getView().getEditText(R.id.et_old_password);
        String newPassword = getView().getEditText(R.id.et_new_password);
        if(StringUtil.isEmpty(oldPassword) || StringUtil.isEmpty(newPassword))
            return;
        if (newPassword.length() < 6) {
            getChangePasswordActivity().showToast(getChangePasswordActivity().getString(R.string.password_length_must_not_be_less_than_six));
            return;
        }
        // The stored password is accepted in plain or MD5 form, e.g. a stored value equal to md5
        // of the typed text passes.
        if (!oldPassword.equals(getModel().getPassword()) && !DigestUtil.md5(oldPassword).equals(getModel().getPassword())) {
            getChangePasswordActivity().showToast(getChangePasswordActivity().getString(R.string.input_old_curret_password));
            return;
        }
        if(newPassword.equals(oldPassword)) {
            getChangePasswordActivity().showToast(getChangePasswordActivity().getString(R.string.new_old_password_not_equal));
            return;
        }
        ApiRequests.changePassword(getModel().getAccountName(), "",newPassword, oldPassword, "passwd",
                new ApiBaseRequests.ApiRequest() {
                    @Override
                    public void finish(Object result) {
                        RespBase resp = (RespBase)result;
                        if ("0000".equalsIgnoreCase(resp.getStatus())) {
                            //change success
                            UserSession.getInstance().setPassword(newPassword);
                            // The activity is finished right after logout starts, but the logout
                            // callback still uses it to hide the loading view and to launch
                            // LoginActivity.
                            UserSession.getInstance().logout( new UserSession.Callback() {
                                @Override
                                public void onComplete() {
                                    getChangePasswordActivity().hideLoadingView(true);
                                    ActivityNavigator.startActivity(getChangePasswordActivity(), LoginActivity.class);
                                }
                            });
                            getChangePasswordActivity().finish();
                        }
                        // The server message is shown whatever the status.
                        getChangePasswordActivity().showToast(resp.getMessage());
                    }
                }, getChangePasswordActivity().hashCode()
        );
    }

    protected ChangePasswordActivity getChangePasswordActivity() {
        return (ChangePasswordActivity) getView();
    }
}
