/*
 * Builds a drop-down popup with one text row per label in the given array, and reports taps back
 * through a single item listener. The constructor sets up the window and fills the list before it
 * stores the listener, and setOnItemClickListener can replace the listener later. Each row's text
 * and tag are both the label itself, so the callback receives the same string twice.
 */
package com.selravo.wjz.ui.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.selravo.wjz.R;
import com.selravo.wjz.utils.DensityUtils;

public class PopupMenu extends PopupWindow implements View.OnClickListener {
    private Context context;
    private String[] items;

    public PopupMenu(Context context, String[] items, OnItemClickListener listener) {
        super(context);
        this.context = context;
        this.items = items;
        buildItems();

        setOnItemClickListener(listener);
    }

    private void buildItems() {
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
        // Outside-touchable and focusable together let a touch outside the popup dismiss it.
        setOutsideTouchable(true);
        setFocusable(true);
        ColorDrawable dw = new ColorDrawable(Color.TRANSPARENT);
        setBackgroundDrawable(dw);

        // The layout is inflated with a null parent, so its root layout params are not applied,
        // and the window's WRAP_CONTENT sizes decide the popup size.
        View mMenuView = LayoutInflater.from(context).inflate(
                R.layout.popwindow_common, null);
        setContentView(mMenuView);
        LinearLayout layout_commonlist = mMenuView.findViewById(R.id.ll_commonlist);
        // A null array leaves the list empty, but the inflated layout is still shown.
        if (items != null) {
            int length = items.length;
            for (int i = 0; i < length; i++) {
                String s = items[i];
                Drawable drawable = null;
                TextView textView = new TextView(context);

                // Only the three known labels get a leading icon. Any other label leaves the
                // drawable null and is shown as text only.
                switch (s) {
                    case "联手记账":
                        drawable = context.getResources().getDrawable(R.drawable.ic_index_common_sheet_unit);
                        break;
                    case "账单查询":
                        drawable = context.getResources().getDrawable(R.drawable.ic_index_common_bill_query);
                        break;
                    case "账本设置":
                        drawable = context.getResources().getDrawable(R.drawable.ic_index_common_sheet_settings);
                        break;
                }
                textView.setTextSize(16);
                textView.setCompoundDrawablesWithIntrinsicBounds(drawable, null, null, null);
                textView.setCompoundDrawablePadding(DensityUtils.dpToPx(context, 8));
                textView.setText(s);
                textView.setTextColor(Color.parseColor("#666666"));
                // The label also serves as the tag, which onClick passes to the listener as the
                // second argument.
                textView.setTag(s);
                textView.setPadding(0,DensityUtils.dpToPx(context, 8), 0, DensityUtils.dpToPx(context, 8));
                textView.setOnClickListener(this);
                layout_commonlist.addView(textView);
            }
        }
    }

    public void showAnchoredTo(View anchor) {
        showAsDropDown(anchor);
    }

    @Override
    public void onClick(View v) {
        // Taps are ignored while no listener is set or after it is cleared with null.
        if (listener != null) {
            // The cast holds because this click listener is attached only to the text views built
            // in buildItems.
            listener.onItemClick(((TextView) v).getText().toString(), (String) v.getTag());
        }
    }

    private OnItemClickListener listener;

    public interface OnItemClickListener {
        void onItemClick(String text, String tag);
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.listener = listener;
    }
}
