/*
 * Gson-mapped profile record whose fields are all strings, read and written under the same JSON
 * keys. The accessors only store and return them, with no checks.
 */
package com.obdaren.app.bean.planner;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class PlannerDetail {
    @Expose
    @SerializedName("image")
    private String image;
    @Expose
    @SerializedName("wxcode")
    private String wxcode;
    @Expose
    @SerializedName("nickname")
    private String nickname;
    /**
     * Held as text, not a number, so any arithmetic needs a parse that copes with null when the
     * key is missing.
     */
    @Expose
    @SerializedName("invest_number")
    private String invest_number;
    /**
     * A missing key leaves this null, as with every field here, since none of them is primitive.
     */
    @Expose
    @SerializedName("investment")
    private String investment;
    @Expose
    @SerializedName("introduce")
    private String introduce;

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public String getWxcode() {
        return wxcode;
    }

    public void setWxcode(String wxcode) {
        this.wxcode = wxcode;
    }

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    /**
     * The getter and setter keep the underscore of the field name, unlike the camelCase accessors
     * in RequestDataBean.
     */
    public String getInvest_number() {
        return invest_number;
    }

    public void setInvest_number(String invest_number) {
        this.invest_number = invest_number;
    }

    public String getIntroduce() {
        return introduce;
    }

    public void setIntroduce(String introduce) {
        this.introduce = introduce;
    }

    public String getInvestment() {
        return investment;
    }

    public void setInvestment(String investment) {
        this.investment = investment;
    }
}
