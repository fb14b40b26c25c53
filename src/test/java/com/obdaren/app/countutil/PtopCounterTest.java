package com.obdaren.app.countutil;

import com.obdaren.app.database.DBManager;
import com.obdaren.app.database.bean.Investrecord;
import com.obdaren.app.database.bean.InvestrecordSec;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Field;
import java.util.List;

import static org.junit.Assert.assertEquals;

/** Repayment plans of a made-up loan: 12000 lent at 12 % a year from 2017-01-01, no fee or reward. */
@RunWith(RobolectricTestRunner.class)
public class PtopCounterTest {
    private PtopCounter.InvesetDataProvider plan;

    /** MyApplication opens DBManager on each test's own database; the next test's opens it again. */
    @After
    public void dropSingleton() throws Exception {
        Field instance = DBManager.class.getDeclaredField("instance");
        instance.setAccessible(true);
        instance.set(null, null);
    }

    private List<InvestrecordSec> count(int repay, int length, int timeflag, int dayCount) {
        return count(repay, length, timeflag, dayCount, "0", 0);
    }

    private List<InvestrecordSec> count(int repay, int length, int timeflag, int dayCount, String reward, int rewardType) {
        Investrecord loan = new Investrecord();
        loan.setId(0);
        loan.setUid(1);
        loan.setMoney(12000);
        loan.setRate("12");
        loan.setMonth(length);
        loan.setTimeflag(timeflag);
        loan.setRepay(repay);
        loan.setWork("2017-01-01");
        loan.setTouziTime("2017-01-01");
        loan.setDayCount(dayCount);
        loan.setRedreward("0");
        loan.setManagementrate("0");
        loan.setReward(reward);
        loan.setRewardflag(1);
        loan.setRewardType(rewardType);
        loan.setFixedrepaytime("0");
        plan = new PtopCounter().count(loan);
        return plan.getInvestrecordSecList();
    }

    private static void assertPeriod(InvestrecordSec sec, double money, double profit, String back) {
        assertEquals(money, Double.parseDouble(sec.getMoney()), 0.001);
        assertEquals(profit, Double.parseDouble(sec.getProfit()), 0.001);
        assertEquals(back, sec.getBack());
    }

    @Test
    public void equalInstalments() {
        // DebxRecord, 12 months at r = 1 %: instalment = 12000 * r * 1.01^12 / (1.01^12 - 1)
        // = 12000 * 0.01 * 1.126825 / 0.126825 = 1066.19; month 1: interest 12000 * 1 % = 120.00,
        // principal 1066.19 - 120 = 946.19; month 2: interest (12000 - 946.19) * 1 % = 110.54;
        // month 12: principal = what is left = 1055.59, interest 1066.19 - 1055.59 = 10.60;
        // interest in all = 12 * 1066.1855 - 12000 = 794.28 (as the rounded months add up)
        List<InvestrecordSec> secs = count(PtopCounter.REPAY_DEBX, 12, 1, 365);
        assertEquals(12, secs.size());
        assertPeriod(secs.get(0), 946.19, 120.00, "2017-02-01");
        assertPeriod(secs.get(1), 955.65, 110.54, "2017-03-01");
        assertPeriod(secs.get(11), 1055.59, 10.60, "2018-01-01");
        assertEquals(794.28, Double.parseDouble(plan.getInvestrecord().getProfit()), 0.001);
    }

    @Test
    public void equalPrincipal() {
        // DebjRecord, 12 months: principal 12000 / 12 = 1000 a month, interest 1 % of what is
        // still lent: 120, 110, ..., 10; in all 10 * (1 + ... + 12) = 780; yearly yield
        // 780 / 12000 over 365 of 365 days = 6.5 %
        List<InvestrecordSec> secs = count(PtopCounter.REPAY_DEBJ, 12, 1, 365);
        assertEquals(12, secs.size());
        assertPeriod(secs.get(0), 1000, 120, "2017-02-01");
        assertPeriod(secs.get(5), 1000, 70, "2017-07-01");
        assertPeriod(secs.get(11), 1000, 10, "2018-01-01");
        assertEquals(780, Double.parseDouble(plan.getInvestrecord().getProfit()), 0.001);
        assertEquals(6.5, Double.parseDouble(plan.getInvestrecord().getNewrate()), 0.001);
    }

    @Test
    public void rewardPaidEachMonthAddsUpToTheReward() {
        // a reward of 100 over 3 months: 33.33 in months 1 and 2, what is left, 33.34, in month 3
        List<InvestrecordSec> secs = count(PtopCounter.REPAY_DEBJ, 3, 1, 365, "100", PtopCounter.REWARD_BACK_EVE);
        assertEquals(33.33, Double.parseDouble(secs.get(0).getRepayReward()), 1e-9);
        assertEquals(33.33, Double.parseDouble(secs.get(1).getRepayReward()), 1e-9);
        assertEquals(33.34, Double.parseDouble(secs.get(2).getRepayReward()), 1e-9);
    }

    @Test
    public void dayTermCutIntoThirtyDayPieces() {
        // DbdxRecord, 90 days with a 360-day year: cut back from the deadline 2017-04-01 in
        // 30-day steps: 03-02..04-01, 01-31..03-02, and 01-01..01-31 (30 days, counted in days);
        // interest 12000 * 12 % / 12 = 120 per month and 12000 * 12 % / 360 * 30 = 120 for the
        // day piece; principal 12000 / 3 = 4000 each
        List<InvestrecordSec> secs = count(PtopCounter.REPAY_DBDX, 90, 2, 360);
        assertEquals(3, secs.size());
        assertPeriod(secs.get(0), 4000, 120, "2017-01-31");
        assertPeriod(secs.get(1), 4000, 120, "2017-03-02");
        assertPeriod(secs.get(2), 4000, 120, "2017-04-01");
    }
}
