/*
 * Shows operation resources as full-screen dialogs over a home container or an add-bill popup
 * container, and as a float icon attached inside the home container's root layout. Containers
 * arrive through showPopup and hidePopup, which must run before a resource for that place is
 * shown, because the dialog takes its Context from them and the float icon is added to the home
 * root. Each dialog or icon appears only after its image loads, and then starts exposure tracking
 * through ResourceAlarmScheduler, which is cancelled when it is closed or replaced. User
 * dismissals reach the presenter through selectResource, and a sticky expiry event closes a
 * matching dialog or icon.
 */
package com.selravo.wjz.op.impl;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.databinding.DataBindingUtil;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.view.WindowManager;
import android.widget.RelativeLayout;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;
import com.selravo.wjz.R;
import com.selravo.wjz.activity.MyApplication;
import com.selravo.wjz.binding.FloatIconBinding;
import com.selravo.wjz.binding.OpResourceDialogBinding;
import com.selravo.wjz.http.ImageUrlUtils;
import com.selravo.wjz.mvp.base.PresenterContract;
import com.selravo.wjz.mvp.contract.OpResourceContract;
import com.selravo.wjz.op.action.ClickListenerProvider;
import com.selravo.wjz.op.action.RemindPopupController;
import com.selravo.wjz.op.action.ResourceAlarmScheduler;
import com.selravo.wjz.op.action.SheetInfoProvider;
import com.selravo.wjz.op.action.OpSourceType;
import com.selravo.wjz.op.action.TouchListenerProvider;
import com.selravo.wjz.op.dialog.OpResourceDialog;
import com.selravo.wjz.op.entity.OpResourceEntity;
import com.selravo.wjz.op.event.OpFinishEvent;
import com.selravo.wjz.op.event.OpResourceExpireEvent;
import com.selravo.wjz.op.event.OverlayShowEvent;
import com.selravo.wjz.op.resource.OpResourceViewModel;
import com.selravo.wjz.op.util.ToastHelper;
import com.selravo.wjz.utils.ImageUtil;
import com.lanrovan.wjz.common.analytics.EventLogger;
import com.lanrovan.wjz.common.logging.LogManager;

import java.util.HashMap;
import java.util.concurrent.TimeUnit;

import io.reactivex.Flowable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Action;
import io.reactivex.schedulers.Schedulers;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class OpResourceView implements OpResourceContract.OpResourceView, ClickListenerProvider, TouchListenerProvider {
    static final String TAG = OpResourceView.class.getSimpleName();
    private Context context;
    private LayoutInflater inflater;
    private View homeContainer;
    private RelativeLayout floatIconParent;
    /**
     * Entity behind the float icon that is currently attached; assigned only once its image has
     * loaded, and cleared when the icon is removed through removeItem(null) or setLoading.
     */
    private OpResourceEntity floatIconResource;
    private View floatIconView;
    private View popupContainer;
    private RelativeLayout popupRootLayout;

    /**
     * True while showPopup last received a non-null home container; read back by isEditable and
     * needed both to show the home dialog and to attach a float icon.
     */
    private boolean homeViewReady = false;
    /**
     * True while hidePopup last received a non-null popup container; read back by isLoading and
     * needed to show the add-bill dialog.
     */
    private boolean popupViewReady = false;

    /**
     * Set through setRefreshing and read by isEmpty; while true, no dialog is shown once its image
     * loads.
     */
    private boolean overlayShowing = false;

    /**
     * Set through setEmpty and read by canLoadMore (logged as isDrawOpen); while true, no dialog
     * is shown either.
     */
    private boolean drawOpen = false;
    OpResourceContract.OpResourcePresenter presenter;
    /**
     * A new dialog is built only when this is null or not showing, so a built but not yet shown
     * dialog is replaced by the next request.
     */
    Dialog dialog;
    ResourceAlarmScheduler exposureHelper;
    /**
     * Resource of the most recent dialog built by showDialog, kept so expiry events and the close
     * button can find it.
     */
    OpResourceEntity dialogResource;
    private RemindPopupController viewHelper;

    /**
     * Same as setPresenter; the presenter must be attached before the back key, the dialog close
     * button or setEditable(true) run, since they call it directly.
     */
    @Override
    public void attachPresenter(OpResourceContract.OpResourcePresenter presenterContract) {
        setPresenter(presenterContract);
    }

    public OpResourceView(Context context) {
        this.context = context;


        this.inflater = LayoutInflater.from(this.context);

        exposureHelper = new ResourceAlarmScheduler(context);

        // Comes from the application component, so MyApplication must be set up before this view
        // is built.
        viewHelper = MyApplication.getComponent().remindPopupController();

        // Registered at once, so a sticky expiry event posted earlier is delivered during
        // construction, before any presenter or container is set.
        EventBus.getDefault().register(this);

    }

    /**
     * Handles expiry only for the current dialog resource or float icon; an event for any other
     * entity, or with no entity, is ignored.
     */
    @Subscribe(sticky = true)
    public void onOpResourceExpireEvent(OpResourceExpireEvent event) {
        OpResourceEntity resource = event.getEntity();
        if (resource != null) {
            String resourceType = resource.type;
            if (TextUtils.equals(OpSourceType.RECOMMEND.getKey(), resourceType)
                    || TextUtils.equals(OpSourceType.OVER_LAY.getKey(), resourceType)) {
                // Dropping a built but unshown dialog makes the shownDialog == dialog check in the
                // image callback fail, so a dialog whose resource expired while its image loaded
                // never appears. setEditable(false) then closes one already showing without
                // telling the presenter.
                if (dialogResource != null && dialogResource.equalsEntity(resource)) {
                    if (dialog != null && !dialog.isShowing()) {
                        dialog = null;
                    }
                    setEditable(false);
                }
            } else if (TextUtils.equals(OpSourceType.FLOAT_ICON.getKey(), resourceType)) {
                if (floatIconResource != null && floatIconResource.equalsEntity(resource)) {
                    // false removes the icon and stops its exposure without selecting the resource
                    // in the presenter.
                    setLoading(false);
                }
            }
        }
    }

    @Override
    public void onToastShow(CharSequence text) {
            ToastHelper.show(context,text);
    }

    @Override
    public Context getContext() {
        return context;
    }

    public void setPresenter(OpResourceContract.OpResourcePresenter presenter) {
        this.presenter = presenter;
    }


    /**
     * Home overlay request: routes to showDialog with position 0.
     */
    @Override
    public void updateItem(OpResourceEntity item, SheetInfoProvider sheetInfo) {
        showDialog(item, 0, sheetInfo);
    }

    // position 0 shows the home overlay, position 1 the add-bill popup
    private void showDialog(final OpResourceEntity resource, final int position, final SheetInfoProvider sheetInfo) {
        // A request arriving while a dialog is showing is dropped entirely, dialogResource
        // included. Otherwise an earlier dialog still waiting on its image is replaced, and since
        // its callback compares against the dialog field it will not appear.
        if (dialog == null || !dialog.isShowing()) {
            View contentView;
            if (position == 0) {
                contentView = homeContainer;
            } else {
                contentView = popupContainer;
            }
            // Set before the image loads, so an expiry event for this resource can still stop the
            // dialog in the meantime.
            dialogResource = resource;

            // The container supplies only the Context; it is null until showPopup (position 0) or
            // hidePopup (position 1) has passed a view.
            dialog = new OpResourceDialog(contentView.getContext());
            // Captured so the delayed image callback can check that the field still refers to this
            // same dialog.
            final Dialog shownDialog = dialog;

            final OpResourceDialogBinding viewBinding = (OpResourceDialogBinding) DataBindingUtil.inflate(inflater, R.layout.dialog_op_resource, null, false);


            final OpResourceViewModel dialogViewModel = new OpResourceViewModel(resource, sheetInfo);
            dialogViewModel.setClickHandler(this);
            dialogViewModel.setObservableModel(this);
            viewBinding.setViewModel(dialogViewModel);

            dialog.setContentView(viewBinding.getRoot());
            dialog.setCancelable(true);
            // -1 is MATCH_PARENT, so the window asks for full width and height, anchored at the
            // top.
            WindowManager.LayoutParams lp = dialog.getWindow().getAttributes();
            lp.width = -1;


            lp.height = -1;
            lp.gravity = Gravity.TOP;

            // Cancelling, by the back key or setEditable, stops exposure tracking; for the home
            // overlay it also posts a hide OverlayShowEvent to balance the show event posted
            // before dialog.show().
            dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
                @Override
                public void onCancel(DialogInterface dialog) {
                    exposureHelper.cancel(resource);
                    if (position == 0) {
                        new OverlayShowEvent.Builder().setShow(false).buildEvent().post();
                    }
                }
            });

            // Exposure tracking starts only once the window is actually shown, not when the image
            // finishes loading.
            dialog.setOnShowListener(new DialogInterface.OnShowListener() {
                @Override
                public void onShow(DialogInterface dialog) {
                    exposureHelper.schedule(resource);
                }
            });

            dialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
                @Override
                public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {

                    // Keycode 4 is KEYCODE_BACK and action 0 is ACTION_DOWN, so this runs on the
                    // press, not the release. Unlike setEditable(false), the presenter is always
                    // told here, and the home overlay also posts OpFinishEvent; returning false
                    // leaves the key event unconsumed.
                    if (keyCode == 4 && event.getAction() == 0) {
                        if (position == 0) {
                            new OpFinishEvent.Builder().buildEvent().post();
                        }
                        presenter.selectResource(resource);
                        dialog.cancel();

                    }

                    return false;
                }
            });

            // The URL carries the image view's layout width and height when layout params exist;
            // otherwise the raw URL is used.
            String url = dialogViewModel.resourceUrl;


            ViewGroup.LayoutParams layoutParams = viewBinding.shapedImageView.getLayoutParams();

            if (layoutParams != null) {
                url = ImageUrlUtils.buildImageUrl(url, layoutParams.width, layoutParams.height);
            }

            // The dialog is not shown here but in onLoadingComplete, so a failed or cancelled load
            // leaves it built but hidden.
            ImageLoader.getInstance().displayImage(url,
                    viewBinding.shapedImageView,
                    ImageUtil.createDefaultOptions(),
                    new SimpleImageLoadingListener() {

                        // Per-listener start time, used only to log how long the load took.
                        long loadStartTime = 0l;

                        @Override
                        public void onLoadingStarted(String imageUri, View view) {
                            LogManager.getLogger(TAG).log("==> onImageLoad start", new Object[0]);
                            loadStartTime = System.currentTimeMillis();
                        }

                        @Override
                        public void onLoadingComplete(final String imageUri, final View view, final Bitmap loadedImage) {
                            LogManager.getLogger(TAG).log("==> onImageLoad finish spend :" + String.valueOf(System.currentTimeMillis() - loadStartTime) + "ms", new Object[0]);
                            // the dialog is shown on the main thread once the image is loaded
                            Flowable.empty().delay(0, TimeUnit.MILLISECONDS).subscribeOn(Schedulers.newThread()).observeOn(AndroidSchedulers.mainThread()).doOnComplete(new Action() {
                                public void run() throws Exception {
                                    try {
                                        LogManager.getLogger(TAG).log("==> before overlay show isDrawOpen: " + OpResourceView.this.canLoadMore(), new Object[0]);
                                        // && binds tighter than ||, so this reads: home dialog
                                        // with the home container set, or add-bill dialog with the
                                        // popup container set, and in both cases overlayShowing
                                        // and drawOpen false. Example: position 1 with
                                        // popupViewReady true, overlayShowing false and drawOpen
                                        // true gives false, so the dialog stays hidden.
                                        boolean shouldShow = (position == 0 && OpResourceView.this.isEditable() && !OpResourceView.this.isEmpty() && !OpResourceView.this.canLoadMore() || position == 1 && OpResourceView.this.isLoading() && !OpResourceView.this.isEmpty() && !OpResourceView.this.canLoadMore());
                                        // A null bitmap, or a dialog replaced or dropped since the
                                        // load began, also keeps it hidden.
                                        if (shouldShow && loadedImage != null && shownDialog == dialog) {
                                            dialogViewModel.checked.set(true);
                                            try {
                                                if (position == 0) {
                                                    // The show event is posted before dialog.show(), so
                                                    // the catch below posts the matching hide event if
                                                    // showing throws.
                                                    new OverlayShowEvent.Builder().setShow(true).buildEvent().post();
                                                }
                                                dialog.show();
                                                HashMap<String, String> hashMap = new HashMap();
                                                hashMap.put("id", String.valueOf(resource.id));
                                                // sheetInfo is read here, after the image loads, so
                                                // it must be non-null for either position.
                                                hashMap.put("sheetTempleteID", String.valueOf(sheetInfo.getSheetTemplateId()));
                                                if (position == 0) {
                                                    EventLogger.logEventWithParams("HomePopup_Show", hashMap);
                                                } else if (position == 1) {
                                                    EventLogger.logEventWithParams("AddBillPopup_Show", hashMap);
                                                }
                                            } catch (Exception e) {
                                                LogManager.getLogger(TAG).error(e, "Error happen when show dialog");
                                                if (position == 0) {
                                                    new OverlayShowEvent.Builder().setShow(false).buildEvent().post();
                                                }
                                            }
                                        }
                                    } catch (Exception e2) {
                                        // Any other failure in the callback is only printed here.
                                        e2.printStackTrace();
                                    }
                                }
                            }).subscribe();
                        }

                        @Override
                        public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
                            LogManager.getLogger(TAG).log("==> onImageLoad failed", new Object[0]);
                            // Only the home overlay reports a failed image with OpFinishEvent; a
                            // failed add-bill image is only logged.
                            if (position == 0) {
                                OpResourceView.this.postOpFinishEvent();
                            }
                        }

                        @Override
                        public void onLoadingCancelled(String imageUri, View view) {

                            LogManager.getLogger(TAG).log("==> onImageLoad cancelled", new Object[0]);

                        }
                    });

        }
    }


    /**
     * Posts a bare OpFinishEvent; the back key and the close button post the same event directly.
     */
    final void postOpFinishEvent() {
        LogManager.getLogger(TAG).log("==> notifyOpFinishEvent", new Object[0]);
        new OpFinishEvent.Builder().buildEvent().post();
    }

    @Override
    public void removeItem(final OpResourceEntity item, SheetInfoProvider sheetInfo) {
        // null removes any current icon, stops its exposure and forgets its resource.
        if (item == null) {
            removeFloatIcon();
            if (floatIconResource != null) {
                exposureHelper.cancel(floatIconResource);
            }
            floatIconResource = null;
            return;
        }

        // Rebuilds only when the entity differs from the attached one or the icon view is no
        // longer a direct child of floatIconParent; the same entity still attached is a no-op. The
        // old icon is taken down at once, before the new image loads.
        if (floatIconResource == null || !floatIconResource.equalsEntity(item) || !isChildOf(floatIconView, floatIconParent)) {
            if (floatIconResource != null) {
                exposureHelper.cancel(floatIconResource);
            }

            removeFloatIcon();

            // Inflated with no parent; it is attached only in onLoadingComplete.
            final FloatIconBinding viewBinding = (FloatIconBinding) DataBindingUtil.inflate(inflater, R.layout.view_float_icon, null, false);

            floatIconView = viewBinding.getRoot();


            final OpResourceViewModel dialogViewModel = new OpResourceViewModel(item, sheetInfo);
            dialogViewModel.setClickHandler(this);
            viewBinding.setItem(dialogViewModel);

            String url = dialogViewModel.resourceUrl;


            // Sized like the dialog image: the URL carries the icon view's layout size when known.
            ViewGroup.LayoutParams layoutParams = viewBinding.secondaryIcon.getLayoutParams();

            if (layoutParams != null) {
                url = ImageUrlUtils.buildImageUrl(url, layoutParams.width, layoutParams.height);
            }

            ImageLoader.getInstance().displayImage(url,
                    viewBinding.secondaryIcon,
                    ImageUtil.createDefaultOptions(),
                    new SimpleImageLoadingListener() {

                        long loadStartTime = 0l;

                        @Override
                        public void onLoadingStarted(String imageUri, View view) {
                            LogManager.getLogger(TAG).log("==> floatIcon onImageLoad start", new Object[0]);
                            loadStartTime = System.currentTimeMillis();
                        }

                        @Override
                        public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
                            LogManager.getLogger(TAG).log("==> floatIcon onImageLoad failed", new Object[0]);
                            // Nothing is attached on failure, and floatIconResource keeps the
                            // entity it held before.
                            super.onLoadingFailed(imageUri, view, failReason);
                        }

                        @Override
                        public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                            LogManager.getLogger(TAG).log("==> floatIcon onImageLoad finish spend :" + String.valueOf(System.currentTimeMillis() - loadStartTime) + "ms", new Object[0]);
                            // The icon appears only if a home container is registered at this
                            // point. removeFloatIcon runs again first because addView throws on a
                            // view that already has a parent.
                            if (OpResourceView.this.isEditable() && loadedImage != null) {
                                dialogViewModel.checked.set(true);
                                removeFloatIcon();
                                // -1 by -1 is MATCH_PARENT in both directions, filling the home
                                // root layout.
                                floatIconParent.addView(floatIconView, createLayoutParams(-1, -1));
                                // Recorded only after attachment; removeItem and setLoading
                                // compare against it.
                                floatIconResource = item;

                                exposureHelper.schedule(item);

                                HashMap<String, String> hashMap = new HashMap<>();
                                hashMap.put("id", String.valueOf(item.id));
                                hashMap.put("sheetTempleteID", String.valueOf(sheetInfo.getSheetTemplateId()));
                                EventLogger.logEventWithParams("FloatIcon_Show", hashMap);
                            }
                        }

                        @Override
                        public void onLoadingCancelled(String imageUri, View view) {
                            LogManager.getLogger(TAG).log("==> onImageLoad cancelled", new Object[0]);
                        }
                    });
        }
    }

    private void removeFloatIcon() {
        // Detaches from whatever parent holds the icon, not only floatIconParent; a missing or
        // detached view is a no-op.
        if (floatIconView != null && floatIconView.getParent() != null) {
            ((ViewGroup) floatIconView.getParent()).removeView(floatIconView);
        }
    }

    /**
     * The arguments go straight to RelativeLayout.LayoutParams with no unit conversion.
     */
    private RelativeLayout.LayoutParams createLayoutParams(int widthDp, int heightDp) {
        return new RelativeLayout.LayoutParams(widthDp, heightDp);
    }


    @Override
    public void insertItem(final OpResourceEntity resource, SheetInfoProvider sheetInfo) {
        // Add-bill popup request: routes to showDialog with position 1, so it needs the container
        // from hidePopup.
        showDialog(resource, 1, sheetInfo);
    }

    /**
     * true means the user dismissed it, so the presenter selects the resource. false is used for
     * expiry and by the close button, which selects first. Nothing happens, and dialogResource is
     * kept, when no dialog is showing.
     */
    @Override
    public void setEditable(boolean ready) {
        // cancel() fires the cancel listener, which stops exposure and, for the home overlay,
        // posts the hide event.
        if (dialog != null && dialog.isShowing()) {
            dialog.cancel();
            if (ready) {
                presenter.selectResource(dialogResource);
            }
            dialogResource = null;
        }
    }

    @Override
    public void setLoading(boolean ready) {
        // Only an attached icon is removed; if it is not attached, floatIconResource and its
        // exposure tracking are left as they are. With true the presenter also selects the
        // resource after removal, as the float icon close button needs; expiry passes false.
        if (floatIconView != null && floatIconView.getParent() != null) {
            if (floatIconView.getParent() != null) {
                ((ViewGroup) floatIconView.getParent()).removeView(floatIconView);
                if (presenter != null && ready) {
                    presenter.selectResource(floatIconResource);
                }
                exposureHelper.cancel(floatIconResource);
                floatIconResource = null;
            }
        }
    }

    @Override
    public boolean isEditable() {
        // Returns homeViewReady, set by showPopup.
        return homeViewReady;
    }

    @Override
    public boolean isLoading() {
        // Returns popupViewReady, set by hidePopup.
        return popupViewReady;
    }

    @Override
    public void showPopup(View contentView) {
        // Registers the home container; passing null also clears floatIconParent.
        homeContainer = contentView;
        if (homeContainer != null) {
            // The cast needs R.id.rl_rootView in the home layout to be a RelativeLayout, since the
            // float icon is added to it.
            floatIconParent = (RelativeLayout) homeContainer.findViewById(R.id.rl_rootView);
        } else {
            floatIconParent = null;
        }
        homeViewReady = homeContainer != null;
    }

    @Override
    public void hidePopup(View contentView) {
        // Registers the add-bill popup container the same way, finding popupRootLayout by the same
        // id.
        popupContainer = contentView;
        if (popupContainer != null) {
            popupRootLayout = (RelativeLayout) popupContainer.findViewById(R.id.rl_rootView);
        } else {
            popupRootLayout = null;

        }
        popupViewReady = popupContainer != null;
    }

    @Override
    public boolean isRefreshing() {
        // Delegates to the injected RemindPopupController.
        return viewHelper.isDialogShowing();
    }

    @Override
    public void scrollToPosition(int position) {
        View contentView;
        // Uses 1 for the home container and 2 for the popup container, unlike showDialog's 0 and
        // 1; any other value does nothing. The remind is shown only when the controller has one
        // pending.
        switch (position) {
            case 1:
                contentView = homeContainer;
                break;
            case 2:
                contentView = popupContainer;
                break;
            default:
                return;
        }
        if (viewHelper.hasPendingRemind()) {
            viewHelper.showRemind(contentView);
        }
    }

    @Override
    public boolean isEmpty() {
        // Returns overlayShowing; true blocks dialogs from showing after their image loads.
        return overlayShowing;
    }

    @Override
    public void setRefreshing(boolean refreshing) {
        // Only the stored flag changes; a dialog already waiting on its image reads the new value
        // when its load completes.
        if (overlayShowing != refreshing) {
            overlayShowing = refreshing;
        }
    }

    @Override
    public boolean canLoadMore() {
        // Returns drawOpen, which likewise blocks dialogs when true.
        return drawOpen;
    }

    @Override
    public void setEmpty(boolean empty) {
        // Stores drawOpen, checked again when a dialog image finishes loading.
        if (drawOpen != empty) {
            drawOpen = empty;
        }
    }

    @Override
    public void refresh() {
        LogManager.getLogger(TAG).log("==> onView destory", new Object[0]);
    }

    /**
     * Checks the direct parent only, by identity: a view nested one level deeper inside dest
     * returns false, as does a null child or dest.
     */
    private boolean isChildOf(View child, View dest) {
        boolean isAdd = false;
        if (child != null && dest != null) {
            ViewParent parent = child.getParent();
            if (parent != null && parent == dest) {
                isAdd = true;
            }
        }
        return isAdd;

    }


    @Override
    public View.OnClickListener createClickListener(View view) {
        // Returns listeners for the dialog close button and the float icon close button; any other
        // id gets null.
        switch (view.getId()) {
            case R.id.iv_close:
                return new View.OnClickListener() {
                    public void onClick(View v) {
                        // The presenter is told first. setEditable(false) then cancels the dialog
                        // and clears dialogResource.
                        presenter.selectResource(dialogResource);
                        setEditable(false);
                        trackClose(v);
                        new OpFinishEvent.Builder().buildEvent().post();

                    }

                };
            case R.id.iv_close_float_icon:
                return new View.OnClickListener() {
                    public void onClick(View v) {
                        // setLoading(true) removes the icon and selects its resource in the
                        // presenter before the close is logged.
                        setLoading(true);
                        trackClose(v);
                    }

                };

        }
        return null;
    }

    final void trackClose(View view) {
        // Reads the view model stored on the clicked view under R.id.tag_resource; with no tag
        // nothing is logged.
        OpResourceViewModel resourceViewModel = (OpResourceViewModel) view.getTag(R.id.tag_resource);
        if (resourceViewModel != null) {

            HashMap<String, String> hashMap = new HashMap<>();
            hashMap.put("id", String.valueOf(resourceViewModel.id));
            hashMap.put("sheetTempleteID", String.valueOf(resourceViewModel.sheetTemplateId));

            // The close event name follows the resource type; any other type logs nothing.
            if (TextUtils.equals(resourceViewModel.type, OpSourceType.OVER_LAY.getKey())) {
                EventLogger.logEventWithParams("HomePopup_Close", hashMap);
            } else if (TextUtils.equals(resourceViewModel.type, OpSourceType.FLOAT_ICON.getKey())) {
                EventLogger.logEventWithParams("FloatIcon_Close", hashMap);
            } else if (TextUtils.equals(resourceViewModel.type, OpSourceType.RECOMMEND.getKey())) {
                EventLogger.logEventWithParams("AddBillPopup_Close", hashMap);
            }
        }
    }

    @Override
    public View.OnTouchListener createTouchListener(View from) {
        // Only ly_root gets a listener; it returns false, so touches are never consumed and reach
        // the view's other handling. Other ids get null.
        switch (from.getId()) {
            case R.id.ly_root:
                return new View.OnTouchListener() {
                    public boolean onTouch(View v, MotionEvent event) {
                        event.getAction();
                        return false;
                    }
                };
        }
        return null;
    }


}
