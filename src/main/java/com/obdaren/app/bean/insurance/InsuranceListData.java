/*
 * Holds one insurance product entry with its id, name, picture paths, price and display texts, all
 * as Strings. Unlike the Gson beans beside it, its fields carry no @SerializedName or @Expose.
 * Gson therefore matches JSON keys to the field names as written, and a Gson instance that
 * requires @Expose would fill nothing.
 */
package com.obdaren.app.bean.insurance;

public class InsuranceListData {
    private String pid;
    private String name;
    private String small_pic;
    private String big_pic;
    private String price;
    private String buy;
    private String label;
    private String come_from;
    private String recommend;
    private String property;

    public String getPid() {
        return pid;
    }

    public void setPid(String pid) {
        this.pid = pid;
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

    /**
     * big_pic has a getter but no setter, so only reflection-based filling such as Gson
     * deserialization sets it.
     */
    public String getBig_pic() {
        return big_pic;
    }

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public String getBuy() {
        return buy;
    }

    public void setBuy(String buy) {
        this.buy = buy;
    }

    public String getLabel() {
        return label;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    public String getCome_from() {
        return come_from;
    }

    public void setCome_from(String come_from) {
        this.come_from = come_from;
    }

    public String getRecommend() {
        return recommend;
    }

    public void setRecommend(String recommend) {
        this.recommend = recommend;
    }

    public String getProperty() {
        return property;
    }

    public void setProperty(String property) {
        this.property = property;
    }

    /**
     * Lists every field except big_pic. All values but property are wrapped in single quotes, so a
     * null prints as 'null' for those fields and as bare null for property.
     */
    @Override
    public String toString() {
        return "InsuranceListData{" +
                "pid='" + pid + '\'' +
                ", name='" + name + '\'' +
                ", small_pic='" + small_pic + '\'' +
                ", price='" + price + '\'' +
                ", buy='" + buy + '\'' +
                ", label='" + label + '\'' +
                ", come_from='" + come_from + '\'' +
                ", recommend='" + recommend + '\'' +
                ", property=" + property +
                '}';
    }
}
