/*
 * Static helpers for a label-picking screen. They load the signed-in user's cached label list as
 * JSON through Gson, build the search overlay and the TagGroup row of tags, and copy a tag's
 * selected state into the label groups behind a TagLabelView. Other helpers remove a tag or an
 * empty group and set colours. Nothing is stored between calls: each method works only on its
 * arguments and the user session.
 */
package com.selravo.wjz.logic;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.Toolbar;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.google.gson.Gson;
import com.selravo.wjz.R;
import com.selravo.wjz.fragment.LabelFragment;
import com.selravo.wjz.model.api.LabelList;
import com.selravo.wjz.model.api.LabelName;
import com.selravo.wjz.model.api.LabelsList;
import com.selravo.wjz.model.api.UserInfo;
import com.selravo.wjz.mvp.view.TagLabelView;
import com.selravo.wjz.ui.view.TagGroup;
import com.selravo.wjz.utils.DigestUtil;
import com.selravo.wjz.utils.FileUtils;
import com.selravo.wjz.utils.ImageUrlHelper;
import com.selravo.wjz.utils.StringUtil;
import com.selravo.wjz.utils.UserSession;

import java.io.File;
import java.util.List;

public class LabelViewHelper {

    /**
     * 加载标签
     */
    public static final LabelsList.LabelsData loadLabelsCache() {
        // With no signed-in user there is no cache name, so callers must handle a null result.
        UserInfo userInfo = UserSession.getInstance().getUserInfo();
        if (userInfo == null) {
            return null;
        }

        // The cache file name is the MD5 of the uid turned into a string, so each user has a
        // separate cache file.
        String md5FileName = DigestUtil.md5(userInfo.getUid() + "");
        String labelUri = ImageUrlHelper.getInstance().getFilePath(7, md5FileName);

        File labelFile = new File(labelUri);

        // An existing cache file is used first; the string read below is tried only when the file
        // is absent.
        if (labelFile.exists()) {
            return parseLabelsFile(labelFile);
        }

        // If the file is absent, a JSON string read through FileUtils is parsed the same way; an
        // empty result gives null.
        String labelJson = FileUtils.getInstance().readString("");
        if (StringUtil.isNotEmpty(labelJson)) {
            return new Gson().fromJson(labelJson, LabelsList.LabelsData.class);
        }

        return null;
    }

    /**
     * 解析标签
     */
    private static final LabelsList.LabelsData parseLabelsFile(File labelFile) {
        // readObject returns an Object, which is cast to String. A file holding any other type
        // throws ClassCastException here.
        String labelJson = (String) FileUtils.getInstance().readObject(labelFile);
        // An empty or null string returns null instead of being passed to Gson.
        if (StringUtil.isNotEmpty(labelJson)) {
            return new Gson().fromJson(labelJson, LabelsList.LabelsData.class);
        } else {
            return null;
        }
    }

    public static final View createSearchView(Context context, Toolbar toolbar, FrameLayout container, View.OnClickListener listener) {
        int[] location = new int[2];
        toolbar.getLocationOnScreen(location);
        // The overlay fills the space below the toolbar: a 1800 px container with the toolbar's
        // top at 72 px and height 168 px gives 1800 - (72 + 168) = 1560 px. The container must
        // already be laid out for getHeight to be meaningful.
        int height = container.getHeight() - (location[1] + toolbar.getHeight());
        // A width of -1 is MATCH_PARENT; BOTTOM gravity pins the computed height to the
        // container's lower edge.
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(-1, height);
        params.gravity = Gravity.BOTTOM;
        // The view is inflated without a parent, so its layout params are set explicitly on the
        // next line.
        View view = LayoutInflater.from(context).inflate(R.layout.activity_label_search_view, null);
        view.setLayoutParams(params);
        view.findViewById(R.id.ll_choose_label).setOnClickListener(listener);
        return view;
    }

    public static final TagGroup createTagGroup(Context context, TagGroup.TagDeleteListener deleteListener, TagGroup.OnTagViewInitListener onTagViewInitListener) {
        TagGroup tagGroup = new TagGroup(context);
        int horizontalSpacing = getDimenPixels(context, R.dimen.ten_dp);
        int verticalSpacing = getDimenPixels(context, R.dimen.ten_dp);
        int margin = getDimenPixels(context, R.dimen.six_dp);
        // Both spacing arguments get the ten_dp value; tag padding gets ten_dp and six_dp.
        tagGroup.setSpacing(horizontalSpacing, horizontalSpacing);
        tagGroup.setTagPadding(verticalSpacing, margin);
        LinearLayout.LayoutParams tagParams = createTagLayoutParams(context);
        tagGroup.setLayoutParams(tagParams);
        tagGroup.setPadding(getDimenPixels(context, R.dimen.sixteen_dp), getDimenPixels(context, R.dimen.fifteen_dp), 0, getDimenPixels(context, R.dimen.fifteen_dp));
        // The delete listener is registered as the tag click handler, so tapping a tag reaches the
        // delete callback.
        tagGroup.setOnTagClickListener(deleteListener);
        tagGroup.setTextSize(getDimenPixels(context, R.dimen.fourteen_sp));
        tagGroup.setTagViewInitListener(onTagViewInitListener);
        tagGroup.setBackgroundColor(context.getResources().getColor(R.color.color_f8f8f8));
        return tagGroup;
    }

    /**
     * Walks the groups in order and stops at the first item whose name equals text exactly. It
     * sets isSelected, then sets type to 1 for a LabelList tag with uid > 0 and to 0 for other
     * LabelList or LabelName tags. Other tag types keep their type. Finally it reports the group
     * and item indices to the view.
     */
    public static final void selectLabel(TagLabelView that, List<LabelFragment.LabelGroup> labelGroups, String text, boolean isSelected) {
        int size = labelGroups.size();
        LabelFragment.LabelGroup group;
        for (int i = 0; i < size; i++) {
            group = labelGroups.get(i);
            int subSize = group.labels.size();
            // The group whose cName equals the like-label string is skipped. The view is cast to
            // LabelFragment to get a Context, so any other TagLabelView implementation throws
            // ClassCastException here.
            if (group.cName.equals(getLikeLabelText(((LabelFragment) that).getContext())))
                continue;
            for (int j = 0; j < subSize; j++) {
                LabelFragment.LabelItem item = group.labels.get(j);
                if (item.name.equals(text)) {
                    item.isSelected = isSelected;
                    if (item.tag instanceof LabelList) {
                        if (((LabelList) item.tag).getUid() > 0) {
                            item.type = 1;
                        } else
                            item.type = 0;
                    } else if (item.tag instanceof LabelName) {
                        item.type = 0;
                    }

                    // Only the first match is updated; a duplicate name in a later group stays as
                    // it was.
                    that.setSelection(i, j, item.type, item.isSelected);
                    return;
                }
            }
        }
    }


    /**
     * Removes only the first tag with matching text; the break avoids reading on after
     * removeViewAt has shifted the child indices.
     */
    public static final void removeTagByText(TagGroup tagGroup, String text) {
        int count = tagGroup.getChildCount();
        for (int i = 0; i < count; i++) {
            TagGroup.TagView child = tagGroup.getTagAt(i);
            if (child.getText().toString().equals(text)) {
                tagGroup.removeViewAt(i);
                break;
            }
        }
    }

    /**
     * Removes the group only when it is non-null, has no tags and is attached. The
     * fragment_content view must be a LinearLayout.
     */
    public static final void removeEmptyTagGroup(TagLabelView that, TagGroup tagGroup) {
        if (tagGroup != null && tagGroup.getChildCount() == 0 && tagGroup.getParent() != null)
            ((LinearLayout) that.getView(R.id.fragment_content)).removeView(tagGroup);
    }

    public static final void setTagColors(TagGroup.TagView view, int text, int content, int border) {
            view.setTextColor(text);
            view.setContentColor(content);
            view.setBorderColor(border);
    }

    public static final int getGrayTextColor(Context context) {
        return ContextCompat.getColor(context, R.color.color_999999);
    }

    public static final int getLightGrayColor(Context context) {
        return ContextCompat.getColor(context, R.color.color_f2f2f2);
    }

    public static final int getWhiteColor(Context context) {
        return ContextCompat.getColor(context, R.color.white);
    }

    /**
     * The keyboard is hidden using the search view's window token before the view is removed,
     * since a detached view has no window token.
     */
    public static final void hideSearchView(Context context, FrameLayout parent, TagLabelView view, View searchView) {
        view.setVisibilityById(R.id.tv_no_data, View.GONE);
        InputMethodManager imm = (InputMethodManager) context
                .getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(searchView.getWindowToken(),
                InputMethodManager.HIDE_NOT_ALWAYS);
        parent.removeView(searchView);
    }

    public static final void setSearchVisibility(TagLabelView that, View parent, int visibility) {
        parent.findViewById(R.id.lv_search_label).setVisibility(visibility);
        // The no-data text is shown exactly when the search list is not VISIBLE.
        that.setVisibilityById(R.id.tv_no_data, visibility == View.VISIBLE ? View.GONE : View.VISIBLE);
    }

    private static final String getLikeLabelText(Context context) {
        return context.getString(R.string.label_like_label);
    }

    private static final int getDimenPixels(Context context, int id) {
        return context.getResources().getDimensionPixelSize(id);
    }

    private static final LinearLayout.LayoutParams createTagLayoutParams(Context context) {
        // -1 and -2 are MATCH_PARENT width and WRAP_CONTENT height.
        return new LinearLayout.LayoutParams(-1, -2);
    }
}
