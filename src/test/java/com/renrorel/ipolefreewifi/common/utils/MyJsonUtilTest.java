/*
 * Covers MyJsonUtil's conversions between beans, JSON text, JSONObject and JSONArray. It also
 * covers getResponseResult, which decodes a server reply to a request sent through HttpUtils.
 * askCode sends a verification-code request, and the listener parks the raw text or an error
 * description in a one-slot array. askCode waits for that slot to fill, then decodes it with a
 * TypeReference so the generic BaseResponse is filled with UserGetIdentifyCodeEntity rows. The
 * response test checks that code 0 returns the issued code and saves the reply's request id and
 * version into the application's ParamUtils. It then checks that code 9 also saves and raises the
 * logged-in-elsewhere dialog.
 */
package com.renrorel.ipolefreewifi.common.utils;

import android.app.Activity;
import android.app.AlertDialog;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.TypeReference;
import com.along.mobile.netroid.Listener;
import com.along.mobile.netroid.NetroidError;
import com.renrorel.ipolefreewifi.AppTestBase;
import com.renrorel.ipolefreewifi.R;
import com.renrorel.ipolefreewifi.common.RenrorelFreeApplication;
import com.renrorel.ipolefreewifi.common.base.BaseResponse;
import com.renrorel.ipolefreewifi.common.net.HttpUtils;
import com.renrorel.ipolefreewifi.common.net.ParamUtils;
import com.renrorel.ipolefreewifi.module.amcommon.verificationcode.entity.UserGetIdentifyCodeEntity;
import com.renrorel.ipolefreewifi.module.setting.entity.UserNewVersionEntity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class MyJsonUtilTest extends AppTestBase {

    @Test
    public void conversions() {
        UserNewVersionEntity entity = new UserNewVersionEntity();
        entity.setMsg("v2 ready");
        entity.setUrl("/download/app-7.apk");
        // Compact and indented forms of the same bean; the indented one must contain newlines and
        // still parse back like the compact one.
        String json = MyJsonUtil.JavaBean2Json(entity);
        String formatted = MyJsonUtil.JavaBean2JsonFormat(entity);
        assertTrue(formatted.contains("\n"));
        assertEquals("/download/app-7.apk", MyJsonUtil.json2JSONObject(json).getString("url"));
        assertEquals("v2 ready", ((UserNewVersionEntity) MyJsonUtil.json2Object(json, UserNewVersionEntity.class)).getMsg());
        // One array mixes the compact and indented texts, so json2List must accept both; element 1
        // is the indented one.
        List<?> list = MyJsonUtil.json2List("[" + json + "," + formatted + "]", UserNewVersionEntity.class);
        assertEquals("/download/app-7.apk", ((UserNewVersionEntity) list.get(1)).getUrl());
        assertEquals("v2 ready", MyJsonUtil.json2JSONArray("[" + formatted + "]").getJSONObject(0).getString("msg"));
        // Given array text, the one-argument json2Object yields a JSONArray rather than a bean.
        assertTrue(MyJsonUtil.json2Object("[1]") instanceof JSONArray);
    }

    /** Asks the backend stand-in for a code and parses its answer as the app does. */
    private static BaseResponse<UserGetIdentifyCodeEntity> askCode(Activity activity, String mobile) {
        // A one-element array because the anonymous listener can only capture effectively final
        // locals; null means no answer yet.
        String[] raw = new String[1];
        JSONObject params = HttpUtils.makeMyJSONObject();
        params.put(HttpUtils.actionKey, "/user/getIdentifyCode");
        params.put("mobile", mobile);
        params.put("type", "0");
        HttpUtils.sendRequest(activity, "code", params, new Listener<String>() {
            @Override
            public void onSuccess(String response) {
                raw[0] = response;
            }

            @Override
            public void onError(NetroidError error) {
                // An error also becomes a non-null string, so the wait ends on failure and
                // getResponseResult receives that text.
                raw[0] = "error " + error;
            }
        });
        waitFor("answer", () -> raw[0] != null);
        return MyJsonUtil.getResponseResult(activity, raw[0], new TypeReference<BaseResponse<UserGetIdentifyCodeEntity>>() {
        });
    }

    @Test
    public void responsesAreDecodedSavedAndCode9AsksToLogInAgain() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // A different mobile per run: for a non-negative nanoTime, the remainder plus 10000000 has
        // eight digits, e.g. remainder 5 gives 13910000005.
        String mobile = "139" + (10000000 + System.nanoTime() % 90000000);
        BaseResponse<UserGetIdentifyCodeEntity> response = askCode(activity, mobile);
        assertEquals("0", response.getResultcode());
        assertEquals(server.codeOf(mobile), response.getResultlist().get(0).getIdentifycode());
        ParamUtils saved = RenrorelFreeApplication.getInstance().getParamUtils(app());
        assertEquals(response.getRequestid(), saved.getRequestid());
        assertEquals("1.0.3", saved.getSversion());
        assertNull(ShadowAlertDialog.getLatestAlertDialog());

        server.addUser(mobile, "secret1");
        server.newSession(mobile);
        // Resets the stored parameters but keeps the request id, so the next request no longer
        // matches the session the server just opened and is answered with 9.
        RenrorelFreeApplication.getInstance().setParamUtils(new ParamUtils(saved.getRequestid(), "stale", "", ""));
        assertEquals("9", askCode(activity, mobile).getResultcode());
        // The reply's empty session id replaces the stored one even on code 9.
        assertEquals("saved on 9 too", "", RenrorelFreeApplication.getInstance().getParamUtils(app()).getSessionid());
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(dialog.isShowing());
        assertEquals(app().getString(R.string.account_is_login_on_other), shadowOf(dialog).getMessage());
    }
}
