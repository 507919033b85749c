/*
 * Handles the confirm action of the add-member input screen. It validates the typed name, looks
 * for a member with that name in the current sheet, and then creates a new member, revives an
 * inactive one, or reports that it already exists. A saved member is posted on the event bus, a
 * member sync task starts and the screen closes. onStart sets a 16-character limit and a hint
 * built from the intent's member label.
 */
package com.selravo.wjz.mvp.presenter2;

import android.os.Bundle;

import com.selravo.wjz.R;
import com.selravo.wjz.bill.query.UserMemberStore;
import com.selravo.wjz.common.task.SyncTask;
import com.selravo.wjz.greendao.UserMemberDb;
import com.selravo.wjz.mvp.presenter.MemberViewModel;
import com.selravo.wjz.mvp.view.LimitInputView;
import com.selravo.wjz.other.EventMessage;
import com.selravo.wjz.ui.ToolbarController;
import com.selravo.wjz.utils.ActivityNavigator;
import com.selravo.wjz.utils.StringUtil;

import java.util.HashMap;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class AddMemberPresenter extends EditCommonPresenter {

    public AddMemberPresenter(LimitInputView view) {
        super(view);
    }

    @Override
    public void onStart() {
        super.onStart();
        Bundle bundle = getEditCommonActivity().getIntent().getExtras();
        // Falls back to the member string resource when the extras carry no member label. The
        // label fills the hint's format.
        String memberName = bundle.getString("member", getEditCommonActivity().getString(R.string.member));
        getView().getEditText().setLimitCount(16);
        String hint = String.format(getEditCommonActivity().getString(R.string.format_please_input_name), memberName);
        getView().getEditText().setHint(hint);
    }

    @Override
    public boolean isSupported(int id) {
        if (id == R.id.action_sure) {
            String lastMember = getInputText();
            if (StringUtil.isNotEmpty(lastMember)) {
                UserMemberDb res = null;
                // Sheet type 3 looks members up by name alone, and every other sheet type uses the
                // unique-member lookup.
                if (getSheetType() == 3) {
                    res = UserMemberStore.getInstance().findMemberByName(getCurrentSheetId(), lastMember);
                } else {
                    res = UserMemberStore.getInstance().findUniqueMember(getCurrentSheetId(), lastMember);
                }
                MemberViewModel vm = null;
                // vm stays null only for an already active member, which skips saving. A new
                // member and a revived member both set it.
                if (res == null) {
                    res = UserMemberDb.createMember(lastMember, getCurrentSheetId());
                    vm = new MemberViewModel().bind(res);
                } else if (res.getStatus() == 1) {
                    getEditCommonActivity().showToast(getEditCommonActivity().getString(R.string.member_exist));
                } else {
                    // Reviving sets status 1 and moves a syncstatus of 9 to 1. Other sync states
                    // stay as they are.
                    res.setStatus(1);
                    if (res.getSyncstatus() == 9) {
                        res.setSyncstatus(1);
                    }
                    vm = new MemberViewModel().bind(res);
                }

                if (vm != null) {
                    UserMemberStore.getInstance().saveMember(res);
                    // Event 45 carries the member view model to subscribers.
                    EventBus.getDefault().post(new EventMessage(45, vm));
                    refreshMemberList();
                    getEditCommonActivity().finish();
                }
            } else {
                getEditCommonActivity().showToast("请输入成员名称");
            }
            // The sure action is consumed even when the name is empty or already taken. Other ids
            // go to the parent.
            return true;
        }
        return super.isSupported(id);
    }

    private void refreshMemberList() {
        HashMap<String, Object> params = new HashMap<>();
        params.put("user_member_max_updated", UserMemberStore.getInstance().getUpdatedTime(getCurrentSheetId()));
        List<UserMemberDb> syncList = UserMemberStore.getInstance().listUnsyncedMembers(getCurrentSheetId());
        if (null != syncList && syncList.size() > 0) {
            params.put("user_member_list", syncList);
            params.put("user_sheet_id", getCurrentSheetId());
        }

        // This task starts even when no member is pending, in which case the params hold only the
        // update-time entry.
        ActivityNavigator.startTask(getEditCommonActivity(), new SyncTask(params, 0));
    }

    @Override
    public void onResult(ToolbarController toolbar, int id) {
        toolbar.setNavigationIcon(R.drawable.ic_back_white);
        toolbar.setTitleRes(R.string.add_member);
        toolbar.addMenuItems(new int[]{R.menu.menu_sure});
    }
}
