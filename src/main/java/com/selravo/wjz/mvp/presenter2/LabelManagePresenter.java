/*
 * Manages a user's labels, shown as groups of tags, on top of a LabelSelectPresenter model that
 * holds the categories, the pending group and the pending label. Tag taps and submissions record
 * the tapped holder and tag view and mark a pending label, then open a confirmation or action
 * dialog. Dialog answers start add or delete requests to the server, and the response callbacks
 * update the model, refresh the view and write the label set to a JSON file. Event-bus messages
 * rebuild the groups or scroll to a label, and results from the label editor rename or insert
 * tags.
 */
package com.selravo.wjz.mvp.presenter2;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import com.google.gson.Gson;
import com.selravo.wjz.R;
import com.selravo.wjz.api.http.ApiRequest;
import com.selravo.wjz.api.imp.ApiRequests;
import com.selravo.wjz.common.TaskService;
import com.selravo.wjz.common.task.SaveFileTask;
import com.selravo.wjz.fragment.LabelFragment;
import com.selravo.wjz.logic.BillCatalogHelper;
import com.selravo.wjz.logic.LabelViewHelper;
import com.selravo.wjz.model.api.LabelLike;
import com.selravo.wjz.model.api.LabelList;
import com.selravo.wjz.model.api.LabelSetAlways;
import com.selravo.wjz.model.api.LabelsList;
import com.selravo.wjz.model.api.UserInfo;
import com.selravo.wjz.model.api.response.RespBase;
import com.selravo.wjz.model.api.response.RespTBase;
import com.selravo.wjz.mvp.presenter.LabelSelectPresenter;
import com.selravo.wjz.mvp.view.TagLabelView;
import com.selravo.wjz.other.EventMessage;
import com.selravo.wjz.other.RecyclerDividerDecoration;
import com.selravo.wjz.ui.ToolbarController;
import com.selravo.wjz.ui.view.TagGroup;
import com.selravo.wjz.utils.DensityUtils;
import com.selravo.wjz.utils.DigestUtil;
import com.selravo.wjz.utils.ImageUrlHelper;
import com.selravo.wjz.utils.StringUtil;
import com.selravo.wjz.utils.UserSession;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class LabelManagePresenter<U extends LabelSelectPresenter> extends BaseLabelPresenter<U> {

    /**
     * These three values tag confirmation dialogs in onDialogConfirm and are also matched against
     * the chosen item in onDialogAction.
     */
    protected final int actionDelete = 1, actionSetAlways = 2, actionCancelAlways = 3;
    /**
     * A copy of the model's categories, rebuilt on each refresh event and passed to the view when
     * a new label is started.
     */
    protected ArrayList<LabelFragment.LabelGroup> labelGroups;
    /**
     * Set together with editingTagView by selectLabel, and read later when an activity result or a
     * delete response arrives for that tag.
     */
    private LabelFragment.LabelAdapter.LabelViewHolder editingHolder;
    private TagGroup.TagView editingTagView;

    private TagGroup.OnTagViewInitListener tagViewInitListener = new TagGroup.OnTagViewInitListener() {

        @Override
        public void onTagViewInit(TagGroup.TagView tagView, LabelFragment.LabelItem item) {
            // Selected items have their tag removed from the view. Type 2 gets the plus icon and
            // then falls through to the type 1 color check, so a type 2 tag that is not white is
            // also added. Every other type is selected unless its color is light gray.
            if (item.isSelected) {
                getView().removeTag(tagView);
            } else {
                int color = tagView.getContentColor();
                switch (item.type) {
                    case 2:
                        tagView.setCompoundDrawables(plusIcon, null, null, null);
                        // 继续检查颜色
                    case 1:
                        if (color != LabelViewHelper.getWhiteColor(context)) {
                            getView().addTag(tagView);
                        }
                        break;
                    default:
                        if (color != LabelViewHelper.getLightGrayColor(context)) {
                            getView().selectTag(tagView);
                        }
                        break;
                }
            }
        }
    };
    private Drawable plusIcon;

    /**
     * Field initializers run before this body, so context is already set when plusIcon is loaded.
     */
    public LabelManagePresenter(TagLabelView fragment) {
        super(fragment);
        plusIcon = ContextCompat.getDrawable(context, R.drawable.add_plus);
        // setCompoundDrawables draws using the drawable's bounds, so the icon is sized to its
        // intrinsic size here, once, for every tag that shows it.
        plusIcon.setBounds(0, 0, plusIcon.getIntrinsicWidth(), plusIcon.getIntrinsicHeight());
        setModel(createModel());
    }

    /**
     * Unchecked cast, so a subclass that binds U to another LabelSelectPresenter subtype overrides
     * this to build that model.
     */
    protected U createModel() {
        return (U) new LabelSelectPresenter();
    }

    @Override
    public void onEventMainThread(EventMessage message) {
        switch (message.getType()) {

            // Reloads the categories, copies them into labelGroups, runs the subclass hook, and
            // only then asks the view to prepare, so the view sees the refreshed groups.
            case 214:
                ((LabelSelectPresenter) getModel()).refreshCategories(context);
                List<LabelFragment.LabelGroup> category = ((LabelSelectPresenter) getModel()).getCategories();
                labelGroups = new ArrayList<>();
                labelGroups.addAll(category);
                onGroupsRefreshed();
                getView().initPrepare();
                break;
            // Posted by onActivityResult, after a new label is added or an existing one is chosen,
            // to bring its group into view.
            case 216:
                LabelFragment.LabelItem labelItem = (LabelFragment.LabelItem) message.getData();
                scrollToLabel(labelItem);
                break;
        }
    }

    protected void scrollToLabel(LabelFragment.LabelItem labelItem) {
        RecyclerView recyclerView = (RecyclerView) getView().getView(R.id.rl_label_list);
        LinearLayoutManager layoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
        int position = indexOfGroupContaining(labelItem, ((LabelSelectPresenter) getModel()).getCategories());
        // The offset is in pixels from the top of the list.
        layoutManager.scrollToPositionWithOffset(position, 20);
    }

    /**
     * Gives the index of the first group whose labels contain the item. If no group contains it,
     * or the list is empty, it gives 0, so the list scrolls to the first group. With groups [A, B,
     * C] and the item in B, the result is 1.
     */
    protected int indexOfGroupContaining(LabelFragment.LabelItem labelItem, List<LabelFragment.LabelGroup> categories) {
        int position = 0;
        int size = categories.size();
        for (int i = 0; i < size; i++) {
            LabelFragment.LabelGroup labelGroup = categories.get(i);
            if (labelGroup.labels.contains(labelItem)) {
                position = i;
                break;
            }
        }
        return position;
    }

    protected void onGroupsRefreshed() {
    }

    @Override
    public void onBindGroup(LabelFragment.LabelAdapter.LabelViewHolder holderViewHolder, int position) {
        LabelFragment.LabelGroup labelGroup = getGroup(position);
        // Groups of type -50 are left unbound and keep whatever the holder showed before.
        if (labelGroup.type == -50) return;
        int iconRes = BillCatalogHelper.getCatalogIconRes(null);
        Drawable drawable = context.getResources().getDrawable(iconRes);
        // Unlike the plus icon, the group icon is forced to a 24dp square whatever its intrinsic
        // size.
        int size = DensityUtils.dp2px(context, 24.0F);
        drawable.setBounds(0, 0, size, size);
        holderViewHolder.nameView.setCompoundDrawables(drawable, null, null, null);
        holderViewHolder.nameView.setText(labelGroup.cName);
        // The listener is installed before setTags so that it runs on the tag views created for
        // this group.
        holderViewHolder.tagGroup.setTagViewInitListener(tagViewInitListener);
        holderViewHolder.tagGroup.setTags(labelGroup.labels, labelGroup.getNames());
    }

    @Override
    public int getGroupCount() {
        if (getModel() == null || ((LabelSelectPresenter) getModel()).getCategories() == null) {
            return 0;
        }
        return ((LabelSelectPresenter) getModel()).getCategories().size();
    }

    @Override
    public void onTagSubmitted(LabelFragment.LabelAdapter.LabelViewHolder holderViewHolder, TagGroup.TagView tagView, int position, int index) {
        LabelFragment.LabelGroup group = ((LabelSelectPresenter) getModel()).getCategories().get(position);
        // In the always-used group every submission counts as an edit. In other groups an empty
        // tag text marks the add tag, and a new label is started there.
        if (!group.cName.equals(getAlwaysUseGroupName())) {
            if (tagView.getText().toString().equals("")) {
                int count = ((LabelSelectPresenter) getModel()).countUserLabels(group.labels);
                // A group may hold at most 20 user labels. At 20 the add is refused with a toast,
                // before any pending state changes.
                if (count >= 20) {
                    getFragment().showToast(context.getString(R.string.can_not_more_than_twenty));
                    return;
                }
                selectLabel(holderViewHolder, tagView, group, findLabelItem(group, ""));
                // The group id comes from the first label's tag, so the group must hold at least
                // one label whose tag is a LabelList.
                long groupIdLong = ((LabelList) group.labels.get(0).tag).getGroupId();
                LabelList labelList = new LabelList();
                labelList.setGroupId(groupIdLong);
                // The new label gets the negated current time in milliseconds as its id, so the id
                // is negative.
                labelList.setId(-System.currentTimeMillis());

                getView().setLabelList(labelList, labelGroups);

            } else {
                onTagEdited(holderViewHolder, tagView, position, index);
            }
        } else {
            onTagEdited(holderViewHolder, tagView, position, index);
        }
    }

    /**
     * 对标签进行编辑
     */
    protected void onTagEdited(LabelFragment.LabelAdapter.LabelViewHolder holder, TagGroup.TagView tagView, int position, int i) {
    }

    /**
     * 标签点击
     */
    @Override
    public boolean onTagClicked(final LabelFragment.LabelAdapter.LabelViewHolder holderViewHolder, final TagGroup.TagView tagView, int position) {
        // Tags with empty text are ignored, but true is returned in every case.
        LabelFragment.LabelGroup group = getGroup(position);
        String nameString = tagView.getText().toString();
        if (StringUtil.isNotEmpty(nameString)) {
            LabelFragment.LabelItem label = findLabelItem(group, nameString);
            selectLabel(holderViewHolder, tagView, group, label);
            LabelLike like = (LabelLike) label.tag;
            // Tapping a tag in the always-used group asks whether to remove it (actionDelete). In
            // other groups, labels with a positive uid get the edit-action list, and labels
            // without one are offered for the always-used group unless the model already has them
            // as liked labels.
            if (getAlwaysUseGroupName().equals(group.cName)) {
                getView().showSelection(R.string.remind, R.string.cancel_always_use_label, R.string.cancel,
                        R.string.sure, actionDelete);
            } else {
                LabelList list = (LabelList) like;
                if (list.getUid() > 0) {
                    showEditActionDialog();
                } else {
                    if (((LabelSelectPresenter) getModel()).hasLikeLabel(context, list.getName())) { //找到 不显示设置常用标签对话框
                        getFragment().showToast(context.getString(R.string.had_always_use_label));
                    } else {
                        getView().showSelection(R.string.remind, R.string.setting_always_use_label, R.string.cancel,
                                R.string.sure, actionSetAlways);
                    }
                }
            }
        }
        return true;

    }

    protected void showEditActionDialog() {
        getView().showTags(context.getString(R.string.label_please_choose),
                context.getResources().getStringArray(R.array.items_choose_with_edit));
    }


    /**
     * Records which holder and tag view are being worked on and hands the group's labels and the
     * chosen item to the model as pending, which the dialog and result handlers read later.
     */
    private void selectLabel(LabelFragment.LabelAdapter.LabelViewHolder holderViewHolder, TagGroup.TagView tagView, LabelFragment.LabelGroup labelGroup, LabelFragment.LabelItem item) {
        editingHolder = holderViewHolder;
        editingTagView = tagView;
        ((LabelSelectPresenter) getModel()).setPendingLabels(labelGroup.labels, item);
    }


    /**
     * Does nothing when no user is signed in. Otherwise the file name is the MD5 of the user id,
     * and the label data is serialized with Gson and passed with the path to a SaveFileTask, which
     * is started through TaskService under the "task_type" extra.
     */
    private void syncLabels(LabelsList.LabelsData labelsData) {
        UserInfo userInfo = UserSession.getInstance().getUserInfo();
        if (null != userInfo) {
            String userId4File = DigestUtil.md5("" + userInfo.getUid());
            String detail7Path = ImageUrlHelper.getInstance().getPath(7, userId4File);
            String labelsDetail = new Gson().toJson(labelsData);
            SaveFileTask saveFileTask = new SaveFileTask(detail7Path, labelsDetail);
            Intent intent = new Intent(context, TaskService.class);
            intent.putExtra("task_type", saveFileTask);
            context.startService(intent);
        }
    }


    @Override
    public void onDialogConfirm(int action, int type) {
        switch (action) {
            // Only the positive button acts. Cancelling a dialog leaves the pending label in
            // place.
            case DialogInterface.BUTTON_POSITIVE:
                switch (type) {
                    case actionDelete:
                        deleteLabel();
                        break;
                    case actionSetAlways:
                        addAlwaysUseLabel();
                        break;
                    case actionCancelAlways:
                        deleteAlwaysUseLabel();
                        break;
                }
                break;
        }
    }

    @Override
    public void onDialogAction(int action) {
        // Choosing delete first asks for confirmation, which then comes back as
        // actionCancelAlways. Setting as always-used starts at once. Any other choice opens the
        // pending label for editing, with null groups.
        switch (action) {
            case actionDelete:
                showDeleteConfirm();
                break;
            case actionSetAlways:
                addAlwaysUseLabel();
                break;
            default:
                getView().setLabelList((LabelList) ((LabelSelectPresenter) getModel()).getPendingLabel().tag, null);
        }
    }

    protected void showDeleteConfirm() {
        getView().showSelection(R.string.remind, R.string.delete_use_label, R.string.cancel,
                R.string.sure, actionCancelAlways);
    }

    protected void addAlwaysUseLabel() {
        // The always-used group is found by its display name. Up to 30 labels are allowed, and a
        // name already in the group is refused. If the group exists but its label list is null,
        // nothing happens.
        LabelFragment.LabelGroup category = ((LabelSelectPresenter) getModel()).findCategory(getAlwaysUseGroupName(), 0);
        if (category == null) {
            createAlwaysUseLabel();
        } else if (category.labels != null) {
            if (category.labels.size() < 30) {
                LabelFragment.LabelItem existLabel = ((LabelSelectPresenter) getModel()).findLabel(category.labels, ((LabelSelectPresenter) getModel()).getPendingLabel().name, 0);
                if (existLabel != null) {
                    getFragment().showToast(context.getString(R.string.had_always_use_label));
                } else {
                    createAlwaysUseLabel();
                }
            } else {
                getFragment().showToast(context.getString(R.string.can_not_more_than_thirty));
            }
        }
    }


    private void createAlwaysUseLabel() {
        final LabelLike like = (LabelLike) ((LabelSelectPresenter) getModel()).getPendingLabel().tag;
        // Loading is shown with false here, while the delete paths pass true.
        getFragment().showLoading(false);
        // The fragment's hashCode is passed as the last argument of each request.
        ApiRequests.addLabelLike(like.getName(),
                new ApiRequest() {

                    @Override
                    public void finish(Object result) {
                        onResponse((RespTBase<LabelSetAlways.LabelAddAlways>) result);
                    }

                    /**
                     * 加入常用标签的结果
                     */
                    public void onResponse(RespTBase<LabelSetAlways.LabelAddAlways> response) {
                        getFragment().hideLoading(false);
                        // "0000" is the success status, compared case-sensitively here and
                        // case-insensitively in the delete callbacks.
                        if ("0000".equals(response.getStatus())) {
                            LabelSetAlways.LabelAddAlways addAlways = response.getData();
                            LabelLike addAlwaysLabel = new LabelLike();
                            addAlwaysLabel.setId(addAlways.getId());
                            addAlwaysLabel.setName(addAlways.getName());
                            ((LabelSelectPresenter) getModel()).addLikeLabel(addAlwaysLabel);
                            LabelFragment.LabelGroup labelGroup = ((LabelSelectPresenter) getModel()).findCategory(getAlwaysUseGroupName(), 0);
                            // If the always-used group does not exist yet, it is built from the
                            // model and inserted at index 0. Otherwise the new label is appended
                            // to it after resetItemType. Either way the view is told about
                            // position 0.
                            if (labelGroup == null) {
                                labelGroup = ((LabelSelectPresenter) getModel()).buildLikeCategory(context);
                                ((LabelSelectPresenter) getModel()).getCategories().add(0, labelGroup);
                                getView().setCountValue(0, 1);
                            } else {
                                LabelFragment.LabelItem labelItem = ((LabelSelectPresenter) getModel()).buildLikeLabel(addAlwaysLabel);
                                resetItemType(labelItem);
                                labelGroup.labels.add(labelItem);
                                getView().setTagRange(0, 1);
                            }
                            // The local file is rewritten only after the server accepts the
                            // change, from the model's current state.
                            syncLabels(((LabelSelectPresenter) getModel()).toLabelsData());
                        } else {
                            getFragment().showToast(response.getMessage());
                        }
                    }
                }, getFragment().hashCode());
    }

    protected void resetItemType(LabelFragment.LabelItem labelItem) {
        labelItem.type = 0;
    }

    protected void deleteAlwaysUseLabel() {
        // Returns quietly when there is no model or no pending label, for example after
        // clearPending has already run.
        if (getModel() == null || ((LabelSelectPresenter) getModel()).getPendingLabel() == null) {
            return;
        }
        final LabelList label = (LabelList) ((LabelSelectPresenter) getModel()).getPendingLabel().tag;
        getFragment().showLoading(true);
        ApiRequests.deleteUserLabel(label.getId(),
                new ApiRequest() {
                    @Override
                    public void finish(Object result) {
                        onResponse((RespBase) result);
                    }

                    public void onResponse(RespBase response) {
                        getFragment().hideLoading(false);
                        if ("0000".equalsIgnoreCase(response.getStatus())) {
                            ((LabelSelectPresenter) getModel()).removePending();
                            resetEditingTag();
                            ((LabelSelectPresenter) getModel()).removeGroupLabel(label);
                            removeLabelLike((LabelLike) label);
                            onLabelDeleted(label);
                            syncLabels(((LabelSelectPresenter) getModel()).toLabelsData());
                        } else {
                            getFragment().showToast(response.getMessage());
                        }
                        ((LabelSelectPresenter) getModel()).clearPending();
                    }
                }, getFragment().hashCode());
    }

    protected void onLabelDeleted(LabelList like) {
    }

    private void deleteLabel() {
        final LabelLike like = (LabelLike) ((LabelSelectPresenter) getModel()).getPendingLabel().tag;
        getFragment().showLoading(true);
        ApiRequests.deleteLabelLike(like.getId(), new ApiRequest() {

            @Override
            public void finish(Object result) {
                onResponse((RespBase) result);
            }

            public void onResponse(RespBase response) {
                getFragment().hideLoading(false);
                // Unlike deleteAlwaysUseLabel, the pending state is cleared only on success.
                if ("0000".equalsIgnoreCase(response.getStatus())) {
                    ((LabelSelectPresenter) getModel()).clearPending();
                    removeLabelLike(like);
                    syncLabels(((LabelSelectPresenter) getModel()).toLabelsData());
                } else {
                    getFragment().showToast(response.getMessage());
                }
            }
        }, getFragment().hashCode());

    }

    /**
     * Looks the label up by name in the always-used group. The mode 1 passed to findLabel differs
     * from the 0 used elsewhere. If the group is empty after removal, findCategory is called with
     * mode 1 and the view is told with setTagIndex; otherwise only the label text at position 0 is
     * updated.
     */
    private void removeLabelLike(LabelLike like) {
        LabelFragment.LabelGroup labelGroup = ((LabelSelectPresenter) getModel()).findCategory(getAlwaysUseGroupName(), 0);
        LabelFragment.LabelItem labelItem;
        if (labelGroup != null) {
            labelItem = ((LabelSelectPresenter) getModel()).findLabel(labelGroup.labels, like.getName(), 1);
            if (labelItem != null) { //把需要删除的likeLabels删除
                ((LabelSelectPresenter) getModel()).removeLikeLabel((LabelLike) labelItem.tag);
                if (labelGroup.labels.size() == 0) { //标签组删除
                    ((LabelSelectPresenter) getModel()).findCategory(labelGroup.cName, 1);
                    getView().setTagIndex(0, 1);
                } else {
                    getView().setLabelText(0, labelItem.name);
                }
            }
        }
    }

    /**
     * Renames the first item in the always-used group whose name matches, in both the item and its
     * LabelLike tag. The view is then told about the group's position even when no item matched.
     */
    private void renameLabel(String oldName, String newName) {
        LabelFragment.LabelGroup labelGroup = ((LabelSelectPresenter) getModel()).findCategory(getAlwaysUseGroupName(), 0);
        if (labelGroup != null) {
            for (LabelFragment.LabelItem item : labelGroup.labels) {
                if (item.name.equals(oldName)) {
                    item.name = newName;
                    ((LabelLike) item.tag).setName(newName);
                    break;
                }
            }
            int position = ((LabelSelectPresenter) getModel()).indexOfCategory(labelGroup.cName);
            getView().setLabelPair(position, oldName, newName);

        }
    }

    @Override
    public void setupRecyclerView(RecyclerView recyclerView) {
        RecyclerDividerDecoration divider = new RecyclerDividerDecoration(context, 1);
        recyclerView.addItemDecoration(divider);
    }

    private void resetEditingTag() {
        // The tag view is removed only when both references were set by selectLabel. Both are
        // cleared in every case, so stale references are not reused.
        if (null != editingHolder && null != editingTagView) {
            editingHolder.tagGroup.removeView(editingTagView);
        }
        editingHolder = null;
        editingTagView = null;
    }

    @Override
    protected boolean needsEventBus() {
        return true;
    }

    LabelFragment.LabelItem findLabelItem(LabelFragment.LabelGroup labelGroup, String nameString) {
        return ((LabelSelectPresenter) getModel()).findLabel(labelGroup.labels, nameString, 0);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        switch (resultCode) {
            // A result code of -1000 carries a LabelList under "label" and an "isEdit" flag, and
            // -1001 carries an existing item under "label_name" to scroll to.
            case -1000:
                Bundle add = data.getExtras();
                LabelList listAdd = (LabelList) add.get("label");
                boolean isEdit = add.getBoolean("isEdit", false);
                if (isEdit) {
                    // renameLabel must run first, because it looks the item up by the pending
                    // label's old name, which the next two lines overwrite.
                    renameLabel(((LabelSelectPresenter) getModel()).getPendingLabel().name, listAdd.getName());
                    ((LabelList) ((LabelSelectPresenter) getModel()).getPendingLabel().tag).setName(listAdd.getName());
                    ((LabelSelectPresenter) getModel()).getPendingLabel().name = listAdd.getName();
                    editingTagView.setText(listAdd.getName());
                } else {
                    ((LabelSelectPresenter) getModel()).addGroupLabel(listAdd);
                    LabelFragment.LabelItem labelItem = ((LabelSelectPresenter) getModel()).buildLikeLabel((LabelLike) listAdd);
                    labelItem.type = 1;
                    if (null != ((LabelSelectPresenter) getModel()).getPendingLabels()) {
                        ((LabelSelectPresenter) getModel()).getPendingLabels().add(((LabelSelectPresenter) getModel()).getPendingLabels().size() - 1, labelItem);
                    }
                    if (null != editingHolder && null != editingHolder.tagGroup) {
                        int lastIndex = editingHolder.tagGroup.getChildCount();
                        // Likewise the tag view is created at childCount - 1, ahead of the group's
                        // last tag view, and is added only when a holder was recorded.
                        TagGroup.TagView tagView = editingHolder.tagGroup.createTagView(listAdd.getName(), lastIndex - 1);
                        getView().addTag(tagView);
                        EventBus.getDefault().post(new EventMessage(216, labelItem));
                    }

                }

                // Both the edit and the add path sync the file and clear the pending state.
                syncLabels(((LabelSelectPresenter) getModel()).toLabelsData());
                ((LabelSelectPresenter) getModel()).clearPending();
                break;

            case -1001:
                LabelFragment.LabelItem labelItem = (LabelFragment.LabelItem) data.getExtras().get("label_name");
                EventBus.getDefault().post(new EventMessage(216, labelItem));
                break;
        }
    }


    /**
     * Groups are identified by display name, so this comparison depends on the localized string
     * resource.
     */
    String getAlwaysUseGroupName() {
        return context.getString(R.string.label_like_label);
    }

    /**
     * Throws IndexOutOfBoundsException when the position is outside the model's category list.
     */
    LabelFragment.LabelGroup getGroup(int position) {
        return ((LabelSelectPresenter) getModel()).getCategories().get(position);
    }

    @Override
    public void onResult(ToolbarController toolbarController, int times) {
        toolbarController.setTitleRes(R.string.label_management);
        toolbarController.clearMenu();
    }
}
