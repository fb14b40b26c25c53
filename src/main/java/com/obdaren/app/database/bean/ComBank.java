/*
 * Describes a bank entry read from or written to JSON with Gson, plus a local key that Gson leaves
 * out when it is set to require @Expose. Several fields accept either a camelCase or a snake_case
 * JSON name when read.
 */
package com.obdaren.app.database.bean;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class ComBank {
    private Long localid;//主键
    @Expose
    @SerializedName("id")
    private Integer id;
    /**
     * When reading, Gson fills this from either "bankName" or "bank_name". When writing, it always
     * uses "bankName".
     */
    @Expose
    @SerializedName(alternate = "bank_name", value = "bankName")
    private String bankName;
    @Expose
    @SerializedName("iconurl")
    private String iconurl;
    @Expose
    @SerializedName(alternate = "unfixed_rate", value = "unfixedRate")
    private String unfixedRate;
    @Expose
    @SerializedName(alternate = "update_time", value = "updateTime")
    private String updateTime;
    @Expose
    @SerializedName("isfollowed")
    private Integer isfollowed;
    @Expose
    @SerializedName("cid")
    private Integer cid;//平台id
    /**
     * As an int it defaults to 0, which marks data from the local library.
     */
    @Expose
    @SerializedName("datatype")
    private int datatype;//0 本地库的 1 标准库的

    /**
     * Takes eight values and omits datatype, so an entry built this way is marked local (0) until
     * setDatatype is called.
     */
    public ComBank(Long localid, Integer id, String bankName, String iconurl, String unfixedRate, String updateTime, Integer isfollowed, Integer cid) {
        this.localid = localid;
        this.id = id;
        this.bankName = bankName;
        this.iconurl = iconurl;
        this.unfixedRate = unfixedRate;
        this.updateTime = updateTime;
        this.isfollowed = isfollowed;
        this.cid = cid;
    }

    public ComBank() {
    }

    public Long getLocalid() {
        return localid;
    }

    public void setLocalid(Long localid) {
        this.localid = localid;
    }

    public Integer getId() {
        return id;
    }

    public void setId(Integer id) {
        this.id = id;
    }

    public String getBankName() {
        return bankName;
    }

    public void setBankName(String bankName) {
        this.bankName = bankName;
    }

    public String getIconurl() {
        return iconurl;
    }

    public void setIconurl(String iconurl) {
        this.iconurl = iconurl;
    }

    public String getUnfixedRate() {
        return unfixedRate;
    }

    public void setUnfixedRate(String unfixedRate) {
        this.unfixedRate = unfixedRate;
    }

    public String getUpdateTime() {
        return updateTime;
    }

    public void setUpdateTime(String updateTime) {
        this.updateTime = updateTime;
    }

    public Integer getIsfollowed() {
        return isfollowed;
    }

    public void setIsfollowed(Integer isfollowed) {
        this.isfollowed = isfollowed;
    }

    public Integer getCid() {
        return cid;
    }

    public void setCid(Integer cid) {
        this.cid = cid;
    }

    public int getDatatype() {
        return datatype;
    }

    public void setDatatype(int datatype) {
        this.datatype = datatype;
    }
}
