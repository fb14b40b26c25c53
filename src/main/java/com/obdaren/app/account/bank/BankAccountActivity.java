/*
 * Shows two bank-account fragments in a two-page pager and, on the title bar's right button,
 * passes the action to whichever page is visible. Two buttons jump between pages, and the
 * page-change listener swaps their colours and backgrounds so the visible page's button looks
 * selected. saveAccount calls onBtnAccount on the visible fragment, then closes the screen with
 * RESULT_OK. The adapter refreshes the two fragment fields whenever the pager instantiates a page,
 * so saveAccount reaches the instances actually on screen.
 */
package com.obdaren.app.account.bank;

import android.annotation.SuppressLint;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;

import cn.belbelor.browser_chat.BaseActivity;
import cn.belbelor.browser_chat.MyViewPager;
import cn.belbelor.browser_chat.R;
import cn.belbelor.browser_chat.util.CommonUtil;

import com.obdaren.app.view.UITitleBarView;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;

@SuppressLint("HandlerLeak")
public class BankAccountActivity extends BaseActivity	{
	public static final String mPageName = "BankAccountActivity";
	
	private BankFragmentRegular regularfragment;
	private BankFragmentCurrent currentfragment;
	public final static int PLATFORM_SELECT = 4;
	private ArrayList<Fragment> mFragments;
	private MyPageAdapter mPagerAdapter;
	private MyViewPager mViewPager;
	private int mCurrentPage = 0;
	
	private Button btnRegular;
	private Button btnCurrent;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Assigned before super.onCreate so any use of mStatusColor inside BaseActivity's onCreate
		// already sees the bank colour.
		mStatusColor = getResources().getColor(R.color.obdaren_bank);
		super.onCreate(savedInstanceState);
		this.getWindow().setSoftInputMode(
				WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN
						| WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
		setContentView(R.layout.activity_bankaccount);
		
		// initView runs first because the page listener set up in initFragment styles btnRegular
		// and btnCurrent.
		initView();
		initFragment();
	}
	
	private void initFragment(){
		mPagerAdapter = new MyPageAdapter(getSupportFragmentManager());
		mFragments = new ArrayList<Fragment>();	
		regularfragment = new BankFragmentRegular();
		mFragments.add(regularfragment);
		 
		currentfragment = new BankFragmentCurrent();
		mFragments.add(currentfragment);
		
		mViewPager = (MyViewPager) findViewById(R.id.activity_bankaccount_viewpager);
		mViewPager.setAdapter(mPagerAdapter);
		// With only two pages, a limit of 1 keeps both pages' views alive while the other is
		// shown.
		mViewPager.setOffscreenPageLimit(1);
		mViewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			@Override
			public void onPageSelected(int position) {
				mCurrentPage = position;
				// Page 0 gives btnRegular white text on the blue drawable and btnCurrent the white
				// drawable; page 1 is the mirror image.
				switch(mCurrentPage){
				case 0:
					btnCurrent.setTextColor(Color.parseColor("#44b2c3"));
					btnRegular.setTextColor(Color.parseColor("#ffffff"));
					btnCurrent.setBackgroundResource(R.drawable.btn_whitebanktab1);
					btnRegular.setBackgroundResource(R.drawable.btn_bluebanktab0);
					break;
				case 1:
					btnCurrent.setTextColor(Color.parseColor("#ffffff"));
					btnRegular.setTextColor(Color.parseColor("#44b2c3"));
					btnCurrent.setBackgroundResource(R.drawable.btn_bluebanktab1);
					btnRegular.setBackgroundResource(R.drawable.btn_whitebanktab0);
					break;
				}
			}

			@Override
			public void onPageScrolled(int arg0, float arg1, int arg2) {
			}

			@Override
			public void onPageScrollStateChanged(int arg0) {
			}
		});
	}

	public void onBtnRegular(View v){
		if (mViewPager.getCurrentItem() != 0) {
			// Passing false jumps without the scroll animation; the check skips a call when that
			// page is already shown.
			mViewPager.setCurrentItem(0, false);
		}
	}
	public void onBtnCurrent(View v){
		if (mViewPager.getCurrentItem() != 1) {
			mViewPager.setCurrentItem(1, false);
		}
	}
	
	private void initView(){
		btnRegular = (Button) findViewById(R.id.btnRegister);
		btnCurrent = (Button) findViewById(R.id.btnLogin);
		
		UITitleBarView toolbar = (UITitleBarView) findViewById(R.id.toolbar);
		toolbar.setOnToolBarClickListener(new UITitleBarView.ToolBarOnClickListener() {
			@Override
			public void leftBtnClick() {
				BankAccountActivity.this.finish();
			}

			@Override
			public void rightBtnClick() {
				saveAccount();
			}

			@Override
			public void leftSecondBtnClick() {
				
			}
		});
	}
	
	public void saveAccount(){
		// The keyboard is hidden before the fragment is called and the activity finishes.
		CommonUtil.hiddenKeyBord(btnRegular, this);
		// Only positions 0 and 1 exist, since getCount returns 2.
		if(mViewPager.getCurrentItem() == 0){
			regularfragment.onBtnAccount();
		}else if(mViewPager.getCurrentItem() == 1){
			currentfragment.onBtnAccount();
		}
		// RESULT_OK is set whatever onBtnAccount did, and the activity always closes.
		setResult(RESULT_OK);
		finish();
	}
	
	public class MyPageAdapter extends FragmentPagerAdapter {

		public MyPageAdapter(FragmentManager fm) {
			super(fm);
		}

		@Override
		public Fragment getItem(int position) {
			// Called only when the FragmentManager has no fragment for this position; restored
			// fragments skip it.
			return mFragments.get(position);
		}

		@Override
		public Object instantiateItem(ViewGroup container, int position) {
			// The superclass may return a restored fragment rather than the one from getItem, so
			// the fields are reassigned to keep saveAccount pointing at the shown instances.
			Fragment fragment = (Fragment) super.instantiateItem(container, position);
			if (position == 0) {
				regularfragment = (BankFragmentRegular) fragment;
			} else if (position == 1) {
				currentfragment = (BankFragmentCurrent) fragment;
			}
			return fragment;
		}

		@Override
		public int getCount() {
			// Fixed at 2 to match the two entries added to mFragments.
			return 2;
		}

		@Override
		public CharSequence getPageTitle(int position) {
			return "";
		}
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		// Starts the page timing for mPageName; onPause ends it with onPageEnd.
		MobclickAgent.onPageStart(mPageName);
		MobclickAgent.onResume(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd(mPageName);
		MobclickAgent.onPause(this);
	}
}
