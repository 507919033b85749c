/*
 * Drives a dimmed, cancelable dialog, anchored at the top, that collects an email address and
 * offers backup, delete and close actions. The dialog is built on the first show(). Its buttons go
 * through onClick to Listener callbacks instead of acting directly. Once the email passes a basic
 * check, the listener is told. requestBackup() then sends that same email plus userId to
 * ApiRequests.exportBill, toasts the server message and passes the result to the TaskCallback. The
 * dialog must exist before requestBackup() or getEmailText() is called, since both read its email
 * field.
 */
package com.selravo.wjz.mvp.presenter2;

import android.content.Context;
import android.content.DialogInterface;
import android.view.Gravity;
import android.view.View;

import com.selravo.wjz.R;
import com.selravo.wjz.api.http.ApiRequest;
import com.selravo.wjz.api.imp.ApiRequests;
import com.selravo.wjz.binding.DialogBackupSheetBinding;
import com.selravo.wjz.budget.dialog.BindingDialog;
import com.selravo.wjz.budget.viewmodel.BaseBindViewModel;
import com.selravo.wjz.model.api.UserPassport;
import com.selravo.wjz.model.api.response.RespBase;
import com.selravo.wjz.mvp.BasePresenter;
import com.selravo.wjz.mvp.ViewProvider;
import com.selravo.wjz.mvp.presenter.BaseModel2;
import com.selravo.wjz.task.Showable;
import com.selravo.wjz.task.TaskCallback;
import com.selravo.wjz.utils.StringUtil;
import com.selravo.wjz.utils.UserSession;

public class BackupPresenter extends BasePresenter<ViewProvider, BaseModel2> implements View.OnClickListener, Showable {

    /**
     * Callbacks raised by the dialog; onSheetDismissed receives whatever code was last given to
     * setDismissCode.
     */
    public interface Listener{
        void onBackupRequested();
        void onSheetDismissed(DialogInterface dialog, int code);
        void onDeleteRequested();
    }

    private TaskCallback<RespBase> resultCallback;
    private BindingDialog<DialogBackupSheetBinding,BaseBindViewModel> dialog;
    private Context context;
    private long userId;
    private Listener listener;
    /**
     * Forwarded unchanged to Listener.onSheetDismissed and stays 0 until setDismissCode is called,
     * so set it before hide() to tell the listener why the dialog closed.
     */
    private int dismissCode;

    public BackupPresenter(ViewProvider view, TaskCallback<RespBase> resultCallback, Listener listener){
        super(view);
        this.resultCallback = resultCallback;
        this.listener = listener;
        this.context = getBaseActivity();
    }

    public void setDismissCode(int code){
        this.dismissCode = code;
    }

    /**
     * Sent with the export request; stays 0 if never set.
     */
    public void setUserId(long userId){
        this.userId = userId;
    }

    /**
     * Builds the dialog only once and reuses it on later shows, but refreshes the backup button's
     * theme on every show.
     */
    private void prepareDialog() {
        if(dialog ==null){
            dialog = createDialog();
        }
        dialog.getBinding().tvBackupImmediately.updateTheme();
    }

    private BindingDialog<DialogBackupSheetBinding,BaseBindViewModel> createDialog() {
        BindingDialog<DialogBackupSheetBinding,BaseBindViewModel> dialog=new BindingDialog.BindingDialogBuilder()
                .setCancelable(true).setContext(context).setDimAmount(0.4f).setDimEnabled(true).setGravity(Gravity.TOP)
                .setLayoutId(R.layout.dialog_backup_sheet)
                .setViewModel((BaseBindViewModel)null)
                .build();
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                if(listener!=null){
                    listener.onSheetDismissed(dialog,dismissCode);
                }
            }
        });
        // Prefills the saved email, if there is one, and puts the cursor after its last character.
        UserPassport passport = UserSession.getInstance().getUserPassport();
        if(passport!=null&& StringUtil.isNotEmpty(passport.getEmail())){
            dialog.getBinding().etEmail.setText(passport.getEmail());
            dialog.getBinding().etEmail.setSelection(passport.getEmail().length());
        }
        dialog.getBinding().tvBackupImmediately.setOnClickListener(this);
        dialog.getBinding().tvDeleteImmediately.setOnClickListener(this);
        dialog.getBinding().ivClose.setOnClickListener(this);
        return dialog;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.tv_backup_immediately:
                onBackupClicked();
                break;
            case R.id.tv_delete_immediately:
                onDeleteClicked();
                break;
            case R.id.iv_close:
                hide();
                break;
        }
    }

    private void onDeleteClicked() {
        listener.onDeleteRequested();
    }

    /**
     * The checks run in order: empty text, then a missing '@'. Each failure shows a toast and
     * stops. Passing both only notifies the listener; no request is sent from here.
     */
    private void onBackupClicked() {
        String email=getEmailText();
        if(StringUtil.isEmpty(email)){
            getBaseActivity().showToast(getBaseActivity().getString(R.string.please_input_email));
            return;
        }
        if(!email.contains("@")){
            getBaseActivity().showToast(getBaseActivity().getString(R.string.please_input_right_format_of_email));
            return;
        }
        if (listener!=null){
            listener.onBackupRequested();
        }
    }

    private String getEmailText(){
        return dialog.getBinding().etEmail.getText().toString();
    }

    /**
     * Reads the email from the dialog at call time, so show() must have run first.
     */
    public void requestBackup(){
        ApiRequests.exportBill(getEmailText(), userId, new ApiRequest<RespBase>() {
            @Override
            public void finish(RespBase result) {
                // The server message is toasted before the callback sees the result.
                getBaseActivity().showToast(result.getMessage());
                resultCallback.finish(result);
            }
        },getBaseActivity().hashCode());
    }

    @Override
    public void show() {
        prepareDialog();
        dialog.show();
    }

    @Override
    public void hide() {
        if(dialog!=null){
            dialog.dismiss();
        }
    }
}
