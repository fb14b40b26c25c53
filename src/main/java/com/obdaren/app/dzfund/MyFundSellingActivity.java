/*
 * Android screen for selling (redeeming) shares of one fund, which it reads as fund_id and
 * fund_name from the launching intent. initView binds the views and the rate list adapter;
 * initData then asks FundManager.getShareInfo for the holdings and passes the result on. The first
 * card becomes the default through initBankList, each redeem-rate tier goes to RateAdapter, and
 * the rate range and a predicted arrival date are worked out. The fields share_id and avai_share
 * hold the selected card's holding and its sellable amount. The card popup rewrites them, onClick
 * checks the entered amount against them, and showPopwindow sends them to FundManager.redeemFund
 * and then refreshes avai_share from the response.
 */
package com.obdaren.app.dzfund;

import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.belbelor.browser_chat.BaseActivity;
import cn.belbelor.browser_chat.R;
import cn.belbelor.browser_chat.util.API;

import com.obdaren.app.bean.ResultBean;
import com.obdaren.app.view.ListViewForScrollView;
import com.obdaren.app.view.UIButtonView;
import com.obdaren.app.view.UITitleBarView;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONException;
import org.json.JSONObject;

import rx.Observable;
import rx.functions.Action1;
import rx.functions.Func1;

/**
 * One onClick serves the sell button, the card row, the "sell all" row and the rate-detail row,
 * choosing the branch by view id.
 */
public class MyFundSellingActivity extends BaseActivity implements View.OnClickListener {
    private ImageView card_img;
    private TextView card_name,tv_sell_rate, tv_predict_date, tv_rate_detail;
    private LinearLayout ll_card, ll_detail;
    TextView sell_num_max;//输入框下方提示信息
    EditText edit_sell_num;
    private DisplayImageOptions options;
    private ImageLoader imageLoader;
    private ListViewForScrollView lv_rate;
    /**
     * Stays empty, or becomes whatever the intent carried; an empty id means onCreate skips both
     * view binding and data loading.
     */
    private String fund_id = "";
    /**
     * Identifies the selected card's holding and is sent to redeemFund; set by initBankList and
     * again whenever a card is picked in the popup.
     */
    String share_id;
    private LayoutInflater mInflater;
    private RateAdapter rateAdapter;
    /**
     * Sellable amount of the selected card: the upper bound in validation, the value "sell all"
     * enters, and the figure refreshed after a redemption; 0 until data arrives.
     */
    double avai_share;
    private UIButtonView btntoolbar;
    /**
     * Share list from the last successful load, kept so the card popup can offer every card; while
     * it is null, tapping the card row does nothing.
     */
    private JsonArray bankcardarray;
    private String fund_name = "";
    /**
     * Redeem-rate objects in server order, appended by initData and read by RateAdapter for the
     * detail rows.
     */
    private List<JsonObject> rateList = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.myfund_item_sell_fragment);

        Intent intent = getIntent();
        fund_id = intent.getStringExtra("fund_id");
        if (!fund_id.isEmpty()) {
            fund_name = intent.getStringExtra("fund_name");
            // initView must run first because the response callback in initData writes into the
            // views, image options and adapter it creates.
            initView();
            initData();
        }
    }

    private void initView() {
        card_img = findViewById(R.id.card_img);
        card_name = findViewById(R.id.card_name);

        sell_num_max = (TextView) findViewById(R.id.tv_sell_num_max);
        edit_sell_num = (EditText) findViewById(R.id.tv_sell_num);
        tv_sell_rate = (TextView) findViewById(R.id.tv_sell_rate);
        tv_predict_date = (TextView) findViewById(R.id.tv_predict_date);
        tv_rate_detail = (TextView) findViewById(R.id.tv_rate_detail);
        ll_detail = (LinearLayout) findViewById(R.id.ll_detail);
        lv_rate = (ListViewForScrollView) findViewById(R.id.lv_rate);
        ll_card = findViewById(R.id.ll_card);
        RelativeLayout rl_sell_rate_detail = findViewById(R.id.rl_sell_rate_detail);
        RelativeLayout rl_all_sell = findViewById(R.id.rl_all_sell);

        ll_card.setOnClickListener(this);
        rl_sell_rate_detail.setOnClickListener(this);
        rl_all_sell.setOnClickListener(this);

        UITitleBarView top = findViewById(R.id.top);
        top.setOnToolBarClickListener(new UITitleBarView.ToolBarOnClickListener() {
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
        // fund_name is read in onCreate before initView, so the title is already known here.
        top.setTileText(fund_name);

        btntoolbar = (UIButtonView) findViewById(R.id.btntoolbar);
        // Starts in the enabled look; initBankList or a card choice switches to the gray,
        // unclickable style when nothing can be sold.
        btntoolbar.setBackgroundResource(R.drawable.selector_click_blue_gray);
        btntoolbar.setOnClickListener(this);

        options = new DisplayImageOptions.Builder().showImageForEmptyUri(R.drawable.ic_launcher) // 设置图片Uri为空或是错误的时候显示的图片
                .showImageOnFail(R.drawable.ic_launcher) // 设置图片加载/解码过程中错误时候显示的图片
                .cacheInMemory(true) // 设置下载的图片是否缓存在内存中
                .cacheOnDisk(true) // 设置下载的图片是否缓存在SD卡中
                .displayer(new RoundedBitmapDisplayer(15)) // 设置成圆角图片
                .build(); // 构建完成
        imageLoader = ImageLoader.getInstance();
        mInflater = getLayoutInflater();
        rateAdapter = new RateAdapter();
        lv_rate = (ListViewForScrollView) findViewById(R.id.lv_rate);
        lv_rate.setAdapter(rateAdapter);
    }

    /**
     * Loads holdings and fee tiers for fund_id. A status of 1 means success; any other status
     * toasts the server's info text. Any exception while reading the data, such as a missing key
     * or unparsable number, is caught and answered with a generic server-error toast, while an
     * error from the stream itself shows a request-timeout toast.
     */
    public void initData() {
       FundManager.getShareInfo(fund_id)
                .subscribe(new Action1<ResultBean<JsonObject>>() {
                    @Override
                    public void call(ResultBean<JsonObject> jsonObjectResultBean) {
                        try {
                            if (jsonObjectResultBean.getStatus() == 1) {
                                JsonObject data = jsonObjectResultBean.getData();
                                JsonArray shareAraray = data.get("share_list").getAsJsonArray();
                                // Runs before the rates are parsed, so the card details are
                                // already shown even if a later field fails and ends in the catch.
                                initBankList(shareAraray);
                                JsonArray redeem_rate = data.get("redeem_rate").getAsJsonArray();
                                List<Double> sellRatelist = new ArrayList<>();
                                // Matches every character that is not a digit or dot, so
                                // replaceAll leaves only the number: "0.50%" becomes "0.50". Text
                                // with no digits becomes empty and is skipped.
                                Pattern pattern = Pattern.compile("[^0-9\\.]");
                                if (redeem_rate != null) {
                                    for (int j = 0; j < redeem_rate.size(); j++) {
                                        JsonObject object = redeem_rate.get(j).getAsJsonObject();
                                        // Added before parsing, so every tier appears in the
                                        // detail list even when its rate yields no number.
                                        rateList.add(object);
                                        String rate = object.get("rate").getAsString();
                                        Matcher matcher = pattern.matcher(rate);
                                        rate = matcher.replaceAll("");
                                        if(!rate.isEmpty())
                                        {
                                            // Text such as "1.2.3" survives the stripping but
                                            // makes parseDouble throw, which ends the whole
                                            // callback in the catch.
                                            sellRatelist.add(Double.parseDouble(rate));
                                        }
                                    }
                                }
                                if (sellRatelist.size() > 0)
                                {
                                    // Example: rates "1.5%", "0.5%" and "0%" give min 0.0 and max
                                    // 1.5, shown as "0.0% ~1.5%" because doubles print with ".0".
                                    double max = Collections.max(sellRatelist);
                                    double min = Collections.min(sellRatelist);
                                    tv_sell_rate.setText(min + "% ~" + max + "%");
                                }
                                // Called once after all tiers are appended, so the list redraws
                                // with the full set.
                                rateAdapter.notifyDataSetChanged();
                                // refund_pace is a day count added to today's date; a value of "3"
                                // shows the date three days ahead as yyyy-MM-dd. Non-integer text
                                // throws in parseInt and reaches the catch.
                                String refund_race = data.get("refund_pace").getAsString();
                                if (refund_race!=null&&!refund_race.isEmpty()) {
                                    Calendar calendar = Calendar.getInstance();
                                    calendar.setTime(new Date());
                                    // Calendar.add carries over into the next month or year, so
                                    // the shown date stays valid across month ends.
                                    calendar.add(Calendar.DATE, Integer.parseInt(refund_race));
                                    SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");
                                    tv_predict_date.setText(dateFormat.format(calendar.getTime()));
                                }
                            } else
                                Toast.makeText(getApplicationContext(), jsonObjectResultBean.getInfo(), Toast.LENGTH_LONG).show();
                        } catch (Exception e) {
                            Toast.makeText(getApplicationContext(), "服务器请求错误", Toast.LENGTH_LONG).show();
                            e.printStackTrace();
                        }
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        Toast.makeText(getApplicationContext(), "服务器请求超时", Toast.LENGTH_LONG).show();
                    }
                });
    }
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btntoolbar:
                try
                {
                    String sell_num = edit_sell_num.getText().toString().trim();
                    // Empty input and a lone comma are rejected here. Other non-numeric text makes
                    // parseDouble throw, which the catch below logs and answers with the same prompt.
                    if(sell_num.isEmpty()|| sell_num.equals(","))
                    {
                        Toast.makeText(getApplicationContext(), "输入卖出份额",Toast.LENGTH_SHORT).show();
                    }
                    else
                    {
                        // The amount must lie between 1 and avai_share inclusive: with avai_share
                        // 120.5, both 1 and 120.5 pass while 0.5 and 121 are refused. Only a
                        // passing amount opens the password prompt.
                        double sellcount= Double.parseDouble(sell_num);
                        if (sellcount<1)
                        {
                            Toast.makeText(getApplicationContext(), "最小份额不得小于1",Toast.LENGTH_LONG).show();
                        }
                        else if(sellcount>avai_share)
                        {
                            Toast.makeText(getApplicationContext(), "最大份额不得大于"+avai_share,Toast.LENGTH_LONG).show();
                        }
                        else
                        {
                            showPopwindow();
                        }
                    }

                }
                catch (Exception e)
                {
                    e.printStackTrace();
                    Toast.makeText(getApplicationContext(), "输入卖出份额",Toast.LENGTH_SHORT).show();
                }

                break;
            case R.id.ll_card://弹出卡片列表
                // The popup is offered only after a share list has loaded.
                if (bankcardarray!=null)
                {
                    // The keyboard tied to the amount field is hidden before the popup appears.
                    InputMethodManager imm = (InputMethodManager) this.getSystemService(this.INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(edit_sell_num.getWindowToken(), 0);
                    BankCardPopWindow popWindow = new BankCardPopWindow(this, mInflater);
                    popWindow.addObject(API.stringToJSONArray(bankcardarray.toString()));
                    popWindow.setOnItemClickListener(new BankCardPopWindow.onItemClickListener() {
                        @Override
                        public void onClick(JSONObject jsonObject) {
                            // A chosen card replaces share_id and avai_share, the same state
                            // initBankList sets, so later validation and redemption use that card.
                            // A JSONException from a missing key is ignored, keeping whatever was
                            // set before it was thrown.
                            try {
                                imageLoader.displayImage(API.FUND_ROOT_NEW+jsonObject.getString("bank_pic"),card_img, options);
                                share_id = jsonObject.getString("share_id");
                                String num=jsonObject.getString("payment_no");
                                card_name.setText(jsonObject.getString("bank_name").toString()+"( 尾号"+num+" )");
                                avai_share = jsonObject.getDouble("avai_share");
                                edit_sell_num.setHint("最多卖出" + avai_share + "份");
                                sell_num_max.setText(Html.fromHtml("最多可卖出 <font color=#fa514a>" + avai_share + "</font> 份"));
                                // An amount below 0.001 counts as nothing to sell, so 0.0005 grays
                                // out the button and makes it unclickable; 0.001 or more restores
                                // the blue style.
                                if (avai_share < 0.001)
                                {
                                    btntoolbar.setClickable(false);
                                    btntoolbar.setBackgroundResource(R.drawable.shape_rect_gray_light_corner);
                                }
                                else
                                {
                                    btntoolbar.setClickable(true);
                                    btntoolbar.setBackgroundResource(R.drawable.selector_click_blue_gray);
                                }
                            } catch (JSONException e) {
                            }
                        }
                    });
                    popWindow.show(view);
                }

                break;
            case R.id.rl_all_sell://全部卖出
                // Enters avai_share as text through double concatenation, so 100 becomes "100.0",
                // which parseDouble accepts. A balance under 1 is entered but then refused by the
                // minimum check.
                edit_sell_num.setText(avai_share+"");
                break;
            case R.id.rl_sell_rate_detail://卖出费率详情,点击后展开
                // The expanded or collapsed state is read from the label text itself, which flips
                // between the two captions on each tap.
                if (tv_rate_detail.getText().toString().equals("费率详情")) {
                    ll_detail.setVisibility(View.VISIBLE);
                    tv_rate_detail.setText("收起");
                } else {
                    ll_detail.setVisibility(View.GONE);
                    tv_rate_detail.setText("费率详情");
                }
                break;
        }
    }

    /**
     * Hides the keyboard and shows a pay-password view anchored at the card row. When input
     * finishes, the password and the amount are read again at that moment, so the amount sent is
     * the field's text at that point, not the value checked in onClick.
     */
    private void showPopwindow() {
        InputMethodManager imm = (InputMethodManager) this.getSystemService(this.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(edit_sell_num.getWindowToken(), 0);
        PyPasswordView passwordView=new PyPasswordView(MyFundSellingActivity.this,mInflater);
        passwordView.setOnFinishInput(new PyPasswordView.OnPasswordInputFinish() {
            @Override
            public void inputFinish() {
                String paypassword = passwordView.getStrPassword();
                String sell_num = edit_sell_num.getText().toString().trim();
                // The filter toasts a result for every response: status 1 passes on with a success
                // message, status 0 is dropped with the server's info text, and any other status
                // is dropped with the timeout text. Only successful responses reach flatMap, and
                // the subscriber's success action does nothing more.
                FundManager.redeemFund(paypassword,share_id,sell_num)
                        .filter(new Func1<ResultBean, Boolean>() {
                            @Override
                            public Boolean call(ResultBean resultBean) {
                                boolean b;
                                if (1 == resultBean.getStatus()) {
                                    b = true;
                                    Toast.makeText(getApplicationContext(), "卖出成功",Toast.LENGTH_SHORT).show();
                                }else if(resultBean.getStatus()==0){
                                    b = false;
                                    Toast.makeText(getApplicationContext(),resultBean.getInfo(),Toast.LENGTH_LONG).show();
                                }else {
                                    b = false;
                                    Toast.makeText(getApplicationContext(),"服务器请求超时",Toast.LENGTH_LONG).show();
                                }

                                return b;
                            }
                        })
                        .flatMap(new Func1<ResultBean, Observable<ResultBean>>() {
                            @Override
                            public Observable<ResultBean> call(ResultBean globleentity) {
                                // Data that is not a JSON object leaves avai_share and the field
                                // untouched, but the response still passes downstream.
                                JsonElement data = (JsonElement)globleentity.getData();
                                if(data.isJsonObject())
                                {
                                    JsonObject object = data.getAsJsonObject();
                                    // The remaining amount from the server replaces the old bound,
                                    // and the cleared field and hint show it, so a second sale is
                                    // checked against the new figure.
                                    avai_share = object.get("avai_share").getAsDouble();
                                    edit_sell_num.setText("");
                                    edit_sell_num.setHint("最多卖出"+avai_share+"份");
                                    sell_num_max.setText(Html.fromHtml("最多可卖出 <font color=#fa514a>" + avai_share + "</font> 份"));
                                }
                                return Observable.just(globleentity);
                            }
                        })
                        .subscribe(new Action1<ResultBean>() {

                            @Override
                            public void call(ResultBean resultBean) {
                            }


                        }, new Action1<Throwable>() {
                            @Override
                            public void call(Throwable throwable) {
                                throwable.printStackTrace();
                                Toast.makeText(getApplicationContext(),"服务器请求超时",Toast.LENGTH_LONG).show();
                            }
                        });

            }
        });
        passwordView.show(ll_card);
    }

    /**
     * 加载银行卡信息，默认显示第一张卡
     *
     * @param array 可卖出份额的银行卡列表
     */
    private void initBankList(JsonArray array) {
        // Stores the share list and shows its first card as the default selection. bankcardarray
        // is assigned before get(0), so an empty list still enables the popup; get(0) on an empty
        // array throws, which is caught and printed, and the card views stay unfilled with
        // avai_share unchanged.
        if (array != null) {
            try {
                bankcardarray = array;
                JsonObject object = array.get(0).getAsJsonObject();
                imageLoader.displayImage(API.FUND_ROOT_NEW+object.get("bank_pic").getAsString(),card_img, options);
                share_id = object.get("share_id").getAsString();
                String num=object.get("payment_no").getAsString();
                card_name.setText(object.get("bank_name").getAsString()+"( 尾号"+num+" )");
                avai_share = object.get("avai_share").getAsDouble();
                sell_num_max.setText(Html.fromHtml("最多可卖出<font color=#FF0000>" + avai_share + "</font>份"));
                edit_sell_num.setHint("最多卖出" + avai_share + "份");
                // Same 0.001 threshold as in the card popup, so both paths set the button the same
                // way.
                if (avai_share < 0.001)
                {
                    btntoolbar.setClickable(false);
                    btntoolbar.setBackgroundResource(R.drawable.shape_rect_gray_light_corner);
                }
                else
                {
                    btntoolbar.setClickable(true);
                    btntoolbar.setBackgroundResource(R.drawable.selector_click_blue_gray);
                }

            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
    /**
     * Shows one row per rateList entry, putting the raw info and rate text in place, so rates keep
     * their symbols such as "%". getCount reads rateList directly, so notifyDataSetChanged after
     * appending is enough to refresh.
     */
    private class RateAdapter extends BaseAdapter {
        @Override
        public int getCount() {
            return rateList.size();
        }

        @Override
        public Object getItem(int i) {
            return null;
        }

        @Override
        public long getItemId(int i) {
            return i;
        }

        @Override
        public View getView(int i, View view, ViewGroup viewGroup) {
            ViewHolder_Rate holder_rate;
            // Reuses recycled row views and their holder, inflating a new item_rate layout only
            // when none is offered.
            if (view == null) {
                holder_rate = new ViewHolder_Rate();
                view = mInflater.inflate(R.layout.item_rate, null);
                holder_rate.rate_day = (TextView) view.findViewById(R.id.rate_day);
                holder_rate.rate = (TextView) view.findViewById(R.id.rate);
                view.setTag(holder_rate);
            } else {
                holder_rate = (ViewHolder_Rate) view.getTag();
            }
            JsonObject object=rateList.get(i);
            // A missing key or non-string value is caught and printed; a recycled row then keeps
            // whatever it showed before for the fields not yet set.
            try {
                String info=object.get("info").getAsString();
                String rate=object.get("rate").getAsString();
                holder_rate.rate_day.setText(info);
                holder_rate.rate.setText(rate);
            } catch (Exception e) {
                e.printStackTrace();
            }
            return view;
        }

        /**
         * Caches the two text views of a row so a recycled row needs no new findViewById lookups.
         */
        class ViewHolder_Rate {
            TextView rate_day, rate;
        }
    }
}
