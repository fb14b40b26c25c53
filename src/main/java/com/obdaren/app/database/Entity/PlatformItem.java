/*
 * Holds one platform entry: a name, an integer id, a logo value, a ticker and a spare text field,
 * plus a PinyinSearchUnit kept for pinyin matching. The fields are public and can be read directly
 * or through the getters and setters, which copy values without any checks.
 */
package com.obdaren.app.database.Entity;

import com.pinyinsearch.model.PinyinSearchUnit;

/**
 * 平台item
 * **/
public class PlatformItem {
    /**
     * Every text field starts as "" and cid starts at 0, so a newly created item returns no null
     * until a setter is given null.
     */
    public String PlatformName="";//平台名
    public int cid=0;//平台对应的cid
    public String img="";//平台logo
    public String tickername="";//平台对应的ticker
    public String reserve="";//备用字段
    /**
     * Each item creates its own search unit, so items never share pinyin state. The setter
     * replaces the unit, and anything filled into the old one is lost.
     */
    public PinyinSearchUnit mLabelPinyinSearchUnit=new PinyinSearchUnit();//拼音处理部分

    public String getPlatformName() {
        return PlatformName;
    }

    /**
     * The assignment needs no "this." because the field name starts with a capital letter and so
     * differs from the parameter.
     */
    public void setPlatformName(String platformName) {
        PlatformName = platformName;
    }

    public int getCid() {
        return cid;
    }

    public void setCid(int cid) {
        this.cid = cid;
    }

    public String getImg() {
        return img;
    }

    public void setImg(String img) {
        this.img = img;
    }

    public String getTickername() {
        return tickername;
    }

    public void setTickername(String tickername) {
        this.tickername = tickername;
    }

    public String getReserve() {
        return reserve;
    }

    public void setReserve(String reserve) {
        this.reserve = reserve;
    }

    public PinyinSearchUnit getmLabelPinyinSearchUnit() {
        return mLabelPinyinSearchUnit;
    }

    public void setmLabelPinyinSearchUnit(PinyinSearchUnit mLabelPinyinSearchUnit) {
        this.mLabelPinyinSearchUnit = mLabelPinyinSearchUnit;
    }
}
