/*
 * An "about" screen that writes the app version name into the R.string.version format and shows it
 * in a text view. It sets the toolbar title and back icon. Two rows open the privacy policy or the
 * service terms in CommonActivity, passing the page under the "URL" extra. Clicks reach onClick
 * through ButterKnife's @OnClick binding, which this class does not switch off.
 */
package com.selravo.wjz.activity.setting;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import butterknife.OnClick;

import com.selravo.wjz.R;
import com.selravo.wjz.activity.BaseSwipeBackActivity;
import com.selravo.wjz.activity.CommonActivity;
import com.selravo.wjz.api.imp.ApiUrls;
import com.selravo.wjz.ui.ToolbarController;
import com.selravo.wjz.utils.ActivityNavigator;
import com.selravo.wjz.utils.DeviceUtils;

/**
 * <关于我们>.
 */
public class AboutActivity extends BaseSwipeBackActivity{

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Read once in onCreate. An update installed later is not reflected until the screen is
        // recreated.
        final String versionName = DeviceUtils.getAppVersionName();
        final TextView versionApp = (TextView) findViewById(R.id.version_app_number);
        // String.format fills the version name into the localized R.string.version pattern. The
        // resource must contain exactly the placeholder that this one argument satisfies.
        versionApp.setText(String.format(getString(R.string.version), versionName));
    }

    @Override
    protected int getContentView() {
        return R.layout.activity_about;
    }

    @Override
    public void updateNavigationBarStyle(ToolbarController toolbar, int orientation) {
        String packageName = getPackageName();
        // All three branches set the same title and icon, so the toolbar looks the same for every
        // package name.
        switch (packageName) {
            case "com.example.travel":
                toolbar.setTitleRes(R.string.about_wjz);
                toolbar.setNavigationIcon(R.drawable.ic_back_white);
                break;
            case "com.example.ledger.student":
                toolbar.setTitleRes(R.string.about_wjz);
                toolbar.setNavigationIcon(R.drawable.ic_back_white);
                break;
            default:
                toolbar.setTitleRes(R.string.about_wjz);
                toolbar.setNavigationIcon(R.drawable.ic_back_white);
        }
    }

    /**
     * Both ids are bound by ButterKnife. Because isApplyButterKnife is not overridden here, this
     * binding depends on the base class's default.
     */
    @OnClick({R.id.xieyi_app_layout, R.id.yinsi_app_layout})
    public void onClick(View v){
        // Ids other than the two bound rows fall through the switch and do nothing.
        switch (v.getId()) {
            case R.id.yinsi_app_layout:
                ActivityNavigator.startActivityWithStrings(AboutActivity.this, CommonActivity.class, "URL", ApiUrls.privacyPolicyUrl);
                break;
            case R.id.xieyi_app_layout:
                ActivityNavigator.startActivityWithStrings(AboutActivity.this, CommonActivity.class, "URL", ApiUrls.serviceTermsUrl);
                break;
        }
    }

}
