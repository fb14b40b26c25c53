package com.obdaren.app.account.p2p;

import android.content.Intent;
import android.os.Bundle;

import cn.belbelor.browser_chat.BaseActivity;
import cn.belbelor.browser_chat.R;

/**
 * Host of IndueFragment: picks one repayment period of a record for AddDairyActivity (extras cid,
 * localiid, i_id); the fragment returns the chosen period under "levels" and finishes this screen.
 */
public class IndueDetailMoreActivity extends BaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_induedetailmore);
		if (savedInstanceState == null) {
			Intent intent = getIntent();
			getSupportFragmentManager().beginTransaction()
					.add(R.id.fl_container, IndueFragment.newInstance(intent.getStringExtra("cid"),
							intent.getStringExtra("localiid"), intent.getStringExtra("i_id")))
					.commit();
		}
	}
}
