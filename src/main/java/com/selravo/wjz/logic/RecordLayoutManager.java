/*
 * Drives voice and typed bookkeeping input from recording to an opened bill. A RecordManager
 * records, and its callbacks collect recognized text into textBuffer and send it to the
 * text-to-bill API. The response opens a bill detail or bill list screen. A RecordViewAction shows
 * each step, so setRecordView must be called before recording or sending. A Handler runs
 * retryRunnable either as a 15 s timeout or, in filling mode, as a 100 ms loop that types a guide
 * message. The constructor's Context must be a Base activity, which receives the permission
 * listener.
 */
package com.selravo.wjz.logic;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.TextAppearanceSpan;

import com.selravo.wjz.R;
import com.selravo.wjz.activity.Base;
import com.selravo.wjz.activity.bill.BillAddListActivity;
import com.selravo.wjz.activity.bill.BillDetailsActivity;
import com.selravo.wjz.api.http.ApiRequest;
import com.selravo.wjz.api.imp.ApiRequests;
import com.selravo.wjz.api.imp.ApiTask;
import com.selravo.wjz.model.api.request.ReqText2Bill;
import com.selravo.wjz.model.api.response.RespText2Bill;
import com.selravo.wjz.model.view.VUserBill;
import com.selravo.wjz.mvp.PresenterController;
import com.selravo.wjz.ui.view.ToastManager;
import com.selravo.wjz.utils.AlertCache;
import com.selravo.wjz.utils.AnalyticsUtil;
import com.selravo.wjz.utils.DateHelper;
import com.selravo.wjz.utils.FileUtils;
import com.selravo.wjz.utils.NetworkUtil;
import com.selravo.wjz.utils.PermissionUtil;
import com.selravo.wjz.utils.PreferenceHelper;
import com.selravo.wjz.utils.SoundPlayer;
import com.selravo.wjz.utils.StringUtil;
import com.selravo.wjz.utils.UserSession;
import com.lanrovan.wjz.common.analytics.EventLogger;

import java.io.Serializable;

public class RecordLayoutManager {
    private Base activity;
    RecordManager.RecordListener recorderCallback;
    private Base.PermissionResultListener permissionCallback;
    private RecordViewAction recordView;

    private RecordManager recorder;

    /**
     * 0 means no sub-book is chosen; checkBookAvailable reads it together with childBookCount.
     */
    private long subAccountId;

    /**
     * Holds recognized or typed text until it is sent. It is cleared by clearText and by
     * voice-mode errors in showError.
     */
    private StringBuffer textBuffer;

    private boolean fromWidget;

    private final String tag = "RecordLayoutManager";

    /**
     * Set false when speech begins; within this class only a start failure sets it back to true.
     */
    private boolean canRecord = true;

    /**
     * Non-null from sending a request until its response arrives; cancelRequest acts only while it
     * is set.
     */
    private ApiTask apiTask;


    private int childBookCount;

    private String hintText;

    private boolean fillingMode = false;

    /**
     * Sound cue asset paths by index: 0 is played at speech begin, 1 on a successful parse, 2 on
     * failure.
     */
    private String[] soundPaths = new String[3];

    private Handler handler = new Handler();
    /**
     * Posted by scheduleRetry as a 15 s timeout or by startRetryLoop at 100 ms. In voice mode (1)
     * it gives up with a toast and hides the recorder. Otherwise, in filling mode, it appends the
     * next character of the guide message.
     */
    private Runnable retryRunnable = new Runnable() {
        @Override
        public void run() {
            // 1: 语音输入
            if (recordView
                    .getInputMode() == 1) {

                ToastManager.getInstance().showLongCenter(activity.getString(R.string.network_is_busy_have_a_try_handwork_or_text_record));
                recordView.hideRecordView();

            } else {
                if (fillingMode) {
                    String fillMsg = activity.getString(R.string.filling_100_yuan_calls_to_mother);

                    boolean isReady = recordView
                            .appendNextChar(fillMsg);
                    if (isReady) { //直到填满再结束
                        // Reposts itself every 100 ms while appendNextChar returns true, so a
                        // 10-character message types out in about a second.
                        handler.postDelayed(this, 100);
                    }
                }
            }
        }
    };

    public void setFromWidget(boolean fromWidget){
        this.fromWidget = fromWidget;
    }

    public void setRecordView(RecordViewAction recordView) {
        this.recordView = recordView;
    }

    public RecordLayoutManager(Context context) {
        // The context is cast to Base; any other Context throws ClassCastException.
        activity = (Base) context;
        this.recorder = new RecordManager();
        textBuffer = new StringBuffer();

        recorderCallback = new RecordManager.RecordListener() {
            @Override
            public void onVolumeChanged(int db) {
                recordView.setVolume(db);
            }

            @Override
            public void onStartFailed() {
                // A failed start makes recording allowed again.
                canRecord = true;
            }

            @Override
            public void onSpeechBegin() {
                canRecord = false;

                // Cue 0 is played once and then nulled, so later speech begins are silent until
                // setSound(0, ...) sets it again.
                String path = soundPaths[0];
                if (StringUtil.isNotEmpty(path)) {
                    playSound(path);
                    soundPaths[0] = null;
                }

                recordView.startRecording();
            }

            @Override
            public void onRecordCancelled() {
                ToastManager.getInstance().showCenter("录音时间太短！");
                recordView.resetToReady();
            }

            @Override
            public void onSpeechEnd() {
                recordView.startRecognition();

                // Both this callback and onResult send the request only while the view is still
                // recognizing.
                if (recordView.isRecognizing()) {
                    sendTextRequest();
                }
            }

            @Override
            public void onNoSpeechTimeout() {
                recordView.resetPressSpeech();

                // Below API 23 there are no runtime permission prompts, so the user is pointed to
                // the app settings instead.
                if (Build.VERSION.SDK_INT < 23) {
                    ToastManager.getInstance().showCenter("录音失败，请在设置的应用详情界面检查是否授予录音权限！");
                }
            }

            @Override
            public void onRecognizeError() {
                recordView.setAnalyzing();
                recordView.showParseFailure(buildPromptText());
            }

            @Override
            public void onRetry() {
                recordView.setAnalyzing();
                recordView.showParseFailure(buildPromptText());

                if (Build.VERSION.SDK_INT < 23) {
                    ToastManager.getInstance().showCenter("未检测到您的语音，请确认设置中应用详情的录音权限是否开启");
                }
            }

            @Override
            public void onParseFailed() {
                recordView.showParseFailure(buildPromptText());
            }

            @Override
            public void onResult(String text) {
                // Empty fragments are neither appended nor shown, but a pending request can still
                // be sent from what is already buffered.
                if (StringUtil.isNotEmpty(text)) {
                    textBuffer.append(text);

                    recordView.setTextById(R.id.tv_prompt, text);
                }

                if (recordView.isRecognizing()) {
                    sendTextRequest();
                }
            }
        };

        this.permissionCallback = new Base.PermissionResultListener() {
            @Override
            public void onPermissionResult(int requestCode, @NonNull String[] permissions,
                                           @NonNull int[] grantResults) {
                switch (requestCode) {
                    // Code 8 matches the request made in startVoice; only the first grant result
                    // is checked, and other codes are ignored.
                    case 8: // 录音权限请求码
                        if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                            recorder.start();
                        } else {
                            activity.showToast("未授予录音权限！！！");
                        }
                        break;
                    default:
                        break;
                }
            }
        };

        InitResource();

        activity.setRequestPermissionListener(permissionCallback);

        // Registered last, after the sound paths and permission listener are set up.
        this.recorder.setListener(recorderCallback);
    }

    private void InitResource() {
        // Index 0 is not set here and stays null until setSound(0, ...).
        soundPaths[1] = "sounds/mic_success.mp3";
        soundPaths[2] = "sounds/mic_fail.mp3";
    }

    public void setFillingMode(boolean mode) {
        this.fillingMode = mode;
    }

    /**
     * Fails when there is no current sheet (id 0), or when the sheet has sub-books but none is
     * chosen. For example, childBookCount 3 with subAccountId 0 shows a toast and returns false.
     */
    public boolean checkBookAvailable() {
        boolean result = false;
        if (PresenterController.getInstance().getCurrentSheetId() == 0) {
            activity.showToast("目前无账本，需解锁后新建账本");
        } else if (childBookCount > 0 && subAccountId == 0) {
            activity.showToast("目前无子账本，需解锁后新建子账本");
        } else {
            result = true;
        }
        return result;
    }

    public boolean isFillingMode() {
        return fillingMode;
    }

    public void openManualBill() {

        if (!checkBookAvailable()) {
            return;
        }

        // Opens a blank bill for the current sheet and sub-book at the current time; operate type
        // 0 marks manual entry, against 1 for voice and 2 for text in openBillEditor.
        VUserBill bill = new VUserBill();
        bill.user_sheet_child_id.set(subAccountId);
        bill.user_sheet_id.set(PresenterController.getInstance().getCurrentSheetId());
        bill.transformTime(DateHelper.getNowMillis(true));

        BillCatalogHelper.normalizeBillCurrency(bill);

        Intent intent = new Intent(activity, BillDetailsActivity.class);
        intent.putExtra("bill_operate_type", 0);

        intent.putExtra("RespText2Bill", bill);

        activity.startActivity(intent);

        AnalyticsUtil.onEventWithParams(activity, "click_bill_manual");
    }

    public boolean hasNetwork() {
        // Any network type other than -1 counts as connected.
        return -1 != NetworkUtil.getNetworkType(activity);
    }

    public void setSubAccountId(long subAccountId) {
        this.subAccountId = subAccountId;
    }

    public void setChildBookCount(int childBookCount) {
        this.childBookCount = childBookCount;
    }

    public void loadHintText() {
        hintText = fetchHintText();
    }


    private SpannableString createPromptSpan(String prompt) {
        SpannableString span = new SpannableString(prompt);
        // Styles the first four characters; a prompt shorter than four characters makes setSpan
        // throw IndexOutOfBoundsException.
        span.setSpan(new TextAppearanceSpan(this.activity, R.style.text_record_prompt_style), 0, 4, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        return span;
    }

    private void cancelRetry() {
        // Removes every pending callback on this handler, covering both the timeout and the
        // filling loop.
        handler.removeCallbacksAndMessages(null);
    }

    public void sendTextRequest() {
        // A buffer that is blank after trimming goes to showError with an empty message. Otherwise
        // the untrimmed text is sent, with the input mode as the way.
        if (StringUtil.isNotEmpty(textBuffer.toString().trim())) {

            ReqText2Bill reqText2Bill = new ReqText2Bill();
            reqText2Bill.setUser_sheet_id(PresenterController.getInstance().getCurrentSheetId());
            reqText2Bill.setContent(textBuffer.toString());
            reqText2Bill.setWay(recordView.getInputMode());
            apiTask = ApiRequests.textToBill(reqText2Bill, new ApiRequest() {
                @Override
                public void finish(Object o) {
                    onTextResult((RespText2Bill) o);
                }

                public void onTextResult(RespText2Bill response) {
                    // Clearing the task first means cancelRequest cannot cancel a finished task;
                    // cancelRetry then drops the pending timeout.
                    apiTask = null;

                    cancelRetry();

                    // A response that arrives after the centre view is hidden is ignored.
                    if (recordView.isCenterVisible()) {

                        // "0000" is the success status; any other status goes to the failure
                        // branch, with a fail cue in voice mode first.
                        if ("0000".equals(response.getStatus())) {

                            activity.hideLoadingView(true);
                            openBillEditor(response);

                            // 2: 文字输入
                            if (recordView.getInputMode() == 2) {
                                recordView.clearInput();
                            }

                        } else {
                            if (recordView
                                    .getInputMode() == 1) {
                                playSound(soundPaths[2]);
                            }

                            showError(response.getMessage());
                        }
                    }
                }
            }, activity.hashCode());

            logRequestEvent(reqText2Bill);

        } else {

            showError("");
        }
    }

    private void logRequestEvent(final ReqText2Bill reqText2Bill) {
        if (null != reqText2Bill) {
            try {
                // Only ways 1 and 2 are logged, and logging exceptions are swallowed so they
                // cannot break the request.
                if (reqText2Bill.getWay() == 1) {
                    EventLogger.logEvent("VoiceRecognize_Req");
                } else if (reqText2Bill.getWay() == 2) {
                    EventLogger.logEvent("TextRecognize_Req");
                }
            } catch (Exception e) {
                //ignore log exception
            }
        }
    }

    private void showError(String message) {
        // Text mode hides the loading view and toasts the message. Voice mode shows the retry
        // prompt and empties the buffer so the next attempt starts fresh. Both delete the recorded
        // audio file.
        if (recordView.getInputMode() == 2) {

            activity.hideLoadingView(true);
            ToastManager.getInstance().showCenter(message);
        } else {
            recordView.showParseFailure(buildPromptText());
            textBuffer.delete(0, textBuffer.length());
        }

        clearLabelCache();
    }

    private void openBillEditor(RespText2Bill billData) {

        Class clazz;
        Serializable model = null;
        boolean isPointEvent = false;
        // A non-null list means several bills, sent whole to the list screen. Otherwise the single
        // bill becomes a VUserBill carrying the user id and sub-book.
        if (billData.getDatas() != null) {
            clazz = BillAddListActivity.class;
            model = billData;

        } else {
            billData
                    .getData().setWay(recordView
                            .getInputMode()); //通知后台输入方式

            clazz = BillDetailsActivity.class;

            VUserBill userBill = new VUserBill().assignment(billData
                    .getData());

            userBill.uid.set(UserSession.getInstance()
                    .getUid());
            userBill.user_sheet_child_id.set(subAccountId);

            BillCatalogHelper.normalizeBillCurrency(userBill);
            model = userBill;
            isPointEvent = true;
        }
        Intent intent = new Intent(activity, clazz);
        intent.putExtra("RespText2Bill", model);
        intent.putExtra("User_sheet_child_id", subAccountId);
        intent.putExtra("isImmerseGuide", fillingMode); //新手引导

        intent.putExtra("intent_is_point_event", isPointEvent); //是否为用户点击添加账单
        intent.putExtra("intent_from_widget", fromWidget);


        // Text mode starts the editor with operate type 2. Voice mode plays the success cue and,
        // for a single bill, attaches the recording as a local path (type 1) and starts for result
        // with request code 0. A voice list result opens nothing and goes to showError.
        if (
                recordView
                        .getInputMode() == 2) {

            intent.putExtra("bill_operate_type", 2);
            activity.startActivity(intent);
            // When launched from the widget, the host activity closes once the editor is opened.
            if(fromWidget) {
                activity.finish();
            }

        } else {
            playSound(soundPaths[1]);

            if (model instanceof VUserBill) {
                intent.putExtra("bill_operate_type", 1);
                ((VUserBill) model).soundPath.set(this.recorder.getAudioFilePath());
                ((VUserBill) model).soundPathType.set(1); //本地路径
                activity.startActivityForResult(intent, 0);
                if(fromWidget) {
                    activity.finish();
                }
            } else {
                showError("");
            }

        }

        // The record view is hidden on every branch, including the error one.
        this.recordView.hideRecordView();
        activity.overridePendingTransition(R.anim.anim_dialog_bottom_in, R.anim.anim_dialog_bottom_out);

    }

    public boolean clearLabelCache() {
        // Deletes the recorder's audio file and returns whether FileUtils reports success.
        return FileUtils.getInstance().deleteFile(this.recorder.getAudioFilePath());
    }

    public boolean isCanRecord() {
        return canRecord;
    }

    public void startVoice() {

        // The network is checked first. Without permission, code 8 is requested and recording then
        // starts from permissionCallback.
        if (hasNetwork()) {
            if (PermissionUtil.hasRecordAudioPermission(activity)) {
                this.recorder.start();
            } else {
                PermissionUtil.requestRecordAudioPermission(activity, 8);
            }
        } else {
            ToastManager.getInstance().showCenter("没有网络\n请选用\"手工记账\"");
        }

    }

    /**
     * 设置超时
     */
    public void scheduleRetry(boolean sendRequest) {
        // 15 * 1000 ms gives a 15 s timeout, posted before the request is sent; a response removes
        // it through cancelRetry. Each call posts another copy.
        handler.postDelayed(retryRunnable, 15 * 1000);

        if (sendRequest) {
            sendTextRequest();
        }
    }

    public void cancelRequest() {
        if (apiTask != null) {
            // The audio file is deleted only while a request is pending; apiTask itself is left
            // set.
            clearLabelCache();

            apiTask.cancelTask();
        }
    }

    public void stopVoiceRecording() {
        this.recorder.stop();
    }

    public void onRecordCancel() {
        cancelVoice();

        // The fail cue plays only if recording was actually under way.
        if (recordView.isRecordingActive()) {
            playSound(soundPaths[2]);
        }
    }

    public void cancelVoice() {
        this.recorder.cancel();
    }

    public void stopRetry() {
        handler.removeCallbacksAndMessages(null);
    }

    public void playFailSound() {
        playSound(soundPaths[2]);
    }

    public SpannableString buildPromptText() {
        // In filling mode the stored hint is replaced by the type-2 tip for the current sheet
        // template.
        if (fillingMode) {
            hintText = AlertCache.getTips(2,
                    PresenterController.getInstance().getSheetTempleteId());
        }

        return createPromptSpan(activity.getString(R.string.can_try) + hintText);
    }

    public SpannableString buildInputHint() {
        String hit = null;

        if (fillingMode) {
            hit = AlertCache.getTips(2,
                    PresenterController.getInstance().getSheetTempleteId());

            // A tip that passes isValidEmail is replaced by the fixed filling-mode string.
            if (StringUtil.isValidEmail(hit)) {
                hit = activity
                        .getString(R.string.please_input_that_filling_100_yuan_calls_to_mother);
            }

        } else {
            // Outside filling mode a random tip is used when the centre view is hidden or no hint
            // is stored; otherwise the stored hintText is reused.
            if (!recordView.isCenterVisible()) {
                hit = BillCatalogHelper.getRandomBillTips(this.activity, PresenterController.getInstance().getSheetTempleteId());
            } else {
                if (StringUtil.isEmpty(hintText)) {
                    hit = BillCatalogHelper.getRandomBillTips(this.activity, PresenterController.getInstance().getSheetTempleteId());
                } else {
                    hit = hintText;
                }
            }
        }

        return createPromptSpan(activity.getString(R.string.can_input) + hit);
    }

    public void startRetryLoop() {
        if (fillingMode) {
            // Does nothing outside filling mode; the first character is typed after 100 ms.
            handler.postDelayed(retryRunnable, 100);
        }
    }

    public String fetchHintText() {
        // The tip is also stored, so buildPromptText and buildInputHint reuse it.
        hintText = BillCatalogHelper.getRandomBillTips(this.activity, PresenterController.getInstance().getSheetTempleteId());

        return hintText;
    }

    public void appendText(String text) {
        textBuffer.append(text);
    }

    public void clearText() {
        textBuffer.delete(0, textBuffer.length());
    }

    private void playSound(String path) {
        // The key-sound preference defaults to on, and a cue plays only while the centre view is
        // visible.
        boolean soundOpen = new PreferenceHelper(this.activity).get("set_keysound", true);
        if (soundOpen && this.recordView.isCenterVisible()) {
            SoundPlayer.playAssetAsyncDefaultVolume(path);
        }

    }

    public void setSound(int type, String text) {
        // type must be 0 to 2; any other index throws ArrayIndexOutOfBoundsException.
        soundPaths[type] = text;
    }
}
