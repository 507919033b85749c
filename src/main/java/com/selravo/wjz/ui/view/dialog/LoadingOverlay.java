/*
 * Shows a full-screen loading overlay with a MetaballView by adding it to an activity's decor
 * view, and removes it only after two hide calls. show inflates a fresh overlay and schedules one
 * hide a second later. A caller's hide and that timer together remove the overlay, so it stays up
 * at least about a second. The overlay takes taps, and when dismissOnTouch is set a tap counts as
 * one hide.
 */
package com.selravo.wjz.ui.view.dialog;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.selravo.wjz.R;
import com.selravo.wjz.task.Showable;
import com.selravo.wjz.ui.view.MetaballView;
import com.selravo.wjz.utils.StringUtil;

public class LoadingOverlay implements View.OnClickListener,Showable
{

    private View overlay;

    private MetaballView loadingView;

    private FrameLayout decorView;

    private Context context;

    private boolean dismissOnTouch;

    private FrameLayout.LayoutParams layoutParams;

    private final int requiredHides = 2;

    private int hideCount;

    private LoadingOverlay(Context context)
    {
        super();
        this.context = context;
    }

    public static final LoadingOverlay create(Context context)
    {
        return new LoadingOverlay(context);
    }

    private final void showOverlay()
    {
        overlay = LayoutInflater.from(this.context).inflate(R.layout.load_layout,null);
        loadingView = (MetaballView) overlay.findViewById(R.id.mv_loading);
        overlay.setOnClickListener(this);
        // The context must be an Activity, and its decor view serves as the FrameLayout host.
        decorView = (FrameLayout) ((Activity)this.context).getWindow().getDecorView();
        layoutParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        layoutParams.gravity = Gravity.CENTER;
        overlay.setLayoutParams(layoutParams);
        final Handler handler = new Handler();
        // Timer first: hide makes the count 1 and the increment makes it 2, so the caller's next
        // hide reaches 3 and removes the overlay. Caller first: the count is 1, the timer's hide
        // reaches 2, removes the overlay and resets to 0, and the increment is skipped.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                LoadingOverlay.this.hide();
                if(hideCount != 0)
                    hideCount ++;
            }
        },1 * 1000); //如果有两次hide调用，则影藏loadingView
    }

    /**
     * Needs a prior show, since the overlay is only inflated there; an empty prompt hides the
     * text.
     */
    public void setPrompt(String prompt)
    {
        TextView tv = (TextView) overlay.findViewById(R.id.tv_prompt);
        if(StringUtil.isNotEmpty(prompt))
        {
            tv.setVisibility(View.VISIBLE);
            tv.setText(prompt);
        }
        else
        {tv.setVisibility(View.GONE);}
    }

    private final void ensureRemoved()
    {
        if(overlay != null)
            removeOverlay();
    }

    public final void removeOverlay()
    {
        // The parent check makes repeated removals harmless.
        if(overlay != null && overlay.getParent() != null)
            decorView.removeView(overlay);
    }

    @Override
    public void hide()
    {
        hideCount ++;
        if(hideCount >= requiredHides){
            // The counter is reset only here, never by show.
            hideCount =0;
            dismissOnTouch = false;
            ensureRemoved();
        }
    }

    @Override
    public void show()
    {
        showOverlay();
        decorView.addView(overlay);
    }

    public void setDismissOnTouch(boolean dismissOnTouch)
    {
        this.dismissOnTouch = dismissOnTouch;
        // Also shows the overlay.
        show();
    }

    @Override
    public void onClick(View v) {
        if(dismissOnTouch)
            LoadingOverlay.this.hide();
    }
}
