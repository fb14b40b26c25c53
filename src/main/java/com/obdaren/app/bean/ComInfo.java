/*
 * Binds a user id to lists of ComStock and ComFund entries read from "stock" and "fund". These
 * fields have no accessors, so they are reached only through reflection, as Gson does.
 */
package com.obdaren.app.bean;

import com.obdaren.app.database.bean.ComFund;
import com.obdaren.app.database.bean.ComStock;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class ComInfo {

    @Expose
    @SerializedName("userid")
    private int userid;

    @Expose
    @SerializedName("stock")
    private List<ComStock> stock;

    @Expose
    @SerializedName("fund")
    private List<ComFund> fund;

}
