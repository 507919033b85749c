/*
 * Drives a currency picker list. The model holds VCountryExchange rows, and the presenter binds
 * them into a RecyclerView through DelegateAdapter, acting as its ItemDelegate. The constructor
 * reads the chosen currency and a prompt flag from the launching intent. onStart creates the
 * adapter and asks the model to load data, refreshing the list when loading finishes. Tapping a
 * row posts an EventBus message carrying that row unless it is already selected, and the screen
 * closes in both cases.
 */
package com.selravo.wjz.mvp.presenter2;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.selravo.wjz.R;
import com.selravo.wjz.activity.bill.ChooseCurrencyActivity;
import com.selravo.wjz.adapter.BindingViewHolder;
import com.selravo.wjz.adapter.DelegateAdapter;
import com.selravo.wjz.adapter.ItemDelegate;
import com.selravo.wjz.adapter.base.OnItemClickListener;
import com.selravo.wjz.binding.LayoutCurrencyItemBinding;
import com.selravo.wjz.model.view.VCountryExchange;
import com.selravo.wjz.mvp.BasePresenter;
import com.selravo.wjz.mvp.presenter.CurrencySelectModel;
import com.selravo.wjz.mvp.view.FinishableView;
import com.selravo.wjz.other.EventMessage;
import com.selravo.wjz.task.TaskCallback;
import com.selravo.wjz.utils.StringUtil;

import org.greenrobot.eventbus.EventBus;

public class CurrencyChoosePresenter extends BasePresenter<FinishableView, CurrencySelectModel> implements ItemDelegate {

    private DelegateAdapter<VCountryExchange> adapter;
    private Context context;
    /**
     * Read from the show_prompt extra. When false, the selected row's tv_click_set text is
     * cleared.
     */
    private boolean showPrompt;

    public CurrencyChoosePresenter(FinishableView view) {
        super(view);
        setModel(new CurrencySelectModel());
        // The view is cast both to ChooseCurrencyActivity and to Activity, so it must be that
        // activity.
        this.context = (ChooseCurrencyActivity) view;
        Activity activity = (Activity) view;
        Bundle bundle = activity.getIntent().getExtras();
        if (null != bundle) {
            String currencySelected = bundle.getString("currency");
            showPrompt = bundle.getBoolean("show_prompt");
            // Set only when the intent has extras; otherwise the model's current currency is left
            // as it is.
            getModel().setCurrentCurrency(currencySelected);
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        // setupRecycler must run first so that the adapter exists when the load callback calls
        // notifyDataSetChanged.
        setupRecycler();
        getModel().initDataFinish(new TaskCallback() {
            @Override
            public void finish(Object result) {
                adapter.notifyDataSetChanged();
            }
        }, 0);

    }

    private void setupRecycler() {
        RecyclerView rv = (RecyclerView) getView().getView(R.id.rlv_datalist);
        // The adapter and every view holder from createItem are built on
        // getModel().getExchanges().
        adapter = new DelegateAdapter<VCountryExchange>(getModel().getExchanges(), this);
        rv.setAdapter(adapter);
    }

    @Override
    public void onBindItem(BindingViewHolder holder, int position) {
        VCountryExchange item = getModel().getExchangeAt(position);
        String currency = item.getCurrency();
        // A dash separator is added only when a code exists, e.g. code USD gives "USD — " before
        // the name, while an empty code leaves just the name.
        if (StringUtil.isNotEmpty(currency)) currency = currency + " \u2014 ";
        String content = String.format(context.getString(R.string.currency_show), currency + item.getCurrency_name(), item.getCurrency_symbol());
        // The same formatted text goes into the item's observable field for the binding and,
        // below, straight into tv_name.
        item.currency_content.set(content);
        holder.getBinding().setVariable(9, item);
        holder.getBinding().executePendingBindings();
        TextView nameTv = (TextView) holder.findView(R.id.tv_name);
        nameTv.setText(String.format(context.getString(R.string.currency_show), currency + item.getCurrency_name(), item.getCurrency_symbol()));
        // The text colour is set on both branches, so a recycled holder does not keep the
        // highlight of a row it showed before.
        if (item.isSelected.get()) {
            nameTv.setTextColor(android.support.v4.content.ContextCompat.getColor(context, R.color.color_41a1db));
            if (!showPrompt) {
                TextView clickSetTv = (TextView) holder.findView(R.id.tv_click_set);
                clickSetTv.setText("");
            }
        } else {
            nameTv.setTextColor(android.support.v4.content.ContextCompat.getColor(context, R.color.color_666666));
        }
    }

    @Override
    public BindingViewHolder createItem(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(context);
        View dividerView = inflater.inflate(R.layout.layout_currency_item, parent, false);
        LayoutCurrencyItemBinding binding = (LayoutCurrencyItemBinding) android.databinding.DataBindingUtil.bind(dividerView);
        // Each holder receives the shared exchange list and itemListener, so a click is reported
        // with the item at that position.
        return new BindingViewHolder<VCountryExchange>(dividerView, binding, getModel().getExchanges(), itemListener);
    }

    private OnItemClickListener itemListener = new OnItemClickListener<VCountryExchange>() {
        @Override
        public void onItemClick(ViewGroup parent, View view, VCountryExchange item, int position) {
            handleItemClick(parent, view, item, position);
        }

        @Override
        public boolean onItemLongClick(ViewGroup parent, View view, VCountryExchange item, int position) {
            return consumeLongClick(parent, view, item, position);
        }

        public void handleItemClick(ViewGroup parent, View view, VCountryExchange item, int position) {
            // Choosing the currency that is already selected posts nothing. The activity is
            // finished either way.
            if (!item.isSelected.get()) {
                EventBus.getDefault().post(new EventMessage(65, item));
            }
            getView().finishActivity();
        }

        // Returning false leaves long clicks unconsumed.
        public boolean consumeLongClick(ViewGroup parent, View view, VCountryExchange item, int position) {
            return false;
        }
    };


}
