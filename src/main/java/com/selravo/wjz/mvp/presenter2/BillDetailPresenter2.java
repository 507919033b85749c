/*
 * Presenter for the bill detail screen. Its constructor builds a BillEditViewModel from the
 * launching activity's intent extras. onStart binds the model, this presenter and the budget
 * header to the layout, and reload fills the category, address, remark, photo and income or
 * expense views. Bill changes such as a new time or a resolved category go through bindBill, which
 * either resets the budget header or asks the budget controller to reload the category's budget
 * for the current month. It also plays a bill's sound file with a MediaPlayer, downloading the
 * file first when it is not stored locally and finishing the setup in onResult. Most public hooks
 * are empty so that screen-specific subclasses can override them.
 */
package com.selravo.wjz.mvp.presenter2;

import android.media.MediaPlayer;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.selravo.wjz.R;
import com.selravo.wjz.activity.Base;
import com.selravo.wjz.activity.bill.BillDetailsActivity;
import com.selravo.wjz.api.download.DownloadListener2;
import com.selravo.wjz.api.http.ApiClient;
import com.selravo.wjz.bill.query.UserSheetShareManager;
import com.selravo.wjz.binding.ActivityBillDetailsBinding;
import com.selravo.wjz.budget.core.BudgetContract;
import com.selravo.wjz.budget.entity.param.CatelogQueryParams;
import com.selravo.wjz.budget.viewmodel.BudgetHeaderViewModel;
import com.selravo.wjz.greendao.SheetTempleteDb;
import com.selravo.wjz.greendao.UserSheetCatalogDb;
import com.selravo.wjz.greendao.UserSheetShareDb;
import com.selravo.wjz.http.ImageUrlUtils;
import com.selravo.wjz.logic.BillCatalogHelper;
import com.selravo.wjz.model.view.VUserBill;
import com.selravo.wjz.mvp.BasePresenter;
import com.selravo.wjz.mvp.PresenterController;
import com.selravo.wjz.mvp.presenter.BillEditViewModel;
import com.selravo.wjz.mvp.presenter.FieldHolder;
import com.selravo.wjz.mvp.view.BillEditView;
import com.selravo.wjz.ui.ToolbarController;
import com.selravo.wjz.ui.tint.TintHelper;
import com.selravo.wjz.utils.DateHelper;
import com.selravo.wjz.utils.ImageUrlHelper;
import com.selravo.wjz.utils.SoundPlayer;
import com.selravo.wjz.utils.StringUtil;
import com.selravo.wjz.utils.UserSession;

import java.io.File;
import java.io.FileInputStream;
import java.util.List;

/**
 * Acts as the DownloadListener2 for sound downloads started in toggleSound, so onResult,
 * onProgress and onCancel arrive here.
 */
public class BillDetailPresenter2 extends BasePresenter<BillEditView, BillEditViewModel>
        implements DownloadListener2 {

    /**
     * Ten model values stored as strings by fillDetailInfo at the end of initFromIntent, taken
     * before any view is loaded.
     */
    protected FieldHolder detailInfo = new FieldHolder();
    /**
     * Set once in initFromIntent, then passed to applyDirection and read by updateCategoryStyle to
     * pick colors, direction and category layout.
     */
    protected boolean isIncome;
    protected boolean isExample;
    protected boolean isPointEvent;
    protected boolean skipRefresh = false;

    /**
     * Holds a new player for each play started in toggleSound; it is released on deselect, on a
     * non-zero download result and in onDestroy.
     */
    private MediaPlayer player;

    private BudgetHeaderViewModel budgetItem;
    /**
     * Stays null until setQueryListener is called, and bindBill does nothing while it is null. The
     * bindBill call made inside the constructor therefore never queries a budget.
     */
    private BudgetContract.Controller queryListener;
    private int index;

    public BillDetailPresenter2(BillEditView view) {
        super(view);
        // Runs inside the constructor, so a subclass's getEntryType, isReadOnly and similar
        // overrides are called before that subclass's own field initializers have run.
        initFromIntent();
    }

    @Override
    protected Base getBaseActivity() {
        return getBillActivity();
    }

    public void setSkipRefresh(boolean skipRefresh) {
        this.skipRefresh = skipRefresh;
    }

    public int getEntryType() {
        // The value -100 matches none of the entry types compared elsewhere (0, -4, 3 and -1). The
        // base presenter therefore treats any non-empty content as split mode, reads the direction
        // from the catalog, and uses the non -1 reimbursement styles.
        return -100;
    }

    public boolean isSplitMode() {
        // With the base entry type of -100 this reduces to whether the model's content is
        // non-empty.
        return getEntryType() != 0 && StringUtil.isNotEmpty(getModel().content.get());
    }

    public void onBindView(View view) {

    }

    public void onSecondaryClick(View view) {

    }

    public void onExtraClick(View view) {

    }

    /** A click on a view of the bill screen that the data binding does not route. */
    public void onViewClick(View v) {
    }

    public void onShowLoading() {
    }

    public void onScrollStart() {
    }

    public void onHideLoading() {
    }

    public void onTabSelected(int id) {

    }

    public void onItemClick(View view, int position) {
    }

    public void onInputChange() {

    }

    public void onCategoryPicked() {

    }

    public void onRecycle() {

    }

    public void onRetryLoad() {
    }

    public void onEmptyData() {

    }

    public void onScrollEnd() {
    }

    public void onDialogItemSelected(int which, int tag) {

    }

    public void onDialogButtonClick(int which, int position) {

    }

    public void onKeyboardShown() {

    }

    public void onResumeView() {

    }

    public boolean isUniteStyle() {
        return false;
    }

    boolean isRemarkLocked() {
        return false;
    }

    /** Whether the remark and photo row shows: not for screens that lock the remark. */
    public boolean isShowRemark() {
        return !isRemarkLocked();
    }

    /** Click on the second record button of the bill screen; screens that offer it override this. */
    public void onRecord2Click() {
    }

    protected BillDetailsActivity getBillActivity() {
        return (BillDetailsActivity) getView();
    }

    @Override
    public void onStart() {
        super.onStart();
        // When the current sheet template has id 6 the layout is not bound here. For any other id,
        // or when no template is set, the rl_content view is bound to this presenter, the model
        // and the budget header.
        SheetTempleteDb db = PresenterController.getInstance()
                .getSheetTemplete();
        if (db == null || db.getId() != 6l) {
            ActivityBillDetailsBinding binding = (ActivityBillDetailsBinding) android.databinding.DataBindingUtil.bind(
                    getView().getView(R.id.rl_content));
            binding.setPresenter(this);
            binding.setBillDetails(getModel());
            binding.setBudgetItem(getBudgetItem());
        }
    }

    public void onStatusChanged(int state) {
    }

    protected BudgetHeaderViewModel getBudgetItem() {
        return budgetItem;
    }

    public void setBudgetItem(BudgetHeaderViewModel budgetItem) {
        this.budgetItem = budgetItem;
    }

    public void setQueryListener(BudgetContract.Controller listener) {
        queryListener = listener;
    }

    public void refreshBudget() {
        if (budgetItem != null) {
            // Clears the budget header shown with the bill; bindBill uses this when the bill's
            // time falls outside the current month.
            budgetItem.reset();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Frees a player left over from toggleSound when the screen is destroyed.
        if (player != null) player.release();
    }

    public void reload() {
        // initView sets up the views before loadViews fills them from the model, so a subclass's
        // initView must not depend on values that loadViews sets.
        initView();
        loadViews();
    }

    public void onRefresh() {

    }

    @Override
    public void onResult(int type) {
        // Completes a download started in toggleSound. For type 0 the local copy becomes the data
        // source and is prepared, and the OnPreparedListener set in toggleSound then mutes music
        // and starts playback. Any other type releases the player.
        getBillActivity().hideLoadingView(true);
        if (type == 0) {
            if (player != null) {
                String localPath = ImageUrlHelper.getInstance().getLocalPath
                        (getModel().soundPath.get());
                try {
                    player.setDataSource(localPath);
                    player.prepare();
                } catch (Exception e) {
                    e.printStackTrace();
                    // If preparing fails, the play button is deselected so it no longer shows as
                    // playing.
                    getView().getView(R.id.iv_player).setSelected(false);
                }
            }
        } else {
            if (player != null) {
                player.release();
            }
        }
    }

    @Override
    public void setupToolbar(ToolbarController toolbar, int position) {
        // A custom title is set only for a bill created by another user: that user's nickname from
        // the sheet-share record, or the generic unite_bill title when no record matches. The back
        // icon is always set.
        if (getModel().uid.get() != UserSession.getInstance().getUid()) {
            UserSheetShareDb db = UserSheetShareManager
                    .getInstance().findBySheetIdAndUid(getCurrentSheetId(),
                            getModel().uid.get());
            if (db != null) {
                toolbar.setTitleText(db.getUser_nick());
            } else {
                toolbar.setTitleRes(R.string.unite_bill);
            }
        }
        toolbar.setNavigationIcon(R.drawable.ic_back_white);

    }

    public boolean shouldShowTip(int type) {

        return false;
    }

    public void bindBill(VUserBill bill) {
        // Stops early for a null bill, a missing budget controller, a bill without a catalog, or a
        // current sheet owned by someone other than the signed-in user. Example: a bill whose
        // timestamp lies inside the current month reloads that catalog's budget for the month key
        // of that timestamp, while a bill from last month only resets the header. The query uses
        // the bill's own uid, sheet and child sheet.
        if (bill == null || queryListener == null) {
            return;
        }
        long catelog = bill.catelog1.get();
        long timestamp = bill.cash_timestamp.get();
        long sheetId = bill.user_sheet_id.get();
        long childId = bill.user_sheet_child_id.get();
        long uid = bill.uid.get();
        long currentUid = PresenterController.getInstance().getCurrentSheet().getUid();
        if (catelog == 0 || currentUid != UserSession.getInstance().getUid()) {
            return;
        }
        long start = DateHelper.getCurrentMonthStart();
        long end = DateHelper.getCurrentMonthEnd();
        if (timestamp < start || timestamp > end) {
            refreshBudget();
        } else {
            String mothStr = DateHelper.getBillMonthKey(timestamp);
            CatelogQueryParams param = new CatelogQueryParams();
            param.uid =uid;
            param.budget_time = mothStr;
            param.user_sheet_child_id = childId;
            param.user_sheet_id = sheetId;
            param.catelog_id = catelog;
            queryListener.reloadCatelog(param);
        }
    }

    @Override
    public void setModel(BillEditViewModel model) {
        super.setModel(model);
        BillEditViewModel m = getModel();
        if (m != null) {
            // Re-runs bindBill each time the bill time changes, so the budget follows the month of
            // the new time; the cast assumes the model is a VUserBill.
            m.setOnTimeChangeListener(time -> bindBill((VUserBill) m));
        }
    }

    public boolean isLocked() {
        // A bill counts as locked as soon as it has any picture file.
        return StringUtil.isNotEmpty(getModel().picfile.get());
    }

    void initFromIntent() {
        // Throws if the intent has no extras or no bill under "RespText2Bill", because both are
        // used without a null check.
        Bundle bundle = getBillActivity().getIntent().getExtras();
        VUserBill bill = (VUserBill) bundle.get("RespText2Bill");
        isExample = bundle.getBoolean("Example_new", false);
        isPointEvent = bundle.getBoolean("intent_is_point_event", false);
        // With the base isReadOnly returning false, both flags are cleared; read-only subclasses
        // set them to true.
        bill.isDelPoiVisible.set(isReadOnly());
        bill.isEdit.set(isReadOnly());
        // The model is copied from the bill and then completed from the bundle. setModel comes
        // last, so the time-change listener is registered on the finished model.
        BillEditViewModel model = new BillEditViewModel().copyFrom(bill);
        bindBill(bill);
        model.initFromBundle(bundle, getBillActivity());
        setModel(model);

        // Entry types -4 and 3 take the direction from the "is_income" extra; every other type
        // derives it from whether the bill's catalog is an income catalog.
        if (getEntryType() != -4 && getEntryType() != 3) {
            isIncome = BillCatalogHelper.isCatalogIncome(getModel().user_sheet_id.get(),
                    getModel().catelog1.get());
        } else {
            isIncome = bundle.getBoolean("is_income");
        }
        // Only income is written here; applyDirection later writes 0 or 1 for both cases.
        if (isIncome) getModel().direction.set((short) 1);
        fillDetailInfo(detailInfo);
    }

    protected boolean isReadOnly() {
        return false;
    }

    protected void fillDetailInfo(FieldHolder detailInfo) {
        // The values are converted with String.valueOf, so a null object value is stored as the
        // text "null".
        detailInfo.setValue1(String.valueOf(getModel().ammount.get()));
        detailInfo.setValue2(String.valueOf(getModel().baoxiao_allow.get()));
        detailInfo.setValue3(String.valueOf(getModel().getCurrency()));
        detailInfo.setValue4(String.valueOf(getModel().getCash()));
        detailInfo.setValue5(String.valueOf(getModel().cash_timestamp.get()));
        detailInfo.setValue6(String.valueOf(getModel().catelog1.get()));
        detailInfo.setValue7(String.valueOf(getModel().direction.get()));
        detailInfo.setValue8(String.valueOf(getModel().exchange.get()));
        detailInfo.setValue9(String.valueOf(getModel().user_member_id.get()));
        detailInfo.setValue10(String.valueOf(getModel().user_pay_channel_id.get()));
    }

    /** Sets up the views of every editor type before loadViews fills them; editors override it. */
    void initView() {
    }

    void loadViews() {
        showMemberHint();
        // A catalog id of 0 means no category, so the icon, name and budget binding are skipped.
        // bindBill runs again here because by reload time a budget controller may have been set.
        if (getModel().catelog1.get() != 0) {
            UserSheetCatalogDb db = BillCatalogHelper.getCatalogById
                    (getModel().user_sheet_id.get(), getModel().catelog1.get());
            if (db != null) {
                ((ImageView) getView().getView(R.id.iv_category))
                        .setImageResource(
                                BillCatalogHelper.getCatalogIconRes(db.getIcon_code()));
                getModel().catelogName.set(db.getName());
                bindBill((VUserBill) getModel());
            }
        }
        // The address shows only when showAddress is 1, a POI text is present, and that text is
        // not the localized "address is not visible" placeholder.
        getModel().isPoiVisible.set(getModel().getShowAddress() == 1 && StringUtil.isNotEmpty(getModel().poi.get()) && !getModel().poi.get().equals(getBillActivity().getString(R.string
                .address_is_not_visible)));
        // Screens that lock the remark keep their own remark and photo views untouched.
        if (!isRemarkLocked()) {
            showRemarkAndPhotos();
        }
        applyDirection(isIncome);
        applyUniteStyle();
    }

    void applyUniteStyle() {
        if (!isUniteStyle()) {
            getView().setUniteStyle();
        }
    }

    protected void showMemberHint() {
        // The member hint is built by inserting the model's chosen-member text into the
        // format_select_member string.
        String memberHint = String.format(getBillActivity().getString(R.string
                .format_select_member), getModel().chooseMember.get());
        ((TextView) getView().getView(R.id.tv_member)).setHint(memberHint);
    }

    private void showRemarkAndPhotos() {
        if (StringUtil.isNotEmpty(getModel().remark.get())) {
            getView().setText(R.id.et_remark, getModel().remark.get());
        }
        // With no picture file only the photo hint is shown; otherwise the model's list of file
        // paths is loaded into the image row.
        if (!StringUtil.isNotEmpty(getModel().picfile.get())) {
            getView().showPhotoHint();
        } else {
            List<String> picFiles = getModel().getFilePathList();
            for (int i = 0; i < picFiles.size(); i++) {
                picFiles.set(i,
                        (new File(picFiles.get(i).replace("file://",
                                "")).exists() ? picFiles
                                .get(i) : picFiles.get(i)));
            }
            getView().loadImages(picFiles, false);
        }
    }

    public boolean isEditMode() {
        return false;
    }

    public boolean isPreviewMode() {
        return false;
    }

    protected void applyDirection(boolean isIncome) {
        // Income uses the green color, direction 1 and hides the pay channel. Expense uses the
        // theme red, direction 0 and shows the pay channel, and it applies reimbursement styling
        // only when the reimbursement type is 1. Both cases then reset the remark hint and tint
        // the amount and unit text.
        int res;
        if (isIncome) {
            res = R.color.color_40c1aa;
            getModel().direction.set((short) 1);
            getModel().isPayChannelVisible.set(false);
            onIncomeSelected();
        } else {
            res = R.color.theme_red_color;
            getModel().direction.set((short) 0);
            getModel().isPayChannelVisible.set(true);
            if (getModel().getBaoxiaoType() == 1
                    ) {
                applyReimburse(getModel().baoxiao_allow.get(), getModel().baoxiao_had.get());
            }
            onExpenseSelected();
        }
        getView().setHint(R.id.et_remark, getBillActivity().getString(R.string.cash_remark));
        getView().setViewTextColor(R.id.et_cost, res);
        getView().setViewTextColor(R.id.tv_current_unit, res);
    }

    /**
     * 收入
     */
    protected void onIncomeSelected() {

    }

    /**
     * 支出
     */
    protected void onExpenseSelected() {

    }

    /**
     * The view's selected state is the play toggle. Selecting releases any earlier player before
     * creating a new one. Deselecting releases it and unmutes background music.
     */
    public void toggleSound(View view) {
        try {
            // The selected state is flipped first, so the check below sees the new state: selected
            // means start playing.
            view.setSelected(!view.isSelected());
            if (view.isSelected()) {
                if (player != null) {
                    player.release();
                }
                player = new MediaPlayer();
                String localPath = ImageUrlHelper.getInstance().getLocalPath(getModel
                        ().soundPath.get());
                File mp3 = new File(localPath);
                // An existing local file is opened through a stream whose descriptor is handed to
                // the player; the stream is closed in finally whether setDataSource succeeds or
                // throws.
                if (mp3.exists()) {
                    FileInputStream fis = new FileInputStream(localPath);
                    try {
                        player.setDataSource(fis.getFD());
                    } finally {
                        fis.close();
                    }
                    player.prepare();
                } else {
                    // Without a local copy the file is downloaded to the same local path with this
                    // presenter as listener, and a loading view is shown until onResult hides it.
                    String url = "https://audio-files.example/"
                            + getModel().soundPath.get();
                    ApiClient.downloadFile(url, localPath, this);
                    getBillActivity().showLoadingView(false);
                }
                player.setOnPreparedListener(new MediaPlayer
                        .OnPreparedListener() {

                    @Override
                    public void onPrepared(MediaPlayer mp) {
                        // Background music is muted only once playback is ready, and the
                        // completion listener below unmutes it.
                        SoundPlayer.setMusicMuted(getBillActivity(), true);
                        mp.start();
                    }
                });

                player.setOnCompletionListener(new MediaPlayer
                        .OnCompletionListener
                        () {

                    @Override
                    public void onCompletion(MediaPlayer mp) {
                        // When playback ends the play button is deselected so the next click
                        // starts a new player.
                        getView().getView(R.id.iv_player).setSelected(false);
                        SoundPlayer.setMusicMuted(getBillActivity(), false);

                    }
                });
            } else {
                if (player != null) {
                    player.release();
                }
                SoundPlayer.setMusicMuted(getBillActivity(), false);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public boolean isTimeValid() {
        // The day and time-of-day values are added and formatted as HHmmssSSS, a nine-character
        // string, so each contains check is really an exact match. Example: 08:20:00.000 gives
        // "082000000" and is rejected, as is exactly midnight, "000000000"; 08:20:00.001 gives
        // "082000001" and passes.
        long detailDay = getModel().day_time.get();
        String detailTime = DateHelper.formatTime(getModel().detail_time.get() + detailDay, "HHmmssSSS");
        return !detailTime.contains("000000000") && !detailTime.contains
                ("082000000");
    }

    /**
     * Allowed value 0 clears the reimbursed flag. Entry type -1 then shows the "need not
     * reimburse" label on gray, while other types show no text and a gray border. Allowed value 1
     * stores the reimbursed flag only for entry type -1, where it shows "reimbursed" in green or
     * "needs reimbursing" in red. Other types get a red border with the last flag true. For any
     * other allowed value only baoxiao_allow is stored and the view is left unchanged.
     */
    private void applyReimburse(int allow, short had) {
        getModel().baoxiao_allow.set(allow);
        switch (allow) {
            case 0:
                getModel().baoxiao_had.set((short) 0);
                if (getEntryType() == -1) {
                    getView().setReimbursing(R.string.need_not_reimbursing,
                            R.drawable.ripple_click_bg_gray_stroke_4radius, R.color.white, false);
                } else {
                    getView().setReimbursing(0, R.drawable
                            .ripple_click_bg_white_gray_border_stroke_4radius, R.color
                            .color_999999, false);
                }
                break;
            case 1:
                if (getEntryType() == -1) {
                    getModel().baoxiao_had.set(had);
                    if (had == 1) {
                        getView().setReimbursing(R.string.have_reimbursing, R.drawable
                                .ripple_click_bg_white_green_border_stroke_4radius,
                                R.color.color_40c1aa,
                                false);
                    } else {
                        getView().setReimbursing(R.string.need_reimbursing, R.drawable
                                .ripple_click_bg_white_red_border_stroke_4radius, R.color
                                .theme_red_color,
                                false);
                    }
                } else {
                    getView().setReimbursing(0, R.drawable
                            .ripple_click_bg_white_red_border_stroke_4radius,
                            R.color.theme_red_color, true);
                }
                break;
        }
    }

    @Override
    public void onProgress(int progress) {
    }

    @Override
    public void onCancel() {
    }

    protected void updateCategoryStyle() {
        // The width is read at call time, so it is 0 before layout. For income the indicator moves
        // by half of it with integer division: 601 pixels gives 300. Income also selects item 1
        // and resets the remark hint, and expense moves the indicator back to 0.
        int width = getView().getView(R.id.rl_catelog_title).getWidth();
        if (isIncome) {
            getView().getView(R.id.v_scroll).setTranslationX
                    (width / 2);
            getView().setCategoryStyle(-1, TintHelper.getThemeColor(),
                    isIncome);
            getView().setCurrentItem(1);
            getView().setHint(R.id.et_remark, getBillActivity().getString(R
                    .string.cash_remark));
        } else {
            getView().getView(R.id.v_scroll).setTranslationX(0);
            getView().setCategoryStyle(TintHelper.getThemeColor(), -1,
                    isIncome);
        }
    }

    public String getPicPath() {
        // Returns an empty string when the bill has no picture; otherwise the whole picfile text
        // goes through resolvePath.
        return StringUtil.isNotEmpty(getModel().picfile.get()) ?
                resolvePath(getModel().picfile.get()) : "";
    }

    public String resolvePath(String url) {
        String picPath = "";
        if (StringUtil.isNotEmpty(url)) {
            picPath = (new File(url.replace("file://",
                    "")).exists() ? url
                    : ImageUrlUtils.getOssImageUrl(getBillActivity(), url,
                    1));
        }
        return picPath;
    }

    public Base.TransitionMode getTitleAlign(){
        return Base.TransitionMode.RIGHT;
    }
    public void setIndex(int index) {
        // Only stored and returned here; the presenter itself never reads it.
        this.index = index;
    }

    public int getIndex() {
        return this.index;
    }

    /**
     * 权限回调
     */
    public void onPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {

    }
}
