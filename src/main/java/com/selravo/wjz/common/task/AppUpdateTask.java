/*
 * Checks the server for a newer app build, asks the user through a dialog, downloads the package
 * with a progress notification and hands the package to the system installer. run either requests
 * the version at once or first applies a throttle for automatic checks. The response handler, the
 * dialog button and dismiss handlers, and the download callbacks onProgress and onResult all steer
 * through the shared state field, which decides what the next button press or dismissal does. The
 * constructor registers the task on EventBus, and finishTask unregisters it and reports to the
 * callback once. setCallback must be given a TaskService before run, because every Context lookup
 * casts the callback to it.
 */
package com.selravo.wjz.common.task;

import android.app.Activity;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.support.v4.app.NotificationCompat;
import android.support.v4.content.FileProvider;
import android.widget.RemoteViews;

import com.selravo.wjz.R;
import com.selravo.wjz.activity.ActivityStack;
import com.selravo.wjz.activity.MainViewActivity;
import com.selravo.wjz.api.download.DownloadListener2;
import com.selravo.wjz.api.http.ApiClient;
import com.selravo.wjz.api.http.ApiRequest;
import com.selravo.wjz.api.imp.ApiRequests;
import com.selravo.wjz.common.AppLog;
import com.selravo.wjz.common.TaskService;
import com.selravo.wjz.model.api.AppVersion;
import com.selravo.wjz.model.api.response.RespTBase;
import com.selravo.wjz.other.EventMessage;
import com.selravo.wjz.task.Showable;
import com.selravo.wjz.task.Task;
import com.selravo.wjz.task.TaskCallback;
import com.selravo.wjz.ui.view.ToastManager;
import com.selravo.wjz.ui.view.dialog.CustomDialog;
import com.selravo.wjz.utils.AlertCache;
import com.selravo.wjz.utils.DateHelper;
import com.selravo.wjz.utils.DeviceUtils;
import com.selravo.wjz.utils.FileUtils;
import com.selravo.wjz.utils.ImageUrlHelper;
import com.selravo.wjz.utils.PreferenceHelper;

import java.io.File;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class AppUpdateTask implements DownloadListener2, Task {
    /**
     * Mode values for the constructor; MODE_MANUAL below holds the same value as
     * CHECK_UPDATE_HAND, and the toast branches compare against it.
     */
    public static final int CHECK_UPDATE_AUTO = 0;          //自动检测更新
    public static final int CHECK_UPDATE_HAND = 1;          //手动检测更新

    private final String tag = "TaskAppUpdateEvent";
    /**
     * Values for state: checking, update found (download prompt), downloading, install prompt, and
     * cancelled after the negative button; the dialog button and dismiss handlers both branch on
     * them.
     */
    private final int STATE_IDLE = 0;
    private final int STATE_CHECKING = 1;
    private final int STATE_UPDATE_FOUND = 2;
    private final int STATE_DOWNLOADING = 3;
    private final int STATE_INSERT_PROMPT = 4;
    private final int STATE_CANCELLED = -1;
    private final int MODE_MANUAL = 1;

    // 隐藏时重新弹出当前状态对应的对话框
    private Showable visibilityListener = new Showable() {
        @Override
        public void show() {
        }

        @Override
        public void hide() {
            // appVersion is assigned before state becomes STATE_UPDATE_FOUND or
            // STATE_INSERT_PROMPT, so these calls only run once a version has been received; show
            // does nothing.
            if (state == STATE_UPDATE_FOUND) {
                showDialog(R.string.find_newest_version, appVersion.getContent(), R.string.sure, appVersion.getForced());
            } else if (state == STATE_INSERT_PROMPT) {
                showDialog(R.string.insert_prompt, getContext().getString(R.string.have_download_newest_version_is_insert), R.string.insert, appVersion.getForced());
            }
        }
    };

    private TaskCallback<Task> listener;

    private int state;
    private AppVersion appVersion;
    /**
     * Holds the final package path, then gains the .cocha suffix while downloading, then is cut
     * back to the final path before the rename in onResult.
     */
    private String apkPath;
    private NotificationManager notificationManager;
    private Notification notification;
    private RemoteViews remoteViews;
    private int mode;
    /**
     * Set by the first finishTask call so later calls, for example from both installApk and the
     * dialog dismissal, return at once.
     */
    private boolean finished;

    public AppUpdateTask(int mode) {
        this.mode = mode;
        AppLog.log(tag, "启动 " + (this.mode == CHECK_UPDATE_AUTO ? "自动" : "手动") + " 检测更新！！！");
        EventBus.getDefault().register(this);
    }

    @Override
    public void run() {
        if (mode == CHECK_UPDATE_AUTO) {
            // Reads the time of the last successful check, which the response handler stores under
            // the same key.
            long lastCheck = AlertCache.get("/base/update", 782382L);
            // A negative stored time, or a difference below 86400 in the units getNowMillis
            // returns, ends the task without a request; manual checks skip this gate.
            if (lastCheck < 0 || DateHelper.getNowMillis(true) - lastCheck < 86400L) {
                finishTask();
            } else {
                requestVersion();
            }
        } else {
            requestVersion();
        }
    }

    private void requestVersion() {
        state = STATE_CHECKING;
        // The task's hashCode goes along with the request and is also the payload of the event
        // that finishTask posts.
        ApiRequests.checkUpdate(new ApiRequest() {
            @Override
            public void finish(Object object) {
                handleVersionResponse((RespTBase<AppVersion>) object);
            }

            public void handleVersionResponse(RespTBase<AppVersion> resp) {
                // Only status "0000" counts as success and records the check time; any other
                // status goes to the last branch.
                if (resp.getStatus().equals("0000")) {
                    AlertCache.put("/base/update", 782382L, DateHelper.getNowMillis(true));
                    appVersion = resp.getData();
                    if (appVersion != null) {
                        int vcode = DeviceUtils.getAppVersionCode(getContext());
                        // An update needs a higher version code than the installed one and
                        // released equal to 1, e.g. server code 42 against installed 41.
                        if (appVersion.getCode() > vcode &&
                                appVersion.getReleased().longValue() == 1) {
                            PreferenceHelper preferenceHelper = new PreferenceHelper(getContext());
                            if (mode == CHECK_UPDATE_AUTO) {
                                // updatePrompt holds the version code the user declined; an
                                // automatic check stays silent for that code or lower, e.g.
                                // declined 42 hides 42, while 43 clears the marker and prompts.
                                int prompt_code = preferenceHelper.get("updatePrompt", 0);
                                if (appVersion.getCode() > prompt_code) {
                                    preferenceHelper.put("updatePrompt", 0);
                                } else {
                                    finishTask();
                                    return;
                                }
                            } else {
                                preferenceHelper.put("updatePrompt", 0);
                            }
                            state = STATE_UPDATE_FOUND;
                            // The file name is the URL text after its last slash, e.g. a/b/app.apk
                            // gives app.apk.
                            String appName = appVersion.getUrl().substring(appVersion.getUrl().lastIndexOf("/") + 1, appVersion.getUrl().length());
                            apkPath = ImageUrlHelper.getInstance().getFilePath(3, appName);
                            File file = new File(apkPath);
                            if (file.exists()) {      //查看下最新版本的应用是否已下载
                                // An archive that cannot be parsed reports 0, so it counts as
                                // outdated and is deleted.
                                int version = getApkVersionCode(apkPath);
                                if (appVersion.getCode() <= version) {
                                    //已经下载了最新版
                                    showInsertPrompt(appVersion.getForced());
                                    return;
                                } else {
                                    FileUtils.getInstance().deleteFile(apkPath);
                                }
                            }
                            // The download is written to a suffixed temporary file; a leftover
                            // file under that name is removed before the prompt.
                            apkPath += ".cocha";
                            file = new File(apkPath);
                            if (file.exists()) {      //删除未下载完成的临时文件
                                file.delete();
                            }
                            showUpdatePrompt(appVersion.getForced(), appVersion.getContent());
                        } else {
                            if (mode == MODE_MANUAL) {
                                ToastManager.getInstance().showCenter("已经是最新版了");
                            }
                            finishTask();
                        }
                    } else {
                        if (mode == MODE_MANUAL) {
                            ToastManager.getInstance().showCenter("已经是最新版了");
                        }
                        finishTask();
                    }
                } else {
                    if (mode == MODE_MANUAL) {
                        ToastManager.getInstance().showCenter(resp.getMessage());
                    }
                    // A "fail_network" status leaves the task unfinished, so the callback is not
                    // told and the bus registration stays.
                    if (!"fail_network".equals(resp.getStatus()))
                        finishTask();
                }
            }
        }, hashCode());
    }

    /**
     * Reads the version code from the package file on disk, or 0 when the archive cannot be
     * parsed.
     */
    private int getApkVersionCode(String apkPath) {
        PackageManager pm = getContext().getPackageManager();
        PackageInfo pi = pm.getPackageArchiveInfo(apkPath, PackageManager.GET_ACTIVITIES);
        if (pi != null) {
            return pi.versionCode;
        }
        return 0;
    }

    /**
     * Answers event type 16 that carries an AppUpdateTask with a toast saying the update service
     * has already started.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(EventMessage event) {
        if (event != null && event.getType() == 16
                && (event.getData() instanceof AppUpdateTask)) {
            ToastManager.getInstance().showCenter("更新服务已启动，请稍后...");
        }
    }

    private void showInsertPrompt(long forced) {
        state = STATE_INSERT_PROMPT;
        // The state is set first so the positive button installs instead of downloading.
        showDialogIfNotRecording(R.string.insert_prompt, getContext().getString(R.string.have_download_newest_version_is_insert), R.string.insert, forced);
    }

    /**
     * 安装Apk
     */
    private void installApk() {
        // Clears the declined-version marker so a later automatic check is not suppressed.
        savePromptCode(0);
        File file = new File(apkPath);
        if (file.exists()) {
            Intent intent = new Intent();
            // From API 24 a file URI may not be exposed to another app, so a FileProvider content
            // URI with a read grant is used; older versions get the plain file URI.
            if (Build.VERSION.SDK_INT >= 24) {
                intent.setAction(Intent.ACTION_VIEW);
                intent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_ACTIVITY_NEW_TASK);
                Uri contentUri = FileProvider.getUriForFile(getContext(), "com.lanrovan.wjz.decoration.fileprovider", file);
                intent.setDataAndType(contentUri, "application/vnd.android.package-archive");
            } else {
                intent.setAction(Intent.ACTION_VIEW);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.addCategory(Intent.CATEGORY_DEFAULT);
                intent.setDataAndType(Uri.fromFile(file), "application/vnd.android.package-archive");
            }
            getContext().startActivity(intent);
        }
        // Runs whether or not the file exists, so the task ends after the hand-off to the
        // installer.
        finishTask();
    }

    private Activity getTopActivity() {
        return ActivityStack.getInstance().currentActivity();
    }

    /**
     * 显示更新弹框
     */
    private void showUpdatePrompt(long forced, String content) {
        showDialogIfNotRecording(R.string.find_newest_version, content, R.string.sure, forced);
    }

    /**
     * Shows nothing when there is no top activity or when MainViewActivity reports recording
     * state; state keeps its value and the task is not finished here.
     */
    private void showDialogIfNotRecording(int title, String content, int button, long forced) {
        Activity act = getTopActivity();
        if (act != null) {
            if (act instanceof MainViewActivity) {
                MainViewActivity mva = (MainViewActivity) act;
                if (!mva.isRecordState()) {
                    showDialog(title, content, button, forced);
                }
            } else {
                showDialog(title, content, button, forced);
            }
        }
    }

    private void showDialog(int title, String content, int button, long forced) {
        // forced == 0 means optional: a cancel button is added and touching outside closes the
        // dialog; any other value keeps left at 0 and touch-outside off.
        boolean cannotNotCancel = false;
        int left = 0;
        if (forced == 0) {
            cannotNotCancel = true;
            left = R.string.cancel;
        }
        CustomDialog dialog = new CustomDialog(getTopActivity(), title, content, left, button, new CustomDialog.OnSelectListener() {
            @Override
            public void onSelect(int index) {
                switch (index) {
                    case DialogInterface.BUTTON_POSITIVE:       //确定
                        if (state == STATE_INSERT_PROMPT) {
                            installApk();
                        } else if (state == STATE_UPDATE_FOUND) {
                            // State moves to downloading before any dismissal, so the dismiss
                            // listener does not end the task while the download runs.
                            state = STATE_DOWNLOADING;
                            showDownloadNotification();
                            ApiClient.downloadFile(appVersion.getUrl(), apkPath, AppUpdateTask.this);
                        }
                        break;
                    case DialogInterface.BUTTON_NEGATIVE:       //取消
                        state = STATE_CANCELLED;
                        // Stores the declined version code so automatic checks skip it until a
                        // higher code arrives.
                        savePromptCode((int) appVersion.getCode().longValue());
                        break;
                    default:
                        break;
                }
            }
        });
        dialog.setCanceledOnTouchOutside(cannotNotCancel);
        dialog.show();
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialogInterface) {
                // Dismissal ends the task in every state except downloading; if installApk has
                // already finished it, the finished flag makes this call return at once.
                if (state == STATE_CANCELLED || state == STATE_UPDATE_FOUND ||
                        state == STATE_INSERT_PROMPT) {
                    finishTask();
                    if (notificationManager != null) {
                        // Id 1 is the only notification id this class uses, both for posting and
                        // for cancelling.
                        notificationManager.cancel(1);
                    }
                }
            }
        });
    }

    private void savePromptCode(int promptCode) {
        PreferenceHelper preferenceHelper = new PreferenceHelper(getContext());
        preferenceHelper.put("updatePrompt", promptCode);
    }

    private void showDownloadNotification() {
        notificationManager = (NotificationManager)
                getContext().getSystemService(Context.NOTIFICATION_SERVICE);
        notification = buildNotification();
        // FLAG_NO_CLEAR keeps the progress notification from being cleared by the user; only
        // cancel(1) removes it.
        notification.flags = Notification.FLAG_NO_CLEAR;
        String title = getContext().getString(R.string.uploading);
        title += "0%";
        remoteViews = new RemoteViews(getContext().getPackageName(), R.layout.update_app_notification_item);
        remoteViews.setProgressBar(R.id.pbDownload, 100, 0, false);
        remoteViews.setTextViewText(R.id.tvProcess, title);
        notification.contentView = remoteViews;
        notificationManager.notify(1, notification);
    }

    private Notification buildNotification() {
        NotificationCompat.Builder builder = new NotificationCompat.Builder(getContext());
        builder.setSmallIcon(R.mipmap.ic_logo)
                .setAutoCancel(false)
                .setTicker(getContext().getText(R.string.wjz_start_downloading))
                .setContentTitle(getContext().getText(R.string.app_name));
        return builder.build();
    }


    /**
     * Any two AppUpdateTask instances compare equal, because only the runtime class is compared.
     */
    @Override
    public boolean equals(Object object) {
        return getClass() == object.getClass();
    }

    @Override
    public void setCallback(TaskCallback<Task> l) {
        this.listener = l;
    }

    /**
     * Precondition: the callback passed to setCallback must be a TaskService, or this cast fails.
     */
    private Context getContext() {
        return (TaskService) listener;
    }

    @Override
    public void onResult(int status) {
        // Status 0 means success; any other status cancels the notification, shows a toast and
        // finishes.
        if (status == 0) {          //下载成功
            String title = getContext().getString(R.string.load_finish);

            notification.contentView.setTextViewText(R.id.tvProcess, title);
            notificationManager.notify(1, notification);
            File file = new File(apkPath);
            if (file.exists()) {
                // Drops the text from the last dot, turning app.apk.cocha back into app.apk, then
                // renames the temporary file to that path.
                apkPath = apkPath.substring(0, apkPath.lastIndexOf("."));
                if (file.renameTo(new File(apkPath))) {
                    showInsertPrompt(appVersion.getForced());
                } else {
                    finishTask();
                    notificationManager.cancel(1);
                    ToastManager.getInstance().showCenter("下载失败");
                }
            }
        } else {//下载失败
            finishTask();
            notificationManager.cancel(1);
            ToastManager.getInstance().showCenter("下载失败");
        }
    }

    private void finishTask() {
        // Keeps the event post, the unregister and the callback to a single run per task.
        if (finished) {
            return;
        }
        finished = true;
        EventBus.getDefault().post(new EventMessage(36, Integer.valueOf(hashCode())));
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        listener.finish(this);
    }

    /**
     * Relies on showDownloadNotification having run, since notification and notificationManager
     * are created there.
     */
    @Override
    public void onProgress(int progress) {
        String title = getContext().getString(R.string.uploading);
        title += progress + "%";
        notification.contentView.setTextViewText(R.id.tvProcess, title);
        notification.contentView.setProgressBar(R.id.pbDownload, 100, progress, false);
        notificationManager.notify(1, notification);
    }

    @Override
    public void onCancel() {
        notificationManager.cancel(1);
    }
}
