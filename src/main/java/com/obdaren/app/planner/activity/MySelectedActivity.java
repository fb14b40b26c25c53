/*
 * Shows the user's followed items from DBManager in one ListView and hands the tapped item back to
 * the caller through setResult. Both lists are read on a background AsyncTask, and the adapter is
 * attached only after the read finishes. Rows from the first list come first and rows from the
 * second follow, indexed past the first list's size. Tapping a row's send view packs its url, JSON
 * and a type of 1 or 2 into the result Intent and finishes, which
 * ConversationActivity.onActivityResult then reads.
 */
package com.obdaren.app.planner.activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import cn.belbelor.browser_chat.BaseActivity;
import cn.belbelor.browser_chat.R;
import cn.belbelor.browser_chat.util.LoginManager;

import com.obdaren.app.database.DBManager;
import com.obdaren.app.view.UITitleBarView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;

import java.text.DecimalFormat;
import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class MySelectedActivity extends BaseActivity {
    /**
     * Null until InitTask finishes; the adapter is created only after that, so getCount never sees
     * null.
     */
    private ArrayList<JSONObject> p2pData;
    private ArrayList<JSONObject> fundData;
    private ListView mListView;
    private MySelectedAdapter mAdapter;
    private LayoutInflater mInflater;
    private UITitleBarView toolbar;
    private ImageLoader imageLoader;
    private DisplayImageOptions options;
    /**
     * Always two decimals, e.g. 7.5 formats as "7.50".
     */
    private DecimalFormat mDecimalFormat = new DecimalFormat("0.00");

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_myselected);
        // "layout_inflater" is the value of Context.LAYOUT_INFLATER_SERVICE.
        mInflater = (LayoutInflater) getSystemService("layout_inflater");
        mListView = (ListView) findViewById(R.id.selectedlistview);
        mListView.setDividerHeight(0);
        toolbar = (UITitleBarView) findViewById(R.id.top);
        toolbar.setOnToolBarClickListener(new UITitleBarView.ToolBarOnClickListener() {
            @Override
            public void leftBtnClick() {
                finish();
            }

            @Override
            public void rightBtnClick() {

            }

            @Override
            public void leftSecondBtnClick() {

            }
        });
        imageLoader = ImageLoader.getInstance();
        // A null or failed image falls back to the launcher icon; images are cached in memory and
        // drawn with 5 px rounded corners.
        options = new DisplayImageOptions.Builder()
                .showImageForEmptyUri(R.drawable.ic_launcher)
                .showImageOnFail(R.drawable.ic_launcher).cacheInMemory(true)
                .displayer(new RoundedBitmapDisplayer(5)).build();
        // Keeps the database reads off the main thread.
        InitTask mInitTask = new InitTask();
        mInitTask.execute();
    }

    /**
     * The type (1 or 2) picks the branch in ConversationActivity.onActivityResult that reads the
     * matching name key from "data".
     */
    private void send(String url, JSONObject mJSONObject, final int itype) {
        Intent mIntent = new Intent();
        mIntent.putExtra("url", url);
        mIntent.putExtra("data", mJSONObject.toString());
        mIntent.putExtra("type", itype);
        setResult(RESULT_OK, mIntent);
        finish();
    }

    private class MySelectedAdapter extends BaseAdapter {

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public int getCount() {
            // E.g. 3 rows in the first list and 2 in the second give 5 rows.
            return p2pData.size() + fundData.size();
        }

        @Override
        public int getViewTypeCount() {
            // Two view types make the ListView recycle each layout only into rows of the same
            // type, so the getTag casts below match.
            return 2;
        }

        @Override
        public int getItemViewType(int position) {
            // With 3 rows in the first list, positions 0–2 are type 0 and positions 3 and up are
            // type 1.
            return position < p2pData.size() ? 0 : 1;
        }

        @Override
        public Object getItem(int position) {
            // Row data is read straight from the lists in getView, so no item object is exposed.
            return null;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder_P2PContent mViewHolder_P2PContent = null;
            ViewHolder_FundContent mViewHolder_FundContent = null;
            if (convertView == null) {
                if (getItemViewType(position) == 0) {
                    convertView = mInflater.inflate(R.layout.item_planner_myself_p2p, null);
                    mViewHolder_P2PContent = new ViewHolder_P2PContent();
                    mViewHolder_P2PContent.icon = (ImageView) convertView.findViewById(R.id.item_comment_p2p_icon);
                    mViewHolder_P2PContent.investName = (TextView) convertView.findViewById(R.id.item_comment_p2p_investname);
                    mViewHolder_P2PContent.risk = (TextView) convertView.findViewById(R.id.item_comment_p2p_risk);
                    mViewHolder_P2PContent.rate = (TextView) convertView.findViewById(R.id.item_comment_p2p_rate);
                    mViewHolder_P2PContent.send = (TextView) convertView.findViewById(R.id.send);
                    convertView.setTag(mViewHolder_P2PContent);
                } else {
                    convertView = mInflater.inflate(R.layout.item_planner_myself_fund, null);
                    mViewHolder_FundContent = new ViewHolder_FundContent();
                    mViewHolder_FundContent.investName = (TextView) convertView.findViewById(R.id.item_comment_fund_investname);
                    mViewHolder_FundContent.investCode = (TextView) convertView.findViewById(R.id.item_comment_fund_investcode);
                    mViewHolder_FundContent.increase1y = (TextView) convertView.findViewById(R.id.item_comment_fund_increase1y);
                    mViewHolder_FundContent.send = (TextView) convertView.findViewById(R.id.send);
                    convertView.setTag(mViewHolder_FundContent);
                }
            } else {
                if (getItemViewType(position) == 0) {
                    mViewHolder_P2PContent = (ViewHolder_P2PContent) convertView.getTag();
                } else {
                    mViewHolder_FundContent = (ViewHolder_FundContent) convertView.getTag();
                }
            }

            if (getItemViewType(position) == 0) {//P2P
                // Fields and the listener are reset before parsing, so a recycled row that fails
                // to parse shows blanks instead of the previous item.
                mViewHolder_P2PContent.investName.setText("");
                mViewHolder_P2PContent.risk.setText("");
                mViewHolder_P2PContent.rate.setText("");
                mViewHolder_P2PContent.send.setOnClickListener(null);
                // A null uri shows the empty-uri drawable until the real icon loads.
                imageLoader.displayImage(null, mViewHolder_P2PContent.icon, options);
                try {
                    final JSONObject mJSONObject = p2pData.get(position);
                    String url = mJSONObject.getString("platformurl");
                    // Relative paths get the root url, e.g. "detail/5" becomes root + "detail/5";
                    // the literal "null" and anything containing "http" are left as they are.
                    if (!url.equals("null") && !url.contains("http")) {
                        url = LoginManager.getInstance().getRoot_Url() + url;
                    }
                    final String surl = url;
                    String name = mJSONObject.getString("platformname");
                    String image = mJSONObject.getString("iconurl");
                    // The icon path is always prefixed with the root url, unlike platformurl.
                    imageLoader.displayImage(LoginManager.getInstance().getRoot_Url() + image,
                            mViewHolder_P2PContent.icon, options);
                    mViewHolder_P2PContent.investName.setText(name);
                    // An empty risk level shows "---".
                    if (mJSONObject.getString("showrisklevel").equals("")) {
                        mViewHolder_P2PContent.risk.setText("---");
                    } else {
                        mViewHolder_P2PContent.risk.setText(mJSONObject.getString("showrisklevel"));
                    }
                    // A rate of exactly 0 shows "---"; otherwise e.g. 7.5 shows "7.50%".
                    if (mJSONObject.getDouble("averagerate") == 0) {
                        mViewHolder_P2PContent.rate.setText("---");
                    } else {
                        mViewHolder_P2PContent.rate.setText(mDecimalFormat.format(mJSONObject.getDouble("averagerate")) + "%");
                    }
                    mViewHolder_P2PContent.send.setOnClickListener(new View.OnClickListener() {

                        @Override
                        public void onClick(View view) {
                            send(surl, mJSONObject, 1);
                        }
                    });
                } catch (JSONException e) {
                }
            } else {//基金
                mViewHolder_FundContent.investName.setText("");
                mViewHolder_FundContent.investCode.setText("");
                mViewHolder_FundContent.increase1y.setText("");
                mViewHolder_FundContent.send.setOnClickListener(null);
                try {
                    // Second-list rows are offset by the first list's size, e.g. position 3 with 3
                    // rows in the first list reads index 0.
                    final JSONObject mJSONObject = fundData.get(position - p2pData.size());
                    String name = mJSONObject.getString("fund_name");
                    mViewHolder_FundContent.investName.setText(name);
                    mViewHolder_FundContent.investCode.setText(mJSONObject.getString("fund_ticker"));
                    String increase1y = mJSONObject.getString("increase1y");
                    // Colour is chosen from the string's leading "-": negative values get #08b071,
                    // all others #fa514a.
                    if (increase1y.startsWith("-")) {
                        mViewHolder_FundContent.increase1y.setTextColor(Color.parseColor("#08b071"));
                    } else {
                        mViewHolder_FundContent.increase1y.setTextColor(Color.parseColor("#fa514a"));
                    }
                    mViewHolder_FundContent.increase1y.setText(increase1y + "%");
                    final String id = mJSONObject.getString("id");
                    mViewHolder_FundContent.send.setOnClickListener(new View.OnClickListener() {

                        @Override
                        public void onClick(View v) {
                            // Builds the url from the root url, the fixed "Fundcom/index/cid/"
                            // path and the row's id, and returns type 2.
                            send(LoginManager.getInstance().getRoot_Url() + "Fundcom/index/cid/" + id, mJSONObject, 2);
                        }
                    });
                } catch (JSONException e) {
                }
            }
            return convertView;
        }

        class ViewHolder_P2PContent {
            ImageView icon;
            TextView investName;
            TextView risk;
            TextView rate;
            TextView send;
        }

        class ViewHolder_FundContent {
            TextView investName;
            TextView investCode;
            TextView increase1y;
            TextView send;
        }
    }

    private class InitTask extends AsyncTask<Void, Void, Void> {
        @Override
        protected Void doInBackground(Void... params) {
            // The list read with argument 1 fills the rows that use platform fields, and the list
            // read with 8 fills the rows that use fund fields.
            p2pData = DBManager.getInstance().getFollowedPlatformList(1);
            fundData = DBManager.getInstance().getFollowedPlatformList(8);
            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            super.onPostExecute(result);
            // Runs on the main thread after both lists are set, so the adapter never reads a null
            // list.
            mAdapter = new MySelectedAdapter();
            mListView.setAdapter(mAdapter);
        }
    }
}
