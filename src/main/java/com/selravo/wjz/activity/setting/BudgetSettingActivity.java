/*
 * Monthly budget screen for one sheet child, identified by the User_sheet_child_id extra from the
 * router. It reads the stored UserBudgetDb to fill the amount label and the on/off switch. Switch
 * changes are written straight to UserBudgetStore, and a dialog lets the user enter a new amount.
 * Each change is announced twice: an EventMessage of type 1 on the default EventBus carrying the
 * budget, and card event 2004 carrying the current sheet id. A touch outside the focused EditText
 * also hides the soft keyboard.
 */
package com.selravo.wjz.activity.setting;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v7.widget.SwitchCompat;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.github.mzule.activityrouter.annotation.Router;
import com.selravo.wjz.R;
import com.selravo.wjz.activity.BaseSwipeBackActivity;
import com.selravo.wjz.bill.query.CountryExchangeCache;
import com.selravo.wjz.bill.query.UserBudgetStore;
import com.selravo.wjz.greendao.CountryExchangeDb;
import com.selravo.wjz.greendao.UserBudgetDb;
import com.selravo.wjz.home.card2.CardEventHelper;
import com.selravo.wjz.home.event.data.SheetBudgetRecord;
import com.selravo.wjz.mvp.PresenterController;
import com.selravo.wjz.other.EventMessage;
import com.selravo.wjz.ui.ToolbarController;
import com.selravo.wjz.ui.tint.TintHelper;
import com.selravo.wjz.ui.view.EdittextThousandsSeparationView;
import com.selravo.wjz.ui.view.ToastManager;
import com.selravo.wjz.ui.view.dialog.CustomDialog;
import com.selravo.wjz.utils.MoneyUtils;
import com.selravo.wjz.utils.StringUtil;
import com.selravo.wjz.utils.ViewUtils;

import org.greenrobot.eventbus.EventBus;

@Deprecated
@Router(value = "app-wjz/budgetSetting",booleanParams = {"budget_only_show"},longParams = {
        "User_sheet_child_id"
})
public class BudgetSettingActivity extends BaseSwipeBackActivity {
    private TextView tvBudget;
    private RelativeLayout relay_setting_budget_view;
    private long user_sheet_child_id;
    private String currencyCode;
    private String currency_name;
    private boolean goneTips;
    private CustomDialog dialog;
    // Upper limit for an entered budget. A larger value produces a toast and is not saved.
    double maxNum = 9999999.99;

    @Override
    protected int getContentView() {
        return R.layout.activity_budget_view;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Missing extras leave the child id at 0 and keep the tips shown.
        if(getIntent() != null){
            user_sheet_child_id = getIntent().getLongExtra("User_sheet_child_id",0);
            goneTips = getIntent().getBooleanExtra("budget_only_show",false);
        }
    }

    @Override
    protected void initAfterDecorViewPost() {
        super.initAfterDecorViewPost();
        if(goneTips){
            // budget_only_show hides the tips text but keeps its space, because it uses INVISIBLE
            // rather than GONE.
            findViewById(R.id.tv_budget_setting_view_tips).setVisibility(View.INVISIBLE);
        }
        tvBudget = (TextView) findViewById(R.id.tv_budget_setting);
        relay_setting_budget_view = (RelativeLayout) findViewById(R.id.relay_setting_budget_view);

        SwitchCompat budget_switch = (SwitchCompat) findViewById(R.id.switch_budget_set);
        TintHelper.tintSwitch(BudgetSettingActivity.this, budget_switch);
        // Null when no budget is stored for this sheet child.
        UserBudgetDb budgetDb = UserBudgetStore.getInstance().findBySheetChildId(user_sheet_child_id);
        // Label kept when no record or no recognised status exists.
        String content = "\u672a\u8bbe\u7f6e";
        // Status 0 is a stored budget that is switched off, and status 1 is one that is switched
        // on; both show the formatted amount. Any other case, including no record or a null
        // status, keeps the default label but starts with the switch on.
        if(budgetDb != null && budgetDb.getStatus() != null && budgetDb.getStatus().intValue() == 0){
            content = MoneyUtils.formatThousands(MoneyUtils.formatDecimal(budgetDb.getBudget().doubleValue()));
            budget_switch.setChecked(false);
        }else if(budgetDb != null && budgetDb.getStatus() != null && budgetDb.getStatus().intValue() == 1){
            content = MoneyUtils.formatThousands(MoneyUtils.formatDecimal(budgetDb.getBudget().doubleValue()));
            budget_switch.setChecked(true);
        }else{
            budget_switch.setChecked(true);
        }
        tvBudget.setText(content);
        // Sets the first state of the amount row from the switch; the listener below keeps it in
        // step afterwards.
        if (budget_switch.isChecked()) {
            relay_setting_budget_view.setVisibility(View.VISIBLE);
        } else {
            relay_setting_budget_view.setVisibility(View.GONE);
        }

        // The listener is attached after the setChecked calls above, so loading the initial state
        // writes nothing to the store and posts no events.
        budget_switch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    relay_setting_budget_view.setVisibility(View.VISIBLE);
                } else {
                    relay_setting_budget_view.setVisibility(View.GONE);
                }
                // Turning the switch off sends -1. Turning it on sends whatever updateStatus
                // returns.
                double budget = -1;
                if(isChecked){
                    budget = UserBudgetStore.getInstance().updateStatus(user_sheet_child_id,1);
                }else{
                    UserBudgetStore.getInstance().updateStatus(user_sheet_child_id,0);
                }
                EventBus.getDefault().post(new EventMessage(1,budget));
                CardEventHelper.getInstance().postEvent(2004, new SheetBudgetRecord(PresenterController.getInstance().getCurrentSheetId()));
            }
        });

        tvBudget.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog is built on the first tap and shown again on later taps, so its views
                // and any typed text persist between openings.
                if (dialog == null) {
                    showDialogSettingBudget();
                } else {
                    dialog.show();
                }
            }
        });
    }

    @Override
    public void updateNavigationBarStyle(ToolbarController toolbar, int navigationBarChange) {
        toolbar.setTitleRes(R.string.month_budget_setting);
        toolbar.setNavigationIcon(R.drawable.ic_back_white);
    }

    // Fills currencyCode from the presenter's current currency and, when a matching exchange
    // record exists, currency_name. Otherwise currency_name keeps its previous value, which is
    // null at first.
    private void getTextSymbol() {
        currencyCode = PresenterController.getInstance().getCurrency();
        if (StringUtil.isNotEmpty(currencyCode)) {
            CountryExchangeDb countryExchangeBean = CountryExchangeCache.getInstance().findByCurrencyCode(currencyCode);
            if (countryExchangeBean != null) {
                currency_name = countryExchangeBean.getCurrency_name();
            }
        }
    }


    private void showDialogSettingBudget() {
        View dialogView = getLayoutInflater().inflate(R.layout.dialog_layout_setting_budget, null);
        dialog = new CustomDialog(this, dialogView, 2);
        dialog.setCanceledOnTouchOutside(true);
        dialog.show();

        final EdittextThousandsSeparationView editText_budget_gold = (EdittextThousandsSeparationView) dialogView.findViewById(R.id.ed_budget_gold);
        TextView tv_fixnum_prompt_symbol = (TextView) dialogView.findViewById(R.id.tv_symbol);

        getTextSymbol();
        // The currency label is set only when both the code and the name are known.
        if (StringUtil.isNotEmpty(currency_name) && StringUtil.isNotEmpty(currencyCode)) {
            tv_fixnum_prompt_symbol.setText(String.format(getString(R.string.currency_show), currencyCode, currency_name));
        }

        TextView btnCancle = (TextView) dialogView.findViewById(R.id.tv_action_cancle);

        setRoundBackgroundStroke(btnCancle);
        btnCancle.setTextColor(TintHelper.getThemeColor());
        TextView btnOk = (TextView) dialogView.findViewById(R.id.tv_action_sure);
        setRoundBackground(btnOk);

        btnCancle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Uses hide rather than dismiss, so the same dialog instance can be shown again.
                dialog.hide();
            }
        });

        btnOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Parses the trimmed text as a double; any text Double.parseDouble rejects ends in
                // the catch with a "please write correct" toast. For example, "12000" is saved as
                // 12000.0, while "10000000" exceeds maxNum and only shows a toast.
                try{
                    String str_budget = editText_budget_gold.getText().toString().trim();
                    if (StringUtil.isNotEmpty(str_budget)) {
                        double budget = Double.parseDouble(str_budget);
                        if(budget > maxNum){
                            ToastManager.getInstance().showCenter(getString(R.string.largest_money));
                        }else{
                            dialog.hide();
                            toSaveSetting(budget);
                        }
                    } else {
                        showToast(getString(R.string.can_not_empty));
                    }
                }catch (Exception e){
                    e.printStackTrace();
                    ToastManager.getInstance().showCenter(getString(R.string.please_write_correct));
                }
            }
        });
    }

    // Filled button background: a state drawable in the theme's dark and normal colours with
    // four-dp corners.
    private void setRoundBackground(View view) {
        int radius = getResources().getDimensionPixelSize(R.dimen.four_dp);
        Drawable drawable = TintHelper.createStateDrawable(TintHelper.getThemeDarkColor(), TintHelper.getThemeColor(), radius);
        ViewUtils.setBackground(view, drawable);
    }

    // Outlined button background: a pressed selector in the theme colour with a one-dp stroke and
    // four-dp corners.
    public void setRoundBackgroundStroke(View view) {
        int radius = getResources().getDimensionPixelSize(R.dimen.four_dp);
        int strokeWitch = getContext().getResources().getDimensionPixelSize(R.dimen.one_dp);
        Drawable drawable = TintHelper.createPressedSelector(TintHelper.getThemeColor(), strokeWitch, radius);
        ViewUtils.setBackground(view, drawable);
    }

    // Saving always sets status 1 (switched on) together with the amount, sends the same two
    // events as the switch, then closes the screen.
    private void toSaveSetting(double budget) {
        UserBudgetStore.getInstance().saveBudget(user_sheet_child_id, 1, budget);
        EventBus.getDefault().post(new EventMessage(1, budget));
        CardEventHelper.getInstance().postEvent(2004, new SheetBudgetRecord(PresenterController.getInstance().getCurrentSheetId()));
        finish();
    }

    /**
     * 根据获取的点的坐标点与Edittext的边界点做比较，判断点是否落在EditText上
     */
    public boolean isShouldHideInput(View v, MotionEvent event) {
        // Returns true only when the focused view is an EditText and the touch falls outside its
        // window bounds. Because the comparisons are strict, a point exactly on an edge counts as
        // outside. A null or non-EditText focus returns false, so the keyboard is left alone.
        if (v != null && (v instanceof EditText)) {
            int[] leftTop = {0, 0};
            v.getLocationInWindow(leftTop);
            int left = leftTop[0], top = leftTop[1], bottom = top + v.getHeight(), right = left + v.getWidth();
            if (event.getX() > left && event.getX() < right && event.getY() > top && event.getY() < bottom) {
                return false;
            } else {
                return true;
            }
        }
        return false;
    }

    /**
     * 用于点击edittext或者输入法外部的区域时，隐藏键盘
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        boolean handled;
        // Only ACTION_DOWN is checked, so the keyboard hides at the start of a tap; the event is
        // still dispatched normally afterwards.
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            View view = getCurrentFocus();
            if (isShouldHideInput(view, ev)) {
                InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                if (imm != null) {
                    imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
                }
            }
            handled = super.dispatchTouchEvent(ev);
        } else {
            // Other actions go straight to the window, falling back to onTouchEvent when no view
            // consumes them.
            handled = getWindow().superDispatchTouchEvent(ev) || onTouchEvent(ev);
        }
        return handled;
    }
}
