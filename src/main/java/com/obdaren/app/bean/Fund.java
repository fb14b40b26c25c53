/*
 * Models a fund response made of a user id, a list of FundBean entries and a separate list of
 * YesterdayProfitListBean profit entries. Each FundBean nests its own nav_list of NavListBean
 * points, so Gson fills Fund first, then each FundBean, then each NavListBean. Prices, increases
 * and profits arrive as Strings, and callers must parse them. The @SerializedName keys fix the
 * wire names, so renaming a Java field leaves the JSON unchanged.
 */
package com.obdaren.app.bean;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class Fund {

    @Expose
    @SerializedName("userid")
    private String userid;
    /**
     * Null rather than empty when the key is missing, so check for null before iterating.
     */
    @Expose
    @SerializedName("fund")
    private List<FundBean> fund;
    /**
     * Nothing here ties an entry to a FundBean, and each entry carries its own iid and comid.
     */
    @Expose
    @SerializedName("yesterday_profit_list")
    private List<YesterdayProfitListBean> yesterday_profit_list;

    public String getUserid() {
        return userid;
    }

    public void setUserid(String userid) {
        this.userid = userid;
    }

    public List<FundBean> getFund() {
        return fund;
    }

    public void setFund(List<FundBean> fund) {
        this.fund = fund;
    }

    public List<YesterdayProfitListBean> getYesterday_profit_list() {
        return yesterday_profit_list;
    }

    public void setYesterday_profit_list(List<YesterdayProfitListBean> yesterday_profit_list) {
        this.yesterday_profit_list = yesterday_profit_list;
    }

    /**
     * One fund entry whose identifiers use different types: fid is an int and id is a String, so
     * they cannot be compared directly.
     */
    public static class FundBean {

        @Expose
        @SerializedName("fid")
        private int fid;
        @Expose
        @SerializedName("id")
        private String id;
        @Expose
        @SerializedName("fund_name")
        private String fund_name;
        @Expose
        @SerializedName("fund_ticker")
        private String fund_ticker;
        /**
         * price, increase and fund_money are text: 1.234 in the JSON reads as "1.234" and a
         * missing key as null, so parse them with a null check.
         */
        @Expose
        @SerializedName("price")
        private String price;
        @Expose
        @SerializedName("increase")
        private String increase;
        @Expose
        @SerializedName("fund_class")
        private String fund_class;
        @Expose
        @SerializedName("manager")
        private String manager;
        @Expose
        @SerializedName("fund_company")
        private String fund_company;
        @Expose
        @SerializedName("fund_money")
        private String fund_money;
        @Expose
        @SerializedName("refresh_time")
        private String refresh_time;
        /**
         * refresh_time and update_time are separate raw strings, and no ordering between them is
         * checked here.
         */
        @Expose
        @SerializedName("update_time")
        private String update_time;
        @Expose
        @SerializedName("fund_status")
        private String fund_status;
        /**
         * Left at 0 when the key is absent, so an absent value looks the same as an explicit 0.
         */
        @Expose
        @SerializedName("datatype")
        private int datatype;
        /**
         * Per-fund history that is null when absent, and otherwise holds one NavListBean per JSON
         * array element in array order.
         */
        @Expose
        @SerializedName("nav_list")
        private List<NavListBean> nav_list;

        public int getFid() {
            return fid;
        }

        public void setFid(int fid) {
            this.fid = fid;
        }

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getFund_name() {
            return fund_name;
        }

        public void setFund_name(String fund_name) {
            this.fund_name = fund_name;
        }

        public String getFund_ticker() {
            return fund_ticker;
        }

        public void setFund_ticker(String fund_ticker) {
            this.fund_ticker = fund_ticker;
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

        public String getFund_class() {
            return fund_class;
        }

        public void setFund_class(String fund_class) {
            this.fund_class = fund_class;
        }

        public String getManager() {
            return manager;
        }

        public void setManager(String manager) {
            this.manager = manager;
        }

        public String getFund_company() {
            return fund_company;
        }

        public void setFund_company(String fund_company) {
            this.fund_company = fund_company;
        }

        public String getFund_money() {
            return fund_money;
        }

        public void setFund_money(String fund_money) {
            this.fund_money = fund_money;
        }

        public String getRefresh_time() {
            return refresh_time;
        }

        public void setRefresh_time(String refresh_time) {
            this.refresh_time = refresh_time;
        }

        public String getUpdate_time() {
            return update_time;
        }

        public void setUpdate_time(String update_time) {
            this.update_time = update_time;
        }

        public String getFund_status() {
            return fund_status;
        }

        public void setFund_status(String fund_status) {
            this.fund_status = fund_status;
        }

        public int getDatatype() {
            return datatype;
        }

        public void setDatatype(int datatype) {
            this.datatype = datatype;
        }

        public List<NavListBean> getNav_list() {
            return nav_list;
        }

        public void setNav_list(List<NavListBean> nav_list) {
            this.nav_list = nav_list;
        }

        /**
         * A single point in nav_list that holds price and cumulativeprice as text next to its
         * increase and refresh_time. Its comid is also text, unlike the int fid of the parent
         * FundBean.
         */
        public static class NavListBean {

            @Expose
            @SerializedName("comid")
            private String comid;
            @Expose
            @SerializedName("price")
            private String price;
            @Expose
            @SerializedName("cumulativeprice")
            private String cumulativeprice;
            @Expose
            @SerializedName("increase")
            private String increase;
            @Expose
            @SerializedName("refresh_time")
            private String refresh_time;

            public String getComid() {
                return comid;
            }

            public void setComid(String comid) {
                this.comid = comid;
            }

            public String getPrice() {
                return price;
            }

            public void setPrice(String price) {
                this.price = price;
            }

            public String getCumulativeprice() {
                return cumulativeprice;
            }

            public void setCumulativeprice(String cumulativeprice) {
                this.cumulativeprice = cumulativeprice;
            }

            public String getIncrease() {
                return increase;
            }

            public void setIncrease(String increase) {
                this.increase = increase;
            }

            public String getRefresh_time() {
                return refresh_time;
            }

            public void setRefresh_time(String refresh_time) {
                this.refresh_time = refresh_time;
            }
        }
    }

    /**
     * One profit entry, keyed by the iid and comid strings, that carries now_profit and
     * yesterday_profit as text. No arithmetic is done here, so both values must be parsed before
     * they are compared or subtracted.
     */
    public static class YesterdayProfitListBean {

        @Expose
        @SerializedName("iid")
        private String iid;
        @Expose
        @SerializedName("comid")
        private String comid;
        @Expose
        @SerializedName("now_profit")
        private String now_profit;
        @Expose
        @SerializedName("yesterday_profit")
        private String yesterday_profit;

        public String getIid() {
            return iid;
        }

        public void setIid(String iid) {
            this.iid = iid;
        }

        public String getComid() {
            return comid;
        }

        public void setComid(String comid) {
            this.comid = comid;
        }

        public String getNow_profit() {
            return now_profit;
        }

        public void setNow_profit(String now_profit) {
            this.now_profit = now_profit;
        }

        public String getYesterday_profit() {
            return yesterday_profit;
        }

        public void setYesterday_profit(String yesterday_profit) {
            this.yesterday_profit = yesterday_profit;
        }
    }
}
