/*
 * Drives the sheet edit screen: the constructor loads the sheet passed in the launching intent
 * into a SheetEditModel, binds the layout and sets up the budget switch, and the binding receives
 * this presenter so the layout can call its public methods. Saving writes the model through
 * UserSheetRepository, copies changed fields onto the home screen's current sheet and posts card
 * events. A currency change is a chain: a picked currency arrives as an event, the server is asked
 * to switch, and on success an AsyncTask rewrites the sheet and its bills with new rates before a
 * sync task starts. Visitors get the registration helper instead of the theme, currency and month
 * pickers.
 */
package com.selravo.wjz.mvp.presenter2;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.databinding.DataBindingUtil;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.widget.SwitchCompat;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.EditText;

import com.selravo.wjz.R;
import com.selravo.wjz.utils.AppUtils;
import com.selravo.wjz.activity.Base;
import com.selravo.wjz.activity.MyApplication;
import com.selravo.wjz.activity.bill.ChooseCurrencyActivity;
import com.selravo.wjz.activity.sheet.EditSheetActivity;
import com.selravo.wjz.activity.sheet.ThemeActivity;
import com.selravo.wjz.api.http.ApiRequest;
import com.selravo.wjz.api.imp.ApiRequests;
import com.selravo.wjz.bill.query.ExchangeRateCache;
import com.selravo.wjz.bill.query.SheetTempleteCache;
import com.selravo.wjz.bill.query.BillDao;
import com.selravo.wjz.bill.query.UserSheetRepository;
import com.selravo.wjz.binding.ActivityEditSheetBinding;
import com.selravo.wjz.binding.DialogConfirmTemplateBinding;
import com.selravo.wjz.budget.dialog.BindingDialog;
import com.selravo.wjz.budget.cache.SheetBudgetStatusCache;
import com.selravo.wjz.common.task.SyncTask;
import com.selravo.wjz.greendao.ExchangeRateDb;
import com.selravo.wjz.greendao.SheetTempleteDb;
import com.selravo.wjz.greendao.ThemeDb;
import com.selravo.wjz.greendao.UserBillDb;
import com.selravo.wjz.greendao.UserSheetDb;
import com.selravo.wjz.home.card2.CardEventHelper;
import com.selravo.wjz.home.event.data.SheetBudgetRecord;
import com.selravo.wjz.home.event.data.SheetPropetyRecord;
import com.selravo.wjz.model.api.response.RespTBase;
import com.selravo.wjz.model.logic.RecordCurrencyInfo;
import com.selravo.wjz.model.view.VCountryExchange;
import com.selravo.wjz.mvp.BasePresenter;
import com.selravo.wjz.mvp.PresenterController;
import com.selravo.wjz.mvp.PresenterController.SheetListener;
import com.selravo.wjz.mvp.presenter.SheetEditModel;
import com.selravo.wjz.mvp.view.BeginOfMonthView;
import com.selravo.wjz.other.EventMessage;
import com.selravo.wjz.ui.tint.TintHelper;
import com.selravo.wjz.utils.ActivityNavigator;
import com.selravo.wjz.utils.CurrencyTacticsUtil;
import com.selravo.wjz.utils.NetworkUtil;
import com.selravo.wjz.utils.StringUtil;

import java.util.ArrayList;
import java.util.Currency;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class EditSheetPresenter extends BasePresenter<BeginOfMonthView, SheetEditModel> implements SheetListener {

    /**
     * The activity as a Context, used for the resources and the builder of the confirm dialog.
     */
    private Context activityContext;
    private View budgetRow;
    private View budgetHint;
    private SwitchCompat budgetSwitch;
    private RegistGuestPresenter sheetOptionHelper;
    private ActivityEditSheetBinding binding;
    /**
     * When true, onCurrencyClick skips the bill lookup; the constructor sets it from add mode.
     */
    private boolean skipBillCheck;
    /**
     * Built lazily on the first confirm request and reused after that; the confirm click handler
     * hides whatever dialog this field holds.
     */
    Dialog confirmDialog;

    @Override
    public Base getBaseActivity() {
        // Same object as the view, cast to the edit activity.
        return getEditActivity();
    }

    public EditSheetPresenter(final BeginOfMonthView view) {
        // Must run first: loadSheetFromIntent and getEditActivity read the view that super stores.
        super(view);
        // The model is set before binding and initViews, since both read it; field initializers
        // such as budgetManager have already run by this point because Java runs them right after
        // super().
        setModel(new SheetEditModel(loadSheetFromIntent()));
        isAddMode = isAddingSheet();
        setSkipBillCheck(isAddMode);
        // Replaces the activity's content with the bound layout, so the binding's views exist only
        // from here on.
        binding = DataBindingUtil.setContentView(getEditActivity(), R.layout.activity_edit_sheet);
        binding.setPresenter(this);
        binding.setEditSheetViewModel(getModel());
        activityContext = getEditActivity();
        initViews();
    }

    /**
     * 获取{@link SheetBudgetStatusCache}实例
     */
    private SheetBudgetStatusCache budgetManager = MyApplication.getComponent().sheetBudgetStatusCache();

    /**
     * Caches the budget row, switch and hint, tints the switch, and shows the row and hint only
     * for templates 8, 2 and 1; the switch state is read from budgetManager for the edited sheet
     * id.
     */
    private void initViews() {
        budgetRow = binding.lyBudgetSet;
        budgetSwitch = binding.swBudgetSet;
        budgetHint = binding.tvBudgetSettingViewTips;
        TintHelper.tintSwitch(getEditActivity(), budgetSwitch);
        SheetEditModel model = getModel();
        if (model == null) return;
        long templeteId = model.getSheetTempleteId();
        if (templeteId == 8L || templeteId == 2L
                || templeteId == 1L)
            //如果当前账本是预算账本，才显示开启预算的控件
            {
            budgetRow.setVisibility(View.VISIBLE);
            budgetHint.setVisibility(View.VISIBLE);
        }
        budgetSwitch.setChecked(budgetManager.isBudgetOn(model.getSheetId()));
    }

    private boolean isAddMode = false;

    /**
     * 是否是创建账本
     */
    public boolean isAddingSheet() {
        // Returns false when the launcher did not set the extra.
        return getEditActivity().getIntent().getBooleanExtra("is_from_add_sheet", false);
    }

    @Override
    public void onStart() {
        super.onStart();
        StringBuilder builder = new StringBuilder();
        // Builds the date label from the stored day number, e.g. 15 plus the day string gives "15"
        // followed by that string, so the label matches the picker entries.
        int beginMonth = getModel().begin_of_month.get();
        builder.append(beginMonth).append(getEditActivity().getString(R.string.day));
        getModel().setDate(builder.toString());
    }

    private void openOptionHelper() {
        // One helper instance is created on first need and reused; initWxApi is still called on
        // every request.
        if (sheetOptionHelper == null) {
            sheetOptionHelper = new RegistGuestPresenter(getView());
        }
        sheetOptionHelper.initWxApi();
    }


    /**
     * Returns null when there is no intent, no extras or no "user_sheet" entry; any other type
     * stored under that key makes the cast throw ClassCastException.
     */
    private UserSheetDb loadSheetFromIntent() {
        UserSheetDb userSheetDb = null;
        if (getEditActivity().getIntent() != null) {
            Bundle mBundle = getEditActivity().getIntent().getExtras();
            if (mBundle != null) {
                Object id = mBundle.get("user_sheet");
                if (id != null) {
                    userSheetDb = (UserSheetDb) id;
                }
            }
        }
        return userSheetDb;
    }

    public EditSheetActivity getEditActivity() {
        // Throws ClassCastException if the view is not an EditSheetActivity.
        return (EditSheetActivity) getView();
    }


    @Override
    public void onEventMainThread(EventMessage event) {
        switch (event.getType()) {
            // The event data is cast to ThemeDb, and its id, name and colour go into the model, so
            // a later save sees the theme change.
            case 41: {
                ThemeDb theme = (ThemeDb) event.getData();
                getModel().setThemeId(theme.getId());
                getModel().setThemeName(theme.getName());
                getModel().setBgColor(theme.getTheme_color());
            }
            break;

            case 65: {
                // The event data is cast to VCountryExchange; the loading view shown here is
                // hidden in the request callback of changeCurrency.
                VCountryExchange countryExchange = (VCountryExchange) event.getData();
                getEditActivity().showLoadingView(false, "正在切换本币，请稍后...");
                changeCurrency(countryExchange.getCurrency());
                // This sets model.currency to the new code, which applyCurrencyChange later reads
                // as the target currency.
                applyCurrencyLabel(countryExchange.getCurrency(), countryExchange.getCurrency_name());
            }
            break;
            default:
                break;
        }
    }

    /**
     * 保存本地，同时通知入口页刷新
     */
    private void saveSheetChanges() {
        // Works on the sheet built from the current model values, not on the instance the activity
        // was started with.
        UserSheetDb sheet = getModel().buildUpdatedSheet();
        UserSheetRepository.getInstance().updateIfExists(sheet);
        PresenterController.getInstance().notifySheetChanged(sheet, 5);
        SheetPropetyRecord sheetPropetyRecord = new SheetPropetyRecord(sheet.getId());
        // The mirroring below only runs when the edited sheet is the one shown on the home screen.
        if (getModel().getSheetId() == PresenterController.getInstance().getCurrentSheetId()) {
            UserSheetDb mCurrentSheetDb = PresenterController.getInstance().getCurrentSheet();
            if (null == mCurrentSheetDb) return;
            if (sheet.getTheme_id().longValue() != mCurrentSheetDb.getTheme_id().longValue()) {
                mCurrentSheetDb.setBg_color(sheet.getBg_color());
                mCurrentSheetDb.setTheme_id(sheet.getTheme_id());
                // The four masks 15, 240, 3840 and 61440 each use a separate hex digit (0x000F,
                // 0x00F0, 0x0F00, 0xF000), so any mix of changes adds up in one record without
                // overlap.
                sheetPropetyRecord.addMask(15);
            }
            if (!TextUtils.equals(sheet.getName(), mCurrentSheetDb.getName())) {
                mCurrentSheetDb.setName(sheet.getName());
                sheetPropetyRecord.addMask(240);
            }
            if (sheet.getBegin_of_month() != mCurrentSheetDb.getBegin_of_month()) {
                mCurrentSheetDb.setBegin_of_month(sheet.getBegin_of_month());
                sheetPropetyRecord.addMask(61440);
            }
            if (!sheet.getCurrency().equals(mCurrentSheetDb.getCurrency())) {
                mCurrentSheetDb.setCurrency(sheet.getCurrency());
                sheetPropetyRecord.addMask(3840);
            }
            // Posted once, carrying all mask bits that the comparisons above added.
            CardEventHelper.getInstance().postEvent(2001, sheetPropetyRecord);
        }
        getEditActivity().finish();
    }

    /**
     * 更改货币信息
     */
    public void changeCurrency(String currency) {
        // Sends the stored sheet's currency as the old one, the picked code as the new one and the
        // sheet id; the activity's hashCode is passed as the last argument.
        ApiRequests.changeCurrency(getModel().getSheet().getCurrency(), currency, getModel().getSheetId(), new ApiRequest() {
            @Override
            public void finish(Object obj) {
                handleResponse((RespTBase) obj);
            }

            public void handleResponse(RespTBase response) {
                getEditActivity().hideLoadingView(true);
                // Only status "0000" counts as success; any other status restores model.currency
                // from the stored sheet and shows the server message, so the screen never keeps a
                // currency the server refused.
                if ("0000".equals(response.getStatus())) {
                    applyCurrencyChange();
                } else {
                    String oldCurrency = getModel().getSheet().getCurrency();
                    getModel().currency.set(oldCurrency);
                    getModel().updateCurrencyName();
                    getEditActivity().showToast(response.getMessage());
                }
            }
        }, getEditActivity().hashCode());
    }

    private void applyCurrencyLabel(String currencyCode, String currencyName) {
        // Currency.getInstance throws IllegalArgumentException for a code that is not an ISO 4217
        // currency.
        Currency curr = Currency.getInstance(currencyCode);
        String symbol = curr.getSymbol();
        String newCurrenncy = getEditActivity().getString(R.string.currency_show);
        // The currency_show resource gets the currency name first and the symbol second.
        newCurrenncy = String.format(newCurrenncy, currencyName, symbol);
        getModel().setCurrency(currencyCode, newCurrenncy);
    }

    private boolean isRegisteredUser() {
        return !AppUtils.isVisitor();
    }

    public void openThemePicker() {
        // Visitors, as AppUtils.isVisitor reports them, go to the option helper instead of the
        // theme screen.
        if (isRegisteredUser()) {
            Intent intent = new Intent(getEditActivity(), ThemeActivity.class);
            intent.putExtra("theme_id", getModel().getThemeId());
            getEditActivity().startActivity(intent);
        } else {
            openOptionHelper();
        }
    }

    /**
     * 账本里已有流水时先弹出确认框，否则进入货币选择
     */
    public void onCurrencyClick() {
        // The bill check runs only outside add mode and when the edited sheet's template id is
        // not 3; otherwise it goes straight to the network and registration checks.
        if (!skipBillCheck && getModel().getSheetTempleteId() != 3L) {
            // With no active bills (null or empty) the picker opens directly; with any bill the
            // confirm dialog is shown instead.
            List<UserBillDb> bills = BillDao.getInstance().getActiveBills(getModel().getSheetId());
            if (bills == null || bills.size() == 0) {
                // A network type of -1 is treated as offline and only shows a toast.
                if (NetworkUtil.getNetworkType(getEditActivity()) != -1) {
                    if (isRegisteredUser()) {
                        Intent intent = new Intent(getEditActivity(), ChooseCurrencyActivity.class);
                        intent.putExtra("currency", getModel().currency.get());
                        getEditActivity().startActivity(intent);
                    } else {
                        openOptionHelper();
                    }
                } else {
                    getEditActivity().showToast("网络不给力");
                }
            } else {
                showCurrencyConfirm();
            }
        } else {
            // Same network and registration checks as the branch above, without the bill lookup.
            if (NetworkUtil.getNetworkType(getEditActivity()) != -1) {
                if (isRegisteredUser()) {
                    Intent intent = new Intent(getEditActivity(), ChooseCurrencyActivity.class);
                    intent.putExtra("currency", getModel().currency.get());
                    getEditActivity().startActivity(intent);
                } else {
                    openOptionHelper();
                }
            } else {
                getEditActivity().showToast("网络不给力");
            }
        }
    }

    private void showCurrencyConfirm() {
        if (confirmDialog == null) {
            // The title, message and confirm text come from string resources; no listener is
            // passed, so a confirm tap runs only the hide step.
            confirmDialog = createConfirmDialog(activityContext.getResources().getString(R.string.label_title_modify_sheet_currency),
                    activityContext.getResources().getString(R.string.label_message_modify_sheet_currency),
                    activityContext.getResources().getString(R.string.label_confirm), null);
        }
        confirmDialog.show();
    }

    private Dialog createConfirmDialog(String title, String content, String confirmText, final View.OnClickListener listener) {
        // The dialog is cancelable, sits at the top of the screen and dims what lies behind it by
        // 0.4.
        BindingDialog build = new BindingDialog.BindingDialogBuilder().setCancelable(true).setContext(activityContext).setDimAmount(0.4f).setDimEnabled(true)
                .setGravity(Gravity.TOP).setLayoutId(R.layout.dialog_confirm_template).setViewModel(null).build();
        // The binding is cast to the template layout's type, which matches the layout id given to
        // the builder.
        DialogConfirmTemplateBinding dialogBinding = (DialogConfirmTemplateBinding) build.getBinding();
        dialogBinding.tvTitle.setText(title);
        dialogBinding.tvConfirm.setText(confirmText);
        dialogBinding.tvMessage.setText(content);
        dialogBinding.tvConfirm.setOnClickListener(v -> {
            if (listener != null) {
                listener.onClick(v);
            }
            if (confirmDialog != null) {
                confirmDialog.hide();
            }
        });
        return build;
    }

    public void showBeginOfMonthPicker() {
        if (isRegisteredUser()) {
            // Offers days 1 to 28 only, each label being the number followed by the day string.
            String[] datas = new String[28];
            String day = getEditActivity().getString(R.string.day);
            for (int i = 0; i < 28; i++) {
                datas[i] = String.valueOf(i + 1) + day;
            }
            int begin_of_month_day = getModel().begin_of_month.get();
            // Converts the stored 1-based day to a 0-based index, e.g. 15 selects index 14; a
            // stored 0 is left as index 0.
            if (getModel().begin_of_month.get() != 0) {
                begin_of_month_day -= 1;
            }
            getView().showBeginOfMonthDialog(datas, begin_of_month_day);
        } else {
            openOptionHelper();
        }
    }


    @Override
    public void onSheetChanged(UserSheetDb mCurrentSheetDb, int type) {
    }

    @Override
    protected boolean needsEventBus() {
        // Returning true lets this presenter receive the messages handled in onEventMainThread.
        return true;
    }

    @Override
    public void onSheetListChanged(List<UserSheetDb> userSheetDbs, int type) {
    }

    /**
     * 保存账本
     */
    public void saveSheet() {
        EditText sheetName = (EditText) getView().getView(R.id.et_sheet_name);
        String name = sheetName.getText().toString();
        // An empty name stops the save here, before the repository or the budget switch is
        // touched.
        if (StringUtil.isEmpty(name)) {
            getEditActivity().showToast("请输入账本名称");
        } else {
            // Nothing is written unless the sheet id is already in the repository.
            if (UserSheetRepository.getInstance().findById(getModel().getSheetId()) != null) {
                getModel().setSheetName(name);
                if (getModel().isChanged()) {
                    // saveSheetChanges calls finish, but finish does not stop this method, so the
                    // budget code below still runs.
                    saveSheetChanges();
                } else {
                    getEditActivity().finish();
                }
            }
            //如果预算开关当前可见，就获取预算开关的状态，并存入数据表。
            if (budgetSwitch.getVisibility() == View.VISIBLE) {
                boolean on = budgetSwitch.isChecked();
                budgetManager.setBudgetOn(getModel().getSheetId(), on);
                /**
                 * 外部发出预算状态改变的消息
                 */
                EventBus.getDefault().post(new EventMessage(1, on));
                // The budget record is built from the home screen's current sheet id, not from the
                // edited sheet's id.
                CardEventHelper.getInstance().postEvent(2004, new SheetBudgetRecord(PresenterController.getInstance().getCurrentSheetId()));
            }
        }
    }

    /**
     * 1、更改账本的货币类型
     * 2、账单金额变为原始货币
     * 3、设置换算汇率
     */
    @SuppressLint("StaticFieldLeak")
    private void applyCurrencyChange() {
        final String oldCurrency = getModel().getSheet().getCurrency();
        // The new code is read from the model, where applyCurrencyLabel put it; equal codes skip
        // all the work below.
        final String newCurrency = getModel().currency.get();
        if (!newCurrency.equals(oldCurrency)) {
            new AsyncTask<String, Integer, Integer>() {
                @Override
                protected Integer doInBackground(String... params) {
                    return runMigration(params);
                }

                @Override
                protected void onPostExecute(Integer result) {
                    onMigrated(result);
                }

                // Runs on the background thread; params[0] is the old code and params[1] the new
                // one, in the order given to execute.
                protected Integer runMigration(String... params) {

                    RecordCurrencyInfo currencyMap = CurrencyTacticsUtil.getInstance().getCurrencyInfo(getModel().getSheetId());
                    if (currencyMap != null && currencyMap.getExchangeMap() != null) {
                        // Clears the cached exchange map for this sheet so that old rates are not
                        // reused after the switch.
                        currencyMap.getExchangeMap().clear();
                    }
                    SheetTempleteDb model = SheetTempleteCache.getInstance().getTemplateById(getModel().getSheet().getSheet_templete_id());
                    if (model != null)
                        CurrencyTacticsUtil.getInstance().updateSheetCurrency(getModel().getSheetId(), getModel().getCurrency(), model.getAllow_location_currentcy());
                    UserSheetDb sheetDb = getModel().getSheet();
                    sheetDb.setCurrency(params[1]);
                    // Only a sync status of 9 is changed to 1; any other status is kept as it is.
                    if (sheetDb.getSyncstatus() == 9)
                        sheetDb.setSyncstatus(1);
                    UserSheetRepository.getInstance().updateIfExists(sheetDb);
                    //获取所有账单
                    List<UserBillDb> bills = BillDao.getInstance().getDeletedBills(getModel().getSheetId());
                    for (UserBillDb bill : bills) {
                        // A missing or zero ammount is filled from cash first, so the conversion
                        // below starts from a stored amount.
                        if (null == bill.getAmmount() || bill.getAmmount() == 0) {
                            bill.setAmmount(bill.getCash());
                        }
                        if (TextUtils.isEmpty(bill.getCurrency()))
                            bill.setCurrency(params[0]);
                        //重新做汇率换算
                        ExchangeRateDb exchangeDb = ExchangeRateCache.getInstance().getRate(bill.getCurrency(), params[1]);
                        // Falls back to 1.0 when no rate row exists or its rate is null or zero.
                        // Example: ammount 100 at rate 0.5 stores exchange 2.0 and cash 50; with
                        // no rate, cash becomes 100.
                        double exchange = exchangeDb != null && exchangeDb.getExchange() != null && exchangeDb.getExchange() != 0 ? exchangeDb.getExchange() : 1.0;
                        bill.setExchange(exchange == 0 ? 1 : 1 / exchange);
                        bill.setCash(bill.getAmmount() * exchange);
                        if (bill.getSyncstatus() == 9)
                            bill.setSyncstatus(1);
                    }
                    // All bills are written back in one call after the loop; the count goes to
                    // onMigrated, which does not use it.
                    BillDao.getInstance().updateBills(bills);
                    return bills.size();
                }

                // Runs on the main thread after the migration, so it can update shared objects and
                // start the sync.
                protected void onMigrated(Integer result) {
                    getModel().getSheet().setCurrency(getModel().getCurrency());
                    PresenterController.getInstance().notifySheetChanged(getModel().getSheet(), 5);
                    UserSheetDb mCurrentSheetDb = PresenterController.getInstance().getCurrentSheet();
                    //首页的当前账本货币与刚改变的货币类型同步
                    if (mCurrentSheetDb != null && getModel().getSheetId() == mCurrentSheetDb.getId()) {
                        // The in-memory current sheet is updated only when the edited sheet is
                        // current and its currency differs from the one PresenterController
                        // reports.
                        if (!getModel().getCurrency().equals(PresenterController.getInstance().getCurrency()))
                            mCurrentSheetDb.setCurrency(getModel().getCurrency());
                    }
                    List<Long> sheetIds = new ArrayList<>();
                    sheetIds.add(getModel().getSheetId());
                    // Starts sync task type 2 for a list holding just the edited sheet's id.
                    ActivityNavigator.startTask(getEditActivity(), new SyncTask(2, sheetIds));
                }
            }.execute(oldCurrency, newCurrency);
        }
    }

    public void setBeginOfMonth(String value, int i) {
        // The picker passes a 0-based index, so index 14 stores day 15, the reverse of the
        // conversion in showBeginOfMonthPicker.
        getModel().begin_of_month.set(i + 1);
        getModel().setDate(value);
    }

    public void setSkipBillCheck(boolean on) {
        this.skipBillCheck = on;
    }
}
