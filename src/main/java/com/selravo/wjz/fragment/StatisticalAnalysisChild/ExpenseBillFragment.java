/*
 * Shows reimbursement statistics as two tabs, to be reimbursed and reimbursed, each titled with
 * its count. A ReimbursePresenter is created the first time the fragment is shown, and it reports
 * the counts and the query time range through onSummaryChanged. The first report builds the pager
 * adapter and tab strip. Later reports retitle the tabs and pass the new range to child
 * AccountFragments that already exist. Visibility changes become onResume and onPause calls on the
 * presenter, and event type 315 makes it refresh.
 */
package com.selravo.wjz.fragment.StatisticalAnalysisChild;

import android.content.Context;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.RelativeLayout;

import com.selravo.wjz.R;
import com.selravo.wjz.activity.Base;
import com.selravo.wjz.fragment.AccountFragment;
import com.selravo.wjz.fragment.BaseFragment;
import com.selravo.wjz.mvp.presenter2.ReimbursePresenter;
import com.selravo.wjz.mvp.view.SpareMarkerView;
import com.selravo.wjz.other.EventMessage;
import com.selravo.wjz.other.ShareImageHelper;

/**
 * 报销统计
 */
public class ExpenseBillFragment extends BaseFragment implements SpareMarkerView, ReimbursePresenter.SummaryChangeListener {

    private ReimbursePresenter presenter;
    /**
     * One title per page. The adapter takes its page count from this array's length, so the array
     * must be filled before the adapter is attached, and onSummaryChanged does both in that order.
     */
    private String[] tabTitles;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_expense_bill;
    }

    @Override
    protected void onFirstUserVisible() {
        // The presenter stays null until the fragment is first shown, which is why every later use
        // checks it for null.
        presenter = new ReimbursePresenter(this);
        presenter.setSummaryListener(this);
        setPresenter(presenter);
    }

    @Override
    public void onSummaryChanged(int need, int hava, long startTime, long endTime) {
        // Example: need 3 and hava 5 give the need_reimbursing string, a newline, "3" and the
        // num_pen string for the first tab, and the same pattern with have_reimbursing and 5 for
        // the second.
        tabTitles = new String[]{getString(R.string.need_reimbursing) + "\n" + need + getString(R.string.num_pen), getString(R.string.have_reimbursing) + "\n" + hava + getString(R.string.num_pen)};
        ViewPager vpExpensePager = getView(R.id.vp_expense_pager);
        TabLayout tlTitle = getView(R.id.tl_title);
        // A missing adapter on the ViewPager marks the first report. Only that report builds the
        // pager and links the tabs.
        ExpenseBillPagerAdapter adapter = (ExpenseBillPagerAdapter) vpExpensePager.getAdapter();
        if (adapter == null) {
            adapter = new ExpenseBillPagerAdapter(getChildFragmentManager());
            // There are only two pages, so a limit of 2 keeps both pages' fragments alive while
            // the user switches tabs.
            vpExpensePager.setOffscreenPageLimit(2);
            vpExpensePager.setAdapter(adapter);
            tlTitle.setupWithViewPager(vpExpensePager);
        } else {
            //之前设置过数据了，更新时间和更新summary显示
            for (int i = 0; i < adapter.getCount(); i++) {
                // Child fragments are looked up by the tag their pager gives them. A page not yet
                // created returns null and is skipped.
                String fragmentTag = getPagerFragmentTag(vpExpensePager.getId(), i);
                AccountFragment fragment = (AccountFragment) getChildFragmentManager().findFragmentByTag(fragmentTag);
                if (fragment != null) {
                    fragment.setQueryRange(startTime, endTime);
                }
                //更新title
                TabLayout.Tab tab = tlTitle.getTabAt(i);
                if (tab != null) {
                    tab.setText(tabTitles[i]);
                }
            }
        }
    }

    /**
     * Builds "android:switcher:<viewId>:<id>", the tag FragmentPagerAdapter gives each fragment
     * when getItemId returns the position, which is its default.
     */
    private static String getPagerFragmentTag(int viewId, long id) {
        return "android:switcher:" + viewId + ":" + id;
    }

    /**
     * 分页适配器
     */
    private class ExpenseBillPagerAdapter extends FragmentPagerAdapter {
        ExpenseBillPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            // The presenter decides which fragment backs each position, 0 or 1.
            return presenter.createFragment(position);
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return tabTitles[position];
        }

        @Override
        public int getCount() {
            return tabTitles.length;
        }
    }

    private boolean visible = false;

    @Override
    protected void onVisible() {
        super.onVisible();
        // The visible flag is read by onEventMainThread to decide whether a refresh should also
        // resume the presenter.
        visible = true;
        if (presenter != null) {
            presenter.onResume();
        }
    }

    @Override
    public void onInvisible() {
        super.onInvisible();
        visible = false;
        if (presenter != null) {
            presenter.onPause();
        }
    }

    @Override
    public boolean shouldSetNavigationBar() {
        return false;
    }

    @Override
    public void onReload() {
        // Shares an image of the rl_fragment view, looked up in the host activity. The share menu
        // action triggers it.
        RelativeLayout rootView = (RelativeLayout) activity.findViewById(R.id.rl_fragment);
        ShareImageHelper.shareView(activity, rootView);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

    }

    @Override
    public boolean onItemSelectListener(int itemId) {
        boolean result = false;
        switch (itemId) {
            case R.id.action_notice_share:
                onReload();
                result = true;
                break;
            default:
                // Items other than the share action go to the base class, whose result is returned
                // unchanged.
                result = super.onItemSelectListener(itemId);
                break;
        }
        return result;
    }

    public void setupNavigationBar(Context context) {
        ((Base) context).setNavigationBarStatus(this);
        onNavigationBarSetup(((Base) context).getNavigationBar(), 1);
    }

    @Override
    public <T extends View> T getView(int id) {
        // Searches the whole host activity, not just this fragment's view, so ids looked up here
        // must be unique within the activity.
        return (T) activity.findViewById(id);
    }

    @Override
    protected boolean usesEventBus() {
        return true;
    }

    @Override
    public void onEventMainThread(EventMessage message) {
        // Only message type 315 counts, and only after the presenter exists. While hidden, the
        // presenter is only told the data changed; onVisible calls onResume when the fragment
        // is shown again.
        if (message.getType() == 315 && presenter != null) {
            presenter.refresh();
            if (visible) {
                presenter.onResume();
            }
        }
    }
}
