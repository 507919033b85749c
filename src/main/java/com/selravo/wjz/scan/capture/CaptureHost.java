package com.selravo.wjz.scan.capture;

import android.graphics.Rect;
import android.os.Bundle;
import android.os.Handler;

import com.google.zxing.Result;
import com.selravo.wjz.scan.camera.CameraManager;

/**
 * The scanning screen as the capture handler sees it.
 */
public interface CaptureHost {
    Handler getHandler();

    CameraManager getCameraManager();

    /** The part of the frame to decode, in camera pixels; null for the whole frame. */
    Rect getCropRect();

    void handleDecode(Result rawResult, Bundle bundle);
}
