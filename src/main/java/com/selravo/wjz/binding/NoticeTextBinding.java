/*
 * Binds a notice strip to an AdMarqueeViewModel. item.marqueeVisible shows or hides the whole root
 * layout, item.marqueeText feeds the marquee view, and a tap on the icon view goes to
 * item.onMarqueeClick. Changes on the two observables set bits 0x1 and 0x2, a new item sets 0x4
 * and a full rebind sets 0x8. executeBindings then updates only the views whose masks those bits
 * touch.
 */
package com.selravo.wjz.binding;

import android.databinding.DataBindingComponent;
import android.databinding.ObservableBoolean;
import android.databinding.ViewDataBinding;
import android.databinding.generated.callback.OnClickListener;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.selravo.wjz.home.card3.AdMarqueeViewModel;
import com.selravo.wjz.ui.view.MarqueeView;
import com.lanrovan.wjz.databinding.ObservableString;

public class NoticeTextBinding extends ViewDataBinding implements OnClickListener.Listener {

    private static final IncludedLayouts includes = null;

    private static final SparseIntArray viewsWithIds = null;
    public final RelativeLayout root;
    private final MarqueeView marqueeView;
    private final ImageView iconView;
    private final View.OnClickListener clickListener;
    private AdMarqueeViewModel item;

    /**
     * Starts with every bit set until the constructor's invalidateAll leaves only 0x8.
     */
    private long dirtyFlags = -1L;

    public NoticeTextBinding(DataBindingComponent bindingComponent, View root) {
        // The 2 passed to super is the number of observable slots, one each for marqueeVisible and
        // marqueeText. The 3 passed to mapBindings is the number of views in the layout.
        super(bindingComponent, root, 2);
        final Object[] bindings = mapBindings(bindingComponent, root, 3, includes, viewsWithIds);

        this.root = (RelativeLayout) bindings[0];
        this.root.setTag(null);
        this.marqueeView = (MarqueeView) bindings[1];
        this.marqueeView.setTag(null);
        this.iconView = (ImageView) bindings[2];
        this.iconView.setTag(null);

        setRootTag(root);
        // listeners
        this.clickListener = new OnClickListener(this, 1);

        invalidateAll();

    }

    /**
     * Replaces the pending bits with 0x8 under the lock. Every refresh mask in executeBindings
     * contains 0x8, so the next pass rewrites everything.
     */
    public void invalidateAll() {
        synchronized (this) {
            dirtyFlags = 0x8L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (dirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    /**
     * Only variable id 10 sets the AdMarqueeViewModel; any other id returns false.
     */
    @Override
    public boolean setVariable(int variableId, Object variable) {
        switch(variableId) {
            case 10 : {
                setItem((AdMarqueeViewModel) variable);
                return true;
            }
        }
        return false;
    }

    /**
     * The item is not registered itself. Bit 0x4 makes the next pass re-read both fields and
     * re-point slots 0 and 1 at the new item's observables.
     */
    public void setItem(AdMarqueeViewModel item) {
        this.item = item;
        synchronized (this) {
            dirtyFlags |= 0x4L;
        }
        notifyPropertyChanged(10);
        super.requestRebind();
    }

    /**
     * Slot 0 holds item.marqueeVisible and slot 1 item.marqueeText. A field id 0 change on them
     * sets 0x1 or 0x2 respectively.
     */
    @Override
    protected boolean onFieldChange(int index, Object localFieldObj, int fieldId) {
        switch (index) {
            case 0 :
                return onChangeItemMarqueeVisible((android.databinding.ObservableBoolean) localFieldObj,  fieldId);
            case 1 :
                return onChangeItemMarqueeText((com.lanrovan.wjz.databinding.ObservableString) localFieldObj,  fieldId);
        }
        return false;
    }
    private boolean onChangeItemMarqueeVisible(android.databinding.ObservableBoolean ItemMarqueeVisible, int fieldId) {
        switch (fieldId) {
            case 0: {
                synchronized (this) {
                    dirtyFlags |= 0x1L;
                }
                return true;
            }
        }
        return false;
    }

    private boolean onChangeItemMarqueeText(com.lanrovan.wjz.databinding.ObservableString ItemMarqueeText, int fieldId) {
        switch (fieldId) {
            case 0: {
                synchronized (this) {
                    dirtyFlags |= 0x2L;
                }
                return true;
            }
        }
        return false;
    }

    /**
     * Takes a snapshot of the flags and clears them under the lock, so a change made while the
     * views update is kept for the next pass.
     */
    @Override
    protected void executeBindings() {
        ObservableString itemMarqueeText = null;
        long dirtyFlags = 0;
        synchronized (this) {
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
        boolean itemMarqueeVisibleGet = false;
        AdMarqueeViewModel item = this.item;

        if ((dirtyFlags & 0xfL) != 0) {


                // 0xd is 0x1, 0x4 and 0x8, so this runs for a visibility change, a new item or a
                // full rebind, but not for a text change (0x2). Without an item or field the strip
                // is hidden.
                if ((dirtyFlags & 0xdL) != 0) {

                    // read item.marqueeVisible
                    ObservableBoolean itemMarqueeVisible = item != null ? item.marqueeVisible : null;
                    updateRegistration(0, itemMarqueeVisible);

                    if (itemMarqueeVisible != null) {
                        // read item.marqueeVisible.get()
                        itemMarqueeVisibleGet = itemMarqueeVisible.get();
                    }
            }
            if ((dirtyFlags & 0xeL) != 0) {

                    // read item.marqueeText
                    if (item != null) {
                        itemMarqueeText = item.marqueeText;
                    }
                    // Re-points slot 1 at the current marqueeText object, or at null when there is
                    // no item.
                    updateRegistration(1, itemMarqueeText);
            }
        }
        if ((dirtyFlags & 0xdL) != 0) {

            BindingAdapters.setVisible(this.root, itemMarqueeVisibleGet);
        }
        if ((dirtyFlags & 0xeL) != 0) {

            // Receives the ObservableString object itself, which may be null, rather than its
            // text.
            BindingAdapters.setMarqueeContent(this.marqueeView, itemMarqueeText);
        }
        if ((dirtyFlags & 0x8L) != 0) {

            // Attached only on a full rebind, since the click handler reads the current item when
            // it runs.
            this.iconView.setOnClickListener(clickListener);
        }
    }

    /**
     * Passes the tapped view to item.onMarqueeClick, and ignores the tap while no item is set.
     */
    @Override
    public final void _internalCallbackOnClick(int callbackArg_0, View callbackArg_1) {
        AdMarqueeViewModel item = this.item;
        // item != null
        boolean itemJavaLangObjectNull = false;



        itemJavaLangObjectNull = (item) != (null);
        if (itemJavaLangObjectNull) {


            item.onMarqueeClick(callbackArg_1);
        }
    }

    /**
     * Throws a RuntimeException unless the root view's tag is the notice-text layout marker.
     */
    public static NoticeTextBinding bind(View view, DataBindingComponent bindingComponent) {
        if (!"layout/view_notice_text_0".equals(view.getTag())) {
            throw new RuntimeException(("view tag isn't correct on view:")+view.getTag());
        }
        return new NoticeTextBinding(bindingComponent, view);
    }
}
