/*
 * Response wrapper holding a status and a data object parsed into PlannerDetail. An absent data
 * key leaves getData() null and status 0.
 */
package com.obdaren.app.bean.planner;

import com.google.gson.annotations.Expose;

public class PlannerDetailBean {

    @Expose
    private int status;
    @Expose
    private PlannerDetail data;

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public PlannerDetail getData() {
        return data;
    }

    public void setData(PlannerDetail data) {
        this.data = data;
    }
}
