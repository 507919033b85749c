/*
 * Settings page for the gesture lock. One switch turns the lock on or off, a second stores the
 * session's show-gesture flag, and a text row changes the password. Turning the lock on opens
 * LockSetupActivity with request 2101. Turning it off or changing the password first verifies the
 * current pattern in LockActivity, with requests 2103 and 2102, and a verified change then
 * continues to setup. Each 2101 or 2103 result resyncs the switch, sends the on or off state to
 * the server, updates which rows are visible and posts event type 29.
 */
package com.selravo.wjz.activity.setting;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.SwitchCompat;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.selravo.wjz.R;
import com.selravo.wjz.activity.Base;
import com.selravo.wjz.activity.BaseSwipeBackActivity;
import com.selravo.wjz.api.http.ApiRequest;
import com.selravo.wjz.api.imp.ApiRequests;
import com.selravo.wjz.model.api.response.RespBase;
import com.selravo.wjz.other.EventMessage;
import com.selravo.wjz.ui.ToolbarController;
import com.selravo.wjz.ui.tint.TintHelper;
import com.selravo.wjz.utils.ActivityNavigator;
import com.selravo.wjz.utils.PreferenceHelper;
import com.selravo.wjz.utils.UserSession;

import java.util.HashMap;

import org.greenrobot.eventbus.EventBus;

/*
 *手势密码页面
 */
public class LockSettingActivity extends BaseSwipeBackActivity {
    private SwitchCompat     cb_gesture_pswd;
    private LinearLayout     ll_show_gesture;
    private SwitchCompat cb_show_gesture;
    Context     mContext;
    private TextView         tv_change_pswd;
    private PreferenceHelper spUtils;
    private boolean          lock_enable;
    /**
     * Guards the lock switch so that one change starts only one flow. It stays false until
     * onActivityResult handles 2101 or 2103, so the setChecked call there does not relaunch
     * anything.
     */
    private boolean          canClick = true;
    boolean show_gesture_enable = true;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mContext = this;
        spUtils = new PreferenceHelper(this);
        initView();
        initData();
        // ChangeUI must run after initData, because initData is what loads lock_enable.
        ChangeUI();
    }

    private void initView() {
        cb_gesture_pswd = getView(R.id.cb_gesture_pswd);
        ll_show_gesture = getView(R.id.ll_show_gesture);
        cb_show_gesture = getView(R.id.cb_show_gesture);
        tv_change_pswd = getView(R.id.tv_change_pswd);
    }

    private void ChangeUI() {
        // The show-gesture and change-password rows only apply when a lock exists, so both are
        // hidden when it is off.
        if (lock_enable) {
            ll_show_gesture.setVisibility(View.VISIBLE);
            tv_change_pswd.setVisibility(View.VISIBLE);
        } else {
            ll_show_gesture.setVisibility(View.GONE);
            tv_change_pswd.setVisibility(View.GONE);
        }
    }

    private void initData() {
        lock_enable = UserSession.getInstance().hasLockGesture();
        cb_gesture_pswd.setChecked(lock_enable);
        show_gesture_enable = UserSession.getInstance().isLockShowGesture();
        cb_show_gesture.setChecked(show_gesture_enable);

        // Listeners are attached after the initial setChecked calls, so loading the saved state
        // does not start a setup or verification flow.
        cb_gesture_pswd.setOnCheckedChangeListener(checkBoxListener);
        cb_show_gesture.setOnCheckedChangeListener(checkBoxListener);
        tv_change_pswd.setOnClickListener(onClickListener);

        TintHelper.tintSwitch(this, cb_gesture_pswd);
        TintHelper.tintSwitch(this, cb_show_gesture);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (2101 == requestCode || 2103 == requestCode) {
            // Setup reports success through the finishset extra. A cancelled result, or one
            // without extras, falls back to the session's current lock state.
            if (resultCode == RESULT_OK && data != null && data.getExtras() != null) {
                if (data.getExtras().getBoolean("finishset", false)) {
                    lock_enable = true;
                } else {
                    lock_enable = false;
                }
            } else {
                lock_enable = UserSession.getInstance().hasLockGesture();
            }
            //关闭手势锁时清除已保存的手势
            if(2103 == requestCode && resultCode == RESULT_OK){
                spUtils.remove(UserSession.getInstance().getLockKey());
                lock_enable = false;
                cb_show_gesture.setChecked(true);
            }
            // Runs while canClick is still false, so the listener ignores this programmatic
            // change.
            cb_gesture_pswd.setChecked(lock_enable);
            apiGestureLock();
            ChangeUI();
            canClick = true;
            EventBus.getDefault().post(new EventMessage(29,null));
        } else if (2102 == requestCode && resultCode == RESULT_OK) {
            ActivityNavigator.startActivityForResult(this,LockSetupActivity.class, 2101);
        }
    }

    private CompoundButton.OnCheckedChangeListener checkBoxListener = new CompoundButton.OnCheckedChangeListener() {
        @Override
        public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
            switch (compoundButton.getId()) {
                case R.id.cb_gesture_pswd:
                    if (canClick) {
                        canClick = false;
                        if (b) {
                            ActivityNavigator.startActivityForResult(LockSettingActivity.this, LockSetupActivity.class, 2101);
                        } else {
                            // Disabling the lock asks LockActivity for the current pattern in
                            // titled mode, without the sound buttons.
                            HashMap<String, Object> variable = new HashMap<String, Object>();
                            variable.put("needShowSound", false);
                            variable.put("needShowTitle", true);
                            ActivityNavigator.startActivityForResultWithExtras(LockSettingActivity.this, LockActivity.class, 2103, variable);
                        }
                    }
                    break;
                case R.id.cb_show_gesture:
                    if (b) {
                        UserSession.getInstance().setLockShowGesture(true);
                    } else {
                        UserSession.getInstance().setLockShowGesture(false);
                    }
                    break;
            }
        }
    };

    private View.OnClickListener onClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            HashMap<String, Object> variable = new HashMap<String, Object>();
            variable.put("needShowSound", false);
            variable.put("needShowTitle", true);
            // Changing the password also hides the wrong-count hint, and in that mode LockActivity
            // does not count failures.
            variable.put("needShowWrongtimes", false);
            ActivityNavigator.startActivityForResultWithExtras(LockSettingActivity.this, LockActivity.class, 2102, variable);
        }
    };

    private void apiGestureLock(){
        // Sends on or off according to lock_enable. The response is ignored.
        ApiRequests.saveUserSetting("gesture", lock_enable?"on":"off", new ApiRequest() {
            @Override
            public void finish(Object object) {
                handleResponse((RespBase) object);
            }

            public void handleResponse(RespBase respBase){

            }
        }, hashCode());
    }

    public <T extends View> T getView(int viewId) {
        // Unchecked cast: the caller's target type picks T, and a mismatch shows up as a
        // ClassCastException at the assignment.
        return (T) findViewById(viewId);
    }

    @Override
    protected Base.TransitionMode getOverridePendingTransitionMode() {
        return Base.TransitionMode.RIGHT;
    }

    @Override
    protected boolean toggleOverridePendingTransition() {
        return true;
    }

    @Override
    public void updateNavigationBarStyle(ToolbarController toolbarController, int currentStyleColor) {
        toolbarController.setTitleRes(R.string.lock_pswd);
        toolbarController.setNavigationIcon(R.drawable.ic_back_white);
    }

    @Override
    protected int getContentView() {
        return R.layout.activity_lock_setting;
    }
}
