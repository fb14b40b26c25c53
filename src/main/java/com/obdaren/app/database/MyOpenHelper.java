/*
 * Upgrades the local greenDAO database schema from an older version in ordered steps, keyed on the
 * version the database was at before the upgrade. Each step runs when the old version is below its
 * threshold, so a database several versions behind passes through every later step in turn. Steps
 * either migrate tables through MigrationHelper, create new tables, drop and recreate tables, or
 * alter a column directly. Most failures are caught so that later steps still run; some failures
 * set a SharedPreferences flag to false or clear the user table instead.
 */
package com.obdaren.app.database;

import android.content.Context;
import android.util.Log;

import cn.belbelor.browser_chat.util.SPUtil;

import com.obdaren.app.database.dao.AccountInfoDao;
import com.obdaren.app.database.dao.BidRemindDao;
import com.obdaren.app.database.dao.ComBankDao;
import com.obdaren.app.database.dao.ComFundDao;
import com.obdaren.app.database.dao.ComMoneyFundDao;
import com.obdaren.app.database.dao.ComStockDao;
import com.obdaren.app.database.dao.DaoMaster;
import com.obdaren.app.database.dao.FundFixedInvestRecordListDao;
import com.obdaren.app.database.dao.FundPlatformInfoDao;
import com.obdaren.app.database.dao.FundPurchaseListDao;
import com.obdaren.app.database.dao.FundPurchasePlanListDao;
import com.obdaren.app.database.dao.FundUserAccountDao;
import com.obdaren.app.database.dao.InsuranceinfoListDao;
import com.obdaren.app.database.dao.InsuranceinfoPropertyDao;
import com.obdaren.app.database.dao.InvestBankDao;
import com.obdaren.app.database.dao.InvestFundDao;
import com.obdaren.app.database.dao.InvestMoneyFundDao;
import com.obdaren.app.database.dao.InvestOplogDao;
import com.obdaren.app.database.dao.InvestStockDao;
import com.obdaren.app.database.dao.InvestrecordDao;
import com.obdaren.app.database.dao.InvestrecordLogDao;
import com.obdaren.app.database.dao.InvestrecordSecDao;
import com.obdaren.app.database.dao.NavListDao;
import com.obdaren.app.database.dao.OrderErrorBeanDao;
import com.obdaren.app.database.dao.PaymentProvidersDao;
import com.obdaren.app.database.dao.PlatformDao;
import com.obdaren.app.database.dao.PtopExceptionLogDao;
import com.obdaren.app.database.dao.UserDao;
import com.obdaren.app.database.dao.UserDealDao;
import com.obdaren.app.database.dao.YesterdayprofitDao;

import org.greenrobot.greendao.database.Database;

public class MyOpenHelper extends DaoMaster.OpenHelper {
	/**
	 * Package-private, so only classes in this package can build the helper.
	 */
	MyOpenHelper(Context context, String name) {
        super(context, name);
    }

    /**
     * The version checks are separate ifs, not else-ifs, so an upgrade from version 23 runs all
     * five steps in order.
     */
    @Override
    public void onUpgrade(Database db, int oldVersion, int newVersion) {
    	if(oldVersion < 24){
    		// Each reference table gets its own try so one failed migration does not skip the
    		// rest; a failure records false under that table's key through SPUtil.SaveOrUpdate.
    		try { MigrationHelper.getInstance().migrate(db, PlatformDao.class);}catch(Exception ex){SPUtil.SaveOrUpdate("init_platform", false);}
    		try {MigrationHelper.getInstance().migrate(db, ComFundDao.class); }catch(Exception ex){SPUtil.SaveOrUpdate("init_fund", false);}
    		try {MigrationHelper.getInstance().migrate(db, ComStockDao.class); }catch(Exception ex){SPUtil.SaveOrUpdate("init_stock", false);}
    		try {MigrationHelper.getInstance().migrate(db, ComMoneyFundDao.class); }catch(Exception ex){SPUtil.SaveOrUpdate("init_moneyfund", false);}
    		try {MigrationHelper.getInstance().migrate(db, ComBankDao.class); }catch(Exception ex){SPUtil.SaveOrUpdate("init_bank", false);}
    		// A failed migration here is ignored without setting any flag.
    		try {MigrationHelper.getInstance().migrate(db, YesterdayprofitDao.class); }catch(Exception ex){}
    		try {
    			// All these tables migrate in a single call, so one exception from any of them
    			// sends control to the same handler.
    			MigrationHelper.getInstance().migrate(db, 
    					AccountInfoDao.class, 
    					BidRemindDao.class, 
    					FundFixedInvestRecordListDao.class, 
    					FundPlatformInfoDao.class, 
    					FundPurchaseListDao.class, 
    					FundPurchasePlanListDao.class, 
    					FundUserAccountDao.class, 
    					InsuranceinfoListDao.class, 
    					InsuranceinfoPropertyDao.class, 
    					InvestBankDao.class, 
    					InvestFundDao.class,
    					InvestMoneyFundDao.class,
    					InvestOplogDao.class, 
    					InvestrecordDao.class, 
    					InvestrecordLogDao.class, 
    					InvestrecordSecDao.class, 
    					InvestStockDao.class,
    					NavListDao.class, 
    					PaymentProvidersDao.class, 
    					UserDao.class, 
    					UserDealDao.class); }catch(Exception ex){
    						try{
    							// The only recovery after a failed combined migration is to empty
    							// the user table; the other tables are left as the failed call
    							// left them.
    							db.execSQL("delete from user");
    						}catch(Exception ex2){
    							Log.e("obdaren", ex2.getMessage());
    						}
    					}
    	}
    	
		if (oldVersion < 25) {
			try {
				// Unlike the other steps, this one only adds a table and does not migrate existing
				// data.
				MigrationHelper.createNewTables(db, true,
						PtopExceptionLogDao.class
				);
			} catch (Exception e) {
			}
		}
		if (oldVersion < 26) {
			// These drop-then-create pairs discard every existing row in the four tables, because
			// no migration is attempted.
			FundUserAccountDao.dropTable(db, true); 
			FundUserAccountDao.createTable(db,true);
			FundPurchaseListDao.dropTable(db, true); 
			FundPurchaseListDao.createTable(db,true);
			
			UserDealDao.dropTable(db, true); 
			UserDealDao.createTable(db,true);
			
			// Created but not dropped first, since this table is new at this version.
			OrderErrorBeanDao.createTable(db,true);
			
			
			FundFixedInvestRecordListDao.dropTable(db, true); 
			FundFixedInvestRecordListDao.createTable(db,true);
		}
		
		if (oldVersion < 27) {
			try {
				// This table was already migrated in the step for versions below 24, so an upgrade
				// from 23 migrates it twice.
				MigrationHelper.getInstance().migrate(db, InsuranceinfoListDao.class);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		
		if (oldVersion < 28) {
			try {
				// The exception is caught, so this step logs and continues if the column cannot be
				// added.
				db.execSQL("alter TABLE 'ptop_fund_user_account' ADD COLUMN 'is_test_new' INTEGER DEFAULT 0");//标记体验金
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
    }
}
