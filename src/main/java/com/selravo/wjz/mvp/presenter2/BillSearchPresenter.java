/*
 * Drives a bill search filter screen. It builds three grids of selectable chips (members of the
 * current sheet, time ranges and type options) from a SearchConditionModel and keeps their
 * selection rules consistent. When the user searches, it passes the model's query to the result
 * screen. onStart binds the views, then configures the filters from the current sheet's template
 * query condition. Users are loaded on a background task, and category, member and payment choices
 * come back as event messages. Every adapter displays the model's own lists, so each change to a
 * chosen flag or value list is followed by setData or notifyDataSetChanged to redraw.
 */
package com.selravo.wjz.mvp.presenter2;

import android.content.Context;
import android.content.DialogInterface;
import android.os.AsyncTask;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.selravo.wjz.R;
import com.selravo.wjz.activity.Base;
import com.selravo.wjz.activity.bill.BillSearchChooseTypeActivity;
import com.selravo.wjz.activity.bill.BillSearchResultActivity;
import com.selravo.wjz.adapter.base.BaseRecyclerAdapter;
import com.selravo.wjz.adapter.base.ItemViewHolder;
import com.selravo.wjz.adapter.base.OnItemClickListener;
import com.selravo.wjz.bill.query.SheetTempleteCache;
import com.selravo.wjz.bill.query.UserSheetShareManager;
import com.selravo.wjz.greendao.SheetTempleteDb;
import com.selravo.wjz.greendao.UserSheetShareDb;
import com.selravo.wjz.model.api.YearMonthWeekModel;
import com.selravo.wjz.model.view.SearchTypeModel;
import com.selravo.wjz.model.view.SearchUserModel;
import com.selravo.wjz.model.view.SerchTimeModel;
import com.selravo.wjz.mvp.BasePresenter;
import com.selravo.wjz.mvp.PresenterController;
import com.selravo.wjz.mvp.presenter.SearchConditionModel;
import com.selravo.wjz.mvp.view.AmountInputView;
import com.selravo.wjz.other.EventMessage;
import com.selravo.wjz.ui.recycleview.FullyGridLayoutManager;
import com.selravo.wjz.ui.recycleview.SpaceItemDecoration;
import com.selravo.wjz.ui.tint.TintHelper;
import com.selravo.wjz.ui.view.DateRangePickerDialog;
import com.selravo.wjz.ui.view.ToastManager;
import com.selravo.wjz.utils.ActivityNavigator;
import com.selravo.wjz.utils.CursorTintHelper;
import com.selravo.wjz.utils.DateHelper;
import com.selravo.wjz.utils.MoneyUtils;
import com.selravo.wjz.utils.StringUtil;
import com.selravo.wjz.utils.UserSession;

import io.reactivex.Flowable;

import java.util.ArrayList;
import java.util.List;

/**
 * Presenter whose model is the search condition being assembled. The view supplies the widgets,
 * the amount bounds as strings, and helpers for toasts and chip backgrounds.
 */
public class BillSearchPresenter extends BasePresenter<AmountInputView,SearchConditionModel> {


    /**
     * The user grid and its title stay hidden until loadSheetUsers finds at least one user for the
     * current sheet.
     */
    private RecyclerView userRecycler;
    private RecyclerView timeRecycler;
    private RecyclerView typeRecycler;
    private TextView userNameView;
    /**
     * Free-text query field, shown only when the parsed filter config enables it; its text becomes
     * the model's search word.
     */
    private EditText queryInput;
    private TextView remarkView;

    /**
     * Adapters are created in setupFilterViews and showSheetUsers, so reset and the event handlers
     * null-check them before redrawing.
     */
    private TypeAdapter typeAdapter;
    private TimeAdapter timeAdapter;
    private UserAdapter userAdapter;

    /**
     * Holds the open custom-range dialog; it is cleared when the dialog is dismissed.
     */
    private DateRangePickerDialog datePicker;
    /**
     * Activity cached in onStart, used for navigation, the date dialog and the toast strings.
     */
    private Base activity;

    /**
     * The model is created here, so getModel() is usable before onStart runs.
     */
    public BillSearchPresenter(AmountInputView view)
    {
        super(view);
        setModel(new SearchConditionModel());
    }

    @Override
    public void onStart()
    {
        super.onStart();
        // The activity must be cached and the widgets bound before setupFilterViews, which reads
        // those fields and wires the grids.
        this.activity = getView().getThisActivity();
        bindViews();
        setupFilterViews();

    }

    private void setupFilterViews()
    {
        // The label map has to exist before loadTimeOptions and loadTypeOptions, because both turn
        // IDs into chip labels through it.
        getModel().buildLabelMap();
        // The user section starts hidden; showSheetUsers reveals it only if the background load
        // returns a non-empty list.
        userRecycler.setVisibility(View.GONE);
        userNameView.setVisibility(View.GONE);
        loadSheetUsers();
        //初始化动态字段显示
        if (getCurrentSheet() != null && getCurrentSheet().getId() > 0)
        {
            // Only a sheet with a positive ID has a template to read. A non-empty query_condition
            // from that template replaces the model's filter config, and parseFilterConfig below
            // then parses whichever config is in place.
            SheetTempleteDb sheetTempleteDb = SheetTempleteCache.getInstance().getById(getCurrentSheet()
                                                                                               .getSheet_templete_id());
            if (sheetTempleteDb != null)
            {
                String query_condition = sheetTempleteDb.getQuery_condition();
                if (StringUtil.isNotEmpty(query_condition))
                {
                    getModel().setFilterConfig(query_condition);
                }
            }
        }
        getModel().parseFilterConfig();
        //配置备注输入框可见
        if(getModel().isAmountEnabled())
        {
            // With the query field enabled, its cursor is tinted and amountWatcher is attached to
            // cap the length of the input; when disabled, both label and field are hidden and
            // onSearchClick skips the search word.
            remarkView.setVisibility(View.VISIBLE);
            queryInput.setVisibility(View.VISIBLE);
            CursorTintHelper.tintCursorDrawable(queryInput);
            queryInput.addTextChangedListener(amountWatcher);
        }
        else
        {
            remarkView.setVisibility(View.GONE);
            queryInput.setVisibility(View.GONE);
        }

        // Both option grids use three columns with one-dp spacing. Nested scrolling is turned off
        // so the grids scroll with the enclosing page instead of on their own.
        int oneDpPx = getView().getThisActivity().getResources().getDimensionPixelSize(R.dimen.one_dp);
        FullyGridLayoutManager gridLayoutManager = new FullyGridLayoutManager
                (getView().getThisActivity(), 3);
        // Rebuilds the time chips before the adapter is built, so the adapter takes the fresh
        // list.
        loadTimeOptions();
        timeRecycler.addItemDecoration(new SpaceItemDecoration(3, oneDpPx, false));
        timeRecycler.setLayoutManager(gridLayoutManager);
        timeRecycler.setNestedScrollingEnabled(false);
        timeAdapter = new TimeAdapter(getView().getThisActivity(),
                                      R.layout.item_adapter_bill_search,
                                      getModel().getTimeModels());
        timeRecycler.setAdapter(timeAdapter);

        FullyGridLayoutManager gridLayoutManager1 = new FullyGridLayoutManager
                (getView().getThisActivity(), 3);
        loadTypeOptions();
        typeRecycler.addItemDecoration(new SpaceItemDecoration(3, oneDpPx, false));
        typeRecycler.setLayoutManager(gridLayoutManager1);
        typeRecycler.setNestedScrollingEnabled(false);
        typeAdapter = new TypeAdapter(getView().getThisActivity(),
                                      R.layout.item_adapter_bill_search,
                                      getModel().getTypeModels());
        typeRecycler.setAdapter(typeAdapter);
        // Chip taps follow these rules: 所有 clears every other chip, the list-valued options open
        // the chooser screen, and the two reimbursement chips exclude each other and 所有.
        typeAdapter.setItemListener(new OnItemClickListener()
        {
            @Override
            public boolean onItemLongClick(ViewGroup parent, View view, Object o, final int position)
            {
                return false;
            }

            @Override
            public void onItemClick(ViewGroup parent, View view, Object object, final int position)
            {
                // After the 所有 branch the tap still runs through the chain below; 所有 matches none
                // of its names, so nothing more happens for it.
                SearchTypeModel type = (SearchTypeModel) object;
                //点击类型为 “所有”
                if ("所有".equals(type.getShowName()))
                {
                    // Selecting 所有 also empties each other chip's value list. For example, 类别
                    // holding two IDs loses them and is drawn again without its count.
                    int tyleSize = getModel().getTypeModels().size();
                    for (int i = 0; i < tyleSize; i++)
                    {
                        SearchTypeModel model = getModel().getTypeModels().get(i);
                        if (position == i)
                        {
                            //“所有”选中
                            model.setChoose(true);
                        }
                        else
                        {
                            //其他项设为未选中并清空已选的值
                            model.setChoose(false);
                            model.clearList();
                        }
                    }
                    typeAdapter.notifyDataSetChanged();
                }
                // 类别, 支付方式, 成员 and 对象 do not toggle here. They open the chooser with the tapped
                // model, and the chosen IDs return through onEventMainThread.
                if("类别".equals(type.getShowName()))
                {
                    ActivityNavigator.startActivityWithExtra(activity,
                            BillSearchChooseTypeActivity.class, "type", type);
                }
                else if (type.getShowName().equals("支付方式") ) {
                    ActivityNavigator.startActivityWithExtra(activity,
                            BillSearchChooseTypeActivity.class, "type", type);
                }
                else if (type.getShowName().equals("成员") || type.getShowName().equals("对象")) {
                    ActivityNavigator.startActivityWithExtra(activity,
                            BillSearchChooseTypeActivity.class, "type", type);
                }
                else {
                    // Tapping 待报销 always unchecks 所有 and 已报销. The flag below decides whether 待报销
                    // ends chosen.
                    if ("待报销".equals(type.getShowName()))
                    {
                        int tyleSize = getModel().getTypeModels().size();
                        // Starts true, so an unchosen 待报销 becomes chosen on tap. It flips to false
                        // only when 待报销 is already chosen and isOtherOptionSelected finds another
                        // option chosen, which makes the tap a deselect.
                        boolean isOtherOptionSelected = true;
                        for (int i = 0; i < tyleSize; i++)
                        {
                            SearchTypeModel model = getModel().getTypeModels().get(i);

                            //其他的 “已报销” 和 “所有”设置为未选中状态
                            if(!model.getShowName().equals("已报销"))
                            {
                                if(model.getShowName().equals("所有"))
                                {
                                    model.setChoose(false);
                                }
                            }
                            else
                            {
                                model.setChoose(false);
                            }

                            //“待报销”已选中且还选中了其他项时，取消选中“待报销”
                            if(model.getShowName().equals("待报销") && model.isChoose())
                            {
                                // This runs mid-loop, so items later in the list have not yet had
                                // 所有 or 已报销 cleared when the first-chosen check runs.
                                if (isOtherOptionSelected("待报销"))
                                {
                                    isOtherOptionSelected = false;
                                }
                            }
                        }
                        // Example: 待报销 and 类别 both chosen, 类别 first. Tapping 待报销 finds 类别 as the
                        // first chosen item and sets 待报销 unchosen. If 待报销 were the only chosen
                        // item, it would stay chosen.
                        type.setChoose(isOtherOptionSelected);
                        typeAdapter.notifyDataSetChanged();
                    }
                    else if("已报销".equals(type.getShowName()))
                    {
                        // Mirror of the 待报销 branch with the two reimbursement names swapped.
                        int tyleSize = getModel().getTypeModels().size();
                        boolean isOtherOptionSelected = true;
                        for (int i = 0; i < tyleSize; i++)
                        {
                            SearchTypeModel model = getModel().getTypeModels().get(i);

                            //其他的 “待报销” 和 “所有”设置为未选中状态
                            if(!model.getShowName().equals("待报销"))
                            {
                                if(model.getShowName().equals("所有"))
                                {
                                    model.setChoose(false);
                                }
                            }
                            else
                            {
                                model.setChoose(false);
                            }

                            //“已报销”已选中且还选中了其他项时，取消选中“已报销”
                            if(model.getShowName().equals("已报销") && model.isChoose())
                            {
                                if (isOtherOptionSelected("已报销"))
                                {
                                    isOtherOptionSelected = false;
                                }
                            }
                        }
                        // Same outcome as the 待报销 case: stays or becomes chosen unless it was
                        // already chosen alongside another option.
                        type.setChoose(isOtherOptionSelected);
                        typeAdapter.notifyDataSetChanged();
                    }

                }
            }
        });
    }

    /**
     * 第一个选中的项是否为 “所有”与 value 以外的项
     *
     * @param value 需要保留的 “待报销”、“已报销”
     *
     * @return 第一个选中的项是否为 “所有”与 value 以外的项
     */
    private boolean isOtherOptionSelected(String value)
    {
        // Only the first chosen item decides the result. If that item is 所有 or value, the answer
        // is false; any other name gives true. With nothing chosen, it returns false.
        for (SearchTypeModel model : getModel().getTypeModels())
        {
            if ((model.getShowName().equals("所有") || model.getShowName().equals(value)) &&
                model.isChoose())
            {
                return false;
            }
            else if (model.isChoose())
            {
                return true;
            }
        }
        return false;
    }

    private void bindViews()
    {
        // Each view is looked up by ID through the view interface and cast to the widget type the
        // screen uses.
        userRecycler = (RecyclerView) getView().getView(R.id.recyclerview_sheet_user);
        timeRecycler = (RecyclerView) getView().getView(R.id.recyclerview_sheet_time);
        typeRecycler = (RecyclerView) getView().getView(R.id.recyclerview_sheet_type);
        userNameView = (TextView) getView().getView(R.id.tv_name_user);
        queryInput = (EditText) getView().getView(R.id.et_query_input);
        remarkView = (TextView) getView().getView(R.id.tv_name_remark);
    }

    private void loadTimeOptions()
    {
        //加载时间控件
        getModel().setTimeModels(new ArrayList<>());
        // Builds the time chips from the model's getTypeIds list. Index 0 is pre-chosen, but any
        // ID with no label in the map is dropped. The last chip kept is the one TimeAdapter treats
        // as the custom range.
        for (int i = 0; i < getModel().getTypeIds().size(); i++)
        {
            SerchTimeModel time = new SerchTimeModel();
            if (i == 0)
            {
                time.setChoose(true);
            }
            // A missing or empty label skips the entry, so the chip count can be smaller than the
            // ID count.
            String labelName = getModel().getLabelMap().get(getModel().getTypeIds().get(i));
            if (StringUtil.isNotEmpty(labelName))
            {
                time.setShowName(labelName);
                getModel().getTimeModels().add(time);
            }
        }
    }

    private void loadTypeOptions()
    {
        //加载类型
        getModel().setTypeModels(new ArrayList<>());
        // Type chips come from the getUserIds list in the same way: the first entry is pre-chosen
        // and unlabelled IDs are skipped. Each rebuild creates fresh models, so earlier choices
        // and value lists are dropped.
        for (int i = 0; i < getModel().getUserIds().size(); i++)
        {
            SearchTypeModel type = new SearchTypeModel();
            if (i == 0)
            {
                type.setChoose(true);
            }
            String labelName = getModel().getLabelMap().get(getModel().getUserIds().get(i));
            if (StringUtil.isNotEmpty(labelName))
            {
                type.setShowName(labelName);
                getModel().getTypeModels().add(type);
            }
        }
    }


    /**
     * Restores every filter to its default: rebuilt time and type chips, default user selection,
     * empty query and full amount range.
     */
    public void reset()
    {

        //重置时间，类型，搜索内容

        loadTimeOptions();
        loadTypeOptions();
        // The user default is reapplied only when the user grid is on screen, which happens only
        // after the sheet's users have loaded.
        if (userRecycler.isShown())
        {
            refreshUserSelection();
        }

        if(timeAdapter != null)
        {
            // New lists replace the ones the adapters hold, because loadTimeOptions and
            // loadTypeOptions create new list objects.
            timeAdapter.setData(getModel().getTimeModels());
        }

        if(typeAdapter != null)
        {
            typeAdapter.setData(getModel().getTypeModels());
        }

        //重置输入框
        if (queryInput.isShown())
        {
            queryInput.setText("");
        }

        //重置金额
        resetAmountRange();
    }

    /**
     * Puts the model back to the full amount range and tells the view to clear its amount fields.
     */
    private void resetAmountRange()
    {
        // The upper bound 9.99999999E06 equals 9,999,999.99, the same default checkAmountRange
        // uses for an empty max field.
        getModel().setMaxAmount(9.99999999E06);
        getModel().setMinAmount(0);
        getView().resetAmount();
    }

    private void refreshUserSelection()
    {
        //设置默认选中为本人
        int size = getModel().getUserModels().size();
        // Only the user whose uid matches the session uid stays chosen; every other user is
        // unchosen.
        for (int i = 0; i < size; i++)
        {
            SearchUserModel user = getModel().getUserModels().get(i);
            if (UserSession.getInstance().getUid() == user.getUid())
            {
                user.setChoose(true);
            }
            else
            {
                user.setChoose(false);
            }

        }

        // Reads the model's user list, which the background load fills; the adapter exists only
        // after showSheetUsers has run.
        if(userAdapter != null)
        {
            //避免view并未加载的情况下，需要判空处理
            userAdapter.setData(getModel().getUserModels());
        }
    }

    //执行搜索
    public void onSearchClick()
    {
        //搜索输入框的内容
        if (queryInput.isShown())
        {
            // Collects the search word (only if the field is visible), checks the bounds, and
            // copies both amount strings from the view into the model. It then opens the result
            // screen with the query that buildQuery assembles from the whole model. If the bounds
            // are invalid, they are reset instead.
            getModel().setSearchWord(queryInput.getText().toString());
        }
        //检查金额
        if (checkAmountRange())
        {
            //最小金额
            getModel().setMinAmount(Double.parseDouble(getView().getMinAmount()));
            //最大金额
            getModel().setMaxAmount(Double.parseDouble(getView().getMaxAmount()));
            //跳转到搜索结果页
            ActivityNavigator.startActivityWithExtra(getView().getThisActivity(),
                                                     BillSearchResultActivity.class, "billQueryReq",
                                                     getModel().buildQuery());
        }
        else
        {
            //金额不合法时重置金额
            resetAmountRange();
        }

    }

    //检查金额可不可用
    public boolean checkAmountRange()
    {
        // Empty fields fall back to 0 and 9,999,999.99, so an empty range is valid. Only a minimum
        // above the maximum fails. For example, min 50 and max 20 shows the input-error toast and
        // returns false.
        boolean isRight = true;

        String minAmauntStr = getView().getMinAmount();
        String maxAmountStrm = getView().getMaxAmount();
        double minAmount = TextUtils.isEmpty(minAmauntStr) ? 0D :
                Double.parseDouble(minAmauntStr);
        double maxAmount = TextUtils.isEmpty(maxAmountStrm) ? 9.99999999E06 :
                Double.parseDouble(maxAmountStrm);

        if(minAmount > maxAmount)
        {
            isRight = false;
            getView().showToast(getBaseActivity().getResources().getString(R.string
                    .label_amount_input_error));
        }

        return isRight;
    }

    @Override
    protected boolean needsEventBus()
    {
        // Opting into the event bus is what lets onEventMainThread receive the ID lists sent back
        // after an option is chosen.
        return true;
    }

    @Override
    public void onEventMainThread(EventMessage event)
    {
        // Each code routes its List<Long> payload to the chip with the matching label; other codes
        // are ignored.
        switch (event.getType())
        {
            case 306:
                //类别
                List<Long> categoryIdList = (List<Long>)event.getData();
                applyOptionValues(categoryIdList, "类别");
                break;
            case 307:
                //成员
                List<Long> memberIdList = (List<Long>)event.getData();
                applyOptionValues(memberIdList, "成员");
                break;
            case 308:
                //支付方式
                List<Long> payStyleIdList = (List<Long>)event.getData();
                applyOptionValues(payStyleIdList, "支付方式");
                break;
        }

    }

    /**
     * Stores the chosen IDs on the matching chip and marks it chosen exactly when the list is
     * non-empty. It then sets 所有 to chosen only if no other chip is chosen.
     */
    private void applyOptionValues(List<Long> valueList,
                                   String optionKey)
    {
        int size = getModel().getTypeModels().size();
        SearchTypeModel typeModel = null;
        try {
            // Finds the 所有 chip, if any. If the lookup throws, the exception is printed and
            // typeModel stays null, so the last step leaves 所有 unchanged.
            typeModel = (SearchTypeModel) Flowable.fromIterable(getModel().getTypeModels())
                    .filter(item -> TextUtils.equals(item.getShowName(), "所有"))
                    .blockingFirst(null);

        } catch (Exception e) {
            e.printStackTrace();
        }
        // Set later to whether 所有 should be chosen.
        boolean isChoose = false;
        for (int i = 0; i < size; i++)
        {
            SearchTypeModel model = getModel().getTypeModels().get(i);
            // For 成员 or 对象 the update goes to the first chip named either one, so a member result
            // also fills an 对象 chip. Only the first match is updated, because of the break.
            if (TextUtils.equals(optionKey, "成员")||TextUtils.equals(optionKey,
                    "对象"))
            {
                //“成员”与“对象”共用同一项
                if(TextUtils.equals(model.getShowName(), "成员") || TextUtils
                        .equals(model.getShowName(), "对象"))
                {
                    model.setValueList(valueList);
                    // A null or empty list unchecks the chip. For example, [3, 5] for 类别 marks it
                    // chosen, and TypeAdapter shows it as 类别(2).
                    model.setChoose(!isNullOrEmpty(valueList));
                    break;
                }
                else if(model.getShowName().equals(optionKey))
                {
                    model.setValueList(valueList);
                    model.setChoose(!isNullOrEmpty(valueList));
                    break;
                }
            }
            else
            {
                //更新对应的类型项
                if(model.getShowName().equals(optionKey))
                {
                    model.setValueList(valueList);
                    model.setChoose(!isNullOrEmpty(valueList));
                    break;
                }
            }
        }

        // Gathers the chosen chips other than 所有. 所有 is chosen only when that list is empty, and
        // also if the stream throws.
        try
        {
            //除“所有”外没有选中项时，选中“所有”
            List<SearchTypeModel> singletonOptions =  Flowable.fromIterable(getModel().getTypeModels())
                    .filter(item -> !TextUtils.equals(item.getShowName(), "所有"))
                    .filter(item -> item.isChoose())
                    .toList().blockingGet();
            // Example: clearing the last chosen 类别 leaves no other chip chosen, so 所有 becomes
            // chosen again.
            isChoose = !isNullOrEmpty(singletonOptions);
            isChoose = !isChoose;
        }
        catch (Exception e)
        {
            e.printStackTrace();
            isChoose = true;
        }
        // 所有 is updated only if it exists in the current type list.
        if (typeModel != null) {
            typeModel.setChoose(isChoose);
        }

        //改变选项选中状态
        if (null != typeAdapter) {
            typeAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Treats null and empty lists alike, so a cleared chooser result and a missing one both
     * uncheck a chip.
     */
    private <T> boolean isNullOrEmpty(List<T> list)
    {
        return list == null || list.isEmpty();
    }


    /**
     * Draws a type chip, adding the number of chosen values in brackets when its value list is
     * non-empty.
     */
    private class TypeAdapter extends BaseRecyclerAdapter<SearchTypeModel>
    {


        public TypeAdapter(Context context, int layoutId, List<SearchTypeModel>
                datas)
        {
            super(context, layoutId, datas);
        }

        @Override
        public void convert(ItemViewHolder holder, SearchTypeModel type, int position) {

            TextView textView = (TextView) holder.getView(R.id.text_bill_serch_id);
            // The count shows how many IDs the chooser returned, not the IDs themselves.
            if (type.getValueList() != null && type.getValueList().size() > 0)
            {
                String number = "(" + type.getValueList().size() + ")";
                textView.setText(type.getShowName() + number);
            }
            else
            {
                textView.setText(type.getShowName());
            }
            styleFilterChip(type.isChoose(), textView);
        }
    }

    /**
     * Draws time chips and handles their taps itself rather than through an item listener.
     */
    private class TimeAdapter extends BaseRecyclerAdapter<SerchTimeModel>
    {


        public TimeAdapter(Context context, int layoutId, List<SerchTimeModel>
                datas)
        {
            super(context, layoutId, datas);
        }

        @Override
        public void convert(ItemViewHolder holder, final SerchTimeModel model, final int position) {

            TextView textView = (TextView) holder.getView(R.id.text_bill_serch_id);

            //存在时间段
            if (model.getStarttime() > 0 && model.getEndtime() > 0)
            {
                // A custom range is shown once both start and end are positive. Otherwise the chip
                // shows its label.
                String showDate = "";
                String startTime = "";
                String endTime = "";
                String currentYear = DateHelper.getCurrentYear();

                // The start's year is compared with the current year: if they match, both ends use
                // month.day; otherwise both include the year. The end's own year is not checked.
                startTime = DateHelper.formatTime(model.getStarttime(),
                        "yyyy");
                if(startTime.equals(currentYear))
                {
                    startTime = DateHelper.formatTime(model.getStarttime(),
                            "MM.dd");
                    endTime = DateHelper.formatTime(model.getEndtime(),
                            "MM.dd");
                }
                else
                {
                    startTime = DateHelper.formatTime(model.getStarttime(),
                            "yyyy.MM.dd");
                    endTime = DateHelper.formatTime(model.getEndtime(),
                            "yyyy.MM.dd");
                }

                // The two ends are joined with a hyphen into the chip text.
                showDate = startTime + "-" + endTime;
                textView.setText(showDate);
            }
            else
            {
                textView.setText(model.getShowName());
            }

            styleFilterChip(model.isChoose(), textView);

            textView.setOnClickListener(new View.OnClickListener()
            {
                @Override
                public void onClick(View v) {
                    // The last chip is the custom range. Tapping it opens the date dialog and
                    // selects the chip at once, before any date is picked.
                    if (getModel().getTimeModels().size() - 1 == position)
                    {
                        //自定义
                        showDatePicker(model);
                        selectTime(model, position);
                    }
                    else
                    {
                        selectTime(model, position);
                    }
                }
            });
        }

        /**
         * Time choice is single-select. An unchosen chip becomes the only chosen one, while
         * tapping the already chosen chip changes nothing, so one time chip always remains chosen.
         */
        private void selectTime(SerchTimeModel model, int position)
        {
            //当前item未选中
            if (!model.isChoose())
            {
                int size = getModel().getTimeModels().size();
                for (int i = 0; i < size; i++)
                {
                    if (position == i)
                    {
                        getModel().getTimeModels().get(i).setChoose(true);
                    }
                    else
                    {
                        getModel().getTimeModels().get(i).setChoose(false);
                    }
                }
                notifyDataSetChanged();
            }
        }
    }


    /**
     * Draws each sheet user as a chip; the current user's label is replaced with 我的 in
     * showSheetUsers.
     */
    private class UserAdapter extends BaseRecyclerAdapter<SearchUserModel>
    {


        public UserAdapter(Context context, int layoutId, List<SearchUserModel> datas)
        {
            super(context, layoutId, datas);
        }

        @Override
        public void convert(ItemViewHolder holder, SearchUserModel user, int position) {

            TextView textView = (TextView) holder.getView(R.id.text_bill_serch_id);
            textView.setText("" + user.getShowName());

            styleFilterChip(user.isChoose(), textView);
        }
    }


    /**
     * A chosen chip gets the view's rounded stroke background and the theme color. An unchosen
     * chip gets the transparent ripple background and the color_666666 text color.
     */
    private void styleFilterChip(boolean isSelected, TextView filterView)
    {
        if (isSelected)
        {
            getView().setRoundBackgroundStroke(filterView, 0);
            filterView.setTextColor(TintHelper.getThemeColor());
        }
        else
        {
            filterView.setBackgroundResource(R.drawable.ripple_click_bg_tran);
            filterView.setTextColor(ContextCompat.getColor(getView().getThisActivity(), R.color
                                                                   .color_666666));
        }
    }

    /**
     * The dialog opens on the chip's current range, so a second open starts from the range picked
     * earlier.
     */
    private void showDatePicker(final SerchTimeModel timeModel)
    {
        datePicker = new DateRangePickerDialog(this.activity,timeModel.getStarttime(),timeModel.getEndtime(), new DateRangePickerDialog.OnDateSelectedListener()
        {
            @Override
            public void onDateSelected(YearMonthWeekModel model)
            {
                applyDateRange(model, timeModel);
            }
        });

        // Dropping the reference on dismiss lets a new dialog be built on the next tap.
        datePicker.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                datePicker = null;
            }
        });

        datePicker.show();
    }

    /**
     * Checks a picked range and, if valid, stores it on the custom chip so TimeAdapter draws the
     * dates.
     */
    private void applyDateRange(YearMonthWeekModel yearMonthWeekModel,SerchTimeModel serchTimeModel)
    {

        // A start later than the end shows a centered toast and keeps the chip's previous range.
        if (yearMonthWeekModel.getStartTime() > yearMonthWeekModel.getEndTime())
        {
            ToastManager.getInstance().showCenter(this.activity.getString(R.string.data_choose_mistake));
        }
        else
        {
            serchTimeModel.setStarttime(yearMonthWeekModel.getStartTime());
            serchTimeModel.setEndtime(yearMonthWeekModel.getEndTime());
            if (timeAdapter != null) {
                timeAdapter.notifyDataSetChanged();
            }
        }

    }

    /**
     * Caps the query field at a weighted length of 16 as measured by MoneyUtils. The excess is
     * deleted from the text just typed.
     */
    private TextWatcher amountWatcher = new TextWatcher()
    {

        // Position just after the latest insertion, recorded in onTextChanged and used as the end
        // of the deletion.
        private int cursorEnd;
        private int maxLength = 16;

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after)
        {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count)
        {
            // start + count is where the new text ends. For example, typing 3 characters at index
            // 10 gives 13.
            cursorEnd = start + count;
        }

        @Override
        public void afterTextChanged(Editable s)
        {
            try
            {
                // An empty field skips the length check.
                if (!StringUtil.isEmpty(queryInput.getText().toString())) {
                    int countLength = MoneyUtils.getWeightedLength(s.toString());
                    int del = countLength - maxLength;

                    if (del > 0) {
                        // Deletes del / 2 characters ending at cursorEnd. Example: weighted length
                        // 20 gives del 4, so 2 characters before cursorEnd are removed. Any
                        // failure here is printed and the edit is kept.
                        int newPosition = cursorEnd - del / 2;
                        s.delete(newPosition, cursorEnd);
                        queryInput.setSelection(cursorEnd);
                    }
                }
            }
            catch (Exception e)
            {
                e.printStackTrace();
            }
        }
    };

    /*
      * load sheet users;
      * */
    public void loadSheetUsers()
    {
        // The sheet's users are read off the main thread, and the grid is built on the main thread
        // once the task finishes.
        new AsyncTask<Void, Void, Boolean>() {
            protected Boolean doInBackground(Void... params) {
                // Users come from the current sheet, ordered by creation.
                List<UserSheetShareDb> userLists = UserSheetShareManager.getInstance().listBySheetIdOrderByCreated(PresenterController.getInstance().getCurrentSheetId());
                int size = userLists.size();
                boolean result = false;

                // With no users, the model's user list is left as it was and false is returned, so
                // the user section stays hidden.
                if(size == 0)
                {
                    result = false;
                }
                else
                {
                    // Every user starts unchosen; showSheetUsers then chooses the current user.
                    getModel().setUserModels(new ArrayList<>());
                    for(int i=0;i<size;i++)
                    {
                        SearchUserModel model = new SearchUserModel();
                        model.setChoose(false);
                        model.setUid(userLists.get(i).getUid());
                        model.setShowName(userLists.get(i).getUser_nick());
                        getModel().getUserModels().add(model);
                    }
                    result = true;
                }
                return result;
            }

            protected void onPostExecute(Boolean result)
            {
                super.onPostExecute(result);
                // The grid is set up only when at least one user was found.
                if (result)showSheetUsers();
            }
        }.execute();
    }

    /**
     * Reveals the user section, lays it out like the other grids, and marks the session user as 我的
     * and chosen.
     */
    private void showSheetUsers()
    {
        userRecycler.setVisibility(View.VISIBLE);
        userNameView.setVisibility(View.VISIBLE);
        int oneDpPx = getView().getThisActivity().getResources().getDimensionPixelSize(R.dimen.one_dp);
        FullyGridLayoutManager gridLayoutManager = new FullyGridLayoutManager
                (getView().getThisActivity(), 3);
        userRecycler.addItemDecoration(new SpaceItemDecoration(3, oneDpPx, false));
        userRecycler.setLayoutManager(gridLayoutManager);
        userRecycler.setNestedScrollingEnabled(false);
        // Matching is by uid against the session. If the current user is not in the list, no user
        // starts chosen.
        int size = getModel().getUserModels().size();
        for (int i = 0; i < size; i++)
        {
            SearchUserModel user = getModel().getUserModels().get(i);
            if (UserSession.getInstance().getUid() == user.getUid())
            {
                user.setShowName("我的");
                user.setChoose(true);
            }

        }
        userAdapter = new UserAdapter(getView().getThisActivity(), R.layout.item_adapter_bill_search,
                getModel().getUserModels());
        userRecycler.setAdapter(userAdapter);
        // Users are multi-select, but the last chosen user cannot be unchosen.
        userAdapter.setItemListener(new OnItemClickListener()
        {
            @Override
            public boolean onItemLongClick(ViewGroup parent, View view, Object o, final int position) {
                return false;
            }

            @Override
            public void onItemClick(ViewGroup parent, View view, Object object, final int position)
            {
                SearchUserModel model = (SearchUserModel) object;
                // Counts the chosen users and remembers the position of the last one found.
                int nums = 0;
                int currentPosition = -1;
                //判断当前唯一选中的是哪个
                int size = getModel().getUserModels().size();
                for (int i = 0; i < size; i++) {
                    SearchUserModel user = getModel().getUserModels().get(i);
                    if (user.isChoose()) {
                        nums++;
                        currentPosition = i;
                    }
                }
                // With at most one chosen user, tapping that same user is ignored. Example: only A
                // chosen, tap A does nothing; tap B makes both chosen, after which tapping A
                // unchooses it.
                if (nums < 2) {
                    if (position == currentPosition) {
                        return;
                    }
                }

                // Any other tap flips the tapped user's chosen flag.
                if (model.isChoose()) {
                    model.setChoose(false);
                } else {
                    model.setChoose(true);
                }

                userAdapter.notifyDataSetChanged();
            }
        });
    }
}
