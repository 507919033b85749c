/*
 * Handles the confirm action of the add-payment-channel input screen. A non-empty name is looked
 * up among the session user's channels, then created, revived or reported as existing. A saved
 * channel is posted on the event bus as event 45 and the screen closes, with no sync task started
 * here.
 */
package com.selravo.wjz.mvp.presenter2;

import com.selravo.wjz.R;
import com.selravo.wjz.bill.query.UserPayChannelCache;
import com.selravo.wjz.greendao.UserPayChannelDb;
import com.selravo.wjz.mvp.presenter.PayChannelViewModel;
import com.selravo.wjz.mvp.view.LimitInputView;
import com.selravo.wjz.other.EventMessage;
import com.selravo.wjz.ui.ToolbarController;
import com.selravo.wjz.utils.StringUtil;
import com.selravo.wjz.utils.UserSession;

import org.greenrobot.eventbus.EventBus;

public class AddPayChannelPresenter extends EditCommonPresenter {
    public AddPayChannelPresenter(LimitInputView view) {
        super(view);
    }

    @Override
    public void onStart() {
        super.onStart();
        getView().getEditText().setLimitCount(16);
        getView().getEditText().setHint(getEditCommonActivity().getString(R.string.please_input_pay_channel_name));
    }

    @Override
    public boolean isSupported(int id) {
        if (id == R.id.action_sure) {
            String name = getInputText();
            if (StringUtil.isNotEmpty(name)) {
                // The lookup uses the session uid, not the current sheet uid.
                UserPayChannelDb res = UserPayChannelCache.getInstance().findByUidAndName(UserSession.getInstance().getUid(), name);
                PayChannelViewModel vm = null;
                if (res == null) {
                    res = UserPayChannelDb.createPayChannel(name);
                    vm = new PayChannelViewModel().bind(res);
                } else if (res.getStatus() > -1) {
                    getEditCommonActivity().showToast(getEditCommonActivity().getString(R.string.pay_channel_exist));
                } else {
                    res.setStatus(0);
                    if (res.getSyncstatus() == 9) {
                        res.setSyncstatus(1);
                    }
                    vm = new PayChannelViewModel().bind(res);
                }
                if (vm != null) {
                    // The id is captured before save and restored after it, so res keeps the id it
                    // had going in.
                    long preId = res.getId();
                    UserPayChannelCache.getInstance().save(res);
                    res.setId(preId);
                    EventBus.getDefault().post(new EventMessage(45, vm));
                    getEditCommonActivity().finish();
                }
            } else {
                getEditCommonActivity().showToast("请输入支付渠道名称");
            }
            // Consumes the sure action whether or not a channel was saved.
            return true;
        }
        return super.isSupported(id);
    }

    @Override
    public void onResult(ToolbarController toolbar, int id) {
        toolbar.setNavigationIcon(R.drawable.ic_back_white);
        toolbar.setTitleRes(R.string.add_pay_channel);
        toolbar.addMenuItems(new int[]{R.menu.menu_sure});
    }
}
