/*
 * Holds a share title, text and URL that other code can set in static fields. Each getter falls
 * back to a string resource or the index URL whenever its field is null or empty.
 */
package com.selravo.wjz.utils;

import android.content.Context;

import com.selravo.wjz.R;
import com.selravo.wjz.api.imp.ApiUrls;

public class ShareText {

    public static String shareTitle;
    public static String shareText;
    public static String shareUrl;


    public static String getShareTitle(Context context) {
        return StringUtil.isNotEmpty(shareTitle) ? shareTitle : context.getString(R.string.share_title);
    }

    public static String getShareUrl(){
        return StringUtil.isNotEmpty(shareUrl) ? shareUrl : ApiUrls.indexUrl;
    }

    public static String getShareText(Context context) {
        return StringUtil.isNotEmpty(shareText) ? shareText : context.getString(R.string.share_app_txt);
    }
}
