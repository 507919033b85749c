/*
 * An AppCompatEditText that applies the theme color from TintHelper to its text, its cursor or
 * both, as chosen by the TintText attribute. Construction runs in a fixed order: read the type,
 * set the asset typeface, then call applyTintColors so the switch sees the inflated type. The
 * cursor is recolored through reflection on TextView's private editor fields. Because tintCursor
 * is public, callers may recolor the cursor again after construction.
 */
package com.selravo.wjz.ui.tint;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.support.annotation.ColorInt;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.AppCompatEditText;
import android.util.AttributeSet;
import android.widget.TextView;

import com.selravo.wjz.R;
import com.selravo.wjz.utils.ImageUtil;

import java.lang.reflect.Field;

public class TintEditText extends AppCompatEditText implements TintTextable {

    private int textType;

    public TintEditText(Context context) {
        this(context, null);
    }

    public TintEditText(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TintEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.TintText);
        // The default of 0 falls to the switch's default branch, so a view without the attribute
        // tints both text and cursor.
        textType = ta.getInt(0, 0);
        ta.recycle();
        setTypeface(Typeface.createFromAsset(getContext().getAssets(), "fonts/font.otf"));
        applyTintColors();
        setFocusableInTouchMode(true);
    }

    @Override
    public void setTintTextColor(@ColorInt int color) {
        setTextColor(color);
    }

    @Override
    public void setTintCursorColor(@ColorInt int color) {
        tintCursor(color);
    }

    @Override
    public int getTintTextType() {
        return textType;
    }

    private void applyTintColors() {
        // For example, type 1 leaves the cursor alone and type 2 leaves the text color alone; any
        // value other than 1 or 2 sets both to the same theme color.
        switch (textType) {
            case 1:
                setTintTextColor(TintHelper.getThemeColor());
                break;
            case 2:
                setTintCursorColor(TintHelper.getThemeColor());
                break;
            default:
                setTintTextColor(TintHelper.getThemeColor());
                setTintCursorColor(TintHelper.getThemeColor());
                break;
        }
    }

    /**
     * 设置光标颜色
     */
    public void tintCursor(@ColorInt int color) {
        try {
            // The resource id is read first; if it is 0 or less, the later lookups still run but
            // no drawable is swapped in.
            Field f = TextView.class.getDeclaredField("mCursorDrawableRes");
            f.setAccessible(true);
            int mCursorDrawableRes = f.getInt(this);
            Field mEditor = TextView.class.getDeclaredField("mEditor");
            mEditor.setAccessible(true);
            Object editor = mEditor.get(this);
            // The cursor field is looked up on the editor's runtime class, not on TextView, since
            // it lives on that object.
            Field mCursor = editor.getClass().getDeclaredField("mCursorDrawable");
            mCursor.setAccessible(true);
            if (mCursorDrawableRes > 0) {
                Drawable drawable = ContextCompat.getDrawable(getContext(), mCursorDrawableRes);
                if (drawable != null) {
                    drawable = ImageUtil.tintDrawable(drawable, color);
                    // A two-element array is stored with the same tinted drawable at each index.
                    Drawable[] drawables = new Drawable[2];
                    drawables[0] = drawable;
                    drawables[1] = drawable;
                    mCursor.set(editor, drawables);
                }
            }
        } catch (NoSuchFieldException ex) {
            ex.printStackTrace();
        } catch (IllegalAccessException ex) {
            ex.printStackTrace();
        }
    }
}
