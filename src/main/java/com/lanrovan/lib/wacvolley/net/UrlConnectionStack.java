package com.lanrovan.lib.wacvolley.net;

import com.android.volley.toolbox.HurlStack;

/** The HttpURLConnection stack. */
public class UrlConnectionStack extends HurlStack {
}
