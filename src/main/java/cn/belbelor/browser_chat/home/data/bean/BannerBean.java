/*
 * Carries one banner's image path and target URL for Gson; keys missing from the JSON leave the
 * fields null, so callers must check before joining adimg to Root_Url.
 */
package cn.belbelor.browser_chat.home.data.bean;

import com.google.gson.annotations.Expose;

/**
 * 首页轮播图；adimg 为相对 Root_Url 的路径
 */
public class BannerBean {

    @Expose
    private String adimg;
    @Expose
    private String adurl;

    public String getAdimg() {
        return adimg;
    }

    public void setAdimg(String adimg) {
        this.adimg = adimg;
    }

    public String getAdurl() {
        return adurl;
    }

    public void setAdurl(String adurl) {
        this.adurl = adurl;
    }
}
