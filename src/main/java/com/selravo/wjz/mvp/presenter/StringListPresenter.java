/*
 * Keeps a plain list of strings as suggestions: each keyword change appends that keyword, and the
 * list itself is returned as the suggestions. isLabelDeletable removes the first equal entry and
 * reports whether one was found, so calling it changes the list. isLabelSelected only checks
 * whether the label is present.
 */
package com.selravo.wjz.mvp.presenter;

import java.util.ArrayList;
import java.util.List;

public class StringListPresenter extends LabelSelectPresenter {

    private List<String> items = new ArrayList<>();;

    private int selectedIndex;

    @Override
    public List<String> getSuggestions() {
        return items;
    }

    @Override
    public boolean isLabelDeletable(String label) {
        int size = items.size();
        for(int i=0;i<size;i++){
            if(items.get(i).equals(label)) {
                items.remove(i);
                // Returning right after the removal keeps the loop from using the size it cached
                // before the list shrank.
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean isLabelSelected(String label) {
        int size = items.size();
        for(int i=0;i<size;i++){
            if(items.get(i).equals(label)) return true;
        }
        return false;
    }

    @Override
    public void onKeywordChanged(String keyword) {

        // Duplicates and empty keywords are appended as they come.
        items.add(keyword);
    }

    /**
     * The search key for a label name: the name without surrounding blanks.
     */
    public String normalizeLabel(String label) {
        return label == null ? "" : label.trim();
    }

    public void setSelectedIndex(int position) {
        this.selectedIndex = position;
    }

}
