/*
 * Checked text view that colors its background and text from TintHelper's theme colors in one of
 * two styles, chosen by an XML attribute. Mode 0 uses a pressed-state background and a
 * checked-state text color list, and starts checked. Mode 1 uses a state background from the dark
 * and normal theme colors, with white text. Any other mode, including the default -1, keeps the
 * view's own styling. updateTheme can be called again to repaint after theme colors change, and
 * setChecked reports each call to an optional listener.
 */
package com.selravo.wjz.budget.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.support.annotation.Nullable;
import android.support.v7.widget.AppCompatCheckedTextView;
import android.util.AttributeSet;

import com.selravo.wjz.R;
import com.selravo.wjz.ui.tint.TintHelper;

public class ThemeTextView extends AppCompatCheckedTextView {

    private int mode;
    private int radius;
    private Context context;
    private OnCheckedChangeListener listener;

    public ThemeTextView(Context context) {
        this(context, null);
    }

    public ThemeTextView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ThemeTextView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;

        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.ThemeTextView);

        // Indices 0, 1 and 2 of the ThemeTextView styleable are read as mode, corner radius and
        // text color.
        mode = typedArray.getInteger(0, -1);
        radius = typedArray.getDimensionPixelSize(1, context.getResources().getDimensionPixelSize(R.dimen.dp_4));

        // This runs before the textColor attribute is applied, so an explicit text color replaces
        // the one set by mode 0 or mode 1.
        updateTheme();

        int textColor = typedArray.getColor(2, 0);
        if (textColor != 0) {
            setTextColor(TintHelper.createCheckedColorList(textColor));
        }

        typedArray.recycle();
    }

    public void updateTheme() {
        if (mode == 0) {
            setBackgroundDrawable(TintHelper.createPressedSelector(TintHelper.getThemeColor(), 2,
                    radius));
            setTextColor(TintHelper.createCheckedColorList(TintHelper.getThemeColor()));
            // This goes through the overridden setChecked, so a registered listener is told.
            // During construction no listener has been set yet.
            setChecked(true);
        } else if (mode == 1) {
            setBackgroundDrawable(TintHelper.createStateDrawable(TintHelper.getThemeDarkColor(),
                    TintHelper.getThemeColor(), radius));
            setTextColor(context.getResources().getColor(R.color.white));
        }
    }

    @Override
    public void setChecked(boolean checked) {
        // The listener is called on every call, even when the checked state does not change.
        super.setChecked(checked);
        if (listener != null) {
            listener.onCheckedChanged(this, checked);
        }
    }

    public void setOnCheckedChangeListener(OnCheckedChangeListener listener) {
        this.listener = listener;
    }

    public interface OnCheckedChangeListener {
        void onCheckedChanged(AppCompatCheckedTextView view, boolean isChecked);
    }
}
