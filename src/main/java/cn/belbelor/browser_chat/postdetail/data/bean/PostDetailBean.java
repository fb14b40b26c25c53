/*
 * Data holder for one post's detail as Gson fills it: author, title and body, counters, the
 * viewer's own 0/1 flags and an optional vote. Every field is marked @Expose, so a Gson set to
 * skip unexposed fields still fills all of them. There is no logic here, only plain accessors.
 */
package cn.belbelor.browser_chat.postdetail.data.bean;

import com.google.gson.annotations.Expose;

/**
 * 帖子详情：upvote、favorite、focus 为 0/1；time 为秒
 */
public class PostDetailBean {

    @Expose
    private String id;
    @Expose
    private String authorId;
    @Expose
    private String authorName;
    @Expose
    private String authorImg;
    @Expose
    private String authorCode;
    @Expose
    private String title;
    @Expose
    private String content;
    /**
     * Post time in seconds, so multiply by 1000 before building a java.util.Date, e.g. 1500000000
     * becomes 1500000000000 ms.
     */
    @Expose
    private long time;
    @Expose
    private int pageView;
    @Expose
    private int commentCount;
    /**
     * Whether the viewer has upvoted, 0 or 1. The total lives separately in upvoteCount.
     */
    @Expose
    private int upvote;
    @Expose
    private int upvoteCount;
    /**
     * Viewer's favorite flag, 0 or 1. Its companion count is spelled favoritecount, with a
     * lowercase c, in both the field and its accessors.
     */
    @Expose
    private int favorite;
    @Expose
    private int favoritecount;
    /**
     * 0 or 1 for the follow state shown with this post.
     */
    @Expose
    private int focus;
    @Expose
    private int cid;
    @Expose
    private String cname;
    @Expose
    private String type;
    @Expose
    private String topic;
    @Expose
    private String topicName;
    /**
     * Gson leaves this null when the JSON has no such object, so check it before reading vote
     * options.
     */
    @Expose
    private VoteInfoBean voteInfoBean;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getAuthorId() {
        return authorId;
    }

    public void setAuthorId(String authorId) {
        this.authorId = authorId;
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

    public int getPageView() {
        return pageView;
    }

    public void setPageView(int pageView) {
        this.pageView = pageView;
    }

    public int getCommentCount() {
        return commentCount;
    }

    public void setCommentCount(int commentCount) {
        this.commentCount = commentCount;
    }

    public int getUpvote() {
        return upvote;
    }

    public void setUpvote(int upvote) {
        this.upvote = upvote;
    }

    public int getUpvoteCount() {
        return upvoteCount;
    }

    public void setUpvoteCount(int upvoteCount) {
        this.upvoteCount = upvoteCount;
    }

    public int getFavorite() {
        return favorite;
    }

    public void setFavorite(int favorite) {
        this.favorite = favorite;
    }

    public int getFavoritecount() {
        return favoritecount;
    }

    public void setFavoritecount(int favoritecount) {
        this.favoritecount = favoritecount;
    }

    public int getFocus() {
        return focus;
    }

    public void setFocus(int focus) {
        this.focus = focus;
    }

    public int getCid() {
        return cid;
    }

    public void setCid(int cid) {
        this.cid = cid;
    }

    public String getCname() {
        return cname;
    }

    public void setCname(String cname) {
        this.cname = cname;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public VoteInfoBean getVoteInfoBean() {
        return voteInfoBean;
    }

    public void setVoteInfoBean(VoteInfoBean voteInfoBean) {
        this.voteInfoBean = voteInfoBean;
    }

    /**
     * topic and topicName have getters but no setters, so only deserialization or reflection can
     * fill them.
     */
    public String getTopic() {
        return topic;
    }

    public String getTopicName() {
        return topicName;
    }
}
