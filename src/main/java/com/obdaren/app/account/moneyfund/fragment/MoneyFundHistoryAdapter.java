/*
 * Adapts a list of money-fund operation-log entries, each a JSONObject, into list rows. Every row
 * shows the same platform name, plus its own date, formatted amount and an in or out label.
 * Entries are appended one at a time through initData, which does not call notifyDataSetChanged.
 * getView reuses row views through a holder stored on the view under the tag key R.id.tag_holder.
 */
package com.obdaren.app.account.moneyfund.fragment;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.belbelor.browser_chat.R;
import cn.belbelor.browser_chat.util.CommonUtil;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class MoneyFundHistoryAdapter extends BaseAdapter {

    /**
     * Rows appear in insertion order, and the position doubles as the item id.
     */
    private List<JSONObject> innerList = new ArrayList<>();

    private Context context;
    private String mPlatformName;
    /**
     * The caller supplies the DecimalFormat used for every amount.
     */
    private DecimalFormat mDecimalFormat;

    public MoneyFundHistoryAdapter(Context context, String platformname, DecimalFormat decimalFormat) {
        this.context = context;
        mPlatformName = platformname;
        mDecimalFormat = decimalFormat;
    }

    /**
     * Appends without clearing or de-duplicating, so adding the same entry twice shows it twice.
     */
    public void initData(JSONObject jsonObject) {
        innerList.add(jsonObject);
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
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder_details holder_details;
        // A new row is inflated only when there is no view to recycle; otherwise the holder stored
        // on the recycled view is reused.
        if (convertView == null) {
            convertView = View.inflate(context, R.layout.item_moneyfundhistory_details, null);
            holder_details = new ViewHolder_details(convertView);
            convertView.setTag(R.id.tag_holder, holder_details);
        } else {
            holder_details = (ViewHolder_details) convertView.getTag(R.id.tag_holder);
        }
        // A JSONException in this block stops the binding where it occurred, so a recycled row
        // keeps the earlier row's text for fields not yet set.
        try {
            JSONObject object = innerList.get(position);
            // Both divider cases are 0.5 dp tall. The last row's divider spans the full width, and
            // every other row's divider is indented 16 dp from the left.
            if (position == innerList.size() - 1) {
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                        LinearLayout.LayoutParams.MATCH_PARENT, CommonUtil.dip2px(context, 0.5f));
                params.setMargins(0, 0, 0, 0);
                holder_details.line.setLayoutParams(params);
            } else {
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                        LinearLayout.LayoutParams.MATCH_PARENT, CommonUtil.dip2px(context, 0.5f));
                params.setMargins(CommonUtil.dip2px(context, 16f), 0, 0, 0);
                holder_details.line.setLayoutParams(params);
            }
            holder_details.moneyfundName.setText(mPlatformName);
            // Keeps only the text before the first space, so a "yyyy-MM-dd HH:mm:ss" value written
            // by the transfer screens shows as its date alone.
            holder_details.moneyfundDate.setText(object.getString("addtime").split(" ")[0]);
            holder_details.moneyfundMoney.setText(mDecimalFormat.format(object.getDouble("opmoney")));
            // getInt also accepts the numeric strings "1" and "2" that the transfer screens store.
            // Only 1 is shown as in, and every other value as out.
            if (object.getInt("optype") == 1) {
                holder_details.moneyfundState.setText("转入");
                holder_details.moneyfundState.setTextColor(Color.parseColor("#7ac546"));
            } else {
                holder_details.moneyfundState.setText("转出");
                holder_details.moneyfundState.setTextColor(Color.parseColor("#e04b35"));
            }
        } catch (JSONException e) {

        }
        return convertView;
    }

    /**
     * Caches the row's views so recycled rows skip repeated findViewById lookups.
     */
    static class ViewHolder_details {
        TextView moneyfundName;
        TextView moneyfundDate;
        TextView moneyfundMoney;
        TextView moneyfundState;
        View line;
        public ViewHolder_details(View itemView) {
            moneyfundName = (TextView) itemView.findViewById(R.id.item_moneyfundhistoryaccount_name);
            moneyfundDate = (TextView) itemView.findViewById(R.id.item_moneyfundhistoryaccount_date);
            moneyfundMoney = (TextView) itemView.findViewById(R.id.item_moneyfundhistoryaccount_money);
            moneyfundState = (TextView) itemView.findViewById(R.id.item_moneyfundhistoryaccount_state);
            line = itemView.findViewById(R.id.item_moneyfundhistoryaccount_line);
        }
    }
}
