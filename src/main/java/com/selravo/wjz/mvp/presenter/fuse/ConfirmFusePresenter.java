/*
 * Shows a side-by-side comparison of two sheets before they are merged, then starts the merge. The
 * constructor reads both sheet ids from the launching intent into a SheetPairLoader. onStart asks
 * that loader to load, and through ConfirmFuseCallback each section number it delivers becomes a
 * block of rows appended to tl_sheet_info: theme details, members or categories. In every block
 * the left column shows the getOther… side of the model and the right column the
 * getSheet/getMembers/getCatalogs side. Confirming the dialog from showFuseDialog starts a
 * SheetMergeTask, and onSheetSwitched either reports success and refreshes cards or shows a
 * failure toast.
 */
package com.selravo.wjz.mvp.presenter.fuse;

import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

import com.selravo.wjz.R;
import com.selravo.wjz.activity.ActivityStack;
import com.selravo.wjz.activity.Base;
import com.selravo.wjz.activity.sheet.ConfirmFuseActivity;
import com.selravo.wjz.bill.query.CountryExchangeCache;
import com.selravo.wjz.common.task.SheetMergeTask;
import com.selravo.wjz.greendao.UserMemberDb;
import com.selravo.wjz.greendao.UserSheetCatalogDb;
import com.selravo.wjz.greendao.UserSheetDb;
import com.selravo.wjz.home.card2.CardEventHelper;
import com.selravo.wjz.home.request.CardListTask;
import com.selravo.wjz.mvp.BasePresenter;
import com.selravo.wjz.mvp.PresenterController;
import com.selravo.wjz.mvp.presenter.SheetPairLoader;
import com.selravo.wjz.mvp.view.TableLayoutView;
import com.selravo.wjz.utils.ActivityNavigator;
import com.selravo.wjz.utils.UserSession;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Description:比较两个账本的差别
 *
 */
public class ConfirmFusePresenter extends BasePresenter<TableLayoutView, SheetPairLoader> implements PresenterController.SheetSwitchListener {

    /**
     * 比较两个账本的差别，Presenter构造函数
     *
     * @param viewProvider
     */
    public ConfirmFusePresenter(TableLayoutView viewProvider) {
        // The view provider must be a ConfirmFuseActivity, because getConfirmActivity casts it,
        // and that cast already runs here before any model exists.
        super(viewProvider);
        Bundle b = getConfirmActivity().getIntent().getExtras();
        // Without extras the activity is finished and no model is set.
        if (b == null) {
            getConfirmActivity().finish();
        } else {
            // These keys must match the extras FuseUserSheetPresenter.onSyncResult puts on the
            // intent, including the spelling traget_sheet_id; the target id is passed to the
            // loader first.
            setModel(new SheetPairLoader(b.getLong("traget_sheet_id"), b.getLong("be_merge_sheet_id")));

        }
    }

    @Override
    public void onStart() {
        super.onStart();

        // initDataFinish gets a ConfirmFuseCallback, so every result the loader reports is cast to
        // int and drawn by showSection.
        getModel().initDataFinish(ConfirmFuseCallback.of(this), 0);
    }

    @Override
    protected Base getBaseActivity() {
        return getConfirmActivity();
    }

    @Override
    public void onSheetSwitched(boolean succeeded, long sheetId) {
        // The loading view, which onDialogClick shows, is hidden on both outcomes before
        // branching.
        getConfirmActivity().hideLoadingView(true);
        // On success the other sheet is reported to PresenterController with code 3 and
        // finishAllExceptMain is called before any card refresh is considered.
        if (succeeded) {
            //同步数据成功
            PresenterController.getInstance().notifySheetChanged(getModel().getOtherSheet(), 3);
            ActivityStack.getInstance().finishAllExceptMain();
            //更新数据
            if (getModel().getOtherSheet()
                    .getId() != PresenterController.getInstance().getCurrentSheetId()) {
                // A card list request is built only when the other sheet is not the current sheet,
                // and createRequest may return null, in which case no task is started.
                CardListTask task = CardEventHelper.getInstance()
                        .createRequest(PresenterController.getInstance().getSheetTempleteId(),
                                UserSession.getInstance()
                                        .getUid(), 1007);

                if (task != null) {
                    ActivityNavigator.startTask(getConfirmActivity(), task);
                }
            }
        } else {
            getConfirmActivity().showToast(getConfirmActivity().getString(R.string.merge_sheet_fail));
        }
    }

    public void showFuseDialog() {
        getView().showDialog(R.string.fuse_sheet_prompt, getConfirmActivity().getString(R.string.fuse_sheet_prompt_content), R.string.cancel, R.string.sure, 0);
    }

    /**
     * Only the positive button acts, and the id argument is never read.
     */
    public void onDialogClick(int which, int id) {
        if (which == DialogInterface.BUTTON_POSITIVE) {
            getConfirmActivity().showLoadingView(false, getConfirmActivity().getString(R.string.please_do_not_shut_application_when_merging_sheet));
            // The merge task gets getSheet's id first and getOtherSheet's id second.
            ActivityNavigator.startTask(getConfirmActivity(), new SheetMergeTask(getModel().getSheet()
                    .getId(),getModel().getOtherSheet().getId()));
        }
    }

    /**
     * Each section appends rows to tl_sheet_info, so the table order follows the order in which
     * sections are delivered; values other than 0, 1 and 2 draw nothing. Only section 2 calls
     * initTitleToTop, after the category row has been added.
     */
    void showSection(int section) {
        switch (section) {
            case 0:
                addThemeRow();
                break;
            case 1:
                addMemberRow();
                break;
            case 2:
                addCategoryRow();
                getView().initTitleToTop();
                break;
        }
    }

    /**
     * 添加主题的比较数据
     */
    private void addThemeRow() {
        // Left is the other sheet with the red destroy icon, right is this sheet with the green
        // exist icon. If either sheet is missing, the whole theme block is skipped.
        UserSheetDb leftModel = getModel().getOtherSheet();
        UserSheetDb rightModel = getModel().getSheet();
        if (leftModel == null || rightModel == null) {
            return;
        }
        TableRow themeRow = getView().initContextTableRow();
        TextView textView = getView().initLeftTextView(getConfirmActivity().getString(R.string.theme));
        LinearLayout themeLayout = getView().initCoverView(leftModel.getName(), leftModel.getBg_color(), leftModel.getBg_image(), R.drawable.ic_destroy_red);
        LinearLayout rightThemeLayout = getView().initCoverView(rightModel.getName(), rightModel.getBg_color(), rightModel.getBg_image(), R.drawable.ic_exist_green);
        themeRow.addView(textView);
        themeRow.addView(themeLayout);
        themeRow.addView(rightThemeLayout);

        //名称
        TableRow NameRow = getView().getOneRow(getConfirmActivity().getString(R.string.name), leftModel.getName(), rightModel.getName());
        //国内币种
        String leftCurrency = CountryExchangeCache.getInstance().getCurrencyName(leftModel.getCurrency());
        String rightCurrency = CountryExchangeCache.getInstance().getCurrencyName(rightModel.getCurrency());
        // Both currencies are shown by name, looked up in CountryExchangeCache from each sheet's
        // currency value.
        TableRow MoneyRow = getView().getOneRow(getConfirmActivity().getString(R.string.domestic_currency), leftCurrency, rightCurrency);
        //月初时间
        String leftTime = leftModel.getBegin_of_month() + getConfirmActivity().getString(R.string.day);
        String rightTime = rightModel.getBegin_of_month() + getConfirmActivity().getString(R.string.day);
        // begin_of_month is joined with the localized day text, so a value of 5 shows as "5"
        // followed by R.string.day.
        TableRow TimeRow = getView().getOneRow(getConfirmActivity().getString(R.string.begin_of_month), leftTime, rightTime);

        // The four rows are appended in a fixed order: theme, name, currency, begin of month.
        TableLayout tableControl = (TableLayout) getView().getView(R.id.tl_sheet_info);
        tableControl.addView(themeRow);
        tableControl.addView(NameRow);
        tableControl.addView(MoneyRow);
        tableControl.addView(TimeRow);
    }

    /**
     * 添加成员的比较数据
     */
    private void addMemberRow() {
        // The block is drawn when either sheet has members. The other side is walked as a list,
        // and the right side is a map that is also queried by name.
        if (getModel().getOtherMembers().size() > 0 || getModel().getMembers().size() > 0) {
            TableRow memberRow = getView().initContextTableRow();
            TextView mebTextView = getView().initLeftTextView(getConfirmActivity().getString(R.string.member));

            //以源表成员为基准，出现几次源表独有几次共有
            List<View> otherFuseManViews = new ArrayList<>();
            List<View> otherFuseSameManViews = new ArrayList<>();
            // The two same-name lists grow together, one entry each per matched pair, so the
            // shared names line up row by row in the two columns.
            List<View> rightSameManViews = new ArrayList<>();
            UserMemberDb rightOtherMemebr = null;
            for (UserMemberDb otherUserMemberdb : getModel().getOtherMembers()) {

                // Left members with status -1 or lower are skipped entirely.
                if (otherUserMemberdb.getStatus() <= -1) {
                    continue;
                }

                // A right member with the same name is fetched through removeMember. If none is
                // found, or its status is exactly -1, the left member counts as left-only with a
                // green icon. A match with status below -1 still counts as shared, because only -1
                // is tested.
                rightOtherMemebr = getModel().removeMember(otherUserMemberdb.getName());

                if (rightOtherMemebr == null || rightOtherMemebr.getStatus() == -1) {
                    otherFuseManViews.add(getView().initContextTextView(otherUserMemberdb.getName(), R.drawable.ic_exist_green));
                } else {
                    //这种情况两个数据都显示出来
                    TextView leftSameManTextView = getView().initContextTextView(otherUserMemberdb.getName(), R.drawable.ic_destroy_red);
                    TextView rightSameManTextView = getView().initContextTextView(rightOtherMemebr.getName(), R.drawable.ic_exist_green);
                    otherFuseSameManViews.add(leftSameManTextView);
                    rightSameManViews.add(rightSameManTextView);
                }
            }
            // otherSize is the last index of the left-only list, and -1 when that list is empty;
            // the next loop raises it as it adds blanks.
            int otherSize = otherFuseManViews.size() - 1;

            //非源表独有的成员
            boolean needJump = false;
            List<View> rightManViews = new ArrayList<>();
            int position = 0;
            // Each right-side member with status above -1 gets a view. Once position passes otherSize, the left list
            // gets a blank too, so it ends at least as long as the right. Example: 2 left-only and
            // 5 right gives blanks at positions 2, 3 and 4, and both lists end with 5.
            for (Map.Entry<String, UserMemberDb> map : getModel().getMembers().entrySet()) {
                if (map.getValue().getStatus() <= -1) {
                    continue;
                }
                rightManViews.add(getView().initContextTextView(map.getValue().getName(), R.drawable.ic_exist_green));

                if (position > otherSize) {
                    otherFuseManViews.add(getView().initContextTextView("", 0));
                    otherSize += 1;
                }
                position++;
            }

            //源表数量和非源表数量绝对差
            int absRatio = otherFuseManViews.size() - rightManViews.size();
            // After the loop above, the left list holds max(left-only, right) entries, so this
            // difference is never negative and only the right side needs blanks. Example: 4
            // left-only and 1 right give absRatio 3, and three blank views bring the right list to
            // 4.
            if (absRatio > 0) {
                for (int i = 0; i < absRatio; i++) {
                    rightManViews.add(getView().initContextTextView("", 0));
                }
            }

            // The left list is empty only when there are neither left-only nor right members.
            // needJump is then set if the right sheet also has no catalogs, and the flag is passed
            // to initContentLinerLayout for both columns.
            if (otherFuseManViews.size() == 0 && getModel().getCatalogs().size() == 0) {
                needJump = true;
            }

            LinearLayout otherFuseLl = getView().initContentLinerLayout(otherFuseSameManViews, needJump);
            LinearLayout rightSameManLayout = getView().initContentLinerLayout(rightSameManViews, needJump);

            // Unmatched entries follow the same-name pairs, so each column lists shared names
            // first and then the padded unmatched entries. When needJump is set, both unmatched
            // lists are empty, so skipping them drops nothing.
            if (!needJump) {
                getView().addViewInViewGroup(otherFuseLl, otherFuseManViews);
                getView().addViewInViewGroup(rightSameManLayout, rightManViews);
            }

            // Column order is label, left side, right side, as in the theme row.
            memberRow.addView(mebTextView);
            memberRow.addView(otherFuseLl);
            memberRow.addView(rightSameManLayout);

            ((TableLayout) getView().getView(R.id.tl_sheet_info)).addView(memberRow);
        }
    }

    /**
     * 添加分类的比较数据
     */
    private void addCategoryRow() {
        // The category row appears only when the other sheet has catalogs; right-side catalogs
        // alone do not produce it.
        if (getModel().getOtherCatalogs().size() > 0) {
            TableRow categoryRow = getView().initContextTableRow();
            TextView cateTextView = getView().initLeftTextView(getConfirmActivity().getString(R.string.category));

            List<View> otherFuseCategoryViews = new ArrayList<>();
            List<View> otherFuseCategoryViews2 = new ArrayList<>();
            for (UserSheetCatalogDb otherUserSheetCatalogDb : getModel().getOtherCatalogs()) {
                if (otherUserSheetCatalogDb.getStatus() <= -1) {
                    continue;
                }
                // Matching uses both the name and the getIsincome value, so equal names with
                // different getIsincome values count as different categories.
                UserSheetCatalogDb rightOtherUserSheetCatalogDb = getModel().findCatalog(otherUserSheetCatalogDb.getName(), otherUserSheetCatalogDb.getIsincome().shortValue());
                // Unlike members, a shared category is listed only in the left column, with the
                // red icon, and gets no paired entry on the right.
                if (rightOtherUserSheetCatalogDb == null || rightOtherUserSheetCatalogDb.getStatus() == -1) {
                    otherFuseCategoryViews.add(getView().initContextTextView(otherUserSheetCatalogDb.getName(), R.drawable.ic_exist_green));
                } else {
                    //这种情况显示源表，左边打叉
                    TextView tv = getView().initContextTextView(otherUserSheetCatalogDb.getName(), R.drawable.ic_destroy_red);
                    otherFuseCategoryViews.add(tv);
                }
            }

            //非源表独有的分类
            List<View> rightCategoryViews = new ArrayList<>();
            // The right column lists every entry getCatalogs returns with status above -1, whether
            // or not it matched a left category.
            for (UserSheetCatalogDb map : getModel().getCatalogs()) {
                if (map.getStatus() <= -1) {
                    continue;
                }
                rightCategoryViews.add(getView().initContextTextView(map.getName(), R.drawable.ic_exist_green));
            }

            //源表数量和非源表数量绝对差
            int absRatio = otherFuseCategoryViews.size() - rightCategoryViews.size();
            // Here either side may be shorter, so blanks pad whichever list is shorter. Example: 2
            // left and 5 right give -3, and three blanks are added to the left.
            if (absRatio > 0) {
                for (int i = 0; i < absRatio; i++) {
                    rightCategoryViews.add(getView().initContextTextView("", 0));
                }
            } else if (absRatio < 0) {
                int absRatio2 = Math.abs(absRatio);
                for (int i = 0; i < absRatio2; i++) {
                    otherFuseCategoryViews.add(getView().initContextTextView("", 0));
                }
            }

            // Categories always pass true as the needJump flag, unlike members.
            LinearLayout LL1 = getView().initContentLinerLayout(otherFuseCategoryViews, true);
            LinearLayout LL2 = getView().initContentLinerLayout(rightCategoryViews, true);

            categoryRow.addView(cateTextView);
            categoryRow.addView(LL1);
            categoryRow.addView(LL2);

            ((TableLayout) getView().getView(R.id.tl_sheet_info)).addView(categoryRow);
        }
    }

    /**
     * Casts the view provider, so this presenter works only with a ConfirmFuseActivity view.
     */
    protected ConfirmFuseActivity getConfirmActivity() {
        return (ConfirmFuseActivity) getView();
    }
}
