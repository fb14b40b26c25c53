/*
 * Gson-mapped response body for a topic detail, holding the topic object from the "topic" key and
 * the list of home items from "forum_list".
 */
package cn.belbelor.browser_chat.topicdetail.data.bean;

import cn.belbelor.browser_chat.homeitem.data.bean.HomeItemDataBean;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class TopicDetailBean {


    @SerializedName("topic")
    @Expose
    private TopicBean topic;
    @SerializedName("forum_list")
    @Expose
    private List<HomeItemDataBean> forumList;

    public TopicBean getTopic() {
        return topic;
    }

    public void setTopic(TopicBean topic) {
        this.topic = topic;
    }

    public List<HomeItemDataBean> getForumList() {
        return forumList;
    }

    public void setForumList(List<HomeItemDataBean> forumList) {
        this.forumList = forumList;
    }


}
