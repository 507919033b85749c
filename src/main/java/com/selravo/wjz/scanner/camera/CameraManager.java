package com.selravo.wjz.scanner.camera;

import android.content.Context;
import android.view.SurfaceHolder;

import com.selravo.wjz.scanner.capture.BankCardScanHost;

import java.io.IOException;

/**
 * The camera of the bank card screen: the scan camera, which also tells the screen when it cannot
 * be opened.
 */
public class CameraManager extends com.selravo.wjz.scan.camera.CameraManager {
    private BankCardScanHost callback;

    public CameraManager(Context context) {
        super(context);
    }

    /** Nothing is opened before openDriver; kept for the screen's start-up order. */
    public void initialize() {
    }

    public void setCallback(BankCardScanHost callback) {
        this.callback = callback;
    }

    @Override
    public synchronized void openDriver(SurfaceHolder holder) throws IOException {
        try {
            super.openDriver(holder);
        } catch (IOException | RuntimeException e) {
            if (callback != null) {
                callback.geCardNumberFail();
            }
            throw e;
        }
    }

    public void close() {
        closeDriver();
    }
}
