package com.renrorel.ipolefreewifi.common.utils;

import android.app.Activity;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.TypeReference;
import com.renrorel.ipolefreewifi.common.base.BaseResponse;
import com.renrorel.ipolefreewifi.common.comviews.dialog.DialogUtil;

import java.util.List;

public class MyJsonUtil {

    /**
     * to JSONObject
     *
     * @param strJson
     * @return
     */
    public static JSONObject json2JSONObject(String strJson) {
        return JSON.parseObject(strJson);
    }

    /**
     * to JSON Array
     *
     * @param strJson
     * @return
     */
    public static JSONArray json2JSONArray(String strJson) {
        return JSON.parseArray(strJson);
    }

    /**
     * json to Object
     *
     * @param strJson
     * @param clazz
     * @return
     */
    public static Object json2Object(String strJson, Class clazz) {
        return JSON.parseObject(strJson, clazz);
    }

    /**
     * json to List<Object>
     *
     * @param strJson
     * @param clazz
     * @return
     */
    public static List json2List(String strJson, Class clazz) {
        return JSON.parseArray(strJson, clazz);
    }

    /**
     * json to java Obj
     *
     * @param strJson
     * @return
     */
    public static Object json2Object(String strJson) {
        // Returns a JSONObject, JSONArray or plain value depending on the input.
        return JSON.parse(strJson);
    }
    /**
     *  java JavaBean to json
     *
     * @param object
     * @return
     */
    public static String JavaBean2Json(Object object) {
        return JSON.toJSONString(object);
    }

    /**
     *  java JavaBean to json 中格式化
     *
     * @param object
     * @return
     */
    public static String JavaBean2JsonFormat(Object object) {
        // The true flag pretty-prints the output.
        return JSON.toJSONString(object, true);
    }

    /**
     * response解析 BaseResponse<T>
     *
     * @param response
     * @param typeReference
     * @param <T>
     * @return
     */
    public static <T> BaseResponse<T> getResponseResult(Activity context, final String response, final TypeReference<BaseResponse<T>> typeReference) {
        MyLogUtil.sysout("server back ："+response);
        // The raw response is logged, then decoded with CodeUtils before JSON parsing.
        String decoderResponse = CodeUtils.decoder(response);
        BaseResponse<T> tBaseResponse = JSON.parseObject(decoderResponse, typeReference);
        // saveParam runs for every parsed response, including result code "9"; an empty body
        // parses to null and fails here with a clear message.
        MyExceptionUtils.notNull(tBaseResponse, "tBaseResponse").saveParam();
        // 结果码 "9" 时弹出对话框
        if("9".equals(tBaseResponse.getResultcode())){
            // The dialog is shown, but the response is still returned to the caller.
            DialogUtil.showDialog(context);
        }
        return tBaseResponse;
    }

}
