/*
 * Bill editor presenter for voice-recorded bills. After the intent is read, a recording whose path
 * ends in pcm is encoded to mp3, and the model's soundPath is switched to the encoded file. A save
 * requested during encoding is refused and remembered, and the encoder callback then calls
 * onInputChange. Picking a category closes the screen with result -111, and when skipRefresh is
 * set it starts the widget voice-bill activity in a new task.
 */
package com.selravo.wjz.mvp.presenter2;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.example.mp3encodedemo.Mp3EncodeTask;
import com.selravo.wjz.R;
import com.selravo.wjz.activity.widget.WidgetActivity;
import com.selravo.wjz.mvp.presenter.BillEditViewModel;
import com.selravo.wjz.mvp.view.BillEditView;
import com.selravo.wjz.task.TaskCallback;
import com.selravo.wjz.ui.ToolbarController;
import com.selravo.wjz.ui.tint.TintHelper;
import com.selravo.wjz.utils.AnalyticsUtil;
import com.selravo.wjz.utils.StringUtil;
import com.selravo.wjz.utils.ViewUtils;

import java.io.File;

public class VoiceBillPresenter extends UserAlertPresenter {
    /**
     * Non-null only while an encoding runs; isSaveAllowed treats it as the sign that encoding is
     * still in progress.
     */
    private Mp3EncodeTask mp3Encoder;
    /** Set while a save waits for the recording to be encoded; the save runs once it is. */
    private boolean pendingSubmit;

    public VoiceBillPresenter(BillEditView view) {
        super(view);
    }

    @Override
    void initFromIntent() {
        super.initFromIntent();
        // Runs after the inherited intent handling, so the encoder sees soundPath as that step
        // leaves it.
        openPhotoSelector();
    }

    @Override
    void applyUniteStyle() {
        super.applyUniteStyle();
        // Shows tv_remake in the theme color over a pressed-state background built with the one_dp
        // radius and four_dp padding.
        getView().setVisible(R.id.tv_remake, View.VISIBLE);
        int padding = getActivity().getResources().getDimensionPixelSize(R.dimen.four_dp);
        TextView tvRemake = (TextView) getView().getView(R.id.tv_remake);
        tvRemake.setTextColor(TintHelper.getThemeColor());
        int  radio = getActivity().getResources().getDimensionPixelSize(R.dimen.one_dp);
        ViewUtils.setBackground(tvRemake, TintHelper.createPressedSelector(TintHelper.getThemeColor(), radio, padding));
        refreshViews();
    }

    @Override
    public int getEntryType() {
        return 1;
    }

    @Override
    public void onCategoryPicked() {
        hideAmountKeyboard();
        AnalyticsUtil.onEventWithParams(getActivity(), "click_bill_sound_repeat");
        getActivity().setResult(-111);
        getActivity().finish();
        if (skipRefresh) {
            Intent intent = new Intent(getActivity(), WidgetActivity.class);
            intent.putExtra("needShowTitle", false);
            intent.putExtra("intent_operate_type", 1);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.setAction("com.selravo.wjz.WIDGET_CLICK_VOICE_BILL_TYPE");
            getActivity().startActivity(intent);
        }
    }

    // Encodes a recorded pcm file to mp3 and submits afterwards if a submit is pending
    private void openPhotoSelector() {
        // Only paths ending in pcm are encoded; an empty path or any other ending leaves soundPath
        // as it is and mp3Encoder null, so this override never holds back a save.
        if (StringUtil.isNotEmpty(((BillEditViewModel) getModel()).soundPath.get()) && ((BillEditViewModel) getModel()).soundPath.get().endsWith("pcm")) {
            mp3Encoder = new Mp3EncodeTask();
            mp3Encoder.setCallback(new TaskCallback() {
                @Override
                public void finish(Object ret) {
                    handleFile((File) ret);
                }

                public void handleFile(File file) {
                    // A null result keeps the original pcm path, but the encoder is still cleared
                    // and a pending save is still resumed.
                    if (file != null) {
                        ((BillEditViewModel) getModel()).soundPath.set(file.getPath());
                    }
                    mp3Encoder = null;

                    if (pendingSubmit) {
                        onInputChange();
                    }
                }
            });
            mp3Encoder.execute(((BillEditViewModel) getModel()).soundPath.get());
        }
    }

    @Override
    protected boolean isSaveAllowed() {
        // While the recording is still being encoded, the save waits and handleFile runs it.
        if (mp3Encoder != null) {
            pendingSubmit = true;
            return false;
        }
        return super.isSaveAllowed();
    }

    @Override public void onResult(ToolbarController toolbar, int position) {
        super.onResult(toolbar, position);
        toolbar.setNavigationIcon(R.drawable.ic_close_white);
    }
}
