package com.selravo.wjz.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;

import com.github.mzule.activityrouter.annotation.Router;
import com.selravo.wjz.R;
import com.selravo.wjz.fragment.BankManagerFragment;
import com.selravo.wjz.fragment.BillNoticeFragment;
import com.selravo.wjz.fragment.FamilyAccountFragment;
import com.selravo.wjz.fragment.StatisticalAnalysisFragment;
import com.selravo.wjz.fragment.WebViewFragment;

/**
 * Hosts one screen chosen by the extras: fragment_type 2 notices, 3 family sheet, 4 statistics,
 * 5 bank cards; without a fragment_type a web page (URL, title, presenter_type). The fragment
 * receives all extras as its arguments.
 */
@Router(value = {"app-wjz/notice", "app-wjz/familyUnion", "app-wjz/statusAnalysis", "app-wjz/bankCard",
        "app-wjz/baoxiaoStatistics"}, intParams = {"fragment_type", "sub_fragment_type"},
        booleanParams = {"is_show_back_menu"})
public class CommonActivity extends BaseSwipeBackActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (savedInstanceState == null) {
            Bundle extras = getIntent().getExtras() != null ? getIntent().getExtras() : new Bundle();
            Fragment fragment = createFragment(extras.getInt("fragment_type", 0));
            fragment.setArguments(extras);
            // Added directly, not shown by a pager, so it is visible from the start.
            fragment.setUserVisibleHint(true);
            getSupportFragmentManager().beginTransaction()
                    .add(R.id.fragment_content, fragment)
                    .commit();
        }
    }

    private Fragment createFragment(int fragmentType) {
        switch (fragmentType) {
            case 2:
                return new BillNoticeFragment();
            case 3:
                return new FamilyAccountFragment();
            case 4:
                return new StatisticalAnalysisFragment();
            case 5:
                return new BankManagerFragment();
            default:
                return new WebViewFragment();
        }
    }

    /**
     * The page asks for pictures and permissions through this activity, so the answers that the
     * support library has not already handed to a fragment go on to the hosted one.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        Fragment fragment = getSupportFragmentManager().findFragmentById(R.id.fragment_content);
        if (fragment != null && (requestCode >> 16) == 0) {
            fragment.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        Fragment fragment = getSupportFragmentManager().findFragmentById(R.id.fragment_content);
        if (fragment != null && (requestCode >> 16) == 0) {
            fragment.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }

    @Override
    protected int getContentView() {
        return R.layout.activity_common;
    }

    @Override
    protected boolean isCheckGestureOnResume() {
        return getIntent().getBooleanExtra("is_check_gesture", true) && super.isCheckGestureOnResume();
    }
}
