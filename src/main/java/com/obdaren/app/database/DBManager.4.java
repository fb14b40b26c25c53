package com.obdaren.app.database;

import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import cn.belbelor.browser_chat.util.LoginManager;
import java.util.ArrayList;
import java.util.Arrays;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Builds JSON summaries of a user's investments from SQLite tables. Most queries skip rows whose
 * ismodified is 3, so those rows never reach a total.
 */
public class DBManager {

	private SQLiteDatabase database;

	/**
	 * Returns one copy of uid for each '?' in a query, so count must equal the number of
	 * placeholders. String.valueOf turns a null uid into the text "null", not an SQL NULL.
	 */
	private static String[] uidArgs(String uid, int count) {
		String[] args = new String[count];
		Arrays.fill(args, String.valueOf(uid));
		return args;
	}

	/**处理用户自定义的平台
	 * @param uid 用户id
	 * @param platformname 平台名找称
	 */
	public JSONObject getPlatformStatusUserDefined(SQLiteDatabase database, String uid,String platformname){
		double totalReceivedMoney = 0;
		double totalReceivedProfit = 0;
		double totalReceivedReward = 0;
		double totalIndueReward =0;
		double totalIndueMoney =0;
		double totalIndueProfit =0;
		double totalRedReward = 0;
		double totalInDue = 0;
		int ncount =0;
		int curpcount = 0;
		double realRate = 0;
		double avgRate =0;
		JSONObject obj = new JSONObject();
		Cursor cursor;
		StringBuilder sqlStr;
		// single quotes in the name are doubled so it stays inside the SQL string literal
		String quotedName = platformname == null ? null : platformname.replace("'", "''");
		try {/**已收益*/
            sqlStr = new StringBuilder();
			sqlStr.append ("select s.money,s.profit,s.counterfee,s.repayreward ,a.reward ,b.redreward ,c.profit from ");
            sqlStr.append( "(select sum(reward) reward from Investrecord where cid=0 and uid=?")
                    .append(" and platformname ='").append(quotedName).append("' and ismodified != 3 and rewardType =0 and progress !=3")
                    .append( ") a,");
            sqlStr.append("(select sum(redreward) redreward from Investrecord where cid=0 and uid=?")
                    .append( " and platformname='").append(quotedName).append("' and ismodified != 3 and progress =2) b,");
            sqlStr.append("(select sum(profit) profit from Investrecord where cid=0 and uid=?")
                    .append( " and platformname='").append(quotedName).append("' and investtype = 3 and ismodified != 3) c,");
			// Investrecord_sec rows join their Investrecord row through localiid. States 2, 4 and
			// 6 count as received here, and states 1 and 3 count as in-due in the next query.
			sqlStr.append("(select count(localid) ,sum(money) money,sum(profit) profit,sum(counterfee) counterfee,sum(repayreward) repayreward "
							+ "from Investrecord_sec where localiid in (");
			sqlStr.append( "select localid from Investrecord where cid=0 and uid=?")
                    .append( " and platformname='").append(quotedName).append("' and progress!=3 ) and uid=?")
                    .append( " and ismodified != 3 and state in(2,4,6)) s");

            // Five placeholders are bound here: subqueries a, b and c, the inner Investrecord
            // select, and the outer uid filter of s.
            cursor = database.rawQuery(sqlStr.toString(), uidArgs(uid, 5));
			try{
				if(cursor.moveToFirst()){
					// Each subquery is an aggregate with no GROUP BY, so the cross join always
					// yields exactly one row. Columns are 0 money, 1 profit, 2 counterfee, 3
					// repayreward, 4 reward, 5 redreward and 6 the investtype 3 profit. The red
					// reward is moved out of money and into reward: money 1000 with redreward 20
					// gives 980 received money and 20 added to the reward.
					totalReceivedMoney = cursor.getDouble(0)-cursor.getDouble(5);
					totalReceivedProfit = cursor.getDouble(1)-cursor.getDouble(2)+cursor.getDouble(6);
					totalReceivedReward =cursor.getDouble(3)+cursor.getDouble(4)+cursor.getDouble(5);
				}
				obj.put("totalReceivedMoney", totalReceivedMoney);
				obj.put("totalReceivedProfit", totalReceivedProfit);
				obj.put("totalReceivedReward", totalReceivedReward);

			}catch(Exception e){
			}finally{
				cursor.close();
			}

			/**代收益*/

            cursor = database.rawQuery("select s.repayreward ,b.redreward,s.money,s.profit,s.counterfee ,sum(a.curmoney) from " +
                    "(select sum(money) curmoney from Investrecord where cid=0 and uid=?" +
                    " and platformname='" + quotedName + "' and ismodified != 3 and investtype=3) a," +
                    "(select sum(redreward) redreward from Investrecord where cid=0 and uid=? and platformname='" + quotedName +
                    "' and ismodified != 3 and progress=1) b," +
                    "(select sum(repayreward)repayreward ,sum(money)money ,sum(counterfee)counterfee ,sum(profit)profit " +
                    "from Investrecord_sec where localiid in(select localid from Investrecord where cid=0 and uid =?" +
                    " and platformname='" + quotedName + "' and ismodified != 3" +
                    ") and uid=? and ismodified != 3 and state in(1,3)) s", uidArgs(uid, 4));

            // The query above binds uid four times: for a, b, the inner select and the outer
            // filter of s. Its columns are 0 repayreward, 1 redreward, 2 money, 3 profit, 4
            // counterfee and 5 the investtype 3 principal.
            try{
				if(cursor.moveToFirst()){

					totalIndueReward = cursor.getDouble(0);
					totalRedReward = cursor.getDouble(1);
					// The red reward is taken out of money and reported as totalRedReward, so
					// totalInDue keeps it only once. Money 500, redreward 10 and curmoney 200 give
					// 690 here plus 10 as the red reward.
					totalIndueMoney = cursor.getDouble(2)-cursor.getDouble(1)+cursor.getDouble(5);
					totalIndueProfit = cursor.getDouble(3)-cursor.getDouble(4);
				}

				obj.put("totalInDueReward", totalIndueReward);//代收货款未转化红利
				obj.put("totalRedReward", totalRedReward);//可收回奖励
				obj.put("totalInDueMoney", totalIndueMoney);//代收本金
				obj.put("totalInDueProfit", totalIndueProfit);//代收收益
				totalInDue = totalIndueReward+totalRedReward+totalIndueMoney+totalIndueProfit;
				obj.put("totalInDue",totalInDue);
			}catch(Exception e){
				e.printStackTrace();
			}finally{
				cursor.close();
			}

			// Binds uid three times, for a, b and c. Columns are 0 regcount, 1 curcount, 2 yearly
			// profit (money*rate), 3 money and 4 real profit (money*newrate).
			cursor = database.rawQuery("select a.regcount,b.curcount,sum(b.curprofit+c.regprofit) ,sum(b.curmoney + c.regmoney),sum(c.regrealprofit+b.curprofit) " +
                    "from (select count(localid) regcount from Investrecord where cid=0 and uid=?" +
                    " and platformname='" + quotedName+"' and investtype < 3 " +
                    "and ismodified != 3 and progress = 1) a," +
                    "(select count(localid) curcount, ifnull(sum(money*rate),0) curprofit,ifnull(sum(money),0) curmoney " +
                    "from Investrecord where cid=0 and uid=? and platformname = '" +quotedName+"' and investtype = 3 and money > 0 and ismodified != 3) b ," +
                    "(select ifnull(sum(money*rate),0) regprofit ," +
                    "ifnull(sum(money*newrate),0) regrealprofit,ifnull(sum(money),0) regmoney " +
                    "from Investrecord where cid=0 and uid=? and platformname='"+quotedName+"' and investtype < 3 and ismodified != 3 " +
                    "and progress = 1) c", uidArgs(uid, 3));
			try{
				if(cursor.moveToFirst()){
					ncount = cursor.getInt(0) +cursor.getInt(1);
					if(cursor.getDouble(3)>0){
						// The rate is weighted by money. 1000 at 0.08 plus 3000 at 0.12 gives
						// (80+360)/4000 = 0.11. The check on the total money keeps a platform with
						// no money at 0 instead of dividing by zero.
						avgRate = cursor.getDouble(2)/cursor.getDouble(3);
						realRate = cursor.getDouble(4)/cursor.getDouble(3);
					}
					curpcount = cursor.getInt(1);
				}
				obj.put("investCount", ncount);//投资笔数
				obj.put("ptopfundCount", curpcount);
				obj.put("avgRate", avgRate);
				obj.put("realRate", realRate);
				obj.put("yearProfit", cursor.getDouble(2));
				obj.put("realProfit", cursor.getDouble(4));
				obj.put("totalMoney", cursor.getDouble(3));
				obj.put("autoaccount", 0);
				obj.put("cid", 0);
				obj.put("platformtype", 1);

			}catch(Exception e){
				e.printStackTrace();
			}finally{
				cursor.close();
			}

			obj.put("img", "null");
			obj.put("platformname", platformname);
			obj.put("lastdayrate", 0);
		} catch (Exception e) {
            e.printStackTrace();
		}
		// getPtopStatics reads every key of this object with getDouble or getInt, so each key has
		// to be put on every path that returns normally.
		return obj;
	}

	public JSONObject getPtopStatics(String uid, int extras){
		JSONObject obj = new JSONObject();
		double totalMoney = 0;
		double totalyearProfit = 0;
		double totalrealProfit = 0;
		double totalInDue = 0;
		double totalInDueMoney=0;
		double totalInDueProfit = 0;
		double totalInDueReward = 0;
		double totalRedReward = 0;
		double totalReceivedProfit = 0;
		double totalReceivedReward = 0;
		int ptopfundCount = 0;
		int platformCount = 0;
		int investCount = 0;
		StringBuilder sqlStr;
		try {
			 sqlStr = new StringBuilder();

            // Only platforms with a positive cid and investtype below 4 are summed here.
            // User-defined platforms use cid 0 and are handled below.
            sqlStr.append("select distinct cid from Investrecord where cid > 0 and uid=?")
                    .append(" and ismodified != 3 and investtype < 4");
			ArrayList<Integer> cid_list = new ArrayList<Integer>();
			Cursor cursor = database.rawQuery(sqlStr.toString(), uidArgs(uid, 1));
			try{
				while(cursor.moveToNext()){
					cid_list.add(cursor.getInt(0));
				}
			}catch(Exception e){
			}finally{
				cursor.close();
			}
			JSONArray platArray = new JSONArray();
			for(Integer cid:cid_list){
				JSONObject object = getPlatformStatus(this.database, uid, cid);
                totalInDue += object.getDouble("totalInDue");
                totalInDueMoney +=object.getDouble("totalInDueMoney");
                totalInDueProfit +=object.getDouble("totalInDueProfit");
                totalInDueReward +=object.getDouble("totalInDueReward");
                totalReceivedProfit +=object.getDouble("totalReceivedProfit");
                totalReceivedReward +=object.getDouble("totalReceivedReward");
                totalRedReward +=object.getDouble("totalRedReward");
                investCount +=object.getInt("investCount");
                ptopfundCount +=object.getInt("ptopfundCount");
				// A platform counts toward platformCount only if it has at least one investment.
				if(object.getInt("investCount") > 0){
					platformCount++;
				}
				platArray.put(object);
				totalMoney += object.getDouble("totalMoney");
				totalyearProfit += object.getDouble("yearProfit");
				totalrealProfit += object.getDouble("realProfit");
			}

			// Only when extras is 1 are user-defined platforms with platformtype 1 added. They
			// change the money totals and investCount, but not ptopfundCount or platformCount.
			if(extras ==1){//可有手动数据
                sqlStr = new StringBuilder();
                sqlStr.append("select distinct platformname from Investrecord where cid = 0 and uid=?")
                        .append(" and platformtype = 1 and ismodified !=3 ");
				ArrayList<String> platformname_list = new ArrayList<String>();
				Cursor cursor1 = database.rawQuery(sqlStr.toString(), uidArgs(uid, 1));
				try{
					while(cursor1.moveToNext()){
						platformname_list.add(cursor1.getString(0));
					}
				}catch(Exception e){
				}finally{
					cursor1.close();
				}
				for(String name:platformname_list){
                    JSONObject object = getPlatformStatusUserDefined(this.database, uid, name);
                    totalInDue += object.getDouble("totalInDue");
                    totalInDueMoney +=object.getDouble("totalInDueMoney");
                    totalInDueProfit +=object.getDouble("totalInDueProfit");
                    totalInDueReward +=object.getDouble("totalInDueReward");
                    totalReceivedProfit +=object.getDouble("totalReceivedProfit");
                    totalReceivedReward +=object.getDouble("totalReceivedReward");
                    totalRedReward +=object.getDouble("totalRedReward");
                    investCount +=object.getInt("investCount");
                    platArray.put(object);
                    totalMoney += object.getDouble("totalMoney");
                    totalyearProfit += object.getDouble("yearProfit");
                    totalrealProfit += object.getDouble("realProfit");
				}
			}
			if(totalMoney > 0){
				// Overall rates come from the summed profits over the summed money, not from an
				// average of the per-platform rates.
				obj.put("yearRate", ((double)totalyearProfit/(double)totalMoney));
				obj.put("realRate", ((double)totalrealProfit/(double)totalMoney));
			}else{
				obj.put("yearRate", 0);
				obj.put("realRate", 0);
			}

			obj.put("totalInDue", totalInDue);
            obj.put("totalInDueMoney", totalInDueMoney);//代收本金
            obj.put("totalInDueProfit", totalInDueProfit);//代收收益
            obj.put("totalInDueReward", totalInDueReward);//代收货款未转化红利
            obj.put("totalRedReward", totalRedReward);//可收回奖励
            obj.put("totalReceivedProfit", totalReceivedProfit);//以获收益
            obj.put("totalReceivedReward", totalReceivedReward);
            obj.put("ptopfundCount", ptopfundCount);
            obj.put("investCount", investCount);
            obj.put("platformCount", platformCount);
            obj.put("platformArray", platArray);
		} catch (JSONException | SQLException e) {
		}
		return obj;
	}


	public JSONObject getMoneyFundComStatics(int localid) {

        JSONObject object= innerGetMoneyFundStatics(this.database, localid);
        return object;
    }
	

	/**
	 * Returns null when no fund record has this localid, or when its comid has no matching
	 * ptop_com_money_fund row.
	 */
	private JSONObject innerGetMoneyFundStatics(SQLiteDatabase database, int localid) {
		JSONObject obj = null;
		String sql = "select * from ptop_invest_money_fund where localid=" + localid;
		Cursor cursor = database.rawQuery(sql,null);
		try{
			if(cursor.moveToFirst()){
				obj = genMoneyFundInvestInfo(cursor);
				// comid comes from the record just read and is concatenated straight into the SQL.
				sql = "select name,nick_name,last_day_rate,update_time,status,fund_ticker,manager,start_time,last_day_money,isfollowed,iconurl from ptop_com_money_fund where id=" + obj.getString("comid");
				Cursor cursor2 = database.rawQuery(sql,null);
				try{
					if(cursor2.moveToFirst()){
						obj.put("name", cursor2.getString(0));
						obj.put("nick_name", cursor2.getString(1));
						obj.put("last_day_rate", cursor2.getDouble(2));
						obj.put("update_time", cursor2.getString(3));
						obj.put("status", cursor2.getInt(4));
						obj.put("fund_ticker", cursor2.getString(5));
						obj.put("manager", cursor2.getString(6));
						obj.put("start_time", cursor2.getString(7));
						obj.put("last_day_money", cursor2.getDouble(8));
						obj.put("isfollowed", cursor2.getInt(9));
						obj.put("iconurl", cursor2.getString(10));
					}else{
						obj = null;
					}
				}catch(Exception e){
					String ss = e.getMessage();
					String s = ss+ss;
				}finally{
					cursor2.close();
				}
			}
		}catch(Exception e){
		}finally{
			cursor.close();
		}
		return obj;
	}

	public JSONObject getMoneyFundStatics(String uid){
		double totalMoney=0;
		double totalProfit=0;
		double totalLastProfit=0;
		JSONObject object = new JSONObject();
		String root_url= LoginManager.getInstance().getRoot_Url();
		try{
            StringBuilder sqlStr = new StringBuilder();
            sqlStr.append("select * from Investrecord where uid=?")
                    .append(" and ismodified != 3 and investtype = 4");
			String sql = sqlStr.toString();
			JSONArray platArray= new JSONArray();
			//平台数据
			Cursor cursor = database.rawQuery(sql, uidArgs(uid, 1));
			try{
				while(cursor.moveToNext()){
					JSONObject obj = genRecordInfo( cursor);
					double money = obj.getDouble("money");
					double rate = obj.getDouble("rate");
					double profit = obj.getDouble("profit");
					sql = "select platformname,iconurl,lastdayrate from Platform where cid = "+obj.getString("cid");
					Cursor cursor2 = database.rawQuery(sql, null);
					try{
						if(cursor2.moveToNext()){
							obj.putOpt("name", cursor2.getString(0));
							obj.put("img", root_url+cursor2.getString(1));
							//平台的实时利率和记录的利率有一个差的时候，优先使用平台当前的利率
							double lastdayrate = cursor2.getDouble(2);
							// A positive current platform rate replaces the stored rate, both in
							// the output and in the last-day profit.
							if(lastdayrate > 0){
								rate = lastdayrate;
								obj.putOpt("rate",rate );
							}
						}else{
							obj.put("img", "null");
						}
					}catch(Exception e){
					}finally{
						cursor2.close();
					}
					double lastprofit = 0;
					// Last-day profit is computed only for records that already show a positive
					// profit.
					if(profit > 0){
							// The rate is a yearly percentage, so dividing by 36500 gives one day:
							// 10000 at 3.65 gives 1.0.
							lastprofit = (double)money*(double)rate/(double)36500;
					}
					obj.put("LastProfit", lastprofit);
					platArray.put(obj);
					totalMoney += money;
					totalProfit += profit;
					totalLastProfit +=lastprofit;
				}
			}catch(Exception e){
			}finally{
				cursor.close();
			}
			//第三方数据
			sql = new StringBuilder("select * from ptop_invest_money_fund where uid = ?")
                    .append(" and ismodified != 3 order by money desc").toString();
			cursor = database.rawQuery(sql, uidArgs(uid, 1));
			try{
				while(cursor.moveToNext()){
				    JSONObject obj = genMoneyFundInvestInfo( cursor);
					double lastdaymoney = 0;
					sql = "select iconurl,name,last_day_rate,fund_ticker,last_day_money from " +
                            "ptop_com_money_fund where id = "+obj.getInt("comid");
					Cursor cursor2 = database.rawQuery(sql, null);
					try{
					    if(cursor2.moveToNext()){
					    	obj.put("img", root_url+cursor2.getString(0));
					        obj.put("name", cursor2.getString(1));
					        obj.put("rate", cursor2.getDouble(2));
					        obj.put("fund_ticker", cursor2.getString(3));
					        lastdaymoney = cursor2.getDouble(4);
					    }else{
					    	obj.put("rate", 0);
					        obj.put("name", "");
					        obj.put("fund_ticker", "");
					    	obj.put("img", "null");
					    }
					}catch(Exception e){
					}finally{cursor2.close();}
					
					double money = obj.getDouble("money");
					double profit = obj.getDouble("profit");
					double lastdayprofit =0;
					if(profit > 0){
						if(lastdaymoney>0){
							// last_day_money is the yield per 10000 held: 20000 with 0.8 gives
							// 1.6.
							lastdayprofit = (double)money*(double)lastdaymoney/(double)10000;
						}else{
							if(obj.getDouble("rate")>0){
								//平均7日收益率
								//TODO  取每日收益是不是以7日年化为标准？？？
								lastdayprofit = (double)(obj.getDouble("rate")*money) /(double)36500;	
							}else{
								lastdayprofit =0;
							}
						}
					}
					obj.put("LastProfit", lastdayprofit);
					totalMoney += money;
					totalProfit += profit;
					totalLastProfit+=lastdayprofit;
					platArray.put(obj);
				}
			}catch(Exception e){}
			finally{cursor.close();}
			int nLength = platArray.length();
			// platformcount covers platform records and third-party funds together. recordsArray
			// is left out when it would be empty.
			object.put("platformcount", nLength);
			if(nLength > 0){
				object.put("recordsArray", platArray);
			}
			object.put("totalMoney", totalMoney);
			object.put("totalProfit", totalProfit);
			object.put("totalLastProfit", totalLastProfit);
		}catch(JSONException e){}
		catch(Exception e){}
		return object;
	} 
	
	public JSONObject getStockStatics(String uid){
		JSONObject object = new JSONObject();
		double currentMoney = 0;
		double investMoney = 0;
		double profit = 0;
		double  totalProfit = 0;
		JSONArray array = new JSONArray();
		try{
			String sql = "select * from ptop_invest_stock where uid=? and ismodified != 3";
			Cursor cursor = database.rawQuery(sql, uidArgs(uid, 1));
			try{
				while(cursor.moveToNext()){
					JSONObject object2 = genStockInvestInfo(cursor);
					sql = "select stock_name,stock_ticker,stock_class,price,now_pic,tra_amount,tra_number,refresh_time,update_time," +
							"stock_status,rate,isfollowed,iconurl from ptop_com_stock where id = "+object2.getString("comid");
					Cursor cursor2 = database.rawQuery(sql, null);
					try{
						// A stock with no matching ptop_com_stock row is skipped entirely and adds
						// nothing to any total or to TotalStockCount.
						if(cursor2.moveToFirst()){
							object2.put("stock_name", cursor2.getString(0));
							object2.put("stock_ticker", cursor2.getString(1));
							object2.put("stock_class", cursor2.getString(2));
							object2.put("price", cursor2.getDouble(3));
							object2.put("now_pic", cursor2.getDouble(4));
							object2.put("tra_amount", cursor2.getInt(5));
							object2.put("tra_number", cursor2.getInt(6));
							object2.put("refresh_time", cursor2.getString(7));
							object2.put("update_time", cursor2.getString(8));
							object2.put("stock_status", cursor2.getInt(9));
							object2.put("rate", cursor2.getDouble(10));
							object2.put("isfollowed", cursor2.getInt(11));
							object2.put("iconurl", cursor2.getString(12));
							//当前市值 = 当前价格*持股数量
							double currentMoney2 = object2.getDouble("price")*object2.getDouble("stock_count");
							object2.put("currentMoney", currentMoney2);
							//投入金额 =成本*持股数量
							double  investMoney2 = object2.getDouble("stock_price") * object2.getDouble("stock_count");
							object2.put("investMoney", investMoney2);
							//实现收益 =（当前价格-成本价格）*持股数量
							double realProfit = (object2.getDouble("price")-object2.getDouble("stock_price")) * object2.getDouble("stock_count");
							object2.put("realProfit", realProfit);
							//股权的实时利率 =实现收益/投入资本
							if(investMoney2 >0){
							 object2.put("profitRate",(double) realProfit /(double) investMoney2);
							}else {
								object2.put("profitRate",0);
							}
							currentMoney += currentMoney2;
							investMoney += investMoney2;
							profit += realProfit;
							// totalProfit sums the profit stored on each record, which is separate
							// from the realProfit computed from prices.
							totalProfit += object2.getDouble("profit");
							array.put(object2);
						}
					}catch(Exception e){			
					}finally{cursor2.close();}
				}
			}catch(Exception e){}
			finally{cursor.close();}
			object.put("currentMoney", currentMoney);
			object.put("investMoney", investMoney);
			object.put("realProfit", profit);
			if(investMoney >0){
				// The overall rate is summed realProfit over summed investMoney, and 0 when
				// nothing was invested.
				object.put("profitRate", (double)profit/(double)investMoney);
			}else{
				object.put("profitRate",0);
			}
			object.put("totalProfit", totalProfit);
			object.put("TotalStockCount", array.length());
			if(array.length() > 0){
				object.put("StockArray", array);
			}
		}catch(Exception e){}
		return object;
	}

	public JSONObject getStockComStatics(int localid){

        JSONObject object= innerGetStockStatics(this.database, localid);
        return object;
    }

}
