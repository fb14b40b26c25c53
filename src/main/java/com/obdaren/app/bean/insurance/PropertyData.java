/*
 * Gson holder for a single string field read from the JSON key v.
 */
package com.obdaren.app.bean.insurance;

import com.google.gson.annotations.Expose;

public class PropertyData {

    @Expose
    private String v;

    public String getV() {
        return v;
    }

    public void setV(String v) {
        this.v = v;
    }
}
