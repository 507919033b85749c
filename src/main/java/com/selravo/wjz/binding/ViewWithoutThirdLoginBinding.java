/*
 * Binds a dialog's confirm and close views to a RegistGuestPresenter. The presenter is a plain
 * variable with no observer slots, so onFieldChange never schedules work, and setPresenter marks
 * only bit 1, which no view update depends on. Clicks pass through two OnClickListener objects,
 * tagged 1 and 2, into _internalCallbackOnClick, which reads the presenter when the click happens.
 * The listeners are attached only in a pass that carries bit 2, which invalidateAll sets.
 */
package com.selravo.wjz.binding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.databinding.generated.callback.OnClickListener;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.selravo.wjz.R;
import com.selravo.wjz.mvp.presenter2.RegistGuestPresenter;

public class ViewWithoutThirdLoginBinding extends ViewDataBinding implements OnClickListener.Listener {

    private static final IncludedLayouts sIncludes = null;
    private static final SparseIntArray sViewsWithIds;

    static {
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.ly_dialog_content, 3);
        sViewsWithIds.put(R.id.tv_title, 4);
    }

    public final ImageView ivClose;
    public final RelativeLayout lyDialogContent;
    private final RelativeLayout lyRoot;
    public final TextView tvConfirm;
    public final TextView tvTitle;
    private final View.OnClickListener mCallback1;
    private final View.OnClickListener mCallback2;
    private long mDirtyFlags;
    private RegistGuestPresenter presenter;

    public ViewWithoutThirdLoginBinding(DataBindingComponent bindingComponent, View root) {
        // 0 observer slots, since nothing in this layout is observed.
        super(bindingComponent, root, 0);
        this.mDirtyFlags = -1;
        // Indices 3 and 4 are reached by id only, so their tags are left as they are.
        Object[] bindings = mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds);
        this.ivClose = (ImageView) bindings[2];
        this.ivClose.setTag(null);
        this.lyDialogContent = (RelativeLayout) bindings[3];
        this.lyRoot = (RelativeLayout) bindings[0];
        this.lyRoot.setTag(null);
        this.tvConfirm = (TextView) bindings[1];
        this.tvConfirm.setTag(null);
        this.tvTitle = (TextView) bindings[4];
        setRootTag(root);
        // Source id 1 belongs to tvConfirm's callback and 2 to ivClose's; these ids pick the
        // branch in _internalCallbackOnClick.
        this.mCallback1 = new OnClickListener(this, 1);
        this.mCallback2 = new OnClickListener(this, 2);
        // The callbacks are built first so the first pass can attach them.
        invalidateAll();
    }

    public void invalidateAll() {
        synchronized (this) {
            this.mDirtyFlags = 2;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (this.mDirtyFlags != 0) {
                return true;
            }
            return false;
        }
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        switch (variableId) {
            case 5:
                setPresenter((RegistGuestPresenter) variable);
                return true;
            default:
                return false;
        }
    }

    public void setPresenter(RegistGuestPresenter presenter) {
        this.presenter = presenter;
        synchronized (this) {
            // Bit 1 matches no mask in executeBindings, so a new presenter changes no view; the
            // listeners already attached use it at the next click.
            this.mDirtyFlags |= 1;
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
        long dirtyFlags;
        synchronized (this) {
            dirtyFlags = this.mDirtyFlags;
            this.mDirtyFlags = 0;
        }
        RegistGuestPresenter presenter = this.presenter;
        // Only a full rebind (bit 2) attaches the click listeners.
        if ((dirtyFlags & 2) != 0) {
            this.ivClose.setOnClickListener(this.mCallback2);
            this.tvConfirm.setOnClickListener(this.mCallback1);
        }
    }

    @Override
    public final void _internalCallbackOnClick(int sourceId, View callbackArg_0) {
        // The flag stays true only when presenter is non-null; a click with no presenter does
        // nothing.
        boolean presenterJavaLangObjectNull = true;
        RegistGuestPresenter presenter;
        switch (sourceId) {
            case 1:
                presenter = this.presenter;
                if (presenter == null) {
                    presenterJavaLangObjectNull = false;
                }
                if (presenterJavaLangObjectNull) {
                    presenter.buildAuthModel();
                    return;
                }
                return;
            case 2:
                presenter = this.presenter;
                if (presenter == null) {
                    presenterJavaLangObjectNull = false;
                }
                if (presenterJavaLangObjectNull) {
                    presenter.onCloseClick();
                    return;
                }
                return;
            default:
                return;
        }
    }

    /**
     * Only a root carrying this layout's tag is accepted; any other view throws, and the message
     * names the tag that was found.
     */
    public static ViewWithoutThirdLoginBinding bind(View view, DataBindingComponent bindingComponent) {
        if ("layout/layout_view_without_third_login_0".equals(view.getTag())) {
            return new ViewWithoutThirdLoginBinding(bindingComponent, view);
        }
        throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
    }
}
