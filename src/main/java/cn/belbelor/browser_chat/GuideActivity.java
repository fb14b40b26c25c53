/*
 * Runs the guide screen: a ViewPager of four image pages, with buttons that lead either to login
 * or straight to the main screen. onCreate makes the status bar transparent, inflates the layout,
 * and binds views with ButterKnife, which onDestroy unbinds. It then writes the guide flag before
 * filling the pager. Leaving through either button or through the adapter's pass callback finishes
 * this activity, so it does not stay in the back stack.
 */
package cn.belbelor.browser_chat;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import cn.belbelor.browser_chat.account.Login01Activity;
import cn.belbelor.browser_chat.adapter.GuidePageAdapter;
import cn.belbelor.browser_chat.util.CommonUtil;
import cn.belbelor.browser_chat.util.SPUtil;

import java.util.ArrayList;

public class GuideActivity extends Activity implements GuidePageAdapter.OnPassClickListener {

	@BindView(R.id.guidePages)
	ViewPager viewPager;
	private Context mContext;
	private Unbinder mUnBinder;

	public static void start(Context context) {
		Intent intent = new Intent(context, GuideActivity.class);
		context.startActivity(intent);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		CommonUtil.setStatusBarTransparelt(this);
		setContentView(R.layout.activity_guide);
		mContext = this;
		mUnBinder = ButterKnife.bind(this);
		// The flag is written as soon as the screen is created, so it is stored even if the user
		// leaves with the back key.
		setGuided();
		initData();
	}

	public void initData() {
		// Page images in display order; the adapter shows one page per entry.
		ArrayList<Integer> dataList = new ArrayList<>();
		dataList.add(R.drawable.guide1);
		dataList.add(R.drawable.guide2);
		dataList.add(R.drawable.guide3);
		dataList.add(R.drawable.guide4);
		GuidePageAdapter adapter = new GuidePageAdapter();
		adapter.setOnPassClickListener(this);
		adapter.addAll(dataList);
		viewPager.setAdapter(adapter);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		mUnBinder.unbind();
	}

	// 记录引导页已展示
	private void setGuided() {
		SPUtil.SaveOrUpdate("guide_activity", "false");
	}

	@OnClick({R.id.tv_login, R.id.tv_just_look})
	public void onViewClick(View v) {
		switch (v.getId()) {
			case R.id.tv_login:
				Login01Activity.start(mContext);
				finish();
				break;
			case R.id.tv_just_look:
				MainActivity.start(mContext);
				finish();
				break;
		}
	}

	@Override
	public void onPassClick(ViewGroup container, int position) {
		// Writes the same flag again, then opens IntroduceActivity instead of the login or main
		// screen.
		setGuided();
		Intent intent = new Intent();
		intent.setClass(this, IntroduceActivity.class);
		startActivity(intent);
		finish();
	}
}
