/*
 * Plain data for the home announcement dialog, filled by Gson: a title, the body text, the cancel
 * flag, the button label and a link url, each with a getter and setter. The @Expose marks only
 * decide anything when the Gson in use is built to skip fields without them.
 */
package cn.belbelor.browser_chat.bean;

import com.google.gson.annotations.Expose;

/**
 * 首页公告弹窗；cancel 为 "1" 时可关闭，gogo 为按钮文字
 */
public class BroadcastBean {

    @Expose
    private String title;
    @Expose
    private String content;
    @Expose
    private String cancel;
    @Expose
    private String gogo;
    @Expose
    private String url;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getCancel() {
        return cancel;
    }

    public void setCancel(String cancel) {
        this.cancel = cancel;
    }

    public String getGogo() {
        return gogo;
    }

    public void setGogo(String gogo) {
        this.gogo = gogo;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
