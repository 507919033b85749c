/*
 * Wraps an AppCompat AlertDialog in one of two setups. The first is a custom content view placed
 * at the bottom, middle or top of the screen. The second is a themed message with buttons,
 * centered on screen. Window gravity, animation and size are set right after the dialog is
 * created. show then installs content in wrap-content mode, recolors the title divider and buttons
 * with theme colors, and applies any width ratio; AlertDialog buttons exist only once the dialog
 * is shown. The context must be an Activity, because show casts it to check isFinishing.
 */
package com.selravo.wjz.ui.view.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.text.Html;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.LinearLayout;

import com.selravo.wjz.R;
import com.selravo.wjz.task.Showable;
import com.selravo.wjz.ui.tint.TintHelper;
import com.selravo.wjz.utils.DeviceUtils;
import com.selravo.wjz.utils.MoneyUtils;
import com.selravo.wjz.utils.StringUtil;

public class CustomDialog implements Showable{

    public static final int POSTION_BOTTOM = 1;

    public static final int POSITION_MIDDLE = 2;

    public static final int POSITION_TOP = 3;

    private Context context;

    /**
     * Format string, read from a resource, into which the message text is inserted with
     * String.format; initThemeText swaps its color code for the theme color.
     */
    private String messageFormat;

    private android.support.v7.app.AlertDialog.Builder builder;

    private Dialog dialog;

    private int position;

    /**
     * Fraction of the screen width, applied after show only when above zero; the default of zero
     * leaves the width alone.
     */
    private float widthRatio;

    private boolean wrapContent;

    /**
     * When true, show greys the negative button's text instead of using the theme color.
     */
    private boolean dimNegative;

    /**
     * May be replaced by a transparent LinearLayout wrapper in applyLayout, so it is not always
     * the view passed in.
     */
    private View contentView;

    public CustomDialog(Context context, View contentView, int position){

        this(context, contentView, position, false);
    }

    public CustomDialog(Context context, View contentView, int position, boolean wrapContent){
        this.context = context;
        this.contentView = contentView;
        this.wrapContent = wrapContent;

        // Wrap-content mode builds from R.style.AlertDialogStyle and does not give the view to the
        // builder; show installs it with setContentView instead.
        if(wrapContent)
            builder = new android.support.v7.app.AlertDialog.Builder(context, R.style.AlertDialogStyle);
        else{
            builder = new android.support.v7.app.AlertDialog.Builder(context);
            builder.setView(contentView);
        }

        dialog = builder.create();

        applyLayout(wrapContent, position);
    }

    private void applyLayout(boolean wrapContent, int position){
        Window window = dialog.getWindow();
        WindowManager.LayoutParams lp = window.getAttributes();

        if(wrapContent)
        {
            // On devices with soft navigation keys the content is wrapped in a transparent
            // LinearLayout and stretched to its width. getContentView then returns the wrapper.
            if(DeviceUtils.hasSoftKeys(context)){
                View child = contentView;

                contentView = new LinearLayout(this.context);
                contentView.setBackgroundColor(Color.TRANSPARENT);
                ((LinearLayout)contentView).addView(child);

                child.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            }

            lp.height = ViewGroup.LayoutParams.WRAP_CONTENT;
            // Full screen width from DeviceUtils; the POSITION_TOP branch below overrides both
            // dimensions with MATCH_PARENT.
            lp.width = DeviceUtils.getScreenWidth(this.context);
        }

        // Any other position value keeps the default gravity and animation.
        switch(position){
            case POSTION_BOTTOM:
                window.setWindowAnimations(R.style.anim_dialog_bottom);
                window.setGravity(Gravity.BOTTOM);
                lp.gravity = Gravity.BOTTOM;
                break;
            case POSITION_MIDDLE:
                window.setWindowAnimations(R.style.anim_dialog_middle);
                lp.gravity = Gravity.CENTER;
                break;
            case POSITION_TOP:
                window.setWindowAnimations(R.style.anim_dialog_middle);
                lp.width = WindowManager.LayoutParams.MATCH_PARENT;
                lp.height = WindowManager.LayoutParams.MATCH_PARENT;
                lp.gravity = Gravity.TOP;
                break;
        }

        // Changes to the attribute object take effect only once they are written back through
        // setAttributes.
        window.setAttributes(lp);
    }

    public void setWidthRatio(float ratio){

        this.widthRatio = ratio;
    }

    private void applyWidthRatio(float ratio){

        WindowManager.LayoutParams p = dialog.getWindow().getAttributes();

        // For example, a ratio of 0.8 on a 1080-pixel-wide screen gives 864 pixels; the cast
        // truncates any fraction.
        p.width = (int) (DeviceUtils.getScreenWidth(this.context) * ratio);

        dialog.getWindow().setAttributes(p);
    }

    //参考applyLayout
    public View getContentView() {
        // Returns the wrapper layout, not the original view, when applyLayout wrapped it.
        return contentView;
    }

    /**
     * Re-applies placement after construction. BOTTOM also stretches the width to the default
     * display width, and MIDDLE only recenters. Any other value, POSITION_TOP included, just
     * writes back the current attributes.
     */
    public void applyPosition(int position){
        Window window = this.dialog.getWindow();
        WindowManager.LayoutParams lp = window.getAttributes();

        switch(position){
            case POSTION_BOTTOM:
                window.setWindowAnimations(R.style.anim_dialog_bottom);
                lp.gravity = Gravity.BOTTOM;
                int wid = ((WindowManager) context.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay().getWidth();
                lp.width = wid;
                break;
            case POSITION_MIDDLE:
                window.setWindowAnimations(R.style.anim_dialog_middle);
                lp.gravity = Gravity.CENTER;
                break;
        }

        window.setAttributes(lp);
    }

    public Window getWindow(){

        return this.dialog.getWindow();
    }

    public void setPosition(int position) {
        // Only stores the value; placement is changed through applyPosition.
        this.position = position;
    }

    public int getPosition() {
        return position;
    }

    public void setOnDismissListener(DialogInterface.OnDismissListener listener){

        this.dialog.setOnDismissListener(listener);
    }

    @Override
    public void show(){

        // For a finishing activity nothing in this method runs, including the recoloring and width
        // ratio below.
        if(!((Activity)this.context).isFinishing()){

            dialog.show();

            // The parent check keeps a later show from adding a view that is already attached.
            if(this.wrapContent && contentView.getParent() == null){

                LinearLayout.LayoutParams layParams =
                        new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);

                dialog.setContentView(contentView,layParams);
            }

            // Looks up the platform title divider by name; when it is not found, the null check
            // below skips it.
            int titleDividerId = dialog.getContext().getResources().getIdentifier("android:id/titleDivider", null, null);

            View titleDivider = dialog.findViewById(titleDividerId);

            int color = TintHelper.getThemeDarkColor();

            if (titleDivider != null)
                titleDivider.setBackgroundColor(android.support.v4.content.ContextCompat.getColor(context, R.color.color_999999));

            // getButton returns null for buttons that were never set, hence the null checks.
            if (((android.support.v7.app.AlertDialog)dialog).getButton(android.app.AlertDialog.BUTTON_POSITIVE) != null)
                ((android.support.v7.app.AlertDialog)dialog).getButton(android.app.AlertDialog.BUTTON_POSITIVE).setTextColor(color);

            Button btnNeg = ((android.support.v7.app.AlertDialog)dialog).getButton(android.app.AlertDialog.BUTTON_NEGATIVE);

            if (btnNeg != null)
            {
                if (dimNegative)
                    btnNeg.setTextColor(android.support.v4.content.ContextCompat.getColor(context, R.color.color_d5d5d5));
                else
                    btnNeg.setTextColor(color);
            }

            // Runs after dialog.show(), so it overrides the width set in applyLayout.
            if(this.widthRatio > 0f)
                this.applyWidthRatio(this.widthRatio);
        }
    }

    public boolean isShowing(){

        return dialog == null ? false : dialog.isShowing();
    }

    @Override
    public void hide(){

        // Dismisses rather than hides, so a listener set through setOnDismissListener runs.
        this.dialog.dismiss();
    }

    public Dialog getDialog() {

        return dialog;
    }

    private void initThemeText(){

        int themeColor = TintHelper.getThemeColor();

        String hexCode = MoneyUtils.toHexColor(Color.red(themeColor), Color.green(themeColor), Color.blue(themeColor));

        messageFormat = context.getString(R.string.dialog_theme_color_text);

        // Replaces the literal color code "#ff5353" in the format string with the current theme
        // color as hex.
        messageFormat = messageFormat.replace("#ff5353", hexCode);
    }

    public interface OnSelectListener{
        void onSelect(int which);
    }

    public CustomDialog(Context context, int messageRes, String title,int buttonResId1, int buttonResId2, final OnSelectListener listener){

        this.context = context;

        this.builder = new android.support.v7.app.AlertDialog.Builder(context);

        initThemeText();

        // A messageRes of 0 leaves the dialog without a message, and an empty title leaves it
        // untitled.
        if(messageRes != 0){

            builder.setMessage(Html.fromHtml(String.format(messageFormat, context.getString(messageRes))));
        }

        if(StringUtil.isNotEmpty(title))
            builder.setTitle(title);

        // buttonResId1 becomes the negative button and buttonResId2 the positive one; this passes
        // 0 for the neutral button, so none is added.
        addButtons(buttonResId1, buttonResId2, 0, listener);
    }

    public CustomDialog(Context context, int messageRes, int titleRes,int buttonResId1, int buttonResId2, final OnSelectListener listener){

        this(context, messageRes,context.getString(titleRes),buttonResId1, buttonResId2, listener);
    }

    private void addButtons(int buttonResId1, int buttonResId2, int buttonResId3, final OnSelectListener listener){
        if(buttonResId1 != 0){
            // which is the DialogInterface button constant, such as BUTTON_NEGATIVE (-2) here and
            // BUTTON_POSITIVE (-1) for the positive button. A resource id of 0 leaves that button
            // out.
            builder.setNegativeButton(context.getString(buttonResId1), new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {

                    if(listener != null)
                        listener.onSelect(which);

                    // Dismisses explicitly after the callback, whether or not a listener was
                    // given.
                    CustomDialog.this.dialog.dismiss();
                }
            });
        }

        if(buttonResId3 != 0){

            builder.setNeutralButton(context.getString(buttonResId3), new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {

                    if(listener != null)
                        listener.onSelect(which);

                    CustomDialog.this.dialog.dismiss();
                }
            });
        }

        if(buttonResId2 != 0){

            builder.setPositiveButton(context.getString(buttonResId2), new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {

                    if(listener != null)
                        listener.onSelect(which);

                    CustomDialog.this.dialog.dismiss();
                }
            });
        }

        // Buttons must be on the builder before create. The placement here matches
        // POSITION_MIDDLE.
        this.dialog = builder.create();

        Window window = dialog.getWindow();
        WindowManager.LayoutParams lp = window.getAttributes();
        window.setWindowAnimations(R.style.anim_dialog_middle);
        lp.gravity = Gravity.CENTER;
        window.setAttributes(lp);
    }

    public void setCanceledOnTouchOutside(boolean canceledOnTouchOutside) {

        this.dialog.setCanceledOnTouchOutside(canceledOnTouchOutside);
    }

    public void setOutsideCancelable(boolean cancelable) {
        setCanceledOnTouchOutside(cancelable);
    }

    /**
     * Controls whether the back key cancels the dialog; cancelling on an outside touch is set
     * through setCanceledOnTouchOutside.
     */
    public void setCancelable(boolean canceledOnTouchOutside) {

        this.dialog.setCancelable(canceledOnTouchOutside);
    }
}
