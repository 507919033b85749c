/*
 * Builds the ordered list of share entries for a sheet and decides whether the QR share option is
 * shown. isShowQRShare is true only when the given uid equals the session user's id.
 * initDataFinish reads the shares for getSheetId() in creation order, synchronously. It puts the
 * creator first, puts the session user second when it can, and keeps others in read order. When
 * there are no entries, it adds one default entry for the session user, then passes the list to
 * the callback.
 */
package com.selravo.wjz.mvp.presenter;

import android.databinding.ObservableBoolean;

import com.selravo.wjz.bill.query.UserSheetShareManager;
import com.selravo.wjz.greendao.UserSheetShareDb;
import com.selravo.wjz.model.api.UserInfo;
import com.selravo.wjz.model.view.VUserSheetShare;
import com.selravo.wjz.task.TaskCallback;
import com.selravo.wjz.utils.UserSession;

import java.util.ArrayList;
import java.util.List;

public class SheetShareModel extends BaseModel2 {

    public final static int TYPE_UNITE_TEXT = 1;

    private List<VUserSheetShare> shares = new ArrayList<>();

    public ObservableBoolean isShowQRShare = new ObservableBoolean();

    public SheetShareModel(long uid){
        updateQRShareVisibility(uid);
    }

    public void updateQRShareVisibility(long uid) {
        isShowQRShare.set(uid == UserSession.getInstance().getUid());
    }

    @Override
    public void initDataFinish(final TaskCallback callback, int tag) {
        List<UserSheetShareDb> usss = UserSheetShareManager.getInstance().listBySheetIdOrderByCreated(getSheetId());

        shares.clear();

        for (UserSheetShareDb uss : usss) {
            VUserSheetShare vUserSheetShare = new VUserSheetShare().assignment(uss);
            // The creator is the entry whose owner uid equals its own uid; it always goes to index
            // 0.
            if (vUserSheetShare.getOwn_uid().longValue() == vUserSheetShare.getUid()) {//创建者
                shares.add(0, vUserSheetShare);
            } else if (vUserSheetShare.getUid() == UserSession.getInstance().getUid()) {//当前用户
                // The session user goes to index 1 only if at least two entries already exist.
                // Read order [other, creator, current] gives [other], then [creator, other], then
                // [creator, current, other]; read order [current, creator] gives [creator,
                // current].
                if (shares.size() > 1) {
                    shares.add(1,vUserSheetShare);
                } else {
                    shares.add(vUserSheetShare);
                }
            } else { //其他的
                shares.add(vUserSheetShare);
            }
        }

        if (shares.size() == 0) {
            // The default entry keeps the list from being empty.
            shares.add(new VUserSheetShare().assignment(createDefaultShare()));
        }
        callback.finish(shares);
    }

    private UserSheetShareDb createDefaultShare() {
        UserSheetShareDb result = new UserSheetShareDb();
        result.setUid(UserSession.getInstance().getUid());
        result.setOwn_uid(UserSession.getInstance().getUid());
        result.setUser_sheet_id(getSheetId());
        UserInfo userInfo = UserSession.getInstance().getUserInfo();
        if (userInfo != null) {
            result.setUser_head(userInfo.getHead());
            result.setUser_nick(userInfo.getNick());
        }
        // A session uid of 0 replaces any profile nick with a fixed text.
        if (UserSession.getInstance().getUid() == 0) {
            result.setUser_nick("未登录");
        }
        return result;
    }

    public List<VUserSheetShare> getShares() {
        return shares;
    }
}
