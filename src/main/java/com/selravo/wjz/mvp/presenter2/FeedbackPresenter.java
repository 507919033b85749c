/*
 * Drives the feedback screen. It keeps up to three attached photos in selectedPhotos and shows
 * each one as a ViewPicSelect tile at the front of addPicLayout. It takes text from the input,
 * which is capped at 200 characters, and can append voice dictation to it. Photos arrive from the
 * picker (request 1001, behind storage permission 73), from the preview screen (1002) or from
 * addPhotoFromPath, and every change goes through updatePhotos, which rebuilds the tiles and the
 * add button. On submit, local uncompressed photos are compressed off the main thread before
 * startFeedbackTask hands the request to TaskService and finishes the activity, and onDestroy
 * deletes compressed files unless an upload was started.
 */
package com.selravo.wjz.mvp.presenter2;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;
import android.support.annotation.DrawableRes;
import android.support.annotation.NonNull;
import android.support.v4.content.ContextCompat;
import android.support.v7.view.menu.ActionMenuItemView;
import android.text.InputFilter;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.selravo.wjz.R;
import com.selravo.wjz.activity.Base;
import com.selravo.wjz.activity.setting.FeedbackActivity;
import com.selravo.wjz.common.TaskService;
import com.selravo.wjz.common.task.FeedbackUploadTask;
import com.selravo.wjz.logic.PromptPointHelper;
import com.selravo.wjz.logic.RecordManager;
import com.selravo.wjz.model.api.request.ReqFeedback;
import com.selravo.wjz.model.view.CirclePointModel;
import com.selravo.wjz.mvp.BasePresenter;
import com.selravo.wjz.mvp.presenter.FeedbackMessagePresenter;
import com.selravo.wjz.mvp.view.LoadingToastView;
import com.selravo.wjz.other.EventMessage;
import com.selravo.wjz.picker.PhotoFileUtils;
import com.selravo.wjz.picker.PhotoPreviewActivity;
import com.selravo.wjz.picker.PhotoSelectActivity;
import com.selravo.wjz.picker.bean.PhotoEntity;
import com.selravo.wjz.picker.bean.PhotoMedia;
import com.selravo.wjz.ui.view.ToastManager;
import com.selravo.wjz.ui.view.ViewPicSelect;
import com.selravo.wjz.ui.view.dialog.ActionSheetDialog;
import com.selravo.wjz.ui.view.dialog.RecordDialog;
import com.selravo.wjz.utils.ActivityNavigator;
import com.selravo.wjz.utils.NetworkUtil;
import com.selravo.wjz.utils.PermissionUtil;
import com.selravo.wjz.utils.StringUtil;

import io.reactivex.Flowable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class FeedbackPresenter extends BasePresenter<LoadingToastView, FeedbackMessagePresenter> {

    private LinearLayout addPicLayout;

    /**
     * Built lazily in showPhotoPicker and reset to null by pickerCallback.onDismiss, so the next
     * show after a dismissal creates a fresh dialog.
     */
    ActionSheetDialog pickerDialog = null;

    private ImageView addButton;

    /**
     * Number of photos already attached when the picker sheet was last shown; openPhotoSelect
     * subtracts it from MAX_PHOTO_SIZE to limit the picker.
     */
    private int picCount;

    /** 底部添加图片按钮可添加 */
    private boolean addEnabled = true;

    /**
     * Upper bound on selectedPhotos; updateAddButton hides the add button once it is reached.
     */
    private static final int MAX_PHOTO_SIZE = 3;

    private EditText contentInput;

    /**
     * Attached photos in display order; the tiles in addPicLayout sit at the same indexes, which
     * the delete callback relies on.
     */
    private ArrayList<PhotoEntity> selectedPhotos = new ArrayList<>();

    private TextView wordNumberText;

    @Override
    protected Base getBaseActivity() {
        return getFeedbackActivity();
    }

    public FeedbackPresenter(LoadingToastView view) {
        super(view);
    }

    @Override
    public void onStart() {
        super.onStart();

        initViews();
    }

    private void initViews() {

        addPicLayout = (LinearLayout) getView().getView(R.id.ll_add);
        addButton = (ImageView) getView().getView(R.id.bt_add);
        contentInput = (EditText) getView().getView(R.id.et_inputText);
        // Caps typed text at 200 characters, the same limit that updateWordCount and
        // submitFeedback check.
        contentInput.setFilters(new InputFilter[]{new InputFilter.LengthFilter(200)});
        wordNumberText = (TextView) getView().getView(R.id.tv_wordNumber);
        // Shows the dotted history icon at start if prompt point 2 is pending; later changes
        // arrive as type-59 events in onEventMainThread.
        if (PromptPointHelper.hasPromptPoint(2L)) {
            setFeedbackHistoryIcon(R.drawable.ic_msg_white_point);
        }
    }

    @Override
    public void onEventMainThread(EventMessage eventMessage) {
        // Type 59 carries a CirclePointModel, and only model type 2 switches the history icon
        // between the dotted and the plain drawable.
        if (eventMessage.getType() == 59) {
            CirclePointModel pointModel = (CirclePointModel) eventMessage.getData();
            if (pointModel.type == 2) {
                if (pointModel.isShow) {
                    setFeedbackHistoryIcon(R.drawable.ic_msg_white_point);
                } else {
                    setFeedbackHistoryIcon(R.drawable.ic_msg_white);
                }
            }

        } else if (eventMessage.getType() == 7) {
        }
    }

    @SuppressLint("RestrictedApi")
    private void setFeedbackHistoryIcon(@DrawableRes int resId) {
        // Swaps the icon of the feedback-history menu action in place; RestrictedApi is suppressed
        // because ActionMenuItemView is a support-library internal class.
        ActionMenuItemView actionView = (ActionMenuItemView) getView().getView(R.id.action_feedback_history);
        Drawable drawable = ContextCompat.getDrawable(getFeedbackActivity(), resId);
        actionView.setIcon(drawable);
    }

    public void updateWordCount() {

        int length = contentInput.getText().length();

        // Shows the remaining character count, e.g. 150 typed gives "50字以内"; above 200 the
        // too-long message is shown instead.
        if (length <= 200) {
            String countText = (200 - length) + "字以内";
            wordNumberText.setText(countText);
        } else {
            wordNumberText.setText(getFeedbackActivity().getString(R.string.feedback_longSize));
        }
    }

    /**
     * Created afresh by each startVoiceInput; the dialog listeners call it, so it must be set
     * before the dialog is confirmed, cancelled or dismissed.
     */
    RecordManager voiceRecorder; //录音工具类

    private RecordDialog progressDialog;


    /**
     * Starts a new recognizer and routes its callbacks to progressDialog, which must already
     * exist; onRecordClick calls showRecordDialog first for that reason.
     */
    private void startVoiceInput() {

        voiceRecorder = new RecordManager();
        voiceRecorder.start();
        voiceRecorder.setListener(new RecordManager.RecordListener() {
            @Override
            public void onSpeechBegin() {
            }

            @Override
            public void onSpeechEnd() {
                progressDialog.setVolume(0);
            }

            @Override
            public void onNoSpeechTimeout() {
                //no-op
            }

            @Override
            public void onStartFailed() {
                // Each failure callback shows a toast and dismisses the dialog, and the dialog's
                // dismiss listener then stops the recorder.
                ToastManager.getInstance().showCenter(getFeedbackActivity().getString(R.string.prepareFail));
                progressDialog.dismiss();
            }

            @Override
            public void onRecognizeError() {
                ToastManager.getInstance().showCenter(getFeedbackActivity().getString(R.string.feedback_record_fail_wait));
                progressDialog.dismiss();
            }

            @Override
            public void onVolumeChanged(int volume) {
                // Maps a raw volume onto a meter level from 0 to 5 with integer division: volume
                // 12 gives 6*12/30 = 2, and volume 30 gives 6, which is clamped to 5.
                int max = 6;
                int maxVolume = 30;

                int showVol = (max * volume) / maxVolume;

                if (showVol > max - 1) {
                    showVol = max - 1;
                }
                progressDialog.setVolume(showVol);
            }

            @Override
            public void onRecordCancelled() {
                //no-op
            }

            @Override
            public void onParseFailed() {
                ToastManager.getInstance().showCenter(getFeedbackActivity().getString(R.string.feedback_analysisFail));
                progressDialog.dismiss();
            }

            @Override
            public void onResult(String result) {

                // Recognized text is appended to the trimmed existing text, and the cursor is
                // moved to the end.
                String origin = contentInput.getText().toString().trim();
                StringBuilder builder = new StringBuilder();
                builder.append(origin).append(result);

                contentInput.setText(builder.toString());
                contentInput.setSelection(builder.length());

                progressDialog.dismiss();
            }

            @Override
            public void onRetry() {
                //no-op
            }
        });
    }

    private void showRecordDialog() {

        // Confirm calls stop and cancel calls cancel on the recorder, and both then dismiss the
        // dialog.
        progressDialog = new RecordDialog(getFeedbackActivity(), getFeedbackActivity().getString(R.string.cancel), getFeedbackActivity().getString(R.string.feedback_dialog_success));

        progressDialog.setListener(new RecordDialog.RecordListener() {
            @Override
            public void onConfirm() {
                voiceRecorder.stop();
                progressDialog.dismiss();
            }

            @Override
            public void onCancel() {
                voiceRecorder.cancel();
                progressDialog.dismiss();
            }
        });

        // stop recording when the dialog is dismissed
        progressDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                // Every dismissal stops the recorder, including those made by the recognizer's
                // result and failure callbacks.
                voiceRecorder.stop();
            }
        });

        progressDialog.show();
    }

    /**
     * 通过指定路径添加图片
     */
    public void addPhotoFromPath(String imagePath, int width, int height) {
        if (PhotoFileUtils.isFileExistsAtPath(imagePath) == false) {
            return;
        }

        if (imagePath.startsWith("file://") == false) {
            imagePath = "file://" + imagePath;
        }

        List<String> lstImg = new ArrayList<>();
        lstImg.add(imagePath);

        updatePhotos(lstImg, true);
    }

    private void addPhotoView(final PhotoEntity photo) {

        final FeedbackActivity _activity = getFeedbackActivity();

        // The tile callbacks look the photo up by identity in selectedPhotos at click time, so the
        // index stays correct after earlier deletions.
        ViewPicSelect selectPicGroup = new ViewPicSelect(_activity);
        selectPicGroup.setPhotoEntity(photo);
        selectPicGroup.setOnImageClickListener(new ViewPicSelect.OnImageClickListener() {
            @Override
            public void onDelete(PhotoEntity photo) {

                // The view index must be taken before removePhoto, because afterwards indexOfPhoto
                // would return -1; it matches because the tiles lead addPicLayout in list order.
                addPicLayout.removeViewAt(indexOfPhoto(photo));
                removePhoto(photo);

                updateAddButton();
            }

            @Override
            public void onPreview(PhotoEntity photo) {

                int position = indexOfPhoto(photo);
                previewPhoto(position);
            }
        });

        // Tile size is the add button's size plus half of the delete marker's dimensions from
        // getCancleValue; before the add button is laid out, its width and height are 0.
        int[] shape = selectPicGroup.getCancleValue();
        int addWidth = addButton.getWidth() + shape[0] / 2;
        int addHeight = addButton.getHeight() + shape[1] / 2;

        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(addWidth, addHeight);
        params.setMargins(0, 0, 5, 0);
        selectPicGroup.setLayoutParams(params);

        // Inserted at index 0; showPhotos adds photos from last to first, so the final child order
        // equals the order of selectedPhotos.
        addPicLayout.addView(selectPicGroup, 0);
    }

    private void removePhoto(PhotoEntity photo) {

        // Compares by reference, so a different PhotoEntity with the same URL is kept.
        Iterator<PhotoEntity> iterator = selectedPhotos.iterator();
        while (iterator.hasNext()) {

            PhotoEntity item = iterator.next();
            if (photo == item) {
                iterator.remove();
            }
        }
    }

    /**
     * Identity search; returns -1 when the photo is absent or the list is empty.
     */
    private int indexOfPhoto(PhotoEntity photo) {

        if (selectedPhotos != null && selectedPhotos.size() > 0) {

            int index = 0;
            for (PhotoEntity item : selectedPhotos) {
                if (photo == item) {
                    return index;
                }

                index += 1;
            }
        }

        return -1;
    }

    private void previewPhoto(int index) {

        // Nothing happens for an unknown photo or an empty list.
        if (index == -1) {

        } else if (selectedPhotos == null || selectedPhotos.size() == 0) {

        } else {

            List<PhotoMedia> photoList = new ArrayList<>();
            for(PhotoEntity _photo : selectedPhotos) {

                PhotoMedia photoMedia = new PhotoMedia();

                String imageUrl = _photo.getImageUrl();
                photoMedia.setImageUrl(imageUrl);

                if (imageUrl.startsWith("file://")) {
                    photoMedia.setPath(imageUrl.replace("file://", ""));
                }

                photoList.add(photoMedia);
            }

            HashMap<String, Object> extras = new HashMap<>();
            extras.put("photo_list", photoList);
            extras.put("photo_is_edit", true);
            extras.put("photo_position", index);

            // The edited list comes back through onActivityResult with request 1002 and replaces
            // the current selection.
            ActivityNavigator.startActivityForResultWithExtras(getFeedbackActivity(), PhotoPreviewActivity.class, 1002, extras);
        }
    }

    public void showPhotoPicker() {

        if (pickerDialog == null) {
            pickerDialog = new ActionSheetDialog(getFeedbackActivity());
            pickerDialog.addItem(R.string.select_from_map_depot);
            pickerDialog.setActionListener(pickerCallback);
            pickerDialog.setPosition(1);
            pickerDialog.setCanceledOnTouchOutside(true);
        }
        pickerDialog.show();

        // Records the current count for openPhotoSelect, which may run later from the permission
        // callback.
        setPicCount(selectedPhotos.size());
    }

    public void onRecordClick() {

        // A network type of -1 is treated as no network; without record permission, permission is
        // requested with code 8 instead.
        if (NetworkUtil.getNetworkType(getFeedbackActivity()) == -1) {
            ToastManager.getInstance().showCenter(getFeedbackActivity().getString(R.string.feedback_record_no_network));
        } else if (PermissionUtil.hasRecordAudioPermission(getFeedbackActivity())) {
            showRecordDialog();
            startVoiceInput();
        } else {
            PermissionUtil.requestRecordAudioPermission(getFeedbackActivity(), 8);
        }
    }

    /**
     * True when at least one local photo has no compressed copy; a null or empty list gives false.
     */
    private boolean needsCompression(List<PhotoEntity> photos) {

        if (photos == null || photos.size() == 0) {
            return false;
        }

        for (PhotoEntity photo : photos) {

            if (photo.isLocalFile() && photo.isCompressFile() == false) {
                return true;
            }
        }

        return false;
    }

    private void compressAndSubmit(final ReqFeedback reqFeedback, final int network) {

        if (selectedPhotos.size() > 0 && needsCompression(selectedPhotos)) {

            getView().showLoadingDialog();

            // Compression runs on a new thread, and the results are gathered into one list and
            // delivered on the main thread. There SaveFeedbackConsumer resumes the submission or
            // SaveErrorConsumer reports failure, and either one hides the loading dialog.
            Flowable.fromIterable(selectedPhotos)
                    .observeOn(Schedulers.newThread())
                    .map(PhotoCompressFunction.create(this))
                    .toList()
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(SaveFeedbackConsumer.create(this, reqFeedback, network),
                            SaveErrorConsumer.create(this));
        } else {

            // No photo needs compressing, so the upload starts at once.
            startFeedbackTask(reqFeedback, network);
        }
    }

    boolean removeMissingFiles(List<PhotoEntity> items) {

        boolean found = false;
        Iterator<PhotoEntity> iterator = items.iterator();
        while (iterator.hasNext()) {
            PhotoEntity item = iterator.next();

            String imageUrl = item.getImageUrl();
            if (imageUrl.startsWith("file://")) {
                String filePath = imageUrl.replace("file://", "");
                if (PhotoFileUtils.isInCacheDir(filePath) == false) {
                    iterator.remove();
                    found = true;
                }
            }
        }

        return found;
    }

    private void submitFeedback() {

        EditText userInfoText = (EditText) getView().getView(R.id.et_userInfo);

        ReqFeedback reqFeedback = new ReqFeedback();
        reqFeedback.setContact(userInfoText.getText().toString().trim());
        reqFeedback.setContent(contentInput.getText().toString().trim());

        // The network type is read at submit time and carried through compression to the upload
        // task.
        int network = NetworkUtil.getNetworkType(getFeedbackActivity());

        // Content is trimmed before the check, so whitespace-only text counts as empty and shows
        // the empty-content message.
        if (StringUtil.isNotEmpty(reqFeedback.getContent()) && reqFeedback.getContent().length() <= 200) {

            compressAndSubmit(reqFeedback, network);
        } else {
            showContentError(reqFeedback.getContent());
        }
    }

    /**
     * 开始意见反馈上传
     */
    final void startFeedbackTask(ReqFeedback reqFeedback, int network) {

        ArrayList<File> files = new ArrayList<>();
        List<String> images = new ArrayList<>();

        for (PhotoEntity photo : selectedPhotos) {

            String imageUrl = photo.getImageUrl();
            images.add(imageUrl);

            String filePath;
            if (imageUrl.startsWith("file://")) {
                filePath = imageUrl.replace("file://", "");
            } else {
                filePath = imageUrl;
            }

            files.add(new File(filePath));
        }

        //反馈意见
        reqFeedback.setPics(images);
        reqFeedback.setPicfiles(files);

        // 标记已提交 -> 不删除压缩文件
        submitted = true;

        //开始意见反馈网络请求
        FeedbackUploadTask feedbackTask = new FeedbackUploadTask(reqFeedback, network, collectImageUrls(selectedPhotos));

        // The upload runs in TaskService, outside this activity's lifetime.
        Intent service = new Intent(getFeedbackActivity(), TaskService.class);
        service.putExtra("task_type", feedbackTask);
        getFeedbackActivity().startService(service);

        // Finishing leads to onDestroy, and because submitted is already true, the compressed
        // files that the upload reads are kept.
        getFeedbackActivity().finish();
    }
    /**
     * URLs in list order, used for the upload task and to rebuild selectedPhotos after
     * compression.
     */
    List<String> collectImageUrls(List<PhotoEntity> photos) {

        List<String> images = new ArrayList<>();
        for (int i = 0; i < photos.size(); i++) {
            PhotoEntity photo = photos.get(i);
            images.add(photo.getImageUrl());
        }

        return images;
    }

    public void onSubmit() {
        submitFeedback();
    }

    /**
     * Reached only with empty or over-long content; the length decides which message is shown.
     */
    private void showContentError(String content) {

        if (content.length() > 200) {
            ToastManager.getInstance().showCenter(getFeedbackActivity().getString(R.string.feedback_longSize));
        } else {
            ToastManager.getInstance().showCenter(getFeedbackActivity().getString(R.string.feedback_message));
        }
    }

    /**
     * 清除已经压缩过的图片
     */
    private void deleteCompressedFiles() {

        // Only entries flagged as compressed are deleted, each one by its getFilePath.
        for (PhotoEntity photo : selectedPhotos) {
            if (photo.isCompressFile()) {
                PhotoFileUtils.deleteFile(photo.getFilePath());
            }
        }
    }

    /**
     * Set when the upload starts and checked in onDestroy.
     */
    private boolean submitted = false;

    @Override
    public void onDestroy() {
        super.onDestroy();

        if (submitted == false) {
            deleteCompressedFiles();
        }
    }

    /**
     * The cast throws a ClassCastException if the view is not a FeedbackActivity.
     */
    protected FeedbackActivity getFeedbackActivity() {
        return (FeedbackActivity) getView();
    }

    @Override
    protected boolean needsEventBus() {
        return true;
    }

    ActionSheetDialog.ActionSheetListener pickerCallback = new ActionSheetDialog.ActionSheetListener() {

        @Override
        public void onItemSelected(int position) {

            // -1 is ignored; any other position checks storage permission, then opens the picker
            // or requests permission with code 73.
            switch (position) {
                case -1:
                    break;

                default:

                    if (PermissionUtil.hasStoragePermissions(getFeedbackActivity())) {

                        openPhotoSelect();
                    } else {
                        PermissionUtil.requestStoragePermissions(getFeedbackActivity(), 73);
                    }
                    break;
            }
        }

        @Override
        public void onDismiss() {
            // Lets showPhotoPicker build a new dialog next time.
            pickerDialog = null;
        }
    };

    private void openPhotoSelect() {

        int pics = getPicCount();

        Intent intent = new Intent(getFeedbackActivity(), PhotoSelectActivity.class);
        // E.g. with one photo already attached, the picker allows two more; its result returns
        // with request 1001.
        intent.putExtra("photo_num_limit", MAX_PHOTO_SIZE - pics);
        getFeedbackActivity().startActivityForResult(intent, 1001);
    }

    public void onPermissionResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {

        switch (requestCode) {

            case 73:

                // Only the first grant result is checked; on denial a storage-permission toast is
                // shown.
                if (grantResults != null && grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {

                    openPhotoSelect();
                } else {
                    getFeedbackActivity().showToast(getFeedbackActivity().getString(R.string.have_no_sd_card_premission));
                }
                break;

            default:

                break;
        }
    }

    public void setPicCount(int picCount) {
        this.picCount = picCount;
    }

    public int getPicCount() {
        return picCount;
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {

        // Results other than RESULT_OK are ignored, and the selection stays as it was.
        if (resultCode == Activity.RESULT_OK) {

            if (requestCode == 1001) { // 图片选择

                handlePhotoSelectResult(data);
            } else if (requestCode == 1002) { // 图片预览

                handlePreviewResult(data);
            }
        }
    }

    private void handlePhotoSelectResult(Intent data) {

        @SuppressWarnings("unchecked")
        List<PhotoMedia> photos = (List<PhotoMedia>) data.getSerializableExtra("extra_result_media");

        if (photos != null && photos.size() > 0) {

            String prefix = "file://";

            List<String> selectPaths = new ArrayList<>();

            for (PhotoMedia photo : photos) {

                String imagePath = photo.getCompressPath();
                if (TextUtils.isEmpty(imagePath)) {
                    imagePath = prefix + photo.getPath();
                } else {
                    if (imagePath.startsWith(prefix) == false) {
                        imagePath = prefix + imagePath;
                    }
                }

                selectPaths.add(imagePath);
            }

            // 更新视图
            updatePhotos(selectPaths, true);
        }
    }

    private void handlePreviewResult(Intent data) {

        @SuppressWarnings("unchecked")
        List<PhotoMedia> photos = (List<PhotoMedia>) data.getSerializableExtra("extra_result_media");

        // The preview returns the remaining list, which replaces the selection; an empty or
        // missing list clears all photos.
        if (photos != null && photos.size() > 0) {

            List<String> lstImg = new ArrayList<>();

            for (PhotoMedia photo : photos) {

                // Local items follow the same compressed-then-original rule as
                // handlePhotoSelectResult; remote ones keep their URL.
                if (photo.isLocalFile()) {
                    String compressPath = photo.getCompressPath();
                    if (!TextUtils.isEmpty(compressPath)) {

                        if (!compressPath.startsWith("file://")) {
                            compressPath = "file://" + compressPath;
                        }

                        lstImg.add(compressPath);
                    } else {
                        lstImg.add("file://" + photo.getPath());
                    }
                } else {
                    lstImg.add(photo.getImageUrl());
                }
            }

            // 更新视图
            updatePhotos(lstImg, false);
        } else {

            updatePhotos(null, false);
        }
    }

    private void showPhotos(List<PhotoEntity> photos) {

        // Walks backwards because addPhotoView inserts at index 0, so the first photo ends up
        // first.
        for (int i = photos.size() - 1; i >= 0; i--) {
            PhotoEntity photo = photos.get(i);
            addPhotoView(photo);
        }

        updateAddButton();
    }

    /**
     * Shows the add button below three photos and hides it at three or more, keeping addEnabled in
     * step.
     */
    public void updateAddButton() {

        if (selectedPhotos.size() >= MAX_PHOTO_SIZE) {
            getView().getView(R.id.bt_add).setVisibility(View.GONE);
            addEnabled = false;
        } else {
            getView().getView(R.id.bt_add).setVisibility(View.VISIBLE);
            addEnabled = true;
        }
    }

    private void removePhotoViews() {

        int childCount = addPicLayout.getChildCount();

        List<ViewPicSelect> selectedViews = new ArrayList<>();
        // Tiles are collected first and removed afterwards, so removals do not shift indexes
        // during the scan; other children are left in place.
        for (int i = 0; i <= childCount - 1; i++) {

            if (addPicLayout.getChildAt(i) instanceof ViewPicSelect) {

                ViewPicSelect select = (ViewPicSelect) addPicLayout.getChildAt(i);
                selectedViews.add(select);
            }
        }

        if (selectedViews.size() > 0) {
            for (ViewPicSelect select : selectedViews) {
                addPicLayout.removeView(select);
            }
        }
    }

    /**
     * Every change to the selection goes through here: append adds new entries and rebuilds all
     * tiles, and otherwise the list is replaced. Each path gets a new PhotoEntity.
     */
    void updatePhotos(List<String> imagePaths, boolean append) {

        // A null or empty list clears both the list and the tiles, even when append is true.
        if (imagePaths != null && imagePaths.size() > 0) {

            if (append) {
                for (String path : imagePaths) {
                    selectedPhotos.add(new PhotoEntity(path));
                }

                removePhotoViews();
                showPhotos(selectedPhotos);
            } else {

                removePhotoViews();
                selectedPhotos.clear();

                for (String path : imagePaths) {
                    selectedPhotos.add(new PhotoEntity(path));
                }

                showPhotos(selectedPhotos);
            }
        } else {

            removePhotoViews();
            selectedPhotos.clear();
            updateAddButton();
        }
    }
}
