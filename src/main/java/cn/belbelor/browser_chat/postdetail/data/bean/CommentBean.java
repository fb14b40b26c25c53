/*
 * Holds one comment as the server sends it, mapped by Gson from snake_case JSON keys through
 * @SerializedName, with plain getters and setters and no logic. Every field carries @Expose, so
 * none is dropped even when Gson is built with excludeFieldsWithoutExposeAnnotation.
 */
package cn.belbelor.browser_chat.postdetail.data.bean;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * description :评论的实体接框
 */

public class CommentBean {

    /**
     * id : 1160894
     * comment : 按次数吧
     * uid : 58507
     * upvote_count : 12
     * user_name : 示例用户
     * user_pic : http://img.example/avatar1.jpg
     * user_code : lv18
     * time : 1515715717
     * reply_user_name :
     * reply_user_code :
     * reply_user_uid : 0
     * reply_id : 0
     * upvote : 0
     */

    @SerializedName("id")
    @Expose
    private int id;
    @SerializedName("comment")
    @Expose
    private String comment;
    @SerializedName("uid")
    @Expose
    private int uid;
    /**
     * A total read from upvote_count, separate from the upvote field below; this class never
     * reconciles the two.
     */
    @SerializedName("upvote_count")
    @Expose
    private int upvoteCount;
    @SerializedName("user_name")
    @Expose
    private String userName;
    @SerializedName("user_pic")
    @Expose
    private String userPic;
    @SerializedName("user_code")
    @Expose
    private String userCode;
    /**
     * Read as a long and returned as is; the class does no conversion or formatting.
     */
    @SerializedName("time")
    @Expose
    private long time;
    @SerializedName("reply_user_name")
    @Expose
    private String replyUserName;
    @SerializedName("reply_user_code")
    @Expose
    private String replyUserCode;
    /**
     * In the sample, reply_user_uid and reply_id arrive as the number 0 but are typed String here.
     * Gson's String adapter accepts a JSON number and yields its text, so 0 becomes "0", not null
     * or empty, and callers must compare against that text. Note also that uid is an int while
     * this is a String, so matching a reply's user to a comment's author needs a conversion.
     */
    @SerializedName("reply_user_uid")
    @Expose
    private String replyUserUid;
    @SerializedName("reply_id")
    @Expose
    private String replyId;
    /**
     * An int, 0 in the sample, kept apart from upvoteCount.
     */
    @SerializedName("upvote")
    @Expose
    private int upvote;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getComment() {
        return comment;
    }

    public void setComment(String comment) {
        this.comment = comment;
    }

    public int getUid() {
        return uid;
    }

    public void setUid(int uid) {
        this.uid = uid;
    }

    public int getUpvoteCount() {
        return upvoteCount;
    }

    public void setUpvoteCount(int upvoteCount) {
        this.upvoteCount = upvoteCount;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getUserPic() {
        return userPic;
    }

    public void setUserPic(String userPic) {
        this.userPic = userPic;
    }

    public String getUserCode() {
        return userCode;
    }

    public void setUserCode(String userCode) {
        this.userCode = userCode;
    }

    public long getTime() {
        return time;
    }

    public void setTime(long time) {
        this.time = time;
    }

    public String getReplyUserName() {
        return replyUserName;
    }

    public void setReplyUserName(String replyUserName) {
        this.replyUserName = replyUserName;
    }

    public String getReplyUserCode() {
        return replyUserCode;
    }

    public void setReplyUserCode(String replyUserCode) {
        this.replyUserCode = replyUserCode;
    }

    public String getReplyUserUid() {
        return replyUserUid;
    }

    public void setReplyUserUid(String replyUserUid) {
        this.replyUserUid = replyUserUid;
    }

    public String getReplyId() {
        return replyId;
    }

    public void setReplyId(String replyId) {
        this.replyId = replyId;
    }

    public int getUpvote() {
        return upvote;
    }

    public void setUpvote(int upvote) {
        this.upvote = upvote;
    }
}
