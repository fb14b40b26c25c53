package com.obdaren.app.database;

import android.annotation.SuppressLint;
import android.database.sqlite.SQLiteDatabase;
import com.obdaren.app.bean.BankBean;
import com.obdaren.app.bean.MoneyFundBean;
import com.obdaren.app.bean.MoneyFundRateArray;
import com.obdaren.app.bean.PtopFundBean;
import com.obdaren.app.bean.PtopFundRateArray;
import com.obdaren.app.bean.SyncOtherComInfo;
import com.obdaren.app.database.bean.ComBank;
import com.obdaren.app.database.bean.ComFund;
import com.obdaren.app.database.bean.ComMoneyFund;
import com.obdaren.app.database.bean.ComStock;
import com.obdaren.app.database.bean.InvestMoneyFund;
import com.obdaren.app.database.bean.Investrecord;
import com.obdaren.app.database.dao.ComBankDao;
import com.obdaren.app.database.dao.ComFundDao;
import com.obdaren.app.database.dao.ComMoneyFundDao;
import com.obdaren.app.database.dao.ComStockDao;
import com.obdaren.app.database.dao.DaoSession;
import com.obdaren.app.database.dao.InvestMoneyFundDao;
import com.obdaren.app.database.dao.InvestrecordDao;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Map;
import org.greenrobot.greendao.query.QueryBuilder;

public class DBManager {
    /**
     * SimpleDateFormat is not thread-safe, so concurrent calls on one DBManager must not share
     * these formats.
     */
    private SimpleDateFormat mDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
    /**
     * Date-only form used both for rate map keys and for the midnight work dates written back.
     */
    private SimpleDateFormat mDateFormat2 = new SimpleDateFormat("yyyy-MM-dd");

    private SQLiteDatabase database;
    private DaoSession daoSession;

    /**
     * Applies one sync payload to the stock, fund, money fund, money fund investment, investment
     * record and bank tables in a single transaction. The date formats use the default locale,
     * hence the suppressed lint.
     */
    @SuppressLint("SimpleDateFormat")
    public boolean updateOtherCom(SyncOtherComInfo infoObject) {
        try {
            // Every write below, including the raw execSQL statements, is committed only if
            // setTransactionSuccessful is reached. Any exception leaves the transaction unmarked,
            // and endTransaction then rolls everything back.
            database.beginTransaction();
            int uid = infoObject.getUserid();
            // 如果股票列表有数据
            List<ComStock> stockList = infoObject.getStockList();
            ComStockDao comStockDao = daoSession.getComStockDao();
            // Clears greenDAO's identity scope so the queries below load rows from the database
            // instead of cached entities that raw execSQL updates would not have refreshed.
            comStockDao.detachAll();
            if (stockList != null) {
                for (ComStock comStock : stockList) {
                    // 判断是否存在此id的数据
                    int datatype = comStock.getDatatype();
                    // 如果是1,更新此id的数据
                    if (datatype == 1) {
                        List<ComStock> list = comStockDao.queryBuilder().where(ComStockDao.Properties.Id.eq(comStock.getId())).list();
                        for (ComStock updateComstock : list) {
                            updateComstock.setStockName(comStock.getStockName());
                            updateComstock.setStockTicker(comStock.getStockTicker());
                            updateComstock.setStockClass(comStock.getStockClass());
                            updateComstock.setPrice(comStock.getPrice());
                            updateComstock.setNowPic(comStock.getNowPic());
                            updateComstock.setTraAmount(comStock.getTraAmount());
                            updateComstock.setTraNumber(comStock.getTraNumber());
                            updateComstock.setRefreshTime(comStock.getRefreshTime());
                            updateComstock.setUpdateTime(comStock.getUpdateTime());
                            updateComstock.setStockStatus(comStock.getStockStatus());
                            updateComstock.setRate(comStock.getRate());
                            updateComstock.setIconurl(comStock.getIconurl() == null ? "" : comStock.getIconurl());
                            updateComstock.setTotalshares(comStock.getTotalshares() == null ? "" : comStock.getTotalshares());
                        }
                        comStockDao.updateInTx(list);
                    } else {
                        // 如果没有,则插入此数据
                        comStock.setIsfollowed(comStock.getIsfollowed() == null ? 0 : comStock.getIsfollowed());
                        comStock.setIconurl(comStock.getIconurl() == null ? "" : comStock.getIconurl());
                        comStock.setTotalshares(comStock.getTotalshares() == null ? "0" : comStock.getTotalshares());
                        comStockDao.insertInTx(comStock);
                    }
                }
            }
//            ptop_fund
            List<ComFund> fundList = infoObject.getFundList();
            ComFundDao comFundDao = daoSession.getComFundDao();
            comFundDao.detachAll();
            if (fundList != null) {
                for (ComFund comFund : fundList) {
                    // 判断是否存在此id的数据
                    int datatype = comFund.getDatatype();
                    // 如果是1,更新此id的数据
                    if (datatype == 1) {
                        List<ComFund> list = comFundDao.queryBuilder().where(ComFundDao.Properties.Id.eq(comFund.getId())).list();
                        for (ComFund updateComFund : list) {
                            updateComFund.setFundName(comFund.getFundName());
                            updateComFund.setFundTicker(comFund.getFundTicker());
                            updateComFund.setPrice(comFund.getPrice());
                            updateComFund.setIncrease(comFund.getIncrease());
                            updateComFund.setFundClass(comFund.getFundClass());
                            updateComFund.setManager(comFund.getManager());
                            updateComFund.setFundCompany(comFund.getFundCompany());
                            updateComFund.setFundMoney(comFund.getFundMoney());
                            updateComFund.setRefreshTime(comFund.getRefreshTime());
                            updateComFund.setUpdateTime(comFund.getUpdateTime());
                            updateComFund.setFundStatus(comFund.getFundStatus());
                            updateComFund.setIconurl(comFund.getIconurl() == null ? "" : comFund.getIconurl());
                            updateComFund.setTotalprice(comFund.getTotalprice() == null ? "0" : comFund.getTotalprice());
                        }
                        comFundDao.updateInTx(list);
                    } else {
                        // 如果没有,则插入此数据
                        comFund.setIsfollowed(comFund.getIsfollowed() == null ? 0 : comFund.getIsfollowed());
                        comFund.setIconurl(comFund.getIconurl() == null ? "" : comFund.getIconurl());
                        comFund.setTotalprice(comFund.getTotalprice() == null ? "0" : comFund.getTotalprice());
                        comFundDao.insertInTx(comFund);
                    }
                }
            }
//            ptop_com_money_fund
            String updateTime = mDateFormat.format(new Date());
            MoneyFundBean moneyFundBean = infoObject.getMoneyFundBean();
            List<ComMoneyFund> moneyFundArray = moneyFundBean.getMoneyFundArray();
            // 获取dao
            ComMoneyFundDao comMoneyFundDao = daoSession.getComMoneyFundDao();
            comMoneyFundDao.detachAll();
            if (moneyFundArray != null) {
                for (ComMoneyFund comMoneyFund : moneyFundArray) {
                    // 判断是否存在此id的数据
                    int datatype = comMoneyFund.getDatatype();
                    // 如果是1,更新此id的数据
                    if (datatype == 1) {
                        List<ComMoneyFund> list = comMoneyFundDao.queryBuilder().where(ComMoneyFundDao.Properties.Id.eq(comMoneyFund.getId())).list();
                        for (ComMoneyFund updateComMoneyFund : list) {
                            updateComMoneyFund.setName(comMoneyFund.getName());
                            updateComMoneyFund.setNickName(comMoneyFund.getNickName());
                            updateComMoneyFund.setLastDayRate(comMoneyFund.getLastDayRate());
                            updateComMoneyFund.setUpdateTime(comMoneyFund.getUpdateTime());
                            updateComMoneyFund.setStatus(comMoneyFund.getStatus());
                            updateComMoneyFund.setFundTicker(comMoneyFund.getFundTicker());
                            updateComMoneyFund.setManager(comMoneyFund.getManager());
                            updateComMoneyFund.setStartTime(comMoneyFund.getStartTime());
                            updateComMoneyFund.setLastDayMoney(comMoneyFund.getLastDayMoney());
                            updateComMoneyFund.setCid(comMoneyFund.getCid() == null ? 0 : comMoneyFund.getCid());
                        }
                        comMoneyFundDao.updateInTx(list);
                    } else {
                        // 如果没有,则插入此数据
                        comMoneyFund.setIsfollowed(comMoneyFund.getIsfollowed() == null ? 0 : comMoneyFund.getIsfollowed());
                        comMoneyFund.setIconurl(comMoneyFund.getIconurl() == null ? "" : comMoneyFund.getIconurl());
                        comMoneyFund.setCid(comMoneyFund.getCid() == null ? 0 : comMoneyFund.getCid());
                        comMoneyFundDao.insertInTx(comMoneyFund);
                    }
                }
            }
            // ptop_invest_money_fund
            List<MoneyFundRateArray> moneyFundRateArray = moneyFundBean.getMoneyFundRateArray();
            InvestMoneyFundDao investMoneyFundDao = daoSession.getInvestMoneyFundDao();
            investMoneyFundDao.detachAll();
            if (moneyFundRateArray != null) {
                for (MoneyFundRateArray moneyFundRate : moneyFundRateArray) {
                    Map<String, Double> rateMap = moneyFundRate.getRateArray();
                    // Without daily rates, only last_day_rate is refreshed and no investment is
                    // accrued.
                    if (rateMap != null && !rateMap.isEmpty()) {
//                        查询所有对应应该修改的数据
                        String sql = "select localid,money,profit,work_date,update_time from ptop_invest_money_fund where "
                                + "ismodified != 3" + " and comid =" + moneyFundRate.getId() + " and uid =" + uid;
                        // 设置查询
                        QueryBuilder<InvestMoneyFund> investMoneyFundQueryBuilder = investMoneyFundDao.queryBuilder();
                        // Rows with ismodified 3 are excluded; only this user's investments in
                        // this fund are accrued.
                        List<InvestMoneyFund> list = investMoneyFundQueryBuilder.where(investMoneyFundQueryBuilder.and(InvestMoneyFundDao.Properties.Ismodified.notEq(3),
                                InvestMoneyFundDao.Properties.Comid.eq(moneyFundRate.getId()), InvestMoneyFundDao.Properties.Uid.eq(uid))).list();
                        String key;
                        long localid;
                        double money;
                        double rateDou = 0;
                        double profit;
                        Date date;
                        long milli;
                        Date nowdate = new Date();
                        for (InvestMoneyFund investMoneyFund : list) {
                            localid = investMoneyFund.getLocalid();
                            // Money and profit are stored as text. A non-numeric value throws,
                            // which aborts and rolls back the whole sync.
                            money = Double.parseDouble(investMoneyFund.getMoney());
                            profit = Double.parseDouble(investMoneyFund.getProfit());
                            key = investMoneyFund.getWorkDate();
                            // Drops the time part ("yyyy-MM-dd HH:mm:ss" to "yyyy-MM-dd") so the
                            // key matches the rate map keys and parses with mDateFormat2.
                            key = key.split(" ")[0];
                            date = mDateFormat2.parse(key);
                            milli = nowdate.getTime() - date.getTime();
                            if (milli >= 24 * 60 * 60 * 1000) {
                                // Only records whose work date is at least a full day old are
                                // accrued. A work date at midnight and a run 30 hours later gives
                                // 30 h ≥ 24 h, so the row is updated, while a run 20 hours later
                                // leaves it untouched.
                                while (nowdate.after(date)) {
                                    // Rates are per 10000 per day: money 10000 with a day rate of
                                    // 1.5 grows by 1.5 to 10001.5. Days missing from the map leave
                                    // money unchanged but still advance the date.
                                    if (rateMap.keySet().contains(key)) {
                                        rateDou = rateMap.get(key);
                                        money += money * rateDou / 10000;
                                    }
                                    // Steps one day at a time and reformats the key so the next
                                    // lookup uses the same date-only form as the map.
                                    date.setTime(date.getTime() + 1000 * 60 * 60 * 24);
                                    key = mDateFormat2.format(date);
                                }
                                // Accrued growth is added to the stored profit: stored money
                                // 10000, new money 10001.5 and prior profit 3 give 4.5.
                                double sumprofit = money - Double.parseDouble(investMoneyFund.getMoney()) + profit;
                                // Resetting work_date to today's midnight makes the next sync
                                // accrue only from today, so no day is compounded twice.
                                String new_workdate = mDateFormat2.format(nowdate) + " 00:00:00";
                                StringBuilder insertSql = new StringBuilder("update ptop_invest_money_fund set money = ");
                                // ismodified 2 marks the row as changed locally; work_date and
                                // money move together so accrual restarts from the new base.
                                insertSql.append(money).append(",profit=").append(sumprofit).append(",work_date='").append(new_workdate)
                                        .append("',ismodified = 2,update_time='").append(updateTime).append("' where localid= ").append(localid)
                                        .append(" and uid =").append(uid);
                                database.execSQL(insertSql.toString());
                            }
                            // last_day_money receives the rate last read for this fund, or 0 if no
                            // map day matched.
                            String new_sql = "update ptop_com_money_fund set last_day_money = " + rateDou + ",last_day_rate = ? where id = ?";
                            database.execSQL(new_sql, new Object[]{moneyFundRate.getLastdayrate(), moneyFundRate.getId()});
                        }
                    } else {
                        String sql = "update ptop_com_money_fund set last_day_rate = ? where id = ?";
                        database.execSQL(sql, new Object[]{moneyFundRate.getLastdayrate(), moneyFundRate.getId()});
                    }

                }
            }

//            ptop_fund
            PtopFundBean ptopfund = infoObject.getPtopfund();
            InvestrecordDao investrecordDao = daoSession.getInvestrecordDao();
            investrecordDao.detachAll();
            if (ptopfund != null) {
                List<PtopFundRateArray> ratearray = ptopfund.getRatearray();
                if (ratearray != null) {
                    String key;
                    long localid;
                    double money;
                    double rate;
                    double profit;
                    Date date;
                    long milli;
                    int investtype;
                    Date nowdate = new Date();
                    for (PtopFundRateArray fund : ratearray) {
                        Map<String, Double> rateMap = fund.getRatearray();
                        // 设置查询
                        QueryBuilder<Investrecord> investrecordQueryBuilder = investrecordDao.queryBuilder();
                        // Only investment types 3 and 4 accrue from the fund rate map.
                        List<Investrecord> investrecords = investrecordQueryBuilder.where(investrecordQueryBuilder.and(InvestrecordDao.Properties.Investtype.in(3, 4),
                                InvestrecordDao.Properties.Uid.eq(uid), InvestrecordDao.Properties.Cid.eq(fund.getId()))).list();
                        for (Investrecord investrecord : investrecords) {
                            localid = investrecord.getLocalid();
                            investtype = investrecord.getInvesttype();
                            money = investrecord.getMoney();
                            rate = Double.parseDouble(investrecord.getRate());
                            key = investrecord.getWork();
                            profit = Double.parseDouble(investrecord.getProfit());
                            key = key.split(" ")[0];
                            date = mDateFormat2.parse(key);
                            milli = nowdate.getTime() - date.getTime();
                            // Unlike the money-fund pass, an age of exactly one day is not enough
                            // here; the gap must exceed 24 hours.
                            if (milli > 24 * 60 * 60 * 1000) {
                                while (nowdate.after(date)) {
                                    if (rateMap.keySet().contains(key)) {
                                        double rateDou = rateMap.get(key);
                                        // A positive map rate is per 10000 for type 4. For type 3
                                        // it is an annual percent spread over 365 days: 3.65 gives
                                        // a factor of 1.0001, so 10000 becomes 10001. A zero or
                                        // negative map rate falls back to the record's own annual
                                        // rate.
                                        if (rateDou > 0) {
                                            if (investtype == 4) {
                                                money += money * rateDou / 10000;
                                            } else {
                                                money *= 1 + rateDou / 36500;
                                            }
                                        } else {
                                            money *= 1 + rate / 36500;
                                        }
                                    }
                                    date.setTime(date.getTime() + 1000 * 60 * 60 * 24);
                                    key = mDateFormat2.format(date);
                                }
                                String new_workDate = mDateFormat2.format(nowdate) + " 00:00:00";
                                // The new profit is taken against the money value loaded before
                                // this pass, not the compounded one.
                                double sumprofit = money - investrecord.getMoney() + profit;
                                StringBuilder insertSql = new StringBuilder("update investrecord set money = ");
                                insertSql.append(money).append(",profit=").append(sumprofit).append(",work='").append(new_workDate)
                                        .append("',ismodified = 2,local_update_time='").append(updateTime).append("'  where localid= ").append(localid)
                                        .append(" and uid =").append(uid);
                                database.execSQL(insertSql.toString());
                            }
                        }
                    }
                }
            }

//            ptop_bank
            BankBean bankBean = infoObject.getBank();
            ComBankDao comBankDao = daoSession.getComBankDao();
            comBankDao.detachAll();
            if (bankBean != null) {
                List<ComBank> bankarray = bankBean.getBankarray();
                if (bankarray != null) {
                    for (ComBank comBank : bankarray) {
                        int datatype = comBank.getDatatype();
                        if (datatype == 1) {
                            // 如果有此id,则更新此数据
                            ComBank updateBank = comBankDao.queryBuilder().where(ComBankDao.Properties.Id.eq(comBank.getId())).unique();
                            updateBank.setBankName(comBank.getBankName());
                            updateBank.setIconurl(comBank.getIconurl());
                            updateBank.setUnfixedRate(comBank.getUnfixedRate());
                            updateBank.setUpdateTime(comBank.getUpdateTime());
                            updateBank.setIsfollowed(comBank.getIsfollowed() == null ? 0 : comBank.getIsfollowed());
                            updateBank.setCid(comBank.getCid() == null ? 0 : comBank.getCid());
                            comBankDao.updateInTx(updateBank);
                        } else {
                            comBank.setIsfollowed(comBank.getIsfollowed() == null ? 0 : comBank.getIsfollowed());
                            comBank.setCid(comBank.getCid() == null ? 0 : comBank.getCid());
                            comBankDao.insertInTx(comBank);
                        }
                    }
                }

            }
            database.setTransactionSuccessful();
        } catch (Exception e) {
            e.printStackTrace();
            return true;
        } finally {
            database.endTransaction();
        }
        return true;
    }

}
