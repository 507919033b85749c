/*
 * Lets a web page pick a file through a bottom sheet with four entries: record a video, take a
 * photo, pick a video or pick an image. A click sets a shared flag and asks for storage
 * permissions. If they are granted, it starts the matching capture or gallery intent through
 * RxActivityResult and returns the parsed Uri to the page's ValueCallback. Outcomes that yield no
 * file answer null: dismissing without a choice, a refused permission, unavailable storage, a
 * result other than OK, or an error. The helper listener and action classes in this package call
 * back into the package-private methods here.
 */
package com.android.wacai.webview.handlers;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.net.Uri;
import android.view.View;
import android.webkit.ValueCallback;
import android.widget.AdapterView;
import android.widget.Toast;

import com.android.wacai.webview.R;
import com.android.wacai.webview.WebViewContext;
import com.android.wacai.webview.middleware.Completion;
import com.android.wacai.webview.middleware.DefaultMiddleware;
import com.android.wacai.webview.middleware.Next;
import com.android.wacai.webview.middleware.handlers.actions.CameraCaptureAction;
import com.android.wacai.webview.middleware.handlers.actions.GalleryPictureAction;
import com.android.wacai.webview.middleware.handlers.actions.GalleryVideoAction;
import com.android.wacai.webview.middleware.handlers.actions.UriResolver;
import com.android.wacai.webview.middleware.handlers.actions.VideoCaptureAction;
import com.android.wacai.webview.support.ResultSubscriber;
import com.android.wacai.webview.util.StorageStateChecker;
import com.tbruyelle.rxpermissions.RxPermissions;
import com.lanrovan.lib.common.init.ModuleManager;
import com.lanrovan.sdk.ui.dialog.BottomListDialog;

import java.util.ArrayList;
import java.util.List;

import rx.functions.Action1;
import rx_activity_result.Result;
import rx_activity_result.RxActivityResult;

public class FileChooserHandler extends DefaultMiddleware {

    @Override
    public void onFileChooser(
            final WebViewContext webViewContext,
            final ValueCallback uploadHandler,
            Completion done,
            Next next) {
        // The dialog uses the web view's context, while labels and toasts use the module-wide
        // context from ModuleManager.
        final BottomListDialog chooser = new BottomListDialog(webViewContext.getWebView().getContext());
        final Context context = ModuleManager.getInstance().getContext();
        // Item order matters, because positions 0 to 3 are the indexes that handlePermissionResult
        // switches on.
        List<String> items = new ArrayList<>();
        items.add(context.getString(R.string.webv_item_video));
        items.add(context.getString(R.string.webv_item_camera));
        items.add(context.getString(R.string.webv_item_gallery_video));
        items.add(context.getString(R.string.webv_item_gallery_pic));
        chooser.setItems(items);
        // Stays false until an item is clicked; both listeners share this same array.
        final boolean[] chosen = { false };
        chooser.setOnItemClickListener(ChooserItemClickListener.create(
                this,
                chosen,
                webViewContext,
                uploadHandler,
                context));

        chooser.setOnDismissListener(ChooserDismissListener.create(chosen, uploadHandler));
        chooser.show();
        // The Completion is invoked as soon as the sheet is shown; the file answer reaches the
        // page later through uploadHandler.
        done.invoke();
    }

    /**
     * Marks the choice first, so the dismiss listener does not also answer null. It then requests
     * both storage permissions; RxPermissions emits true only if all of them are granted, and that
     * result goes to handlePermissionResult through PermissionResultAction.
     */
    final void handleItemClick(
            boolean[] chosen,
            final WebViewContext webViewContext,
            ValueCallback uploadHandler,
            final Context context,
            AdapterView<?> adapterView,
            View view,
            final int which,
            long l) {
        chosen[0] = true;
        RxPermissions permissions = new RxPermissions(
                webViewContext.getHost()
                              .getHostActivity());
        permissions.request(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                .subscribe(PermissionResultAction.create(this, which, webViewContext, uploadHandler, context));
    }

    /**
     * which is the clicked position: 0 is video capture, 1 is photo capture, 2 is gallery video
     * and any other value is gallery picture. Each one is paired with its own error toast action.
     */
    void handlePermissionResult(
            int which,
            WebViewContext webViewContext,
            ValueCallback uploadHandler,
            final Context context,
            Boolean granted) {
        if (granted) {
            if (which == 0) {
                startFileChooser(webViewContext,
                                 uploadHandler, new VideoCaptureAction(), CameraErrorAction.create(context));
            } else if (which == 1) {
                startFileChooser(webViewContext,
                                 uploadHandler, new CameraCaptureAction(), CameraFailureAction.create(context));
            } else if (which == 2){
                startFileChooser(webViewContext,
                                 uploadHandler, new GalleryVideoAction(), GalleryVideoErrorAction.create(context));
            } else {
                startFileChooser(webViewContext,
                                 uploadHandler, new GalleryPictureAction(), GalleryErrorAction.create(context));
            }
        } else {
            // A refusal still answers the page with null, so its file input is not left waiting.
            Toast.makeText(context, R.string.webv_request_permission, Toast.LENGTH_SHORT).show();
            uploadHandler.onReceiveValue(null);
        }
    }

    /**
     * Used by CameraErrorAction for the video capture entry; it shows the same fixed message as
     * toastCameraFailure, and the throwable's details are not shown.
     */
    static void toastCameraFailureRetry(Context context, Throwable throwable) {
        Toast.makeText(context, R.string.webv_open_camera_failed, Toast.LENGTH_SHORT).show();
    }

    static void toastCameraFailure(Context context, Throwable throwable) {
        Toast.makeText(context, R.string.webv_open_camera_failed, Toast.LENGTH_SHORT).show();
    }

    /**
     * Used by GalleryVideoErrorAction.
     */
    static void toastGalleryVideoFailure(Context context, Throwable throwable) {
        Toast.makeText(context, R.string.webv_open_gallery_video_failed, Toast.LENGTH_SHORT).show();
    }

    /**
     * Used by GalleryErrorAction.
     */
    static void toastGalleryFailure(Context context, Throwable throwable) {
        Toast.makeText(context, R.string.webv_open_gallery_failed, Toast.LENGTH_SHORT).show();
    }

    /**
     * If an item was clicked, the flag is true and the answer is left to the permission and
     * activity-result path.
     */
    static void onChooserDismiss(boolean[] chosen, ValueCallback uploadHandler, DialogInterface dialogInterface) {
        if (!chosen[0]) {
            // nothing was chosen: release the page's callback
            uploadHandler.onReceiveValue(null);
        }
    }

    /**
     * Starts the action's intent only when StorageStateChecker accepts external storage; the same
     * UriResolver that built the intent parses its result.
     */
    private void startFileChooser(
            final WebViewContext webViewContext,
            final ValueCallback<Uri> uploadHandler,
            final UriResolver action,
            final Action1<Throwable> errorHandler) {
        if (StorageStateChecker.checkExternalStorage(ModuleManager.getInstance().getContext())) {
            RxActivityResult.on(webViewContext.getHost().getHostActivity())
                    .startIntent(action.createIntent())
                    .subscribe(new ResultSubscriber<Result<Activity>>() {
                        @Override
                        public void onNext(Result<Activity> activityResult) {
                            handleActivityResult(activityResult);
                        }

                        public void handleActivityResult(Result<Activity> activityResult) {
                            // -1 is Activity.RESULT_OK, so a cancel or any other code answers
                            // null.
                            if (activityResult.resultCode() != -1) {
                                // close the old request
                                uploadHandler.onReceiveValue(null);
                                return;
                            }

                            // The returned Intent data is turned into the Uri for the page by the
                            // action that launched it.
                            Uri selectedUri = action.parseResult(activityResult.data());
                            // send back to original calling method.
                            uploadHandler.onReceiveValue(selectedUri);
                        }

                        @Override
                        public void onError(Throwable e) {
                            // close the error request
                            uploadHandler.onReceiveValue(null);
                            // The page is answered before the toast, so it gets null even if the
                            // error handler throws.
                            errorHandler.call(e);
                        }
                    });
        } else {
            // storage not available: answer null so the page's callback is not left pending
            uploadHandler.onReceiveValue(null);
        }
    }
}
