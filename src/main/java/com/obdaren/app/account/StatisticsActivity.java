/*
 * Shows a three-page statistics screen. It reads cached records from P2PStatisticsDao, gives the
 * same list to three chart fragments in one argument Bundle under "Data", and hosts them in a
 * ViewPager. The tab headers and the ScllorTabView bar follow the pager: header clicks move the
 * pager, scroll callbacks move the bar, and scroll-state changes recolour the header text. Before
 * reading the cache, it starts a comFollowedOff2On request with the result of
 * updateRecordFollowed; if the reply's status is non-zero, the decoded info record goes to
 * DBManager.doComFollowedOn2Off. Page start, page end, resume and pause are reported to
 * MobclickAgent.
 */
package com.obdaren.app.account;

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

import cn.belbelor.browser_chat.BaseActivity;
import cn.belbelor.browser_chat.R;
import cn.belbelor.browser_chat.util.API;

import com.obdaren.app.api.ObdarenApi;
import com.obdaren.app.database.DBManager;
import com.obdaren.app.database.P2PStatisticsDao;
import com.obdaren.app.fragment.AsfetyFragment;
import com.obdaren.app.fragment.MobilityFragment;
import com.obdaren.app.fragment.ProfitTrenndFragment;
import com.obdaren.app.view.ExplainWindow;
import com.obdaren.app.view.ScllorTabView;
import com.obdaren.app.view.UITitleBarView;
import com.loopj.android.http.TextHttpResponseHandler;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 这个页面展现统计数据,通过切换Tab来分别展现
 */

public class StatisticsActivity extends BaseActivity implements View.OnClickListener, ViewPager.OnPageChangeListener {
	/**
	 * The same name is passed to onPageStart and onPageEnd so the two calls pair up.
	 */
	public static final String mPageName = "StatisticsActivity";
	private RelativeLayout profitTrennd,asfety,mobility;		//三个点击本体
	private TextView profitTrenndBtn,asfetyBtn,mobilityBtn;		//三个按钮
	private ScllorTabView myTabView;		//滑动条
	private ViewPager mViewPager;
	/**
	 * Updated only in onPageScrollStateChanged; changTable reads it to pick the highlighted
	 * header.
	 */
	private int mCurrentPage = 0;		//当前显示页面是第几个
	private Fragment profitTrenndFragment,asfetyFragment,mobilityFragment;
	private ArrayList<Map<String, Object>> list;

	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_statistics);
		// initData uses the fragments, pager and tab bar that initView creates, so this order is
		// required.
		initView();
		initData();
	}
	
	
	private void initView() {

		mViewPager = (ViewPager)findViewById(R.id.chart_viewpager);
		
		//本地的Fragment
		profitTrenndFragment = new ProfitTrenndFragment();
		asfetyFragment = new AsfetyFragment();
		mobilityFragment = new MobilityFragment();
		
		//滑动Fragment的三个按钮及其响应
		profitTrennd = (RelativeLayout) findViewById(R.id.profitTrennd);
		asfety = (RelativeLayout) findViewById(R.id.asfety);
		mobility = (RelativeLayout) findViewById(R.id.mobility);
		mobility.setOnClickListener(this);
		asfety.setOnClickListener(this);
		profitTrennd.setOnClickListener(this);
		
		profitTrenndBtn = (TextView) findViewById(R.id.profitTrenndBtn);
		// Only the first header starts highlighted, matching setCurrentNum(0) on the tab bar.
		profitTrenndBtn.setTextColor(Color.parseColor("#6ebbcd"));
		asfetyBtn = (TextView) findViewById(R.id.asfetyBtn);
		mobilityBtn = (TextView) findViewById(R.id.mobilityBtn);
		
		//滑动条
		myTabView = (ScllorTabView)findViewById(R.id.scllortabview);
		
		//说明按钮及其响应
		ImageView expalin = (ImageView)findViewById(R.id.expalin);
		expalin.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				ExplainWindow menuWindow = new ExplainWindow(StatisticsActivity.this);
				menuWindow.setTitle("关于多赚统计");
				menuWindow.setTitleColor("#51BFCE");
				
				
				String html= "<html><p><h6>收益趋势：</h6></p><p>收益趋势当前统计三年的收款总额，收益：含投标奖励和抵扣红包。</p>"
						+ "<p><h6>安全性：</h6></p><p>安全性是根据多赚对平台的风险评估等级对账本数据进行分组，未评级：指没有评级数据的平台。详细评级信息请查阅多赚官网。</p>"
						+ "<p><h6>流动性：</h6></p><p>流动性根据账本数据的还款周期进行分组统计，随时：活期数据，0-3个月：还款周期小于3个月，"
						+ "3-6个月：还款周期大于等于3个月小于6个月，6-12个月：还款周期大于等于6个月小于等于12个月，超过一年：还款周期大于12个月</p></html>";
				menuWindow.setHtmlText(html);
				// Anchored to the content view at the bottom and centred horizontally; a new
				// window is built on each tap.
				menuWindow.showAtLocation((View) findViewById(R.id.content), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0 ,0);
			}
		});
		
		//返回按钮的响应
		UITitleBarView toobar = (UITitleBarView)findViewById(R.id.toolbar);
		toobar.setOnToolBarClickListener(new UITitleBarView.ToolBarOnClickListener() {
			
			@Override
			public void rightBtnClick() {
				
			}
			
			@Override
			public void leftSecondBtnClick() {
			
			}
			
			@Override
			public void leftBtnClick() {
				finish();
			}
		});
		
		//防止页面穿透
		findViewById(R.id.nothing).setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
			
			}
		});
		
	}
	
	/**
	 * 获取缓存数据并交给各个Fragment
	 */
	private void initData() {
		// The follow-state request is asynchronous. Its reply updates the database later and does
		// not change the list read below.
		JSONObject tempObject = P2PStatisticsDao.updateRecordFollowed();
		
		//更新关注为开关状态
		ObdarenApi.comFollowedOff2On(tempObject, new TextHttpResponseHandler() {
			
			@Override
			public void onSuccess(int statusCode, Header[] headers, String responseString) {
				JSONObject result = API.stringToJSONObject(responseString);
				// A reply that cannot be decoded is ignored; onFailure also does nothing.
				if (null == result)
					return;
				try {
					if (result.getInt("status") != 0) {
						String mData = result.getString("info");
						JSONObject record = API.stringToJSONObject(mData);
						DBManager.getInstance().doComFollowedOn2Off(record);
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
			
			@Override
			public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
				
			}
		});
		
		//获取缓存数据
		 list = new P2PStatisticsDao().getP2PInvestrecordData();
		 // The covering view is hidden only when the cache has records, so an empty list leaves it
		 // over the pager, where its empty click listener absorbs taps.
		 if(list.size()>0){
	    	findViewById(R.id.nothing).setVisibility(View.GONE);
	    }
		// One Bundle instance is shared by all three fragments, so all of them see the same list
		// object.
		Bundle args = new Bundle();
		args.putSerializable("Data", list);
		List<Fragment> data = new ArrayList<Fragment>();

		//将数据和Fragment联系起来
		profitTrenndFragment.setArguments(args);
		data.add(profitTrenndFragment);
		asfetyFragment.setArguments(args);
		data.add(asfetyFragment);
		mobilityFragment.setArguments(args);
		data.add(mobilityFragment);
		
		//viewpager的适配器
		ViewPagerAdapter adapter = new ViewPagerAdapter(getSupportFragmentManager(), data);
		mViewPager.setAdapter(adapter);
		mViewPager.setOnPageChangeListener(this);
		//设置Tab栏的颜色
		myTabView.setSelectedColor(Color.parseColor("#6ebbcd"));
		// The count of 3 must match the three fragments added above, or the bar's sections would
		// not line up with the pages.
		myTabView.setTabNum(3);
		myTabView.setCurrentNum(0);
	}

	@Override
	public void onClick(View v) {
		// Header clicks only move the pager; recolouring happens when the pager reports its scroll
		// state.
		switch (v.getId()) {
		case R.id.profitTrennd:
			mViewPager.setCurrentItem(0);
			break;
		case R.id.asfety:
			mViewPager.setCurrentItem(1);
			break;
		case R.id.mobility:
			mViewPager.setCurrentItem(2);
			break;
		default:
			break;
		}
	}
	
	/**
	 * Viewpager的滚动监听
	 */
	@Override
	public void onPageScrollStateChanged(int state) {
		// 当改变页面的时候，改变Tab按钮的文字颜色
		mCurrentPage = mViewPager.getCurrentItem();
		// The scroll state changes when a drag starts, when the pager settles and when it goes
		// idle, including after setCurrentItem. The current item read at idle is the final page,
		// so the colours end up correct; onPageSelected is left empty.
		changTable();
	}
	
	/**
	 * Highlights the header for pages 0 to 2; any other value leaves the colours as they are.
	 */
	private void changTable(){
		int selectColor = Color.parseColor("#6ebbcd");
		int unSelectCorlor = Color.parseColor("#737373");
		switch (mCurrentPage) {
		case 0:
			profitTrenndBtn.setTextColor(selectColor);
			asfetyBtn.setTextColor(unSelectCorlor);
			mobilityBtn.setTextColor(unSelectCorlor);
			break;
		case 1:
			profitTrenndBtn.setTextColor(unSelectCorlor);
			asfetyBtn.setTextColor(selectColor);
			mobilityBtn.setTextColor(unSelectCorlor);
			break;
		case 2:
			profitTrenndBtn.setTextColor(unSelectCorlor);
			asfetyBtn.setTextColor(unSelectCorlor);
			mobilityBtn.setTextColor(selectColor);
			break;
		default:
			break;
		}
	}

	
	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
		//设置Tab的偏移量
		myTabView.setOffset(position, positionOffset);
		
	}
	
	@Override
	public void onPageSelected(int position) {
		
		
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onPageStart(mPageName);
		MobclickAgent.onResume(this);
	}
	
	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd(mPageName);
		MobclickAgent.onPause(this);
	}
	
	
	/**
	 * ViewPager的适配器类
	 * 从FragmentPagerAdapter重写两个方法
	 * getItem(得到页面)，getCount（数量）
	 */
	private class ViewPagerAdapter extends FragmentPagerAdapter {
		/**
		 * Holds the fragments created in initView; getItem returns these instances rather than
		 * building new ones.
		 */
		private List<Fragment> data;
		
		public ViewPagerAdapter(FragmentManager fm, List<Fragment> data) {
			super(fm);
			this.data = data;
		}
		
	
		@Override
		public Fragment getItem(int position) {
			return data.get(position);
		}
		
		@Override
		public int getCount() {
			return data.size();
		}	
	}
	
}
