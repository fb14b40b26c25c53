/*
 * Lets the user write a diary note for an investment, optionally tied to one repayment period, and
 * stores it as an investment log. The period comes either from the launching intent's repaydata
 * extra or from IndueDetailMoreActivity, which onClickLabel opens and onActivityResult handles;
 * both paths store the JSON in mRepayData and render it with dealRepayData. Saving builds a
 * database row from the passed ids, the typed text and any period figures, then triggers a log
 * sync. A TextWatcher strips a fixed set of characters from the note as it is typed.
 */
package com.obdaren.app.account.p2p;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.Selection;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.belbelor.browser_chat.BaseActivity;
import cn.belbelor.browser_chat.R;
import cn.belbelor.browser_chat.util.API;

import com.obdaren.app.api.NewSyncController;
import com.obdaren.app.database.DBManager;
import com.obdaren.app.view.UITitleBarView;
import com.umeng.analytics.MobclickAgent;

import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.regex.PatternSyntaxException;

import org.json.JSONException;
import org.json.JSONObject;

public class AddDairyActivity extends BaseActivity {
    public static final String mPageName = "AddDairyActivity";
    private EditText dairytext;
    /**
     * Request code for the period picker; onActivityResult reacts only to this value.
     */
    private final int INVEST_LEVEL = 1;
    private TextView periods;
    private ImageView periods_label;
    private LinearLayout detail_label;
    private TextView principal;
    private TextView interest;
    private TextView backdate;
    private TextView state;
    private String mCid = "";
    private String localiid;
    private String i_id;
    /**
     * JSON text of the selected repayment period; the empty string means none is selected, which
     * onFinishBtn checks to choose the row layout.
     */
    private String mRepayData = "";

    /**
     * Uses DecimalFormat's default HALF_EVEN rounding, so amounts are shown and stored with two
     * decimals under that rule.
     */
    private DecimalFormat dfDecimalFormat = new DecimalFormat("0.00");

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        mStatusColor = getResources().getColor(R.color.obdaren_p2p);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_adddairy);
        // initView must run first because the repaydata branch below uses periods_label and the
        // detail views it looks up.
        initView();
        getWindow().setSoftInputMode(android.view.WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
        Intent data = getIntent();
        mCid = data.getStringExtra("cid");
        localiid = data.getStringExtra("localiid");
        i_id = data.getStringExtra("i_id");
        // With repaydata supplied, the period is fixed, so its picker label is hidden.
        if (data.hasExtra("repaydata")) {
            mRepayData = data.getStringExtra("repaydata");
            periods_label.setVisibility(View.GONE);
            dealRepayData();
        }
    }

    private void initView() {
        dairytext = (EditText) findViewById(R.id.activity_adddairy_text);
        dairytext.addTextChangedListener(new SearchWather());
        dairytext.requestFocus();
        periods = (TextView) findViewById(R.id.activity_adddairy_level);
        periods_label = (ImageView) findViewById(R.id.activity_adddairy_level_label);
        detail_label = (LinearLayout) findViewById(R.id.activity_adddairy);
        principal = (TextView) findViewById(R.id.activity_adddairy_money);
        interest = (TextView) findViewById(R.id.activity_adddairy_profit);
        backdate = (TextView) findViewById(R.id.activity_adddairy_back);
        state = (TextView) findViewById(R.id.activity_adddairy_state);
        UITitleBarView mToolBarView = (UITitleBarView) findViewById(R.id.toolbar);
        mToolBarView.setOnToolBarClickListener(new UITitleBarView.ToolBarOnClickListener() {
            @Override
            public void leftBtnClick() {
                finish();
            }

            @Override
            public void rightBtnClick() {
                onFinishBtn();
            }

            @Override
            public void leftSecondBtnClick() {

            }
        });
    }

    private void dealRepayData() {
        try {
            JSONObject jsonObj = API.stringToJSONObject(mRepayData);
            // levels is read before the detail block is made visible, so a missing levels key
            // leaves the block hidden; a later missing key leaves the views filled up to that
            // point.
            String strPeriod = "第" + jsonObj.getString("levels") + "期";
            detail_label.setVisibility(View.VISIBLE);
            periods.setText(strPeriod);
            double item = jsonObj.getDouble("money");
            // Amounts of 100000 or more are shown in units of 万 (ten thousand): 123456 becomes
            // 12.3456, formatted as 12.35万, while 99999 stays 99999.00.
            if (item >= 100000) {
                principal.setText(dfDecimalFormat.format(item / 10000.0) + "万");
            } else {
                principal.setText(dfDecimalFormat.format(item));
            }
            item = jsonObj.getDouble("profit");
            if (item >= 100000) {
                interest.setText(dfDecimalFormat.format(item / 10000.0) + "万");
            } else {
                interest.setText(dfDecimalFormat.format(item));
            }
            strPeriod = jsonObj.getString("back");
            // Only the text before the first space is shown, dropping any time part after the
            // date.
            String[] data = strPeriod.split(" ");
            backdate.setText(data[0]);
            state.setText(API.convertState(jsonObj.getInt("state")));
        } catch (JSONException e) {
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == INVEST_LEVEL) {
            if (resultCode == RESULT_OK) {
                periods_label.setVisibility(View.GONE);
                // The picker returns the chosen period's JSON under the key levels; any other
                // request code or a non-OK result leaves the screen unchanged.
                mRepayData = data.getStringExtra("levels");
                dealRepayData();
            }
        }
    }

    /**
     * Passes the account and investment ids to the picker; its choice comes back through
     * onActivityResult under INVEST_LEVEL.
     */
    public void onClickLabel(View view) {// 选择期数
        Intent intent = new Intent(this, IndueDetailMoreActivity.class);
        intent.putExtra("localiid", localiid);
        intent.putExtra("cid", mCid);
        intent.putExtra("i_id", i_id);
        startActivityForResult(intent, INVEST_LEVEL);
    }

    public void onFinishBtn() {

        JSONObject jsonsqldata = null;
        try {
            jsonsqldata = new JSONObject();
            // With a period selected, the row references it by its local and server ids and embeds
            // its figures; otherwise both ids are 0 and data is empty.
            if (!mRepayData.isEmpty()) {// 有回款记录的
                JSONObject jsonobj = API.stringToJSONObject(mRepayData);
                jsonsqldata.put("localisid", jsonobj.getString("localid"));
                jsonsqldata.put("is_id", jsonobj.getString("id"));
                jsonsqldata.put("content", jsonobj.getString("content"));
                // Builds a JSON-style array by string concatenation: for example levels 3, money
                // 1500 and profit 12.5 give ["3","1500.00","12.50",back,state,null], with back and
                // state as quoted strings.
                String strData = "[\"" + jsonobj.getString("levels") + "\",\"" + dfDecimalFormat.format(jsonobj.getDouble("money"))
                        + "\",\"" + dfDecimalFormat.format(jsonobj.getDouble("profit")) + "\",\"" + jsonobj.getString("back")
                        + "\",\"" + jsonobj.getString("state") + "\",null]";
                jsonsqldata.put("data", strData);
            } else {
                jsonsqldata.put("localisid", 0);
                jsonsqldata.put("is_id", 0);
                jsonsqldata.put("data", "");
            }
            jsonsqldata.put("localiid", localiid);
            jsonsqldata.put("i_id", i_id);
            jsonsqldata.put("content", dairytext.getText().toString());
            jsonsqldata.put("cid", mCid);
            SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            // addtime and updatetime share one timestamp from the device clock in local time,
            // formatted as year-month-day hour:minute:second.
            String strDate = formatter.format(new Date(System.currentTimeMillis()));
            jsonsqldata.put("addtime", strDate);
            jsonsqldata.put("updatetime", strDate);
            jsonsqldata.put("photo", " ");
            // The sync starts and RESULT_OK is set only when the insert reports success; otherwise
            // the caller receives the default cancelled result.
            if (DBManager.getInstance().insertInvestLog(jsonsqldata)) {
                //同步
                NewSyncController.getInstance().syncInvestLog().subscribe();
                setResult(RESULT_OK);
            }
        } catch (JSONException e) {
        }
        // Closes the screen on every path, including a failed insert or a JSONException.
        finish();
    }

    public static String stringFilter(String str) throws PatternSyntaxException {
        // The class matches slash, colon, asterisk, question mark, angle brackets, vertical bar,
        // double quote, newline, tab, @, #, $, % and &; the backslash before the colon only
        // escapes it, so a backslash itself is kept.
        String regEx = "[/\\:*?<>|\"\n\t" + "@" + "#" + "$" +
                "%" + "&" + "]";//要过滤掉的字符
        Pattern p = Pattern.compile(regEx);
        Matcher m = p.matcher(str);
        // Removes every match, then trims surrounding whitespace.
        return m.replaceAll("").trim();
    }

    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onPageStart(mPageName);
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd(mPageName);
        MobclickAgent.onPause(this);
    }

    class SearchWather implements TextWatcher {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {

            String text = dairytext.getText().toString() ;
            // The same characters as stringFilter are removed, but without the trim, so spaces
            // typed between words are kept.
            String string = text.replaceAll("[/\\:*?<>|\"\n\t" + "@" + "#" + "$" + "%" + "&" + "]", "");

            // setText fires afterTextChanged again; on that pass the text holds no filtered
            // characters, so this equality check stops the recursion.
            if (!text.equals(string)) {
                dairytext.setText(string);
                //光标移到最后
                Editable editable = dairytext.getText();
                // setText resets the selection, so without this step the cursor would not stay
                // after the filtered text; an edit in the middle therefore jumps the cursor to the
                // end.
                Selection.setSelection(editable, string.length());
            }
        }
    }
}
