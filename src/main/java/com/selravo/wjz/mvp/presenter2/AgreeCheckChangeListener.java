/*
 * Saves the registration agreement checkbox: each check change writes the new value under the
 * "regist_agree" key through the presenter's PreferenceHelper, and setupAgreementText reads that
 * key back to restore the box.
 */
package com.selravo.wjz.mvp.presenter2;

import android.widget.CompoundButton;

final class AgreeCheckChangeListener implements CompoundButton.OnCheckedChangeListener {

    private final RegisterPresenter presenter;

    private AgreeCheckChangeListener(RegisterPresenter presenter) {
        this.presenter = presenter;
    }

    public static CompoundButton.OnCheckedChangeListener create(RegisterPresenter presenter) {
        return new AgreeCheckChangeListener(presenter);
    }

    @Override
    public void onCheckedChanged(CompoundButton compoundButton, boolean checked) {
        presenter.preferenceHelper.put("regist_agree", checked);
    }
}
