/*
 * data is an int, so a non-numeric data value fails with a Gson exception, while a missing one
 * reads as 0.
 */
package com.obdaren.app.bean.planner;

import com.google.gson.annotations.Expose;

/**
 * data 为理财师人数
 */
public class PlannerNumberBean {

    @Expose
    private int status;
    @Expose
    private int data;

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public int getData() {
        return data;
    }

    public void setData(int data) {
        this.data = data;
    }
}
