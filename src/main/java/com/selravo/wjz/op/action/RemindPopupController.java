/*
 * Tracks how many bills a user has recorded and, when the count lands on a reminder step, queues a
 * sign-up dialog for guests or a bind-phone dialog for signed-in users without a phone.
 * advanceRemindState updates the count and a per-user step flag in BillCacheManager and sets the
 * pending flags. showRemind later turns one pending flag into a full-screen PopupDialog. The
 * dialog and context fields are package-visible so the four listener classes can open screens and
 * cancel the dialog.
 */
package com.selravo.wjz.op.action;

import android.content.Context;
import android.databinding.DataBindingUtil;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;

import com.selravo.wjz.R;
import com.selravo.wjz.binding.RemindBindDialogBinding;
import com.selravo.wjz.binding.RemindRegisterDialogBinding;
import com.selravo.wjz.model.api.UserInfo;
import com.selravo.wjz.model.api.UserPassport;
import com.selravo.wjz.op.billcache.BillCacheManager;
import com.selravo.wjz.op.dialog.PopupDialog;
import com.selravo.wjz.utils.UserSession;
import com.lanrovan.wjz.common.analytics.EventLogger;

import java.util.HashMap;

/**
 * 注册/绑定提醒的 popup dialog
 * 1. 触发条件：记账笔数达到 5、15、30 时触发需要的dialog
 * 2. 显示条件：显示dialog的各种逻辑
 */

public class RemindPopupController {

    /**
     * Set by advanceRemindState and cleared only after the matching dialog is actually shown, so a
     * skipped showRemind call leaves them pending.
     */
    private boolean signUpPending = false;
    private boolean bindPending = false;

    private static final String TAG = RemindPopupController.class.getSimpleName();

    /**
     * Holds the most recent dialog; the listeners cancel it, and the show methods check it so a
     * second dialog is not stacked on a visible one.
     */
    PopupDialog dialog;

    private BillCacheManager remindStore;
    private LayoutInflater inflater;
    Context context;

    public RemindPopupController(Context context, BillCacheManager remindStore) {
        this.context = context;
        this.remindStore = remindStore;
        this.inflater = LayoutInflater.from(this.context);
    }

    /**
     * Adds advanceCount to the stored count and lowers the stored flag when a step is first
     * reached: 3 to 2 at 5 bills, 2 to 1 at 15, 1 to 0 at 30. Each branch needs a flag above its
     * target, so in this method a step already taken does not fire again. A reminder is queued
     * only when the count equals the step exactly. E.g. stored 4 plus 1 gives 5, and with flag 3 a
     * guest gets signUpPending; stored 4 plus 2 gives 6, which lowers the flag but queues nothing.
     */
    public void advanceRemindState(int advanceCount) {

        long uid = UserSession.getInstance().getUid();
        int billCount = remindStore.getBillType(uid) + advanceCount;

        int flag = remindStore.getBillFlag(uid);

        if (billCount >= 30) {
            if (flag >= 1) {
                flag = 0;
                if (billCount == 30) {
                    if (isGuest()) {
                        signUpPending = true;
                    } else if (needsBindPhone()) {
                        bindPending = true;
                    }
                }
            }
        } else if (billCount >= 15) {
            if (flag >= 2) {
                flag = 1;
                if (billCount == 15) {
                    if (isGuest()) {
                        signUpPending = true;
                    } else if (needsBindPhone()) {
                        bindPending = true;
                    }
                }
            }
        } else if (billCount >= 5) {
            if (flag >= 3) {
                flag = 2;
                if (billCount == 5) {
                    if (isGuest()) {
                        signUpPending = true;
                    } else if (needsBindPhone()) {
                        bindPending = true;
                    }
                }
            }
        }
        // Both values are written back even when no step is reached, so the running count always
        // advances.
        remindStore.saveBillType(uid, billCount);
        remindStore.saveBillFlag(uid, flag);
    }

    public boolean hasPendingRemind() {
        return signUpPending | bindPending;
    }

    private void showSignUpDialog(View parentView) {
        if (parentView == null) return;
        // Returns without clearing signUpPending when there is no parent view or a dialog is
        // already up, so the reminder stays queued for a later showRemind.
        if (dialog != null && dialog.isShowing()) return;
        int flag = remindStore.getBillFlag(UserSession.getInstance().getUid());
        final HashMap params = new HashMap();
        // Count labels which reminder this is: flag 2 after the 5-bill step gives "1", flag 1
        // gives "2", flag 0 gives "3". The same map goes to the show, click and close events.
        params.put("count", String.valueOf(3 - flag));

        dialog = new PopupDialog(parentView.getContext());
        RemindRegisterDialogBinding registerDialogBinding
                = (RemindRegisterDialogBinding) DataBindingUtil.inflate(inflater, R.layout.dialog_remind_register, null, false);
        dialog.setContentView(registerDialogBinding.getRoot());
        dialog.setCancelable(true);
        registerDialogBinding.closeIcon.setOnClickListener(SignUpCloseListener.create(this, params));
        registerDialogBinding.bindImmediateText.setOnClickListener(SignUpActionListener.create(this, params));
        // Edits the window's attributes before show() so the dialog fills the screen, anchored at
        // the top.
        WindowManager.LayoutParams layoutParams = dialog.getWindow().getAttributes();
        layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
        layoutParams.height = ViewGroup.LayoutParams.MATCH_PARENT;
        layoutParams.gravity = Gravity.TOP;
        dialog.show();
        EventLogger.logEventWithParams("SignUpPopup_Show", params);
        signUpPending = false;
    }

    public boolean isDialogShowing() {
        return (dialog != null && dialog.isShowing());
    }

    /**
     * Sign-up takes priority, and at most one dialog shows per call; a pending bind reminder waits
     * for the next call.
     */
    public void showRemind(View parentView) {
        if (signUpPending) {
            showSignUpDialog(parentView);
        } else if (bindPending) {
            showBindDialog(parentView);
        }
    }

    private void showBindDialog(View parentView) {
        if (parentView == null) return;
        if (dialog != null && dialog.isShowing()) return;

        int flag = remindStore.getBillFlag(UserSession.getInstance().getUid());
        final HashMap params = new HashMap();
        params.put("count", String.valueOf(3 - flag));

        dialog = new PopupDialog(parentView.getContext());
        RemindBindDialogBinding bindDialogBinding
                = (RemindBindDialogBinding) DataBindingUtil.inflate(inflater, R.layout.dialog_remind_bind, null, false);
        dialog.setContentView(bindDialogBinding.getRoot());
        dialog.setCancelable(true);
        bindDialogBinding.closeIcon.setOnClickListener(BindPhoneCloseListener.create(this, params));
        bindDialogBinding.bindImmediateText.setOnClickListener(BindPhoneActionListener.create(this, params));
        WindowManager.LayoutParams layoutParams = dialog.getWindow().getAttributes();
        layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
        layoutParams.height = ViewGroup.LayoutParams.MATCH_PARENT;
        layoutParams.gravity = Gravity.TOP;
        dialog.show();
        EventLogger.logEventWithParams("BindPhonePopup_Show", params);
        bindPending = false;
    }

    private boolean isGuest() {
        return UserSession.getInstance().getUid() == 0L;
    }

    /**
     * Called by advanceRemindState only when isGuest is false; an empty or null phone queues the
     * bind reminder.
     */
    private boolean needsBindPhone() {
        UserInfo userInfo = UserSession.getInstance().getUserInfo();
        UserPassport passport = UserSession.getInstance().getUserPassport();
        // 如果用户那里取不到数据，默认需要提示绑定
        if (userInfo == null || userInfo.getUid() == 0L || passport == null) return true;
        return TextUtils.isEmpty(passport.getPhone());
    }

    /**
     * Used by BindPhoneActionListener to decide whether BindPhoneActivity also shows the password
     * field; missing user data counts as no email.
     */
    final boolean needsBindEmail() {
        UserInfo userInfo = UserSession.getInstance().getUserInfo();
        UserPassport passport = UserSession.getInstance().getUserPassport();
        if (userInfo == null || userInfo.getUid() == 0L || passport == null) return true;
        return TextUtils.isEmpty(passport.getEmail());
    }
}
