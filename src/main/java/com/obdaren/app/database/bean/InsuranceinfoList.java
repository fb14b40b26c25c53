/*
 * Holds one insurance product entry as a Gson-mapped bean, mapping JSON keys such as small_pic and
 * come_from onto Java fields. The property list is filled by deserialization, while the other
 * fields can also be set through the constructor or setters. category and property_db lack
 * @Expose, so a Gson that keeps only exposed fields leaves them out.
 */
package com.obdaren.app.database.bean;

import com.obdaren.app.bean.insurance.PropertyData;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class InsuranceinfoList {
    /**
     * No constructor or setter assigns this list, so it stays null on objects built in code until
     * Gson reads a property array into it.
     */
    @Expose
    @SerializedName("property")
    private ArrayList<PropertyData> propertyData;


    @Expose
    @SerializedName("pid")
    private Long pid;

    @Expose
    @SerializedName("come_from")
    private Integer comeFrom;

    @Expose
    @SerializedName("name")
    private String name;

    /**
     * The JSON key small_pic lands in the field pic, so getPic and setPic work on that key's
     * value.
     */
    @Expose
    @SerializedName("small_pic")
    private String pic;


    @Expose
    @SerializedName("price")
    private String price;

    /**
     * buy and recommend are boxed Integers, so a missing key leaves null, and a caller that
     * unboxes them must check for null first.
     */
    @Expose
    @SerializedName("buy")
    private Integer buy;

    @Expose
    @SerializedName("label")
    private String label;

    //category      类别
    private String category;

    //property_db      保险属性
    private String property_db;

    @Expose
    @SerializedName("recommend")
    private Integer recommend;

    @Expose
    @SerializedName("showflag")
    private String showflag;

    /**
     * Sets every field except propertyData, which stays null for objects made this way.
     */
    public InsuranceinfoList(Long pid, Integer comeFrom, String name, String pic, String price
            , Integer buy, String label, String category, String property_db, Integer recommend, String showflag) {
        this.pid = pid;
        this.comeFrom = comeFrom;
        this.name = name;
        this.pic = pic;
        this.price = price;
        this.buy = buy;
        this.label = label;
        this.category = category;
        this.property_db = property_db;
        this.recommend = recommend;
        this.showflag = showflag;
    }

    public InsuranceinfoList() {
    }

    /**
     * Returns the stored list itself, not a copy, so a caller's changes to it show up in this
     * object. It returns null when no property array was read.
     */
    public ArrayList<PropertyData> getPropertyData() {
        return propertyData;
    }

    public Long getPid() {
        return pid;
    }

    public void setPid(Long pid) {
        this.pid = pid;
    }

    public Integer getComeFrom() {
        return comeFrom;
    }

    public void setComeFrom(Integer comeFrom) {
        this.comeFrom = comeFrom;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getPic() {
        return pic;
    }

    public void setPic(String pic) {
        this.pic = pic;
    }

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public Integer getBuy() {
        return buy;
    }

    public void setBuy(Integer buy) {
        this.buy = buy;
    }

    public String getLabel() {
        return label;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    public String getCategory() {
        return category;
    }

    public void setCategory(String category) {
        this.category = category;
    }

    public String getProperty_db() {
        return property_db;
    }

    public void setProperty_db(String property_db) {
        this.property_db = property_db;
    }

    public Integer getRecommend() {
        return recommend;
    }

    public void setRecommend(Integer recommend) {
        this.recommend = recommend;
    }

    public String getShowflag() {
        return showflag;
    }

    public void setShowflag(String showflag) {
        this.showflag = showflag;
    }
}
