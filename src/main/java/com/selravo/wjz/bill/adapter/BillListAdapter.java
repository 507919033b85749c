/*
 * Turns a flat mixed list of advice, chart, date-section and bill entries into RecyclerView rows,
 * using each row's layout resource id as its view type. getItemViewType picks the layout,
 * onCreateViewHolder inflates it or reuses a supplied chart or suggestion view, the ViewHolder
 * looks up only that layout's widgets, and onBindViewHolder fills them. The items list belongs to
 * the owner, which rebuilds it; the adapter only reads it. Bill taps go to the bill listener,
 * date-row taps flip the section and call the section listener, and photo thumbnails open a
 * preview.
 */
package com.selravo.wjz.bill.adapter;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.selravo.wjz.R;
import com.selravo.wjz.bill.query.UserSheetShareManager;
import com.selravo.wjz.greendao.UserSheetCatalogDb;
import com.selravo.wjz.logic.BillCatalogHelper;
import com.selravo.wjz.model.api.UserBill;
import com.selravo.wjz.model.view.AdviceViewItem;
import com.selravo.wjz.model.view.ChartViewItem;
import com.selravo.wjz.model.view.SectionUserBill;
import com.selravo.wjz.mvp.PresenterController;
import com.selravo.wjz.picker.GridSpacingItemDecoration;
import com.selravo.wjz.picker.PhotoItemType;
import com.selravo.wjz.picker.PhotoPreviewActivity;
import com.selravo.wjz.picker.adapter.PhotoGridAdapter;
import com.selravo.wjz.picker.bean.IViewItem;
import com.selravo.wjz.picker.bean.PhotoEntity;
import com.selravo.wjz.picker.bean.PhotoMedia;
import com.selravo.wjz.utils.ActivityNavigator;
import com.selravo.wjz.utils.AlertCache;
import com.selravo.wjz.utils.MoneyUtils;
import com.selravo.wjz.utils.StringUtil;
import com.selravo.wjz.utils.UserSession;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Also serves as layout provider and thumbnail click handler for every nested photo grid it sets
 * up.
 */
public class BillListAdapter extends RecyclerView.Adapter<BillListAdapter.ViewHolder> implements PhotoGridAdapter.LayoutProvider, PhotoGridAdapter.OnItemClickListener<IViewItem> {

    private final Context context;
    /**
     * 当前账本id
     */
    private long bookId;
    /**
     * Maps uid to nickname to show who created a bill in a shared book; only reload replaces it,
     * and only when the book id is positive.
     */
    private HashMap<Long, String> userNames = new HashMap<>();

    /**
     * Read at construction and on reload. Bills with any other uid show the creator's name and
     * never get the compact layout.
     */
    private long currentUid;
    /**
     * Same list instance the owner fills and clears. The adapter reads it by position and never
     * edits it, so the owner has to notify after each change.
     */
    private ArrayList<Object> items;

    //用来处理点击事件
    final BillActionListener billListener;
    /**
     * Told when a date row is tapped, after the section's expanded flag has already been flipped.
     */
    private final SectionToggleListener sectionListener;

    /**
     * Supplied views reused as the row for advice and chart entries; while null, the layout is
     * inflated instead.
     */
    private View suggestionView;
    private View chartView;

    public BillListAdapter(Context context, ArrayList<Object> items, BillActionListener billListener, SectionToggleListener sectionListener) {
        this.context = context;
        this.billListener = billListener;
        this.sectionListener = sectionListener;
        this.items = items;
        currentUid = UserSession.getInstance().getUid();
    }

    /**
     * 设置顶部建议view
     */
    public void setSuggestionView(View suggestionView) {
        // notifyItemChanged(0) rebinds the top row only when it is an advice entry; in any other
        // case nothing is refreshed.
        this.suggestionView = suggestionView;
        if(items.size() > 0 && items.get(0) instanceof AdviceViewItem) {
            notifyItemChanged(0);
        }
    }

    public void setChartView(View chartView) {
        // There is no notify here, so a new chart view is used only the next time a chart holder
        // is created.
        this.chartView = chartView;
    }

    public void reload() {
        // Book id and uid are always refreshed. Nicknames and the alert cache load only for a
        // positive book id, so with no book open the previous nickname map stays.
        loadBookId();
        currentUid = UserSession.getInstance().getUid();

        if (bookId > 0) {
            userNames = UserSheetShareManager.getInstance().getUidNickMap();
            AlertCache.load(bookId);
        }
    }

    public void loadBookId() {
        bookId = PresenterController.getInstance().getCurrentSheetId();
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public int getItemViewType(int position) {
        // The layout id doubles as the view type: onCreateViewHolder inflates it directly, and the
        // ViewHolder and the bind switch test it. An entry of any other class yields 0.
        int value = 0;
        if (items.get(position) instanceof AdviceViewItem){
            value = R.layout.item_account_adapter_suggestion;
        } else if (items.get(position) instanceof ChartViewItem) {
            value = R.layout.adapter_item_home_chart_view;
        } else if (items.get(position) instanceof SectionUserBill){
            value = R.layout.item_account_adapter_yestoday_top;
        } else if(items.get(position) instanceof UserBill) {
            // Order of choice: compact layout for a plain own bill; otherwise the special layout
            // for a foreign-currency bill with three or more pictures; else the normal layout. For
            // example, another user's foreign bill with pic "a,b,c" gets the special layout.
            if (isSelfBillItem(position)) {
                value = R.layout.item_account_adapter_view_center;
            } else {
                UserBill userBill = (UserBill) items.get(position);
                if (isForeignCurrency(userBill) && hasAtLeastPics(userBill, 3)) {
                    value = R.layout.item_account_adapter_view_special;
                } else {
                    value = R.layout.item_account_adapter_view;
                }
            }
        }
       return value;
    }

    private boolean isForeignCurrency(UserBill userBill) {
        return !BillCatalogHelper.isBlankOrDefaultCurrency(userBill.getCurrency());
    }

    /**
     * Counts comma-separated entries. String.split drops trailing empty strings, so "a,b," counts
     * 2 while "a,b,c" meets a count of 3. A null or empty pic returns false.
     */
    private boolean hasAtLeastPics(UserBill model, int count) {
        String pic = model.getPic();
        if (TextUtils.isEmpty(pic)) {
            return false;
        }
        String[] parts = pic.split(",");
        return parts.length >= count;
    }

    /**
     * Compact only when the bill has no content, remark or pictures, belongs to the current uid
     * and uses the blank or default currency. Any failing check gives false.
     */
    private boolean isSelfBillItem(int position) {
        boolean isself = false;
        if(items.get(position) instanceof UserBill) {
            UserBill bill = (UserBill) items.get(position);
            if (StringUtil.isNotEmpty(bill.getContent())) {
                isself = false;
            } else if (StringUtil.isNotEmpty(bill.getRemark())) {
                isself = false;
            } else if (StringUtil.isNotEmpty(bill.getPic())){
                isself = false;
            } else if (currentUid != bill.getUid()){
                isself = false;
            } else {
                isself = BillCatalogHelper.isBlankOrDefaultCurrency(bill.getCurrency());
            }
        }
        return isself;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        ViewHolder holder = null;
        // Chart and suggestion rows reuse the single supplied view when one is set; otherwise,
        // like every other type, the viewType is inflated as a layout id.
        if (viewType == R.layout.adapter_item_home_chart_view && chartView != null){//图表布局
            holder = new ViewHolder(chartView, viewType);
        } else if (viewType == R.layout.item_account_adapter_suggestion && suggestionView != null){//建议布局
            holder = new ViewHolder(suggestionView, viewType);
        }else {
            holder = new ViewHolder(LayoutInflater.from(context).inflate(viewType, parent, false), viewType);
        }
        return holder;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, final int position) {
        //每一行的底部分割线
        if (holder.bottomLine != null) {
            // Runs before the type-specific binding for any holder that has the divider: the
            // divider is hidden below the last list entry and shown everywhere else.
            if (position == getItemCount() - 1) {
                holder.bottomLine.setVisibility(View.GONE);
            } else {
                holder.bottomLine.setVisibility(View.VISIBLE);
            }
        }

        // Chart and advice holders keep viewType 0 because their constructor returns early, so
        // they match no case and get no binding here.
        switch (holder.viewType) {
            case R.layout.item_account_adapter_view:
            case R.layout.item_account_adapter_view_special:
            // 普通账单Item
                final UserBill bill = (UserBill) items.get(position);
                // The same pair of handlers goes on the row and on the photo grid, so taps that
                // land on the grid also reach the bill listener.
                View.OnClickListener billClickListener = BillClickListener.create(this, bill);
                View.OnLongClickListener billLongClickListener = BillLongClickListener.create(this, bill);
                holder.rootView.setOnClickListener(billClickListener);
                holder.rootView.setOnLongClickListener(billLongClickListener);
                holder.photoGrid.setOnClickListener(billClickListener);
                holder.photoGrid.setOnLongClickListener(billLongClickListener);
                //设置账单分类
                bindCategory(holder, bill);
                //设置子分类
                if (StringUtil.isNotEmpty(bill.getContent())) {
                    holder.subCategoryName.setVisibility(View.VISIBLE);
                    holder.subCategoryName.setText(bill.getContent());
                } else {
                    holder.subCategoryName.setVisibility(View.GONE);
                }
                //设置备注
                if (StringUtil.isNotEmpty(bill.getRemark())) {
                    holder.remarkText.setVisibility(View.VISIBLE);
                    holder.remarkText.setText(bill.getRemark());
                } else {
                    holder.remarkText.setVisibility(View.GONE);
                }
                //设置收支金额
                String currency = PresenterController.getInstance().getCurrency();
                // Symbols come from the book's currency held by PresenterController, and amounts
                // are rounded before formatting.
                String currencySymbol = PresenterController.getInstance().getCurrencySymbol(currency);
                // A default-currency bill shows only its cash. A foreign bill shows its own amount
                // with its own currency symbol in the main text, and its cash with the book's
                // symbol in the secondary text.
                if (BillCatalogHelper.isBlankOrDefaultCurrency(bill.getCurrency())) {
                    holder.foreignAmountText.setVisibility(View.GONE);
                    holder.amountText.setText(currencySymbol + MoneyUtils.format(MoneyUtils.round(bill.getCash())));
                } else {
                    holder.foreignAmountText.setVisibility(View.VISIBLE);
                    String billCurrencySymbol = PresenterController.getInstance().getCurrencySymbol(bill.getCurrency());
                    holder.foreignAmountText.setText(currencySymbol + MoneyUtils.format(MoneyUtils.round(bill.getCash())));
                    holder.amountText.setText(billCurrencySymbol + MoneyUtils.format(MoneyUtils.round(bill.getAmmount())));
                }
                //设置报销标签
                bindReimburseTag(holder, bill);
                //设置收支颜色
                bindAmountColor(holder, bill);
                //绑定样例标签
                bindExampleTag(holder, bill);

                // The picture flag and the grid appear together only when pic is non-empty, which
                // also keeps bindPhotoGrid from running on an empty string.
                if (StringUtil.isNotEmpty(bill.getPic())) {
                    holder.picIcon.setVisibility(View.VISIBLE);
                    holder.photoGrid.setVisibility(View.VISIBLE);
                    bindPhotoGrid(holder.photoGrid, bill.getPic());
                } else {
                    holder.picIcon.setVisibility(View.GONE);
                    holder.photoGrid.setVisibility(View.GONE);
                }
                //共享账本显示Item创建人
                if (currentUid == bill.getUid()) {
                    holder.otherUserName.setVisibility(View.GONE);
                } else {
                    holder.otherUserName.setVisibility(View.VISIBLE);
                    String userName = userNames.get(bill.getUid());
                    if (StringUtil.isEmpty(userName)) {
                        userName = " ";
                    }
                    holder.otherUserName.setText(userName);
                }
                break;
            case R.layout.item_account_adapter_view_center:
                // 无内容、备注、图片的本人账单Item
                final UserBill userBill = (UserBill) items.get(position);
                // These inline handlers act like BillClickListener and BillLongClickListener. This
                // layout has no photo grid, remark or creator name to bind.
                holder.rootView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        billListener.onBillClick(userBill);
                    }
                });
                holder.rootView.setOnLongClickListener(new View.OnLongClickListener() {
                    @Override
                    public boolean onLongClick(View v) {
                        billListener.onBillLongClick(userBill);
                        // Returning true consumes the long press, so no click follows it.
                        return true;
                    }
                });
                bindCategory(holder, userBill);
                String mCurrency = PresenterController.getInstance().getCurrency();
                String mCurrencySymbol = PresenterController.getInstance().getCurrencySymbol(mCurrency);
                // Only cash with the book's symbol is shown, since isSelfBillItem admits only
                // blank or default-currency bills to this layout.
                holder.amountText.setText(mCurrencySymbol + MoneyUtils.format(MoneyUtils.round(userBill.getCash())));
                bindReimburseTag(holder, userBill);
                bindAmountColor(holder, userBill);
                bindExampleTag(holder, userBill);
                break;
            case R.layout.item_account_adapter_yestoday_top:
                //日期这行的item view
                final SectionUserBill section = (SectionUserBill) items.get(position);
                //设置日期这行的分割线
                if (position == 0) {
                    holder.topLine.setVisibility(View.GONE);
                    if(items.size() == 1) {
                        holder.dateBottomLine.setVisibility(View.VISIBLE);
                    } else {
                        holder.dateBottomLine.setVisibility(View.GONE);
                    }
                } else if (position == items.size() -1) {
                    holder.topLine.setVisibility(View.VISIBLE);
                    holder.dateBottomLine.setVisibility(View.VISIBLE);
                } else {
                    holder.topLine.setVisibility(View.VISIBLE);
                    holder.dateBottomLine.setVisibility(View.GONE);
                }

                //设置日期
                CharSequence time = section.getOnlyShowYearMonthDayAndBottomWeek(context);
                holder.dateText.setText(time);
                //设置日期的收支总金额
                String mCur = PresenterController.getInstance().getCurrency();
                String mCurSymbol = PresenterController.getInstance().getCurrencySymbol(mCur);
                // The section formats its own day total, using the book's currency symbol.
                CharSequence ammount = section.getCostAndIncomeForSearchResult(context, mCurSymbol);
                holder.dateAmountText.setText(ammount);
                //点击时展开或折叠此日期下的账单
                holder.rootView.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View view) {
                        // The flag is flipped here before the listener runs. BillListView then
                        // stores the same value and rebuilds the list, so the change appears only
                        // after that rebuild.
                        section.setExpanded(!section.isExpanded);
                        sectionListener.onSectionToggled(section, section.isExpanded());

                    }
                });
        }
    }

    private void bindPhotoGrid(RecyclerView photoGrid, String pic) {
        // A recycled holder's grid is configured only on its first picture bind. Checking for an
        // existing adapter keeps item decorations from stacking up on every rebind.
        if (photoGrid.getAdapter() == null) {
            setupPhotoGrid(photoGrid);
        }

        PhotoGridAdapter photoAdapter = (PhotoGridAdapter) photoGrid.getAdapter();
        List<IViewItem> items = parsePhotoUrls(pic);
        ((GridLayoutManager) photoGrid.getLayoutManager()).setSpanCount(items.size());
        photoAdapter.setItems(items);
    }

    private void setupPhotoGrid(RecyclerView photoGrid) {
        // Three spans and a limit of 3 photos. The adapter itself supplies the thumbnail layout
        // and handles thumbnail taps.
        GridLayoutManager layoutManager = new GridLayoutManager(context, 3, GridLayoutManager.VERTICAL, false);
        photoGrid.setLayoutManager(layoutManager);
        PhotoGridAdapter photoAdapter = new PhotoGridAdapter(context, null, this, this);
        photoAdapter.setLimit(3);
        photoGrid.addItemDecoration(new GridSpacingItemDecoration(
                3, context.getResources().getDimensionPixelSize(R.dimen.dp_8), false));
        photoGrid.setAdapter(photoAdapter);
    }

    /**
     * Each comma-separated piece becomes one PhotoEntity, in order; null or empty input gives an
     * empty list.
     */
    private List<IViewItem> parsePhotoUrls(String pics) {
        List<IViewItem> items = new ArrayList<>();
        if (!TextUtils.isEmpty(pics)) {
            for (String pic : pics.split(",")) {
                items.add(new PhotoEntity(pic));
            }
        }
        return items;
    }

    private void bindExampleTag(ViewHolder holder, UserBill model) {
        // The icon shows only for example bills that are not flagged by isChildShhetExample.
        if (model.isExample()) {
            if (model.isChildShhetExample()) {
                holder.exampleIcon.setVisibility(View.GONE);
            } else {
                holder.exampleIcon.setVisibility(View.VISIBLE);
            }
        } else {
            holder.exampleIcon.setVisibility(View.GONE);
        }
    }

    /**
     * 绑定报销标签
     */
    private void bindReimburseTag(ViewHolder holder, UserBill userBill) {
        //是否需要报销标签
        if (userBill.getBaoxiao_allow() == 1) {
            holder.reimburseText.setVisibility(View.VISIBLE);
            // getBaoxiao_had is null-checked before comparing, so an unset value shows the red
            // need-reimbursing style instead of failing on unboxing.
            if (userBill.getBaoxiao_had() != null && userBill.getBaoxiao_had() == 1) {
                holder.reimburseText.setText(R.string.have_reimbursing);
                holder.reimburseText.setTextColor(ContextCompat.getColor(context, R.color.color_40c1aa));
                holder.reimburseText.setBackgroundResource(R.drawable.shape_bg_baoxiao_40c1aa_radio);
            } else {
                holder.reimburseText.setText(R.string.need_reimbursing);
                holder.reimburseText.setTextColor(ContextCompat.getColor(context, R.color.color_ff5a5b));
                holder.reimburseText.setBackgroundResource(R.drawable.shape_bg_baoxiao_ff5a5b_radio);
            }
        } else {
            holder.reimburseText.setVisibility(View.GONE);
        }
    }

    /**
     * 绑定收支颜色
     */
    private void bindAmountColor(ViewHolder holder, UserBill userBill) {
        short direction = userBill.getDirection();
        // Direction 1 gets the green color; any other value, including 0, gets the theme red.
        if (direction == 1) {
            holder.amountText.setTextColor(ContextCompat.getColor(context,
                    R.color.color_40c1aa));
        } else {
            holder.amountText.setTextColor(ContextCompat.getColor(context,
                    R.color.theme_red_color));
        }
    }

    /**
     * 设置账单分类
     */
    private void bindCategory(ViewHolder holder, UserBill userBill) {
        // Without a positive book id or a category id, the row shows the unknown icon and a blank
        // name, and the book id is re-read so later binds can resolve categories.
        if (bookId > 0 && userBill.getCatelog1() != null) {
            // Looked up by book id and first-level category id. A missing category falls back to
            // the unknown icon with a single-space name.
            UserSheetCatalogDb catalog = BillCatalogHelper.getCatalogById(bookId, userBill.getCatelog1());
            if (catalog == null) {
                holder.categoryIcon.setImageResource(R.drawable.ic_catelog_unkown);
                holder.categoryName.setText(" ");
            } else {
                if (StringUtil.isNotEmpty(catalog.getName())) {
                    holder.categoryName.setText("" + catalog.getName());
                } else {
                    holder.categoryName.setText(" ");
                }

                if (StringUtil.isNotEmpty(catalog.getIcon_code())) {
                    //设置Icon
                    int iconRes = BillCatalogHelper.getCatalogIconRes(catalog.getIcon_code());
                    holder.categoryIcon.setImageResource(iconRes);
                } else {
                    //设置为未知分类图标
                    holder.categoryIcon.setImageResource(R.drawable.ic_catelog_unkown);
                }
            }
        } else {
            loadBookId();
            holder.categoryIcon.setImageResource(R.drawable.ic_catelog_unkown);
            holder.categoryName.setText(" ");
        }
    }

    @Override
    public void onItemClick(IViewItem item, List<IViewItem> list, int position) {
        // A thumbnail tap opens the preview over the whole grid list, starting at the tapped
        // position.
        openPhotoPreview(list, position);
    }

    /**
     * Long presses on thumbnails are ignored.
     */
    @Override
    public void onItemLongClick(IViewItem item, List list, int selectedIndex) {

    }

    @Override
    public int getLayoutId(int viewType) {
        int layoutId = 0;
        // Only the photo item type has a layout here; any other type gets 0.
        if (viewType == PhotoItemType.ITEM_PHOTO.getValue()) {
            layoutId = R.layout.view_item_photo_small;
        }
        return layoutId;
    }

    //预览照片
    private void openPhotoPreview(List<IViewItem> items, int position) {

        List<String> photoUrlList = new ArrayList<>();
        // URLs are gathered in grid order, so the passed position still indexes the same picture.
        if (items != null && items.size() > 0) {
            for (IViewItem item : items) {
                photoUrlList.add(item.getImageUrl());
            }
        }

        if (photoUrlList != null && photoUrlList.size() > 0) {
            List<PhotoMedia> photoMedias = new ArrayList<>();
            for (String photo : photoUrlList) {
                PhotoMedia media = new PhotoMedia();
                media.setImageUrl(photo);
                if (photo.startsWith("file://")) {
                    media.setPath(photo.replace("file://", ""));
                }
                photoMedias.add(media);
            }
            // Extras are passed by key to PhotoPreviewActivity, in read-only mode with the
            // starting index. Nothing opens when there are no URLs.
            HashMap<String, Object> data = new HashMap<>();
            data.put("photo_list", photoMedias);
            data.put("photo_is_edit", false);
            data.put("photo_position", position);
            ActivityNavigator.startActivityWithExtras(context, PhotoPreviewActivity.class, data);
        }
    }

    /**
     * Holds the widgets of one layout; fields belonging to other layouts stay null, which is why
     * bottomLine is null-checked before use.
     */
    protected class ViewHolder extends RecyclerView.ViewHolder {
        /**
         * Stays 0 for chart and suggestion holders, so the switch in onBindViewHolder skips them.
         */
        int viewType;
        View rootView;//根视图
        ImageView categoryIcon;  //分类图标
        TextView categoryName;  //分类名称
        TextView subCategoryName;  //二级名称
        TextView otherUserName; //所属用户昵称
        TextView remarkText;  //备注
        ImageView picIcon;  //拍照标记
        TextView amountText; //金额
        TextView foreignAmountText; //币种金额
        TextView reimburseText; //报销标签
        View topLine; //上面一条分割线
        View bottomLine; //下面一条分割线
        ImageView exampleIcon;  //样例标签
        RecyclerView photoGrid; //图片区域

        //date
        RelativeLayout dateLayout;
        TextView dateText;
        TextView dateAmountText;
        View dateBottomLine;

        public ViewHolder(View view, int viewType) {
            super(view);
            // Chart and suggestion views are not bound by this adapter, so no lookups are done and
            // viewType is left at 0.
            if (viewType == R.layout.adapter_item_home_chart_view || viewType == R.layout.item_account_adapter_suggestion) { //图表布局，建议布局
                return;
            }
            this.viewType = viewType;
            rootView = view;
            // Normal and special rows are looked up with the same ids, so one block serves both.
            if (viewType == R.layout.item_account_adapter_view || viewType == R.layout.item_account_adapter_view_special) {
                // 普通账单
                categoryIcon = (ImageView) view.findViewById(R.id.iv_account_item_fuleiimg);
                picIcon = (ImageView) view.findViewById(R.id.iv_pic_id);
                categoryName = (TextView) view.findViewById(R.id.item_account_fulei);
                subCategoryName = (TextView) view.findViewById(R.id.item_account_zilei);
                otherUserName = (TextView) view.findViewById(R.id.tv_other_user_id);
                remarkText = (TextView) view.findViewById(R.id.tv_remark_id);
                amountText = (TextView) view.findViewById(R.id.tv_account_jine);
                foreignAmountText = (TextView) view.findViewById(R.id.tv_foreign_cash);
                reimburseText = (TextView) view.findViewById(R.id.item_account_baoxiao);
                bottomLine = view.findViewById(R.id.item_view_v_bottom_line);
                exampleIcon = (ImageView) view.findViewById(R.id.iv_user_billlist_item_example);
                photoGrid = (RecyclerView) view.findViewById(R.id.rv_photo_select);
            } else if (viewType == R.layout.item_account_adapter_view_center) {
                // 简洁账单
                categoryIcon = (ImageView) view.findViewById(R.id.iv_account_item_fuleiimg);
                categoryName = (TextView) view.findViewById(R.id.item_account_fulei);
                amountText = (TextView) view.findViewById(R.id.tv_account_jine);
                reimburseText = (TextView) view.findViewById(R.id.item_account_baoxiao);
                bottomLine = view.findViewById(R.id.item_view_v_bottom_line);
                exampleIcon = (ImageView) view.findViewById(R.id.iv_user_billlist_item_example);
            } else {
                //时间
                dateLayout = (RelativeLayout)view.findViewById(R.id.item_date_relative_father_view_id);
                // itemView is the view passed to super, so these lookups are the same as
                // view.findViewById.
                dateText = (TextView)itemView.findViewById(R.id.item_account_riqi);
                dateAmountText = (TextView)itemView.findViewById(R.id.tv_account_jine);
                topLine = itemView.findViewById(R.id.view_top_line_id);
                dateBottomLine = itemView.findViewById(R.id.view_bottom_line_id);
                // Date rows share the common bottom divider, which onBindViewHolder hides on the
                // last entry.
                bottomLine = view.findViewById(R.id.item_view_v_bottom_line);
            }
        }
    }

}
