/*
 * Holds one insurance listing response parsed by Gson: a grouping object, a string-to-string map,
 * a list of InsuranceinfoList rows, three share texts and a list of GroupList groups. The
 * accessors only pass the fields through. Setters store the given collections by reference without
 * copying them, so a change made to a list after passing or getting it also shows in this object.
 */
package com.obdaren.app.bean.insurance;

import com.obdaren.app.bean.insurance.home.GroupList;
import com.obdaren.app.database.bean.InsuranceinfoList;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.Map;

public class InsuranceListDataBean {
    @SerializedName("grouping_json") @Expose private GroupingJsonBean grouping_json;
    /**
     * p_list takes a JSON object whose values are strings or numbers, and each value is kept as
     * text. An absent key leaves the map null rather than empty.
     */
    @SerializedName("p_list") @Expose private Map<String, String> p_list;
    /**
     * The field is declared as ArrayList, so Gson creates that concrete type for it. Its element
     * type comes from the database bean package rather than this one.
     */
    @SerializedName("list") @Expose private ArrayList<InsuranceinfoList> list;
    @SerializedName("share_url") @Expose private String share_url;
    @SerializedName("share_title") @Expose private String share_title;
    @SerializedName("share_describe") @Expose private String share_describe;
    @SerializedName("group_list") @Expose private ArrayList<GroupList> group_list;

    public GroupingJsonBean getGrouping_json() {
        return grouping_json;
    }

    public void setGrouping_json(GroupingJsonBean grouping_json) {
        this.grouping_json = grouping_json;
    }

    public Map<String, String> getP_list() {
        return p_list;
    }

    public void setP_list(Map<String, String> p_list) {
        this.p_list = p_list;
    }

    public ArrayList<InsuranceinfoList> getList() {
        return list;
    }

    public void setList(ArrayList<InsuranceinfoList> list) {
        this.list = list;
    }

    public String getShare_url() {
        return share_url;
    }

    public void setShare_url(String share_url) {
        this.share_url = share_url;
    }

    public String getShare_title() {
        return share_title;
    }

    public void setShare_title(String share_title) {
        this.share_title = share_title;
    }

    public String getShare_describe() {
        return share_describe;
    }

    public void setShare_describe(String share_describe) {
        this.share_describe = share_describe;
    }

    public ArrayList<GroupList> getGroup_list() {
        return group_list;
    }

    public void setGroup_list(ArrayList<GroupList> group_list) {
        this.group_list = group_list;
    }

    /**
     * Nested objects print through their own toString. GroupList overrides it, so group_list shows
     * each group's fields, and a null field prints as null.
     */
    @Override
    public String toString() {
        return "InsuranceListDataBean{" +
                "grouping_json=" + grouping_json +
                ", p_list=" + p_list +
                ", list=" + list +
                ", share_url='" + share_url + '\'' +
                ", share_title='" + share_title + '\'' +
                ", share_describe='" + share_describe + '\'' +
                ", group_list=" + group_list +
                '}';
    }
}
