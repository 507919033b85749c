/*
 * Binds the login card to a RegistGuestPresenter. The constructor collects eight views from the
 * inflated tree, and the first executeBindings puts click listeners on five of them. Each click
 * comes back to _internalCallbackOnClick with its source id, and that id picks a presenter method.
 * mDirtyFlags records what is stale: bit 0x2 (from invalidateAll) attaches the listeners, and bit
 * 0x1 (from setPresenter) marks a presenter change. Clicks read the presenter field when they
 * happen, so a presenter set after binding is used, and with a null presenter clicks do nothing.
 */
package com.selravo.wjz.binding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.databinding.generated.callback.OnClickListener;
import android.support.v7.widget.CardView;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.selravo.wjz.R;
import com.selravo.wjz.mvp.presenter2.RegistGuestPresenter;

public class LoginViewBinding extends ViewDataBinding implements OnClickListener.Listener {

    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Views that have an id but no binding expression, mapped to their slot in the bindings array:
     * tv_title goes to slot 6 and ll_login to slot 7.
     */
    private static final SparseIntArray sViewsWithIds;

    static {
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.tv_title, 6);
        sViewsWithIds.put(R.id.ll_login, 7);
    }

    public final ImageView ivIconFirst;
    public final ImageView ivIconSecond;
    public final ImageView ivIconThird;
    public final LinearLayout llLogin;
    private final CardView cardLogin;
    public final TextView tvLoginAction;
    public final TextView tvRegisterAction;
    public final TextView tvTitle;

    private RegistGuestPresenter presenter;
    /**
     * Starts as -1, with every bit set, so the binding counts as pending even before the
     * constructor's invalidateAll narrows it.
     */
    private long mDirtyFlags = -1L;
    /**
     * Each listener carries a source id from 1 to 5, and the id is handed back to
     * _internalCallbackOnClick to say which view was clicked.
     */
    private final View.OnClickListener mOnClickListener2;
    private final View.OnClickListener mOnClickListener1;
    private final View.OnClickListener mOnClickListener4;
    private final View.OnClickListener mOnClickListener5;
    private final View.OnClickListener mOnClickListener3;

    public LoginViewBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 0);
        // Eight slots: 0 is the card root, 1–5 are the clickable views found by their binding
        // tags, and 6–7 are the id-only views from sViewsWithIds.
        final Object[] bindings = mapBindings(bindingComponent, root, 8, sIncludes, sViewsWithIds);
        this.ivIconFirst = (ImageView) bindings[1];
        // Tags on the bound views are cleared once the views are found. tvTitle and llLogin are
        // located by id and keep their tags.
        this.ivIconFirst.setTag(null);
        this.ivIconSecond = (ImageView) bindings[2];
        this.ivIconSecond.setTag(null);
        this.ivIconThird = (ImageView) bindings[3];
        this.ivIconThird.setTag(null);
        this.llLogin = (LinearLayout) bindings[7];
        this.cardLogin = (CardView) bindings[0];
        this.cardLogin.setTag(null);
        this.tvLoginAction = (TextView) bindings[5];
        this.tvLoginAction.setTag(null);
        this.tvRegisterAction = (TextView) bindings[4];
        this.tvRegisterAction.setTag(null);
        this.tvTitle = (TextView) bindings[6];
        setRootTag(root);
        // listeners
        mOnClickListener2 = new OnClickListener(this, 2);
        mOnClickListener1 = new OnClickListener(this, 1);
        mOnClickListener4 = new OnClickListener(this, 4);
        mOnClickListener5 = new OnClickListener(this, 5);
        mOnClickListener3 = new OnClickListener(this, 3);
        // Marks the binding dirty and schedules the first executeBindings, which is the pass that
        // attaches the five listeners.
        invalidateAll();
    }

    public void invalidateAll() {
        synchronized (this) {
                // Sets only bit 0x2, the bit executeBindings tests before attaching listeners.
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
                setPresenter((RegistGuestPresenter) variable);
                break;
            default:
                variableSet = false;
        }
        return variableSet;
    }

    /**
     * Stores the presenter, notifies observers of this binding for property 5 and schedules a
     * rebind. The rebind changes no view, because the listeners read the field at click time.
     */
    public void setPresenter(RegistGuestPresenter presenter) {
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
            // Copying and clearing the flags under the lock means changes made during this pass
            // set fresh bits for the next pass.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        RegistGuestPresenter presenter = this.presenter;
        // Listeners are attached only when 0x2 is set, that is after invalidateAll. A presenter
        // change alone sets 0x1 and touches no view.
        if ((dirtyFlags & 0x2L) != 0) {
            this.ivIconFirst.setOnClickListener(mOnClickListener1);
            this.ivIconSecond.setOnClickListener(mOnClickListener2);
            this.ivIconThird.setOnClickListener(mOnClickListener3);
            this.tvLoginAction.setOnClickListener(mOnClickListener5);
            this.tvRegisterAction.setOnClickListener(mOnClickListener4);
        }
    }
    @Override
    public final void _internalCallbackOnClick(int sourceId, View callbackArg_0) {
        boolean presenterJavaLangObjectNull = false;
        RegistGuestPresenter presenter1 = presenter;
        
        switch(sourceId) {
            case 1: {
                // presenter != null
                presenterJavaLangObjectNull = (presenter1) != (null);
                if (presenterJavaLangObjectNull) {
                    
                    presenter1.onQqLoginClick();
                }
                break;
            }
            case 2: {
                // presenter != null
                presenterJavaLangObjectNull = (presenter1) != (null);
                if (presenterJavaLangObjectNull) {
                    
                    presenter1.onWeixinLoginClick();
                }
                break;
            }
            case 3: {
                // presenter != null
                presenterJavaLangObjectNull = (presenter1) != (null);
                if (presenterJavaLangObjectNull) {
                    
                    presenter1.onLoginClick();
                }
                break;
            }
            case 4: {
                // presenter != null
                presenterJavaLangObjectNull = (presenter1) != (null);
                if (presenterJavaLangObjectNull) {
                    
                    presenter1.buildAuthModel();
                }
                break;
            }
            case 5: {
                // presenter != null
                presenterJavaLangObjectNull = (presenter1) != (null);
                if (presenterJavaLangObjectNull) {
                    
                    presenter1.onLoginClick();
                }
                break;
            }
        }
    }

    public static LoginViewBinding bind(View view, DataBindingComponent bindingComponent) {
        // Accepts only a root whose tag equals "layout/layout_login_view_0". Any other tag, a null
        // tag included, throws RuntimeException.
        if (!"layout/layout_login_view_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new LoginViewBinding(bindingComponent, view);
    }
}
