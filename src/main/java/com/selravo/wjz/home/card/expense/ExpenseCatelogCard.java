/*
 * Backs a home-screen card that lists expense categories in a RecyclerView, each with a palette
 * color, alongside a formatted total. After construction, bindCard copies the entity's ids and
 * titles. bindBinding stores the generated binding, then sizes the list, its divider and its click
 * targets for the chosen mode. onCardLoaded turns each data delivery into two observable lists and
 * a total before refreshing the adapter. Categories past the third are folded into one 其他 entry in
 * the shown list, while the full list keeps every one, and observable fields carry all of this
 * state to the layout.
 */
package com.selravo.wjz.home.card.expense;

import android.content.Context;
import android.databinding.ObservableArrayList;
import android.databinding.ObservableBoolean;
import android.databinding.ObservableInt;
import android.databinding.ViewDataBinding;
import android.graphics.Color;
import android.graphics.drawable.ShapeDrawable;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.selravo.wjz.R;
import com.selravo.wjz.binding.ExpenseCatelogCardBinding;
import com.selravo.wjz.budget.data.ItemClickListener;
import com.selravo.wjz.budget.data.store.ItemBinder;
import com.selravo.wjz.budget.viewmodel.BaseBindViewModel;
import com.selravo.wjz.budget.widget.RecyclerDividerDecoration;
import com.selravo.wjz.home.track.CardTracker;
import com.selravo.wjz.home.base.CardDataCallback;
import com.selravo.wjz.home.base.HomeModel;
import com.selravo.wjz.home.base.HomePresenter;
import com.selravo.wjz.home.base.HomeView;
import com.selravo.wjz.home.base.IdSelectionListener;
import com.selravo.wjz.home.contract.card.ExpenseCatelogDetailContract;
import com.selravo.wjz.home.contract.card.ExpenseCategoryContract;
import com.selravo.wjz.home.card.ProductCardViewModel;
import com.selravo.wjz.home.presenter2.ExpenseCatelogPresenter;
import com.selravo.wjz.home.presenter2.SheetExpensePresenter;
import com.selravo.wjz.home.entity.BaseCardEntity;
import com.selravo.wjz.home.entity.ExpenseCatelogCardEntity;
import com.selravo.wjz.home.entity.ExpenseCatelogItemEntity;
import com.selravo.wjz.home.entity.data.ExpenseCatelogDATA;
import com.selravo.wjz.home.presenter.ExpenseCategorySource;
import com.selravo.wjz.home.cardview.ExpenseCategoryViewImpl;
import com.selravo.wjz.home.cardview.ExpenseSummaryViewImpl;
import com.selravo.wjz.home.chart.ExpenseCategoryViewModel;
import com.selravo.wjz.ui.tint.TintDrawableFactory;
import com.selravo.wjz.utils.MoneyUtils;
import com.lanrovan.wjz.databinding.ObservableString;

import java.util.List;

/**
 * Home card for expense categories. compactMode picks the view, data source and presenter once in
 * the constructor. Data arrives through the CardDataCallback onCardLoaded.
 */
public class ExpenseCatelogCard extends ProductCardViewModel implements CardDataCallback<ExpenseCatelogDATA>{

    private static final String TAG = ExpenseCatelogCard.class.getSimpleName();
    public ObservableString typeName = new ObservableString();
    public ObservableString subTitle = new ObservableString();
    // 类目
    public ObservableArrayList<ExpenseCategoryViewModel> items = new ObservableArrayList<>();
    /**
     * allItems keeps every category with its color, while items holds what the card shows: at most
     * three categories plus 其他.
     */
    public ObservableArrayList<ExpenseCategoryViewModel> allItems = new ObservableArrayList<>();
    private ExpenseCatelogCardEntity cardEntity;
    private int typeId;
    /**
     * Package-private so the click listeners in this package can send it with their tracking
     * events; it stays 0 until bindCard runs.
     */
    long entityId;
    private boolean compactMode = false;
    /**
     * Static and shared by all cards: it is filled once from whichever context constructs the
     * first card, then reused.
     */
    public static int[]  pieColors;
    /**
     * Each card's own divider, so a card resizes only its own.
     */
    private ShapeDrawable dividerDrawable;
    private static final int SPAN_COUNT = 4;
    private RecyclerDividerDecoration itemDecoration;
    public ObservableString totalText = new ObservableString();
    public ObservableBoolean hasData = new ObservableBoolean(false);
    public ObservableBoolean expanded = new ObservableBoolean(false);
    public ObservableBoolean loading = new ObservableBoolean(false);
    public ObservableInt spanCount = new ObservableInt();
    public ObservableBoolean hasSubTitle = new ObservableBoolean(false);
    private boolean canDelete;



	/**
	 * Every item gets the same layout and view type 10; bind is empty, so no per-item setup
	 * happens here.
	 */
	public ItemBinder<BaseBindViewModel, ViewDataBinding> itemRenderer =
			new ItemBinder<BaseBindViewModel, ViewDataBinding>() {
				@Override
				public int getItemLayout(BaseBindViewModel item) {
					return R.layout.view_rv_item_expense_catelog;
				}

				@Override
				public int getItemViewType(BaseBindViewModel item) {
					return 10;
				}

				@Override
				public void bind(ViewDataBinding binding, BaseBindViewModel item) {

				}
			};

	/**
	 * Item taps clear the checked state like chart taps do, but are tracked under
	 * Home_Card_Cardlink instead.
	 */
	public ItemClickListener<BaseBindViewModel> itemClickListener =
			new ItemClickListener<BaseBindViewModel>() {
				@Override
				public void onItemClick(BaseBindViewModel item) {
					setChecked(false);
					CardTracker.trackCardClick("Home_Card_Cardlink", entityId);
				}
			};
    private ExpenseCatelogCardBinding binding;

    /**
     * In compact mode expanded starts true. The casts in each branch require the chosen model and
     * view to implement that branch's contract interfaces, and each view gets this card as its
     * CardDataCallback.
     */
    public ExpenseCatelogCard(Context context, boolean compactMode) {
        this.context = context;
        this.inflater = LayoutInflater.from(this.context);
        this.compactMode = compactMode;
        if (this.compactMode){
            expanded.set(true);
            this.view = new ExpenseSummaryViewImpl();
            ((ExpenseSummaryViewImpl)this.view).setCallback(this);
            this.dataModel = new com.selravo.wjz.home.presenter.ExpenseCatelogPresenter();
            this.coordinator = new SheetExpensePresenter((ExpenseCatelogDetailContract.ExpenseCatelogDetailModel)this.dataModel,
                    (ExpenseCatelogDetailContract.ExpenseCatelogDetailView)this.view);
        } else {
            this.view = new ExpenseCategoryViewImpl();
            ((ExpenseCategoryViewImpl)this.view).setCallback(this);
            this.dataModel = new ExpenseCategorySource();
            this.coordinator = new ExpenseCatelogPresenter((ExpenseCategoryContract.ExpenseCategoryModel)this.dataModel,
                    (ExpenseCategoryContract.ExpenseCategoryView)this.view);
        }
        // Runs after context is assigned, since the colors are resolved through it.
        initPieColors();
        spanCount.set(SPAN_COUNT);
    }
    private void initPieColors(){
        // Only the first constructed card does work here; later cards find the array already
        // filled and skip it.
        if (pieColors == null || pieColors.length == 0) {
            pieColors = new int[]{
            ContextCompat.getColor(context,R.color.color_pie_1),
                    ContextCompat.getColor(context,R.color.color_pie_2),
                    ContextCompat.getColor(context,R.color.color_pie_3),
                    ContextCompat.getColor(context,R.color.color_pie_4),
                    ContextCompat.getColor(context,R.color.color_pie_5),
                    ContextCompat.getColor(context,R.color.color_pie_6),
                    ContextCompat.getColor(context,R.color.color_pie_7),
                    ContextCompat.getColor(context,R.color.color_pie_8),
                    ContextCompat.getColor(context,R.color.color_pie_9),
                    ContextCompat.getColor(context,R.color.color_pie_10)
            };
        }
    }

    private LayoutInflater inflater;
    private Context context;
    private HomePresenter coordinator;
    private HomeView view;
    private HomeModel dataModel;

    @Override
    public HomePresenter getPresenter() {
        return coordinator;
    }

    @Override
    public void bindEntity(BaseCardEntity entity) {
        // Throws ClassCastException for any other entity type.
        bindCard((ExpenseCatelogCardEntity) entity);
    }

    @Override
    public long getCardId() {
        return entityId;
    }

    @Override
    public int getCardType() {
        // Zero until bindCard has run.
        return typeId;
    }


    /**
     * Must run before data arrives: updateItems ignores deliveries while cardEntity is null, and
     * computeTotalCash dereferences it.
     */
    public void bindCard(ExpenseCatelogCardEntity cardEntity) {
        this.cardEntity = cardEntity;
        this.canDelete = cardEntity.supportDelete();
        this.typeName.setValue(cardEntity.getTypeName());
        this.subTitle.setValue(cardEntity.getSubTitle());
        this.typeId = cardEntity.getTypeId();
        this.entityId = cardEntity.getId();
        // Null and empty subtitles both leave hasSubTitle false.
        this.hasSubTitle.set(!TextUtils.isEmpty(cardEntity.getSubTitle()));
    }

    @Override
    public BaseCardEntity getEntity() {
        return getCardEntity();
    }

    public ExpenseCatelogCardEntity getCardEntity() {
        return cardEntity;
    }
    @Override
    public int getViewType() {
        return R.layout.view_rv_item_card_expense_catelog;
    }

    @Override
    public void bindBinding(ViewDataBinding binding) {
        bindBinding((ExpenseCatelogCardBinding) binding);
    }


    public void bindBinding(ExpenseCatelogCardBinding binding) {
        this.binding = binding;
        this.setupRecyclerView();
    }

    @Override
    public void setCardCallback(IdSelectionListener listener) {

    }


    private void setupRecyclerView(){
        // Returns without touching layout, divider or click listeners when any of these three
        // views is missing.
        if (binding.viewOverflow == null || binding.rvCatelog == null || binding.lyBottom == null) {
            return;
        }
        RelativeLayout.LayoutParams bottomLayout = (RelativeLayout.LayoutParams)binding.lyBottom.getLayoutParams();
        int height;
        if (compactMode) {
            height = context.getResources().getDimensionPixelSize(R.dimen.dp_104);
        } else {
            height = context.getResources().getDimensionPixelSize(R.dimen.dp_112);
        }
        // Params are written back only when a value changed, so rebinding in the same mode does
        // not request another layout pass.
        if (bottomLayout.height != height) {
            bottomLayout.height = height;
            binding.lyBottom.setLayoutParams(bottomLayout);
        }

        // Compact mode gives the list a dp_7 top margin, and the other mode none.
        LinearLayout.LayoutParams recyclerViewLayout = (LinearLayout.LayoutParams)binding.rvCatelog.getLayoutParams();
        int topMargin = 0;
        if (compactMode) {
            topMargin = context.getResources().getDimensionPixelSize(R.dimen.dp_7);
        }
        if (recyclerViewLayout.topMargin != topMargin) {
            recyclerViewLayout.topMargin = topMargin;
            binding.rvCatelog.setLayoutParams(recyclerViewLayout);
        }

        RecyclerView.LayoutManager layoutManager = binding.rvCatelog.getLayoutManager();
        // A layout manager already set on this RecyclerView is kept as is.
        if (layoutManager == null) {
            layoutManager = new LinearLayoutManager(context);
            ((LinearLayoutManager)layoutManager).setAutoMeasureEnabled(true);
            binding.rvCatelog.setLayoutManager(layoutManager);
        }
        // This must run before getItemDecoration, which reads this card's drawable. Otherwise the
        // decoration is built with a null drawable.
        ShapeDrawable dividerDrawable = getDividerDrawable();
        // The divider is dp_7 tall in compact mode and dp_5 otherwise, applied to the same
        // drawable object rather than a new one.
        int dividerHeight = dividerDrawable.getIntrinsicHeight(), targetHeight;
        if (compactMode) {
            targetHeight = context.getResources().getDimensionPixelSize(R.dimen.dp_7);
        } else {
            targetHeight = context.getResources().getDimensionPixelSize(R.dimen.dp_5);
        }
        if (dividerHeight != targetHeight) {
            dividerDrawable.setIntrinsicHeight(targetHeight);
        }
        // Only the first decoration is checked. This card's divider already in place is kept, so
        // rebinding does not stack duplicates.
        try {
            // getItemDecorationAt(0) throws IndexOutOfBoundsException when the RecyclerView has no
            // decorations yet, so a first bind lands in the catch, which adds this card's
            // decoration.
            RecyclerView.ItemDecoration prevDecoration = binding.rvCatelog.getItemDecorationAt(0);
            if(prevDecoration != null){
                // A different first decoration is removed and replaced with this card's.
                if(prevDecoration != getItemDecoration()){
                    binding.rvCatelog.removeItemDecoration(prevDecoration);
                    binding.rvCatelog.addItemDecoration(getItemDecoration());
                }
            }else{
                binding.rvCatelog.addItemDecoration(getItemDecoration());
            }

        }catch (Exception e){
            e.printStackTrace();
            binding.rvCatelog.addItemDecoration(getItemDecoration());
        }

        // Listeners are recreated on every bind: taps on the overflow view uncheck the card, and
        // taps on the content check it.
        binding.viewOverflow.setOnClickListener(ChartClickListener.create(ExpenseCatelogCard.this));
        binding.lyContent.setOnClickListener(ExpandClickListener.create(ExpenseCatelogCard.this));
    }


    /**
     * Lazily built once and then reused, which is what lets the identity comparison in
     * setupRecyclerView recognise it on rebind.
     */
    private RecyclerView.ItemDecoration getItemDecoration() {
        if (itemDecoration == null) {
            itemDecoration = new RecyclerDividerDecoration(context, 1, dividerDrawable);
        }
        return itemDecoration;
    }

    private ShapeDrawable getDividerDrawable() {

        if (dividerDrawable == null) {
            // The factory result is cast, so it must return a ShapeDrawable.
            dividerDrawable = (ShapeDrawable)TintDrawableFactory.createDrawable(Color.WHITE, 0);
        }
        return dividerDrawable;
    }

    /**
     * Synchronized so concurrent deliveries do not interleave list rebuilds; the return value is
     * true on every path, and nothing happens while cardEntity is null.
     */
    private synchronized boolean updateItems(ExpenseCatelogDATA data) {
        if (cardEntity != null) {
            // Data is stored on the entity first because computeTotalCash reads it back from
            // there.
            cardEntity.setCardData(data);
            if (data == null) {
                // Null data leaves both lists and totalText as they were.
                notifyItemClick();
            } else {
                // Both lists are cleared and rebuilt from scratch on each non-null delivery.
                this.items.clear();
                this.allItems.clear();
                List<ExpenseCatelogItemEntity> listCates = data.getExpense_catelog_list();
                if (listCates != null && listCates.size() > 0) {
                    double catOverBudgets = 0;
                    ExpenseCategoryViewModel other = null;
                    // 列表达到4项时追加“其他”项
                    if (listCates.size() >= 4 || (compactMode && listCates.size() == 4)) {
                        // 其他 gets a fixed color and id -1, and is appended after the kept
                        // categories.
                        other = new ExpenseCategoryViewModel();
                        other.color.set(Color.parseColor("#EAEAEA"));
                        other.categoryName.setValue("其他");
                        other.setCatelogId(-1L);
                    }
                    // With six categories of 50, 40, 30, 20, 10 and 5, items ends with the first
                    // three plus 其他 at 35, and allItems holds all six; with three categories no 其他
                    // is made and items matches allItems.
                    for (int i=0; i<listCates.size(); i++) {
                        ExpenseCatelogItemEntity entity = listCates.get(i);
                        ExpenseCategoryViewModel model = new ExpenseCategoryViewModel();
                        model.setItemEntity(entity);
                        // Colors cycle through the ten palette entries, so the category at index
                        // 12 gets pieColors[2].
                        model.setColor(pieColors[i % pieColors.length]);
                        // In compact mode every category from the fourth (index 3) on is folded
                        // into 其他 and its amount summed.
                        if (compactMode) {
                            if (i >= 3) {
                                catOverBudgets += entity.getTotal_cash();
                            } else {
                                this.items.add(model);
                            }
                        } else if (other != null && i >= 3) {
                            catOverBudgets += entity.getTotal_cash();
                        } else {
                            this.items.add(model);

                        }
                        // Every category goes into allItems in delivery order, whether folded into
                        // 其他 or not.
                        this.allItems.add(model);


                    }

                    if (other != null) {
                        // 其他's amount is rounded and formatted the same way as the card total.
                        other.amountText.setValue(MoneyUtils.format(MoneyUtils.round(catOverBudgets)));
                        other.setTotalCash(catOverBudgets);
                        this.items.add(other);
                    }
                    // dismissible flips to true and notifyDataChanged fires only on the first
                    // delivery that yields items, not on every refresh.
                    if (this.items.size() > 0) {
                        if (!dismissible) {
                            dismissible = true;
                            notifyDataChanged();
                        }
                    }

                } else {
                    // An empty or null list leaves items and allItems empty, and notifyItemClick
                    // is called only when the card was previously marked dismissible.
                    if (dismissible) {
                        dismissible = false;
                        notifyItemClick();
                    }
                }
                // The total comes from the data's own total_cash, not from summing the categories.
                updateTotal();
            }
        }
        return true;
    }

    @Override
    public void onCardLoaded(ExpenseCatelogDATA data){
        // Lists are rebuilt before the adapter is notified, so the RecyclerView reads the new
        // contents.
        updateItems(data);
        try {
            if (binding.rvCatelog != null) {
                RecyclerView.Adapter adapter = binding.rvCatelog.getAdapter();
                if (adapter != null) {
                    // A full notifyDataSetChanged is used because both lists were cleared and
                    // refilled.
                    adapter.notifyDataSetChanged();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    /**
     * Public, so the total text can be refreshed outside a delivery; it writes the rounded,
     * formatted total into totalText.
     */
    public void updateTotal(){
        double totalCash = computeTotalCash();
        totalText.setValue(MoneyUtils.format(MoneyUtils.round(totalCash )));
    }

    /**
     * Returns 0 when the entity holds no data, and requires bindCard to have run, since cardEntity
     * is dereferenced without a check.
     */
    private double computeTotalCash(){
        ExpenseCatelogDATA data = cardEntity.getCardData();
        if(data!=null){
            return cardEntity.getCardData().getTotal_cash();
        }else {
            return 0d;
        }
    }
}
