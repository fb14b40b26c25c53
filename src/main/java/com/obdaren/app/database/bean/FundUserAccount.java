/*
 * Holds one user's fund account record as a plain mutable bean: identifiers, risk grade, flags,
 * timestamps and balance figures. It carries no Gson annotations. With Gson's default naming, its
 * JSON keys match the field names exactly, such as is_test_new and isopenaccont, while a Gson
 * limited to exposed fields would skip every field. Objects are either built all at once through
 * the full constructor or created empty and filled through setters, then read back through the
 * getters.
 */
package com.obdaren.app.database.bean;

/**
 * 用户信息
 */
public class FundUserAccount {

    /**
     * localid and id are two separate Long identifiers, both null until set; nothing here links or
     * compares them.
     */
    private Long localid;
    private Long id;
    private Integer uid;
    /**
     * riskGrade and riskGradeDesc are stored independently, so setting one does not update the
     * other.
     */
    private Integer riskGrade;
    private String riskGradeDesc;
    /**
     * Flag-like values are boxed Integers rather than booleans, so each can be null or any
     * integer; the class does not restrict them to 0 or 1.
     */
    private Integer istested;
    private Integer hasinvested;
    private Integer lastusecardid;
    private Integer active;
    private String addtime;
    private String updatetime;
    private Integer ismodified;
    /**
     * Balances and profits are Strings while marketValue and underwayAmount are doubles, so
     * combining them needs parsing. The doubles also carry binary floating-point rounding; for
     * example, 0.1 + 0.2 gives 0.30000000000000004.
     */
    private String totalAmount;
    private String accumulatedProfit;
    private String latestProfit;
    private String accountName;
    private Integer isopenaccont;
    /**
     * These primitive fields default to 0.0 or 0 and can never be null, so a missing value cannot
     * be told apart from a real zero.
     */
    private double marketValue;
    private double underwayAmount;
    private int is_test_new;


    /**
     * Copies each argument straight into its field with no checks. Null passed for a boxed
     * parameter stays null, but the double and int parameters need real values, because unboxing a
     * null Double or Integer at the call site throws.
     */
    public FundUserAccount(Long localid, Long id, Integer uid, Integer riskGrade, String riskGradeDesc
            , Integer istested, Integer hasinvested, Integer lastusecardid, Integer active, String addtime, String updatetime
            , Integer ismodified, String totalAmount, String accumulatedProfit, String latestProfit, String accountName
            , Integer isopenaccont, double marketValue, double underwayAmount, int is_test_new) {

        this.localid = localid;
        this.id = id;
        this.uid = uid;
        this.riskGrade = riskGrade;
        this.riskGradeDesc = riskGradeDesc;
        this.istested = istested;
        this.hasinvested = hasinvested;
        this.lastusecardid = lastusecardid;
        this.active = active;
        this.addtime = addtime;
        this.updatetime = updatetime;
        this.ismodified = ismodified;
        this.totalAmount = totalAmount;
        this.accumulatedProfit = accumulatedProfit;
        this.latestProfit = latestProfit;
        this.accountName = accountName;
        this.isopenaccont = isopenaccont;
        this.marketValue = marketValue;
        this.underwayAmount = underwayAmount;
        this.is_test_new = is_test_new;
    }

    /**
     * Leaves the boxed fields null and marketValue, underwayAmount and is_test_new at zero.
     */
    public FundUserAccount() {
    }

    public Long getLocalid() {
        return localid;
    }

    public void setLocalid(Long localid) {
        this.localid = localid;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public Integer getUid() {
        return uid;
    }

    public void setUid(Integer uid) {
        this.uid = uid;
    }

    public Integer getRiskGrade() {
        return riskGrade;
    }

    public void setRiskGrade(Integer riskGrade) {
        this.riskGrade = riskGrade;
    }

    public String getRiskGradeDesc() {
        return riskGradeDesc;
    }

    public void setRiskGradeDesc(String riskGradeDesc) {
        this.riskGradeDesc = riskGradeDesc;
    }

    public Integer getIstested() {
        return istested;
    }

    public void setIstested(Integer istested) {
        this.istested = istested;
    }

    public Integer getHasinvested() {
        return hasinvested;
    }

    public void setHasinvested(Integer hasinvested) {
        this.hasinvested = hasinvested;
    }

    public Integer getLastusecardid() {
        return lastusecardid;
    }

    public void setLastusecardid(Integer lastusecardid) {
        this.lastusecardid = lastusecardid;
    }

    public Integer getActive() {
        return active;
    }

    public void setActive(Integer active) {
        this.active = active;
    }

    public String getAddtime() {
        return addtime;
    }

    public void setAddtime(String addtime) {
        this.addtime = addtime;
    }

    public String getUpdatetime() {
        return updatetime;
    }

    public void setUpdatetime(String updatetime) {
        this.updatetime = updatetime;
    }

    public Integer getIsmodified() {
        return ismodified;
    }

    public void setIsmodified(Integer ismodified) {
        this.ismodified = ismodified;
    }

    public String getTotalAmount() {
        return totalAmount;
    }

    public void setTotalAmount(String totalAmount) {
        this.totalAmount = totalAmount;
    }

    public String getAccumulatedProfit() {
        return accumulatedProfit;
    }

    public void setAccumulatedProfit(String accumulatedProfit) {
        this.accumulatedProfit = accumulatedProfit;
    }

    public String getLatestProfit() {
        return latestProfit;
    }

    public void setLatestProfit(String latestProfit) {
        this.latestProfit = latestProfit;
    }

    public String getAccountName() {
        return accountName;
    }

    public void setAccountName(String accountName) {
        this.accountName = accountName;
    }

    public Integer getIsopenaccont() {
        return isopenaccont;
    }

    public void setIsopenaccont(Integer isopenaccont) {
        this.isopenaccont = isopenaccont;
    }

    /**
     * Returns the raw double with no rounding, so display code must format it itself.
     */
    public double getMarketValue() {
        return marketValue;
    }

    public void setMarketValue(double marketValue) {
        this.marketValue = marketValue;
    }

    public double getUnderwayAmount() {
        return underwayAmount;
    }

    public void setUnderwayAmount(double underwayAmount) {
        this.underwayAmount = underwayAmount;
    }

    public int getIs_test_new() {
        return is_test_new;
    }

    public void setIs_test_new(int is_test_new) {
        this.is_test_new = is_test_new;
    }
}
