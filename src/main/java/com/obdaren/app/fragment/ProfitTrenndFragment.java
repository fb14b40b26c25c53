/*
 * Shows a bar chart of monthly P2P income loaded from P2PStatisticsDao for a range of months, with
 * a popup that picks a whole calendar year to reload. initData builds one bar per returned month,
 * keeps each month's raw row in map under its date string, and replaces the chart data;
 * onValueSelected later uses the bar's x index to find that row again through xVals. onClick
 * serves both the year selector, which opens the popup, and the popup entries, which dismiss it
 * and call initData for the chosen year. initView must run before initData, because initData
 * writes into mChart.
 */
package com.obdaren.app.fragment;

import android.annotation.SuppressLint;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.Html;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import cn.belbelor.browser_chat.R;

import com.obdaren.app.database.P2PStatisticsDao;
import com.github.mikephil.charting.charts.BarChart;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.BarData;
import com.github.mikephil.charting.data.BarDataSet;
import com.github.mikephil.charting.data.BarEntry;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.listener.OnChartValueSelectedListener;
import com.github.mikephil.charting.utils.ColorTemplate;
import com.github.mikephil.charting.utils.Highlight;
import com.umeng.analytics.MobclickAgent;

import java.math.RoundingMode;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.LinkedHashMap;
import java.util.Locale;
import java.util.Map;

public class ProfitTrenndFragment extends Fragment implements OnChartValueSelectedListener,View.OnClickListener{

	private View mRootView;
	private BarChart mChart;
	private TextView typebtn;
	private PopupWindow selectYearWindow;
	private static final int BEFORE_ONE_YEAR=0; 
	private static final int CURRENT_YEAR=1;
	private static final int AFTER_ONE_YEAR=2;
	private static final int AFTER_TWO_YEAR=3;
	private static final int AFTER_THREE_YEAR=4;
	private boolean showAnimuction=false;
	private TextView textLable;
	private ArrayList<String> xVals;
	private Map<String, Object> map;
	/**
	 * The US symbols guarantee a dot as the decimal separator, so strings from this format can be
	 * parsed back with Float.valueOf and Double.valueOf; HALF_UP rounding is set when the view is
	 * created.
	 */
	private DecimalFormat format = new DecimalFormat("0.00", new DecimalFormatSymbols(Locale.US));
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// The view is built and loaded only once; after that it is reused and detached from its
		// previous parent before being returned.
		if (mRootView==null) {
			mRootView=inflater.inflate(R.layout.profittrend_layout, container, false);
			format.setRoundingMode(RoundingMode.HALF_UP);
			initView();
			Calendar calendar = Calendar.getInstance();
			SimpleDateFormat Dateformat = new SimpleDateFormat("yyyy-MM");
			// The first range runs from six months before the current month to six months after
			// it: +6 gives the end month, and −12 from there gives the start.
			calendar.add(Calendar.MONTH, 6);
			String end = Dateformat.format(calendar.getTime());
			calendar.add(Calendar.MONTH, -12);
			String start = Dateformat.format(calendar.getTime());
			initData(start,end);
		}
		ViewGroup parent =(ViewGroup) mRootView.getParent();
		if (parent!=null) {
			parent.removeView(mRootView);
		}
		return mRootView;
	}

	// 设置数据
	private void initData(String start,String end) {
		P2PStatisticsDao p2pStatisticsDao = new P2PStatisticsDao();
		// map is replaced on every load, so lookups on selection always match the bars that are
		// currently drawn; a month that appears twice keeps only its last row.
		map = new LinkedHashMap<>();
		ArrayList<Map<String, Object>> data = p2pStatisticsDao.getP2PInvestrecordEveryMonthData(start, end);
		for (int i = 0; i < data.size(); i++) {
			String date = (String) data.get(i).get("date");
			map.put(date, data.get(i));
		}
		xVals=new ArrayList<>();
		ArrayList<BarDataSet> dataSets = new ArrayList<BarDataSet>();
		ArrayList<BarEntry> values = new ArrayList<BarEntry>();
		int xIndex = 0;
		for (Map.Entry<String, Object> entry : map.entrySet()) {
			xVals.add(entry.getKey());
			Map<String, Object> ylist = null;
			float value = 0;
			// A null row still gets a bar, with value 0 and no data attached.
			if (entry.getValue()!=null) {
				ylist=(Map<String, Object>) entry.getValue();
				double profit=(double) ylist.get("profit")+(double)ylist.get("reward")-(double)ylist.get("management");
				// Bar value is profit + reward − management + redreward, rounded to two decimals:
				// 12.3 + 1.2 − 0.5 + 2.0 gives "15.00" and then 15.0f.
				value=Float.valueOf(format.format(profit+(double)ylist.get("redreward")));
			}
			values.add(new BarEntry(value, xIndex++,ylist));
		}
		// The single data set's label is never visible, because the legend is turned off in
		// initView.
		BarDataSet set1 = new BarDataSet(values, "P2P收益率");
		set1.setColors(ColorTemplate.VORDIPLOM_COLORS);
		set1.setDrawValues(true);
		dataSets.add(set1);

		BarData dataZ = new BarData(xVals, dataSets);
		mChart.setData(dataZ);
		mChart.animateY(1000);
		mChart.invalidate();
	}
	
	
	// 显示pop选择窗口
	public void showpopoupwindow(View v) {
		// A new window is created on every open and replaces the field that onClick later
		// dismisses; the focusable setting plus a background drawable let a touch outside the
		// window close it.
		selectYearWindow = new PopupWindow(getActivity());
		selectYearWindow.setFocusable(true);
		selectYearWindow.setBackgroundDrawable(new ColorDrawable(0x00000000));
		selectYearWindow.setTouchable(true);
		selectYearWindow.setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
		selectYearWindow.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
		View view = getActivity().getLayoutInflater().inflate(R.layout.profittrennd_fragment_popupwindow, null);
		view.findViewById(R.id.beforeoneyear).setOnClickListener(this);
		view.findViewById(R.id.currentyear).setOnClickListener(this);
		view.findViewById(R.id.afteroneyear).setOnClickListener(this);
		view.findViewById(R.id.aftertwoyear).setOnClickListener(this);
		view.findViewById(R.id.afterthreeyear).setOnClickListener(this);
		selectYearWindow.setContentView(view);
		selectYearWindow.showAsDropDown(v);
	}
	
	
	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.type_layout) {// 选择年份
			showpopoupwindow(v);
		} else {
			if (selectYearWindow.isShowing() && selectYearWindow != null) {
				selectYearWindow.dismiss();
			}
			// Each popup entry updates the selector text and reloads a full January-to-December
			// range for its year.
			switch (v.getId()) {
			case R.id.beforeoneyear:
				typebtn.setText(showYearString(BEFORE_ONE_YEAR));
				initData("2015-01", "2015-12");
				break;
			case R.id.currentyear:
				typebtn.setText(showYearString(CURRENT_YEAR));
				initData("2016-01", "2016-12");
				break;
			case R.id.afteroneyear:
				typebtn.setText(showYearString(AFTER_ONE_YEAR));
				initData("2017-01", "2017-12");
				break;
			case R.id.aftertwoyear:
				typebtn.setText(showYearString(AFTER_TWO_YEAR));
				initData("2018-01", "2018-12");
				break;
			case R.id.afterthreeyear:
				typebtn.setText(showYearString(AFTER_THREE_YEAR));
				initData("2019-01", "2019-12");
				break;
			default:
				break;
			}
		}

	}

	/**
	 * Any value other than the first four constants falls through to the last year label.
	 */
	private String showYearString(int mType) {
		return mType ==BEFORE_ONE_YEAR? "2015年"
				: (mType == CURRENT_YEAR ? "2016年"
						: (mType == AFTER_ONE_YEAR ? "2017年"
								: (mType == AFTER_TWO_YEAR ? "2018年" : "2019年")));
	}

	private void initView() {
		textLable=(TextView) mRootView.findViewById(R.id.textLable);
		typebtn = (TextView) mRootView.findViewById(R.id.type_button);
		mRootView.findViewById(R.id.type_layout).setOnClickListener(this);
		mChart = (BarChart) mRootView.findViewById(R.id.chart1);
		mChart.setOnChartValueSelectedListener(this);
		mChart.setDrawGridBackground(false);
		mChart.setDescription("多赚统计");
		mChart.setDescriptionTextSize(13f);
		Paint p=mChart.getPaint(11);
		p.setColor(Color.parseColor("#00DBB7"));
		XAxis xAxis = mChart.getXAxis();
		xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);
		xAxis.setSpaceBetweenLabels(0);
		xAxis.setDrawGridLines(false);
		YAxis leftAxis = mChart.getAxisLeft();
		leftAxis.setDrawGridLines(false);
		mChart.setDrawBarShadow(false);
		mChart.setHighlightEnabled(true);
		mChart.setTouchEnabled(true);
		mChart.setDragEnabled(true);
		mChart.setScaleEnabled(true);
		mChart.setDoubleTapToZoomEnabled(false);
		mChart.setPinchZoom(false);
		Legend l = mChart.getLegend();
		l.setEnabled(false);
	}
	
	@SuppressLint("SimpleDateFormat")
	@Override
	public void onValueSelected(Entry e, int dataSetIndex, Highlight h) {
		if (e==null) {
			return;
		}
		String color="#0000ff";
		String xString=xVals.get(e.getXIndex());
		// sumMoney is the bar's own value, so the income line below repeats the bar height instead
		// of recomputing it from the row.
		String sumMoney=format.format(e.getVal());
		// A default text with a zero count and zero income is used for months that have no stored
		// row.
		String replace="0 笔"+"<br />"+"本金: "+sumMoney+"元 <a><" +" &nbsp "
	                + "收益: 0.00元"+"<br />";
		if (map.get(xString) != null) {
			Map<String, Object> object = (Map<String, Object>) map.get(xString);
			double redreward = (double) object.get("redreward");
			// Principal is shown without the red-packet amount; above 100000 it is shown in
			// ten-thousands, so 250000 becomes "25.00" followed by the ten-thousand suffix.
			double money = (double) object.get("money") - redreward;
			double reward = (double) object.get("reward");
			String money2;
			if (money>100000) {
				money2=format.format(money/10000)+"万";
			}else {
				money2=format.format(money);
			}
			replace="<font  size='+1' color='#0000ff'>" + object.get("count") + " </font>笔<br /> 本金: "+money2+
					"(不含红包)<br />" + "收益: "+format.format(Double.valueOf(sumMoney))+
					"(含抵扣红包和投标奖励)<br/>" + "抵扣红包: "+ format.format(redreward) +"<br/>"
	                + "投标奖励: "+ format.format(reward) +" <br />";
			Log.e("profit", object.toString());
		} 
		String text = "<html><p  color='#000000'>" + "<font color='" + color + "'>" + xString + "</font>   "
				+"月份: 共 "+replace+ "</p></html>";
		textLable.setText(Html.fromHtml(text));
		textLable.setTextColor(Color.BLACK);
	}

	@Override
	public void onNothingSelected() {
		textLable.setText("点击柱状图显示详情");
		textLable.setTextColor(Color.GRAY);
	}
	
	/**
	 * The animation replays only if the chart view exists and showAnimuction is set.
	 */
	@Override
	public void setUserVisibleHint(boolean isVisibleToUser) {
		if (isVisibleToUser) {
			if (mChart!=null&&showAnimuction) {
				mChart.animateXY(1000, 1000);
				mChart.invalidate();
			}
		}
		super.setUserVisibleHint(isVisibleToUser);
	}

	// 友盟页面统计
	public static final String mPageName = "ProfitTrenndFragment";

	/**
	 * Start and end of the page are reported to the analytics agent under mPageName, in step with
	 * resume and pause.
	 */
	@Override
	public void onResume() {
		super.onResume();
		MobclickAgent.onPageStart(mPageName);
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd(mPageName);
	}

}
