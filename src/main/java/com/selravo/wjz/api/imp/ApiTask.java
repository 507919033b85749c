/*
 * Sends one HTTP request to the API host on a background thread and hands the reply text to an
 * ApiRequest listener on the main thread. The constructor builds a RequestModel holding the
 * endpoint key, the parameter map with fixed client fields added, and the listener; withData and
 * submit are chained after it, and submit starts the task with that map. doInBackground counts
 * attempts on the listener, then doRequest issues either a GET with a sorted, optionally signed
 * query or a form POST. handleResponse parses the reply as JSON, acts on two status values through
 * EventBus or the user session, and passes the text on to the listener.
 */
package com.selravo.wjz.api.imp;

import android.os.Looper;

import com.google.gson.Gson;
import com.selravo.wjz.api.http.ApiClient;
import com.selravo.wjz.api.http.ApiRequest;
import com.selravo.wjz.common.AppLog;
import com.selravo.wjz.common.BaseAsyncTask;
import com.selravo.wjz.model.api.BaseModel;
import com.selravo.wjz.model.api.request.RequestDataModel;
import com.selravo.wjz.model.api.response.RespBase;
import com.selravo.wjz.other.EventMessage;
import com.selravo.wjz.utils.DateHelper;
import com.selravo.wjz.utils.DeviceUtils;
import com.selravo.wjz.utils.StringUtil;
import com.selravo.wjz.utils.UserSession;
import com.lanrovan.lib.common.init.ModuleManager;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONObject;

public class ApiTask extends BaseAsyncTask<HashMap<String, String>, Integer, String> {
    private final String logTag = "ApiTask";

    protected RequestModel requestModel;
    /**
     * A request type equal to this value takes the GET path through buildSignedUrl, and any other
     * value takes the form POST; the field is public and mutable, so changing it affects every
     * task.
     */
    public static int signRequestType = 1;
    /**
     * Shared by all tasks: the first response with status "0097" sets it, and later ones skip
     * autoLogin while it stays true.
     */
    public static boolean logoutHandled = false;

    public ApiTask(String key, HashMap<String, Object> params, ApiRequest<String> httpListener, int hashCode) {
        if(requestModel == null)
        {
            requestModel = new RequestModel();
            // dataModel must exist before setKey, setSign and setRequestType, which all write
            // through it.
            requestModel.dataModel = new RequestDataModel();

            // A null map is replaced so the fixed fields can be added; a caller's map is changed
            // in place and keeps these entries.
            if(params == null)
            {
                params = new HashMap<>();
            }else {
                // The id value must be a String holding a long, e.g. "42" gives id 42; any other
                // type or text throws from the constructor.
                if (params.get("id") != null) {
                    requestModel.dataModel.id = Long.parseLong((String) params.get("id"));
                }
            }

            // These puts run after the caller's values, so they replace caller entries with the
            // same keys.
            params.put("version", DeviceUtils.getAppVersionName());
            params.put("timezone", DateHelper.getTimeZoneString());
            params.put("bundleID", "com.example.app.decoration");
            params.put("client", "android");
            params.put("platform", "1413");
            params.put("channel", ModuleManager.getInstance().getChannel());
            requestModel.setKey(key);
            requestModel.setHashCode(hashCode);
            requestModel.setParamsMap(params);
            requestModel.setTaskFinish(httpListener);
        }
    }


    /**
     * Request type and sign are set only here; the four-argument constructor leaves them at
     * RequestDataModel's starting values.
     */
    public ApiTask(String key, HashMap<String, Object> params, ApiRequest<String> httpListener, int requestType, boolean sign, int hashCode) {
        this(key, params, httpListener, hashCode);
        requestModel.setRequestType(requestType);
        requestModel.setSign(sign);
    }

    @Override
    protected String doInBackground(HashMap<String, String>... params) {
        String result = null;

        // A null dataModel skips the request and returns null.
        if(requestModel.dataModel != null) {

            requestModel.dataModel.step = 1;

            ApiRequest<String> task = requestModel.getTaskFinish();
            if (task != null) {
                // The count rises before the check, so with getCount() 3 the fourth run using the
                // same listener returns null without sending anything.
                task.setExecuteCount(task.getExecuteCount() + 1);
                if (task.getExecuteCount() <= task.getCount()) {

                    AppLog.log(logTag, "key：" + ApiUrls.wjzHost + requestModel.getKey() + "；发起第" + task.getExecuteCount() + "次请求");
                    result = doRequest(params[0]);
                }
            } else {
                // Without a listener there is no attempt limit and the request always goes out.
                result = doRequest(params[0]);
            }
        }else
        {
            AppLog.log(logTag, "本地数据，已经被删除，无需提交服务器");
        }
        return result;

    }

    /**
     * Returns the raw response body, or null if the call throws or the task was cancelled while it
     * ran.
     */
    private String doRequest(HashMap<String, String> params)
    {
        String result = null;

        try {

            if (requestModel.getRequestType() == signRequestType) {
                result = ApiClient.get(buildSignedUrl(requestModel.getKey(), params, requestModel.isSign()));
            } else {
                // The POST reads the stored params map rather than the execute argument; when
                // started through submit they are the same map.
                result = ApiClient.postForm(ApiUrls.wjzHost + requestModel.getKey(), requestModel.getParamsMap(), null);
            }

            // Checked after the call returns; clearing the listener means no later handleResponse
            // call can reach it.
            if (isCancelled()) {
                AppLog.log(logTag, "key:" + ApiUrls.wjzHost + requestModel.getKey() + " 被取消了，不回调！！！");
                requestModel.setTaskFinish(null);
                result = null;
            }

        } catch (Exception e) {
            e.printStackTrace();
            result = null;
        }
        return result;

    }


    protected void handleResponse(String result) {
        // An empty reply becomes the JSON of a "fail_network" RespBase, so the listener still gets
        // parseable text.
        if (StringUtil.isEmpty(result)) {
            //网络不给力
            RespBase base = new RespBase();
            base.setStatusMessage("fail_network","网络不给力");
            result = new Gson().toJson(base);
        }

        boolean parsed = false;
        try {

            JSONObject object = new JSONObject(result);
            // Set only after parsing succeeds, so the catch block can tell unparseable text from
            // an exception raised later, such as inside the listener's finish; in that later case
            // the listener is not called again.
            parsed = true;
            if (object.has("status"))
            {
                switch (object.getString("status"))
                {
                    case "0099":
                        // Posts message type 25 with data 2 and returns without calling the
                        // listener.
                        EventBus.getDefault().post(new EventMessage(25, Integer.valueOf(2)));
                        return;

                    case "0097":
                        // Whether or not autoLogin runs, this case falls through to the listener
                        // below.
                        if(logoutHandled)
                        {
                            break;
                        }

                        logoutHandled = true;

                        UserSession session = UserSession.getInstance();
                        session.autoLogin();
                        break;

                }


                // Every status except "0099" reaches the listener, including "0097".
                if(requestModel.getTaskFinish() != null) {
                    requestModel.getTaskFinish().finish(result);
                }

            }else {
                // JSON without a status field is passed through unchanged.
                if(requestModel.getTaskFinish() != null) {
                    requestModel.getTaskFinish().finish(result);
                }
            }
        } catch (Exception e) {
            // Text that is not JSON is reported to the listener as the "fail_network" result.
            e.printStackTrace();
            if (!parsed && requestModel.getTaskFinish() != null) {
                RespBase base = new RespBase();
                base.setStatusMessage("fail_network","网络不给力");
                requestModel.getTaskFinish().finish(new Gson().toJson(base));
            }
        }
    }

    @Override
    protected void onPostExecute(String result) {

        // The reply is handled only on the main looper; on any other thread it is logged and the
        // listener is never called.
        if(Looper.myLooper() == Looper.getMainLooper()){
            handleResponse(result);
        }else
        {
            AppLog.log(logTag, "key：" + ApiUrls.wjzHost + requestModel.getKey() + "；不在主线程回调！！！");
        }

    }

    /**
     * Stores data as Gson JSON on dataModel and returns this for chaining; call it before submit.
     */
    public ApiTask withData(final Object data)
    {
        if(requestModel.dataModel != null) {
            requestModel.dataModel.json = new Gson().toJson(data);
        }
        return this;
    }

    public ApiTask submit() {
        if(requestModel.dataModel != null) {
            // The stored params map is the single execute argument, which doInBackground reads as
            // params[0]; with a null dataModel nothing runs.
            execute(new HashMap[]{requestModel.getParamsMap()});
        }
        return this;
    }

    public void cancelTask()
    {
        // cancel(true) may interrupt the running call, and doRequest's isCancelled check then
        // drops any result.
        cancel(true);
    }




    /**
     * Builds the path plus a query of keys in sorted order, e.g. url "/a" with {b=2, a=1} gives
     * "/a?a=1&b=2", then with sign appends "&sign=" and encodeHost of that whole string.
     */
    private static String buildSignedUrl(String url, HashMap<String,String> params,boolean sign) {
        // With a null or empty map the url comes back unchanged and no sign is added.
        if(params != null && params.size() >0) {
            List<String> paramsList = new ArrayList<>(params.keySet());
            // Sorting fixes the key order regardless of HashMap iteration, so equal params always
            // give the same string and the same sign.
            Collections.sort(paramsList);

            StringBuffer sb = new StringBuffer(url);
            sb.append("?");
            for (int i = 0, limit = paramsList.size(); i < limit; i++) {
                String key = paramsList.get(i);
                if(0 != i) {
                    sb.append("&");
                }
                Object value = ((HashMap) params).get(key);
                sb.append(key).append("=").append(value);
            }

            if(sign) {
                String sign1 = ApiUrls.encodeHost(sb.toString());
                sb.append("&").append("sign").append("=").append(sign1);
            }

            url = sb.toString();
        }
        return url;
    }


    /**
     * Holds a task's listener, data model, parameters and hash code, and registers itself with
     * EventBus when constructed.
     */
    public static class RequestModel<T> extends BaseModel {

        private ApiRequest<T> httpListener;

        public RequestDataModel<T> dataModel;
        /** 请求参数 */
        private HashMap<String,Object> paramsMap;

        private int hashCode;

        public RequestModel() {
            EventBus.getDefault().register(this);
        }


        /**
         * A type 36 message whose Integer data equals this model's hash code releases it; the data
         * must be an Integer or the cast throws.
         */
        @Subscribe(threadMode = ThreadMode.MAIN)
        public void onEventMainThread(EventMessage message) {
            if (message != null && message.getType() == 36) {
                if (hashCode == ((Integer) message.getData()).intValue()){
                    release();
                }
            }
        }

        /**
         * Drops the listener so a pending reply reaches no one, and stops EventBus delivery to
         * this model.
         */
        public void release()
        {
            httpListener = null;
            EventBus.getDefault().unregister(this);
        }


        /**
         * This and the other key, json, id, sign and request-type accessors read or write through
         * dataModel and throw NullPointerException when it is null.
         */
        public String getKey() {
            return dataModel.key;
        }

        public void setKey(String key) {
            this.dataModel.key = key;
        }

        public ApiRequest<T> getTaskFinish() {
            return httpListener;
        }

        public HashMap<String, Object> getParamsMap() {
            return paramsMap;
        }

        public void setParamsMap(HashMap<String, Object> paramsMap) {
            this.paramsMap = paramsMap;
        }

        public void setTaskFinish(ApiRequest<T> httpListener) {
            this.httpListener = httpListener;
        }

        public void setHashCode(int hashCode) {
            this.hashCode = hashCode;
        }

        public void setJson(String json) {
            this.dataModel.json = json;
        }

        public String getJson() {
            return dataModel.json;
        }

        public void setId(long id) {
            this.dataModel.id = id;
        }

        public long getId() {
            return dataModel.id;
        }


        public boolean isSign() {
            return dataModel.sign;
        }

        public void setSign(boolean sign) {
            this.dataModel.sign = sign;
        }

        public int getRequestType() {
            return dataModel.requestType;
        }

        public void setRequestType(int requestType) {
            this.dataModel.requestType = requestType;
        }

    }

}
