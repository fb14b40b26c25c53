/*
 * Describes one entry in a function menu, keyed by an id whose values 0 to 8 fix its title, icon,
 * target screen and, for some ids, a request code. For those ids the getters derive their result
 * from id by a switch. Other ids fall back to the text from setText, the launcher icon, an Intent
 * from setIntent and the requestCode field. A caller builds an item with an id, shows getText and
 * getImage, and starts getIntent with getRequestCode.
 */
package com.obdaren.app.entity;

import android.content.Context;
import android.content.Intent;

import cn.belbelor.browser_chat.R;

import com.obdaren.app.account.AccountManagerActivity;
import com.obdaren.app.account.AutoAccountActivity;
import com.obdaren.app.account.BidRemindActivity;
import com.obdaren.app.account.ReturnMoneyPlanActivity;
import com.obdaren.app.account.StatisticsActivity;
import com.obdaren.app.account.TodayDueInActivity;
import com.obdaren.app.account.accountinfo.AccountInfoListActivity;
import com.obdaren.app.lock.LockSettingActivity;

public class FunctionItem {
	private String text;// 标题
	private int image;// 添加到的界面的图标
	private int requestCode = 0;
	private Intent intent;// 下一个界面
	/**
	 * Selection flag that callers read and write directly; nothing in this class changes it.
	 */
	public boolean isChecked=false;
	private int id;
	public FunctionItem(){}
	public FunctionItem(int id){this.id=id;}
	public int getId() {
		return id;
	}
	public void setId(int id) {
		this.id = id;
	}
	public String getText() {
		String result;
		// Ids 0 to 8 have fixed titles; any other id returns whatever setText stored, or null if
		// it was never called.
		switch (id) {
		case 0:
			result = "统计分析";
			break;
		case 1:
			result = "回款计划";
			break;
		case 2:
			result = "管理";
			break;
		case 3:
			result = "抢标提醒";
			break;
		case 4:
			result = "安全设置";
			break;
		case 5:
			result = "自动记账";
			break;
		case 6:
			result = "账户管理";
			break;
		case 7:
			result = "今日待收(P2P)";
			break;
		case 8:
			result = "本月回款";
			break;
		default:
			result = text;
			break;
		}
		return result;
	}
	public void setText(String text) {
		this.text = text;
	}
	public int getImage() {
		int icon;
		// Ids 7 and 8 share the P2P icon; ids outside 0 to 8 get the launcher icon.
		switch (id) {
		case 0:
			icon = R.drawable.statistics_icon;
			break;
		case 1:
			icon = R.drawable.returnmoneyplan_icon;
			break;
		case 2:
			icon = R.drawable.manager_icon;
			break;
		case 3:
			icon = R.drawable.bidremind_cion;
			break;
		case 4:
			icon = R.drawable.safe_icon;
			break;
		case 5:
			icon = R.drawable.autoaccount_icon;
			break;
		case 6:
			icon = R.drawable.accountinfomanager_icon;
			break;
		case 7:
			icon = R.drawable.p2p_icon;
			break;
		case 8:
			icon = R.drawable.p2p_icon;
			break;
		default:
			icon = R.drawable.ic_launcher;
			break;
		}
		return icon;
	}
	public void setImage(int image) {
		this.image = image;
	}
	public Intent getIntent(Context context){
		// Each known id builds a fresh Intent and stores it in the intent field, replacing any
		// value from setIntent; for other ids the stored Intent is returned as is, or null if none
		// was set.
		switch (id) {
		case 0:
			intent =new Intent(context, StatisticsActivity.class);
			break;
		case 1:
			intent =new Intent(context, ReturnMoneyPlanActivity.class);
			// Ids 1 and 8 open the same screen and differ only in openType: 0 here, 1 for id 8.
			intent.putExtra("openType", 0);
			break;
		case 2:
			intent =new Intent(context,AccountManagerActivity.class);
			break;
		case 3:
			intent =new Intent(context, BidRemindActivity.class);
			break;
		case 4:
			intent =new Intent(context, LockSettingActivity.class);
			break;
		case 5:
			intent =new Intent(context, AutoAccountActivity.class);
			break;
		case 6:
			intent =new Intent(context,AccountInfoListActivity.class);
			break;
		case 7:
			intent=new Intent(context,TodayDueInActivity.class);
			break;
		case 8:
			intent =new Intent(context, ReturnMoneyPlanActivity.class);
			intent.putExtra("openType", 1);
			break;

		default:
			break;
		}
		return intent;
	}
	public int getRequestCode() {
		int code;
		// Only ids 1, 2, 5 and 6 have their own codes (21, 18, 24, 25); every other id returns the
		// requestCode field, which starts at 0 and has no setter.
		switch (id) {
		case 1:
			code =21;
			break;
		case 2:
			code =18;
			break;
		case 5:
			code =24;
			break;
		case 6:
			code =25;
			break;
		default:
			code = requestCode;
			break;
		}
		return code;
	}
	public void setIntent(Intent intent) {
		this.intent = intent;
	}
	
}
