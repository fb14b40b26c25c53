/*
 * Shows a menu of account entries: two open local activities, three open web pages under the login
 * root URL through MainActivity, and one logs out. Logging out, whether from the button or after
 * the settings screen returns RESULT_OK, clears the login through LoginManager and finishes with
 * RESULT_OK for the caller.
 */
package cn.belbelor.browser_chat;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.belbelor.browser_chat.setting.SettingActivity;
import cn.belbelor.browser_chat.util.LoginManager;

import com.obdaren.app.view.UITitleBarView;

public class SelfMoreActivity extends BaseActivity implements View.OnClickListener {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_self_more);

		init();

	}

	/**
	 * Request code for the settings screen; onActivityResult checks it to know the result came
	 * from there.
	 */
	private static final int UPDATEPASSWORDRESULT = 1;

	private void init() {

		RelativeLayout rl_report = (RelativeLayout) findViewById(R.id.rl_report);
		RelativeLayout rl_vote = (RelativeLayout) findViewById(R.id.rl_vote);
		RelativeLayout rl_test = (RelativeLayout) findViewById(R.id.rl_test);
		RelativeLayout rl_help = (RelativeLayout) findViewById(R.id.rl_help);
		RelativeLayout rl_setting = (RelativeLayout) findViewById(R.id.rl_setting);
		TextView logout = (TextView) findViewById(R.id.logout);

		rl_report.setOnClickListener(this);
		rl_vote.setOnClickListener(this);
		rl_test.setOnClickListener(this);
		rl_help.setOnClickListener(this);
		rl_setting.setOnClickListener(this);
		logout.setOnClickListener(this);
		UITitleBarView toolbar = (UITitleBarView) findViewById(R.id.toolbar);

		// Only the left toolbar button has an action, closing the screen; the other two clicks do
		// nothing.
		toolbar.setOnToolBarClickListener(new UITitleBarView.ToolBarOnClickListener() {
			@Override
			public void leftBtnClick() {
				finish();
			}

			@Override
			public void rightBtnClick() {

			}

			@Override
			public void leftSecondBtnClick() {

			}
		});

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.rl_report:
			Intent rlreport = new Intent(SelfMoreActivity.this, ReportActivity.class);
			startActivity(rlreport);
			break;
		case R.id.rl_vote:
			// These three entries join the root URL with a fixed path and pass it to the
			// MainActivity instance instead of starting an activity here.
			MainActivity.instance.openNewPage(LoginManager.getInstance().getRoot_Url()+"User/user_vote/id/");
			break;
		case R.id.rl_test:
			MainActivity.instance.openNewPage(LoginManager.getInstance().getRoot_Url()+"Evaluating/result");
			break;
		case R.id.rl_help:
			MainActivity.instance.openNewPage(LoginManager.getInstance().getRoot_Url()+"Aboutus/feedinfo");
			break;
		case R.id.rl_setting:
			Intent setting = new Intent(SelfMoreActivity.this, SettingActivity.class);
			startActivityForResult(setting, UPDATEPASSWORDRESULT);
			break;
		case R.id.logout:
			// The result is set before finish, so the caller receives RESULT_OK for the logout.
			setResult(Activity.RESULT_OK);
			LoginManager.getInstance().doLogout();
			SelfMoreActivity.this.finish();
			break;
		}
	}

	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// A RESULT_OK from settings takes the same logout path as the logout button; any other
		// result, including cancel, keeps the user signed in and this screen open.
		if (requestCode == UPDATEPASSWORDRESULT && resultCode == Activity.RESULT_OK) {
			// 修改密码成功,退出
			setResult(Activity.RESULT_OK);
			LoginManager.getInstance().doLogout();
			SelfMoreActivity.this.finish();
		}
	}

}
