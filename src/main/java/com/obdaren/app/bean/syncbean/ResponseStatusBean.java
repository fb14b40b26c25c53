/*
 * Holds the status part of a sync reply, with the server's text in statusMsg. Because statusCode
 * is a primitive int, a reply without it reads as 0, the success value.
 */
package com.obdaren.app.bean.syncbean;

import com.google.gson.annotations.Expose;

/**
 * statusCode 0 为成功，1000 为会话过期
 */
public class ResponseStatusBean {

    @Expose
    private int statusCode;
    @Expose
    private String statusMsg;

    public int getStatusCode() {
        return statusCode;
    }

    public void setStatusCode(int statusCode) {
        this.statusCode = statusCode;
    }

    public String getStatusMsg() {
        return statusMsg;
    }

    public void setStatusMsg(String statusMsg) {
        this.statusMsg = statusMsg;
    }
}
