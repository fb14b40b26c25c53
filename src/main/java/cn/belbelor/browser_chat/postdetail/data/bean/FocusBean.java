/*
 * Holds the result of a follow toggle as a single string that getAction reads back; it carries no
 * other state.
 */
package cn.belbelor.browser_chat.postdetail.data.bean;

import com.google.gson.annotations.Expose;

/**
 * 关注结果：action 为 "focus" 或 "cancel"
 */
public class FocusBean {

    @Expose
    private String action;

    public String getAction() {
        return action;
    }

    public void setAction(String action) {
        this.action = action;
    }
}
