/*
 * Keeps the user's label groups and liked labels and turns them into LabelGroup lists for the
 * label picker. The constructor starts loadLabels, which refills both lists from the local cache
 * and then from the server, and posts EventMessage(214) after each refill. refreshCategories
 * rebuilds categories with the liked group first, when there are likes, and then one category per
 * label group. The add and remove methods edit the data lists directly, and toLabelsData hands
 * those lists back together; a pending item and list pair is kept for a later removePending.
 */
package com.selravo.wjz.mvp.presenter;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.selravo.wjz.R;
import com.selravo.wjz.api.http.ApiRequest;
import com.selravo.wjz.api.imp.ApiRequests;
import com.selravo.wjz.fragment.LabelFragment;
import com.selravo.wjz.logic.LabelViewHelper;
import com.selravo.wjz.model.api.LabelGroups;
import com.selravo.wjz.model.api.LabelLike;
import com.selravo.wjz.model.api.LabelList;
import com.selravo.wjz.model.api.LabelsList;
import com.selravo.wjz.model.api.response.RespTBase;
import com.selravo.wjz.other.EventMessage;
import com.selravo.wjz.utils.UserSession;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * 标签筛选器的数据处理器
 *
 */
public class LabelSelectPresenter extends AbstractSheetPresenter {

    /**
     * Item type given to unselected labels whose uid is above 0; the add item at the end of each
     * group uses type 2.
     */
    public final int CIRCLE_TYPE_DELETE=1;

    /**
     * Rebuilt by refreshCategories; findCategory with action 1 removes entries from it until the
     * next rebuild.
     */
    private List<LabelFragment.LabelGroup> categories;
    /**
     * labelGroups and labelLikes are cleared and refilled in place and never reassigned after
     * construction.
     */
    private ArrayList<LabelGroups> labelGroups;
    private ArrayList<LabelLike> labelLikes;
    /** 用于记住最近一次选中的标签 */
    private LabelFragment.LabelItem pendingLabel;

    /** 用于记住最近一次显示的列表 */
    private List<LabelFragment.LabelItem> pendingLabels;

    /**
     * loadLabels only starts work here; the lists stay empty until its main-thread post runs, so a
     * refresh before that builds no categories.
     */
    public LabelSelectPresenter() {
        labelGroups = new ArrayList<>();
        labelLikes = new ArrayList<>();
        categories = new ArrayList<>();
        //启动标签缓存更新
        loadLabels();
    }

    /**
     * 每次刷新自定义标签分类
     * @param context
     */
    public void refreshCategories(Context context) {
        // The like group is built before categories is cleared, and the whole list is rebuilt each
        // time, which undoes earlier removals made through findCategory.
        LabelFragment.LabelGroup likeCategory = buildLikeCategory(context);
        categories.clear();
        if (likeCategory != null) {
            categories.add(likeCategory);
        }
        List<LabelFragment.LabelGroup> groupCategories = buildGroupCategories();
        categories.addAll(groupCategories);
    }

    public List<LabelFragment.LabelGroup> getCategories() {
        return categories;
    }

    /**
     * Returns null when there are no liked labels, and refreshCategories then adds no like group.
     */
    public LabelFragment.LabelGroup buildLikeCategory(Context context) {
        LabelFragment.LabelGroup ret = null;
        int size = labelLikes.size();
        if (size > 0) {
            LabelFragment.LabelGroup cate = new LabelFragment.LabelGroup();
            cate.cName = context.getString(R.string.label_like_label);
            cate.labels = new ArrayList<>();
            for (LabelLike labelLike : labelLikes) {
                LabelFragment.LabelItem item = buildLikeLabel(labelLike);
                if (isLabelSelected(labelLike.getName())) {
                    item.isSelected = true;
                }
                cate.labels.add(item);
            }
            ret = cate;
        }
        return ret;
    }

    public LabelFragment.LabelItem buildLikeLabel(LabelLike labelLike) {
        LabelFragment.LabelItem item = new LabelFragment.LabelItem();
        item.name = labelLike.getName();
        item.tag = labelLike;
        return item;
    }

    public LabelFragment.LabelItem buildCustomLabel(String name) {
        LabelFragment.LabelItem item = new LabelFragment.LabelItem();
        item.name = name;
        return item;
    }

    /**
     * Every label group becomes a category, even one with no labels, and each category ends with a
     * nameless add item of type 2; items are tagged with their LabelList. A label that
     * isLabelSelected does not report as selected and whose uid is above 0 gets
     * CIRCLE_TYPE_DELETE; as written, isLabelSelected returns false, so every such label gets it.
     */
    private List<LabelFragment.LabelGroup> buildGroupCategories() {
        List<LabelFragment.LabelGroup> ret = new ArrayList<>();
        int size = labelGroups.size();
        if (size > 0) {
            for (LabelGroups labelGroup : labelGroups) {
                LabelFragment.LabelGroup cate = new LabelFragment.LabelGroup();
                cate.cName = labelGroup.getName();
                cate.labels = new ArrayList<>();
                int labelCount = labelGroup.getLabel_list().size();
                if (labelCount > 0) {
                    for (LabelList labelList : labelGroup.getLabel_list()) {
                        LabelFragment.LabelItem item = new LabelFragment.LabelItem();
                        item.name = labelList.getName();
                        item.tag = labelList;
                        if (isLabelSelected(labelList.getName())) {
                            item.isSelected = true;
                        } else {
                            if (labelList.getUid() > 0) {
                                item.type = CIRCLE_TYPE_DELETE;
                            }
                        }
                        cate.labels.add(item);
                    }
                }
                // 每个分组末尾的新建标签项
                LabelFragment.LabelItem item = new LabelFragment.LabelItem();
                item.type = 2;
                cate.labels.add(item);
                ret.add(cate);
            }
        }
        return ret;
    }

    public void loadLabels() {
        // Each call starts a new thread and, once its post runs, makes one server request.
        Thread t = new Thread(new Runnable()
        {
            @Override
            public void run()
            {
                // The cache is read on a new thread; the lists are refilled on the main thread.
                // A null cache changes nothing and posts no event. If the
                // cache holds a null group or like list, that list is left empty after the clear.
                // The event is posted only after both lists are refilled.
                final LabelsList.LabelsData cache = LabelViewHelper.loadLabelsCache();
                // Then the user's labels from the server take the cache's place. Requests start on
                // the main thread.
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        if (cache != null && labelGroups != null && labelLikes != null) {
                            labelGroups.clear();
                            labelLikes.clear();
                            if (cache.getLabel_group() != null)
                                labelGroups.addAll(cache.getLabel_group());
                            if (cache.getLabel_like() != null)
                                labelLikes.addAll(cache.getLabel_like());
                            EventBus.getDefault().post(new EventMessage(214));
                        }
                        fetchLabels();
                    }
                });
            }
        });
        t.start();
    }

    /**
     * The same lists are refilled and event 214 posted, as for the cache. A failed request keeps
     * what the cache gave.
     */
    private void fetchLabels() {
        ApiRequests.getUserLabels("" + UserSession.getInstance().getUid(), new ApiRequest() {
            @Override
            public void finish(Object result) {
                // The result is cast without a check, and the lists are touched only when the
                // status is "0000" and the data is not null.
                RespTBase<LabelsList.LabelsData> response = (RespTBase<LabelsList.LabelsData>) result;
                if (response != null && "0000".equals(response.getStatus()) && response.getData() != null) {
                    labelGroups.clear();
                    labelLikes.clear();
                    if (response.getData().getLabel_group() != null)
                        labelGroups.addAll(response.getData().getLabel_group());
                    if (response.getData().getLabel_like() != null)
                        labelLikes.addAll(response.getData().getLabel_like());
                    EventBus.getDefault().post(new EventMessage(214));
                }
            }
        }, hashCode());
    }

    public void onKeywordChanged(String keyword) {
    }

    /**
     * Counts items with a non-null tag whose LabelList uid is above 0; the nameless add item has
     * no tag and is skipped. Every tagged item must hold a LabelList, so a list from the like
     * group, whose items are tagged with LabelLike, would throw ClassCastException.
     */
    public int countUserLabels(List<LabelFragment.LabelItem> labels) {
        int count = 0;
        for (LabelFragment.LabelItem item : labels) {
            if (item.tag != null) {
                if (((LabelList) item.tag).getUid() > 0) {
                    count++;
                }
            }
        }
        return count;
    }

    public boolean isLabelDeletable(String name) {
        return false;
    }

    public List<String> getSuggestions() {
        return null;
    }

    /**
     * Looks in categories, not in labelLikes, so it finds a liked label only after
     * refreshCategories has built the like group.
     */
    public boolean hasLikeLabel(Context context, String name) {
        LabelFragment.LabelGroup cate = findCategory(context.getString(R.string.label_like_label), 0);
        if (cate != null) {
            return findLabel(cate.labels, name, 0) != null;
        }
        return false;
    }

    public boolean isLabelSelected(String name) {
        return false;
    }

    /**
     * Returns the first category named cName, or null; action 1 also removes it from categories,
     * and any other action only looks it up.
     */
    public LabelFragment.LabelGroup findCategory(String cName, int action) {
        int N = categories.size();
        for (int i = 0; i < N; i++) {
            LabelFragment.LabelGroup group = categories.get(i);
            if (group.cName.equals(cName)) {
                switch (action) {
                    case 1:
                        categories.remove(i);
                        break;
                    default:
                        break;
                }
                return group;
            }
        }
        return null;
    }

    /**
     * Returns the position of the first category named cName, or -1.
     */
    public int indexOfCategory(String cName) {
        int N = categories.size();
        for (int i = 0; i < N; i++) {
            LabelFragment.LabelGroup group = categories.get(i);
            if (group.cName.equals(cName)) {
                return i;
            }
        }
        return -1;
    }

    /**
     * Follows the same action rule as findCategory on the given item list, matching by item name.
     */
    public LabelFragment.LabelItem findLabel(List<LabelFragment.LabelItem> labels, String name, int action) {
        int size = labels.size();
        for (int i = 0; i < size; i++) {
            LabelFragment.LabelItem item = labels.get(i);
            if (item.name.equals(name)) {
                switch (action) {
                    case 1:
                        labels.remove(item);
                        break;
                    default:
                        break;
                }
                return item;
            }
        }
        return null;
    }

    /** 保存挂起的标签 */
    public void setPendingLabels(List<LabelFragment.LabelItem> labels, LabelFragment.LabelItem target) {
        // The list and item are kept as given, so removePending later removes from that same list.
        pendingLabels = labels;
        pendingLabel = target;
    }

    public void clearPending() {
        pendingLabel = null;
        pendingLabels = null;
    }

    /** 移除挂起的标签 */
    public boolean removePending() {
        // Returns true only when both are set and the item was in the list; the pending pair is
        // not cleared afterwards, so clearPending must be called to drop it.
        boolean ret = false;
        if (pendingLabel != null && pendingLabels != null) {
            ret = pendingLabels.remove(pendingLabel);
        }
        return ret;
    }

    public void removeLikeLabel(LabelLike labelLike) {
        // Edits labelLikes only, as addLikeLabel does; categories shows the change only after
        // refreshCategories.
        labelLikes.remove(labelLike);
    }

    public void addLikeLabel(LabelLike labelLike) {
        labelLikes.add(labelLike);
    }

    /**
     * Removes the label from the first group whose id equals the label's group id; nothing changes
     * when no group matches.
     */
    public void removeGroupLabel(LabelList labelList) {
        for (LabelGroups group : labelGroups) {
            if (group.getId().longValue() == labelList.getGroupId().longValue()) {
                group.getLabel_list().remove(labelList);
                break;
            }
        }
    }

    /**
     * Appends the label to the first group with a non-null id equal to its group id; the label is
     * not added anywhere when no group matches.
     */
    public void addGroupLabel(LabelList labelList) {
        for (LabelGroups group : labelGroups) {
            if (group.getId() != null &&
                    group.getId().longValue() == labelList.getGroupId().longValue()) {
                group.getLabel_list().add(labelList);
                break;
            }
        }
    }

    /**
     * Passes the presenter's own two lists to the new LabelsData.
     */
    public LabelsList.LabelsData toLabelsData() {
        LabelsList.LabelsData data = new LabelsList.LabelsData();
        data.setLabel_group(labelGroups);
        data.setLabel_like(labelLikes);
        return data;
    }

    public List<LabelFragment.LabelItem> getPendingLabels() {
        return pendingLabels;
    }

    public LabelFragment.LabelItem getPendingLabel() {
        return pendingLabel;
    }
}
