/*
 * Shows a swipeable pager of photos passed in through the intent, with a title bar that slides in
 * and out on tap and a page counter of the form "n/total". A long press opens a menu that saves
 * the current photo to the album or prepares it for sharing. Both actions use a local file when
 * one exists and otherwise download the image with Glide on a background thread, and they drive
 * the loading view and toasts through a Handler. In edit mode the current photo can be deleted,
 * and after a deletion the shrunken list is returned as the activity result when the screen
 * closes. Every title-bar animation shares the flags is_title_bar_display and is_animate_now,
 * which block new toggles while one runs.
 */
package com.selravo.wjz.picker;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.afollestad.materialdialogs.MaterialDialog;
import com.bumptech.glide.Glide;
import com.selravo.wjz.R;
import com.selravo.wjz.activity.BaseSwipeBackActivity;
import com.selravo.wjz.binding.PhotoPreviewDialogBinding;
import com.selravo.wjz.budget.dialog.BindingDialog;
import com.selravo.wjz.budget.viewmodel.BaseBindViewModel;
import com.selravo.wjz.http.ImageUrlUtils;
import com.selravo.wjz.logic.WeChatShareHelper;
import com.selravo.wjz.picker.adapter.PhotoPreviewAdapter;
import com.selravo.wjz.picker.bean.PhotoMedia;
import com.selravo.wjz.picker.bean.PhotoSaveResult;
import com.selravo.wjz.picker.widget.ScrolledViewPager;
import com.selravo.wjz.ui.view.ToastManager;
import com.selravo.wjz.ui.view.dialog.CustomDialog;
import com.lanrovan.wjz.common.logging.LogManager;
import com.lanrovan.wjz.util.ScreenUtils;

import io.reactivex.Flowable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 图片预览界面，支持删除、保存和分享
 */
public class PhotoPreviewActivity extends BaseSwipeBackActivity implements View.OnClickListener, PhotoPreviewAdapter.PhotoPreviewListener {

    /**
     * Codes the handler below dispatches on. SHOW and HIDE carry no payload, while TOAST carries
     * its text in msg.obj and empty text is dropped.
     */
    public static final int MESSAGE_CODE_SHOW_LOADING = 0;
    public static final int MESSAGE_CODE_HIDE_LOADING = 1;
		public static final int MESSAGE_CODE_TOAST = 2;

    /** 标题栏显示隐藏动画持续时间 */
    private static final long DURATION_TOOLBAR_TRANSLATE = 300;
    /**
     * When the status bar placeholder is in use, this fade and the 300 ms toolbar slide run one
     * after the other, so a full toggle takes about 500 ms, during which taps and scroll-driven
     * hides are ignored.
     */
    private static final long DURATION_TOOLBAR_ALPHA = 200;

    /** 标题栏文字 */
    private TextView tv_title_bar;
		/**
		 * Placeholder view given the status bar's height on API 21+ so the toolbar sits below the
		 * transparent status bar. Its alpha is animated together with the toolbar.
		 */
		private View view_status_bar;
    /** 返回按钮 */
    private View ly_back;
    /** 删除图片按钮 */
    private View ly_delete;
    /** 图片集合,用作ViewPager数据源 */
    private List<PhotoMedia> photo_list = new ArrayList<>();
    /** 上下文 */
    private Context mContext;
    /** 编辑模式 true 删除; false，忽略删除(不是删除显示) */
    private boolean is_edit = false;
    /**
     * 编辑模式中是否删除 ture，删除; <p/>
     * 如果是编辑模式删除处理，会重新生成照片列表并返回; <p/>
     */
    private boolean is_delete = false;
    /** 当前显示位置 */
    private int photo_position;
    /** 照片预览工具箱包含标题栏 */
    private View ly_tool_bar;
    /** 是否显示标题栏true:显示; false:隐藏(不显示) */
    private boolean is_title_bar_display = true;
    /** 当前是否有动画处于执行过程 */
    private boolean is_animate_now = false;
    /** 是否支持长按弹出操作菜单 */
    private boolean is_support_long_click = true;
    /** 是否在标题栏显示页码 */
    private boolean is_support_title_show = true;
    /** 工具栏高度 */
    private int toobar_height;
    /** 状态栏是否是显示状态 */
    private boolean status_bar_visible;
    /** 界面滑动 viewpage */
    private ScrolledViewPager vp_photo_preview;
    /** PhotoPreviewAdapter, 界面滑动 viewpage 适配器 */
    private PhotoPreviewAdapter mAdapter;
		/** 分享管理 */
    private WeChatShareHelper mShareManager;
    /**
     * Built lazily and set back to null on dismiss, so each showing builds a fresh dialog.
     */
    private MaterialDialog mDeleteDialog;
    /**
     * Built once on the first long press and reused afterwards. Its three text views all route
     * clicks to onClick.
     */
    private BindingDialog<PhotoPreviewDialogBinding, BaseBindViewModel> mMultiSelectDialog;
    /**
     * Built on the first share and afterwards only hidden, so the same listeners stay attached.
     */
    private CustomDialog mShareDialog;
    /**
     * Holds the share pipelines so onDestroy can dispose of them.
     */
    private final CompositeDisposable mDisposables = new CompositeDisposable();
    /**
     * Photo the long-press menu was opened for. Save and share act on it, and share may update its
     * compression fields.
     */
    private PhotoMedia mCurrent_media;
    /**
     * Bitmap last handed to showShareDialog. The two share buttons send it, and null skips
     * sending.
     */
    private Bitmap compressed_bitmap;
    /**
     * Mirrors the last setFullScreen call so dialogs opened later can match the window's
     * fullscreen flag.
     */
    private boolean isFullScreen;
    /**
     * Set to true only on the API 21+ branch of setImmersiveStatusBar.
     */
    private boolean is_status_bar_immersive = false;
    //异步处理handler
    private Handler mHandler = new Handler() {
        // The handler is created with the activity, on the main thread, so messages run there.
        // Background Rx work posts here to touch views or show toasts.
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case MESSAGE_CODE_SHOW_LOADING:
                    showLoadingView(false);
                    break;
                case MESSAGE_CODE_HIDE_LOADING:
                    hideLoadingView(true);
                    break;
                case MESSAGE_CODE_TOAST:
                   String message = (String) msg.obj;
                    if (!TextUtils.isEmpty(message)) {
                        ToastManager.getInstance().showCenter(message);
                    }
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * Disposes every subscription added to mDisposables before the base teardown, so pending share
     * pipelines stop delivering results to this activity.
     */
    @Override
    protected void onDestroy() {
        mDisposables.dispose();
        super.onDestroy();
    }

    @Override
    protected int getContentView() {
        return R.layout.activity_photo_preview;
    }

    @Override
    protected boolean needCreateNavigationBar() {
        return false;
    }

    /**
     * Order matters here. parseIntent fills photo_list and is_edit, which initViews needs.
     * setImmersiveStatusBar needs view_status_bar from initViews. hideTitleBarImmediate then hides
     * the bar that the immersive setup just made visible.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // mContext is assigned before super.onCreate so it is already set while the base class's
        // onCreate runs.
        mContext = this;
        super.onCreate(savedInstanceState);
        parseIntent();
        initViews();
        updateTitle();
        setImmersiveStatusBar();
        //界面分享
        mShareManager = new WeChatShareHelper(mContext);
        hideTitleBarImmediate();
        // The toolbar is GONE and has no layout yet, so it is measured with UNSPECIFIED specs. The
        // measured height is the translationY distance the show and hide animations slide it.
        final int spec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        ly_tool_bar.measure(spec, spec);
        toobar_height = ly_tool_bar.getMeasuredHeight();
    }

    /**
     * The screen starts with the bar hidden. The toolbar is removed at once without animation. If
     * the status bar placeholder is visible, it fades out over 200 ms, then goes GONE, and the
     * window switches to fullscreen. is_animate_now stays true during that fade so a tap cannot
     * start showTitleBar on top of it.
     */
    public void hideTitleBarImmediate() {
        ly_tool_bar.setVisibility(View.GONE);
        is_title_bar_display = false;
        if (view_status_bar.getVisibility() == View.VISIBLE) {
            ObjectAnimator oa = ObjectAnimator.ofFloat(view_status_bar, "alpha", 1, 0);
            oa.setDuration(DURATION_TOOLBAR_ALPHA);
            oa.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationStart(Animator animation) {

                }

                @Override
                public void onAnimationEnd(Animator animation) {
                    view_status_bar.setVisibility(View.GONE);
                    is_animate_now = false;
                    setFullScreen(true);
                }
            });
            oa.start();
            is_animate_now = true;
        }
    }

    /**
     * On API 21+ the layout extends under a transparent status bar, and view_status_bar is sized
     * to the status bar height as a spacer with status_bar_visible set true. On KitKat the status
     * bar is made translucent and the spacer is hidden. Older versions only hide the spacer.
     * status_bar_visible later picks which branch showTitleBar and hideTitleBar take.
     */
    private void setImmersiveStatusBar() {
        Window window = getWindow();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            //内容延伸到状态栏下方
            window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            //设置状态栏颜色,5.0以上版本是直接改状态栏背景颜色,是原生支持的
            window.setStatusBarColor(Color.TRANSPARENT);
            view_status_bar.setVisibility(View.VISIBLE);
            status_bar_visible = true;
            //设置状态栏占位高度
            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) view_status_bar.getLayoutParams();
            // The view may have no layout params yet. In that case new RelativeLayout params of
            // full width and status bar height are created; otherwise only the height is replaced.
            if (params == null) {
                params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ScreenUtils.getStatusBarHeight(mContext));
            }else {
            	 params.height = ScreenUtils.getStatusBarHeight(mContext);
            }
            view_status_bar.setLayoutParams(params);
            // The first child of the content frame is the inflated layout root. Turning off
            // fitsSystemWindows stops it padding itself down by the status bar height, which the
            // spacer already provides.
            ViewGroup rootView = (ViewGroup) ((ViewGroup) findViewById(android.R.id.content)).getChildAt(0);
            rootView.setFitsSystemWindows(false);
            rootView.setClipToPadding(true);
            is_status_bar_immersive = true;
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT){
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            view_status_bar.setVisibility(View.GONE);
            status_bar_visible = false;
            ViewGroup rootView = (ViewGroup) ((ViewGroup) findViewById(android.R.id.content)).getChildAt(0);
            rootView.setFitsSystemWindows(false);
            rootView.setClipToPadding(true);
        }
        else{
            //不用透明状态栏
            view_status_bar.setVisibility(View.GONE);
            status_bar_visible = false;
        }
    }

    /**
     * Reads the launch extras. Missing booleans and the position fall back to the defaults shown,
     * while a missing "photo_list" leaves photo_list null, which updateTitle handles by clearing
     * the title.
     */
    private void parseIntent() {
        if (getIntent() != null) {
            photo_list = (List<PhotoMedia>) getIntent().getSerializableExtra("photo_list");
            is_edit = getIntent().getBooleanExtra("photo_is_edit", false);
            photo_position = getIntent().getIntExtra("photo_position", 0);
            is_support_long_click = getIntent().getBooleanExtra("photo_long_clickable", true);
            is_support_title_show = getIntent().getBooleanExtra("photo_show_title", true);
        }
    }

    /**
     * 初始化界面
     * <p/>
     */
    private void initViews() {
				view_status_bar = findViewById(R.id.view_status_bar);
        ly_tool_bar = findViewById(R.id.ly_tool_bar);
        ly_back = findViewById(R.id.ly_back);
        tv_title_bar = (TextView) findViewById(R.id.tv_title_bar);
        ly_delete = findViewById(R.id.ly_delete);
        ly_back.setOnClickListener(this);
        ly_delete.setOnClickListener(this);

        // The delete button shows only in edit mode, and it is the only way to reach
        // handlePhotoDelete.
        ly_delete.setVisibility(is_edit ? View.VISIBLE : View.GONE);

        vp_photo_preview = (ScrolledViewPager) findViewById(R.id.vp_photo_preview);
        mAdapter = new PhotoPreviewAdapter(mContext, photo_list);
        // The activity receives the pages' tap, long-press and scale callbacks.
        mAdapter.setPhotoPreviewListener(this);
        vp_photo_preview.setAdapter(mAdapter);
        //设置offscreen page 缓存个数
        vp_photo_preview.setOffscreenPageLimit(2);
        //监听页面切换
        vp_photo_preview.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            // Keeps photo_position in step with the pager so the counter and deletion use the
            // visible page.
            @Override
            public void onPageSelected(int position) {
                /* 记录当前页码，对预览图片页码进行更新 */
                photo_position = position;
                updateTitle();
            }

            // Any scroll state change, including the start of a drag, hides a shown title bar
            // unless an animation is already running.
            @Override
            public void onPageScrollStateChanged(int state) {
                /* 滑动图片时隐藏标题栏 */
                dismissTitleBarIfNeed();
            }
        });
        // Jumps to the starting page passed in the intent.
        vp_photo_preview.setCurrentItem(photo_position);

        // Called again because ViewPager reports no page selection when the requested item equals
        // its current one, as with a starting position of 0.
        updateTitle();
    }

    /**
     * Adapter positions map one-to-one to photo_list indices, so the pager position is returned
     * unchanged.
     */
    private int getRealPosition(int adapterPosition) {
        return adapterPosition;
    }

    private int getRealCurrentItem() {
        int mPosition = vp_photo_preview.getCurrentItem();
        return getRealPosition(mPosition);
    }

    /** 显示照片删除功能Dialog */
    private void showPhotoDeleteDialog() {
        if (mDeleteDialog == null) {
            final MaterialDialog.Builder builder = new MaterialDialog.Builder(mContext);
            builder.title("请选择");
            // Only the first item, position 0, deletes the current photo. Any other item does
            // nothing here.
            builder.items(R.array.items_alter_and_delte).itemsCallback(new MaterialDialog.ListCallback() {
                @Override
                public void onSelection(MaterialDialog dialog, View itemView, int position, CharSequence cs) {
                    switch (position) {
                        case 0:
                            //照片删除处理
                            handlePhotoDelete();
                            break;
                        default:
                            break;
                    }
                }
            });
            mDeleteDialog = builder.build();
            // Clearing the field on dismiss makes the next call build a new dialog rather than
            // reuse the dismissed one.
            mDeleteDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialog) {
                    mDeleteDialog = null;
                }
            });
        }

        mDeleteDialog.show();
    }

    /**
     * Removes only the compressed copy made for sharing, not the photo's own file. A null media is
     * ignored.
     */
    private void deleteCompressFile(PhotoMedia media) {
        if (media != null) {
            PhotoFileUtils.deleteFile(media.getCompressPath());
        }
    }

    /**
     * 支持编辑时，进行删除操作，删除后如果还有图片，显示上一张图片;否则，返回上一个页面
     * <p/>
     */
    private void handlePhotoDelete() {
        // is_delete marks the list as changed so closing the screen returns it as the result.
        // Example: with three photos and index 2 showing, that photo is removed, two remain,
        // swiping stays enabled, and the pager moves to index 1 with title "2/2". On index 0 the
        // pager stays at 0, which now shows the photo that was at index 1. Removing the last photo
        // calls handleActivityClose, which returns the empty list and finishes.
        is_delete = true;
        int curIndex = getRealCurrentItem();
        PhotoMedia media = photo_list.remove(curIndex);
        deleteCompressFile(media);
        mAdapter.notifyDataSetChanged();
        //检查集合中是否还有图片
        if (photo_list.size() > 0) {
            // A single remaining photo disables swiping. Two or more re-enable it if an earlier
            // deletion had disabled it.
            if (photo_list.size() == 1){
                vp_photo_preview.setScrollble(false);
            }else {
                if (!vp_photo_preview.isScrollable()){
                    vp_photo_preview.setScrollble(true);
                }
            }
            //显示上一张
            if (curIndex > 0){
                // photo_position and the title are set directly rather than left to
                // onPageSelected, which does not fire when the index stays the same.
                vp_photo_preview.setCurrentItem(curIndex - 1, true);
                photo_position = curIndex - 1;
                updateTitle();
            }else {
                vp_photo_preview.setCurrentItem(0, true);
                photo_position = 0;
                updateTitle();
            }
        }else {
            handleActivityClose();
        }
    }

    /**
     * 长按图片后显示操作菜单
     * <p/>
     */
    private void showMultiSelectDialog(PhotoMedia media) {
        // The media is stored before showing so save and share act on the photo that was
        // long-pressed, even though the dialog itself is reused.
        mCurrent_media = media;
        if (mMultiSelectDialog == null) {
            mMultiSelectDialog = new BindingDialog.BindingDialogBuilder()
                    .setCancelable(true)
                    .setContext(mContext)
                    .setDimAmount(0.4f)
                    .setDimEnabled(true)
                    .setGravity(Gravity.TOP)
                    .setLayoutId(R.layout.dialog_photo_preview)
                    .setViewModel(null)
                    .setSticky(false)
                    .build();
            mMultiSelectDialog.getBinding().textFirst.setOnClickListener(this);
            mMultiSelectDialog.getBinding().textThird.setOnClickListener(this);
            mMultiSelectDialog.getBinding().textSecond.setOnClickListener(this);
        }
        mMultiSelectDialog.show();
        // The window is adjusted after show so the dialog carries FLAG_FULLSCREEN exactly when the
        // activity is fullscreen.
        Window window = mMultiSelectDialog.getWindow();
        window.setWindowAnimations(R.style.anim_dialog_bottom);
        if (isFullScreen){
            window.addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        }else {
            window.clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        }
    }

    /** 滑动图片时，若标题栏正在显示则进行隐藏处理 */
    private void dismissTitleBarIfNeed() {
        // Only hides a fully shown bar. While an animation runs the call is skipped, so repeated
        // scroll-state callbacks during one swipe start at most one hide.
        if (!is_animate_now && is_title_bar_display) {
            hideTitleBar();
        }
    }

    /**
     * 显示照片查看-标题栏动画处理
     * <p/>
     */
    private void showTitleBar() {
        // With the placeholder in use, the status bar first fades in over 200 ms and fullscreen is
        // turned off when that fade ends. The toolbar then slides down from -toobar_height to 0
        // over 300 ms. Without the placeholder only the toolbar slides. In both branches the set's
        // listener keeps is_animate_now true for the whole run and sets is_title_bar_display only
        // at the end.
        if (status_bar_visible){
            AnimatorSet animatorSet = new AnimatorSet();
            ObjectAnimator statusBarAnim = ObjectAnimator.ofFloat(view_status_bar, "alpha", 0, 1.0f);
            statusBarAnim.setDuration(DURATION_TOOLBAR_ALPHA);
            statusBarAnim.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationStart(Animator animation) {

                }

                @Override
                public void onAnimationEnd(Animator animation) {
                    setFullScreen(false);
                }
            });
						ObjectAnimator toolBarAnim = ObjectAnimator.ofFloat(ly_tool_bar, "translationY", -toobar_height, 0);
            toolBarAnim.setInterpolator(new AccelerateDecelerateInterpolator());
            toolBarAnim.setDuration(DURATION_TOOLBAR_TRANSLATE);
            toolBarAnim.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationStart(Animator animation) {
                    // The toolbar becomes visible only when its slide starts, so it appears from
                    // its offset position above the screen.
                    ly_tool_bar.setVisibility(View.VISIBLE);
                }
            });
            animatorSet.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    is_animate_now = false;
                    is_title_bar_display = true;
                }

                @Override
                public void onAnimationStart(Animator animation) {
                    is_animate_now = true;
                }
            });
            animatorSet.playSequentially(statusBarAnim, toolBarAnim);
            animatorSet.start();
            view_status_bar.setVisibility(View.VISIBLE);
        }else {
            ObjectAnimator oa = ObjectAnimator.ofFloat(ly_tool_bar, "translationY", -toobar_height, 0);
            oa.setInterpolator(new AccelerateDecelerateInterpolator());
            oa.setDuration(DURATION_TOOLBAR_TRANSLATE);
            oa.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationStart(Animator animation) {
                    ly_tool_bar.setVisibility(View.VISIBLE);
                }
            });
            AnimatorSet set = new AnimatorSet();
            set.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    is_animate_now = false;
                    is_title_bar_display = true;
                }

                @Override
                public void onAnimationStart(Animator animation) {
                    is_animate_now = true;
                }
            });
            set.play(oa);
            set.start();
        }
    }

    /**
     * 隐藏显示照片查看-标题栏动画处理
     * <p/>
     */
    private void hideTitleBar() {
        // Runs showTitleBar in reverse: the toolbar slides up to -toobar_height and goes GONE,
        // then the placeholder fades out, goes GONE and the window becomes fullscreen. Without the
        // placeholder, the flags are reset in the single animator's listener instead of the set's,
        // with the same effect.
        if (status_bar_visible){
            AnimatorSet set = new AnimatorSet();
						ObjectAnimator toolBarAnim = ObjectAnimator.ofFloat(ly_tool_bar, "translationY", 0, -toobar_height);
            toolBarAnim.setInterpolator(new AccelerateDecelerateInterpolator());
            toolBarAnim.setDuration(DURATION_TOOLBAR_TRANSLATE);
            toolBarAnim.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    ly_tool_bar.setVisibility(View.GONE);
                }
            });
            ObjectAnimator statusBarAnim = ObjectAnimator.ofFloat(view_status_bar, "alpha", 1, 0);
            statusBarAnim.setDuration(DURATION_TOOLBAR_ALPHA);
            statusBarAnim.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationStart(Animator animation) {

                }

                @Override
                public void onAnimationEnd(Animator animation) {
                    view_status_bar.setVisibility(View.GONE);
                    setFullScreen(true);
                }
            });
            set.playSequentially(toolBarAnim,statusBarAnim);
            set.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    is_animate_now = false;
                    is_title_bar_display = false;
                }

                @Override
                public void onAnimationStart(Animator animation) {
                    is_animate_now = true;
                }
            });
            set.start();
        }else {
            AnimatorSet set = new AnimatorSet();
						ObjectAnimator oa = ObjectAnimator.ofFloat(ly_tool_bar, "translationY", 0, -toobar_height);
            oa.setInterpolator(new AccelerateDecelerateInterpolator());
            oa.setDuration(DURATION_TOOLBAR_TRANSLATE);
            oa.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    ly_tool_bar.setVisibility(View.GONE);
                    is_title_bar_display = false;
                    is_animate_now = false;
                }

                @Override
                public void onAnimationStart(Animator animation) {
                    is_animate_now = true;
                }
            });
            set.play(oa);
            set.start();
        }
    }

    /**
     * 显示/隐藏照片查看-标题栏
     * <p/>
     */
    private void handleTitleBarDisplay() {
        // Taps during a running animation are dropped rather than queued, so show and hide never
        // run on the same views at once.
        if (!is_animate_now){
            if (is_title_bar_display){
                hideTitleBar();
            }else {
                showTitleBar();
            }
        }
    }

    /**
     * 设置全屏/非全屏模式
     */
    private void setFullScreen(boolean isFullScreen) {
        // Toggles only the FLAG_FULLSCREEN bit and leaves the other window flags alone: OR sets
        // the bit and AND with its complement clears it. showMultiSelectDialog later reads the
        // stored value.
        this.isFullScreen = isFullScreen;
        if (isFullScreen) {
            WindowManager.LayoutParams lp = getWindow().getAttributes();
            lp.flags |= WindowManager.LayoutParams.FLAG_FULLSCREEN;
            getWindow().setAttributes(lp);
        } else {
            WindowManager.LayoutParams attr = getWindow().getAttributes();
            attr.flags &= (~WindowManager.LayoutParams.FLAG_FULLSCREEN);
            getWindow().setAttributes(attr);
        }
    }

    /**
     * 更新图片显示页面标题信息
     */
    private void updateTitle() {
        //不显示页码或没有图片时清空标题
        if (!is_support_title_show || photo_list == null || photo_list.size() == 0){
            tv_title_bar.setText("");
            return;
        }
        // Positions are zero-based, so position 0 of 5 photos shows "1/5".
        int cur = photo_position + 1;
        int total = photo_list.size();
        tv_title_bar.setText(cur + "/" + total);
    }

    /**
     * A single tap on a page toggles the title bar.
     */
    @Override
    public void onPhotoItemSingleTapUp(PhotoMedia media) {
        handleTitleBarDisplay();
    }

      /**
       * A long press opens the save/share menu unless the intent disabled it through
       * "photo_long_clickable".
       */
      @Override
    public void onPhotoItemLongClick(PhotoMedia media) {
        if (is_support_long_click) {
            showMultiSelectDialog(media);
        }
    }

    /**
     * Zoom changes need no handling here.
     */
    @Override
    public void onPhotoItemScaleChanged(PhotoMedia media, float newScale) {
    }

    /**
     * A result is set only in edit mode after at least one deletion, carrying the remaining list
     * under "extra_result_media". Otherwise the activity finishes without setting one, so the
     * caller gets the default RESULT_CANCELED.
     */
    private void handleActivityClose() {
        if (is_edit) {
            if (is_delete) {
                Intent data = new Intent();
                data.putExtra("extra_result_media", (Serializable) photo_list);
                setResult(RESULT_OK, data);
            }
        }
        finish();
    }

    /**
     * Back in edit mode after a deletion returns the remaining list the same way the back button
     * does, and consumes the key. Any other key, or back with nothing deleted, goes to the default
     * handling.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN && is_edit && is_delete) {
            Intent data = new Intent();
            data.putExtra("extra_result_media", (Serializable) photo_list);
            setResult(RESULT_OK, data);
            finish();
            return true;
        }

        return super.onKeyDown(keyCode, event);
    }


    /**
     * Lets code on any thread trigger UI work, which then runs on mHandler's thread.
     */
    private void sendMessage2Handler(int what) {
        mHandler.sendEmptyMessage(what);
    }

    /**
     * Message.obtain takes a pooled message. obj carries the toast text for MESSAGE_CODE_TOAST.
     */
    private void sendMessage2Handler(int what, Object obj) {
        Message msg = Message.obtain();
        msg.what = what;
        msg.obj = obj;
        mHandler.sendMessage(msg);
    }

    /**
     * 界面按钮点击处理，保存相册，分享，取消，删除，返回
     */
    @Override
    public void onClick(View v) {
        // Clicks from the toolbar, the long-press menu and the share dialog all arrive here and
        // are told apart by view id.
        switch (v.getId()) {
            case R.id.tv_save:
                if (mCurrent_media != null) {
                    hideMultiDialog();

                    // A photo already on disk is copied to the album directly and the outcome is
                    // shown as a toast. Otherwise the image is fetched from its URL first.
                    if (PhotoFileUtils.isFileExistsAtPath(mCurrent_media.getPath())) {
                        PhotoFileUtils.saveFileToAlbum(mContext, new File(mCurrent_media.getPath()), result -> onSaveResult(this, result));
                    }
                    else {
                        String imageUrl = mCurrent_media.getImageUrl();
                        String photoUrl = ImageUrlUtils.getOssImageUrl(mContext, imageUrl, 1);
                        // The fetch and save run on a new thread with no switch back to the main
                        // thread, so the loading view and the toast are driven only through
                        // mHandler.
                        sendMessage2Handler(MESSAGE_CODE_SHOW_LOADING);
                        Flowable.just(photoUrl)
                                .observeOn(Schedulers.newThread())
                                .map(url -> loadBitmapForSave(this, photoUrl, url))
                                .subscribe(bitmap -> saveBitmapAndNotify(this, bitmap), throwable -> onSaveBitmapError(this, throwable));
                    }
                }
                break;
            case R.id.ly_back:
                handleActivityClose();
                break;
            case R.id.ly_delete:
                showPhotoDeleteDialog();
                break;
            case R.id.tv_share:
                if (mCurrent_media != null) {
                    // A compressed copy left by an earlier share is reused when its file still
                    // exists, which skips compression.
                    final String compressPath = mCurrent_media.getCompressPath();
                    if (mCurrent_media.isCompressed() && PhotoFileUtils.isFileExistsAtPath(compressPath)) {
                        hideMultiDialog();
                        Bitmap bitmap = PhotoFileUtils.decodeBitmap(compressPath);
                        showShareDialog(bitmap);
                        break;
                    }

                    String path = mCurrent_media.getPath();
                    //对于分享仅按图片地址进行分享处理，不考虑是否已压缩，或还存在压缩标识
                    mCurrent_media.setCompressed(false);
                    mCurrent_media.setCompressPath(null);
                    // A local path whose file exists always takes this branch and leaves the switch.
                    // The image URL below is tried only when there is no such file.
                    if (PhotoFileUtils.isFileExistsAtPath(path)){
                        sendMessage2Handler(MESSAGE_CODE_SHOW_LOADING);
                        // Compression and decoding run on a new thread. The result is delivered on
                        // the main thread, where onShareBitmapReady can show the dialog directly.
                        mDisposables.add(Flowable.just(path)
                                .observeOn(Schedulers.newThread())
                                .map(p -> compressImageFile(this, p))
                                .map(file -> decodeCompressedFileForShare(this, file))
                                .observeOn(AndroidSchedulers.mainThread())
                                .subscribe(bitmap -> onShareBitmapReady(this, bitmap), throwable -> onShareBitmapError(this, throwable)));
                        break;
                    }

                    String imageUrl = mCurrent_media.getImageUrl();
                    // With neither an existing file nor a URL, nothing happens and the menu stays
                    // open.
                    if (!TextUtils.isEmpty(imageUrl)){
                        String photoUrl = ImageUrlUtils.getOssImageUrl(mContext, imageUrl, 1);
                        sendMessage2Handler(MESSAGE_CODE_SHOW_LOADING);
                        // The steps are download, write to a temp file, compress and decode. An
                        // exception in any step skips the rest and goes to
                        // onCompressedBitmapError.
                        mDisposables.add(Flowable.just(photoUrl)
                                .observeOn(Schedulers.newThread())
                                .map(url -> loadBitmapFromGlide(this, photoUrl, url))
                                .map(bitmap -> saveBitmapToTempFile(bitmap))
                                .map(file -> compressSavedFile(this, file))
                                .map(file -> decodeCompressedFileForSave(this, file))
                                .observeOn(AndroidSchedulers.mainThread())
                                .subscribe(bitmap -> onCompressedBitmapReady(this, bitmap), throwable -> onCompressedBitmapError(this, throwable)));
                        break;
                    }
                }
                break;
            case R.id.tv_cancel:
                hideMultiDialog();
                break;

            case R.id.tv_wxchat:
                hideShareDialog();
                // Both share buttons send the bitmap stored by showShareDialog and differ only in
                // the first argument to sendImage. With no bitmap nothing is sent, though the
                // dialog still closes.
                if (compressed_bitmap != null){
                    LogManager.getLogger(PhotoFileUtils.logTag).log("==> share bitmap size:" + PhotoFileUtils.getBitmapByteSize(compressed_bitmap), new Object[0]);
                    mShareManager.sendImage(0,"",compressed_bitmap);
                }
                break;
            case R.id.tv_wxchat_circle:
                hideShareDialog();
                if (compressed_bitmap != null){
                    LogManager.getLogger(PhotoFileUtils.logTag).log("==> share bitmap size:" + PhotoFileUtils.getBitmapByteSize(compressed_bitmap), new Object[0]);
                    mShareManager.sendImage(1,"",compressed_bitmap);
                }
                break;
            default:
                break;
        }
    }

    /**
     * True only for a non-empty path naming an existing file.
     */
    static boolean isExistingFile(String path) throws Exception {
        return !TextUtils.isEmpty(path) && new File(path).exists();
    }

    /**
     * Runs on the pipeline's background thread and returns the compressed copy.
     */
    static File compressImageFile(PhotoPreviewActivity activity, String path) throws Exception {
        return PhotoFileUtils.compressWithLuban(activity.mContext, path);
    }

    /**
     * On success it records the compressed file on mCurrent_media so a later share can reuse it.
     * If the file is missing it returns null, which RxJava 2 rejects from map with a
     * NullPointerException, so the chain ends in onShareBitmapError.
     */
    static Bitmap decodeCompressedFileForShare(PhotoPreviewActivity activity, File file) throws Exception {
        Bitmap result = null;
        if (file != null && file.exists()) {
            activity.mCurrent_media.setCompressPath(file.getAbsolutePath());
            activity.mCurrent_media.setCompressed(true);
            result = BitmapFactory.decodeFile(file.getAbsolutePath());
        }


        return result;
    }

    /**
     * Runs on the main thread. It hides loading through the handler, closes the menu and opens the
     * share dialog.
     */
    static void onShareBitmapReady(PhotoPreviewActivity activity, Bitmap bitmap) throws Exception {
        activity.sendMessage2Handler(MESSAGE_CODE_HIDE_LOADING);
        activity.hideMultiDialog();
        activity.showShareDialog(bitmap);
    }

    /**
     * A failure only clears the loading view and closes the menu, and no message is shown.
     */
    static void onShareBitmapError(PhotoPreviewActivity activity, Throwable throwable) throws Exception {
        activity.sendMessage2Handler(MESSAGE_CODE_HIDE_LOADING);
        throwable.printStackTrace();
        activity.hideMultiDialog();
    }

    /**
     * get() blocks until Glide finishes, which works here because the calling chain runs on a
     * background thread. Integer.MIN_VALUE for both sizes is Glide's marker for the original image
     * size.
     */
    static Bitmap loadBitmapFromGlide(PhotoPreviewActivity activity, String url, String path) throws Exception {
        return Glide.with(activity.mContext).asBitmap().load(url).submit(Integer.MIN_VALUE, Integer.MIN_VALUE).get();
    }

    /**
     * Writes the downloaded bitmap to a new path from createImagePath so it can be compressed like
     * a local file.
     */
    static File saveBitmapToTempFile(Bitmap bitmap) throws Exception {
        File file = PhotoFileUtils.saveBitmapToFile(PhotoFileUtils.createImagePath(), bitmap);

        return file;
    }

    /**
     * Returns the compressed file in place of the downloaded one.
     */
    static File compressSavedFile(PhotoPreviewActivity activity, File file) throws Exception {
        String path = file.getAbsolutePath();

        file = PhotoFileUtils.compressWithLuban(activity.mContext, path);

        return file;
    }

    /**
     * Works like decodeCompressedFileForShare: it records the compressed path on mCurrent_media
     * and decodes it. It returns null when no file exists, which ends the chain in the error
     * handler.
     */
    static Bitmap decodeCompressedFileForSave(PhotoPreviewActivity activity, File file) throws Exception {
        Bitmap result = null;
        if (file != null && file.exists()) {
            activity.mCurrent_media.setCompressPath(file.getAbsolutePath());
            activity.mCurrent_media.setCompressed(true);
            result = BitmapFactory.decodeFile(file.getAbsolutePath());
        }

        return result;
    }

    /**
     * Takes the same UI steps as onShareBitmapReady, for the downloaded-image path.
     */
    static void onCompressedBitmapReady(PhotoPreviewActivity activity, Bitmap bitmap) throws Exception {
        activity.sendMessage2Handler(MESSAGE_CODE_HIDE_LOADING);
        activity.hideMultiDialog();
        activity.showShareDialog(bitmap);
    }

    static void onCompressedBitmapError(PhotoPreviewActivity activity, Throwable throwable) throws Exception {
        activity.sendMessage2Handler(MESSAGE_CODE_HIDE_LOADING);
        throwable.printStackTrace();
        activity.hideMultiDialog();
    }

    /**
     * Posted through the handler so the toast shows on the handler's thread whichever thread the
     * save callback uses. On success the text names the saved path.
     */
    static void onSaveResult(PhotoPreviewActivity activity, PhotoSaveResult result) {
        activity.sendMessage2Handler(PhotoPreviewActivity.MESSAGE_CODE_TOAST, result.isSuccess ? "文件保存到" + result.saveFilePath : result.error_message);
    }

    /**
     * Makes the same blocking original-size Glide load as loadBitmapFromGlide, for the save path.
     */
    static Bitmap loadBitmapForSave(PhotoPreviewActivity activity, String url, String path) throws Exception {
        return Glide.with(activity.mContext).asBitmap().load(url).submit(Integer.MIN_VALUE, Integer.MIN_VALUE).get();
    }

    /**
     * Called on the background thread. The loading view is hidden as soon as saveBitmapToAlbum
     * returns, and the outcome arrives separately through onBitmapSaveResult.
     */
    static void saveBitmapAndNotify(PhotoPreviewActivity activity, Bitmap bitmap) throws Exception {
        PhotoFileUtils.saveBitmapToAlbum(activity.mContext, bitmap, result -> onBitmapSaveResult(activity, result));
        activity.sendMessage2Handler(MESSAGE_CODE_HIDE_LOADING);
    }

    /**
     * A null result shows nothing.
     */
    static void onBitmapSaveResult(PhotoPreviewActivity activity, PhotoSaveResult result) {
        if (result != null) {
            activity.sendMessage2Handler(PhotoPreviewActivity.MESSAGE_CODE_TOAST, result.isSuccess ? "文件保存到" + result.saveFilePath : result.error_message);
        }
    }

    /**
     * A failed download only hides the loading view, and no toast is shown.
     */
    static void onSaveBitmapError(PhotoPreviewActivity activity, Throwable throwable) throws Exception {
        throwable.printStackTrace();
        activity.sendMessage2Handler(MESSAGE_CODE_HIDE_LOADING);
    }

    /**
     * The bitmap is stored before showing so the share buttons in onClick send this image. The
     * dialog is built once with this activity as the listener for both buttons and reused
     * afterwards.
     */
    private void showShareDialog(Bitmap bitmap) {
        compressed_bitmap = bitmap;
        if (mShareDialog == null){
            View view = LayoutInflater.from(mContext).inflate(R.layout.layout_share, null);
            mShareDialog = new CustomDialog(mContext, view, 1);
            mShareDialog.setCanceledOnTouchOutside(true);
            TextView tv_wechat = (TextView) view.findViewById(R.id.tv_wxchat);
            TextView tv_wechat_moments = (TextView) view.findViewById(R.id.tv_wxchat_circle);

            tv_wechat.setOnClickListener(this);
            tv_wechat_moments.setOnClickListener(this);
        }
        mShareDialog.show();
    }

    /**
     * cancel closes the menu, and the dialog is kept and shown again on the next long press.
     */
    private void hideMultiDialog() {
        if (mMultiSelectDialog != null){
            mMultiSelectDialog.cancel();
        }
    }

    /**
     * hide rather than dismiss keeps the dialog for the next share.
     */
    private void hideShareDialog() {
        if (mShareDialog != null){
            mShareDialog.hide();
        }
    }
}
