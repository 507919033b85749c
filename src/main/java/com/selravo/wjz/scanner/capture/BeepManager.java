package com.selravo.wjz.scanner.capture;

import android.app.Activity;

/**
 * The beep of the bank card screen (the scan beep).
 */
public class BeepManager extends com.selravo.wjz.scan.capture.BeepManager {

    public BeepManager(Activity activity) {
        super(activity);
    }
}
