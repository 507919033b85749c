/*
 * Handles a raw API response string: an empty body becomes a synthesized "fail_network" JSON
 * result, the body is parsed, and depending on its "code" the task triggers an automatic login,
 * posts an event instead of finishing, or just forwards the body. In the forwarding cases the
 * finish callback of requestModel receives the body string unchanged.
 */
package com.selravo.wjz.http.base;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.selravo.wjz.api.http.ApiRequest;
import com.selravo.wjz.api.imp.ApiTask;
import com.selravo.wjz.other.EventMessage;
import com.selravo.wjz.utils.UserSession;

import java.util.HashMap;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONObject;

public class ApiResponseTask extends ApiTask {

    public ApiResponseTask(String url, HashMap<String, Object> map, ApiRequest<String> request, int type) {
        super(url, map, request, type);
    }


    /**
     * 接口结果处理
     */
    @Override
    protected void handleResponse(String response) {
        // TextUtils.isEmpty covers both null and "", so either is reported as a network failure
        // through the same path as a server reply.
        if (TextUtils.isEmpty(response)) {
            BaseResponse<String> result = new BaseResponse<String>();
            result.setCode("fail_network");
            result.setError("网络不给力");
            response = (new Gson()).toJson(result);
        }

        boolean parsed = false;
        try {
            JSONObject jsonResult = new JSONObject(response);
            // Set only once construction succeeds, so the catch block can tell a malformed body
            // from a failure thrown later in this try.
            parsed = true;
            if (jsonResult.has("code")) {
                switch (jsonResult.optString("code")) {
                    case "0097":
                        // The flag makes autoLogin run at most once while it stays set; the finish
                        // callback is still called after the switch.
                        if (!logoutHandled) {
                            logoutHandled = true;
                            UserSession.getInstance().autoLogin();
                        }
                        break;
                    case "0099":
                        EventBus.getDefault().post(new EventMessage(25, Integer.valueOf(2)));
                        // Returning here skips the finish callback for this code.
                        return;
                }
                if (requestModel.getTaskFinish() != null)
                    requestModel.getTaskFinish().finish(response);
            }else{
                if (requestModel.getTaskFinish() != null)
                    requestModel.getTaskFinish().finish(response);
            }
        } catch (Exception e) {
            // Exceptions thrown by the callback are printed and swallowed; a body that cannot be
            // parsed is reported to the finish callback as a "fail_network" result.
            e.printStackTrace();
            if (!parsed && requestModel.getTaskFinish() != null) {
                BaseResponse<String> result = new BaseResponse<String>();
                result.setCode("fail_network");
                result.setError("网络不给力");
                requestModel.getTaskFinish().finish((new Gson()).toJson(result));
            }
        }
    }
}
