/*
 * Holds one home channel entry as id, name and sign, filled and read by Gson; when Gson excludes
 * unannotated fields, only these @Expose fields take part.
 */
package cn.belbelor.browser_chat.drag.bean;

import com.google.gson.annotations.Expose;

/**
 * 首页频道
 */
public class HomeCategoryBean {

    @Expose
    private int id;
    @Expose
    private String name;
    @Expose
    private String sign;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getSign() {
        return sign;
    }

    public void setSign(String sign) {
        this.sign = sign;
    }
}
