/*
 * Drives the bookkeeping input panel of an Activity. It finds its views by id and reacts to button
 * taps and to press-to-speak gestures from a TouchActionView. An int state moves through ready,
 * recording, cancel-pending, recognizing, analyzing and failed while prompts, wave animations and
 * icons change to match. Recording, recognition, text, sound and retry work goes to the
 * RecordLayoutManager, and outside code moves the states on through public methods such as
 * startRecording, setAnalyzing and showParseFailure. showRecordView and hideRecordView open and
 * close the centre panel, lock or unlock a drawer, resize the bottom container and notify
 * registered Showable listeners.
 */
package com.selravo.wjz.logic;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.media.AudioManager;
import android.support.annotation.ColorInt;
import android.support.v4.content.ContextCompat;
import android.support.v4.widget.DrawerLayout;
import android.text.Editable;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.selravo.wjz.R;
import com.selravo.wjz.activity.Base;
import com.selravo.wjz.common.AppLog;
import com.selravo.wjz.task.Showable;
import com.selravo.wjz.ui.TouchActionView;
import com.selravo.wjz.ui.tint.TintHelper;
import com.selravo.wjz.ui.view.AnalysisView;
import com.selravo.wjz.ui.view.AudioWaveView;
import com.selravo.wjz.ui.view.RoundTextView;
import com.selravo.wjz.ui.view.ToastManager;
import com.selravo.wjz.ui.view.WaveView;
import com.selravo.wjz.utils.AnalyticsUtil;
import com.selravo.wjz.utils.ImageUtil;
import com.selravo.wjz.utils.StringUtil;
import com.selravo.wjz.utils.ViewUtils;
import com.lanrovan.wjz.common.analytics.EventLogger;

import java.util.ArrayList;
import java.util.List;

/**
 * 智能记账录音控件操作类
 */
public class RecordViewAction implements View.OnClickListener {
    private static final String LOG_TAG = "RecordViewAction";

    /**
     * Receives every recording, recognition, text and retry call. Most methods use it without a
     * null check, so it must be set.
     */
    private RecordLayoutManager controller;

    /**
     * Window decor view; its first child is searched for the drawer, and its height sizes
     * ll_bottom when the panel opens.
     */
    private FrameLayout decorView;

    private Context context;
    private TouchActionView pressSpeechView;
    private ImageView voiceIcon;
    private WaveView waveView;
    private AudioWaveView audioWaveView;
    private AnalysisView analysisView;

    /**
     * Values for state; isRecordingActive treats every value except 0 and 5 as active.
     */
    private final int stateReady = 0;
    private final int stateRecording = 1;
    private final int stateCancelPending = 2;
    private final int stateRecognizing = 3;
    private final int stateAnalyzing = 4;
    private final int stateFailed = 5;
    private final int stateExpired = 6;
    private final int stateStopped = 7;
    /**
     * Current phase; it starts at 0 (stateReady) by Java default, and each method below guards the
     * transitions it makes.
     */
    private int state;

    // 1: 语音输入, 2: 文字输入
    private int inputMode = 1;

    /**
     * Also forwards the flag to the controller as setFromWidget, so both sides agree on whether
     * cancel finishes the Activity.
     */
    public void setFinishOnCancel(boolean finishOnCancel) {
        this.finishOnCancel = finishOnCancel;

        if (controller != null) {
            controller.setFromWidget(finishOnCancel);
        }
    }

    /**
     * 通过点击取消按钮,回到主界面.
     */
    private boolean finishOnCancel = false;

    //这里判断是否是示例账本的时候，什么都不做．
    private boolean exampleMode = false;

    /**
     * 输入方式.
     */
    private InputMethodManager inputMethodManager;

    /**
     * 记账界面显示或隐藏时通知的监听器．
     */
    private List<Showable> visibilityListeners = new ArrayList<>();

    /**
     * Set by setInputMode before the mode changes; showRecordView uses it to skip re-showing a
     * panel that is already open in the same mode.
     */
    private boolean modeUnchanged;
    /**
     * 构造.
     */
    public RecordViewAction(Context context, RecordLayoutManager controller) {
        // initViews runs at once, so context must be an Activity whose layout already holds every
        // id looked up there, or the casts and listener calls fail.
        this.context = context;
        this.controller = controller;
        initViews();
    }

    /**
     * 初始化界面.
     */
    private void initViews() {
        // The casts to Activity and to FrameLayout are preconditions for every later lookup and
        // for sizing ll_bottom.
        this.decorView = (FrameLayout) ((Activity) context).getWindow().getDecorView();

        pressSpeechView = (TouchActionView) findViewFromActivity(R.id.tav_press_speech);
        pressSpeechView.setActionEventListener(pressActionListener);

        voiceIcon = findViewFromActivity(R.id.iv_voice);
        analysisView = findViewFromActivity(R.id.iv_analysis);

        waveView = ((WaveView) findViewFromActivity(R.id.wv_wave));
        audioWaveView = ((AudioWaveView) findViewFromActivity(R.id.awv_view));

        // All four buttons route to onClick, which switches on the view id.
        bindClickListeners(R.id.iv_cancel, R.id.tv_send, R.id.iv_handwork, R.id.iv_textwork);
        inputMethodManager = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
    }

    /**
     * 点击事件处理.
     */
    @Override
    public void onClick(View v) {
        // In example mode every button only shows the example toast.
        if (exampleMode) {
            ToastManager.getInstance().showCenter(context.getString(R.string.text_is_example_new));
            return;
        }
        switch (v.getId()) {
            case R.id.iv_cancel:
                if (finishOnCancel) {
                    // The flag is cleared before finishing so a later cancel acts as a normal
                    // hide; the CATEGORY_HOME intent then brings the home screen forward.
                    finishOnCancel = false;
                    ((Activity) context).finish();
                    //返回home
                    Intent intent = new Intent(Intent.ACTION_MAIN);
                    intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    intent.addCategory(Intent.CATEGORY_HOME);
                    context.startActivity(intent);
                } else {
                    hideRecordView();
                }
                break;
            case R.id.tv_send:
                //如果 输入框中内容为空时， 则提示 请输入内容
                String str=((EditText) findViewFromActivity(R.id.et_input)).getText().toString();
                // Empty text stops here with a toast, and the controller is not touched.
                if(StringUtil.isEmpty(str)){
                    ToastManager.getInstance().showCenter("请输入内容");
                    return ;
                }

                // With network, the typed text replaces the controller's text and is handed to
                // scheduleRetry(true) while a loading view shows. Without network, a panel in
                // filling mode is reset and closed before the no-network toast.
                if (controller.hasNetwork()) {
                    ((Base) context).showLoadingView(false);
                    controller.clearText();
                    controller.appendText(str);
                    controller.scheduleRetry(true);
                } else {
                    if(controller.isFillingMode()){
                        resetToReady();
                        hideRecordView();
                    }
                    ToastManager.getInstance().showCenter("没有网络\n请选用\"手工记账\"");
                }
                break;

            case R.id.iv_handwork:
                hideRecordView();
                controller.openManualBill();
                EventLogger.logEvent("ManualEntrance_Click");
                break;
            case R.id.iv_textwork:
                setInputMode(2);
                AnalyticsUtil.onEventWithParams(context, "click_bill_text");
                EventLogger.logEvent("TextEntrance_Click");
                break;
        }
    }

    /**
     * 设置输入按钮是否可以被点击.
     */
    public void setInputLocked(boolean locked , boolean isFinishOnCancel) {
        // The controller's filling mode mirrors locked. When locking, the text and manual buttons
        // are disabled only if isFinishOnCancel is true, while the input box is always disabled;
        // unlocking enables all three.
        controller.setFillingMode(locked);
        EditText editText = findViewFromActivity(R.id.et_input);
        if(locked){
            if(isFinishOnCancel){
                findViewFromActivity(R.id.iv_textwork).setEnabled(false);
                findViewFromActivity(R.id.iv_handwork).setEnabled(false);
            }
            editText.setEnabled(false);
        }else{
            findViewFromActivity(R.id.iv_textwork).setEnabled(true);
            findViewFromActivity(R.id.iv_handwork).setEnabled(true);
            editText.setEnabled(true);
        }
    }

    public void setExampleMode(boolean enabled) {
        exampleMode = enabled;
    }

    public boolean isAvailable() {
        return controller.isFillingMode();
    }

    public int getInputMode() {
        return inputMode;
    }

    /**
     * 设置切换输入方式语音或文字.
     */
    public void setInputMode(int mode) {
        // Compared before assignment. For example, with inputMode 1, setInputMode(2) gives false,
        // so the panel switches to text even while open. Calling setInputMode(1) again gives true,
        // and showRecordView returns early if the panel is visible.
        modeUnchanged = inputMode == mode;
        inputMode = mode;
        showRecordView();
    }

    /**
     * 显示模式切换
     */
    public void showRecordMode(int mode) {
        // A lighter form of showRecordView, used by the tap and long-press handlers when
        // finishOnCancel is set. It does no book check, drawer lock, ll_bottom resize or listener
        // notification.
        this.inputMode = mode;

        int themeColor = TintHelper.getThemeColor();

        setTextColorById(R.id.tv_prompt, themeColor);
        waveView.setColor(themeColor);
        analysisView.setColor(themeColor);

        controller.setSound(0, "sounds/mic_start.mp3");
        if (inputMode == 2) {
            switchToTextInput();
            if (controller.isFillingMode()) {
                setVisibilityById(R.id.cwv_press, View.VISIBLE);
            }
        } else {
            controller.loadHintText();
            resetToReady();
        }

        // Pins the record bar to the bottom of its RelativeLayout parent before the centre panel
        // fades in.
        View v = findViewFromActivity(R.id.tav_main_recordview);
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) v.getLayoutParams();
        params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        v.setLayoutParams(params);

        animateCenterView(View.VISIBLE);
    }

    /**
     * 显示记账界面.
     */
    public void showRecordView() {
        // Stops when the controller reports no usable book, so neither the panel nor the listeners
        // change.
        if (!controller.checkBookAvailable()) {
            return;
        }
        if (isCenterVisible() && modeUnchanged) {
            return;
        }

        int themeColor = TintHelper.getThemeColor();
        setTextColorById(R.id.tv_prompt, themeColor);
        waveView.setColor(themeColor);
        analysisView.setColor(themeColor);

        // Locks the drawer closed while the panel is open, and hideRecordView unlocks it. The
        // drawer is optional and is skipped when the layout lacks one.
        View root = decorView.getChildAt(0);
        DrawerLayout drawer = root.findViewById(R.id.drawerLayout);
        if (null != drawer) {
            drawer.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);
        }

        controller.setSound(0, "sounds/mic_start.mp3");
        if (inputMode == 2) {
            switchToTextInput();
            if (controller.isFillingMode()) {
                setVisibilityById(R.id.cwv_press, View.VISIBLE);
            }
        } else {
            controller.loadHintText();
            resetToReady();
        }

        // ll_bottom is stretched to the decor view's full height; hideRecordView shrinks it back
        // to the record bar's height.
        View ll_bottom = findViewFromActivity(R.id.ll_bottom);
        ViewGroup.LayoutParams params = ll_bottom.getLayoutParams();
        params.height = decorView.getHeight();
        findViewFromActivity(R.id.ll_bottom).setLayoutParams(params);

        View tav_main_recordview = findViewFromActivity(R.id.tav_main_recordview);
        RelativeLayout.LayoutParams params1 = (RelativeLayout.LayoutParams) tav_main_recordview.getLayoutParams();
        params1.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        tav_main_recordview.setLayoutParams(params1);

        animateCenterView(View.VISIBLE);
        // Listeners are notified only on this full path, not from showRecordMode.
        for (Showable visibilityListener : visibilityListeners) {
            visibilityListener.show();
        }
    }

    /**
     * 隐藏记账界面.
     */
    public void hideRecordView() {
        // Retries stop even when the panel is already hidden, because this runs before the
        // visibility check.
        controller.stopRetry();
        if (!isCenterVisible()) {
            return;
        }

        // Releases the speak button, cancels voice capture in the controller and returns state to
        // ready before any layout changes.
        pressSpeechView.resetState();

        controller.cancelVoice();
        resetToReady();

        View root = decorView.getChildAt(0);
        DrawerLayout drawer = root.findViewById(R.id.drawerLayout);
        if (null != drawer) {
            drawer.setDrawerLockMode(DrawerLayout.LOCK_MODE_UNLOCKED);
        }

        pressSpeechView.setVisibility(View.VISIBLE);
        // Text mode also hides the keyboard, empties the box and hides the input row, so the next
        // open starts blank.
        if (inputMode == 2) {
            hideKeyboard();
            clearInput();

            setVisibilityById(R.id.rl_input, View.GONE);
            if (controller.isFillingMode()) {
                setVisibilityById(R.id.cwv_press, View.GONE);
            }
        }

        // Reverses the height set in showRecordView, using the record bar's current height.
        View ll_bottom = findViewFromActivity(R.id.ll_bottom);
        ViewGroup.LayoutParams params = ll_bottom.getLayoutParams();
        params.height = findViewFromActivity(R.id.tav_main_recordview).getHeight();
        findViewFromActivity(R.id.ll_bottom).setLayoutParams(params);

        setVisibilityById(R.id.rl_center, View.GONE);
        setVisibilityById(R.id.tav_main_recordview, View.VISIBLE);
        controller.cancelRequest();
        // Closing ends filling mode: unlocking the inputs also sets the controller's filling mode
        // to false.
        if (controller.isFillingMode()) {
            setInputLocked(false, false);
        }

        for (Showable visibilityListener : visibilityListeners) {
            visibilityListener.hide();
        }
    }

    /**
     * 显示输入键盘.
     */
    public void showKeyboard() {
        // The box is made focusable first so requestFocus can succeed; SHOW_IMPLICIT asks the
        // input method to show without forcing it.
        EditText input = findViewFromActivity(R.id.et_input);
        input.setFocusable(true);
        input.setFocusableInTouchMode(true);
        input.requestFocus();
        inputMethodManager.showSoftInput(input, InputMethodManager.SHOW_IMPLICIT);
    }

    public void setTimeout(long accountBookId) {
        controller.setSubAccountId(accountBookId);
    }

    /**
     * 隐藏输入键盘.
     */
    private void hideKeyboard() {
        inputMethodManager.hideSoftInputFromWindow(findViewFromActivity(R.id.et_input).getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
    }

    public void addVisibilityListener(Showable listener) {
        visibilityListeners.add(listener);
    }

    /**
     * @param listener 移除记账界面可见性监听器.
     */
    public void removeVisibilityListener(Showable listener) {
        // Matching is by identity, and only the first match is removed. The break stops the
        // for-each loop right after removal, so the iterator is not advanced over a modified
        // ArrayList, which would throw ConcurrentModificationException.
        for (Showable visibilityListener : visibilityListeners) {
            if (visibilityListener == listener) {
                visibilityListeners.remove(visibilityListener);
                break;
            }
        }
    }

    /**
     * 将长按录音按钮的pressed状态设置为false.
     */
    public void resetPressSpeech() {
        pressSpeechView.cancelAction();
    }

    /**
     * The speak button found when the bar was bound, before a home that reuses its id is attached.
     */
    public View getPressSpeechView() {
        return pressSpeechView;
    }

    /**
     * 按住说话任务进行监听的事件.
     */
    TouchActionView.ActionEventListener pressActionListener = new TouchActionView.ActionEventListener() {
        // Every handler returns early in example mode, after showing the toast. A long press opens
        // the panel in voice mode, through showRecordMode when finishOnCancel is set, and then
        // asks the controller to start capturing.
        @Override
        public void onLongPress() {
            if (isExampleBlocked()) {
                return;
            }
            if (finishOnCancel) {
                showRecordMode(1);
            } else {
                setInputMode(1);
            }
            AnalyticsUtil.onEventWithParams(context, "click_bill_sound");
            controller.startVoice();
        }

        // Finger slid off the button: moves to cancel-pending.
        @Override
        public void onLeave() {
            if (isExampleBlocked()) {
                return;
            }
            showCancelHint();
        }

        // Finger back over the button: returns to recording.
        @Override
        public void onReenter() {
            if (isExampleBlocked()) {
                return;
            }
            resumeRecording();
        }

        @Override
        public void onLongPressRelease() {
            if (isExampleBlocked()) {
                return;
            }
            // Same guards as startRecognition, checked before stopVoiceRecording so capture stops
            // only from recording or cancel-pending. For example, a release while state is 0
            // (ready) does nothing.
            if (controller.isCanRecord() || state == stateRecognizing) {
                return;
            }
            if (state != stateRecording && state != stateCancelPending) {
                return;
            }

            controller.stopVoiceRecording();
            startRecognition();
            EventLogger.logEvent("VoiceInput_LongPress");
        }

        @Override
        public void onCancel() {
            if (isExampleBlocked()) {
                return;
            }
            // The controller is told first, then the views return to ready.
            controller.onRecordCancel();
            resetToReady();
        }

        @Override
        public void onTap() {
            // The entrance event is logged even in example mode, since it runs before the block
            // check. A tap while the panel is already visible does nothing more.
            EventLogger.logEvent("VoiceEntrance_Click");
            if (isExampleBlocked()) {
                return;
            }

            if (isCenterVisible()) {
                return;
            }
            if (finishOnCancel) {
                showRecordMode(1);
            } else {
                setInputMode(1);
            }
            AnalyticsUtil.onEventWithParams(context, "click_bill_sound");
        }
    };

    /**
     * 切换至文字记账.
     */
    private void switchToTextInput() {
        // Hides the voice controls and the speak button, shows the input row and starts the
        // controller's retry loop. inputMethodManager is fetched again just before showKeyboard
        // uses it.
        controller.clearText();

        setPromptRes(R.id.tv_prompt, R.string.input_text_record_quickly);
        waveView.setVisibility(View.GONE);

        pressSpeechView.setVisibility(View.GONE);
        controller.startRetryLoop();
        findViewFromActivity(R.id.rl_voice).setVisibility(View.GONE);
        findViewFromActivity(R.id.rl_input).setVisibility(View.VISIBLE);

        setSpeechPrompt(View.VISIBLE, controller.buildInputHint());
        inputMethodManager = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        showKeyboard();
    }

    private Animation.AnimationListener animationListener = new Animation.AnimationListener() {

        @Override
        public void onAnimationStart(Animation animation) {
        }

        @Override
        public void onAnimationRepeat(Animation animation) {
        }

        @Override
        public void onAnimationEnd(Animation animation) {

            // After a fade, a centre panel whose visibility is anything but VISIBLE is set to
            // GONE.
            if (!isCenterVisible()) {
                setVisibilityById(R.id.rl_center, View.GONE);
            }
        }
    };

    /**
     * 记账界面显示.
     */
    private void animateCenterView(int visibility) {
        View v = findViewFromActivity(R.id.rl_center);
        if (null == v) {
            return;
        }
        // Equal visibility returns early so repeated calls don't restart the fade. Which animation
        // resource loads depends on finishOnCancel.
        if (v.getVisibility() == visibility) {
            return;
        }
        v.setVisibility(visibility);

        Animation animation;
        if (finishOnCancel) {
            animation = AnimationUtils.loadAnimation(this.context, R.anim.alpha_int_1f);
        } else {
            animation = AnimationUtils.loadAnimation(this.context, R.anim.alpha_int_0_55f);
        }
        animation.setAnimationListener(animationListener);
        v.setAnimation(animation);
        animation.start();
    }

    /**
     * 示例账本时将控件屏蔽.
     */
    private boolean isExampleBlocked() {
        // Returns true and shows the example toast only in example mode; the gesture handlers stop
        // when it does.
        if (!exampleMode) {
            return false;
        }
        ToastManager.getInstance().showCenter(context.getString(R.string.text_is_example_new));
        return true;
    }

    /**
     * 正在语音转文字中.
     */
    public void setAnalyzing() {
        state = stateAnalyzing;
    }

    /**
     * 正在录音.
     */
    public boolean isRecordingActive() {
        // For example, state 3 (recognizing) or 2 (cancel-pending) counts as active; only 0
        // (ready) and 5 (failed) do not.
        return state != stateReady && state != stateFailed;
    }

    /**
     * 回到初始状态.
     */
    public void resetToReady() {
        // Restores the voice layout: stops both wave animations, resets the mic icon and clears
        // the controller text. It also hides the input row and the analysis view, restores the
        // prompt texts and hides the operate button in grey.
        AppLog.log(LOG_TAG, "准备录音");
        state = stateReady;

        waveView.setVisibility(View.VISIBLE);
        pressSpeechView.setVisibility(View.VISIBLE);

        audioWaveView.stopAnimation();
        waveView.stopAnimation();

        setMicIcon(R.drawable.ic_voice);
        controller.clearText();
        findViewFromActivity(R.id.rl_voice).setVisibility(View.VISIBLE);

        setPromptRes(R.id.tv_prompt, R.string.hover_to_speak_and_bookkeeping);
        setVisibilityById(R.id.rl_input, View.GONE);
        hideWaves();

        setSpeechPrompt(View.VISIBLE, controller.buildPromptText());
        setOperateButton(View.GONE, R.string.up_enter_cancel, ContextCompat.getColor(context, R.color.color_999999));
    }

    private void setMicIcon(int resourceId) {
        Drawable drawable = ImageUtil.loadDefaultTintedDrawable(context, resourceId);
        voiceIcon.setImageDrawable(drawable);
    }

    /**
     * 开始录音.
     */
    public void startRecording() {
        // Ignored while already recording or while controller.isCanRecord() is true. Otherwise it
        // enters state 1, starts both wave animations and clears the controller text.
        if (state == stateRecording || controller.isCanRecord()) {
            return;
        }

        state = stateRecording;
        AppLog.log(LOG_TAG, "正在录音");
        showListening();

        waveView.startAnimation();
        audioWaveView.startAnimation();

        setMicIcon(R.drawable.ic_voice);
        analysisView.setVisibility(View.GONE);

        setSpeechPrompt(View.VISIBLE, controller.buildPromptText());
        controller.clearText();
    }

    private void resumeRecording() {
        if (controller.isCanRecord()) {
            return;
        }
        // Only acts from a state other than recording, failed or expired. Just the main wave
        // restarts, and controller retries stop.
        if (state == stateRecording || state == stateFailed || state == stateExpired) {
            return;
        }
        AppLog.log(LOG_TAG, "回到正在录音状态");
        state = stateRecording;

        waveView.startAnimation();
        controller.stopRetry();

        showListening();
    }

    private void showCancelHint() {
        if (controller.isCanRecord()) {
            return;
        }
        // Mirror of resumeRecording. It enters state 2, stops the main wave and the retries, and
        // shows the operate button in the theme colour with the takeoff_enter_cancel text.
        if (state == stateCancelPending || state == stateFailed || state == stateExpired) {
            return;
        }
        AppLog.log(LOG_TAG, "正在录音，手指移出录音控件");
        state = stateCancelPending;

        setPromptRes(R.id.tv_prompt, R.string.listening);

        waveView.stopAnimation();
        controller.stopRetry();
        setOperateButton(View.VISIBLE, R.string.takeoff_enter_cancel, TintHelper.getThemeColor());
    }

    /**
     * 开始语音的转文字操作.
     */
    public void startRecognition() {
        // setFinish(true) runs before the guards, so the button is marked finished even when
        // recognition does not start. Recognition starts only from recording or cancel-pending; it
        // then enters state 3, calls scheduleRetry(false), swaps the waves for the analysis
        // animation and hides the spoken-text prompt.
        pressSpeechView.setFinish(true);
        if (controller.isCanRecord() || state == stateRecognizing) {
            return;
        }
        if (state != stateRecording && state != stateCancelPending) {
            return;
        }
        AppLog.log(LOG_TAG, "语音识别中");
        state = stateRecognizing;

        controller.scheduleRetry(false);

        audioWaveView.stopAnimation();
        waveView.stopAnimation();

        setMicIcon(R.drawable.ic_circle_red);
        analysisView.setVisibility(View.VISIBLE);
        analysisView.startAnalysis();

        setPromptRes(R.id.tv_prompt, R.string.record_analysis);
        setVisibilityById(R.id.tv_prompt_speech, View.GONE);
        setOperateButton(View.GONE, R.string.up_enter_cancel, ContextCompat.getColor(context, R.color.color_999999));
    }

    private void showListening() {
        setPromptRes(R.id.tv_prompt, R.string.listening);
        setOperateButton(View.VISIBLE, R.string.up_enter_cancel, ContextCompat.getColor(context, R.color.color_999999));
    }

    private void showUnrecognized(CharSequence speechText) {
        waveView.stopAnimation();
        audioWaveView.stopAnimation();

        // Shows the given text under the unknown-keyword icon with every animation stopped, then
        // clears both the controller text and its label cache.
        setOperateButton(View.GONE, R.string.takeoff_enter_cancel,  TintHelper.getThemeColor());
        setSpeechPrompt(View.VISIBLE, speechText);

        hideWaves();
        setMicIcon(R.drawable.ic_unknow_keyword);

        pressSpeechView.setVisibility(View.VISIBLE);
        controller.clearText();
        controller.clearLabelCache();
    }

    /**
     * 记账界面是否正在显示.
     */
    public boolean isCenterVisible() {
        // False when context is null or the Activity has no rl_center; visible means exactly
        // View.VISIBLE.
        return findViewFromActivity(R.id.rl_center) != null && findViewFromActivity(R.id.rl_center).getVisibility() == View.VISIBLE;
    }

    /**
     * 添加下一个字符.
     */
    public boolean appendNextChar(String speechResult) {
        // Appends at most one character per call, taken from speechResult at the index equal to
        // the box's current length, and returns whether it appended. For example, a box holding 2
        // chars with a 5-char speechResult gets char 2 appended and returns true. When the lengths
        // are equal, or the box is longer, nothing changes and it returns false.
        EditText textView = findViewFromActivity(R.id.et_input);
        Editable inputText = textView.getEditableText();

        String tmp = inputText.toString();
        int offset = tmp.length();
        int last = speechResult.length();

        if (offset < last) {
            tmp = speechResult.substring(offset, offset + 1);

            if (StringUtil.isNotEmpty(tmp)) {
                AudioManager audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
                inputText.append(tmp);
                return true;
            }
        }
        return false;
    }

    /**
     * 确保音量与音量条同步.
     */
    public void setVolume(int volume) {
        AudioWaveView view = audioWaveView;
        view.setValue(volume);
    }

    public boolean isRecognizing() {
        return state == stateRecognizing;
    }

    /**
     * 语音解析失败.
     */
    public void showParseFailure(CharSequence speechText) {
        // Acts only in state 4, set by setAnalyzing, and only while controller.isCanRecord() is
        // false. It then enters state 5, stops retries, plays the fail sound and shows the
        // unrecognized text.
        if (controller.isCanRecord() || state == stateFailed || state != stateAnalyzing) {
            return;
        }
        AppLog.log(LOG_TAG, "语音解析失败");
        state = stateFailed;

        controller.stopRetry();
        controller.playFailSound();

        setPromptRes(R.id.tv_prompt, R.string.unknow_what_you_say);
        showUnrecognized(speechText);
    }

    public void clearInput() {
        EditText input = findViewFromActivity(R.id.et_input);
        input.setText("");
    }

    private void hideWaves() {
        analysisView.stopAnalysis();
        analysisView.setVisibility(View.GONE);
    }

    public void setPressSpeechStyle(int normal, int pressed) {
        // Builds a state selector from the normal and pressed values and applies it as the speak
        // button's background.
        TintHelper.StateSelectorDrawable stateDrawable =
                TintHelper.createStateSelector(normal, pressed);

        View pressSpeech = pressSpeechView;
        if (pressSpeech != null) {
            ViewUtils.setBackground(pressSpeech, stateDrawable);
        }
    }

    public void setRecordLevel(int level) {
        controller.setChildBookCount(level);
    }

    private void setOperateButton(int visibility, int textId, int color) {
        RoundTextView view = findViewFromActivity(R.id.tv_prompt_operate);

        view.setVisibility(visibility);
        view.setTextColor(color);
        view.setBackGround(color);
        // A textId of 0 keeps the current text while still applying visibility and colour; the one
        // colour is used for both text and background.
        if (textId != 0) {
            view.setText(textId);
        }
    }

    private void setSpeechPrompt(int visibility, CharSequence text) {
        setVisibilityById(R.id.tv_prompt_speech, visibility);
        setTextById(R.id.tv_prompt_speech, text);
    }

    private void bindClickListeners(int... resIds) {
        for (int resId : resIds) {
            findViewFromActivity(resId).setOnClickListener(this);
        }
    }

    private void setPromptRes(int resId, int stringRes) {
        setTextById(resId, context.getString(stringRes));
    }

    public void setTextById(int resId, CharSequence text) {
        TextView v = findViewFromActivity(resId);
        if (v != null) {
            v.setText(text);
        }
    }

    private void setTextColorById(int resId, @ColorInt int color) {
        TextView v = findViewFromActivity(resId);

        if (v != null) {
            v.setTextColor(color);
        }
    }

    private void setVisibilityById(int resId, int visibility) {
        View view = findViewFromActivity(resId);

        // Sets visibility only when it differs, and skips views that are not found.
        if (view != null && view.getVisibility() != visibility) {
            view.setVisibility(visibility);
        }
    }

    private <T extends View> T findViewFromActivity(int res) {
        // The generic return lets callers assign any View subtype without a cast, so a mismatched
        // id and type shows up as a ClassCastException at the caller. Returns null when context is
        // null.
        return context == null ? null : ((Activity) context).findViewById(res);
    }
}
