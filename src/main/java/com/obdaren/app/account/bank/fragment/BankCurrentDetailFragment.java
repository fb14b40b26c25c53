/*
 * Shows one bank current-deposit entry, passed in as a JSON string, and lets the user correct its
 * stored amount in place. onCreate parses the argument into mBankData. updateData fills the title,
 * the amount, the days since work_date, the estimated interest and the remark from that object.
 * Amount edits go through currentsaveChanged, which writes to the local database, starts a sync
 * and redraws. The withdraw and deposit buttons open child screens; a successful result reloads
 * the entry from the database. bChanged records whether anything was stored, so that leaving the
 * screen can report RESULT_OK to the host activity.
 */
package com.obdaren.app.account.bank.fragment;

import android.annotation.SuppressLint;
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
import cn.belbelor.browser_chat.util.LoginManager;

import com.obdaren.app.api.NewSyncController;
import com.obdaren.app.database.DBManager;
import com.obdaren.app.view.ExplainWindow;
import com.obdaren.app.view.UITitleBarView;
import com.umeng.analytics.MobclickAgent;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import me.yokeyword.fragmentation.SupportFragment;

import org.json.JSONException;
import org.json.JSONObject;

public class BankCurrentDetailFragment extends SupportFragment implements View.OnClickListener {

    private UITitleBarView toolbar;

    public static final String mPageName = "BankCurrentDetailFragment";
    /**
     * Starts as white and is replaced in onCreate by the bank colour resource, before onCreateView
     * applies it to the status bar.
     */
    public int StatusColor = Color.parseColor("#FFFFFF");

    private EditText currentsave;
    private ImageView whiteapen, deleteicon,currentHint;
    private TextView income, savetime, remarks;
    private Button goOut;
    private Button enterIn;

    private final static String PLATFORMDATA = "platformData";
    private String platformData;
    private JSONObject mBankData;
    private double mTotalMoney;

    /**
     * Set once the amount is recalibrated or a child screen returns RESULT_OK; both exit paths
     * turn it into an activity result.
     */
    private boolean bChanged = false;
    /**
     * True while the amount field is not being edited; the focus listener and the pen button both
     * flip it, and the pen button uses it to choose between opening and closing the edit.
     */
    private boolean notEditing = true;

    /**
     * Locale.US keeps the decimal point as '.', so the formatted text can be compared with, and
     * parsed back from, what the field shows.
     */
    private DecimalFormat decimalFormat = new DecimalFormat("0.00", new DecimalFormatSymbols(Locale.US));

    /**
     * Shared request code for both the withdraw and deposit screens; onFragmentResult treats them
     * alike.
     */
    private static final int EDITINVEST_REQUEST = 1;

    @SuppressLint("SimpleDateFormat")
    private SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");

    public static BankCurrentDetailFragment newInstance(String platformData) {
        BankCurrentDetailFragment bankCurrentDetailFragment = new BankCurrentDetailFragment();
        Bundle args = new Bundle();
        args.putString(PLATFORMDATA, platformData);
        bankCurrentDetailFragment.setArguments(args);
        return bankCurrentDetailFragment;
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Needs the attached activity, so it runs in onCreate rather than in a field initializer.
        StatusColor = ContextCompat.getColor(getActivity(), R.color.obdaren_bank);
        super.onCreate(savedInstanceState);
        Bundle args = getArguments();
        if (null != args) {
            platformData = args.getString(PLATFORMDATA);
            // The parsed object becomes the working copy: later edits change it in place and pass
            // it on to the database and child screens.
            mBankData = API.stringToJSONObject(platformData);
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_bankcurrentdetails, container, false);
        CommonUtil.setStatusBarColor(getActivity(), StatusColor, view);
        initView(view);
        // Runs after initView because it writes into the views found there.
        updateData();
        return view;
    }

    private void initView(View view) {
        toolbar = (UITitleBarView) view.findViewById(R.id.toolbar);
        toolbar.setOnToolBarClickListener(new UITitleBarView.ToolBarOnClickListener() {
            @Override
            public void leftBtnClick() {
                // Reports RESULT_OK only when stored data changed, so the caller can skip
                // reloading otherwise.
                if (bChanged) {
                    _mActivity.setResult(RESULT_OK);
                }
                _mActivity.finish();

            }

            @Override
            public void leftSecondBtnClick() {
            }

            @Override
            public void rightBtnClick() {
                onHistoryAccountBtn();
            }
        });

        currentsave = (EditText) view.findViewById(R.id.fragment_bankcurrentdetails_currentsave);
        currentsave.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                boolean state = false;
                if (actionId == EditorInfo.IME_ACTION_DONE) {
                    // Clearing focus fires the focus listener below, which commits the typed
                    // amount; toggleSoftInput then hides the keyboard.
                    currentsave.clearFocus();
                    InputMethodManager inputMethodManager = (InputMethodManager) currentsave.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                    inputMethodManager.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
                    state = true;
                }
                return state;
            }
        });
        currentsave.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    deleteicon.setVisibility(View.VISIBLE);
                    notEditing = false;
                } else {
                    deleteicon.setVisibility(View.GONE);
                    notEditing = true;
                    // Losing focus by any route, including the Done key, commits the edit.
                    currentsaveChanged();
                }
            }
        });

        whiteapen = (ImageView) view.findViewById(R.id.fragment_bankcurrentdetails_whiteapen);
        whiteapen.setOnClickListener(this);
        deleteicon = (ImageView) view.findViewById(R.id.fragment_bankcurrentdetails_delete);
        deleteicon.setOnClickListener(this);

        income = (TextView) view.findViewById(R.id.fragment_bankcurrentdetails_income);
        savetime = (TextView) view.findViewById(R.id.fragment_bankcurrentdetails_savetime);
        remarks = (TextView) view.findViewById(R.id.fragment_bankcurrentdetails_remarks);
        goOut = (Button) view.findViewById(R.id.fragment_bank_go_out);
        goOut.setOnClickListener(this);
        enterIn = (Button) view.findViewById(R.id.fragment_bank_enter_in);
        enterIn.setOnClickListener(this);
        currentHint = (ImageView) view.findViewById(R.id.fragment_bankcurrentdetails_explain);
        currentHint.setOnClickListener(this);
    }

    @SuppressLint("SimpleDateFormat")
    private void updateData() {
        try {
            toolbar.setTileText(mBankData.getString("bank_name"));
            mTotalMoney = mBankData.getDouble("money");

            currentsave.setText(decimalFormat.format(mTotalMoney));
            // Local formatter with the same pattern as the dateFormat field, used to read
            // work_date back.
            SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            Date tradingDay = simpleDateFormat.parse(mBankData.getString("work_date"));
            // Integer division drops partial days: a work_date 3 days and 20 hours ago shows "3天".
            long days = (System.currentTimeMillis() - tradingDay.getTime()) / 86400000L; // 24*60*60*1000为一天毫秒数
            savetime.setText(days + "天");
            // Simple daily interest with rate as a percentage over 365 days: money 10000, rate
            // 0.36 and 100 days give 10000*0.36*100/36500 ≈ 9.863, shown as "9.86".
            income.setText(decimalFormat.format((mBankData.getDouble("money") * mBankData.getDouble("rate") * days) / (365 * 100)));
            // When no remark is stored, a placeholder text is shown instead.
            String benzhu = mBankData.optString("remark", null);
            if (null == benzhu) {
                remarks.setText("没有写备注哦~");
            } else {
                remarks.setText(mBankData.getString("remark"));
            }
        } catch (JSONException e) {
        } catch (Exception e) {
        }
    }

    public void onHistoryAccountBtn() {
        int localid = 0;
        String bank_name = null;
        try {
            // If either key is missing, the history screen still opens, with localid 0 or a null
            // name.
            localid = mBankData.getInt("localid");
            bank_name = mBankData.getString("bank_name");
        } catch (JSONException e) {
        }
        start(BankHistoryFragment.newInstance(localid, bank_name));
    }

    /**
     * Commits the amount field; it is called on focus loss, from the pen button, and before
     * opening a child screen.
     */
    public void currentsaveChanged() {
        try {
            String money = currentsave.getText().toString().trim();
            // An empty field or a lone "." counts as zero rather than making parseDouble throw.
            if (money.isEmpty() || money.equals(".")) {
                money = "0.00";
            }
            // The stored amount is rounded to cents so it matches what the field showed: 100.004
            // becomes 100.0, and typing "100.00" then counts as no change.
            double oldMoney = Math.round(mTotalMoney * 100.0) / 100.0;
            double newMoney = Double.parseDouble(money);
            // A gap of at least one cent is a real change; smaller gaps only restore the formatted
            // old value in the else branch.
            if (Math.abs(oldMoney - newMoney) > 0.009999) {
                mBankData.putOpt("money", Double.parseDouble(money));
                // The correction resets work_date to now, so the day count and interest in
                // updateData start again from zero.
                mBankData.putOpt("work_date", dateFormat.format(new Date()));
                DBManager.getInstance().updateOtherInvest(mBankData);
                // subscribe() with no handlers starts the sync and ignores its outcome.
                NewSyncController.getInstance().SyncOtherDown().subscribe();
                Toast.makeText(getActivity(), "数据校准成功", Toast.LENGTH_SHORT).show();
                bChanged = true;
                // Redrawing re-reads money from the updated object, so mTotalMoney follows the new
                // value.
                updateData();
            } else {
                currentsave.setText(decimalFormat.format(mTotalMoney));
            }
            deleteicon.setVisibility(View.GONE);
        } catch (Exception e) {
            // A non-numeric entry makes parseDouble throw here, leaving the stored data and the
            // field text unchanged.
            e.printStackTrace();
        }
    }
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.fragment_bankcurrentdetails_whiteapen:
                onClickWhitePen();
                break;
            case R.id.fragment_bankcurrentdetails_delete:
                currentsave.setText("");
                break;
            case R.id.fragment_bankcurrentdetails_explain:
                showExplain();
                break;
            case R.id.fragment_bank_go_out:
                // Commits any pending edit first, so the child screen receives the current amount
                // in mBankData.
                currentsaveChanged();
                startForResult(BankGoOutFragment.newInstance(mBankData.toString()), EDITINVEST_REQUEST);
                break;
            case R.id.fragment_bank_enter_in:
                currentsaveChanged();
                startForResult(BankEnterIntoFragment.newInstance(mBankData.toString()), EDITINVEST_REQUEST);
                break;
            default:
                break;
        }
    }

    /**
     * Toggles edit mode: the first press focuses the field with the cursor at the end and shows
     * the keyboard; the second press clears focus, hides the keyboard and commits only when the
     * text differs from the formatted stored amount.
     */
    public void onClickWhitePen() {

        final InputMethodManager inputMethodManager = (InputMethodManager) currentsave.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        if (notEditing) {
            deleteicon.setVisibility(View.VISIBLE);
            currentsave.requestFocus();
            currentsave.setSelection(currentsave.getText().toString().length());
            // toggleSoftInput shows or hides depending on the keyboard's current state, so the
            // same call is used in both branches.
            inputMethodManager.toggleSoftInput(0, inputMethodManager.HIDE_NOT_ALWAYS);
            notEditing = false;
        } else {
            deleteicon.setVisibility(View.GONE);
            currentsave.clearFocus();
            inputMethodManager.toggleSoftInput(0, inputMethodManager.HIDE_NOT_ALWAYS);
            if (!currentsave.getText().toString().equals(decimalFormat.format(mTotalMoney))) {
                currentsaveChanged();
            }
            notEditing = true;
        }
    }

    @Override
    protected void onFragmentResult(int requestCode, int resultCode, Bundle data) {
        super.onFragmentResult(requestCode, resultCode, data);
        if (requestCode == EDITINVEST_REQUEST && resultCode == RESULT_OK) {
            try {
                // The row key and the name are read before mBankData is replaced by the database
                // copy.
                int localid = mBankData.getInt("localid");
                String bankName = mBankData.getString("bank_name");
                mBankData = DBManager.getInstance().innerGetBankStatics(localid, LoginManager.getInstance().getUid());
                // The name from the previous object is written onto the reloaded one, so the title
                // stays the same after updateData.
                mBankData.put("bank_name", bankName);
                bChanged = true;
                updateData();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    public void showExplain() {
        ExplainWindow menuWindow = new ExplainWindow(getActivity());
        menuWindow.setTitle("说明");
        menuWindow.setTitleColor("#6ebbcd");
        String mHtmlString = "<html><p>多赚默认按照0.36%的年化利率计算银行理财活期收益,投资人可以点击钢笔字样对存款金额进行校准.</p></html>";
        menuWindow.setHtmlText(mHtmlString);
        // The popup is anchored to a view looked up in the host activity's layout, not in this
        // fragment's view.
        menuWindow.showAtLocation((View) getActivity().findViewById(R.id.activity_bankcurrentdetails_layout), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
    }

    @Override
    public boolean onBackPressedSupport() {
        if (bChanged) {
            // Same RESULT_OK rule as the toolbar back button, so system back and toolbar back
            // report changes alike.
            _mActivity.setResult(RESULT_OK);
        }
        return super.onBackPressedSupport();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Page and session tracking under mPageName; onPause closes the same page, so the start
        // and end calls stay paired.
        MobclickAgent.onPageStart(mPageName);
        MobclickAgent.onResume(getActivity());
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd(mPageName);
        MobclickAgent.onPause(getActivity());
    }
}
