/*
 * Shows unread budget advice for the current sheet as a looping carousel, and retires it after a
 * countdown or a tap on close. initAdvice checks whether advice may be shown, then an AsyncTask
 * reads unread advice from BudgetAdviceCache. On the UI thread the list is padded for wrap-around,
 * a pager with an indicator is inflated and passed to subclasses through onAdviceViewReady, and a
 * CountdownManager timer is armed. When the timer finishes or close is tapped, every listed item
 * is marked read and onAdviceEmpty lets the subclass remove the view. hasAdvice is shared with
 * subclasses.
 */
package com.selravo.wjz.mvp.presenter2;

import android.annotation.SuppressLint;
import android.os.AsyncTask;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.selravo.wjz.R;
import com.selravo.wjz.bill.query.BudgetAdviceCache;
import com.selravo.wjz.bill.query.UserSheetShareManager;
import com.selravo.wjz.greendao.BudgetAdviceDb;
import com.selravo.wjz.logic.CountdownManager;
import com.selravo.wjz.mvp.ActivityHostPresenter;
import com.selravo.wjz.mvp.ViewProvider;
import com.selravo.wjz.mvp.presenter.BaseModel2;
import com.selravo.wjz.op.action.UrlNavigator;
import com.selravo.wjz.other.EventMessage;
import com.selravo.wjz.ui.view.AutoCirclePageIndicator;
import com.selravo.wjz.ui.view.AutoViewPager;
import com.selravo.wjz.utils.UserSession;
import com.lanrovan.wjz.common.analytics.EventLogger;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class BudgetAdvicePresenter<T extends ViewProvider, U extends BaseModel2> extends ActivityHostPresenter<T, U> {
    /**
     * Read by the pager adapter, the page listener and the mark-read task. After a load it holds
     * the padded list, which is two items longer than the unread set.
     */
    private List<BudgetAdviceDb> adviceList = new ArrayList<>();
    private AdvicePagerAdapter adviceAdapter = new AdvicePagerAdapter();
    protected AutoViewPager adviceViewPager;
    protected UrlNavigator adviceHelper;
    private long autoScrollDelay;
    /**
     * Set when a carousel is inflated and cleared when the result is empty or the advice is marked
     * read. onPause uses it to decide whether to restart the countdown.
     */
    protected boolean hasAdvice = false;
    public BudgetAdvicePresenter(T viewProvider) {
        super(viewProvider);
    }


    public void initAdvice() {
        // The UrlNavigator is created only when advice may be shown, so openAdvice navigates
        // nowhere otherwise.
        if (shouldShowAdvice()) {
            loadAdviceFromDb();
            adviceHelper = new UrlNavigator(getBaseActivity());
            adviceHelper.setSheetIds(getSheetTempleteId(), getCurrentSheetId());
        }
    }


    @Override
    public void onPause() {
        super.onPause();
        // Pausing with advice shown restarts the countdown, and resuming cancels it.
        if(hasAdvice){
            CountdownManager.getInstance().restart();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        CountdownManager.getInstance().cancel();
    }

    @Override
    public void onEventMainThread(EventMessage event) {
        switch (event.getType()) {
            // Event 316 refreshes an existing carousel's auto-play flag and pages, or starts the
            // whole advice load if none has been built yet.
            case 316:
                if (adviceViewPager != null) {
                    resetAutoPlay();
                    adviceAdapter.notifyDataSetChanged();
                } else {
                    initAdvice();
                }
                break;
            default:
                break;
        }
    }


    /**
     * 是否需要展示推荐
     */
    private boolean shouldShowAdvice() {
        // All four must hold: the host is the main activity, the sheet has no pending share
        // entries, a user is logged in, and the uid is positive.
        return isMainActivity() && UserSheetShareManager.getInstance().countPendingBySheetId(getCurrentSheetId()) <= 0 && UserSession.getInstance().isLoggedIn() && UserSession.getInstance().getUid() > 0;
    }

    private boolean isMainActivity() {
        // Compares the full class name, so any other activity class, a subclass included, does not
        // count.
        return getBaseActivity().getComponentName().getClassName().equals("com.selravo.wjz.activity.MainViewActivity");
    }


    /**
     * 加载预算推荐
     */
    @SuppressLint("StaticFieldLeak")
    protected void loadAdviceFromDb() {
        new AsyncTask<Void, Void, List<BudgetAdviceDb>>() {

            @Override
            protected List<BudgetAdviceDb> doInBackground(Void... params) {
                return BudgetAdviceCache.getInstance().getUnreadBySheet(String.valueOf(getCurrentSheetId()));
            }

            @Override
            protected void onPostExecute(List<BudgetAdviceDb> result) {
                // A null or empty result hides the advice and stops the countdown.
                if (result != null && result.size() > 0) {
                    // Wrap-around padding: a copy of the first item goes to the end, then the
                    // original last item, now second from the end, goes to the front. For A,B,C
                    // this gives C,A,B,C,A.
                    result.add(result.size(), result.get(0));
                    result.add(0, result.get(result.size() - 2));
                    adviceList.clear();
                    adviceList.addAll(result);
                    inflateAdviceView();
                    startAutoScroll();// 预算推荐轮播
                } else {
                    // 无数据
                    onAdviceEmpty();
                    hasAdvice = false;
                    stopAutoScroll(); // 停止倒计时
                }
            }
        }.execute();
    }

    /**
     *自动轮播
     */
    private void startAutoScroll() {
        // The two padding items are excluded, giving 10 seconds per real item plus 12 seconds.
        // Three items give 3*10000+12000 = 42000 ms.
        autoScrollDelay = (adviceList.size() - 2) * 10000 + 12000;
        CountdownManager.getInstance().setListener(adviceListener);
        // With the screen locked, the time is only stored and the countdown is not started.
        if (!UserSession.getInstance().isLockScreen()){
            CountdownManager.getInstance().start(autoScrollDelay);
        }else {
            CountdownManager.getInstance().setRemainingMillis(autoScrollDelay);
        }
    }


    private CountdownManager.CountdownListener adviceListener = new CountdownManager.CountdownListener() {
        @Override
        public void onTick(long remainingSeconds) {

        }

        @Override
        public void onFinish() {
            // 消除推荐
            clearAdviceFromDb();
        }
    };

    private void stopAutoScroll(){
        // Cancelling and then dropping the listener keeps a later finish from marking the advice
        // read.
        CountdownManager.getInstance().cancel();
        CountdownManager.getInstance().setListener(null);
    }

    protected void inflateAdviceView() {
        View adviceView = getBaseActivity().getLayoutInflater().inflate(R.layout.item_account_adapter_suggestion, null);
        initViewPager(adviceView);
        bindPagerAndIndicator(adviceViewPager, (AutoCirclePageIndicator) adviceView.findViewById(R.id.guide_indicator_suggestion));
        // adviceList must be filled before this runs, since the pager setup and the offscreen
        // limit read its size.
        hasAdvice = adviceList.size() > 0;
        onAdviceViewReady(adviceView);
    }


    /**
     * 初始化自动轮播
     */
    private void initViewPager(View adviceView) {
        adviceViewPager = (AutoViewPager) adviceView.findViewById(R.id.viewpager_suggestion);
        resetAutoPlay();
        adviceViewPager.setAutoTime(5000);
        adviceViewPager.startAutoPlay();
        adviceViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // The position indexes the padded list, so a wrap copy logs the same id as its
                // original. A null advice id is logged as "0".
                com.selravo.wjz.greendao.BudgetAdviceDb adviceDb = adviceList.get(position);
                if (adviceDb != null) {
                    HashMap<String, String> params = new HashMap<String, String>();
                    params.put("id", adviceDb.getAdvice_id() == null ? "0" : String.valueOf(adviceDb.getAdvice_id()));
                    EventLogger.logEventWithParams("Advice_Show", params);
                }
            }


            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    /**
     * 重置自动轮播状态,少于四项时不自动轮播
     */
    private void resetAutoPlay(){
        // The padded list has 3 items for one advice and 4 for two, so auto-play starts only with
        // at least two real items.
        if (adviceList.size()<4){
            adviceViewPager.setAuto(false);
        }else {
            adviceViewPager.setAuto(true);
        }
    }

    private void bindPagerAndIndicator(AutoViewPager viewPager, AutoCirclePageIndicator indicator) {
        viewPager.setAdapter(adviceAdapter);
        // The offscreen limit equals the item count, so every page stays instantiated.
        viewPager.setOffscreenPageLimit(adviceList.size());
        viewPager.bindIndicator(indicator);
        indicator.setViewPager(viewPager);
        indicator.setAuto(true);
    }

    /**
     * 数据库写入已读消息
     */
    @SuppressLint("StaticFieldLeak")
    private void clearAdviceFromDb() {
        new AsyncTask<Void, Void, Void>() {
            @Override
            protected void onPostExecute(Void result) {
                onAdviceEmpty();
                hasAdvice = false;
            }

            @Override
            protected Void doInBackground(Void... objects) {
                // The whole padded list is passed, duplicates included.
                BudgetAdviceCache.getInstance().markRead(adviceList);
                return null;
            }
        }.execute();
    }

    /**
     * Hook for subclasses to place the inflated carousel; the base does nothing.
     */
    protected void onAdviceViewReady(View adviceView) {

    }

    /**
     * 推荐数据为空
     * */
    protected void onAdviceEmpty() {

    }

    protected void openAdvice(BudgetAdviceDb adviceDb) {
        // URLs containing budgetSetting are not navigated. adviceDb and its nav_url must be
        // non-null here.
        if (adviceHelper != null && !adviceDb.getNav_url().contains("budgetSetting")) {
            adviceHelper.navigate(true, adviceDb.getNav_url());
        }
    }


    private class AdvicePagerAdapter extends android.support.v4.view.PagerAdapter {
        private int invalidateCount = 0;

        @Override
        public void notifyDataSetChanged() {
            // Each currently counted page answers POSITION_NONE once after this, which forces the
            // pager to rebuild it instead of keeping a stale view.
            invalidateCount = getCount();
            super.notifyDataSetChanged();
        }

        @Override
        public Object instantiateItem(final ViewGroup container, final int position) {
            View view;
            view = LayoutInflater.from(getBaseActivity()).inflate(R.layout.item_suggest, null);
            ImageView closeImageView = (ImageView) view.findViewById(R.id.iv_clear);
            TextView suggestTextView = (TextView) view.findViewById(R.id.tv_rich);
            // The advice content is rendered as rich text into this page's text view.
            com.zzhoujay.richtext.RichText.from(adviceList.get(position).getAdvice_content()).into(suggestTextView);
            suggestTextView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    BudgetAdviceDb adviceDb = adviceList.get(position);
                    if (adviceDb != null) {
                        HashMap<String, String> params = new HashMap<String, String>();
                        params.put("id", adviceDb.getAdvice_id() == null ? "0" : String.valueOf(adviceDb.getAdvice_id()));
                        EventLogger.logEventWithParams("Advice_Click", params);
                        // The click is logged even when there is no URL to open.
                        if (!TextUtils.isEmpty(adviceDb.getNav_url())) {
                            openAdvice(adviceDb);
                        }
                    }
                }
            });
            closeImageView.setOnClickListener(new View.OnClickListener() {
                @SuppressLint("StaticFieldLeak")
                @Override
                public void onClick(View v) {
                    // 暂停之后倒计时具体界面由改拥有者重写
                    stopAutoScroll();
                    // Marks all advice read in the background, then hides the carousel through
                    // onAdviceEmpty.
                    clearAdviceFromDb();
                }
            });
            container.addView(view);
            return view;
        }

        @Override
        public void destroyItem(final ViewGroup container, final int position, final Object object) {
            container.removeView((View) object);
        }

        @Override
        public int getItemPosition(final Object object) {
            // Counts down the POSITION_NONE answers set by notifyDataSetChanged, after which the
            // default answer applies.
            if (invalidateCount > 0) {
                invalidateCount--;
                return POSITION_NONE;
            }
            return super.getItemPosition(object);
        }

        @Override
        public int getCount() {
            return adviceList == null ? 0 : adviceList.size();
        }

        @Override
        public boolean isViewFromObject(final View view, final Object object) {
            return view.equals(object);
        }

    }

}
