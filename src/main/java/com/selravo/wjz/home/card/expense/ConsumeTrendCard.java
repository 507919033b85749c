/*
 * Card showing a daily expense or income trend chart. The constructor builds the view impl, a
 * ConsumeTrendSource and a ConsumeTrendPresenter, then asks the presenter to load the trend for
 * the chosen direction. Results arrive in onCardLoaded, which wraps non-empty data in a
 * TrendChartModel and publishes it through the observable items field. bindEntity fills the titles
 * from the card entity and has to run before any result arrives, since updateData stores the data
 * on that entity.
 */
package com.selravo.wjz.home.card.expense;

import android.content.Context;
import android.databinding.ObservableBoolean;
import android.databinding.ObservableField;
import android.databinding.ViewDataBinding;
import android.text.TextUtils;

import com.selravo.wjz.binding.ConsumeTrendCardBinding;
import com.selravo.wjz.home.base.CardDataCallback;
import com.selravo.wjz.home.base.HomePresenter;
import com.selravo.wjz.home.base.IdSelectionListener;
import com.selravo.wjz.home.contract.card.ConsumeTrendContract;
import com.selravo.wjz.home.card.ProductCardViewModel;
import com.selravo.wjz.home.card3.TrendChartModel;
import com.selravo.wjz.home.entity.BaseCardEntity;
import com.selravo.wjz.home.entity.ConsumeTredCardEntity;
import com.selravo.wjz.home.entity.data.ConsumeTredDATA;
import com.selravo.wjz.home.cardview.ConsumeTrendViewImpl;
import com.selravo.wjz.home.presenter.ConsumeTrendSource;
import com.selravo.wjz.home.presenter2.ConsumeTrendPresenter;
import com.selravo.wjz.mvp.PresenterController;
import com.selravo.wjz.R;
import com.lanrovan.wjz.databinding.ObservableString;

/**
 * 消费趋势
 */
public class ConsumeTrendCard extends ProductCardViewModel implements
        CardDataCallback<ConsumeTredDATA> {

    private static final String TAG = ConsumeTrendCard.class.getSimpleName();

    public ObservableString typeName = new ObservableString();
    public ObservableString subTitle = new ObservableString();
    /**
     * Holds one chart model, replaced on each non-empty load; setting it notifies bound views.
     */
    public ObservableField<TrendChartModel> items = new ObservableField<>();
    public ObservableBoolean showSubTitle=new ObservableBoolean(false);

    /**
     * Starts true and is recomputed by updateVisibility from the current sheet template id.
     */
    public ObservableBoolean showEmptyState=new ObservableBoolean(true);

    private ConsumeTredCardEntity consumeCard;
    private boolean canDelete;

    private ConsumeTrendCardBinding binding;
    private ConsumeTrendContract.ConsumeTrendView view;
    private int typeId;
    private long cardId;
    private Context context;
    private ConsumeTrendContract.ConsumeTrendPresenter actionHandler;
    private ConsumeTrendContract.ConsumeTrendModel dataSource;
    private boolean isExpense;

    @Override
    public void bindBinding(ViewDataBinding binding) {
        setBinding((ConsumeTrendCardBinding) binding);
    }

    @Override
    public void bindEntity(BaseCardEntity entity) {
        setConsumeCard((ConsumeTredCardEntity) entity);
    }

    @Override
    public BaseCardEntity getEntity() {
        return getConsumeCard();
    }

    /**
     * The presenter is asked to load using the argument before the isExpense field is assigned.
     * setConsumeCard reads the field later to choose the fallback subtitle.
     */
    public ConsumeTrendCard(Context context,boolean isExpense) {
        this.context = context;
        this.view = new ConsumeTrendViewImpl();
        this.view.showTrendCards(this);
        this.dataSource = new ConsumeTrendSource();
        this.actionHandler = new ConsumeTrendPresenter(dataSource,view);
        this.actionHandler.loadTrend(isExpense);
        this.isExpense=isExpense;
    }

    @Override
    public HomePresenter getPresenter() {
        return this.actionHandler;
    }

    @Override
    public long getCardId() {
        return cardId;
    }

    public void setConsumeCard(ConsumeTredCardEntity consumeCard) {
        this.consumeCard = consumeCard;
        canDelete = consumeCard.supportDelete();
        typeName.setValue(this.consumeCard.getTypeName());
        // A missing subtitle falls back to a fixed label chosen by isExpense, the expense label
        // when true, so the subtitle row is always shown.
        if (TextUtils.isEmpty(consumeCard.getSubTitle())){
            if (isExpense){
                subTitle.setValue("日支出曲线");
            }else{
                subTitle.setValue("日收入曲线");
            }

        }else{
            subTitle.setValue(this.consumeCard.getSubTitle());
        }

        this.typeId = this.consumeCard.getTypeId();
        showSubTitle.set(true);
        cardId = consumeCard.getId();
        updateVisibility();
    }

    /**
     * showEmptyState is false only when the current sheet template id equals 5 and true for any
     * other id; it is re-evaluated on every bind and on every non-empty load.
     */
    private void updateVisibility() {
        if (PresenterController.getInstance().getSheetTempleteId() == 5L) {
            showEmptyState.set(false);
        } else {
            showEmptyState.set(true);
        }
    }

    public ConsumeTredCardEntity getConsumeCard() {
        return this.consumeCard;
    }

    @Override
    public int getViewType() {
        return R.layout.view_rv_item_card_consume_trend;
    }

    public void setBinding(ConsumeTrendCardBinding binding) {
        this.binding = binding;
        setupViews();
    }

    @Override
    public void setCardCallback(IdSelectionListener callback) {
    }

    @Override
    public int getCardType() {
        return typeId;
    }

    private void setupViews() {
        if (binding != null) {
            binding.lyTitle.setOnClickListener(ConsumeTrendClickListener.create(this));
        }
    }

    /**
     * Uses the same dismissible bookkeeping as the bill stream card. Null data calls
     * notifyItemClick. Empty data clears the flag once with notifyItemClick and keeps the previous
     * chart. Non-empty data sets the flag once with notifyDataChanged and then publishes a freshly
     * built chart.
     */
    private synchronized void updateData(ConsumeTredDATA data) {
        consumeCard.setCardData(data);
        if (data == null) {
            notifyItemClick();
        } else {
            if (data.isEmpty()) {
                if (dismissible) {
                    dismissible = false;
                    notifyItemClick();
                }
            } else {
                if (!dismissible) {
                    dismissible = true;
                    notifyDataChanged();
                }
                // A new model is built for each load instead of updating the old one, so the
                // ObservableField receives a different value and notifies.
                TrendChartModel trendModel = new TrendChartModel(context);
                trendModel.bindTrend(data);
                this.items.set(trendModel);
                updateVisibility();
            }
        }
    }

    /**
     * No adapter refresh is needed here, since the chart reaches the layout through items.
     */
    @Override
    public void onCardLoaded(ConsumeTredDATA data) {
        updateData(data);
    }
}
