/*
 * Compresses one feedback photo on the worker thread of the stream built in
 * FeedbackPresenter.compressAndSubmit. A photo that isn't local, is already compressed or has an
 * existing compressed copy passes through untouched. Otherwise a compressed file is made, and on
 * success the photo's compress path and image URL point to it. The same PhotoEntity instance is
 * returned, so the emitted list shares objects with selectedPhotos.
 */
package com.selravo.wjz.mvp.presenter2;

import com.selravo.wjz.picker.PhotoFileUtils;
import com.selravo.wjz.picker.bean.PhotoEntity;
import com.lanrovan.wjz.common.logging.LogManager;

import io.reactivex.functions.Function;

import java.io.File;

final class PhotoCompressFunction implements Function<PhotoEntity, PhotoEntity> {

    private final FeedbackPresenter feedbackPresenter;

    private PhotoCompressFunction(FeedbackPresenter feedbackPresenter) {
        this.feedbackPresenter = feedbackPresenter;
    }

    public static Function create(FeedbackPresenter feedbackPresenter) {
        return new PhotoCompressFunction(feedbackPresenter);
    }

    @Override
    public PhotoEntity apply(PhotoEntity photo) throws Exception {

        if (photo.isLocalFile() == false || photo.isCompressFile() || photo.isCompressFileExist()) {
            return photo;
        }

        // Cleared first so a failed attempt leaves no stale compress path.
        photo.setCompress_path(null);

        try {
            File compressFile = PhotoFileUtils.compressWithLuban(feedbackPresenter.getFeedbackActivity(), photo.getFilePath());
            if (PhotoFileUtils.isFileExistsAtPath(compressFile.getAbsolutePath()) == true) {

                photo.setCompress_path(compressFile.getAbsolutePath());

                LogManager.getLogger(feedbackPresenter.tag).debug(
                    "==> 原图片路径:" + photo.getFilePath() +
                            ", 长度:" + PhotoFileUtils.getFileSizeByPath(photo.getFilePath()) +
                            ", 压缩图片路径:" + compressFile.getAbsoluteFile() +
                            ", 长度:" + PhotoFileUtils.getFileSizeByPath(compressFile.getAbsolutePath()),
                    new Object[0]
                );

                // imageUrl now names the compressed copy, so the upload and removeMissingFiles use
                // it.
                photo.setImageUrl("file://" + compressFile.getAbsoluteFile());
            } else {
                photo.setCompress_path(null);
            }
        } catch (Exception ex) {
            // The exception is printed and the photo returned, so a failed compression doesn't end
            // the stream.
            ex.printStackTrace();
        }

        return photo;
    }
}
