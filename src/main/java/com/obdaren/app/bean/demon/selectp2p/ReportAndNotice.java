/*
 * Gson holder pairing a content text with a url string. Neither is checked or parsed here, and
 * absent keys stay null.
 */
package com.obdaren.app.bean.demon.selectp2p;

import com.google.gson.annotations.Expose;

public class ReportAndNotice {

    @Expose
    private String content;
    @Expose
    private String url;

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
