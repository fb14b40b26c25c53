/*
 * Computes one record of a pay-at-maturity schedule. Every record carries interest on the whole
 * principal for the full term, and principal comes back in equal formatted shares every
 * repayBaseMoneystep periods, with the last share taking up any rounding left over.
 */
package com.obdaren.app.countutil.repay;

import com.obdaren.app.countutil.BackRecord;
import com.obdaren.app.countutil.PtopCounter;

/**
 * @Description: 到期返本息。投资人在借款到期时收回投资的利息和本金
 */
public class DbdxRecord extends BaseRecord {

    public DbdxRecord(BackRecord record) {
        super(record);
    }

    //回款金额
    @Override
    protected void computeRepayMoney() {
        int sumBackMoneyTimes = this.repaytimes/this.repayBaseMoneystep;//回款总次数（还完本金）
        double hasRepayCount = Math.floor((this.recordIndex-1)/this.repayBaseMoneystep);//已还本金期数

        // Principal is paid only at multiples of the step. For example, 1200 over 6 periods with
        // step 2 pays 400 at periods 2, 4 and 6, and period 6 takes 1200 minus 2 × 400.
        if (this.recordIndex % this.repayBaseMoneystep == 0) {
            if(this.recordIndex == this.repaytimes){//最后一次还款，减去前面的本金平均金额和就是最后一期本金
                double hisB = PtopCounter.formatMoney(this.baseMoney/sumBackMoneyTimes) * hasRepayCount;//已还本金
                this.recordMoney = PtopCounter.formatMoney(this.baseMoney - hisB);//本期本金
            }else{
                //本期本金
                this.recordMoney = PtopCounter.formatMoney(this.baseMoney/sumBackMoneyTimes);
            }
        } else {
            this.recordMoney = 0;
        }
    }

    //计算利息
    @Override
    protected void computeInterest() {
        //计算利息
        double calcRate = this.investTimeType==1?this.monthRate:this.dayRate;
        // The monthly rate applies for type 1, and the daily rate for any other type.
        double the_i = this.baseMoney * calcRate * this.investTimeLength;
        this.recordInterest = PtopCounter.formatMoney(the_i);
    }
}
