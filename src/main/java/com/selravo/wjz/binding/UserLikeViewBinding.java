/*
 * Fills a dialog's title and content text from a UserLikeViewModel's two observable fields and
 * forwards taps on three text views to that model: like, feedback, and close with a report.
 * Setting the model or a field notification only sets bits in mDirtyFlags. executeBindings rereads
 * just the text a mask selects, and it attaches the three fixed click listeners only on a full
 * rebind. setVariable accepts no id, so the model can be given only through setUserLikeViewModel.
 * Each tap reads the model at that moment and is ignored while none is set.
 */
package com.selravo.wjz.binding;

import android.databinding.DataBindingComponent;
import android.databinding.ObservableField;
import android.databinding.ViewDataBinding;
import android.databinding.adapters.TextViewBindingAdapter;
import android.databinding.generated.callback.OnClickListener;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import com.selravo.wjz.R;
import com.selravo.wjz.mvp.presenter.UserLikeViewModel;

/**
 * Binds the "do you like the app" dialog: title, text and its three buttons.
 */
public class UserLikeViewBinding extends ViewDataBinding implements OnClickListener.Listener {

    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    private static final SparseIntArray sViewsWithIds;

    static {
        sViewsWithIds = new SparseIntArray();
        // Only the picture is mapped by id and nothing binds to it; the other six views are found
        // through binding tags.
        sViewsWithIds.put(R.id.iv_user_like_pic, 1);
    }

    public final LinearLayout rootLayout;
    public final ImageView ivUserLikePic;
    public final TextView tvTitle;
    public final TextView tvContent;
    public final TextView tvLike;
    public final TextView tvFeedback;
    public final TextView ivClose;
    private UserLikeViewModel mUserLikeViewModel;
    private final View.OnClickListener mCallback1;
    private final View.OnClickListener mCallback2;
    private final View.OnClickListener mCallback3;
    // bits 0-1: observed fields, then one bit a variable, then 0x8 for a full rebind
    private long mDirtyFlags = -1;

    public UserLikeViewBinding(DataBindingComponent bindingComponent, View root) {
        // Two observable fields: title at local id 0 and content at local id 1.
        super(bindingComponent, root, 2);
        Object[] bindings = mapBindings(bindingComponent, root, 7, sIncludes, sViewsWithIds);
        this.rootLayout = (LinearLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.ivUserLikePic = (ImageView) bindings[1];
        this.tvTitle = (TextView) bindings[2];
        this.tvTitle.setTag(null);
        this.tvContent = (TextView) bindings[3];
        this.tvContent.setTag(null);
        this.tvLike = (TextView) bindings[4];
        this.tvLike.setTag(null);
        this.tvFeedback = (TextView) bindings[5];
        this.tvFeedback.setTag(null);
        this.ivClose = (TextView) bindings[6];
        this.ivClose.setTag(null);
        setRootTag(root);
        // Source ids 1 to 3 tell _internalCallbackOnClick which view was tapped: like, feedback,
        // close.
        mCallback1 = new OnClickListener(this, 1);
        mCallback2 = new OnClickListener(this, 2);
        mCallback3 = new OnClickListener(this, 3);
        // Leaves only bit 0x8, which passes all three masks, so the first pass sets both texts and
        // all listeners.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            mDirtyFlags = 0x8L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            return mDirtyFlags != 0;
        }
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        switch (variableId) {
            // Every id returns false.
            default:
                return false;
        }
    }

    public void setUserLikeViewModel(UserLikeViewModel userLikeViewModel) {
        this.mUserLikeViewModel = userLikeViewModel;
        synchronized (this) {
            // Bit 0x4 is in both text masks but not in the listener mask, so a new model rereads
            // and re-observes title and content while the listeners stay as they are.
            mDirtyFlags |= 0x4L;
        }
        requestRebind();
    }

    public UserLikeViewModel getUserLikeViewModel() {
        return mUserLikeViewModel;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Any notification of an observed field rereads that field in the next pass.
        if (localFieldId < 0 || localFieldId >= 2) {
            // Only local ids 0 and 1 belong to this binding.
            return false;
        }
        synchronized (this) {
            mDirtyFlags |= 1L << localFieldId;
        }
        return true;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags;
        synchronized (this) {
            // Snapshot and clear in one locked step; a flag set mid-pass waits for the next pass.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // 0xd is bit 0 (title notified), 0x4 (model replaced) and 0x8 (full). A content
        // notification gives 0x2, and 0x2 & 0xd = 0, so the title is left as is.
        if ((dirtyFlags & 0xdL) != 0) {
            ObservableField<String> titleField = mUserLikeViewModel == null ? null : mUserLikeViewModel.title;
            // Swaps observation to the current title field, or to none, so only its later changes
            // set bit 0.
            updateRegistration(0, titleField);
            TextViewBindingAdapter.setText(this.tvTitle, titleField == null ? null : titleField.get());
        }
        // 0xe is bit 1 (content notified), 0x4 and 0x8; for example, 0x2 & 0xe = 2, so the content
        // is reread.
        if ((dirtyFlags & 0xeL) != 0) {
            ObservableField<String> contentField = mUserLikeViewModel == null ? null : mUserLikeViewModel.content;
            updateRegistration(1, contentField);
            TextViewBindingAdapter.setText(this.tvContent, contentField == null ? null : contentField.get());
        }
        if ((dirtyFlags & 0x8L) != 0) {
            // The listeners don't depend on the model, so they are attached once per full rebind.
            this.tvLike.setOnClickListener(mCallback1);
            this.tvFeedback.setOnClickListener(mCallback2);
            this.ivClose.setOnClickListener(mCallback3);
        }
    }

    @Override
    public final void _internalCallbackOnClick(int sourceId, View callbackArg_0) {
        switch (sourceId) {
            case 1: {
                // Reading the field at tap time means a model set after the listeners were
                // attached still receives the tap.
                UserLikeViewModel userLikeViewModel = mUserLikeViewModel;
                if (userLikeViewModel != null) {
                    userLikeViewModel.onLikeClick();
                }
                break;
            }
            case 2: {
                UserLikeViewModel userLikeViewModel = mUserLikeViewModel;
                if (userLikeViewModel != null) {
                    userLikeViewModel.onFeedbackClick();
                }
                break;
            }
            case 3: {
                UserLikeViewModel userLikeViewModel = mUserLikeViewModel;
                if (userLikeViewModel != null) {
                    userLikeViewModel.closeAndReport();
                }
                break;
            }
        }
    }

    public static UserLikeViewBinding bind(View view, DataBindingComponent bindingComponent) {
        // Rejects a view whose tag isn't this layout's with a RuntimeException showing the tag
        // found.
        if (!"layout/layout_user_like_view_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new UserLikeViewBinding(bindingComponent, view);
    }
}
