package cn.belbelor.browser_chat.util;

import cn.belbelor.browser_chat.bean.FundBannerBean;

public class Constant {

    // MainActivity 存活时为 true，启动页据此直接关闭
    public static boolean MAIN_EXIST = false;

    // myFundShow 的 show：0 未知，1 原生基金页，2 打开 FUND_BANNER_BEAN 的网页
    public static int FUND_SHOW = 0;
    public static FundBannerBean FUND_BANNER_BEAN;

    // 清单中 FileProvider 的 authorities
    public static final String AUTHORITIES = "cn.belbelor.browser_chat.fileprovider";

    // 外部存储下的目录
    public static final String FOLDER_IMAGE = "/obdaren/image";
    public static final String FOLDER_CACHE = "/obdaren/cache";
}
