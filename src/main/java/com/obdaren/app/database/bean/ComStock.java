/*
 * Holds one stock entry as a mutable bean that Gson maps to and from JSON by field, while the full
 * constructor and the accessors let other code build and read it directly. Each annotated field is
 * written under its value name, and when read it also accepts its alternate snake_case key, so
 * both "id" and "cid" fill id, and both "stockName" and "stock_name" fill stockName. Quote figures
 * such as price, rate and totalshares stay as text, so this class does no parsing or rounding.
 * Nothing here validates fields or links them, and each accessor just reads or replaces one value.
 */
package com.obdaren.app.database.bean;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class ComStock {

    private Long localid;

    /**
     * When JSON is read, either "id" or "cid" fills this field, and if both keys appear the one
     * met later in the input wins; when JSON is written, the key is always "id".
     */
    @Expose
    @SerializedName(alternate = {"cid"}, value = "id")
    private Integer id;

    @Expose
    @SerializedName(alternate = {"stock_name"}, value = "stockName")
    private String stockName;

    @Expose
    @SerializedName(alternate = {"stock_ticker"}, value = "stockTicker")
    private String stockTicker;

    @Expose
    @SerializedName(alternate = {"stock_class"}, value = "stockClass")
    private String stockClass;

    @Expose
    @SerializedName(value = "price")
    private String price;

    @Expose
    @SerializedName(alternate = {"now_pic"}, value = "nowPic")
    private String nowPic;

    /**
     * traAmount and traNumber are boxed Integers, so a key that is absent or null leaves them
     * null, and unboxing such a value in caller code throws NullPointerException.
     */
    @Expose
    @SerializedName(alternate = {"tra_amount"}, value = "traAmount")
    private Integer traAmount;

    @Expose
    @SerializedName(alternate = {"tra_number"}, value = "traNumber")
    private Integer traNumber;

    @Expose
    @SerializedName(alternate = {"refresh_time"}, value = "refreshTime")
    private String refreshTime;

    @Expose
    @SerializedName(alternate = {"update_time"}, value = "updateTime")
    private String updateTime;

    @Expose
    @SerializedName(alternate = {"stock_status"}, value = "stockStatus")
    private Integer stockStatus;

    @Expose
    @SerializedName(value = "rate")
    private String rate;

    @Expose
    @SerializedName(value = "isfollowed")
    private Integer isfollowed;

    @Expose
    @SerializedName(value = "iconurl")
    private String iconurl;

    @Expose
    @SerializedName(value = "totalshares")
    private String totalshares;

    /**
     * A primitive int that the full constructor does not set, so it stays 0 unless the JSON
     * carries "datatype" or setDatatype is called.
     */
    @Expose
    @SerializedName(value = "datatype")
    private int datatype;

    /**
     * Sets every field except datatype, which keeps its default 0. Many neighbouring parameters
     * share the type String or Integer, so a swapped pair still compiles, and the argument order
     * shown here must be matched.
     */
    public ComStock(Long localid, Integer id, String stockName, String stockTicker, String stockClass, String price,
                    String nowPic, Integer traAmount, Integer traNumber, String refreshTime, String updateTime, Integer stockStatus,
                    String rate, Integer isfollowed, String iconurl, String totalshares) {
        this.localid = localid;
        this.id = id;
        this.stockName = stockName;
        this.stockTicker = stockTicker;
        this.stockClass = stockClass;
        this.price = price;
        this.nowPic = nowPic;
        this.traAmount = traAmount;
        this.traNumber = traNumber;
        this.refreshTime = refreshTime;
        this.updateTime = updateTime;
        this.stockStatus = stockStatus;
        this.rate = rate;
        this.isfollowed = isfollowed;
        this.iconurl = iconurl;
        this.totalshares = totalshares;
    }

    /**
     * Lets Gson create an instance before it writes fields by reflection; all boxed fields start
     * null and datatype starts at 0.
     */
    public ComStock() {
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

    public String getStockName() {
        return stockName;
    }

    public void setStockName(String stockName) {
        this.stockName = stockName;
    }

    public String getStockTicker() {
        return stockTicker;
    }

    public void setStockTicker(String stockTicker) {
        this.stockTicker = stockTicker;
    }

    public String getStockClass() {
        return stockClass;
    }

    public void setStockClass(String stockClass) {
        this.stockClass = stockClass;
    }

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public String getNowPic() {
        return nowPic;
    }

    public void setNowPic(String nowPic) {
        this.nowPic = nowPic;
    }

    public Integer getTraAmount() {
        return traAmount;
    }

    public void setTraAmount(Integer traAmount) {
        this.traAmount = traAmount;
    }

    public Integer getTraNumber() {
        return traNumber;
    }

    public void setTraNumber(Integer traNumber) {
        this.traNumber = traNumber;
    }

    public String getRefreshTime() {
        return refreshTime;
    }

    public void setRefreshTime(String refreshTime) {
        this.refreshTime = refreshTime;
    }

    public String getUpdateTime() {
        return updateTime;
    }

    public void setUpdateTime(String updateTime) {
        this.updateTime = updateTime;
    }

    public Integer getStockStatus() {
        return stockStatus;
    }

    public void setStockStatus(Integer stockStatus) {
        this.stockStatus = stockStatus;
    }

    public String getRate() {
        return rate;
    }

    public void setRate(String rate) {
        this.rate = rate;
    }

    public Integer getIsfollowed() {
        return isfollowed;
    }

    public void setIsfollowed(Integer isfollowed) {
        this.isfollowed = isfollowed;
    }

    public String getIconurl() {
        return iconurl;
    }

    public void setIconurl(String iconurl) {
        this.iconurl = iconurl;
    }

    public String getTotalshares() {
        return totalshares;
    }

    public void setTotalshares(String totalshares) {
        this.totalshares = totalshares;
    }

    public int getDatatype() {
        return datatype;
    }

    public void setDatatype(int datatype) {
        this.datatype = datatype;
    }
}
