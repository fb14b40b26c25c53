/*
 * Maps one JSON response into a Journal, two ReportAndNotice objects under the week_track_report
 * and notice keys, a FundInfo and a list of FundListInfo rows. Fields are filled only by Gson or
 * the setters, and absent keys leave them null.
 */
package com.obdaren.app.bean.demon.selectp2p;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class SelectedP2PBean {
    @Expose
    @SerializedName("journal")
    private Journal journal;
    /**
     * week_track_report and notice share the ReportAndNotice type, so both JSON objects are read
     * with the same field layout.
     */
    @Expose
    @SerializedName("week_track_report")
    private ReportAndNotice week_track_report;
    @Expose
    @SerializedName("notice")
    private ReportAndNotice notice;
    @Expose
    @SerializedName("fund_info")
    private FundInfo fundInfo;
    @Expose
    @SerializedName("fund_list")
    private List<FundListInfo> fund_list;

    public Journal getJournal() {
        return journal;
    }

    public void setJournal(Journal journal) {
        this.journal = journal;
    }

    public ReportAndNotice getWeek_track_report() {
        return week_track_report;
    }

    public void setWeek_track_report(ReportAndNotice week_track_report) {
        this.week_track_report = week_track_report;
    }

    public ReportAndNotice getNotice() {
        return notice;
    }

    public void setNotice(ReportAndNotice notice) {
        this.notice = notice;
    }

    public FundInfo getFundInfo() {
        return fundInfo;
    }

    public void setFundInfo(FundInfo fundInfo) {
        this.fundInfo = fundInfo;
    }

    public List<FundListInfo> getFund_list() {
        return fund_list;
    }

    public void setFund_list(List<FundListInfo> fund_list) {
        this.fund_list = fund_list;
    }
}
