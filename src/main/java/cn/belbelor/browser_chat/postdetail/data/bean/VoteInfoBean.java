/*
 * Vote attached to a post: the option list plus three settings chosen when posting, all kept as
 * strings behind plain accessors.
 */
package cn.belbelor.browser_chat.postdetail.data.bean;

import com.google.gson.annotations.Expose;
import java.util.List;

/**
 * 帖子的投票：选项列表与发帖时的 vote_sort、vote_show_way、vote_time
 */
public class VoteInfoBean {

    /**
     * Options in the order they appear in the JSON array; null when the JSON has no content.
     */
    @Expose
    private List<ContentBean> content;
    @Expose
    private String voteSort;
    @Expose
    private String voteShowWay;
    @Expose
    private String voteTime;

    public List<ContentBean> getContent() {
        return content;
    }

    public void setContent(List<ContentBean> content) {
        this.content = content;
    }

    public String getVoteSort() {
        return voteSort;
    }

    public void setVoteSort(String voteSort) {
        this.voteSort = voteSort;
    }

    public String getVoteShowWay() {
        return voteShowWay;
    }

    public void setVoteShowWay(String voteShowWay) {
        this.voteShowWay = voteShowWay;
    }

    public String getVoteTime() {
        return voteTime;
    }

    public void setVoteTime(String voteTime) {
        this.voteTime = voteTime;
    }
}
