/*
 * One contact string filled by Gson, with a getter and setter; any splitting into items is left to
 * callers.
 */
package cn.belbelor.browser_chat.bean;

import com.google.gson.annotations.Expose;

/**
 * 客服联系方式：第 0 项微信号，第 1 项 QQ 群
 */
public class ContactBean {

    @Expose
    private String contact;

    public String getContact() {
        return contact;
    }

    public void setContact(String contact) {
        this.contact = contact;
    }
}
