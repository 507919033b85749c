/*
 * Walks the user through drawing an unlock pattern twice and stores it once both drawings match.
 * The pattern view reports each finished drawing to onPatternDetected. That method keeps the first
 * drawing in choosePattern, compares the second against it into confirm, and moves step.
 * updateView then turns the current step into prompt text and pattern view state, and at the end
 * either offers a retry or saves. Steps run from 1 to 4, and step 2 only locks input before
 * falling straight into step 3. On a match the pattern is saved in preferences under the session's
 * lock key, and RESULT_OK is returned with a "finishset" flag.
 */
package com.selravo.wjz.activity.setting;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.TextView;

import butterknife.Bind;

import com.selravo.wjz.R;
import com.selravo.wjz.activity.BaseSwipeBackActivity;
import com.selravo.wjz.http.ImageUrlUtils;
import com.selravo.wjz.model.api.UserInfo;
import com.selravo.wjz.ui.ToolbarController;
import com.selravo.wjz.ui.view.LockPatternView;
import com.selravo.wjz.utils.ImageUtil;
import com.selravo.wjz.utils.PreferenceHelper;
import com.selravo.wjz.utils.StringUtil;
import com.selravo.wjz.utils.UserSession;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.ArrayList;
import java.util.List;

/**
 * 设置手势密码
 */
public class LockSetupActivity extends BaseSwipeBackActivity implements LockPatternView.OnPatternListener {

    private static final int STEP_1 = 1;    // 初次输入
    private static final int STEP_2 = 2;    // 确认第一次输入
    private static final int STEP_3 = 3;    // 第二次输入
    private static final int STEP_4 = 4;    // 最终确认

    /**
     * Current stage, one of the STEP_ constants; updateView reads it, while onPatternDetected and
     * the delayed reset write it.
     */
    private int step;
    /**
     * First accepted drawing; while it is null, the next drawing of four or more cells is taken as
     * the first entry.
     */
    private List<LockPatternView.Cell> choosePattern;
    /**
     * Set by onPatternDetected only when the second drawing equals choosePattern; step 4 saves
     * only when it is true.
     */
    private boolean confirm = false;

    @Bind(R.id.lock_pattern)
    LockPatternView lock_pattern;//图案密码view
    @Bind(R.id.tv_activity_lock_setup_t)
    TextView tv_activity_lock_setup_t;                        //提示文字
    @Bind(R.id.profile_image)
    CircleImageView iv_head;//头像


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        init();
    }

    private void init() {

        // Starting at step 1 makes updateView clear any pattern and open input for the first
        // drawing.
        step = 1;
        lock_pattern.setOnPatternListener(this);
        updateView();

        UserInfo info = UserSession.getInstance().getUserInfo();
        // The head image is requested at 200 by 200, and only when the session has user info with
        // a non-empty head path.
        if (info != null && StringUtil.isNotEmpty(info.getHead())) {
            String picUrl = ImageUrlUtils.buildImageUrl("https://files.example/", info.getHead(), 200, 200);
            com.nostra13.universalimageloader.core.ImageLoader.getInstance().displayImage(picUrl, iv_head, ImageUtil.createDefaultOptions());
        }
    }


    private void updateView() {

        switch (step) {

            case STEP_1:

                // 初次输入

                tv_activity_lock_setup_t.setText(getResources().getString(R.string.activity_lock_setup_huizhit1));
                tv_activity_lock_setup_t.setTextColor(getResources().getColor(R.color.color_999999));

                // Resetting both fields here makes the next drawing count as a first entry.
                choosePattern = null;
                confirm = false;
                lock_pattern.clearPattern();
                lock_pattern.enableInput();
                break;

            case STEP_2:

                // 确认第一次输入
                lock_pattern.disableInput();

                // Step 2 blocks input and then recurses into step 3 in the same call, so the
                // second prompt shows straight after the first drawing.
                step = STEP_3;
                updateView();
                break;

            case STEP_3:

                // 第二次输入
                tv_activity_lock_setup_t.setText(getResources().getString(R.string.activity_lock_setup_huizhit2));
                tv_activity_lock_setup_t.setTextColor(getResources().getColor(R.color.color_999999));

                // Clearing the first drawing and reopening input readies the view for the
                // confirming drawing.
                lock_pattern.clearPattern();
                lock_pattern.enableInput();
                break;

            case STEP_4:

                // 最终确认
                if (!confirm) {

                    // Mismatch: the red prompt and the shake are shown, and input is reopened at
                    // once.
                    tv_activity_lock_setup_t.setText(getResources().getString(R.string.activity_lock_setup_huizhit3));
                    tv_activity_lock_setup_t.setTextColor(getResources().getColor(R.color.theme_red_color));

                    lock_pattern.setDisplayMode(LockPatternView.DisplayMode.Wrong);
                    lock_pattern.clearPattern();
                    lock_pattern.enableInput();

                    Animation a = AnimationUtils.loadAnimation(this, R.anim.shake_x);
                    tv_activity_lock_setup_t.startAnimation(a);

                    // After 500 ms the state falls back to a fresh start, so a later drawing is
                    // taken as a new first entry instead of being compared with the old one; the
                    // mismatch prompt stays on screen.
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            step = 1;
                            choosePattern = null;
                            confirm = false;
                        }
                    }, 500);
                } else {
                    lock_pattern.disableInput();

                    // At this point the first drawing equals the second, so either one gives the
                    // saved string; it is keyed by the current session's lock key.
                    PreferenceHelper preferenceHelper = new PreferenceHelper(this);
                    String str = LockPatternView.patternToString(choosePattern);
                    preferenceHelper.put(UserSession.getInstance().getLockKey(), str);

                    Intent intent = new Intent();
                    Bundle bundle = new Bundle();
                    // SettingAppActivity moves on for request 2102 only when the result is
                    // RESULT_OK and the extras are non-null, so both the flag and the result code
                    // are needed.
                    bundle.putBoolean("finishset", true);
                    intent.putExtras(bundle);
                    setResult(RESULT_OK, intent);

                    finish();

                }
                break;
        }
    }


    @Override
    protected void onResume() {
        super.onResume();

    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onPatternStart() {
        Log.d(TAG, "onPatternStart");
        // Each new drawing starts with a green path, undoing the red that a mismatch sets.
        lock_pattern.getmPathPaint().setColor(Color.GREEN);
    }

    @Override
    public void onPatternCleared() {
        Log.d(TAG, "onPatternCleared");
    }

    @Override
    public void onPatternCellAdded(List<LockPatternView.Cell> pattern) {
        Log.d(TAG, "onPatternCellAdded");
    }

    @Override
    public void onPatternDetected(List<LockPatternView.Cell> pattern) {
        Log.d(TAG, "onPatternDetected");

        // A drawing under four cells, e.g. three, is rejected with the too-short prompt and a
        // cleared view. choosePattern is left as it is, so the next valid drawing keeps its role
        // as first or second entry.
        if (pattern.size() < 4) {
            step = 3;
            lock_pattern.disableInput();
            tv_activity_lock_setup_t.setText(getResources().getString(R.string.lockpattern_recording_incorrect_too_short));

            tv_activity_lock_setup_t.setTextColor(getResources().getColor(R.color.theme_red_color));

            lock_pattern.clearPattern();
            lock_pattern.enableInput();
            return;
        }

        if (choosePattern == null) {
            // A new list is kept, so the stored first entry does not depend on the list the view
            // passed in.
            choosePattern = new ArrayList<>(pattern);

            step = STEP_2;
            updateView();
        } else {
            // List equality compares cells position by position, so the same cells drawn in
            // another order count as a mismatch.
            if (choosePattern.equals(pattern)) {//两次图案是否相符
                confirm = true;
            } else {
                lock_pattern.setDisplayMode(LockPatternView.DisplayMode.Wrong);
                lock_pattern.getmPathPaint().setColor(Color.RED);
                confirm = false;
            }

            // Both outcomes go to step 4, where confirm decides between saving and a retry.
            step = STEP_4;
            updateView();
        }

    }


    @Override
    protected void onDestroy() {

        super.onDestroy();
    }

    @Override
    protected int getContentView() {
        return R.layout.activity_lock_set;
    }

    @Override
    public void updateNavigationBarStyle(ToolbarController bar, int theme) {
        bar.setTitleRes(R.string.set_gesture_password);
        bar.setNavigationIcon(R.drawable.ic_back_white);
    }
}
