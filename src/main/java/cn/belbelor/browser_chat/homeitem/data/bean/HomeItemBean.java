/*
 * Holds one home feed response for Gson: a "stick" list and a "feed_list" list, each mapped by
 * @SerializedName and marked @Expose so that Gson instances limited to exposed fields still read
 * and write them.
 */
package cn.belbelor.browser_chat.homeitem.data.bean;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class HomeItemBean {

    @SerializedName("stick")
    @Expose
    private List<HomeItemStickBean> stick;

    @SerializedName("feed_list")
    @Expose
    private List<HomeItemDataBean> feedList;

    public List<HomeItemStickBean> getStick() {
        return stick;
    }

    public void setStick(List<HomeItemStickBean> stick) {
        this.stick = stick;
    }

    public List<HomeItemDataBean> getFeedList() {
        return feedList;
    }

    public void setFeedList(List<HomeItemDataBean> feedList) {
        this.feedList = feedList;
    }
}
