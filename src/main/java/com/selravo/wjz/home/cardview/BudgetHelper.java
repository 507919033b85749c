/*
 * Fills an auto-scrolling pager with one text page per budget advice and ties it to a circle
 * indicator. The adapter builds each page on demand from a private copy of the advice list. Each
 * page's click listener sends the advice's link through the shared UrlNavigator and then asks the
 * light-card presenter to reload the cards.
 */
package com.selravo.wjz.home.cardview;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.selravo.wjz.greendao.BudgetAdviceDb;
import com.selravo.wjz.home.contract.card.LightCardContract;
import com.selravo.wjz.mvp.PresenterController;
import com.selravo.wjz.op.action.UrlNavigator;
import com.selravo.wjz.ui.view.AutoCirclePageIndicator;
import com.selravo.wjz.ui.view.AutoViewPager;

import java.util.ArrayList;
import java.util.List;

/**
 * Shows the budget advices of the light card, one page each; a tap opens the advice's link and
 * the cards are refreshed, so a read advice leaves the list.
 */
public class BudgetHelper {

    /**
     * Each call installs a new adapter over its own copy of the list, so calling again with a new
     * list replaces all pages.
     */
    public void bindAdvices(AutoCirclePageIndicator indicator, AutoViewPager pager, List<BudgetAdviceDb> advices,
                            final Context context, boolean supportBudget, boolean onlySupportBudget,
                            final LightCardContract.LightCardPresenter presenter) {
        // PagerAdapter needs notifyDataSetChanged whenever its data changes. The copy keeps later
        // edits to the caller's list from changing the page count or contents behind the adapter's
        // back.
        final List<BudgetAdviceDb> pages = new ArrayList<>(advices);
        pager.setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                return pages.size();
            }

            @Override
            public boolean isViewFromObject(View view, Object object) {
                // Pages are keyed by the TextView itself, because instantiateItem returns the same
                // view it added to the container.
                return view == object;
            }

            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                final BudgetAdviceDb advice = pages.get(position);
                TextView text = new TextView(context);
                text.setGravity(Gravity.CENTER_VERTICAL);
                text.setText(advice.getAdvice_content());
                text.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // UrlNavigator is a shared instance, so its sheet ids are set just before
                        // each navigation. The template id comes from PresenterController and the
                        // second id is passed as zero.
                        UrlNavigator navigator = UrlNavigator.getInstance(context.getApplicationContext());
                        navigator.setSheetIds(PresenterController.getInstance().getSheetTempleteId(), 0L);
                        navigator.navigate(false, advice.getNav_url());
                        // The cards are reloaded only after the link has been handed to the
                        // navigator.
                        presenter.refreshCards();
                    }
                });
                container.addView(text);
                return text;
            }

            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {
                // Removes exactly the view that instantiateItem added for this position, keeping
                // the container in step with the adapter.
                container.removeView((View) object);
            }
        });
        // The pager and the indicator are bound to each other in both directions, so each can
        // follow the other's page changes.
        pager.bindIndicator(indicator);
        indicator.setViewPager(pager);
        // Auto-scrolling is on only with two or more pages. For example, three advices turn it on,
        // while one advice or none leaves the pager still.
        pager.setAuto(pages.size() > 1);
    }
}
