/*
 * Mutable state of one day cell: its day number and date, flags for selection, today, reward
 * claimed and clickability, a claim count and a free tag. reset returns every field except day and
 * date to its default, so the cell can be reused.
 */
package com.obdaren.app.view;

import java.util.Date;

public class CardItem {
    public int day;
    public boolean ischoose;//是否在当前页
    public boolean isCurrentDate; //是否是今天
    public boolean haveReceived; //是否领取当天的奖励
    public boolean isClickable = true;//是否可点击
    public Date date;
    private int receivedCount; //领取次数 >=10 显示9+
    private boolean showReceivedCount; //是否显示领取次数
    private Object tag;


    public String getReceivedCount() {
        // Counts up to 9 print as digits; 10 or more print as 9+.
        return receivedCount < 10 ? String.valueOf(receivedCount) : String.valueOf("9+");
    }

    public void setReceivedCount(int receivedCount) {
        this.receivedCount = receivedCount;
    }

    public boolean isShowReceivedCount() {
        return showReceivedCount;
    }

    public void setShowReceivedCount(boolean showReceivedCount) {
        this.showReceivedCount = showReceivedCount;
    }

    public Object getTag() {
        return tag;
    }

    public void setTag(Object tag) {
        this.tag = tag;
    }

    public String getDay() {
        return String.valueOf(day);
    }

    public void reset() {
        haveReceived = false;
        isClickable = true;
        receivedCount = 0;
        ischoose = false;
        showReceivedCount = false;
        tag = null;
        isCurrentDate = false;
    }
}
