/*
 * Gson-mapped wrapper holding a generic list under the JSON key logarray; reading it needs a
 * TypeToken so the elements get their real type.
 */
package com.obdaren.app.bean.investlog;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * 同步投资记录流水
 */
public class InvestLog<T> {

    @Expose
    @SerializedName("logarray")
    private List<T> logarray;

    public List<T> getLogarray() {
        return logarray;
    }

    public void setLogarray(List<T> logarray) {
        this.logarray = logarray;
    }
}
