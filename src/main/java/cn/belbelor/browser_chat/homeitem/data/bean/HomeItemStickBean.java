/*
 * Holds a pinned post's id and title as Gson reads them; both stay null when the JSON lacks the
 * key.
 */
package cn.belbelor.browser_chat.homeitem.data.bean;

import com.google.gson.annotations.Expose;

/**
 * 置顶帖
 */
public class HomeItemStickBean {

    @Expose
    private String id;
    @Expose
    private String title;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}
