/*
 * Share request sent by the web page, mapped by Gson: a share type plus title, description, image
 * and source strings. The field names keep their underscores, so under Gson's default naming they
 * match the JSON keys as written.
 */
package cn.belbelor.browser_chat.bean;

import com.google.gson.annotations.Expose;

/**
 * 网页 jslistner.shareApp 传来的分享内容；type 1 分享链接，2 分享图片
 */
public class ShareBean {

    /**
     * An int, so a missing type key leaves 0, which matches neither 1 nor 2.
     */
    @Expose
    private int type;
    @Expose
    private String share_title;
    @Expose
    private String share_desc;
    @Expose
    private String share_img;
    @Expose
    private String share_src;

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getShare_title() {
        return share_title;
    }

    public void setShare_title(String share_title) {
        this.share_title = share_title;
    }

    public String getShare_desc() {
        return share_desc;
    }

    public void setShare_desc(String share_desc) {
        this.share_desc = share_desc;
    }

    public String getShare_img() {
        return share_img;
    }

    public void setShare_img(String share_img) {
        this.share_img = share_img;
    }

    public String getShare_src() {
        return share_src;
    }

    public void setShare_src(String share_src) {
        this.share_src = share_src;
    }
}
