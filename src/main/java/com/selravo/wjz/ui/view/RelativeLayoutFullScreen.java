/*
 * Fills the width the parent offers and takes the full screen height, whatever height the parent
 * offers.
 */
package com.selravo.wjz.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;

import com.selravo.wjz.utils.DeviceUtils;

public class RelativeLayoutFullScreen extends RelativeLayout
{
    public RelativeLayoutFullScreen(Context context)
    {
        super(context);
    }
    public RelativeLayoutFullScreen(Context context, AttributeSet attrs)
    {
        super(context, attrs);
    }
    public RelativeLayoutFullScreen(Context context, AttributeSet attrs, int defStyle)
    {
        super(context, attrs, defStyle);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec)
    {
        // getDefaultSize takes the spec's size for EXACTLY and AT_MOST and 0 for UNSPECIFIED,
        // which gives the width; the height spec is ignored, and the children are measured against
        // an exact screen-height spec instead.
        setMeasuredDimension(getDefaultSize(0, widthMeasureSpec), getDefaultSize(0, heightMeasureSpec));
        int width = getMeasuredWidth();
        int height = DeviceUtils.getScreenHeight(getContext());
        super.onMeasure(View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.EXACTLY));
    }
}
