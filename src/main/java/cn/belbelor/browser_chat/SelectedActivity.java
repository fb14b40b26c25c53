/*
 * Hosts three swipeable pages, P2P, stock and fund, in a ViewPager, keeps the three top tab labels
 * styled to match the visible page, and opens a platform picker for the visible page. init builds
 * the fragment list and gives each fragment one shared SelectPlatform callback. It picks the
 * starting page from the "type" extra or from the page saved in onDestroy. The picker's request
 * code equals the page index, so onActivityResult can mark the chosen cid as followed and refresh
 * the matching fragment. The adapter, the tab handlers and the casts in onActivityResult all rely
 * on mFragments staying in P2P, stock, fund order.
 */
package cn.belbelor.browser_chat;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.belbelor.browser_chat.util.SPUtil;

import com.obdaren.app.account.PlatformActivity;
import com.obdaren.app.database.DBManager;
import com.obdaren.app.fragment.FragmentFund;
import com.obdaren.app.fragment.FragmentP2P;
import com.obdaren.app.fragment.FragmentStock;
import com.obdaren.app.view.ExplainWindow;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;

public class SelectedActivity extends BaseActivity implements View.OnClickListener {

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mStatusColor = getResources().getColor(R.color.obdaren_blue);
		setContentView(R.layout.activity_selected);
		init();
	}

	/**
	 * Index of the visible page, 0 to 2; the page-change listener updates it, and onDestroy writes
	 * it to preferences.
	 */
	private int mCurrentPage=0;
	private TextView btnP2P, btnStock,btnFund;
	private ArrayList<Fragment> mFragments;
	private MyPageAdapter mPagerAdapter;
	private MyViewPager mViewPager;
	protected void init() {
		//首次引导
		int selfragmentversion = SPUtil.getInt("selectedfragment", 0);
		// One-time guide: any stored value below 120, including the default 0 on first run, shows
		// the full-screen dialog. The 120 is saved before showing, so later launches skip it, and
		// tapping anywhere on its layout closes it.
		if (120 > selfragmentversion) {
			SPUtil.SaveOrUpdate("selectedfragment", 120);
			final Dialog dialog = new Dialog(SelectedActivity.this, R.style.Dialog_Fullscreen);
			dialog.setContentView(R.layout.dialog_first_selectedfragment);
			RelativeLayout view = (RelativeLayout) dialog.findViewById(R.id.dialog_first_selectedfragment_layout);
			view.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					dialog.dismiss();
				}
			});
			dialog.show();
		}

		//搜索按钮
		ImageView search = (ImageView) findViewById(R.id.layout_comment_search);
		search.setOnClickListener(this);
		
		//标签切换与返回按钮
		btnP2P = (TextView) findViewById(R.id.btnP2P);
		findViewById(R.id.layoutP2P).setOnClickListener(this);
		btnFund = (TextView) findViewById(R.id.btnFund);
		findViewById(R.id.layoutStock).setOnClickListener(this);
		btnStock = (TextView)findViewById(R.id.btnStock);
		findViewById(R.id.layoutFund).setOnClickListener(this);
		findViewById(R.id.back).setOnClickListener(this);
		// The adapter reads mFragments only when asked for items, so it is attached to the pager
		// only after the list is filled below.
		mPagerAdapter = new MyPageAdapter(getSupportFragmentManager());
		mViewPager = (MyViewPager) findViewById(R.id.layout_comment_viewpager);

		// 说明
		ImageView expalin = (ImageView) findViewById(R.id.expalin);
		expalin.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				ExplainWindow menuWindow = new ExplainWindow(SelectedActivity.this);
				menuWindow.setTitleColor("#51BFCE");
				menuWindow.setTitle("说明");
				String html = "<html><p><h6>P2P:</h6></p>"
						+ "<p>红色代表综合利率或新借款额度 比上一周有所增加,"
						+ "绿色代表综合利率或新借款额度 比上一周有所减少</p>"
						+ "<p><h6>股票:</h6></p>"
						+ "<p>红色代表涨跌幅比前一天有所增加，"
						+ "绿色代表涨跌幅比前一天有所减少</p>"
						+ "<p><h6>基金:</h6></p>"
						+ "<p>红色代表净值增长率比前一天有所增加，"
						+ "绿色代表净值增长率比前一天有所减少</p></html>";
						
				menuWindow.setHtmlText(html);
				menuWindow.showAtLocation((View) findViewById(R.id.content), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
			}
		});

		// An explicit "type" extra wins, e.g. type=2 opens the fund page; without it the page
		// saved in onDestroy is used, defaulting to 0.
		if(getIntent().hasExtra("type")){
			mCurrentPage = getIntent().getIntExtra("type",0);
		}else{
			mCurrentPage = SPUtil.getInt("lastpage",0);
		}
		mFragments = new ArrayList<Fragment>();

		//选择平台
		onselePlatform = new SelectPlatform() {
			@Override
			public void startSelect(int currentpage) {
				startselectplatform(currentpage);
			}
		};
		
		// Insertion order fixes the page indices (0 P2P, 1 stock, 2 fund), which the tab cases in
		// onClick and the casts in onActivityResult depend on.
		FragmentP2P p2pfragment = new FragmentP2P();
		p2pfragment.setOnselePlatform(onselePlatform);
		mFragments.add(p2pfragment);
		
		FragmentStock stockfragment = new FragmentStock();
		stockfragment.setOnselePlatform(onselePlatform);
		mFragments.add(stockfragment);
		
		FragmentFund fundfragment = new FragmentFund();
		fundfragment.setOnselePlatform(onselePlatform);
		mFragments.add(fundfragment);

		mViewPager.setAdapter(mPagerAdapter);
		// A limit of 3 with only three pages keeps every fragment attached while swiping, so none
		// is torn down when off screen.
		mViewPager.setOffscreenPageLimit(3);
		mViewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			@Override
			public void onPageSelected(int position) {
				mCurrentPage = position;
				currentPage(mCurrentPage);
			}

			@Override
			public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
			}

			@Override
			public void onPageScrollStateChanged(int state) {
			}
		});
		// Jumps without animation, then styles the tabs directly so they match the start page even
		// if no page-selected event fires for it.
		mViewPager.setCurrentItem(mCurrentPage, false);
		currentPage(mCurrentPage);
	}

	@Override
	public void onClick(View v) {
		int vid = v.getId();
		switch (vid) {
		case R.id.back:
			setResult(RESULT_CANCELED);
			finish();
			break;
		// Tapping a tab only moves the pager; the page-change listener then updates mCurrentPage
		// and the tab styles.
		case R.id.layoutP2P:
			if (mCurrentPage != 0) {
				mViewPager.setCurrentItem(0, false);
			}
			break;
		case R.id.layoutStock:
			if (mCurrentPage != 1) {
				mViewPager.setCurrentItem(1, false);
			}
			break;
		case R.id.layoutFund:
			if (mCurrentPage != 2) {
				mViewPager.setCurrentItem(2, false);
			}
			break;
		// Search opens the picker for whichever page is visible.
		case R.id.layout_comment_search:
			startselectplatform(mCurrentPage);
			break;
		}

	}

	/**
	 * Gives the tab at position the pressed background and accent text colour and resets the other
	 * two; a position outside 0 to 2 changes nothing.
	 */
	public void currentPage(int position){
		switch (position) {
		case 0:
			btnP2P.setBackgroundResource(R.drawable.tab_top_left_pressed);
			btnStock.setBackgroundResource(R.drawable.tab_top_middle_unpressed);
			btnFund.setBackgroundResource(R.drawable.tab_top_right_unpressed);
			btnP2P.setTextColor(Color.parseColor("#51BFCE"));
			btnStock.setTextColor(Color.WHITE);
			btnFund.setTextColor(Color.WHITE);
			break;
		case 1:
			btnP2P.setBackgroundResource(R.drawable.tab_top_left_unpressed);
			btnStock.setBackgroundResource(R.drawable.tab_top_middle_pressed);
			btnFund.setBackgroundResource(R.drawable.tab_top_right_unpressed);
			btnP2P.setTextColor(Color.WHITE);
			btnStock.setTextColor(Color.parseColor("#51BFCE"));
			btnFund.setTextColor(Color.WHITE);
			break;
		case 2:
			btnP2P.setBackgroundResource(R.drawable.tab_top_left_unpressed);
			btnStock.setBackgroundResource(R.drawable.tab_top_middle_unpressed);
			btnFund.setBackgroundResource(R.drawable.tab_top_right_pressed);
			btnP2P.setTextColor(Color.WHITE);
			btnStock.setTextColor(Color.WHITE);
			btnFund.setTextColor(Color.parseColor("#51BFCE"));
			break;	
		}
	}
	
	// 平台选择业务
	private SelectPlatform onselePlatform = null;

	/**
	 * Lets fragments ask this activity to open the platform picker for a page index.
	 */
	public interface SelectPlatform {
		void startSelect(int currentpage);
	}

	public static int PLATFORM_P2P = 0;
	public static int PLATFORM_STOCK = 1;
	public static int PLATFORM_FUND = 2;
	
	/**
	 * Maps the page to an investtype and a request code: page 0 sends 1 with code 0, page 1 sends
	 * 7 with code 1, page 2 sends 8 with code 2. Any other index starts nothing.
	 */
	private void startselectplatform(int currentpage) {
		if (currentpage == 0) {
			Intent intent = new Intent(SelectedActivity.this, PlatformActivity.class);
			intent.putExtra("investtype", 1);
			startActivityForResult(intent, PLATFORM_P2P);
		} else if (currentpage == 1) {
			Intent intent = new Intent(SelectedActivity.this, PlatformActivity.class);
			intent.putExtra("investtype", 7);
			startActivityForResult(intent, PLATFORM_STOCK);
		} else if(currentpage == 2) {
			Intent intent = new Intent(SelectedActivity.this, PlatformActivity.class);
			intent.putExtra("investtype", 8);
			startActivityForResult(intent, PLATFORM_FUND);
		}
	}
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {

		
		// Acts only on RESULT_OK with a cid that is non-empty and parses above zero. For example,
		// the stock picker returning cid "12" marks it followed under type 7 and refreshes the
		// fragment at index 1, while "0" is ignored. Each branch reuses the investtype that
		// startselectplatform sent for that page.
		if (requestCode == PLATFORM_STOCK) {
			if (resultCode == Activity.RESULT_OK) {
				String Cid = data.getStringExtra("cid");
				if (!Cid.isEmpty() && Integer.parseInt(Cid) > 0) {
					DBManager.getInstance().changePlatformFollow(7, Cid, 1);
					FragmentStock stockfragment = (FragmentStock) mFragments.get(1);
					stockfragment.stockStartRefresh();
				}
			}
		}else if (requestCode == PLATFORM_FUND) {
			if (resultCode == Activity.RESULT_OK) {
				String Cid = data.getStringExtra("cid");
				if (!Cid.isEmpty() && Integer.parseInt(Cid) > 0) {
					DBManager.getInstance().changePlatformFollow(8, Cid, 1);
					FragmentFund fundfragment = (FragmentFund) mFragments.get(2);
					fundfragment.fundStartRefresh();
				}
			}
		}else if (requestCode == PLATFORM_P2P){
			if (resultCode == Activity.RESULT_OK) {
				String Cid = data.getStringExtra("cid");
				if (!Cid.isEmpty() && Integer.parseInt(Cid) > 0) {
					DBManager.getInstance().changePlatformFollow(1, Cid, 1);
					FragmentP2P p2pfragment = (FragmentP2P) mFragments.get(0);
					p2pfragment.p2pStartRefresh();
				}
			}
		}
	}
	
	
	protected void onDestroy() {
        super.onDestroy();
		
        // The saved page is what init falls back to on the next launch when there is no "type"
        // extra.
        SPUtil.SaveOrUpdate("lastpage", mCurrentPage);
	}

	protected void onResume() {
		super.onResume();
		/**
		 * 页面统计
		 */
		MobclickAgent.onPageStart(mPageName); // 统计页面
		MobclickAgent.onResume(this);
	}

	protected void onPause() {
		super.onPause();
		/**
		 * 页面统计
		 */
		MobclickAgent.onPageEnd(mPageName);
		MobclickAgent.onPause(this);
	}

	public static final String mPageName = "SelectedActivity";

	public class MyPageAdapter extends FragmentPagerAdapter {
		public MyPageAdapter(FragmentManager fm) {
			super(fm);
		}

		/**
		 * Pages are served from mFragments, so the page count and order come entirely from that
		 * list.
		 */
		public Fragment getItem(int position) {
			return mFragments.get(position);
		}

		public int getCount() {
			return mFragments.size();
		}

		/**
		 * Every page title is empty; the visible labels come from the btnP2P, btnStock and btnFund
		 * views.
		 */
		public CharSequence getPageTitle(int position) {
			return "";
		}
	}
}
