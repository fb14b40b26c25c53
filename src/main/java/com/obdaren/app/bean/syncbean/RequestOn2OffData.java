/*
 * Gson-serialized download query holding a user id, lastUpdateTime text, an optional list of
 * strings, two paging ints and a delflag int. Nothing here checks the ranges of offset and length
 * or how they relate.
 */
package com.obdaren.app.bean.syncbean;

import com.google.gson.annotations.Expose;
import java.util.List;

/**
 * 下载请求：lastUpdateTime 之后更新的记录，从 offset 起取 length 条；首次同步 delflag 为 0，否则为 2
 */
public class RequestOn2OffData {

    @Expose
    private String uid;
    @Expose
    private String lastUpdateTime;
    /**
     * Serialized as a JSON array of strings; a null list leaves the key out by default.
     */
    @Expose
    private List<String> fields;
    /**
     * Unset ints are written as 0 rather than omitted, since Gson always writes primitive values.
     */
    @Expose
    private int offset;
    @Expose
    private int length;
    @Expose
    private int delflag;

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public String getLastUpdateTime() {
        return lastUpdateTime;
    }

    public void setLastUpdateTime(String lastUpdateTime) {
        this.lastUpdateTime = lastUpdateTime;
    }

    public List<String> getFields() {
        return fields;
    }

    public void setFields(List<String> fields) {
        this.fields = fields;
    }

    public int getOffset() {
        return offset;
    }

    public void setOffset(int offset) {
        this.offset = offset;
    }

    public int getLength() {
        return length;
    }

    public void setLength(int length) {
        this.length = length;
    }

    public int getDelflag() {
        return delflag;
    }

    public void setDelflag(int delflag) {
        this.delflag = delflag;
    }
}
