/*
 * Shows a recording dialog with a volume meter and cancel and confirm labels. The views are built
 * in onCreate, which the platform runs on the first show, so setVolume works only after that. Taps
 * on either label go to the RecordListener and do not close the dialog themselves.
 */
package com.selravo.wjz.ui.view.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.selravo.wjz.R;
import com.selravo.wjz.ui.tint.TintHelper;
import com.selravo.wjz.ui.view.VolumeView;
import com.selravo.wjz.utils.ViewUtils;

/**
 * 录音对话框
 */
public class RecordDialog extends Dialog
{

    private Context context;
    private VolumeView volumeView;
    /**
     * Must be set before either label is tapped, since the click handler calls it without a null
     * check.
     */
    private RecordListener listener;
    private String cancelText;
    private String confirmText;

    public interface RecordListener
    {
        void onConfirm();
        void onCancel();
    }

    public RecordDialog(Context context, String cancleText, String confirmText)
    {
        super(context, R.style.dialogStyle_record_bgdark);

        this.context = context;

        this.cancelText = cancleText;

        this.confirmText = confirmText;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {

        super.onCreate(savedInstanceState);

        initViews();
    }

    /**
     * 初始化组件
     */
    public void initViews()
    {
        setContentView(LayoutInflater.from(context).inflate(R.layout.record_dialog, null));

        TextView cancleButton = (TextView) findViewById(R.id.tv_record_cancle);

        TextView confirmButton = (TextView) findViewById(R.id.tv_record_confirm);

        int radius = getContext().getResources().getDimensionPixelSize(R.dimen.four_dp);

        // Gives the confirm label a TintHelper state drawable that switches between the theme dark
        // color and the theme color, with corner radius R.dimen.four_dp.
        ViewUtils.setBackground(confirmButton, TintHelper.createStateDrawable(TintHelper.getThemeDarkColor(), TintHelper.getThemeColor(), radius));

        volumeView = (VolumeView) findViewById(R.id.volumeView_volume);

        cancleButton.setText(this.cancelText);

        confirmButton.setText(this.confirmText);

        confirmButton.setOnClickListener(new ButtonClickListener());

        cancleButton.setOnClickListener(new ButtonClickListener());

    }

    public void setListener(RecordListener listener)
    {
        this.listener = listener;
    }

    public void setVolume(int volume)
    {
        // Works only after onCreate; before the first show, volumeView is still null.
        volumeView.setVolume(volume);
    }

    private class ButtonClickListener implements View.OnClickListener
    {
        @Override
        public void onClick(View v)
        {
            // One listener class serves both labels and picks the callback by view id; other ids
            // do nothing.
            switch (v.getId())
            {
                case R.id.tv_record_cancle:
                    listener.onCancel();
                    break;
                case R.id.tv_record_confirm:
                    listener.onConfirm();
                    break;
                default:
                    break;
            }
        }
    }
}
