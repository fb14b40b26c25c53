/*
 * Holds one bid reminder for a user: the platform, the product and bid-share ids in both local and
 * remote form, the message text, and integer codes for repeat, channel and active state. It has no
 * JSON annotations, and its accessors store and return values unchanged.
 */
package com.obdaren.app.database.bean;

/**
 * The codes are not checked anywhere in this class, so a repeat of 5 or an active of null is
 * stored and returned as given.
 */
public class BidRemind {
    private Long localid;//主键
    private Integer uid;//用户id
    private Integer id;//id
    private Integer cid;//平台id
    /**
     * The local product id is paired with iId, and the local bid-share id with isId below, so one
     * reminder can point to a record by either key.
     */
    private Integer localiid;//本地产品id
    private Integer iId;//产品信息id
    private Integer localisid;//本地标的份id
    private Integer isId;//标的份信息id
    private String content;//提醒内容
    private String addtime;//设置时间
    /**
     * All the code fields are boxed Integers, so a reminder made with the empty constructor
     * returns null for every one of them.
     */
    private Integer repeat;//0：本周 1：永久
    private Integer remindtype;//提醒类型(0:站内 1:短信)
    private Integer active;//0：禁用 1：启用
    private Integer ismodified;//是否调整过，0是-1否

    /**
     * Sets all fourteen fields in their declared order. Passing the arguments in a different order
     * would silently swap ids, since most of them are Integers.
     */
    public BidRemind(Long localid, Integer uid, Integer id, Integer cid, Integer localiid, Integer iId, Integer localisid, Integer isId, String content, String addtime, Integer repeat, Integer remindtype, Integer active, Integer ismodified) {
        this.localid = localid;
        this.uid = uid;
        this.id = id;
        this.cid = cid;
        this.localiid = localiid;
        this.iId = iId;
        this.localisid = localisid;
        this.isId = isId;
        this.content = content;
        this.addtime = addtime;
        this.repeat = repeat;
        this.remindtype = remindtype;
        this.active = active;
        this.ismodified = ismodified;
    }

    public BidRemind() {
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
     * The accessor name capitalizes both letters of iId, and isId follows the same pattern, so
     * code that builds property names from fields must allow for this.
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

    public String getAddtime() {
        return addtime;
    }

    public void setAddtime(String addtime) {
        this.addtime = addtime;
    }

    public Integer getRepeat() {
        return repeat;
    }

    public void setRepeat(Integer repeat) {
        this.repeat = repeat;
    }

    public Integer getRemindtype() {
        return remindtype;
    }

    public void setRemindtype(Integer remindtype) {
        this.remindtype = remindtype;
    }

    public Integer getActive() {
        return active;
    }

    public void setActive(Integer active) {
        this.active = active;
    }

    public Integer getIsmodified() {
        return ismodified;
    }

    /**
     * The value is kept as given. The code set for this field, noted on the field, differs from
     * the 0/1 pattern of the other flags.
     */
    public void setIsmodified(Integer ismodified) {
        this.ismodified = ismodified;
    }
}
