/*
 * Draws a pie chart of how the investment records passed in the "Data" argument are spread across
 * term buckets: any time, under 3 months, 3 to 6, 6 to 12, and over a year. initData sorts each
 * record into a bucket, sums each bucket's money and turns the sums into one-decimal percentages
 * of the overall total. The slice index shared by xVals, the entries and colors lets
 * onValueSelected look up the bucket label and slice colour for the tapped slice. init must run
 * before initData, because initData writes into mChart.
 */
package com.obdaren.app.fragment;

import android.graphics.Color;
import android.graphics.Paint;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.belbelor.browser_chat.R;

import com.github.mikephil.charting.charts.PieChart;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.PieData;
import com.github.mikephil.charting.data.PieDataSet;
import com.github.mikephil.charting.listener.OnChartValueSelectedListener;
import com.github.mikephil.charting.utils.ColorTemplate;
import com.github.mikephil.charting.utils.Highlight;
import com.github.mikephil.charting.utils.PercentFormatter;
import com.umeng.analytics.MobclickAgent;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.Map;

public class MobilityFragment extends Fragment implements OnChartValueSelectedListener{

	private View mRootView;
	private PieChart mChart;
	private boolean showAnimuction=false;
	private ArrayList<String> xVals;
	private TextView textLable;
	private ArrayList<Integer> colors;
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		// The view is inflated and filled only once; later calls reuse it and detach it from its
		// old parent so it can be attached again.
		if (mRootView == null) {
			mRootView = inflater.inflate(R.layout.mobilityfragment_layout,
					container, false);
			init();
			initData();
		}
		ViewGroup parent = (ViewGroup) mRootView.getParent();

		if (parent != null) {
			parent.removeView(mRootView);
		}

		return mRootView;
	}

	/**
	 * Expects a "Data" argument holding an ArrayList of maps, each with int "timeflag",
	 * "investtype" and "month" and double "money"; a missing key or another boxed type fails the
	 * casts.
	 */
	private void initData() {
		Bundle bundle = getArguments();
		ArrayList<Map<String, Object>> data = (ArrayList<Map<String, Object>>) bundle.getSerializable("Data");
		Map<String, ArrayList<Object>> map=new LinkedHashMap<>();
		double totalmoney=0;
		// Every record adds to totalmoney, including "anytime" ones, so the percentages of all
		// slices add up to about 100.
		for (Map<String, Object> map2 : data) {
			int timeflag=(int) map2.get("timeflag");
			int investtype=(int) map2.get("investtype");
			totalmoney+=(double) map2.get("money");
			// Records with investtype 3 skip the term check entirely, so their "month" value is
			// never read.
			if (investtype==3) {
				ArrayList<Object> list=map.get("anytime");
				if (map.get("anytime")==null) {
					list=new ArrayList<>();
				}
				list.add(map2);
				map.put("anytime", list);
				continue;
			}
			int month=(int) map2.get("month");
			// When timeflag is 2, month is divided by 30 in integer arithmetic before rounding, so
			// 45 gives 1 and lands in the under-3 bucket.
			if (timeflag==2) {
				month=Math.round(month/30);
			}
			if (month<3) {
				ArrayList<Object> list=map.get("0-3");
				if (list==null) {
					list=new ArrayList<>();
				}
				list.add(map2);
				map.put("0-3", list);
				continue;
			}
			if (month<6) {
				ArrayList<Object> list=map.get("3-6");
				if (list==null) {
					list=new ArrayList<>();
				}
				list.add(map2);
				map.put("3-6", list);
				continue;
			}
			// 12 itself still counts as 6-12; only values above 12 go to the over-a-year bucket.
			if (month<=12) {
				ArrayList<Object> list=map.get("6-12");
				if (list==null) {
					list=new ArrayList<>();
				}
				list.add(map2);
				map.put("6-12", list);
				continue;
			}
			if (month>12) {
				ArrayList<Object> list=map.get("超过一年");
				if (list==null) {
					list=new ArrayList<>();
				}
				list.add(map2);
				map.put("超过一年", list);
				continue;
			}
			
			
		}
		
		xVals=new ArrayList<>();
		int j=0;
		ArrayList<Entry> yVals1 = new ArrayList<Entry>();
		
		// Buckets are read in a fixed order rather than insertion order, and empty buckets are
		// skipped, so j numbers only the slices that exist and matches their positions in xVals
		// and colors.
		ArrayList<Object> list = map.get("anytime");
		if (list!=null) {
			xVals.add("随时");
			float money = getMoney(list);
			// The percentage keeps one decimal: money 250 of total 1000 gives 250*1000/1000 = 250,
			// rounded to 250, divided by 10 is 25.0; a third gives 333.3 → 333 → 33.3. The bucket
			// list is stored as entry data and the bucket sum as the tag that onValueSelected
			// reads.
			yVals1.add(new Entry(Math.round(money*1000/totalmoney)/(float)10,j++,list, money));
		}
		list = map.get("0-3");
		if (list!=null) {
			xVals.add("0-3个月");
			float money = getMoney(list);
			yVals1.add(new Entry(Math.round(money*1000/totalmoney)/(float)10,j++,list, money));
		}
		list = map.get("3-6");
		if (list!=null) {
			xVals.add("3-6个月");
			float money = getMoney(list);
			yVals1.add(new Entry(Math.round(money*1000/totalmoney)/(float)10,j++,list, money));
		}
		list = map.get("6-12");
		if (list!=null) {
			xVals.add("6-12个月");
			float money = getMoney(list);
			yVals1.add(new Entry(Math.round(money*1000/totalmoney)/(float)10,j++,list, money));
		}
		list = map.get("超过一年");
		if (list!=null) {
			xVals.add("超过一年");
			float money = getMoney(list);
			yVals1.add(new Entry(Math.round(money*1000/totalmoney)/(float)10,j++, list,money));
		}
		

		// create pie data set
		PieDataSet dataSet = new PieDataSet(yVals1, "");
		// Values are not drawn on the slices; figures appear only in textLable when a slice is
		// tapped.
		dataSet.setDrawValues(false);
		dataSet.setSliceSpace(5f);
		dataSet.setSelectionShift(10f);
		// Colours are kept in a field so the tapped slice's colour can be looked up again by its x
		// index.
		colors = new ArrayList<Integer>();

		for (int c : ColorTemplate.VORDIPLOM_COLORS)
			colors.add(c);

		for (int c : ColorTemplate.JOYFUL_COLORS)
			colors.add(c);

		for (int c : ColorTemplate.COLORFUL_COLORS)
			colors.add(c);

		for (int c : ColorTemplate.LIBERTY_COLORS)
			colors.add(c);

		for (int c : ColorTemplate.PASTEL_COLORS)
			colors.add(c);

		colors.add(ColorTemplate.getHoloBlue());

		dataSet.setColors(colors);

		// instantiate pie data object now

		PieData pieData = new PieData(xVals, dataSet);
		pieData.setValueFormatter(new PercentFormatter());
		pieData.setValueTextSize(11f);
		pieData.setValueTextColor(Color.WHITE);
		mChart.setData(pieData);
		mChart.setCenterText("\n\r流动性分布");
		mChart.animateY(2000);
		mChart.invalidate();

	}

	/**
	 * Adds up the "money" doubles of one bucket's records and narrows the sum to float.
	 */
	private float getMoney(ArrayList<Object> list) {
		double money=0;
		for (Object object : list) {
			money+=(double)((Map<String, Object>)object).get("money");
		}
		return (float) money;
	}

	private void init() {
		mChart=(PieChart) mRootView.findViewById(R.id.chart1);
		textLable=(TextView) mRootView.findViewById(R.id.textLable);
		mChart.setDescription("多赚统计");
		mChart.setDescriptionTextSize(13f);
		Paint p=mChart.getPaint(11);
		p.setColor(Color.parseColor("#00DBB7"));
		mChart.setDrawHoleEnabled(true);
        mChart.setHoleRadius(50);
        mChart.setHoleColorTransparent(true);
        mChart.setDrawSliceText(false);
        mChart.setTransparentCircleRadius(55f);
        mChart.setRotationAngle(0);
        mChart.setRotationEnabled(true);
        mChart.setDrawCenterText(true);
        mChart.setCenterTextColor(Color.parseColor("#828b92"));
        mChart.setCenterNextLineColor(Color.parseColor("#828b92"));
        mChart.setCenterNextLineTextSize(14f);
        
        // This fragment receives slice taps and deselection, which fill or reset textLable.
        mChart.setOnChartValueSelectedListener(this);
        Legend l  = mChart.getLegend();
        l.setPosition(Legend.LegendPosition.BELOW_CHART_LEFT);
        l.setXEntrySpace(7f);
        l.setYEntrySpace(1f);
        l.setYOffset(1f);
	}

	@Override
	public void onValueSelected(Entry e, int dataSetIndex, Highlight h) {
		// toHexString of an opaque ARGB colour yields eight hex digits; dropping the first two
		// removes alpha, e.g. "ff336699" becomes "336699" for the HTML font colour.
		String color="#"+Integer.toHexString(colors.get(e.getXIndex())).substring(2,8);
		float data = (float) e.getTag();
		DecimalFormat dfm ;
		// Sums above 100000 are shown in units of ten thousand: 250000 becomes 25.00 with that
		// unit suffix.
		if (data>100000) {
			data/=10000;
			dfm = new DecimalFormat("0.00万元");
		}else {
			dfm = new DecimalFormat("0.00元");
		}
		String money = dfm.format(data);
		String html="<html><font color='"+color+"'>"+xVals.get(e.getXIndex())+" "+e.getVal()+"%</font> <br /> <font color='#000000' style ='text-decoration :underline' > 总金额: "+money+"</font></html>";
		textLable.setText(Html.fromHtml(html));
	}

	@Override
	public void onNothingSelected() {
		textLable.setText("点击饼图显示详情");
	}
	
	
	@Override
	public void setUserVisibleHint(boolean isVisibleToUser) {
		// The chart animation is replayed only when the page becomes visible, the view already
		// exists and showAnimuction is set.
		if (isVisibleToUser) {
			if (mChart!=null&&showAnimuction) {
				mChart.animateXY(1000, 1000);
				mChart.invalidate();
			}
		}
		super.setUserVisibleHint(isVisibleToUser);
	}

	// 友盟页面统计
	public static final String mPageName = "MobilityFragment";

	/**
	 * Page start and end are reported to the analytics agent under the same mPageName so that each
	 * visit is paired.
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
