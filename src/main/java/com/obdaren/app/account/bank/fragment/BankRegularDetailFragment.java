/*
 * Shows one fixed-term deposit passed in as a JSON string. onCreate parses the arguments into
 * mBankData, and onCreateView binds the views and title bar. updateData then fills them with the
 * term, interest, maturity amount, days held and status. Tapping an active status opens a bottom
 * popup whose withdraw action sets status 3, updates the views, saves the record and starts a
 * sync. The title bar's right button opens an edit screen; an OK result from it reloads the record
 * from the database, redraws, and sets bChanged so that back press sets the activity result.
 */
package com.obdaren.app.account.bank.fragment;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import cn.belbelor.browser_chat.R;
import cn.belbelor.browser_chat.util.API;
import cn.belbelor.browser_chat.util.CommonUtil;
import cn.belbelor.browser_chat.util.LoginManager;

import com.obdaren.app.api.NewSyncController;
import com.obdaren.app.database.DBManager;
import com.obdaren.app.view.UITitleBarView;
import com.umeng.analytics.MobclickAgent;

import java.math.RoundingMode;
import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.Date;

import me.yokeyword.fragmentation.SupportFragment;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 定期存款详细界面
 */
public class BankRegularDetailFragment extends SupportFragment {

    public static final String mPageName = "BankRegularDetailFragment";

    public int StatusColor = Color.parseColor("#FFFFFF");

    /**
     * Both dates must match this full date-and-time pattern. A mismatch throws ParseException,
     * which updateData's catch-all turns into the load-failure toast.
     */
    @SuppressLint("SimpleDateFormat")
    private SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");

    private TextView regulardatetime, // 存款期限
            regularsave, // 存款本金
            rate, // 年化利率
            duedate, // 到期日期
            dueprincipalandinterest, // 到期本息
            bank, // 银行
            income, // 收益
            savetime, // 存款时间
            state, // 状态
            remarks;// 备注
    /**
     * Kept as a field, so if time_flag is neither 1 nor 2, the maturity amount reuses the previous
     * value, which starts at 0.
     */
    private double realprofit;// 实际利息

    private static final String PLATFORMDATA = "platformData";
    /**
     * Request code used both by startForResult in goEditFragment and by the check in
     * onFragmentResult.
     */
    private static final int EDITINVEST_RESULT = 1; // 修改定期账户返回
    private String platformData;
    private UITitleBarView toolbar;

    public static BankRegularDetailFragment newInstance(String platformData) {
        BankRegularDetailFragment fragment = new BankRegularDetailFragment();
        Bundle args = new Bundle();
        args.putString(PLATFORMDATA, platformData);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * The record every view is drawn from. The withdraw action changes it in place, and an edit
     * result replaces it.
     */
    private JSONObject mBankData;
    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Set before super.onCreate, so the status bar color is ready when onCreateView runs.
        StatusColor = ContextCompat.getColor(getActivity(), R.color.obdaren_bank);
        super.onCreate(savedInstanceState);
        Bundle args = getArguments();
        if (args != null) {
            platformData = args.getString(PLATFORMDATA);
            // Parsed once; later steps read and change this object, not the platformData string.
            mBankData = API.stringToJSONObject(platformData);
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.activity_bankregulardetails, container,false);

        CommonUtil.setStatusBarColor(getActivity(), StatusColor, view);
        initView(view);
        // Must follow initView, since updateData writes into the views that initView looks up.
        updateData();

        return view;
    }

    private void initView(View rootView) {
        // 初始化控件；

        regulardatetime = (TextView) rootView
                .findViewById(R.id.activity_bankregulardetails_regulardatetime);
        regularsave = (TextView) rootView
                .findViewById(R.id.activity_bankregulardetails_regularsave);
        rate = (TextView) rootView.findViewById(R.id.activity_bankregulardetails_rate);
        duedate = (TextView) rootView
                .findViewById(R.id.activity_bankregulardetails_duedate);
        dueprincipalandinterest = (TextView) rootView
                .findViewById(R.id.activity_bankregulardetails_dueprincipalandinterest);
        bank = (TextView) rootView.findViewById(R.id.activity_bankregulardetails_bank);
        income = (TextView) rootView
                .findViewById(R.id.activity_bankregulardetails_income);
        savetime = (TextView) rootView
                .findViewById(R.id.activity_bankregulardetails_savetime);
        state = (TextView) rootView.findViewById(R.id.activity_bankregulardetails_state);
        remarks = (TextView) rootView
                .findViewById(R.id.activity_bankregulardetails_remarks);

        toolbar = (UITitleBarView) rootView.findViewById(R.id.toolbar);
        toolbar.setOnToolBarClickListener(new UITitleBarView.ToolBarOnClickListener() {
            @Override
            public void leftBtnClick() {
                // Finishes the host activity directly. This path skips onBackPressedSupport, so no
                // result is set here even after an edit.
                _mActivity.finish();
            }

            @Override
            public void rightBtnClick() {
                goEditFragment();
            }

            @Override
            public void leftSecondBtnClick() {

            }
        });


    }
    /**
     * 更新数据
     */
    private void updateData() {
        try {
            // 格式化金额
            DecimalFormat decimalFormat = new DecimalFormat("0.00");// 构造方法的字符格式这里如果小数不足2位,会以0补足.
            // HALF_UP rounding: an interest of 10.125 shows as "10.13".
            decimalFormat.setRoundingMode(RoundingMode.HALF_UP);

            toolbar.setTileText(mBankData.getString("bank_name"));

            rate.setText(mBankData.getString("rate") + "%");
             // 到期日期
            String expirationdate = mBankData.getString("expiration_date");
            // Shows only the part of "expiration_date" before the first space. The full value is
            // parsed further down for the status check.
            duedate.setText(expirationdate.split(" ")[0]);
            String work =  mBankData.getString("work_date");
            Date workdate = dateFormat.parse(work);
            // Whole days since work_date, truncated by integer division. For example, 36 hours
            // gives 1, shown as "1天". Anything under a day, or a future date, gives 0 or less and
            // shows "当天".
            long day = (System.currentTimeMillis() - workdate.getTime()) / (24 * 60 * 60 * 1000);
            String saveDay;
            if (day>0)
                saveDay = day+"天";
            else
                saveDay = "当天";
            savetime.setText(saveDay);

            bank.setText(mBankData.getString("bank_name"));
            // For time_flag 1, "month" counts months and rate is a yearly percent, so interest is
            // money*rate*month/1200. For example, 10000 at 3 for 6 months gives 150, shown as
            // "150.00".
            if (mBankData.getInt("time_flag") == 1) {
                regulardatetime.setText(mBankData.getInt("month")+"个月定期存款");
                realprofit = mBankData.getDouble("money")*mBankData.getDouble("rate")*mBankData.getInt("month")/1200d;
                income.setText(decimalFormat.format(realprofit));
            } else if (mBankData.getInt("time_flag") == 2) {
                // For time_flag 2, the same "month" field counts days and the divisor is 36500.
                // For example, 10000 at 3.65 for 30 days gives 30, shown as "30.00".
                regulardatetime.setText(mBankData.getInt("month") + "天定期存款");
                realprofit =  mBankData.getDouble("money")*mBankData.getDouble("rate")*mBankData.getInt("month")/36500d;
                income.setText(decimalFormat.format(realprofit));
            }

            // Maturity is principal plus interest, so the 150 example shows "10150.00". This line
            // runs for withdrawn deposits too.
            dueprincipalandinterest
                    .setText(decimalFormat.format(mBankData.getDouble("money")+realprofit));
            Date endTime = dateFormat.parse(expirationdate);

            // Only status 1 counts as active: its principal is shown, and expiry is judged against
            // the current time. Any other status shows "0.00" and "已取出".
            if (mBankData.getInt("status") == 1) {
                this.regularsave.setText(decimalFormat.format(mBankData.getDouble("money")));
                if (endTime.getTime() < System.currentTimeMillis()) {
                    state.setText("到期");
                    state.setTextColor(Color.RED);
                } else {
                    state.setText("在存");
                }
                // The popup listener is attached only in the active branch, and showPopupWindow
                // also refuses the "已取出" text.
                state.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        showPopupWindow(state.getText().toString());
                    }
                });

            } else {

                this.regularsave.setText("0.00");
                state.setText("已取出");
                state.setTextColor(Color.RED);
            }
            // The text "null" is treated like an empty remark, since a JSON null read with
            // getString comes back as that text.
            if ("null".equals(mBankData.getString("remark"))
                    || TextUtils.isEmpty(mBankData.getString("remark"))) {
                remarks.setText("没有写备注哦~");
            } else {
                remarks.setText(mBankData.getString("remark"));
            }
        } catch (JSONException e) {
            // Views filled before the failure keep their new text; the rest keep what they had.
            e.printStackTrace();
            Toast.makeText(getActivity(), "数据加载失败", Toast.LENGTH_SHORT).show();
        } catch (Exception e) {
            e.printStackTrace();
            Toast.makeText(getActivity(), "数据加载失败", Toast.LENGTH_SHORT).show();
        }


    }

    private void goEditFragment() {
        // Hands the current record to the edit screen as a JSON string, under request code
        // EDITINVEST_RESULT.
        startForResult(BankEditAccountFragament.newInstance(mBankData.toString()), EDITINVEST_RESULT);
    }
    /**
     * Set only after an OK edit result; onBackPressedSupport reads it to report the change to the
     * activity.
     */
    private boolean bChanged = false;


    @Override
    protected void onFragmentResult(int requestCode,
                                    int resultCode, Bundle data) {
        super.onFragmentResult(requestCode,resultCode,data);
        // RESULT_OK is the same value the withdrawal action below sends as its result.
        if (requestCode == EDITINVEST_RESULT && resultCode == RESULT_OK ) {
            bChanged = true;
            try {
                // The local id and bank name are read from the old record first. The id selects
                // the record to reload, and the name is copied onto the reloaded record
                // afterwards.
                int local = mBankData.getInt("localid");
                String name = mBankData.getString("bank_name");

                // Reloads the record for the logged-in user's uid, and updateData then redraws
                // every view from it.
                mBankData = DBManager.getInstance().innerGetBankStatics(local, LoginManager.getInstance().getUid());
                mBankData.put("bank_name",name);
                updateData();
            } catch (Exception e){
                // A failed reload is only logged. bChanged is already true, so back press still
                // reports a change.
                e.printStackTrace();
            }
        }

    }

    /**
     * 状态弹出框
     */
    protected void showPopupWindow(String stateText) {
        // Exact match on the status label, so these labels must stay in step with the ones written
        // by updateData and the withdraw action.
        if (!stateText.equals("已取出")) {
            RepayPopupWindow menuWindow = new RepayPopupWindow(getActivity(), stateText);
            // Anchored to the activity's toolbar view with Gravity.FILL and no offset.
            menuWindow.showAtLocation((View) getActivity().findViewById(R.id.toolbar),
                    Gravity.FILL, 0, 0);
        }
    }

    @Override
    public boolean onBackPressedSupport() {
        if (bChanged) {
            // The withdraw action does not set bChanged, so only an edit makes back press set this
            // result.
            _mActivity.setResult(RESULT_OK);
        }
        return super.onBackPressedSupport();
    }

    /**
     * Non-static so its handlers can change mBankData and the outer views directly.
     */
    public class RepayPopupWindow extends PopupWindow {

        private TextView beforepaid;
        private TextView donepaid;
        private TextView laterpaid;
        private TextView sendout;
        private TextView cancle;
        private View mMenuView;

        @SuppressLint({"InflateParams", "ClickableViewAccessibility"})
        public RepayPopupWindow(Context context, String statetxt) {
            super(context);

            mMenuView = ((LayoutInflater) context.getSystemService(context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.repay_pop_window, null);
            beforepaid = (TextView) mMenuView.findViewById(R.id.before_paid);
            // The before_paid view becomes the withdraw button. donepaid is relabelled but hidden,
            // and later_paid and sendout are hidden too, so only withdraw and cancel stay visible.
            this.beforepaid.setText("取出");
            donepaid = (TextView) mMenuView.findViewById(R.id.donepaid);
            this.donepaid.setText("续存");
            this.donepaid.setVisibility(View.GONE);
            laterpaid = (TextView) mMenuView.findViewById(R.id.later_paid);
            this.laterpaid.setVisibility(View.GONE);
            sendout = (TextView) mMenuView.findViewById(R.id.sendout);
            this.sendout.setVisibility(View.GONE);

            cancle = (TextView) mMenuView.findViewById(R.id.cancel);

            cancle.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    dismiss();
                }
            });

            // 设置按钮监听
            beforepaid.setOnClickListener(itemsOnClick);
            donepaid.setOnClickListener(itemsOnClick);
            // 设置弹出窗体的View
            this.setContentView(mMenuView);
            // 设置弹出窗体的宽
            this.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
            // 设置弹出窗体的高
            this.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
            // 设置弹出窗体可点击
            this.setFocusable(true);
            // 设置弹出窗体动画效果
            this.setAnimationStyle(R.style.AnimBottom);
            // 实例化一个ColorDrawable颜色为透明
            ColorDrawable dw = new ColorDrawable(0);
            // 设置弹出窗体的背景
            this.setBackgroundDrawable(dw);
            // mMenuView添加OnTouchListener监听判断获取触屏位置如果在选择框外面则销毁弹出框
            mMenuView.setOnTouchListener(new View.OnTouchListener() {

                public boolean onTouch(View v, MotionEvent event) {

                    // Touch y is relative to the popup's root view. A release above the top of
                    // pop_layout, in the transparent area, dismisses the popup. Returning true
                    // consumes every touch.
                    int height = mMenuView.findViewById(R.id.pop_layout)
                            .getTop();
                    int y = (int) event.getY();
                    if (event.getAction() == MotionEvent.ACTION_UP) {
                        if (y < height) {
                            dismiss();
                        }
                    }
                    return true;
                }
            });

        }

        // 为popupwindow实现监听类
        private View.OnClickListener itemsOnClick = new View.OnClickListener() {

            public void onClick(View v) {
                switch (v.getId()) {
                    case R.id.before_paid:
                        try {
                            // Status 3 marks the deposit withdrawn. The views are set to match
                            // before updateOtherInvest saves the record.
                            mBankData.put("status",3);
                            state.setText("已取出");
                            state.setTextColor(Color.RED);
                            regularsave.setText("0.00");
                            DBManager.getInstance().updateOtherInvest(mBankData);
                            // subscribe() is what starts the sync; nothing here waits for it.
                            NewSyncController.getInstance().SyncOtherDown().subscribe();
                            Bundle bundle = new Bundle();
                            // RESULT_OK tells the opener that the data changed.
                            setFragmentResult(RESULT_OK, bundle);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        // Dismissed whether or not the JSON update succeeded.
                        dismiss();
                        break;
                    case R.id.donepaid:
                        // Shows only a toast; this button is hidden in the constructor.
                        Toast.makeText(getActivity(), "续存", Toast.LENGTH_SHORT)
                                .show();
                        dismiss();
                        break;
                    case R.id.later_paid:
                        dismiss();
                        break;
                    case R.id.sendout:
                        dismiss();
                        break;

                    default:
                        break;
                }

            }

        };

    }

    @Override
    public void onResume() {
        super.onResume();
        // Paired with onPageEnd in onPause so each visit is counted once.
        MobclickAgent.onPageStart(mPageName); //手动统计页面
        MobclickAgent.onResume(getActivity());
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd(mPageName);
        MobclickAgent.onPause(getActivity());
    }
}
