/*
 * Shows how invested money is spread across risk grades as a pie chart, with a text label giving
 * details of a tapped slice. On first view creation it loads investment records from
 * P2PStatisticsDao, sets up the chart in init and then fills it in initData. initData groups
 * records by grade label and turns each group's money into a percentage of the total. The colors
 * and xVals lists built there share the slice index that onValueSelected reads back, so the label
 * text and color match the tapped slice. Page start and end are reported to MobclickAgent on
 * resume and pause.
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

import com.obdaren.app.database.P2PStatisticsDao;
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

public class AsfetyFragment extends Fragment implements OnChartValueSelectedListener
{

	/**
	 * Page name reported to MobclickAgent in onResume and onPause.
	 */
	public static final String mPageName="AsfetyFragment";
	private  PieChart mChart;
	/**
	 * Guards the replay animation in setUserVisibleHint; it starts false.
	 */
	private boolean showAnimuction = false;
	/**
	 * Slice labels, one per grade group, in the same order as the chart entries.
	 */
	private ArrayList<String> xVals;
	private TextView  textLable;
	private View mRootView;
	/**
	 * Entry i is the color of slice i, and it is reused to color the detail text for that slice.
	 */
	private ArrayList<Integer> colors;
	/**
	 * Records from the DAO; each map must hold "money" and "risklevel" as Double values, since
	 * initData casts them directly.
	 */
	private  ArrayList<Map<String,Object>> data;  
	private boolean isInited = false;

	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState)
	{
		// The root view is built and the data loaded only once per fragment instance; later calls
		// reuse it, so the chart keeps its data when the view is requested again.
		if ( mRootView == null )
		{
			mRootView = inflater.inflate(R.layout.asfetyfragment_layout, container, false);
			data = new P2PStatisticsDao().getP2PInvestrecordDataOrderByRisklevel();
			// init must run before initData because initData writes into mChart, which init looks
			// up.
			init();
			initData();
		}
		// A view can have only one parent, so the cached root is detached from any previous
		// container before it is returned to be attached again.
		ViewGroup parent = (ViewGroup) mRootView.getParent();
		if ( parent != null )
		{
			parent.removeView(mRootView);
		}
		return mRootView;
	}
	
	private void initData(){
		isInited = true;
		float sumMoney = 0;
		//数据格式化
		DecimalFormat   df=new DecimalFormat( "0");
		
		// LinkedHashMap keeps grade groups in the order their first record appears, so slice order
		// follows the order of the DAO's records.
		Map<String,Object> map = new LinkedHashMap<String,Object>(); 
		for (Map<String, Object> m1 : data) {
			sumMoney += (Double)m1.get("money");
			double risklevel = (Double) m1.get("risklevel");
			StringBuilder strBuilder = new StringBuilder();
			strBuilder.append("风险等级 ");
			// Risk levels 1 to 7 map to letter grades, and 6.5 is also mapped; any other value,
			// including fractions other than 6.5, falls into the unrated group.
			if (risklevel == 1) {
				strBuilder.append("AAA");
			} else if (risklevel == 2) {
				strBuilder.append("AA");
			} else if (risklevel == 3) {
				strBuilder.append("A");
			} else if (risklevel == 4) {
				strBuilder.append("BB");
			} else if (risklevel == 5) {
				strBuilder.append("B");
			} else if (risklevel == 6) {
				strBuilder.append("CC");
			} else if (risklevel == 6.5) {
				strBuilder.append("C");
			} else if (risklevel == 7) {
				strBuilder.append("D");
			} else {
				strBuilder.append("未评级");
			}
			ArrayList<Map<String,Object>> temp;

			// Fetches the existing list for this grade or starts a new one, so records with the
			// same grade share one slice.
			if ( map.get(strBuilder.toString()) != null )
			{
				temp = (ArrayList<Map<String,Object>>) map.get(strBuilder.toString());
			} else {
				temp = new ArrayList<Map<String,Object>>();
			}
			temp.add(m1);
			map.put(strBuilder.toString(), temp);
		}
		
		ArrayList<Entry> yVals1 = new ArrayList<Entry>();
		xVals = new ArrayList<String>();
		int indexI = 0;
		for (Map.Entry<String, Object> entry : map.entrySet()) {     
			xVals.add(entry.getKey().toString());
			ArrayList<Map<String,Object>> array = (ArrayList<Map<String,Object>>)entry.getValue();
			float itemSum = 0;
			for ( int i = 0; i < array.size(); i++ )
			{
				itemSum += (Double)array.get(i).get("money");
			}
			// Percentage to one decimal place: itemSum 1 of sumMoney 3 gives 0.3333 × 1000 =
			// 333.33, rounded to 333, divided by 10 is 33.3.
			float yv = (float)Math.round(itemSum/sumMoney *1000) /10;
			// The group's record list and money total go into the entry along with its percentage
			// and slice index.
			yVals1.add(new Entry(yv, indexI++,array,itemSum));
		}
        
		// create pie data set
		PieDataSet dataSet = new PieDataSet(yVals1, "");
		// Values are not drawn on the slices; the percentage appears in textLable when a slice is
		// tapped.
		dataSet.setDrawValues(false);  
		dataSet.setSliceSpace(5f);  
		dataSet.setSelectionShift(10f);  
      
		// add many colors  
		colors = new ArrayList<Integer>();  
          
		// Palettes are joined so slice i takes colors.get(i); onValueSelected depends on this same
		// list.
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
		PieData piedata = new PieData(xVals, dataSet);  
		piedata.setValueFormatter(new PercentFormatter());  
		piedata.setValueTextSize(11f);  
		piedata.setValueTextColor(Color.WHITE);  
          
		mChart.setData(piedata);   
		  
		// update pie chart  
		mChart.setCenterText("\n\r风险等级分布");
		mChart.animateY(2000);
		mChart.invalidate();  
	}

	private  void init(){
		textLable = (TextView)mRootView.findViewById(R.id.textLable);
		mChart = (PieChart)mRootView.findViewById(R.id.chart1);  
        mChart.setDescription("多赚统计");  
        mChart.setDescriptionTextSize(13f);  
        Paint p = mChart.getPaint(11);  
        p.setColor(Color.parseColor("#00DBB7"));  
          
        mChart.setDrawHoleEnabled(true);  
        mChart.setHoleRadius(50f);  
        mChart.setHoleColorTransparent(true);    
        mChart.setDrawSliceText(false);//是否显示文本  
        mChart.setTransparentCircleRadius(55f);  
          
        mChart.setRotationAngle(0);  
        mChart.setRotationEnabled(true);  
        mChart.setDrawCenterText(true);  
        mChart.setCenterTextColor(Color.parseColor("#828b92"));  
        mChart.setCenterNextLineColor(Color.parseColor("#f8f7f7"));  
        mChart.setCenterNextLineTextSize(14f);  
          
        // Taps on slices are sent to onValueSelected and onNothingSelected on this fragment.
        mChart.setOnChartValueSelectedListener(this);  
  
        Legend l = mChart.getLegend();  
        l.setPosition(Legend.LegendPosition.BELOW_CHART_LEFT);  
        l.setXEntrySpace(7f);  
        l.setYEntrySpace(1f);  
        l.setYOffset(1f);
	}
	@Override
	public void onValueSelected(Entry e, int dataSetIndex, Highlight h)
	{
		int index = e.getXIndex();
		// Drops the alpha byte of the ARGB color to get an HTML color: 0xFF00DBB7 gives
		// "ff00dbb7", then "00dbb7", then "#00dbb7".
		String value = "#"+Integer.toHexString(colors.get(index)).substring(2, 8);
		// The entry tag is read as a Float money amount for the tapped slice.
		float data = (Float)e.getTag();
		DecimalFormat dFormat=new DecimalFormat("0.00元"); 
		// Amounts above 100000 are shown in units of ten thousand: 250000 becomes 25.00万元, while
		// exactly 100000 stays as 100000.00元.
		if ( data > 100000 )
		{
			data = data/10000;
			DecimalFormat dFormat1 =  new DecimalFormat("0.00万元");
			dFormat = dFormat1;
		}
		String money = dFormat.format(data);
		
		// The grade label and percentage are drawn in the slice's color, followed by the total
		// amount in black; Html.fromHtml turns this markup into styled text.
		String text = "<html>"+"<font color='"+value+"'>"+xVals.get(index)+" "+e.getVal()+"%"+"</font>"
                +" <br /> <font color='#000000' > 总金额: "
                + money + "</font></html>";
		textLable.setText(Html.fromHtml(text));
	}

	@Override
	public void onNothingSelected()
	{
        textLable.setText("点击饼图显示详情");
	}
	
	@Override
	public void setUserVisibleHint(boolean isVisibleToUser)
	{
		// mChart is null until onCreateView runs, and this hint can arrive before that, so the
		// replay needs both checks.
		if( isVisibleToUser && mChart != null && showAnimuction)
		{
			mChart.animateXY(1000,1000);  
			mChart.invalidate();
		}
		super.setUserVisibleHint(isVisibleToUser);
	}
	@Override
	public void onResume() {
		super.onResume();
		// Start and end calls are paired on resume and pause, so each visible period is counted
		// under mPageName.
		MobclickAgent.onPageStart(mPageName); // 统计页面
	}
	
	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd(mPageName);
	}
	
}
