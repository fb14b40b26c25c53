/*
 * Plain mutable holder for the figures of one investment period, with no JSON annotations. Its
 * setters store values as given, without checks, and toString prints every field in declaration
 * order.
 */
package com.obdaren.app.countutil;

import java.util.Date;

public class BackRecord {
    private Date startDate;//开始投资时间
    private Date endDate;//结束投资时间
    /**
     * The meaning and unit of these two values are not fixed here, and nothing in this class
     * relates them to startDate or endDate.
     */
    private long investTimeLength;
    private int investTimeType;
    private int index;//投资第几期
    private int repayBaseMoneystep;
    private double baseMoney;//当期使用的投入资本金
    /**
     * A plain double with no stated scale, so the class does not say whether 0.08 or 8 stands for
     * eight percent.
     */
    private double rate;//利率
    private int repaytimes;//还款总期数
    /**
     * Stored independently rather than derived from startDate and endDate, so callers must keep
     * the two consistent themselves.
     */
    private int dayCount;//当期投资天数
    private double managementRate;//当期管理费率
    private double reward;//当期服务奖励

    public Date getStartDate() {
        return startDate;
    }

    /**
     * Stores the caller's Date object itself, so changing that Date later also changes this
     * record.
     */
    public void setStartDate(Date startDate) {
        this.startDate = startDate;
    }

    public Date getEndDate() {
        return endDate;
    }

    public void setEndDate(Date endDate) {
        this.endDate = endDate;
    }

    public long getInvestTimeLength() {
        return investTimeLength;
    }

    public void setInvestTimeLength(long investTimeLength) {
        this.investTimeLength = investTimeLength;
    }

    public int getInvestTimeType() {
        return investTimeType;
    }

    public void setInvestTimeType(int investTimeType) {
        this.investTimeType = investTimeType;
    }

    public int getIndex() {
        return index;
    }

    public void setIndex(int index) {
        this.index = index;
    }

    public int getRepayBaseMoneystep() {
        return repayBaseMoneystep;
    }

    public void setRepayBaseMoneystep(int repayBaseMoneystep) {
        this.repayBaseMoneystep = repayBaseMoneystep;
    }

    public double getBaseMoney() {
        return baseMoney;
    }

    public void setBaseMoney(double baseMoney) {
        this.baseMoney = baseMoney;
    }

    public double getRate() {
        return rate;
    }

    public void setRate(double rate) {
        this.rate = rate;
    }

    public int getRepaytimes() {
        return repaytimes;
    }

    public void setRepaytimes(int repaytimes) {
        this.repaytimes = repaytimes;
    }

    public int getDayCount() {
        return dayCount;
    }

    public void setDayCount(int dayCount) {
        this.dayCount = dayCount;
    }

    public double getManagementRate() {
        return managementRate;
    }

    public void setManagementRate(double managementRate) {
        this.managementRate = managementRate;
    }

    public double getReward() {
        return reward;
    }

    public void setReward(double reward) {
        this.reward = reward;
    }

    @Override
    public String toString() {
        // Dates print via Date.toString in the default time zone, and a null prints as null.
        // Doubles use Double.toString, so 10000000.0 prints as 1.0E7.
        return "BackRecord{" +
                "startDate=" + startDate +
                ", endDate=" + endDate +
                ", investTimeLength=" + investTimeLength +
                ", investTimeType=" + investTimeType +
                ", index=" + index +
                ", repayBaseMoneystep=" + repayBaseMoneystep +
                ", baseMoney=" + baseMoney +
                ", rate=" + rate +
                ", repaytimes=" + repaytimes +
                ", dayCount=" + dayCount +
                ", managementRate=" + managementRate +
                ", reward=" + reward +
                '}';
    }


}
