/*
 * Holds one product group as Gson parses it from the keys igid, name, small_pic, detail and
 * collect, each kept as a String. Both InsuranceListDataBean and IndexDataBean hold these in their
 * group_list, so a change to this class affects both responses.
 */
package com.obdaren.app.bean.insurance.home;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class GroupList {
    @SerializedName("igid") @Expose private String igid;
    @SerializedName("name") @Expose private String name;
    @SerializedName("small_pic") @Expose private String small_pic;
    @SerializedName("detail") @Expose private String detail;
    @SerializedName("collect") @Expose private String collect;

    public String getIgid() {
        return igid;
    }

    public void setIgid(String igid) {
        this.igid = igid;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getSmall_pic() {
        return small_pic;
    }

    public void setSmall_pic(String small_pic) {
        this.small_pic = small_pic;
    }

    public String getDetail() {
        return detail;
    }

    public void setDetail(String detail) {
        this.detail = detail;
    }

    public String getCollect() {
        return collect;
    }

    public void setCollect(String collect) {
        this.collect = collect;
    }

    /**
     * Prints all five fields in single quotes, and this is the text both enclosing beans' toString
     * methods show for each group.
     */
    @Override
    public String toString() {
        return "GroupList{" +
                "igid='" + igid + '\'' +
                ", name='" + name + '\'' +
                ", small_pic='" + small_pic + '\'' +
                ", detail='" + detail + '\'' +
                ", collect='" + collect + '\'' +
                '}';
    }
}
