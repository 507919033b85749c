/*
 * Drives the bill editing screen: it answers view callbacks for the amount keyboard, the category
 * grid, the member and pay-channel pickers, photos, time, location and reimbursement, and writes
 * each choice into the BillEditViewModel. A save runs onInputChange, then saveBill for validation,
 * then compressPhotosThenSave, which compresses local photos on a worker thread when needed, then
 * trySaveAfterCompress and doSave, which queues the bill to TaskService, posts events and finishes
 * the activity. Permission and activity results come back through request codes: 73 and 9 for
 * permissions, and 1, 3 and 1004 for activity results. The member and pay-channel pickers share
 * one selectorDialog field. The saved flag decides whether onDestroy deletes temporary sound and
 * camera files.
 */
package com.selravo.wjz.mvp.presenter2;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.databinding.DataBindingUtil;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.support.annotation.NonNull;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.baidu.mapapi.search.core.PoiInfo;
import com.example.mp3encodedemo.CompressTask;
import com.selravo.wjz.R;
import com.selravo.wjz.activity.MyApplication;
import com.selravo.wjz.activity.bill.CalanderActivity;
import com.selravo.wjz.activity.bill.PoiActivity;
import com.selravo.wjz.activity.setting.EditCommonActivity;
import com.selravo.wjz.activity.sheet.UserCatelogManagerActivity;
import com.selravo.wjz.adapter.base.OnItemClickListener;
import com.selravo.wjz.bill.query.UserMemberStore;
import com.selravo.wjz.bill.query.UserPayChannelCache;
import com.selravo.wjz.binding.ScrollTitleViewBinding;
import com.selravo.wjz.budget.event.BillDetailModifyEvent;
import com.selravo.wjz.common.TaskService;
import com.selravo.wjz.common.task.BillRecordTask;
import com.selravo.wjz.common.task.CompressPictureTask;
import com.selravo.wjz.common.task.SyncTask;
import com.selravo.wjz.greendao.UserBillDb;
import com.selravo.wjz.greendao.UserMemberDb;
import com.selravo.wjz.greendao.UserPayChannelDb;
import com.selravo.wjz.greendao.UserSheetDb;
import com.selravo.wjz.keyboard.CalculatorKeyboardPresenter;
import com.selravo.wjz.keyboard2.NumKeyboardManager;
import com.selravo.wjz.logic.GuideTipsHelper;
import com.selravo.wjz.logic.WidgetUpdater;
import com.selravo.wjz.mvp.PresenterController;
import com.selravo.wjz.mvp.presenter.BillEditViewModel;
import com.selravo.wjz.mvp.presenter.CatalogGroupPresenter;
import com.selravo.wjz.mvp.presenter.FieldHolder;
import com.selravo.wjz.mvp.presenter.MemberViewModel;
import com.selravo.wjz.mvp.presenter.PayChannelViewModel;
import com.selravo.wjz.mvp.view.BillEditView;
import com.selravo.wjz.model.api.MPoiInfo;
import com.selravo.wjz.model.api.response.RespBillAdd;
import com.selravo.wjz.model.view.VUserBill;
import com.selravo.wjz.model.view.VUserSheetCatelog;
import com.selravo.wjz.op.event.MainViewEnterEvent;
import com.selravo.wjz.other.EventMessage;
import com.selravo.wjz.picker.PhotoFileUtils;
import com.selravo.wjz.picker.PhotoSelectActivity;
import com.selravo.wjz.picker.bean.PhotoEntity;
import com.selravo.wjz.picker.bean.PhotoMedia;
import com.selravo.wjz.ui.ToolbarController;
import com.selravo.wjz.ui.view.AutoTextSizeEditTextLayout;
import com.selravo.wjz.ui.view.AutoTextSizeText;
import com.selravo.wjz.ui.view.dialog.ListDialog;
import com.selravo.wjz.utils.ActivityNavigator;
import com.selravo.wjz.utils.DateHelper;
import com.selravo.wjz.utils.FileUtils;
import com.selravo.wjz.utils.ImageUrlHelper;
import com.selravo.wjz.utils.ImageUtil;
import com.selravo.wjz.utils.LayoutUtils;
import com.selravo.wjz.utils.MoneyUtils;
import com.selravo.wjz.utils.ObjectDiffUtil;
import com.selravo.wjz.utils.PermissionUtil;
import com.selravo.wjz.utils.StringUtil;
import com.selravo.wjz.utils.UserSession;
import com.lanrovan.wjz.common.analytics.EventLogger;
import com.lanrovan.wjz.common.logging.LogManager;
import com.lanrovan.wjz.event.EventPoster;
import com.wdullaer.materialdatetimepicker.time.RadialPickerLayout;
import com.wdullaer.materialdatetimepicker.time.TimePickerDialog;

import io.reactivex.Flowable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;

/**
 * 编辑账单
 */
public class BillEditPresenter extends BillDetailPresenter2 implements BillCategoryPresenter.CategoryPageListener, TimePickerDialog.OnTimeSetListener {

    /**
     * Set by trySaveAfterCompress instead of saving when compressTask exists and has not reached
     * FINISHED.
     */
    protected boolean pendingSave;
    /**
     * A task that has not finished blocks the save in trySaveAfterCompress, and a RUNNING one is
     * cancelled in onDestroy; null means there is nothing to wait for.
     */
    protected CompressTask compressTask;
    /**
     * Created lazily by initAmountKeyboard, so every user here except showAmountKeyboard
     * null-checks it before use.
     */
    protected NumKeyboardManager amountKeyboard;

    /**
     * Becomes true in doSave once the save is allowed; while it is false, onDestroy treats the
     * edit as abandoned and deletes temporary files.
     */
    private boolean saved;
    /**
     * Written only by keyboardListener according to system keyboard visibility, and read through
     * isCostFocused.
     */
    private boolean costFocused;
    /**
     * Uri returned by ImageUtil.openCamera; onCameraResult needs it to find the photo, and
     * cleanupTempFiles deletes its file when the bill was not saved.
     */
    private Uri cameraUri;
    /**
     * One field holds both the member picker from onScrollEnd and the pay-channel picker from
     * onRecycle. While either exists, neither method builds a new one, and each picker's
     * onDismissed sets the field back to null.
     */
    private ListDialog selectorDialog;
    /**
     * Built on first need by showUpgradeDialog and reused after that.
     */
    private RegistGuestPresenter sheetDialog;

    private final int type;

    public BillEditPresenter(BillEditView view) {
        super(view);
        this.type = 1;
    }

    /**
     * Built in applyUniteStyle only outside split mode, so it stays null in split mode;
     * resetCategory reads its expand height and relies on the grid having been built.
     */
    protected BillCategoryPresenter catelogGrid;

    @Override public void onEmptyData() {
        super.onEmptyData();
    }

    /**
     * Member picker callbacks. A long press stores the member on the model through setPayChannel;
     * onDialogItemSelected reads it back with getPayChannel when childIndex 4 confirms the
     * deletion.
     */
    private OnItemClickListener<MemberViewModel> memberAdapter = new OnItemClickListener<MemberViewModel>() {

        @Override public boolean onItemLongClick(ViewGroup parent, View holder, MemberViewModel member,
                                                int position) {
            // Members whose uid is 0 get no delete dialog, but the long press is still consumed by
            // returning true.
            if (member.getUid() != 0) {
                ((BillEditViewModel) getModel()).setPayChannel(member);
                getView().showDeleteMemberItemsDialog();
            }

            return true;
        }

        // A tap copies the member's id and name into the observable fields that the bill saves.
        @Override public void onItemClick(ViewGroup parent, View holder, MemberViewModel member, int position) {
            ((BillEditViewModel) getModel()).user_member_id.set(member.getId());
            ((BillEditViewModel) getModel()).user_member.set(member.getName());
        }
    };

    /**
     * Pay-channel picker callbacks, mirroring the member ones: a long press stores the channel
     * through setLinkedSheet, and getLinkedSheet reads it back when childIndex 3 confirms the
     * deletion.
     */
    private OnItemClickListener<PayChannelViewModel> payChannelAdapter = new OnItemClickListener<PayChannelViewModel>() {

        @Override public boolean onItemLongClick(ViewGroup parent, View holder, PayChannelViewModel channel,
                                                int position) {
            // Only channels with a non-zero uid offer deletion; the long press is consumed either
            // way.
            if (channel.getUid() != 0) {
                ((BillEditViewModel) getModel()).setLinkedSheet(channel);
                getView().showDeletePayChannelItemsDialog();
            }
            return true;
        }

        @Override public void onItemClick(ViewGroup parent, View holder, PayChannelViewModel channel,
                                          int position) {
            ((BillEditViewModel) getModel()).user_pay_channel_id.set(channel.getId());
            ((BillEditViewModel) getModel()).user_pay_channel_name.set(channel.getName());
        }
    };

    /**
     * Hands this presenter to the view for styling. Outside split mode it creates and starts the
     * category grid and registers for its page changes, which arrive in onCategorySelected. Long
     * press on images is enabled only outside example mode.
     */
    @Override void applyUniteStyle() {
        getView().initBillOperateStyle(this);
        if (!isSplitMode()) {
            // The grid receives catelogAdapter, so taps on categories end in onCatelogClick, and
            // it starts on the current income or expense direction.
            catelogGrid = new BillCategoryPresenter(getView(), new CatalogGroupPresenter(), catelogAdapter, isIncome);
            catelogGrid.onStart();
            catelogGrid.setPageListener(this);
        }
        if (!isExample) getView().setImageLongClick();
    }

    /**
     * When the amount field gains focus, its text size is refreshed and the custom number keyboard
     * is closed.
     */
    public View.OnFocusChangeListener costFocusListener = new View.OnFocusChangeListener() {

        public void onFocusChange(View v, boolean hasFocus) {
            if (hasFocus) {
                ((AutoTextSizeEditTextLayout) getView().getView(R.id.et_cost)).refreshTextSize();
                hideAmountKeyboard();
            }
        }
    };

    /**
     * Builds the custom amount keyboard once; later calls find amountKeyboard set and do nothing.
     */
    void initAmountKeyboard() {
        if (amountKeyboard == null) {
            AutoTextSizeEditTextLayout etLayout = (AutoTextSizeEditTextLayout) getView().getView(R.id.et_cost);
            AutoTextSizeText et = ((AutoTextSizeText) etLayout.getEditText());
            // When the amount text loses focus and the keyboard exists, the keyboard remeasures
            // its height.
            et.setOnFocusChangeListener(new View.OnFocusChangeListener() {

                @Override public void onFocusChange(View v, boolean hasFocus) {
                    if (!hasFocus && amountKeyboard != null) {
                        amountKeyboard.measureKeyboardHeight();
                    }
                }
            });
            amountKeyboard = new NumKeyboardManager(getActivity());
            //金额上限一亿
            amountKeyboard.setScale(1e8);
            // The calculator presenter edits the amount text directly and is attached to the
            // keyboard manager after its setup is complete.
            CalculatorKeyboardPresenter keyboardPresenter = new CalculatorKeyboardPresenter(getActivity(), etLayout.getEditText(), amountKeyboard);
            // The commit listener is installed only when the model has a non-empty currency. In
            // that case a committed value such as 12.5 is written into the model with setCash and
            // the keyboard closes.
            if(StringUtil.isNotEmpty(getModel().getCurrency())){
                keyboardPresenter.setSumListener(new CalculatorKeyboardPresenter.ValueCommitListener() {
                    @Override public void onValueCommitted(double value) {
                        ((BillEditViewModel) getModel()).setCash(value);
                        hideAmountKeyboard();
                    }
                });
            }
            amountKeyboard.setPresenter(keyboardPresenter);
        }
    }

    public void showAmountKeyboard() {
        initAmountKeyboard();
        amountKeyboard.show();
    }

    /**
     * Returns false until the keyboard has been created at least once.
     */
    public boolean isNumberKeyboardShown() {
        return amountKeyboard != null && amountKeyboard.isShowing();
    }

    /**
     * Callable before initAmountKeyboard because of the null check; many handlers in this class
     * call it first to close the keyboard before they open a dialog or a screen.
     */
    public void hideAmountKeyboard() {
        if (amountKeyboard != null) {
            amountKeyboard.hide();
        }
        // The text size is refreshed only while the view still has the amount field.
        if (((BillEditView) getView()).getView(R.id.et_cost) != null) {
            ((AutoTextSizeEditTextLayout) getView().getView(R.id.et_cost)).refreshTextSize();
        }
    }

    /**
     * Handles the photo actions. Status 0 picks from the gallery, 1 takes a photo, and 2 deletes
     * the picture at getIndex from both the model and the view. Missing permissions are requested
     * with codes 73 and 9, which onPermissionsResult maps back to the same actions.
     */
    @Override public void onStatusChanged(int status) {
        int pos = 0;
        switch (status) {
            case 0:
                if (PermissionUtil.hasStoragePermissions(getActivity())) {
                    openPhotoSelector();
                } else {
                    PermissionUtil.requestStoragePermissions(getActivity(), 73);
                }
                break;
            case 1:
                if (PermissionUtil.hasCameraPermission(getActivity())) {
                    openCamera();
                } else {
                    PermissionUtil.requestCameraPermission(getActivity(), 9);
                }
                break;

            case 2:
                pos = getIndex();
                getModel().removePicture(pos);
                getView().notifyPhotoDelete(pos);
                break;

            default:
                break;
        }
    }

    /** The number of photos the bill shows now. */
    private int getPhotoCount() {
        List<PhotoEntity> photos = getView().getCurrentPhotoList();
        return photos == null ? 0 : photos.size();
    }

    private void openPhotoSelector() {
        int count = getPhotoCount();
        Intent intent = new Intent(getActivity(), PhotoSelectActivity.class);
        // At most three photos in total: with one photo shown the selector allows 2 more, and with
        // three it allows 0.
        intent.putExtra("photo_num_limit", 3 - count);
        // Request code 3 routes the result to onGalleryResult through onActivityResult.
        getActivity().startActivityForResult(intent, 3);
    }

    /**
     * Retries the action that waited on a permission. Only the first grant result is checked, and
     * a denial shows a toast instead.
     */
    @Override public void onPermissionsResult(int requestCode, @NonNull String[] permissions,
                                              @NonNull int[] grantResults) {
        switch (requestCode) {
            case 9:
                if (grantResults != null && grantResults.length > 0 && grantResults[0] ==
                        PackageManager.PERMISSION_GRANTED) {
                    openCamera();
                } else {
                    getActivity().showToast(getActivity().getString(R.string.have_no_camera_premission));
                }
                break;
            case 73:
                if (grantResults != null && grantResults.length > 0 && grantResults[0] ==
                        PackageManager.PERMISSION_GRANTED) {
                    openPhotoSelector();
                } else {
                    getActivity().showToast(getActivity().getString(R.string.have_no_sd_card_premission));
                }
                break;
            default:
                break;
        }
    }

    /**
     * Dispatches bus messages by type. Types 2 and 9 update the detail time and the day, 6 and 62
     * carry a server response for a saved bill, 7 is a picture compression result, and 19 is a
     * chosen location. Other types are ignored.
     */
    @Override public void onEventMainThread(EventMessage em) {
        switch (em.getType()) {
            case 2:
                getModel().setDetailTimestamp((Long) em.getData());
                break;
            case 9:
                getModel().setDayTimestamp((Long) em.getData());
                break;
            case 6:
                RespBillAdd respBillAdd = (RespBillAdd) em.getData();
                // The response is applied only when its tag equals this bill's id, so responses
                // for other bills leave the model alone.
                if (respBillAdd.getTag() != null && respBillAdd.getTag().longValue() == getModel().getBillId()) {
                    ((BillEditViewModel) getModel()).id.set(respBillAdd.getData().getId().longValue());
                }
                break;
            case 62:
                RespBillAdd resp = (RespBillAdd) em.getData();
                // Returns at once when the response is for another bill, so that bill's pictures
                // never replace this bill's.
                if (getModel().getBillId() != resp.getData().getId().longValue()) { return; }
                ((BillEditViewModel) getModel()).picfile.set(resp.getData().getPic());
                List<String> pathList = ((BillEditViewModel) getModel()).getFilePathList();
                // Each stored path is replaced in place by its resolvePath result before the view
                // reloads the list.
                for (int i = 0; i < pathList.size(); i++) {
                    pathList.set(i, resolvePath(pathList.get(i)));
                }
                ((BillEditView) getView()).loadImages(pathList, false);
                break;
            case 7:
                CompressPictureTask.CompressResult result = (CompressPictureTask.CompressResult) em.getData();
                getActivity().hideLoadingView(false);
                if (result.success) {
                    if (!result.path.startsWith("file://")) {
                        result.path = "file://" + result.path;
                    }
                    getView().loadImage(result.path, getPhotoCount());
                } else {
                    // On failure, the photo hint is restored only if the bill holds no picture
                    // file yet.
                    if (StringUtil.isEmpty(((BillEditViewModel) getModel()).picfile.get())) {
                        getView().setHint(R.id.tv_photo, getActivity().getString(R.string.upload_picture_or_take_photo));
                    }
                    getActivity().showToast("失败了,请换张图片试试！");
                }
                break;
            case 19:
                applyPoi((MPoiInfo) em.getData());
                break;
        }
    }

    /**
     * Hides the keyboard and applies a location marked not visible, named with the not-visible
     * address string; applyPoi then shows the location setting guide for it.
     */
    @Override public void onShowLoading() {
        hideAmountKeyboard();
        MPoiInfo poiInfo = new MPoiInfo();
        poiInfo.setPoiVisible(false);
        PoiInfo info = new PoiInfo();
        info.name = getActivity().getString(R.string.address_is_not_visible);
        poiInfo.setPoiInfo(info);
        applyPoi(poiInfo);
    }

    /**
     * A location that is not marked visible triggers the guide, anchored on the location icon,
     * before it is stored in the model.
     */
    private void applyPoi(MPoiInfo poi) {
        if (!poi.isPoiVisible()) GuideTipsHelper.showPoiSettingGuide(getActivity(), ((BillEditView) getView()).getView(R.id
                .iv_poi));
        getModel().setSelectedPoi(poi);
    }

    /**
     * Opens the time picker at the sum of day_time and detail_time; for example, a detail_time of
     * 34200000 ms adds 9 hours 30 minutes to the day value. The chosen time comes back through
     * onTimeSet.
     */
    @Override public void onHideLoading() {
        hideAmountKeyboard();
        Calendar calendar = Calendar.getInstance();
        long curTime = ((BillEditViewModel) getModel()).day_time.get() + ((BillEditViewModel) getModel()).detail_time.get();
        calendar.setTimeInMillis(curTime);
        getView().showDetailTimeDialog(calendar);
    }

    /**
     * Closes the keyboard and opens the calendar screen, passing the bill's cash timestamp as the
     * "date" extra.
     */
    @Override public void onScrollStart() {
        hideAmountKeyboard();
        Intent intent = new Intent(getActivity(), CalanderActivity.class);
        intent.putExtra("date", ((BillEditViewModel) getModel()).cash_timestamp.get());
        getActivity().startActivity(intent);
    }

    /**
     * Builds the member picker only when no picker exists. The add button is enabled when there is
     * no current sheet, or when the current sheet's uid equals the signed-in user's uid. The title
     * prefixes the chooseMember text with the word for select.
     */
    @Override public void onScrollEnd() {
        UserSheetDb sheet = PresenterController.getInstance().getCurrentSheet();
        boolean btn = (sheet == null) || (sheet.getUid() == UserSession.getInstance().getUid());
        if (selectorDialog == null) {
            selectorDialog = new ListDialog<MemberViewModel>(getActivity(), this.getView(), 1, true, btn, "选择" + ((BillEditViewModel) getModel())
                    .chooseMember.get(), "添加") {

                // Wraps each member from showRemarkAndPhotos in a MemberViewModel, keeping the
                // store's order.
                @Override public List<MemberViewModel> loadData() {
                    List<UserMemberDb> members = showRemarkAndPhotos();
                    List<MemberViewModel> list = new ArrayList<>();
                    for (UserMemberDb m : members) {
                        list.add(new MemberViewModel().bind(m));
                    }
                    return list;
                }

                @Override public OnItemClickListener<MemberViewModel> getClickCallback() {
                    return memberAdapter;
                }

                @Override public View.OnClickListener getActionListener() {
                    return new View.OnClickListener() {

                        @Override public void onClick(View v) {
                            if (UserSession.getInstance().isLoggedIn()) {
                                // Signed-in users may add members until the picker holds 100
                                // items; at 100 or more, a toast states the limit.
                                if (selectorDialog.getItemCount() >= 100) {
                                    getActivity()
                                            .showToast(getActivity().getString(R.string.you_can_add_100_members_at_most));
                                } else {
                                    Intent intent = new Intent(getActivity(), EditCommonActivity.class);
                                    // EditCommonActivity receives presenter_type 3 together with
                                    // the current chooseMember text.
                                    intent.putExtra("presenter_type", 3);
                                    intent.putExtra("member", ((BillEditViewModel) BillEditPresenter.this.getModel()).chooseMember.get());
                                    getActivity().startActivity(intent);
                                }
                            } else {
                                // Users who are not signed in can add only when getHomeShow
                                // returns 3 and fewer than 5 members are listed. With 4 listed the
                                // editor opens; with 5, or with any other home value, the upgrade
                                // dialog appears.
                                int homeTo = ((BillEditViewModel) BillEditPresenter.this.getModel()).getHomeShow();
                                if (homeTo == 3) {
                                    if (selectorDialog.getItemCount() < 5) {
                                        Intent intent = new Intent(getActivity(), EditCommonActivity.class);
                                        intent.putExtra("presenter_type", 3);
                                        intent.putExtra("member", ((BillEditViewModel) BillEditPresenter.this.getModel()).chooseMember.get());
                                        getActivity().startActivity(intent);
                                    } else {
                                        showUpgradeDialog();
                                    }
                                } else {
                                    showUpgradeDialog();
                                }
                            }
                        }
                    };
                }

                // Clearing the stored member and nulling the field lets the next onScrollEnd or
                // onRecycle build a fresh picker.
                @Override public void onDismissed() {
                    ((BillEditViewModel) BillEditPresenter.this.getModel()).setPayChannel((MemberViewModel) null);
                    selectorDialog.dismiss();
                    selectorDialog = null;
                }
            };
        }
    }

    /**
     * Supplies the picker's members for the current sheet; subclasses can override it to change
     * the list.
     */
    protected List<UserMemberDb> showRemarkAndPhotos() {
        return UserMemberStore.getInstance().listUniqueMembers(getCurrentSheetId());
    }

    /**
     * Builds the pay-channel picker only when no picker exists, with the add button always
     * enabled. Its list comes from UserPayChannelCache.getDeletedChannels, each entry wrapped in a
     * PayChannelViewModel.
     */
    @Override public void onRecycle() {
        if (selectorDialog == null) {
            selectorDialog = new ListDialog<PayChannelViewModel>(getActivity(), this.getView(),
                    1, true, true, "选择支付方式", "添加") {

                @Override public List<PayChannelViewModel> loadData() {
                    List<UserPayChannelDb> d =
                            UserPayChannelCache.getInstance().getDeletedChannels();
                    List<PayChannelViewModel> list = new ArrayList<>();
                    for (UserPayChannelDb m : d) {
                        list.add(new PayChannelViewModel().bind(m));
                    }
                    return list;
                }

                @Override public OnItemClickListener<PayChannelViewModel> getClickCallback() {
                    return payChannelAdapter;
                }

                @Override public View.OnClickListener getActionListener() {
                    return new View.OnClickListener() {

                        @Override public void onClick(View v) {
                            if (UserSession.getInstance().isLoggedIn()) {
                                // Signed-in users may add channels until 20 are listed, and the
                                // limit is formatted into the toast text. Users who are not signed
                                // in always get the upgrade dialog.
                                if (selectorDialog.getItemCount() >= 20) {
                                    String tip = String.format(getActivity().getString(R.string
                                            .format_you_can_add_some_members_at_most),
                                            String.valueOf(20));
                                    getActivity().showToast(tip);
                                } else {
                                    Intent intent = new Intent(getActivity(), EditCommonActivity.class);
                                    // Unlike the member case, the editor receives presenter_type 2
                                    // and no other extras.
                                    intent.putExtra("presenter_type", 2);
                                    getActivity().startActivity(intent);
                                }
                            } else {

                                showUpgradeDialog();
                            }
                        }
                    };
                }

                // Same reset as the member picker, here clearing the linked sheet stored by a long
                // press.
                @Override public void onDismissed() {
                    ((BillEditViewModel) BillEditPresenter.this.getModel()).setLinkedSheet((PayChannelViewModel) null);
                    selectorDialog.dismiss();
                    selectorDialog = null;
                }
            };
        }
    }

    /**
     * Creates the RegistGuestPresenter on first use and calls initWxApi on every call.
     */
    private void showUpgradeDialog() {
        if (sheetDialog == null) {
            sheetDialog = new RegistGuestPresenter(getView());
        }
        sheetDialog.initWxApi();
    }

    /**
     * Category grid callbacks: long presses are not consumed, and taps go to onCatelogClick
     * together with the tapped cell view.
     */
    protected OnItemClickListener<VUserSheetCatelog> catelogAdapter = new OnItemClickListener<VUserSheetCatelog>() {

        @Override public boolean onItemLongClick(ViewGroup parent, View holder, VUserSheetCatelog catelog,
                                                int position) {
            return false;
        }

        @Override public void onItemClick(ViewGroup parent, View view, VUserSheetCatelog catelog, int position) {
            onCatelogClick(view, catelog);
        }
    };

    /**
     * Acts on the delete confirmation for the item stored by a long press. ChildIndex 3 marks the
     * stored pay channel deleted and childIndex 4 marks the stored member deleted. Both post
     * message 47 with the item, only the member case starts a member sync, and nothing happens
     * when the matching item is null.
     */
    @Override public void onDialogItemSelected(int viewPageIndex, int childIndex) {
        switch (childIndex) {
            case 3:
                if (getModel().getLinkedSheet() != null) {
                    UserPayChannelCache.getInstance().markDeleted(getModel().getLinkedSheet().getId());
                    EventBus.getDefault().post(new EventMessage(47, getModel()
                            .getLinkedSheet()));
                }
                break;
            case 4:
                if (getModel().getPayChannel() != null) {
                    UserMemberStore.getInstance().markDeleted(getModel().getPayChannel().getId());
                    EventBus.getDefault().post(new EventMessage(47, getModel()
                            .getPayChannel()));
                    syncMembers();
                }
                break;
        }
    }

    /**
     * Outside example mode, tapping an unselected title switches to page 1 and clears firstLaunch,
     * so the next onCategorySelected resets the category.
     */
    @Override public void onBindView(View view) {
        if (!isExample) {
            hideAmountKeyboard();
            if (!view.isSelected()) {
                firstLaunch = false;
                getView().setCurrentItem(1);
            }
        }
    }

    /**
     * Clears the chosen category: catelog1 returns to 0, which saveBill refuses, the name becomes
     * null, the budget is refreshed, the icon returns to the question mark, and the view's expand
     * animation runs with the grid's height.
     */
    private void resetCategory() {
        ((BillEditViewModel) getModel()).catelog1.set(0L);
        ((BillEditViewModel) getModel()).catelogName.set(null);
        refreshBudget();
        ((ImageView) getView().getView(R.id.iv_category)).setImageResource(R.drawable.ic_question_mark);
        getView().expandAnimation(catelogGrid.getExpandViewHeight(), false);
    }

    /**
     * Mirror of onBindView for page 0, except that firstLaunch is left unchanged.
     */
    @Override public void onSecondaryClick(View view) {
        if (!isExample) {
            hideAmountKeyboard();
            if (!view.isSelected()) {
                getView().setCurrentItem(0);
            }
        }
    }

    /**
     * Closes the keyboard, then opens the picture dialog for the tapped position.
     */
    @Override public void onItemClick(View view, int position) {
        hideAmountKeyboard();
        getView().showSelectedPictureDialog(position);
    }

    @Override public boolean isUniteStyle() {
        return true;
    }

    /**
     * Entry point of saving. It reads remark and source first, ignores the request while the
     * loading view shows, then checks the amount. Zero shows the zero toast; a value above 0 and
     * up to 9.99999999E06 saves; a larger value shows the limit toast; anything else, such as a
     * negative amount, asks for an amount.
     */
    @Override public void onInputChange() {
        hideAmountKeyboard();
        String remark = getTextViewValue(R.id.et_remark);
        String source = getTextViewValue(R.id.et_source);
        if (getActivity().isLoadingShow()) { return; }
        double value = getCashValue();
        if (value == 0) {
            getActivity().showToast(getActivity().getString(R.string.cash_value_can_not_be_zero));
        } else if ((value > 0) && (value <= 9.99999999E06)) {
            saveBill(remark, source);
        } else if (value > 9.99999999E06) {
            getActivity().showToast(getActivity().getString(R.string.limit_prompt));
        } else {
            getActivity().showToast(getActivity().getString(R.string.please_input_cash_value));
        }
    }

    @Override public void onTabSelected(int tabId) {
    }

    /**
     * Passes the amount text through MoneyUtils.removeGrouping and parses the result as a double.
     */
    protected double getCashValue() {
        String value = ((AutoTextSizeEditTextLayout) getView().getView(R.id.et_cost)).getText().toString();
        return Double.parseDouble(MoneyUtils.removeGrouping(value));
    }

    /**
     * Validates, fills the model and starts the photo step. A zero catelog1 asks for a category. A
     * day_time at or after getDayStartMillis of now plus 86400000 ms, one day ahead, is refused.
     * Otherwise remark and content are copied, updated is stamped only for entry type -1, isIncome
     * is copied, and income bills have both reimbursement fields reset to 0.
     */
    private void saveBill(String remark, String source) {
        if (((BillEditViewModel) getModel()).catelog1.get() == 0) {
            getActivity().showToast(getActivity().getString(R.string.please_select_category));
        } else if (((BillEditViewModel) getModel()).day_time.get() >= DateHelper.getDayStartMillis(DateHelper.getNowMillis(true) +
                86400000L)){
            getActivity().showToast(getActivity().getString(R.string.we_un_support_a_feature_bill));
        } else {
            ((BillEditViewModel) getModel()).remark.set(remark);
            ((BillEditViewModel) getModel()).content.set(source);
            if (getEntryType() == -1) {
                ((BillEditViewModel) getModel()).updated.set(DateHelper.getNowMillis(true));
            }
            ((BillEditViewModel) getModel()).isIncome.set(isIncome);
            if (isIncome) {
                ((BillEditViewModel) getModel()).baoxiao_had.set((short) 0);
                ((BillEditViewModel) getModel()).baoxiao_allow.set(0);
            }
            // Hook for subclasses, empty here; it runs after the model is filled and before photos
            // are handled.
            onBeforeSave();
            compressPhotosThenSave();
        }
    }

    /**
     * Subclasses can return false to make doSave do nothing.
     */
    protected boolean isSaveAllowed() { return true; }

    protected void onBeforeSave() {
    }

    /**
     * With no compressTask, or with one whose status is FINISHED, saves at once; otherwise it only
     * records pendingSave.
     */
    private void trySaveAfterCompress() {
        if (compressTask != null) {
            if (compressTask.getStatus() != AsyncTask.Status.FINISHED) {
                pendingSave = true;
            } else {
                doSave();
            }
        } else {
            doSave();
        }
    }

    /**
     * True when at least one photo is a local file that is not yet compressed; null and empty
     * lists give false.
     */
    private boolean hasPendingCompress(List<PhotoEntity> list) {
        if (list != null && list.size() != 0) {
            for (PhotoEntity entity : list) {
                if (entity.isLocalFile() && !entity.isCompressFile()) {
                    return true;
                }
            }
            return false;
        }
        return false;
    }

    boolean removeMissingPhotos(List<String> uris) {
        boolean modified = false;
        Iterator<String> iterator = uris.iterator();
        while (iterator.hasNext()) {
            String uri = iterator.next();
            if (uri.startsWith("file://") && !PhotoFileUtils.isInCacheDir(uri.replace("file://", ""))) {
                iterator.remove();
                modified = true;
            }
        }
        return modified;
    }

    private List<String> collectPhotoPaths(List<PhotoEntity> list) {
        if ((list == null) || (list.size() == 0)) {
            return null;
        }
        List<String> paths = new ArrayList<String>();
        for (PhotoEntity entity : list) {
            if (entity.isCompressFileExist()) {
                paths.add("file://" + entity.getCompress_path());
            } else {
                paths.add(entity.getImageUrl());
            }
        }
        return paths;
    }

    /**
     * Settles the picture paths before saving. No photos clears the picture files. Photos that
     * need no compression are collected directly. Otherwise a loading dialog shows while each
     * photo is compressed on a new thread, and the path list comes back on the main thread.
     */
    private void compressPhotosThenSave() {
        LogManager.getLogger(tag).debug("==> current compressFile count before compress:" + PhotoFileUtils.getCacheFileCount());
        List<PhotoEntity> list = ((BillEditView) getView()).getCurrentPhotoList();
        if (list.size() > 0) {
            if (!hasPendingCompress(list)) {
                ((BillEditViewModel) getModel()).setPicFiles(collectPhotoPaths(list));
                trySaveAfterCompress();
            } else {
                getView().showLoadingDialog();
                // The stream keeps photo order, so the compressed paths line up with the pictures
                // shown; a photo whose compression failed falls back to its image URL.
                Flowable.fromIterable(list)
                        .observeOn(Schedulers.newThread())
                        .map(this::compressPhoto)
                        .map(entity -> entity.isCompressFileExist() ? "file://" + entity.getCompress_path() : entity.getImageUrl())
                        .toList()
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(this::onPhotosCompressed, this::onPhotosCompressError);
            }
        } else {
            ((BillEditViewModel) getModel()).setPicFiles(null);
            trySaveAfterCompress();
        }
    }

    // 压缩尚未压缩的本地图片，失败时保留原图
    private PhotoEntity compressPhoto(PhotoEntity entity) {
        // Only local files that are uncompressed and have no existing compressed copy are
        // processed; all other entities pass through unchanged.
        if (entity.isLocalFile() && !entity.isCompressFile() && !entity.isCompressFileExist()) {
            // Cleared first, so a compression that fails or throws leaves no stale path and the
            // later mapping uses the image URL.
            entity.setCompress_path(null);
            try {
                File file = PhotoFileUtils.compressRecursively(getActivity(), entity.getFilePath(), 51200L, 3);
                // The compressed path is kept only when the returned file exists on disk.
                if (file != null && PhotoFileUtils.isFileExistsAtPath(file.getAbsolutePath())) {
                    entity.setCompress_path(file.getAbsolutePath());
                    LogManager.getLogger(tag).debug("==> 原图片路径:" + entity.getFilePath() + ", 长度:"
                            + PhotoFileUtils.getFileSizeByPath(entity.getFilePath())
                            + "\n压缩图片路径:" + file.getAbsoluteFile() + ", 长度:"
                            + PhotoFileUtils.getFileSizeByPath(file.getAbsolutePath()));
                } else {
                    entity.setCompress_path(null);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return entity;
    }

    /**
     * If any compressed file lies outside the cache directory, the trimmed list is shown with a
     * failure toast and nothing is saved, so the user must save again. Otherwise the list becomes
     * the picture files and the save continues.
     */
    private void onPhotosCompressed(List<String> paths) {
        if (removeMissingPhotos(paths)) {
            getView().hideLoadingDialog();
            getView().showToast("图片保存失败，请重新选择");
            ((BillEditView) getView()).loadImages(paths, false);
        } else {
            ((BillEditView) getView()).loadImages(paths, false);
            ((BillEditViewModel) getModel()).setPicFiles(paths);
            getView().hideLoadingDialog();
            trySaveAfterCompress();
        }
    }

    /**
     * An error stops the save: the dialog closes and a failure toast asks for other pictures.
     */
    private void onPhotosCompressError(Throwable e) {
        e.printStackTrace();
        getView().hideLoadingDialog();
        getView().showToast("图片保存失败，请重新选择");
    }

    /**
     * Completes a save when isSaveAllowed agrees. For detail modifications it posts messages 63
     * and 317 with the changed fields. For VUserBill models it posts a modify event. It then syncs
     * the current sheet, queues the bill through startSaveTask and finishes the activity.
     */
    protected void doSave() {
        if (isSaveAllowed()) {

            // Set before anything else, so onDestroy keeps the temporary sound and camera files
            // that now belong to the saved bill.
            saved=true;
            if (isDetailModify()) {
                // An empty diff from buildBillParams means nothing changed, and that flag is
                // stored in the model; buildBillParams runs a second time for message 317.
                boolean modified = !buildBillParams().isEmpty();
                getModel().setAlertFieldContent(modified);
                EventBus.getDefault().post(new EventMessage(63, getModel()));
                EventBus.getDefault().post(new EventMessage(317, buildBillParams()));
            }
            if (getModel() instanceof VUserBill) {
                VUserBill vUserBill = (VUserBill) getModel();
                new BillDetailModifyEvent.Builder().setOperateType(BillDetailModifyEvent.OPERATE_TYPE_MODIFY).
                        setUserBill(vUserBill.convert2UserBillEntity()).
                        buildEvent().post();
            }
            MyApplication.getComponent()
                    .getSyncManager()
                    .syncSheet(PresenterController.getInstance().getCurrentSheetId(),
                            UserSession.getInstance().getUid(), true);
            startSaveTask(getModel().toUserBillDb(), getEntryType());
            // finish only asks the activity to close; the steps below still run in this call.
            getActivity().finish();
            int entryType = getEntryType();
            // Only entry types 0 to 3, -3 and -4 reset the entry type to 1, post a
            // MainViewEnterEvent, refresh the widget and report statistics.
            if (entryType == 0 || entryType == 1 || entryType == 2 || entryType == 3 || entryType == -3
                    || entryType == -4) {
                MyApplication.getComponent().getEventManager().setEntryType(1);
                EventPoster eventPoster = null;
                // Sheet type 0 gives event type 1; any other sheet type gives 2.
                if (getSheetType() == 0) {
                    eventPoster = new MainViewEnterEvent.Builder().setType(1).buildEvent();
                } else {
                    eventPoster = new MainViewEnterEvent.Builder().setType(2).buildEvent();
                }
                // The lock-screen flag decides between post and postSticky.
                if (UserSession.getInstance().isLockScreen()) {
                    eventPoster.post();
                } else {
                    eventPoster.postSticky();
                }
                WidgetUpdater.getInstance().refreshWidget();
                // Statistics are best effort: any exception is swallowed, so it does not escape
                // doSave after the bill has been queued.
                try {
                    reportSaveStats(entryType);
                        reportModifyStats();
                } catch (Exception e) {
                }
            }
        }
    }

    /**
     * Runs only when isPointEvent is set; the diff is built in the background and logged on the
     * main thread.
     */
    @SuppressLint("StaticFieldLeak") protected void reportModifyStats() {
        if (isPointEvent) {
            AsyncTask<Void, Void, HashMap<String, String>> task = new AsyncTask<Void,
                    Void, HashMap<String, String>>() {

                @Override protected HashMap<String, String> doInBackground(Void... params) {
                    return buildModifyParams(params);
                }

                @Override protected void onPostExecute(HashMap<String, String> param) {
                    logModifyEvent(param);
                }

                // Converts every changed field to a string; the exchange value is inverted, so 8.0
                // becomes 0.125.
                protected HashMap<String, String> buildModifyParams(Void... params) {
                    Map<String, Object> map = buildBillParams();
                    HashMap<String, String> modfyParams = new HashMap<>();
                    for (Map.Entry<String, Object> entry : map.entrySet()) {
                        if (!TextUtils.isEmpty(entry.getKey()) && entry.getKey()
                                .equals("exchange")) {
                            //汇率反转
                            double value = Double.valueOf(String.valueOf(entry.getValue()));
                            modfyParams.put(entry.getKey(), String.valueOf((1 / value)));
                        } else {
                            modfyParams.put(entry.getKey(), String.valueOf(entry.getValue()));
                        }
                    }
                    return modfyParams;
                }

                // Logs only a non-empty diff: the voice event for entry type 1 or the text event
                // for entry type 2. Other entry types log nothing.
                protected void logModifyEvent(HashMap<String, String> patams) {
                    if (!patams.isEmpty()) {
                        if (getEntryType() == 1) {
                            EventLogger.logEventWithParams("VoiceRecognize_Modify", patams);
                        } else if (getEntryType() == 2) {
                            EventLogger.logEventWithParams("TextRecognize_Modify", patams);
                        }
                    }
                }
            };
            task.execute();
        }
    }

    /**
     * Fills a fresh FieldHolder from the current state and diffs it against detailInfo. Any
     * exception yields an empty map, which doSave reads as no change.
     */
    private Map<String, Object> buildBillParams() {
        Map<String, Object> modfyParams = null;
        try {
            FieldHolder info = new FieldHolder();
            fillDetailInfo(info);
            modfyParams = ObjectDiffUtil.diffObjects(detailInfo, info, FieldHolder.class);
        } catch (Exception e) {
            modfyParams = new HashMap<String, Object>();
        }
        return modfyParams;
    }

    /**
     * Entry types 0 and 1 always log their save event; type 2 logs only when isPointEvent is set.
     */
    private void reportSaveStats(int entryType) {
        if (entryType == 0) {
            EventLogger.logEvent("ManuaInput_Save");
        } else if (entryType == 1) {
            EventLogger.logEvent("VoiceInput_Save");
        } else if (entryType == 2 && isPointEvent) {
            EventLogger.logEvent("TextInput_Save");
        }
    }

    /**
     * Subclasses return true to take the modify path in doSave.
     */
    protected boolean isDetailModify() {
        return false;
    }

    /**
     * Wraps the bill and its entry type in a BillRecordTask and hands it to TaskService under
     * task_type, so the work continues in the service after the activity finishes.
     */
    protected void startSaveTask(UserBillDb billDb, int entryType) {
        BillRecordTask billRecordTask = new BillRecordTask(billDb, entryType);
        Intent tasks = new Intent(getActivity(), TaskService.class);
        tasks.putExtra("task_type", billRecordTask);
        getActivity().startService(tasks);
    }

    /**
     * Steps the reimbursement state on each tap. From allow 0 it moves to allow 1. For entry type
     * -1, an allowed but unreimbursed bill moves to reimbursed, and a reimbursed bill returns to
     * 0, giving the cycle 0, needed, done, 0. For other entry types, allow 1 returns to 0.
     */
    @Override public void onRetryLoad() {
        switch (((BillEditViewModel) getModel()).baoxiao_allow.get()) {
            case 0:
                applyReimburse(1, (short) 0);
                break;
            case 1:
                if (((BillEditViewModel) getModel()).baoxiao_had.get() == 0) {
                    if (getEntryType() == -1) {
                        applyReimburse(1, (short) 1);
                    } else {
                        applyReimburse(0, (short) 0);
                    }
                } else {
                    applyReimburse(0, (short) 0);
                }
                break;
        }
    }

    /**
     * Converts the picked clock time to milliseconds of the day plus one second: 9:30 gives (32400
     * + 1800 + 1) * 1000 = 34201000. The picker's second argument is not used.
     */
    @Override public void onTimeSet(RadialPickerLayout view, int hourOfDay, int minute, int second) {
        int time = (hourOfDay * 3600 + minute * 60 + 1) * 1000;
        getModel().setDetailTimestamp(time);
    }

    /**
     * Stores allow and restyles the reimbursement button. Allow 0 also clears had. Only entry type
     * -1 shows a text; other entry types pass 0 as text and set the last flag only for allow 1.
     */
    protected void applyReimburse(int allow, short had) {
        ((BillEditViewModel) getModel()).baoxiao_allow.set(allow);
        switch (allow) {
            case 0:
                ((BillEditViewModel) getModel()).baoxiao_had.set((short) 0);
                if (getEntryType() == -1) {
                    getView()
                            .setReimbursing(R.string.need_not_reimbursing, R.drawable
                                    .ripple_click_bg_gray_stroke_4radius, R.color.white, false);
                } else {
                    getView()
                            .setReimbursing(0, R.drawable.ripple_click_bg_white_gray_border_stroke_4radius, R.color
                                    .color_999999, false);
                }
                break;
            case 1:
                if (getEntryType() == -1) {
                    ((BillEditViewModel) getModel()).baoxiao_had.set(had);
                    if (had == 1) {
                        getView()
                                .setReimbursing(R.string.have_reimbursing, R.drawable
                                        .ripple_click_bg_white_green_border_stroke_4radius, R.color.color_40c1aa, false);
                    } else {
                        getView()
                                .setReimbursing(R.string.need_reimbursing, R.drawable
                                        .ripple_click_bg_white_red_border_stroke_4radius, R.color.theme_red_color, false);
                    }
                } else {
                    getView()
                            .setReimbursing(0, R.drawable.ripple_click_bg_white_red_border_stroke_4radius, R.color
                                    .theme_red_color, true);
                }
                break;
        }
    }

    /**
     * Opens the location picker screen.
     */
    @Override public void onResumeView() {
        Intent intent = new Intent(getActivity(), PoiActivity.class);
        getActivity().startActivity(intent);
    }

    /**
     * Closes the amount keyboard before the base class decides on the tip.
     */
    @Override public boolean shouldShowTip(int activityId) {
        hideAmountKeyboard();
        return super.shouldShowTip(activityId);
    }

    public MPoiInfo getPoiInfo() {
        return getModel().getSelectedPoi();
    }

    /**
     * Returns the text of the TextView with that id, or an empty string when the view is missing
     * or is not a TextView.
     */
    protected String getTextViewValue(int resId) {
        View view = ((BillEditView) getView()).getView(resId);
        if (view != null && view instanceof TextView) {
            return ((TextView) view).getText().toString();
        }
        return "";
    }

    @Override protected boolean isReadOnly() {
        return true;
    }

    /**
     * Temporary files are deleted only when no save happened. A RUNNING compression is cancelled,
     * the keyboard's onBind is called, an open picker is dismissed and the category grid is
     * destroyed.
     */
    @Override public void onDestroy() {
        super.onDestroy();
        if (!saved) {
            cleanupTempFiles();
        }
        if (compressTask != null) {
            if (compressTask.getStatus() == AsyncTask.Status.RUNNING) {
                compressTask.cancel(true);
            }
        }
        if (amountKeyboard != null) {
            amountKeyboard.onBind();
        }
        if (selectorDialog != null) {
            selectorDialog.dismiss();
        }
        if (catelogGrid != null) {
            catelogGrid.onDestroy();
        }
    }

    /**
     * The recorded sound is kept for entry type -1, and the camera file is deleted only when a
     * photo was started through openCamera.
     */
    private void cleanupTempFiles() {
        if (getModel() != null) {
            if (StringUtil.isNotEmpty(((BillEditViewModel) getModel()).soundPath.get()) && getEntryType() != -1) {
                FileUtils.getInstance().deleteFile(((BillEditViewModel) getModel()).soundPath.get());
            }
            if (cameraUri != null) {
                FileUtils.getInstance().deleteFile(getCameraPath());
            }
        }
    }

    /**
     * Only RESULT_OK results are handled: code 1 from the camera, 3 from the gallery selector and
     * 1004 from the photo picker.
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                case 1:
                    onCameraResult(data);
                    break;
                case 3:
                    onGalleryResult(data);
                    break;
                case 1004:
                    onPhotoPickerResult(data);
                    break;
            }
        }
    }

    private void onCameraResult(Intent data) {
        // Without a stored camera Uri that has a path there is nothing to load, so a toast reports
        // the error.
        if (cameraUri != null && !TextUtils.isEmpty(cameraUri.getPath())) {
            String resolvedPath = resolveUriPath(cameraUri);
            if (!resolvedPath.startsWith("file://")) {
                resolvedPath = "file://" + resolvedPath;
            }
            loadCameraPhoto(resolvedPath);
        } else {
            getActivity().showToast("照片异常!!!");
        }
    }

    /**
     * The EXIF rotation runs on a new thread; the corrected file is then appended on the main
     * thread at index getPhotoCount.
     */
    void loadCameraPhoto(String uri) {
        Flowable.just(uri)
                .observeOn(Schedulers.newThread())
                .map(this::rotateCameraPhoto)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(path -> getView().loadImage(path, getPhotoCount()), this::onCameraPhotoError);
    }

    // 按照片的旋转角度纠正相机拍摄的图片
    private String rotateCameraPhoto(String uri) {
        String path = uri.replace("file://", "");
        int degree = PhotoFileUtils.readExifRotation(path);
        LogManager.getLogger(tag).debug("==> photo from camera degree is :" + degree);
        PhotoFileUtils.rotateImageFile(degree, new File(path));
        return uri;
    }

    private void onCameraPhotoError(Throwable e) {
        e.printStackTrace();
        getActivity().showToast("照片异常!!!");
    }

    /**
     * For each picked item, the compressed copy is preferred and the original is used if only it
     * exists; items with neither file are skipped. The view receives the list with true as its
     * second argument.
     */
    private void onGalleryResult(Intent data) {
        List<PhotoMedia> imgPaths = (List<PhotoMedia>) data.getSerializableExtra("extra_result_media");
        if (imgPaths != null && imgPaths.size() > 0) {
            List<String> photoList = new ArrayList<>();
            for (PhotoMedia media : imgPaths) {
                String path = media.getCompressPath();
                if (PhotoFileUtils.isFileExistsAtPath(path)) {
                    photoList.add(path.startsWith("file://") ? path : ("file://" + path));
                } else if (PhotoFileUtils.isFileExistsAtPath(media.getPath())) {
                    photoList.add("file://" + media.getPath());
                }
            }
            ((BillEditView) getView()).loadImages(photoList, true);
        }
    }

    /**
     * Like onGalleryResult, but non-local items keep their image URL. An empty or missing result
     * clears the model's pictures and the shown images.
     */
    private void onPhotoPickerResult(Intent data) {
        List<PhotoMedia> imgPaths = (List<PhotoMedia>) data.getSerializableExtra("extra_result_media");
        if (imgPaths != null && imgPaths.size() > 0) {
            List<String> photoList = new ArrayList<>();
            for (PhotoMedia photo : imgPaths) {
                if (photo.isLocalFile()) {
                    final String path = photo.getCompressPath();
                    if (PhotoFileUtils.isFileExistsAtPath(path)) {
                        photoList.add(path.startsWith("file://") ? path : ("file://" + path));
                    } else if (PhotoFileUtils.isFileExistsAtPath(photo.getPath())) {
                        photoList.add("file://" + photo.getPath());
                    }
                } else {
                    photoList.add(photo.getImageUrl());
                }
            }
            ((BillEditView) getView()).loadImages(photoList, false);
        } else {
            ((BillEditViewModel) getModel()).setPicFiles(null);
            ((BillEditView) getView()).loadImages(null, false);
        }
    }


    /**
     * Gives the camera file's path for deletion: on Android N and later the Uri's full string,
     * before that its path. A string containing the file-provider prefix is replaced by the
     * external picture directory plus the last segment; for example, a name ending in /a.jpg keeps
     * /a.jpg, slash included.
     */
    @Deprecated private String getCameraPath() {
        String path = null;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            path = cameraUri.toString();
        } else {
            path = cameraUri.getPath();
        }
        String fileProviderPrefix = "content://com.lanrovan.wjz.decoration.fileprovider/";
        if (path.contains(fileProviderPrefix)) {
            String fileName = path.substring(path.lastIndexOf("/"), path.length());
            path = ImageUrlHelper.getInstance().buildExternalPath("picture/") + fileName;
        }

        return path;
    }

    /**
     * Same conversion as getCameraPath, applied to any Uri; onCameraResult uses it to locate the
     * photo just taken.
     */
    private String resolveUriPath(Uri uri) {
        String path = null;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            path = uri.toString();
        } else {
            path = uri.getPath();
        }
        String fileProviderPrefix = "content://com.lanrovan.wjz.decoration.fileprovider/";
        if (path.contains(fileProviderPrefix)) {
            String fileName = path.substring(path.lastIndexOf("/"), path.length());
            path = ImageUrlHelper.getInstance().buildExternalPath("picture/") + fileName;
        }

        return path;
    }

    /**
     * Marks the application as showing a photo view and stores the Uri for onCameraResult and
     * cleanup; the 1 passed here matches case 1 of onActivityResult.
     */
    private void openCamera() {
        ((MyApplication) getActivity().getApplicationContext()).isPhotoView = true;
        cameraUri = ImageUtil.openCamera(getActivity(), 1);
    }

    // 手动同步一次成员
    private void syncMembers() {
        // The request always carries the sheet's newest member update time; unsynced members and
        // the sheet id are added only when there are any.
        HashMap<String, Object> requestParamsMap = new HashMap<String, Object>();
        requestParamsMap.put("user_member_max_updated", UserMemberStore
                .getInstance().getUpdatedTime(getCurrentSheetId()));
        List<UserMemberDb> unsyncMembers = UserMemberStore.getInstance().listUnsyncedMembers
                (getCurrentSheetId());
        if (unsyncMembers != null && unsyncMembers.size() > 0) {
            requestParamsMap.put("user_member_list", unsyncMembers);
            requestParamsMap.put("user_sheet_id", getCurrentSheetId());
        }
        ActivityNavigator.startTask(getActivity(), new SyncTask(requestParamsMap, 0));
    }

    /**
     * Tapping a category of the other direction flips isIncome and restyles, except for an income
     * cell with code "-1001" or an expense cell with code "-1000". Those two codes open the
     * category manager for signed-in users, passing the category's income flag, or the upgrade
     * dialog otherwise. Any other category runs the selection animation and becomes the bill's
     * category.
     */
    protected void onCatelogClick(View view, VUserSheetCatelog catelog) {
        if (catelog.getIsincome() == 1 && !isIncome && !catelog.getIcon_code().equals("-1001")) {
            isIncome = !isIncome;
            applyDirection(isIncome);
        } else if (catelog.getIsincome() == 0 && isIncome && !catelog.getIcon_code().equals("-1000")) {
            isIncome = !isIncome;
            applyDirection(isIncome);
        }
        int mChooseAction = -1;
        switch (catelog.getIcon_code()) {
            case "-1000":
                mChooseAction = 1;
                break;
            case "-1001":
                mChooseAction = 0;
                break;
            default:
                mChooseAction = -1;
                break;
        }
        switch (mChooseAction) {
            case 0:
            case 1:
                if (UserSession.getInstance().isLoggedIn()) {
                    Intent intent = new Intent(getActivity(), UserCatelogManagerActivity.class);
                    intent.putExtra("is_income", catelog.getIsincome());
                    getActivity().startActivity(intent);
                } else {
                    showUpgradeDialog();
                }
                break;
            default:
                // A category pick clears catelogChanged and onCategorySelected sets it, so
                // isCatelogChanged reports whichever of the two happened last.
                catelogChanged = false;
                ImageView iv = (ImageView) view.findViewById(R.id.iv_top_image);
                TextView tv = (TextView) view.findViewById(R.id.tv_text);
                getView().createAnimation(iv, tv);
                ((BillEditViewModel) getModel()).catelog1.set(catelog.getCatalog_id());
                ((BillEditViewModel) getModel()).catelogName.set(catelog.getName());
                bindBill(((VUserBill) getModel()));
                break;
        }
    }

    private boolean catelogChanged=false;
    /**
     * True until the first onCategorySelected call or an onBindView page switch; it lets the first
     * direction callback keep an income bill's category.
     */
    private boolean firstLaunch = true;

    /**
     * Shows the bill's member hint and its income or expense colours again, after the category
     * grid was set up.
     */
    void refreshViews() {
        showMemberHint();
        applyDirection(isIncome);
    }

    public boolean isCostFocused() {
        return costFocused;
    }

    /**
     * Back closes the custom number keyboard and consumes the key; in every other case, false lets
     * the caller handle the key.
     */
    public boolean handleKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (amountKeyboard != null && amountKeyboard.isShowing()) {
                amountKeyboard.hide();
                return true;
            }
        }
        return false;
    }

    /**
     * Inflates the scrolling title, sized from two dimension resources and centred, binds it to
     * this presenter and adds it as the toolbar's centre view.
     */
    @Override public void addTitleView(ToolbarController vgHelper, int position) {

        int width = getActivity().getContext().getResources().getDimensionPixelSize(R.dimen.one_hundres_ten_dp);
        int height = getActivity().getContext().getResources().getDimensionPixelSize(R.dimen.twenty_eight_dp);
        Toolbar.LayoutParams params = new Toolbar.LayoutParams(width, height);
        params.gravity = Gravity.CENTER;
        View title = LayoutInflater.from(getActivity()).inflate(R.layout.layout_scroll_title_view, null);
        title.setLayoutParams(params);
        ScrollTitleViewBinding binding = DataBindingUtil.bind(title);
        binding.setPresenter(this);
        vgHelper.addCenterView(title);
    }

    @Override protected boolean needsEventBus() {
        return true;
    }

    /**
     * Page 1 means income, and the direction is restyled at once. On the first call for an income
     * bill, only isIncome is updated; every other call also resets the chosen category. For
     * example, a first call with which 0 while isIncome is true sets isIncome to false without a
     * reset.
     */
    @Override public void onCategorySelected(int which) {
        this.catelogChanged = true;
        boolean income = which==1;
        this.applyDirection(income);
        if (firstLaunch && isIncome) {
            firstLaunch = false;
            isIncome = income;
        } else {
            isIncome = income;
            resetCategory();
        }
    }

    public boolean isCatelogChanged() {
        return catelogChanged;
    }

    /**
     * Watches the system keyboard. When it hides while the amount field can take focus, the text
     * size is restored, the custom keyboard opens and costFocused becomes false. When it shows
     * while the field cannot take focus, costFocused becomes true.
     */
    private LayoutUtils.KeyboardWatcher keyboardListener = new LayoutUtils.KeyboardWatcher(getActivity(),
            new LayoutUtils.KeyboardListener() {

        @Override public void onKeyboardChanged(boolean visible, int keyHeight) {
            AutoTextSizeEditTextLayout layout = (AutoTextSizeEditTextLayout) getView().getView(R.id
                    .et_cost);
            if (!visible) {
                if (layout.hasFocusable()) {
                    layout.restoreTextSize();
                    showAmountKeyboard();
                    costFocused = visible;
                }
            } else {
                if (!layout.hasFocusable()) {
                    costFocused = visible;
                }
            }

        }
    });

    /**
     * Makes the touched view focusable in touch mode; returning false lets the touch continue to
     * the view's own handling.
     */
    public View.OnTouchListener touchListener = new View.OnTouchListener() {

        @Override public boolean onTouch(View v, MotionEvent event) {
            v.setFocusableInTouchMode(true);
            return false;
        }
    };
}
