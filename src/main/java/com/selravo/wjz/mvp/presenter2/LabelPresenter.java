/*
 * Drives the bill-query filter screen: it shows the filter groups held by the BillQueryPresenter
 * model as tag rows, and each tag tap updates the model's owner, catalog ids, time type, filter
 * type, custom labels or date range. Tapping the view runs search, which builds a query request
 * from that state and opens the result screen, or shows a toast when offline. Group positions map
 * to filter kinds through getLayoutResId, and that mapping shifts with the sheet's pending-share
 * count. EventBus is registered in the constructor and the network observer in onStart and
 * onVisible; onInvisible and onDestroy undo these.
 */
package com.selravo.wjz.mvp.presenter2;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import com.selravo.wjz.R;
import com.selravo.wjz.activity.bill.BillSearchResultActivity;
import com.selravo.wjz.activity.bill.LabelActivity;
import com.selravo.wjz.bill.query.UserSheetShareManager;
import com.selravo.wjz.fragment.LabelFragment;
import com.selravo.wjz.model.api.Catalog;
import com.selravo.wjz.model.api.YearMonthWeekModel;
import com.selravo.wjz.mvp.presenter.BillQueryPresenter;
import com.selravo.wjz.mvp.view.TagLabelView;
import com.selravo.wjz.observer.DataObserver;
import com.selravo.wjz.observer.ObserverRegistry;
import com.selravo.wjz.other.EventMessage;
import com.selravo.wjz.ui.ToolbarController;
import com.selravo.wjz.ui.tint.TintHelper;
import com.selravo.wjz.ui.view.DateRangePickerDialog;
import com.selravo.wjz.ui.view.TagGroup;
import com.selravo.wjz.ui.view.ToastManager;
import com.selravo.wjz.utils.ActivityNavigator;
import com.selravo.wjz.utils.DateHelper;
import com.selravo.wjz.utils.NetworkUtil;
import com.selravo.wjz.utils.StringUtil;

import java.util.ArrayList;
import java.util.HashMap;

import org.greenrobot.eventbus.EventBus;

/**
 * 帐单查询 presenter
 */
public class LabelPresenter extends BaseLabelPresenter<BillQueryPresenter> implements DataObserver {

    //未选中
    private final int modeNone = 0;
    //选中目录或者标签
    private final int modeSelect = 1;
    //自定义标签
    private final int modeTag = 2;
    //选中目录
    private final int modeCatalog = 3;

    //时间
    private final int modeDate = 4;

    /**
     * Taken from the search row's holder in onBindGroup; it stays null until that row is bound, so
     * search and the touch listener check it first.
     */
    private EditText searchEditText;


    /**
     * The open custom-range picker; showDateDialog sets it and its dismiss listener clears it.
     */
    private DateRangePickerDialog dateDialog;

    /**
     * Registers with EventBus so onEventMainThread receives messages; onDestroy unregisters.
     */
    public LabelPresenter(TagLabelView view) {
        super(view);
        // Every later getModel() call reads and writes this model's filter groups and query
        // fields.
        setModel(new BillQueryPresenter(context));
        EventBus.getDefault().register(this);
    }

    @Override
    public void onStart() {
        super.onStart();

        getView().setVisibilityById(R.id.tv_action, View.VISIBLE);
        getView().getView(R.id.rl_list_content).setBackgroundColor(ContextCompat.getColor(context, R.color.white));
        // Touching the list hides the soft keyboard (see touchListener).
        getView().getView(R.id.rl_label_list).setOnTouchListener(touchListener);

        // -1: no network
        if (NetworkUtil.getNetworkState(context) == -1) {
            getView().setVisibilityById(R.id.rl_net_error_wrong, View.VISIBLE);
        }

        // Event 2 is the network state change handled in update. onVisible registers it again and
        // onInvisible and onDestroy unregister it.
        ObserverRegistry.register(this, 2);

        refreshLabels();
    }

    /**
     * With two or more pending shares for the current sheet it makes sure the owner group exists;
     * otherwise owner 1 resets the visible tags through onItemSelected, and any other owner is
     * forced to 0 and the owner group is removed.
     */
    private void refreshLabels() {
        long count = UserSheetShareManager.getInstance().countPendingBySheetId(getCurrentSheetId());
        if (count >= 2) {
            ensureDefaultLabel();
        } else if (getModel().getOwner() == 1) {
            onItemSelected(0);
        } else {
            getModel().setOwner(0);
            selectCurrentLabel();
        }
    }

    /**
     * Uses the search input's window token, so callers must make sure searchEditText is non-null.
     */
    private void hideKeyboard() {
        InputMethodManager manager = (InputMethodManager) context
                .getSystemService(Context.INPUT_METHOD_SERVICE);
        if (manager.isActive()) {
            manager.hideSoftInputFromWindow(searchEditText.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }

    /**
     * Binds either the search input row or a named tag row; the search row only sets its title and
     * hands its input field over for search to read later.
     */
    @Override
    public void onBindGroup(LabelFragment.LabelAdapter.LabelViewHolder holder, int position) {
        LabelFragment.LabelGroup item = (LabelFragment.LabelGroup) getModel().getFilterGroups().get(position);
        // -49: the search input row
        if (getLayoutResId(position) == -49) {
            holder.queryTitle.setText(item.cName);
            searchEditText = holder.queryInput;
        } else {
            holder.nameView.setText(item.cName);
            // A group with no name hides its header.
            if (StringUtil.isNotEmpty(item.cName)) {
                holder.nameView.setVisibility(View.VISIBLE);
            } else {
                holder.nameView.setVisibility(View.GONE);
            }
            holder.tagGroup.setTags(item.getNames());
            // Restyles every tag and keeps the index of the last selected one, which
            // clearEmptyLabels later uses to reset the row.
            holder.groupPosition = findSelectedTagIndex(item, holder.tagGroup);
        }
    }

    /**
     * Observer callback; state must be an Integer network state, where -1 shows the error banner.
     */
    @Override
    public void update(Object state, int event) {
        switch (event) {
            // network state changed
            case 2:
                updateNetError((int) state);
                break;
        }
    }

    private void updateNetError(int state) {
        if (state == -1) {
            getView().setVisibilityById(R.id.rl_net_error_wrong, View.VISIBLE);
        } else {
            getView().setVisibilityById(R.id.rl_net_error_wrong, View.GONE);
        }
    }

    @Override
    public int getGroupCount() {
        return getModel().getFilterGroups().size();
    }

    /**
     * Returns a row kind rather than a resource id, and applyTagAction switches on it. With two or
     * more pending shares, position 0 maps to 0 (owner handling) and position 1 to 1 (time); with
     * fewer, the mapping is shifted, so position 0 maps to 1.
     */
    @Override
    public int getLayoutResId(int position) {
        LabelFragment.LabelGroup item = (LabelFragment.LabelGroup) getModel().getFilterGroups().get(position);
        if (item.type == -49) {
            return -49;
        }
        // Counted again on each call, so the mapping follows share changes without any cached
        // state.
        long count = UserSheetShareManager.getInstance().countPendingBySheetId(getCurrentSheetId());
        if (count >= 2) {
            return  position;
        }
        return  position + 1;
    }

    /**
     * Type 0 applies the owner rule of refreshLabels without its pending-share branch; type 14
     * makes sure the owner group exists.
     */
    @Override
    public void onEventMainThread(EventMessage event) {
        super.onEventMainThread(event);
        switch (event.getType()) {
            case 0:
                if (getModel().getOwner() == 1) {
                    onItemSelected(0);
                } else {
                    getModel().setOwner(0);
                    selectCurrentLabel();
                }
                break;
            case 14:
                ensureDefaultLabel();
                break;
        }
    }

    /**
     * The position argument is ignored; visible rows are reset to their defaults, then the model
     * prunes its groups.
     */
    @Override
    public void onItemSelected(int position) {
        if (context != null) {
            clearEmptyLabels();
            getModel().pruneGroups(context);
        }
    }

    /**
     * Unnamed, time, pay-out and income groups go through onTagClicked so their toggle, removal
     * and date-picker rules apply; any other group drops its current tag at position and selects
     * the named tag directly.
     */
    @Override
    public void onTagSubmitted(LabelFragment.LabelAdapter.LabelViewHolder holder, TagGroup.TagView tagView, int gPos, int position) {
        String label = holder.nameView.getText().toString();
        String tag = tagView.getText().toString();
        if (StringUtil.isEmpty(label) || label.equals(context.getString(R.string.time_recycle)) || label.equals
                (context.getString(R.string.pay_out_categary)) || label.equals(context.getString(R.string.income_categary))) {
            selectLabelByName(holder, tag, gPos, false, position);
        } else {
            getView().selectTag(holder.tagGroup.getTagViewAt(position));
            clearLabelSelection(gPos, position);
            selectLabelByName(holder, tag, gPos, true, position);
        }
    }

    /**
     * Resets every row the RecyclerView currently has laid out (rows without a holder are
     * skipped): it clears the search text and moves the owner, query and time groups back to their
     * first tag.
     */
    private void clearEmptyLabels() {
        RecyclerView subViewGroup = (RecyclerView) getView().getView(R.id.rl_label_list);

        // Refreshes all rows first, so rows skipped below are still redrawn.
        getView().setTagRange(0, getModel().getFilterGroups().size());

        int count = getModel().getFilterGroups().size();
        if (subViewGroup != null) {
            for (int i = 0; i < count; ++i){
                LabelFragment.LabelAdapter.LabelViewHolder holder = (LabelFragment.LabelAdapter.LabelViewHolder)subViewGroup.findViewHolderForAdapterPosition(i);
                // -3: the search input holder
                if (holder != null && holder.viewType == -3) {
                    // Text is written only when some exists.
                    if (!TextUtils.isEmpty(holder.queryInput.getText().toString())) {
                        holder.queryInput.setText("");
                    }
                }

                if (holder != null && holder.viewType != -3) {
                    String label = holder.nameView.getText().toString();
                    long pendingCount = UserSheetShareManager.getInstance().countPendingBySheetId(getCurrentSheetId());
                    // These groups have no single default to return to, so they are only redrawn;
                    // the owner group joins them only while fewer than two shares are pending.
                    if (StringUtil.isEmpty(label) || label.equals(context.getString(R.string.pay_out_categary)) || label.equals(context.getString(R.string.income_categary)) || (label.equals(context.getString(R.string.bill_vest)) && pendingCount < 2)) {
                        // modeSelect, which is 1, fills the second argument, which in the full
                        // refresh above takes the group count.
                        getView().setTagRange(i, modeSelect);
                    } else {
                        boolean change = false;
                        String tag = label;
                        if (label.equals(context.getString(R.string.bill_vest))) {
                            if (holder.groupPosition != 0) {
                                change = true;
                                tag = context.getResources().getStringArray(R.array.bill_owner)[0];
                            }
                        } else if (label.equals(context.getString(R.string.query_categary))) {
                            if (holder.groupPosition != 0) {
                                change = true;
                                tag = context.getResources().getStringArray(R.array.query_categary)[0];
                            }
                        } else if (label.equals(context.getString(R.string.time_recycle))) {
                            if (holder.groupPosition != 0) {
                                change = true;
                                String[] labels = context.getResources().getStringArray(R.array.time_recycle);
                                tag = labels[0];
                                // Puts back the resource text of the selected time tag, undoing a
                                // custom date label written by applyDateRange; for example a tag 6
                                // showing "03.01-03.15" reverts to time_recycle[6].
                                holder.tagGroup.getTagViewAt(holder.groupPosition).setText(labels[holder.groupPosition]);
                                ((LabelFragment.LabelGroup) getModel().getFilterGroups().get(i)).labels.get(holder.groupPosition).name = labels[holder.groupPosition];
                            }
                        }
                        // Unstyles the old tag, clears its model flag and then selects the default
                        // by name, so applyTagAction sees the old index as position and records
                        // the change.
                        if (change) {
                            getView().selectTag(holder.tagGroup.getTagViewAt(holder.groupPosition));
                            clearLabelSelection(i, holder.groupPosition);
                            selectLabelByName(holder, tag, i, true, holder.groupPosition);
                            // Overrides the index stored by selectTag so the row counts as reset.
                            holder.groupPosition = 0;
                        }
                    }
                }
            }
        }
    }

    /**
     * Only acts with two or more pending shares: the owner goes back to 0, and the view's count is
     * updated only when the owner group sits at index 0.
     */
    private void ensureDefaultLabel() {
        long count = UserSheetShareManager.getInstance().countPendingBySheetId(getCurrentSheetId());
        if (count >= 2) {
            getModel().setOwner(0);
            int index = getModel().ensureOwnerGroup(context);
            if (index == 0) {
                getView().setCountValue(0, 1);
            }
        }
    }

    /**
     * Runs the first label whose name matches and does nothing when none does; key true goes
     * straight to selectTag, while false goes through onTagClicked and its rules for each group
     * name.
     */
    private void selectLabelByName(LabelFragment.LabelAdapter.LabelViewHolder holder, String name, int gPos, boolean key, int position) {
        LabelFragment.LabelGroup group = (LabelFragment.LabelGroup) getModel().getFilterGroups().get(gPos);
        int count = group.labels.size();
        for (int i = 0; i < count; ++i) {
            LabelFragment.LabelItem item = group.labels.get(i);
            if (!item.name.equals(name)) {
                continue;
            }
            if (key) {
                selectTag(getLayoutResId(gPos), holder, item, i, position, gPos);
            } else {
                onTagClicked(holder, item, i, position, gPos);
            }
            break;
        }
    }

    /**
     * Clears only the model flag; callers restyle the view themselves.
     */
    private void clearLabelSelection(int gPos, int position) {
        ((LabelFragment.LabelGroup) getModel().getFilterGroups().get(gPos)).labels.get(position).isSelected = false;
    }

    /**
     * In findSelectedTagIndex removeTag styles selected tags and the view's selectTag styles
     * unselected ones; the same pairing is used here. position is the previously selected index
     * and is handed on to applyTagAction.
     */
    private void selectTag(int layoutType, LabelFragment.LabelAdapter.LabelViewHolder holder, LabelFragment.LabelItem item, int index, int position, int gPos) {
        item.isSelected = true;
        getView().removeTag(holder.tagGroup.getTagViewAt(index));
        holder.groupPosition = index;
        applyTagAction(layoutType, item, index, position);
    }

    /**
     * Dispatches on the group's visible name: the time group keeps one selection, catalog groups
     * toggle, and unnamed custom-label groups remove the tapped tag.
     */
    private void onTagClicked(LabelFragment.LabelAdapter.LabelViewHolder holder, LabelFragment.LabelItem item, int index, int position, int gPos) {
        String label = holder.nameView.getText().toString();
        if (label.equals(context.getString(R.string.time_recycle))) {
            // the last time tag opens the custom date range picker
            if (index == 6) {
                showDateDialog(holder, item, index, position, gPos);
            } else {
                getView().selectTag(holder.tagGroup.getTagViewAt(position));
                clearLabelSelection(gPos, position);
                selectTag(getLayoutResId(gPos), holder, item, index, position, gPos);
            }
        } else if (label.equals(context.getString(R.string.pay_out_categary)) || label.equals(context.getString(R.string.income_categary))) {
            // Catalog tags toggle independently, so several ids can be chosen; row kind 3 is
            // forced so the catalog id is added or removed whatever the position mapping is.
            if (item.isSelected) {
                getView().selectTag(holder.tagGroup.getTagViewAt(index));
                item.isSelected = false;
                applyTagAction(3, item, index, position);
            } else {
                selectTag(3, holder, item, index, position, gPos);
            }
        } else {
            // The tag view, the group entry and the model's label names are all removed at the
            // same index, so these three lists must stay aligned.
            if (StringUtil.isEmpty(label)) {
                holder.tagGroup.removeViewAt(index);
                ((LabelFragment.LabelGroup) getModel().getFilterGroups().get(gPos)).labels.remove(index);
                getModel().getLabelNames().remove(index);
                // Once the last custom label is removed, the blank groups are cleared as well.
                if (getModel().getLabelNames().size() == 0) {
                    clearSelectedLabel();
                }
            }
        }
    }

    /**
     * Every click, whatever the view, starts a search.
     */
    @Override
    public void onViewClicked(View v) {
        search();
    }

    /**
     * Redraws all rows only when the theme colour changed while hidden, then registers the network
     * observer again and reads the current state, because changes made while unregistered were
     * missed.
     */
    @Override
    public void onVisible() {
        int theme = TintHelper.getThemeColor();
        if (getModel().getThemeColor() != theme) {
            getModel().setThemeColor(theme);
            getView().setTagRange(0, getModel().getFilterGroups().size());
        }
        ObserverRegistry.register(this, 2);
        updateNetError(NetworkUtil.getNetworkState(context));
    }

    /**
     * Returns false so the list still gets the touch for scrolling and clicks.
     */
    private View.OnTouchListener touchListener = new View.OnTouchListener() {
        @Override
        public boolean onTouch(View v, MotionEvent event) {
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    if (searchEditText != null) {
                        hideKeyboard();
                    }
                    break;
            }
            return false;
        }
    };

    /**
     * Stops network updates while hidden and hides the banner; onVisible restores both.
     */
    @Override
    public void onInvisible() {
        ObserverRegistry.unregister(this, 2);
        getView().setVisibilityById(R.id.rl_net_error_wrong, View.GONE);
    }

    @Override
    public int getFooterCount() {
        return getModel().getThemeColor();
    }

    private void search() {

        //帐单的拥有者查询条件
        int owner = getModel().getOwner();
        // When the search row was never bound, the previous search word stays in the model.
        if (searchEditText != null) {
            getModel().setSearchWord(searchEditText.getText().toString().trim());
        }
        // The request holds all filters gathered so far and is passed under the "billQueryReq"
        // extra.
        if (NetworkUtil.getNetworkState(context) != -1) {
            HashMap<String, Object> extras = new HashMap<>();
            extras.put("billQueryReq", getModel().buildQueryRequest());
            ActivityNavigator.startActivityWithExtras(context, BillSearchResultActivity.class, extras);
        } else {
            ToastManager.getInstance().showCenter("网络不给力");
        }

    }

    @Override
    public void onResult(ToolbarController navBar, int style) {
        navBar.setTitleRes(R.string.bills_check);
        navBar.clearMenu();
    }

    /**
     * Returns the last selected index, or 0 when nothing is selected; for flags [false, true,
     * true] it returns 2. The tag group needs at least as many tag views as the group has labels.
     */
    private int findSelectedTagIndex(LabelFragment.LabelGroup label, TagGroup tagGroup) {
        int result = 0;
        int count = label.labels.size();
        for (int i = 0; i < count; ++i) {
            LabelFragment.LabelItem item = label.labels.get(i);
            TagGroup.TagView view = tagGroup.getTagViewAt(i);
            if (item.isSelected) {
                getView().removeTag(view);
                result = i;
            } else {
                getView().selectTag(view);
            }
        }
        return result;
    }

    /**
     * Kind 0 is the owner group, 1 the time group, 2 the filter mode group and 3 the catalog
     * groups.
     */
    private void applyTagAction(int layoutType, LabelFragment.LabelItem item, int index, int position) {
        switch (layoutType) {
            case 0:
                // Only a change of owner tag acts: index 1 sets owner 1 and any other index sets
                // 0, after the custom label groups are cleared.
                if (index != position) {
                    clearSelectedLabel();
                    if (index == 1) {
                        getModel().setOwner(1);
                    } else {
                        getModel().setOwner(0);
                    }
                }
                break;
            case 3:
                // item.tag must be a Catalog here; its id joins or leaves the model's catalog set
                // according to the selection flag.
                long tag = ((Catalog) item.tag).getId();
                if (item.isSelected) {
                    getModel().addCatalogId(tag);
                } else {
                    getModel().removeCatalogId(tag);
                }
                break;
            case 1:
                getModel().setTimeType("" + item.tag);
                break;
            case 2:
                handleModeChange(index, position);
                getModel().setFilterType(index);
                break;
        }
    }

    /**
     * layoutType receives the tapped tag index here. Index 2 (modeTag) always opens the label
     * picker, even when tapped again; another new index clears the custom labels, and 1
     * (modeSelect) adds the catalog groups while anything else removes them and their ids.
     */
    private void handleModeChange(int layoutType, int position) {
        if (layoutType == modeTag) {
            selectDefaultLabel();
            startLabelActivity();
        } else if (layoutType != position) {
            clearSelectedLabel();
            if (layoutType == modeSelect) {
                addLabel();
            } else {
                selectDefaultLabel();
                getModel().clearCatalogIds();
            }
        }
    }

    /**
     * Each remove helper returns -1 when nothing was removed; only a real index is passed on to
     * the view.
     */
    private void selectCurrentLabel() {
        int index = getModel().removeOwnerGroup(context);
        if (index > -1) {
            getView().setTagIndex(index, 2);
        }
    }

    private void selectDefaultLabel() {
        int index = getModel().removeCatalogGroups(context);
        if (index > -1) {
            getView().setTagIndex(index, 2);
        }
    }

    private void clearSelectedLabel() {
        int index = getModel().removeBlankGroups();
        if (index > -1) {
            getView().setTagIndex(index, 1);
        }
    }

    /**
     * The view must be the LabelFragment, and request code 200 is the one onActivityResult
     * handles.
     */
    private void startLabelActivity() {
        ((LabelFragment) getView()).startActivityForResult(buildLabelIntent(), 200);
    }

    /**
     * Current label names are sent only when some exist, so the picker can show them as chosen.
     */
    private Intent buildLabelIntent() {
        Intent intent = new Intent(context, LabelActivity.class);
        intent.putExtra("label_type", 4);
        if (getModel().getLabelNames().size() != 0) {
            intent.putExtra("label", getModel().getLabelNames());
        }
        return intent;
    }

    /**
     * The switch is on the second argument, so callers must pass the request code there. A missing
     * or empty label list leaves the current labels as they are.
     */
    @Override
    public void onActivityResult(int resultCode, int requestCode, final Intent data) {
        switch (requestCode) {
            case 200:
                Bundle bundle = data.getExtras();
                final ArrayList<String> values = bundle.getStringArrayList("label");
                if (values != null && values.size() > 0) {
                    getModel().getLabelNames().clear();
                    getModel().setLabelNames(values);
                    // Comparing group counts before and after tells an inserted label group
                    // (notified as one new row) from an updated one (redrawn in place); a shrink
                    // triggers no update.
                    int count = getGroupCount();
                    int index = getModel().updateLabelGroup(context);
                    if (getGroupCount() > count) {
                        getView().setCountValue(index, 1);
                    } else if (getGroupCount() == count) {
                        getView().setTagRange(index, 1);
                    }
                }
                break;
        }
    }

    /**
     * The count taken before adding is used for the view update; for example with 4 groups it
     * calls setCountValue(3, 2), then scrolls so the added groups come into view.
     */
    private void addLabel() {
        int count = getModel().getFilterGroups().size();
        getModel().addCatalogGroups(context);
        getView().setCountValue(count - 1, 2);
        RecyclerView listView = (RecyclerView) getView().getView(R.id.rl_label_list);
        listView.smoothScrollToPosition(getModel().getFilterGroups().size() - 1);
    }

    @Override
    public int getHeaderCount() {
        return R.string.search;
    }

    /**
     * Undoes both registrations made in the constructor and onStart.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        ObserverRegistry.unregister(this, 2);
        EventBus.getDefault().unregister(this);
    }

    /**
     * The picker opens with 0 start and end times; a chosen range goes to applyDateRange with the
     * tapped tag's context.
     */
    private void showDateDialog(final LabelFragment.LabelAdapter.LabelViewHolder holder, final LabelFragment.LabelItem item, final int index, final int position, final int gPos) {
        dateDialog = new DateRangePickerDialog(context, 0L, 0L, new DateRangePickerDialog.OnDateSelectedListener() {
            @Override
            public void onDateSelected(YearMonthWeekModel yearMonthWeekModel) {
                applyDateRange(yearMonthWeekModel, holder, item, index, position, gPos);
            }
        });
        dateDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                dateDialog = null;
            }
        });
        dateDialog.show();
    }

    /**
     * A start after the end is rejected with a toast and changes nothing. Only the start's year
     * decides the label format: a start in the current year gives "MM.dd-MM.dd", for example
     * "03.01-03.15", and any other gives the full "yyyy.MM.dd-yyyy.MM.dd".
     */
    private void applyDateRange(YearMonthWeekModel yearMonthWeekModel, LabelFragment.LabelAdapter.LabelViewHolder holder, LabelFragment.LabelItem item, int index, int position, int gPos) {
        long selectStartTime;
        long selectEndTime;
        if (yearMonthWeekModel.getStartTime() > yearMonthWeekModel.getEndTime()) {
            ToastManager.getInstance().showCenter(context.getString(R.string.data_choose_mistake));
        } else {
            String labelCustom;
            String nowYear = DateHelper.getCurrentYear();
            if (DateHelper.formatTime(yearMonthWeekModel.getStartTime(), "yyyy").equals(nowYear)) {
                selectStartTime = yearMonthWeekModel.getStartTime();
                selectEndTime = yearMonthWeekModel.getEndTime();
                labelCustom = DateHelper.formatTime(selectStartTime, "MM.dd") + "-" + DateHelper.formatTime(selectEndTime, "MM.dd");
            } else {
                labelCustom = DateHelper.formatTime(yearMonthWeekModel.getStartTime(), "yyyy.MM.dd") + "-" + DateHelper.formatTime(yearMonthWeekModel.getEndTime(), "yyyy.MM.dd");
            }
            getView().selectTag(holder.tagGroup.getTagViewAt(position));
            clearLabelSelection(gPos, position);
            // Runs before the rename, so applyTagAction sets the time type from item.tag, not from
            // the new label.
            selectTag(getLayoutResId(gPos), holder, item, index, position, gPos);
            // Replaces the tag's text with the range; clearEmptyLabels puts back the resource
            // text.
            item.name = labelCustom;
            holder.tagGroup.getTagViewAt(index).setText(item.name);
            getModel().setBeginTime(yearMonthWeekModel.getStartTime());
            getModel().setEndTime(yearMonthWeekModel.getEndTime());
        }
    }
}
