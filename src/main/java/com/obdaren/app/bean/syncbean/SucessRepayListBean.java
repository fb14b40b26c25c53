/*
 * Holds one repayment entry inside SuccessBean's list, pairing a uuid with the server's id. A
 * missing id decodes as 0 because the field is a primitive int.
 */
package com.obdaren.app.bean.syncbean;

import com.google.gson.annotations.Expose;

public class SucessRepayListBean {

    @Expose
    private String uuid;
    @Expose
    private int id;

    public String getUuid() {
        return uuid;
    }

    public void setUuid(String uuid) {
        this.uuid = uuid;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }
}
