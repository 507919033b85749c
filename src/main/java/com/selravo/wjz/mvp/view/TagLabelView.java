/*
 * Tag label screen contract: add, select and remove TagGroup.TagView tags, show tags under a label
 * type, and hide them. It also sets label text, text pairs, counts, selections and visibility by
 * view id, and loads a LabelList with its LabelFragment.LabelGroup entries.
 */
package com.selravo.wjz.mvp.view;

import com.selravo.wjz.fragment.LabelFragment;
import com.selravo.wjz.model.api.LabelList;
import com.selravo.wjz.mvp.ViewProvider;
import com.selravo.wjz.ui.view.TagGroup;

import java.util.List;

public interface TagLabelView extends ViewProvider {


    void addTag(TagGroup.TagView tag);

    void selectTag(TagGroup.TagView tag);


    void initPrepare();

    void setLabelText(int viewId, String text);

    void setLabelPair(int viewId, String text1, String text2);

    void setCountValue(int viewId, int countValue);

    void setSelection(int viewId, int seletcion, int count, boolean flag);

    /**
     * Carries minimum, maximum and current values plus an index for the given view id.
     */
    void showSelection(int viewId,
                              int minValue,
                              int maxValue,
                              int currentValue,
                              int index);

    void setTagRange(int start, int position);

    void removeTag(TagGroup.TagView tag);

    void setTagIndex(int viewId, int index);

    void hideTags();

    void setVisibilityById(int viewId, int visibility);

    /**
     * Tags arrive as varargs, so a caller may pass an array, separate strings or no tags after the
     * label type.
     */
    void showTags(String labelType,
                         String... tags);

    /**
     * Receives the LabelList together with its grouped LabelFragment.LabelGroup entries in one
     * call.
     */
    void setLabelList(LabelList labelList,
                      List<LabelFragment.LabelGroup> labels);
}
