/*
 * Plain holder for one set of price figures tied to a comid, with no Gson annotations. Every
 * figure, including refreshTime, is a String stored as given, without parsing.
 */
package com.obdaren.app.database.bean;

public class NavList {

    /**
     * Long localid and Integer comid can be null, for example on an object built with the
     * no-argument constructor before setLocalid is called.
     */
    private Long localid;
    private Integer comid;
    private String price;
    private String increase;
    private String cumulativeprice;
    private String refreshTime;
    /**
     * Free-form String that the constructor and setter copy unchanged; the class attaches no
     * format to it.
     */
    private String others;

    public NavList(Long localid, Integer comid, String price, String increase,
            String cumulativeprice, String refreshTime, String others) {
        this.localid = localid;
        this.comid = comid;
        this.price = price;
        this.increase = increase;
        this.cumulativeprice = cumulativeprice;
        this.refreshTime = refreshTime;
        this.others = others;
    }

    public NavList() {
    }

    public Long getLocalid() {
        return localid;
    }

    public void setLocalid(Long localid) {
        this.localid = localid;
    }

    public Integer getComid() {
        return comid;
    }

    public void setComid(Integer comid) {
        this.comid = comid;
    }

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public String getIncrease() {
        return increase;
    }

    public void setIncrease(String increase) {
        this.increase = increase;
    }

    public String getCumulativeprice() {
        return cumulativeprice;
    }

    public void setCumulativeprice(String cumulativeprice) {
        this.cumulativeprice = cumulativeprice;
    }

    public String getRefreshTime() {
        return refreshTime;
    }

    public void setRefreshTime(String refreshTime) {
        this.refreshTime = refreshTime;
    }

    public String getOthers() {
        return others;
    }

    public void setOthers(String others) {
        this.others = others;
    }

}
