/*
 * Runs a profile screen: it shows the stored avatar, nickname and account bindings, replaces the
 * avatar from the album or camera, and handles "weixin"/"qq" binding, unbinding and logout
 * dialogs. An avatar goes from showErrorDialog through handleActivityResult and the permission
 * callbacks to cropPhoto or handleCameraResult, then prepareImage, then either the system crop or
 * AvatarCompressTask, and ends in uploadAvatar. The image steps are separate callbacks, so they
 * share imageUri, picturePath, imageSource and pendingPath; this lets a permission grant resume
 * the step it interrupted. Confirmed dialogs come back to onDialogResult, keyed by the id given to
 * showDialog.
 */
package com.selravo.wjz.mvp.presenter2;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.provider.MediaStore;
import android.support.annotation.NonNull;
import android.support.v4.content.FileProvider;
import android.widget.Toast;

import com.selravo.wjz.R;
import com.selravo.wjz.activity.ActivityStack;
import com.selravo.wjz.activity.MyApplication;
import com.selravo.wjz.activity.launch.LoginActivity;
import com.selravo.wjz.api.http.ApiRequest;
import com.selravo.wjz.api.imp.ApiRequests;
import com.selravo.wjz.common.task.SyncTask;
import com.selravo.wjz.http.ImageUrlUtils;
import com.selravo.wjz.model.api.AuthModel;
import com.selravo.wjz.model.api.UserInfo;
import com.selravo.wjz.model.api.UserPassport;
import com.selravo.wjz.model.api.response.RespBase;
import com.selravo.wjz.model.api.response.RespHeadBack;
import com.selravo.wjz.model.api.response.RespSyncData;
import com.selravo.wjz.model.api.response.RespTBase;
import com.selravo.wjz.mvp.PresenterController.SyncListener;
import com.selravo.wjz.mvp.presenter.BaseModel2;
import com.selravo.wjz.mvp.view.BindAccountView;
import com.selravo.wjz.other.EventMessage;
import com.selravo.wjz.utils.ActivityNavigator;
import com.selravo.wjz.utils.FileUtils;
import com.selravo.wjz.utils.ImageUrlHelper;
import com.selravo.wjz.utils.ImageUtil;
import com.selravo.wjz.utils.NetworkUtil;
import com.selravo.wjz.utils.PermissionUtil;
import com.selravo.wjz.utils.StringUtil;
import com.selravo.wjz.utils.UserSession;

import com.nostra13.universalimageloader.core.ImageLoader;

import de.hdodenhof.circleimageview.CircleImageView;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.util.HashMap;

import org.greenrobot.eventbus.EventBus;

public class ProfilePresenter extends ThirdPartyLoginPresenter<BindAccountView, BaseModel2> implements SyncListener {
    /**
     * The three request codes tell handleActivityResult which launched activity (camera, album
     * picker or crop) produced a result.
     */
    private final int REQUEST_CAMERA = 1010;
    private final int REQUEST_PICK = 1011;
    private final int REQUEST_CROP = 1012;
    /**
     * Holds the current local avatar file. This field is package-private because
     * AvatarCompressTask reads and rewrites it on its worker thread. onDestroy deletes whatever
     * file it still names.
     */
    String picturePath;
    /**
     * Holds the camera output or crop target URI. On Android N and later it is a FileProvider
     * content URI; below N it is a file URI.
     */
    private Uri imageUri;
    private final int SOURCE_ALBUM = 1;
    private final int SOURCE_CAMERA = 2;
    /**
     * Set to SOURCE_ALBUM or SOURCE_CAMERA when a pick starts, so a later storage-permission grant
     * (request 73) knows which step to resume.
     */
    private int imageSource;
    /**
     * Holds an album path that was waiting for storage permission. It is cleared once cropPhoto
     * consumes it.
     */
    private String pendingPath = "";
    private String bindType = "";
    private String unbindOpenId = "";
    /**
     * Bound to the looper of the thread that builds the presenter. AvatarCompressTask posts the
     * upload back through it, and onDestroy removes any pending post.
     */
    Handler handler = new Handler();

    public ProfilePresenter(BindAccountView accountView) {
        super(accountView);
    }

    public void initWxApi() {
        loadUserInfo();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (StringUtil.isNotEmpty(picturePath)) {
            FileUtils.getInstance().deleteFile(picturePath);
        }
        // Removing callbacks here stops an upload from a still-running compress task from reaching
        // a destroyed view.
        handler.removeCallbacksAndMessages(null);
    }

    @Override
    public void onEventMainThread(EventMessage event) {
        switch (event.getType()) {
            case 30:
                getView().finishActivity();
                break;
            case 31:
                getView().refreshBindInfo(UserSession.getInstance().getUserPassport());
                break;
            default:
                super.onEventMainThread(event);
                break;
        }
    }

    @Override
    public void handleActivityResult(int requestCode, int resultCode, Intent data) {
        super.handleActivityResult(requestCode, resultCode, data);
        Activity activity = getBaseActivity();
        // Cancelled or failed results stop here, after the superclass has seen them, so none of
        // the image steps run.
        if (resultCode != activity.RESULT_OK) {
            return;
        }

        switch (requestCode) {
            case REQUEST_CAMERA:
                handleCameraResult();
                break;
            case REQUEST_PICK:
                handlePickedImage(data);
                break;
            case REQUEST_CROP:
                // A crop result needs both the returned intent and a crop target. Without a target
                // it only shows a toast.
                if (data != null) {
                    if (imageUri != null && StringUtil.isNotEmpty(imageUri.getPath())) {
                        handleCropResult(data);
                    } else {
                        getBaseActivity().showToast("照片异常!!!");
                    }
                }
                break;
        }

    }

    /**
     * Set only when the logout dialog starts a sync, so that the next onSyncResult finishes the
     * logout once.
     */
    private boolean needRefresh = false;

    @Override
    public void onSyncResult(RespTBase<RespSyncData> data, int type, int flag) {
        // The sync result itself is ignored. Only a pending logout reacts, and it is reset first
        // so a second sync callback cannot log out again.
        if (needRefresh) {
            needRefresh = false;
            navigateToLogin();
        }
    }

    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        switch (requestCode) {
            // Code 9 is the one showErrorDialog passes to requestCameraPermission. A grant opens
            // the camera that the request interrupted.
            case 9:
                if (grantResults.length > 0
                        && grantResults[0] == PackageManager.PERMISSION_GRANTED) {// 允许权限，有调用相机拍照。
                    imageUri = ImageUtil.openCamera(getBaseActivity(), REQUEST_CAMERA);
                } else {// 拒绝权限，弹出提示框。
                    getBaseActivity().showToast("未授予相机权限！！！");
                }
                break;
            // Code 73 comes from handlePickedImage or handleCameraResult. For an album pick with a
            // saved path, the grant resumes cropPhoto. Otherwise it crops imageUri directly,
            // without the size check in prepareImage.
            case 73:
                if (grantResults.length > 0
                        && grantResults[0] == PackageManager.PERMISSION_GRANTED) {// 允许权限，继续处理图片。
                    if (imageSource == SOURCE_ALBUM && StringUtil.isNotEmpty(pendingPath)) {
                        cropPhoto(pendingPath);
                        pendingPath = "";
                    } else {
                        imageUri = ImageUtil.cropImage(getBaseActivity(), imageUri, REQUEST_CROP);
                    }
                } else {// 拒绝权限，弹出提示框。
                    getBaseActivity().showToast("未授予sd卡读写权限！！！");
                }
                break;
        }
    }

    /**
     * Source 0 opens the album picker. Any other value opens the camera, after asking for camera
     * permission when it is missing.
     */
    public void showErrorDialog(int source) {
        if (source == 0) {
            try {
                // imageSource is set only after startActivityForResult returns. If launching the
                // picker throws, the field keeps its earlier value and a toast is shown instead.
                MyApplication.getAppContext().isPhotoView = true;
                Uri mediaUri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
                if (null != mediaUri) {
                    Intent picIntent = new Intent(Intent.ACTION_PICK, mediaUri);
                    getBaseActivity().startActivityForResult(picIntent, REQUEST_PICK);
                    imageSource = SOURCE_ALBUM;
                }
            } catch (Throwable t) {
                getBaseActivity().showToast("很抱歉，当前您的手机不支持相册选择功能，请安装相册软件");
            }
        } else {
            imageSource = SOURCE_CAMERA;
            if (PermissionUtil.hasCameraPermission(getBaseActivity())) {
                imageUri = ImageUtil.openCamera(getBaseActivity(), REQUEST_CAMERA);
            } else {
                PermissionUtil.requestCameraPermission(getBaseActivity(), 9);
            }
        }
    }

    public void confirmUnbind(String type) {
        int message = 0, title = 0;
        // The confirmation dialog appears only when canUnbind allows it. bindType and unbindOpenId are
        // kept for the unbind call in onDialogResult.
        if (canUnbind()) {
            // Only "weixin" and "qq" set an id and strings. The dialog id 1 sends the confirmation
            // to the unbind branch of onDialogResult.
            bindType = type;
            switch (type) {
                case "weixin":
                    unbindOpenId = UserSession.getInstance().getUnionid();
                    title = R.string.cancel_wechat_bind;
                    message = R.string.cancel_wechat_bind_tips;
                    break;
                case "qq":
                    unbindOpenId = UserSession.getInstance().getQqOpenid();
                    title = R.string.cancel_qq_bind;
                    message = R.string.cancel_qq_bind_tips;
                    break;
            }
            getView().showDialog(title, message, R.string.cancel, R.string.sure, 1);
        }
    }

    public void onDialogResult(int code, int which) {
        // Only confirmed dialogs act. Cancelling any of them does nothing.
        if (code == Activity.RESULT_OK) {
            // which matches the last argument given to showDialog: 1 comes from confirmUnbind and 2
            // from buildAuthModel.
            if (which == 1) {
                ApiRequests.unbindOauth(bindType, unbindOpenId, new ApiRequest<RespBase>() {
                    @Override
                    public void finish(RespBase data) {
                        // Local binding data for the type is cleared only after the server answers
                        // "0000". Any other status shows the server message and keeps the binding.
                        if ("0000".equalsIgnoreCase(data.getStatus())) {
                            switch (bindType) {
                                case "weixin":
                                    UserSession.getInstance().clearWeixinPrefs();
                                    getView().showWeiXinView();
                                    break;
                                case "qq":
                                    UserSession.getInstance().clearQqPrefs();
                                    getView().showQQView();
                                    break;
                            }
                        } else {
                            getBaseActivity().showToast(data.getMessage());
                        }
                    }
                }, getBaseActivity().hashCode());
            } else if (which == 2) {
                // With a network (type other than -1), a sync runs first and the logout waits for
                // onSyncResult through needRefresh. Offline, the logout happens at once.
                getBaseActivity().showLoadingView(false, getBaseActivity().getString(R.string.refreshing));
                if (NetworkUtil.getNetworkType(getBaseActivity()) != -1) {
                    needRefresh = true;
                    ActivityNavigator.startTask(getBaseActivity(), new SyncTask(1));
                } else {
                    navigateToLogin();
                }
            } else if (which == 4) { //退出登录
                ActivityStack.getInstance().finishAll();
                Intent intent = new Intent(getBaseActivity(), LoginActivity.class);
                getBaseActivity().startActivity(intent);
            }

        }
    }

    private void navigateToLogin() {
        // The UI steps run only in onComplete, after the session has been cleared. The login
        // screen is opened with its back and browse options turned off.
        UserSession.getInstance().logout(new UserSession.Callback() {
            @Override
            public void onComplete() {
                getBaseActivity().hideLoadingView(true);
                ActivityStack.getInstance().finishAll();
                HashMap<String, Object> map = new HashMap<>();
                map.put("have_a_look_visible", false);
                map.put("is_can_back", false);
                ActivityNavigator.startActivityWithExtras(getBaseActivity(), LoginActivity.class, map);
            }
        });
    }

    public void buildAuthModel() {
        // The dialog id 2 makes a confirmed dialog take the sync-then-logout branch of
        // onDialogResult.
        getView().showDialog(R.string.login_out, R.string.login_out_prompt, R.string.cancel, R.string.exit, 2);
    }

    @Override
    protected void onLoginDataReady(AuthModel authModel, String type) {
        // Third-party login data from the superclass is used here to bind an account rather than
        // to log in.
        bindThirdParty(authModel, type);
    }

    private void loadUserInfo() {
        UserInfo info = UserSession.getInstance().getUserInfo();
        if (info != null) {
            if (StringUtil.isNotEmpty(info.getHead())) {
                // The avatar is requested as a 200x200 image. The binding view is refreshed even
                // when no user info is stored.
                String avatarUrl = ImageUrlUtils.buildImageUrl("https://files.example/", info.getHead(), 200, 200);
                ImageLoader.getInstance().displayImage(avatarUrl, (CircleImageView) getView().getView(R.id.profile_image), ImageUtil.createDefaultOptions());
            }
            if (StringUtil.isNotEmpty(info.getNick())) {
                getView().setText(R.id.nick_text, info.getNick());
            }
        }
        getView().refreshBindInfo(UserSession.getInstance().getUserPassport());
    }

    private void bindThirdParty(final AuthModel authModel, final String type) {
        ApiRequest<RespBase> request = new ApiRequest<RespBase>() {
            @Override
            public void finish(RespBase respBase) {
                getBaseActivity().hideLoadingView(true);
                // On "0000" the new binding is saved in the session and its view is shown.
                // Otherwise the server message is shown as a toast, with + "" turning a null
                // message into text.
                if ("0000".equalsIgnoreCase(respBase.getStatus())) {
                    switch (type) {
                        case "weixin":
                            UserSession.getInstance().saveWeixinLogin(authModel.getOpenId(), authModel.getUnionId(), authModel.getName());
                            getView().showWeiXinView();
                            break;
                        case "qq":
                            UserSession.getInstance().saveQqLogin(authModel.getOpenId(), authModel.getName());
                            getView().showQQView();
                            break;
                    }
                } else {
                    Toast.makeText(getBaseActivity(), respBase.getMessage() + "", Toast.LENGTH_SHORT).show();
                }
            }
        };
        request.setCount(1);
        ApiRequests.bindOauth(type, authModel.getOpenId(), authModel.getUnionId(), authModel.getName(), request, hashCode());
    }

    /**
     * Counts the sign-in methods that are present: phone, email, the openid and the qq openid.
     * Unbinding needs at least two. For example, phone plus openid gives 2 and is allowed, while
     * only a qq openid gives 1 and is refused.
     */
    private boolean canUnbind() {
        int count = 0;
        UserPassport passport = UserSession.getInstance().getUserPassport();
        if (passport != null) {
            if (StringUtil.isNotEmpty(passport.getPhone())) {
                count++;
            }
            if (StringUtil.isNotEmpty(passport.getEmail())) {
                count++;
            }
        }
        if (StringUtil.isNotEmpty(UserSession.getInstance().getOpenid())) {
            count++;
        }
        if (StringUtil.isNotEmpty(UserSession.getInstance().getQqOpenid())) {
            count++;
        }
        if (count < 2) {
            return false;
        }
        return true;
    }

    private void handlePickedImage(Intent data) {
        String picturePath = "";
        // A picked item with no readable path ends the flow. A null intent goes on with an empty
        // path, so prepareImage works on the temp crop file alone.
        if (data != null) {
            picturePath = ImageUtil.getPathFromIntent(getBaseActivity(), data);
            if (StringUtil.isEmpty(picturePath)) {
                return;
            }
        }
        if (PermissionUtil.hasStoragePermissions(getBaseActivity())) {
            cropPhoto(picturePath);
        } else {
            // The path is kept in pendingPath until the code 73 grant lets
            // onRequestPermissionsResult resume cropPhoto.
            pendingPath = picturePath;
            PermissionUtil.requestStoragePermissions(getBaseActivity(), 73);
        }
    }

    private void cropPhoto(String picturePath) {
        String fileName;
        // Creates a fresh temp crop target. On N and later the target is exposed through the
        // FileProvider and passed on as its URI string; below N its file path is passed.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            File file = ImageUrlHelper.getInstance().createTempFile(1);
            imageUri = FileProvider.getUriForFile(getBaseActivity(),
                    "com.lanrovan.wjz.decoration.fileprovider",
                    file);

            fileName = imageUri.toString();
        } else {
            imageUri = ImageUrlHelper.getInstance().createTempUri(1);
            fileName = imageUri.getPath();
        }
        prepareImage(fileName, picturePath);
    }

    private void prepareImage(String imagePath, String picturePath) {
        // A FileProvider URI is mapped back to a file under the "picture/" dir using its last
        // segment, slash included. For example, ".../abc.jpg" becomes getDir("picture/") +
        // "/abc.jpg".
        if (imagePath.contains("content://com.lanrovan.wjz.decoration.fileprovider/")) {
            String substring = imagePath.substring(imagePath.lastIndexOf("/"), imagePath.length());
            imagePath = ImageUrlHelper.getInstance().getDir("picture/") + substring;
        }
        int copySuccess = 0;
        // With a source image, it is copied into the crop target and the size is then read from
        // the source. Without one, the size is read from the target itself.
        if (StringUtil.isNotEmpty(picturePath)) {
            copySuccess = FileUtils.getInstance().copy(picturePath, imagePath);
            imagePath = picturePath;
        }
        if (copySuccess == 0) {
            // 图片足够小时直接上传，否则先裁剪
            BitmapFactory.Options opt = new BitmapFactory.Options();
            opt.inJustDecodeBounds = true;
            BitmapFactory.decodeFile(imagePath, opt);
            // Only the dimensions are decoded. An image under 300 in both width and height, such
            // as 200x250, skips cropping and is compressed and uploaded. One like 300x100 goes to
            // the system crop, which writes to imageUri.
            if (opt.outWidth < 300 && opt.outHeight < 300) {
                this.picturePath = imagePath;
                compressThenUpload();
            } else {
                imageUri = ImageUtil.cropImage(getBaseActivity(), imageUri, REQUEST_CROP);
            }
        }
    }

    private void handleCropResult(Intent data) {
        getBaseActivity().showLoadingView(false);
        Bundle extras = data.getExtras();
        if (extras != null && imageUri != null) {
            // The crop returned a bitmap inline in its extras. It is saved under a timestamp name
            // in the "picture/" dir and uploaded on this thread, with no compress task.
            picturePath = imageUri.getPath();
            try {
                picturePath = System.currentTimeMillis() + ".jpg";
                Bitmap bitmap = extras.getParcelable("data");
                if (bitmap != null) {
                    picturePath = saveBitmap(bitmap, picturePath);
                    uploadAvatar(picturePath);
                    return;
                }
            } catch (IOException e) {
                e.printStackTrace();
                getBaseActivity().hideLoadingView(true);
                getBaseActivity().showToast("照片异常!!!");
                return;
            }
        }

        // Otherwise the result URI, or the crop target when none is returned, is compressed on a
        // worker thread before upload.
        Uri uri = data.getData() != null ? data.getData() : imageUri;
        if (uri != null) {
            picturePath = uri.getPath();
            compressThenUpload();
        }
    }

    private void compressThenUpload() {
        // Runs AvatarCompressTask, which reads and replaces picturePath off the main thread and
        // then posts uploadAvatar back through handler.
        new AvatarCompressTask(this).start();
    }

    final void uploadAvatar(final String picturePath) {
        ApiRequests.uploadHead(picturePath, new ApiRequest<RespHeadBack>() {
            @Override
            public void finish(RespHeadBack respData) {
                getBaseActivity().hideLoadingView(true);
                if ("0000".equals(respData.getStatus())) {
                    String remoteURL = respData.getHead();
                    if (StringUtil.isNotEmpty(remoteURL)) {
                        UserSession.getInstance().getUserInfo().setHead(remoteURL);
                        UserSession.getInstance().saveUserData();
                        String url = ImageUrlUtils.buildImageUrl("https://files.example/", remoteURL, 200, 200);
                        try {
                            // Both callers pass the current field value. The file is stored in the
                            // image loader's disk cache under the 200x200 URL, so it can be shown
                            // without downloading, and then it is deleted. A failure here is only
                            // logged.
                            try (FileInputStream input = new FileInputStream(ProfilePresenter.this.picturePath)) {
                                ImageLoader.getInstance().getDiskCache().save(url, input, null);
                            }
                            FileUtils.getInstance().deleteFile(ProfilePresenter.this.picturePath);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        ImageLoader.getInstance().displayImage(url, (CircleImageView) getView().getView(R.id.profile_image), ImageUtil.createDefaultOptions());
                        // Event 11 is posted with the new remote head value for other listeners.
                        EventBus.getDefault().post(new EventMessage(11, remoteURL));
                    }
                }
                // The server message is shown as a toast for every response, including failures.
                getBaseActivity().showToast(respData.getMessage());
            }
        }, getBaseActivity().hashCode());
    }

    public void updateNickname(final String nick) {
        ApiRequests.editUserInfo("nick", nick, new ApiRequest<RespBase>() {
            @Override
            public void finish(RespBase respBase) {
                // The server message is shown on every response. The nickname is applied locally
                // and event 10 is posted only on status "0000".
                getBaseActivity().showToast(respBase.getMessage());
                if ("0000".equals(respBase.getStatus())) {
                    getView().setText(R.id.nick_text, nick);
                    UserSession.getInstance().setNick(nick);
                    EventBus.getDefault().post(new EventMessage(10, nick));
                }
            }
        }, hashCode());
    }

    /**
     * Makes the "picture/" dir and the file if they are missing, writes the bitmap through
     * ImageUtil, and returns the full path. For example, name "123.jpg" gives getDir("picture/") +
     * separator + "123.jpg". I/O failures reach the caller as IOException.
     */
    public String saveBitmap(Bitmap bitmap, String picturePath) throws IOException {
        String dir = ImageUrlHelper.getInstance().getDir("picture/").toString();
        FileUtils.getInstance().makeDir(dir);
        File file = new File(dir + File.separator + picturePath);
        if (!file.exists()) {
            file.createNewFile();
        }
        String path = dir + File.separator + picturePath;
        ImageUtil.saveBitmap(bitmap, path);
        return path;
    }

    private void handleCameraResult() {
        String fileName;
        // The camera photo is at imageUri. On N and later its URI string is passed so prepareImage
        // can map it back to a file. Without storage permission, the code 73 grant later crops
        // imageUri directly.
        if (PermissionUtil.hasStoragePermissions(getBaseActivity())) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                fileName = imageUri.toString();
            } else {
                fileName = imageUri.getPath();
            }
            prepareImage(fileName, "");
        } else {
            PermissionUtil.requestStoragePermissions(getBaseActivity(), 73);
        }
    }
}
