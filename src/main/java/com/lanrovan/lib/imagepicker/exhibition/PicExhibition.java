/*
 * Full-screen image preview screen. It reads a list of image paths, the selected subset, a start
 * index and a selection cap, either from the ExhibitionHelper singleton or from intent extras, and
 * shows them in a PicViewPager. Global ImagePicker options decide which extras appear: toolbar,
 * save button, select checkbox, thumbnail strip with delete and add, page indicator and page
 * counter. Page changes go through onPageSelected, which keeps the checkbox, number badge, counter
 * and thumbnail border in step. Photos are added through the camera or the selector and come back
 * in onActivityResult; leaving the screen returns the current list with setResult.
 */
package com.lanrovan.lib.imagepicker.exhibition;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.annotation.Nullable;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.MenuItem;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.android.volley.toolbox.ImageLoader;
import com.android.volley.toolbox.Volley;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.imagepipeline.common.ResizeOptions;
import com.facebook.imagepipeline.request.ImageRequest;
import com.facebook.imagepipeline.request.ImageRequestBuilder;
import com.lanrovan.lib.imagepicker.ImagePicker;
import com.lanrovan.lib.imagepicker.PickerOptions;
import com.lanrovan.lib.imagepicker.R;
import com.lanrovan.lib.imagepicker.adapter.PhotoPagerAdapter;
import com.lanrovan.lib.imagepicker.helper.ExhibitionHelper;
import com.lanrovan.lib.imagepicker.util.DialogUtils;
import com.lanrovan.lib.imagepicker.util.FileUtils;
import com.lanrovan.lib.imagepicker.util.ScreenUtils;
import com.lanrovan.lib.imagepicker.util.ToastUtils;
import com.lanrovan.lib.imagepicker.util.UriUtils;
import com.lanrovan.lib.imagepicker.widget.ChoiceDialog;
import com.lanrovan.lib.imagepicker.widget.PicCirclePageIndicator;

import java.io.File;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

public class PicExhibition extends AppCompatActivity implements ViewPager.OnPageChangeListener, View.OnClickListener{

    /**
     * View IDs of the four thumbnail slots; the strip shows at most four, and the slot right after
     * the last image becomes the add button.
     */
    public static final int[] THUMB_IMAGEVIEW_ID = {R.id.iv_pic_thumb_1, R.id.iv_pic_thumb_2, R.id.iv_pic_thumb_3,
            R.id.iv_pic_thumb_4};

    /**
     * Border containers paired by index with THUMB_IMAGEVIEW_ID; the highlighted border marks the
     * page being shown.
     */
    public static final int[] THUMB_IMAGEVIEW_BORDER_ID = {R.id.rl_pic_thumb_border_1, R.id.rl_pic_thumb_border_2,
            R.id.rl_pic_thumb_border_3, R.id.rl_pic_thumb_border_4};

    private PhotoPagerAdapter mAdapter;
    private List<String> mDataList;
    private List<String> mSelectDataList;
    /**
     * Page to open on; initData clamps it to 0..size-1, or to 0 when the list is empty.
     */
    private int mSelectIndex;
    private PicViewPager mViewPager;
    private TextView mSelectView;
    private CheckBox mCheckBox;
    /**
     * Target file of the pending camera capture, read back in onActivityResult for request 10002.
     */
    private File mFilePhoto;
    private AlertDialog mDialog;
    private Dialog mTipDialog;
    /**
     * Taken from isShowGif in initData; when true the thumbnail strip and the delete and add flow
     * are used, and results carry the whole data list instead of the selection.
     */
    private boolean mIsShowThumb = false;
    /**
     * Starts at the first slot, so setCurrentViewBorder always has a previous border to reset.
     */
    private View mCurrentBorderView;
    private ImageLoader mImageLoader;
    private TextView mCenterTitle;
    /**
     * Global options saved while the selector runs with defaults; set only between starting the
     * selector and getting its result.
     */
    private PickerOptions mPickerOptions;
    /**
     * Cap on selected items, and on total images when adding through the selector; 4 unless the
     * helper or intent gives another value.
     */
    private int mSelectNumMax =4;

    /**
     * Result code used by the confirm button, distinct from the RESULT_OK that back returns.
     */
    public static final int RESULT_CODE_FINISH = -10001;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        // The theme is applied before super.onCreate and setContentView so the window is built
        // with it.
        setTheme();
        super.onCreate(savedInstanceState);
        // Data is read before the layout because initToolBar, reached through initView, uses
        // mAdapter.
        initData();
        setContentView(R.layout.p_activity_pic_exhibition);
        initView();
        // Syncs the checkbox and number badge with the opening page.
        refreshPointCount();
    }

    private void initData(){
        List<String> dataList;
        List<String> selectList;

        // Helper values take precedence over intent extras, and the helper is cleared once they
        // are taken.
        if(ExhibitionHelper.getInstance().isFromHelper()) {
            dataList = ExhibitionHelper.getInstance().getDataList();
            selectList = ExhibitionHelper.getInstance().getSelectList();
            mSelectNumMax = ExhibitionHelper.getInstance().getMaxSelectNum();
            mSelectIndex = ExhibitionHelper.getInstance().getSelectIndex();
            ExhibitionHelper.getInstance().clear();
        } else {
            selectList = getIntent().getStringArrayListExtra("ExtraSelectData");
            dataList = getIntent().getStringArrayListExtra("ExtraAllData");
            mSelectIndex = getIntent().getIntExtra("ExtraSelectIndex", 0);
            mSelectNumMax = getIntent().getIntExtra("ExtraSelectNumMax", 4);
        }

        // Missing lists become empty lists so later size, get and contains calls need no null
        // checks.
        mDataList = dataList == null ? new ArrayList<String>() : dataList;
        mSelectDataList = selectList == null ? new ArrayList<String>() : selectList;
        mIsShowThumb = ImagePicker.getOptions().isShowGif();

        mAdapter = new PhotoPagerAdapter(this, mDataList);
        // With 5 paths and index 9 the start becomes 4; with an empty list it becomes -1 and the
        // next check raises it to 0.
        if(mSelectIndex >= mDataList.size()){
            mSelectIndex = mDataList.size() - 1;
        }
        if(mSelectIndex < 0){
            mSelectIndex = 0;
        }
    }

    private void initView(){
        // Views are looked up first because every later init step uses mCheckBox, mViewPager or
        // mCurrentBorderView; the pager is set up before the indicator that binds to it.
        initFindView();
        initToolBar();
        initSaveView();
        initSelectView();
        initViewPager();
        initThumbView(mSelectIndex);
        initIndicator();
        initCenterTitle(mSelectIndex);

        initDialog();
    }

    private void initFindView(){
        mSelectView = (TextView) findViewById(R.id.tv_preview_select_ok);
        mCheckBox = (CheckBox) findViewById(R.id.cb_preview_check_pic);
        mViewPager = (PicViewPager) findViewById(R.id.vpContent);
        mCurrentBorderView = findViewById(THUMB_IMAGEVIEW_BORDER_ID[0]);

        mCenterTitle = (TextView) findViewById(R.id.tv_center_title);
    }

    private void initToolBar(){
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolBar);

        // isShowVideo turns on the action bar; with isShowGif as well the title is fixed and
        // delete replaces confirm, otherwise the title shows a counter starting at 1/N.
        if(ImagePicker.getOptions().isShowVideo()){
            setSupportActionBar(toolbar);
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            toolbar.setVisibility(View.VISIBLE);
            toolbar.setNavigationIcon(R.mipmap.p_pic_back);
            if(ImagePicker.getOptions().isShowGif()){
                getSupportActionBar().setTitle(getResources().getString(R.string.p_see_pic));
                findViewById(R.id.tv_preview_select_ok).setVisibility(View.GONE);
                View view = findViewById(R.id.tv_delete_pic);
                view.setVisibility(View.VISIBLE);
                view.setOnClickListener(this);
            } else {
                setCountText(0);
            }
        } else {
            // Without a toolbar, tapping a photo finishes the activity through ExitListener.
            mAdapter.setListener(new ExitListener());
            toolbar.setVisibility(View.GONE);
        }
    }

    private void initSaveView(){
        if(ImagePicker.getOptions().isShowCamera()){
            View view = findViewById(R.id.tv_save);
            view.setVisibility(View.VISIBLE);
            view.setOnClickListener(this);
        } else {
            findViewById(R.id.tv_save).setVisibility(View.GONE);
        }
    }

    private void initSelectView(){
        if(ImagePicker.getOptions().isShowCheckbox()){
            findViewById(R.id.rl_bottom_view_ok).setVisibility(View.VISIBLE);

            mCheckBox.setOnClickListener(this);
            findViewById(R.id.cb_check_point).setOnClickListener(this);
            mSelectView.setOnClickListener(this);
            mSelectView.setText("");
            setSelectViewText(mSelectDataList.size());
            // Starts checked when the opening page's path is already selected; the empty check
            // keeps get from running on an empty list.
            mCheckBox.setChecked(!mDataList.isEmpty() && mSelectDataList.contains(mDataList.get(mSelectIndex)));
        } else {
            mCheckBox.setVisibility(View.GONE);
        }
    }

    private void initViewPager(){
        mViewPager.setAdapter(mAdapter);
        mViewPager.addOnPageChangeListener(this);
        if(mSelectIndex > mDataList.size())mSelectIndex = mDataList.size();
        setCurrentItem(mSelectIndex);
    }

    /**
     * With 2 images, slots 0 and 1 show them, slot 2 shows the add icon and slot 3 is hidden; with
     * 4 images there is no add slot. Run again after every list change.
     */
    private void initThumbView(int selectIndex){
        if(mIsShowThumb){
            int size = mDataList.size();
            findViewById(R.id.rl_bottom_view_thumb).setVisibility(View.VISIBLE);
            if(size > 0){
                // The highlight is applied only when there is an image to mark.
                mCurrentBorderView.setBackgroundResource(R.drawable.p_pic_exhibition_thumb_border);
            }
            for(int i=0;i < 4; i++){
                if(i < size){
                    findViewById(THUMB_IMAGEVIEW_BORDER_ID[i]).setVisibility(View.VISIBLE);
                    SimpleDraweeView imageView = (SimpleDraweeView) findViewById(THUMB_IMAGEVIEW_ID[i]);

                    // Fresco decodes each thumbnail resized to a p_size_88 square.
                    ImageRequest request = ImageRequestBuilder.newBuilderWithSource(UriUtils.parseUri(mDataList.get(i)))
                            .setResizeOptions(new ResizeOptions((int) getResources().getDimension(R.dimen.p_size_88), (int) getResources().getDimension(R.dimen.p_size_88)))
                            .build();

                    // Passing the old controller lets Fresco reuse it when a slot is refilled
                    // after a list change.
                    imageView.setController(Fresco.newDraweeControllerBuilder()
                            .setOldController(imageView.getController()).setImageRequest(request).build());

                    final int position = i;
                    imageView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            setCurrentItem(position);
                            setCurrentViewBorder(position);
                        }
                    });
                } else if(i == size){
                    findViewById(THUMB_IMAGEVIEW_BORDER_ID[i]).setVisibility(View.VISIBLE);

                    ImageView addView = (ImageView) findViewById(THUMB_IMAGEVIEW_ID[i]);
                    addView.setImageResource(R.mipmap.p_pic_add);
                    addView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            showChoiceDialog();
                        }
                    });
                } else {
                    findViewById(THUMB_IMAGEVIEW_BORDER_ID[i]).setVisibility(View.GONE);
                }
            }
            // Marks the slot that matches the page being shown.
            setCurrentViewBorder(selectIndex);
        }
    }

    private void initIndicator(){
        // Single mode swaps the thumbnail strip for a circle indicator bound to the pager.
        if(ImagePicker.getOptions().isSingleMode()){
            findViewById(R.id.rl_bottom_view_thumb).setVisibility(View.GONE);
            PicCirclePageIndicator indicatorPic = (PicCirclePageIndicator) findViewById(R.id.indicator_pic_bottom);
            indicatorPic.setVisibility(View.VISIBLE);
            indicatorPic.setViewPager(mViewPager);
            indicatorPic.setSnap(false);
        }
    }

    private void initCenterTitle(int position){
        if(ImagePicker.getOptions().isShowCount()){
            mCenterTitle.setVisibility(View.VISIBLE);
            updateCenterTitle(position);
        }
    }

    private void updateCenterTitle(int page){
        // One-based counter: page 0 of 3 shows 1/3.
        mCenterTitle.setText((page + 1) + "/" + mDataList.size());
    }

    private void showChoiceDialog(){
        ChoiceDialog.showChoiceDialog(PicExhibition.this, R.array.p_take_pic_type, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Choice 0 opens the camera; any other choice opens the selector.
                if(which == 0){
                    String fileName = FileUtils.generateFileName();
                    // The file is created before launch so its path is known when the camera
                    // returns.
                    mFilePhoto = FileUtils.createFile(fileName);
                    gotoCamera(mFilePhoto);
                    ToastUtils.showToast(PicExhibition.this, getString(R.string.p_camera_shown));
                } else {
                    mPickerOptions = ImagePicker.getOptions();
                    // Global options are replaced with defaults for the selector and are
                    // restored when the selector returns.
                    ImagePicker.setOptions(PickerOptions.newBuilder().build());
                    // The selector may pick only the remaining room: with a cap of 4 and 3 images
                    // shown, 1 more. Its result comes back under request 10001.
                    ImagePicker.startSelector(PicExhibition.this, mSelectNumMax - mDataList.size(), 10001);
                }
                dialog.dismiss();
            }
        });
    }

    private void gotoCamera(File file) {
        // The camera needs a target file and an available SD card; otherwise only a toast is
        // shown.
        if ((file != null) && ScreenUtils.isSdcardAvailable()) {
            try {
                Intent intent = new Intent("android.media.action.IMAGE_CAPTURE");
                // The camera writes to this file, so the result is read from mFilePhoto and not
                // from the returned intent.
                intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(file));
                startActivityForResult(intent, 10002);
            } catch (Exception e) {
                ToastUtils.showToast(PicExhibition.this, getString(R.string.p_call_camera_faild));
            }

        } else {
            ToastUtils.showToast(PicExhibition.this, getString(R.string.p_alert_sdcard_warning));
        }
    }

    /**
     * Resets the old border to the empty drawable, then highlights the new one; indexes outside
     * the four slots are ignored, so the previous highlight stays.
     */
    private void setCurrentViewBorder(int index){
        if (mIsShowThumb && index >=0 && index < THUMB_IMAGEVIEW_BORDER_ID.length) {
            mCurrentBorderView.setBackgroundResource(R.drawable.p_pic_exhibition_thumb_empty_border);
            mCurrentBorderView = findViewById(THUMB_IMAGEVIEW_BORDER_ID[index]);
            mCurrentBorderView.setBackgroundResource(R.drawable.p_pic_exhibition_thumb_border);
        }
    }

    private void setTheme(){
        if(ImagePicker.getOptions().isShowVideo()){
            setTheme(R.style.p_AppTheme);
        } else {
            setTheme(R.style.Theme_AppCompat_Light_NoActionBar_FullScreen);
        }
    }

    private void setCurrentItem(int index){
        // No animation, so jumps from thumbnails and after list changes are immediate.
        mViewPager.setCurrentItem(index, false);
    }

    private void initDialog(){
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setView(R.layout.p_dialog_wait);
        // Wait dialog is built once and toggled by showWaitDialog and hideWaitDialog.
        mDialog = builder.create();

        // Tip dialog that selectItem shows when the cap is reached.
        mTipDialog = DialogUtils.createTipDialog(this, mSelectNumMax);
    }

    private void setCountText(int position){
        if(ImagePicker.getOptions().isShowVideo()){
            String current = String.valueOf((position + 1)) + "/" + mDataList.size();
            getSupportActionBar().setTitle(current);
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean handled=false;
        // The up arrow goes through onBackPressed so it sets the same result as the back key.
        if (item.getItemId() == android.R.id.home) {
            handled =true;
            onBackPressed();
        }
        if (!handled) {
            handled = super.onOptionsItemSelected(item);
        }
        return handled;
    }

    public void showWaitDialog(){
        if(!mDialog.isShowing()) mDialog.show();
    }

    public void hideWaitDialog(){
        if(mDialog.isShowing()) mDialog.hide();
    }

    /**
     * Receives the outcome of getBitmapFromUri, at once for files and resources, and later from
     * Volley for URLs.
     */
    interface BitmapCallback {
        void onBitmapLoaded(Bitmap bitmap);

        void onBitmapFailed();
    }

    private void getBitmapFromUri(Uri uri, final BitmapCallback callback){
        // 本地文件
        if(UriUtils.getFile(uri) != null){
            Bitmap bitmap = BitmapFactory.decodeFile(UriUtils.getFile(uri).getAbsolutePath());
            if(bitmap != null){
                callback.onBitmapLoaded(bitmap);
            } else {
                callback.onBitmapFailed();
            }
        } else if(UriUtils.getResourceId(uri) > 0){
            // 资源ID
            int resourceId = UriUtils.getResourceId(uri);
            Bitmap bitmap = BitmapFactory.decodeResource(getResources(),resourceId);
            if(bitmap != null){
                callback.onBitmapLoaded(bitmap);
            } else {
                callback.onBitmapFailed();
            }
        } else if(UriUtils.getUrl(uri) != null){
            // 网络图片
            if(mImageLoader == null){
                // The loader is created on the first network image and reused; its cache returns
                // nothing, so every request goes through the Volley queue.
                mImageLoader = new ImageLoader(Volley.newRequestQueue(this), new ImageLoader.ImageCache() {
                    @Override
                    public Bitmap getBitmap(String url) {
                        return null;
                    }

                    @Override
                    public void putBitmap(String url, Bitmap bitmap) {

                    }
                });
            }
            URL url = UriUtils.getUrl(uri);
            mImageLoader.get(url.toString(), new ImageLoader.ImageListener() {
                @Override
                public void onResponse(ImageLoader.ImageContainer response, boolean isImmediate) {
                    // Volley can first answer with an empty container before the download ends, so
                    // only a non-null bitmap is passed on.
                    if(response.getBitmap() != null){
                        callback.onBitmapLoaded(response.getBitmap());
                    }
                }

                @Override
                public void onErrorResponse(VolleyError error) {
                    callback.onBitmapFailed();
                }
            });
        } else {
            // 其他情况，获取图片失败
            callback.onBitmapFailed();
        }
    }

    /**
     * For 2 selected items the label uses p_ok_with_num with 2, and for none plain p_ok; in
     * thumbnail mode the label is left alone.
     */
    private void setSelectViewText(int size){
        if(ImagePicker.getOptions().isShowCheckbox() && !mIsShowThumb){
            if(size > 0){
                mSelectView.setText(getString(R.string.p_ok_with_num, size));
            } else {
                mSelectView.setText(getString(R.string.p_ok));
            }
        }
    }

    /**
     * Keeps the same position unless the last page was removed: deleting index 2 of 3 leaves 2
     * items and moves to index 1.
     */
    private void deletePic(){
        if(mDataList != null && mDataList.size() > 0){
            int oldIndex = mViewPager.getCurrentItem();
            mDataList.remove(oldIndex);
            int index = Math.min(mDataList.size() - 1, oldIndex);
            updateView(mDataList, index);
        }
    }

    /**
     * Refreshes everything that depends on the list: pager, confirm label, thumbnail strip,
     * indicator and empty tip.
     */
    private void updateView(List<String> dataList, int index){
        mAdapter.setPaths(dataList);
        mAdapter.notifyDataSetChanged();
        setCurrentItem(index);
        setSelectViewText(dataList.size());
        initThumbView(index);
        initIndicator();
        initAddPhotoTip(dataList);
    }

    private void initAddPhotoTip(List<String> dataList){
        // In thumbnail mode an empty list shows the add tip in place of delete.
        if(mIsShowThumb && (dataList == null || dataList.size() == 0)){
            findViewById(R.id.tv_add_photo_tip).setVisibility(View.VISIBLE);
            findViewById(R.id.tv_delete_pic).setVisibility(View.GONE);
        } else {
            findViewById(R.id.tv_add_photo_tip).setVisibility(View.GONE);
            findViewById(R.id.tv_delete_pic).setVisibility(View.VISIBLE);
        }
    }

    /**
     * Runs after the checkbox has toggled, so isChecked is the new state. Checking past the cap
     * unchecks the box and shows the tip; otherwise a selected path is removed.
     */
    private void selectItem(){
        int position = mViewPager.getCurrentItem();

        String path = mDataList.get(position);
        boolean isSelect = mSelectDataList.contains(path);
        if(mCheckBox.isChecked() && !isSelect){
            if(mSelectDataList.size() >= mSelectNumMax){
                mCheckBox.setChecked(false);
                mTipDialog.show();
                return;
            }
            mSelectDataList.add(path);
        } else if(isSelect){
            mSelectDataList.remove(path);
        }

        refreshPointCount();

        setSelectViewText(mSelectDataList.size());
    }

    /**
     * The badge shows selection order, 1-based: the third selected path shows 3. Number style
     * shows the badge in place of the checkbox; unselected pages always show the checkbox.
     */
    private void refreshPointCount(){
        CheckBox checkBox = (CheckBox) findViewById(R.id.cb_preview_check_pic);
        TextView pointCheckView = (TextView) findViewById(R.id.cb_check_point);

        boolean isNumberStyle = ImagePicker.getOptions().isNumberStyle();

        // Nothing to sync on an empty list, and get would fail.
        if(mDataList.isEmpty()) return;
        String path = mDataList.get(mViewPager.getCurrentItem());
        int index = mSelectDataList.indexOf(path);
        if(index < 0){
            checkBox.setChecked(false);
            checkBox.setVisibility(View.VISIBLE);
            pointCheckView.setVisibility(View.GONE);
        } else {
            checkBox.setChecked(true);
            checkBox.setVisibility(isNumberStyle ? View.GONE : View.VISIBLE);
            pointCheckView.setText(String.valueOf(index + 1));
            pointCheckView.setVisibility(isNumberStyle ? View.VISIBLE : View.GONE);
        }
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {
        if(ImagePicker.getOptions().isShowCheckbox() && !mIsShowThumb){
            if(mCheckBox != null){
                // Keeps the checkbox in step with whether the new page's path is selected.
                mCheckBox.setChecked(mSelectDataList.contains(mDataList.get(position)));
            }
            setCountText(position);
        }

        if(ImagePicker.getOptions().isShowCount()){
            updateCenterTitle(position);
        }

        // Badge and border are updated on every page change regardless of options.
        refreshPointCount();
        setCurrentViewBorder(position);
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }


    @Override
    public void onClick(View v) {
        // Single click handler for save, both select controls, confirm and delete.
        int id = v.getId();
        if (id == R.id.tv_save) {
            saveImage();
        } else if (id == R.id.cb_preview_check_pic || id == R.id.cb_check_point) {
            selectItem();
        } else if (id == R.id.tv_preview_select_ok) {
            handleSelectOk();
        } else if (id == R.id.tv_delete_pic) {
            deletePic();
        }
    }

    private boolean checkFileExists(String path){
        boolean exists = false;
        // An empty or null path counts as not existing.
        if(!TextUtils.isEmpty(path)){
            File file = new File(path);
            exists = file.exists();
        }
        return exists;
    }

    private void saveImage(){
        PicViewPager viewPager = (PicViewPager) findViewById(R.id.vpContent);
        Uri uri = UriUtils.parseUri(mDataList.get(viewPager.getCurrentItem()));
        ToastUtils.showToast(PicExhibition.this, getString(R.string.p_saveing));
        // The cache name comes from the URI string's hash, so the same image maps to the same file
        // and a second save only reports that it exists.
        final String savePath = FileUtils.getCachePath(String.valueOf(uri.toString().hashCode()));
        if(checkFileExists(savePath)){
            ToastUtils.showToast(PicExhibition.this, getString(R.string.p_file_exists));
        } else {
            getBitmapFromUri(uri, new BitmapCallback() {
                @Override
                public void onBitmapLoaded(Bitmap bitmap) {

                    if(FileUtils.saveBitmap(bitmap, savePath)){
                        FileUtils.scanFile(PicExhibition.this, savePath);
                        // The toast shows the folder that holds the saved file.
                        ToastUtils.showToast(PicExhibition.this, String.format(getString(R.string.p_file_has_saved), new File(savePath).getParentFile().getAbsolutePath()));
                    } else {
                        // A failed write uses the same error toast as a failed load.
                        this.onBitmapFailed();
                    }
                }

                @Override
                public void onBitmapFailed() {
                    ToastUtils.showToast(PicExhibition.this, R.string.p_save_error);
                }
            });
        }
    }

    private void handleSelectOk(){
        Intent intent = new Intent();
        // Thumbnail mode returns the whole data list; otherwise only the selected paths.
        intent.putStringArrayListExtra("ExtraSelectPicList", (ArrayList<String>)(mIsShowThumb ? mDataList : mSelectDataList));
        setResult(RESULT_CODE_FINISH, intent);
        finish();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Options are restored for request 10001 before the result code is checked, so a cancelled
        // selector also restores them.
        if(requestCode == 10001 && mPickerOptions != null){
            ImagePicker.setOptions(mPickerOptions);
            mPickerOptions = null;
        }
        if(resultCode == RESULT_OK){
            if(requestCode == 10002){
                // 拍照返回
                if(mFilePhoto != null){
                    // The new photo is appended and the view jumps back to page 0.
                    mDataList.add(mFilePhoto.getAbsolutePath());
                    updateView(mDataList, 0);
                }
            }else if(requestCode == 10001){
                // 相册选择返回
                final ArrayList<String> pickedPaths = data.getStringArrayListExtra("ExtraSelectPicList");
                if(pickedPaths != null){
                    // Picked paths are appended after the current ones and the view jumps back to
                    // page 0.
                    mDataList.addAll(pickedPaths);
                    updateView(mDataList, 0);
                }
            }
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Tap handler used when the toolbar is hidden; a tap closes the screen.
     */
    class ExitListener implements PhotoPagerAdapter.OnPhotoTapListener{

        @Override
        public void onPhotoTap() {
            finish();
        }
    }

    @Override
    public void onBackPressed() {
        Intent intent = new Intent();
        // Same payload as confirm, but returned with RESULT_OK.
        intent.putStringArrayListExtra("ExtraSelectPicList", (ArrayList<String>)(mIsShowThumb ? mDataList : mSelectDataList));
        setResult(RESULT_OK, intent);
        super.onBackPressed();
    }
}
