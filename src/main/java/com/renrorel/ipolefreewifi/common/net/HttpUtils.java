/*
 * Sends JSON-wrapped POST requests to the server's REST endpoint over one Netroid request queue
 * shared through the application object. sendRequest takes the caller's parameter object and
 * strips its action entry to build the URL. It adds client fields, wraps the result in an envelope
 * with request, session and user ids plus the app version, and posts it as the single form field
 * jsonStr. Replies go straight to the caller's listener.
 */
package com.renrorel.ipolefreewifi.common.net;

import android.content.Context;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.along.mobile.netroid.AuthFailureError;
import com.along.mobile.netroid.Listener;
import com.along.mobile.netroid.RequestQueue;
import com.along.mobile.netroid.cache.DiskCache;
import com.along.mobile.netroid.request.StringRequest;
import com.renrorel.ipolefreewifi.common.RenrorelFreeApplication;
import com.renrorel.ipolefreewifi.common.utils.AppPackageUtils;
import com.renrorel.ipolefreewifi.common.utils.FileCacheUtils;
import com.renrorel.ipolefreewifi.common.utils.MyExceptionUtils;
import com.renrorel.ipolefreewifi.common.utils.MyLogUtil;

import java.util.HashMap;
import java.util.Map;

public class HttpUtils {
    private HttpUtils() {
    }

    /**
     * Key under which callers put the URL path; it is removed from the parameters before they are
     * sent.
     */
    public static String actionKey = "action";

    public static void sendRequest(Context context, String target, JSONObject paramsJSON, Listener<String> okListener) {
        sendPostJsonRequest(context, target, paramsJSON, okListener);
    }

    private static void sendPostJsonRequest(Context context, String target, JSONObject paramsJSON, Listener<String> okListener) {
        DiskCache diskCache = FileCacheUtils.requestStringFileCache(context);
        MyExceptionUtils.notNull(diskCache, "diskCache");
        RequestQueue queue;
        // The first request creates the queue through VolleyUtil with the string file cache and
        // stores it on the application; later requests reuse the stored queue.
        if (RenrorelFreeApplication.getInstance().getQueue() == null) {
            queue = VolleyUtil.getQueue(context, diskCache);
            RenrorelFreeApplication.getInstance().setQueue(queue);
        } else {
            queue = RenrorelFreeApplication.getInstance().getQueue();
        }
        // Requests are tagged with target, so starting a new one cancels any still-pending request
        // under the same target.
        queue.cancelAll(target);

        final String jsonRequest;
        final String url;

        // Changes the caller's object: action is removed here, and client and token are added
        // below.
        String action = (String) paramsJSON.remove(actionKey);

        jsonRequest = putOtherParams(context, paramsJSON);
        // The action is appended with no separator; e.g. "/login" yields ".../ssmi/rest/login".
        url = "http://mobile.example/ssmi/rest" + action;
        // 1: POST
        StringRequest request = new StringRequest(1, url, okListener) {

            @Override
            public Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> requestMap = new HashMap<String, String>();
                requestMap.put("jsonStr", jsonRequest);
                MyLogUtil.sysout("request params :" + url);
                return requestMap;
            }
        };
        request.setTag(target);
        queue.add(request);
    }

    private static String putOtherParams(Context context, JSONObject jsonParams) {

        jsonParams.put("client", "android");
        jsonParams.put("token", "");

        JSONArray jsonParamsArr = new JSONArray();
        // The caller's parameters become the only element of requestlist.
        jsonParamsArr.add(jsonParams);

        ParamUtils paramUtils = RenrorelFreeApplication.getInstance().getParamUtils(context);
        MyExceptionUtils.notNull(paramUtils, "paramUtils");
        JSONObject jsonTop = new JSONObject();
        jsonTop.put("requestid", paramUtils.getRequestid());
        jsonTop.put("sessionid", paramUtils.getSessionid());
        jsonTop.put("uid", paramUtils.getUid());
        jsonTop.put("version", AppPackageUtils.getVersionName(context));
        jsonTop.put("requestlist", jsonParamsArr);


        return jsonTop.toJSONString();
    }

    public static JSONObject makeMyJSONObject() {
        return new JSONObject();
    }

}
