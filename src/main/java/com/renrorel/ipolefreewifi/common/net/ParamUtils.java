package com.renrorel.ipolefreewifi.common.net;

/**
 * 请求公共参数: the identifiers sent with every request and refreshed from every response.
 */
public class ParamUtils {

    private String requestid;//请求识别码

    private String sessionid;//Session标识码

    private String uid;//用户编码

    private String sversion;//服务器版本号

    public ParamUtils(String requestid, String sessionid, String uid, String sversion) {
        this.requestid = requestid;
        this.sessionid = sessionid;
        this.uid = uid;
        this.sversion = sversion;
    }

    public String getRequestid() {
        return requestid;
    }

    public String getSessionid() {
        return sessionid;
    }

    public String getUid() {
        return uid;
    }

    public String getSversion() {
        return sversion;
    }
}
