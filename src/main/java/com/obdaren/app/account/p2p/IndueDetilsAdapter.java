/*
 * Shows the repayment rows of one record in a list, filtered to one of three tabs. The fragment
 * passes its row list in the constructor, and the adapter keeps that same list object. setType
 * picks the tab, and initData copies the matching rows into innerList. The caller must then call
 * notifyDataSetChanged, because getCount, getItem and getView read only innerList. Tapping a row
 * hands that row's JSON text to the registered listener.
 */
package com.obdaren.app.account.p2p;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import cn.belbelor.browser_chat.R;
import cn.belbelor.browser_chat.util.API;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class IndueDetilsAdapter extends BaseAdapter {
    private Context context;
    private IndueFragment fragment;
    /**
     * Rows that pass the current type filter. initData rebuilds it; until initData first runs it
     * is empty and the list shows nothing.
     */
    private List<JSONObject> innerList = new ArrayList<>();
    private List<JSONObject> repayList = new ArrayList<>();
    private int mType;
    private final int MONEY = 1;
    private final int PROFIT = 2;
    private ItemClickListener mListener;
    /**
     * Uses DecimalFormat's default HALF_EVEN rounding; the fragment's HALF_UP setting applies only
     * to its own separate instance.
     */
    private DecimalFormat mDecimalFormat = new DecimalFormat("0.00");

    public IndueDetilsAdapter(Context context, IndueFragment fragment, List<JSONObject> list) {
        this.context = context;
        this.fragment = fragment;
        repayList = list;
    }

    public void setListener(ItemClickListener listener) {
        mListener = listener;
    }

    /**
     * Rebuilds innerList from repayList by each row's state field. TYPE_INDUE keeps state 1,
     * TYPE_RECEIVED keeps 2, 4 and 6, and TYPE_OVERINDUE keeps 3 and 5; any other state or type
     * adds nothing. If a row lacks an integer state, the JSONException ends the loop and keeps
     * only the rows added before it.
     */
    public void initData() {
        try {
            innerList.clear();
            for (int i = 0; i < repayList.size(); i++) {
                JSONObject obj = repayList.get(i);
                int state = obj.getInt("state");
                if (mType == IndueFragment.TYPE_INDUE && state == 1) {
                    innerList.add(obj);
                } else if (mType == IndueFragment.TYPE_RECEIVED && (state == 2 || state == 6 || state == 4)) {
                    innerList.add(obj);
                } else if (mType == IndueFragment.TYPE_OVERINDUE && (state == 3 || state == 5)) {
                    innerList.add(obj);
                }
            }
        } catch (JSONException e) {
        }
    }

    /**
     * Only stores the type; it takes effect on the next initData call.
     */
    public void setType(int type) {
        mType = type;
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
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder_details vh_detils;
        if (convertView == null) {
            convertView = View.inflate(context, R.layout.item_investnotes_details, null);
            vh_detils = new ViewHolder_details(convertView);
            // Stored under the tag_holder key so recycled views fetch the holder instead of
            // repeating the findViewById lookups.
            convertView.setTag(R.id.tag_holder, vh_detils);
        } else {
            vh_detils = (ViewHolder_details) convertView.getTag(R.id.tag_holder);
        }

        JSONObject jsonObject = null;
        try {
            jsonObject = innerList.get(position);
            vh_detils.periods1.setText(jsonObject.getString("levels"));
            double money = jsonObject.getDouble("money");

            // Amounts above 1,000,000 are shown in units of ten thousand with the 万 suffix, e.g.
            // 2,500,000 becomes 250.00万. Smaller amounts keep two decimals, e.g. 999.5 becomes
            // 999.50.
            if (money > 1000000) {
                vh_detils.principal1.setText(mDecimalFormat.format(money / 10000) + "万");
            } else {
                vh_detils.principal1.setText(mDecimalFormat.format(money));
            }

            // The shown interest is profit minus counterfee, e.g. 120.50 - 0.50 = 120.00, with the
            // same 万 rule as the principal.
            double repay = jsonObject.getDouble("profit") - jsonObject.getDouble("counterfee");
            if (repay > 1000000) {
                vh_detils.interest1.setText(mDecimalFormat.format(repay / 10000) + "万");
            } else {
                vh_detils.interest1.setText(mDecimalFormat.format(repay));
            }

            // optDouble yields NaN when repayReward is absent, and NaN > 0 is false, so the
            // extra-reward label is hidden in that case.
            if (jsonObject.optDouble("repayReward") > 0) {
                vh_detils.bidreward1.setVisibility(View.VISIBLE);
                vh_detils.bidreward1.setText("额外:" + mDecimalFormat.format(jsonObject.optDouble("repayReward")));
            } else {
                vh_detils.bidreward1.setVisibility(View.GONE);
            }

            int state = jsonObject.getInt("state");
            String rstate = API.convertState(state);
            vh_detils.state1.setText(rstate);
            // Keeps only the text before the first space of back.
            String strBackTime = jsonObject.getString("back").split(" ")[0];
            vh_detils.backdate1.setText(strBackTime);
        } catch (JSONException e) {
        }

        // A new listener is set on every bind so a recycled view reports its current position. The
        // listener receives the whole row as JSON text.
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (mListener != null)
                    mListener.onItemClick(innerList.get(position).toString());
            }
        });
        return convertView;
    }

    static class ViewHolder_details {
        TextView periods1;
        TextView principal1;
        TextView interest1;
        TextView backdate1;
        TextView state1;
        TextView bidreward1;

        public ViewHolder_details(View view) {
            periods1 = (TextView) view.findViewById(R.id.item_investnotes_details_periods);
            principal1 = (TextView) view.findViewById(R.id.item_investnotes_details_principal);
            interest1 = (TextView) view.findViewById(R.id.item_investnotes_details_interest);
            backdate1 = (TextView) view.findViewById(R.id.item_investnotes_details_backdate);
            state1 = (TextView) view.findViewById(R.id.item_investnotes_details_state);
            bidreward1 = (TextView) view.findViewById(R.id.item_investnotes_details_bidreward);
        }
    }

    /**
     * Callback for row taps; despite its name, the string argument is the tapped row's full JSON
     * text.
     */
    public static interface ItemClickListener {
        public void onItemClick(String levels);
    }
}
