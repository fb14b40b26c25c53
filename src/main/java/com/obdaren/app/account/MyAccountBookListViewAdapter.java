/*
 * Adapter for the account-book summary list, drawing one row per FunctionItem from figures held in
 * a list of JSONObjects. onDataSetChanged loads that list for the logged-in user through
 * MyAccountBookDataDao and refreshes the list. getView then maps item id 7 to the first summary
 * object and shows today's totals, and maps id 8 to the second and shows the month's totals.
 * Amounts are printed with two decimals, rounding half up.
 */
package com.obdaren.app.account;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import cn.belbelor.browser_chat.MainActivity;
import cn.belbelor.browser_chat.R;
import cn.belbelor.browser_chat.util.LoginManager;

import com.obdaren.app.database.MyAccountBookDataDao;
import com.obdaren.app.entity.FunctionItem;
import com.obdaren.app.view.ViewHolder;

import java.math.RoundingMode;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class MyAccountBookListViewAdapter extends BaseAdapter {
	private Context context;
	private ArrayList<FunctionItem> listViewData;
    /**
     * With HALF_UP, 2.678 prints as "2.68" and 3 prints as "3.00".
     */
    private DecimalFormat format = new DecimalFormat("0.00");
    private List<JSONObject> data;
    public MyAccountBookListViewAdapter(Context activity, ArrayList<FunctionItem> listViewData) {
    	context=activity;
    	this.listViewData=listViewData;
    	format.setRoundingMode(RoundingMode.HALF_UP);
    }

	@Override
	public int getCount() {
		return listViewData == null ?0:listViewData.size();
	}

	@Override
	public Object getItem(int position) {
		return listViewData.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder holder = ViewHolder.get(context, convertView, null, R.layout.item_accountbook_default, position);
		FunctionItem item = listViewData.get(position);
		// Ids are offset by 7, so id 7 reads data[0] and id 8 reads data[1]; data is filled only
		// by onDataSetChanged, which must run before rows are drawn.
		JSONObject  summary = data.get( item.getId()-7);
        try
        {
            TextView icon = (TextView) holder.getView(R.id.title_icon);
            if(item.getId() == 7)
            {
                holder.setText(R.id.todayTotalMoney,format.format(summary.getDouble("todayTotalMoney")) );
                int nCount = summary.getInt("todayCount");
                // INVISIBLE hides a zero count but keeps the badge's space in the layout.
                if(nCount == 0)
                {
                    icon.setVisibility(View.INVISIBLE);
                }
                else
                {
                    icon.setVisibility(View.VISIBLE);
                    icon.setText("" + nCount);
                }
                // The today row shows its count in the badge, so the count text is cleared; this
                // also wipes text left over on a recycled month row.
                holder.setText(R.id.todayCount, "");
                holder.setText(R.id.todayMoney, format.format(summary.getDouble("todayMoney")));
                holder.setText(R.id.todayPure, format.format(summary.getDouble("todayPure")));

                ImageView image = (ImageView) holder.getView(R.id.default_headicon);
                image.setImageResource(item.getImage());
            }
            if(item.getId() == 8)
            {
                // GONE removes the badge entirely for the month row, which shows its count in
                // brackets instead.
                icon.setVisibility(View.GONE);
                holder.setText(R.id.todayTotalMoney, format.format(summary.getDouble("monthTotalMoney")));
                holder.setText(R.id.todayCount, "(" + summary.getInt("monthCount") + "笔)");
                holder.setText(R.id.todayMoney, format.format(summary.getDouble("monthMoney")));
                holder.setText(R.id.todayPure, format.format(summary.getDouble("monthPure")));
            }
            ImageView image = (ImageView) holder.getView(R.id.default_headicon);
            image.setImageResource(item.getImage());

            // A title containing "(P2P)" is cut to its first four characters.
            if (item.getText().contains("(P2P)"))
                holder.setText(R.id.title, item.getText().substring(0, 4));
            else
                holder.setText(R.id.title, item.getText());
        } catch (JSONException e) {
            // A missing or non-numeric key stops filling the row partway, and the partly filled
            // row is still returned.
            e.printStackTrace();
        }
		return holder.getConvertView();
	}

    //数据改变之后
    public int onDataSetChanged()
    {

        // Without a logged-in user, data is left unchanged and 0 is returned.
        String userId = LoginManager.getInstance().getUid();
        if(!TextUtils.isEmpty(userId)) {
            final MyAccountBookDataDao mMyAccountBookDataDao = new MyAccountBookDataDao(userId);
            data = mMyAccountBookDataDao.getDefaultData(MainActivity.remindtype);
            this.notifyDataSetChanged();
            // optInt yields 0 when the first summary has no todayCount.
            return data.get(0).optInt("todayCount");
        }
        return 0;

    }
}
