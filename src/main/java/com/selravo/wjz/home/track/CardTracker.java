/*
 * Builds a string map of parameters for a card, article or ad click and logs it under the caller's
 * event name through EventLogger. Card and article clicks also record the current sheet template
 * id from PresenterController.
 */
package com.selravo.wjz.home.track;

import android.text.TextUtils;

import com.selravo.wjz.mvp.PresenterController;
import com.lanrovan.wjz.common.analytics.EventLogger;

import java.util.HashMap;
import java.util.Map;

/**
 * 被卡片每个event_name都调用的埋点，这里作为中间件
 */
public class CardTracker {

    public static final String TAG = CardTracker.class.getSimpleName();

    //视图点击  event_name
    public static void trackCardClick(String eventName, long cardId) {
        Map params = new HashMap<String, String>();
        params.put("sheetTempleteID", String.valueOf(PresenterController.getInstance().getSheetTempleteId()));
        params.put("cardID", String.valueOf(cardId));
        EventLogger.logEventWithParams(eventName, params);
    }

    //文章点击
    public static void trackArticleClick(String eventName, long cardId, String link_url, String img_url, int orderNo, String articleTitle) {
        Map params = new HashMap<String, String>();
        params.put("sheetTempleteID", String.valueOf(PresenterController.getInstance().getSheetTempleteId()));
        params.put("cardID", String.valueOf(cardId));
        // HashMap accepts null values, so a null link or image URL is still put under its key with
        // a null value.
        params.put("link_url", link_url);
        params.put("img_url", img_url);
        params.put("orderNO", String.valueOf(orderNo));

        // The title is added only when non-empty, so it may be absent from the logged map.
        if (!TextUtils.isEmpty(articleTitle)) {
            params.put("articleTitle", articleTitle);
        }

        EventLogger.logEventWithParams(eventName, params);
    }

    //广告点击
    public static void trackAdClick(String eventName, long pageId, String adLinkUrl) {
        // Ad clicks carry only the page id and link, with no sheet template or card id.
        Map params = new HashMap<String, String>();
        params.put("page_id", String.valueOf(pageId));
        params.put("ad_link_url", adLinkUrl);
        EventLogger.logEventWithParams(eventName, params);
    }


}
