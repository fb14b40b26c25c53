/*
 * Turns JSON operation records into ListView rows, one row per record, in the order the records
 * were added. Callers append every record through initData and then attach the adapter. getView
 * reuses rows through a holder kept under a tag id and indents the divider on every row but the
 * last. It fills each row with the platform name, the date part of the record time, the amount
 * change and an in or out label.
 */
package com.obdaren.app.account.bank.fragment;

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

public class BankHistoryAdapter extends BaseAdapter {


    private Context context;
    /**
     * Records in insertion order. A row position is the list index, and nothing here removes or
     * clears entries.
     */
    private List<JSONObject> innerList = new ArrayList<JSONObject>();

    private String mPlatformName = "";
    /**
     * The pattern "0.00" always gives two decimals. No rounding mode is set here, so
     * DecimalFormat's default half-even rounding applies.
     */
    private DecimalFormat mDecimalFormat = new DecimalFormat("0.00");

    public BankHistoryAdapter(Context context,String platformName) {
        this.context = context;
        this.mPlatformName = platformName;
    }


    /**
     * 添加一条数据
     */
    public void initData(JSONObject vo) {
        // Appends without notifying observers, so every record must be added before the adapter is
        // attached to a list, as the fragment does.
        innerList.add(vo);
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

        ViewHolder_details viewHolder;


        // A row is inflated only when no recycled view is given. The holder is stored under the
        // R.id.tag_holder key, which the reuse branch reads back with the same key.
        if (convertView == null) {
            convertView = View.inflate(context,
                    R.layout.item_bankhistory_details, null);
            viewHolder = new ViewHolder_details(convertView);
            convertView.setTag(R.id.tag_holder, viewHolder);

        } else {
            // 如果缓存view复用，则不需要调用findviewbyid
            viewHolder = (ViewHolder_details) convertView.getTag(R.id.tag_holder);
        }

        // If a field is missing or mistyped, the remaining setters are skipped and those fields
        // stay blank.
        viewHolder.bankDate.setText("");
        viewHolder.bankMoney.setText("");
        viewHolder.bankState.setText("");
        try {
            JSONObject vo = innerList.get(position);
            // A reused row may carry the other kind of divider, so both branches set new params.
            // The last row gets a full-width half-dp line, and the others start 16dp in.
            if (position == innerList.size() - 1) {
                LinearLayout.LayoutParams ll = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, CommonUtil.dip2px(context, 0.5f));
                ll.setMargins(0, 0, 0, 0);
                viewHolder.line.setLayoutParams(ll);
            } else {
                LinearLayout.LayoutParams ll = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, CommonUtil.dip2px(context, 0.5f));
                ll.setMargins(CommonUtil.dip2px(context, 16), 0, 0, 0);
                viewHolder.line.setLayoutParams(ll);
            }

            viewHolder.bankName.setText(mPlatformName);

            // Keeps only the text before the first space of "addtime", dropping any time part. A
            // value with no space is shown whole.
            String date = vo.getString("addtime").split(" ")[0];
            viewHolder.bankDate.setText(date);

            // Shows newmoney minus oldmoney. For example, oldmoney 100 and newmoney 150.5 give
            // "50.50", and a drop from 80 to 60 gives "-20.00".
            String money = mDecimalFormat.format(vo.getDouble("newmoney")-vo.getDouble("oldmoney"));
            viewHolder.bankMoney.setText(money);

            // Only optype 1 gets "转入". Every other value falls to "转出".
            if (vo.getInt("optype")==1) {
                viewHolder.bankState.setText("转入");
                viewHolder.bankState.setTextColor(Color.parseColor("#7ac546"));
            } else {
                viewHolder.bankState.setText("转出");
                viewHolder.bankState.setTextColor(Color.parseColor("#e04b35"));
            }
        } catch (JSONException e) {

        }


        return convertView;
    }


    /**
     * Caches the five child views, found once per inflated row, so rebinding needs no lookups.
     */
    static class ViewHolder_details {

        TextView bankName, bankDate, bankMoney, bankState;
        View line;

        public ViewHolder_details(View view) {
            this.bankName = (TextView) view
                    .findViewById(R.id.item_bankhistoryaccount_bankname);
            this.bankDate = (TextView) view
                    .findViewById(R.id.item_bankhistoryaccount_date);
            this.bankMoney = (TextView) view
                    .findViewById(R.id.item_bankhistoryaccount_money);
            this.bankState = (TextView) view
                    .findViewById(R.id.item_bankhistoryaccount_state);
            this.line = view
                    .findViewById(R.id.item_bankhistoryaccount_line);
        }

    }



}
