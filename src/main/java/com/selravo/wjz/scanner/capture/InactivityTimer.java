package com.selravo.wjz.scanner.capture;

import android.app.Activity;

/**
 * The inactivity timer of the bank card screen (the scan timer).
 */
public class InactivityTimer extends com.selravo.wjz.scan.capture.InactivityTimer {

    public InactivityTimer(Activity activity) {
        super(activity);
    }
}
