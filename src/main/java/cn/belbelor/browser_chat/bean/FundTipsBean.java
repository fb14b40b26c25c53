/*
 * Fund notice data filled by Gson: a start and end date and two texts, one for the tip line and
 * one for an alert. Nothing here parses the dates, so any range check is done by callers.
 */
package cn.belbelor.browser_chat.bean;

import com.google.gson.annotations.Expose;

/**
 * 基金提示：start、end 为 yyyy-MM-dd 日期
 */
public class FundTipsBean {

    /**
     * Kept as strings; zero-padded yyyy-MM-dd values also sort correctly as plain strings, since
     * "2023-09-30" compares below "2023-10-01".
     */
    @Expose
    private String start;
    @Expose
    private String end;
    @Expose
    private String tipContent;
    @Expose
    private String alertContent;

    public String getStart() {
        return start;
    }

    public void setStart(String start) {
        this.start = start;
    }

    public String getEnd() {
        return end;
    }

    public void setEnd(String end) {
        this.end = end;
    }

    public String getTipContent() {
        return tipContent;
    }

    public void setTipContent(String tipContent) {
        this.tipContent = tipContent;
    }

    public String getAlertContent() {
        return alertContent;
    }

    public void setAlertContent(String alertContent) {
        this.alertContent = alertContent;
    }
}
