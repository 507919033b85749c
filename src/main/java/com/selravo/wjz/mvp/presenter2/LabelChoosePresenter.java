/*
 * Drives a label-picking screen: the model is built from the fragment's arguments, label groups
 * are fetched from the server, and each group row shows its labels as tags. Toggling a tag in a
 * row, or picking a search result, moves the name into a shared selected-tag strip at the top of
 * the content and records it in the model. Typing in the toolbar SearchView opens a popup on the
 * window's decor view, which lists labels whose names contain the query. tagGroup is created
 * lazily and must go through ensureTagGroupAttached before use, and popupView and labelAdapter
 * stay null until the first showSearchPopup call.
 */
package com.selravo.wjz.mvp.presenter2;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.SearchView;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.selravo.wjz.R;
import com.selravo.wjz.api.http.ApiRequest;
import com.selravo.wjz.api.imp.ApiRequests;
import com.selravo.wjz.fragment.LabelFragment;
import com.selravo.wjz.logic.LabelViewHelper;
import com.selravo.wjz.model.api.LabelName;
import com.selravo.wjz.model.api.LabelsBill;
import com.selravo.wjz.model.api.response.RespTBase;
import com.selravo.wjz.mvp.presenter.LabelPresenter;
import com.selravo.wjz.mvp.view.TagLabelView;
import com.selravo.wjz.ui.ToolbarController;
import com.selravo.wjz.ui.tint.TintHelper;
import com.selravo.wjz.ui.view.TagGroup;
import com.selravo.wjz.utils.StringUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 选择标签
 */
public class LabelChoosePresenter extends BaseLabelPresenter<LabelPresenter> {
    /**
     * Both stay null until showSearchPopup first runs, and the popup is shown by adding it to
     * rootLayout and hidden by removing it.
     */
    private FrameLayout rootLayout;
    private View popupView;

    /**
     * Strip of currently selected tags, created once and re-inserted at the top of the content
     * whenever it has been detached.
     */
    private TagGroup tagGroup;

    private SearchLabelAdapter labelAdapter;
    /**
     * Shared by filterMatchingLabels and SearchLabelAdapter; anything that changes it has to call
     * labelAdapter.notifyDataSetChanged for the popup list to follow.
     */
    private List<LabelName> matchedLabels = new ArrayList<>();

    @Override
    public void onStart() {
        super.onStart();
        // restore selected tags
        restoreSelectedTags();
        // Restoring runs first, so labels already held by the model appear in the strip before the
        // server reply arrives.
        loadLabels();
    }

    private View.OnClickListener clearSearchListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            getView().hideTags();
            clearSearch();
        }
    };

    /**
     * Attaches the strip only when something is already selected, so an empty selection leaves no
     * strip in the layout.
     */
    private void restoreSelectedTags() {
        ArrayList<String> selectedLabels = getModel().getSelectedLabels();
        if (selectedLabels.size() > 0) {
            ensureTagGroupAttached();
            tagGroup.setTags(getModel().getSelectedLabels());
        }
    }

    public LabelChoosePresenter(TagLabelView view) {
        super(view);

        // getFragment() is usable here only because super(view) has already run.
        LabelPresenter labelPresenter = new LabelPresenter
                (getFragment().getArguments());
        setModel(labelPresenter);
    }

    @Override
    public void onBindGroup(LabelFragment.LabelAdapter.LabelViewHolder holder, int position) {
        LabelFragment.LabelGroup labelGroup = getGroup(position);
        String gname = labelGroup.cName;
        holder.nameView.setText(gname);
        // The listener is set before setLabels so it is in place when this group's labels are
        // applied.
        holder.tagGroup.setTagViewInitListener(tagInitListener);
        holder.tagGroup.setLabels(labelGroup.labels, labelGroup.getNames());

    }

    /**
     * Deleting a tag from the strip removes its view, clears it in the model, and unmarks every
     * matching row label, resetting type to 0. A match in group 0 keeps the scan going, so the
     * same name in a later group is also cleared. The first match found outside group 0 ends the
     * scan.
     */
    private TagGroup.TagDeleteListener tagDeleteListener = new TagGroup.TagDeleteListener() {
        @Override
        public void onTagDeleted(TagGroup.TagView tag, String tagName) {
            tagGroup.removeView(tag); // remove the tag from tagGroup
            LabelViewHelper.removeEmptyTagGroup(getView(), tagGroup);

            // unselected label in popup
            getModel().removeSelectedLabel(tagName);
            int groupCount = getModel().getGroupItems().size();
            for (int j = 0; j < groupCount; j++) {
                LabelFragment.LabelGroup labelGroup = getModel().getGroupItems()
                        .get(j);
                int labelCount = labelGroup.labels.size();
                for (int k = 0; k < labelCount; k++) {
                    LabelFragment.LabelItem label = labelGroup.labels.get(k);
                    if (label.name.equals(tagName)) {
                        label.isSelected = false;
                        label.type = 0;
                        getView().setSelection(j, k, label.type, false);
                        if (j != 0) {
                            return;
                        }
                    }
                }
            }
        }
    };

    /**
     * Tags created inside the strip are passed through removeTag on the view.
     */
    private TagGroup.OnTagViewInitListener tagUnselectListener = new TagGroup.OnTagViewInitListener() {
        @Override
        public void onTagViewInit(TagGroup.TagView tagView, LabelFragment.LabelItem label) {
            getView().removeTag(tagView);
        }
    };

    /**
     * Row tags for labels already selected go through removeTag. Unselected tags go through
     * selectTag unless their content color equals LabelViewHelper's light gray, in which case they
     * are left alone.
     */
    private TagGroup.OnTagViewInitListener tagInitListener = new TagGroup.OnTagViewInitListener() {

        @Override
        public void onTagViewInit(TagGroup.TagView tagView, LabelFragment.LabelItem label) {
            if (label.isSelected) {
                getView().removeTag(tagView);
            } else if (tagView.getContentColor() != LabelViewHelper
                    .getLightGrayColor(context)) {
                getView().selectTag(tagView);
            }


        }
    };

    /**
     * Empty text hides both the result list and the no-data text. Non-empty text refilters, and
     * with zero matches the no-data text is shown and wired to clearSearchListener, so tapping it
     * closes the search.
     */
    private void updateSearchResults(String text) {
        if (StringUtil.isNotEmpty(text)) {
            filterMatchingLabels(text);
            if (matchedLabels.size() == 0) {
                setSearchVisibility(View.GONE);
                ((TagLabelView) getView()).getView(R
                        .id.tv_no_data).setOnClickListener(clearSearchListener);
            } else {
                setSearchVisibility(View.VISIBLE);
            }
        } else {
            popupView.findViewById(R.id.lv_search_label).setVisibility(View.GONE);
            getView().setVisibilityById(R.id.tv_no_data, View.GONE);
        }

        labelAdapter.notifyDataSetChanged();
    }

    /**
     * Needs popupView to exist, because the keyboard is hidden through the popup's window token
     * before the popup is detached from rootLayout.
     */
    private void clearSearch() {
        matchedLabels.clear();
        labelAdapter.notifyDataSetChanged();
        getView().setVisibilityById(R.id.tv_no_data, View.GONE);

        InputMethodManager inputManager = (InputMethodManager) context
                .getSystemService(Context.INPUT_METHOD_SERVICE);
        inputManager.hideSoftInputFromWindow(popupView.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);

        // remove the search view
        rootLayout.removeView(popupView);
    }

    /**
     * The list and the no-data text are kept opposite: VISIBLE shows the list and hides
     * tv_no_data, while GONE hides the list and shows tv_no_data.
     */
    private void setSearchVisibility(int visibility) {
        popupView.findViewById(R.id.lv_search_label).setVisibility(visibility);
        int tvVisibility = visibility == View.VISIBLE ? View.GONE : View.VISIBLE;
        getView().setVisibilityById(R.id.tv_no_data, tvVisibility);
    }

    /**
     * Does a case-sensitive substring match with indexOf, so "food" matches "fast food" but not
     * "Food". Names already selected are skipped. A name that appears in two groups is added
     * twice.
     */
    private void filterMatchingLabels(String text) {
        // Returning here happens before the clear, so any earlier matches are left in place.
        if (getModel().getGroupItems() == null) return;
        int size = getModel().getGroupItems().size();
        matchedLabels.clear();
        for (int i = 0; i < size; i++) {
            LabelFragment.LabelGroup item = getModel().getGroupItems().get(i);
            for (LabelFragment.LabelItem tagObj : item.labels) {
                LabelName tag = (LabelName) tagObj.tag;
                if (StringUtil.isNotEmpty(tag.getName())) {
                    int idx = tag.getName().indexOf(text);
                    if (idx != -1) {
                        if (getModel().isSelected(tag.getName()))
                            continue;
                        matchedLabels.add(tag);
                    }
                }
            }
        }
    }

    /**
     * Whether the popup is showing is taken from whether it has a parent, not from a separate
     * flag, so removeView alone is enough to hide it.
     */
    private boolean isPopupShowing() {
        return popupView != null && popupView.getParent() != null;
    }

    /**
     * Removes only the first child whose text equals name. Returning right away means removal
     * never shifts indices under the loop.
     */
    private void removeTagByName(String name) {
        int childCount = tagGroup.getChildCount();
        for (int i = 0; i < childCount; i++) {
            TagGroup.TagView tagView = tagGroup.getTagAt(i);
            if (tagView.getText().toString().equals(name)) {
                tagGroup.removeViewAt(i);
                return;
            }
        }
    }

    /**
     * Caches the name TextView, and is stored as the row view's tag so recycled rows skip
     * findViewById.
     */
    public class LabelSearchHolder {

        TextView nameView;

        public LabelSearchHolder(View view) {
            nameView = (TextView) view.findViewById(R.id.tv_label_name);
        }
    }

    /**
     * Reads matchedLabels directly with no copy, so its count and items always reflect the list as
     * it was at the last notify.
     */
    private class SearchLabelAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return matchedLabels.size();
        }

        @Override
        public Object getItem(int position) {
            return matchedLabels.get(position);
        }

        @Override
        public long getItemId(int position) {
            // The position doubles as the id, so ids are not stable across refilters.
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            LabelSearchHolder holder;
            if (convertView == null) {
                convertView = LayoutInflater.from
                        (context).inflate(R.layout.adapter_label_search_item, null);
                holder = new LabelSearchHolder(convertView);
                convertView.setTag(holder);
            } else {
                holder = (LabelSearchHolder) convertView.getTag();
            }
            holder.nameView.setText(matchedLabels.get(position).getName());
            return convertView;
        }
    }

    /**
     * Ensure we add the tag group only once.
     */
    private void ensureTagGroupAttached() {
        // Creation happens once, wiring the strip's delete and init callbacks to this presenter.
        if (tagGroup == null) {
            tagGroup = LabelViewHelper.createTagGroup(context,
                    tagDeleteListener, tagUnselectListener);
        }
        // A strip that exists but has been detached is put back at index 0 of fragment_content.
        if (tagGroup.getParent() == null) {
            ((LinearLayout) getView().getView(R.id.fragment_content)).addView(
                    tagGroup, 0);
        }
    }

    /**
     * Sets the toolbar title and search menu item, then inflates a SearchView as the item's action
     * view. The query listener filters as the user types, and the focus listener on the inner text
     * field shows or hides the popup.
     */
    @Override
    public void onResult(ToolbarController plate, int from) {
        super.onResult(plate, from);
        plate.setTitleRes(R.string.choose_label);
        plate.addMenuItems(new int[]{R.menu.menu_poi_search});
        MenuItem searchMenuItem = plate.getMenu().findItem(R.id.action_poi_search);
        SearchView searchView = (SearchView)
                LayoutInflater.from(context).inflate(R.layout.layout_search_view,
                        null);
        View searchPlate = searchView.findViewById(R.id.search_plate);
        searchPlate.setBackgroundResource(R.drawable.ic_line_white);
        searchMenuItem.setActionView(searchView);
        searchView.setQueryHint(context.getString
                (R.string.please_input_key));
        searchView.setOnQueryTextListener(queryListener);
        View searchEditer = searchView.findViewById(R.id.search_src_text);
        searchEditer.setOnFocusChangeListener(focusListener);
    }

    private SearchView.OnQueryTextListener queryListener = new SearchView.OnQueryTextListener() {
        @Override
        public boolean onQueryTextSubmit(String query) {
            // Returning false leaves submit handling to the SearchView.
            return false;
        }

        @Override
        public boolean onQueryTextChange(String newText) {
            // The popup is created or attached first because updateSearchResults uses popupView
            // and labelAdapter.
            if (!isPopupShowing()) {
                showSearchPopup();
            }

            updateSearchResults(newText);
            return true;
        }
    };

    private View.OnFocusChangeListener focusListener = new View.OnFocusChangeListener() {
        @Override
        public void onFocusChange(View v, boolean hasFocus) {
            if (hasFocus) {
                if (!isPopupShowing()) {
                    showSearchPopup();
                }
            } else {
                // Losing focus only detaches the popup, and matchedLabels is kept until the next
                // query or clearSearch.
                if (isPopupShowing()) {
                    rootLayout.removeView(popupView);
                }
            }
        }
    };

    @Override
    public int getGroupCount() {
        return getModel().getGroupItems().size();
    }

    LabelFragment.LabelGroup getGroup(int offset) {
        return getModel().getGroupItems().get(offset);
    }

    LabelFragment.LabelItem findLabel(LabelFragment.LabelGroup group,
                                      String name) {
        return getModel().findLabel(group.labels, name);
    }

    /**
     * Flips the label's selection. Selecting appends the name to the strip and adds it to the
     * model. Deselecting removes the name's tag from the strip and from the model. In both cases
     * LabelViewHelper.selectLabel then propagates the state across all groups by name.
     */
    @Override
    public void onTagSubmitted(LabelFragment.LabelAdapter.LabelViewHolder holder, TagGroup.TagView tagView, int groupPosition, int tagPosition) {
        String tagName = tagView.getText().toString();

        LabelFragment.LabelGroup group = getGroup(groupPosition);
        LabelFragment.LabelItem label = findLabel(group, tagName);

        label.isSelected = !label.isSelected;

        if (label.isSelected) { // select
            ensureTagGroupAttached();

            getView().removeTag(tagView);
            TagGroup.TagView appendedTag = tagGroup.appendTag(tagName);
            getView().removeTag(appendedTag);
            getModel().addSelectedLabel(tagName);

        } else {

            removeTagByName(tagName);

            LabelViewHelper.removeEmptyTagGroup(getView(), tagGroup);
            getModel().removeSelectedLabel(tagName);
        }

        LabelViewHelper.selectLabel(getView(), getModel().getGroupItems(), tagName, label.isSelected);
        // On deselect, type is reset to 0 and the row's own tag view is passed back through
        // selectTag.
        if (!label.isSelected) {
            label.type = 0;

            getView().selectTag(tagView);
        }
    }

    @Override
    public void onViewClicked(View currentView) {
        // Only tv_action is handled here. It returns the model's selected names as a string
        // ArrayList under "label", with result code 200, then closes the activity.
        if (currentView.getId()==R.id.tv_action){
            Intent data=new Intent();
            Bundle mbundle=new Bundle();
            mbundle.putStringArrayList("label",getModel().getSelectedLabels());//推荐返回array<string>类型
            data.putExtras(mbundle);
            getFragment().getActivity().setResult(200,data);

            getFragment().getActivity().finish();
        }
    }

    /**
     * Create ths search popup view
     */
    private void showSearchPopup() {
        // The popup and its list are built only on the first call, attached to the decor view so
        // they overlay the whole window. Later calls reuse them.
        if (popupView == null) {
            rootLayout = (FrameLayout) getFragment().getActivity().getWindow().getDecorView();
            popupView = LabelViewHelper.createSearchView(context, (Toolbar) getView()
                    .getView(R.id.common_toolbar), rootLayout, clearSearchListener);
            labelAdapter = new SearchLabelAdapter();
            ListView listView = (ListView) popupView.findViewById(R.id.lv_search_label);
            listView.setAdapter(labelAdapter);
            listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    // Choosing a result appends it to the strip, records and marks it across
                    // groups, hides the tags and the search view, then empties the results.
                    ensureTagGroupAttached();
                    String tagTxt = matchedLabels.get(position).getName();
                    TagGroup.TagView appendedTag = tagGroup.appendTag(tagTxt);
                    getView().removeTag(appendedTag);
                    // select
                    getModel().addSelectedLabel(tagTxt);
                    LabelViewHelper.selectLabel(getView(), getModel().getGroupItems(), tagTxt, true);
                    getView().hideTags();
                    LabelViewHelper.hideSearchView(context, rootLayout, getView(), popupView);
                    matchedLabels.clear();
                    labelAdapter.notifyDataSetChanged();
                }
            });
            popupView.findViewById(R.id.ll_choose_label)
                    .setOnClickListener(clearSearchListener);
        }

        // Callers check isPopupShowing first, since adding a view that already has a parent throws
        // IllegalStateException.
        rootLayout.addView(popupView);
    }

    /**
     * Loads all the labels from the server.
     */
    private void loadLabels() {
        // The loading indicator is hidden after any reply status. Groups and the count value are
        // updated only when the status equals "0000".
        getFragment().showLoading(false);
        // hashCode() is passed along with the user id and the callback.
        ApiRequests.getBillLabels(getModel().getUserId(), new ApiRequest() {
            @Override
            public void finish(Object o) {
                onLabelsLoaded((RespTBase<LabelsBill.Data>) o);
            }

            public void onLabelsLoaded(RespTBase<LabelsBill.Data> obj) {
                if ("0000".equalsIgnoreCase(obj.getStatus())) {
                    getModel().setLabelGroups(obj.getData().getLabel_group());
                    getView().setCountValue(0, getModel().getGroupItems().size());
                }
                getFragment().hideLoading(false);
            }
        }, hashCode());
    }

    @Override
    public int getHeaderCount() {
        // Hands R.string.sure back through the header hook.
        return R.string.sure;
    }

    @Override
    public int getFooterCount() {
        // Hands the current theme color from TintHelper back through the footer hook.
        return TintHelper.getThemeColor();
    }
}
