/*
 * Gson holder for count, money and rate. All three are kept as strings exactly as the JSON sends
 * them, and a missing key leaves that field null.
 */
package com.obdaren.app.bean.demon.selectp2p;

import com.google.gson.annotations.Expose;

public class FundInfo {

    @Expose
    private String count;
    @Expose
    private String money;
    @Expose
    private String rate;

    public String getCount() {
        return count;
    }

    public void setCount(String count) {
        this.count = count;
    }

    public String getMoney() {
        return money;
    }

    public void setMoney(String money) {
        this.money = money;
    }

    public String getRate() {
        return rate;
    }

    public void setRate(String rate) {
        this.rate = rate;
    }
}
