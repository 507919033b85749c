/*
 * Backs a search-filter screen where the user ticks categories, payment channels or
 * members/counterparties in one RecyclerView with a shared select-all CheckBox.
 * onSearchTypeSelected matches the model's show name against string resources and calls one show
 * method, which sets chooseType, installs a fresh adapter over an empty list, and fills that list
 * and a LinkedHashMap of id to checked state when its AsyncTask finishes. Row checkboxes and the
 * select-all box write those maps, and updateSelectAllState derives the select-all state from
 * them. confirmSelection posts the checked ids over EventBus and finishes the activity; onStart
 * must run first because it binds the views.
 */
package com.selravo.wjz.mvp.presenter2;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.StateListDrawable;
import android.os.AsyncTask;
import android.support.v4.content.ContextCompat;
import android.support.v4.graphics.drawable.DrawableCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;

import com.selravo.wjz.R;
import com.selravo.wjz.adapter.base.BaseRecyclerAdapter;
import com.selravo.wjz.adapter.base.ItemViewHolder;
import com.selravo.wjz.bill.query.UserMemberStore;
import com.selravo.wjz.bill.query.UserPayChannelCache;
import com.selravo.wjz.bill.query.UserSheetCatalogCache;
import com.selravo.wjz.greendao.UserMemberDb;
import com.selravo.wjz.greendao.UserPayChannelDb;
import com.selravo.wjz.logic.BillCatalogHelper;
import com.selravo.wjz.model.api.HpUserPayChannel;
import com.selravo.wjz.model.database.UserCatelogNameIconCount;
import com.selravo.wjz.model.view.SearchTypeModel;
import com.selravo.wjz.mvp.BasePresenter;
import com.selravo.wjz.mvp.presenter.BaseModel2;
import com.selravo.wjz.mvp.presenter.MemberViewModel;
import com.selravo.wjz.mvp.view.ToolbarTitleView;
import com.selravo.wjz.other.EventMessage;
import com.selravo.wjz.ui.tint.TintHelper;
import com.selravo.wjz.ui.view.SpanBuilder;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

/***
 * 货账单搜索时用的选择数据页面
 */
public class ChooseTypePresenter extends BasePresenter<ToolbarTitleView, BaseModel2>{

    /**
     * Both views are looked up in onStart; the show methods and the select-all logic dereference
     * them, so those must not run before onStart.
     */
    private RecyclerView recyclerView;
    private CheckBox selectAllBox;

    /**
     * Decides which of the three map/list/adapter sets the select-all click and confirmSelection
     * act on; it stays 0 until a show method runs, and then neither touches any map.
     */
    private int chooseType; // 1:类别  2:支付渠道 3:成员或对象
    private CatelogChoiceAdapter catelogAdapter;
    /**
     * Maps catelog id to checked state; LinkedHashMap keeps first-insertion order, which becomes
     * the order of the ids posted by confirmSelection. Keys can include preset ids from the search
     * model that match no row in catelogList.
     */
    private LinkedHashMap<Long,Boolean> catelogChecked;
    /**
     * Backing list shared with catelogAdapter; it is refilled in place rather than replaced so the
     * adapter sees the loaded rows.
     */
    private List<UserCatelogNameIconCount> catelogList;

    private PayChannelChoiceAdapter payChannelAdapter;
    /**
     * Same id-to-checked scheme as catelogChecked, keyed by payment channel id.
     */
    private LinkedHashMap<Long,Boolean> payChannelChecked;
    private List<HpUserPayChannel>  payChannelList;

    private MemberChoiceAdapter memberAdapter;
    /**
     * Same id-to-checked scheme as catelogChecked, keyed by member id.
     */
    private LinkedHashMap<Long,Boolean> memberChecked;
    private List<MemberViewModel> memberList;

    /**
     * The view supplies both the activity, used for strings, drawables and finish, and the view
     * lookup used in onStart.
     */
    public ChooseTypePresenter(ToolbarTitleView toolbarTitleView) {
        super(toolbarTitleView);
        setModel(new BaseModel2());
    }

    @Override
    public void onStart() {
        super.onStart();

        // The row checkboxes share the id checkbox_choose_type, but they are found inside each
        // item view through the holder, while this lookup goes through the screen view.
        recyclerView=(RecyclerView) getView().getView(R.id.recyclerview_chose_type);
        selectAllBox=(CheckBox) getView().getView(R.id.checkbox_choose_type);
        styleCheckBox(selectAllBox);
        // An OnClickListener rather than an OnCheckedChangeListener is used, so only user taps
        // spread to the rows; the setChecked calls made by updateSelectAllState and the show
        // methods change the box without rewriting every row. By the time onClick runs the
        // CheckBox has already toggled, so isChecked() gives the new state.
        selectAllBox.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Writes the new state for every loaded row of the active type, then rebinds all
                // rows; e.g. ticking the box with 3 categories loaded puts true under all 3 ids.
                // Map keys that match no loaded row keep their old value.
                switch (chooseType) {
                    case 1: // 类别
                        if(catelogAdapter!=null && catelogChecked!=null){
                            // catelogList needs no null check here because showCatelogChoice
                            // assigns it before catelogAdapter, so a non-null adapter implies a
                            // list.
                            int len=catelogList.size();
                            for(int scan=0;scan<len;scan++){
                                catelogChecked.put(catelogList.get(scan).getCatelogId(),selectAllBox.isChecked());
                            }
                            // Rows whose shown state differs from the map fire their listener on
                            // rebind, which writes the same value back and calls
                            // updateSelectAllState.
                            catelogAdapter.notifyDataSetChanged();
                        }
                        break;
                    case 2: // 支付渠道
                        if(payChannelAdapter!=null && payChannelChecked!=null){
                            int len=payChannelList.size();
                            for(int scan=0;scan<len;scan++){
                                payChannelChecked.put(payChannelList.get(scan).getId(),selectAllBox.isChecked());
                            }
                            payChannelAdapter.notifyDataSetChanged();
                        }
                        break;
                    case 3: // 成员或对象
                        if(memberAdapter!=null && memberChecked!=null){
                            int len=memberList.size();
                            for(int scan=0;scan<len;scan++){
                                memberChecked.put(memberList.get(scan).getId(),selectAllBox.isChecked());
                            }
                            memberAdapter.notifyDataSetChanged();
                        }
                        break;
                }
            }
        });
    }

    /**
     * Gives a CheckBox a left compound drawable showing checkbox_press tinted with the theme
     * colour when checked and checkbox_nomal otherwise. It runs for the select-all box and again
     * on every row bind, building new drawables each time.
     */
    private void styleCheckBox(CheckBox checkBox){
        Drawable drawable = ContextCompat.getDrawable(getView().getThisActivity(), R.drawable.checkbox_press);
        DrawableCompat.setTintList(drawable, ColorStateList.valueOf(TintHelper.getThemeColor()));
        // SRC_ATOP paints the tint only over the drawable's opaque pixels, so the checkbox shape
        // is kept.
        DrawableCompat.setTintMode(drawable, PorterDuff.Mode.SRC_ATOP);

        StateListDrawable states = new StateListDrawable();
        // The checked entry is added first because StateListDrawable uses the first matching entry
        // and the empty state set matches every state; in the other order the checked image would
        // never show.
        states.addState(new int[]{android.R.attr.state_checked}, drawable);
        states.addState(new int[]{},ContextCompat.getDrawable(getView().getThisActivity(), R.drawable.checkbox_nomal));
        // setCompoundDrawables draws with the bounds already set on the drawable, so without this
        // the image would have zero size.
        states.setBounds(0, 0,states.getMinimumWidth(),states.getMinimumHeight());
        checkBox.setCompoundDrawables(states, null, null, null);
    }

    /***
     * 根据不同的数据源显示选择页面
     */
    public void onSearchTypeSelected(SearchTypeModel searchTypeModel) {
        // Dispatches by comparing the model's display name with localized resource strings; a name
        // matching none of them leaves the screen unchanged. The member and counterparty names
        // both lead to the same member list.
        if(getView().getThisActivity().getString(R.string.choose_leibei_name).equals(searchTypeModel.getShowName())){
            // 类别
            showCatelogChoice(searchTypeModel);
        }
        else if(getView().getThisActivity().getString(R.string.choose_zhifu_name).equals(searchTypeModel.getShowName())){
            // 支付渠道
            showPayChannelChoice(searchTypeModel);
        }
        else if(getView().getThisActivity().getString(R.string.choose_chengyuan_name).equals(searchTypeModel.getShowName())
                || getView().getThisActivity().getString(R.string.choose_duixiang_name).equals(searchTypeModel.getShowName()) ){
            // 成员或对象
            showMemberChoice(searchTypeModel);
        }
    }

    /**
     * Binds one category row: the icon, the name and bill count as two styled spans, and a
     * checkbox tied to catelogChecked by catelog id.
     */
    private class CatelogChoiceAdapter extends BaseRecyclerAdapter<UserCatelogNameIconCount>{

        public CatelogChoiceAdapter(Context context, int layoutId,List<UserCatelogNameIconCount> datas) {
            super(context, layoutId, datas);
        }

        @Override
        public void convert(ItemViewHolder holder, final UserCatelogNameIconCount catelog, int position) {
            ImageView iconView=(ImageView) holder.getView(R.id.iv_catelog_icon_id);
            iconView.setImageResource(BillCatalogHelper.getCatalogIconRes(catelog.getCatelogIcon()));

            // 自定义样式的类别名称和笔数
            holder.setText(R.id.text_name_choose_type,SpanBuilder.buildConcatSpan(context,
                    catelog.getCatelogName(),R.style.txt_catelog_name_style,
                    "("+catelog.getCount()+"笔)",R.style.txt_catelog_count_style
            ));

            // Item views are recycled, so each bind restyles the checkbox and replaces its
            // listener before setting its state.
            final CheckBox checkBox=(CheckBox) holder.getView(R.id.checkbox_choose_type);
            styleCheckBox(checkBox);
            if(catelogChecked!=null) {
                // The listener is installed before setChecked so that on a recycled view the state
                // change fires this row's listener and writes this row's id; in the other order
                // the previous row's listener would record the new value under the old id.
                checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                    @Override
                    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                        catelogChecked.put(catelog.getCatelogId(),isChecked);
                        updateSelectAllState();
                    }
                });
                // Rows outside the preset selection get an explicit false here; without it,
                // unboxing the null returned by get() in setChecked would throw. This is also how
                // unticked ids enter the map.
                if(catelogChecked.get(catelog.getCatelogId())==null){
                    catelogChecked.put(catelog.getCatelogId(),false);
                }
                checkBox.setChecked(catelogChecked.get(catelog.getCatelogId()));
            }else {
                checkBox.setChecked(false);
            }
        }
    }

    /**
     * Switches the screen to categories: chooseType becomes 1, the toolbar title changes, and a
     * new adapter is bound to a new empty catelogList before the load begins, so the list shows
     * blank until onPostExecute. Calling it again replaces the previous list and adapter.
     */
    private void showCatelogChoice(final SearchTypeModel searchTypeModel) {

        chooseType=1;
        getView().reviewToolbarTitile(getView().getThisActivity().getString(R.string.choose_leibei_tooltitle));
        catelogList=new ArrayList<>();
        LinearLayoutManager layoutManager = new LinearLayoutManager(getView().getThisActivity());
        recyclerView.setLayoutManager(layoutManager);
        catelogAdapter = new CatelogChoiceAdapter(getView().getThisActivity(), R.layout.item_adapter_billserch_choose_catelog_type, catelogList);
        recyclerView.setAdapter(catelogAdapter);

        // Loads the data off the main thread. The list the adapter holds is only filled, and the
        // adapter notified, in onPostExecute.
        new AsyncTask<Void, Void, List<UserCatelogNameIconCount>>() {
            @Override
            protected List<UserCatelogNameIconCount> doInBackground(Void... params) {

                // 初始化类别数据
                List<UserCatelogNameIconCount> loaded=new ArrayList<>();
                // The summaries are copied into a fresh list, so onPostExecute adds them into
                // catelogList without sharing the cache's list object.
                loaded.addAll(UserSheetCatalogCache.getInstance().getCatalogSummaries());

                return loaded;
            }

            @Override
            protected void onPostExecute(List<UserCatelogNameIconCount> loaded) {
                super.onPostExecute(loaded);

                // onPostExecute runs on the main thread, so the map and list are rebuilt on the
                // thread where the adapter reads them. Clearing the map drops ticks left from an
                // earlier load.
                if(catelogChecked==null){
                    catelogChecked=new LinkedHashMap<>();
                }
                catelogChecked.clear();
                catelogList.clear();
                catelogList.addAll(loaded);

                // 应用选择的参数数值
                List<Long> items=searchTypeModel.getValueList();
                // A null value list means no filter was set, so every loaded category is ticked
                // and the select-all box checked; e.g. 4 categories give 4 true entries.
                if(items==null){
                    // 全部选择
                    int len=catelogList.size();
                    for(int scan=0;scan<len;scan++){
                        catelogChecked.put(catelogList.get(scan).getCatelogId(),true);
                    }
                    selectAllBox.setChecked(true);
                }else {
                    // Otherwise only the preset ids are marked true; an empty list leaves
                    // everything unticked, the other rows get false as they are bound, and the
                    // select-all box is left as it is.
                    int len=items.size();
                    for(int scan=0;scan<len;scan++){
                     catelogChecked.put(items.get(scan),true);
                    }
                }

                // 数据选择状态调整后通知刷新界面
                if(catelogAdapter!=null){
                    // Notifying makes the rows bind against the filled list and map.
                    catelogAdapter.notifyDataSetChanged();
                }
            }
        }.execute();
    }

    /**
     * Binds one payment channel row by name, using the same checkbox scheme as
     * CatelogChoiceAdapter with payChannelChecked keyed by channel id.
     */
    private class PayChannelChoiceAdapter extends BaseRecyclerAdapter<HpUserPayChannel>{
        public PayChannelChoiceAdapter(Context context, int layoutId, List<HpUserPayChannel> datas) {
            super(context, layoutId, datas);
        }

        @Override
        public void convert(ItemViewHolder holder,final HpUserPayChannel channel, int position) {

            String nameStr=channel.getName();
            holder.setText(R.id.text_name_choose_type,nameStr);

            final CheckBox checkBox=(CheckBox) holder.getView(R.id.checkbox_choose_type);
            styleCheckBox(checkBox);
            if(payChannelChecked!=null) {
                checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                    @Override
                    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                        payChannelChecked.put(channel.getId(),isChecked);
                        updateSelectAllState();
                    }
                });
                if(payChannelChecked.get(channel.getId())==null){
                    payChannelChecked.put(channel.getId(),false);
                }
                checkBox.setChecked(payChannelChecked.get(channel.getId()));
            }else {
                checkBox.setChecked(false);
            }
        }
    }

    /**
     * Payment-channel counterpart of showCatelogChoice: chooseType 2, its own title, list and
     * adapter, and the plain name-and-checkbox item layout.
     */
    private void showPayChannelChoice(final SearchTypeModel searchTypeModel) {
        chooseType=2;
        getView().reviewToolbarTitile(getView().getThisActivity().getString(R.string.choose_zhifu_tooltitle));
        payChannelList=new ArrayList<>();
        LinearLayoutManager layoutManager = new LinearLayoutManager(getView().getThisActivity());
        recyclerView.setLayoutManager(layoutManager);
        payChannelAdapter = new PayChannelChoiceAdapter(getView().getThisActivity(), R.layout.item_adapter_billserch_choose_type, payChannelList);
        recyclerView.setAdapter(payChannelAdapter);

        new AsyncTask<Void, Void, List<HpUserPayChannel>>() {
            @Override
            protected List<HpUserPayChannel> doInBackground(Void... params) {

                List<HpUserPayChannel> loaded=new ArrayList<>();
                // Only the channels the cache reports as used are listed; each UserPayChannelDb is
                // turned into an HpUserPayChannel on the background thread.
                List<UserPayChannelDb> payChannelDbs=UserPayChannelCache.getInstance().getUsedChannels();
                int len=payChannelDbs.size();
                for(int scan=0;scan<len;scan++){
                    HpUserPayChannel channel=new HpUserPayChannel().assignment(payChannelDbs.get(scan));
                    loaded.add(channel);
                }

                return loaded;
            }

            @Override
            protected void onPostExecute(List<HpUserPayChannel> loaded) {
                super.onPostExecute(loaded);

                // Here the list is refilled before the map is reset; both happen on the main
                // thread before the notify, so the order has no visible effect.
                payChannelList.clear();
                payChannelList.addAll(loaded);
                if(payChannelChecked==null){
                    payChannelChecked=new LinkedHashMap<>();
                }
                payChannelChecked.clear();

                // 初始化支付渠道数据
                List<Long> items=searchTypeModel.getValueList();
                // Same rule as for categories: null ticks every channel and the select-all box,
                // while a list ticks only its ids.
                if(items==null){
                    // 全部选择
                    int len=payChannelList.size();
                    for(int scan=0;scan<len;scan++){
                        payChannelChecked.put(payChannelList.get(scan).getId(),true);
                    }
                    selectAllBox.setChecked(true);
                }else {
                    int len=items.size();
                    for(int scan=0;scan<len;scan++){
                        payChannelChecked.put(items.get(scan),true);
                    }
                }

                // 数据选择状态调整后通知刷新界面
                if(payChannelAdapter!=null){
                    payChannelAdapter.notifyDataSetChanged();
                }
            }
        }.execute();
    }

    /**
     * Binds one member or counterparty row by name, with the same checkbox scheme keyed by member
     * id in memberChecked.
     */
    private class MemberChoiceAdapter extends BaseRecyclerAdapter<MemberViewModel>{

        public MemberChoiceAdapter(Context context, int layoutId,List<MemberViewModel> datas) {
            super(context, layoutId, datas);
        }

        @Override
        public void convert(ItemViewHolder holder,final MemberViewModel member, int position) {

            String nameStr=member.getName();
            holder.setText(R.id.text_name_choose_type,nameStr);

            final CheckBox checkBox=(CheckBox) holder.getView(R.id.checkbox_choose_type);
            styleCheckBox(checkBox);
            if(memberChecked!=null) {
                checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                    @Override
                    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                        memberChecked.put(member.getId(),isChecked);
                        updateSelectAllState();
                    }
                });
                if(memberChecked.get(member.getId())==null){
                    memberChecked.put(member.getId(),false);
                }
                checkBox.setChecked(memberChecked.get(member.getId()));
            }else {
                checkBox.setChecked(false);
            }
        }
    }

    /**
     * Shared by members and counterparties: both get chooseType 3 and the member toolbar title,
     * with rows from UserMemberStore.
     */
    private void showMemberChoice(final SearchTypeModel searchTypeModel) {
        chooseType=3;
        getView().reviewToolbarTitile(getView().getThisActivity().getString(R.string.choose_chengyuan_tooltitle));
        memberList=new ArrayList<>();
        LinearLayoutManager layoutManager = new LinearLayoutManager(getView().getThisActivity());
        recyclerView.setLayoutManager(layoutManager);
        memberAdapter = new MemberChoiceAdapter(getView().getThisActivity(), R.layout.item_adapter_billserch_choose_type, memberList);
        recyclerView.setAdapter(memberAdapter);

        new AsyncTask<Void, Void, List<MemberViewModel>>() {
            @Override
            protected List<MemberViewModel> doInBackground(Void... params) {

                List<MemberViewModel> loaded=new ArrayList<>();
                // Only members that have bills are loaded; each record is wrapped in a
                // MemberViewModel off the main thread.
                List<UserMemberDb> userMemberDbs= UserMemberStore.getInstance().listMembersWithBills();
                int len=userMemberDbs.size();
                for(int scan=0;scan<len;scan++){
                    MemberViewModel model=new MemberViewModel().bind(userMemberDbs.get(scan));
                    loaded.add(model);
                }

                return loaded;
            }

            @Override
            protected void onPostExecute(List<MemberViewModel> loaded) {
                super.onPostExecute(loaded);

                memberList.clear();
                memberList.addAll(loaded);
                if(memberChecked==null){
                    memberChecked=new LinkedHashMap<>();
                }
                memberChecked.clear();

                // 初始化成员或对象数据
                List<Long> items=searchTypeModel.getValueList();
                // Null ticks every member and the select-all box; a list ticks only its ids.
                if(items==null){
                    // 全部选择
                    int len=memberList.size();
                    for(int scan=0;scan<len;scan++){
                        memberChecked.put(memberList.get(scan).getId(),true);
                    }
                    selectAllBox.setChecked(true);
                }else {
                    int len=items.size();
                    for(int scan=0;scan<len;scan++){
                        memberChecked.put(items.get(scan),true);
                    }
                }

                // 数据选择状态调整后通知刷新界面
                if(memberAdapter!=null){
                    memberAdapter.notifyDataSetChanged();
                }
            }
        }.execute();
    }

    /***
     * 用户选择确定时通知数据选择的结果
     */
    public void confirmSelection(){
        // Collects the ids whose stored state is true for the active type and posts them with a
        // per-type code: 306 for categories, 308 for payment channels, 307 for members. The
        // activity is finished in every case, including when nothing was posted.
        switch (chooseType){
            case 1:
                // Before the first load completes the map is null, so nothing is posted.
                if(catelogChecked!=null && catelogList!=null){
                    List<Long> catelogIds=new ArrayList<>();
                    // The map is iterated rather than the list, so ids come in insertion order and
                    // a true preset id that matched no loaded row is still posted; e.g. preset [5,
                    // 9] with rows 9 and 12 untouched posts [5, 9].
                    for(Long id:catelogChecked.keySet()){
                        if(catelogChecked.get(id)){
                            catelogIds.add(id);
                        }
                    }
                    // 通知结果数据
                    EventBus.getDefault().post(new EventMessage(306,catelogIds));
                }
                break;
            case 2:
                if(payChannelChecked!=null && payChannelList!=null){
                    List<Long> payChannelIds=new ArrayList<>();
                    for(Long id:payChannelChecked.keySet()){
                        if(payChannelChecked.get(id)){
                            payChannelIds.add(id);
                        }
                    }
                    // 通知结果数据
                    EventBus.getDefault().post(new EventMessage(308,payChannelIds));
                }
                break;
            case 3:
                if(memberChecked!=null && memberList!=null){
                    List<Long> memberIds=new ArrayList<>();
                    for(Long id:memberChecked.keySet()){
                        if(memberChecked.get(id)){
                            memberIds.add(id);
                        }
                    }
                    // 通知结果数据
                    EventBus.getDefault().post(new EventMessage(307,memberIds));
                }
                break;
        }

        // 用户提交完成后关闭当前页面
        getView().getThisActivity().finish();
    }

    /**
     * Recomputes the select-all box after a row toggles. It uses the first non-null map in the
     * order categories, payment channels, members rather than chooseType, and ticks the box only
     * when the count of true entries is positive and equals the loaded list size.
     */
    private void updateSelectAllState(){
        if(catelogChecked!=null) {
            int currentChooseCount=0;
            for(Long id:catelogChecked.keySet()){
                if(catelogChecked.get(id)){
                    currentChooseCount++;
                }
            }
            // E.g. 5 categories loaded with 5 true entries check the box; unticking one leaves 4
            // and clears it. An empty list never checks it.
            if(catelogList!=null && currentChooseCount>0
                    && currentChooseCount==catelogList.size()){
                selectAllBox.setChecked(true);
            }else {
                selectAllBox.setChecked(false);
            }
        }else if(payChannelChecked!=null){
            int currentChooseCount=0;
            for(Long id:payChannelChecked.keySet()){
                if(payChannelChecked.get(id)){
                    currentChooseCount++;
                }
            }
            if(payChannelList!=null && currentChooseCount>0
                    && currentChooseCount==payChannelList.size()){
                selectAllBox.setChecked(true);
            }else {
                selectAllBox.setChecked(false);
            }
        }else if(memberChecked!=null){
            int currentChooseCount=0;
            for(Long id:memberChecked.keySet()){
                if(memberChecked.get(id)){
                    currentChooseCount++;
                }
            }
            if(memberList!=null && currentChooseCount>0
                    && currentChooseCount==memberList.size()){
                selectAllBox.setChecked(true);
            }else {
                selectAllBox.setChecked(false);
            }
        }
    }
}
