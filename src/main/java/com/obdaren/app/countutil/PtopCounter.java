/*
 * Builds a repayment schedule for one investment record and works out its profit, fees and
 * effective rate. count() runs four steps in a fixed order over shared instance fields: initData
 * copies the record into fields, sharddingRecord splits the term into BackRecord periods by repay
 * method, countMoney turns each period into a BaseRecord and sums interest and fees, and
 * providerData writes the totals back and builds one InvestrecordSec per period. The fields are
 * reset on each count() call, so one call's results are replaced by the next. All start dates come
 * from the record's work string parsed as yyyy-MM-dd.
 */
package com.obdaren.app.countutil;

import android.util.Log;

import cn.belbelor.browser_chat.util.API;
import cn.belbelor.browser_chat.util.LoginManager;
import cn.belbelor.browser_chat.util.UuidUtil;

import com.obdaren.app.countutil.repay.BaseRecord;
import com.obdaren.app.countutil.repay.DbdxRecord;
import com.obdaren.app.countutil.repay.DebjRecord;
import com.obdaren.app.countutil.repay.DebxRecord;
import com.obdaren.app.database.DBManager;
import com.obdaren.app.database.bean.Investrecord;
import com.obdaren.app.database.bean.InvestrecordSec;
import com.obdaren.app.database.dao.DaoSession;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;

public class PtopCounter {
    /**
     * STEP_UNIT_MONTH and TIME_DUE_MON share the value 1, and STEP_UNIT_DAY and TIME_DUE_DAY share
     * 2, so the code passes one family where the other is expected, as in the REPAY_XFXDQHB
     * branch.
     */
    public static final int STEP_UNIT_MONTH = 1;
    public static final int STEP_UNIT_DAY = 2;
    public static final int TIME_DUE_MON = 1;
    public static final int TIME_DUE_DAY = 2;
    public static final int REPAY_DEBX = 1;//等额本息
    public static final int REPAY_YCHBFX = 2;//一次还本付息
    public static final int REPAY_AJFXDQHB = 4;//按季付息,到期还本
    public static final int REPAY_XFXDQHB = 5;//先付息,到期还本
    public static final int REPAY_HQ = 6;//活期
    public static final int REPAY_DEBJ = 7;//等额本金
    public static final int REPAY_GDFXR = 8;//固定付息日
    public static final int REPAY_AYFXAJHB = 9;//按月付息，按季归还本金
    /**
     * In countMoney this value selects DbdxRecord, REPAY_DEBX selects DebxRecord, and every other
     * repay value falls through to DebjRecord.
     */
    public static final int REPAY_DBDX = 10;
    public static final int REPAY_AYFXDQHB = 3;//按月付息，到期还本
    public static final int REPAY_ARFXDQHB = 11;//按日付息，到期还本
    /**
     * In countMoney, REWARD_BACK_BEG or any unknown value gives each period a reward of 0,
     * REWARD_BACK_EVE spreads the reward over all periods, and REWARD_BACK_FIN puts the whole
     * reward on the last period.
     */
    public static final int REWARD_BACK_BEG = 0;
    public static final int REWARD_BACK_EVE = 1;
    public static final int REWARD_BACK_FIN = 2;
    /**
     * Shared by newInstance; the constructor is public, so other instances can still be created,
     * and each fetches the DaoSession from DBManager.
     */
    private static PtopCounter instance = null;
    private double money;
    private double rate;
    private int repay;
    private int level;
    /**
     * Compared with API.ONE_YEAR_RATEDAYS_365 and API.ONE_YEAR_RATEDAYS_360 to choose month
     * arithmetic, and used as the year length when annualising newrate.
     */
    private int dayCount;
    private double newrate;
    private double profit;
    private double management;
    private int investTimeLength;//非每月带息需要使用它
    private int investTimeType;//时间单位 ：月，日
    /**
     * Computed by getRepayBaseMoneystep once the periods are known, then copied onto every
     * BackRecord.
     */
    private int repayBaseMoneystep;
    private Investrecord investrecord;
    private double redreward;//红包派息
    private double managementrate;//服务费专用
    /**
     * Day of month for REPAY_GDFXR, parsed with Integer.parseInt, so a non-numeric value makes
     * initData throw NumberFormatException.
     */
    private int fixedDay;
    /**
     * Start date for the effective-rate day count; falls back to work when the record has none.
     */
    private String touziTime;
    private double reward;
    /**
     * 1 means calendar months and 2 means 30-day months in getFinalDate; initData replaces 0 from
     * dayCount.
     */
    private int monthSharddingFlag;
    private int rewardType;
    private Integer uid;
    private Long localid;
    private Integer id;
    private String updatetime;
    private int rewardflag;
    private String uuid;
    /**
     * Parsed with mDateFormat2 in every splitting path, so it must begin with a yyyy-MM-dd date.
     */
    private String work;
    private String sec;
    private SimpleDateFormat mDateFormat =
            new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA);
    /**
     * Used both to parse the work and touziTime strings and to format each period's back date.
     */
    private SimpleDateFormat mDateFormat2 =
            new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA);
    private final DaoSession daoSession;
    /**
     * Periods in chronological order, indexed from 1 to level, and rebuilt on every count call.
     */
    private List<BackRecord> sharddingList;
    /**
     * Holds one computed record per entry of sharddingList, in the same order, and is read by
     * providerData.
     */
    private List<BaseRecord> repaylist;

    /**
     * A non-static inner class holding the result: the updated main record plus one child row per
     * period.
     */
    public class InvesetDataProvider {
        private Investrecord investrecord;
        private List<InvestrecordSec> investrecordSecList;

        public Investrecord getInvestrecord() {
            return investrecord;
        }

        public void setInvestrecord(Investrecord investrecord) {
            this.investrecord = investrecord;
        }

        public List<InvestrecordSec> getInvestrecordSecList() {
            return investrecordSecList;
        }

        public void setInvestrecordSecList(List<InvestrecordSec> investrecordSecList) {
            this.investrecordSecList = investrecordSecList;
        }
    }

    /**
     * Creates the shared instance lazily, checking a second time inside the lock so two racing
     * callers do not both construct one.
     */
    public static PtopCounter newInstance() {
        if (instance == null) {
            synchronized (PtopCounter.class) {
                if (instance == null) {
                    instance = new PtopCounter();
                }
            }
        }
        return instance;
    }

    public PtopCounter() {
        daoSession = DBManager.getInstance().getDaoSession();
    }

    //flag 传 0，走默认
    public InvesetDataProvider count(Investrecord ir) {
        return count(ir, 0);
    }

    //flag:0 按 dayCount 取默认，1 按自然月分割，2 按 30 天分割
    public InvesetDataProvider count(Investrecord ir, int flag) {
        // Must be set before initData, because initData reads it to replace the default 0.
        this.monthSharddingFlag = flag;
        //第一步：初始化参数。
        initData(ir);
        //第二步：按既定的规则以及时间单位分割数据
        sharddingRecord();
        //第三步:并分别计算利息
        countMoney();
        //最后，将计算结果赋值给数据对象investrecord。
        return providerData();
    }

    private InvesetDataProvider providerData() {
        InvesetDataProvider idata = new InvesetDataProvider();
        Date now = new Date();
        // The record passed to count is changed in place and returned, so the caller's object
        // carries the new totals.
        Investrecord invest = investrecord;
        // String concatenation uses Double.toString, so values appear as, for example, "12.5" and
        // not "12.50".
        invest.setProfit(profit + "");
        invest.setManagement(management + "");
        invest.setNewrate(newrate + "");
        invest.setIsprocessed(1);
        invest.setUpdatetime(updatetime);
        invest.setAccountUuid("0");
        invest.setAccountid(0);
        invest.setAccountlocalid(0);
        invest.setLocalUpdatetime(mDateFormat.format(now));
        invest.setUuid(uuid);
        idata.setInvestrecord(invest);

        InvestrecordSec investSec;
        Iterator<BaseRecord> it = repaylist.iterator();
        List<InvestrecordSec> investrecordSecList = new ArrayList<>();
        while (it.hasNext()) {
            BaseRecord bs = it.next();
            Log.e("MYTAG", bs.toString());
            investSec = new InvestrecordSec();
            // Takes the uid from LoginManager and not from the record; Integer.parseInt throws if
            // that uid is not numeric.
            investSec.setUid(Integer.parseInt(LoginManager.getInstance().getUid()));
            investSec.setUuid(UuidUtil.newInstance().getUuid());
            // Links each child row to the parent by the uuid chosen in initData, which is why a
            // blank uuid is replaced there.
            investSec.setIUuid(uuid);
            investSec.setId(0L);
            // Calls longValue on the record's Integer id, so the record must have a non-null id
            // here.
            investSec.setIid(id.longValue());
            investSec.setLocaliid(localid);
            investSec.setMoney(bs.getRecordMoney() + "");
            investSec.setProfit(bs.getRecordInterest() + "");
            // The back date is the period's end date with its time of day dropped.
            investSec.setBack(mDateFormat2.format(bs.getEndDate()));
            investSec.setState(1);
            investSec.setPure(bs.getRecordInterest() + "");
            investSec.setAvgMoney("0");
            // The level stored on each row is the period index, from 1 up to the number of
            // periods.
            investSec.setLevels(bs.getRecordIndex());
            investSec.setContent("");
            investSec.setCounterfee(bs.getRecordManagement() + "");
            investSec.setOldback("");
            investSec.setUpdatetime(updatetime);
            investSec.setIsmodified(1);
            investSec.setRepayReward(bs.getRecordReward() + "");
            investSec.setAddtime(mDateFormat.format(now));
            investSec.setAccountUuid("0");
            investSec.setAccountlocalid(0);
            investSec.setComefrom(3);
            investSec.setLocalUpdatetime(mDateFormat.format(now));
            investrecordSecList.add(investSec);
        }
        idata.setInvestrecordSecList(investrecordSecList);
        return idata;
    }

    private void initData(Investrecord ir) {
        investrecord = ir;
        String sUuid = ir.getUuid();
        // A null or empty uuid gets a fresh one, so the parent and its child rows always share a
        // non-empty uuid.
        if (sUuid == null || "".equals(sUuid)) {
            uuid = UuidUtil.newInstance().getUuid();
        } else {
            uuid = sUuid;
        }
        updatetime = ir.getUpdatetime();
        // Converts a percent string to a fraction, for example "8" to 0.08; managementrate below
        // is treated the same way.
        rate = Double.parseDouble(ir.getRate()) / 100;
        money = ir.getMoney();
        // Double.parseDouble throws on a null or non-numeric string, so redreward, managementrate
        // and reward must all be numeric text.
        redreward = Double.parseDouble(ir.getRedreward());
        managementrate = Double.parseDouble(ir.getManagementrate()) / 100;
        reward = Double.parseDouble(ir.getReward());
        rewardflag = ir.getRewardflag();
        rewardType = ir.getRewardType();
        repay = ir.getRepay();
        dayCount = ir.getDayCount();
        // With the default flag, a 365-day year gives calendar-month splitting (1), and any other
        // dayCount gives 30-day months (2).
        if (monthSharddingFlag == 0) {
            monthSharddingFlag = dayCount == API.ONE_YEAR_RATEDAYS_365 ? 1 : 2;
        }
        investTimeLength = ir.getMonth();
        investTimeType = ir.getTimeflag();
        work = ir.getWork();
        touziTime = ir.getTouziTime() == null ? work : ir.getTouziTime();
        fixedDay = Integer.parseInt(ir.getFixedrepaytime());
        uid = ir.getUid();
        id = ir.getId();
        localid = ir.getLocalid();

        // Totals and lists are reset here because the shared instance is reused; without this,
        // profit and the periods would pile up across calls.
        newrate = 0;
        profit = 0;
        management = 0;
        level = 0;
        sharddingList = new ArrayList<>();
        repaylist = new ArrayList<>();
    }

    //哪些情况需要分割记录
    public void sharddingRecord() {
        // Day-based terms for these three methods are cut backwards from the deadline in one-month
        // steps, so any short stub falls at the start.
        if (repay == REPAY_DBDX && investTimeType == TIME_DUE_DAY ||
                repay == REPAY_DEBJ && investTimeType == TIME_DUE_DAY ||
                repay == REPAY_AYFXDQHB && investTimeType == TIME_DUE_DAY) {
            Calendar calendar = Calendar.getInstance();
            try {
                Date lastInvestTime = mDateFormat2.parse(work);
                calendar.setTime(lastInvestTime);
                // Adds the whole term as days, for example a 45-day term ends 45 days after the
                // start.
                calendar.add(Calendar.DAY_OF_YEAR, investTimeLength);
                Date deadline = calendar.getTime();
                sharddingRecordByDeadLine(lastInvestTime, deadline, STEP_UNIT_MONTH, 1);
            } catch (ParseException e) {
                e.printStackTrace();
            }
        } else if (repay == REPAY_GDFXR) {
            Calendar calendar = Calendar.getInstance();
            try {
                Date time = mDateFormat2.parse(work);
                Date deadline = getDeadLine();
                int dayan = fixedDay;
                sharddingRecordByFixDay(time, deadline, dayan);
            } catch (ParseException e) {
                e.printStackTrace();
            }
        } else if (repay == REPAY_XFXDQHB) {
            try {
                BackRecord brv = null;
                BackRecord brdate = null;
                Date whenbegin = mDateFormat2.parse(work);
                brv = new BackRecord();
                brv.setIndex(1);
                brv.setStartDate(whenbegin);
                brv.setEndDate(whenbegin);
                brv.setInvestTimeLength(investTimeLength);
                if (investTimeType == TIME_DUE_MON) {
                    brv.setInvestTimeType(TIME_DUE_MON);
                } else {
                    brv.setInvestTimeType(TIME_DUE_DAY);
                }
                sharddingList.add(brv);

                brdate = new BackRecord();
                brdate.setIndex(2);
                brdate.setStartDate(whenbegin);
                Date when = getFinalDate(whenbegin,
                        investTimeType == TIME_DUE_MON ? STEP_UNIT_MONTH : STEP_UNIT_DAY, investTimeLength, true);
                brdate.setEndDate(when);
                brdate.setInvestTimeLength(0);
                brdate.setInvestTimeType(investTimeType == TIME_DUE_MON ? STEP_UNIT_MONTH : STEP_UNIT_DAY);
                sharddingList.add(brdate);
                level = 2;//只有两条支持
                repayBaseMoneystep = 2;
            } catch (ParseException e) {
                e.printStackTrace();
            }
        } else {
            // The remaining methods use equal steps counted forward from the start date.
            int interval = 0;
            int investTimeUnit = 2;//month or day
            int count = 0;
            switch (repay) {
                case REPAY_DEBX:
                case REPAY_DEBJ:
                case REPAY_AYFXDQHB:
                case REPAY_AYFXAJHB:
                case REPAY_DBDX:
                    investTimeUnit = STEP_UNIT_MONTH;
                    interval = 1;
                    count = investTimeLength;
                    break;
                case REPAY_AJFXDQHB:
                    investTimeUnit = STEP_UNIT_MONTH;
                    interval = 3;
                    // Integer division truncates, for example 10 months gives 3 quarterly periods
                    // ending at months 3, 6 and 9, and a term under 3 months gives none.
                    count = investTimeLength / 3;
                    break;
                case REPAY_YCHBFX:
                    // Compares with 1, the shared value of TIME_DUE_MON and STEP_UNIT_MONTH, so
                    // the single period spans the whole term in its own unit.
                    investTimeUnit = investTimeType == 1 ? STEP_UNIT_MONTH : STEP_UNIT_DAY;
                    interval = investTimeLength;
                    count = 1;
                    break;
                case REPAY_ARFXDQHB:
                    investTimeUnit = STEP_UNIT_DAY;
                    interval = 1;
                    try {
                        Date deadline = getDeadLine();
                        Date whenbegin = mDateFormat2.parse(work);
                        // One daily period per whole day between the start and the deadline,
                        // counted by dividing the millisecond gap by 86400000.
                        count = (int) ((deadline.getTime() - whenbegin.getTime()) / 86400000L);
                    } catch (ParseException e) {
                        e.printStackTrace();
                    }
                    break;
                // Any other repay value, REPAY_HQ included, leaves count at 0, so no periods are
                // produced and level becomes 0.
                default:
                    break;
            }
            try {
                Date whenbegin = mDateFormat2.parse(work);
                sharddingRecordByInterval(whenbegin, investTimeUnit, interval, count);
            } catch (ParseException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Walks backwards from the deadline one unit at a time until a step lands on or before the
     * start. Example with 30-day months and a 45-day term: step 1 gives the range from start+15 to
     * the deadline as a full month, and step 2 falls before the start, so the 15-day range from
     * the start to start+15 becomes a day-based stub.
     */
    private void sharddingRecordByDeadLine(Date starttime, Date deadline, int investTimeUnit, int sharddingInterval) {
        int d = 1;
        // If the start is not before the deadline, nothing is added and level keeps its earlier
        // value.
        if (starttime.getTime() < deadline.getTime()) {
            BackRecord brd = null;
            Date lasttime = deadline;
            while (starttime.getTime() < lasttime.getTime()) {
                brd = new BackRecord();
                Date over = getFinalDate(deadline, investTimeUnit, d, false);
                if (over.getTime() <= starttime.getTime()) {
                    brd.setStartDate(starttime);
                    brd.setEndDate(lasttime);
                    long time = (lasttime.getTime() - starttime.getTime()) / 86400000L;
                    Calendar now = Calendar.getInstance();
                    now.setTime(starttime);
                    // Always adds one calendar month, whatever monthSharddingFlag says, to test
                    // whether the final stub is exactly one month long.
                    now.add(Calendar.MONTH, 1);
                    if (now.getTime().getTime() == lasttime.getTime()) {
                        // Records a length of investTimeUnit, which is 1 when called with
                        // STEP_UNIT_MONTH as it is here.
                        brd.setInvestTimeLength(investTimeUnit);
                        brd.setInvestTimeType(STEP_UNIT_MONTH);
                    } else {
                        brd.setInvestTimeType(STEP_UNIT_DAY);
                        brd.setInvestTimeLength(time);
                    }
                    sharddingList.add(brd);
                    break;
                }
                brd.setStartDate(over);
                brd.setEndDate(lasttime);
                brd.setInvestTimeLength(investTimeUnit);
                brd.setInvestTimeType(STEP_UNIT_MONTH);
                sharddingList.add(brd);
                lasttime = over;
                d++;
            }
            // Periods were collected newest first, so the list is reversed to chronological order
            // before indices 1 to n are assigned.
            level = sharddingList.size();
            Collections.reverse(sharddingList);
            for (int i = 0; i < sharddingList.size(); i++) {
                brd = sharddingList.get(i);
                brd.setIndex(i + 1);
                Log.d("MYTAG", brd.toString());
            }
            repayBaseMoneystep = getRepayBaseMoneystep(level);
        }
    }

    /**
     * Each end date is computed from the parsed start as i times the interval and not from the
     * previous end, so calendar-month clamping does not build up. For example, a start on day 31
     * still lands on day 31 in months that have one.
     */
    private void sharddingRecordByInterval(Date starttime, int investTimeUnit, int sharddingInterval, int count) {

        try {
            Date whenbegin = mDateFormat2.parse(work);
            for (int i = 1; i <= count; i++) {
                BackRecord brd = new BackRecord();
                Date when = getFinalDate(
                        whenbegin,
                        investTimeUnit,
                        i * sharddingInterval,
                        true);
                brd.setIndex(i);
                brd.setStartDate(starttime);
                brd.setEndDate(when);
                brd.setInvestTimeType(investTimeUnit);
                brd.setInvestTimeLength(sharddingInterval);
                sharddingList.add(brd);
                // Each period starts where the previous one ended.
                starttime = when;
            }
            level = count;
            repayBaseMoneystep = getRepayBaseMoneystep(level);
        } catch (ParseException e) {
            e.printStackTrace();
        }
    }

    /**
     * Periods end on the fixed day of each month. If that day in the starting month is on or
     * before the start date, the loop moves one month ahead and accepts the next fixed day
     * unconditionally. Example: start on day 20, fixed day 15, a two-month term. The periods end
     * on day 15 of the next month, on day 15 of the month after, and then at the deadline on day
     * 20, which marks the last period.
     */
    private void sharddingRecordByFixDay(Date starttime, Date deadline, int fxDay) {
        // A start on or after the deadline produces no periods and leaves level unchanged.
        if (starttime.getTime() >= deadline.getTime()) {
            return;
        }

        Calendar now = Calendar.getInstance();
        Calendar witch = Calendar.getInstance();
        boolean isLast = false;
        int i = 0;
        Date startimeFirst = starttime;
        Date date = starttime;
        witch.setTime(starttime);
        now.setTime(starttime);
        boolean dropFirst = true;
        while (!isLast) {
            Date sd = fixFxDay(witch, fxDay);
            if (!dropFirst || sd.getTime() > starttime.getTime()) {
                ++i;
                BackRecord brd = new BackRecord();
                brd.setIndex(i);
                brd.setStartDate(startimeFirst);
                Calendar dl = Calendar.getInstance();
                dl.setTime(deadline);
                // The first fixed day on or after the deadline is replaced by the deadline itself
                // and ends the loop.
                if (sd.getTime() < deadline.getTime()) {
                    brd.setEndDate(sd);
                } else {
                    isLast = true;
                    brd.setEndDate(deadline);
                }
                // Length is in whole days, from the millisecond gap divided by 86400000, and is
                // paired with type 2 (day units).
                brd.setInvestTimeLength((brd.getEndDate().getTime() - brd.getStartDate().getTime()) / 86400000L);
                brd.setInvestTimeType(2);
                sharddingList.add(brd);
                witch.add(Calendar.MONTH, 1);
                startimeFirst = sd;
                continue;
            }
            // Moves the search month forward from the original start and retries; dropFirst is
            // cleared so the next candidate is always accepted.
            witch.setTime(date);//sd 不在 起投时间里 重来
            witch.add(Calendar.MONTH, 1);
            sd = witch.getTime();
            date = witch.getTime();
            dropFirst = false;
        }
        level = sharddingList.size();
        repayBaseMoneystep = getRepayBaseMoneystep(level);
    }

    /**
     * Returns 3 for REPAY_AYFXAJHB, 1 for DEBJ, DEBX, DBDX and unknown methods, and the period
     * count for the pay-at-maturity methods; an argument of 0 is replaced by level.
     */
    private int getRepayBaseMoneystep(int baseMoneyStep) {
        int repayStep;
        if (baseMoneyStep == 0) {
            baseMoneyStep = level;
        }
        switch (repay) {
            case REPAY_AYFXAJHB:
                repayStep = 3;
                break;
            case REPAY_DEBJ:
            case REPAY_DEBX:
            case REPAY_DBDX:
                repayStep = 1;
                break;
            case REPAY_AYFXDQHB:
            case REPAY_ARFXDQHB:
            case REPAY_AJFXDQHB:
            case REPAY_GDFXR:
            case REPAY_XFXDQHB:
            case REPAY_YCHBFX:
                repayStep = baseMoneyStep;
                break;
            default:
                repayStep = 1;
                break;
        }
        return repayStep;
    }

    /**
     * Adds a count of units when includeType is true and subtracts it otherwise; an unrecognised
     * unit returns the start unchanged.
     */
    private Date getFinalDate(Date starttime, int investTimeUnit, int count, boolean includeType) {
        Calendar now = Calendar.getInstance();
        now.setTime(starttime);
        if (investTimeUnit == STEP_UNIT_DAY) {
            now.add(Calendar.DAY_OF_YEAR, includeType ? count : -count);
        } else if (investTimeUnit == STEP_UNIT_MONTH) {
            //1 按自然月，否则每月按 30 天
            if (monthSharddingFlag == 1) {
                now.add(Calendar.MONTH, includeType ? count : -count);
            } else {
                // In 30-day mode each month is exactly 30 days, for example 3 months gives 90
                // days.
                now.add(Calendar.DAY_OF_YEAR, includeType ? count * 30 : -count * 30);
            }
        }
        return now.getTime();
    }

    private Date getDeadLine() {
        Calendar deadline = Calendar.getInstance();
        try {
            // If parsing fails, the deadline is built from the current time instead of the start.
            Date whenbegin = mDateFormat2.parse(work);
            deadline.setTime(whenbegin);
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (investTimeType == TIME_DUE_MON) {
            // Month terms use calendar months for a 365-day year and 30-day months for a 360-day
            // year; for any other dayCount the deadline stays at the start date.
            if (dayCount == API.ONE_YEAR_RATEDAYS_365) {
                deadline.add(Calendar.MONTH, investTimeLength);
            } else if (dayCount == API.ONE_YEAR_RATEDAYS_360) {
                deadline.add(Calendar.DAY_OF_YEAR, investTimeLength * 30);
            }
        } else {
            deadline.add(Calendar.DAY_OF_YEAR, investTimeLength);
        }
        return deadline.getTime();
    }

    //level 1~~num
    private void countMoney() {
        for (BackRecord backRecord : sharddingList) {
            backRecord.setRepayBaseMoneystep(repayBaseMoneystep);
            backRecord.setBaseMoney(money + redreward);
            backRecord.setRate(rate);
            backRecord.setRepaytimes(level);
            backRecord.setDayCount(dayCount);
            backRecord.setManagementRate(managementrate);
            BaseRecord br;
            if (repay == REPAY_DBDX) {
                br = new DbdxRecord(backRecord);
            } else if (repay == REPAY_DEBX) {
                br = new DebxRecord(backRecord);
            } else {
                br = new DebjRecord(backRecord);
            }
            double recordReward = 0;
            if (rewardType == REWARD_BACK_EVE) {
                //最后一期补足差额，使各期之和等于总奖励
                if (backRecord.getIndex() == sharddingList.size()) {
                    // The last period takes the remainder so the periods add up to the total
                    // reward. For example, reward 100 over 3 periods gives 33.33 for periods 1
                    // and 2 and 100 − 33.33 × 2 = 33.34 for period 3. The earlier shares are
                    // rounded to cents.
                    recordReward = reward - formatMoney(reward / level) * (level - 1);
                } else {
                    recordReward = formatMoney(reward / level);
                }
            } else if (rewardType == REWARD_BACK_FIN) {
                // Compares the index with level, which equals the list size after any splitting
                // branch, so only the last period gets the reward.
                if (backRecord.getIndex() == level) {
                    recordReward = reward;
                }
            }
            br.setRecordReward(recordReward);
            // The fee is the period's interest times the fee rate rounded to cents, for example
            // interest 12.34 at 0.1 gives 1.234, stored as 1.23.
            double m = formatMoney(br.getInterest() * managementrate);
            br.setRecordManagement(m);
            repaylist.add(br);
            // Profit sums the interest as returned, while management sums the already rounded
            // fees.
            profit += br.getInterest();
            management += br.getRecordManagement();
        }
        computeNewrate();
    }

    /**
     * Annualises the net gain over the real span and gives a percent. For example, net gain 100 on
     * money 10000 over 90 days with dayCount 360 gives 100/10000/90*360 = 0.04, which is rounded
     * to 4 places and then multiplied by 100 to give 4.0.
     */
    private void computeNewrate() {
        int realAllDays = getRealDays();
        // Double division does not throw, so a zero day span or zero money gives Infinity or NaN
        // here and not an exception.
        newrate = formatMoney((profit - management + redreward + reward) / money / (double) realAllDays * (double) dayCount, 4) * 100.0D;
    }

    public static double formatMoney(double money) {
        double dd = formatMoney(money, 2);
        Log.e("MYTAG", "money: " + dd);
        return dd;
    }

    /**
     * Rounds by formatting to prec decimals and parsing back; Locale.CHINA formats with a '.'
     * separator, so Double.parseDouble reads the text. For example, 33.333 with prec 2 gives
     * 33.33.
     */
    public static double formatMoney(double money, int prec) {
        double dd = Double.parseDouble(String.format(Locale.CHINA, "%." + prec + "f", money));
        Log.e("MYTAG", "money: " + dd);
        return dd;
    }

    private int getRealDays() {
        // Takes the last period as the maturity, so the list must be non-empty; an empty list
        // makes get throw IndexOutOfBoundsException.
        BackRecord v = sharddingList.get(sharddingList.size() - 1);
        Date earn = v.getEndDate();
        int realAllDays = 0;
        Date date = null;
        try {
            date = mDateFormat2.parse(touziTime);
            // Counts whole days from touziTime to maturity; if touziTime fails to parse, the
            // result stays 0.
            realAllDays = (int) ((earn.getTime() - date.getTime()) / 86400000L);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return realAllDays;
    }

    /**
     * @param now   所在月份
     * @param fxDay 付息日，大于当月天数时取当月最后一天
     * @return date
     */
    private Date fixFxDay(Calendar now, int fxDay) {
        // Works on a clone, so the caller's calendar keeps its month and day; the time of day
        // carries over to the result.
        Calendar targetDate = (Calendar) now.clone();
        // 付息日大于当月天数，设置为本月最大可设定日期
        if (fxDay > targetDate.getActualMaximum(Calendar.DAY_OF_MONTH)) {
            targetDate.set(Calendar.DAY_OF_MONTH, targetDate.getActualMaximum(Calendar.DAY_OF_MONTH));
            return targetDate.getTime();
        }

        targetDate.set(Calendar.DAY_OF_MONTH, fxDay);
        return targetDate.getTime();
    }
}
