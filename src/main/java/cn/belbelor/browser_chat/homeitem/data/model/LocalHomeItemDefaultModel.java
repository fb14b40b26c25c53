/*
 * Caches home feed and topic results as JSON strings in an ACache, keyed by a prefix plus the
 * caller's tag. Reads parse the cached JSON with Gson and emit it through RxJava, or emit nothing
 * when there is no entry. The feed read also sets each item's click flag from a JSON id list kept
 * in SPUtil under "click_status". The feed save and upvote writes read, change and rewrite the
 * cached entry on the io scheduler while holding one shared lock. Several interface methods here
 * return null instead of an Observable.
 */
package cn.belbelor.browser_chat.homeitem.data.model;

import android.text.TextUtils;

import cn.belbelor.browser_chat.MyApplication;
import cn.belbelor.browser_chat.homeitem.data.HomeItemDefaultDataResource;
import cn.belbelor.browser_chat.homeitem.data.bean.HomeItemBean;
import cn.belbelor.browser_chat.homeitem.data.bean.HomeItemDataBean;
import cn.belbelor.browser_chat.topicdetail.data.bean.TopicBean;
import cn.belbelor.browser_chat.util.ACache;
import cn.belbelor.browser_chat.util.SPUtil;

import com.obdaren.app.bean.ResultBean;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.List;

import rx.Observable;
import rx.schedulers.Schedulers;

public class LocalHomeItemDefaultModel implements HomeItemDefaultDataResource {
    private static final String CACHE_PREFIX = "home_";
    private static final String CACHE_TOPIC = "topic_";
    /**
     * Static, so every instance shares it; it keeps the feed read-modify-write blocks in the save
     * and upvote methods from interleaving on the same entry.
     */
    private static final Object CACHE_LOCK = new Object();
    private final ACache mACache = ACache.get(MyApplication.getInstance());

    @Override
    public Observable<ResultBean<HomeItemBean>> getHomeItemList(String tag) {
        String homeItemString = mACache.getAsString(CACHE_PREFIX + tag);
        // A missing or empty entry yields an Observable that completes without emitting.
        if (TextUtils.isEmpty(homeItemString)) {
            return Observable.empty();
        } else {
            Gson gson = new Gson();
            TypeToken<ResultBean<HomeItemBean>> typeToken = new TypeToken<ResultBean<HomeItemBean>>() {
            };
            ResultBean<HomeItemBean> homeItemData = gson.fromJson(homeItemString, typeToken.getType());
            if (homeItemData.getData().getFeedList() != null) {
                List<HomeItemDataBean> list = homeItemData.getData().getFeedList();
                for (HomeItemDataBean bean : list) {
                    String id = bean.getId();
                    // When click_status is empty, each item keeps the isClick value stored in the
                    // cached JSON.
                    String clickStatus = SPUtil.getString("click_status", "");
                    if (!TextUtils.isEmpty(clickStatus)) {
                        Type type = new TypeToken<List<String>>() {
                        }.getType();
                        List<String> listStr = gson.fromJson(clickStatus, type);
                        // Example: with click_status ["a","c"] and feed ids a and b, item a gets 1
                        // and item b gets 0.
                        if (listStr.contains(id)) {
                            bean.setIsClick(1);
                        } else {
                            bean.setIsClick(0);
                        }
                    }
                }
                return Observable.just(homeItemData).subscribeOn(Schedulers.io());
            }
            // Cached data without a feed list also completes without emitting.
            return Observable.empty();
        }

    }


    @Override
    public Observable<ResultBean<TopicBean>> getTopicData(String tag) {
        return null;
    }

    @Override
    public Observable<ResultBean<HomeItemBean>> forceRefreshData(String tag) {
        return null;
    }

    @Override
    public Observable<ResultBean<HomeItemBean>> loadMoreHomeItemList(String tag) {
        return null;
    }

    @Override
    public Observable<ResultBean<HomeItemBean>> loadMoreHomeItemList(String tag, int pageNumber) {
        return null;
    }

    @Override
    public void saveHomeItemList(String tag, ResultBean<HomeItemBean> homeItemBeanList, boolean isHeader) {
        if (homeItemBeanList != null) {
            // observeOn(io) runs the flatMap off the caller's thread, so this method returns
            // before the cache is written; any error is only printed.
            Observable.just(1).observeOn(Schedulers.io()).flatMap(integer -> {
                synchronized (CACHE_LOCK) {
                String homeItemString = mACache.getAsString(CACHE_PREFIX + tag);
                ResultBean<HomeItemBean> homeItemBeanResultBean;
                if (!TextUtils.isEmpty(homeItemString)) {
                    Gson gson = new Gson();
                    TypeToken<ResultBean<HomeItemBean>> typeToken = new TypeToken<ResultBean<HomeItemBean>>() {
                    };
                    homeItemBeanResultBean = gson.fromJson(homeItemString, typeToken.getType());
                    HomeItemBean data = homeItemBeanResultBean.getData();
                    // If the cached feed list is null, the incoming items are dropped and the
                    // entry is rewritten unchanged.
                    if (data.getFeedList() != null) {
                        if (isHeader) {
                            // Header data is prepended, then the list is trimmed from the end to
                            // 50. Example: 45 cached plus 10 new gives 55, so the last 5 cached
                            // items are removed.
                            data.getFeedList().addAll(0, homeItemBeanList.getData().getFeedList());
                            List<HomeItemDataBean> feedList = data.getFeedList();
                            while (feedList.size() > 50) {
                                feedList.remove(feedList.size() - 1);
                            }
                        } else {
                            // Appended data is trimmed from the front instead. Example: 45 cached
                            // plus 10 new removes the first 5 cached items.
                            data.getFeedList().addAll(homeItemBeanList.getData().getFeedList());
                            List<HomeItemDataBean> feedList = data.getFeedList();
                            while (feedList.size() > 50) {
                                feedList.remove(0);
                            }
                        }
                    }
                } else {
                    // With no cached entry, the incoming result is stored as is, without the
                    // 50-item trim.
                    homeItemBeanResultBean = homeItemBeanList;
                }
                Gson gson = new Gson();
                String bannerString = gson.toJson(homeItemBeanResultBean);
                mACache.put(CACHE_PREFIX + tag, bannerString);
                }
                return Observable.just(true);
            }).subscribe(aBoolean -> {
            }, throwable -> {
                throwable.printStackTrace();
            });
        }
    }

    @Override
    public void saveTopicList(String tag, ResultBean<TopicBean> topicBeanResultBean) {
        if (topicBeanResultBean != null) {
            Gson gson = new Gson();
            String topicString = gson.toJson(topicBeanResultBean);
            // Replaces any earlier topic entry for this tag; unlike the feed writes, this runs on
            // the caller's thread without the lock.
            mACache.remove(CACHE_TOPIC + tag);
            mACache.put(CACHE_TOPIC + tag, topicString);
        }
    }

    @Override
    public void deleteHomeItemList(String tag) {
        // Runs outside CACHE_LOCK.
        mACache.remove(CACHE_PREFIX + tag);
    }

    @Override
    public Observable<ResultBean<HomeItemBean>> loadLocalData(String tag) {

        return null;
    }

    @Override
    public Observable<ResultBean<TopicBean>> getLocalTopicData(String tag) {
        // Unlike the feed read, no click status is applied to topic data.
        String homeItemString = mACache.getAsString(CACHE_TOPIC + tag);
        if (TextUtils.isEmpty(homeItemString)) {
            return Observable.empty();
        } else {
            Gson gson = new Gson();
            TypeToken<ResultBean<TopicBean>> typeToken = new TypeToken<ResultBean<TopicBean>>() {
            };
            ResultBean<TopicBean> homeItemData = gson.fromJson(homeItemString, typeToken.getType());
            return Observable.just(homeItemData).subscribeOn(Schedulers.io());
        }
    }

    @Override
    public void saveUpvoteStatus(String id, int isUpvote, int upvoteCount, String tag) {
        Observable.just(1).observeOn(Schedulers.io()).flatMap(integer -> {
            synchronized (CACHE_LOCK) {
            String homeItemString = mACache.getAsString(CACHE_PREFIX + tag);
            ResultBean<HomeItemBean> homeItemBeanResultBean;
            if (!TextUtils.isEmpty(homeItemString)) {
                Gson gson = new Gson();
                TypeToken<ResultBean<HomeItemBean>> typeToken = new TypeToken<ResultBean<HomeItemBean>>() {
                };
                homeItemBeanResultBean = gson.fromJson(homeItemString, typeToken.getType());
                HomeItemBean data = homeItemBeanResultBean.getData();
                // Searches linearly by id and updates only the first matching item.
                for (HomeItemDataBean bean : data.getFeedList()) {
                    if (bean.getId().equals(id)) {
                        bean.setUpvote(isUpvote);
                        bean.setUpvoteCount(upvoteCount);
                        break;
                    }
                }
                // The whole result is written back even when no id matched; when nothing is
                // cached, nothing is written.
                Gson gson2 = new Gson();
                String bannerString = gson2.toJson(homeItemBeanResultBean);
                mACache.put(CACHE_PREFIX + tag, bannerString);
            }
            }

            return Observable.just(true);
        }).subscribe(aBoolean -> {
        }, throwable -> {
            throwable.printStackTrace();
        });
    }
}
