/*
 * Binds a title card with two clickable texts to a BillDetailPresenter2. After invalidateAll,
 * executeBindings puts listener 1 on tvCatelogName and listener 2 on tvCatelogAction. Clicks
 * return to _internalCallbackOnClick, which calls onSecondaryClick or onBindView on the presenter
 * and passes the clicked view. setPresenter only stores the presenter and sets bit 0x1, because
 * clicks read the field at the moment they happen.
 */
package com.selravo.wjz.binding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.databinding.generated.callback.OnClickListener;
import android.support.percent.PercentRelativeLayout;
import android.support.v7.widget.CardView;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.TextView;

import com.selravo.wjz.R;
import com.selravo.wjz.mvp.presenter2.BillDetailPresenter2;

public class ScrollTitleViewBinding extends ViewDataBinding implements OnClickListener.Listener {

    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    private static final SparseIntArray sViewsWithIds;

    static {
        sViewsWithIds = new SparseIntArray();
        // rlCatelogTitle and vScroll are found by id into slots 3 and 4. No expression binds them.
        sViewsWithIds.put(R.id.rl_catelog_title, 3);
        sViewsWithIds.put(R.id.v_scroll, 4);
    }

    private final CardView cardView;
    public final PercentRelativeLayout rlCatelogTitle;
    public final TextView tvCatelogName;
    public final TextView tvCatelogAction;
    public final View vScroll;

    private BillDetailPresenter2 presenter;
    private long mDirtyFlags = -1L;
    private final View.OnClickListener mOnClickListener2;
    private final View.OnClickListener mOnClickListener1;

    public ScrollTitleViewBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 0);
        // Five slots: 0 is the card root, 1 the name text, 2 the action text, and 3–4 the id-only
        // views.
        final Object[] bindings = mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds);
        this.cardView = (CardView) bindings[0];
        this.cardView.setTag(null);
        this.rlCatelogTitle = (PercentRelativeLayout) bindings[3];
        this.tvCatelogName = (TextView) bindings[1];
        this.tvCatelogName.setTag(null);
        this.tvCatelogAction = (TextView) bindings[2];
        this.tvCatelogAction.setTag(null);
        this.vScroll = (View) bindings[4];
        setRootTag(root);
        // listeners
        mOnClickListener2 = new OnClickListener(this, 2);
        mOnClickListener1 = new OnClickListener(this, 1);
        invalidateAll();
    }

    public void invalidateAll() {
        synchronized (this) {
                // 0x2 is the only bit executeBindings tests, and it is what makes the listeners
                // get attached.
                mDirtyFlags = 0x2L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        boolean variableSet = true;
        switch(variableId) {
            case 5 :
                setPresenter((BillDetailPresenter2) variable);
                break;
            default:
                variableSet = false;
        }
        return variableSet;
    }

    /**
     * Notifies observers of property 5 and schedules a rebind. No view depends on bit 0x1, so the
     * rebind changes nothing on screen.
     */
    public void setPresenter(BillDetailPresenter2 presenter) {
        this.presenter = presenter;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(5);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        BillDetailPresenter2 presenter = this.presenter;
        // Listeners are attached only after invalidateAll has set 0x2, which the constructor does
        // once.
        if ((dirtyFlags & 0x2L) != 0) {
            this.tvCatelogName.setOnClickListener(mOnClickListener1);
            this.tvCatelogAction.setOnClickListener(mOnClickListener2);
        }
    }
    @Override
    public final void _internalCallbackOnClick(int sourceId, View callbackArg_0) {
        boolean presenterJavaLangObjectNull = false;
        BillDetailPresenter2 presenter1 = presenter;
        
        switch(sourceId) {
            case 1: {
                // presenter != null
                presenterJavaLangObjectNull = (presenter1) != (null);
                if (presenterJavaLangObjectNull) {
                    
                    presenter1.onSecondaryClick(callbackArg_0);
                }
                break;
            }
            case 2: {
                // presenter != null
                presenterJavaLangObjectNull = (presenter1) != (null);
                if (presenterJavaLangObjectNull) {
                    
                    presenter1.onBindView(callbackArg_0);
                }
                break;
            }
        }
    }

    public static ScrollTitleViewBinding bind(View view, DataBindingComponent bindingComponent) {
        // Accepts only a root tagged "layout/layout_scroll_title_view_0". Any other tag, a null
        // tag included, throws RuntimeException.
        if (!"layout/layout_scroll_title_view_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new ScrollTitleViewBinding(bindingComponent, view);
    }
}
