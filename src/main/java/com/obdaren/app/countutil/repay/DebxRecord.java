package com.obdaren.app.countutil.repay;

import com.obdaren.app.countutil.BackRecord;
import com.obdaren.app.countutil.PtopCounter;

/**
 * @Description: 等额本息，投资人即获得利息收入，也收回部分本金
 */
public class DebxRecord extends BaseRecord {
    /**
     * Shared by every instance. One schedule's records must be built in index order from 1,
     * without interleaving other schedules, or the last principal is wrong.
     */
    public static double alreadyMoney = 0d;

    public DebxRecord(BackRecord record) {
        super(record);
    }

    @Override
    protected void computeRepayMoney() {

        //计算每期平均还款额
        //双倍精度
        double the_r = (0d);
        double the_b = (0d);
        /*
         * b*r*(1+r)^n
         * -------------------------
         * (1+r)^n-1
         */
        /*
         * r*(1+r)^n
         * -------------------------
         * (1+r)^n-1
         */
        //(1+r)^n
        the_r = Math.pow((1 + monthRate), repaytimes);
        // Level payment factor; monthRate 0 gives 0/0, which is NaN. 1000 at 0.01 over 12 periods
        // gives a payment of about 88.85.
        the_r = (monthRate * the_r) / (the_r - 1);

        //Calculate the average sum of money.
        double avr = this.baseMoney * the_r;
        //最后一期本金等于总金额减去之前还款的金额
        if(this.recordIndex == 1) alreadyMoney = 0;

        // Interest of period T is (b*r - avr)*(1+r)^(T-1) + avr. For T=1 it is b*r, 10 in the
        // example, so the principal is about 78.85.
        if(this.recordIndex == this.repaytimes){//最后一次还款
            // Takes whatever remains, so the principals sum to baseMoney.
            this.recordMoney = this.baseMoney - alreadyMoney;
        }else{
            // b * r - avr
            the_b = (baseMoney * monthRate - avr);

            // pow( 1 + r, T)
            the_r = Math.pow(1 + monthRate, this.recordIndex - 1);

            // (b * r - avr) * pow(1 + r, T) + avr
            the_r = PtopCounter.formatMoney(the_b * the_r + avr);

            //计算应还本金
            recordMoney = PtopCounter.formatMoney(avr - the_r);
            //累计本金
            alreadyMoney += recordMoney;
        }
    }

    @Override
    protected void computeInterest() {
        //计算每期平均还款额
        //双倍精度
        double the_r = (0d);
        double the_b = (0d);
        /*
         * b*r*(1+r)^n
         * -------------------------
         * (1+r)^n-1
         */
        /*
         * r*(1+r)^n
         * -------------------------
         * (1+r)^n-1
         */
        //(1+r)^n
        the_r = Math.pow((1 + monthRate), repaytimes);
        the_r = (monthRate * the_r) / (the_r - 1);

        //Calculate the average sum of money.
        double avr = this.baseMoney * the_r;
        //计算利息
        if(this.recordIndex == this.repaytimes){//最后一次还款
            //本期利息为应还总金额减去应还本金
            the_b = avr - recordMoney;
            // Uses recordMoney, which computeRepayMoney has already set because the base
            // constructor calls it first.
            this.recordInterest = PtopCounter.formatMoney(the_b);
        }else{
            // b * r - avr
            the_b = (baseMoney * monthRate - avr);

            // pow( 1 + r, T)
            the_r = Math.pow(1 + monthRate, this.recordIndex - 1);

            // (b * r - avr) * pow(1 + r, T) + avr
            the_r = the_b * the_r + avr;

            //计算应还利息
            recordInterest = PtopCounter.formatMoney(the_r);

        }

    }
}
