package com.selravo.wjz.scanner.capture;

import android.graphics.Rect;
import android.os.Bundle;
import android.os.Handler;

import com.google.zxing.Result;
import com.selravo.wjz.scan.capture.CaptureHost;
import com.selravo.wjz.scanner.camera.CameraManager;

/**
 * Scans for a bank card number: a code whose text is a card number (12 to 19 digits, spaces
 * allowed) ends the scan with that number; other codes are skipped.
 */
public class CaptureHandler extends com.selravo.wjz.scan.capture.CaptureHandler {
    public CaptureHandler(final BankCardScanHost host, final CameraManager cameraManager, int decodeMode) {
        super(new CaptureHost() {
            @Override
            public Handler getHandler() {
                return host.getHandler();
            }

            @Override
            public com.selravo.wjz.scan.camera.CameraManager getCameraManager() {
                return cameraManager;
            }

            @Override
            public Rect getCropRect() {
                return null;
            }

            @Override
            public void handleDecode(Result rawResult, Bundle bundle) {
                host.geCardNumberSuccess(cardNumber(rawResult.getText()));
            }
        }, cameraManager, decodeMode);
    }

    /** The digits of text when it is a card number, else null. */
    static String cardNumber(String text) {
        if (text == null) {
            return null;
        }
        String digits = text.replace(" ", "");
        return digits.matches("\\d{12,19}") ? digits : null;
    }

    @Override
    protected boolean accept(Result result) {
        return cardNumber(result.getText()) != null;
    }
}
