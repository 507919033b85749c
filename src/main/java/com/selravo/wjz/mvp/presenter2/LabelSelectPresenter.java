/*
 * Drives a label-picking screen: fragment arguments can preset chosen labels and an index, and
 * each group refresh moves a catalog-named group next to a member group and, without presets,
 * keeps three groups visible plus a trailing placeholder while parking the rest. A label tap, a
 * toolbar search pick or event 216 toggles or adds a selection in the StringListPresenter model,
 * capped at four suggestions. Each change is mirrored into the always-use group, the category list
 * and a TagGroup of chosen labels at the top of the content. A search popup over the activity
 * decor view lists unselected labels containing the query. The fields hiddenCategories,
 * categoriesShown, searchResults and tagGroup are shared by all these paths, and
 * toggleHiddenCategories expects the placeholder to be the last group.
 */
package com.selravo.wjz.mvp.presenter2;

import android.app.Activity;
import android.os.Bundle;
import android.support.v7.widget.SearchView;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.selravo.wjz.R;
import com.selravo.wjz.fragment.LabelFragment;
import com.selravo.wjz.logic.GuideTipsHelper;
import com.selravo.wjz.logic.LabelViewHelper;
import com.selravo.wjz.model.api.LabelList;
import com.selravo.wjz.mvp.presenter.StringListPresenter;
import com.selravo.wjz.mvp.view.TagLabelView;
import com.selravo.wjz.other.EventMessage;
import com.selravo.wjz.ui.ToolbarController;
import com.selravo.wjz.ui.tint.TintHelper;
import com.selravo.wjz.ui.view.TagGroup;
import com.selravo.wjz.ui.view.ToastManager;
import com.selravo.wjz.utils.StringUtil;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * 标签选择页面
 */

public class LabelSelectPresenter extends LabelManagePresenter<StringListPresenter> {
    /**
     * Set by resetEditingTag when a non-empty "label" argument exists; onGroupsRefreshed then
     * skips parking groups and marks them as shown.
     */
    private boolean hasPresetLabels;
    /**
     * Groups past the first three, taken out of the model's list by moveExtraCategoriesAside;
     * stays null on the preset path, which containsLabel treats as a match.
     */
    private ArrayList<LabelFragment.LabelGroup> hiddenCategories;
    /**
     * Chosen-label strip, created lazily by ensureTagGroupAttached and inserted at index 0 of
     * fragment_content.
     */
    private TagGroup tagGroup;
    /**
     * Built once by showSearchPopup, then added to and removed from rootFrame;
     * isSearchPopupShowing checks whether it has a parent.
     */
    private View searchPopupView;
    private SearchResultAdapter searchAdapter;
    private FrameLayout rootFrame;
    /**
     * Flips to true at most once in this class, so hidden groups are appended a single time.
     */
    private boolean categoriesShown = false;

    /**
     * Backing list for SearchResultAdapter; list clicks index into it, so every change is followed
     * by notifyDataSetChanged.
     */
    private List<LabelList> searchResults = new ArrayList<>();

    /**
     * Presets are fed to the model first, then the selected index comes from "billQueryReq";
     * Bundle.getInt yields 0 when that key is absent.
     */
    public LabelSelectPresenter(TagLabelView view) {
        super(view);
        resetEditingTag();
        Bundle args = getFragment().getArguments();
        if (args != null) {
            ((StringListPresenter) getModel()).setSelectedIndex(args.getInt("billQueryReq"));
        }
    }

    @Override
    protected StringListPresenter createModel() {
       return createAlwaysUseLabel();
    }
    /**
     * Overridable hook so a subclass can supply a different StringListPresenter.
     */
    protected StringListPresenter createAlwaysUseLabel() {
        return new StringListPresenter();
    }

    @Override
    protected void onLabelDeleted(LabelList item) {
        removeLabel(item.getName());
    }

    /**
     * When the model refuses deletion, nothing is removed; otherwise the tag with this exact text
     * leaves tagGroup, and the helper is then given tagGroup to drop it from the view once it is
     * empty.
     */
    private void removeLabel(String name) {
        if (!((StringListPresenter) getModel()).isLabelDeletable(name)) return;

        LabelViewHelper.removeTagByText(tagGroup, name);
        LabelViewHelper.removeEmptyTagGroup((TagLabelView) getView(), tagGroup);
    }

    @Override
    public void onStart() {
        super.onStart();
        ((TagLabelView) getView()).setVisibilityById(R.id.tv_action, 0);
        refreshTagGroup();
    }


    /**
     * Appends a group with type -50, no labels and an empty name; called right after
     * moveExtraCategoriesAside, so with five groups it lands at index 3, where
     * toggleHiddenCategories later removes it.
     */
    private void deleteLabel() {
        List<LabelFragment.LabelGroup> groups = ((StringListPresenter) getModel()).getCategories();
        LabelFragment.LabelGroup deleteGroup = new LabelFragment.LabelGroup();
        deleteGroup.type = -50;
        deleteGroup.labels = new ArrayList<>();
        deleteGroup.cName = "";
        groups.add(deleteGroup);
    }

    @Override
    public void onBindGroup(LabelFragment.LabelAdapter.LabelViewHolder holder, int index) {
        super.onBindGroup(holder, index);
        // Only when the second group binds, the guide is posted for its first tag.
        if (index == 1) {
            scrollToViewDelayed(holder.tagGroup.getTagAt(0));
        }
    }

    @Override
    public int getLayoutResId(int position) {
        // The group's type doubles as the adapter's layout key, so the placeholder yields -50.
        return ((StringListPresenter) getModel()).getCategories().get(position).type;
    }

    private void scrollToViewDelayed(final View target) {
        Activity activity = getFragment().getActivity();
        Window window = activity.getWindow();
        View decorView = window.getDecorView();
        // Posting to the decor view defers the guide until after the current message, by which
        // time the target has been laid out and can anchor it.
        decorView.post(new Runnable() {
            @Override
            public void run() {
                scrollToView(target);
            }
        });
    }

    private void scrollToView(View target) {
        GuideTipsHelper.showTryLongClickGuide(context, target);
    }

    /**
     * Splits on commas and passes pieces to the model in order: "a,b" sends "a" then "b";
     * String.split keeps inner empty pieces ("a,,b" gives three) but drops trailing ones.
     */
    private void resetEditingTag() {
        Bundle args = getFragment().getArguments();
        if (args == null) return;

        String label = args.getString("label");
        if (StringUtil.isNotEmpty(label)) {
            hasPresetLabels = true;
            String[] tags = label.split(",");
            for (String tag : tags) {
                ((StringListPresenter) getModel()).onKeywordChanged(tag);
            }
        }
    }

    /**
     * Keeps indexes 0 to 2: with five groups, indexes 3 and 4 move into hiddenCategories and are
     * removed from the model list. hiddenCategories is reset to an empty list even when the model
     * list is null.
     */
    private void moveExtraCategoriesAside() {
        List<LabelFragment.LabelGroup> labelGroups = ((StringListPresenter) getModel()).getCategories();

        hiddenCategories = new ArrayList<>();
        int size = labelGroups != null ? labelGroups.size() : 0;
        if(labelGroups == null) {
            return;
        }
        int expanded = 3;
        for (int i = 0; i < size; i++) {
            if (i >= expanded) {
                hiddenCategories.add(labelGroups.get(i));
            }
        }
        labelGroups.removeAll(hiddenCategories);
    }

    @Override
    public void onViewAttached(View view) {
        // Runs on every attach, and each run removes the current last group.
        toggleHiddenCategories();
    }

    /**
     * The list must be non-empty, since remove(count - 1) throws otherwise. Example: three visible
     * groups plus placeholder give count 4; after removal and adding two hidden groups the size is
     * 5, so setTagRange gets (3, 1). Once categoriesShown is true nothing is added and the second
     * argument is -1.
     */
    private void toggleHiddenCategories() {
        List<LabelFragment.LabelGroup> labelGroups = ((StringListPresenter) getModel()).getCategories();
        int count = labelGroups.size();

        //remove the trailing placeholder group
        labelGroups.remove(count - 1);

        // The flag is set before appending so later calls skip the addAll.
        if (!categoriesShown) {
            categoriesShown = true;
            labelGroups.addAll(hiddenCategories);
        }

        ((TagLabelView) getView()).setTagRange(count - 1, labelGroups.size() - count);
    }

    /**
     * Needs fragment arguments. from is the last group whose name appears inside catelog_name,
     * target the last group whose name contains "成员"; a match at index 0 is never moved.
     */
    private void moveCatalogCategoryUp() {
        Bundle args = getFragment().getArguments();
        String catelogName = args.getString("catelog_name");
        if (StringUtil.isNotEmpty(catelogName)) {
            List<LabelFragment.LabelGroup> groups = ((StringListPresenter) getModel()).getCategories();
            int target = 0;
            int from = 0;
            for (int i = 0; i < groups.size(); i++) {
                LabelFragment.LabelGroup group = groups.get(i);
                if (catelogName.contains(group.cName)) {
                    from = i;
                }
                if (group.cName.contains("成员")) {
                    target = i;
                }
            }
            if (from != 0) {
                LabelFragment.LabelGroup item = groups.remove(from);
                // Inserting at target when from < target accounts for the index shift from the
                // removal, so the group ends right after the member group either way: [A, 成员X, B,
                // C] with "C" becomes [A, 成员X, C, B], and [A, C, B, 成员X] becomes [A, B, 成员X, C].
                groups.add(from < target ? target : target + 1, item);
            }
        }
    }

    @Override
    protected void resetItemType(LabelFragment.LabelItem labelItem) {
        // Selected items keep their current type; unselected ones fall back to type 0.
        if (((StringListPresenter) getModel()).isLabelSelected(labelItem.name)) {
            labelItem.isSelected = true;
        } else {
            labelItem.isSelected = false;
            labelItem.type = 0;
        }
    }

    @Override
    protected void showEditActionDialog() {
        TagLabelView view = ((TagLabelView) getView());
        // The chosen array index comes back through onDialogAction.
        view.showTags(context.getString(R.string.label_please_choose), context.getResources().getStringArray(R.array.items_choose));
    }

    @Override
    public void onDialogAction(int which) {
        // Index 0 deletes and 1 adds an always-use label; other indexes are ignored.
        switch (which) {
            case 0:
                deleteAlwaysUseLabel();
                break;
            case 1:
                addAlwaysUseLabel();
                break;
        }
    }

    /**
     * The strip is attached and filled only when the model already has suggestions, so an empty
     * model adds no strip.
     */
    private void refreshTagGroup() {
        if (((StringListPresenter) getModel()).getSuggestions().size() > 0) {
            ensureTagGroupAttached();
            tagGroup.setTags(((StringListPresenter) getModel()).getSuggestions());
        }
        ((TagLabelView) getView()).setVisibilityById(R.id.tv_action, 0);
    }

   
    @Override
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.tv_action:
                // Finishing the activity is the whole confirm action; selections stay in the
                // model.
                getFragment().getActivity().finish();
                break;
        }
    }

    //点击内部的label
    @Override
    protected void onTagEdited(LabelFragment.LabelAdapter.LabelViewHolder holder, TagGroup.TagView childView, int groupIndex, int index) {
        //做一些状态的判断
        String text = childView.getText().toString();

        LabelFragment.LabelGroup labelGroup = getGroup(groupIndex);

        // Text not found in the tapped group ends the handler with no state change.
        LabelFragment.LabelItem labelItem = findLabelItem(labelGroup, text);
        if (labelItem == null) {
            return;
        }

        //首次点击标签时，显示隐藏的标签组
        if (containsLabel(labelItem, hiddenCategories) && !categoriesShown) {
            toggleHiddenCategories();
        }

        // Deselecting is never capped; selecting with four suggestions already present shows the
        // toast and leaves isSelected unchanged.
        if (!labelItem.isSelected && ((StringListPresenter) getModel()).getSuggestions().size() >= 4) {
            getFragment().showToast(context.getString(R.string.more_than_eight_label));
            return;
        }

        labelItem.isSelected = !labelItem.isSelected;

        if (labelItem.isSelected) {
            // The strip is attached before creating the tag, because createTag is called on
            // tagGroup.
            ensureTagGroupAttached();
            ((TagLabelView) getView()).removeTag(childView);
            TagGroup.TagView newView = tagGroup.createTag(text);
            ((TagLabelView) getView()).removeTag(newView);

            ((StringListPresenter) getModel()).onKeywordChanged(text);
        } else {
            removeLabel(text);
        }

        // A tap inside the always-use group is mirrored across all categories through the helper;
        // a tap elsewhere is mirrored into the always-use group only.
        if(labelGroup.cName.equals(getAlwaysUseGroupName())) {
            LabelViewHelper.selectLabel((TagLabelView) getView(), ((StringListPresenter) getModel()).getCategories(), text, labelItem.isSelected);

            if (!labelItem.isSelected) {
                labelItem.type = 0;
                ((TagLabelView) getView()).selectTag(childView);
            }
        } else {
            updateLabelSelection(text, labelItem.isSelected);

            if(!labelItem.isSelected) {
                // On deselect, a label whose LabelList uid is positive gets type 1 and addTag,
                // others type 0 and selectTag.
                if(((LabelList)labelItem.tag).getUid() > 0) {
                    labelItem.type = 1;
                    ((TagLabelView) getView()).addTag(childView);
                } else {
                    labelItem.type = 0;
                    ((TagLabelView) getView()).selectTag(childView);
                }

            }
        }
    }

    /**
     * Scans only groups named like the always-use group and updates the first item with this exact
     * text, then returns; no matching group or item means no change.
     */
    private void updateLabelSelection(String text, boolean isSelected) {
        int groupCount = ((StringListPresenter) getModel()).getCategories().size();
        for (int i = 0; i < groupCount; i++) {
            LabelFragment.LabelGroup group = ((StringListPresenter) getModel()).getCategories().get(i);
            int count = group.labels.size();
            if (group.cName.equals(getAlwaysUseGroupName())) {
                for (int j = 0; j < count; j++) {
                    LabelFragment.LabelItem item = group.labels.get(j);
                    if (item.name.equals(text)) {
                        item.isSelected = isSelected;
                        ((TagLabelView) getView()).setSelection(i, j, item.type, item.isSelected);
                        return;
                    }
                }
            }
        }

    }

    /**
     * Reinserts an existing strip when it has no parent, which lets removeEmptyTagGroup's removal
     * be undone on the next selection.
     */
    private void ensureTagGroupAttached() {
        if (tagGroup == null) {
            tagGroup = LabelViewHelper.createTagGroup(context, tagDeleteListener, tagClickListener);
        }
        if (tagGroup.getParent() == null) {
            LinearLayout parent = (LinearLayout) ((TagLabelView) getView()).getView(R.id.fragment_content);
            parent.addView(tagGroup, 0);
        }
    }

    /**
     * Every tag view the strip initialises is passed to the view's removeTag.
     */
    private TagGroup.OnTagViewInitListener tagClickListener = new TagGroup.OnTagViewInitListener() {
        @Override
        public void onTagViewInit(TagGroup.TagView view, LabelFragment.LabelItem item) {
            ((TagLabelView) getView()).removeTag(view);
        }
    };

    /**
     * Removing a chosen tag clears that label in every category it appears in until the first
     * match outside group 0, so a label in groups 0 and 2 is cleared in both. The type falls back
     * to 1 for a positive LabelList uid, else 0.
     */
    private TagGroup.TagDeleteListener tagDeleteListener = new TagGroup.TagDeleteListener() {
        @Override
        public void onTagDelete(TagGroup.TagView view, String text) {
            tagGroup.removeView(view);
            LabelViewHelper.removeEmptyTagGroup((TagLabelView) getView(), tagGroup);

            ((StringListPresenter) getModel()).isLabelDeletable(text);

            int groupCount = ((StringListPresenter) getModel()).getCategories().size();
            for (int i = 0; i < groupCount; i++) {
                LabelFragment.LabelGroup group = ((StringListPresenter) getModel()).getCategories().get(i);
                int itemCount = group.labels.size();
                for (int j = 0; j < itemCount; j++) {
                    LabelFragment.LabelItem item = group.labels.get(j);
                    if (item.name.equals(text)) {
                        item.isSelected = false;
                        if (item.tag instanceof LabelList) {
                            if(((LabelList) item.tag).getUid() > 0) {
                                item.type = 1;
                            } else {
                                item.type = 0;
                            }
                        } else {
                            item.type = 0;
                        }
                        ((TagLabelView) getView()).setSelection(i, j, item.type, false);
                        if(i != 0) {
                            return;
                        }
                    }
                }
            }
        }
    };

    @Override
    public int getFooterCount() {
        // Returns the theme color from TintHelper rather than a count.
        return TintHelper.getThemeColor();
    }

    @Override
    public int getHeaderCount() {
        // Returns the resource id of the sure string.
        return R.string.sure;
    }

    /**
     * Puts a custom SearchView into the poi search menu item; the focus listener goes on its inner
     * search_src_text field.
     */
    @Override
    public void onResult(ToolbarController controller, int index) {
        super.onResult(controller, index);
        controller.setTitleRes(R.string.choose_label);

        controller.addMenuItems(new int[]{R.menu.menu_poi_search});
        MenuItem searchItem = controller.getMenu().findItem(R.id.action_poi_search);
        SearchView searchView = (SearchView) LayoutInflater.from(context).inflate(R.layout.layout_search_view, null);
        View plate = searchView.findViewById(R.id.search_plate);
        plate.setBackgroundResource(R.drawable.ic_line_white);
        searchItem.setActionView(searchView);

        searchView.setQueryHint(context.getString(R.string.please_input_key));
        searchView.setOnQueryTextListener(queryTextListener);
        View text = searchView.findViewById(R.id.search_src_text);
        text.setOnFocusChangeListener(searchFocusListener);
    }

    private SearchView.OnQueryTextListener queryTextListener = new SearchView.OnQueryTextListener() {
        @Override
        public boolean onQueryTextSubmit(String s) {
            return false;
        }

        @Override
        public boolean onQueryTextChange(String s) {
            // Shows the popup before filtering, because filterSearchResults relies on
            // searchPopupView and searchAdapter existing.
            if (!isSearchPopupShowing()) {
                showSearchPopup();
            }

            filterSearchResults(s);
            return true;
        }
    };

    private View.OnFocusChangeListener searchFocusListener = new View.OnFocusChangeListener() {
        @Override
        public void onFocusChange(View view, boolean b) {
            // Losing focus detaches the popup but keeps searchResults as they were.
            if (b) {
                if (!isSearchPopupShowing()) {
                    showSearchPopup();
                }
            } else if (isSearchPopupShowing()) {
                rootFrame.removeView(searchPopupView);
            }
        }
    };

    /**
     * Callers check isSearchPopupShowing first, since adding a view that already has a parent
     * throws IllegalStateException.
     */
    private void showSearchPopup() {
        if (searchPopupView == null) {
            rootFrame = (FrameLayout) getFragment().getActivity().getWindow().getDecorView();
            Toolbar bar = (Toolbar) ((TagLabelView) getView()).getView(R.id.common_toolbar);
            searchPopupView = LabelViewHelper.createSearchView(context, bar, rootFrame, clearSearchListener);
            searchAdapter = new SearchResultAdapter();
            ListView listView = (ListView) searchPopupView.findViewById(R.id.lv_search_label);
            listView.setAdapter(searchAdapter);
            listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    // Hidden groups are appended before selecting so the picked label's group is
                    // in the model list.
                    if (!categoriesShown) {
                        toggleHiddenCategories();
                    }
                    renameLabel(searchResults.get(position).getName(), "TOOLBARSEARCH");
                }
            });
            searchPopupView.findViewById(R.id.ll_choose_label).setOnClickListener(clearSearchListener);
        }

        rootFrame.addView(searchPopupView);
    }

    /**
     * Same four-suggestion cap as a click. A toolbar-search pick also closes the popup. The filter
     * is then rerun with the normalized name once the popup exists, so the label just chosen, now
     * selected, drops out of the results.
     */
    private void renameLabel(String labelName, String fromType) {
        // Unlike a tap, the cap here uses a centered ToastManager message.
        if(((StringListPresenter) getModel()).getSuggestions().size() >= 4) {
            ToastManager.getInstance().showCenter(context.getString(R.string.more_than_eight_label));
            return;
        }

        ensureTagGroupAttached();
        TagGroup.TagView newView = tagGroup.createTag(labelName);
        ((TagLabelView) getView()).removeTag(newView);
        ((StringListPresenter) getModel()).onKeywordChanged(labelName);
        // The helper marks the label across all categories, and updateLabelSelection marks the
        // always-use copy.
        LabelViewHelper.selectLabel((TagLabelView) getView(), ((StringListPresenter) getModel()).getCategories(), labelName, true);
        updateLabelSelection(labelName, true);

        if (fromType.equals("TOOLBARSEARCH")) {
            ((TagLabelView) getView()).hideTags();
            LabelViewHelper.hideSearchView(context, rootFrame, (TagLabelView) getView(), searchPopupView);
            searchResults.clear();
            searchAdapter.notifyDataSetChanged();
        }
        if (searchAdapter != null) {
            filterSearchResults(((StringListPresenter) getModel()).normalizeLabel(labelName));
        }
    }

    /**
     * A non-empty key refills results, and zero matches pass GONE to setSearchVisibility and make
     * no-data clicks close the search. An empty key hides both the list and no-data.
     */
    private void filterSearchResults(String key) {
        if (StringUtil.isNotEmpty(key)) {
            collectSearchMatches(key);

            if (searchResults.size() == 0) {
                LabelViewHelper.setSearchVisibility((TagLabelView) getView(), searchPopupView, View.GONE);
                ((TagLabelView) getView()).getView(R.id.tv_no_data).setOnClickListener(clearSearchListener);
            } else {
                LabelViewHelper.setSearchVisibility((TagLabelView) getView(), searchPopupView, View.VISIBLE);
            }

        } else {
            View view = searchPopupView.findViewById(R.id.lv_search_label);
            view.setVisibility(View.GONE);
            ((TagLabelView) getView()).setVisibilityById(R.id.tv_no_data, View.GONE);
        }
        searchAdapter.notifyDataSetChanged();
    }

    /**
     * Skips the always-use group, empty names and already-selected labels; indexOf is
     * case-sensitive, so "ab" matches "cabd" but not "AB". A label in two groups is listed twice.
     * When labelGroups is null the old results are kept.
     */
    private void collectSearchMatches(String key) {
        if (labelGroups != null) {
            int groupSize = labelGroups.size();
            searchResults.clear();
            for (int i = 0; i < groupSize; i++) {
                if (labelGroups.get(i).cName.equals(getAlwaysUseGroupName())) {
                    continue;
                }
                for (LabelFragment.LabelItem item : labelGroups.get(i).labels) {
                    LabelList tag = (LabelList) item.tag;
                    if (tag != null && StringUtil.isNotEmpty(tag.getName()) && tag.getName().indexOf(key) != -1 && !((StringListPresenter) getModel()).isLabelSelected(tag.getName())) {
                        searchResults.add(tag);
                    }
                }
            }
        }
    }

    /**
     * Shared close action for the popup's own callback, ll_choose_label and the no-data view.
     */
    private View.OnClickListener clearSearchListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            ((TagLabelView) getView()).hideTags();
            LabelViewHelper.hideSearchView(context, rootFrame, (TagLabelView) getView(), searchPopupView);
            searchResults.clear();
            searchAdapter.notifyDataSetChanged();
        }
    };

    private boolean isSearchPopupShowing() {
        return searchPopupView != null && searchPopupView.getParent() != null;
    }

    @Override
    public void onEventMainThread(EventMessage event) {
        // Event 216 carries a LabelItem; already-suggested names are ignored, and an empty
        // fromType keeps the popup open.
        switch (event.getType()) {
            case 216: {
                LabelFragment.LabelItem item = (LabelFragment.LabelItem) event.getData();
                String labelName = item.name;
                if (!((StringListPresenter) getModel()).getSuggestions().contains(labelName)) {
                    if (!categoriesShown && containsLabel(item, hiddenCategories)) {
                        toggleHiddenCategories();
                    }
                    renameLabel(labelName, "");
                }
            }
            break;
            default:
                super.onEventMainThread(event);
                break;
        }
    }

    @Override
    protected void onGroupsRefreshed() {
        // The catalog move runs before parking, so the moved group counts toward the three kept
        // visible.
        moveCatalogCategoryUp();
        if (!hasPresetLabels) {
            moveExtraCategoriesAside();
            deleteLabel();
        } else {
            // With presets all groups stay in place, and the flag stops any later addAll of the
            // null hiddenCategories.
            categoriesShown = true;
        }
    }

    /**
     * A null list counts as containing every item; otherwise List.contains on each group's labels
     * decides.
     */
    public boolean containsLabel(LabelFragment.LabelItem item, ArrayList<LabelFragment.LabelGroup> hiddenCategories) {

        if (hiddenCategories != null) {
        for (LabelFragment.LabelGroup group : hiddenCategories) {
            if (group.labels.contains(item)) {
                return true;
            }
        }
        } else {
            return true;
        }

        return false;
    }

    /**
     * Item ids are positions, matching the indexes used by the list click handler.
     */
    private class SearchResultAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return searchResults.size();
        }

        @Override
        public Object getItem(int position) {
            return searchResults.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            SearchResultHolder holder;
            // Inflates and tags a holder only for new rows; recycled rows reuse the stored holder.
            if (convertView == null) {
                View view = LayoutInflater.from(context).inflate(R.layout.adapter_label_search_item, null);
                holder = new SearchResultHolder(view);
                view.setTag(holder);
                convertView = view;
            } else {
                holder = (SearchResultHolder) convertView.getTag();
            }

            holder.nameView.setText(searchResults.get(position).getName());
            return convertView;
        }
    }

    public class SearchResultHolder {
        TextView nameView;

        public SearchResultHolder(View view) {
            nameView = (TextView) view.findViewById(R.id.tv_label_name);
        }

    }
}
