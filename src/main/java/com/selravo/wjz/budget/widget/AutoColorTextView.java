/*
 * Text view whose text color follows an integer progress value. setProgressValue stores the value
 * and recolors at once. A TextColorProvider, once set, replaces the built-in thresholds, but
 * setting it does not recolor until updateColor or setProgressValue runs.
 */
package com.selravo.wjz.budget.widget;

import android.content.Context;
import android.graphics.Color;
import android.support.v7.widget.AppCompatTextView;
import android.util.AttributeSet;

public class AutoColorTextView extends AppCompatTextView {

    private int progressValue;

    private TextColorProvider colorProvider;

    /**
     * Maps the stored progress value to a color int that is passed straight to setTextColor.
     */
    public interface TextColorProvider{
        int colorFor(int value);
    }

    private int greenColor = Color.parseColor("#3FBEA8");
    private int yellowColor = Color.parseColor("#FFCC00");
    private int redColor = Color.parseColor("#FE5A5B");
    private int grayColor = Color.parseColor("#EFEFEF");

    public AutoColorTextView(Context context) {
        this(context, null);
    }

    public AutoColorTextView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public AutoColorTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setProgressValue(int value) {
        progressValue = value;
        updateColor();
    }

    public void setTextColorProvider(TextColorProvider provider){
        colorProvider = provider;
    }

    public void updateColor() {
        int colorRes = 0;
        if (colorProvider != null) {
            colorRes = colorProvider.colorFor(progressValue);
        }else if (progressValue >= 60) {
            colorRes = greenColor;
        } else if (progressValue >= 20) {
            colorRes = yellowColor;
        } else {
            colorRes = redColor;
        }
        setTextColor(colorRes);
    }
}
