/*
 * Gson target for a platform list and its update time, filled from the JSON keys info and
 * updatetime.
 */
package com.obdaren.app.bean;

import com.google.gson.annotations.Expose;
import com.obdaren.app.database.bean.Platform;
import java.util.List;

/**
 * ChargeNew/get_com_list 的 info：平台列表与更新时间
 */
public class PlatformInfo {

    @Expose
    private List<Platform> info;
    /**
     * The update time is kept as raw text; nothing here parses or compares it.
     */
    @Expose
    private String updatetime;

    public List<Platform> getInfo() {
        return info;
    }

    public void setInfo(List<Platform> info) {
        this.info = info;
    }

    public String getUpdatetime() {
        return updatetime;
    }

    public void setUpdatetime(String updatetime) {
        this.updatetime = updatetime;
    }
}
