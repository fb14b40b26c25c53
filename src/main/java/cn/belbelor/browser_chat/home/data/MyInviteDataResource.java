/*
 * Declares the single read operation for the home page invite data.
 */
package cn.belbelor.browser_chat.home.data;

import cn.belbelor.browser_chat.home.data.bean.MyInviteBean;

import com.obdaren.app.bean.ResultBean;

import rx.Observable;

/**
 * 首页我的邀请数据源
 */

public interface MyInviteDataResource {

    Observable<ResultBean<MyInviteBean>> getMyInviteData();
}
