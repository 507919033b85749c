/*
 * Drives the home screen's scrolling card list for the bound account sheet, joining a card
 * presenter, an advice presenter and sheet presenters to a RecyclerView with swipe refresh.
 * Lifecycle callbacks set things up and tear them down in matching pairs: onCreate builds and
 * registers presenters, onViewCreated builds the list, onResume and onPause start and pause cards
 * and the main-view attacher, and onDestroy releases everything. Presenter callbacks post messages
 * to uiHandler, which applies the adapter updates. Scroll and layout events send visible ranges to
 * a background handler that tracks newly shown cards. EventBus events reload parts of the screen
 * when they target currentSheet, which most refresh paths require to be non-null.
 */
package com.selravo.wjz.home.fragment;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.databinding.ObservableArrayList;
import android.databinding.ObservableList;
import android.graphics.Color;
import android.graphics.drawable.ShapeDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.RelativeLayout;

import com.afollestad.materialdialogs.MaterialDialog;
import com.google.gson.Gson;
import com.selravo.wjz.R;
import com.selravo.wjz.activity.CommonActivity;
import com.selravo.wjz.activity.MyApplication;
import com.selravo.wjz.activity.bill.BillDetailsActivity;
import com.selravo.wjz.activity.bill.BillSearchActivity;
import com.selravo.wjz.activity.sheet.EditSheetActivity;
import com.selravo.wjz.binding.FragmentNewCardHomeBinding;
import com.selravo.wjz.budget.cache.SheetBudgetStatusCache;
import com.selravo.wjz.budget.data.BudgetAdapter;
import com.selravo.wjz.budget.entity.UserBillEntity;
import com.selravo.wjz.budget.viewmodel.BaseBindViewModel;
import com.selravo.wjz.budget.viewmodel.BillItemViewModel;
import com.selravo.wjz.budget.widget.RecyclerDividerDecoration;
import com.selravo.wjz.common.task.SyncTask;
import com.selravo.wjz.bill.query.BillDao;
import com.selravo.wjz.bill.query.CountryExchangeCache;
import com.selravo.wjz.bill.query.SheetTempleteCache;
import com.selravo.wjz.bill.query.ThemeCache;
import com.selravo.wjz.bill.query.UserSheetShareManager;
import com.selravo.wjz.greendao.CountryExchangeDb;
import com.selravo.wjz.greendao.SheetTempleteDb;
import com.selravo.wjz.greendao.ThemeDb;
import com.selravo.wjz.greendao.UserBillDb;
import com.selravo.wjz.greendao.UserSheetCatalogDb;
import com.selravo.wjz.greendao.UserSheetDb;
import com.selravo.wjz.greendao.UserSheetShareDb;
import com.selravo.wjz.home.card.CardViewModel;
import com.selravo.wjz.home.card.LightCardViewModel;
import com.selravo.wjz.home.card.category.CardCategory;
import com.selravo.wjz.home.card3.HomeCardPresenter;
import com.selravo.wjz.home.card3.UserSheetCache;
import com.selravo.wjz.home.base.Refreshable;
import com.selravo.wjz.home.contract.card.BudgetAdviceContract;
import com.selravo.wjz.home.contract.card.UserSheetContract;
import com.selravo.wjz.home.event.Back2HomeEvent;
import com.selravo.wjz.home.event.SheetCardInvalidateEvent;
import com.selravo.wjz.home.event.data.CardListReqRecord;
import com.selravo.wjz.home.event.data.SheetBudgetRecord;
import com.selravo.wjz.home.event.data.SheetPropetyRecord;
import com.selravo.wjz.home.event.data.SheetSyncRecord;
import com.selravo.wjz.home.event.data.UserBillRecord;
import com.selravo.wjz.home.presenter2.CategoryMapPresenter;
import com.selravo.wjz.home.presenter.HomeItemPresenter;
import com.selravo.wjz.home.cardview.SheetViewImpl;
import com.selravo.wjz.home.track.CardTracker;
import com.selravo.wjz.home.widget.LinearLayoutManagerWrapper;
import com.selravo.wjz.logic.BillCatalogHelper;
import com.selravo.wjz.logic.GuideManager;
import com.selravo.wjz.logic.GuideTipsHelper;
import com.selravo.wjz.model.api.UserBill;
import com.selravo.wjz.model.api.response.RespBootPic;
import com.selravo.wjz.model.logic.BillField;
import com.selravo.wjz.model.view.VUserBill;
import com.selravo.wjz.mvp.PresenterController;
import com.selravo.wjz.mvp.ViewProvider;
import com.selravo.wjz.mvp.presenter2.RegistGuestPresenter;
import com.selravo.wjz.newbillpage.view.NewBillPageMVPActivity;
import com.selravo.wjz.op.action.OpPresenterView;
import com.selravo.wjz.op.action.UrlNavigator;
import com.selravo.wjz.op.event.MainViewEnterEvent;
import com.selravo.wjz.other.EventMessage;
import com.selravo.wjz.ui.ToolbarController;
import com.selravo.wjz.ui.recycleview.LoadMoreListener;
import com.selravo.wjz.ui.recycleview.RecyclerViewWithFooter;
import com.selravo.wjz.ui.swipeviewlayout.SwipeRefreshLayout;
import com.selravo.wjz.ui.tint.TintHelper;
import com.selravo.wjz.ui.view.PopupMenu;
import com.selravo.wjz.ui.view.headviewcostincome.LayoutCostIncome;
import com.selravo.wjz.utils.ActivityNavigator;
import com.selravo.wjz.utils.DateHelper;
import com.selravo.wjz.utils.LayoutUtils;
import com.selravo.wjz.utils.PreferenceHelper;
import com.selravo.wjz.utils.SoundPlayer;
import com.selravo.wjz.utils.StringUtil;
import com.selravo.wjz.utils.UserSession;
import com.selravo.wjz.utils.ViewUtils;
import com.lanrovan.wjz.common.analytics.EventLogger;
import com.lanrovan.wjz.common.logging.LogManager;

import io.reactivex.Flowable;
import io.reactivex.android.schedulers.AndroidSchedulers;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import javax.inject.Inject;
import javax.inject.Named;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Serves as the view for several collaborators at once: HomeCardPresenter reports card list
 * changes, UserSheetCache reports sheet changes and loads, the swipe layout reports
 * pull-to-refresh, and ViewProvider lets presenters look up views by id through getView.
 */
public class NewCardHomeFragment extends BaseBindingFragment
        implements HomeCardPresenter.CardListView<CardViewModel>, UserSheetCache.UserSheetListener, ViewProvider, LoadMoreListener, SwipeRefreshLayout.OnRefreshListener {
    private static final String TAG = NewCardHomeFragment.class.getSimpleName();
    /**
     * Both are set by updateFeatureFlags from the template's home-head string. hasBillFeature goes
     * to the card presenter through setSupportBudget, and hasExtraFeature goes through
     * setOnlySupportBudget.
     */
    private boolean hasBillFeature = false;
    private boolean hasExtraFeature = false;
    /**
     * Asset paths for the key sound. Index 0 plays for bills whose direction is 1, and index 1
     * plays for every other direction.
     */
    private String[] soundPaths;
    private PreferenceHelper soundPrefs;
    private LayoutCostIncome costIncomeView;
    private Activity hostActivity;
    /**
     * Rebuilt by initPopup on every bindSheet, so its items follow the current sheet's owner and
     * chart setting. It is shown from the search menu item.
     */
    private PopupMenu popupWindow;

    /**
     * homeListener is registered on this in initComponents and unregistered in onDestroy.
     */
    private UserSheetContract.UserSheetView cardEventSource;
    /**
     * Registered with PresenterController as a sheet listener in initComponents and removed in
     * onDestroy. Its loadSheet and refreshSheet fill the cost/income header for a sheet id and a
     * month key.
     */
    private UserSheetContract.UserSheetPresenter cardListPresenter;
    private UserSheetContract.UserSheetModel cardDataSource;

    /**
     * Assigned only by initCardPresenter, which is why many callers null-check it before use.
     */
    private HomeCardPresenter cardAdapter;
    SwipeRefreshLayout refreshLayout;
    private RecyclerView recyclerView;
    private LinearLayoutManager layoutManager;
    private RegistGuestPresenter sheetPresenter;
    private MaterialDialog.Builder optionsDialog;
    /**
     * Built with this fragment as its listener. getSheets on it feeds the cost/income header in
     * onSheetsLoaded.
     */
    private UserSheetCache homeListener;
    private ToolbarController toolbar;
    /**
     * The sheet the screen is bound to. bindSheet assigns it, and sync, property and budget events
     * replace it from PresenterController. reloadCards, refreshCardsData and updateSheetImage
     * dereference it without a check, so they need a bound sheet.
     */
    private UserSheetDb currentSheet;
    private VisibleRangeScrollListener scrollListener;
    private View analysisView;
    /**
     * Runs reportVisibleCards on its own thread so the per-range id comparisons stay off the
     * thread that delivers scroll callbacks. onDestroy quits the thread.
     */
    private HandlerThread pointKeyThread;
    private Handler pointKeyHandler;

    /**
     * Injected in initComponents. It loads and dismisses advice cards for a template and sheet,
     * and onDestroy releases it.
     */
    @Inject
    BudgetAdviceContract.BudgetAdvicePresenter cardPresenter;
    @Inject
    BudgetAdviceContract.BudgetAdviceView cardManager;
    @Inject
    SheetBudgetStatusCache budgetManager;
    /**
     * Injected under the "main_view_attach" name. While the fragment is shown it receives the
     * sheet's time range and the root view as the anchor for tips and overlays. onPause resets it
     * with zeros and nulls.
     */
    @Inject
    @Named("main_view_attach")
    OpPresenterView mainViewAttacher;

    /**
     * The base binding fragment calls this for its view model. The presenter created here is also
     * kept as cardAdapter, so both names refer to one instance.
     */
    @Override
    protected BaseBindViewModel initPrepare() {
        return initCardPresenter();
    }

    /**
     * Opens the sheet editor for the sheet that PresenterController has saved, passing it under
     * the "user_sheet" extra. The popup calls it only after a login check.
     */
    private void openSheetSettings() {
        UserSheetDb currentSheetDb = PresenterController.getInstance().getSavedSheet();
        Intent intent = new Intent(getContext(), EditSheetActivity.class);
        intent.putExtra("user_sheet", currentSheetDb);
        getContext().startActivity(intent);
    }

    /**
     * Components are built before the background thread starts. Cards are stopped here only if the
     * card presenter already exists; onViewCreated resumes them and onResume starts them.
     */
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initComponents();
        if (cardAdapter != null) {
            cardAdapter.stopCards();
        }
        initPointKeyThread();
    }


    /**
     * The handler is tied to the new thread's looper, so handleMessage, and with it
     * reportVisibleCards, runs on that thread. A message with what 0 carries a VisibleRange in
     * obj. Any other what value is ignored.
     */
    private void initPointKeyThread() {
        pointKeyThread = new HandlerThread("pointkey_thread");
        pointKeyThread.start();
        pointKeyHandler = new Handler(pointKeyThread.getLooper()) {
            @Override
            public void handleMessage(Message msg) {
                if (msg.what == 0) {
                    VisibleRange range = (VisibleRange) msg.obj;
                    reportVisibleCards(range.getFirst(), range.getLast());
                }
            }
        };
    }

    /**
     * Injection must run first, because cardManager, used below, is an injected field and is null
     * until then. homeListener is created before it is handed to showSheetItem.
     * CategoryMapPresenter joins the HomeItemPresenter model to the SheetViewImpl view before it
     * is registered for sheet changes.
     */
    private void initComponents() {
        MyApplication.getComponent().inject(this);
        hostActivity = getActivity();
        homeListener = new UserSheetCache(this);
        cardDataSource = new HomeItemPresenter(hostActivity, MyApplication.getComponent().cardRepository());
        cardEventSource = new SheetViewImpl();
        cardEventSource.showSheetItem(homeListener);
        costIncomeView = new LayoutCostIncome(hostActivity);

        cardListPresenter = new CategoryMapPresenter(cardDataSource, cardEventSource);
        // Links the card presenter to the advice view so advice results reach the card list.
        // clearView in onDestroy undoes this.
        cardManager.setView(cardAdapter);
        PresenterController.getInstance().addSheetListener(cardListPresenter);

        initSoundData();
    }

    private void initSoundData() {
        soundPrefs = new PreferenceHelper(hostActivity);
        soundPaths = new String[]{"sounds/coins.mp3", "sounds/cash.mp3"};
    }


    /**
     * Keeps the root view in createdView because the main-view attacher uses it as the anchor for
     * tips and overlays in onResume and onSheetChanged.
     */
    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        createdView = view;

        initRecyclerView();

        if (cardAdapter != null) {
            cardAdapter.resumeCards();
        }
    }

    private View createdView;

    /**
     * Casts binding to the generated layout binding, so binding must hold the layout from
     * getBindingLayoutId. Add and remove animations each last one second. The same listener object
     * is registered for scroll events and for global layouts, so the visible range is reported
     * after scrolling and after any relayout, including the first one.
     */
    private void initRecyclerView() {
        refreshLayout = ((FragmentNewCardHomeBinding) binding).swipeRefresh;
        recyclerView = ((FragmentNewCardHomeBinding) binding).recyclerView;
        refreshLayout.setColorSchemeColors(TintHelper.getThemeColor());
        refreshLayout.setOnRefreshListener(this);

        DefaultItemAnimator defaultItemAnimator = new DefaultItemAnimator();
        defaultItemAnimator.setRemoveDuration(1000L);
        defaultItemAnimator.setAddDuration(1000L);

        recyclerView.setItemAnimator(defaultItemAnimator);

        layoutManager = new LinearLayoutManagerWrapper(hostActivity);
        layoutManager.setAutoMeasureEnabled(true);

        recyclerView.setLayoutManager(layoutManager);
        // The divider is a flat #f8f8f8 rectangle with a corner radius of 0. Its intrinsic height,
        // set from the dp_10 dimension, becomes the gap between cards.
        ShapeDrawable shapeDrawable = (ShapeDrawable) TintHelper.createRoundRectGradientDrawable(Color.parseColor("#f8f8f8"), 0);
        shapeDrawable.setIntrinsicHeight(getResources().getDimensionPixelSize(R.dimen.dp_10));
        recyclerView.addItemDecoration(new RecyclerDividerDecoration(getContext(), 1, shapeDrawable));

        scrollListener = new VisibleRangeScrollListener(layoutManager);
        recyclerView.addOnScrollListener(scrollListener);
        recyclerView.getViewTreeObserver().addOnGlobalLayoutListener(scrollListener);
    }


    /**
     * Removes the layout listener before super, while recyclerView and its tree observer are still
     * those of the view being torn down. The scroll listener stays on the RecyclerView object.
     */
    @Override
    public void onDestroyView() {
        recyclerView.getViewTreeObserver().removeOnGlobalLayoutListener(scrollListener);
        super.onDestroyView();
    }

    /**
     * Undoes initComponents and initPointKeyThread: the sheet listener, the advice view link, the
     * advice presenter, the cards, the attacher, the sheet-view registration and the background
     * thread. Quitting the HandlerThread ends its looper, so any visible ranges still queued are
     * not reported.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();

        PresenterController.getInstance().removeSheetListener(cardListPresenter);

        cardManager.clearView(cardAdapter);
        cardPresenter.release();

        if (cardAdapter != null) {
            cardAdapter.destroyCards();
        }

        mainViewAttacher.reset();

        cardEventSource.hideSheetItem(homeListener);

        pointKeyThread.quit();
    }

    protected HomeCardPresenter initCardPresenter() {
        cardAdapter = new HomeCardPresenter(this);
        return cardAdapter;
    }

    @Override
    protected int getBindingLayoutId() {
        return R.layout.fragment_new_card_home;
    }

    @Override
    protected void initBeforeCreate() {
        // do nothing
    }


    /**
     * A marquee tap loads advice for the tapped user id.
     */
    @Override
    public void onMarqueeClick(long userId) {
        cardPresenter.loadAdviceByUser(userId);
    }

    /**
     * Posts instead of notifying directly, so the adapter is touched on uiHandler's thread
     * whatever thread the presenter calls from.
     */
    @Override
    public void onCardsUpdated() {
        LogManager.getLogger("OOM").debug("==> onRecyclerViewDataSetChanged");

        uiHandler.sendEmptyMessage(MSG_DATASET_CHANGED);
    }

    /**
     * The position travels in obj. The MSG_CARD_UPDATE branch below refreshes the whole outer
     * adapter through notifyAdapterChanged(true) and does not read it.
     */
    @Override
    public void removeItemAt(int pos) {
        Message msg = new Message();
        msg.what = MSG_CARD_UPDATE;
        msg.obj = pos;
        uiHandler.sendMessage(msg);
    }

    /**
     * These what codes belong to uiHandler only. pointKeyHandler reads its own what values, so the
     * shared value 0 does not collide.
     */
    private static final int MSG_DATASET_CHANGED = 0;
    private static final int MSG_LIGHT_CARD_DATALIST_CHANGED = 1;
    private static final int MSG_CARD_UPDATE = 2;

    /**
     * The no-argument constructor binds it to the looper of the thread that constructs the
     * fragment. Each presenter callback above posts here, and the what code picks the adapter
     * update to run.
     */
    @SuppressLint("HandlerLeak")
    private Handler uiHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == MSG_DATASET_CHANGED) {
                notifyAdapterChanged(false);
            } else if (msg.what == MSG_LIGHT_CARD_DATALIST_CHANGED) {
                Bundle bundle = msg.getData();
                boolean subscribe = bundle.getBoolean("insertOrNotify");
                boolean remove = bundle.getBoolean("remove");
                boolean withAni = bundle.getBoolean("withAni");
                handleDataSetChanged(subscribe, remove, withAni);
            } else if (msg.what == MSG_CARD_UPDATE) {
                notifyAdapterChanged(true);
            }
        }
    };


    /**
     * Picks which adapter to notify when the list is wrapped in a footer adapter: localOnly true
     * notifies the outer footer adapter, and false notifies the wrapped inner one. A plain adapter
     * is notified directly. With no adapter set, nothing happens. Both footer cases need a
     * non-null inner adapter, and any exception thrown while notifying is printed and swallowed.
     */
    private void notifyAdapterChanged(boolean localOnly) {
        RecyclerView.Adapter adapter = ((FragmentNewCardHomeBinding) binding).recyclerView.getAdapter();
        if (adapter != null) {
            if (adapter instanceof RecyclerViewWithFooter.FooterAdapter) {
                RecyclerViewWithFooter.FooterAdapter footerAdapter = (RecyclerViewWithFooter.FooterAdapter) ((FragmentNewCardHomeBinding) binding).recyclerView.getAdapter();
                if (footerAdapter != null) {
                    try {
                        RecyclerView.Adapter realAdapter = footerAdapter.getInnerAdapter();
                        //notify内部adapter
                        if (realAdapter != null) {
                            if (localOnly) {
                                adapter.notifyDataSetChanged();
                            } else {
                                realAdapter.notifyDataSetChanged();
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            } else if (adapter instanceof RecyclerView.Adapter) {
                adapter.notifyDataSetChanged();
            }
        }
    }

    /**
     * Puts the tapped bill view in the list's header slot. The BudgetAdapter is found either
     * directly or inside a footer adapter; if neither holds one, nothing changes. If the first
     * card is already a LightCardViewModel, that slot is only redrawn. Otherwise the tapped card
     * is inserted at index 0 of the shared list, so a 3-card list becomes 4 with the new card
     * first, animated with the one-second add duration.
     */
    @Override
    public void onCardClick(ObservableArrayList<CardViewModel> cardViewModels, View billView, CardViewModel cardViewModel) {
        BudgetAdapter realAdapter = null;
        RecyclerView.Adapter adapter = ((FragmentNewCardHomeBinding) binding).recyclerView.getAdapter();
        if (adapter != null) {
            if (adapter instanceof RecyclerViewWithFooter.FooterAdapter) {
                RecyclerViewWithFooter.FooterAdapter footerAdapter = (RecyclerViewWithFooter.FooterAdapter) ((FragmentNewCardHomeBinding) binding).recyclerView.getAdapter();
                if (footerAdapter.getInnerAdapter() instanceof BudgetAdapter) {
                    realAdapter = (BudgetAdapter) footerAdapter.getInnerAdapter();
                }
            } else if (adapter instanceof BudgetAdapter) {
                realAdapter = (BudgetAdapter) adapter;
            }

            if(realAdapter != null) {
                // Scrolls to the top before the header changes, so the changed or inserted first
                // item is in view when it updates.
                scrollToPosition(0);
                realAdapter.setHeaderView(billView);
                if (cardViewModels.size() > 0 && cardViewModels.get(0) instanceof LightCardViewModel) {
                    realAdapter.notifyItemChanged(0);
                } else {
                    cardViewModels.add(0, cardViewModel);
                    realAdapter.notifyItemInserted(0);
                }

                //延时300毫秒后再滚动到顶部
                recyclerView.postDelayed(RefreshRunnable.of(this), 300L);
            }
        }
    }

    /**
     * Packs the three flags into a Bundle under fixed keys, which handleDataSetChanged reads back
     * on uiHandler's thread. Message.obtain takes a message from the shared pool instead of
     * allocating one.
     */
    @Override
    public void onCardRemoved(boolean insertOrNotify, boolean remove, boolean withAni) {
        Message msg = Message.obtain();
        msg.what = MSG_LIGHT_CARD_DATALIST_CHANGED;
        Bundle bundle = new Bundle();
        bundle.putBoolean("insertOrNotify", insertOrNotify);
        bundle.putBoolean("remove", remove);
        bundle.putBoolean("withAni", withAni);
        msg.setData(bundle);
        uiHandler.sendMessage(msg);

    }


    /**
     * Acts only when an adapter exists and insertOrNotify is false, and then reports the removal
     * of position 0. When withAni is false, it first turns off change animations on the default
     * animator. The remove flag appears only in the log line.
     */
    private void handleDataSetChanged(boolean insertOrNotify, boolean remove, boolean withAni) {
        LogManager.getLogger("OOM").debug("==> handleLightDataSetChanged [ remove: " + remove + " ]");
        RecyclerView.Adapter adapter = ((FragmentNewCardHomeBinding) binding).recyclerView.getAdapter();
        try {
            if (adapter!= null && !insertOrNotify) {
                if (withAni) {
                    adapter.notifyItemRemoved(0);
                } else {
                    disableItemAnimation();
                    adapter.notifyItemRemoved(0);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Only a DefaultItemAnimator is adjusted. Nothing in this class turns change animations back
     * on, so they stay off for later updates.
     */
    private void disableItemAnimation() {
        RecyclerView.ItemAnimator itemAnimator = ((FragmentNewCardHomeBinding) binding).recyclerView.getItemAnimator();
        if (itemAnimator instanceof DefaultItemAnimator) {
            ((DefaultItemAnimator) itemAnimator).setSupportsChangeAnimations(false);
        }
    }

    /**
     * Stops the swipe spinner. It needs refreshLayout, which is set only once initRecyclerView has
     * run in onViewCreated.
     */
    static void onRefreshComplete(NewCardHomeFragment fragment) {
        fragment.refreshLayout.setRefreshing(false);
    }

    /** The scroll to the top that waits for an inserted card. */
    static void runPendingRefresh(NewCardHomeFragment fragment) {
        fragment.scrollToPosition(0);
    }

    /**
     * Flowable.empty completes at once, and observeOn moves that completion to the Android main
     * thread, so the RefreshAction.of(this) passed to doOnComplete runs on that thread.
     */
    public void completeRefresh() {
        Flowable.empty()
                .observeOn(AndroidSchedulers.mainThread())
                .doOnComplete(RefreshAction.of(this))
                .subscribe();
    }

    /**
     * With a bound sheet, starts a SyncTask of kind 2 whose id list holds only that sheet's id.
     * With no bound sheet, nothing starts.
     */
    @Override
    public void onProductCardsUpdated() {
        if (currentSheet != null) {
            long id = currentSheet.getId();
            List<Long> ids = new ArrayList<>();
            ids.add(id);

            SyncTask uploadPropertiesTask = new SyncTask(2, ids);

            ActivityNavigator.startTask(activity, uploadPropertiesTask);
        }
    }

    /**
     * Dispatches on the card type. For the two trend types, a template id of 5 returns at once and
     * skips the tracking at the end, while a failed login check only breaks and still reaches it.
     * Example: type 103, logged in, template 3, isFromBillNull false opens the trend chart and
     * tracks "Home_OutgoTrend_Chart"; the final check then does nothing. Every type other than 102
     * to 104 goes to openCardLink.
     */
    @Override
    public void onCardCheckedChanged(CardViewModel cardViewModel, boolean isFromBillNull) {
        LogManager.getLogger(TAG).debug("==> click card with id:" + cardViewModel.getEntity().getId());

        int cardType = cardViewModel.getCardType();
        long sheetTempId = PresenterController.getInstance().getSheetTempleteId();

        switch (cardType) {
            case 102:
                if (!checkLogin()) {
                    break;
                }
                openShareSheetList(cardViewModel);
                break;
            case 103: //支出趋势
                if(sheetTempId == 5L) {
                    return;
                }
                if (!checkLogin()) {
                    break;
                }
                openTrendChart(cardViewModel);
                if (!isFromBillNull) {
                    CardTracker.trackCardClick("Home_OutgoTrend_Chart", cardViewModel.getCardId());
                }
                break;
            case 104: //收入趋势
                if(sheetTempId == 5L) {
                    return;
                }
                if (!checkLogin()) {
                    break;
                }
                openTrendChart(cardViewModel);
                if (!isFromBillNull) {
                    CardTracker.trackCardClick("Home_IncomeTrend_Chart", cardViewModel.getCardId());
                }
                break;
            default:
                openCardLink(cardViewModel);
                break;
        }

        // Runs for every type that did not return early. Type 101 still opens its link through the
        // default branch but is not tracked here.
        if (cardType != 101 && isFromBillNull) {
            CardTracker.trackCardClick("Home_Card_Cardlink", cardViewModel.getCardId());
        }
    }

    /**
     * Reads the bill again from BillDao by the row's id and converts it through UserBill into
     * VUserBill for the details screen. A null model, or a bill no longer in the database, opens
     * nothing. "RespText2BillOther" is true when the bill's uid differs from the session uid.
     */
    @Override
    public void onBillItemClick(BillItemViewModel model) {
        if(model != null) {
            UserBillEntity entity = model.getEntity();
            long billId = entity.getId();
            UserBillDb userBillDb = BillDao.getInstance().getBillById(billId);
            if (userBillDb != null) {
                UserBill userBill = new UserBill();
                userBill.assignment(userBillDb);
                VUserBill vUserBill = new VUserBill().assignment(userBill);

                HashMap<String, Object> hashMap = new HashMap<>();
                hashMap.put("bill_operate_type", -1);
                hashMap.put("RespText2Bill", vUserBill);
                if (entity.getUid() == UserSession.getInstance().getUid()) {
                    hashMap.put("RespText2BillOther", false);
                } else {
                    hashMap.put("RespText2BillOther", true);
                }
                hashMap.put("Example_new", false);
                ActivityNavigator.startActivityWithExtras(hostActivity, BillDetailsActivity.class,
                        hashMap);

            }
        }
    }

    @Override
    public void onBillItemMenu(BillItemViewModel model, final Refreshable paidList, final Refreshable unPaidList, final Refreshable deleteList) {
        showBillMenu(model, paidList, unPaidList, deleteList);
    }

    /**
     * Shows the menu only for bills owned by the session user. The item array depends on two
     * entity flags: Baoxiao_allow other than 1 picks items_alter_and_delte; otherwise Baoxiao_had
     * equal to 1 picks items_delete_and_to_expense, and any other value picks
     * items_delete_and_expensed. The builder is cached in optionsDialog and cleared on dismiss, so
     * after a dismiss the next call rebuilds it from the current bill's flags.
     */
    private void showBillMenu(BillItemViewModel model, final Refreshable paidList, final Refreshable unPaidList, final Refreshable deleteList) {
        UserBillEntity entity = model.getEntity();
        if (entity.getUid() == UserSession.getInstance().getUid()) {
            if (optionsDialog == null) {
                boolean canShare = entity.getBaoxiao_allow() == 1;
                boolean isStateEnabled = entity.getBaoxiao_had() == 1;
                final int optionArrayId;
                if (!canShare) {
                    optionArrayId = R.array.items_alter_and_delte;
                } else if (isStateEnabled) {
                    optionArrayId = R.array.items_delete_and_to_expense;
                } else {
                    optionArrayId = R.array.items_delete_and_expensed;
                }
                optionsDialog = new MaterialDialog.Builder(hostActivity);
                optionsDialog
                        .title("请选择")
                        .items(optionArrayId)
                        .itemsCallback(new MaterialDialog.ListCallback() {
                                  @Override
                                  public void onSelection(MaterialDialog dialog, View itemView, int position, CharSequence text) {
                                      // Matches the item by its display text, not its position,
                                      // against three fixed labels. Each label refreshes its own
                                      // list. An unlisted label or a null list does nothing.
                                      if (text != null) {
                                          String item = text.toString();
                                          switch (item) {
                                              case "已报销":
                                                  if (paidList != null) {
                                                      paidList.refresh();
                                                  }
                                                  break;
                                              case "待报销":
                                                  if (unPaidList != null) {
                                                      unPaidList.refresh();
                                                  }
                                                  break;
                                              case "删除":
                                                  if (deleteList != null) {
                                                      deleteList.refresh();
                                                  }
                                                  break;
                                          }
                                      }
                                  }
                              }
                        );
            }

            optionsDialog.show().setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialog) {
                    optionsDialog = null;
                }
            });
        }
    }

    /**
     * Opens the new-bill page with no extras and tracks the tap against the given sheet id.
     */
    @Override
    public void onCardMore(long sheetId) {
        ActivityNavigator.startActivityWithExtras(getContext(), NewBillPageMVPActivity.class, null);
        CardTracker.trackCardClick("Home_CashFlow_More", sheetId);
    }

    /**
     * A session uid of 0 counts as logged out. In that case an EventMessage of type 44 is posted
     * on the default EventBus and false is returned, so callers skip their action.
     */
    private boolean checkLogin() {
        long uid = UserSession.getInstance().getUid();
        if (uid == 0L) {
            EventBus.getDefault().post(new EventMessage(44));
            return false;
        }
        return true;
    }

    /**
     * Only cards of style CardCategory.Operate act. The navigator is given the current template id
     * before navigate is asked to open the card's link URL. The tap is tracked only when navigate
     * returns true and the URL is non-empty.
     */
    private void openCardLink(CardViewModel cardViewModel) {
        if (cardViewModel != null && cardViewModel.getCardStyle() == CardCategory.Operate) { //操作类型
            String linkUrl = cardViewModel.getEntity().getCardLinkUrl();
            UrlNavigator.getInstance(MyApplication.getAppContext().getApplicationContext())
                    .setSheetIds(PresenterController.getInstance()
                            .getSheetTempleteId(), 0L);
            boolean isOpenUrl = UrlNavigator.getInstance(MyApplication.getAppContext()
                    .getApplicationContext())
                    .navigate(false, cardViewModel.getEntity().getCardLinkUrl());
            if (isOpenUrl && !TextUtils.isEmpty(linkUrl)) {
                CardTracker.trackCardClick("Home_Card_Cardlink", cardViewModel.getCardId());
            }
        }
    }

    /**
     * sub_fragment_type depends on how many share records the current sheet has. A null list or at
     * most one record gives 0, and two or more give 1; three records, for example, give 1. Both
     * paths open CommonActivity with fragment_type 4 and a back menu.
     */
    private void openShareSheetList(CardViewModel cardViewModel) {
        if (cardViewModel != null) {
            HashMap<String, Object> extras = new HashMap<>();
            extras.put("fragment_type", 4);
            long sheetId = PresenterController.getInstance().getCurrentSheetId();
            List<UserSheetShareDb> userSheetShares = UserSheetShareManager.getInstance()
                    .listBySheetIdOrderByCreated(sheetId);
            if (userSheetShares == null || userSheetShares.size() <= 1) {
                extras.put("sub_fragment_type", 0);
            } else {
                extras.put("sub_fragment_type", 1);
            }
            extras.put("is_show_back_menu", true);
            ActivityNavigator.startActivityWithExtras(hostActivity, CommonActivity.class, extras);
        }
    }


    /**
     * 启动图表分析界面
     */
    private void openTrendChart(CardViewModel cardViewModel) {
        // Returns without opening anything for a null card, or when the bound sheet's template id
        // is 5. With no bound sheet, the template check is skipped. The extras do not depend on
        // the card.
        if (cardViewModel == null || (currentSheet != null && currentSheet.getSheet_templete_id() == 5L)) {
            return;
        }
        HashMap<String, Object> extras = new HashMap<>();
        extras.put("fragment_type", 4);
        extras.put("sub_fragment_type", 2);
        extras.put("is_show_back_menu", true);
        ActivityNavigator.startActivityWithExtras(hostActivity, CommonActivity.class, extras);
    }

    /**
     * currentSheet is assigned first because notifyMainViewAttach, reloadCards and
     * updateSheetImage read it, and toolbar must already be set, which onNavigationBarSetup
     * ensures. The header is rebuilt from the template's home-head string. With no header entries,
     * the app bar animates back to its default height; otherwise the header is attached at sixty
     * dp, in switch mode when from is 3. The popup is rebuilt last so its items match the new
     * sheet.
     */
    private void bindSheet(UserSheetDb userSheet, int from) {
        currentSheet = userSheet;
        notifyMainViewAttach();
        reloadCards();

        toolbar.resetToolbar();
        updateSheetTitle(currentSheet);

        updateMenu(R.menu.menu_search);

        String homeHead = SheetTempleteCache.getInstance().getHomeHead();
        costIncomeView.buildFromConfig(homeHead);
        updateFeatureFlags(homeHead);

        if (costIncomeView.getMapView().size() == 0) {
            toolbar.animateAppBarHeight(toolbar.getCurrentHeight(), toolbar.getDefaultHeight());
        } else {
            int dimen = getResources().getDimensionPixelSize(R.dimen.sixty_dp);
            boolean isSwitch = from == 3;
            // A view can have only one parent, so the header is removed from any earlier container
            // before it is attached again.
            if (costIncomeView.getParent() != null) {
                ((ViewGroup) costIncomeView.getParent()).removeView(costIncomeView);
            }
            toolbar.attachToAppBar(costIncomeView, dimen, isSwitch);
            applyThemeColor();
        }

        String latestBook = DateHelper.getLatestBillMonthKey(userSheet);
        updateSheetImage(latestBook);

        initPopup();
    }

    /**
     * "13|1" sets both flags, while "11|1" sets only hasBillFeature. For example, "11|1" gives
     * bill true and extra false. Both flags are cleared first, so they reflect only this value.
     */
    private void updateFeatureFlags(String value) {
        hasBillFeature = false;
        hasExtraFeature = false;
        if (!TextUtils.isEmpty(value)) {
            if (value.contains("11|1")
                    || value.contains("13|1")) {
                hasBillFeature = true;
            }

            if (value.contains("13|1")) {
                hasExtraFeature = true;
            }
        }
        // The card presenter receives both flags on every call, so binding a new sheet can also
        // switch budget support off.
        if (cardAdapter != null) {
            cardAdapter.setOnlySupportBudget(hasExtraFeature);
            cardAdapter.setSupportBudget(hasBillFeature);
        }
    }

    /**
     * Keeps the given toolbar, then binds whichever sheet PresenterController reports as current.
     */
    @Override
    public void onNavigationBarSetup(ToolbarController toolbar, int from) {
        if (this.toolbar != toolbar) {
            this.toolbar = toolbar;
        }
        bindSheet(PresenterController.getInstance().getCurrentSheet(), from);
    }

    private boolean isOwnSheet() {
        UserSheetDb sheet = PresenterController.getInstance().getCurrentSheet();
        return sheet != null && sheet.getUid() == UserSession.getInstance().getUid();
    }

    /**
     * Picks the popup items from two tests. With charts disabled, the user's own sheet gets
     * popwindow_datalist_no_analysis and anyone else's sheet a single search item. With charts
     * enabled, the own sheet gets popwindow_datalist and others get
     * popwindow_datalist_no_uni_master. A sheet counts as the user's own when it exists and its
     * uid equals the session uid.
     */
    @Nullable
    private String[] getPopupItems() {
        return isChartDisabled() ? isOwnSheet() ? getResources().getStringArray(R.array.popwindow_datalist_no_analysis) : new String[]{"账单查询"} :
                isOwnSheet() ? getResources().getStringArray(R.array.popwindow_datalist) : getResources().getStringArray(R.array.popwindow_datalist_no_uni_master);
    }

    /**
     * 添加搜索按钮pop监听
     */
    private void initPopup() {
        String[] popItems = getPopupItems();
        popupWindow = new PopupMenu(hostActivity, popItems, popupListener);
    }

    /**
     * Charts count as disabled when there is no template or its charts value is 0.
     */
    private boolean isChartDisabled() {
        SheetTempleteDb templeteDb = PresenterController.getInstance().getSheetTemplete();
        return templeteDb == null || templeteDb.getCharts() == 0;
    }

    /**
     * Toolbar搜索图标弹出菜单的点击回调
     */
    PopupMenu.OnItemClickListener popupListener = new PopupMenu.OnItemClickListener() {
        // Dismisses the popup first, then matches on the display name; names not listed do
        // nothing. Two of the three actions need a login and otherwise show the login dialog.
        @Override
        public void onItemClick(String popupCode, String popupName) {
            popupWindow.dismiss();
            switch (popupName) {
                case "联手记账":

                    if (UserSession.getInstance().isLoggedIn()) {
                        getContext().startActivity(new Intent(getContext(), CommonActivity.class)
                                .putExtra("fragment_type", 3)
                                .putExtra("is_show_back_menu", true));
                    } else {
                        showLoginDialog();
                    }
                    break;
                case "账单查询":
                    EventLogger.logEvent("QueryBillEntrance_Click");
                    ActivityNavigator.startActivity(activity, BillSearchActivity.class);
                    break;
                case "账本设置":
                    if (UserSession.getInstance().isLoggedIn()) {
                        openSheetSettings();
                    } else {
                        showLoginDialog();
                    }
                    break;
                default:
                    break;
            }

        }
    };

    /**
     * 显示登录框
     */
    private void showLoginDialog() {
        // The presenter is created on first use and reused afterwards. Each call runs initWxApi on
        // it.
        if (sheetPresenter == null) {
            sheetPresenter = new RegistGuestPresenter(NewCardHomeFragment.this);
        }
        sheetPresenter.initWxApi();
    }


    private void attachAnalysisListener() {
        // 添加statsMigrate的guide提示用到的参照view, 这个view可能还未show(还未添加到view tree中)
        analysisView = hostActivity.findViewById(R.id.action_analysis);
        // A null result means the item is not among the activity's views, and then no listener is
        // registered.
        if (analysisView != null) {
            ViewTreeObserver viewTreeObserver = analysisView.getViewTreeObserver();
            // 先remove一遍防止重复添加
            try {
                viewTreeObserver.removeOnGlobalLayoutListener(globalLayoutListener);
            } catch (Exception e) {
                e.printStackTrace();
            }
            viewTreeObserver.addOnGlobalLayoutListener(globalLayoutListener);
        }
    }

    private ViewTreeObserver.OnGlobalLayoutListener globalLayoutListener = new ViewTreeObserver.OnGlobalLayoutListener() {
        @Override
        public void onGlobalLayout() {
            analysisView.post(new Runnable() {
                @Override
                public void run() {
                    // 自己判断是否需要显示
                    if (isAddCardVisible()) {
                        GuideTipsHelper.showStatsMigrateGuide(hostActivity, analysisView);
                    }
                }
            });
            // 一次性的listener
            LayoutUtils.removeLayoutListener(analysisView, this);
        }

        private boolean isAddCardVisible() {
            DrawerLayout drawer = (DrawerLayout) hostActivity.findViewById(R.id.drawerLayout);
            RelativeLayout inputRoot = (RelativeLayout) hostActivity.findViewById(R.id.rl_input);
            return drawer != null && !drawer.isDrawerOpen(Gravity.START)
                    && inputRoot != null && inputRoot.getVisibility() != View.VISIBLE
                    && TextUtils.equals(getTag(), "bill_add_card");
        }
    };

    /**
     * The search item returns true itself and does not call super. The analysis item opens its
     * screen, or asks for a login, and also takes super's result as the return value.
     */
    @Override
    public boolean onItemSelectListener(int menuId) {
        boolean ret;
        switch (menuId) {
            case R.id.action_analysis:
                if (UserSession.getInstance().isLoggedIn()) {
                    getContext().startActivity(new Intent(getContext(), CommonActivity.class)
                            .putExtra("fragment_type", 4)
                            .putExtra("is_show_back_menu", true));
                } else {
                    showLoginDialog();
                }
                ret = super.onItemSelectListener(menuId);
                break;
            case R.id.action_search:
                if (popupWindow != null) {
                    popupWindow.showAnchoredTo(hostActivity.findViewById(R.id.action_search));
                }
                ret = true;
                break;
            default:
                ret = super.onItemSelectListener(menuId);
                break;
        }
        return ret;
    }

    /**
     * The cast is unchecked. The caller's T must match the view's real type, or a
     * ClassCastException is thrown where the result is used.
     */
    @Override
    public <T extends View> T getView(int resId) {
        View rootView = getRootView();
        return (T) rootView.findViewById(resId);
    }

    private void updateTitle(String url) {
        if (toolbar != null) {
            toolbar.setTitleText(url);
        }
    }

    /**
     * Clears and re-adds the menu each time so a sheet switch leaves no stale items. The analysis
     * item is shown only when charts are enabled, and only then is its guide listener attached.
     */
    private void updateMenu(int menuId) {
        if (toolbar != null) {
            toolbar.clearMenu();
            toolbar.addMenuItems(new int[]{menuId});

            MenuItem item = toolbar.findMenuItem(R.id.action_analysis);
            if (item != null) {
                if (isChartDisabled()) {
                    item.setVisible(false);
                } else {
                    item.setVisible(true);
                    attachAnalysisListener();
                }
            }
        }
    }

    /**
     * Needs a bound sheet. yearMonth is the month key from DateHelper.getLatestBillMonthKey.
     */
    private void updateSheetImage(String yearMonth) {
        cardListPresenter.loadSheet(currentSheet.getId(), yearMonth);
    }

    /**
     * Plays only for a non-null bill, and only while the "set_keysound" preference is on; it is on
     * by default.
     */
    private void playKeySound(UserBillDb userBillDb) {
        if (userBillDb != null && soundPrefs.get("set_keysound", true)) {
            int type = userBillDb.getDirection();
            SoundPlayer.playAssetAsyncDefaultVolume(type == 1 ? soundPaths[0] : soundPaths[1]);
        }
    }

    /**
     * Tips appear only when bill2text, parsed from the template's bill_field JSON, is 1. It also
     * defaults to 1 when there is no template or the field is empty. A tip then needs a nonzero
     * hand count that is a multiple of 10, with fewer than three tips shown so far. Example: count
     * 20 with sum 1 shows the voice tip and stores sum 2, while count 25, or sum 3, shows nothing.
     */
    private void checkSmartTip(UserBillDb userBillDb) {
        if (userBillDb != null) {
            SheetTempleteDb sheetTemp = PresenterController.getInstance().getSheetTemplete();
            String bill_field = null;
            if (sheetTemp != null) {
                bill_field = sheetTemp.getBill_field();
            }
            int billText = 1;
            if (sheetTemp != null && StringUtil.isNotEmpty(bill_field)) {
                billText = new Gson().fromJson(bill_field, BillField.class).getBill2text();
            }
            if (billText == 1) {
                PreferenceHelper preferenceHelper = new PreferenceHelper(activity);
                int count = preferenceHelper.get("record_count_hand", 0);
                int countSum = preferenceHelper.get("record_count_hand_sum", 0);
                if (count == 0 || countSum >= 3 || (count % 10 != 0)) {
                    return;
                }
                if (countSum == 0) {
                    showRecordTip(33554432, userBillDb);
                } else if (countSum == 1) {
                    showVoiceTip(userBillDb);
                } else {
                    showRecordTip(67108864, userBillDb);
                }
                // Stores the incremented total, so the countSum >= 3 check caps the tips at three.
                preferenceHelper.put("record_count_hand_sum", ++countSum);
            }
        }
    }

    /**
     * The tip text starts with the cash date in the given pattern. If the category is found, its
     * name and the amount are appended with no separator. If the bill's currency is known to
     * CountryExchangeCache, the currency name is appended.
     */
    private void showRecordTip(int index, UserBillDb userBillDb) {
        String tip = DateHelper.formatTime(userBillDb.getCash_time(), "yyyy年M月d日");
        UserSheetCatalogDb catalog = BillCatalogHelper.getCatalogById(userBillDb.getUser_sheet_id(), userBillDb.getCatelog1());
        if (catalog != null) {
            tip += catalog.getName() + userBillDb.getCash();
        }
        if (StringUtil.isNotEmpty(userBillDb.getCurrency())) {
            CountryExchangeDb countryExchangeDb = CountryExchangeCache.getInstance().getCommonByCurrency(userBillDb.getCurrency());
            if (countryExchangeDb != null) {
                tip += countryExchangeDb.getCurrency_name();
            }
        }
        GuideTipsHelper.showSmartTextRecordGuide(activity, index, tip);
    }

    /**
     * Builds the same text as showRecordTip and inserts it into the voice string resource with
     * String.format. It then queues a guide anchored to the ll_bottom view instead of the record
     * guide.
     */
    private void showVoiceTip(UserBillDb userBillDb) {
        String tip = DateHelper.formatTime(userBillDb.getCash_time(), "yyyy年M月d日");
        UserSheetCatalogDb catalog = BillCatalogHelper.getCatalogById(userBillDb.getUser_sheet_id(), userBillDb.getCatelog1());
        if (catalog != null) {
            tip += catalog.getName() + userBillDb.getCash();
        }
        if (StringUtil.isNotEmpty(userBillDb.getCurrency())) {
            CountryExchangeDb countryExchangeDb = CountryExchangeCache.getInstance().getCommonByCurrency(userBillDb.getCurrency());
            if (countryExchangeDb != null) {
                tip += countryExchangeDb.getCurrency_name();
            }
        }
        tip = String.format(activity.getString(R.string.cound_smart_text_record_ten_bill_voice), tip);
        RelativeLayout bottom = (RelativeLayout) activity.findViewById(R.id.ll_bottom);
        GuideManager.enqueueAt(activity, bottom, 2, R.drawable.ic_guide_down_center_green, 134217728, 0, tip);
    }

    /**
     * The card presenter refreshes even while hidden and is told whether the fragment is visible.
     * The rest runs only while the fragment is visible to the user: rebinding with from 3, colors,
     * attacher tip and overlay, and a type 3 enter event that skips the cache.
     */
    @Override
    public void onSheetChanged(UserSheetDb sheetDb) {
        if (cardAdapter != null) {
            cardAdapter.refresh(isUserVisible());
        }

        if (isUserVisible()) {
            bindSheet(sheetDb, 3);
            refreshColorScheme();

            mainViewAttacher.showTip(createdView);
            mainViewAttacher.showOverlay(createdView);

            new MainViewEnterEvent.Builder().setType(3)
                    .setUseCache(false)
                    .buildEvent()
                    .post();

            notifyMainViewAttach();
        }
    }

    @Override
    public void onSheetsLoaded() {
        // Hands the sheets held by homeListener to the cost/income header.
        costIncomeView.bindData(homeListener.getSheets());
    }

    private boolean firstUnlockedResume = true;

    @Override
    public void onResume() {
        super.onResume();
        // firstUnlockedResume is cleared only on a resume that is not under the lock screen, so the enter
        // event waits for the first unlocked resume. It is posted only if a sheet was already
        // bound.
        if (firstUnlockedResume && !UserSession.getInstance().isLockScreen()) {
            if (currentSheet != null) {
                new MainViewEnterEvent.Builder()
                        .setType(0)
                        .buildEvent()
                        .post();
            }

            firstUnlockedResume = false;
        }
        // Every resume re-attaches the tip and overlay to the root view and restarts the cards,
        // undoing what onPause clears.
        mainViewAttacher.showOverlay(createdView);
        mainViewAttacher.showTip(createdView);
        notifyMainViewAttach();
        mainViewAttacher.onShow();

        if (cardAdapter != null) {
            cardAdapter.startCards();
        }

        LogManager.getLogger(TAG).debug("==> start method trace");
    }

    /**
     * Sends the bound sheet's template id with 0 as the second value. With no sheet, nothing is
     * sent. onPause resets both values to 0.
     */
    private void notifyMainViewAttach() {
        if (currentSheet != null) {
            mainViewAttacher.setTimeRange(currentSheet.getSheet_templete_id(), 0L);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Gives the attacher a zero range and null anchors so it holds no views while paused, then
        // pauses the cards.
        mainViewAttacher.setTimeRange(0L, 0L);
        mainViewAttacher.onDismiss();
        mainViewAttacher.showTip(null);
        mainViewAttacher.showOverlay(null);

        if (cardAdapter != null) {
            cardAdapter.pauseCards();
        }

        LogManager.getLogger(TAG).debug("==> stop method trace");
    }

    private void refreshColorScheme() {
        refreshLayout.setColorSchemeColors(TintHelper.getThemeColor());
    }

    @Override
    protected boolean usesEventBus() {
        return true;
    }

    /**
     * Because the subscription is sticky, the last posted Back2HomeEvent is also delivered when
     * the fragment registers. Every card in the visible range is tracked as shown, including cards
     * already tracked by scrolling. The range check skips the -1 positions an empty list returns.
     */
    @Subscribe(sticky = true)
    public void onBack2HomeEvent(Back2HomeEvent event) {
        RecyclerView.LayoutManager layoutManager = ((FragmentNewCardHomeBinding) binding).recyclerView.getLayoutManager();
        if (layoutManager != null && layoutManager instanceof LinearLayoutManager) {
            LinearLayoutManager linearLayoutManager = (LinearLayoutManager) layoutManager;
            int first_pos = linearLayoutManager.findFirstVisibleItemPosition();
            int last_pos = linearLayoutManager.findLastVisibleItemPosition();

            LogManager.getLogger(TAG).debug("==> first pos:" + first_pos + ", last_pos:" + last_pos);

            if (last_pos >= first_pos && first_pos >= 0) {
                for (int i = first_pos; i <= last_pos; i++) {
                    CardViewModel cardViewModel = cardAdapter.getCard(i);
                    if (cardViewModel != null) {
                        CardTracker.trackCardClick("Home_Card_Show", cardViewModel.getCardId());
                    }
                }
            }
        }

    }

    /**
     * Only type 212 acts, reading the event's data as an AdMarquee. Sticky delivery means a
     * marquee posted before registration is still shown.
     */
    @Override
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onEventMainThread(EventMessage eventMessage) {
        int code = eventMessage.getType();
        LogManager.getLogger(TAG).debug("==> Receive event with code: " + code);
        switch (code) {
            case 212: {//广告
                RespBootPic.AdMarquee adMarquee = (RespBootPic.AdMarquee) eventMessage.getData();
                showAdMarquee(adMarquee);
            }
            break;
            default:
                break;
        }

    }

    /**
     * Each case checks that the event data has the expected record type and targets the bound
     * sheet, or for 3000 its template and the session user. Other events, and types not listed,
     * are ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onSheetCardInvalidateEvent(SheetCardInvalidateEvent event) {
        int type = event.getEvent_type();
        LogManager.getLogger(TAG).debug("==> Receive event with type: " + type);
        switch (type) {
            case 1000:
            case 1001:
            // Types 1000, 1001 and 1002 share one body. Only 1002 reads the bill back to play the
            // key sound and check for a smart tip.
            case 1002: {
                Object data = event.getData();
                if(data != null && data instanceof UserBillRecord) {
                    UserBillRecord userBillRecord = (UserBillRecord) data;
                    if (currentSheet != null && userBillRecord.user_sheet_id == currentSheet.getId()) {
                        if(type == 1002) {
                            UserBillDb userBillDb = BillDao.getInstance().getBillById(userBillRecord.user_bill_id);
                            playKeySound(userBillDb);
                            checkSmartTip(userBillDb);
                        }

                        refreshCardsData();
                        String latestBook = DateHelper.getLatestBillMonthKey(currentSheet);

                        updateSheetImage(latestBook);
                    }
                }
            }
                break;
            case 2000: { //修改账簿属性
                Object data = event.getData();
                if(data != null && data instanceof SheetSyncRecord) {
                    SheetSyncRecord sheetSyncRecord = (SheetSyncRecord) data;
                    if(currentSheet != null && currentSheet.getId() == sheetSyncRecord.user_sheet_id) {
                        // Re-reads the sheet from PresenterController so the later steps see its
                        // updated properties.
                        currentSheet = PresenterController.getInstance().getCurrentSheet();
                        notifyMainViewAttach();
                        refreshCardsData();
                        updateSheetImage(DateHelper.getLatestBillMonthKey(currentSheet));
                        updateSheetTitle(currentSheet);
                        applyThemeColor();
                    }
                }
                break;
            }
            case 2001: {
                Object data = event.getData();
                if (data != null && data instanceof SheetPropetyRecord) {
                    SheetPropetyRecord propRecord = (SheetPropetyRecord) data;
                    if (propRecord != null && currentSheet != null &&
                            currentSheet.getId() == propRecord.user_sheet_id) {
                        currentSheet = PresenterController.getInstance().getCurrentSheet();
                        // The masks are tested in order with else-if, so one event applies at most
                        // one update. A record matching both 240 and 15 only updates the title.
                        if (propRecord.matchMask(240)) {
                            updateSheetTitle(currentSheet);
                        } else if (propRecord.matchMask(15)) {
                            applyThemeColor();
                        } else if (propRecord.matchMask(3840)
                                || propRecord.matchMask(61440)) {
                            refreshCardsData();
                            updateSheetImage(DateHelper.getLatestBillMonthKey(currentSheet));
                        }
                    }
                }
            }
            break;
            case 2004: { //预算更新
                Object data = event.getData();
                if (data != null && data instanceof SheetBudgetRecord) {
                    SheetBudgetRecord budgetRecord = (SheetBudgetRecord) data;
                    if (currentSheet != null &&
                            currentSheet.getId() == budgetRecord.user_sheet_id) {
                        currentSheet = PresenterController.getInstance().getCurrentSheet();
                        refreshCardsData();
                        cardListPresenter.refreshSheet(currentSheet.getId(), DateHelper.getLatestBillMonthKey(currentSheet));
                        // This inner break leaves the switch, just as the outer one does.
                        break;
                    }
                }
                break;
            }
            case 3000: {
                Object data = event.getData();
                if (data != null && data instanceof CardListReqRecord) {
                    CardListReqRecord cardListReqRecord = (CardListReqRecord) data;
                    // Reloads only when the request names the bound sheet's template and the
                    // current session uid.
                    if (currentSheet != null &&
                            currentSheet.getSheet_templete_id() == cardListReqRecord.sheet_template_id &&
                            cardListReqRecord.uid == UserSession.getInstance().getUid()) {
                        LogManager.getLogger(TAG).debug("==> Start to refresh card list");
                        reloadCards();
                    }
                }
                break;
            }
        }
    }

    private void updateSheetTitle(UserSheetDb sheet) {
        // With no sheet, the title falls back to the app name.
        if (sheet != null) {
            updateTitle(sheet.getName());
        } else {
            updateTitle(getResources().getString(R.string.app_name));
        }
    }

    /**
     * A theme with a head image uses it as the app bar background. With no image, or no theme, the
     * plain theme color is used. The swipe spinner colors are refreshed in both cases.
     */
    private void applyThemeColor() {
        int headResId = getThemeHeadResId();
        if (headResId != 0) {
            toolbar.setAppBarBackgroundResource(headResId);
        } else {
            toolbar.setAppBarBackgroundColor(TintHelper.getThemeColor());
        }
        refreshColorScheme();
    }

    private int getThemeHeadResId() {
        ThemeDb themeDb = ThemeCache.getInstance().getById(PresenterController.getInstance().getThemeId());
        return themeDb == null ? 0 : ViewUtils.getThemeImageResId(themeDb.getTheme_img_head());
    }

    private void refreshCardsData() {
        // When cardPresenter is set, this needs a bound sheet, because the sheet's template id and
        // id are read directly.
        if(cardPresenter != null) {
            cardPresenter.dismissAdviceByUser(currentSheet.getSheet_templete_id(), currentSheet.getId());
        }

    }


    /**
     * Null marquees are ignored. A non-null one needs cardAdapter to exist.
     */
    private void showAdMarquee(RespBootPic.AdMarquee adMarquee) {
        if (adMarquee != null) {
            cardAdapter.setMarquee(adMarquee);
        }
    }

    @Override
    public void onRefresh() {
        // The spinner stop is scheduled right after the reload request, whatever the reload
        // produces.
        reloadCards();
        completeRefresh();
    }

    /**
     * Requires a bound sheet. Advice is loaded by the sheet's template id and its id.
     */
    private void reloadCards() {
        cardPresenter.loadAdviceByUserAndBook(currentSheet.getSheet_templete_id(), currentSheet.getId());
    }


    @Override
    public void onLoadMore() {

    }


    /**
     * State shared with VisibleRangeScrollListener.onScrolled: the position being scrolled to, and
     * a flag telling the next scroll callback to finish the scroll.
     */
    private int scrollTargetPosition = 0;
    private boolean needScrollAfterLayout = false;

    /**
     * Handles three cases by where position lies. At or above the first visible item, it
     * smooth-scrolls. Inside the visible range, it scrolls by the child's top offset; for example,
     * position 5 with items 3 to 7 visible uses child 2 and moves it to the top. Below the range,
     * it smooth-scrolls and sets the flag so onScrolled corrects the offset. On an empty list the
     * first position is -1, so position 0 takes the last case.
     */
    public void scrollToPosition(int position) {
        if(recyclerView != null && layoutManager != null) {
            scrollTargetPosition = position;
            int visibleFirst = layoutManager.findFirstVisibleItemPosition();
            int visibleLast = layoutManager.findLastVisibleItemPosition();

            if(position <= visibleFirst) {
                recyclerView.smoothScrollToPosition(position);
            } else if (position <= visibleLast) {
                int top =  recyclerView.getChildAt(position - visibleFirst).getTop();
                recyclerView.scrollBy(0, top);
            } else {
                recyclerView.smoothScrollToPosition(position);
                needScrollAfterLayout = true;
            }
        }
    }

    /**
     * Ids reported on the previous pass, and a scratch list for the current pass. In this class
     * only reportVisibleCards touches them, and it runs only on the pointkey thread.
     */
    List<Long> visibleIds = new ArrayList<>();
    List<Long> newVisibleIds = new ArrayList<>();

    /**
     * Tracks only ids that were not visible on the previous pass. Example: previous [7, 9], now
     * cards 9 and 12 visible, so only 12 is tracked and [9, 12] becomes the previous set. An
     * invalid range, where first is -1 or last is less than first, yields an empty list; that
     * clears the previous set, so every card is reported again next time. Exceptions are
     * swallowed.
     */
    private void reportVisibleCards(int first, int last) {
        try {
            newVisibleIds.clear();
            CardViewModel cardViewModel;

            if (last >= first && first >= 0) {
                for (int i = first; i <= last; i++) {
                    if (cardAdapter != null) {
                        cardViewModel = cardAdapter.getCard(i);
                        if (cardViewModel != null) {
                            newVisibleIds.add(cardViewModel.getCardId());
                        }
                    }
                }
            }

            for (int i = 0; i < newVisibleIds.size(); i++) {   //只上报新滑动出现的卡片，上一次已可见的卡片不重复上报
                long id = newVisibleIds.get(i);
                if (!containsId(visibleIds, id)) {
                    CardTracker.trackCardClick("Home_Card_Show", id);
                }
            }

            visibleIds.clear();
            visibleIds.addAll(newVisibleIds);
        } catch (Exception e) {
        }
    }

    /**
     * A linear scan that unboxes each stored Long. A null or empty list returns false.
     */
    private boolean containsId(List<Long> ids, long id) {
        if(ids == null || ids.size() == 0) {
            return false;
        }

        for (long cid : ids) {
            if (cid == id) {
                return true;
            }
        }

        return false;
    }


    /**
     * A plain holder for two adapter positions as returned by findFirst/LastVisibleItemPosition,
     * so either can be -1 when nothing is visible.
     */
    private class VisibleRange {
        private int first;
        private int last;

        public int getFirst() {
            return first;
        }

        public void setFirst(int first) {
            this.first = first;
        }

        public int getLast() {
            return last;
        }

        public void setLast(int last) {
            this.last = last;
        }
    }

    /**
     * A non-static inner class so it can read and clear needScrollAfterLayout and
     * scrollTargetPosition, and reach pointKeyHandler and cardAdapter.
     */
    public class VisibleRangeScrollListener extends RecyclerView.OnScrollListener
            implements ViewTreeObserver.OnGlobalLayoutListener {
        private LinearLayoutManager layoutManager;

        public VisibleRangeScrollListener(LinearLayoutManager layoutManager) {
            this.layoutManager = layoutManager;
        }

        @Override
        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
            super.onScrolled(recyclerView, dx, dy);
            // Finishes the last case of scrollToPosition. The first scroll callback after that
            // case clears the flag and, if the target is among the laid-out children, scrolls by
            // its top offset. For example, target 10 with first visible 8 gives diff 2, and child
            // 2 moves to the top. If the target is not laid out yet, the flag is still cleared and
            // no correction is made.
            if (needScrollAfterLayout) {
                needScrollAfterLayout = false;

                int diff = scrollTargetPosition - layoutManager.findFirstVisibleItemPosition();
                if (diff >= 0 && diff < recyclerView.getChildCount()) {
                    recyclerView.scrollBy(0, recyclerView.getChildAt(diff).getTop());
                }
            }
        }


        @Override
        public void onGlobalLayout() {
            // Runs after every layout pass of the tree, including data changes with no scrolling,
            // so newly shown cards are reported too.
            int first = layoutManager.findFirstVisibleItemPosition();
            int last = layoutManager.findLastVisibleItemPosition();
            reportVisibleRange(first, last);
        }

        @Override
        public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
            // Reports the range on every state change, then gives it to the card presenter only
            // when scrolling has come to rest.
            int first = layoutManager.findFirstVisibleItemPosition();
            int last = layoutManager.findLastVisibleItemPosition();
            reportVisibleRange(first, last);

            dispatchScroll(newState, first, last);
        }

        /**
         * Each message carries its own VisibleRange instance, and the handler reads first and
         * last only when it runs.
         */
        private void reportVisibleRange(int first, int last) {
            VisibleRange range = new VisibleRange();
            range.setFirst(first);
            range.setLast(last);

            Message message = new Message();
            message.what = 0;
            message.obj = range;
            pointKeyHandler.sendMessage(message);
        }

        private void dispatchScroll(int newState, int first, int last) {
            try {
                // The -1 positions of an empty list skip the update. Exceptions thrown by
                // updateRange are swallowed.
                if (first == -1 || last == -1) {
                    return;
                }
                if (newState == RecyclerView.SCROLL_STATE_IDLE && cardAdapter != null) {
                    cardAdapter.updateRange(first, last);
                }
            } catch (Exception e) {
            }
        }

    }
}
