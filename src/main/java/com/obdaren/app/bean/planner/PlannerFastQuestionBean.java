/*
 * Keeps data as a raw Gson JsonElement, so it parses whether the server sends an object, array or
 * primitive. Callers must inspect and convert it themselves.
 */
package com.obdaren.app.bean.planner;

import com.google.gson.JsonElement;
import com.google.gson.annotations.Expose;

public class PlannerFastQuestionBean {

    @Expose
    private int status;
    @Expose
    private JsonElement data;

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public JsonElement getData() {
        return data;
    }

    public void setData(JsonElement data) {
        this.data = data;
    }
}
