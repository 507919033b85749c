package com.selravo.wjz.mvp.presenter2;

import android.graphics.Bitmap;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.selravo.wjz.utils.FileUtils;
import com.selravo.wjz.utils.StringUtil;

import java.io.IOException;

/**
 * Re-encodes presenter.picturePath off the main thread, then hands the new file to uploadAvatar.
 */
class AvatarCompressTask extends Thread {
    final ProfilePresenter presenter;

    AvatarCompressTask(ProfilePresenter presenter) {
        super();
        this.presenter = presenter;
    }

    @Override
    public void run() {
        if (StringUtil.isNotEmpty(presenter.picturePath)) {
            String path = presenter.picturePath;
            if (!presenter.picturePath.startsWith("file://")) {
                path = "file://" + presenter.picturePath;
            }
            Bitmap bitmap = ImageLoader.getInstance().loadImageSync(path);
            // The source is replaced by a file under a timestamp name in the "picture/" dir and
            // deleted once that file is saved. If loading fails or saveBitmap throws, the source is
            // uploaded instead.
            String source = presenter.picturePath;
            presenter.picturePath = System.currentTimeMillis() + ".jpg";
            try {
                if (bitmap == null) {
                    throw new IOException("cannot load " + path);
                }
                presenter.picturePath = presenter.saveBitmap(bitmap, presenter.picturePath);
                FileUtils.getInstance().deleteFile(source);
            } catch (IOException e) {
                e.printStackTrace();
                presenter.picturePath = source;
            }
            // 回到主线程上传头像
            presenter.handler.post(() -> presenter.uploadAvatar(presenter.picturePath));
        }
    }
}
