/*
 * Shows the page that follows an insurance payment. It reads an order id, a JSON payload and a
 * source code from the launching Intent. The payload's is_group value then picks between a
 * single-purchase layout and a group layout. The payload's list array fills a grid through the
 * inner adapter, and each cell opens that item's detail page. initView must run before initData,
 * because initData reads the parsed jsonObject and the views looked up there; the title bar's back
 * button returns RESULT_OK and closes the page.
 */
package com.obdaren.app.dzinsurance;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import cn.belbelor.browser_chat.BaseActivity;
import cn.belbelor.browser_chat.R;

import com.obdaren.app.view.NoScrollGridView;
import com.obdaren.app.view.UITitleBarView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 支付成功页
 */
public class PaySuccessActivity extends BaseActivity {
    private TextView tv_buy_insurance, tv_show_insurance, tv_success;
    private JSONObject jsonObject;
    /**
     * Rows for the grid, filled once from the payload's list array in initData; the adapter reads
     * them by position.
     */
    private List<JSONObject> insuranceList = new ArrayList<JSONObject>();
    private NoScrollGridView gv_insurance;
    private MyAdapter myAdapter;
    private LayoutInflater mInflater;
    private DisplayImageOptions options;
    private ImageLoader imageLoader;
    /**
     * oid is forwarded to the order detail page; is_group is empty for a single purchase and
     * otherwise is passed on as the igid of a group.
     */
    private String oid, is_group;
    /**
     * Source code from the launching Intent, 1 when the extra is absent, forwarded only to the
     * order detail page; grid items carry their own value.
     */
    private int come_from;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pay_success);
        initView();
        initData();
    }

    private void initView() {
        imageLoader = ImageLoader.getInstance();
        options = new DisplayImageOptions.Builder()
                .cacheInMemory(true).cacheOnDisk(true)
                .bitmapConfig(Bitmap.Config.RGB_565).delayBeforeLoading(200)
                .build();
        mInflater = getLayoutInflater();
        final ScrollView scrollView = (ScrollView) findViewById(R.id.scrollView);
        // Starts the page scrolled to the top.
        scrollView.smoothScrollTo(0, 0);
        final UITitleBarView title = (UITitleBarView) findViewById(R.id.toolbar);
        title.setOnToolBarClickListener(new UITitleBarView.ToolBarOnClickListener() {
            @Override
            public void leftBtnClick() {
                Intent intent = new Intent();
                // Reports RESULT_OK with an empty Intent so the caller can react to the finished
                // payment.
                setResult(Activity.RESULT_OK, intent);
                finish();
            }

            @Override
            public void leftSecondBtnClick() {

            }

            @Override
            public void rightBtnClick() {

            }
        });
        tv_success = (TextView) findViewById(R.id.tv_success);
        tv_show_insurance = (TextView) findViewById(R.id.tv_show_insurance);
        tv_buy_insurance = (TextView) findViewById(R.id.tv_buy_insurance);
        myAdapter = new MyAdapter();
        gv_insurance = (NoScrollGridView) findViewById(R.id.gv_insurance);

        Intent intent = getIntent();
        oid = intent.getStringExtra("oid");
        String dataObj = intent.getStringExtra("dataObj");
        come_from = intent.getIntExtra("come_from", 1);
        // A dataObj that is not valid JSON is only logged here, leaving jsonObject null for
        // initData.
        try {
            jsonObject = new JSONObject(dataObj);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    private void initData() {
        try {
            is_group = jsonObject.getString("is_group");
            // An empty is_group marks a single purchase: the continue-buying button is hidden and
            // both texts switch to the single-purchase wording, while any other value keeps the
            // button and changes only the view-policy text.
            if (is_group.equals("")) {
                tv_buy_insurance.setVisibility(View.GONE);
                tv_show_insurance.setText("查看保单信息");
                tv_success.setText("恭喜你，购买成功");
            } else {
                tv_buy_insurance.setVisibility(View.VISIBLE);
                tv_show_insurance.setText("先去查看保单");
            }
            // A missing list or a non-object entry jumps to the catch before setAdapter, so the
            // grid shows no items.
            JSONArray insuranceArr = jsonObject.getJSONArray("list");
            for (int i = 0; i < insuranceArr.length(); i++) {
                insuranceList.add(insuranceArr.getJSONObject(i));
            }
            gv_insurance.setAdapter(myAdapter);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // The click listeners are attached after the try, so they are set even when the payload
        // could not be read.
        tv_show_insurance.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Same test as above: a single purchase opens its order detail by oid and
                // come_from, and a group opens the group detail with is_group's value as igid.
                if ((is_group.equals(""))) {
                    Toast.makeText(PaySuccessActivity.this, "先去查看保单", Toast.LENGTH_SHORT).show();
                    Intent intent = new Intent(PaySuccessActivity.this, InsuranceOrderDetail.class);
                    intent.putExtra("oid", oid);
                    intent.putExtra("come_from", come_from);
                    startActivity(intent);
                } else {
                    Intent intent = new Intent(PaySuccessActivity.this, CombinationDetailActivity.class);
                    intent.putExtra("igid", is_group);
                    startActivity(intent);
                }


            }
        });
        tv_buy_insurance.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Toast.makeText(PaySuccessActivity.this, "继续购买", Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * Adapter over insuranceList whose count follows the list size; each cell shows name, label
     * and price and opens the product detail when tapped.
     */
    private class MyAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return insuranceList.size();
        }

        @Override
        public Object getItem(int position) {
            return null;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder_Content vh_content;
            // Inflates a cell and stores its views in a holder set as the tag, so recycled cells
            // reuse the holder instead of calling findViewById again.
            if (convertView == null) {
                vh_content = new ViewHolder_Content();
                convertView = mInflater.inflate(R.layout.item_insurance_pay, null);
                vh_content.iv_pic = (ImageView) convertView.findViewById(R.id.iv_pic);
                vh_content.tv_name = (TextView) convertView.findViewById(R.id.tv_name);
                vh_content.tv_lable = (TextView) convertView.findViewById(R.id.tv_lable);
                vh_content.tv_money = (TextView) convertView.findViewById(R.id.tv_money);
                convertView.setTag(vh_content);
            } else {
                vh_content = (ViewHolder_Content) convertView.getTag();
            }
            JSONObject obj = insuranceList.get(position);
            String pid = null;
            // Shadows the activity's come_from, so each grid item sends its own value from its
            // JSON entry.
            int come_from = 0;
            // Fields are read in the order pid, come_from, name, label, price, and a missing one
            // stops the rest; pid stays null and come_from 0 if those are absent.
            try {
                pid = obj.getString("pid");
                come_from = obj.getInt("come_from");
                String name = obj.getString("name");
                String label = obj.getString("label");
                String price = obj.getString("price");
                vh_content.tv_name.setText(name);
                vh_content.tv_lable.setText(label);
                // Example: a price of "99" is shown as 99元起.
                vh_content.tv_money.setText(price + "元起");
            } catch (JSONException e) {
                e.printStackTrace();
            }
            // Copied into final locals so the click listener, created anew on every bind, captures
            // this position's values.
            final String finalPid = pid;
            final int finalCome_from = come_from;
            convertView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(PaySuccessActivity.this, InsuranceDetailsActivity.class);
                    intent.putExtra("pid", finalPid);
                    intent.putExtra("come_from", finalCome_from);
                    startActivity(intent);
                }
            });

            return convertView;
        }

        class ViewHolder_Content {
            ImageView iv_pic;
            TextView tv_name;
            TextView tv_lable;
            TextView tv_money;
        }
    }

}
