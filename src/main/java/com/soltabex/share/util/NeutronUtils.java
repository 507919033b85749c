package com.soltabex.share.util;

import android.text.TextUtils;

import com.lanrovan.android.neutron.core.Params;
import com.soltabex.share.AuthInfo;
import com.soltabex.share.AuthType;
import com.soltabex.share.IAuthInfo;
import com.soltabex.share.ShareData;
import com.soltabex.share.ShareJsonData;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.List;

/**
 * JSON forms of the share data and the auth infos that travel through the router. An auth info
 * is {"type": channel number (ShareJsonData), "appKey", "appSecret", "redirectUrl"}.
 */
public class NeutronUtils {

    public static JSONArray authInfo2JSONArray(List<IAuthInfo> authInfos) throws JSONException {
        JSONArray array = new JSONArray();
        if (authInfos != null) {
            for (IAuthInfo info : authInfos) {
                array.put(new JSONObject()
                        .put("type", ShareJsonData.type2Int(info.getType()))
                        .put("appKey", info.getAppKey())
                        .put("appSecret", info.getAppSecret())
                        .put("redirectUrl", info.getRedirectUrl()));
            }
        }
        return array;
    }

    public static JSONObject shareData2JSONObject(ShareData shareData) throws JSONException {
        return new JSONObject()
                .put("title", shareData.getTitle())
                .put("description", shareData.getDescription())
                .put("url", shareData.getUrl())
                .put("image", shareData.getImagePath());
    }

    /**
     * The request's content (its target) as JSON; its parameters when the target isn't JSON.
     */
    public static JSONObject getJSONObject(Params params) {
        String target = params.getTarget();
        if (!TextUtils.isEmpty(target)) {
            try {
                return new JSONObject(target);
            } catch (JSONException ignored) {
                // not JSON: the parameters are used
            }
        }
        return new JSONObject(params.getValues());
    }

    /**
     * null when there is no object or it names no known channel.
     */
    public static IAuthInfo getAuthInfoFromJson(JSONObject json) {
        if (json == null) {
            return null;
        }
        AuthType type = ShareJsonData.int2Type(json.optInt("type"));
        if (type == null) {
            return null;
        }
        return new AuthInfo(type, json.optString("appKey"), json.optString("appSecret"),
                json.optString("redirectUrl"));
    }
}
