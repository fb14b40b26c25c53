/*
 * Shows one month as a fixed grid of 42 day cells and lets the caller step by month, show per-day
 * counts and react to taps. The outer view inflates its layout, attaches an inner adapter to the
 * grid, and goNext/goLast move the adapter's current date by one month before calling
 * calculateDate again. calculateDate rewrites the same 42 CardItem cells in place: the tail of the
 * previous month, each day of the shown month, then the start of the next, and only the shown
 * month's days are clickable. setReceivedData groups JSON records by a yyyy-MM-dd key so getView
 * can put a count badge on matching days, and a tap marks the cell and is passed to an optional
 * listener.
 */
package com.obdaren.app.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.AnimationSet;
import android.view.animation.AnticipateInterpolator;
import android.view.animation.ScaleAnimation;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.belbelor.browser_chat.R;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

@SuppressLint("SimpleDateFormat")
public class MyCalendarView extends LinearLayout {
	private NoScrollGridView cardGrid;
	private CardlendarAdapter adapter;
	private Calendar calendar;
	private OnItemClickLister onItemClickLister;
	/**
	 * Cell of the last tap, kept with the adapter's selectedView so the next tap on another cell
	 * can tell whether the old one was today before it is restored to plain.
	 */
	private CardItem clickItem;

	public MyCalendarView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initView(context);
	}

	public MyCalendarView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initView(context);
	}

	public MyCalendarView(Context context) {
		super(context);
		initView(context);
	}

	private void initView(Context context) {
		// Inflating with this as root attaches the layout's children to this view, so the grid can
		// only be looked up after this line.
		LayoutInflater.from(context).inflate(R.layout.mycalendarview, this);
		cardGrid = (NoScrollGridView) findViewById(R.id.cardGrid);
		calendar = Calendar.getInstance();
		adapter = new CardlendarAdapter(context);
		cardGrid.setAdapter(adapter);
	}

	/**
	 * Steps from the adapter's current date, not from any earlier value of the shared calendar, so
	 * repeated taps move one month each; Calendar.add carries over the year, so month 12 plus one
	 * becomes month 1 of the next year.
	 */
	public void goNext() {
		Date date = adapter.getCurDate();
		calendar.setTime(date);
		calendar.add(Calendar.MONTH, +1);
		adapter.calculateDate(calendar.getTime());
		adapter.notifyDataSetChanged();
	}

	/**
	 * Mirror of goNext, going back one month.
	 */
	public void goLast() {
		Date date = adapter.getCurDate();
		calendar.setTime(date);
		calendar.add(Calendar.MONTH, -1);
		adapter.calculateDate(calendar.getTime());
		adapter.notifyDataSetChanged();
	}

	public void setReceivedData(List<JSONObject> array, String keyStr) {
		adapter.setReceivedData(array, keyStr);
	}

	public void setOnItemClickLister(OnItemClickLister onItemClickLister) {
		this.onItemClickLister = onItemClickLister;
	}

	@SuppressLint("SimpleDateFormat")
	public class CardlendarAdapter extends BaseAdapter {
		private List<CardItem> data;

		/**
		 * curStartIndex is the grid index of day 1 and curEndIndex is the index just past the
		 * month's last day.
		 */
		private int curStartIndex;
		private int curEndIndex;
		/**
		 * Snapshot of the construction time, compared with each cell's date to flag today.
		 */
		private Calendar curCalendar;

		private Date showFirstDate;
		private Date showLastDate;
		private Date curDate;
		private Calendar calendar;
		private SimpleDateFormat dateFormat;
		private Map<String, ArrayList<JSONObject>> receivedData;
		private LayoutInflater inflater;
		private AnimationSet animationSet;

		/**
		 * Set back to true by each calculateDate and cleared by a tap, so redraws that follow a
		 * tap don't replay the badge animation.
		 */
		private boolean showanimatior = true;// 是否显示动画
		private Date clickDate = null;
		private TextView selectedView;

		public CardlendarAdapter(Context context) {
			this.inflater = LayoutInflater.from(context);
			this.data = new ArrayList<CardItem>();
			this.receivedData = new HashMap<String, ArrayList<JSONObject>>();
			this.dateFormat = new SimpleDateFormat("yyyy-MM-dd");
			// Badge pop-in: fades from 0.1 to full alpha over 100 ms while growing from half size
			// over 300 ms around a pivot at 10,10 pixels.
			animationSet = new AnimationSet(true);
			AlphaAnimation alphaAnimation = new AlphaAnimation(0.1f, 1.0f);
			alphaAnimation.setDuration(100);
			ScaleAnimation scaleAnimation = new ScaleAnimation(0.5f, 1.0f, 0.5f, 1.0f, 10f,
					10f);
			scaleAnimation.setDuration(300);
			scaleAnimation.setInterpolator(new AnticipateInterpolator());
			animationSet.addAnimation(alphaAnimation);
			animationSet.addAnimation(scaleAnimation);
			// Must run last, as it fills the data list created above.
			initDate();
		}

		@Override
		public int getCount() {
			// Six rows of seven days; the worst case is 7 leading cells plus 31 days, 38 in all,
			// so every month fits.
			return 42;
		}

		@Override
		public Object getItem(int position) {
			return data.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@SuppressLint("InflateParams")
		@Override
		public View getView(final int position, View convertView,
				ViewGroup parent) {
			ViewHolder holder = null;
			if (convertView == null) {
				holder = new ViewHolder();
				convertView = inflater.inflate(R.layout.calendae_item, null);
				holder.day = (TextView) convertView.findViewById(R.id.text);
				holder.image = (ImageView) convertView.findViewById(R.id.image);
				holder.pointNum = (TextView) convertView
						.findViewById(R.id.pointNum);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}

			holder.position = position;
			final int itemPosition = position;
			final CardItem item = data.get(position);
			// A recycled view may still hold another day's colours or badge, so every cell starts
			// plain before its own state is applied.
			holder.day.setBackgroundColor(Color.WHITE);
			holder.pointNum.setVisibility(View.GONE);
			holder.day.setTextColor(Color.BLACK);
			holder.pointNum.clearAnimation();

			if (!item.isClickable) {
				holder.day.setTextColor(Color.parseColor("#cccccc"));
				holder.pointNum.setVisibility(View.GONE);
				holder.day.setBackgroundColor(Color.WHITE);
			} else {
				String key = dateFormat.format(item.date);
				ArrayList<JSONObject> array = receivedData.get(key);
				if (array == null) {
					// Recomputed on every bind, so the badge follows the latest setReceivedData.
					item.setShowReceivedCount(false);
				} else {
					item.setShowReceivedCount(true);
					item.setTag(array);
					item.setReceivedCount(array.size());
				}

				if (item.isShowReceivedCount()) {
					holder.pointNum.setVisibility(View.VISIBLE);
					if (showanimatior)
						holder.pointNum.startAnimation(animationSet);
					holder.pointNum
							.setText(item.getReceivedCount());
				}

				if (clickDate == item.date) {
					holder.day.setTextColor(Color.WHITE);
					holder.day.setBackgroundResource(R.drawable.selectday);
				}

				// Comes after the selection style, so a selected today still shows the today
				// background.
				if (item.isCurrentDate) {
					holder.day.setTextColor(Color.WHITE);
					holder.day.setBackgroundResource(R.drawable.today);
				}
			}

			holder.day.setText(item.getDay());

			// A new listener per bind captures this cell's item and index.
			convertView.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					if (item.isClickable) {
						showanimatior = false;
						clickDate = item.date;
						// Only when a different cell is tapped is the previous one put back to
						// black on white, unless it was today, which keeps its own style.
						if (selectedView != v
								.findViewById(R.id.text)) {
							if (selectedView != null) {
								if (!clickItem.isCurrentDate) {
									selectedView.setTextColor(Color.BLACK);
									selectedView.setBackgroundColor(Color.WHITE);
								}
							}
							clickItem = item;
							selectedView = (TextView) v
									.findViewById(R.id.text);
						}
						if (item.isCurrentDate) {
							selectedView.setTextColor(Color.WHITE);
							selectedView.setBackgroundResource(R.drawable.today);

						} else {
							selectedView.setTextColor(Color.WHITE);
							selectedView
									.setBackgroundResource(R.drawable.selectday);
						}
						if (onItemClickLister != null) {
							onItemClickLister.onItemClick(v, itemPosition, item);
						}
					}
				}
			});

			return convertView;
		}

		class ViewHolder {
			TextView day;
			ImageView image;
			TextView pointNum;
			int position;
		}

		/**
		 * The only place cells are added; calculateDate relies on the list already holding 42
		 * items.
		 */
		public void initDate() {
			this.calendar = Calendar.getInstance();
			this.curCalendar = (Calendar) this.calendar.clone();
			for (int i = 0; i < 42; i++) {
				data.add(new CardItem());
			}
			this.calculateDate(new Date());
		}

		public void calculateDate(Date date) {
			showanimatior = true;
			calendar.setTime(curDate = date);
			calendar.set(Calendar.DAY_OF_MONTH, 1);
			int day_of_week = calendar.get(Calendar.DAY_OF_WEEK);
			Log.d("cardlen", "day in week:" + day_of_week);
			// DAY_OF_WEEK runs Sunday=1 to Saturday=7, so Monday maps to 0 and Sunday to 7: weeks
			// start on Monday, and a month starting on Sunday gets a full leading week. Example: a
			// month starting Wednesday (4) gives maxDate 3.
			int maxDate = day_of_week == 1 ? 8 : day_of_week;
			maxDate -= 1;
			curStartIndex = maxDate;
			data.get(maxDate).day = 1;

			if (maxDate > 0) {
				// Day 0 is taken leniently as the last day of the previous month.
				calendar.set(Calendar.DAY_OF_MONTH, 0);// 上个月的最后一天

				int maxDateLast = calendar.get(Calendar.DAY_OF_MONTH);
				int temp = maxDateLast;
				// Fills backwards from the cell before day 1; with maxDate 3 and a 31-day previous
				// month, cells 2, 1, 0 get 31, 30, 29.
				for (int k = maxDate - 1; k >= 0; k--, temp--) {
					data.get(k).reset();
					data.get(k).day = temp;
					data.get(k).isClickable = false;
				}
				// Moves to the first leading day so showFirstDate is the first cell's date; when
				// maxDate is 0 it stays at day 1.
				calendar.set(Calendar.DAY_OF_MONTH, data.get(0).day);
			}
			showFirstDate = calendar.getTime();

			calendar.setTime(date);
			// Next month's day 0 is this month's last day, so DAY_OF_MONTH then gives the day
			// count, e.g. 30.
			calendar.add(Calendar.MONTH, 1);
			calendar.set(Calendar.DAY_OF_MONTH, 0);// 本月的最后一天
			int dayCountInMonth = calendar.get(Calendar.DAY_OF_MONTH);
			int i = 0;

			for (i = 0; i < dayCountInMonth; i++) {
				// Cells keep the time of day of the date passed in, not midnight.
				calendar.set(Calendar.DAY_OF_MONTH, i + 1);
				data.get(maxDate + i).reset();
				data.get(maxDate + i).isClickable = true;
				data.get(maxDate + i).date = calendar.getTime();

				// Today is flagged only within 100 ms of the snapshot; this matches because months
				// reached by goNext/goLast keep the time of day of the first new Date().
				if (Math.abs(curCalendar.getTimeInMillis()
						- calendar.getTimeInMillis()) < 100)
					data.get(maxDate + i).isCurrentDate = true;

				data.get(maxDate + i).day = i + 1;
			}

			// From this month's last day, adding a month and taking day 0 returns to this same
			// last day, so showLastDate is the shown month's last day, not the last grid cell.
			calendar.add(Calendar.MONTH, 1);
			calendar.set(Calendar.DAY_OF_MONTH, 0);
			showLastDate = calendar.getTime();
			curEndIndex = maxDate + dayCountInMonth;

			// Trailing cells count up from 1; with maxDate 3 and 30 days, cells 33 to 41 show 1 to
			// 9.
			for (i = maxDate + dayCountInMonth; i < 42; i++) {
				data.get(i).reset();
				data.get(i).day = i - (maxDate + dayCountInMonth) + 1;
				data.get(i).isClickable = false;
			}

		}

		public CardItem getDataItem(int position) {
			return data.get(position);
		}

		public int getCurStartIndex() {
			return curStartIndex;
		}

		public int getCurEndIndex() {
			return curEndIndex;
		}

		public Date getShowFirstDate() {
			return showFirstDate;
		}

		public Date getShowLastDate() {
			return showLastDate;
		}

		public Date getCurDate() {
			return curDate;
		}

		/**
		 * A null list keeps the old map and skips the redraw; any other list replaces all grouped
		 * data.
		 */
		public void setReceivedData(List<JSONObject> array, String keyStr) {
			if (array != null) {
				receivedData.clear();
			} else {
				return;
			}

			try {
				for (int i = 0; i < array.size(); i++) {
					JSONObject json = array.get(i);
					// The key is the field's text up to the first space, so a "date time" value
					// groups by date; records without the field share one fixed fallback key.
					String key = json.optString(keyStr, "2099-12-12").split(" ")[0]
							.trim();
					ArrayList<JSONObject> jsonArray = receivedData.get(key);
					if (jsonArray == null) {
						jsonArray = new ArrayList<JSONObject>();
					}
					jsonArray.add(json);
					receivedData.put(key, jsonArray);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}

			notifyDataSetChanged();
		}
	}

	public CardlendarAdapter getAdapter() {
		return adapter;
	}

	/**
	 * Receives the tapped view, its grid index and its cell; fired only for days of the shown
	 * month.
	 */
	public static interface OnItemClickLister {
		void onItemClick(View v, int position, CardItem item);
	}
}
