/*
 * Builds theme-colored drawables and color state lists, and re-tints whole view trees. The factory
 * methods fill StateListDrawable subclasses, and the order in which states are added decides which
 * one wins. Shapes are filled with a single-color shader, and stroked shapes draw a second outline
 * paint. tintActivity finds the Activity behind a Context and passes its content view to tintView.
 * tintView walks the tree, applies colors through the Tintable interfaces and forces list and
 * RecyclerView rows to be rebuilt. Theme values come from PresenterController's current sheet, and
 * color math goes through MoneyUtils hex strings back into Color.parseColor.
 */
package com.selravo.wjz.ui.tint;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.res.ColorStateList;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Shader;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.RippleDrawable;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.StateListDrawable;
import android.graphics.drawable.shapes.OvalShape;
import android.graphics.drawable.shapes.RoundRectShape;
import android.graphics.drawable.shapes.Shape;
import android.os.Build;
import android.support.annotation.ColorInt;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SwitchCompat;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ListAdapter;
import android.widget.WrapperListAdapter;

import com.selravo.wjz.R;
import com.selravo.wjz.activity.MyApplication;
import com.selravo.wjz.greendao.UserSheetDb;
import com.selravo.wjz.mvp.PresenterController;
import com.selravo.wjz.utils.MoneyUtils;

import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

/**
 * Utility class for tinting activity or view background.
 */
public class TintHelper {

    /**
     * Get a StateListDrawable with given tint color by order as { state_checked, state_selected, state_pressed, default }.
     * The tint color been taken as given color.
     *
     * @param tintColor The tint color.
     * @return StateListDrawable
     */
    public static StateSelectorDrawable createStateSelector(@ColorInt int tintColor, @ColorInt int defaultColor) {
        // Delegates with a fixed 300 ms exit fade.
        return createStateSelectorWithFade(tintColor, defaultColor, 300);
    }

    /**
     * @see #createStateSelector(int, int)
     * @param fadeDuration Fade duration for state changing.
     */
    public static StateSelectorDrawable createStateSelectorWithFade(@ColorInt int tintColor, @ColorInt int defaultColor, int fadeDuration) {
        // StateListDrawable uses the first added state set that matches, so the checked, selected,
        // pressed order sets priority. Each state gets its own new ShapeDrawable instead of
        // sharing one instance.
        StateSelectorDrawable drawable = new StateSelectorDrawable();
        drawable.setExitFadeDuration(fadeDuration);
        drawable.addState(new int[]{android.R.attr.state_checked}, createOvalGradientDrawable(tintColor));
        drawable.addState(new int[]{android.R.attr.state_selected}, createOvalGradientDrawable(tintColor));
        // RippleDrawable exists only from API 21, so older versions get a plain oval for the
        // pressed state.
        if (Build.VERSION.SDK_INT >= 21) {
            Drawable circleDrawable = createOvalGradientDrawable(tintColor);
            drawable.addState(new int[]{android.R.attr.state_pressed}, createRippleDrawable(tintColor, circleDrawable));
        } else {
            drawable.addState(new int[]{android.R.attr.state_pressed}, createOvalGradientDrawable(tintColor));
        }
        // An empty state set matches every state, so it must be added last or it would hide every
        // entry after it.
        drawable.addState(new int[0], createOvalGradientDrawable(defaultColor));
        return drawable;
    }

    /**
     * @param context The context.
     * @param switchCompat SwitchCompat
     */
    public static void tintSwitch(Context context, SwitchCompat switchCompat) {
        // Track and thumb both turn the theme color when checked, and gray or white otherwise.
        switchCompat.setTrackTintList(createSwitchTrackTint(ContextCompat.getColor(context, R.color.color_999999), TintHelper.getThemeColor()));
        switchCompat.setThumbTintList(createSwitchThumbTint(Color.WHITE, TintHelper.getThemeColor()));
    }

    /**
     * ColorStateList also takes the first matching entry. Because disabled comes first, a disabled
     * switch shows the faint off color even when checked. Alpha 0.1f gives (int)25.5 = 25 and 0.3f
     * gives 76.
     */
    private static ColorStateList createSwitchTrackTint(int offTintColor, int onTintColor) {
        int[][] states = new int[3][];
        int[] colors = new int[3];

        states[0] = new int[]{-android.R.attr.state_enabled};
        colors[0] = withAlpha(offTintColor, 0.1f);

        states[1] = new int[]{android.R.attr.state_checked};
        colors[1] = withAlpha(onTintColor, 0.3f);

        states[2] = new int[0];
        colors[2] = withAlpha(offTintColor, 0.3f);

        return new ColorStateList(states, colors);
    }

    /**
     * Uses the same order as the track, but with opaque colors and no alpha change.
     */
    private static ColorStateList createSwitchThumbTint(int offTintColor, int onTintColor) {
        int[][] states = new int[3][];
        int[] colors = new int[3];

        states[0] = new int[]{-android.R.attr.state_enabled};
        colors[0] = offTintColor;

        states[1] = new int[]{android.R.attr.state_checked};
        colors[1] = onTintColor;

        states[2] = new int[0];
        colors[2] = offTintColor;

        return new ColorStateList(states, colors);
    }

    @ColorInt
    public static int withAlpha(int color, float alpha) {
        // The alpha byte is (int)(255 * alpha), truncated, so 0.3f gives 76. Only the red, green
        // and blue of color are kept, and its own alpha is dropped. The result round-trips through
        // a MoneyUtils hex string and Color.parseColor, and alpha is expected to lie in 0..1.
        return Color.parseColor(MoneyUtils.toHexColor((int) (255 * alpha), Color.red(color), Color.green(color), Color.blue(color)));
    }

    /**
     * Get a BasicStateDrawable with given tint color by order as { state_checked, state_selected, state_disabled, state_pressed, default }.
     *
     * @param tintColor The pressed tint color.
     * @return StateListDrawable
     * @see #createStateSelector(int, int)
     */
    public static Drawable createStateDrawable(@ColorInt int tintColor, @ColorInt int defaultColor, int radiusDp) {
        // Delegates with a 300 ms exit fade, and radiusDp is passed through unchanged.
        return createStateDrawableWithFade(tintColor, defaultColor, radiusDp, 300);
    }

    /**
     * @param fadeDuration Fade duration for state changing.
     * @see #createStateDrawable(int, int, int)
     */
    public static BasicStateDrawable createStateDrawableWithFade(@ColorInt int tintColor, @ColorInt int initColor, int radiusDp, int fadeDuration) {
        // Order is checked, selected, disabled, pressed, then default. A checked but disabled view
        // therefore shows tintColor, and a disabled view never reaches the pressed entry.
        BasicStateDrawable drawable = new BasicStateDrawable();
        drawable.setExitFadeDuration(fadeDuration);
        drawable.addState(new int[]{android.R.attr.state_checked}, createRoundRectGradientDrawable(tintColor, radiusDp));
        drawable.addState(new int[]{android.R.attr.state_selected}, createRoundRectGradientDrawable(tintColor, radiusDp));
        // The disabled fill is initColor at 30% alpha, via getAlphaColor.
        drawable.addState(new int[]{-android.R.attr.state_enabled}, createRoundRectGradientDrawable(getAlphaColor(initColor), radiusDp));
        //定义前景前景色
        if (Build.VERSION.SDK_INT >= 21) {
            // The round rect is the ripple's content layer, with no separate mask, so it is drawn
            // under the ripple.
            drawable.addState(new int[]{android.R.attr.state_pressed}, createRippleDrawable(tintColor, createRoundRectGradientDrawable(tintColor, radiusDp)));
        } else {
            drawable.addState(new int[]{android.R.attr.state_pressed}, createRoundRectGradientDrawable(tintColor, radiusDp));
        }
        //定义背景前景色
        drawable.addState(new int[0], createRoundRectGradientDrawable(initColor, radiusDp));
        return drawable;
    }

    /**
     * Create a oval RGBA gradient drawable with given color.
     *
     * @param tintColor The tint color.
     * @return ShapeDrawable
     */
    public static Drawable createOvalGradientDrawable(@ColorInt final int tintColor) {
        // The shader factory is asked for a shader whenever the bounds change. The width and
        // height are ignored.
        ShapeDrawable drawable = new ShapeDrawable(new OvalShape());
        drawable.setShaderFactory(new ShapeDrawable.ShaderFactory() {
            @Override
            public Shader resize(int width, int height) {
                // Both gradient stops are tintColor, so the shape is filled with one solid color
                // at any size.
                return new LinearGradient(0, 0, 0, 0, tintColor, tintColor, Shader.TileMode.REPEAT);
            }
        });

        return drawable;
    }

    /**
     * Create a round rect RGBA gradient drawable with given color.
     *
     * @param tintColor The tint color.
     * @param rectRadius Round rect radius.
     * @return ShapeDrawable
     */
    public static Drawable createRoundRectGradientDrawable(@ColorInt final int tintColor, int rectRadius) {
        // RoundRectShape takes x and y radii for each of the four corners, hence eight copies. The
        // value is used as pixels, with no density scaling here.
        float[] outerR = new float[]{rectRadius, rectRadius, rectRadius, rectRadius, rectRadius, rectRadius, rectRadius, rectRadius};

        ShapeDrawable drawable = new ShapeDrawable(new RoundRectShape(outerR, null, null));
        drawable.setShaderFactory(new ShapeDrawable.ShaderFactory() {
            @Override
            public Shader resize(int width, int height) {
                return new LinearGradient(0, 0, 0, 0, tintColor, tintColor, Shader.TileMode.REPEAT);
            }
        });

        return drawable;
    }

    /**
     * Create a RippleDrawable, which needs at least API 21.
     *
     * @param tintColor The ripple color.
     * @param maskDrawable The content drawable.
     * @return RippleDrawable
     */
    @TargetApi(21)
    public static Drawable createRippleDrawable(@ColorInt int tintColor, Drawable maskDrawable) {
        // valueOf gives one ripple color for every state.
        ColorStateList colorStateList = ColorStateList.valueOf(tintColor);
        return new RippleDrawable(colorStateList, maskDrawable, null);
    }

    /**
     * Get select item drawable with given stroke color and white fill by order as { state_pressed, state_default }.
     * Each state is a round rect filled with the fill color and outlined with the stroke color.
     *
     * @param strokeColor The stroke color.
     * @param sizeDp The stroke width.
     * @return PressSelectorDrawable
     */
    public static PressSelectorDrawable createPressedSelector(@ColorInt int strokeColor, int sizeDp, int rectRadius) {
        // Uses a white fill with a 300 ms fade.
        return createPressSelectorWithFade(strokeColor, Color.WHITE, sizeDp, rectRadius, 300);
    }

    /**
     * Get select item drawable with given stroke and fill color by order as { state_pressed, state_default }.
     * Each state is a round rect filled with the fill color and outlined with the stroke color.
     *
     * @param strokeColor The stroke color.
     * @param fillColor The fill color.
     * @param sizeDp The stroke width.
     * @return PressSelectorDrawable
     */
    public static PressSelectorDrawable createPressSelector(@ColorInt int strokeColor, @ColorInt int fillColor, int sizeDp, int rectRadius) {
        return createPressSelectorWithFade(strokeColor, fillColor, sizeDp, rectRadius, 300);
    }

    /**
     * @param fadeDuration Fade duration for selected state changing.
     * @see #createPressSelector(int, int, int, int)
     */
    public static PressSelectorDrawable createPressSelectorWithFade(@ColorInt int strokeColor, @ColorInt int color, int sizeDp, int rectRadius, int fadeDuration) {
        PressSelectorDrawable drawable = new PressSelectorDrawable();
        drawable.setExitFadeDuration(fadeDuration);
        //改变前景色
        drawable.addState(new int[]{android.R.attr.state_pressed}, createStrokeRoundRect(strokeColor, ContextCompat.getColor(MyApplication.getAppContext(), R.color.color_e2e2e2), sizeDp, rectRadius));
        //默认使用背景色背景色
        drawable.addState(new int[0], createStrokeRoundRect(strokeColor, color, sizeDp, rectRadius));
        return drawable;
    }

    /**
     * @see #createPressSelector(int, int, int, int)
     */
    public static Drawable createStrokeRoundRect(@ColorInt int strokeColor, @ColorInt int color, int sizeDp, int rectRadius) {
        // Eight radii, one x and one y per corner, in pixels, as in
        // createRoundRectGradientDrawable.
        float[] outerR = new float[]{rectRadius, rectRadius, rectRadius, rectRadius, rectRadius, rectRadius, rectRadius, rectRadius};

        StrokeRoundRectDrawable drawable = new StrokeRoundRectDrawable(new RoundRectShape(outerR, null, null));
        // The ShapeDrawable's own paint supplies the fill, while the stroke uses the separate
        // paint inside StrokeRoundRectDrawable.
        drawable.getPaint().setColor(color);
        drawable.setStrokeColor(strokeColor);
        drawable.setStrokeWidth(sizeDp);
        return drawable;
    }

    /**
     * The private constructor means instances come only from this class's factory methods.
     */
    public static class StateSelectorDrawable extends StateListDrawable {
        private StateSelectorDrawable() {
            super();
        }
    }

    public static class PressSelectorDrawable extends StateListDrawable {
        private PressSelectorDrawable() {
            super();
        }
    }

    /**
     * Private type, created only by createStateDrawableWithFade.
     */
    private static class BasicStateDrawable extends StateListDrawable {
        private BasicStateDrawable() {
            super();
        }
    }

    /**
     * A ShapeDrawable that also draws the outline of its shape with a stroke paint.
     */
    private static class StrokeRoundRectDrawable extends ShapeDrawable {
        /**
         * A second paint for the outline, separate from the fill paint that ShapeDrawable passes
         * to onDraw.
         */
        private Paint paint;

        public StrokeRoundRectDrawable(Shape s) {
            super(s);

            // STROKE style makes this paint trace only the outline. Anti-aliasing smooths the
            // rounded corners.
            paint = new Paint(Paint.ANTI_ALIAS_FLAG);
            paint.setStyle(Paint.Style.STROKE);
        }

        public void setStrokeColor(@ColorInt int strokeColor) {
            paint.setColor(strokeColor);
        }

        public void setStrokeWidth(int strokeWidth) {
            paint.setStrokeWidth(strokeWidth);
        }

        @Override
        protected void onDraw(Shape shape, Canvas canvas, Paint paint) {
            // Fills first, then strokes, so the outline sits on top of the fill. The stroke is
            // centered on the shape's edge.
            shape.draw(canvas, paint);
            shape.draw(canvas, this.paint);
        }
    }

    /**
     * Does nothing when no Activity can be found. Only the tree under android.R.id.content is
     * walked, so the window decor outside it is left alone.
     */
    public static void tintActivity(Context context, @ColorInt int tintColor, @ColorInt int defaultColor) {
        Activity activity = findActivity(context);
        if (activity == null) {
            return;
        }
        View contentView = activity.getWindow().getDecorView().findViewById(android.R.id.content);
        tintView(contentView, tintColor, defaultColor);
    }

    /**
     * Unwraps nested ContextWrapper base contexts until an Activity turns up. It returns null if
     * the chain ends at a Context that is neither an Activity nor a ContextWrapper.
     */
    public static Activity findActivity(Context context) {
        if (context instanceof Activity) {
            return (Activity) context;
        } else if (context instanceof ContextWrapper) {
            return findActivity(((ContextWrapper) context).getBaseContext());
        }
        return null;
    }

    /**
     * Recursive, depth-first over every child. A view matching Tintable takes the first branch
     * only, so a Tintable list never gets the adapter or recycler refresh below.
     */
    private static void tintView(View view, @ColorInt int tintColor, @ColorInt int defaultColor) {
        if (view == null) {
            return;
        }
        // Drops any cached bitmap of the view so the new colors are drawn instead of a stale
        // image.
        view.destroyDrawingCache();

        if (view instanceof Tintable) {

            if(view instanceof TintBackgroundable){
                // Background types: 2 keeps the view's own background. 1 re-applies the stored
                // drawable, and is skipped if the reference is null. Any other value paints
                // tintColor.
                switch (((TintBackgroundable) view).getTintBackgroundType()) {
                    case 2:
                        //保留自己的背景色
                        break;
                    case 1:
                        //保留父类的背景色
                        if(((TintBackgroundable) view).getDrawableRef()!=null){
                            ((TintBackgroundable) view).setTintBackground(((TintBackgroundable) view).getDrawableRef());
                        }
                        break;
                    default:
                        ((TintBackgroundable) view).setTintBackground(tintColor);
                        break;
                }
            }
            if(view instanceof TintTextable){
                // Text types: 1 colors the text only, 2 the cursor only, and 3 neither. Any other
                // value colors both. Because of the else-if below, a view that is both
                // TintTextable and TintSwitchCompat gets only the text handling.
                switch (((TintTextable) view).getTintTextType()) {
                    case 1:
                        //变化字体颜色
                        ((TintTextable) view).setTintTextColor(tintColor);
                        break;
                    case 2:
                        //变化游标颜色
                        ((TintTextable) view).setTintCursorColor(tintColor);
                        break;
                    case 3:
                        //保留自己的字体色
                        break;
                    default:
                        ((TintTextable) view).setTintTextColor(tintColor);
                        ((TintTextable) view).setTintCursorColor(tintColor);
                        break;
                }
            }else if(view instanceof TintSwitchCompat){
                ((TintSwitchCompat) view).setSwitchTint(0, tintColor);
            }

            // Children of a Tintable group are tinted too, using the same rules.
            if(view instanceof ViewGroup){
                for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                    View childView = ((ViewGroup) view).getChildAt(i);
                    tintView(childView, tintColor, defaultColor);
                }
            }
        } else {
            //propagate tint down the hierarchy to child items
            if (view instanceof AbsListView) {
                // Unwraps wrapper adapters, such as header or footer wrappers, to reach the real
                // adapter. Only a BaseAdapter can be notified, and notifying it makes the list
                // rebind its rows.
                ListAdapter adapter = ((AbsListView) view).getAdapter();
                while (adapter instanceof WrapperListAdapter) {
                    adapter = ((WrapperListAdapter) adapter).getWrappedAdapter();
                }

                if (adapter instanceof BaseAdapter) {
                    ((BaseAdapter) adapter).notifyDataSetChanged();
                }
            }

            // Existing row views would keep their old colors. Clearing the recycler's cached views
            // and then the shared pool makes rows be created again.
            if (view instanceof RecyclerView) {
                try {
                    // The reflective lookups are cached in static fields and repeated only while
                    // still null. If a lookup fails, the exception is printed and ignored, and the
                    // pool is still cleared below.
                    if(recyclerField == null) {
                        recyclerField= RecyclerView.class.getDeclaredField("mRecycler");
                        recyclerField.setAccessible(true);
                    }

                    if(recyclerClearMethod == null) {
                        // The class name is tied to the support library's RecyclerView. If it is
                        // absent, the ClassNotFoundException is caught below.
                        Class cl = Class.forName("android.support.v7.widget.RecyclerView$Recycler");
                        recyclerClearMethod = cl.getDeclaredMethod("clear");
                        recyclerClearMethod.setAccessible(true);
                    }

                    recyclerClearMethod.invoke(recyclerField.get(view));
                } catch (NoSuchMethodException e) {
                    e.printStackTrace();
                } catch (IllegalAccessException e) {
                    e.printStackTrace();
                } catch (NoSuchFieldException e) {
                    e.printStackTrace();
                } catch (InvocationTargetException e) {
                    e.printStackTrace();
                } catch (ClassNotFoundException e) {
                    e.printStackTrace();
                }
                ((RecyclerView) view).getRecycledViewPool().clear();
            }

            // Keeps descending, so Tintable views nested inside plain containers are still
            // reached.
            if (view instanceof ViewGroup) {
                for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                    View childView = ((ViewGroup) view).getChildAt(i);
                    tintView(childView, tintColor, defaultColor);
                }
            }
        }
    }

    /**
     * These static fields are shared across all calls and filled lazily by tintView.
     */
    private static Field recyclerField;
    private static Method recyclerClearMethod;

    /**
     * Falls back to theme 1 when there is no current sheet, its theme id is null, or the id is 0.
     */
    public static long getThemeId(){
        UserSheetDb sheetDb = PresenterController.getInstance().getCurrentSheet();
        if(sheetDb==null || sheetDb.getTheme_id()==null || sheetDb.getTheme_id()==0){
            return 1;
        } else {
            return sheetDb.getTheme_id();
        }
    }

    @ColorInt
    public static int parseColor(String color) {
        // Color.parseColor throws IllegalArgumentException for strings it cannot parse.
        return Color.parseColor(color);
    }

    @ColorInt
    public static int darkenColor(String color) {
        int rgb = parseColor(color);
        // Darkens by subtracting 10 from red and 20 from green and blue, with no clamping here.
        // For example #FF8040 becomes (245, 108, 44). The input's alpha is not passed on.
        return Color.parseColor(MoneyUtils.toHexColor(Color.red(rgb) - 10, Color.green(rgb) - 20, Color.blue(rgb) - 20));
    }

    @ColorInt
    public static int getThemeColor() {
        // The theme color is stored as a string on PresenterController and parsed on every call.
        return Color.parseColor(PresenterController.getInstance().getBgColor());
    }

    @ColorInt
    public static int getThemeDarkColor() {
        int rgb = TintHelper.getThemeColor();

        // Same darkening as darkenColor, applied to the current theme color.
        return Color.parseColor(MoneyUtils.toHexColor(Color.red(rgb) - 10, Color.green(rgb) - 20, Color.blue(rgb) - 20));
    }

    @ColorInt
    public static int getAlphaColor(@ColorInt int color) {
        // 30% alpha, giving an alpha byte of 76, with the color's RGB kept.
        return withAlphaValue(color, 0.3f);
    }

    @ColorInt
    public static int withAlphaValue(@ColorInt int color, float alpha) {
        // Same computation as withAlpha.
        return Color.parseColor(MoneyUtils.toHexColor((int) (255 * alpha), Color.red(color), Color.green(color), Color.blue(color)));
    }

    /**
     * 生成选中/未选中状态的颜色列表
     * @param checkedColor 选中时颜色
     */
    public static ColorStateList createCheckedColorList(int checkedColor) {

        // Unchecked states get checkedColor at 30% alpha, and every other state gets it opaque.
        int[][] states = new int[2][];
        int[] colors = new int[2];

        states[0] = new int[]{-android.R.attr.state_checked};
        colors[0] = TintHelper.withAlpha(checkedColor, 0.3f);

        states[1] = new int[0];
        colors[1] = checkedColor;

        return new ColorStateList(states, colors);
    }

    /**
     * @param defaultColor 默认背景色
     * @param focusColor 按下时的颜色
     */
    public static ColorStateList createPressedColorList(int defaultColor, int focusColor) {

        // Pressed states use focusColor, and every other state uses defaultColor.
        int[][] states = new int[2][];
        int[] colors = new int[2];

        states[0] = new int[]{android.R.attr.state_pressed};
        colors[0] = focusColor;

        states[1] = new int[0];
        colors[1] = defaultColor;

        return new ColorStateList(states, colors);
    }

    /**
     * Bitmap.createBitmap throws IllegalArgumentException if width or height is 0 or less.
     */
    public  static Bitmap createRightTriangleBitmap(int rgb, int width, int height) {

        Bitmap bmpRightTriangle = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);

        Canvas canvasRightTriangle = new Canvas(bmpRightTriangle);
        Path pathTriangle = new Path();
        // The corners (width,0), (width,height) and (0,height) give a right angle at the
        // bottom-right, filling the lower-right half of the bitmap.
        pathTriangle.moveTo(width, 0);
        pathTriangle.lineTo(width, height);
        pathTriangle.lineTo(0, height);
        pathTriangle.close();

        Paint paintTriangle = new Paint(Paint.ANTI_ALIAS_FLAG);
        // rgb is used as a full ARGB int, so a value with a zero alpha byte draws nothing.
        paintTriangle.setColor(rgb);
        paintTriangle.setStyle(Paint.Style.FILL);
        canvasRightTriangle.drawColor(Color.TRANSPARENT);
        canvasRightTriangle.drawPath(pathTriangle, paintTriangle);

        return bmpRightTriangle;
    }
}
