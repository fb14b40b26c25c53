/*
 * Shows one money-fund holding passed in as a JSON string and lets the user correct its balance
 * and total profit in place. onCreate parses the argument into mObject, which every other method
 * reads, and updateData copies its money, profit, LastProfit and name into the fields and views.
 * Committing an edit by focus loss, the Done key or a pen icon runs totalbanlanceChanged or
 * totalIncomeChanged. These write the value back into mObject, store it through DBManager, start a
 * sync and redisplay. Buy and sell open child fragments for a result; on success the record is
 * reloaded, yesterday's income is recomputed and bChanged makes a later back press report
 * RESULT_OK.
 */
package com.obdaren.app.account.moneyfund.fragment;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import cn.belbelor.browser_chat.R;
import cn.belbelor.browser_chat.util.API;
import cn.belbelor.browser_chat.util.CommonUtil;

import com.obdaren.app.api.NewSyncController;
import com.obdaren.app.database.DBManager;
import com.obdaren.app.view.ExplainWindow;
import com.obdaren.app.view.UITitleBarView;
import com.umeng.analytics.MobclickAgent;

import java.math.RoundingMode;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import me.yokeyword.fragmentation.SupportFragment;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Clicks from the two pen icons, the two clear icons, the hint icon and both trade buttons all
 * arrive in onClick.
 */
public class MoneyFundDetailFragment extends SupportFragment implements View.OnClickListener {
    public static final String mPageName = "MoneyFundDetailFragment";
    /**
     * Replaced in onCreate by the fund color resource, so the status bar tinted in onCreateView
     * uses that color rather than white.
     */
    public int StatusColor = Color.parseColor("#FFFFFF");
    private static final String DATA = "data";
    private UITitleBarView toolbar;
    private Button buyIn, saleOut;
    private EditText totalincome, totalbalance;
    private TextView yesterdayincome;
    private String data, mPlatformName;
    private double mTotalProfit;
    private double mTotalLastProfit;
    private double mTotalMoney;
    private ImageView money_fund_hint, deleteicon_balance, deleteicon_income, edit_epenbanlance, edit_openincome;
    /**
     * Set once an edit or a trade result has been saved; read only on back press to decide whether
     * the activity returns RESULT_OK.
     */
    private boolean bChanged = false;
    /**
     * Shared by both editable fields: false while either field has focus or was opened by its pen
     * icon, so each pen click switches between starting and ending an edit.
     */
    private boolean notEditing = true;

    /**
     * One request code serves both the buy and the sell screen, so either result triggers the same
     * reload.
     */
    private static final int EDITINVEST_REQUEST = 1;

    private JSONObject mObject;
    /**
     * Locale.US keeps the decimal separator a dot, so the text it produces parses back with
     * Double.parseDouble in the change handlers.
     */
    private DecimalFormat decimalFormat = new DecimalFormat("0.00", new DecimalFormatSymbols(Locale.US));
    /**
     * Characters outside the pattern alphabet are literal, so the time part is always 00:00:00 and
     * a save at any hour stamps midnight of that day.
     */
    private SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd 00:00:00");

    /**
     * The JSON text is stored under DATA and parsed in onCreate; without these arguments mObject
     * stays null when updateData runs.
     */
    public static MoneyFundDetailFragment newInstance(String data) {
        MoneyFundDetailFragment moneyFundDetailFragment = new MoneyFundDetailFragment();
        Bundle bundle = new Bundle();
        bundle.putString(DATA, data);
        moneyFundDetailFragment.setArguments(bundle);
        return moneyFundDetailFragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Needs the attached activity, and is set before the view exists so onCreateView can tint
        // the status bar with it.
        StatusColor = ContextCompat.getColor(getActivity(),R.color.obdaren_moneyfund);
        super.onCreate(savedInstanceState);
        Bundle bundle = getArguments();
        if (bundle != null) {
            data = bundle.getString(DATA);
            mObject = API.stringToJSONObject(data);
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_moneyfunddetail, container, false);
        CommonUtil.setStatusBarColor(getActivity(), StatusColor,view);
        initView(view);
        // Must follow initView, because updateData writes into the views that initView looks up.
        updateData();
        return view;
    }

    private void initView(View view) {
        // DecimalFormat rounds HALF_EVEN by default; HALF_UP rounds a half cent away from zero for
        // every value shown or compared.
        decimalFormat.setRoundingMode(RoundingMode.HALF_UP);
        toolbar = (UITitleBarView) view.findViewById(R.id.toolbar);
        toolbar.setOnToolBarClickListener(new UITitleBarView.ToolBarOnClickListener() {
            @Override
            public void leftBtnClick() {
                _mActivity.finish();
            }

            @Override
            public void rightBtnClick() {
                onHistoryAccountBtn();
            }

            @Override
            public void leftSecondBtnClick() {
            }
        });
        totalincome = (EditText) view.findViewById(R.id.activity_moneyfunddetail_totalincome);
        totalbalance = (EditText) view.findViewById(R.id.activity_moneyfunddetail_totalbalance);
        yesterdayincome = (TextView) view.findViewById(R.id.activity_moneyfunddetail_yesterdayincomenumber);
        deleteicon_balance = (ImageView) view.findViewById(R.id.edit_deletebanlance);
        deleteicon_balance.setOnClickListener(this);
        deleteicon_income = (ImageView) view.findViewById(R.id.edit_deleteincome);
        deleteicon_income.setOnClickListener(this);
        // Gaining focus shows the clear icon. Losing focus commits the typed balance, whether it
        // comes from a tap elsewhere, the Done key, a trade button or a back press.
        totalbalance.setOnFocusChangeListener(new View.OnFocusChangeListener() {
                                                 @Override
                                                 public void onFocusChange(View v, boolean hasFocus) {
                                                     if (hasFocus) {
                                                         deleteicon_balance.setVisibility(View.VISIBLE);
                                                         notEditing = false;
                                                     } else {
                                                         deleteicon_balance.setVisibility(View.GONE);
                                                         notEditing = true;
                                                         totalbanlanceChanged();
                                                     }
                                                 }
                                             });

        totalbalance.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                boolean handled = false;
                // Clearing focus fires the focus listener above, which commits the edit, and the
                // keyboard is then toggled to hide it; other actions return false and keep their
                // default handling.
                if (actionId == EditorInfo.IME_ACTION_DONE) {
                    totalbalance.clearFocus();
                    InputMethodManager imm = (InputMethodManager) totalbalance.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                    imm.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
                    handled = true;
                }
                return handled;
            }
        });
        // Same focus rules as the balance field, committing through totalIncomeChanged.
        totalincome.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    deleteicon_income.setVisibility(View.VISIBLE);
                    notEditing = false;
                } else {
                    deleteicon_income.setVisibility(View.GONE);
                    notEditing = true;
                    totalIncomeChanged();
                }
            }
        });
        totalincome.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                boolean handled = false;
                if (actionId == EditorInfo.IME_ACTION_DONE) {
                    totalincome.clearFocus();
                    InputMethodManager imm = (InputMethodManager) totalincome.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                    imm.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
                    handled = true;
                }
                return handled;
            }
        });
        saleOut = (Button) view.findViewById(R.id.button_sale_out);
        saleOut.setOnClickListener(this);
        buyIn = (Button) view.findViewById(R.id.button_buy_in);
        buyIn.setOnClickListener(this);
        money_fund_hint = (ImageView) view.findViewById(R.id.activity_moneyfunddetail_explain);
        money_fund_hint.setOnClickListener(this);
        edit_epenbanlance = (ImageView) view.findViewById(R.id.edit_whitepenbanlance);
        edit_epenbanlance.setOnClickListener(this);
        edit_openincome = (ImageView) view.findViewById(R.id.edit_whitepenincome);
        edit_openincome.setOnClickListener(this);
    }

    /**
     * Reads the keys in order and stops at the first missing or non-numeric one, since the
     * JSONException is swallowed; fields and views after that point keep their previous values.
     */
    private void updateData() {
        try {
            // Only records with invest_type get the history button on the right of the toolbar.
            if (mObject.has("invest_type")) {
                toolbar.setRightBtnVisibility(true);
            } else {
                toolbar.setRightBtnVisibility(false);
            }
            mTotalMoney = mObject.getDouble("money");
            mTotalProfit = mObject.getDouble("profit");
            totalincome.setText(decimalFormat.format(mTotalProfit));
            // Large amounts are shown in units of ten thousand
            if (mTotalMoney > 1E06) {
                // Example: 2,500,000 shows as 250.00万, and totalbanlanceChanged treats that exact
                // text as unchanged.
                totalbalance.setText(decimalFormat.format(mTotalMoney / 10000.0) + "万");
            } else {
                totalbalance.setText(decimalFormat.format(mTotalMoney));
            }
            mTotalLastProfit = mObject.getDouble("LastProfit");
            // Yesterday's income uses the same threshold, while the profit field is always shown
            // in full.
            if (mTotalLastProfit > 1E06) {
                yesterdayincome.setText(decimalFormat.format(mTotalLastProfit / 10000.0) + "万");
            } else {
                yesterdayincome.setText(decimalFormat.format(mTotalLastProfit));
            }
            mPlatformName = mObject.getString("name");
            toolbar.setTileText(mPlatformName);
        } catch (JSONException e) {
        }
    }

    @Override
    public void onClick(View v) {
        // The clear icons only empty the text; the value is saved when the field later loses
        // focus.
        switch (v.getId()) {
            case R.id.edit_whitepenincome:
                OnClickWhitePenIncome();
                break;
            case R.id.edit_deleteincome:
                totalincome.setText("");
                break;
            case R.id.activity_moneyfunddetail_explain:
                showPopwindow();
                break;
            case R.id.edit_whitepenbanlance:
                OnClickWhitePenBalance();
                break;
            case R.id.edit_deletebanlance:
                totalbalance.setText("");
                break;
            case R.id.button_sale_out:
                // Clearing focus first commits any pending edit into mObject before it is
                // serialized for the child fragment.
                totalbalance.clearFocus();
                totalincome.clearFocus();
                startForResult(MoneyFundGoOutFragment.newInstance(mObject.toString()),EDITINVEST_REQUEST);
                break;
            case R.id.button_buy_in:
                totalbalance.clearFocus();
                totalincome.clearFocus();
                startForResult(MoneyFundEnterIntoFragment.newInstance(mObject.toString()),EDITINVEST_REQUEST);
                break;
            default:
                break;
        }
    }

    /**
     * Only a successful result for the trade request reloads the record by localid: from the
     * money-fund statistics when invest_type is present, otherwise from the plain record. Any
     * exception stops the refresh without a message.
     */
    @Override protected void onFragmentResult(int requestCode, int resultCode, Bundle data) {
        super.onFragmentResult(requestCode, resultCode, data);
        try {
            if (requestCode == EDITINVEST_REQUEST && resultCode == RESULT_OK) {
                double lastprofit = 0;
                int localid = mObject.getInt("localid");
                if (mObject.has("invest_type")) {
                    mObject = DBManager.getInstance().getMoneyFundComStatics(localid);
                } else {
                    mObject = DBManager.getInstance().getRecordInfo(localid);
                }
                double money = mObject.getDouble("money");
                // With a rate, the income is one day of simple interest, so 10,000 at 0.0365 gives
                // 10,000 × 0.0365 / 365 = 1.00. Otherwise last_day_money acts as income per
                // 10,000, so 20,000 at 1.2 gives 2.40. Either way it stays 0 unless the stored
                // profit is positive.
                if (mObject.has("rate")) {
                    double rate = mObject.getDouble("rate");
                    if (mObject.getDouble("profit") > 0) {
                        lastprofit = money * rate / 365.0;
                    }
                } else {
                    double rate = mObject.getDouble("last_day_money");
                    if (mObject.getDouble("profit") > 0) {
                        lastprofit = money * rate / 10000.0;
                    }
                }
                // The reloaded object is read here without LastProfit, so the computed value is
                // added for updateData to display.
                mObject.put("LastProfit", lastprofit);
                bChanged = true;
                updateData();
            }
        } catch (JSONException e) {
        } catch (Exception e) {
        }
    }

    /**
     * The first click focuses the balance with the cursor at the end and toggles the keyboard; the
     * next hides both again. On the closing click, clearing focus runs the focus listener, which
     * commits through totalbanlanceChanged, and a direct call follows when the text differs from
     * the formatted sum of balance and profit.
     */
    public void OnClickWhitePenBalance() {
        InputMethodManager iMM = (InputMethodManager) totalbalance.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        if (notEditing) {
            deleteicon_balance.setVisibility(View.VISIBLE);
            totalbalance.requestFocus();
            totalbalance.setSelection(totalbalance.getText().toString().length());
            iMM.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
            notEditing = false;
        } else {
            deleteicon_balance.setVisibility(View.GONE);
            totalbalance.clearFocus();
            iMM.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
            if (!totalbalance.getText().toString().equals(decimalFormat.format(mTotalMoney + mTotalProfit))) {
                totalbanlanceChanged();
            }
            notEditing = true;
        }
    }

    /**
     * Same toggle for total profit, comparing the text against the formatted profit alone.
     */
    public void OnClickWhitePenIncome() {
        InputMethodManager iMM = (InputMethodManager) totalincome.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        if (notEditing) {
            deleteicon_income.setVisibility(View.VISIBLE);
            totalincome.requestFocus();
            totalincome.setSelection(totalincome.getText().toString().length());
            iMM.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
            notEditing = false;
        } else {
            deleteicon_income.setVisibility(View.GONE);
            totalincome.clearFocus();
            iMM.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
            if (!totalincome.getText().toString().equals(decimalFormat.format(mTotalProfit))) {
                totalIncomeChanged();
            }
            notEditing = true;
        }
    }

    @Override
    public boolean onBackPressedSupport() {
        // Clearing focus commits any edit still open, so bChanged is current before the result is
        // chosen.
        totalbalance.clearFocus();
        totalincome.clearFocus();
        if (bChanged) {
            _mActivity.setResult(RESULT_OK);
        }
        return super.onBackPressedSupport();
    }

    /**
     * Parses the balance text and saves it only when it differs by at least a cent from the stored
     * balance rounded to cents.
     */
    public void totalbanlanceChanged() {
        try {
            String data = totalbalance.getText().toString().trim();
            // An empty field or a lone dot counts as zero, so clearing the field and leaving it
            // saves a zero balance unless the balance already rounds to 0.00.
            if (data.isEmpty() || data.equals(".")) {
                data = "0.00";
            }
            // Rounds to cents: 1234.567 × 100 = 123456.7, which rounds to 123457 and gives
            // 1234.57.
            double dOrigin = Math.round(mTotalMoney * 100) / 100.0;
            double dNewMoney;
            // Text still equal to the 万 display counts as untouched. Otherwise the last character
            // is stripped from text containing 万 and the rest is multiplied by 10,000, so 300万
            // becomes 3,000,000. Text that fails to parse throws NumberFormatException, which is
            // caught with nothing saved.
            if (data.equals(decimalFormat.format(mTotalMoney / 10000.0) + "万")) {
                dNewMoney = dOrigin;
            } else if (data.contains("万")) {
                double value = Double.parseDouble(data.substring(0, data.length() - 1)) * 10000.0;
                dNewMoney = value;
            } else {
                dNewMoney = Double.parseDouble(data);
            }
            // The limit sits just under 0.01, so a one-cent change still counts when the
            // floating-point difference comes out slightly below 0.01.
            if (Math.abs(dOrigin - dNewMoney) > 0.009999) {
                mObject.putOpt("money", dNewMoney);
                // Records carrying investtype are updated as records, stamped under work and
                // pushed online. Others go through updateOtherInvest, stamped under work_date,
                // with their own sync.
                if (mObject.has("investtype")) {
                    mObject.putOpt("work", dateFormat.format(new Date()));
                    DBManager.getInstance().updateRecord(mObject);
                    NewSyncController.getInstance().SyncOffToOnlineP2P().subscribe();
                } else {
                    mObject.putOpt("work_date", dateFormat.format(new Date()));
                    DBManager.getInstance().updateOtherInvest(mObject);
                    NewSyncController.getInstance().SyncOtherDown().subscribe();
                }
                Toast.makeText(getActivity(), "数据校准成功", Toast.LENGTH_SHORT).show();
                bChanged = true;
                updateData();
            } else {
                // No real change, so the field is reset to the plain two-decimal balance, without
                // the 万 form.
                totalbalance.setText(decimalFormat.format(mTotalMoney));
            }
            deleteicon_balance.setVisibility(View.GONE);
        } catch (JSONException e) {
            e.printStackTrace();
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }
    }

    /**
     * Mirrors totalbanlanceChanged for profit but has no 万 form; any exception, such as unparsable
     * text, is printed and nothing is saved.
     */
    public void totalIncomeChanged() {
        try {
            String data = totalincome.getText().toString().trim();
            if (data.isEmpty() || data.equals(".")) {
                data = "0.00";
            }
            double dOrigin = Math.round(mTotalProfit * 100) / 100.0;
            double dNewProfit = Double.parseDouble(data);
            if (Math.abs(dOrigin - dNewProfit) > 0.009999) {
                mObject.putOpt("profit", dNewProfit);
                if (mObject.has("investtype")) {
                    mObject.putOpt("work", dateFormat.format(new Date()));
                    DBManager.getInstance().updateRecord(mObject);
                    NewSyncController.getInstance().SyncOffToOnlineP2P().subscribe();
                } else {
                    mObject.putOpt("work_date", dateFormat.format(new Date()));
                    DBManager.getInstance().updateOtherInvest(mObject);
                    NewSyncController.getInstance().SyncOtherDown().subscribe();
                }
                Toast.makeText(getActivity(), "数据校准成功", Toast.LENGTH_SHORT).show();
                bChanged = true;
                updateData();
            } else {
                totalincome.setText(decimalFormat.format(mTotalProfit));
            }
            deleteicon_income.setVisibility(View.GONE);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    public void showPopwindow() {
        ExplainWindow menuWindow = new ExplainWindow(getActivity());
        menuWindow.setTitle("说明");
        menuWindow.setTitleColor("#65c1a8");
        // The text says the total income is approximate and can be corrected with the pen icons.
        String html = "<html><p>由于投资人所填利率与多赚抓取的利率不一定一致，总收益是一个大约的数值，您可以点击钢笔样的图标手工校准。</p></html>";
        menuWindow.setHtmlText(html);
        // The window is anchored at the bottom centre of the fragment's root layout, found through
        // the activity.
        menuWindow.showAtLocation((View) getActivity().findViewById(R.id.fragment_moneyfunddetail_layout), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
    }

    /**
     * If localid or name cannot be read, the history screen opens with 0 and null.
     */
    public void onHistoryAccountBtn() {
        int localid = 0;
        String platformname = null;
        try {
            localid = mObject.getInt("localid");
            platformname = mObject.getString("name");
        } catch (JSONException e) {
        }
        start(MoneyFundHistoryFragment.newInstance(localid, platformname));
    }

    /**
     * The page start here is paired with the page end in onPause, so the analytics page time
     * covers only the span while the fragment is resumed.
     */
    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onPageStart(mPageName);
        MobclickAgent.onResume(_mActivity);
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd(mPageName);
        MobclickAgent.onPause(_mActivity);
    }

}
