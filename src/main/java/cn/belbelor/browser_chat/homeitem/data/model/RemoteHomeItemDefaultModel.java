/*
 * Remote data source for home feed items and topics. List reads call the home API through
 * RetrofitHelper on the io scheduler. The save, delete and upvote methods do nothing, and the
 * local-load methods return null. After each feed response, saveTimeNodes stores a per-category
 * paging cursor in SPUtil, taken from the last item in the list. loadMoreHomeItemList reads that
 * cursor back and sends it with the next request, so a refresh or an earlier page must complete
 * first, or the request carries -1. The "latest" category uses its own endpoints and also stamps
 * each item with the current time.
 */
package cn.belbelor.browser_chat.homeitem.data.model;

import android.text.TextUtils;

import cn.belbelor.browser_chat.homeitem.data.HomeItemDefaultDataResource;
import cn.belbelor.browser_chat.homeitem.data.bean.HomeItemBean;
import cn.belbelor.browser_chat.homeitem.data.bean.HomeItemDataBean;
import cn.belbelor.browser_chat.topicdetail.data.bean.TopicBean;
import cn.belbelor.browser_chat.util.SPUtil;

import com.obdaren.app.api.RetrofitHelper;
import com.obdaren.app.bean.ResultBean;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

import rx.Observable;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

public class RemoteHomeItemDefaultModel implements HomeItemDefaultDataResource {

    /**
     * SimpleDateFormat is not thread-safe, and saveTimeNodes runs inside flatMap callbacks on io
     * threads, so every parse locks on this instance.
     */
    private SimpleDateFormat mDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");

    public RemoteHomeItemDefaultModel() {
    }

    @Override
    public void saveHomeItemList(String category, ResultBean<HomeItemBean> homeItemBeanList,boolean isClearSave) {
    }

    @Override
    public void saveTopicList(String category, ResultBean<TopicBean> homeItemBeanList) {
    }

    @Override
    public void deleteHomeItemList(String category) {
    }

    @Override
    public Observable<ResultBean<HomeItemBean>> getHomeItemList(String category) {
        return getHomeItemData(category);
    }
    @Override
    public Observable<ResultBean<TopicBean>> getTopicData(String type) {
        return RetrofitHelper.getInstance().getHomeApi().getTopicData(type).subscribeOn(Schedulers.io());
    }

    private Observable<ResultBean<HomeItemBean>> getHomeItemData(String category) {
        // category must be non-null because equals is called on it. "latest" goes to
        // getRefreshLatestData; any other value goes to getHomeData(category).
        return category.equals("latest") ?
                RetrofitHelper.getInstance().getHomeApi().getRefreshLatestData()
                        .subscribeOn(Schedulers.io())
                        .flatMap(new Func1<ResultBean<HomeItemBean>,
                                Observable<ResultBean<HomeItemBean>>>() {
                            @Override
                            public Observable<ResultBean<HomeItemBean>>
                                call(ResultBean<HomeItemBean> homeItemBeenList) {
                                // The feed list may be null; both saveTimeNodes and the guarded
                                // loop below accept that.
                                List<HomeItemDataBean> homeDataBean = homeItemBeenList.getData()
                                        .getFeedList();
                                //保存时间节点
                                saveTimeNodes(homeDataBean, category);
                                // Items are stamped only after saveTimeNodes has run, so a cursor
                                // taken from a non-topic last item keeps the time the server sent,
                                // not the local clock. This if guards the whole for loop.
                                if (null != homeDataBean)
                                for (HomeItemDataBean homeBean : homeDataBean) {
                                    // Seconds since the epoch, matching the unit used for the
                                    // saved cursor.
                                    homeBean.setTime(System.currentTimeMillis()/1000);
                                    String content = homeBean.getId();
                                    // "click_status" holds a JSON array of clicked item ids, which
                                    // is re-parsed for each item. For example, with ["a1","b2"]
                                    // stored, an item with id "b2" gets isClick 1 and "c3" gets 0.
                                    // If the stored string is empty, isClick keeps whatever the
                                    // server sent.
                                    String ssid = SPUtil.getString("click_status", "");
                                    if (!TextUtils.isEmpty(ssid)) {
                                        Gson gson = new Gson();
                                        Type plantType = new TypeToken<List<String>>() {}.getType();
                                        List<String> list = gson.fromJson(ssid, plantType);
                                        if (list.contains(content)) {
                                            homeBean.setIsClick(1);
                                        } else {
                                            homeBean.setIsClick(0);
                                        }
                                    }

                                }
                                // Re-emits the same response object, now mutated, as a single
                                // item.
                                return Observable.just(homeItemBeenList);
                            }
                        })
                : RetrofitHelper.getInstance().getHomeApi().getHomeData(category)
                    .subscribeOn(Schedulers.io())
                    .flatMap(new Func1<ResultBean<HomeItemBean>,
                            Observable<ResultBean<HomeItemBean>>>() {
                        @Override
                        public Observable<ResultBean<HomeItemBean>>
                            call(ResultBean<HomeItemBean> homeItemBeen) {
                            List<HomeItemDataBean> homeDataBean = homeItemBeen.getData()
                                    .getFeedList();//保存时间节点
                            // Non-latest refreshes only record the cursor; items are not
                            // time-stamped or marked as clicked.
                            saveTimeNodes(homeDataBean, category);
                            return Observable.just(homeItemBeen);
                        }
                    });
    }

    /**
     * 保存时间节点
     */
    private void saveTimeNodes(List<HomeItemDataBean> homeDataBeenList, String category) {

        // A null or empty list leaves the previously stored cursor unchanged.
        if (null == homeDataBeenList || homeDataBeenList.size() < 1) {
            return;
        }
        long timenods;
        // The cursor comes from the last element of the list as the server ordered it.
        HomeItemDataBean homeTwoBean = homeDataBeenList.get(homeDataBeenList.size() - 1);
        timenods = homeTwoBean.getTime();
        // For "topic" items the cursor is addTime, parsed in the device's default time zone and
        // converted from milliseconds to seconds, e.g. 1700000000000 becomes 1700000000. If
        // parsing fails, the value from getTime() is kept. A null type throws here.
        if (homeTwoBean.getType().equals("topic")) {
            String time = homeTwoBean.getAddTime();
            Date date = null;
            try {
                synchronized (mDateFormat) {
                    date = mDateFormat.parse(time);
                }
                timenods = date.getTime();
                timenods = timenods / 1000;
            } catch (ParseException e) {
                e.printStackTrace();
            }

        }
        // For example, the key for category "latest" is "latest_timenodes".
        SPUtil.SaveOrUpdate(category + "_timenodes", timenods);
    }

    /**
     * 获得上次更新时间节点
     */
    private long getTimeNodes(String category) {
        // Returns -1 when no cursor has been saved yet, and that value is sent to the API as is.
        return SPUtil.getLong(category + "_timenodes", -1);
    }

    @Override
    public Observable<ResultBean<HomeItemBean>> forceRefreshData(String category) {
        // Takes the same path as getHomeItemList.
        return getHomeItemData(category);
    }

    @Override
    public Observable<ResultBean<HomeItemBean>> loadLocalData(String category) {
        return null;
    }

    @Override
    public Observable<ResultBean<HomeItemBean>> loadMoreHomeItemList(String category) {
        // Delegates with page 1.
        return loadMoreHomeItemList(category,1);
    }
    @Override
    public Observable<ResultBean<HomeItemBean>> loadMoreHomeItemList(String category,int page) {
        // The cursor is read when this method is called, not when the Observable is subscribed.
        long timenodes = getTimeNodes(category);
        return category.equals("latest") ?
        RetrofitHelper.getInstance().getHomeApi().loadMoreLatestData(timenodes)
                .subscribeOn(Schedulers.io())
                .flatMap(new Func1<ResultBean<HomeItemBean>,
                        Observable<ResultBean<HomeItemBean>>>() {
                    @Override
                    public Observable<ResultBean<HomeItemBean>>
                        call(ResultBean<HomeItemBean> homeItemBeenList) {
                        List<HomeItemDataBean> homeDataBean = homeItemBeenList.getData()
                                .getFeedList();
                        // The cursor is saved before items are stamped with the current time, for
                        // the same reason as on the refresh path.
                        if (null != homeDataBean) {
                            saveTimeNodes(homeDataBean, category);
                            for (HomeItemDataBean homeBean : homeDataBean) {
                                homeBean.setTime(System.currentTimeMillis()/1000);
                            }
                        }
                        return Observable.just(homeItemBeenList);
                    }
                })
        : RetrofitHelper.getInstance().getHomeApi().getHomeData(category, timenodes)
                .subscribeOn(Schedulers.io())
                .flatMap(new Func1<ResultBean<HomeItemBean>
                        , Observable<ResultBean<HomeItemBean>>>() {
                    @Override
                    public Observable<ResultBean<HomeItemBean>>
                        call(ResultBean<HomeItemBean> homeDataBeans) {
                        // Null data or a null feed list skips cursor saving, and the response
                        // passes through untouched.
                        HomeItemBean homeItemBean = homeDataBeans.getData();
                        if (null != homeItemBean) {
                            List<HomeItemDataBean> homeDataBean = homeItemBean
                                    .getFeedList();
                            if (null != homeDataBean) {
                                saveTimeNodes(homeDataBean, category);
                            }
                        }
                        return Observable.just(homeDataBeans);
                    }
                });
    }

    @Override
    public Observable<ResultBean<TopicBean>> getLocalTopicData(String type) {
        return null;
    }

    @Override
    public void saveUpvoteStatus(String forumId, int upvote_status, int upvote_num,
                                 String category) {

    }

}
