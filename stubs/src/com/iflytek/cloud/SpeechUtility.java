// Stand-in for the iFlytek MSC SDK's SpeechUtility (com.iflytek.cloud, not served by any registry):
// the SDK's start-up call; here there is no cloud engine to sign in to.
package com.iflytek.cloud;

import android.content.Context;

public class SpeechUtility {
    private static SpeechUtility utility;

    private SpeechUtility() {
    }

    public static synchronized SpeechUtility createUtility(Context context, String params) {
        if (utility == null) {
            utility = new SpeechUtility();
        }
        return utility;
    }
}
