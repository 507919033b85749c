/*
 * Drives the list screen where several recognised bills are reviewed before saving, acting as both
 * the RecyclerView delegate and a location observer. Rows come from the model's shared bill list,
 * which mixes per-day subtotal rows with bill rows; deletes and saves edit that list in place and
 * then notify the adapter. A location update starts a nearby-place request and a reverse geocode,
 * and either result can attach a place to the bills and refresh the list. Saving writes each valid
 * bill, hands it to a background service, and then posts events, refreshes the widget and logs
 * analytics, while invalid bills stay listed under an error prompt.
 */
package com.selravo.wjz.mvp.presenter2;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.text.SpannableStringBuilder;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.baidu.location.BDLocation;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.PoiInfo;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeResult;
import com.selravo.wjz.R;
import com.selravo.wjz.activity.Base;
import com.selravo.wjz.activity.MyApplication;
import com.selravo.wjz.activity.bill.BillAddListActivity;
import com.selravo.wjz.activity.bill.BillDetailsActivity;
import com.selravo.wjz.adapter.SimpleViewHolder;
import com.selravo.wjz.adapter.ViewTypeDelegateAdapter;
import com.selravo.wjz.adapter.WrapperAdapter;
import com.selravo.wjz.adapter.base.OnItemClickListener;
import com.selravo.wjz.api.http.ApiRequest;
import com.selravo.wjz.api.imp.ApiRequests;
import com.selravo.wjz.bill.query.BillDao;
import com.selravo.wjz.common.TaskService;
import com.selravo.wjz.common.task.BillRecordTask;
import com.selravo.wjz.greendao.UserBillDb;
import com.selravo.wjz.greendao.UserSheetCatalogDb;
import com.selravo.wjz.observer.DataObserver;
import com.selravo.wjz.observer.LocationHelper;
import com.selravo.wjz.observer.ObserverRegistry;
import com.selravo.wjz.logic.BillCatalogHelper;
import com.selravo.wjz.logic.WidgetUpdater;
import com.selravo.wjz.mvp.BasePresenter;
import com.selravo.wjz.mvp.PresenterController;
import com.selravo.wjz.mvp.presenter.Text2BillPresenter;
import com.selravo.wjz.mvp.view.RecycleListView;
import com.selravo.wjz.model.api.HpPoi;
import com.selravo.wjz.model.api.HpPoiData;
import com.selravo.wjz.model.api.MPoiInfo;
import com.selravo.wjz.model.api.response.RespTBase;
import com.selravo.wjz.model.view.VUserBill;
import com.selravo.wjz.op.event.MainViewEnterEvent;
import com.selravo.wjz.other.EventMessage;
import com.selravo.wjz.ui.view.SpanBuilder;
import com.selravo.wjz.utils.AppUtils;
import com.selravo.wjz.utils.DateHelper;
import com.selravo.wjz.utils.MoneyUtils;
import com.selravo.wjz.utils.StringUtil;
import com.selravo.wjz.utils.UserSession;
import com.lanrovan.wjz.common.analytics.EventLogger;
import com.lanrovan.wjz.common.logging.LogManager;
import com.lanrovan.wjz.event.EventPoster;

import java.util.ArrayList;
import java.util.Currency;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**记录账单的列表*/
public class BillAddListPresenter extends BasePresenter<RecycleListView, Text2BillPresenter>
            implements ViewTypeDelegateAdapter<VUserBill>,DataObserver{

    /**
     * Validation error bits, OR-ed together into one int: 1 = cash not above zero, 2 = date in the
     * future, 4 = cash above the maximum.
     */
    private final int FLAG_ZERO_CASH       = 1;
    private final int FLAG_FUTURE_DATE     = 2;
    private final int FLAG_OVER_MAX        = 4;
    /**
     * Value 7, with all three bits set; computeErrorFlags stops scanning once it reaches this.
     */
    private final int FLAG_ALL             = FLAG_ZERO_CASH|FLAG_FUTURE_DATE|FLAG_OVER_MAX;
    /**
     * View type of subtotal rows; ordinary bill rows use view type 0.
     */
    private final int TYPE_SUBTOTAL        = 1;

    /**
     * Built in onStart over the model's bill list, so it is null until onStart runs.
     */
    private WrapperAdapter<VUserBill> adapter;

    /**
     * Forwarded to the details screen in the item click intent.
     */
    private boolean fromWidget = false;

    /**
     * Set when a bill removed through event 63 reports altered field content; after a save it
     * triggers the extra modify analytics event.
     */
    private boolean recognizeModified;
    /**
     * Filled by event 317 and sent with the modify analytics event.
     */
    private HashMap<String,String> trackingParams = new HashMap<>();

    @Override
    protected Base getBaseActivity() {
        // Casts the view to the hosting activity.
        return getBillActivity();
    }

    public BillAddListPresenter(RecycleListView view) {
        super(view);
        // The model is built from the activity intent's extras.
        Bundle bundle = getBillActivity().getIntent().getExtras();

        // With no extras the activity is closed and no model is set.
        if (null == bundle) {//参数错误
            getBillActivity().finishActivity();
        } else {
            setModel(new Text2BillPresenter(bundle));
        }

        // Baseline day start that isDayChanged compares against.
        currentDay = DateHelper.getTodayStart();
    }

    public void setFromWidget(boolean fromWidget) {
        this.fromWidget = fromWidget;
    }

    protected BillAddListActivity getBillActivity() {
        return (BillAddListActivity)getView();
    }

    @Override
    public void onStart() {
        super.onStart();
        // Registers for observer code 1, the code update() treats as a location result; the
        // geocode callback unregisters it again.
        ObserverRegistry.register(this, 1);
        // The adapter wraps the model's own list and is given this presenter as the delegate for
        // binding, view types and item count.
        adapter = new WrapperAdapter<>(getModel().getBills(), this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Matches the registration in onStart; it may already have been unregistered by the
        // geocode callback.
        ObserverRegistry.unregister(this, 1);
    }

    @Override
    public void onBindViewHolder(SimpleViewHolder<VUserBill> holder, int position) {
        // Subtotal rows and bill rows share one list and are told apart per row.
        VUserBill bill = getModel().getBill(position);
        if (bill.isSubtotal()) {
            bindSubtotal(bill, holder);
        } else {
            bindBillItem(bill, holder, position);
        }
    }

    @Override
    public SimpleViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        int layoutId = R.layout.item_account_adapter_view;
        // Subtotal rows get the day header layout; all other rows get the bill item layout.
        if (viewType == TYPE_SUBTOTAL) {
            layoutId = R.layout.item_account_adapter_yestoday_top;
        }
        View rootView = LayoutInflater.from(getBillActivity()).inflate(layoutId, parent, false);

        // The holder is given the same list and the click listener, so clicks report the row's
        // bill and position.
        SimpleViewHolder<VUserBill> holder = new SimpleViewHolder<>(rootView, getModel().getBills(), itemClickListener);

        return holder;
    }

    @Override
    public int getItemViewType(int position) {
        VUserBill bill = getModel().getBills().get(position);
        return bill.isSubtotal() ? TYPE_SUBTOTAL:0;
    }

    @Override
    public int getItemCount() {
        return getModel().getBills().size();
    }

    @Override
    public void update(Object data, int code) {
        // Only code 1 is handled, and its payload is cast to a location result.
        if( code == 1) reverseGeocodeLocation((BDLocation) data);
    }

    private OnItemClickListener<VUserBill> itemClickListener = new OnItemClickListener<VUserBill>() {
        @Override
        public void onItemClick(ViewGroup parent, View view, VUserBill t, int position) {
            // Clicks on day header rows are ignored.
            if (t.isSubtotal()) return;
            Intent intent = new Intent(getBillActivity(), BillDetailsActivity.class);
            intent.putExtra("RespText2Bill", t);
            // Operate type -3 is the same value later passed to BillRecordTask when saving.
            intent.putExtra("bill_operate_type", -3);
            intent.putExtra("intent_is_point_event", false);
            intent.putExtra("intent_from_widget",fromWidget);
            getBillActivity().startActivity(intent);
        }

        @Override
        public boolean onItemLongClick(ViewGroup parent, View view, VUserBill t, int position) {
            // Consumes the long click and asks the view to show a dialog for this row position.
            getView().showMaterialDialog(position);
            return true;
        }
    };

    private void bindSubtotal(VUserBill userBill, SimpleViewHolder<VUserBill> holder) {
        // The row's timestamp is formatted to yyyyMMdd, which buildAmountSpan turns into a
        // relative-day title and a year-month line.
        String date = DateHelper.formatTime(userBill.cash_timestamp.get(),"yyyyMMdd");
        TextView dateView = holder.findTextView(R.id.item_account_riqi);
        TextView totalView = holder.findTextView(R.id.tv_account_jine);
        SpannableStringBuilder dateSb = buildAmountSpan(date);
        dateView.setText(dateSb);

        Currency currency = null;
        // Without a current sheet the currency symbol is an empty string.
        if (getCurrentSheet() != null) {
            currency = Currency.getInstance(getCurrentSheet().getCurrency());
        }
        CharSequence sb = buildCashSpan(userBill, currency == null ? "" : currency.getSymbol());
        totalView.setText(sb);

        View bottomLine = holder.findView(R.id.item_view_v_bottom_line);
        bottomLine.setVisibility(View.VISIBLE);
    }

    /**
     * Despite its name, builds the two-line date label of a header: a relative day label styled
     * large over a year-month label styled small.
     */
    public SpannableStringBuilder buildAmountSpan(String date) {
        String title = DateHelper.getRelativeDayLabel(date);
        String amount = DateHelper.formatYearMonthChinese(date);
        return SpanBuilder.buildTwoLineStyledSpan(getBillActivity(),
                title, R.style.txt_big_number_style,
                amount, R.style.txt_small_number_style);
    }

    /**
     * Builds the two-line total of a day header: cash holds the day's expense total and ammount
     * its income total, as written by recalculateDaySubtotal.
     */
    private SpannableStringBuilder buildCashSpan(VUserBill userBill, String symbol) {
        String costText = "";
        // A zero value becomes the literal "0.00" so the comparisons below can test for it.
        if (userBill.getCash() != 0) {
            costText = MoneyUtils.formatAmount(MoneyUtils.roundAmount(userBill.getCash()));
        } else {
            costText = "0.00";
        }

        String incomeText = "";
        if (userBill.ammount.get() != 0) {
            incomeText = MoneyUtils.formatAmount(MoneyUtils.roundAmount(userBill.ammount.get()));
        } else {
            incomeText = "0.00";
        }

        // Only expense present: blank top line, expense line in the cost style.
        if (("0.00".equals(incomeText)) && !"0.00".equals(costText)) {
            return SpanBuilder.buildTwoLineStyledSpan(getBillActivity(),
                    " ", R.style.txt_income_number_style,
                    symbol + costText, R.style.txt_cost_number_style);
        } else if (!("0.00".equals(incomeText)) && "0.00".equals(costText)) {
            // Only income present: blank top line, income line in the income style.
            return SpanBuilder.buildTwoLineStyledSpan(getBillActivity(),
                    " ", R.style.txt_cost_number_style,
                    symbol + incomeText, R.style.txt_income_number_style);
        } else {
            // Both present, or both zero: income on top and expense below, each prefixed with the
            // symbol; two zero totals show "0.00" on both lines.
            return SpanBuilder.buildTwoLineStyledSpan(getBillActivity(),
                    symbol + incomeText, R.style.txt_income_number_style,
                    symbol + costText, R.style.txt_cost_number_style);
        }
    }

    /**绑定账单Item表现数据*/
    private void bindBillItem(VUserBill userBill,SimpleViewHolder<VUserBill> holder,int position){
        //最后一个
        if(position == getModel().getBills().size() -1){
            // The last row hides its bottom divider and all other rows show it.
            holder.findView(R.id.v_bottom_line).setVisibility(View.GONE);
        }else{
            holder.findView(R.id.v_bottom_line).setVisibility(View.VISIBLE);
        }

        // Looks up the first-level category of the current sheet for this bill.
        UserSheetCatalogDb catalog = BillCatalogHelper.getCatalogById(getCurrentSheetId(), userBill.catelog1.get());
        if(catalog != null){
            //一级分类名称
            String name = catalog.getName();
            TextView tvFuName = holder.findTextView(R.id.item_account_fulei);
            tvFuName.setText(name);
            //一级分类Icon
            int iconRes = BillCatalogHelper.getCatalogIconRes(catalog.getIcon_code());
            // The category's icon code is mapped to a drawable resource.
            holder.findImageView(R.id.iv_account_item_fuleiimg).setImageResource(iconRes);
        }

        TextView tvZiName = holder.findTextView(R.id.item_account_zilei);
        // The content text line is shown only when the bill has content.
        if(StringUtil.isNotEmpty(userBill.content.get())){
            tvZiName.setText(userBill.content.get());
            tvZiName.setVisibility(View.VISIBLE);
        }else{
            tvZiName.setVisibility(View.GONE);
        }

        ImageView ivPicId = (ImageView) holder.findView(R.id.iv_pic_id);
        TextView tvRemarkId = (TextView) holder.findView(R.id.tv_remark_id);
        // The picture and remark indicators only mark that the bill has a picture file or a
        // remark.
        if(StringUtil.isNotEmpty(userBill.picfile.get())){
            ivPicId.setVisibility(View.VISIBLE);
        }
        else {
            ivPicId.setVisibility(View.GONE);
        }

        if(StringUtil.isNotEmpty(userBill.remark.get())){
            tvRemarkId.setVisibility(View.VISIBLE);
        }
        else {
            tvRemarkId.setVisibility(View.GONE);
        }


        View tvOtherUser = holder.findView(R.id.tv_other_user_id);
        // The other-user marker is always hidden on this screen.
        tvOtherUser.setVisibility(View.GONE);

        //金额
        TextView tvAmount = holder.findTextView(R.id.tv_account_jine);
        // Default text is the scaled cash value; it is replaced below by one of the currency
        // branches.
        String amount = MoneyUtils.formatAmount(MoneyUtils.scaleAmount(userBill.getCash()));
        String sign = "";
        // Income categories are drawn in the green color; every other category, including an
        // unknown one, in the theme red.
        if (catalog != null && BillCatalogHelper.isIncomeCatalog(catalog)) {
            tvAmount.setTextColor(ContextCompat.getColor(getBillActivity(), R.color.color_40c1aa));
        } else {
            tvAmount.setTextColor(ContextCompat.getColor(getBillActivity(), R.color.theme_red_color));
            // Positive non-income amounts get a minus prefix; sign keeps it for the
            // currency-prefixed text below.
            if (userBill.getCash() > 0) {
                amount = "-" + amount;
                sign = "-";
            }
        }
        tvAmount.setText(amount);

        // Symbol of the currency from PresenterController, used for cash values.
        String currencySymbol = Currency.getInstance(PresenterController.getInstance().getCurrency()).getSymbol();
        if(!BillCatalogHelper.isBlankOrDefaultCurrency(userBill.getCurrency())){//外币账单，显示输入和折合人民币的
            // For a bill in another currency, the secondary view shows cash with the
            // PresenterController symbol, and the main amount shows ammount with the bill's own
            // currency symbol.
            holder.findView(R.id.tv_foreign_cash).setVisibility(View.VISIBLE);
            holder.findTextView(R.id.tv_foreign_cash).setText(currencySymbol + MoneyUtils.formatAmount(MoneyUtils.scaleAmount(userBill.getCash())));
            String billSymbol = Currency.getInstance(userBill.getCurrency()).getSymbol();
            holder.findTextView(R.id.tv_account_jine).setText(sign + billSymbol + MoneyUtils.formatAmount(MoneyUtils.scaleAmount(userBill.ammount.get())));
        }else {
            holder.findView(R.id.tv_foreign_cash).setVisibility(View.GONE);
            // Otherwise only the main amount is shown: sign, PresenterController symbol, then
            // cash.
            holder.findTextView(R.id.tv_account_jine).setText(sign + currencySymbol + MoneyUtils.formatAmount(MoneyUtils.scaleAmount(userBill.getCash())));
        }
    }

    private void reverseGeocodeLocation(final BDLocation location) {
        // The nearby-place request and the reverse geocode run independently, and both may refresh
        // the list.
        loadNearbyPois(location.getLatitude(), location.getLongitude());
        LocationHelper.getDefaultInstance().reverseGeocode(
                new LatLng(location.getLatitude(),location.getLongitude()),
                new LocationHelper.ReverseGeocodeCallback() {
                    @Override
                    public void onReverseGeocoded(ReverseGeoCodeResult result) {
                        MPoiInfo mPoiInfo = new MPoiInfo();
                        // Uses the first place from the geocode result; if there is none, one is
                        // built from the location itself.
                        if(result.getPoiList()!=null && result.getPoiList().size()>0){
                            mPoiInfo.setPoiInfo(result.getPoiList().get(0));
                        }else{
                            mPoiInfo.setPoiInfo(buildPoiFromLocation(location));
                        }
                        // The geocoded place is used only if no place is stored yet;
                        // refreshIfFlagged(2) then applies it only if the model's state flags have
                        // bit 2 set.
                        if(getModel().getPois().size() == 0){
                            getModel().addLocationPoi(mPoiInfo);
                            refreshIfFlagged(2);
                        }
                        // Stops observing after a geocode result, so later location updates are
                        // ignored.
                        ObserverRegistry.unregister(BillAddListPresenter.this,1);
                    }
                });
    }

    /**
     * 获取附近地点
     */
    private void loadNearbyPois(double latitude, double longitude) {
        // The activity's hash code is passed along with the coordinates.
        ApiRequests.getClosestPoi(new ApiRequest() {
            @Override
            public void finish(Object response) {
                handlePoiResponse((RespTBase<HpPoiData>) response);
            }

            public void handlePoiResponse(RespTBase<HpPoiData> result) {
                List<HpPoi> hpPois = null;
                // Only status "0000" is read as success; any other status, or a null list, leaves
                // an empty list.
                if ("0000".equals(result.getStatus())) {
                    hpPois = result.getData().getPois();
                }
                if (null == hpPois) {
                    hpPois = new ArrayList<>();
                }
                getModel().setNearlyUsedPois(hpPois);
                // Places are applied and the list refreshed when either the response or the stored
                // places list is non-empty.
                if (hpPois.size() > 0 || getModel().getPois().size() > 0) {
                    getModel().applyPoiToBills();
                    refreshList();
                }
            }
        }, latitude, longitude, getBillActivity().hashCode());
    }

    /**
     * 根据定位结果构建一个PoiInfo
     */
    private PoiInfo buildPoiFromLocation(BDLocation location) {
        PoiInfo poiInfo = new PoiInfo();
        poiInfo.city = location.getCity();
        // The city is used as both city and name, with the full address string as the address.
        poiInfo.name = location.getCity();
        poiInfo.address = location.getAddrStr();
        poiInfo.location = new LatLng(location.getLatitude(), location.getLongitude());
        return poiInfo;
    }

    private void refreshIfFlagged(int flag) {
        // True when every bit of flag is already set in the state flags; for example state 3 with
        // flag 2 gives 3|2 = 3, which is equal, so places are applied.
        if ((getModel().getStateFlags() | flag) == getModel().getStateFlags()) {
            getModel().applyPoiToBills();
            refreshList();
        }
    }

    private void refreshList() {
        // Notifications are skipped until the RecyclerView has an adapter; event 64 attaches it.
        if (((RecyclerView)getView().getView(R.id.rlv_datalist)).getAdapter() != null) {
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * Recomputes the subtotal row for one day by summing the remaining bill rows with that
     * day_time: income bills into ammount and all others into cash.
     */
    private void recalculateDaySubtotal(long day) {
        VUserBill subtotalBill = null;
        int subtotalIndex = 0;
        double cash = 0, ammount = 0;
        for (int i = 0, size = getModel().getBills().size(); i < size; i++) {
            VUserBill bill = getModel().getBills().get(i);
            if (bill.day_time.get() == day) {
                if (bill.isSubtotal()) {
                    subtotalBill = bill;
                    subtotalIndex = i;
                } else {
                    if (bill.isIncome.get()) {
                        ammount += bill.getCash();
                    } else {
                        cash += bill.getCash();
                    }
                }
            }
        }

        // When that day has no subtotal row, nothing is updated.
        if (subtotalBill != null) {
            subtotalBill.setCash(cash);
            subtotalBill.ammount.set(ammount);
            adapter.notifyItemChanged(subtotalIndex);
        }
    }

    public void removeBill(int position) {
        // The row is removed from the shared list first, so every index below refers to the list
        // after removal.
        VUserBill removedBill = getModel().getBills().remove(position);
        adapter.notifyItemRemoved(position);
        // remove previous subtotal if current is the last and the previous is also subtotal
        if (position > 0) {
            // After removal, position - 1 is the row just above the removed one and position is
            // the row that moved into its place.
            VUserBill prevSub = getModel().getBills().get(position - 1);
            if (position < getModel().getBills().size()) {  // not the last
                VUserBill current = getModel().getBills().get(position);
                // Two header rows next to each other mean the removed bill was the last bill of
                // its day, so that day's header is removed too.
                if (prevSub.isSubtotal() && current.isSubtotal()) { // if previous and current bill is subtotal, then remove
                    getModel().getBills().remove(position - 1);
                    adapter.notifyItemRemoved(position - 1);
                } else {
                    // Otherwise the day still has bills and its header totals are recomputed.
                    recalculateDaySubtotal(removedBill.day_time.get());
                }
            } else {    // the last
                // When the removed row was last in the list, a header directly above it has no
                // bills left and is removed.
                if (prevSub.isSubtotal()) {
                    getModel().getBills().remove(position - 1);
                    adapter.notifyItemRemoved(position - 1);
                } else {
                    recalculateDaySubtotal(removedBill.day_time.get());
                }
            }
        }
        int size = getModel().getBills().size();

        // Removing the last row closes the screen.
        if (size == 0) {
            getView().finishActivity();
        } else {
            // After a day change every row is redrawn, since relative day labels may be out of
            // date.
            if (isDayChanged()) {
                adapter.notifyDataSetChanged();
            } else {
                if (position < size) {  // remove not the last bill
                    // refresh the item if the removed bill's day differs from the previous one
                    VUserBill prev = null;
                    if (position > 0) {
                        prev = getModel().getBill(position - 1);
                    }
                    // The row that moved up is redrawn when it has no row above or its timestamp
                    // differs from the removed bill's.
                    if (prev == null || prev.cash_timestamp.get() != removedBill.cash_timestamp.get()) {
                        adapter.notifyItemChanged(position);
                    }
                }
            }
            // Keeps any visible error prompt in line with the bills that remain.
            refreshErrorPrompt();
        }
    }

    private long currentDay;
    /**
     * check whether day (consider month, year) is changed
     */
    private boolean isDayChanged() {
        // Returns true at most once per new day, because currentDay is moved to today whenever a
        // change is seen.
        long todayStart = DateHelper.getTodayStart();
        if (todayStart == currentDay) return false;
        currentDay = todayStart;
        return true;
    }

    public void saveValidBills() {
        int size = getModel().getBills().size();
        // Cutoff is the start of the day after now; bills whose day_time is later are not saved.
        long todayStart = DateHelper.getDayStartMillis(DateHelper.getNowMillis(true) + 86400000L);
        int errorFlag = 0;
        int savedBillCount = 0;
        for (int index = 0; index < size; index++) {
            VUserBill userBill = getModel().getBill(index);
            if (userBill.isSubtotal()) {
                // Header rows are dropped, and index and size step back so the next row, now at
                // the same index, is not skipped.
                getModel().getBills().remove(index);
                index --;
                size --;
            } else if (userBill.getCash() <= 0) {
                errorFlag |= checkBillFlags(userBill);
            } else if (userBill.day_time.get() > todayStart) {
                errorFlag |= checkBillFlags(userBill);
            }else if(userBill.getCash()>9999999.99){
                errorFlag |= checkBillFlags(userBill);
            } else {
                long nowMills = DateHelper.getNowMillis(true);
                // Valid bills are copied into a database record with a new id and identical
                // created and updated times.
                UserBillDb billDb = new UserBillDb().assignment(userBill);
                long billId = AppUtils.generateSeed();
                billDb.setId(billId);
                billDb.setCreated(nowMills); //设置创建时间
                billDb.setUpdated(nowMills);
                BillDao.getInstance().saveBill(billDb);
                // The record is read back by id and passed to the background task service with
                // operate type -3.
                UserBillDb cachedBillDb = BillDao.getInstance().getBillById(billId);

                BillRecordTask recordTask = new BillRecordTask(cachedBillDb, -3);
                Intent intent = new Intent(getBillActivity(), TaskService.class);
                intent.putExtra("task_type",recordTask);
                getBillActivity().startService(intent);

                savedBillCount ++;
                // Saved bills leave the list, and the index and size adjustment matches the header
                // branch.
                getModel().getBills().remove(index);
                index --;
                size --;
            }
        }
        LogManager.getLogger(tag).log("==> save bill list count:" + savedBillCount);
        // When every row has been saved or dropped, the screen closes.
        if (size == 0) {
            getView().finishActivity();
        } else {
            // Otherwise the rejected bills stay listed under a prompt built from the collected
            // error bits.
            String error = buildErrorMessage(errorFlag);
            if (StringUtil.isNotEmpty(error)) {
                getView().setText(R.id.tv_error_prompt, error);
                getView().setVisibility(R.id.rl_net_error_wrong, View.VISIBLE);
            }
            adapter.notifyDataSetChanged();
        }
        if (savedBillCount != 0) {  // 有账单保存时更新记账次数
            // The following steps run only when at least one bill was saved, and the saved count
            // is passed to the reminder counter.
            MyApplication.getComponent().recordCountManager().advanceRemindState(savedBillCount);
            EventPoster poster;
            // Sheet type 0 posts a main-view event of type 1, and any other sheet type posts type
            // 2.
            if(getSheetType() == 0) {
                poster = new MainViewEnterEvent.Builder().setType(1).buildEvent();
            }else {
                poster = new MainViewEnterEvent.Builder().setType(2).buildEvent();
            }
            // A plain post is used under lock screen, a sticky post otherwise.
            if(UserSession.getInstance().isLockScreen()){
                poster.post();
            }else{
                poster.postSticky();
            }
            WidgetUpdater.getInstance().refreshWidget();
            EventLogger.logEvent("TextInput_Save");
            if(recognizeModified){
                EventLogger.logEventWithParams("TextRecognize_Modify",trackingParams);
            }
        }
    }

    private void refreshErrorPrompt() {
        // Works only while the error prompt is visible: errors are recomputed over the remaining
        // bills, and the prompt is hidden when none are left.
        if (getView().getView(R.id.rl_net_error_wrong).getVisibility() == View.VISIBLE) {
            String error = buildErrorMessage(computeErrorFlags());
            if(StringUtil.isNotEmpty(error)) {
                getView().setText( R.id.tv_error_prompt, error);
            }else {
                getView().setVisibility(R.id.rl_net_error_wrong,View.GONE);
            }
        }
    }

    /**
     * Cash not above zero and cash above the maximum exclude each other; a future date is checked
     * separately against the current time.
     */
    private int checkBillFlags(VUserBill userBill) {
        int errorFlag = 0;
        long nowMills = DateHelper.getNowMillis(true);
        if (userBill.getCash() <= 0) errorFlag |= FLAG_ZERO_CASH;
        else if(userBill.getCash()>9999999.99) errorFlag |= FLAG_OVER_MAX;
        if (userBill.day_time.get() > nowMills) errorFlag |= FLAG_FUTURE_DATE;
        return errorFlag;
    }

    private int computeErrorFlags() {
        int errorFlag = 0;
        // Stops early once all three bits are set, since more bills cannot add new ones.
        for (int i = 0, size = getModel().getBills().size(); i < size && errorFlag != FLAG_ALL; i++) { // break if error all
            VUserBill userBill = getModel().getBill(i);
            errorFlag |= checkBillFlags(userBill);
        }
        return errorFlag;
    }

    /**
     * Builds the prompt, numbering items once more than one applies. With flags 7 the zero text A,
     * future text B and max text C give "1.A\n2.B\n3.C"; with flags 4 alone only C is returned.
     */
    private String buildErrorMessage(int errorFlag) {
        String error = "";
        if ((errorFlag | FLAG_ZERO_CASH) == errorFlag) error = getBillActivity().getString(R.string.bill_cash_can_not_be_zero);
        if ((errorFlag | FLAG_FUTURE_DATE) == errorFlag) {
            // Adding a second item numbers the existing one as 1 and starts item 2.
            if (StringUtil.isNotEmpty(error)) error = "1." + error + "\n2.";
            error += getBillActivity().getString(R.string.unsupport_feature_bill);
        }
        if((errorFlag | FLAG_OVER_MAX)==errorFlag){
            if(StringUtil.isNotEmpty(error)){
                // Numbering depends on which markers the text already holds; with flags 5, A
                // becomes "1.A\n2." and C is appended.
                if(error.contains("1.")){
                    if(error.contains("2.")){
                        error += "\n3.";
                    }else{
                        error += "\n2.";
                    }
                }else{
                    error = "1." + error + "\n2.";
                }
            }
            error += getBillActivity().getString(R.string.bill_max_cash_can_not_more_than);
        }
        return error;
    }

    @Override
    public void onEventMainThread(EventMessage message){
        switch (message.getType()){
            case 63:
                // Finds the row whose id matches the bill in the message, removes it and stops
                // searching.
                VUserBill bill = (VUserBill)message.getData();
                for(int i = 0, size = getModel().getBills().size(); i < size; i++){
                    if(getModel().getBill(i).id.get() == bill.id.get()){
                        removeBill(i);
                        break;
                    }
                }
                // Bills that report altered field content mark the list as modified for the
                // analytics event sent after saving.
                if(bill.isAlertFieldContent()){
                    recognizeModified = true;
                }
                break;
            case 64:
                // The first event 64 attaches the adapter to the RecyclerView, and later ones
                // refresh all rows.
                if (((RecyclerView)getView().getView(R.id.rlv_datalist)).getAdapter() == null) {
                    getView().recycleViewSetAdapter();
                } else {
                    adapter.notifyDataSetChanged();
                }
                break;
            case 317:
                try{
                    // The payload's keys are merged into trackingParams and then every value is
                    // reset to an empty string; a payload of another type is ignored.
                    Map<String,String> retMap = ( Map<String,String>)message.getData();
                    trackingParams.putAll(retMap);
                    for(Map.Entry<String,String> entry:trackingParams.entrySet()){
                        entry.setValue("");
                    }
                }catch (Exception e){
                }
                break;
            default:
                break;
        }
    }

    public WrapperAdapter getAdapter() {
        // Null before onStart.
        return adapter;
    }

    @Override
    protected boolean needsEventBus() {
        // Returning true marks this presenter as using the event bus; messages arrive through
        // onEventMainThread.
        return true;
    }
}
