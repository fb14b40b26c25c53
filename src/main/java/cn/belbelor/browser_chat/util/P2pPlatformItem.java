/*
 * Public-field record of one platform's cumulative investment figures, each instance carrying its
 * own freshly created PinyinSearchUnit for search.
 */
package cn.belbelor.browser_chat.util;

import com.pinyinsearch.model.PinyinSearchUnit;

public class P2pPlatformItem {
    public String platformname;
    public int cid;
    public String img;
    public int autoaccount;
    public int investCount;//累投数
    public int platformtype;
    public String investRate;//上次收益率
    public double totalInDueMoney;//累投待收的本金
    public double totalInDue;//累投待收金额
    public int ptopfundCount;//累资数
    public double totalInDueProfit;//累投待收收益
    public double totalInDueReward;//累投待收奖励
    public double totalReceivedReward;//累投已收奖励
    public double totalRedReward;//累投抵扣金额

    public double totalReceivedMoney;//累投已收的本金
    //累投已收收益
    public double totalReceivedProfit;
    //累计实际收益率
    public double realRate;
    /**
     * Created per instance, so items never share search state; callers fill it before pinyin
     * matching.
     */
    public PinyinSearchUnit mLabelPinyinSearchUnit = new PinyinSearchUnit();
}
