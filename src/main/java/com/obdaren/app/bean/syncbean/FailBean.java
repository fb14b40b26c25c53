/*
 * Gson holder naming a record by uuid, with a msg text. Both are strings and are null when their
 * key is missing.
 */
package com.obdaren.app.bean.syncbean;

import com.google.gson.annotations.Expose;

/**
 * 上传失败的记录
 */
public class FailBean {

    @Expose
    private String uuid;
    @Expose
    private String msg;

    public String getUuid() {
        return uuid;
    }

    public void setUuid(String uuid) {
        this.uuid = uuid;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }
}
