/*
 * Wraps LabelFragment in a swipe-back screen and passes it the intent's extras as arguments; the
 * toolbar only gets a back icon.
 */
package com.selravo.wjz.activity.bill;

import android.os.Bundle;

import com.selravo.wjz.R;
import com.selravo.wjz.activity.BaseSwipeBackActivity;
import com.selravo.wjz.fragment.LabelFragment;
import com.selravo.wjz.ui.ToolbarController;

public class LabelActivity extends BaseSwipeBackActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle bundle = getIntent().getExtras();
        // Without extras no fragment is added and the content area stays empty. The visible hint
        // is set to true before the fragment is added.
        if(bundle != null) {
            LabelFragment detailFragment = new LabelFragment();
            detailFragment.setArguments(bundle);
            detailFragment.setUserVisibleHint(true);
            getSupportFragmentManager().beginTransaction()
                    .add(R.id.fragment_content, detailFragment)
                    .commit();
        }
    }


    @Override
    public void updateNavigationBarStyle(ToolbarController toolbarController, int pageType) {
        toolbarController.setNavigationIcon(R.drawable.ic_back_white);
    }

    @Override
    protected int getContentView() {
        return R.layout.activity_bills_query;
    }

    @Override
    protected boolean isApplyButterKnife() {
        return false;
    }
}
