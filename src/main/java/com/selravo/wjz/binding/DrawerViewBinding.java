/*
 * Binds the navigation drawer layout. It looks up nineteen views under the root, clears the
 * binding tags on the seven it drives, and exposes all of them as public fields. Two variables
 * feed it: a MainPresenter whose drawerUserName field fills the user-name text, and a
 * MainViewPresenter that receives clicks. Setters and change notices only set bits in mDirtyFlags
 * and schedule a rebind. executeBindings later takes and clears those bits under the lock, then
 * writes the values into the views. Each click reaches _internalCallbackOnClick with the number of
 * its callback and goes to whichever presenter is held at that moment.
 */
package com.selravo.wjz.binding;

import android.databinding.DataBindingComponent;
import android.databinding.ObservableField;
import android.databinding.ViewDataBinding;
import android.databinding.adapters.TextViewBindingAdapter;
import android.databinding.generated.callback.OnClickListener;
import android.support.design.widget.NavigationView;
import android.support.v7.widget.RecyclerView;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.ScrollView;
import android.widget.TextView;

import com.selravo.wjz.R;
import com.selravo.wjz.mvp.presenter.MainPresenter;
import com.selravo.wjz.mvp.presenter2.MainViewPresenter;
import com.selravo.wjz.ui.tint.TintRelativeLayout;

import de.hdodenhof.circleimageview.CircleImageView;

/**
 * Every one of the five numbered click callbacks points back to this object, so a single method
 * handles all drawer clicks.
 */
public class DrawerViewBinding extends ViewDataBinding implements OnClickListener.Listener {
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;

    /**
     * Maps layout ids of views that have no binding expression to their slots in the array that
     * mapBindings fills.
     */
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();

    static {
        // These slots continue after the seven tagged views, which hold slots 0 to 6, so the array
        // must hold 19 entries.
        sViewsWithIds.put(R.id.skin_layout_bg_id, 7);
        sViewsWithIds.put(R.id.profile_account, 8);
        sViewsWithIds.put(R.id.v_setting_point, 9);
        sViewsWithIds.put(R.id.imageView2, 10);
        sViewsWithIds.put(R.id.iv_scan, 11);
        sViewsWithIds.put(R.id.v_scan_point, 12);
        sViewsWithIds.put(R.id.v_notice_point, 13);
        sViewsWithIds.put(R.id.iv_sync, 14);
        sViewsWithIds.put(R.id.sl_item, 15);
        sViewsWithIds.put(R.id.ll_drawer_parent, 16);
        sViewsWithIds.put(R.id.rlv_sheets, 17);
        sViewsWithIds.put(R.id.rg_drawer_items, 18);
    }

    public final CircleImageView avatarImage;

    public final FrameLayout menuHomeLayout;

    public final FrameLayout menuSettingLayout;

    public final FrameLayout menuScanLayout;

    public final FrameLayout menuSyncLayout;

    public final ImageView profileImage;

    public final ImageView scanIcon;

    public final ImageView syncIcon;

    public final LinearLayout drawerItemsLayout;

    public final NavigationView navigationView;

    public final TextView drawerUserNameText;

    public final TextView profileAccountText;

    public final RadioGroup drawerItemsGroup;

    public final RecyclerView sheetsRecyclerView;

    public final View noticePointView;

    public final View scanPointView;

    public final View settingPointView;

    public final TintRelativeLayout skinBackgroundLayout;

    public final ScrollView drawerScrollView;

    /**
     * These five callbacks are built once in the constructor and attached in executeBindings only
     * when bit 8 is set.
     */
    private final View.OnClickListener homeClickCallback;

    private final View.OnClickListener settingClickCallback;

    private final View.OnClickListener syncClickCallback;

    private final View.OnClickListener scanClickCallback;

    private final View.OnClickListener noticeClickCallback;

    /**
     * The presenter is read when a click happens, not during binding, so setting it changes no
     * view.
     */
    private MainViewPresenter presenter;

    /**
     * This model is observed as local field slot 0, and its drawerUserName is observed as slot 1.
     */
    private MainPresenter drawerViewModel;

    // dirty bits: 1 = drawer view model, 2 = user name, 4 = presenter, 8 = listeners
    private long mDirtyFlags = -1L;

    public DrawerViewBinding(DataBindingComponent bindingComponent, View root) {
        // The 2 is the number of local field slots: 0 for the drawer view model and 1 for its
        // user-name field.
        super(bindingComponent, root, 2);
        // Fills an array of 19 views. Tagged views land at their tag index, and views listed in
        // sViewsWithIds land at their mapped index.
        Object[] bindings = mapBindings(bindingComponent, root, 19, sIncludes, sViewsWithIds);
        this.avatarImage = (CircleImageView)bindings[1];
        // The tag was only used to find this view, so it is cleared. Only the tagged slots 0 to 6
        // get this treatment.
        this.avatarImage.setTag(null);
        this.menuHomeLayout = (FrameLayout)bindings[5];
        this.menuHomeLayout.setTag(null);
        this.menuSettingLayout = (FrameLayout)bindings[4];
        this.menuSettingLayout.setTag(null);
        this.menuScanLayout = (FrameLayout)bindings[3];
        this.menuScanLayout.setTag(null);
        this.menuSyncLayout = (FrameLayout)bindings[6];
        this.menuSyncLayout.setTag(null);
        this.profileImage = (ImageView)bindings[10];
        this.scanIcon = (ImageView)bindings[11];
        this.syncIcon = (ImageView)bindings[14];
        this.drawerItemsLayout = (LinearLayout)bindings[16];
        this.navigationView = (NavigationView)bindings[0];
        this.navigationView.setTag(null);
        this.profileAccountText = (TextView)bindings[8];
        this.drawerUserNameText = (TextView)bindings[2];
        this.drawerUserNameText.setTag(null);
        this.drawerItemsGroup = (RadioGroup)bindings[18];
        this.sheetsRecyclerView = (RecyclerView)bindings[17];
        this.skinBackgroundLayout = (TintRelativeLayout)bindings[7];
        this.drawerScrollView = (ScrollView)bindings[15];
        this.noticePointView = (View)bindings[13];
        this.scanPointView = (View)bindings[12];
        this.settingPointView = (View)bindings[9];
        // Stores this binding on the root view so a later lookup from that root returns this
        // instance.
        setRootTag(root);
        // The numbers 1 to 5 given here are the sourceId values switched on in _internalCallbackOnClick(). A view's
        // handler follows the number of the callback attached to it, not the field's name.
        this.homeClickCallback = new OnClickListener(this, 1);
        this.settingClickCallback = new OnClickListener(this, 4);
        this.syncClickCallback = new OnClickListener(this, 5);
        this.scanClickCallback = new OnClickListener(this, 2);
        this.noticeClickCallback = new OnClickListener(this, 3);
        // Overwrites the initial -1 with bit 8 and schedules the first pass, so listeners and the
        // user-name text are set by that pass.
        invalidateAll();
    }

    /**
     * Replaces the flags with 8 instead of ORing them in. Bit 8 is inside mask 0xb, so the next
     * pass both attaches listeners and re-reads the user name.
     */
    public void invalidateAll() {
        synchronized (this) {
            this.mDirtyFlags = 8L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (this.mDirtyFlags != 0L) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        boolean variableSet = true;
        switch (variableId) {
            default:
                variableSet = false;
                break;
            case 3:
                setDrawerViewModel((MainPresenter) variable);
                break;
            case 5:
                setPresenter((MainViewPresenter) variable);
        }
        return variableSet;
    }

    public void setDrawerViewModel(MainPresenter DrawerViewModel) {
        // Moves the slot 0 observation to the new model. Passing null drops the listener on the
        // previous model.
        updateRegistration(0, DrawerViewModel);
        this.drawerViewModel = DrawerViewModel;
        synchronized (this) {
            this.mDirtyFlags |= 1L;
        }
        // Announces that variable 3 changed, then schedules a pass that sees bit 1.
        notifyPropertyChanged(3);
        super.requestRebind();
    }

    public void setPresenter(MainViewPresenter Presenter) {
        // The presenter is kept only as a reference and is not registered for observation.
        this.presenter = Presenter;
        synchronized (this) {
            this.mDirtyFlags |= 4L;
        }
        // Bit 4 falls outside every mask in executeBindings, so this pass changes nothing on
        // screen.
        notifyPropertyChanged(5);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        boolean handled = true;
        switch (localFieldId) {
            default:
                handled = false;
                break;
            case 0:
                handled = onChangeDrawerViewModel((MainPresenter) object, fieldId);
                break;
            case 1:
                handled = onChangeDrawerUserName((ObservableField<String>) object, fieldId);
        }
        return handled;
    }

    private boolean onChangeDrawerViewModel(MainPresenter DrawerViewModel, int fieldId) {
        // Only field id 0 counts as a change. Any other field id returns false and leaves the
        // flags as they are.
        switch (fieldId) {
            default:
                return false;
            case 0:
        }
        synchronized (this) {
            this.mDirtyFlags |= 1L;
            return true;
        }
    }

    /**
     * The same rule applies here: field id 0 sets bit 2, and bit 2 is inside mask 0xb, so the text
     * is refreshed.
     */
    private boolean onChangeDrawerUserName(ObservableField<String> drawerUserName, int fieldId) {
        switch (fieldId) {
            default:
                return false;
            case 0:
        }
        synchronized (this) {
            this.mDirtyFlags |= 2L;
            return true;
        }
    }

    @Override
    protected void executeBindings() {
        // Snapshots and clears the bits under the lock. A change flagged by another thread while
        // the views are being written then lands in mDirtyFlags for the next pass instead of being
        // lost.
        long localDirtyFlags = 0L;
        synchronized (this) {
            localDirtyFlags = this.mDirtyFlags;
            this.mDirtyFlags = 0L;
        }
        ObservableField<String> drawerUserName = null;
        MainPresenter DrawerViewModel = this.drawerViewModel;
        MainViewPresenter Presenter = this.presenter;
        String drawerUserNameGet = null;
        // 0xb covers bits 1, 2 and 8. For example, a new user name sets bit 2, and 2 & 0xb = 2, so
        // the field is read. A presenter change sets only bit 4, and 4 & 0xb = 0, so nothing is
        // read.
        if ((0xbL & localDirtyFlags) != 0L) {
            if (DrawerViewModel != null) {
                drawerUserName = DrawerViewModel.drawerUserName;
            }
            // Re-registers slot 1 on the current user-name field on each pass, so it follows a
            // swapped model. With no model, null is registered and the text is later set to null.
            updateRegistration(1, drawerUserName);
            if (drawerUserName != null) {
                drawerUserNameGet = drawerUserName.get();
            }
        }
        // The callback objects never change, so they are attached only on the invalidation pass.
        if ((8L & localDirtyFlags) != 0L) {
            // Wiring by number: avatarImage gets 1 (onAccountClicked), menuHomeLayout gets 4
            // (onNoticeClicked), menuSettingLayout gets 3 (onScanClicked), menuScanLayout gets 2
            // (onSettingClicked), and menuSyncLayout gets 5 (onSyncClicked).
            this.avatarImage.setOnClickListener(this.homeClickCallback);
            this.menuHomeLayout.setOnClickListener(this.settingClickCallback);
            this.menuSettingLayout.setOnClickListener(this.noticeClickCallback);
            this.menuScanLayout.setOnClickListener(this.scanClickCallback);
            this.menuSyncLayout.setOnClickListener(this.syncClickCallback);
        }
        if ((localDirtyFlags & 0xbL) != 0L) {
            // Uses the same mask as the read above, so drawerUserNameGet here is the value just
            // fetched, or null.
            TextViewBindingAdapter.setText(this.drawerUserNameText, drawerUserNameGet);
        }
    }

    @Override
    public final void _internalCallbackOnClick(int sourceId, View callbackArg_0) {
        boolean boolean2 = false;
        switch (sourceId) {
            case 1:
                MainViewPresenter ppresenter1 = this.presenter;
                if (ppresenter1 != null) {
                    boolean2 = true;
                }
                if (boolean2) {
                    ppresenter1.onAccountClicked();
                }
                break;
            case 2:
                MainViewPresenter ppresenter2 = this.presenter;
                if (ppresenter2 != null) {
                    boolean2 = true;
                }
                if (boolean2) {
                    ppresenter2.onSettingClicked();
                }
                break;
            case 3:
                MainViewPresenter ppresenter3 = this.presenter;
                if (ppresenter3 != null) {
                    boolean2 = true;
                }
                if (boolean2) {
                    ppresenter3.onScanClicked();
                }
                break;
            case 4:
                MainViewPresenter ppresenter4 = this.presenter;
                if (ppresenter4 != null) {
                    boolean2 = true;
                }
                if (boolean2) {
                    ppresenter4.onNoticeClicked();
                }
                break;
            case 5:
                MainViewPresenter ppresenter5 = this.presenter;
                if (ppresenter5 != null) {
                    boolean2 = true;
                }
                if (boolean2) {
                    ppresenter5.onSyncClicked();
                }
                break;
        }
    }

    /**
     * Accepts the view only if its tag equals this layout's binding tag exactly. A null or
     * different tag throws a RuntimeException that shows the tag found.
     */
    public static DrawerViewBinding bind(View view, DataBindingComponent bindingComponent) {
        View view2;
        if ("layout/drawer_view_0".equals(view.getTag())) {
            view2 = view;
        } else {
            view2 = null;
        }
        if (view2 != null) {
            return new DrawerViewBinding(bindingComponent, view);
        }
        throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
    }
}
