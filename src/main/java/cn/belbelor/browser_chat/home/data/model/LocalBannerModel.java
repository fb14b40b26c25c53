/*
 * Keeps the last banner response as one JSON string in the app-wide ACache under a fixed key.
 * Reads parse that string back into the wrapped list, and writes serialise the whole wrapper
 * again.
 */
package cn.belbelor.browser_chat.home.data.model;

import android.text.TextUtils;

import cn.belbelor.browser_chat.MyApplication;
import cn.belbelor.browser_chat.home.data.BannerDataResource;
import cn.belbelor.browser_chat.home.data.bean.BannerBean;
import cn.belbelor.browser_chat.util.ACache;

import com.obdaren.app.bean.ResultBean;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.List;

import rx.Observable;
import rx.schedulers.Schedulers;

/**
 * 首页Banner本地Model
 */

public class LocalBannerModel implements BannerDataResource {

    private final ACache mACache;

    /**
     * There is only one cache key, so each save replaces the previous banner snapshot as a whole.
     */
    private static final String CACHE_BANNER = "home_banner";

    public LocalBannerModel() {
        mACache = ACache.get(MyApplication.getInstance());
    }

    @Override
    public Observable<ResultBean<List<BannerBean>>> getBannerList() {
        String banner = mACache.getAsString(CACHE_BANNER);
        // A missing or empty entry yields a stream that completes with no item, which sends the
        // repository's isEmpty check to true. The TypeToken keeps the generic list type, which
        // Gson needs to rebuild BannerBean elements.
        return TextUtils.isEmpty(banner) ? Observable.empty() : Observable.just((ResultBean<List<BannerBean>>) new Gson()
                .fromJson(
                        banner, new TypeToken<ResultBean<List<BannerBean>>>() {
                        }.getType())).subscribeOn(Schedulers.io());
    }

    @Override
    public Observable<ResultBean<List<BannerBean>>> forceRefreshData() {
        return null;
    }

    @Override
    public void saveBannerList(ResultBean<List<BannerBean>> bannerBeanList) {
        // A null argument writes nothing, so any entry already in the cache stays as it was.
        if (bannerBeanList != null) {
            String banner = new Gson().toJson(bannerBeanList);
            mACache.put(CACHE_BANNER, banner);
        }
    }

    @Override
    public void deleteBannerList() {
        mACache.remove(CACHE_BANNER);
    }
}
