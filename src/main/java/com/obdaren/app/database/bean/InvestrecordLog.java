/*
 * Holds one log entry as a mutable bean that Gson maps to and from JSON, with each @SerializedName
 * giving the JSON key for its field. The fields without @Expose (localid, localUpdatetime,
 * localiid, localisid) have no JSON key. When Gson is built with
 * excludeFieldsWithoutExposeAnnotation they are skipped, so they are filled only through the
 * constructor and setters. The full constructor sets every field except delflag, which therefore
 * starts at 0.
 */
package com.obdaren.app.database.bean;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class InvestrecordLog {
    private Long localid;
    @Expose
    @SerializedName("uid")
    private Integer uid;
    @Expose
    @SerializedName("logid")
    private Integer id;
    @Expose
    @SerializedName("uuid")
    private String uuid;
    @Expose
    @SerializedName("i_uuid")
    private String i_uuid;
    @Expose
    @SerializedName("is_uuid")
    private String is_uuid;
    private String localUpdatetime;
    @Expose
    @SerializedName("cid")
    private Integer cid;
    /**
     * Sits next to the exposed iId but has no JSON key of its own, so it is never read from or
     * written to JSON.
     */
    private Integer localiid;
    @Expose
    @SerializedName("i_id")
    private Integer iId;
    private Integer localisid;
    @Expose
    @SerializedName("is_id")
    private Integer isId;
    @Expose
    @SerializedName("content")
    private String content;
    @Expose
    @SerializedName("data")
    private String data;
    @Expose
    @SerializedName("addtime")
    private String addtime;
    /**
     * Gson reads either "updatetime" or "update_time" into this field, but it always writes the
     * value back under "updatetime".
     */
    @Expose
    @SerializedName(value = "updatetime", alternate = "update_time")
    private String updatetime;
    @Expose
    @SerializedName("photo")
    private String photo;
    /**
     * Integer, so it stays null when the JSON has no "ismodified" key.
     */
    @Expose
    @SerializedName("ismodified")
    private Integer ismodified;
    /**
     * A primitive int, so a missing "delflag" key leaves it at 0 rather than null, unlike the
     * Integer fields around it.
     */
    @Expose
    @SerializedName("delflag")
    private int delflag;

    /**
     * Sets every field except delflag, so a caller that needs a non-zero delflag must call
     * setDelflag afterwards.
     */
    public InvestrecordLog(Long localid, Integer uid, Integer id, String uuid, String i_uuid, String is_uuid,
                           String localUpdatetime, Integer cid, Integer localiid, Integer iId, Integer localisid,
                           Integer isId, String content, String data, String addtime, String updatetime, String photo,
                           Integer ismodified) {
        this.localid = localid;
        this.uid = uid;
        this.id = id;
        this.uuid = uuid;
        this.i_uuid = i_uuid;
        this.is_uuid = is_uuid;
        this.localUpdatetime = localUpdatetime;
        this.cid = cid;
        this.localiid = localiid;
        this.iId = iId;
        this.localisid = localisid;
        this.isId = isId;
        this.content = content;
        this.data = data;
        this.addtime = addtime;
        this.updatetime = updatetime;
        this.photo = photo;
        this.ismodified = ismodified;
    }

    /**
     * No-argument constructor that Gson can use to create the object before it fills the fields
     * from JSON.
     */
    public InvestrecordLog() {
    }

    public Long getLocalid() {
        return localid;
    }

    public void setLocalid(Long localid) {
        this.localid = localid;
    }

    public Integer getUid() {
        return uid;
    }

    public void setUid(Integer uid) {
        this.uid = uid;
    }

    public Integer getId() {
        return id;
    }

    public void setId(Integer id) {
        this.id = id;
    }

    public String getUuid() {
        return uuid;
    }

    public void setUuid(String uuid) {
        this.uuid = uuid;
    }

    public String getI_uuid() {
        return i_uuid;
    }

    public void setI_uuid(String i_uuid) {
        this.i_uuid = i_uuid;
    }

    public String getIs_uuid() {
        return is_uuid;
    }

    public void setIs_uuid(String is_uuid) {
        this.is_uuid = is_uuid;
    }

    public String getLocalUpdatetime() {
        return localUpdatetime;
    }

    public void setLocalUpdatetime(String localUpdatetime) {
        this.localUpdatetime = localUpdatetime;
    }

    public Integer getCid() {
        return cid;
    }

    public void setCid(Integer cid) {
        this.cid = cid;
    }

    public Integer getLocaliid() {
        return localiid;
    }

    public void setLocaliid(Integer localiid) {
        this.localiid = localiid;
    }

    /**
     * getIId/setIId and getiId/setiId both read and write the same iId field, so either pair
     * returns the same value.
     */
    public Integer getIId() {
        return iId;
    }

    public void setIId(Integer iId) {
        this.iId = iId;
    }

    public Integer getLocalisid() {
        return localisid;
    }

    public void setLocalisid(Integer localisid) {
        this.localisid = localisid;
    }

    public Integer getIsId() {
        return isId;
    }

    public void setIsId(Integer isId) {
        this.isId = isId;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getData() {
        return data;
    }

    public void setData(String data) {
        this.data = data;
    }

    public String getAddtime() {
        return addtime;
    }

    public void setAddtime(String addtime) {
        this.addtime = addtime;
    }

    public String getUpdatetime() {
        return updatetime;
    }

    public void setUpdatetime(String updatetime) {
        this.updatetime = updatetime;
    }

    public String getPhoto() {
        return photo;
    }

    public void setPhoto(String photo) {
        this.photo = photo;
    }

    public Integer getIsmodified() {
        return ismodified;
    }

    public void setIsmodified(Integer ismodified) {
        this.ismodified = ismodified;
    }

    public Integer getiId() {
        return iId;
    }

    public void setiId(Integer iId) {
        this.iId = iId;
    }

    public int getDelflag() {
        return delflag;
    }

    public void setDelflag(int delflag) {
        this.delflag = delflag;
    }
}
