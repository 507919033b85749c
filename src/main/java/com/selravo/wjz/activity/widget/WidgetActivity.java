/*
 * Shows the record screen opened from a home-screen widget, in the mode chosen by an int
 * operate-type extra. onCreate reads the extras and shows or hides the toolbar. It then finds the
 * first child sheet of the current sheet and links a RecordLayoutManager and a RecordViewAction to
 * each other. Next it starts the requested mode, tints the views and logs analytics. onNewIntent
 * reuses that same RecordViewAction to switch mode, so it depends on onCreate having built it.
 */
package com.selravo.wjz.activity.widget;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.selravo.wjz.R;
import com.selravo.wjz.activity.Base;
import com.selravo.wjz.activity.BaseSwipeBackActivity;
import com.selravo.wjz.bill.query.UserSheetChildRepository;
import com.selravo.wjz.greendao.UserSheetChildDb;
import com.selravo.wjz.logic.RecordLayoutManager;
import com.selravo.wjz.logic.RecordViewAction;
import com.selravo.wjz.mvp.PresenterController;
import com.selravo.wjz.ui.tint.TintEditText;
import com.selravo.wjz.ui.tint.TintHelper;
import com.selravo.wjz.ui.tint.TintTextView;
import com.selravo.wjz.ui.view.AnalysisView;
import com.selravo.wjz.ui.view.WaveView;
import com.selravo.wjz.utils.ImageUtil;
import com.selravo.wjz.utils.ViewUtils;
import com.lanrovan.wjz.common.analytics.EventLogger;

/**
 * 小部件点击页面
 */
public class WidgetActivity extends BaseSwipeBackActivity {
    /**
     * Extra key for the operate type; handlePoint logs value 1 as a voice entry and value 2 as a
     * text entry.
     */
    public static final String INTENT_OPERATE_TYPE = "intent_operate_type";
    private int oprateType;

    /**
     * Id of the first child sheet under the current sheet. It stays 0 when none is found, and is
     * handed to setTimeout either way.
     */
    private long mSheetChildId;
    private RecordViewAction mViewAction;
    //是否需要显示标题栏
    private boolean isNeedShowTitle = false;
    private int mThemeColor;
    private int mActionThemeColor;

    @Override
    protected Base.TransitionMode getOverridePendingTransitionMode() {
        return Base.TransitionMode.BOTTOM;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getIntent() != null) {
            // Missing values default to no title bar and operate type 0, which showRecordMode
            // still receives and handlePoint ignores.
            isNeedShowTitle = getIntent().getExtras().getBoolean("needShowTitle", false);
            oprateType = getIntent().getExtras().getInt(INTENT_OPERATE_TYPE);
        }
        if (isNeedShowTitle) {
            findViewById(com.selravo.wjz.R.id.appbarlayout_toolbar).setVisibility(View.VISIBLE);
        } else {
            findViewById(com.selravo.wjz.R.id.appbarlayout_toolbar).setVisibility(View.GONE);
        }

        mThemeColor = TintHelper.getThemeColor();
        mActionThemeColor = TintHelper.getThemeDarkColor();

        // The lookup must run before setTimeout below, which takes the resulting id.
        UserSheetChildDb sheetChidDb = UserSheetChildRepository.getInstance().
                findFirstByUserSheetId(PresenterController.getInstance().getCurrentSheetId());
        if (sheetChidDb != null) {
            mSheetChildId = sheetChidDb.getId();
        }

        // The manager and the action reference each other. The action gets the manager in its
        // constructor and the manager gets the action through setRecordView, both before
        // showRecordMode runs.
        RecordLayoutManager recordLayoutManager = new RecordLayoutManager(getContext());
        mViewAction = new RecordViewAction(getContext(), recordLayoutManager);
        mViewAction.setFinishOnCancel(true);
        mViewAction.setTimeout(mSheetChildId);
        recordLayoutManager.setRecordView(mViewAction);
        mViewAction.showRecordMode(oprateType);

        initView();
        handlePoint(oprateType);
    }

    /**
     * Sends two analytics events for each known type; any value other than 1 or 2 logs nothing.
     */
    private void handlePoint(int oprateType) {
        if (oprateType == 1) {
            EventLogger.logEvent("widget_voicerecord");
            EventLogger.logEvent("VoiceEntrance_Click");
        } else if (oprateType == 2) {
            EventLogger.logEvent("widget_textrecord");
            EventLogger.logEvent("TextEntrance_Click");
        }
    }

    /**
     * Hides and disables the two image views, then applies the theme colour to the prompt, wave,
     * analysis view, send text, input cursor and voice icon. The press-to-speak view gets a state
     * selector built from the dark theme colour and the theme colour.
     */
    private void initView() {
        ImageView blackVoiceView = (ImageView) findViewById(R.id.iv_handwork);
        ImageView blackTextView = (ImageView) findViewById(R.id.iv_textwork);
        blackVoiceView.setVisibility(View.GONE);
        blackTextView.setVisibility(View.GONE);
        blackVoiceView.setEnabled(false);
        blackTextView.setEnabled(false);

        TintHelper.StateSelectorDrawable stateSelectorDrawable = TintHelper.createStateSelector(mActionThemeColor, mThemeColor);
        ViewUtils.applyStateDrawable(findViewById(R.id.tav_press_speech), stateSelectorDrawable);

        ((TextView) findViewById(R.id.tv_prompt)).setTextColor(mThemeColor);
        ((WaveView) findViewById(R.id.wv_wave)).setColor(mThemeColor);
        ((AnalysisView) findViewById(R.id.iv_analysis)).setColor(mThemeColor);
        ((TintTextView) findViewById(R.id.tv_send)).setTintTextColor(mThemeColor);
        ((TintEditText) findViewById(R.id.et_input)).setTintCursorColor(mThemeColor);
        ((ImageView) findViewById(R.id.iv_voice)).setImageDrawable(ImageUtil.loadTintedDrawable(this, R.drawable.ic_voice, mThemeColor));
    }

    @Override
    protected boolean isCheckGestureOnResume() {
        return false;
    }

    /**
     * A relaunch that reaches this existing activity only switches the record mode. The title flag
     * is not re-read and no analytics are logged again.
     */
    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        if (intent != null) {
            oprateType = intent.getExtras().getInt(INTENT_OPERATE_TYPE);
            mViewAction.showRecordMode(oprateType);
        }
    }

    @Override
    protected int getContentView() {
        return R.layout.activity_widget_voice;
    }
}
