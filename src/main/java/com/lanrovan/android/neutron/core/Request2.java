/*
 * Interface for a navigation request: setters for activity, request code, target and callback, and
 * getters for parse state, params, Uri and base URL.
 */
package com.lanrovan.android.neutron.core;

import android.app.Activity;
import android.net.Uri;

public interface Request2 {

    public enum ParseResult {

        URL_ERROR,
        PARAMETER_ERROR,
        PARSE_OK

    }

    void setActivity(Activity activity);

    void setRequestCode(int requestCode);

    void setTarget(String target);

    void setCallback(Callback callback);

    ParseResult getState();

    Activity getActivity();

    Params getParams();

    Callback getCallback();

    Uri getUri();

    String getBaseUrl();
}
