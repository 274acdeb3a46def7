/*
 * Generic server-response wrapper. It carries request, session, user and server-version
 * identifiers, a result code and message, and a list of typed result items. saveParam copies the
 * four identifiers into a new ParamUtils on the application singleton, which then replaces the
 * device-ID based parameters built by getParamUtils.
 */
package com.renrorel.ipolefreewifi.common.base;

import com.renrorel.ipolefreewifi.common.RenrorelFreeApplication;
import com.renrorel.ipolefreewifi.common.net.ParamUtils;
import com.renrorel.ipolefreewifi.common.utils.MyLogUtil;

import java.util.List;

/**
 * 网络响应基类
 */
public class BaseResponse<T>  {

	private String requestid; //请求识别码

	private String resultcode; //返回码

	private String resultmsg;//返回码说明

	private String sessionid;//Session标识码

	private String uid;//用户编码

	private String sversion;//服务器版本号

	/**
	 * Element type T comes from the subclass or caller that parses the response.
	 */
	private List<T> resultlist;


	public void setResultlist(List<T> resultlist) {
		this.resultlist = resultlist;
	}

	public List<T> getResultlist() {
		return resultlist;
	}

	public void setRequestid(String requestid) {
		this.requestid = requestid;
	}

	public void setResultcode(String resultcode) {
		this.resultcode = resultcode;
	}

	public void setResultmsg(String resultmsg) {
		this.resultmsg = resultmsg;
	}

	public void setSessionid(String sessionid) {
		this.sessionid = sessionid;
	}

	public void setUid(String uid) {
		this.uid = uid;
	}

	public String getRequestid() {
		return requestid;
	}

	public String getResultcode() {
		return resultcode;
	}

	public String getResultmsg() {
		return resultmsg;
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

	public void setSversion(String sversion) {
		this.sversion = sversion;
	}

	/**
	 * Logs the whole response and then replaces the shared parameters. Here requestid takes the
	 * first constructor slot, which getParamUtils fills with the device ID. Null fields are passed
	 * through as they are.
	 */
	public void saveParam() {
		MyLogUtil.sysout(this.toString());
		ParamUtils paramUtils = new ParamUtils(requestid,sessionid,uid,sversion);
		RenrorelFreeApplication.getInstance().setParamUtils(paramUtils);
	}

	@Override
	public String toString() {
		// Prints every field, with resultlist shown through the list's own toString.
		return "BaseResponse{" +
				"requestid='" + requestid + '\'' +
				", resultcode='" + resultcode + '\'' +
				", resultmsg='" + resultmsg + '\'' +
				", sessionid='" + sessionid + '\'' +
				", uid='" + uid + '\'' +
				", sversion='" + sversion + '\'' +
				", resultlist=" + resultlist +
				'}';
	}
}
