/*
 * Shows the notices returned by ApiRequests.getActiveNotices as a vertical list of images, one per
 * notice, and opens CommonActivity with the notice and its link when an item is tapped. The
 * activity is its own adapter callback: WrapperAdapter calls back into onCreateViewHolder and
 * onBindViewHolder, which size each item from the measurements computed in getImageViewConfig. The
 * list is saved in instance state, so a recreated activity reuses it instead of fetching again.
 * Registering as an observer with type 2 lets posted values toggle the network-error view;
 * onDestroy undoes the registration.
 */
package com.selravo.wjz.activity.other;

import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.github.mzule.activityrouter.annotation.Router;
import com.selravo.wjz.R;
import com.selravo.wjz.adapter.SimpleViewHolder;
import com.selravo.wjz.adapter.ViewHolderCallback;
import com.selravo.wjz.adapter.WrapperAdapter;
import com.selravo.wjz.adapter.base.OnItemClickListener;
import com.selravo.wjz.activity.BaseSwipeBackActivity;
import com.selravo.wjz.activity.CommonActivity;
import com.selravo.wjz.http.ImageUrlUtils;
import com.selravo.wjz.observer.DataObserver;
import com.selravo.wjz.observer.ObserverRegistry;
import com.selravo.wjz.logic.PromptPointHelper;
import com.selravo.wjz.model.api.GfNoticeClass;
import com.selravo.wjz.model.api.response.RespTBase;
import com.selravo.wjz.ui.ToolbarController;
import com.selravo.wjz.utils.ImageUtil;
import com.selravo.wjz.utils.NetworkUtil;

import java.util.ArrayList;
import java.util.List;

@Router("app-wjz/authorityNotice")
public class NoticeGfActivity extends BaseSwipeBackActivity implements ViewHolderCallback<GfNoticeClass>, DataObserver {

    private ArrayList<GfNoticeClass> mNoticeList = new ArrayList<>();
    private WrapperAdapter<GfNoticeClass> mAdapter;
    /**
     * Set once view setup has run; onConfigurationChanged checks it because mAdapter is still null
     * before then.
     */
    private boolean isAfterDecorViewPost;
    private final String DATA_LIST = "data_list";

    /**
     * Item size in pixels and the width requested for images, all derived from the RecyclerView's
     * width.
     */
    private int mViewWidth;
    private int mViewHeight;
    private int mImageWidth;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (savedInstanceState != null) {
            // A list saved by onSaveInstanceState is restored here, and initAfterDecorViewPost
            // then skips the network call because the list is not empty.
            ArrayList list = (ArrayList) savedInstanceState.get(DATA_LIST);
            if (list != null && list.size() > 0) {
                mNoticeList.addAll(list);
            }
        }
    }

    @Override
    protected void initAfterDecorViewPost() {
        super.initAfterDecorViewPost();
        isAfterDecorViewPost = true;
        mAdapter = new WrapperAdapter<>(mNoticeList, this);
        RecyclerView recyclerView = (RecyclerView) findViewById(R.id.recyclerview_notice);
        recyclerView.setAdapter(mAdapter);

        // getImageViewConfig reads the RecyclerView's width, which is 0 before layout, and every
        // item size is derived from that width.
        getImageViewConfig();

        ObserverRegistry.register(this, 2);
        // A network type of -1 shows the error view; any other value hides it.
        if (NetworkUtil.getNetworkType(this) != -1) {
            findViewById(R.id.rl_net_error_wrong).setVisibility(View.GONE);
        } else {
            findViewById(R.id.rl_net_error_wrong).setVisibility(View.VISIBLE);
        }
        //设置布局管理器
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        if (mNoticeList.size() == 0) {
            apiList();
        }

        // 点击入口时，拿出小红点需要执行的任务
        PromptPointHelper.dismissPromptPoint(1L);
    }

    /**
     * Width is the list width less 16 dp on each side. Height gives the inner area a 16:9 shape,
     * plus 10 dp top and bottom. Images are requested at 70 percent of the inner width. Example
     * with a 1080 px list, 16 dp as 48 px and 10 dp as 30 px: width 1080 - 96 = 984, inner 924,
     * height 924 * 9 / 16 = 519.75 cut to 519 plus 60 = 579, image width 646.8 cut to 646.
     */
    private void getImageViewConfig() {
        RecyclerView recyclerView = (RecyclerView) findViewById(R.id.recyclerview_notice);
        int itemSpace = getResources().getDimensionPixelSize(R.dimen.ten_dp);
        int horizontalSpace = getResources().getDimensionPixelSize(R.dimen.sixteen_dp);
        mViewWidth = recyclerView.getWidth() - horizontalSpace * 2 - (0);
        mViewHeight = (int) ((mViewWidth - itemSpace * 2) * 9 / 16d) + itemSpace * 2;
        mImageWidth = (int) ((mViewWidth - itemSpace * 2) * 0.7d);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        if (isAfterDecorViewPost) {
            // Dropping pending callbacks first means several quick changes lead to a single
            // re-measure, 200 ms after the last one.
            mHandler.removeCallbacksAndMessages(null);
            mHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    getImageViewConfig();
                    mAdapter.notifyDataSetChanged();
                }
            }, 200);
        }
    }

    private void apiList() {

        com.selravo.wjz.api.imp.ApiRequests.getActiveNotices(new com.selravo.wjz.api.http.ApiRequest() {
            @Override
            public void finish(Object data) {
                handleResponse((RespTBase<List<GfNoticeClass>>) data);
            }

            public void handleResponse(RespTBase<List<GfNoticeClass>> result) {
                // Only status "0000" with non-null data replaces the list; any other answer leaves
                // the current items on screen.
                if ("0000".equalsIgnoreCase(result.getStatus())) {
                    List<GfNoticeClass> data = result.getData();
                    if (data != null) {
                        mNoticeList.clear();
                        mNoticeList.addAll(data);
                        mAdapter.notifyDataSetChanged();
                    }
                }
            }
        }, this.hashCode());
    }


    @Override
    protected void onSaveInstanceState(Bundle savedInstanceState) {
        savedInstanceState.putSerializable(DATA_LIST, mNoticeList);
        // Pending re-measures are dropped here as well, before state is saved.
        mHandler.removeCallbacksAndMessages(null);
        super.onSaveInstanceState(savedInstanceState);
    }

    private OnItemClickListener listener = new OnItemClickListener<GfNoticeClass>() {

        @Override
        public boolean onItemLongClick(ViewGroup parent, View view, GfNoticeClass bean, int position) {
            return handleLongClick(parent, view, bean, position);
        }

        @Override
        public void onItemClick(ViewGroup parent, View view, GfNoticeClass bean, int position) {
            openNotice(parent, view, bean, position);
        }

        public void openNotice(ViewGroup parent, final View view, GfNoticeClass bean, int position) {
            // The item is read from mNoticeList at position; the bean argument is not used.
            GfNoticeClass noticeClass = mNoticeList.get(position);
            Intent intent = new Intent(NoticeGfActivity.this, CommonActivity.class);
            intent.putExtra("notice_class", noticeClass);
            intent.putExtra("URL", noticeClass.getLink());

            intent.putExtra("presenter_type", 8);
            startActivity(intent);
        }

        public boolean handleLongClick(ViewGroup parent, final View view, GfNoticeClass bean, int position) {
            return false;
        }
    };

    @Override
    protected int getContentView() {
        return R.layout.activity_notice_gf_view;
    }

    @Override
    public void updateNavigationBarStyle(ToolbarController controller, int state) {
        controller.setTitleRes(R.string.official_notice);
        controller.setNavigationIcon(R.drawable.ic_back_white);
    }

    @Override
    public void update(Object postData, int type) {
        // postData is converted to its string form and parsed as an int; -1 shows the error view
        // and any other number hides it.
        int pos = Integer.parseInt(String.valueOf(postData));
        if (pos == -1) {
            findViewById(R.id.rl_net_error_wrong).setVisibility(View.VISIBLE);
        } else {
            findViewById(R.id.rl_net_error_wrong).setVisibility(View.GONE);
        }
    }

    private Handler mHandler = new Handler();

    @Override
    protected void onDestroy() {
        super.onDestroy();
        mHandler.removeCallbacksAndMessages(null);
        // Unregisters with the same type 2 used in initAfterDecorViewPost.
        ObserverRegistry.unregister(this, 2);
    }


    @Override
    public void onBindViewHolder(SimpleViewHolder<GfNoticeClass> holder, int position) {
        GfNoticeClass planBudget = mNoticeList.get(position);
        ImageView imageView = (ImageView) holder.findView(R.id.iv_info_photo);

        RecyclerView.LayoutParams layoutParams = (RecyclerView.LayoutParams) imageView.getLayoutParams();
        // Params are rewritten only when the width has changed, for example after a re-measure
        // following a configuration change.
        if (layoutParams.width != mViewWidth) {
            layoutParams.width = mViewWidth;
            layoutParams.height = mViewHeight;
        }
        imageView.setLayoutParams(layoutParams);

        // Clearing first stops a recycled view from showing the previous notice's image while the
        // new one loads.
        imageView.setImageBitmap(null);
        // Built with an empty base from the notice's image list, with mImageWidth and ratio 1
        // passed to scaleByRatio.
        String url = ImageUrlUtils.buildImageUrl("",
            planBudget.getImage_list(), ImageUrlUtils.scaleByRatio(mImageWidth, 1));
        com.nostra13.universalimageloader.core.ImageLoader.getInstance().displayImage(url, imageView, ImageUtil.createDefaultOptions());

    }


    @Override
    public SimpleViewHolder<GfNoticeClass> onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(this).inflate(R.layout.notice_gf_recycle_item, parent, false);

        // With attachToRoot false, the inflated view may or may not carry layout params, so both
        // branches end with a size of mViewWidth by mViewHeight.
        RecyclerView.LayoutParams layoutParams = (RecyclerView.LayoutParams) view.getLayoutParams();
        if (layoutParams == null) {
            layoutParams = new RecyclerView.LayoutParams(mViewWidth, mViewHeight);
        } else {
            layoutParams.width = mViewWidth;
            layoutParams.height = mViewHeight;
        }
        view.setLayoutParams(layoutParams);

        return new SimpleViewHolder<GfNoticeClass>(view, mNoticeList, listener);
    }
}
