/*
 * Gson model of the server's reply after a post is made: is_first and insert_id arrive as strings
 * and integral as an int. Every field carries @Expose, so all three are kept when Gson is built
 * with excludeFieldsWithoutExposeAnnotation.
 */
package com.obdaren.app.post.bean;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class PostForumResultBean {

    @SerializedName("is_first") @Expose private String isFirst;
    @SerializedName("insert_id") @Expose private String insertId;
    @Expose @SerializedName("integral") private int integral;

    public String getIsFirst() {
        return isFirst;
    }

    public void setIsFirst(String isFirst) {
        this.isFirst = isFirst;
    }

    public String getInsertId() {
        return insertId;
    }

    public void setInsertId(String insertId) {
        this.insertId = insertId;
    }

    public int getIntegral() {
        return integral;
    }

    public void setIntegral(int integral) {
        this.integral = integral;
    }
}
