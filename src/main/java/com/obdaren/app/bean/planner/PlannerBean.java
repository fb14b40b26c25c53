/*
 * Gson holder for a planner reply: a status code plus planner id, name, picture and a token
 * string. Ids and the picture are strings. A missing key leaves a string null and status 0.
 */
package com.obdaren.app.bean.planner;

import com.google.gson.annotations.Expose;

/**
 * status 1 为成功；get_user_token 的结果带融云 token
 */
public class PlannerBean {

    @Expose
    private int status;
    @Expose
    private String plannerid;
    @Expose
    private String plannername;
    @Expose
    private String plannerpic;
    /**
     * token stays null when the JSON has no token key, so replies without it still parse.
     */
    @Expose
    private String token;

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public String getPlannerid() {
        return plannerid;
    }

    public void setPlannerid(String plannerid) {
        this.plannerid = plannerid;
    }

    public String getPlannername() {
        return plannername;
    }

    public void setPlannername(String plannername) {
        this.plannername = plannername;
    }

    public String getPlannerpic() {
        return plannerpic;
    }

    public void setPlannerpic(String plannerpic) {
        this.plannerpic = plannerpic;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }
}
