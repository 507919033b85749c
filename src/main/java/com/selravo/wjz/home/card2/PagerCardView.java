/*
 * Shows pager operation cards as a swipeable row of banner images with a page indicator.
 * bindPagerCards sets the listener and image visibility, then builds a PagerCardAdapter over the
 * given list and wires it to the AutoViewPager and indicator. Auto scrolling is turned on only for
 * four or more cards. Each page image reports its link, full image URL and a looped index when
 * clicked.
 */
package com.selravo.wjz.home.card2;

import android.content.Context;
import android.databinding.ObservableList;
import android.support.annotation.NonNull;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.selravo.wjz.R;
import com.selravo.wjz.home.base.IdSelectionListener;
import com.selravo.wjz.home.entity.data.pagercard.PagerCardResObj;
import com.selravo.wjz.home.track.CardTracker;
import com.selravo.wjz.ui.view.AutoCirclePageIndicator;
import com.selravo.wjz.ui.view.AutoViewPager;
import com.selravo.wjz.utils.DeviceUtils;
import com.selravo.wjz.utils.ImageUtil;
import com.selravo.wjz.utils.StringUtil;

import java.util.List;

public class PagerCardView extends CardImageHelper {
    private AutoViewPager pager;
    /**
     * A new adapter is created on every bind, and it holds the book id passed to that bind.
     */
    private PagerCardAdapter adapter;

    /**
     * The listener is told only when refreshOnResume is set, and only after the pager is fully set
     * up.
     */
    public void bindPagerCards(Context context,
                               String pagerImg,
                               ImageView pagerIv,
                               AutoCirclePageIndicator indicatorView,
                               AutoViewPager autoViewPager,
                               ObservableList<PagerCardResObj> pagerCardDATAS,
                               long bookId,
                               IdSelectionListener listener,boolean refreshOnResume) {
        setListener(listener);
        setCardVisibility(pagerImg, pagerIv);
        setupPager(context, indicatorView, autoViewPager, pagerCardDATAS, bookId);

        if (presenter != null && refreshOnResume) {
            presenter.onItemSelected(bookId);
        }

    }

    private void setListener(IdSelectionListener listener) {
        this.presenter =  listener;
    }

    /**
     * With fewer than four cards setAuto(false) is applied before startAutoScroll. The offscreen
     * limit equals the card count, so every page stays built instead of being destroyed and
     * recreated while swiping.
     */
    private void setupPager(Context context, AutoCirclePageIndicator indicatorView, AutoViewPager autoViewPager, ObservableList<PagerCardResObj> pagerCardDATAS, long bookId) {
        adapter = new PagerCardAdapter(context, bookId);
        adapter.setCards(pagerCardDATAS);
        pager = autoViewPager;
        setPagerScrollSpeed(context, pager, 200);
        boolean isAutoScroll = pagerCardDATAS.size() >= 4;
        pager.setAuto(isAutoScroll);
        pager.setInterceptAndMeasureChild(false);
        startAutoScroll();

        fitPagerHeight(context, pager);
        pager.setAdapter(adapter);
        pager.bindIndicator(indicatorView);
        pager.setOffscreenPageLimit(pagerCardDATAS.size());
        indicatorView.setViewPager(pager);
        indicatorView.setAuto(true);
    }


    /**
     * 开始自动滚动 banner 卡片
     */
    public void startAutoScroll() {
        if (pager != null) {
            pager.startAutoScroll();
        }
    }

    /**
     * 停止自动滚动 banner 卡片
     */
    public void stopAutoScroll() {
        if (pager != null) {
            pager.stopAutoScroll();
        }
    }

    private void setCardVisibility(String pagerImg, ImageView pagerIv) {
        if (StringUtil.isEmpty(pagerImg)) {
            pagerIv.setVisibility(View.GONE);
        } else {
            pagerIv.setVisibility(View.VISIBLE);
        }
    }

    /**
     * The pager gets the full screen width and 0.387 of it as height, matching the page images.
     * For example, 720 px gives 278 px. It does nothing without layout params, and the cast
     * assumes a RelativeLayout parent.
     */
    private void fitPagerHeight(Context context, AutoViewPager pager) {
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) pager.getLayoutParams();
        if (layoutParams != null) {
            layoutParams.width = DeviceUtils.getScreenWidth(context);
            layoutParams.height = (int) (layoutParams.width * 0.387d);
            pager.setLayoutParams(layoutParams);
        }
    }

    /**
     * Serves one ImageView per card. It keeps the list given to setCards directly rather than
     * copying it.
     */
    class PagerCardAdapter extends android.support.v4.view.PagerAdapter {
        private Context context;
        private List<PagerCardResObj> cards;
        long bookId;

        public PagerCardAdapter(Context context, long bookId) {
            this.context = context;
            this.bookId = bookId;
        }

        public void setCards(List<PagerCardResObj> pagerCardDATAS) {
            cards = pagerCardDATAS;
            notifyDataSetChanged();
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // A null card still gets a page, showing only the placeholder, and clicks on it are
            // ignored. The view itself is returned as the page key, which isViewFromObject
            // compares against.
            PagerCardResObj pagerCard = cards.get(position);
            int screenWidth = DeviceUtils.getScreenWidth(context);
            ImageView imageView = createCardImage(container.getContext(), screenWidth, 0.387);
            ImageLoader.getInstance().displayImage(toFullUrl(pagerCard == null ? "" : pagerCard.getImg_url()), imageView, ImageUtil.createDisplayOptions(R.drawable.iv_card_banner_holder));
            // The lambda captures this page's card and position, so each click reports the page it
            // was built for.
            imageView.setOnClickListener(v -> onCardClick(pagerCard, position));
            container.addView(imageView);
            return imageView;
        }

        void onCardClick(PagerCardResObj pagerCard, int position) {
            if (pagerCard != null) {
                int index = toLoopIndex(position);
                CardTracker.trackArticleClick(
                        "Home_OperationCard_DetailClick",
                        bookId,
                        pagerCard.getLink_url(),
                        toFullUrl(pagerCard.getImg_url()), index, null);
                recordOperation(pagerCard.getLink_url());
            }
        }

        /**
         * Maps the first and last page to the indexes count − 2 and 1. With 5 pages, position 0
         * reports 3, position 4 reports 1, and positions 1 to 3 report themselves.
         */
        private int toLoopIndex(int index) {
            if (index == 0) {
                index = getCount() - 2;
            } else if (index == getCount() - 1) {
                index = 1;
            }
            return index;
        }

        @Override
        public void notifyDataSetChanged() {
            super.notifyDataSetChanged();
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // Removing the view on destroy keeps the container from holding pages the pager has
            // let go.
            container.removeView((View) object);
        }

        @Override
        public int getItemPosition(Object object) {
            return super.getItemPosition(object);
        }

        @Override
        public int getCount() {
            // A null list reports no pages, so nothing is built before setCards.
            return cards == null ? 0 : cards.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view.equals(object);
        }
    }

    @NonNull
    private ImageView createCardImage(Context context, int width, double ratio) {
        ImageView imageView = new ImageView(context);
        ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        layoutParams.width = width;
        layoutParams.height = (int) (width * ratio);
        imageView.setLayoutParams(layoutParams);
        imageView.setScaleType(ImageView.ScaleType.FIT_XY);
        return imageView;
    }
}
