/*
 * Builds a home operation card: a tag image, a banner with a link, a row of small flow card images
 * and a ViewFlipper of article title pairs. bindOperationCards stores the views and settings,
 * shows the tag, loads the banner, then starts an AsyncTask that posts messages to a CardHandler.
 * The handler first clears both containers, then adds one image per flow card and one flipper page
 * per converted article item, in the order the messages were posted. bookId and refreshOnResume
 * are static, so the latest bind of any instance decides what the click listeners report and
 * whether the listener is notified.
 */
package com.selravo.wjz.home.card2;

import android.annotation.SuppressLint;
import android.content.Context;
import android.databinding.ObservableList;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.ViewFlipper;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.selravo.wjz.R;
import com.selravo.wjz.home.base.IdSelectionListener;
import com.selravo.wjz.home.entity.data.ArticalResObj;
import com.selravo.wjz.home.entity.data.flowcard.FlowCardResObj;
import com.selravo.wjz.home.entity.data.flowcard.ViewFlipperResObj;
import com.selravo.wjz.utils.DensityUtils;
import com.selravo.wjz.utils.DeviceUtils;
import com.selravo.wjz.utils.ImageUtil;
import com.selravo.wjz.utils.StringUtil;

import java.lang.ref.WeakReference;
import java.util.List;

/**
 * Each handled message also calls onCardsLoaded, so the listener can be told several times for one
 * bind.
 */
public class HomeOperationCardView extends CardImageHelper {
    /**
     * 小富卡片容器
     */
    private LinearLayout flowContainer;
    /**
     * 文字富文本卡片
     */
    private ViewFlipper flipper;

    /**
     * Static and package-visible: the flipper, flow card and link listeners read it at click time,
     * so all instances share the id from the most recent bind.
     */
    static long bookId;
    /**
     * Created on the first bind only, so it keeps the context of that first bind.
     */
    private CardHandler handler;
    /**
     * Static although setupViews assigns it through this, so every instance sees the value from
     * the latest bind.
     */
    private static boolean refreshOnResume = false;

    @NonNull
    private ImageView createCardImage(Context context, int width, double ratio, boolean needPadding) {
        ImageView imageView = new ImageView(context);
        if (needPadding) {
            imageView.setPadding(DensityUtils.dpToPx(8.0F), 0, 0, 0);
        }
        ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        layoutParams.width = width;
        layoutParams.height = (int) (width * ratio);
        imageView.setLayoutParams(layoutParams);
        imageView.setScaleType(ImageView.ScaleType.FIT_XY);
        return imageView;
    }


    /**
     * view flipper started
     */
    public void startFlipping() {
        // Does nothing until a bind has supplied the flipper.
        if (flipper != null) {
            flipper.startFlipping();
        }
    }

    /**
     * view flipper stopped
     */
    public void stopFlipping() {
        // Does nothing until a bind has supplied the flipper.
        if (flipper != null) {
            flipper.stopFlipping();
        }
    }

    private void onCardsLoaded() {
        // Runs after every handled message, not once at the end of loading, as long as a listener
        // is set and refreshOnResume is true.
        if (presenter != null && refreshOnResume) {
            presenter.onItemSelected(bookId);
        }
    }


    private void addFlowCard(Context context, FlowCardResObj flowCardDATA) {
        if (flowCardDATA != null) {
            // Each flow card is 0.624 of the screen width, with a height of 0.482 of that width.
            // On a 1080 px screen that gives 673 px by 324 px. A null card adds nothing.
            int screenWidth = DeviceUtils.getScreenWidth(context);
            ImageView imageView = createCardImage(context, (int) (screenWidth * 0.624), 0.482, true);
            ImageLoader.getInstance().displayImage(toFullUrl(flowCardDATA.getImg_url()), imageView, ImageUtil.createDisplayOptions(R.drawable.iv_card_flow_holder));
            flowContainer.addView(imageView);
            imageView.setOnClickListener(FlowCardClickListener.create(flowCardDATA));
        }
    }


    private void addFlipperItem(Context context, ViewFlipperResObj viewFlipperDATA) {
        if (viewFlipperDATA != null) {
            // Inflating with the flipper as parent but attachToRoot false gives the row layout
            // params suited to the flipper without adding it yet. The row is added once its tags
            // and titles are filled in.
            View flipperView = LayoutInflater.from(context).inflate(R.layout.vf_layout, flipper, false);
            ImageView itemRecommand = flipperView.findViewById(R.id.iv_recommand_lable);
            ImageView itemHot = flipperView.findViewById(R.id.iv_hot_lable);

            TextView itemContentTitle = flipperView.findViewById(R.id.tv_recommand);
            TextView itemContentDesc = flipperView.findViewById(R.id.tv_hot);

            // The raw URL decides whether the tag is shown, and the URL run through toFullUrl is
            // the one actually loaded.
            loadTagImage(itemRecommand, viewFlipperDATA.getTag_img_url1(), toFullUrl(viewFlipperDATA.getTag_img_url1()));
            loadTagImage(itemHot, viewFlipperDATA.getTag_img_url2(), toFullUrl(viewFlipperDATA.getTag_img_url2()));
            bindFlipperTitles(viewFlipperDATA, itemContentTitle, itemContentDesc);
            flipper.addView(flipperView);
        }
    }

    private void bindFlipperTitles(ViewFlipperResObj viewFlipperDATA, TextView itemContentTitle, TextView itemContentDesc) {
        itemContentTitle.setText(viewFlipperDATA.getTitle1());
        itemContentDesc.setText(viewFlipperDATA.getTitle2());
        itemContentTitle.setOnClickListener(FlipperFirstClickListener.create(viewFlipperDATA));
        itemContentDesc.setOnClickListener(FlipperSecondClickListener.create(viewFlipperDATA));
    }

    /**
     * INVISIBLE rather than GONE keeps the tag's space, so the title beside it stays aligned
     * whether or not a tag exists.
     */
    private void loadTagImage(ImageView imageView, String img_url, String fullUrl) {
        if (TextUtils.isEmpty(img_url)) {
            imageView.setVisibility(View.INVISIBLE);
        } else {
            imageView.setVisibility(View.VISIBLE);
            ImageLoader.getInstance().displayImage(fullUrl, imageView);
        }
    }


    /**
     * 绑定卡片内容
     *
     * @param context        上下文
     * @param tagIv          标签显示ImageView
     * @param tagImgurl      标签图片地址
     * @param postImgurl     富卡片banner图地址
     * @param postIv         富卡片显示banner ImageView
     * @param postLinkUrl    富卡片banner超链接地址
     * @param flowContainer  小富卡片LinearLayout容器
     * @param flipper        文章ViewFlipper容器
     * @param flowCardDATAS  小富卡片数据
     * @param bookId         账本id
     * @param viewFlipperDATAS 文章数据列表
     * @param listener       回调接口
     * @param refreshOnResume 是否在卡片加载后回调接口
     */
    @SuppressLint("StaticFieldLeak")
    public void bindOperationCards(Context context,
                                   ImageView tagIv,
                                   String tagImgurl,
                                   String postImgurl,
                                   ImageView postIv,
                                   String postLinkUrl,
                                   LinearLayout flowContainer,
                                   ViewFlipper flipper,
                                   final ObservableList<FlowCardResObj> flowCardDATAS,
                                   long bookId,
                                   final ObservableList<ArticalResObj> viewFlipperDATAS,
                                   IdSelectionListener listener,
                                   boolean refreshOnResume) {

        // setupViews must come first, because the async loading posts to the handler and the
        // handler writes into the containers that setupViews stores.
        setupViews(context, flowContainer, flipper, bookId, listener, refreshOnResume);

        // 标签
        setCardVisibility(tagIv, tagImgurl);

        // banner卡片
        loadBanner(postImgurl, postIv, postLinkUrl);

        // 小富卡片，文章列表
        loadCardsAsync(flowCardDATAS, viewFlipperDATAS);
    }

    /**
     * The background thread only builds messages. The handler runs addFlowCard and addFlipperItem
     * on the looper it was created on, which is the thread of the first bind. The handler
     * processes messages in the order they were sent, so the clear runs before any add.
     */
    @SuppressLint("StaticFieldLeak")
    private void loadCardsAsync(final ObservableList<FlowCardResObj> flowCardDATAS,
                                final ObservableList<ArticalResObj> viewFlipperDATAS) {
        // 异步加载多个内容
        new AsyncTask<Void, Void, Void>() {
            @Override
            protected Void doInBackground(Void... voids) {

                // Clearing first makes a repeated bind replace the old flow cards and flipper
                // pages instead of adding to them.
                handler.sendEmptyMessage(CardHandler.FLOW_CARD_CLEAR);
                // A null entry is still posted, and addFlowCard then skips it.
                for (int i = 0, size = flowCardDATAS.size(); i < size; i++) {
                    FlowCardResObj flowCardDATA = flowCardDATAS.get(i);
                    if (flowCardDATA != null) {
                        // The stored index becomes the one-based slot in FlowCardClickListener:
                        // index 0 reports 1.
                        flowCardDATA.setPosition(i);
                    }
                    Message msg = new Message();
                    msg.what = CardHandler.FILL_FLOW_CARD;
                    msg.obj = flowCardDATA;
                    handler.sendMessage(msg);
                }

                // 加载文章内容到ViewFlipper
                List<ViewFlipperResObj> list = ViewFlipperConverter.toViewFlipperList(viewFlipperDATAS);
                for (ViewFlipperResObj viewFlipperDATA : list) {
                    Message msg = new Message();
                    msg.what = CardHandler.FILL_FLIPPER;
                    msg.obj = viewFlipperDATA;
                    handler.sendMessage(msg);
                }

                return null;
            }

        }.execute();
    }


    /**
     * The click goes to a LinkClickListener with the raw image path, which is only run through
     * toFullUrl when a click is reported.
     */
    private void loadBanner(String postImgurl, ImageView postIv, String postLinkUrl) {
        ImageLoader.getInstance().displayImage(toFullUrl(postImgurl), postIv, ImageUtil.createDisplayOptions(R.drawable.iv_home_page_card_bg));
        postIv.setOnClickListener(LinkClickListener.create(postLinkUrl, postImgurl));
    }

    private void setCardVisibility(ImageView tagIv, String tagImgurl) {
        if (StringUtil.isEmpty(tagImgurl)) {
            tagIv.setVisibility(View.GONE);
        } else {
            tagIv.setVisibility(View.VISIBLE);
        }
    }

    /**
     * The handler is only created when none exists yet, so the context passed on later binds does
     * not replace the one the handler holds.
     */
    private void setupViews(Context context, LinearLayout flowContainer, ViewFlipper flipper, long bookId, IdSelectionListener listener, boolean refreshOnResume) {
        this.presenter = listener;
        this.refreshOnResume = refreshOnResume;
        this.bookId = bookId;

        this.flowContainer = flowContainer;
        this.flipper = flipper;

        if (handler == null) {
            handler = new CardHandler(context);
        }

        // Removes any click listener on the flipper itself, so only the title views inside each
        // page respond to taps.
        this.flipper.setOnClickListener(null);
    }

    /**
     * Runs the UI side of loadCardsAsync. The context is held weakly: once it has been collected,
     * every message is dropped and onCardsLoaded is not called.
     */
    private class CardHandler extends Handler {

        private static final int FILL_FLOW_CARD = 0;
        private static final int FILL_FLIPPER = 1;
        /**
         * The three codes only need to be distinct from one another; msg.obj carries the card or
         * flipper item for the two fill codes.
         */
        private static final int FLOW_CARD_CLEAR = 3;
        private final WeakReference<Context> contextRef;

        public CardHandler(Context context) {
            contextRef = new WeakReference<Context>(context);
        }

        @Override
        public void handleMessage(Message msg) {
            final Context context = contextRef.get();
            if (context != null) {
                switch (msg.what) {
                    case FILL_FLOW_CARD:
                        FlowCardResObj card = (FlowCardResObj) msg.obj;
                        addFlowCard(context, card);
                        break;
                    case FILL_FLIPPER:
                        ViewFlipperResObj item = (ViewFlipperResObj) msg.obj;
                        addFlipperItem(context, item);
                        break;
                    // The clear step checks for null views because a message can be handled at a
                    // point when the fields are not set.
                    case FLOW_CARD_CLEAR:
                        if (flowContainer != null) {
                            flowContainer.removeAllViews();
                        }
                        if (flipper != null) {
                            flipper.removeAllViews();
                        }
                    default:
                        break;
                }
                onCardsLoaded();
            }
        }
    }
}
