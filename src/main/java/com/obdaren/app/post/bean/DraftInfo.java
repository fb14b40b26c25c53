/*
 * Plain holder for a post draft: title, content, a save time kept as text and a list of AitBlock
 * entries, all unchecked and possibly null until set.
 */
package com.obdaren.app.post.bean;

import cn.belbelor.browser_chat.ait.AitBlock;
import java.util.List;

/**
 * 帖子草稿
 */
public class DraftInfo {

    private String title;
    private String content;
    private String saveTime;
    private List<AitBlock> aitBlockList;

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

    public String getSaveTime() {
        return saveTime;
    }

    public void setSaveTime(String saveTime) {
        this.saveTime = saveTime;
    }

    public List<AitBlock> getAitBlockList() {
        return aitBlockList;
    }

    /**
     * Keeps the list passed in, not a copy, so later changes to that list show here.
     */
    public void setAitBlockList(List<AitBlock> aitBlockList) {
        this.aitBlockList = aitBlockList;
    }
}
