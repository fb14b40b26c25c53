/*
 * Backs a ListView of trade-log rows for one stock. The caller adds JSON entries one at a time
 * with initData and then attaches the adapter. Each row shows the name given to the constructor, a
 * shortened date, the price and the count, and labels the trade as a buy or a sell. Rows reuse
 * their child views through a ViewHolder stored on the row under the R.id.tag_holder key.
 */
package com.obdaren.app.account.stock.fragment;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.belbelor.browser_chat.R;
import cn.belbelor.browser_chat.util.CommonUtil;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class StockHistoryAdapter extends BaseAdapter {
    /**
     * Rows keep the order in which they were added, and a row's position is its index here.
     */
    private List<JSONObject> innerList = new ArrayList<>();
    private Context context;
    private String mPlatformName;

    public StockHistoryAdapter(Context context, String name) {
        this.context = context;
        this.mPlatformName = name;
    }

    /**
     * Appends without calling notifyDataSetChanged, so all rows should be added before the adapter
     * is attached.
     */
    public void initData(JSONObject array){
        innerList.add(array);
    }

    @Override
    public int getCount() {
        return innerList.size();
    }

    @Override
    public Object getItem(int position) {
        return innerList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, because rows are never removed or reordered.
        return position;
    }
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder_details holder = null;
        if (convertView == null) {
            convertView =View.inflate(context,R.layout.item_stockhistory_details, null);
            holder = new ViewHolder_details(convertView);
            // The holder is stored under a keyed tag, so the untagged slot on the view stays free.
            convertView.setTag(R.id.tag_holder,holder);
        } else {
            holder = (ViewHolder_details) convertView.getTag(R.id.tag_holder);
        }
        try {
            JSONObject json = innerList.get(position);
            LinearLayout.LayoutParams layoutParams ;
            // The divider on the last row spans the full width, while the
            // other rows indent it by 16dp.
            if(position == innerList.size()-1){

                 layoutParams = new LinearLayout.LayoutParams(
                        LinearLayout.LayoutParams.MATCH_PARENT,
                        CommonUtil.dip2px(context, 0.5f));
                layoutParams.setMargins(0, 0, 0, 0);
                holder.line.setLayoutParams(layoutParams);
            }else {
                 layoutParams = new LinearLayout.LayoutParams(
                        LinearLayout.LayoutParams.MATCH_PARENT,
                        CommonUtil.dip2px(context, 0.5f));
                layoutParams.setMargins(CommonUtil.dip2px(context, 16),0, 0, 0);
                holder.line.setLayoutParams(layoutParams);
            }

            holder.stockName.setText(mPlatformName);

            if(json.getString("addtime").contains(" ")){
                // Keeps the part before the first space and drops its first two characters, so a
                // value shaped "YYYY-MM-DD hh:mm" shows as "YY-MM-DD". A value with no space is
                // shown whole.
                holder.stockDate.setText(json.getString("addtime").split(" ")[0].substring(2,json.getString("addtime").split(" ")[0].length()));
            }else {
                holder.stockDate.setText(json.getString("addtime"));
            }

            holder.stockPrice.setText(json.getString("stockprice"));
            holder.stockNumber.setText(json.getString("stockcount"));

            // optype 1 is a buy, anything else is shown as a sell
            if(json.getInt("optype") == 1){
                holder.stockState.setText("买入成功");
                holder.stockState.setTextColor(Color.parseColor("#e04b35"));

            }else {
                holder.stockState.setText("卖出成功");
                holder.stockState.setTextColor(Color.parseColor("#7ac546"));
            }

        } catch (JSONException e) {
        }
        // A JSONException stops filling the row partway, so any fields not yet set keep what a
        // recycled view last showed.
        return convertView;
    }
    /**
     * Caches the row's child views so that getView does not call findViewById each time a row is
     * reused.
     */
    static class ViewHolder_details {
        TextView stockDate,stockName,stockNumber,stockPrice,stockState;
        View line;
        public ViewHolder_details(View v) {
            stockName = (TextView) v.findViewById(R.id.item_stockhistory_name);
            stockDate = (TextView) v.findViewById(R.id.item_stockhistory_date);
            stockPrice = (TextView) v.findViewById(R.id.item_stockhistory_price);
            stockNumber = (TextView) v.findViewById(R.id.item_stockhistory_number);
            stockState = (TextView) v.findViewById(R.id.item_stockhistory_state);
            line = v.findViewById(R.id.item_stockhistory_line);
        }
    }

}
