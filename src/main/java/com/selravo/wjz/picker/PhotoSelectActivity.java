/*
 * Shows local photos grouped by folder in a grid and lets the user pick up to a limit read from
 * the launching intent. The picks come back as the activity result. onCreate reads the limit,
 * builds the grid and folder popup, and styles the status bar, then asks LocalMediaLoader for
 * folders; the first folder's images fill the adapter. The adapter reports selection changes and
 * picture taps back here, and the popup reports folder picks and its show and hide state. The
 * toolbar confirm button sends the adapter's selection through onResult, which sets RESULT_OK and
 * finishes.
 */
package com.selravo.wjz.picker;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LayerDrawable;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SimpleItemAnimator;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.selravo.wjz.R;
import com.selravo.wjz.activity.BaseSwipeBackActivity;
import com.selravo.wjz.budget.dialog.BindingDialog;
import com.selravo.wjz.budget.viewmodel.BaseBindViewModel;
import com.selravo.wjz.budget.widget.ThemeTextView;
import com.selravo.wjz.picker.adapter.FolderAdapter;
import com.selravo.wjz.picker.adapter.PhotoSelectAdapter;
import com.selravo.wjz.picker.bean.LocalMediaFolder;
import com.selravo.wjz.picker.bean.PhotoMedia;
import com.selravo.wjz.picker.widget.PhotoFolderPopup;
import com.selravo.wjz.ui.ToolbarController;
import com.selravo.wjz.ui.tint.TintHelper;
import com.lanrovan.wjz.util.ScreenUtils;

import io.reactivex.Flowable;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class PhotoSelectActivity extends BaseSwipeBackActivity implements View.OnClickListener, FolderAdapter.OnFolderClickListener, PhotoSelectAdapter.PhotoSelectListener, PhotoFolderPopup.PopupStateListener {

    public static final int SPAN_COUNT_DEFAULT = 4;
    /**
     * Used when the intent carries no photo_num_limit extra.
     */
    private static final int PHOTO_SELECT_LIMIT_DEFAULT = 3;
    private Context mContext;
    private Dialog mLoadingDialog;
    private RecyclerView rv_photo_select;
    private PhotoSelectAdapter mAdapter;

    /**
     * Maximum number of selections, handed to the adapter when initViews creates it.
     */
    private int photo_select_limit = PHOTO_SELECT_LIMIT_DEFAULT;
    private LocalMediaLoader mLocalMediaLoader;
    private PhotoFolderPopup mFolderPopWindow;
    private TextView tv_empty, tv_photo_folder;

    /**
     * Photos found by the loader; replaced by the first folder's list only when that list is at
     * least as long.
     */
    private List<PhotoMedia> images = new ArrayList<>();
    private List<LocalMediaFolder> foldersList = new ArrayList<>();

    /**
     * Created in updateNavigationBarStyle, so it can still be null while initViews runs.
     */
    private View confirmView;
    private ToolbarController mNavigationBar;

    private View ly_bottom;
    private ImageView iv_triangle;
    private View view_status_bar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        mContext = getContext();
        super.onCreate(savedInstanceState);
        // Order matters here: parseIntent runs before initViews so the adapter gets the requested
        // limit, and initViews runs before setImmersiveStatusBar, which uses view_status_bar.
        parseIntent();
        initViews();
        setImmersiveStatusBar();
        mLoadingDialog = createLoadingDialog();

        // Loading starts last, once the adapter, empty label and popup that its callback fills
        // exist.
        readLocalMedia();
    }

    /**
     * Builds a cancellable, undimmed dialog at the top of the screen from the default loading
     * layout, with no view model bound.
     */
    private Dialog createLoadingDialog() {
        return new BindingDialog.BindingDialogBuilder().setCancelable(true).setCanceledOnTouchOutside(false).setContext(mContext).setDimEnabled(false).setGravity(Gravity.TOP).setSticky(true).setLayoutId(R.layout.dialog_loading_default).setViewModel((BaseBindViewModel) null).build();
    }

    /**
     * Applies the theme color to the folder label (at 60% alpha when pressed), the 8dp triangle
     * and the status bar strip. onPopupWindowHidden restores the same strip color.
     */
    private void updateThemeColor() {
        tv_photo_folder.setTextColor(TintHelper.createPressedColorList(TintHelper.getThemeColor(), TintHelper.withAlpha(TintHelper.getThemeColor(), 0.6f)));
        iv_triangle.setImageBitmap(TintHelper.createRightTriangleBitmap(TintHelper.getThemeColor(), getResources().getDimensionPixelSize(R.dimen.dp_8), getResources().getDimensionPixelSize(R.dimen.dp_8)));
        view_status_bar.setBackgroundColor(TintHelper.getThemeColor());
    }

    /**
     * Puts the popup's drawable on top of a solid theme-color layer, so transparent parts of it
     * still show the theme color in the status bar strip.
     */
    private LayerDrawable createLayerDrawable(Drawable drawable) {
        Drawable[] layers = new Drawable[2];
        ColorDrawable themeColorDrawable = new ColorDrawable(TintHelper.getThemeColor());
        layers[0] = themeColorDrawable;
        layers[1] = drawable;
        return new LayerDrawable(layers);
    }

    private void initViews() {
        tv_empty = (TextView) findViewById(R.id.tv_empty);
        tv_photo_folder = (TextView) findViewById(R.id.tv_photo_folder);
        tv_photo_folder.setOnClickListener(this);
        ly_bottom = findViewById(R.id.ly_bottom);
        iv_triangle = (ImageView) findViewById(R.id.iv_triangle);
        view_status_bar = findViewById(R.id.view_status_bar);
        updateThemeColor();

        if (confirmView != null) {
            confirmView.setClickable(false);
            confirmView.setOnClickListener(view -> handleConfirmClick());
        }

        rv_photo_select = (RecyclerView) findViewById(R.id.rv_photo_select);
        mAdapter = new PhotoSelectAdapter(mContext, photo_select_limit);
        mAdapter.setPhotoSelectListener(this);
        // The spacing decoration uses the same span count as the layout manager, so its column
        // arithmetic matches the grid.
        rv_photo_select.setLayoutManager(new GridLayoutManager(mContext, SPAN_COUNT_DEFAULT));
        rv_photo_select.setHasFixedSize(true);
        rv_photo_select.addItemDecoration(new GridSpacingItemDecoration(SPAN_COUNT_DEFAULT, mContext.getResources().getDimensionPixelSize(R.dimen.dp_4), true));
        rv_photo_select.setAdapter(mAdapter);

        ((SimpleItemAnimator) rv_photo_select.getItemAnimator()).setSupportsChangeAnimations(false);

        mLocalMediaLoader = new LocalMediaLoader(this, 1, false);
        mFolderPopWindow = new PhotoFolderPopup(mContext, 1);
        mFolderPopWindow.setClippingEnabled(false);
        mFolderPopWindow.setFolderSelectListener(this);
        mFolderPopWindow.setPopupListener(this);
    }

    /**
     * Lays content under a transparent status bar and fills that area with view_status_bar. On API
     * 21 and up, the strip is shown at the system status bar height. On API 19 and 20, the
     * translucent status flag is used and the strip is hidden; below 19 the strip is only hidden.
     */
    private void setImmersiveStatusBar() {
        Window window = getWindow();
        if (Build.VERSION.SDK_INT >= 21) {
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
            // 需要设置这个才能设置状态栏颜色
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            // 设置状态栏颜色
            window.setStatusBarColor(Color.TRANSPARENT);
            view_status_bar.setVisibility(View.VISIBLE);
            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) view_status_bar.getLayoutParams();
            // When the strip has no params, new RelativeLayout params are created at full width
            // and status bar height.
            if (params != null) {
                params.height = ScreenUtils.getStatusBarHeight(mContext);
            } else {
                params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ScreenUtils.getStatusBarHeight(mContext));
            }
            view_status_bar.setLayoutParams(params);
            // 5.0以上修改状态栏
            ViewGroup mContentView = (ViewGroup) findViewById(android.R.id.content);
            ViewGroup mChildView = (ViewGroup) mContentView.getChildAt(0);
            // Turning off fitsSystemWindows on the root layout lets it extend under the status
            // bar, where the strip covers it.
            mChildView.setFitsSystemWindows(false);
            mChildView.setClipToPadding(true);
        } else if (Build.VERSION.SDK_INT >= 19) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            view_status_bar.setVisibility(View.GONE);
            // 4.4以上修改状态栏
            ViewGroup mContentView = (ViewGroup) findViewById(android.R.id.content);
            ViewGroup mChildView = (ViewGroup) mContentView.getChildAt(0);
            mChildView.setFitsSystemWindows(false);
            mChildView.setClipToPadding(true);
        } else {
            view_status_bar.setVisibility(View.GONE);
        }
    }

    /**
     * Does nothing when the adapter reports a null or empty selection. Otherwise it passes the
     * selection to onResult as is, without compression.
     */
    void handleConfirmClick() {
        List<PhotoMedia> selectedPhotos = mAdapter.getSelectedPhotos();
        if (selectedPhotos == null || selectedPhotos.size() <= 0) {
            return;
        }
        onResult(selectedPhotos);
    }

    /**
     * Drops photos whose path is empty or whose file is missing, compresses the rest on a new
     * thread, and then delivers the collected list through onResult. Any error is only printed.
     */
    protected void compressImage(List<PhotoMedia> images) {
        Flowable.fromIterable(images).observeOn(Schedulers.newThread())
                .filter(media -> isUsablePhoto(media))
                .map(media -> compressPhoto(this, media))
                .toList()
                .subscribe(list -> onResult(list), throwable -> throwable.printStackTrace());
    }

    static boolean isUsablePhoto(PhotoMedia media) {
        return !TextUtils.isEmpty(media.getPath()) && ImageFileUtils.isFileExists(media.getPath());
    }

    /**
     * Marks the media as compressed and stores the new path only if the compressed file exists;
     * otherwise it returns the media unchanged. Exceptions from compress propagate to the stream's
     * error handler.
     */
    static PhotoMedia compressPhoto(PhotoSelectActivity activity, PhotoMedia media) throws Exception {
        String path = media.getPath();
        File file = ImageFileUtils.compress(activity.mContext, path);
        if (ImageFileUtils.isFileExists(file.getAbsolutePath())) {
            media.setCompressed(true);
            media.setCompressPath(file.getAbsolutePath());
        }
        return media;
    }

    private void parseIntent() {
        Intent intent = getIntent();
        if (intent != null) {
            photo_select_limit = getIntent().getIntExtra("photo_num_limit", PHOTO_SELECT_LIMIT_DEFAULT);
        }
    }

    @Override
    protected int getContentView() {
        return R.layout.activity_photo_select;
    }

    @Override
    public void updateNavigationBarStyle(ToolbarController navigationBar, int selectedThemeId) {
        mNavigationBar = navigationBar;
        mNavigationBar.setTitleText(mContext.getResources().getString(R.string.label_title_photo_select));
        mNavigationBar.setNavigationIcon(R.drawable.ic_back_white);
        confirmView = createConfirmButton();
        // Base runs this after onCreate (posted), when initViews has already passed over confirmView.
        confirmView.setOnClickListener(view -> handleConfirmClick());
        mNavigationBar.addEndView(confirmView);
    }

    /**
     * Wraps the text in a LinearLayout so that the 17dp right margin applies. The wrapper, not the
     * text view, becomes confirmView and receives the click listener.
     */
    private View createConfirmButton() {
        ThemeTextView confirmTV = new ThemeTextView(mContext);
        confirmTV.setGravity(Gravity.CENTER);
        confirmTV.setText(mContext.getResources().getString(R.string.label_photo_menu_item_confirm));
        confirmTV.setTextColor(Color.WHITE);
        confirmTV.setTextSize(TypedValue.COMPLEX_UNIT_PX, mContext.getResources().getDimension(R.dimen.sp_16));
        confirmTV.setMaxLines(1);
        confirmTV.setEllipsize(TextUtils.TruncateAt.END);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        params.rightMargin = mContext.getResources().getDimensionPixelSize(R.dimen.dp_17);
        LinearLayout btnLayout = new LinearLayout(mContext);
        btnLayout.addView(confirmTV, params);

        return btnLayout;
    }

    @Override
    public void onChange(List<PhotoMedia> selectImages) {
        if (selectImages != null && selectImages.size() > 0) {
            confirmView.setClickable(true);
        }
    }

    @Override
    public void onPictureClick(PhotoMedia media, int position) {
        startPreview(mAdapter.getPhotos(), position);
    }

    /**
     * 预览图片
     *
     * @param position
     */
    public void startPreview(List<PhotoMedia> previewImages, int position) {
        PhotoMedia media = previewImages.get(position);
        int pictureType = PictureUtils.getMediaType(media.getPictureType());
        switch (pictureType) {
            case 1:
                // 预览图片
                Intent previewIntent = new Intent(this, PhotoPreviewActivity.class);
                List<PhotoMedia> images = new ArrayList<>();
                images.add(previewImages.get(position));
                previewIntent.putExtra("photo_list", (Serializable) images);
                previewIntent.putExtra("photo_is_edit", false);
                previewIntent.putExtra("photo_position", 0);
                previewIntent.putExtra("photo_long_clickable", false);
                previewIntent.putExtra("photo_show_title", false);
                startActivity(previewIntent);
                break;
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_photo_folder:
                if (mFolderPopWindow.isShowing()) {
                    mFolderPopWindow.dismiss();
                } else {
                    // The popup opens only when the loader found photos, and updateCheckedState
                    // receives the adapter's current selection.
                    if (images != null && images.size() > 0) {
                        mFolderPopWindow.showAt(ly_bottom);
                        List<PhotoMedia> selectedImages = mAdapter.getSelectedPhotos();
                        mFolderPopWindow.updateCheckedState(selectedImages);
                    }
                }
                break;
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean handle = false;
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
            if (mFolderPopWindow.isShowing()) {
                mFolderPopWindow.dismiss();
                handle = true;
            }
        }
        if (!handle)
            return super.onKeyDown(keyCode, event);
        return handle;
    }

    /**
     * When loading completes with folders, the first one becomes current and checked, and its name
     * labels the folder button. Its images replace images, and the popup gets the folder list,
     * only if that folder has at least as many photos. The adapter is then filled, and the empty
     * label shows when there are no photos.
     */
    private void readLocalMedia() {
        mLocalMediaLoader.loadAllMedia(new LocalMediaLoader.LocalMediaLoadListener() {
            @Override
            public void loadComplete(List<LocalMediaFolder> momoplist) {
                if (momoplist != null && momoplist.size() > 0) {
                    foldersList = momoplist;
                    LocalMediaFolder folder = momoplist.get(0);
                    tv_photo_folder.setText(folder.getName());
                    folder.setChecked(true);
                    List<PhotoMedia> localImg = folder.getImages();
                    // 如果查询出来的图片大于或等于当前adapter集合的图片则取而代之
                    if (localImg.size() >= images.size()) {
                        images = localImg;
                        mFolderPopWindow.setFolders(momoplist);
                    }
                }
                if (mAdapter != null) {
                    if (images == null)
                        images = new ArrayList<>();
                    mAdapter.setPhotos(images);
                    tv_empty.setVisibility(images.size() > 0 ? View.INVISIBLE : View.VISIBLE);
                }
            }
        });
    }

    /**
     * Returns the list under extra_result_media and closes the screen; the Serializable cast fails
     * at runtime if the list type is not serializable.
     */
    protected void onResult(List<PhotoMedia> images) {
        setResult(Activity.RESULT_OK, new Intent().putExtra("extra_result_media", (Serializable) images));
        finish();
    }

    // =========================== 文件夹PopupWindow「Start」
    @Override
    public void onItemClick(String folderName, List<PhotoMedia> images) {
        // Switches the grid to the picked folder's images and relabels the folder button, leaving
        // the images field unchanged, then closes the popup.
        tv_photo_folder.setText(folderName);
        mAdapter.setPhotos(images);
        mFolderPopWindow.dismiss();
    }

    @Override
    public void onPopupWindowShow(Drawable drawable) {
        // While the popup is shown, the status bar strip shows the popup's drawable over the theme
        // color.
        view_status_bar.setBackgroundDrawable(createLayerDrawable(drawable));
    }

    @Override
    public void onPopupWindowHidden() {
        view_status_bar.setBackgroundColor(TintHelper.getThemeColor());
    }

    // =========================== 文件夹PopupWindow「End」
}
