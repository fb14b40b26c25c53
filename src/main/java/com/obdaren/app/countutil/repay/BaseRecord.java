/*
 * Computes one repayment record of an investment, filling its principal and interest when the
 * object is built. The constructor copies the inputs from a BackRecord and derives the monthly and
 * daily rates from the annual rate. It then calls the two abstract hooks, so each subclass sets
 * recordMoney and recordInterest under its own repayment scheme. After construction the class is a
 * plain bean: setters change single fields but never rerun the computations.
 */
package com.obdaren.app.countutil.repay;

import com.obdaren.app.countutil.BackRecord;

import java.util.Date;

/**
 * 还款方式抽象类
 */
public abstract class BaseRecord {

    /**
     * Principal returned in this record, set by computeRepayMoney; getRepayMoney returns the same
     * value.
     */
    protected double recordMoney;
    protected double recordManagement;
    /**
     * Interest for this record, set by computeInterest.
     */
    protected double recordInterest;
    protected double recordReward;
    protected double rate;
    protected double monthRate;
    protected double dayRate;
    protected double baseMoney;
    protected int repaytimes;
    protected double managementRate;
    protected double reward;
    protected int dayCount;
    /**
     * Position of this record in the schedule. Subclasses treat it as 1-based: record 1 counts
     * zero principal already repaid, and a value equal to repaytimes marks the last record.
     */
    protected int recordIndex;
    protected long investTimeLength;   //投资时长，月或者天
    protected int investTimeType;   //投资类型  1,月；2，天
    /**
     * Subclasses use this as an int divisor and modulus, so 0 makes them throw
     * ArithmeticException.
     */
    protected int repayBaseMoneystep;//每几期返回本金
    protected Date endDate;//到期日期

    /**
     * Private, so every subclass must go through the BackRecord constructor and have its amounts
     * computed.
     */
    private BaseRecord() {
    }

    public BaseRecord(BackRecord record) {
        this.rate = record.getRate();
        // Annual rate spread over 12 months, e.g. 0.12 gives 0.01 per month.
        this.monthRate = record.getRate() / 12;
        this.dayCount = record.getDayCount();
        // Double division, so a dayCount of 0 gives Infinity (NaN when rate is also 0) rather than
        // an exception.
        this.dayRate = this.rate / this.dayCount;
        this.baseMoney = record.getBaseMoney();
        this.repaytimes = record.getRepaytimes();
        this.repayBaseMoneystep = record.getRepayBaseMoneystep();
        this.reward = record.getReward();
        this.investTimeLength = record.getInvestTimeLength();
        this.investTimeType = record.getInvestTimeType();
        this.recordIndex = record.getIndex();
        this.endDate = record.getEndDate();

        //每期回款金额
        this.computeRepayMoney();
        // Runs after computeRepayMoney because an interest hook may read recordMoney; DebxRecord's
        // last period takes the level payment minus recordMoney. Both hooks run inside this
        // constructor, before any subclass field initializer or constructor body, so they may rely
        // only on the fields assigned above.
        this.computeInterest();
    }

    /**
     * Same value as getRecordMoney.
     */
    public double getRepayMoney() {
        return this.recordMoney;
    }

    public double getInterest() {
        return this.recordInterest;
    }

    public double getRate() {
        return rate;
    }

    /**
     * Changes only rate; monthRate, dayRate and the computed amounts keep the values they had at
     * construction.
     */
    public void setRate(double rate) {
        this.rate = rate;
    }

    public double getMonthRate() {
        return monthRate;
    }

    public void setMonthRate(double monthRate) {
        this.monthRate = monthRate;
    }

    public double getDayRate() {
        return dayRate;
    }

    public void setDayRate(double dayRate) {
        this.dayRate = dayRate;
    }

    public double getBaseMoney() {
        return baseMoney;
    }

    public void setBaseMoney(double baseMoney) {
        this.baseMoney = baseMoney;
    }

    public int getRepaytimes() {
        return repaytimes;
    }

    public void setRepaytimes(int repaytimes) {
        this.repaytimes = repaytimes;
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

    public int getDayCount() {
        return dayCount;
    }

    /**
     * dayRate is not recomputed from the new count.
     */
    public void setDayCount(int dayCount) {
        this.dayCount = dayCount;
    }

    public int getRecordIndex() {
        return recordIndex;
    }

    public void setRecordIndex(int recordIndex) {
        this.recordIndex = recordIndex;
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

    public double getRecordMoney() {
        return recordMoney;
    }

    public void setRecordMoney(double recordMoney) {
        this.recordMoney = recordMoney;
    }

    public double getRecordManagement() {
        return recordManagement;
    }

    public void setRecordManagement(double recordManagement) {
        this.recordManagement = recordManagement;
    }

    public double getRecordInterest() {
        return recordInterest;
    }

    public void setRecordInterest(double recordInterest) {
        this.recordInterest = recordInterest;
    }

    public double getRecordReward() {
        return recordReward;
    }

    public void setRecordReward(double recordReward) {
        this.recordReward = recordReward;
    }

    public int getRepayBaseMoneystep() {
        return repayBaseMoneystep;
    }

    public void setRepayBaseMoneystep(int repayBaseMoneystep) {
        this.repayBaseMoneystep = repayBaseMoneystep;
    }

    public Date getEndDate() {
        return endDate;
    }

    public void setEndDate(Date endDate) {
        this.endDate = endDate;
    }

    @Override
    public String toString() {
        return "BaseRecord{" +
                "rate=" + rate +
                ", monthRate=" + monthRate +
                ", dayRate=" + dayRate +
                ", baseMoney=" + baseMoney +
                ", repaytimes=" + repaytimes +
                ", managementRate=" + managementRate +
                ", reward=" + reward +
                ", dayCount=" + dayCount +
                ", recordIndex=" + recordIndex +
                ", investTimeLength=" + investTimeLength +
                ", investTimeType=" + investTimeType +
                ", recordMoney=" + recordMoney +
                ", recordManagement=" + recordManagement +
                ", recordInterest=" + recordInterest +
                ", recordReward=" + recordReward +
                ", repayBaseMoneystep=" + repayBaseMoneystep +
                ", endDate=" + endDate +
                '}';
    }

    /*
    * 计算recordMoney
    */
    protected abstract void computeRepayMoney();

    /*
    * 计算recordInterest
    */
    protected abstract void computeInterest();
}
