/*
 * Shared base for the borrowing entry forms. applyUniteStyle creates the catalog grid and starts a
 * background task. The task fetches catalogs through the overridable openPhotoSelector and appends
 * them to the grid on the main thread; applyUniteStyle then checks the currency unit. It also
 * binds the content layout on start and sets a close-and-create toolbar. It opens the reminder
 * screen with a prefilled alert, records an alert delivered through event 54, and colors the
 * amount by direction.
 */
package com.selravo.wjz.mvp.presenter2;

import android.content.Intent;
import android.databinding.DataBindingUtil;
import android.os.AsyncTask;

import com.selravo.wjz.R;
import com.selravo.wjz.activity.other.NoticeAddActivity;
import com.selravo.wjz.binding.ActivityDebitCreditDetailBinding;
import com.selravo.wjz.bill.query.CountryExchangeCache;
import com.selravo.wjz.bill.query.UserMemberStore;
import com.selravo.wjz.greendao.CountryExchangeDb;
import com.selravo.wjz.greendao.UserMemberDb;
import com.selravo.wjz.model.api.UserAlertClass;
import com.selravo.wjz.model.view.VUserSheetCatelog;
import com.selravo.wjz.mvp.view.BillEditView;
import com.selravo.wjz.other.EventMessage;
import com.selravo.wjz.ui.ToolbarController;
import com.selravo.wjz.utils.DateHelper;
import com.selravo.wjz.utils.StringUtil;

import java.util.List;

/**
 * 借入 借出 共用类
 */
public class SheetPresenter extends CurrencyExchangePresenter {

    /**
     * Set in applyUniteStyle; onEmptyData and the background task's completion step read it, so
     * both need that call to have run first.
     */
    private CatelogGridPresenter catelogPresenter;

    public SheetPresenter(BillEditView view) {
        super(view);
    }

    @Override
    void applyUniteStyle() {
        super.applyUniteStyle();
        // The grid must exist before the load starts because the task's completion step writes
        // into it.
        catelogPresenter = new CatelogGridPresenter(getView(), catelogAdapter);

        showUpgradeDialog();
        checkCurrencyUnit();
    }

    private void showUpgradeDialog() {
        new AsyncTask<Void, Void, List<VUserSheetCatelog>>() {

            @Override
            protected List<VUserSheetCatelog> doInBackground(Void... params) {
                return loadInBackground(params);
            }

            @Override
            protected void onPostExecute(List<VUserSheetCatelog> vUserSheetCatelogs) {
                showCatalogs(vUserSheetCatelogs);
            }

            protected List<VUserSheetCatelog> loadInBackground(Void... params) {
                // Subclasses supply the list here; it runs on the worker thread, so overrides
                // should do data work only and not touch views.
                return openPhotoSelector();
            }

            protected void showCatalogs(List<VUserSheetCatelog> vUserSheetCatelogs) {
                catelogPresenter.setCatelogs(vUserSheetCatelogs);
            }
        }.execute();
    }

    protected List<VUserSheetCatelog> openPhotoSelector() {
        // The subclasses shown override this to return catalogs for the current sheet.
        return null;
    }

    @Override
    public void onEmptyData() {
        hideAmountKeyboard();
        getView().expandAnimation(catelogPresenter.getIconSize(), true);
    }

    @Override
    public void onStart() {
        super.onStart();
        ActivityDebitCreditDetailBinding binding = DataBindingUtil.bind(getView().getView(R.id.rl_content));
        binding.setPresenter(this);
        binding.setViewModel(getModel());
    }

    @Override
    public void onResult(ToolbarController toolbar, int flag) {
        toolbar.setNavigationIcon(R.drawable.ic_close_white);
        toolbar.setTitleRes(R.string.create_fund);
    }

    @Override
    public void onEventMainThread(EventMessage eventMessage) {
        int type = eventMessage.getType();
        switch (type) {
            case 54:
                UserAlertClass userAlert = (UserAlertClass) eventMessage.getData();
                getModel().setAlertClass(userAlert);
                // The begin time is multiplied by 1000, so it is held in seconds and formatted
                // from milliseconds.
                getView().setText(R.id.tv_set_remind, DateHelper.formatTime(userAlert.getBegin_time() * 1000L, "yyyy\u5e74M\u6708d\u65e5 HH:mm"));
                break;
            default:
                super.onEventMainThread(eventMessage);
                break;
        }
    }

    @Override
    public void onRefresh() {
        UserAlertClass userAlertClass = getModel().getAlertClass();
        // A new alert is built only when none was set; an existing one is passed on unchanged.
        if (userAlertClass == null) {
            userAlertClass = new UserAlertClass();
            userAlertClass.setCircle("one");

            if (StringUtil.isNotEmpty(getModel().user_member.get())) {
                // The name is the borrow-from or borrow-to format, chosen by isIncome and filled
                // with the member name; the amount and currency name are then appended.
                String defaultName = String.format(isIncome ? getActivity().getString(R.string.format_borrow_from) : getActivity().getString(R.string.format_borrow_to),
                        getModel().user_member.get());
                CountryExchangeDb defaultCurrency = CountryExchangeCache.getInstance().getCommonByCurrency(getModel().getCurrency());
                // When the entry currency matches the sheet's currency, the model's cash value is
                // appended; otherwise the raw ammount field is used, so the name ends in, say, 100
                // followed by the currency name.
                if (getCurrentSheet() != null && getModel().getCurrency().equals(getCurrentSheet().getCurrency())) {
                    defaultName += getModel().getCash() + defaultCurrency.getCurrency_name();
                } else {
                    defaultName += String.valueOf(getModel().ammount.get()) + defaultCurrency.getCurrency_name();
                }
                userAlertClass.setName(defaultName);
            }

        }

        Intent intent = new Intent(getActivity(), NoticeAddActivity.class);
        intent.putExtra("userAlert", userAlertClass);
        intent.putExtra("is_send_notice", true);
        // Always starts the reminder screen, with or without a prefilled name.
        getActivity().startActivity(intent);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (catelogPresenter != null)
            catelogPresenter.onDestroy();
    }

    @Override
    protected void applyDirection(boolean isIncome) {
        int colorRes;
        if (isIncome) {
            colorRes = R.color.color_40c1aa;
            getModel().direction.set((short) 1);
            getModel().isPayChannelVisible.set(false);
            onIncomeSelected();
        } else {
            colorRes = R.color.theme_red_color;
            getModel().direction.set((short) 0);
            getModel().isPayChannelVisible.set(true);
            onExpenseSelected();
        }
        getView().setViewTextColor(R.id.et_cost, colorRes);
        getView().setViewTextColor(R.id.tv_current_unit, colorRes);

    }

    @Override
    protected List<UserMemberDb> showRemarkAndPhotos() {
        // Members offered for the entry are the active ones of the current sheet.
        return UserMemberStore.getInstance().listActiveMembers(getCurrentSheetId());
    }
}
