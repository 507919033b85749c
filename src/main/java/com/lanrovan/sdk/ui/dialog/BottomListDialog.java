/*
 * Shows a dialog pinned to the bottom of the screen that lists strings and has a bottom button
 * that closes it. The constructor inflates u_dig_list, anchors the window to the bottom and sizes
 * it from the screen width. setItems installs a BaseListAdapter that rounds the first and last
 * rows. setOnItemClickListener wraps the caller's listener so a click on an enabled row is
 * forwarded and then closes the dialog. Both methods look up android.R.id.list, so the inflated
 * layout must contain a ListView with that id. The two calls can come in either order.
 */
package com.lanrovan.sdk.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.lanrovan.sdk.util.DisplayUtils;
import com.lanrovan.sdk.ui.R;

import java.util.List;

/**
 * 底部列表
 */

public class BottomListDialog extends Dialog {
    public BottomListDialog(Context context) {
        super(context, R.style.u_bottom_dialog);
        final View main = LayoutInflater.from(context).inflate(R.layout.u_dig_list, null, false);
        this.setContentView(main);
        this.getWindow().setGravity(Gravity.BOTTOM);
        // The bottom button only dismisses; it never reaches the item listener.
        findViewById(R.id.bottomBtn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

        // 获取屏幕宽度
        WindowManager wm = getWindow().getWindowManager();
        Display display = wm.getDefaultDisplay();
        DisplayMetrics outMetrics = new DisplayMetrics();
        display.getMetrics(outMetrics);

        //设置dialog宽度
        WindowManager.LayoutParams layoutParams = getWindow().getAttributes();
        // The width is the screen width in pixels minus DisplayUtils.dp2px(context, 20); for
        // example, on a 1080-pixel screen where that call returns 60, the dialog is 1020 pixels
        // wide.
        layoutParams.width = outMetrics.widthPixels - DisplayUtils.dp2px(context, 20.0F);
        getWindow().setAttributes(layoutParams);
    }

    public void setItems(List<String> items) {
        // If the layout lacks android.R.id.list, lv is null and setAdapter throws
        // NullPointerException.
        ListView lv = (ListView) this.findViewById(android.R.id.list);
        lv.setAdapter(new BaseListAdapter<String>(items) {
            @Override
            protected void bindItem(String item, View view, TextView textView) {
                textView.setText(item);
            }
        });
    }

    public void setOnItemClickListener(final AdapterView.OnItemClickListener listener) {
        ListView lv = (ListView) this.findViewById(android.R.id.list);
        lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // A click on a disabled row is ignored: the listener is not called and the dialog
                // stays open.
                if (view.isEnabled()) {
                    listener.onItemClick(parent, view, position, id);
                    // The dialog is dismissed only after the caller's listener returns.
                    dismiss();
                }
            }
        });
    }

    /**
     * Rounds the corners of the first and last rows only. A row that is neither first nor last
     * gets the background its template was inflated with.
     */
    public abstract static class BaseListAdapter<T> extends BaseAdapter {
        private List<T> items;
        /**
         * Captured once, from the first template view inflated with a background; newDrawable then
         * gives each middle row its own drawable instead of sharing one instance.
         */
        private Drawable.ConstantState defaultBackground;

        public BaseListAdapter(List<T> items) {
            this.items = items;
        }

        public int getCount() {
            return this.items.size();
        }

        public Object getItem(int position) {
            return this.items.get(position);
        }

        public long getItemId(int position) {
            return 0L;
        }

        public View getView(int position, View convertView, ViewGroup parent) {
            // A recycled view may still carry the rounded background of another position, which is
            // why the background is set again on every bind below.
            if (convertView == null) {
                convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.u_dig_listitem_tempalte, null);
                if (defaultBackground == null && convertView.getBackground() != null) {
                    defaultBackground = convertView.getBackground().getConstantState();
                }
            }

            T item = this.items.get(position);
            TextView textView = (TextView) convertView.findViewById(android.R.id.text1);
            // For a null item, binding and the background change are skipped, so the row keeps
            // whatever text and background the view already has.
            if (item != null) {
                this.bindItem(item, convertView, textView);
                // Tagging the TextView with its item lets click code read the item back through
                // getTag.
                textView.setTag(item);
                // For example, a single item gets the fully rounded background; with three items,
                // position 0 gets the top shape, 1 the captured default and 2 the bottom shape.
                if (items.size() == 1) {
                    convertView.setBackgroundResource(R.drawable.u_round_smallcorner_full);
                } else if (position == 0) {
                    convertView.setBackgroundResource(R.drawable.u_round_smallcorner_top);
                } else if (position == items.size() - 1) {
                    convertView.setBackgroundResource(R.drawable.u_round_smallcorner_bottom);
                } else {
                    convertView.setBackgroundDrawable(defaultBackground == null ? null : defaultBackground.newDrawable());
                }
            }
            return convertView;
        }

        /**
         * Subclasses put the item into textView; view is the whole row.
         */
        protected abstract void bindItem(T item, View view, TextView textView);
    }
}
