package com.obdaren.app.database;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import cn.belbelor.browser_chat.util.LoginManager;
import com.obdaren.app.bean.ArrayData;
import com.obdaren.app.bean.SyncOnToOffOther;
import com.obdaren.app.database.bean.InvestBank;
import com.obdaren.app.database.bean.InvestFund;
import com.obdaren.app.database.bean.InvestMoneyFund;
import com.obdaren.app.database.bean.InvestStock;
import com.obdaren.app.database.dao.DaoSession;
import com.obdaren.app.database.dao.InvestBankDao;
import com.obdaren.app.database.dao.InvestFundDao;
import com.obdaren.app.database.dao.InvestMoneyFundDao;
import com.obdaren.app.database.dao.InvestStockDao;
import com.obdaren.app.database.dao.InvestrecordDao;
import java.util.List;
import org.greenrobot.greendao.query.QueryBuilder;
import org.json.JSONArray;

/**
 * Applies server-to-local sync batches to the local SQLite tables for stock, fund, bank and
 * money-fund investment records.
 */
public class DBManager {
    private SQLiteDatabase database;
    private DaoSession daoSession;

    /**
     * 服务器向本地获取同步数据入库操作
     */
    public void saveOn2OffOtherInvest(SyncOnToOffOther synOff2On) {
        // In the stock loop, a failure anywhere in a record is caught and its message is added
        // here, and the loop goes on. The other three loops only catch failures of the existence
        // query.
        JSONArray errorArr = new JSONArray();
        // The uid is read once for the whole pass. Inserts parse it with Integer.parseInt, so a
        // non-numeric uid throws NumberFormatException.
        String uid = LoginManager.getInstance().getUid();
        // 同步股票数据到本地
        List<ArrayData<InvestStock>> investStockArrList = synOff2On.getStockArray();
        InvestStockDao investStockDao = daoSession.getInvestStockDao();
        // Clearing the DAO's identity scope means entities loaded below reflect rows that raw SQL
        // changed, not cached copies.
        investStockDao.detachAll();
        QueryBuilder<InvestStock> queryBuilder = investStockDao.queryBuilder();
        // datatype 0 restores a record only if it is absent, 1 overwrites the row found by
        // localid, and 2 deletes by localid. Any other value does nothing.
        for (ArrayData<InvestStock> arrData : investStockArrList) {
            int type = arrData.getDatatype();
            InvestStock in = arrData.getRecordinfo();
            try {
                if(in != null){
                    if(type == 0){
                        // 恢复操作 判断是否该数据存在
                        String sql = "select localid from ptop_invest_stock where (uid = ? and comid = ? and add_time = ?) or id = ?";
                        Cursor cursor = database.rawQuery(sql,new String[]{String.valueOf(uid), String.valueOf(in.getComid()), String.valueOf(in.getAddTime()), String.valueOf(in.getId())});
                        try{
                            if(cursor.moveToFirst()){
                                // The finally block still closes the cursor before the loop moves
                                // on to the next record.
                                continue;
                            }
                        }catch(Exception e){
                            e.printStackTrace();
                            errorArr.put(e.getMessage());
                        }finally {
                            cursor.close();
                        }
                        // 不存在 新增
                        in.setUid(Integer.parseInt(uid));
                        // Restored rows come from the server, so they are stored as not locally
                        // modified.
                        in.setIsmodified(0);
                        investStockDao.insertInTx(in);
                    }
                }else if(1 == type){
                    // 修改（仅在记录为空时处理）
                    Long localid = arrData.getLocalid();
                    InvestStock iStock = queryBuilder.where(InvestrecordDao.Properties.Localid.eq(localid)).unique();
                    iStock.setId(in.getId());
                    iStock.setUid(Integer.parseInt(uid));
                    iStock.setComid(in.getComid());
                    iStock.setStockPrice(in.getStockPrice());
                    iStock.setStockCount(in.getStockCount());
                    iStock.setAddTime(in.getAddTime());
                    iStock.setUpdateTime(in.getUpdateTime());
                    iStock.setInvestType(in.getInvestType());
                    iStock.setInvestTime(in.getInvestTime());
                    iStock.setComeFrom(in.getComeFrom());
                    iStock.setRemark(in.getRemark());
                    iStock.setProfit(in.getProfit());
                    investStockDao.updateInTx(iStock);
                }else if(2 == type){
                    // 删除
                    long localid = arrData.getLocalid();
                    // localid is a long, so concatenating it yields a plain number in the SQL.
                    String sql = "delete from ptop_invest_stock where localid = "+localid;
                    database.execSQL(sql);
                    // Op-log entries for the same local id are removed with the row. Stock uses
                    // investtype 7, fund 8, bank 5 or 6, and money fund 9.
                    String aSql = "delete from ptop_invest_oplog where investtype = 7 and localiid = "+localid;
                    database.execSQL(aSql);
                }
            }catch(Exception e){
                e.printStackTrace();
                errorArr.put(e.getMessage());
            }
        }
        // 同步基金
        List<ArrayData<InvestFund>> investFundArrList = synOff2On.getFundArray();
        InvestFundDao investFundDao = daoSession.getInvestFundDao();
        investFundDao.detachAll();
        QueryBuilder<InvestFund> fundQueryBuilder = investFundDao.queryBuilder();
        for(ArrayData<InvestFund> data : investFundArrList){
            int type = data.getDatatype();
            InvestFund inF = data.getRecordinfo();
            if(inF != null){
                if(type == 0){
                    // 恢复操作 判断是否该数据存在
                    String sql = "select localid from ptop_invest_fund where (uid = ? and comid = ? and add_time = ?) or id = ?";
                    Cursor c = database.rawQuery(sql,new String[]{String.valueOf(uid), String.valueOf(inF.getComid()), String.valueOf(inF.getAddTime()), String.valueOf(inF.getId())});
                    try{
                        if(c.moveToFirst()){
                            continue;
                        }
                    }catch (Exception e){
                        e.printStackTrace();
                        errorArr.put(e.getMessage());
                    }finally {
                        c.close();
                    }
                    inF.setUid(Integer.parseInt(uid));
                    inF.setIsmodified(0);
                    // Missing purchase fields get defaults before insert: amount "", type 1, rate
                    // type 1 and rate "0". For example, a record with only purchaseType null is
                    // stored with purchaseType 1.
                    inF.setPurchaseAmount(inF.getPurchaseAmount() == null?"":inF.getPurchaseAmount());
                    inF.setPurchaseType(inF.getPurchaseType() == null?1:inF.getPurchaseType());
                    inF.setPurchaseRateType(inF.getPurchaseRateType() == null?1:inF.getPurchaseRateType());
                    inF.setPurchaseRate(inF.getPurchaseRate() == null?"0":inF.getPurchaseRate());
                    investFundDao.insertInTx(inF);

                }else if(type == 1){
                    // 修改
                    Long localid = data.getLocalid();
                    InvestFund fund = fundQueryBuilder.where(InvestFundDao.Properties.Localid.eq(localid)).unique();
                    fund.setId(inF.getId());
                    // The fund, bank and money-fund updates take uid from the incoming record,
                    // while the stock update uses the logged-in uid.
                    fund.setUid(inF.getUid());
                    fund.setComid(inF.getComid());
                    fund.setFundPrice(inF.getFundPrice());
                    fund.setFundCount(inF.getFundCount());
                    fund.setProfit(inF.getProfit());
                    fund.setAddTime(inF.getAddTime());
                    fund.setUpdateTime(inF.getUpdateTime());
                    fund.setInvestType(inF.getInvestType());
                    fund.setInvestTime(inF.getInvestTime());
                    fund.setComeFrom(inF.getComeFrom());
                    fund.setRemark(inF.getRemark());
                    fund.setPurchaseType(inF.getPurchaseType());
                    fund.setPurchaseAmount(inF.getPurchaseAmount());
                    fund.setPurchaseRateType(inF.getPurchaseRateType());
                    fund.setPurchaseRate(inF.getPurchaseRate());
                    fund.setSellRate(inF.getSellRate());
                    fund.setProfitType(inF.getProfitType());
                    fund.setFeeType(inF.getFeeType());
                    fund.setMoney(inF.getMoney());
                    fund.setRedemptionMoney(inF.getRedemptionMoney());
                    fund.setBonusMoney(inF.getBonusMoney());
                    investFundDao.updateInTx(fund);
                }else if(type == 2){
                    // 删除
                    long localid = data.getLocalid();
                    String sql = "delete from ptop_invest_fund where localid = "+localid;
                    database.execSQL(sql);
                    String aSql = "delete from ptop_invest_oplog where investtype = 8 and localiid = "+localid;
                    database.execSQL(aSql);
                }
            }
        }
        // 银行数据
        List<ArrayData<InvestBank>> bankList = synOff2On.getBankArray();
        InvestBankDao bankDao = daoSession.getInvestBankDao();
        bankDao.detachAll();
        QueryBuilder<InvestBank> bankQueryBuilder = bankDao.queryBuilder();
        for(ArrayData<InvestBank> bank : bankList){
            int type = bank.getDatatype();
            InvestBank in = bank.getRecordinfo();
            // This loop does not check getRecordinfo() for null. Types 0 and 1 need a non-null
            // record.
            if(type == 0){
                // 恢复操作 判断是否该数据存在
                String sql = "select localid from ptop_invest_bank where (uid = ? and comid = ? and add_time = ?) or id = ?";
                Cursor c = database.rawQuery(sql,new String[]{String.valueOf(uid), String.valueOf(in.getComid()), String.valueOf(in.getAddTime()), String.valueOf(in.getId())});
                try{
                    if(c.moveToFirst()){
                        continue;
                    }
                }catch (Exception e){
                    e.printStackTrace();
                    errorArr.put(e.getMessage());
                }finally {
                    c.close();
                }
                in.setUid(Integer.parseInt(uid));
                in.setIsmodified(0);
                bankDao.insertInTx(in);
            }else if(type == 1){
                // 修改
                Long localid = bank.getLocalid();
                InvestBank bkfund = bankQueryBuilder.where(InvestBankDao.Properties.Localid.eq(localid)).unique();
                bkfund.setId(in.getId());
                bkfund.setUid(in.getUid());
                bkfund.setComid(in.getComid());
                bkfund.setInvestType(in.getInvestType());
                bkfund.setWorkDate(in.getWorkDate());
                bkfund.setMoney(in.getMoney());
                bkfund.setMonth(in.getMonth());
                bkfund.setTimeFlag(in.getTimeFlag());
                bkfund.setInvestTime(in.getInvestTime());
                bkfund.setUpdateTime(in.getUpdateTime());
                bkfund.setComeFrom(in.getComeFrom());
                bkfund.setRemark(in.getRemark());
                bkfund.setStatus(in.getStatus());
                bkfund.setAddTime(in.getAddTime());
                bkfund.setProfit(in.getProfit());
                bkfund.setRate(in.getRate());
                bkfund.setExpirationDate(in.getExpirationDate());
                // The bank and money-fund updates reset ismodified to 0. The stock and fund
                // updates keep the stored flag.
                bkfund.setIsmodified(0);
                bankDao.updateInTx(bkfund);
            }else if(type == 2){
                // 删除
                long localid = bank.getLocalid();
                // A bank row is deleted only when both its localid and its server id (getRecordid)
                // match. The op-log delete below uses localid alone, so it runs even if no row
                // matched.
                String sql = "delete from ptop_invest_bank where localid = ? and id = ?";
                database.execSQL(sql, new Object[]{localid, bank.getRecordid()});
                String aSql = "delete from ptop_invest_oplog where (investtype = 5 or investtype = 6) and localiid = "+localid;
                database.execSQL(aSql);
            }
        }
        // 货币基金
        List<ArrayData<InvestMoneyFund>> moneyList = synOff2On.getMoneyFundArray();
        InvestMoneyFundDao dao = daoSession.getInvestMoneyFundDao();
        dao.detachAll();
        QueryBuilder<InvestMoneyFund> queryBuilder1 = dao.queryBuilder();
        for(ArrayData<InvestMoneyFund> arrData : moneyList){
            int type = arrData.getDatatype();
            InvestMoneyFund iMoney = arrData.getRecordinfo();
            if(type == 0){
                // 恢复操作 判断是否该数据存在
                String sql = "select localid from ptop_invest_money_fund where (uid = ? and comid = ? and add_time = ?) or id = ?";
                Cursor c = database.rawQuery(sql,new String[]{String.valueOf(uid), String.valueOf(iMoney.getComid()), String.valueOf(iMoney.getAddTime()), String.valueOf(iMoney.getId())});
                try{
                    if(c.moveToFirst()){
                        continue;
                    }
                }catch (Exception e){
                    errorArr.put(e.getMessage());
                }finally {
                    c.close();
                }
                iMoney.setUid(Integer.parseInt(uid));
                // A null remark is stored as an empty string.
                iMoney.setRemark(iMoney.getRemark() == null?"":iMoney.getRemark());
                iMoney.setIsmodified(0);
                dao.insertInTx(iMoney);
            }else if(1 == type){
                // 修改
                long localid = arrData.getLocalid();
                InvestMoneyFund imf = queryBuilder1.where(InvestMoneyFundDao.Properties.Localid.eq(localid)).unique();
                imf.setId(iMoney.getId());
                imf.setUid(iMoney.getUid());
                imf.setComid(iMoney.getComid());
                imf.setMoney(iMoney.getMoney());
                imf.setProfit(iMoney.getProfit());
                imf.setInvestType(iMoney.getInvestType());
                imf.setWorkDate(iMoney.getWorkDate());
                imf.setAddTime(iMoney.getAddTime());
                imf.setUpdateTime(iMoney.getUpdateTime());
                imf.setRemark(iMoney.getRemark());
                imf.setComeFrom(iMoney.getComeFrom());
                imf.setIsmodified(0);
                dao.updateInTx(imf);
            }else if(2 == type){
                // 删除
                long localid = arrData.getLocalid();
                // As with bank rows, both localid and server id must match for the row to be
                // deleted.
                String sql = "delete from ptop_invest_money_fund where localid = ? and id = ?";
                database.execSQL(sql, new Object[]{localid, arrData.getRecordid()});
                String aSql = "delete from ptop_invest_oplog where investtype = 9 and localiid = "+localid;
                database.execSQL(aSql);

            }
        }
        if(errorArr.length() > 0){
        }
    }
}
