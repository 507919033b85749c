/*
 * A header cell that shows one title or amount text and, when tapped, acts according to its type
 * code. inflateLayout picks a year-filter layout for type "3" and a month layout for any other
 * type, then binds the single TextView that all the text setters write to. So setTypeString must
 * come before inflateLayout, and text set before inflation is dropped. Taps on types "1", "2",
 * "21" and "22" open a bill search whose query is built from the income flag, the scrolled month
 * or the child sheet id. Type "3" shows a year picker that posts the chosen year on EventBus,
 * types "11" and "13" route to a budget page, and example mode turns every tap into a toast.
 */
package com.selravo.wjz.ui.view.headviewcostincome;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.afollestad.materialdialogs.MaterialDialog;
import com.selravo.wjz.R;
import com.selravo.wjz.activity.MyApplication;
import com.selravo.wjz.activity.bill.BillSearchResultActivity;
import com.selravo.wjz.activity.setting.BudgetSettingActivity;
import com.selravo.wjz.budget.activity.BudgetDetailDisplayActivity;
import com.selravo.wjz.budget.activity.BudgetDetailSetActivity;
import com.selravo.wjz.budget.activity.BudgetSetActivity;
import com.selravo.wjz.budget.cache.SheetBudgetStatusCache;
import com.selravo.wjz.budget.entity.param.BudgetQueryParams;
import com.selravo.wjz.bill.query.UserBudgetStore;
import com.selravo.wjz.greendao.UserBudgetDb;
import com.selravo.wjz.greendao.UserSheetDb;
import com.selravo.wjz.model.api.BillQueryReq;
import com.selravo.wjz.model.api.response.RespMonthStatClass;
import com.selravo.wjz.mvp.PresenterController;
import com.selravo.wjz.other.EventMessage;
import com.selravo.wjz.ui.tint.TintHelper;
import com.selravo.wjz.ui.view.SpanBuilder;
import com.selravo.wjz.ui.view.ToastManager;
import com.selravo.wjz.utils.ActivityNavigator;
import com.selravo.wjz.utils.DateHelper;
import com.selravo.wjz.utils.MoneyUtils;
import com.selravo.wjz.utils.StringUtil;
import com.selravo.wjz.utils.UserSession;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * Description: The type Cost income head layout.
 */
public class CostIncomeHeadLayout extends LinearLayout implements View.OnClickListener {

    /**
     * Used for inflation, string lookup, span building and starting activities.
     */
    private Context context;
    /**
     * Type code that picks both the layout and the tap action; null or empty makes onClick return
     * at once, and codes the switch does not list do nothing on tap.
     */
    private String typeString;
    /**
     * Null until inflateLayout runs, and every text setter checks it, so setting text earlier is
     * silently skipped.
     */
    private TextView costheaderView;
    /**
     * Year picked in the year filter; 0 means "所有", because parsing that item fails and leaves 0.
     */
    private int selectedYear = 0;

    /**
     * Years offered in the picker after the leading "所有" item, in list order.
     */
    private List<Integer> listYearTime;
    /**
     * Month sent with searches for types "1" and "21"; when empty, those searches use "本月"
     * instead.
     */
    private String currentScrllmonth;

    /**
     * Month the budget page works on; openBudgetPage opens nothing while this is null.
     */
    private RespMonthStatClass monthStat;

    /**
     * Child sheet id passed to the "2"/"22" searches and to every budget page.
     */
    private long User_sheet_child_id;

    //预算状态缓存
    SheetBudgetStatusCache budgetManager;

    /**
     * Goes through the two-argument constructor, so budgetManager gets assigned.
     */
    public CostIncomeHeadLayout(Context context) {
        this(context, null);
    }

    public CostIncomeHeadLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);

        // budgetManager is assigned only here, after the three-argument constructor returns, so
        // creating the view through that constructor directly leaves it null.
        budgetManager = MyApplication.getComponent().sheetBudgetStatusCache();
    }

    public CostIncomeHeadLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
    }

    /**
     * 根据类型加载不同的布局文件
     */
    public void inflateLayout() {
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View view = null;
        // Only type "3" uses the year layout; null and every other code get the month layout.
        if ("3".equals(typeString)) {
            // Inflating with this as root adds the layout as a child of this view and returns this
            // view.
            view = inflater.inflate(R.layout.layout_head_year_screen, this);
        } else {
            view = inflater.inflate(R.layout.layout_head_month_cost, this);
        }
        // The whole cell is the click target, so a view disabled by setenabledClick gets no
        // onClick.
        this.setOnClickListener(this);
        bindViews(view);
    }

    public List<Integer> getListYearTime() {
        return listYearTime;
    }

    public void setListYearTime(List<Integer> listYearTime) {
        this.listYearTime = listYearTime;
    }

    public String getTypeString() {
        return typeString;
    }

    //获取标题
    private void bindViews(View view) {
        // Both layouts must contain this id; if one lacks it the field stays null and every setter
        // does nothing.
        costheaderView = (TextView) view.findViewById(R.id.tv_cost_headerview);
    }

    public void setTypeString(String typeString) {
        this.typeString = typeString;
    }

    /**
     * 传入值不为"1"时禁用点击
     *
     * @param clickAble
     */
    public void setenabledClick(String clickAble) {
        // Any value but "1", null included, disables the cell, and nothing here enables it again.
        if (!"1".equals(clickAble)) {
            this.setEnabled(false);
        }
    }

    //设置年筛选标题
    public void setTextViewShowYearScreenTxt(Integer time) {
        // Null and any value of 0 or less show "所有"; a positive value is shown as its decimal
        // digits.
        if (time == null) {
            if (costheaderView != null) {
                costheaderView.setText("所有");
            }
        } else if (time > 0) {
            if (costheaderView != null) {
                costheaderView.setText(String.valueOf(time));
            }
        } else {
            if (costheaderView != null) {
                costheaderView.setText("所有");
            }
        }
    }

    /**
     * 设置笔数
     *
     * @param text
     */
    public void setBillCount(Long text) {
        if (text == null) {
            // A null count is shown as 0.
            text = 0l;
        }
        if (costheaderView != null) {
            costheaderView.setText(
                    SpanBuilder.buildTwoLineStyledSpan(context,
                            "笔数",
                            R.style.txt_budget_cost_income_topstyle_white,
                            String.valueOf(text),
                            R.style.txt_budget_cost_income_bottomstyle_white));
        }
    }

    /**
     * set text string.
     *
     * @param textString the text string
     * @param diglitNum  the diglit num
     */
    public void setAmountText(String textString, double diglitNum) {
        // The amount goes through formatAmount and then toDisplayAmount, and is shown under
        // textString in a two-line span; setTotalAmountText and setTitleAndAmount do exactly the
        // same.
        String reString = MoneyUtils.toDisplayAmount(MoneyUtils.formatAmount(diglitNum));
        if (costheaderView != null) {
            costheaderView.setText(
                    SpanBuilder.buildTwoLineStyledSpan(context,
                            textString,
                            R.style.txt_budget_cost_income_topstyle_white,
                            reString,
                            R.style.txt_budget_cost_income_bottomstyle_white));
        }
    }

    /**
     * Gets currentScrllmonth.
     *
     * @return the currentScrllmonth
     */
    public String getCurrentScrllmonth() {
        return currentScrllmonth;
    }

    /**
     * Sets currentScrllmonth.
     *
     * @param currentScrllmonth the currentScrllmonth
     */
    public void setCurrentScrllmonth(String currentScrllmonth) {
        this.currentScrllmonth = currentScrllmonth;
    }


    /**
     * @param textString textString
     * @param diglitNum  diglitNum
     */
    public void setTotalAmountText(String textString, double diglitNum) {
        String reString = MoneyUtils.toDisplayAmount(MoneyUtils.formatAmount(diglitNum));
        if (costheaderView != null) {
            costheaderView.setText(
                    SpanBuilder.buildTwoLineStyledSpan(context,
                            textString,
                            R.style.txt_budget_cost_income_topstyle_white,
                            reString,
                            R.style.txt_budget_cost_income_bottomstyle_white));
        }
    }

    public void setTitleAndAmount(String textString, double diglitNum) {
        String reString = MoneyUtils.toDisplayAmount(MoneyUtils.formatAmount(diglitNum));
        if (costheaderView != null) {
            costheaderView.setText(
                    SpanBuilder.buildTwoLineStyledSpan(context,
                            textString,
                            R.style.txt_budget_cost_income_topstyle_white,
                            reString,
                            R.style.txt_budget_cost_income_bottomstyle_white));
        }
    }

    /**
     * On click.
     *
     * @param v the v
     */
    @Override
    public void onClick(View v) {
        // With no type there is no action, so the tap is ignored.
        if (StringUtil.isEmpty(typeString)) {
            return;
        }
        // Checked before the switch, so in example mode no search, dialog or budget page opens.
        if (this.example) {
            ToastManager.getInstance().showCenter(context.getString(R.string.text_is_example_new));
            return;
        }
        switch (typeString) {
            case "1":
                // Type "1": expense search (income 0) for the scrolled month, or for the current
                // month when none is set.
                HashMap<String, Object> monthCostExtras = new HashMap<String, Object>();
                BillQueryReq monthCostQuery = new BillQueryReq();
                monthCostQuery.setIncome(0);
                if (StringUtil.isNotEmpty(currentScrllmonth)) {
                    monthCostQuery.setType("自定义月份");
                    monthCostQuery.setCurrentScrllMonth(currentScrllmonth);

                } else {
                    monthCostQuery.setType("本月");
                }
                monthCostExtras.put("billQueryReq", monthCostQuery);
                ActivityNavigator.startActivityWithExtras(context, BillSearchResultActivity.class, monthCostExtras);
                break;
            case "2":
                // Type "2": all expense records of the child sheet.
                HashMap<String, Object> childCostExtras = new HashMap<String, Object>();
                BillQueryReq childCostQuery = new BillQueryReq();
                childCostQuery.setIncome(0);
                childCostQuery.setType("所有");
                childCostQuery.setUser_sheet_childId(User_sheet_child_id);
                childCostExtras.put("billQueryReq", childCostQuery);
                ActivityNavigator.startActivityWithExtras(context, BillSearchResultActivity.class, childCostExtras);
                break;
            case "22":
                // Type "22": all income records of the child sheet.
                HashMap<String, Object> childIncomeExtras = new HashMap<String, Object>();
                BillQueryReq childIncomeQuery = new BillQueryReq();
                childIncomeQuery.setIncome(1);
                childIncomeQuery.setType("所有");
                childIncomeQuery.setUser_sheet_childId(User_sheet_child_id);
                childIncomeExtras.put("billQueryReq", childIncomeQuery);
                ActivityNavigator.startActivityWithExtras(context, BillSearchResultActivity.class, childIncomeExtras);
                break;
            case "21":
                // Type "21": income search for the scrolled month, or for the current month when
                // none is set.
                HashMap<String, Object> monthIncomeExtras = new HashMap<String, Object>();
                BillQueryReq monthIncomeQuery = new BillQueryReq();
                monthIncomeQuery.setIncome(1);
                if (StringUtil.isNotEmpty(currentScrllmonth)) {
                    monthIncomeQuery.setType("自定义月份");
                    monthIncomeQuery.setCurrentScrllMonth(currentScrllmonth);
                } else {
                    monthIncomeQuery.setType("本月");
                }
                monthIncomeExtras.put("billQueryReq", monthIncomeQuery);
                ActivityNavigator.startActivityWithExtras(context, BillSearchResultActivity.class, monthIncomeExtras);
                break;
            case "3":
                List<String> items = new ArrayList<>();
                // "所有" is always item 0, so the picker has one more item than listYearTime.
                items.add("所有");
                if (null != listYearTime && listYearTime.size() > 0) {
                    for (int i = 0, length = listYearTime.size(); i < length; i++) {
                        items.add(listYearTime.get(i) + "");
                    }
                }
                // Preselects the item whose text equals selectedYear; with selectedYear 0, no item
                // reads "0", so index 0 ("所有") stays selected.
                int select = 0;
                for (int i = 0; i < items.size(); i++) {
                    if (String.valueOf(selectedYear).equals(items.get(i))) {
                        select = i;
                        break;
                    }
                }
                MaterialDialog.Builder builder = new MaterialDialog.Builder(context);
                builder.title("年筛选");
                builder.items(items);
                ///app内统一颜色
                builder.widgetColor(TintHelper.getThemeColor());
                builder.itemsCallbackSingleChoice(select, new MaterialDialog.ListCallbackSingleChoice() {
                    @Override
                    public boolean onSelection(MaterialDialog materialDialog, View view, int i, CharSequence charSequence) {
                        // Picking the item already shown posts nothing.
                        if (!charSequence.equals(costheaderView.getText())) {
                            selectedYear = 0;
                            try {
                                // "所有" throws NumberFormatException here, so selectedYear stays 0
                                // and event 305 carries 0 for all years.
                                selectedYear = Integer.parseInt(charSequence.toString());
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            costheaderView.setText(charSequence);
                            // Listeners get the year through event code 305; the header text is
                            // updated before the post.
                            EventBus.getDefault().post(new EventMessage(305, Integer.valueOf(selectedYear)));
                        }
                        // Returning true lets the dialog accept the selection.
                        return true;
                    }
                });
                builder.show();
                break;
            case "11":
                // "11" and "13" share one flow; the budgetOnly flag only matters in the settings
                // branch.
                openBudgetPage(false);
                break;
            case "13":
                openBudgetPage(true);
                break;
        }
    }


    /**
     * Opens a page only when the current sheet belongs to the signed-in user (uid equal to
     * getUid()).
     */
    private void openBudgetPage(boolean budgetOnly) {
        UserSheetDb userSheetDb = PresenterController.getInstance().getCurrentSheet();
        // Nothing opens unless the current sheet's uid equals the session uid.
        if (null != userSheetDb && userSheetDb.getUid() == UserSession.getInstance().getUid()) {
            HashMap<String, Object> extras = new HashMap<String, Object>();
            extras.put("User_sheet_child_id", User_sheet_child_id);
            if (null != monthStat) {
                // Default params for the shown month; the previous-month branch below replaces
                // them.
                BudgetQueryParams budgetQueryParams = monthStat.createBudgetMonthParams(User_sheet_child_id);
                extras.put("budget_query_params", budgetQueryParams);

            }
            // extras is filled before this check, but nothing opens without a month stat. A month
            // whose format type is -1 also opens nothing.
            if (null == monthStat) {
                return;
            }
            // The month string must have a format type DateHelper recognises; -1 ends here.
            int type = DateHelper.getDateFormatType(monthStat.getMonth());
            if (type == -1) {
                return;
            }

            long currentTemplateId = PresenterController.getInstance().getSheetTempleteId();
            // Template ids 1, 2 and 8 use the per-month budget flow; any other template goes to
            // the settings page.
            if (currentTemplateId == 2L || currentTemplateId == 8L || currentTemplateId == 1L) {
                // If the sheet's budget status is off, this branch opens nothing.
                if (budgetManager.isBudgetOn(PresenterController.getInstance().getCurrentSheetId())) {
                    long sheetId = PresenterController.getInstance().getCurrentSheetId();
                    long uid = UserSession.getInstance().getUid();

                    // With no active budget for this sheet, child and user, the else branch opens
                    // BudgetSetActivity.
                    List<UserBudgetDb> budgetList = UserBudgetStore.getInstance().listActiveBudgets(sheetId, User_sheet_child_id, uid);

                    if (null != budgetList && budgetList.size() != 0) {

                        //有预算
                        boolean isAfterThisMonth = DateHelper.isAfterMonth(monthStat.getMonth());

                        // A budget stored for exactly this month opens the detail display with the
                        // default params.
                        UserBudgetDb budgetDb = UserBudgetStore.getInstance().findBudgetByType(User_sheet_child_id, monthStat.getMonth(), type);
                        if (null != budgetDb) {
                            //有某月的预算
                            ActivityNavigator.startActivityWithExtras(context, BudgetDetailDisplayActivity.class, extras);

                        } else {
                            //没有某月预算
                            if (isAfterThisMonth) {
                                // A month after the current one with no budget opens the set page.
                                ActivityNavigator.startActivityWithExtras(context, BudgetSetActivity.class, extras);

                            } else {
                                // The month's start in millis minus 1 falls in the previous month,
                                // so lastMonth is the previous month's key.
                                String lastMonth = DateHelper.getBillMonthKey(DateHelper.getCurrentMonthStartMillis(monthStat.getMonth(), "yyyyMM") - 1L);

                                UserBudgetDb userBudget = UserBudgetStore.getInstance().findBudgetByType(User_sheet_child_id, lastMonth, DateHelper.getDateFormatType(lastMonth));

                                // If the previous month has a budget, the display page is opened
                                // with params pointing at lastMonth instead of the shown month.
                                if (null != userBudget) {
                                    BudgetQueryParams budgetQueryParams = new BudgetQueryParams();
                                    budgetQueryParams.budget_time = lastMonth;
                                    budgetQueryParams.uid = uid;
                                    budgetQueryParams.user_sheet_child_id = User_sheet_child_id;
                                    budgetQueryParams.user_sheet_id = sheetId;
                                    extras.put("budget_query_params", budgetQueryParams);
                                    ActivityNavigator.startActivityWithExtras(context, BudgetDetailDisplayActivity.class, extras);
                                } else {
                                    // Neither month has a budget, so the detail set page opens.
                                    ActivityNavigator.startActivityWithExtras(context, BudgetDetailSetActivity.class, extras);
                                }
                            }
                        }
                    } else {
                        //没预算
                        ActivityNavigator.startActivityWithExtras(context, BudgetSetActivity.class, extras);
                    }
                }
            } else {
                // Fresh extras without budget_query_params; budget_only_show is added only for
                // type "13".
                HashMap<String, Object> settingsExtras = new HashMap<String, Object>();
                settingsExtras.put("User_sheet_child_id", User_sheet_child_id);
                if (budgetOnly) {
                    settingsExtras.put("budget_only_show", true);
                }
                ActivityNavigator.startActivityWithExtras(context, BudgetSettingActivity.class, settingsExtras);
            }
        }
    }


    public void setAmountTextFromString(String text, String monery) {
        // The amount arrives as a string, so only toDisplayAmount is applied, without
        // formatAmount.
        String reString = MoneyUtils.toDisplayAmount(monery);
        if (costheaderView != null) {
            costheaderView.setText(
                    SpanBuilder.buildTwoLineStyledSpan(context,
                            text,
                            R.style.txt_budget_cost_income_topstyle_white,
                            reString,
                            R.style.txt_budget_cost_income_bottomstyle_white));
        }
    }

    public void setTotalTextFromString(String text, String monery) {
        String reString = MoneyUtils.toDisplayAmount(monery);
        if (costheaderView != null) {
            costheaderView.setText(
                    SpanBuilder.buildTwoLineStyledSpan(context,
                            text,
                            R.style.txt_budget_cost_income_topstyle_white,
                            reString,
                            R.style.txt_budget_cost_income_bottomstyle_white));

        }
    }


    /**
     * Plain text, without the two-line span.
     */
    public void setBudgetTxt(String budgetTxt) {
        if (costheaderView != null) {
            costheaderView.setText(budgetTxt);

        }
    }

    /**
     * Set through setExmaple and read in onClick.
     */
    private boolean example;

    public void setLabelContent(CharSequence tvLabel) {
        if (costheaderView != null) {
            costheaderView.setText(tvLabel);

        }

    }

    /**
     * Only stores the month; it is read on the next tap of a budget cell.
     */
    public void setBudgetCurrentMonth(RespMonthStatClass respMonthStatClass) {
        this.monthStat = respMonthStatClass;
    }

    public void setUserSheetChildId(long id) {
        this.User_sheet_child_id = id;
    }

    public void setExmaple(boolean example) {
        this.example = example;
    }

}
