/*
 * Static binding adapters for data-bound layouts. They provide a two-way "visible" attribute,
 * where the setter maps true to VISIBLE and false to GONE and the getter reports only VISIBLE as
 * true. A hook forwards visibility changes from views that implement Callback to the inverse
 * listener. Other adapters attach a touch listener from a provider, fill and scroll a marquee, and
 * defer wiring a click listener onto an image view.
 */
package com.selravo.wjz.binding;

import android.databinding.BindingAdapter;
import android.databinding.InverseBindingAdapter;
import android.databinding.InverseBindingListener;
import android.databinding.InverseBindingMethod;
import android.databinding.InverseBindingMethods;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import com.selravo.wjz.callback.Callback;
import com.selravo.wjz.op.action.TouchListenerProvider;
import com.selravo.wjz.op.resource.OpResourceViewModel;
import com.selravo.wjz.ui.view.MarqueeView;
import com.lanrovan.wjz.databinding.ObservableString;

/**
 * Registers getVisible as the inverse of "visible" for any View, with checkVisibleAttrChanged as
 * the event that tells the binding to read it back.
 */
@InverseBindingMethods({
        @InverseBindingMethod(type = View.class, attribute = "visible", event = "checkVisibleAttrChanged",
                method = "getVisible")})
public class BindingAdapters {

    public static final String TAG = BindingAdapters.class.getSimpleName();

    @BindingAdapter("visible")
    public static void setVisible(View view, boolean viewBool) {
        // INVISIBLE is never produced, so a false value removes the view from layout rather than
        // leaving a blank gap.
        view.setVisibility(viewBool ? View.VISIBLE : View.GONE);
    }

    @BindingAdapter("checkVisibleAttrChanged")
    public static void setVisibleAttrListener(View view, final InverseBindingListener listener) {
        // Only views implementing Callback get a watcher; for any other view the listener is
        // dropped and visibility changes are never written back.
        if (view instanceof Callback) {
            ((Callback) view).dispatch(new Callback.Target2() {
                @Override
                public void onVisibilityChanged(View view, int visibility) {
                    listener.onChange();
                }
            });
        }
    }

    @InverseBindingAdapter(attribute = "visible", event = "checkVisibleAttrChanged")
    public static boolean getVisible(View view) {
        // INVISIBLE and GONE both read as false, so writing back from an INVISIBLE view stores
        // false, and the next bind makes the view GONE.
        return view.getVisibility() == View.VISIBLE;
    }

    @BindingAdapter(value = {"resource"}, requireAll = false)
    public static void setResource(ImageView view, OpResourceViewModel res) {
        // The click wiring is posted to the view's queue rather than done inline, so it runs after
        // the current binding pass.
        view.post(ImageResourceRunnable.create(view, res));
    }

    @BindingAdapter(value = {"onTouchHandler"}, requireAll = false)
    public static void setOnTouchHandler(View view, TouchListenerProvider presenter) {
        // A null presenter leaves any touch listener already on the view in place.
        if (presenter != null) {
            View.OnTouchListener listener = presenter.createTouchListener(view);
            if(presenter != null){
                view.setOnTouchListener(listener);
            }
        }
    }

    @BindingAdapter(value = {"content"}, requireAll = false)
    public static void setMarqueeContent(MarqueeView view, ObservableString content) {
        // Null or empty content leaves the marquee's previous text and scrolling untouched.
        if (content != null && !TextUtils.isEmpty(content.getValue())) {
            view.setText(content.getValue());
            view.startScroll();
        }
    }

}
