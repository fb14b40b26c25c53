/*
 * Stores a flat record of Integer codes, text figures and descriptive strings as a mutable bean
 * with no behaviour beyond holding them. The full constructor sets every field, the empty
 * constructor leaves all of them null, and each accessor reads or replaces one field without
 * checks. No field has Gson annotations, so if Gson serializes this class the keys are the Java
 * field names, and a Gson instance that requires @Expose would skip them all. The type codes
 * timeType, profitType and easyType are boxed Integers, while rate, money, score and scoreCount
 * are kept as text.
 */
package com.obdaren.app.database.bean;

public class FundPlatformInfo {

    /**
     * fpiid is the only Long field; cid and the other numeric codes are Integer.
     */
    private Long fpiid;

    private Integer cid;

    /**
     * timeType, profitType and easyType are Integer codes whose values are defined outside this
     * class; null means the field was never set.
     */
    private Integer timeType;

    private Integer profitType;

    private Integer easyType;

    private String rate;

    private String money;

    /**
     * An opaque string that this class neither parses nor checks.
     */
    private String cachedata;

    private String addtime;

    /**
     * isdisinvest is an Integer code, while isdisinvestWeek and isdisinvestExplain are separate
     * strings, and the class does not keep the three consistent with each other.
     */
    private Integer isdisinvest;

    private String isdisinvestWeek;

    private String isdisinvestExplain;

    private String comtypenow;

    private Integer status;

    private String score;

    private String scoreCount;

    private Integer newadd;

    private String guide;

    private String content;

    /**
     * A boxed Integer, so any sorting or comparing on it in caller code must handle null before
     * unboxing.
     */
    private Integer orderView;

    /**
     * Copies each argument into the field of the same name. Many neighbouring parameters are
     * Strings or Integers, so a swapped pair still compiles, and this order must be followed
     * exactly.
     */
    public FundPlatformInfo(Long fpiid, Integer cid, Integer timeType, Integer profitType, Integer easyType, String rate,
            String money, String cachedata, String addtime, Integer isdisinvest, String isdisinvestWeek,
            String isdisinvestExplain, String comtypenow, Integer status, String score, String scoreCount, Integer newadd,
            String guide, String content, Integer orderView) {
        this.fpiid = fpiid;
        this.cid = cid;
        this.timeType = timeType;
        this.profitType = profitType;
        this.easyType = easyType;
        this.rate = rate;
        this.money = money;
        this.cachedata = cachedata;
        this.addtime = addtime;
        this.isdisinvest = isdisinvest;
        this.isdisinvestWeek = isdisinvestWeek;
        this.isdisinvestExplain = isdisinvestExplain;
        this.comtypenow = comtypenow;
        this.status = status;
        this.score = score;
        this.scoreCount = scoreCount;
        this.newadd = newadd;
        this.guide = guide;
        this.content = content;
        this.orderView = orderView;
    }

    /**
     * Leaves every field null, since none of them is primitive.
     */
    public FundPlatformInfo() {
    }

    public Long getFpiid() {
        return fpiid;
    }

    public void setFpiid(Long fpiid) {
        this.fpiid = fpiid;
    }

    public Integer getCid() {
        return cid;
    }

    public void setCid(Integer cid) {
        this.cid = cid;
    }

    public Integer getTimeType() {
        return timeType;
    }

    public void setTimeType(Integer timeType) {
        this.timeType = timeType;
    }

    public Integer getProfitType() {
        return profitType;
    }

    public void setProfitType(Integer profitType) {
        this.profitType = profitType;
    }

    public Integer getEasyType() {
        return easyType;
    }

    public void setEasyType(Integer easyType) {
        this.easyType = easyType;
    }

    public String getRate() {
        return rate;
    }

    public void setRate(String rate) {
        this.rate = rate;
    }

    public String getMoney() {
        return money;
    }

    public void setMoney(String money) {
        this.money = money;
    }

    public String getCachedata() {
        return cachedata;
    }

    public void setCachedata(String cachedata) {
        this.cachedata = cachedata;
    }

    public String getAddtime() {
        return addtime;
    }

    public void setAddtime(String addtime) {
        this.addtime = addtime;
    }

    public Integer getIsdisinvest() {
        return isdisinvest;
    }

    public void setIsdisinvest(Integer isdisinvest) {
        this.isdisinvest = isdisinvest;
    }

    public String getIsdisinvestWeek() {
        return isdisinvestWeek;
    }

    public void setIsdisinvestWeek(String isdisinvestWeek) {
        this.isdisinvestWeek = isdisinvestWeek;
    }

    public String getIsdisinvestExplain() {
        return isdisinvestExplain;
    }

    public void setIsdisinvestExplain(String isdisinvestExplain) {
        this.isdisinvestExplain = isdisinvestExplain;
    }

    public String getComtypenow() {
        return comtypenow;
    }

    public void setComtypenow(String comtypenow) {
        this.comtypenow = comtypenow;
    }

    public Integer getStatus() {
        return status;
    }

    public void setStatus(Integer status) {
        this.status = status;
    }

    public String getScore() {
        return score;
    }

    public void setScore(String score) {
        this.score = score;
    }

    public String getScoreCount() {
        return scoreCount;
    }

    public void setScoreCount(String scoreCount) {
        this.scoreCount = scoreCount;
    }

    public Integer getNewadd() {
        return newadd;
    }

    public void setNewadd(Integer newadd) {
        this.newadd = newadd;
    }

    public String getGuide() {
        return guide;
    }

    public void setGuide(String guide) {
        this.guide = guide;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public Integer getOrderView() {
        return orderView;
    }

    public void setOrderView(Integer orderView) {
        this.orderView = orderView;
    }
}
