/*
 * Runs the screen for entering or viewing one bill, acting as the view that a presenter drives
 * through BillEditView callbacks. onCreate builds that presenter from the intent's
 * "bill_operate_type" extra and the current sheet template, wires it to the injected budget
 * controller and view, and finishes at once if no presenter could be built. The activity keeps the
 * photo grid's backing list, the one live CustomDialog, the category panel's height animation and
 * a flag that blocks scroll touches while a category icon flies into place. The budget item shown
 * in onCreate is hidden again in onDestroy, which also clears the presenter's query listener.
 */
package com.selravo.wjz.activity.bill;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.annotation.SuppressLint;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.ColorInt;
import android.support.annotation.NonNull;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SwitchCompat;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;

import com.afollestad.materialdialogs.MaterialDialog;
import com.selravo.wjz.R;
import com.selravo.wjz.activity.Base;
import com.selravo.wjz.activity.BaseSwipeBackActivity;
import com.selravo.wjz.activity.MyApplication;
import com.selravo.wjz.budget.core.BudgetContract;
import com.selravo.wjz.budget.viewmodel.BudgetHeaderViewModel;
import com.selravo.wjz.common.AppLog;
import com.selravo.wjz.greendao.SheetTempleteDb;
import com.selravo.wjz.mvp.PresenterController;
import com.selravo.wjz.mvp.presenter2.BillDetailPresenter;
import com.selravo.wjz.mvp.presenter2.BillDetailPresenter2;
import com.selravo.wjz.mvp.presenter2.BillEditPresenter;
import com.selravo.wjz.mvp.presenter2.BorrowFromPresenter;
import com.selravo.wjz.mvp.presenter2.BorrowerPresenter;
import com.selravo.wjz.mvp.presenter2.ChildSheetPresenter;
import com.selravo.wjz.mvp.presenter2.CloseableBillPresenter;
import com.selravo.wjz.mvp.presenter2.RemindSetPresenter;
import com.selravo.wjz.mvp.presenter2.VoiceBillPresenter;
import com.selravo.wjz.mvp.view.BillEditView;
import com.selravo.wjz.other.EventMessage;
import com.selravo.wjz.picker.GridSpacingItemDecoration;
import com.selravo.wjz.picker.PhotoItemType;
import com.selravo.wjz.picker.PhotoPreviewActivity;
import com.selravo.wjz.picker.adapter.PhotoGridAdapter;
import com.selravo.wjz.picker.bean.IViewItem;
import com.selravo.wjz.picker.bean.PhotoAddEntity;
import com.selravo.wjz.picker.bean.PhotoEntity;
import com.selravo.wjz.picker.bean.PhotoMedia;
import com.selravo.wjz.ui.MyScrollView;
import com.selravo.wjz.ui.ToolbarController;
import com.selravo.wjz.ui.tint.TintHelper;
import com.selravo.wjz.ui.view.AutoTextSizeEditTextLayout;
import com.selravo.wjz.ui.view.dialog.ActionSheetDialog;
import com.selravo.wjz.ui.view.dialog.CustomDialog;
import com.selravo.wjz.utils.ActivityNavigator;
import com.selravo.wjz.utils.ImageUtil;
import com.selravo.wjz.utils.StringUtil;
import com.selravo.wjz.utils.ViewUtils;
import com.lanrovan.wjz.common.analytics.EventLogger;
import com.lanrovan.wjz.common.logging.LogManager;
import com.wdullaer.materialdatetimepicker.time.TimePickerDialog;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;

import javax.inject.Inject;

import org.greenrobot.eventbus.EventBus;

/**
 * Every view callback here is forwarded to mPresenter, and most return early when it is null or
 * not yet started.
 */
public class BillDetailsActivity extends BaseSwipeBackActivity implements View.OnClickListener, BillEditView, PhotoGridAdapter.OnItemClickListener<IViewItem> {
    /**
     * Handed to the presenter as its query listener in onCreate and detached again in onDestroy.
     */
    @Inject
    BudgetContract.Controller mBudgetPresenter;                                         //预算预测模块
    /**
     * Shows catelogBudgetVM in onCreate and hides it in onDestroy, so each showItemC call has a
     * matching hideItemC.
     */
    @Inject
    BudgetContract.View2 mBudgetView;                                                   //预算显示
    private Context mContext;
    /**
     * Stays null when the intent has no extras; onCreate then finishes the activity without wiring
     * any views.
     */
    private BillDetailPresenter2 mPresenter;
    /**
     * At most one CustomDialog is tracked; the dismiss listener set in showDialog() clears it, and
     * showCustomViewDialog does nothing while it is non-null.
     */
    private CustomDialog mDialog;
    /**
     * Reused until its onDismiss sets it back to null, so the next request builds a fresh sheet.
     */
    private ActionSheetDialog mSheetDialog;
    private InputMethodManager mImm;
    /**
     * Holds the latest category-panel height animation, so a new one can cancel it and onDestroy
     * can stop it.
     */
    private AnimatorSet mLayoutAnimatorSet;
    private AutoTextSizeEditTextLayout etCost;

    private int item_spacing;
    private RecyclerView rv_photo_select; //照片区域
    private TextView tv_photo; //选填 文案
    private View rl_photo; //选填 区域
    /**
     * A single shared "+" item, appended as the last grid cell only in unite style while fewer
     * than three entries are present.
     */
    private PhotoAddEntity mPhotoAddEntity; //+号item
    private PhotoGridAdapter adapter;

    /**
     * Tags passed back to the presenter with dialog results so it can tell which dialog produced
     * them.
     */
    public static final int DIALOG_TAG_SET_EXCHANGE = 1;
    public static final int DIALOG_TAG_DELETE_BILL = 2;
    public static final int DIALOG_TAG_DELETE_PAY_CHANNEL = 3;
    public static final int DIALOG_TAG_DELETE_MEMBER = 4;
    public static final int OPEN_MAP_DEPOT = 2;
    /**
     * Codes sent to mHandler by showLoadingDialog and hideLoadingDialog.
     */
    public static final int MESSAGE_CODE_SHOW_LOADING = 0;
    public static final int MESSAGE_CODE_HIDE_LOADING = 1;
    /**
     * Read from the "intent_from_widget" extra; it turns off the resume gesture check, and
     * onItemSelectListener uses it to send the user home.
     */
    private boolean mIsFromWidget = false;
    /**
     * True only while playTogether's icon animation runs; the content scroll view's touch listener
     * returns it, which swallows touches during the flight.
     */
    private boolean isInterTouchEvent;
    /**
     * Snapshot of the tapped category icon; it is put into iv_category when the flight ends and is
     * recycled in onDestroy.
     */
    private Bitmap imageBitmap;
    private BudgetHeaderViewModel catelogBudgetVM;                                      //添加流水时 为了显示预算要用到

    /**
     * Number of columns in the photo grid, used for both the layout manager and the spacing
     * decoration.
     */
    private static final int SPAN_COUNT = 3;

    /**
     * Backing data for PhotoGridAdapter; every edit made here is followed by notifyDataSetChanged.
     */
    private List<IViewItem> mPhotoList = new ArrayList<>();

    /**
     * The order matters: injection fills mBudgetView before it is used, and the presenter exists
     * before super.onCreate because overrides such as getOverridePendingTransitionMode dereference
     * mPresenter.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        mContext = this.getContext();
        MyApplication.getComponent().inject(this);
        createCatelogBudgetVM();                                                        //预算
        mBudgetView.showItemC(catelogBudgetVM);                                         //预算 通知
        mPresenter = createPresenter();
        // A null presenter means the intent had no extras, so the base activity is still created
        // and then finished immediately.
        if (mPresenter != null) {
            mPresenter.setBudgetItem(catelogBudgetVM);
            mPresenter.setQueryListener(mBudgetPresenter);
            //onCreate 在 setPresenter之前
            super.onCreate(savedInstanceState);
            setPresenter(mPresenter);
            setRoundBackground(getView(R.id.tv_save), TintHelper.getThemeDarkColor(), TintHelper.getThemeColor());
            initEtCost();
            // The extras are non-null here, because createPresenter returns null without them.
            if (getIntent() != null) {
                mIsFromWidget = getIntent().getExtras().getBoolean("intent_from_widget");
                mPresenter.setSkipRefresh(mIsFromWidget);
                if (mIsFromWidget) {
                    EventLogger.logEvent("widget_manuelrecord");
                    EventLogger.logEvent("ManualEntrance_Click");
                }
            }

            // The hint and photo area are looked up before initPhotoRecyclerView, which sets
            // tv_photo's visibility.
            tv_photo = (TextView) findViewById(R.id.tv_photo);
            rl_photo = findViewById(R.id.rl_photo);
            initPhotoRecyclerView();

        } else {
            super.onCreate(savedInstanceState);
            finish();
        }
    }

    /**
     * Builds the three-column photo grid over mPhotoList with item_spacing gaps and a three-photo
     * limit in the adapter. The hint is made INVISIBLE, not GONE, when the presenter is locked, so
     * the layout keeps its space.
     */
    private void initPhotoRecyclerView() {
        mPhotoAddEntity = new PhotoAddEntity();

        item_spacing = mContext.getResources().getDimensionPixelSize(R.dimen.dp_8);
        rv_photo_select = getView(R.id.rv_photo_select);
        GridLayoutManager gridLayoutManager = new GridLayoutManager(mContext, SPAN_COUNT, GridLayoutManager.VERTICAL, false);
        rv_photo_select.setLayoutManager(gridLayoutManager);



        adapter = new PhotoGridAdapter(mContext, mPhotoList, this, null);
        adapter.setLimit(3);//流水 可以上传3张图片
        rv_photo_select.setAdapter(adapter);
        rv_photo_select.addItemDecoration(new GridSpacingItemDecoration(SPAN_COUNT, item_spacing, false));

        if (mPresenter.isLocked()) {
            tv_photo.setVisibility(View.INVISIBLE);
        } else {
            tv_photo.setVisibility(View.VISIBLE);
        }
    }

    private void toPreview(int position) {
        List<String> list = adapter.getImageUrls();
        if (list != null && list.size() > 0) {
            List<PhotoMedia> data = new ArrayList<>();
            for (String uri : list) {
                PhotoMedia media = new PhotoMedia();
                media.setImageUrl(uri);
                if (uri.startsWith("file://")) {
                    media.setPath(uri.replace("file://", ""));
                }
                data.add(media);
            }
            HashMap<String, Object> options = new HashMap<>();
            options.put("photo_list", data);
            // The preview is editable only in unite style.
            options.put("photo_is_edit", mPresenter.isUniteStyle());
            options.put("photo_position", position);
            ActivityNavigator.startActivityForResultWithExtras(BillDetailsActivity.this, PhotoPreviewActivity.class, 1004, options);
        }
    }


    private void createCatelogBudgetVM() {
        catelogBudgetVM = new BudgetHeaderViewModel(this);
    }




    /**
     * A launch from the widget skips the resume gesture check entirely.
     */
    @Override
    protected boolean isCheckGestureOnResume() {
        return !mIsFromWidget && super.isCheckGestureOnResume();
    }

    /**
     * The new intent is not stored with setIntent, so getIntent keeps returning the intent that
     * started the activity.
     */
    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
    }

    /**
     * Also called from changeCostLayout, which re-reads et_cost and reapplies the asset font after
     * the cost layout changes.
     */
    private void initEtCost() {
        etCost = (AutoTextSizeEditTextLayout) getView(R.id.et_cost);
        etCost.setTypeface(Typeface.createFromAsset(getAssets(), "fonts/font.otf"));
    }

    /**
     * The corner size comes from the four_dp dimension.
     */
    private void setRoundBackground(View target, int darkcolor, int color) {
        ViewUtils.setBackground(target, TintHelper.createStateDrawable(darkcolor, color, getResources()
                .getDimensionPixelSize(R.dimen.four_dp)));
    }

    /**
     * The presenter reloads its data before it is told the keyboard is shown; both calls are
     * skipped until the presenter has started.
     */
    @Override
    protected void initAfterDecorViewPost() {
        if (mPresenter.isStarted()) {
            mPresenter.reload();
            mPresenter.onKeyboardShown();
        }
    }

    /**
     * For income, unit taps go to onClick and on to the presenter. For an expense, the unit view
     * only loses focusability, and a click listener set earlier stays in place.
     */
    @Override
    public void changeCostLayout(boolean isIncome) {
        if (isIncome) {
            getView(R.id.tv_current_unit).setOnClickListener(this);
        } else {
            getView(R.id.tv_current_unit).setFocusable(false);
        }
        initEtCost();
    }

    /**
     * The long press is consumed only when the presenter holds a picture path. The chosen option
     * index then reaches presenter.onStatusChanged through callback, and an empty path returns
     * false so the press passes through.
     */
    @Override
    public void setImageLongClick() {
        View iv_image = getView(R.id.iv_image);
        if (iv_image != null) {
            iv_image.setOnLongClickListener(v -> {
                if (StringUtil.isNotEmpty(mPresenter.getPicPath())) {
                    new MaterialDialog.Builder(this).items(R.array.photo_with_delete_type_items)
                            .itemsCallback(callback).show();
                    return true;
                }
                return false;
            });
        }
    }


    @Override
    @SuppressLint("ClickableViewAccessibility")
    public void initBillOperateStyle(BillEditPresenter presenter) {
        mImm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        etCost.setEllipsize(TextUtils.TruncateAt.END);
        etCost.setFocusable(false);
        etCost.setOnTouchListener((v, event) -> {
            etCost.requestInputFocus();
            if (!presenter.isNumberKeyboardShown()) {
                presenter.showAmountKeyboard();
            }
            mImm.hideSoftInputFromWindow(etCost.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
            return true;
        });

        if (getView(R.id.et_source) != null) {
            setEditClearFocusable((EditText) getView(R.id.et_source), presenter);
        }
        if (getView(R.id.et_remark) != null) {
            setEditClearFocusable((EditText) getView(R.id.et_remark), presenter);
        }
        setVisible(R.id.iv_delete_poi, View.VISIBLE);


        MyScrollView slv_content = (MyScrollView) getView(R.id.slv_content);
        // Any scroll of the content closes the amount keyboard.
        slv_content.setOnScrollChangeListener((l, t, oldl, oldt) -> presenter.hideAmountKeyboard());
        //动画进行中拦截触摸事件
        slv_content.setOnTouchListener((v, event) -> isInterTouchEvent);
    }

    /**
     * Shows a 24-hour picker preset to the calendar's hour and minute, with the presenter as the
     * time-set listener.
     */
    @Override
    public void showDetailTimeDialog(Calendar calendar) {
        TimePickerDialog timePickerDialog = TimePickerDialog.newInstance((BillEditPresenter) mPresenter,
                calendar.get(Calendar.HOUR_OF_DAY), calendar.get(Calendar.MINUTE), true);
        timePickerDialog.setAccentColor(TintHelper.getThemeColor());
        // The cast to OnCancelListener picks one setter overload for the null argument.
        timePickerDialog.setOnCancelListener((DialogInterface.OnCancelListener) null);
        timePickerDialog.show(getFragmentManager(), "Timepickerdialog");
    }

    /**
     * The field cannot be focused by touch, so taps go to the presenter's touchListener, which
     * decides when to edit; clearFocus drops any focus it already has.
     */
    @SuppressLint("ClickableViewAccessibility")
    private void setEditClearFocusable(EditText editText, BillEditPresenter presenter) {
        editText.setOnFocusChangeListener(presenter.costFocusListener);
        editText.setOnTouchListener(presenter.touchListener);
        editText.setFocusableInTouchMode(false);
        editText.clearFocus();
    }

    @Override
    public void updateNavigationBarStyle(ToolbarController tc, int type) {
        mPresenter.onResult(tc, type);
    }

    /**
     * From the widget, the activity finishes, brings up the home screen and returns false.
     * Otherwise position -1 finishes the activity, yet shouldShowTip(-1) is still asked, and its
     * answer is returned.
     */
    @Override
    public boolean onItemSelectListener(int position) {
        boolean isReset = false;
        if (mIsFromWidget) {
            mIsFromWidget = false;
            finish();
            Intent mIntet = new Intent(Intent.ACTION_MAIN);
            mIntet.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            mIntet.addCategory(Intent.CATEGORY_HOME);
            startActivity(mIntet);
        } else {
            if (position == -1) {
                finish();
            }
            isReset = mPresenter.shouldShowTip(position);

        }
        return isReset;

    }

    /**
     * The cast is unchecked, so a wrong target type fails with ClassCastException where the result
     * is assigned, not here.
     */
    @Override
    public <T extends View> T getView(int id) {
        return (T) findViewById(id);
    }

    @Override
    public void setUniteStyle() {
        etCost.setEnabled(false);
    }

    /**
     * Any id whose view is an AutoTextSizeEditTextLayout writes to the etCost field instead of the
     * found view. Plain TextViews get the text directly, and missing ids are ignored.
     */
    @Override
    public void setText(int id, CharSequence text) {
        View view = getView(id);
        if (view != null) {
            if (view instanceof AutoTextSizeEditTextLayout) {
                etCost.setText(text);
            } else if (view instanceof TextView) {
                ((TextView) view).setText(text);
            }
        }
    }

    /**
     * The visibility is written only when it differs from the current value.
     */
    @Override
    public void setVisible(int id, int visible) {
        View view = getView(id);
        if (view != null && view.getVisibility() != visible) {
            view.setVisibility(visible);
        }
    }

    /**
     * mImm is assigned in initBillOperateStyle, so this needs that call to have run first.
     */
    public void hideInput() {
        mImm.hideSoftInputFromWindow(etCost.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
    }

    /**
     * Clears the tv_photo hint and shows the single picture in iv_image through Universal Image
     * Loader.
     */
    @Deprecated
    public void loadImage(String path) {
        setHint(R.id.tv_photo, "");
        AppLog.log(TAG, "图片地址为：" + path);
        com.nostra13.universalimageloader.core.ImageLoader.getInstance().displayImage(path, (ImageView) getView(R.id.iv_image), ImageUtil.createDefaultOptions());
    }

    /**
     * On an empty list the photo goes in first, followed by "+" in unite style. Otherwise the
     * entry at photo_select_index is replaced, so the index must lie within the list. For example,
     * [A, +] with index 1 becomes [A, B], and because the size 2 is below 3, "+" is appended to
     * give [A, B, +].
     */
    @Override
    public void loadImage(String url, int photo_select_index) {
        LogManager.getLogger(TAG).log("==> loadImage url:" + url + ", photo_select_index:" + photo_select_index, new Object[0]);
        setVisible(rv_photo_select, true);
        tv_photo.setVisibility(View.INVISIBLE);
        rl_photo.setClickable(false);

        //数据为空 $ 图片显示在第一个位置
        if (mPhotoList.size() == 0) {
            PhotoEntity photoEntity = new PhotoEntity(url);
            mPhotoList.add(photoEntity);
            if (mPresenter.isUniteStyle()) {
                mPhotoList.add(mPhotoAddEntity);
            }
            adapter.notifyDataSetChanged();
        }
        //数据不为空 $ 显示到相应位置
        else {
            PhotoEntity photoEntity = new PhotoEntity(url);
            mPhotoList.remove(photo_select_index);
            mPhotoList.add(photo_select_index, photoEntity);
            if (mPresenter.isUniteStyle()&&mPhotoList.size()<3) {
                mPhotoList.add(mPhotoAddEntity);
            }
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * Hiding uses GONE. An INVISIBLE view counts as not visible, so passing true makes it VISIBLE.
     */
    private void setVisible(View v, boolean visible) {
        if (v != null) {
            if (v.getVisibility() == View.VISIBLE && !visible) {
                v.setVisibility(View.GONE);
            } else if (v.getVisibility() != View.VISIBLE && visible) {
                v.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Views that are missing or are not TextViews are ignored.
     */
    @Override
    public void setHint(int id, String text) {
        View view = getView(id);
        if (view != null && view instanceof TextView) {
            ((TextView) view).setHint(text);
        }
    }

    /**
     * A sheet template with id 6 gets the debit/credit layout; everything else, including a null
     * template, uses the bill layout.
     */
    @Override
    protected int getContentView() {
        SheetTempleteDb sheetTemplete = PresenterController.getInstance().getSheetTemplete();
        if (sheetTemplete != null && sheetTemplete.getId() == 6L) {
            return R.layout.activity_debit_credit_detail; //借款详情
        }else{
            return R.layout.activity_bill_details;
        }
    }

    @Override
    protected Base.TransitionMode getOverridePendingTransitionMode() {
        return mPresenter.getTitleAlign();
    }

    /**
     * Clicks are ignored until the presenter has started. In unite style the soft keyboard is
     * closed before the presenter sees the click.
     */
    @Override
    public void onClick(View v) {
        if (mPresenter.isStarted()) {
            if (mPresenter.isUniteStyle()) {
                hideInput();
            }
            mPresenter.onViewClick(v);
        }
    }

    /**
     * color is a colour resource id resolved here. et_cost is routed to the etCost field, and
     * other ids are treated as TextViews, with missing ones skipped.
     */
    @Override
    public void setViewTextColor(int resId, int color) {
        int c = ContextCompat.getColor(this, color);
        switch (resId) {
            case R.id.et_cost:
                etCost.setTextColor(c);
                break;
            default:
                TextView v = (TextView) getView(resId);
                if (v != null) {
                    v.setTextColor(c);
                }
                break;
        }
    }

    @Override
    public void setCurrentItem(int item) {
        getViewPager().setCurrentItem(item);
    }

    public ViewPager getViewPager() {
        return (ViewPager) getView(R.id.vp_catelog);
    }

    /**
     * Only a BillEditPresenter receives results, including the 1004 photo preview result.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (mPresenter instanceof BillEditPresenter) {
            ((BillEditPresenter) mPresenter).onActivityResult(requestCode, resultCode, data);
        }
    }

    /**
     * Builds a one-item sheet once and reuses it until dismissed; the selected position goes to
     * presenter.onStatusChanged.
     */
    @Deprecated
    public void showSelectedPictureDialog() {
        if (mSheetDialog == null) {
            mSheetDialog = new ActionSheetDialog(this);
            mSheetDialog.addItem(R.string.select_from_map_depot);
            mSheetDialog.setActionListener(new ActionSheetDialog.ActionSheetListener() {
                @Override
                public void onItemSelected(int position) {
                    if (mPresenter != null) {
                        mPresenter.onStatusChanged(position);
                    }
                }

                @Override
                public void onDismiss() {
                    mSheetDialog = null;
                }
            });
            mSheetDialog.setPosition(1);
            mSheetDialog.setCanceledOnTouchOutside(true);

        }
        mSheetDialog.show();
    }

    /**
     * The photo slot index is stored on the presenter before the sheet opens, so the later
     * onStatusChanged call knows which slot it applies to. The inner onItemSelected parameter
     * shadows this method's position.
     */
    @Override
    public void showSelectedPictureDialog(int position) {
        if (mPresenter != null) {
            mPresenter.setIndex(position);
            if (mSheetDialog == null) {
                mSheetDialog = new ActionSheetDialog(this);
                mSheetDialog.addItem(R.string.select_from_map_depot);
                mSheetDialog.setActionListener(new ActionSheetDialog.ActionSheetListener() {
                    @Override
                    public void onItemSelected(int position) {
                        if (mPresenter != null) {
                            mPresenter.onStatusChanged(position);
                        }
                    }

                    @Override
                    public void onDismiss() {
                        mSheetDialog = null;
                    }
                });
                mSheetDialog.setPosition(1);
                mSheetDialog.setCanceledOnTouchOutside(true);
            }
            mSheetDialog.show();
        }
    }

    /**
     * After the removal, a list holding only the "+" item hides the grid and brings back the hint;
     * for example, [A, +] with index 0 leaves [+].
     */
    @Override
    public void notifyPhotoDelete(int index) {
        //移除mPhotoList对应index位置的原始路径
        mPhotoList.remove(index);

        adapter.notifyDataSetChanged();
        if (mPhotoList.size() == 1 && mPhotoList.get(0).getItemType() == PhotoItemType.ITEM_ADD) {
            setVisible(rv_photo_select, false);
            setVisible(tv_photo, true);
        }
    }

    @Override
    public List<PhotoEntity> getCurrentPhotoList() {
        return adapter.getPhotos();
    }

    /**
     * Both loading calls go through mHandler, so they run on the main looper whichever thread
     * calls them.
     */
    @Override
    public void showLoadingDialog() {
        mHandler.sendEmptyMessage(MESSAGE_CODE_SHOW_LOADING);
    }

    @Override
    public void hideLoadingDialog() {
        mHandler.sendEmptyMessage(MESSAGE_CODE_HIDE_LOADING);
    }

    /**
     * The grid is made INVISIBLE rather than GONE, so it keeps its space.
     */
    @Override
    public void showPhotoHint() {
        setVisible(tv_photo, true);
        rv_photo_select.setVisibility(View.INVISIBLE);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        mPresenter.onPermissionsResult(requestCode, permissions, grantResults);
    }


    /**
     * The presenter's handleKeyDown is fed key-up events; when it returns true the event is
     * consumed.
     */
    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        if (mPresenter instanceof BillEditPresenter && ((BillEditPresenter) mPresenter).handleKeyDown(keyCode, event)) {
            return true;
        }
        return super.onKeyUp(keyCode, event);
    }

    /**
     * Layouts use either ll_catelog or ll_catelog_list. In unite style a GONE panel grows from 0
     * to height, and a shown panel shrinks from height to 0. Otherwise a panel is only ever
     * revealed.
     */
    @Override
    public void expandAnimation(int height, boolean isUniteStyle) {
        View cataLogView = getView(R.id.ll_catelog);
        if (null == cataLogView) {
            cataLogView = getView(R.id.ll_catelog_list);
        }
        if (isUniteStyle) {
            if (cataLogView != null && cataLogView.getVisibility() == View.GONE) {
                startVisiableAni(height, cataLogView);
            } else {
                startAnimation(cataLogView, height, 0);
            }
        } else {
            if (cataLogView != null && cataLogView.getVisibility() == View.GONE) {
                startVisiableAni(height, cataLogView);
            }
        }
    }

    /**
     * Sets the panel height directly with no animation; the panel id is looked up the same way as
     * in expandAnimation.
     */
    @Override
    public void setExpandViewHeight(int height) {
        View catelog = getView(R.id.ll_catelog);
        if (null == catelog) {
            catelog = getView(R.id.ll_catelog_list);
        }
        ViewGroup.LayoutParams layoutParams = catelog.getLayoutParams();
        layoutParams.height = height;
        catelog.requestLayout();
    }

    /**
     * An empty or null list resets the grid to the hint and makes the photo area clickable again.
     * With isAdd the last entry, taken to be "+", is dropped before appending. Otherwise the list
     * is replaced. For example, [A, +] plus [B] gives [A], then [A, B], then [A, B, +] in unite
     * style, since the size 2 is below 3.
     */
    @Override
    public void loadImages(List<String> uris, boolean isAdd) {
        if (uris == null || uris.size() == 0) {
            setVisible(rv_photo_select, false);
            setVisible(tv_photo, true);
            rl_photo.setClickable(true);
            mPhotoList.clear();
            adapter.notifyDataSetChanged();
        } else {
            setVisible(rv_photo_select, true);
            tv_photo.setVisibility(View.INVISIBLE);
            rl_photo.setClickable(false);

            if (isAdd) { //追加图标
                if (mPhotoList.size() >= 1) {
                    mPhotoList.remove(mPhotoList.size() - 1);//移除掉最后一个+
                }
            } else {
                if (mPhotoList.size() > 0) {
                    mPhotoList.clear();
                }
            }

            PhotoEntity photoEntity;
            for (String uri : uris) {
                photoEntity = new PhotoEntity(uri);
                mPhotoList.add(photoEntity);
            }

            if (mPhotoList.size() < 3 && mPresenter.isUniteStyle()) {
                mPhotoList.add(mPhotoAddEntity);
            }
            adapter.notifyDataSetChanged();
        }
    }


    /**
     * The view must be VISIBLE before it grows from zero height.
     */
    private void startVisiableAni(int height, View catelog) {
        catelog.setVisibility(View.VISIBLE);
        startAnimation(catelog, 0, height);
    }


    /**
     * Any running height animation is cancelled first, so two never fight over the same layout
     * params. The panel is hidden only when the final target is 0: going from 240 to 0 sets GONE
     * on the last frame, while going from 0 to 240 never hides it, even though its first value is
     * 0.
     */
    private void startAnimation(View catelog, int fromHeight, int toHeight) {

        if (mLayoutAnimatorSet != null && mLayoutAnimatorSet.isRunning()) {
            mLayoutAnimatorSet.cancel();
        }
        ValueAnimator animator = ValueAnimator.ofInt(fromHeight, toHeight);
        int maxHeight = toHeight;
        animator.addUpdateListener(animation -> {
            int value = (Integer) animation.getAnimatedValue();
            ViewGroup.LayoutParams layoutParams = catelog.getLayoutParams();
            layoutParams.height = value;
            catelog.setLayoutParams(layoutParams);
            //收起到0时隐藏
            if (value == maxHeight && value == 0) {
                catelog.setVisibility(View.GONE);
            }
        });
        mLayoutAnimatorSet = new AnimatorSet();
        mLayoutAnimatorSet.setDuration(300);
        mLayoutAnimatorSet.play(animator);
        mLayoutAnimatorSet.start();
    }

    /**
     * tv_cash always gets unSelectColor and tv_income always gets selectColor; only the selected
     * flags follow isIncome.
     */
    @Override
    public void setCategoryStyle(@ColorInt int unSelectColor, @ColorInt int selectColor, boolean isIncome) {
        TextView tv_income = (TextView) getView(R.id.tv_income);
        TextView tv_cash = (TextView) getView(R.id.tv_cash);
        tv_cash.setTextColor(unSelectColor);
        tv_cash.setSelected(!isIncome);

        tv_income.setTextColor(selectColor);
        tv_income.setSelected(isIncome);
    }

    /**
     * Turns tv_reimbursing into a labelled chip with a left icon and the ten_dp/seven_dp padding.
     */
    @Override
    public void setAddBillReimbursingDrawable() {
        int padingLeft = getResources().getDimensionPixelSize(R.dimen.ten_dp);
        int padingTop = getResources().getDimensionPixelSize(R.dimen.seven_dp);
        int paddingDrawable = getResources().getDimensionPixelSize(R.dimen.five_dp);
        TextView tv_reimbursing = (TextView) getView(R.id.tv_reimbursing);
        tv_reimbursing.setText(R.string.can_reimbursing);
        tv_reimbursing.setCompoundDrawables(initDrawable(R.drawable.selector_reimbursing), null, null, null);
        tv_reimbursing.setCompoundDrawablePadding(paddingDrawable);
        tv_reimbursing.setPadding(padingLeft, padingTop, padingLeft, padingTop);
    }

    /**
     * The inflated dialog content routes close, swap and confirm clicks to onClick and from there
     * to the presenter. The cursor goes to the end of right, so right must not be null.
     */
    @Override
    public View getSetExchangeView(String left, String leftCurrency, String right, String rightCurrency) {
        View customView = LayoutInflater.from(this).inflate(R.layout.layout_dialog_exchange, null);
        customView.findViewById(R.id.iv_close).setOnClickListener(BillDetailsActivity.this);
        customView.findViewById(R.id.iv_change).setOnClickListener(BillDetailsActivity.this);
        TextView tv_set_exchange = (TextView) customView.findViewById(R.id.tv_set_exchange);
        tv_set_exchange.setOnClickListener(BillDetailsActivity.this);
        setRoundBackground(tv_set_exchange, TintHelper.getThemeDarkColor(), TintHelper.getThemeColor());
        ((EditText) customView.findViewById(R.id.et_left)).setText(left);
        ((EditText) customView.findViewById(R.id.et_right)).setText(right);
        ((EditText) customView.findViewById(R.id.et_right)).setSelection(right.length()); //光标位置
        ((TextView) customView.findViewById(R.id.tv_left_currency)).setText(leftCurrency);
        ((TextView) customView.findViewById(R.id.tv_right_currency)).setText(rightCurrency);
        // Tints the "remember" switch with the app theme.
        TintHelper.tintSwitch(BillDetailsActivity.this, ((SwitchCompat) customView.findViewById(R.id.sc_remember)));


        return customView;
    }


    /**
     * Does nothing while another dialog is tracked in mDialog.
     */
    @Override
    public void showCustomViewDialog(View view, int tag) {
        if (mDialog == null) {
            mDialog = new CustomDialog(this, view, 2);
            showDialog();
        }
    }

    @Override
    public void showDeleteMemberItemsDialog() {
        // Reports the chosen index to the presenter together with DIALOG_TAG_DELETE_MEMBER.
        showItemsDialog(getString(R.string.delete_prompt), getString(R.string.delete)).itemsCallback((dialog, itemView, which, text) -> {
            if (mPresenter != null) {
                mPresenter.onDialogItemSelected(which, DIALOG_TAG_DELETE_MEMBER);
            }
        });
    }

    @Override
    public void showDeletePayChannelItemsDialog() {
        // Reports the chosen index to the presenter together with DIALOG_TAG_DELETE_PAY_CHANNEL.
        showItemsDialog(getString(R.string.delete_prompt), getString(R.string.delete)).itemsCallback((dialog, itemView, which, text) -> {
            if (mPresenter != null) {
                mPresenter.onDialogItemSelected(which, DIALOG_TAG_DELETE_PAY_CHANNEL);
            }
        });
    }


    /**
     * The dialog is shown before the builder is returned, and its default callback reports tag 0.
     */
    private MaterialDialog.Builder showItemsDialog(String title, String... items) {
        MaterialDialog.Builder itemsDialog = new MaterialDialog.Builder(getContext());
        itemsDialog.title(title);
        itemsDialog.items(items);
        itemsDialog.itemsCallback((dialog, itemView, which, text) -> {
            if (mPresenter != null) {
                mPresenter.onDialogItemSelected(which, 0);
            }
        });
        itemsDialog.show();


        return itemsDialog;
    }

    /**
     * The tag is stored as the dialog's position, so button clicks and the dismiss listener both
     * report it to the presenter.
     */
    public void showDialog(int res, String content, int left, int right, int tag) {
        hideDialog();
        mDialog = new CustomDialog(this, res, content, left, right,
                which -> {
                    int position = mDialog == null ? 0 : mDialog.getPosition();
                    if (mPresenter != null) {
                        mPresenter.onDialogButtonClick(which, position);
                    }
                });
        mDialog.setPosition(tag);
        showDialog();
    }

    /**
     * Only hides the dialog; mDialog is not cleared here.
     */
    @Override
    public void hideDialog() {
        if (mDialog != null && mDialog.isShowing()) {
            mDialog.hide();
        }
    }

    @Override
    public View getDialogView() {
        return mDialog != null ? mDialog.getContentView() : null;
    }

    @Override
    public void showDeleteDialog() {
        showDialog(R.string.delete_prompt, getString(R.string.delete_record_real), R.string.cancel, R.string.delete, BillDetailsActivity.DIALOG_TAG_DELETE_BILL);
    }

    /**
     * On dismiss, the dialog's stored position goes to presenter.onTabSelected before mDialog is
     * cleared. Without this clearing, showCustomViewDialog would never show again.
     */
    private void showDialog() {
        if (mDialog != null) {
            mDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialog) {
                    if (mDialog != null) {
                        mPresenter.onTabSelected(mDialog.getPosition());
                        mDialog = null;
                    }
                }
            });
            mDialog.setCanceledOnTouchOutside(true);
            mDialog.show();
        }
    }

    /**
     * Sets the bounds to the intrinsic size, because setCompoundDrawables draws using the
     * drawable's existing bounds.
     */
    private Drawable initDrawable(int resId) {
        Drawable drawable = ContextCompat.getDrawable(this, resId);
        drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
        return drawable;
    }

    /**
     * A zero text, background or colour argument leaves that attribute unchanged; color is a
     * colour resource id.
     */
    @Override
    public void setReimbursing(int textRes, int backgroundRes, int color, boolean isReimbursing) {
        TextView reimbursing = (TextView) getView(R.id.tv_reimbursing);
        if (textRes != 0) {
            reimbursing.setText(textRes);
        }
        if (backgroundRes != 0) {
            reimbursing.setBackgroundResource(backgroundRes);
        }
        if (color != 0) {
            reimbursing.setTextColor(ContextCompat.getColor(this, color));
        }
        if (isReimbursing != reimbursing.isSelected()) {
            reimbursing.setSelected(isReimbursing);
        }
    }

    /**
     * Scrolls to the top first and waits for the scroller's duration when not already there. It
     * then copies the tapped icon into an overlay on the decor view and slides it toward
     * iv_category. The end point is offset by half the width difference on both axes; for example,
     * a 60-pixel target and a 40-pixel icon give an offset of 10.
     */
    @Override
    public void createAnimation(ImageView iv_category_icon, TextView tv_category_name) {
        ScrollView slv_content = getView(R.id.slv_content);
        int time = 0;
        if (slv_content.getScrollY() != 0) {//当slv_content显示不在最顶部时就会有滚动时间
            time = getAnimationTime(slv_content);
        }
        slv_content.smoothScrollTo(0, 0);

        new Handler().postDelayed(() -> {
            iv_category_icon.setDrawingCacheEnabled(true);
            imageBitmap = Bitmap.createBitmap(iv_category_icon.getDrawingCache());
            ImageView animView = new ImageView(this);
            animView.setImageBitmap(imageBitmap);
            getRootView().addView(animView);
            int[] startLocation = new int[2];
            iv_category_icon.getLocationOnScreen(startLocation);
            animView.setLayoutParams(new FrameLayout.LayoutParams(iv_category_icon.getWidth(), iv_category_icon.getHeight()));
            animView.layout(startLocation[0], startLocation[1], startLocation[0] + iv_category_icon.getWidth(), startLocation[1] + iv_category_icon.getHeight());
            View iv_category = getView(R.id.iv_category);
            int[] endLocation = new int[2];
            iv_category.getLocationOnScreen(endLocation);
            int endX = endLocation[0] + (iv_category.getWidth() - iv_category_icon.getWidth()) / 2;
            int endY = (iv_category.getWidth() - iv_category_icon.getWidth()) / 2 + endLocation[1];
            //从原位置移动到分类图标位置
            playTogether(animView, initAnimator(animView, "translationX", startLocation[0], endX),
                    initAnimator(animView, "translationY", startLocation[1], endY));
        }, time);

    }

    /**
     * The integer pixel positions are animated as float values.
     */
    private ObjectAnimator initAnimator(View imageView, String propertyName, int startValue, int endValue) {
        return ObjectAnimator.ofFloat(imageView, propertyName, startValue, endValue);
    }

    /**
     * Overlays are added to the window's decor view, cast to FrameLayout.
     */
    private FrameLayout getRootView() {
        return (FrameLayout) getWindow().getDecorView();
    }

    /**
     * Reads mScroller from the superclass of the view's runtime class, then reads the scroller's
     * DEFAULT_DURATION through reflection. Any failure, such as a field that does not exist,
     * returns 0, and the animation then starts with no delay.
     */
    private int getAnimationTime(ScrollView scrollView) {
        try {
            Field mScroller;
            mScroller = scrollView.getClass().getSuperclass().getDeclaredField("mScroller");
            mScroller.setAccessible(true);
            Object scrollerInstance = mScroller.get(scrollView);
            Field interpolatorField = scrollerInstance.getClass().getDeclaredField("DEFAULT_DURATION");
            interpolatorField.setAccessible(true);
            //控制动画的时间
            return interpolatorField.getInt(scrollerInstance);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return 0;
    }

    /**
     * Blocks content touches, runs all the animators together for 500 ms, and at the end removes
     * the overlay and puts the snapshot into iv_category. If the presenter reports a changed
     * category, a question-mark icon replaces the snapshot.
     */
    private void playTogether(final ImageView imageView, ObjectAnimator... animators) {
        isInterTouchEvent = true;
        AnimatorSet animatorSet = new AnimatorSet();//动画集合
        animatorSet.playTogether(animators);//集体执行动画
        animatorSet.setDuration(500);//动画时间
        animatorSet.start();
        animatorSet.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {

            }

            @Override
            public void onAnimationEnd(Animator animation) {
                isInterTouchEvent = false;
                getRootView().removeView(imageView);
                //动画结束后显示图片
                ((ImageView) getView(R.id.iv_category)).setImageBitmap(imageBitmap);

                if (mPresenter instanceof BillEditPresenter && ((BillEditPresenter) mPresenter).isCatelogChanged()) {
                    ((ImageView) getView(R.id.iv_category)).setImageResource(R.drawable.ic_question_mark);
                }
            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });
    }

    /**
     * Moves the v_scroll indicator by half the title width times x; for example, a width of 300
     * and x = 1 gives 150.
     */
    @Override
    public void setTranslationX(float x) {
        int width = getView(R.id.rl_catelog_title).getWidth();
        getView(R.id.v_scroll).setTranslationX(width * x / 2);
    }

    /** The presenter of the bill on screen, or null before onCreate made it. */
    public BillDetailPresenter2 getPresenter() {
        return mPresenter;
    }

    /**
     * A missing "bill_operate_type" counts as 0. With home_show 3, 0 gives BorrowFromPresenter and
     * unlisted types give ChildSheetPresenter. Otherwise, unlisted types choose between the two
     * detail presenters by the "RespText2BillOther" flag. Missing extras return null.
     */
    private BillDetailPresenter2 createPresenter() {
        Bundle bundle = getIntent().getExtras();
        BillDetailPresenter2 presenter = null;
        SheetTempleteDb temple = PresenterController.getInstance().getSheetTemplete();
        int home_show = temple != null ? temple.getHome_show() : 0;
        if (bundle != null) {
            switch (bundle.getInt("bill_operate_type", 0)) {
                case 0:
                    presenter = home_show == 3 ? new BorrowFromPresenter(this) : new RemindSetPresenter(this);
                    break;
                case 1:
                    presenter = new VoiceBillPresenter(this);
                    break;
                case -4:
                    presenter = new BorrowerPresenter(this);
                    break;
                case 2:
                case -3:
                    presenter = new CloseableBillPresenter(this);
                    break;
                default:
                    switch (home_show) {
                        case 3:
                            presenter = new ChildSheetPresenter(this);
                            break;
                        default:
                            if (bundle.getBoolean("RespText2BillOther", false)) {
                                presenter = new BillDetailPresenter2(this);
                            } else {
                                presenter = new BillDetailPresenter(this);
                            }
                            break;
                    }
                    break;
            }
        }
        return presenter;
    }

    @Override
    public void costInputReuqestFource() {
        ((AutoTextSizeEditTextLayout) getView(R.id.et_cost)).requestInputFocus();
    }

    /**
     * Every cleanup step runs in one try block, so the first exception skips the remaining steps
     * silently. The event is posted last, carrying this class's simple name.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        try {
            //关闭预算显示通知
            mBudgetView.hideItemC(catelogBudgetVM);
            mPresenter.refreshBudget();
            //还是需要手动释放，不能让Presenter 来做！！！
            mPresenter.setQueryListener(null);

            if (mLayoutAnimatorSet != null && mLayoutAnimatorSet.isRunning()) {
                mLayoutAnimatorSet.cancel();
            }
            if (imageBitmap != null && !imageBitmap.isRecycled()) {
                imageBitmap.recycle();
            }
            EventBus.getDefault().post(new EventMessage(61, this.getClass().getSimpleName()));
        } catch (Exception e) {
        }
    }


    /**
     * Created while the activity is constructed, so its messages are handled on that thread's
     * looper.
     */
    @SuppressLint("HandlerLeak")
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case MESSAGE_CODE_SHOW_LOADING:
                    showLoadingView(false);
                    break;
                case MESSAGE_CODE_HIDE_LOADING:
                    hideLoadingView(true);
                    break;
            }
        }
    };
    //长按图片后选项列表的回调
    private MaterialDialog.ListCallback callback = new MaterialDialog.ListCallback() {
        @Override
        public void onSelection(MaterialDialog dialog, View view, int which, CharSequence text) {
            if (mPresenter != null) {
                mPresenter.onStatusChanged(which);

            }
        }
    };



    /**
     * No view binding is applied; views are looked up with getView and findViewById.
     */
    @Override
    protected boolean isApplyButterKnife() {
        return false;
    }


    //拦截返回键
    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        // While the presenter is locked, the back key's down event is consumed, so the screen
        // cannot be left with back.
        if (event.getAction() == KeyEvent.ACTION_DOWN && event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
            if (mPresenter.isLocked()) {
                return true;
            }

        }
        return super.dispatchKeyEvent(event);
    }

    /**
     * The "+" cell asks the presenter to pick a photo for that position, and a photo cell opens
     * the preview at its position.
     */
    @Override
    public void onItemClick(IViewItem data, List<IViewItem> photoEntities, int position) {
        if (data.getItemType() == PhotoItemType.ITEM_ADD) {
            if (mPresenter != null) {
                mPresenter.onItemClick(null, position);
            }
        } else if (data.getItemType() == PhotoItemType.ITEM_PHOTO) {
            toPreview(position);
        }
    }

    /**
     * Long presses on grid items are ignored.
     */
    @Override
    public void onItemLongClick(IViewItem data, List<IViewItem> photoEntities, int position) {

    }
}
