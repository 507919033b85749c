/*
 * A SwitchCompat colored by setSwitchTint, which builds one three-state ColorStateList for the
 * track and one for the thumb. The constructors only pass through to SwitchCompat, so the switch
 * keeps its default colors until setSwitchTint is called. Track colors are the given colors with a
 * fixed alpha replacing their own.
 */
package com.selravo.wjz.ui.tint;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.support.annotation.ColorInt;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.SwitchCompat;
import android.util.AttributeSet;

import com.selravo.wjz.R;
import com.selravo.wjz.utils.MoneyUtils;

/**
 * 封装的SwitchButton
 */
public class TintSwitchCompat extends SwitchCompat {

    /**
     * 设置开关的样式，滑块以及东西
     *
     * @param tintOffColor 关闭时的颜色
     * @param tintOnColor  开启时的颜色
     */
    public void setSwitchTint(@ColorInt int tintOffColor, @ColorInt int tintOnColor) {
        // An off color of 0 is replaced by R.color.color_999999, so fully transparent black cannot
        // be chosen as the off color; the on color gets no fallback.
        tintOffColor = tintOffColor == 0 ? ContextCompat.getColor(getContext(), R.color.color_999999) : tintOffColor;
        setTrackTintList(trackTintList(tintOffColor, tintOnColor));
        // Opaque white is used for the thumb when the switch is off or disabled.
        setThumbTintList(thumbTintList(Color.WHITE, tintOnColor));
    }

    private static ColorStateList thumbTintList(int tintOffColor, int tintOnColor) {
        // A ColorStateList uses the first entry whose states match, so the disabled entry wins
        // even when the switch is checked, and the empty set at the end catches every remaining
        // state.
        int[][] states = new int[3][];
        int[] thumbColors = new int[3];
        states[0] = new int[]{-android.R.attr.state_enabled};
        thumbColors[0] = tintOffColor;
        states[1] = new int[]{android.R.attr.state_checked};
        thumbColors[1] = tintOnColor;
        states[2] = new int[]{};
        thumbColors[2] = tintOffColor;
        return new ColorStateList(states, thumbColors);
    }

    private static ColorStateList trackTintList(int tintOffColor, int tintOnColor) {
        int[][] states = new int[3][];
        int[] trackColors = new int[3];
        states[0] = new int[]{-android.R.attr.state_enabled};
        // The track is 10% alpha when disabled, since (int) (255 * 0.1f) is 25. It is 30% when
        // checked or off, since (int) (255 * 0.3f) is 76 after truncation.
        trackColors[0] = withAlpha(tintOffColor, 0.1f);
        states[1] = new int[]{android.R.attr.state_checked};
        trackColors[1] = withAlpha(tintOnColor, 0.3f);
        states[2] = new int[]{};
        trackColors[2] = withAlpha(tintOffColor, 0.3f);
        return new ColorStateList(states, trackColors);
    }

    @ColorInt
    private static int withAlpha(@ColorInt int baseColor, float alpha) {
        // Keeps the red, green and blue of baseColor, drops its own alpha, and turns the four
        // channels into a color string via MoneyUtils.toHexColor that Color.parseColor reads back.
        return Color.parseColor(MoneyUtils.toHexColor((int) (255 * alpha), Color.red(baseColor), Color.green(baseColor), Color.blue(baseColor)));
    }

    protected TintSwitchCompat() {
        super(null);
    }

    public TintSwitchCompat(Context context) {
        super(context);
    }

    public TintSwitchCompat(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

}
