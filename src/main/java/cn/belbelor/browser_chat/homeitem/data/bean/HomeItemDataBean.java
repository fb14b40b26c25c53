/*
 * Models one feed row that Gson fills from the home and topic list JSON and that a multi-item list
 * adapter renders by asking getItemType for its view type. Apart from getItemType, every member is
 * a plain field with a getter and setter, so instances carry data only and keep no state between
 * calls. When a key is missing from the JSON, string and list fields stay null and number fields
 * stay 0, so readers must treat those defaults as absent. Only @Expose fields are read or written
 * when the Gson instance excludes unannotated fields.
 */
package cn.belbelor.browser_chat.homeitem.data.bean;

import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.google.gson.annotations.Expose;
import java.util.List;

/**
 * 首页与话题页的一条：type 为 "forum"、"topic" 或 "news"；time 为秒；category "3" 基金，"9" 保险，其余 P2P
 */
public class HomeItemDataBean implements MultiItemEntity {

    /**
     * Kept as a String, so ids must be compared with equals; an id absent from the JSON leaves it
     * null.
     */
    @Expose
    private String id;
    @Expose
    private String type;
    @Expose
    private String title;
    @Expose
    private String content;
    /**
     * Declared long so large second counts are held without int overflow; an absent value reads as
     * 0.
     */
    @Expose
    private long time;
    /**
     * Held separately from time; nothing in this class keeps the two in step.
     */
    @Expose
    private String addTime;
    @Expose
    private String authorName;
    @Expose
    private String authorImg;
    @Expose
    private String authorCode;
    @Expose
    private String topic;
    @Expose
    private String topicName;
    /**
     * Counters and flags from hot through participate are plain ints; a value the JSON omits reads
     * as 0, which cannot be told apart from a real 0.
     */
    @Expose
    private int hot;
    @Expose
    private int fine;
    @Expose
    private int isClick;
    @Expose
    private String cname;
    @Expose
    private int cid;
    /**
     * Kept as a String, so checks on it need string equality such as "3".equals(category), not a
     * numeric compare.
     */
    @Expose
    private String category;
    @Expose
    private String onsale;
    @Expose
    private String fundTicker;
    @Expose
    private int from;
    @Expose
    private int pageView;
    @Expose
    private int upvoteCount;
    @Expose
    private int upvote;
    @Expose
    private int commentCount;
    /**
     * Null, not empty, when the JSON has no img key; setImg stores the caller's list itself, so
     * later changes to that list show through getImg.
     */
    @Expose
    private List<String> img;
    @Expose
    private String categoryName;
    @Expose
    private int clickCount;
    @Expose
    private int contentCount;
    @Expose
    private int participate;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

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

    public long getTime() {
        return time;
    }

    public void setTime(long time) {
        this.time = time;
    }

    public String getAddTime() {
        return addTime;
    }

    public void setAddTime(String addTime) {
        this.addTime = addTime;
    }

    public String getAuthorName() {
        return authorName;
    }

    public void setAuthorName(String authorName) {
        this.authorName = authorName;
    }

    public String getAuthorImg() {
        return authorImg;
    }

    public void setAuthorImg(String authorImg) {
        this.authorImg = authorImg;
    }

    public String getAuthorCode() {
        return authorCode;
    }

    public void setAuthorCode(String authorCode) {
        this.authorCode = authorCode;
    }

    public String getTopic() {
        return topic;
    }

    public void setTopic(String topic) {
        this.topic = topic;
    }

    public String getTopicName() {
        return topicName;
    }

    public void setTopicName(String topicName) {
        this.topicName = topicName;
    }

    public int getHot() {
        return hot;
    }

    public void setHot(int hot) {
        this.hot = hot;
    }

    public int getFine() {
        return fine;
    }

    public void setFine(int fine) {
        this.fine = fine;
    }

    public int getIsClick() {
        return isClick;
    }

    public void setIsClick(int isClick) {
        this.isClick = isClick;
    }

    public String getCname() {
        return cname;
    }

    public void setCname(String cname) {
        this.cname = cname;
    }

    public int getCid() {
        return cid;
    }

    public void setCid(int cid) {
        this.cid = cid;
    }

    public String getCategory() {
        return category;
    }

    public void setCategory(String category) {
        this.category = category;
    }

    public String getOnsale() {
        return onsale;
    }

    public void setOnsale(String onsale) {
        this.onsale = onsale;
    }

    public String getFundTicker() {
        return fundTicker;
    }

    public void setFundTicker(String fundTicker) {
        this.fundTicker = fundTicker;
    }

    public int getFrom() {
        return from;
    }

    public void setFrom(int from) {
        this.from = from;
    }

    public int getPageView() {
        return pageView;
    }

    public void setPageView(int pageView) {
        this.pageView = pageView;
    }

    public int getUpvoteCount() {
        return upvoteCount;
    }

    public void setUpvoteCount(int upvoteCount) {
        this.upvoteCount = upvoteCount;
    }

    public int getUpvote() {
        return upvote;
    }

    public void setUpvote(int upvote) {
        this.upvote = upvote;
    }

    public int getCommentCount() {
        return commentCount;
    }

    public void setCommentCount(int commentCount) {
        this.commentCount = commentCount;
    }

    public List<String> getImg() {
        return img;
    }

    public void setImg(List<String> img) {
        this.img = img;
    }

    public String getCategoryName() {
        return categoryName;
    }

    public void setCategoryName(String categoryName) {
        this.categoryName = categoryName;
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

    // 1 帖子，2 资讯，3 话题（TopicDetailAdapter 的 addItemType）
    @Override
    public int getItemType() {
        // Compares with the literal on the left, so a null type is safe and falls to 1, as do
        // "forum" and any unknown value; for example "news" gives 2 and "topic" gives 3.
        return "news".equals(type) ? 2 : "topic".equals(type) ? 3 : 1;
    }
}
