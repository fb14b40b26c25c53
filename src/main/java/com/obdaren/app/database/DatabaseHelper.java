/*
 * Builds and migrates the app's local SQLite schema through Android's SQLiteOpenHelper, which
 * calls onCreate for a new file and onUpgrade when the stored version is below DATABASE_VERSION.
 * onCreate issues every CREATE TABLE and CREATE INDEX inside one transaction, so a new install
 * gets the full current column set at once. onUpgrade either drops the core tables and reruns
 * onCreate for very old files, or walks a fall-through switch that adds columns and tables one
 * version step at a time. The private updateFromXtoY helpers and checkError hold the later steps,
 * and each of their statements is individually try/caught so a step can be repeated without
 * aborting the rest.
 */
package com.obdaren.app.database;

import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * Holds no fields besides the two constants. All schema knowledge lives in SQL strings, so each
 * table is defined twice: once in onCreate and once in the upgrade steps that introduce it or its
 * columns. A column added to one path must be added to the other so new and upgraded installs end
 * up with the same layout.
 */
public class DatabaseHelper extends SQLiteOpenHelper{
	/**
	 * Passed to the superclass as the schema version. When a device stores a lower number,
	 * SQLiteOpenHelper calls onUpgrade(db, stored, 21). Raising this value needs a matching new
	 * case at the end of the switch in onUpgrade; otherwise devices on 21 upgrade with no schema
	 * change.
	 */
	public static final int DATABASE_VERSION=21;
	/**
	 * File name inside the app's database directory. Changing it makes the helper see a missing
	 * file and run onCreate on an empty database, leaving the old file untouched.
	 */
	private static final String DATABASE_NAME="obdaren.db";
	/**
	 * The database is not opened here. SQLiteOpenHelper opens or creates the file lazily on the
	 * first getReadableDatabase or getWritableDatabase call, and only then runs onCreate or
	 * onUpgrade. The null argument selects the default cursor factory.
	 */
	public DatabaseHelper(Context context) {
		super(context, DATABASE_NAME, null, DATABASE_VERSION);
		
	}
	/**
	 * Called by SQLiteOpenHelper for a new file, and directly from onUpgrade when the old version
	 * is below 7. Every statement uses IF NOT EXISTS, so on that second path tables that were not
	 * dropped keep their existing columns and data.
	 */
	public void onCreate(SQLiteDatabase sqLiteDatabase) {
		//创建数据表
		sqLiteDatabase.beginTransaction();
		// All statements share one transaction. setTransactionSuccessful is reached only if every
		// execSQL succeeds. If any one throws SQLException, control jumps to the catch and
		// endTransaction discards the whole batch, so a half-built schema is never kept. The
		// exception is not rethrown.
		try {
			  // id is INTEGER PRIMARY KEY without AUTOINCREMENT, so it is the rowid alias and
			  // SQLite assigns max(rowid)+1 when none is given. lastLoginTime defaults to
			  // datetime(CURRENT_TIMESTAMP,'localtime'), which stores device-local wall-clock text
			  // in the form YYYY-MM-DD HH:MM:SS rather than UTC.
			  sqLiteDatabase.execSQL("CREATE TABLE IF NOT EXISTS 'User' ('id' INTEGER PRIMARY KEY NOT NULL " +", "+ "'username' TEXT" +", "+ "'password' TEXT" +", "+ "'type' INTEGER" +", "+ "'image' TEXT" +", "+ "'isDefault' INTEGER" +","+ "'session' TEXT" +",'lastLoginTime' DATETIME DEFAULT (datetime(CURRENT_TIMESTAMP,'localtime')))");
			  
		      // localid uses AUTOINCREMENT, so deleted ids are never handed out again. Several
		      // numeric columns have quoted defaults such as '0' or '3'. Under REAL or INTEGER
		      // affinity SQLite converts these to numbers when storing. Columns from showrisklevel
		      // onward, and newdata, are also added by upgrade cases 9, 10, updateFrom16to17 and
		      // updateFrom20to21, and must stay in step with them.
		      sqLiteDatabase.execSQL("CREATE TABLE if not exists 'Platform' ("
		      		+ "'localid' INTEGER PRIMARY KEY AUTOINCREMENT" +", "
		      		+ "'cid' INTEGER" +", "
		      		+ "'platformname' TEXT" +
		      		", " + "'iconname' TEXT" +
		      		", "+"'iconurl' TEXT"+
		      		", "+ "'platformurl' TEXT" +
		      		", "+"'platformtype' INTEGER"+
		      		", "+ "'manfee' REAL" +" DEFAULT '0'"+
		      		", "+ "'reward' REAL" +" DEFAULT '0'"+
		      		", "+ "'rewardtype' INTEGER" +" DEFAULT '0'"+
		      		", "+ "'repay' INTEGER" +" DEFAULT '3'"+
		      		", "+ "'isfollowed' INTEGER" +" DEFAULT '0'"+
		      		", "+ "'isuseradd' INTEGER" +" DEFAULT '0'"+
		      		", "+ "'issyned' INTEGER" +" DEFAULT '0'"+", "
		      		+"'lastdayrate' REAL DEFAULT 0"
		      		+",'chiefbusiness' TEXT"
		      		+",'havebusiness' TEXT"
		      		+",'month' INTEGER DEFAULT 1"
		      		+",'timeflag' INTEGER DEFAULT '0'"
		      		+",'rate' REAL DEFAULT '0'"
		      		+",'extention' TEXT DEFAULT ' '"
		      		+",'risklevel' REAL DEFAULT '0'"
		      		+",'averagerate' REAL DEFAULT '0'"
		      		+",'ratefloat' INTEGER DEFAULT '0'"
		      		+",'newborrowing' REAL DEFAULT '0'"
		      		+",'borrowingfloat' REAL DEFAULT '0'"
		      		+",'investmentnum' INTEGER DEFAULT '0'"
		      		+",'investmentfloat' INTEGER DEFAULT '0'"
		      		+",'comstarttime' DATETIME "
		      		+",'showrisklevel' TEXT DEFAULT ''"
		      		+",'isautoaccount' INTEGER DEFAULT '0'"
		      		+",'hasAccounted' INTEGER DEFAULT '0'"
		      		+",'lastAccountTime' DATETIME"
		      		+",'isHot' INTEGER DEFAULT '0'"
		      		+",'big_pic' TEXT DEFAULT ''"
		      		+",'newdata' INTEGER DEFAULT '0'"+")");

			  
			  
			  
			  
		      // cid, uid and rate are NOT NULL with no default, so any insert that omits one of
		      // them fails with a constraint error. Other NOT NULL columns fall back to their
		      // defaults; for example, an insert without month or progress gets 1. The columns
		      // from touziTime to redreward, plus accountid, comefrom, accountlocalid,
		      // platformname and platformtype, are also added by the upgrade path.
		      sqLiteDatabase.execSQL("CREATE TABLE IF NOT EXISTS 'Investrecord'("
		      		+ "'localid' INTEGER PRIMARY KEY AUTOINCREMENT" +", "
		      		+ "'id' INTEGER" +" DEFAULT '0'"+", "
		      		+ "'cid' INTEGER" +" NOT NULL "
		      		+ ", "+ "'uid' INTEGER" +" NOT NULL"+", "
		      		+ "'investtype' INTEGER" +", "
		      		+ "'money' REAL" +", "
		      		+ "'rate' REAL" +" NOT NULL"
		      		+ ", "+ "'month'" +" INTEGER NOT NULL DEFAULT '1'"+", "
		      		+"'timeflag'" +" INTEGER NOT NULL DEFAULT '1'"+", "
		      		+ "'work' DATE" +", "
		      		+ "'repay' INTEGER" +", "
		      		+ "'management' REAL" +" NOT NULL DEFAULT '0'"+", "
		      		+ "'reward' REAL" +" NOT NULL DEFAULT '0'"+",'rewardflag' INTEGER DEFAULT '1', "
		      		+ "'remarks' TEXT" +" , "
		      		+ "'progress'" +" INTEGER NOT NULL DEFAULT '1'"+","
		      		+ " 'profit' REAL" +" NOT NULL DEFAULT '0'"+","
		      		+"'status' INTEGER" +" NOT NULL DEFAULT '1', "
		      		+"'rewardbai' REAL" +" NOT NULL DEFAULT '0'"+", "
		      		+"'nextreward' REAL" +" NOT NULL DEFAULT '0', "
		      		+"'newrate' REAL" +" NOT NULL DEFAULT '0', "
		      		+"'oldrate' REAL" +" NOT NULL DEFAULT '0', "
		      		+ " 'attorn' REAL"+" NOT NULL DEFAULT '0'"+", "
		      		+"'oldprofit' REAL"+" NOT NULL DEFAULT '0',"
		      		+"'managementrate' REAL"+" NOT NULL DEFAULT '0'"+", "
		      		+ "'flagname' TEXT" +" , "
		      		+"'investtime' DATETIME DEFAULT (datetime(CURRENT_TIMESTAMP,'localtime')),"
		      		+"'stockprice' REAL " +
		      		",  'stockcount' INTEGER"+   
		      		",   'opertype' INTEGER DEFAULT 1"+
		      		 ",  'updatetime' DATETIME DEFAULT (datetime(CURRENT_TIMESTAMP,'localtime')), 'isprocessed' INTEGER, 'ismodified' INTEGER "+
		      		",'fixedrepaytime' TEXT"+
		      		",'touziTime' DATE"+
		      		",'rewardType' INTEGER DEFAULT '0'" +
		      		",'dayCount' INTEGER DEFAULT '360'" +
		      		",'monthOfCount' INTEGER DEFAULT '30'" +
		      		",'redreward' REAL  DEFAULT '0' "+
		      		",'accountid' INTEGER DEFAULT '0'"+
	      			",'comefrom' INTEGER DEFAULT '1' ,"
	      			+ " 'accountlocalid' INTEGER DEFAULT '0',"
	      		    + "'platformname' TEXT, 'platformtype' INTEGER DEFAULT '0'"+")");

		  
		      // profit is NOT NULL without a default, so every insert must supply it. repayReward,
		      // addtime, comefrom, accountid and accountlocalid are the columns that upgrade cases
		      // 8, 10 and 14 add to older files. The localiid column gets its own index further
		      // down.
		      sqLiteDatabase.execSQL("CREATE TABLE IF NOT EXISTS 'Investrecord_sec'("+"'localid' INTEGER PRIMARY KEY AUTOINCREMENT"+", "+"'uid' INTEGER"+", "+
		    		  " 'id' INTEGER"+", "+"'iid' INTEGER"+", "+"'localiid' INTEGER"+", "+"'money' REAL"+", "+"'profit' REAL NOT NULL"+", "+
		    		  "'back' DATE"+", "+"'state' INTEGER DEFAULT '1'"+", "+"'pure' REAL DEFAULT '0'"+", "+"'avg_money' REAL DEFAULT '0'"+", "+"'levels' INTEGER"+", "+
		    		   " 'content' TEXT"+", "+"'counterfee' REAL NOT NULL DEFAULT '0'"+", "+"'oldback' DATE"+", "+
		    		 "'updatetime' DATETIME DEFAULT (datetime(CURRENT_TIMESTAMP,'localtime'))"+", "+"'ismodified' INTEGER"+","+
		    		 		"'repayReward' REAL NOT NULL DEFAULT '0' "+","+
				"'addtime' DATETIME DEFAULT (datetime(CURRENT_TIMESTAMP,'localtime')),"+
		    		 		"'comefrom' INTEGER DEFAULT '1'," +
	      			 		"'accountid' INTEGER DEFAULT '0' ,"
	      			 		+"'accountlocalid' INTEGER DEFAULT '0') ");
		      
			  // A plain log table with no NOT NULL constraints. Missing values become NULL, except
			  // for the four reference columns localiid, i_id, localisid and is_id, which default
			  // to 0.
			  sqLiteDatabase.execSQL("CREATE TABLE if not exists 'Investrecord_log'("+
								   "'localid' INTEGER PRIMARY KEY AUTOINCREMENT"+", "+
								   " 'uid' INTEGER"+", "+
								   " 'id' INTEGER"+", "+						   
			  "'cid' INTEGER"+", "+
			  "'localiid' INTEGER DEFAULT 0"+", "+
			  "'i_id' INTEGER default 0"+", "+
			  "'localisid' INTEGER default 0"+", "+
			  "'is_id' INTEGER DEFAULT 0"+", "+
							   "'content' TEXT"+", "+
							   "'data' TEXT"+", "+
							   "'addtime' DATETIME"+", "+
							   "'updatetime' DATETIME"+", "+
							   "'photo' TEXT"+", "+
							   "'ismodified' INTEGER"+")");
			  
			  // Shares the same reference columns and defaults as Investrecord_log. None of its
			  // columns have NOT NULL constraints or defaults beyond those four, so unset fields
			  // are stored as NULL.
			  sqLiteDatabase.execSQL("CREATE TABLE if not exists 'BidRemind'("+
					  "'localid' INTEGER PRIMARY KEY AUTOINCREMENT"+", "+
					  " 'uid' INTEGER"+", "+
					  " 'id' INTEGER"+", "+	
					  "'cid' INTEGER"+", "+
					  "'localiid' INTEGER DEFAULT 0"+", "+
					  "'i_id' INTEGER default 0"+", "+
					  "'localisid' INTEGER default 0"+", "+
					  "'is_id' INTEGER DEFAULT 0"+", "+
					  "'content' TEXT"+", "+
					  "'addtime' DATETIME"+","+
					  "'repeat' INTEGER"+","+
					  "'remindtype' INTEGER"+","+
					  "'active' INTEGER"+","+
					  "'ismodified' INTEGER"+")");
			  
			  
			  
			  // Each row stores opmoney alongside oldmoney and newmoney as separate REAL columns.
			  // Nothing in the schema enforces any relation between them. stockcount is declared
			  // REAL, so fractional counts are accepted.
			  sqLiteDatabase.execSQL("CREATE TABLE if not exists 'ptop_invest_oplog' ("+
				        "'localid' INTEGER PRIMARY KEY AUTOINCREMENT"+", "+
				        "'id' INTEGER"+", "+
				        "'uid' INTEGER"+", "+
				        "'comid' INTEGER"+"," +
				        "'investtype' INTEGER"+", "+
				        "'localiid' INTEGER"+", "+
				        "'iid' INTEGER"+", "+
				        "'optype' INTEGER"+", "+
				        "'opmoney' REAL"+", "+
				        "'oldmoney' REAL"+", "+
				        "'newmoney' REAL"+", "+		
				        "'stockcount' REAL DEFAULT '0'"+", "+
				        "'stockprice' REAL DEFAULT '0'"+", "+
				        "'profit' REAL"+", "+
					      "'addtime' DATETIME"+", "+
					      "'ismodified' INTEGER)");
			  // This table is not in the drop list of the version-below-7 upgrade, so on that path
			  // an existing copy survives with its current columns. The id column is indexed by
			  // StockIndex below.
			  sqLiteDatabase.execSQL("CREATE TABLE if not exists 'ptop_com_stock' ("+
								   "'localid' INTEGER PRIMARY KEY AUTOINCREMENT"+", "+
								   "'id' INTEGER"+", "+
								   "'stock_name' TEXT"+", "+
								   "'stock_ticker' TEXT"+", "+
								   "'stock_class' TEXT"+", "+	
								   "'price' REAL DEFAULT '0'"+", "+
								   "'now_pic' REAL DEFAULT '0'"+", "+
								   "'tra_amount' INTEGER DEFAULT '0'"+", "+
								   "'tra_number' INTEGER DEFAULT '0'"+", "+
								   "'refresh_time' DATETIME"+", "+
								   "'update_time' DATETIME"+", "+
								   "'stock_status' INTEGER DEFAULT '0'"+", "+
								   "'rate' REAL DEFAULT '0'"+" ,"+
								   "'isfollowed' INTEGER DEFAULT '0'"+", "+
								   "'iconurl' TEXT"+", "+
								   "'totalshares' REAL DEFAULT '0'"+""+")");
			  
			  // The nick_name default is the four-character text 'null', not SQL NULL. Rows
			  // inserted without a nick_name therefore fail an IS NULL test and read back as the
			  // string "null".
			  sqLiteDatabase.execSQL("CREATE TABLE if not exists 'ptop_com_money_fund' ("+
								   "'localid' INTEGER PRIMARY KEY AUTOINCREMENT"+", "+
								   "'id' INTEGER"+", "+
								   "'name' TEXT"+", "+
								   "'nick_name' TEXT DEFAULT 'null'"+", "+
								   "'last_day_rate' REAL DEFAULT '0'"+", "+	
								   "'update_time' DATETIME"+", "+
								   "'status' INTEGER DEFAULT '0'"+", "+
								   "'fund_ticker' TEXT"+", "+
								   "'manager' TEXT"+", "+
								   "'start_time' DATETIME"+", "+
								   "'last_day_money' REAL DEFAULT '0'"+","+
								   "'isfollowed' INTEGER DEFAULT '0'"+", "+
								   "'iconurl' TEXT"+", "+
								   "'cid' INTEGER DEFAULT '0'"+""+")");
			  
			  // Holds a single REAL rate column (unfixed_rate), defaulting to 0. cid has no
			  // default, so it is NULL unless supplied.
			  sqLiteDatabase.execSQL("CREATE TABLE if not exists 'ptop_com_bank' ("+
					  			"'localid' INTEGER PRIMARY KEY AUTOINCREMENT"+", "+
					  			"'id' INTEGER"+", "+
					  			"'bank_name' TEXT"+", "+ 
					  			"'iconurl' TEXT" +" , "+
					  			"'unfixed_rate' REAL DEFAULT '0'"+", "+
					  			"'update_time' DATETIME"+", "+
					  			"'isfollowed' INTEGER DEFAULT '0'"+", "+
					  			"'cid' INTEGER)");
			  // The columns from increase1y to increase3y are also added by updateFrom16to17.
			  // checkError reads fundflag's presence here to decide whether that step has already
			  // run on an upgraded file.
			  sqLiteDatabase.execSQL("CREATE TABLE if not exists 'ptop_com_fund' ("+
							   "'localid' INTEGER PRIMARY KEY AUTOINCREMENT"+", "+
							   "'id' INTEGER"+", "+
								"'fund_name' TEXT"+", "+
								"'fund_ticker' TEXT"+", "+
								"'price' REAL DEFAULT '0'"+", "+
								"'increase' REAL DEFAULT '0'"+", "+
								"'fund_class' TEXT"+", "+
								"'manager' TEXT"+", "+
								"'fund_company' TEXT"+", "+
								"'fund_money' REAL DEFAULT '0'"+", "+
								"'refresh_time' DATETIME"+", "+
								"'update_time' DATETIME"+", "+
								"'fund_status' INTEGER DEFAULT '0'"+","+
								"'isfollowed' INTEGER DEFAULT '0'"+", "+
								"'iconurl' TEXT"+", "+
								"'totalprice' INTEGER DEFAULT '0'"+","+
								"'increase1y' TEXT DEFAULT ''"+","+
								"'grade' TEXT DEFAULT ''"+","+
								"'attribute' TEXT DEFAULT ''"+","+
								"'fundflag' INTEGER DEFAULT '0'"+","+
								"'fid' INTEGER DEFAULT '0'"+","+
								"'orderview' INTEGER DEFAULT '0'"+","+
								"'increase3y' TEXT DEFAULT ''"+""+")");
			  
			  // stock_count is INTEGER here, while ptop_invest_oplog keeps stockcount as REAL.
			  // Fractional values written to this column are stored as REAL anyway, because SQLite
			  // affinity only converts when no precision is lost.
			  sqLiteDatabase.execSQL("CREATE TABLE if not exists 'ptop_invest_stock' ("+
							   "'localid' INTEGER PRIMARY KEY AUTOINCREMENT"+", "+
								"'id' INTEGER"+", "+
								"'uid' INTEGER"+", "+
								"'comid' INTEGER"+", "+	
								"'stock_price' REAL DEFAULT '0'"+", "+
								"'stock_count' INTEGER"+", "+
								"'add_time' DATETIME"+", "+
								"'update_time' DATETIME"+", "+
								"'invest_type' INTEGER"+", "+
								"'invest_time' DATETIME"+", "+
								"'come_from' INTEGER"+", "+
								"'remark' TEXT"+","+
								"'ismodified' INTEGER"+","+
								"'profit' REAL DEFAULT '0'"+""+")");
			  
			  // money, redemption_money and bonus_money are the columns that upgrade case 7 and
			  // updateFrom18to19 add to older files. The purchase_*, profit_type and fee_type
			  // columns default to 1 or 0 when an insert omits them.
			  sqLiteDatabase.execSQL("CREATE TABLE if not exists 'ptop_invest_fund' ("+
							   "'localid' INTEGER PRIMARY KEY AUTOINCREMENT"+", "+
								"'id' INTEGER"+", "+
								"'uid' INTEGER"+", "+
								"'comid' INTEGER"+", "+	
								"'fund_price' REAL DEFAULT '0'"+", "+
								"'fund_count' REAL DEFAULT '0'"+", "+
								"'add_time' DATETIME"+", "+
								"'update_time' DATETIME"+", "+
								"'invest_type' INTEGER"+", "+
								"'invest_time' DATETIME"+", "+
								"'come_from' INTEGER"+", "+
								"'remark' TEXT"+","+
								"'ismodified' INTEGER"+","+
								"'profit' REAL DEFAULT '0'"+","+
								"'purchase_type' INTEGER DEFAULT 1"+", "+
								"'purchase_amount' REAL DEFAULT 0"+","+
								"'purchase_rate_type' INTEGER DEFAULT 1"+","+
								"'purchase_rate' REAL DEFAULT 0"+","+
								"'sell_rate' REAL DEFAULT 0"+","+
								"'profit_type' INTEGER DEFAULT 1"+","+
								"'fee_type' INTEGER DEFAULT 1"+","+
								"'money' REAL DEFAULT '0'"+","+
								"'redemption_money' REAL DEFAULT '0'"+","+
								"'bonus_money' REAL DEFAULT '0'"+""+")");
			  
			  // Every column except the numeric money and profit (default 0) is nullable without a
			  // default. It is one of the tables dropped and rebuilt when upgrading from a version
			  // below 7.
			  sqLiteDatabase.execSQL("CREATE TABLE if not exists 'ptop_invest_money_fund' ("+
							   "'localid' INTEGER PRIMARY KEY AUTOINCREMENT"+", "+
								"'id' INTEGER"+", "+
								"'uid' INTEGER"+", "+
								"'comid' INTEGER"+", "+	
								"'money' REAL DEFAULT '0'"+", "+
								"'profit' REAL DEFAULT '0'"+", "+
								"'work_date' DATETIME"+","+
								"'add_time' DATETIME"+", "+
								"'update_time' DATETIME"+", "+
								"'invest_type' INTEGER"+", "+
								"'remark' TEXT"+","+
								"'come_from' INTEGER"+","+
								"'ismodified' INTEGER"+""+")");
			  
			  // expiration_date and work_date are DATETIME affinity but can hold any text, since
			  // SQLite does not validate date formats. rate and profit default to 0.
			  sqLiteDatabase.execSQL("CREATE TABLE if not exists 'ptop_invest_bank' ("+
					   "'localid' INTEGER PRIMARY KEY AUTOINCREMENT"+", "+
					   		"'id' INTEGER"+", "+
					   		"'uid' INTEGER"+", "+
					   		"'comid' INTEGER"+", "+	
					   		"'invest_type' INTEGER"+", "+
					   		"'work_date' DATETIME"+", "+
					   		"'money' REAL DEFAULT '0'"+", "+
					   		"'month' INTEGER"+", "+
					   		"'time_flag' INTEGER "+","+
					   		"'invest_time' DATETIME"+", "+
					   		"'update_time' DATETIME"+", "+
					   		"'come_from' INTEGER"+","+
					   		"'remark' TEXT"+", "+
					   		"'status' INTEGER"+", "+
					   		"'add_time' DATETIME"+", "+
					   		"'profit' REAL DEFAULT '0'"+", "+
					   		"'rate' REAL DEFAULT '0'"+","+
					   		"'ismodified' INTEGER"+","+
					   		"'expiration_date' DATETIME"+""+")");
			  
			  // Not in the drop list of the version-below-7 upgrade, so on that path an existing
			  // copy is left as is. status and groupno default to 1, and version defaults to 0.
			  sqLiteDatabase.execSQL("CREATE TABLE if not exists 'usercenter' ("+
						   "'localid' INTEGER PRIMARY KEY AUTOINCREMENT"+","+
								"'iid' integer"+", "+
								"'orderno' INTEGER"+","+ 
								" 'status' INTEGER default 1"+","+
								"'groupno' integer default 1"+","+
								"'version' integer default 0"+", "+
								"'iconurl' TEXT" +", "+
								"'textlable' TEXT"+", "+
								"'clickurl' TEXT" +","+
								"'localiconname' TEXT"+"  )");
			  // Upgrade case 13 holds the same statement, and case 12 drops this table just before
			  // it, so the two copies must be edited together. id is NOT NULL DEFAULT '0', which
			  // makes 0 the value for rows that have not yet been given one.
			  sqLiteDatabase.execSQL("CREATE TABLE IF NOT EXISTS 'ptop_account_info'("
		      		+ "'localid' INTEGER PRIMARY KEY AUTOINCREMENT" +", "
		      		+"'uid' INTEGER" +" "+", "
					+"'cid' INTEGER" +" "+", "
		      		+"'accountName' TEXT"+" "+ " , " 
		      		+"'accountPwdTips' TEXT"+ " ," +
		      		"'accountMoney' REAL DEFAULT '0', "  
		      		+"'receivedProfit' REAL" +"  DEFAULT '0',"
		      		+ " 'receivedReward' REAL"   +" ," 
		      		+"'totalInvest' " +" REAL  ,"
		      		+" 'addTime' DATETIME DEFAULT (datetime(CURRENT_TIMESTAMP,'localtime')),"
               		+"'updateTime' DATETIME" +" ," 
		      		+"'lastSynTime' DATETIME" +" , " 
		      		+ "'id' INTEGER" +"  NOT NULL DEFAULT '0', "
		      		+ "'ismodified' INTEGER DEFAULT '0' "
		      		+")");
			  
			  
			  // fpiid is INTEGER PRIMARY KEY without AUTOINCREMENT, so it aliases the rowid and
			  // accepts caller-supplied ids. updateFrom16to17 creates the same table for upgraded
			  // files.
			  sqLiteDatabase.execSQL("CREATE TABLE IF NOT EXISTS 'ptop_fund_platform_info' ("
			      		+"'fpiid' INTEGER PRIMARY KEY " +
			      		"" +","+
			      		"'cid' INTEGER NOT NULL DEFAULT '0'"+","
			      		+ "'time_type' INTEGER DEFAULT '0'"+ 
			      		",'profit_type' INTEGER DEFAULT '0'"+
			      		", "+ "'easy_type' INTEGER DEFAULT '0'" +
			      		", "+ "'rate' REAL DEFAULT '0' "+
			      		", "+ "'money' REAL DEFAULT '0'" +
			      		", "+ "'cachedata' TEXT DEFAULT ''" +
			      		", " +"'addtime' DATETIME"+""
			      		+",'isdisinvest' INTEGER DEFAULT '0'"
			      		+",'isdisinvest_week' DATETIME"
			      		+",'isdisinvest_explain' TEXT DEFAULT ''"
			      		+",'comtypenow' TEXT DEFAULT ''"
			      		+",'status' INTEGER DEFAULT '0'"
			      		+",'score' TEXT DEFAULT ''"
			      		+",'score_count' REAL DEFAULT '0'"
			      		+",'newadd' INTEGER DEFAULT '0'"
			      		+",'guide' TEXT DEFAULT ''"
			      		+",'content' TEXT DEFAULT ''"
			      		+",'order_view' INTEGER DEFAULT '0'"+
			      		")");
			  // id is a plain INTEGER PRIMARY KEY, so inserting an existing id fails unless the
			  // caller uses a conflict clause. The same statement appears in updateFrom17to18.
			  sqLiteDatabase.execSQL("CREATE TABLE IF NOT EXISTS 'ptop_payment_providers'("
		      		+ "'id' INTEGER PRIMARY KEY"
		      		+",'bank_name' TEXT"
		      		+",'bank_color' TEXT DEFAULT ''"
		      		+ ",'bank_pic' TEXT DEFAULT ''"
		      		+",'limitdesc' TEXT DEFAULT ''"
		      		+",'type' INTEGER DEFAULT '0'"
		      		+",'pay_type' TEXT DEFAULT ''"
		      		+","+ "'max_pay_amount_txn' REAL DEFAULT '0'" 
		      		+","+ "'max_pay_amount_day' REAL DEFAULT '0'" 
		      		+","+ "'max_pay_amount_month' REAL DEFAULT '0'" 
		      		+","+ "'max_pay_num_day' INTEGER DEFAULT '0')" );
			  // uid is NOT NULL with no default, so an insert without it is rejected. The
			  // definition is repeated in updateFrom17to18.
			  sqLiteDatabase.execSQL("CREATE TABLE IF NOT EXISTS 'ptop_fund_user_account'("
		      		+ "'id' INTEGER PRIMARY KEY"
		      		+ ",'uid' INTEGER NOT NULL"
		      		+",'risk_grade' INTEGER DEFAULT '0'"
		      		+",'risk_grade_desc' TEXT DEFAULT ''"
		      		+",'istested' INTEGER DEFAULT '0'"
		      		+",'hasinvested' INTEGER DEFAULT '0'"
		      		+",'lastusecardid' INTEGER DEFAULT '0'"
		      		+",'active' INTEGER DEFAULT '0'"
		      		+",'addtime' DATETIME"
		      		+",'updatetime' DATETIME"
		      		+",'ismodified' INTEGER DEFAULT '0'"
		      		+",'total_amount' REAL DEFAULT '0'"
		      		+",'accumulated_profit' REAL DEFAULT '0'"
		      		+",'latest_profit' REAL DEFAULT '0'"
		      		+",'account_name' TEXT DEFAULT ''"
		      		+",'isopenaccont' INTEGER DEFAULT '0')" );
			  // Repeated verbatim in updateFrom17to18. uid is NOT NULL without a default, and the
			  // four max_pay_* limit columns mirror those in ptop_payment_providers.
			  sqLiteDatabase.execSQL("CREATE TABLE IF NOT EXISTS 'ptop_user_deal'("
		      		+ "'id' INTEGER PRIMARY KEY"
		      		+ ",'uid' INTEGER NOT NULL"
		      		+",'bankid' INTEGER DEFAULT '0'"
		      		+",'cardno' TEXT DEFAULT ''"
		      		+",'phone' TEXT DEFAULT ''"
		      		+",'state' INTEGER DEFAULT '0'"
		      		+",''"
		      		+",'bound' INTEGER DEFAULT '0'"
		      		+",'addtime' DATETIME"
		      		+",'updatetime' DATETIME"
		      		+",'type' INTEGER DEFAULT '0'"
		      		+",'cardtype' INTEGER DEFAULT '0'"
		      		+",'bank_name' TEXT"
		      		+",'bank_color' TEXT DEFAULT ''" 
		      		+",'bank_pic' TEXT DEFAULT ''" 
		      		+",'limitdesc' TEXT DEFAULT ''" 
		      		+","+ "'max_pay_amount_txn' REAL DEFAULT '0'" 
		      		+","+ "'max_pay_amount_day' REAL DEFAULT '0'" 
		      		+","+ "'max_pay_amount_month' REAL DEFAULT '0'" 
		      		+","+ "'max_pay_num_day' INTEGER DEFAULT '0')" );
			  // fund_id is the INTEGER PRIMARY KEY, so each fund has at most one row. Storing a
			  // fund again needs an update or a replace rather than a plain insert. The same
			  // statement is in updateFrom17to18.
			  sqLiteDatabase.execSQL("CREATE TABLE IF NOT EXISTS 'fund_purchase_list'("
		      		+ "'fund_id' INTEGER PRIMARY KEY"
		      		+ ",'uid' INTEGER"
		      		+",'fund_name' TEXT DEFAULT ''"
		      		+",'total_share_asset' REAL DEFAULT '0'"
		      		+",'accumulated_profit' REAL DEFAULT '0'"
		      		+",'nav' REAL DEFAULT '0'"
		      		+",'nav_date' TEXT DEFAULT ''"
		      		+",'total_amount' REAL DEFAULT '0'"
		      		+",'latest_profit' REAL DEFAULT '0'"
		      		+",'fund_code' TEXT DEFAULT ''"
		      		+",'update_time' DATETIME"
		      		+",'total_share' REAL DEFAULT '0'"
		      		+",'freezer_share' REAL DEFAULT '0'"
		      		+",'avai_share' REAL DEFAULT '0')" );
				  // interval is quoted because it is used as a column name. Several DATETIME
				  // columns default to an empty string rather than NULL, so an unset time reads
				  // back as "" and not as null. share_type defaults to the text 'A'.
				  sqLiteDatabase.execSQL("CREATE TABLE IF NOT EXISTS 'fund_purchase_plan_list'("
		      		+ "'purchase_id' INTEGER PRIMARY KEY"
		      		+ ",'uid' INTEGER"
		      		+",'fund_id' INTEGER"
		      		+",'next_trigger_date' DATETIME"
		      		+",'fund_code' TEXT DEFAULT ''"
		      		+",'invest_count' INTEGER DEFAULT '0'"
		      		+",'total_trade_amount' REAL DEFAULT '0'"
		      		+",'fund_status' TEXT DEFAULT ''"
		      		+",'add_time' DATETIME"
		      		+",'share_type' TEXT DEFAULT 'A'"
		      		+",'trade_currency' INTEGER DEFAULT '0'"
		      		+",'interval' INTEGER DEFAULT '0'"
		      		+",'interval_time_unit' INTEGER DEFAULT '0'"
		      		+",'send_day' INTEGER DEFAULT '0'"
		      		+",'trade_amount' REAL DEFAULT '0'"
		      		+",'status' INTEGER DEFAULT '1'"
		      		+",'fund_name' TEXT DEFAULT ''"
		      		+",'payment_no' TEXT DEFAULT ''" 
		      		+",'bank_name'  TEXT DEFAULT '' " 
		      		+",'invest_plan_id' TEXT DEFAULT '' " 
		      		+",'update_time' DATETIME DEFAULT '' " 
		      		+",'invest_plan_created_time' DATETIME DEFAULT '' " 
		      		+",'invest_plan_updated_time' DATETIME DEFAULT '' " 
		      		+",'invest_plan_paused_time' DATETIME DEFAULT '' " 
		      		+",'invest_plan_resumed_time' DATETIME DEFAULT '' " 
		      		+",'invest_plan_terminated_time' DATETIME DEFAULT '' " 
		      		+")" );
				  // record_id is TEXT PRIMARY KEY, so it is not a rowid alias. Duplicates are
				  // still rejected by the implicit unique index. fund_id is TEXT here, whereas the
				  // two fund purchase tables above declare it INTEGER.
				  sqLiteDatabase.execSQL("CREATE TABLE IF NOT EXISTS 'fund_fixed_invest_record_list'("
		      		+ "'record_id' TEXT PRIMARY KEY"
		      		+ ",'purchase_id' INTEGER"
		      		+",'uid' INTEGER"
		      		+",'fund_order_code' TEXT DEFAULT ''"
		      		+",'order_created_on' DATETIME"
		      		+",'order_trade_date' DATE  "
		      		+",'order_confirm_date' DATE "
		      		+",'trade_amount' REAL DEFAULT '0'"
		      		+",'success_amount' REAL DEFAULT '0'"
		      		+",'fee' REAL DEFAULT '0'"
		      		+",'confirm_status' INTEGER DEFAULT '0' "
		      		+",'pay_status' INTEGER DEFAULT '0'"
		      		+",'trade_share' REAL DEFAULT '0'"
		      		+",'fund_id' TEXT DEFAULT ''"
		      		+",'success_share' REAL DEFAULT '0'"
		      		+",'cancelable' INTEGER DEFAULT '0'"
		      		+",'order_cancelled_on' DATETIME"
		      		+",'protocol_number' TEXT DEFAULT ''"
		      		+",'confirm_nav' TEXT DEFAULT '')" );
			  // localid uses AUTOINCREMENT, so each stored price row gets a fresh id. Rows are
			  // tied to a security only through comid, which has no constraint. updateFrom18to19
			  // creates the same table.
			  sqLiteDatabase.execSQL("CREATE TABLE if not exists 'nav_list' ("
					   + "'localid' INTEGER PRIMARY KEY AUTOINCREMENT"
					   +",'comid' INTEGER"
					   +",'price' REAL DEFAULT '0'"
					   +",'increase' REAL DEFAULT '0'"
					   +",'cumulativeprice' REAL DEFAULT '0'"
					   +",'refresh_time' DATE"
					   +",'others' TEXT DEFAULT ''"+")");
			  
			  // id is an INTEGER PRIMARY KEY with no AUTOINCREMENT. Both profit columns default to
			  // 0. updateFrom18to19 holds an identical copy of this statement.
			  sqLiteDatabase.execSQL("CREATE TABLE if not exists 'yesterdayprofit' ("
					   + "'id' INTEGER PRIMARY KEY"
					   +",'comid' INTEGER"
					   +",'now_profit' REAL DEFAULT '0'"
					   +",'yesterday_profit' REAL DEFAULT '0'"
					   +",'refresh_time' DATETIME"
					   +",'others' TEXT DEFAULT ''"
					   +")");
			  // pid is the INTEGER PRIMARY KEY. Every other column has a default, so a row with
			  // only pid is valid. updateFrom19to20 creates the same table.
			  sqLiteDatabase.execSQL("CREATE TABLE if not exists 'insuranceinfo_list' ("
					  
					   + "'pid' INTEGER PRIMARY KEY"
					   +",'come_from' INTEGER DEFAULT '0' "
                       + ",'name' TEXT DEFAULT ''"
                       + ",'pic' TEXT DEFAULT '' "
                       +",'price' REAL DEFAULT '0'"
                       +",'buy' INTEGER DEFAULT '0'"
                       +",'label' TEXT DEFAULT ''"
		               +",'category' TEXT DEFAULT ''"
		               +",'property' TEXT DEFAULT ''"
		               +",'recommend' INTEGER DEFAULT '0'"
					   +")");
			  // A three-column table keyed by property_id, with both text columns defaulting to an
			  // empty string. Its twin statement lives in updateFrom19to20.
			  sqLiteDatabase.execSQL("CREATE TABLE if not exists 'insuranceinfo_property' ("
					   + "'property_id' INTEGER PRIMARY KEY"
                       + ",'content' TEXT DEFAULT ''"
                       + ",'property_content' TEXT DEFAULT ''"
                       +")");
			    
			  
			  
			    // Indexes are created after all tables because each one needs its table to exist.
			    // They cover the lookup columns Platform.cid, ptop_com_stock.id, ptop_com_fund.id,
			    // Investrecord.cid and Investrecord_sec.localiid. Upgrade case 10 issues the same
			    // five statements for older files.
			    sqLiteDatabase.execSQL("CREATE INDEX IF NOT EXISTS PlatformIndex ON Platform (cid)");
			    sqLiteDatabase.execSQL("CREATE INDEX IF NOT EXISTS StockIndex ON ptop_com_stock (id)");
			    sqLiteDatabase.execSQL("CREATE INDEX IF NOT EXISTS FundIndex ON ptop_com_fund(id)");
			    sqLiteDatabase.execSQL("CREATE INDEX IF NOT EXISTS InvestrecordIndex ON Investrecord (cid)");
			    sqLiteDatabase.execSQL("CREATE INDEX IF NOT EXISTS InvestrecordsecIndex ON Investrecord_sec (localiid)");
			    
				// Reached only when every statement above succeeded. It is what lets the
				// endTransaction below keep the changes instead of discarding them.
				sqLiteDatabase.setTransactionSuccessful();
		}
		catch(SQLException e) {
		}
		// Runs on both the success and the failure path. It commits if the transaction was marked
		// successful and discards everything otherwise.
		sqLiteDatabase.endTransaction();
		
	}
	
	/**
	 * Called by SQLiteOpenHelper with the stored version and 21. There are two strategies: rebuild
	 * the core tables for very old files, or apply incremental steps starting from the stored
	 * version.
	 */
	public void onUpgrade(SQLiteDatabase sqLiteDatabase, int old_version, int new_version) {
		// Both branches below end this transaction themselves. The rebuild branch does so before
		// calling onCreate, and the switch branch does so after the last step.
		sqLiteDatabase.beginTransaction();
		
		// Files older than version 7 are not migrated. The ten core user and investment tables are
		// dropped, which discards their rows, and then onCreate rebuilds the full schema.
		if (old_version < 7) {
			try {
				// A plain DROP TABLE without IF EXISTS throws SQLiteException when the table is
				// missing. Each drop has its own catch so one missing table does not stop the
				// remaining drops.
				sqLiteDatabase.execSQL("drop table User");
			} catch (SQLiteException e) {
				e.printStackTrace();
			}
			
			try {
				sqLiteDatabase.execSQL("drop table Platform");
			} catch (SQLiteException e) {
				e.printStackTrace();
			}
			
			try {
				sqLiteDatabase.execSQL("drop table Investrecord");
			} catch (SQLiteException e) {
				e.printStackTrace();
			}
			
			try {
				sqLiteDatabase.execSQL("drop table Investrecord_sec");
			} catch (SQLiteException e) {
				e.printStackTrace();
			}
			
			try {
				sqLiteDatabase.execSQL("drop table Investrecord_log");
			} catch (SQLiteException e) {
				e.printStackTrace();
			}
			
			try {
				sqLiteDatabase.execSQL("drop table ptop_invest_oplog");
			} catch (SQLiteException e) {
				e.printStackTrace();
			}
			
			
			// Only the tables named in this block are dropped. ptop_com_*, usercenter and the
			// other catalogue tables are not dropped, so onCreate's IF NOT EXISTS leaves any
			// existing copy of them unchanged.
			try {
				sqLiteDatabase.execSQL("drop table ptop_invest_stock");
			} catch (SQLiteException e) {
				e.printStackTrace();
			}
			
			try {
				sqLiteDatabase.execSQL("drop table ptop_invest_fund");
			} catch (SQLiteException e) {
				e.printStackTrace();
			}
			
			try {
				sqLiteDatabase.execSQL("drop table ptop_invest_money_fund");
			} catch (SQLiteException e) {
				e.printStackTrace();
			}
			
			try {
				sqLiteDatabase.execSQL("drop table ptop_invest_bank");
			} catch (SQLiteException e) {
				e.printStackTrace();
			}
			
			// The drops are committed and this transaction is closed before onCreate runs, so
			// onCreate's own begin/end pair does not run nested inside it.
			sqLiteDatabase.setTransactionSuccessful();
			sqLiteDatabase.endTransaction();
			onCreate(sqLiteDatabase);
			
		}
		else {
		    // No case ends with break, so execution falls through from the stored version's case
		    // to the end. For example, old_version 18 runs updateFrom18to19, then
		    // updateFrom19to20, then updateFrom20to21. old_version 12 starts at the account-table
		    // drop and runs every later step.
		    switch(old_version) {  
		    case 7:  
				// Unlike the steps from case 12 onward, cases 7 to 11 run without try/catch. An
				// SQLiteException from any of them, such as a duplicate column, leaves onUpgrade
				// before the commit below.
				sqLiteDatabase.execSQL("alter TABLE 'ptop_invest_fund' ADD COLUMN 'money' REAL DEFAULT '0' ");
		    case 8:  
			    sqLiteDatabase.execSQL("alter TABLE 'Investrecord_sec' ADD COLUMN 'repayReward' REAL DEFAULT '0' ");
			    // SQLite rejects ADD COLUMN with NOT NULL unless a non-null default is supplied,
			    // so existing rows receive that default value.
			    sqLiteDatabase.execSQL("alter TABLE 'Investrecord_sec' ADD COLUMN 'addtime' DATETIME NOT NULL DEFAULT '1970-01-01' ");
			    sqLiteDatabase.execSQL("alter TABLE 'Investrecord' ADD COLUMN 'touziTime' DATETIME NOT NULL DEFAULT '1970-01-01' ");
			    sqLiteDatabase.execSQL("alter TABLE 'Investrecord' ADD COLUMN 'rewardType' INTEGER DEFAULT '0' ");
			    sqLiteDatabase.execSQL("alter TABLE 'Investrecord' ADD COLUMN 'dayCount' INTEGER DEFAULT '360' ");
			    sqLiteDatabase.execSQL("alter TABLE 'Investrecord' ADD COLUMN 'monthOfCount' INTEGER DEFAULT '30' ");
			    sqLiteDatabase.execSQL("alter TABLE 'Investrecord' ADD COLUMN 'redreward' REAL  DEFAULT '0' ");
		    case 9:
		    	// Adds showrisklevel to Platform. Existing rows get an empty string through the
		    	// TEXT default.
		    	sqLiteDatabase.execSQL("alter TABLE 'Platform' ADD COLUMN 'showrisklevel' TEXT DEFAULT ''");  //新增显示安全等级字段
		    
		    case 10:
		    	// Brings Platform, Investrecord and Investrecord_sec closer to the current layout.
		    	// It also creates the five indexes that onCreate builds for new files.
		    	sqLiteDatabase.execSQL("alter TABLE 'Platform' ADD COLUMN 'isautoaccount' INTEGER DEFAULT '0'");
		    	sqLiteDatabase.execSQL("alter TABLE 'Investrecord' ADD COLUMN 'accountid' INTEGER DEFAULT '0'");
			    sqLiteDatabase.execSQL("alter TABLE 'Investrecord_sec' ADD COLUMN 'comefrom' INTEGER DEFAULT '1'");
			    sqLiteDatabase.execSQL("alter TABLE 'Investrecord_sec' ADD COLUMN 'accountid' INTEGER DEFAULT '0'");
				sqLiteDatabase.execSQL("CREATE INDEX IF NOT EXISTS PlatformIndex ON Platform (cid)");
				sqLiteDatabase.execSQL("CREATE INDEX IF NOT EXISTS StockIndex ON ptop_com_stock (id)");
				sqLiteDatabase.execSQL("CREATE INDEX IF NOT EXISTS FundIndex ON ptop_com_fund(id)");
				sqLiteDatabase.execSQL("CREATE INDEX IF NOT EXISTS InvestrecordIndex ON Investrecord (cid)");
				sqLiteDatabase.execSQL("CREATE INDEX IF NOT EXISTS InvestrecordsecIndex ON Investrecord_sec (localiid)");
		    case 11:	
		    	// Adds the comefrom column to Investrecord, defaulting to 1 for existing rows.
		    	// Investrecord_sec received its own comefrom column at case 10.
		    	sqLiteDatabase.execSQL("alter TABLE 'Investrecord' ADD COLUMN 'comefrom' INTEGER DEFAULT '1'");
		    case 12:	
		    	try {
						// Drops ptop_account_info so that case 13, reached by fall-through,
						// recreates it with the current columns. Any rows stored in it are lost
						// for files at version 12 or below.
						sqLiteDatabase.execSQL("drop table if exists ptop_account_info");
					} catch (SQLiteException e) {
					e.printStackTrace();
					}
		    case 13:
		    	try {
					// This text must match the definition in onCreate. For files at version 13 it
					// is the first time the table is created.
					sqLiteDatabase.execSQL("CREATE TABLE IF NOT EXISTS 'ptop_account_info'("
				      		+ "'localid' INTEGER PRIMARY KEY AUTOINCREMENT" +", "
				      		+"'uid' INTEGER" +" "+", "
				      		+"'cid' INTEGER" +" "+", "
				      		+"'accountName' TEXT"+" "+ " , " 
				      		+"'accountPwdTips' TEXT"+ " ," +
				      		"'accountMoney' REAL DEFAULT '0', "  
				      		+"'receivedProfit' REAL" +"  DEFAULT '0',"
				      		+ " 'receivedReward' REAL"   +" ," 
				      		+"'totalInvest' " +" REAL  ,"
				      		+" 'addTime' DATETIME DEFAULT (datetime(CURRENT_TIMESTAMP,'localtime')),"
                    		+"'updateTime' DATETIME" +" ," 
				      		+"'lastSynTime' DATETIME" +" , " 
				      		+ "'id' INTEGER" +"  NOT NULL DEFAULT '0', "
				      		+ "'ismodified' INTEGER DEFAULT '0' "
				      		+")");
				} catch (SQLiteException e) {
				e.printStackTrace();
				}
				try {
					// Adds accountlocalid to Investrecord. The catch keeps a duplicate column
					// error from stopping the steps that follow.
					sqLiteDatabase.execSQL("alter TABLE 'Investrecord' ADD COLUMN 'accountlocalid' INTEGER DEFAULT '0'");
				} catch (SQLiteException e) {
				e.printStackTrace();
				}
			
			case 14:	
				try {
					// Investrecord_sec receives its accountlocalid column in this step, defaulting
					// to 0 for existing rows.
					sqLiteDatabase.execSQL("alter TABLE 'Investrecord_sec' ADD COLUMN 'accountlocalid' INTEGER DEFAULT '0'");
				} catch (SQLiteException e) {
				e.printStackTrace();
				}
				
			case 15:  
				// From this case on, each step is a helper whose statements are individually
				// caught. This keeps a failing statement from skipping the rest of the chain.
				updateFrom15to16(sqLiteDatabase);
			case 16:	
				updateFrom16to17(sqLiteDatabase);
			case 17:
				// Runs before the 17-to-18 step for any file at version 17 or lower. If
				// ptop_com_fund still lacks fundflag, the 16-to-17 columns are reapplied. A file
				// at 16 has just run that step, so the check finds the column and does nothing.
				checkError(sqLiteDatabase);
				updateFrom17to18(sqLiteDatabase);
			case 18:	
				updateFrom18to19(sqLiteDatabase);
			case 19:	
				updateFrom19to20(sqLiteDatabase);
			case 20:	
				// This is the last step and brings the file to version 21. A future version adds
				// its case after this one, without a break, so that older files keep falling
				// through into it.
				updateFrom20to21(sqLiteDatabase);
		}  			
			
		
			// Marks the incremental upgrade successful and ends the transaction. This runs only if
			// no uncaught exception escaped the switch above.
			sqLiteDatabase.setTransactionSuccessful();
			sqLiteDatabase.endTransaction();
		}
	}
	/**
	 * 数据库更新
	 */
	private void updateFrom15to16(SQLiteDatabase sqLiteDatabase) {
	    // Adds lastLoginTime to User. Because it is NOT NULL, SQLite needs the literal default,
	    // and every existing row receives that fixed value rather than a real login time.
	    try {
			sqLiteDatabase.execSQL("alter TABLE 'User' ADD COLUMN 'lastLoginTime' DATETIME NOT NULL DEFAULT '2016-03-20' ");
		}  catch(SQLiteException e) {
			e.printStackTrace();
		}
	}

	/**
	 * 数据库更新
	 */
	private void updateFrom16to17(SQLiteDatabase sqLiteDatabase) {
	    // Every ALTER and CREATE in this method has its own try/catch. This lets checkError call
	    // the method a second time: columns that already exist raise a duplicate column
	    // SQLiteException, which is printed and skipped, while missing ones are added.
	    try {
			sqLiteDatabase.execSQL("alter TABLE 'Platform' ADD COLUMN 'hasAccounted' INTEGER DEFAULT '0'");
		}  catch(SQLiteException e) {
			e.printStackTrace();
		}
	    try {
			sqLiteDatabase.execSQL("alter TABLE 'Platform' ADD COLUMN 'lastAccountTime' DATETIME");
		}  catch(SQLiteException e) {
			e.printStackTrace();
		}
	    try {
			sqLiteDatabase.execSQL("alter TABLE 'Platform' ADD COLUMN 'isHot' INTEGER DEFAULT '0'");
		}  catch(SQLiteException e) {
			e.printStackTrace();
		}
	    try {
			sqLiteDatabase.execSQL("alter TABLE 'Platform' ADD COLUMN 'big_pic' TEXT DEFAULT ''");
		}  catch(SQLiteException e) {
			e.printStackTrace();
		}
	      try {
	    	  // Same definition as in onCreate. IF NOT EXISTS makes a repeated run through
	    	  // checkError a no-op for this table.
	    	  sqLiteDatabase.execSQL("CREATE TABLE IF NOT EXISTS 'ptop_fund_platform_info' ("
			             +"'fpiid' INTEGER PRIMARY KEY " +
			      		"" +","+
			      		"'cid' INTEGER NOT NULL DEFAULT '0'"+","
			      		+ "'time_type' INTEGER DEFAULT '0'"+ 
			      		",'profit_type' INTEGER DEFAULT '0'"+
			      		", "+ "'easy_type' INTEGER DEFAULT '0'" +
			      		", "+ "'rate' REAL DEFAULT '0' "+
			      		", "+ "'money' REAL DEFAULT '0'" +
			      		", "+ "'cachedata' TEXT DEFAULT ''" +
			      		", " +"'addtime' DATETIME"+""
			      		+",'isdisinvest' INTEGER DEFAULT '0'"
			      		+",'isdisinvest_week' DATETIME"
			      		+",'isdisinvest_explain' TEXT DEFAULT ''"
			      		+",'comtypenow' TEXT DEFAULT ''"
			      		+",'status' INTEGER DEFAULT '0'"
			      		+",'score' TEXT DEFAULT ''"
			      		+",'score_count' REAL DEFAULT '0'"
			      		+",'newadd' INTEGER DEFAULT '0'"
			      		+",'guide' TEXT DEFAULT ''"
			      		+",'content' TEXT DEFAULT ''"
			      		+",'order_view' INTEGER DEFAULT '0'"+
			      		")");
			} catch (SQLiteException e) {
			e.printStackTrace();
			}
		      
		      try {
		    	  // Copies platform name and type columns onto Investrecord. Existing rows get
		    	  // NULL for platformname and 0 for platformtype.
		    	  sqLiteDatabase.execSQL("alter TABLE 'Investrecord' ADD COLUMN 'platformname' TEXT");
			}  catch(SQLiteException e) {
				e.printStackTrace();
			}
		      try {
				    	  sqLiteDatabase.execSQL("alter TABLE 'Investrecord' ADD COLUMN 'platformtype' INTEGER DEFAULT '0'");
				}  catch(SQLiteException e) {
					e.printStackTrace();
				}
		      
		      try {
		    	  // These seven ptop_com_fund columns match the tail of the onCreate definition.
		    	  // fundflag, added a few statements below, is the column checkError uses to
		    	  // detect whether this method has already completed.
		    	  sqLiteDatabase.execSQL("alter TABLE 'ptop_com_fund' ADD COLUMN 'increase1y' TEXT DEFAULT ''");
			}  catch(SQLiteException e) {
				e.printStackTrace();
			}
		      
		      
		 try {
		    	  sqLiteDatabase.execSQL("alter TABLE 'ptop_com_fund' ADD COLUMN 'grade' TEXT DEFAULT ''");
			}  catch(SQLiteException e) {
				e.printStackTrace();
			}
		    
		    try {
		    	  sqLiteDatabase.execSQL("alter TABLE 'ptop_com_fund' ADD COLUMN 'attribute' TEXT DEFAULT ''");
			}  catch(SQLiteException e) {
				e.printStackTrace();
			}
		      
		    try {
		    	  sqLiteDatabase.execSQL("alter TABLE 'ptop_com_fund' ADD COLUMN 'fundflag' INTEGER DEFAULT '0'");
			}  catch(SQLiteException e) {
				e.printStackTrace();
			}
		
		    try {
		    	  sqLiteDatabase.execSQL("alter TABLE 'ptop_com_fund' ADD COLUMN 'fid' INTEGER DEFAULT '0'");
			}  catch(SQLiteException e) {
				e.printStackTrace();
			}
		      
		     try {
		    	  sqLiteDatabase.execSQL("alter TABLE 'ptop_com_fund' ADD COLUMN 'orderview' INTEGER DEFAULT '0'");
			}  catch(SQLiteException e) {
				e.printStackTrace();
			}
		     
		     try {
		    	  sqLiteDatabase.execSQL("alter TABLE 'ptop_com_fund' ADD COLUMN 'increase3y' TEXT DEFAULT ''");
			}  catch(SQLiteException e) {
				e.printStackTrace();
			}
		    

	}

	/**
	 * 数据库更新
	 */
	private void updateFrom17to18(SQLiteDatabase sqLiteDatabase) {
		  // Creates six tables: payment providers, fund user accounts, user deals, fund purchases,
		  // purchase plans and fixed-investment records. Each definition must stay identical to
		  // its onCreate counterpart, and each CREATE is caught separately.
		  try {
	    		sqLiteDatabase.execSQL("CREATE TABLE IF NOT EXISTS 'ptop_payment_providers'("
			      		+ "'id' INTEGER PRIMARY KEY"
			      		+",'bank_name' TEXT"
			      		+",'bank_color' TEXT DEFAULT ''"
			      		+ ",'bank_pic' TEXT DEFAULT ''"
			      		+",'limitdesc' TEXT DEFAULT ''"
			      		+",'type' INTEGER DEFAULT '0'"
			      		+",'pay_type' TEXT DEFAULT ''"
			      		+","+ "'max_pay_amount_txn' REAL DEFAULT '0'" 
			      		+","+ "'max_pay_amount_day' REAL DEFAULT '0'" 
			      		+","+ "'max_pay_amount_month' REAL DEFAULT '0'" 
			      		+","+ "'max_pay_num_day' INTEGER DEFAULT '0')" );
				} catch (SQLiteException e) {
				e.printStackTrace();
				}
	    try {
	    	sqLiteDatabase.execSQL("CREATE TABLE IF NOT EXISTS 'ptop_fund_user_account'("
		      		+ "'id' INTEGER PRIMARY KEY"
		      		+ ",'uid' INTEGER NOT NULL"
		      		+",'risk_grade' INTEGER DEFAULT '0'"
		      		+",'risk_grade_desc' TEXT DEFAULT ''"
		      		+",'istested' INTEGER DEFAULT '0'"
		      		+",'hasinvested' INTEGER DEFAULT '0'"
		      		+",'lastusecardid' INTEGER DEFAULT '0'"
		      		+",'active' INTEGER DEFAULT '0'"
		      		+",'addtime' DATETIME"
		      		+",'updatetime' DATETIME"
		      		+",'ismodified' INTEGER DEFAULT '0'"
		      		+",'total_amount' REAL DEFAULT '0'"
		      		+",'accumulated_profit' REAL DEFAULT '0'"
		      		+",'latest_profit' REAL DEFAULT '0'"
		      		+",'account_name' TEXT DEFAULT ''"
		      		+",'isopenaccont' INTEGER DEFAULT '0')" );
		} catch (SQLiteException e) {
		e.printStackTrace();
		}
	    try {
	     sqLiteDatabase.execSQL("CREATE TABLE IF NOT EXISTS 'ptop_user_deal'("
	      		+ "'id' INTEGER PRIMARY KEY"
	      		+ ",'uid' INTEGER NOT NULL"
	      		+",'bankid' INTEGER DEFAULT '0'"
	      		+",'cardno' TEXT DEFAULT ''"
	      		+",'phone' TEXT DEFAULT ''"
	      		+",'state' INTEGER DEFAULT '0'"
	      		+",''"
	      		+",'bound' INTEGER DEFAULT '0'"
	      		+",'addtime' DATETIME"
	      		+",'updatetime' DATETIME"
	      		+",'type' INTEGER DEFAULT '0'"
	      		+",'cardtype' INTEGER DEFAULT '0'"
	      		+",'bank_name' TEXT"
	      		+",'bank_color' TEXT DEFAULT ''" 
	      		+",'bank_pic' TEXT DEFAULT ''" 
	      		+",'limitdesc' TEXT DEFAULT ''" 
	      		+","+ "'max_pay_amount_txn' REAL DEFAULT '0'" 
	      		+","+ "'max_pay_amount_day' REAL DEFAULT '0'" 
	      		+","+ "'max_pay_amount_month' REAL DEFAULT '0'" 
	      		+","+ "'max_pay_num_day' INTEGER DEFAULT '0')" );
	} catch (SQLiteException e) {
	e.printStackTrace();
	}
try {
    sqLiteDatabase.execSQL("CREATE TABLE IF NOT EXISTS 'fund_purchase_list'("
      		+ "'fund_id' INTEGER PRIMARY KEY"
      		+ ",'uid' INTEGER"
      		+",'fund_name' TEXT DEFAULT ''"
      		+",'total_share_asset' REAL DEFAULT '0'"
      		+",'accumulated_profit' REAL DEFAULT '0'"
      		+",'nav' REAL DEFAULT '0'"
      		+",'nav_date' TEXT DEFAULT ''"
      		+",'total_amount' REAL DEFAULT '0'"
      		+",'latest_profit' REAL DEFAULT '0'"
      		+",'fund_code' TEXT DEFAULT ''"
      		+",'update_time' DATETIME"
      		+",'total_share' REAL DEFAULT '0'"
      		+",'freezer_share' REAL DEFAULT '0'"
      		+",'avai_share' REAL DEFAULT '0')" );
		} catch (SQLiteException e) {
		e.printStackTrace();
		}
try {
    sqLiteDatabase.execSQL("CREATE TABLE IF NOT EXISTS 'fund_purchase_plan_list'("
      		+ "'purchase_id' INTEGER PRIMARY KEY"
      		+ ",'uid' INTEGER"
      		+",'fund_id' INTEGER"
      		+",'next_trigger_date' DATETIME"
      		+",'fund_code' TEXT DEFAULT ''"
      		+",'invest_count' INTEGER DEFAULT '0'"
      		+",'total_trade_amount' REAL DEFAULT '0'"
      		+",'fund_status' TEXT DEFAULT ''"
      		+",'add_time' DATETIME"
      		+",'share_type' TEXT DEFAULT 'A'"
      		+",'trade_currency' INTEGER DEFAULT '0'"
      		+",'interval' INTEGER DEFAULT '0'"
      		+",'interval_time_unit' INTEGER DEFAULT '0'"
      		+",'send_day' INTEGER DEFAULT '0'"
      		+",'trade_amount' REAL DEFAULT '0'"
      		+",'status' INTEGER DEFAULT '1'"
      		+",'fund_name' TEXT DEFAULT ''"
      		+",'payment_no' TEXT DEFAULT ''" 
      		+",'bank_name'  TEXT DEFAULT '' " 
      		+",'invest_plan_id' TEXT DEFAULT '' " 
      		+",'update_time' DATETIME DEFAULT '' " 
      		+",'invest_plan_created_time' DATETIME DEFAULT '' " 
      		+",'invest_plan_updated_time' DATETIME DEFAULT '' " 
      		+",'invest_plan_paused_time' DATETIME DEFAULT '' " 
      		+",'invest_plan_resumed_time' DATETIME DEFAULT '' " 
      		+",'invest_plan_terminated_time' DATETIME DEFAULT '' " 
      		+")" );
		} catch (SQLiteException e) {
		e.printStackTrace();
		}
		  try {
			    sqLiteDatabase.execSQL("CREATE TABLE IF NOT EXISTS 'fund_fixed_invest_record_list'("
			      		+ "'record_id' TEXT PRIMARY KEY"
			      		+ ",'purchase_id' INTEGER"
			      		+",'uid' INTEGER"
			      		+",'fund_order_code' TEXT DEFAULT ''"
			      		+",'order_created_on' DATETIME"
			      		+",'order_trade_date' DATE  "
			      		+",'order_confirm_date' DATE "
			      		+",'trade_amount' REAL DEFAULT '0'"
			      		+",'success_amount' REAL DEFAULT '0'"
			      		+",'fee' REAL DEFAULT '0'"
			      		+",'confirm_status' INTEGER DEFAULT '0' "
			      		+",'pay_status' INTEGER DEFAULT '0'"
			      		+",'trade_share' REAL DEFAULT '0'"
			      		+",'fund_id' TEXT DEFAULT ''"
			      		+",'success_share' REAL DEFAULT '0'"
			      		+",'cancelable' INTEGER DEFAULT '0'"
			      		+",'order_cancelled_on' DATETIME"
			      		+",'protocol_number' TEXT DEFAULT ''"
			      		+",'confirm_nav' TEXT DEFAULT '')" );
				} catch (SQLiteException e) {
				e.printStackTrace();
				}
	}
	/*
	 * 数据库错误检查 判断是否需要更新
	 */
	private void checkError(SQLiteDatabase sqLiteDatabase)
	{
		// Detects whether the 16-to-17 columns exist by probing ptop_com_fund, and reapplies that
		// step when they do not. bflag starts true, so any path that fails to confirm the column
		// leads to the reapply.
		Cursor c1 = null;
		boolean bflag = true;
		try {
			// LIMIT 0 returns no rows but the cursor still carries the table's column names. That
			// is enough for getColumnIndex, which returns -1 for a name the table lacks.
			c1 = sqLiteDatabase.rawQuery(
					"select * from ptop_com_fund limit 0", null);
			if (c1 != null) {
				int index = c1.getColumnIndex("fundflag");
				if (index != -1) {
					bflag = false;
				}
			}
		} catch (SQLiteException e) {
			// Reached when the query itself fails, for example if ptop_com_fund does not exist.
			// The step is then reapplied; its ALTERs fail and are caught one by one, and its
			// CREATE of ptop_fund_platform_info still runs.
			bflag = true;
		} finally {
			// The cursor is closed in finally so it is released on both the success and the
			// exception path.
			if (c1 != null && !c1.isClosed()) {
				c1.close();
			}
		}
		if (bflag) {
			// Because updateFrom16to17 wraps each statement, rerunning it on a partly upgraded
			// file adds only the missing columns.
			updateFrom16to17(sqLiteDatabase);	
		}
	}
	/**
	 * 数据库更新
	 */
	private void updateFrom18to19(SQLiteDatabase sqLiteDatabase) {
	    // Adds two REAL columns to ptop_invest_fund and creates nav_list and yesterdayprofit.
	    // Existing fund rows get 0 in both new columns.
	    try {
			sqLiteDatabase.execSQL("alter TABLE 'ptop_invest_fund' ADD COLUMN 'redemption_money' REAL DEFAULT '0'");
		}  catch(SQLiteException e) {
			e.printStackTrace();
		}
	    try {
			sqLiteDatabase.execSQL("alter TABLE 'ptop_invest_fund' ADD COLUMN 'bonus_money' REAL DEFAULT '0'");
		}  catch(SQLiteException e) {
			e.printStackTrace();
		}
	    try {
			sqLiteDatabase.execSQL("CREATE TABLE if not exists 'nav_list' ("
						   + "'localid' INTEGER PRIMARY KEY AUTOINCREMENT"
						   +",'comid' INTEGER"
						   +",'price' REAL DEFAULT '0'"
						   +",'increase' REAL DEFAULT '0'"
						   +",'cumulativeprice' REAL DEFAULT '0'"
						   +",'refresh_time' DATE"
						   +",'others' TEXT DEFAULT ''"+")");
		}  catch(SQLiteException e) {
			e.printStackTrace();
		}
	    try {
			sqLiteDatabase.execSQL("CREATE TABLE if not exists 'yesterdayprofit' ("
						   + "'id' INTEGER PRIMARY KEY"
						   +",'comid' INTEGER"
						   +",'now_profit' REAL DEFAULT '0'"
						   +",'yesterday_profit' REAL DEFAULT '0'"
						   +",'refresh_time' DATETIME"
						   +",'others' TEXT DEFAULT ''"
						   +")");
		}  catch(SQLiteException e) {
			e.printStackTrace();
		}
	}
	/**
	 * 数据库更新
	 */
	private void updateFrom19to20(SQLiteDatabase sqLiteDatabase) {
	    // Creates the two insurance tables. Their definitions match onCreate, and the IF NOT
	    // EXISTS clauses make a repeat run harmless.
	    try {
			sqLiteDatabase.execSQL("CREATE TABLE if not exists 'insuranceinfo_list' ("
						   + "'pid' INTEGER PRIMARY KEY"
						   +",'come_from' INTEGER DEFAULT '0' "
	                       + ",'name' TEXT DEFAULT ''"
	                       + ",'pic' TEXT DEFAULT '' "
	                       +",'price' REAL DEFAULT '0'"
	                       +",'buy' INTEGER DEFAULT '0'"
	                       +",'label' TEXT DEFAULT ''"
			               +",'category' TEXT DEFAULT ''"
			               +",'property' TEXT DEFAULT ''"
			               +",'recommend' INTEGER DEFAULT '0'"+")");
		}  catch(SQLiteException e) {
			e.printStackTrace();
		}
	    try {
			sqLiteDatabase.execSQL("CREATE TABLE if not exists 'insuranceinfo_property' ("
						   + "'property_id' INTEGER PRIMARY KEY"
	                       + ",'content' TEXT DEFAULT ''"
	                       + ",'property_content' TEXT DEFAULT ''"+")");
		}  catch(SQLiteException e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * 数据库更新
	 */
	private void updateFrom20to21(SQLiteDatabase sqLiteDatabase) {
	    // Adds newdata to Platform, defaulting to 0 for existing rows. A duplicate column error is
	    // printed and ignored, so rerunning this step has no effect.
	    try {
			sqLiteDatabase.execSQL("alter TABLE 'Platform' ADD COLUMN 'newdata' INTEGER DEFAULT '0'");
		}  catch(SQLiteException e) {
			e.printStackTrace();
		}
	   
	}
}
