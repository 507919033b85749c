package com.selravo.wjz.scanner.capture;

import android.os.Handler;

import com.selravo.wjz.scanner.camera.CameraManager;

/**
 * The bank card scanning screen as the scan classes see it.
 */
public interface BankCardScanHost {
    Handler getHandler();

    CameraManager getCameraManager();

    void geCardNumberSuccess(String bankcardNum);

    void geCardNumberFail();
}
