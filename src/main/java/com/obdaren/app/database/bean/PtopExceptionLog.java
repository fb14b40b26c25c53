/*
 * Holds one exception log entry as a mutable bean for Gson, where every field except localid
 * carries @Expose and an explicit JSON key. Several Java names differ from their keys: appId is
 * "appid", bundleVersion is "bundle_version", and the error, URL and request fields use snake_case
 * keys such as "error_msg" and "http_url". Instances come either from the no-argument constructor
 * plus setters or Gson, or from the all-field constructor. The accessors store and return values
 * without checks.
 */
package com.obdaren.app.database.bean;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class PtopExceptionLog {

	@Expose
	@SerializedName("uuid")
	private String uuid;

	/**
	 * uid, level, comefrom and ismodified are primitive ints. A JSON entry missing one of these
	 * keys therefore yields 0, which cannot be told apart from an explicit 0.
	 */
	@Expose
	@SerializedName("uid")
	private int uid;

	@Expose
	@SerializedName("appid")
	private String appId;

	@Expose
	@SerializedName("model")
	private String model;

	@Expose
	@SerializedName("action")
	private String action;

	@Expose
	@SerializedName("level")
	private int level;

	@Expose
	@SerializedName("bundle_version")
	private String bundleVersion;

	@Expose
	@SerializedName("error_code")
	private String errorCode;

	@Expose
	@SerializedName("error_msg")
	private String errorMsg;

	@Expose
	@SerializedName("error_stack")
	private String errorStack;

	/**
	 * Plain text; no time format is parsed or enforced here.
	 */
	@Expose
	@SerializedName("logtime")
	private String logtime;

	@Expose
	@SerializedName("comefrom")
	private int comefrom;
	
	@Expose
	@SerializedName("ismodified")
	private int ismodified;	
	
	@Expose
	@SerializedName("http_url")
	private String httpUrl;	
	
	@Expose
	@SerializedName("request_data")
	private String requestData;		
	
	@Expose
	@SerializedName("bizid")
	private String bizid;
	
	private Long localid;

	/**
	 * Takes all seventeen fields, localid first and the rest in declaration order. The String
	 * parameters from bundleVersion through logtime sit side by side, so passing errorMsg where
	 * errorCode belongs still compiles, and the order must be kept exactly.
	 */
	public PtopExceptionLog(Long localid, String uuid, int uid, String appId,
			String model, String action, int level, String bundleVersion,
			String errorCode, String errorMsg, String errorStack,
			String logtime, int comefrom, int ismodified, String httpUrl, String requestData, String bizid) {
		super();
		this.localid = localid;
		this.uuid = uuid;
		this.uid = uid;
		this.appId = appId;
		this.model = model;
		this.action = action;
		this.level = level;
		this.bundleVersion = bundleVersion;
		this.errorCode = errorCode;
		this.errorMsg = errorMsg;
		this.errorStack = errorStack;
		this.logtime = logtime;
		this.comefrom = comefrom;
		this.ismodified = ismodified;
		this.httpUrl = httpUrl;
		this.requestData = requestData;
		this.bizid = bizid;
	}

	/**
	 * Leaves reference fields null and int fields 0. Gson uses this constructor when building an
	 * instance from JSON.
	 */
	public PtopExceptionLog() {
		super();
	}

	public Long getLocalid() {
		return localid;
	}

	public void setLocalid(Long localid) {
		this.localid = localid;
	}

	public String getUuid() {
		return uuid;
	}

	public void setUuid(String uuid) {
		this.uuid = uuid;
	}

	public int getUid() {
		return uid;
	}

	public void setUid(int uid) {
		this.uid = uid;
	}

	public String getAppId() {
		return appId;
	}

	public void setAppId(String appId) {
		this.appId = appId;
	}

	public String getModel() {
		return model;
	}

	public void setModel(String model) {
		this.model = model;
	}

	public String getAction() {
		return action;
	}

	public void setAction(String action) {
		this.action = action;
	}

	public int getLevel() {
		return level;
	}

	public void setLevel(int level) {
		this.level = level;
	}

	public String getBundleVersion() {
		return bundleVersion;
	}

	public void setBundleVersion(String bundleVersion) {
		this.bundleVersion = bundleVersion;
	}

	public String getErrorCode() {
		return errorCode;
	}

	public void setErrorCode(String errorCode) {
		this.errorCode = errorCode;
	}

	public String getErrorMsg() {
		return errorMsg;
	}

	public void setErrorMsg(String errorMsg) {
		this.errorMsg = errorMsg;
	}

	public String getErrorStack() {
		return errorStack;
	}

	public void setErrorStack(String errorStack) {
		this.errorStack = errorStack;
	}

	public String getLogtime() {
		return logtime;
	}

	public void setLogtime(String logtime) {
		this.logtime = logtime;
	}

	public int getComefrom() {
		return comefrom;
	}

	public void setComefrom(int comefrom) {
		this.comefrom = comefrom;
	}

	public int getIsmodified() {
		return ismodified;
	}

	public void setIsmodified(int ismodified) {
		this.ismodified = ismodified;
	}

	public String getHttpUrl() {
		return httpUrl;
	}

	public void setHttpUrl(String httpUrl) {
		this.httpUrl = httpUrl;
	}

	public String getRequestData() {
		return requestData;
	}

	public void setRequestData(String requestData) {
		this.requestData = requestData;
	}

	public String getBizid() {
		return bizid;
	}

	public void setBizid(String bizid) {
		this.bizid = bizid;
	}


}
