/*
 * Adapts the currency-exchange bill editor for user alerts and reports data events as a
 * DataObserver. applyUniteStyle adds the reimbursing drawable and creates the category grid once.
 * A refresh opens NoticeAddActivity with the model's alert or a default one. Empty data hides the
 * amount keyboard and expands the grid.
 */
package com.selravo.wjz.mvp.presenter2;

import android.content.Intent;

import com.selravo.wjz.activity.other.NoticeAddActivity;
import com.selravo.wjz.observer.DataObserver;
import com.selravo.wjz.model.api.UserAlertClass;
import com.selravo.wjz.mvp.presenter.CatalogGroupPresenter;
import com.selravo.wjz.mvp.view.BillEditView;

public class UserAlertPresenter extends CurrencyExchangePresenter  implements DataObserver
{
    public UserAlertPresenter(BillEditView billEditView) {
        super(billEditView);
    }

    @Override
    void applyUniteStyle() {

        super.applyUniteStyle();
        getView().setAddBillReimbursingDrawable();
        // Created only once, however often the style is reapplied; onEmptyData depends on it
        // existing.
        if(catelogGrid == null) {
            catelogGrid = new BillCategoryPresenter(getView(),
                    new CatalogGroupPresenter(), catelogAdapter, isIncome);
            catelogGrid.onStart();
        }
        refreshViews();
    }

    @Override
    public void onRefresh() {
        UserAlertClass userAlertClass = getModel().getAlertClass();
        if(userAlertClass == null){
            // With no stored alert, a new one with circle "one" is sent so NoticeAddActivity
            // always receives an alert object.
            userAlertClass = new UserAlertClass();
            userAlertClass.setCircle("one");
        }

        Intent intent =new Intent(getActivity(),NoticeAddActivity.class);
        intent.putExtra("userAlert", userAlertClass);
        intent.putExtra("is_send_notice", true);
        getActivity().startActivity(intent);
    }

    @Override
    public void onEmptyData() {
        hideAmountKeyboard();
        // Uses catelogGrid without a null check, so applyUniteStyle must have run before any
        // empty-data event.
        getView().expandAnimation(catelogGrid.getExpandViewHeight(), true);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // catelogGrid exists only after applyUniteStyle has run, hence the null check.
        if(catelogGrid!=null)
            catelogGrid.onDestroy();
    }
}
