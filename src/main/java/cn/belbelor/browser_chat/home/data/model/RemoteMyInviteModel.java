/*
 * Gets the invite data from the network through the shared Retrofit API service and runs the
 * request on the IO scheduler.
 */
package cn.belbelor.browser_chat.home.data.model;

import cn.belbelor.browser_chat.home.data.MyInviteDataResource;
import cn.belbelor.browser_chat.home.data.bean.MyInviteBean;

import com.obdaren.app.api.RetrofitHelper;
import com.obdaren.app.bean.ResultBean;

import rx.Observable;
import rx.schedulers.Schedulers;

/**
 * 首页我的邀请远程Model
 */

public class RemoteMyInviteModel implements MyInviteDataResource {

    @Override
    public Observable<ResultBean<MyInviteBean>> getMyInviteData() {
        return RetrofitHelper.getInstance().getApiService().getMyInviteData()
                .subscribeOn(Schedulers.io());
    }
}
