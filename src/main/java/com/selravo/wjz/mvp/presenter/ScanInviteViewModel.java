/*
 * Visibility flags for the invite-scan screen: the cannot-scan hint starts shown and the
 * other-invite option starts hidden.
 */
package com.selravo.wjz.mvp.presenter;

import android.databinding.ObservableBoolean;

public class ScanInviteViewModel extends BaseModel2 {
    public ObservableBoolean isCanNotScanVisible;
    /**
     * 是否展示其他邀请码
     */
    public ObservableBoolean isOtherInviteVisible;    //是否展示其他邀请码

    public ScanInviteViewModel() {
        isCanNotScanVisible = new ObservableBoolean();
        isCanNotScanVisible.set(true);
        isOtherInviteVisible = new ObservableBoolean();
        isOtherInviteVisible.set(false);
    }
}
