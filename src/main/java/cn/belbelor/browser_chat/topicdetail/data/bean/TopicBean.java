/*
 * Topic with a title, two image paths, counters and a creation time; all fields have plain
 * accessors and there is no logic.
 */
package cn.belbelor.browser_chat.topicdetail.data.bean;

import com.google.gson.annotations.Expose;

/**
 * 话题；id 大于 0 才显示，add_time 为 yyyy-MM-dd HH:mm:ss
 */
public class TopicBean {

    /**
     * Only topics with an id above 0 are displayed. TopicDetailActivity passes this int to the
     * post editor as the topic id.
     */
    @Expose
    private int id;
    @Expose
    private String title;
    @Expose
    private String img;
    @Expose
    private String bigImg;
    /**
     * clickCount and contentCount feed ServiceUtils.countHot for the hotness rating on the topic
     * page.
     */
    @Expose
    private int clickCount;
    @Expose
    private int contentCount;
    /**
     * Shown on the topic page as the number of discussion participants.
     */
    @Expose
    private int participate;
    /**
     * Creation time kept as text in yyyy-MM-dd HH:mm:ss; parse it with that pattern before
     * comparing times.
     */
    @Expose
    private String add_time;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getImg() {
        return img;
    }

    public void setImg(String img) {
        this.img = img;
    }

    public String getBigImg() {
        return bigImg;
    }

    public void setBigImg(String bigImg) {
        this.bigImg = bigImg;
    }

    public int getClickCount() {
        return clickCount;
    }

    public void setClickCount(int clickCount) {
        this.clickCount = clickCount;
    }

    public int getContentCount() {
        return contentCount;
    }

    public void setContentCount(int contentCount) {
        this.contentCount = contentCount;
    }

    public int getParticipate() {
        return participate;
    }

    public void setParticipate(int participate) {
        this.participate = participate;
    }

    public String getAdd_time() {
        return add_time;
    }

    public void setAdd_time(String add_time) {
        this.add_time = add_time;
    }
}
