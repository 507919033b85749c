/*
 * Tracks which bill labels are selected and builds display groups for the label screen. The
 * constructor reads the user id and the initially selected label names from the Bundle.
 * setLabelGroups then turns each BillLabelGroup into a LabelFragment.LabelGroup whose items are
 * pre-marked from that selection, so the selection must be in place before that call. Names are
 * matched exactly with equals.
 */
package com.selravo.wjz.mvp.presenter;

import android.os.Bundle;

import com.selravo.wjz.fragment.LabelFragment;
import com.selravo.wjz.model.api.BillLabelGroup;
import com.selravo.wjz.model.api.LabelName;

import java.util.ArrayList;
import java.util.List;

public class LabelPresenter extends AbstractSheetPresenter {
    private List<LabelFragment.LabelGroup> groupItems = new ArrayList<>();

    private List<BillLabelGroup> labelGroups = new ArrayList<>();
    private ArrayList<String> selectedLabels = new ArrayList<>();
    private String userId;

    public LabelPresenter(Bundle bundle){
        if(bundle != null){
            userId = bundle.getString("uid");

            ArrayList<String> selectedLabels = bundle.getStringArrayList("label");
            if (selectedLabels != null && selectedLabels.size() > 0) {
                // Names are copied into this presenter's own list, so later changes do not touch
                // the Bundle's list.
                this.selectedLabels.addAll(selectedLabels);
            }
        }
    }

    public void setLabelGroups(List<BillLabelGroup> groups) {
        this.labelGroups = groups;

        buildGroupItems();
    }

    public List<LabelFragment.LabelGroup> getGroupItems() {
        return groupItems;
    }

    /**
     * groupItems is not cleared here, so each call appends a new set of groups after any built
     * before.
     */
    private void buildGroupItems() {
        for (BillLabelGroup labelGroup : labelGroups) {
            LabelFragment.LabelGroup group = new LabelFragment.LabelGroup();
            group.cName = labelGroup.getName();
            group.labels = new ArrayList<>();
            List<LabelName> labelNames = labelGroup.getLabel_list();

            for (LabelName labelName : labelNames) {
                LabelFragment.LabelItem item = new LabelFragment.LabelItem();
                item.name = labelName.getName();
                item.tag = labelName;
                // An item starts selected when its name is already in selectedLabels, and the item
                // keeps the LabelName in tag.
                if (isSelected(labelName.getName())) {
                    item.isSelected = true;
                }
                group.labels.add(item);
            }
            groupItems.add(group);
        }
    }

    /**
     * There is no duplicate check, so a name added twice is stored twice and removeSelectedLabel
     * then needs two calls.
     */
    public void addSelectedLabel(String label) {
        selectedLabels.add(label);
    }

    /**
     * Removes only the first exact match and reports whether one was found; returning right after
     * the removal means the old count is never used on the shortened list.
     */
    public boolean removeSelectedLabel(String label) {
        int count = selectedLabels.size();
        for (int i = 0; i < count; i++) {
            if (selectedLabels.get(i).equals(label)) {
                selectedLabels.remove(i);
                return true;
            }
        }
        return false;
    }

    /**
     * Returns the first item with exactly this name, or null when none matches.
     */
    public LabelFragment.LabelItem findLabel(List<LabelFragment.LabelItem> labels, String labelName) {
        int count = labels.size();
        for (int i = 0; i < count; i++) {
            LabelFragment.LabelItem label = labels.get(i);
            if (label.name.equals(labelName)) {
                return label;
            }
        }
        return null;
    }

    /**
     * Returns the stored list itself, so any change a caller makes changes the selection.
     */
    public ArrayList<String> getSelectedLabels() {
        return selectedLabels;
    }

    public boolean isSelected(String label) {
        int count = selectedLabels.size();
        for (int i = 0; i < count; i++) {
            if (selectedLabels.get(i).equals(label)) {
                return true;
            }
        }
        return false;
    }

    public String getUserId(){
        return userId;
    }
}
