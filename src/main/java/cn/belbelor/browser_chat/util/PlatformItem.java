/*
 * Mutable record of a platform's name, id, image and two text fields, with plain getters and
 * setters and a PinyinSearchUnit used for pinyin search.
 */
package cn.belbelor.browser_chat.util;

import com.pinyinsearch.model.PinyinSearchUnit;

public class PlatformItem {
    public String PlatformName;
    public int cid;
    public String img;
    public String tickername;
    public String reserve;
    /**
     * Each item gets its own unit; the setter below can replace it, including with null.
     */
    public PinyinSearchUnit mLabelPinyinSearchUnit = new PinyinSearchUnit();

    /**
     * Starts every text field as an empty string and cid at 0, so readers of a new item never get
     * null text fields.
     */
    public PlatformItem() {
        PlatformName = "";
        cid = 0;
        img = "";
        tickername = "";
        reserve = "";
    }

    public String getPlatformName() {
        return PlatformName;
    }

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

    /**
     * Replaces the search unit outright; the previous unit's contents are not carried over.
     */
    public void setmLabelPinyinSearchUnit(PinyinSearchUnit mLabelPinyinSearchUnit) {
        this.mLabelPinyinSearchUnit = mLabelPinyinSearchUnit;
    }
}
