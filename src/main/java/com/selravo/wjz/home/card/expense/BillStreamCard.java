/*
 * Card that shows a bill stream: each load result arriving through onCardLoaded is turned into one
 * flat list of section and bill view models in items, which the layout's RecyclerView renders
 * through itemTypeResolver. The constructor wires a view impl, a BillStreamLoader and a
 * BillStreamPresenter, and the loader reports bill changes back through onBillUpdated, which hands
 * them to TaskService. Taps and long presses on bill rows go to the host through Listener, and
 * long presses carry edit, delete and share actions that call back into handleBillAction or
 * deleteBill. bindEntity has to run before any data arrives, since updateData writes into the
 * stored card entity.
 */
package com.selravo.wjz.home.card.expense;

import android.content.Context;
import android.content.Intent;
import android.databinding.ObservableArrayList;
import android.databinding.ObservableBoolean;
import android.databinding.ViewDataBinding;
import android.graphics.Color;
import android.graphics.drawable.ShapeDrawable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;

import com.selravo.wjz.R;
import com.selravo.wjz.binding.BillStreamCardBinding;
import com.selravo.wjz.budget.data.ItemClickListener;
import com.selravo.wjz.budget.data.ItemLongClickListener;
import com.selravo.wjz.budget.data.store.ItemBinder;
import com.selravo.wjz.budget.entity.IModelEntity;
import com.selravo.wjz.budget.entity.SectionEntity;
import com.selravo.wjz.budget.entity.UserBillEntity;
import com.selravo.wjz.budget.viewmodel.BaseBindViewModel;
import com.selravo.wjz.budget.viewmodel.BillItemViewModel;
import com.selravo.wjz.budget.viewmodel.SectionViewModel;
import com.selravo.wjz.bill.query.UserSheetShareManager;
import com.selravo.wjz.common.TaskService;
import com.selravo.wjz.common.task.BillRecordTask;
import com.selravo.wjz.greendao.UserBillDb;
import com.selravo.wjz.home.base.CardDataCallback;
import com.selravo.wjz.home.base.HomeMarker;
import com.selravo.wjz.home.base.HomePresenter;
import com.selravo.wjz.home.base.IdSelectionListener;
import com.selravo.wjz.home.base.Refreshable;
import com.selravo.wjz.home.contract.card.BillStreamContract;
import com.selravo.wjz.home.card.ProductCardViewModel;
import com.selravo.wjz.home.entity.BaseCardEntity;
import com.selravo.wjz.home.entity.BillStreamCardEntity;
import com.selravo.wjz.home.entity.data.BillStreamDATA;
import com.selravo.wjz.home.presenter.BillStreamLoader;
import com.selravo.wjz.home.presenter2.BillStreamPresenter;
import com.selravo.wjz.home.track.CardTracker;
import com.selravo.wjz.home.cardview.BillStreamViewImpl;
import com.selravo.wjz.ui.tint.TintDrawables;
import com.lanrovan.wjz.databinding.ObservableString;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;

/**
 * 账单流
 */
public class BillStreamCard extends ProductCardViewModel implements
        BillItemViewModel.BillItemCallback,
        SectionViewModel.ExpandListener,
        CardDataCallback<BillStreamDATA>, BillStreamLoader.BillUpdateListener {

    /**
     * Shared by every instance of the card and built once, lazily, in setupViews as a
     * one-pixel-high shape drawable.
     */
    public static ShapeDrawable divider;
    private static final String TAG = BillStreamCard.class.getSimpleName();
    /**
     * Flat, ordered list of row view models that updateData rebuilds; sections and bills share it,
     * and onCardLoaded refreshes the RecyclerView adapter after each rebuild.
     */
    public ObservableArrayList<BaseBindViewModel> items = new ObservableArrayList<>();
    /**
     * Names keyed by id, replaced as a whole on each non-null load and read by getUserName.
     */
    public HashMap<Long, String> userSheetNames = new HashMap<>();
    private LinkedHashMap<SectionEntity, List<UserBillEntity>> sectionMap;
    private BillStreamCardEntity cardEntity;
    private BillStreamCardBinding binding;

    public ObservableString typeName = new ObservableString();
    public ObservableString subTitle = new ObservableString();

    @Override
    public void bindBinding(ViewDataBinding binding) {
        setBinding((BillStreamCardBinding) binding);
    }

    @Override
    public void bindEntity(com.selravo.wjz.home.entity.BaseCardEntity entity) {
        setBillStreamCard((BillStreamCardEntity) entity);
    }

    @Override
    public BaseCardEntity getEntity() {
        return getBillStreamCard();
    }

    // 列表项的布局与绑定
    public ItemBinder<BaseBindViewModel, ViewDataBinding> itemTypeResolver =
            new ItemBinder<BaseBindViewModel, ViewDataBinding>() {
                // Section rows and bill rows get separate layouts; any other view model type
                // yields 0.
                @Override
                public int getItemLayout(BaseBindViewModel item) {
                    if (item instanceof SectionViewModel) {
                        return R.layout.view_rv_item_card_bill_stream_section;
                    } else if (item instanceof BillItemViewModel) {
                        return R.layout.view_rv_item_card_bill_stream_item;
                    }
                    return 0;
                }

                @Override
                public int getItemViewType(BaseBindViewModel item) {
                    // Every item reports the same view type, 10, whatever its layout.
                    return 10;
                }

                @Override
                public void bind(ViewDataBinding binding, BaseBindViewModel item) {
                    // Only bill rows receive their binding; section view models are left unbound
                    // here.
                    if (item instanceof BillItemViewModel) {
                        ((BillItemViewModel) item).setBinding(binding);
                    }
                }
            };

    /**
     * Ignores null and section rows. For a bill row it notifies the host listener when one is set,
     * and it records the click with CardTracker whether or not a listener exists.
     */
    public ItemClickListener<BaseBindViewModel> itemClickCallback = new ItemClickListener<BaseBindViewModel>() {
        @Override
        public void onItemClick(BaseBindViewModel item) {
            if (item == null) {
                return;
            }
            if (item instanceof BillItemViewModel) {
                if (BillStreamCard.this.listener != null) {
                    BillStreamCard.this.listener.onItemClick((BillItemViewModel) item);
                }
                CardTracker.trackCardClick("Home_CashFlow_Detail", getCardId());
            }
        }
    };

    /**
     * Despite the field name, this handles long presses on bill rows only: it builds edit, delete
     * and share actions bound to this card and the row's bill and hands them to the listener's
     * onItemMenu. Without a listener no actions are created.
     */
    public ItemLongClickListener<BaseBindViewModel> sectionClickListener = new ItemLongClickListener<BaseBindViewModel>() {
        @Override
        public void onItemLongClick(BaseBindViewModel item) {
            if (item == null) return;
            if (item instanceof BillItemViewModel) {
                BillItemViewModel billItemViewModel = (BillItemViewModel) item;
                UserBillEntity entity = billItemViewModel.getEntity();
                if (BillStreamCard.this.listener != null) {
                    BillStreamCard.this.listener.onItemMenu(billItemViewModel,
                            EditBillAction.create(BillStreamCard.this, entity),
                            DeleteBillAction.create(BillStreamCard.this, entity),
                            ShareBillAction.create(BillStreamCard.this, entity));
                }
            }
        }
    };

    public ObservableBoolean showEmptyState = new ObservableBoolean(false);
    public ObservableBoolean showSubTitle = new ObservableBoolean(false);

    private boolean canDelete;
    private BillStreamContract.BillStreamView view;
    private int typeId;
    private Context context;
    private long cardId;
    private BillStreamContract.BillStreamPresenter actionHandler;
    private BillStreamContract.BillStreamModel dataSource;
    /**
     * Host callbacks set through setBillStreamListener; this may be null, and every use checks for
     * that first.
     */
    Listener listener;

    /**
     * Forwards the bill id and an action code to the presenter's refreshStreamPage; EditBillAction
     * passes 1 and DeleteBillAction passes 0. The entity must be non-null, since its id is read
     * without a check.
     */
    public void handleBillAction(UserBillEntity entity, int action) {
        if (actionHandler != null) {
            long billId = entity.getId();
            actionHandler.refreshStreamPage(billId, action);
        }
    }

    /**
     * Passes only the bill id to the presenter's refreshStreams; ShareBillAction's refresh calls
     * this.
     */
    public void deleteBill(UserBillEntity entity) {
        if (actionHandler != null) {
            actionHandler.refreshStreams(entity.getId());
        }
    }

    /**
     * Reports this card's id to the host listener, so the id is only meaningful after
     * setBillStreamCard has run.
     */
    public void onMoreClick(View view) {
        if (listener != null) {
            listener.onCardMore(cardId);
        }
    }

    /**
     * Runs on every setBinding. The layout manager is created only when the RecyclerView has none,
     * so a reused binding keeps its existing one, while the title click listener is replaced each
     * time.
     */
    private void setupViews() {
        if (binding != null) {
            if (binding.rvBills != null) {
                if (binding.rvBills.getLayoutManager() == null) {
                    // 设置LayoutManager
                    LinearLayoutManager layoutManager = new LinearLayoutManager(context);
                    // Auto-measure lets the LinearLayoutManager size the list to its content.
                    layoutManager.setAutoMeasureEnabled(true);
                    binding.rvBills.setLayoutManager(layoutManager);
                }
                // Because the field is static, the first card to bind creates the drawable and
                // later cards reuse it.
                if (divider == null) {
                    // 构造分割线
                    divider = (ShapeDrawable) TintDrawables.createShapeDrawable(Color.parseColor("#f8f8f8"), Color.TRANSPARENT);
                    divider.setIntrinsicHeight(1);
                }
                // Tapping the title marks the card as checked through BillStreamClickListener.
                binding.lyTitle.setOnClickListener(BillStreamClickListener.create(this));
            }
        }
    }

    /**
     * Copies title, subtitle, type and id out of the entity; the subtitle row is shown only when
     * the subtitle is non-empty, so a null or empty subtitle hides it.
     */
    public void setBillStreamCard(BillStreamCardEntity cardEntity) {
        this.cardEntity = cardEntity;
        canDelete = cardEntity.supportDelete();
        typeName.setValue(this.cardEntity.getTypeName());
        subTitle.setValue(this.cardEntity.getSubTitle());
        typeId = this.cardEntity.getTypeId();
        showSubTitle.set(!TextUtils.isEmpty(cardEntity.getSubTitle()));
        cardId = cardEntity.getId();
    }

    public BillStreamCardEntity getBillStreamCard() {
        return cardEntity;
    }

    @Override
    public int getViewType() {
        return R.layout.view_rv_item_card_bill_stream;
    }

    public void setBinding(BillStreamCardBinding binding) {
        this.binding = binding;
        setupViews();
    }

    @Override
    public void setCardCallback(IdSelectionListener callback) {

    }

    /**
     * The view impl is created and given this card first. A BillStreamLoader whose update listener
     * is this card then becomes the data source, and the presenter returned by getPresenter is
     * built from that source and view.
     */
    public BillStreamCard(Context context) {
        this.context = context;
        this.view = new BillStreamViewImpl();
        this.view.loadStream(this);
        BillStreamLoader loader = new BillStreamLoader(this.context);
        loader.setListener(this);
        this.dataSource = loader;
        this.actionHandler = new BillStreamPresenter(dataSource, this.view);
    }

    @Override
    public HomePresenter getPresenter() {
        return actionHandler;
    }

    @Override
    public long getCardId() {
        return cardId;
    }

    @Override
    public int getCardType() {
        return typeId;
    }

    /**
     * Rebuilds the rows under the instance lock. The entity stores the data first, even when it is
     * null, and the return value is always true.
     */
    private synchronized boolean updateData(BillStreamDATA data) {
        cardEntity.setCardData(data);
        // A null result leaves items as it was and only calls notifyItemClick.
        if (data == null) {
            notifyItemClick();
        } else {
            sectionMap = data.getSection_map();
            items.clear();
            // User names are looked up for the data's sheet id before the rows are built, so
            // getUserName can answer as soon as rows bind.
            userSheetNames = UserSheetShareManager.getInstance().getUserNameMap(data.getUser_sheet_id());
            List<IModelEntity> list = data.getRecent_bill_list();
            if (list != null && list.size() > 0) {
                // Rows follow the list order: for example, [section, bill, bill] becomes three
                // rows with the section first. Entries that are neither type are dropped.
                for (IModelEntity entity : list) {
                    if (entity instanceof UserBillEntity) {
                        BillItemViewModel item = new BillItemViewModel(this);
                        item.bind((UserBillEntity) entity);
                        items.add(item);
                    } else if (entity instanceof SectionEntity) {
                        SectionViewModel section = new SectionViewModel(this);
                        section.bind((SectionEntity) entity);
                        items.add(section);
                    }
                }
                // The inherited dismissible flag marks that the card has rows, and it flips to
                // true with notifyDataChanged only on the first load that yields rows. A non-empty
                // list that yields no rows leaves it unchanged.
                if (items.size() > 0 && !dismissible) {
                    dismissible = true;
                    notifyDataChanged();
                }
            } else if (dismissible) {
                dismissible = false;
                notifyItemClick();
            }
        }
        return true;
    }

    @Override
    public void onCardLoaded(BillStreamDATA data) {
        updateData(data);
        if (binding != null) {
            if (binding.rvBills != null) {
                // items was just rebuilt, so the whole adapter is refreshed rather than single
                // positions; nothing is notified while the card is unbound.
                RecyclerView.Adapter billAdapter = binding.rvBills.getAdapter();
                if (billAdapter != null) {
                    billAdapter.notifyDataSetChanged();
                }
            }
        }
    }

    @Override
    public String getUserName(long userBillId) {
        // Returns null when the map is missing or has no entry for the id.
        return userSheetNames != null ? userSheetNames.get(userBillId) : null;
    }

    @Override
    public Context getContext() {
        return context;
    }

    @Override
    public void onExpandChanged(SectionEntity entity, boolean expand) {
    }

    public void setBillStreamListener(Listener listener) {
        this.listener = listener;
    }

    @Override
    public void onBillUpdated(UserBillDb bill, int action) {
        // Each bill change reported by the loader is wrapped with its action code in a
        // BillRecordTask and sent to TaskService as the task_type extra.
        BillRecordTask task = new BillRecordTask(bill, action);
        Intent intent = new Intent(context, TaskService.class);
        intent.putExtra("task_type", task);
        context.startService(intent);
    }

    /**
     * Host-side callbacks. onItemMenu receives the three actions built for a long-pressed bill,
     * each a Refreshable whose refresh calls back into this card.
     */
    public interface Listener extends HomeMarker {
        void onItemClick(BillItemViewModel model);

        void onItemMenu(BillItemViewModel item, Refreshable edit, Refreshable delete, Refreshable share);

        void onCardMore(long cardId);
    }
}
