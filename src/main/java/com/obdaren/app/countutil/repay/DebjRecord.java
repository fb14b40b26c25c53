/*
 * Computes one record of a schedule where principal comes back in equal shares every
 * repayBaseMoneystep periods. Each record's interest is charged on the principal still
 * outstanding. Principal follows the same step rule as the pay-at-maturity scheme, except that the
 * final balancing share is not passed through formatMoney.
 */
package com.obdaren.app.countutil.repay;

import com.obdaren.app.countutil.BackRecord;
import com.obdaren.app.countutil.PtopCounter;

public class DebjRecord extends BaseRecord {

    public DebjRecord(BackRecord record) {
        super(record);
    }

    //回款金额
    @Override
    protected void computeRepayMoney() {

        int sumBackMoneyTimes = this.repaytimes/this.repayBaseMoneystep;//回款总次数（还完本金）
        // Integer division happens before Math.floor, so the floor leaves the value unchanged. It
        // counts the principal shares repaid before this record.
        double hasRepayCount = Math.floor((this.recordIndex-1)/this.repayBaseMoneystep);//已还本金期数

        if (this.recordIndex % this.repayBaseMoneystep == 0) {
            if(this.recordIndex == this.repaytimes){//最后一次还款，减去前面的本金平均金额和就是最后一期本金
                double hisB = PtopCounter.formatMoney(this.baseMoney/sumBackMoneyTimes) * hasRepayCount;//已还本金
                this.recordMoney = this.baseMoney - hisB;//最后一期本金
            }else{
                //本期本金
                this.recordMoney = PtopCounter.formatMoney(this.baseMoney/sumBackMoneyTimes);
            }
        } else {
            this.recordMoney = 0;
        }


    }

    @Override
    protected void computeInterest() {
        int sumBackMoneyTimes = this.repaytimes/this.repayBaseMoneystep;//回款总次数（还完本金）
        double hasRepayCount = Math.floor((this.recordIndex-1)/this.repayBaseMoneystep);//已还本金期数

        //计算利息
        double the_i = (0d);
        double calcRate = this.investTimeType==1?this.monthRate:this.dayRate;
        // Gives the balance outstanding before this record. For example, with 1200 over 6 periods
        // and step 2, period 3 has one 400 share repaid, so its interest is charged on 800.
        double hisB = PtopCounter.formatMoney(this.baseMoney/sumBackMoneyTimes) * hasRepayCount;//已还本金
        //本期利息
        the_i = (this.baseMoney - hisB) * calcRate * this.investTimeLength;

        this.recordInterest =PtopCounter.formatMoney(the_i);
    }



}
