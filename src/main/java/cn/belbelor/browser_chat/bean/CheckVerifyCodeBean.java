/*
 * Holds the single token string that Gson fills from the verify-code check response.
 */
package cn.belbelor.browser_chat.bean;

import com.google.gson.annotations.Expose;

/**
 * 短信验证码校验通过后的凭证
 */
public class CheckVerifyCodeBean {

    @Expose
    private String token;

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }
}
