/*
 * Base class for the share and auth providers. share() stores the ShareData, then resolves an
 * image file path on an io thread and hands that path to the subclass's doShare on the main
 * thread. An empty image path falls back to the bundled share_logo.png asset. An http or https URL
 * is downloaded into Helper's photo directory, falling back to the asset if the download fails,
 * and any other value is used unchanged as a local path. A progress dialog covers the work, and
 * the doShare result goes to whichever subscriber is waiting in SubscribesManager.
 */
package com.soltabex.share.auth;

import android.app.Activity;
import android.app.Dialog;
import android.text.TextUtils;

import com.soltabex.share.AuthResult;
import com.soltabex.share.IAuthInfo;
import com.soltabex.share.ShareData;
import com.soltabex.share.SubscribesManager;
import com.soltabex.share.ui.CustomProgressDialog;
import com.soltabex.share.util.Helper;

import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Func1;
import rx.Observable;
import rx.Subscriber;
import rx.schedulers.Schedulers;

public abstract class AuthBase implements IAuth {

    private IAuthInfo mData;

    private Activity mActivity;

    /**
     * Null until the first share(). It is set before the image pipeline starts so that doShare can
     * read it back through getShareData().
     */
    private ShareData mShareData;

    /**
     * Created lazily on the first share and reused on later shares by the same instance.
     */
    private Dialog mCustomProgress;

    public AuthBase(Activity activity, IAuthInfo info) {
        mActivity = activity;
        mData = info;
    }

    protected IAuthInfo getData() {
        return mData;
    }

    protected Activity getActivity() {
        return mActivity;
    }

    public ShareData getShareData() {
        return mShareData;
    }

    @Override
    public final void share(ShareData shareData) {
        mShareData = shareData;
        shareWithImage(shareData);
    }

    private void shareWithImage(ShareData shareData) {
        Observable.just(shareData)
                .map(new Func1<ShareData, String>() {
                    @Override
                    public String call(ShareData shareData) {
                        String url = shareData.getImagePath();
                        if (TextUtils.isEmpty(url)) {
                            return Helper.getAssentFilePath(mActivity, "share_logo.png");
                        } else if (url.startsWith("http://") || url.startsWith("https://")) {
                            // 网络图片，下载到本地
                            url = Helper.createLanrovanPhotoFile(mActivity) + "/" + url.substring(Math.min(url.length(), url.lastIndexOf("/") + 1));
                            // The local target keeps only the last path segment. For an image path
                            // ending in /img/a.png, lastIndexOf("/")+1 points just past the final
                            // slash, so the file becomes the photo directory plus /a.png. The
                            // original URL is still the download source.
                            if (Helper.downloadShareImageFile(shareData.getImagePath(), url)) {
                                // 成功下载到内存卡
                                return url;
                            } else {
                                return Helper.getAssentFilePath(mActivity, "share_logo.png");
                            }
                        } else {
                            // Neither empty nor http(s): the value is treated as a local file path
                            // and passed on without checking that it exists.
                            return url;
                        }
                    }
                })
                .subscribeOn(Schedulers.io())//在子线程运行前一个操作
                .observeOn(AndroidSchedulers.mainThread())//在主线程运行下一个操作
                .subscribe(new Subscriber<String>() {
                    @Override
                    public void onStart() {
                        super.onStart();
                        // onStart runs on the thread that calls share(), before the io work is
                        // scheduled. The dialog is shown only when the activity is not finishing
                        // and the dialog is not already up.
                        if (mCustomProgress == null) {
                            mCustomProgress = new CustomProgressDialog(mActivity);
                        }
                        if (!mActivity.isFinishing() && !mCustomProgress.isShowing()) {
                            mCustomProgress.show();
                        }
                    }

                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        if (mCustomProgress != null && mCustomProgress.isShowing()) {
                            mCustomProgress.dismiss();
                        }
                        // Removing the subscriber from the manager consumes it, so the error
                        // reaches it once. If nothing is registered, the error is dropped after
                        // the dialog closes.
                        Subscriber subscriber = SubscribesManager.getInstance().removeSubscribe();
                        if (subscriber != null) {
                            subscriber.onError(e);
                        }
                    }

                    @Override
                    public void onNext(String realFilePath) {
                        // The waiting subscriber is taken out and subscribed to the provider's
                        // doShare. With no registered subscriber, doShare is never run, but the
                        // dialog is still dismissed.
                        Subscriber subscriber = SubscribesManager.getInstance().removeSubscribe();
                        if (subscriber != null) {
                            doShare(realFilePath).subscribe(subscriber);
                        }
                        if (mCustomProgress != null && mCustomProgress.isShowing()) {
                            mCustomProgress.dismiss();
                        }
                    }
                });
    }

    /**
     * 1.文件路径为图片本地路径或默认图片路径
     * 2.数据填充在ShareData
     */
    protected abstract Observable<AuthResult> doShare(String realFilePath);
}
