/*
 * Shows a fund's dividend payout setting and lets the user switch it. onCreate reads the fund id
 * from the intent, binds the two option rows and requests the current setting. The response fills
 * `isset` and `dividend_method` and marks one row with its check icon. Taps on the rows read those
 * two fields to choose a confirmation dialog. Confirming opens a password entry, and finishing it
 * sends the change. A successful change rewrites both fields and the icons.
 */
package com.obdaren.app.dzfund;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import cn.belbelor.browser_chat.BaseActivity;
import cn.belbelor.browser_chat.R;

import com.obdaren.app.bean.ResultBean;
import com.obdaren.app.dialog.CommonDialog;
import com.obdaren.app.view.UITitleBarView;
import com.google.gson.JsonObject;

import rx.functions.Action1;

public class MyFundProfitActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Current payout method: 0 marks the profit row, any other value marks the money row. It is 0
     * until the server answers.
     */
    private int dividend_method;

    private String fund_id = "";
    /**
     * Starts at -1 until the server answers. The value 0 means a change is still awaiting
     * confirmation, so any later tap only shows the "cannot change again" message.
     */
    private int isset = -1;

    private LayoutInflater mInflater;

    private ImageView tv_type_money_iv;
    private ImageView tv_type_profit_iv;

    private LinearLayout ll_profit;
    private LinearLayout ll_money;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.myfund_item_profit_fragment);

        mInflater = getLayoutInflater();

        fund_id = getIntent().getStringExtra("fund_id");
        // Views, listeners and the request are set up only for a non-empty fund id. Otherwise the
        // bare layout stays with no click handling.
        if (!fund_id.isEmpty()) {
            initView();
            getDividendInfo( );
        }
    }

    protected void initView() {
        ll_profit = (LinearLayout) findViewById(R.id.ll_profit);
        ll_money = (LinearLayout) findViewById(R.id.ll_money);

        tv_type_profit_iv = (ImageView) findViewById(R.id.tv_type_profit_iv);
        tv_type_money_iv = (ImageView) findViewById(R.id.tv_type_money_iv);


        ll_profit.setOnClickListener(this);
        ll_money.setOnClickListener(this);

        UITitleBarView uiTitleBarView = (UITitleBarView) findViewById(R.id.top);

        // Only the left button does anything; it closes this screen. The other two callbacks are
        // intentionally empty.
        uiTitleBarView
                .setOnToolBarClickListener(new UITitleBarView.ToolBarOnClickListener() {

                    @Override
                    public void leftSecondBtnClick() {
                    }

                    @Override
                    public void rightBtnClick() {
                    }

                    @Override
                    public void leftBtnClick() {
                        finish();
                    }

                });
    }

    @Override
    public void onClick(View v) {

        // A tap opens a dialog only when it would change something. For example, with `isset` 1
        // and `dividend_method` 1, tapping the profit row opens dialog type 0, while tapping the
        // money row does nothing because it is already selected. Before the response arrives,
        // `isset` is -1 and `dividend_method` is 0, so only the money row reacts.
        switch (v.getId()) {
            case R.id.ll_profit:
                if (isset == 0) {
                    showCommonDialog(-1);
                } else {
                    if (dividend_method == 1) {
                        showCommonDialog(0);
                    }
                }
                break;

            case R.id.ll_money:
                if (isset == 0) {
                    showCommonDialog(-1);
                } else {
                    if (dividend_method == 0) {
                        showCommonDialog(1);
                    }
                }
                break;
        }

    }

    //获取分红方式
    private void getDividendInfo( ) {
        Toast.makeText(getApplicationContext(), "获取分红方式中...", Toast.LENGTH_SHORT).show();
        // Status 1 carries the data object. Any other status shows the server's info text. A
        // missing key makes Gson's `get` return null, and the resulting exception lands in the
        // catch, which shows the parse-error toast.
        FundManager.getSetDividendInfo(fund_id).subscribe(new Action1<ResultBean<JsonObject>>() {
            @Override
            public void call(ResultBean<JsonObject> jsonObjectResultBean) {
                try {
                    if (jsonObjectResultBean.getStatus() == 1) {
                        JsonObject obj = jsonObjectResultBean.getData();
                        isset = obj.get("isset").getAsInt();
                        dividend_method = obj.get("dividend_method").getAsInt();

                        // Mirrors the rule used after a successful change: 0 shows the profit icon
                        // and anything else shows the money icon.
                        if (dividend_method == 0) {
                            tv_type_profit_iv.setVisibility(View.VISIBLE);
                            tv_type_money_iv.setVisibility(View.GONE);
                        } else {
                            tv_type_profit_iv.setVisibility(View.GONE);
                            tv_type_money_iv.setVisibility(View.VISIBLE);
                        }
                    } else {
                        // On a failed status neither option is marked, but `isset` and
                        // `dividend_method` keep their earlier values.
                        tv_type_profit_iv.setVisibility(View.GONE);
                        tv_type_money_iv.setVisibility(View.GONE);

                        Toast.makeText(getApplicationContext(), jsonObjectResultBean.getInfo(), Toast.LENGTH_SHORT).show();
                    }
                } catch (Exception e) {
                    Toast.makeText(getApplicationContext(), "数据解析有误", Toast.LENGTH_SHORT).show();
                }
            }

        }, new Action1<Throwable>() {
            @Override
            public void call(Throwable throwable) {
                Toast.makeText(getApplicationContext(), "服务器请求超时", Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * `type` picks the dialog text: 0 and 1 are proposed new methods, and -1 is the pending-change
     * notice. Any other value returns without showing a dialog.
     */
    private void showCommonDialog(final int type) {
        CommonDialog dialog = new CommonDialog(MyFundProfitActivity.this);
        if (type == 0) {
            dialog.setMessage( "\n修改分红方式为“红利再投资”\n修改的分红方式将在T+1个交易后生效\n" );
        } else if (type==1){
            dialog.setMessage( "\n修改分红方式为“现金分红”\n修改的分红方式将在T+1个交易后生效\n" );
        } else if (type == -1) {
            dialog.setMessage("您修改的分红方式尚未确认，\n不能再次修改");
        } else {
            return;
        }
        dialog.setListener(new CommonDialog. CommonDialogInterface() {
            @Override
            public void onOK() {
                // For the pending notice (-1), OK only dismisses the dialog; no password is asked
                // for.
                if (type != -1) {
                    showPopwindow(type );
                }

            }

            @Override
            public void onCancel() {

            }
        });
        dialog.show();
    }

    /**
     * 修改分红方式
     */
    private void showPopwindow(final int type ) {

        // The inflater saved in onCreate is passed here, so this must run after onCreate.
        final PyPasswordView passwordView = new PyPasswordView(this, mInflater);
        passwordView.setOnFinishInput(new PyPasswordView.OnPasswordInputFinish() {
            @Override
            public void inputFinish() {
                String paypassword = passwordView.getStrPassword();
                // The new method goes to the server as a decimal string, "0" or "1", together with
                // the entered password.
                FundManager.setDividend(fund_id,type+ "" , paypassword).subscribe(new Action1<ResultBean>() {
                    @Override
                    public void call(ResultBean resultBean) {
                        if (resultBean.getStatus() == 1) {
                            Toast.makeText(getApplicationContext(), "设置成功", Toast.LENGTH_SHORT).show();
                            // Marks the change as pending, so later taps on this screen show the
                            // -1 notice instead of another change dialog.
                            isset = 0;

                            //修改UI
                            dividend_method = type;

                            if (dividend_method == 0) {
                                tv_type_profit_iv.setVisibility(View.VISIBLE);
                                tv_type_money_iv.setVisibility(View.GONE);
                            } else {
                                tv_type_profit_iv.setVisibility(View.GONE);
                                tv_type_money_iv.setVisibility(View.VISIBLE);
                            }

                        } else {
                            Toast.makeText(getApplicationContext(), resultBean.getInfo(), Toast.LENGTH_SHORT).show();
                        }
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        Toast.makeText(getApplicationContext(), "服务器请求失败", Toast.LENGTH_SHORT).show();
                    }
                });
            }
        });
        // The password view is anchored to the profit row whichever option was tapped.
        passwordView.show(ll_profit);
    }
}
