/*
 * Shows a menu of account types, opens the matching account screen for a result, then reports back
 * to its own caller and closes. Each click in onClick starts one child activity with one of three
 * request codes. onActivityResult uses that code to decide whether to chain into the auto-account
 * screen or to set this activity's result, and every other path finishes. onResume and onPause
 * bracket the page for MobclickAgent analytics under mPageName.
 */
package cn.belbelor.browser_chat;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;

import com.obdaren.app.account.AutoAccountActivity;
import com.obdaren.app.account.bank.BankAccountActivity;
import com.obdaren.app.account.fund.FundAccountActivity;
import com.obdaren.app.account.moneyfund.MoneyFundAccountActivity;
import com.obdaren.app.account.p2p.P2PAccountActivity;
import com.obdaren.app.account.stock.StockAccountActivity;
import com.obdaren.app.view.UITitleBarView;
import com.umeng.analytics.MobclickAgent;

public class AccountListActivity extends BaseActivity implements View.OnClickListener{

    /**
     * Request code for the stock, money fund, bank, P2P and personal entries, whose results are
     * handled alike; a reply with a positive "autoAccount" int chains into the auto-account
     * screen.
     */
    public static final int ACCOUNT_REQUESTCODE = 16;
    /**
     * Request code for the auto-account screen; an OK reply makes this activity answer its caller
     * with the boolean extra "autoAccount" set to true.
     */
    public static final int AUTOACCOUNT_REQUESTCODE = 17;
    /**
     * Request code for the fund screen; an OK reply is passed up to the caller as the boolean
     * extra "fundAccount".
     */
    public static final int FUNDACCOUNT_REQUESTCODE =18 ;
    public static final String mPageName = "AccountListActivity";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_accountlist);
        setStatusBarColor(Color.parseColor("#51BFCE"));

        // Every row routes to onClick, which picks the target screen by view id.
        findViewById(R.id.P2Pautomaticaccount).setOnClickListener(this);
        findViewById(R.id.P2Pcom).setOnClickListener(this);
        findViewById(R.id.Stock).setOnClickListener(this);
        findViewById(R.id.Fund).setOnClickListener(this);
        findViewById(R.id.Moneyfund).setOnClickListener(this);
        findViewById(R.id.Bank).setOnClickListener(this);
        findViewById(R.id.persional).setOnClickListener(this);

        UITitleBarView titleBar = (UITitleBarView) findViewById(R.id.toolbar);
        titleBar.setOnToolBarClickListener(new UITitleBarView.ToolBarOnClickListener() {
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
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.P2Pautomaticaccount:
                Intent intent2 = new Intent(this,AutoAccountActivity.class);
                startActivityForResult(intent2,AUTOACCOUNT_REQUESTCODE);
                break;
            case R.id.P2Pcom: {
                Intent intent = new Intent(this, P2PAccountActivity.class);
                startActivityForResult(intent, ACCOUNT_REQUESTCODE);
                break;
            }
            case R.id.Stock:
                   Intent intent3 =  new Intent(this,StockAccountActivity.class);
                    // openType is only read by the target screen; the stock entry sends 1 and the
                    // fund entry sends 3.
                    intent3.putExtra("openType",1);
                       startActivityForResult(intent3,ACCOUNT_REQUESTCODE);
                break;
            case R.id.Fund:
                Intent intent4 = new Intent(this,FundAccountActivity.class);
                intent4.putExtra("openType",3);
                startActivityForResult(intent4,FUNDACCOUNT_REQUESTCODE);
                break;
            case R.id.Moneyfund:
                Intent intent5 = new Intent(this,MoneyFundAccountActivity.class);
                startActivityForResult(intent5,ACCOUNT_REQUESTCODE);
                break;
            case R.id.Bank:
                Intent intent6 = new Intent(this,BankAccountActivity.class);
                startActivityForResult(intent6,ACCOUNT_REQUESTCODE);
                break;
            case R.id.persional:
                // The personal entry reuses the P2P account screen, told apart only by the
                // "personal" flag.
                Intent intent1 = new Intent(this, P2PAccountActivity.class);
                intent1.putExtra("personal", true);
                startActivityForResult(intent1, ACCOUNT_REQUESTCODE);
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The finish() at the end closes this menu after any reply, OK or not. Only the
        // auto-account chain returns early, which keeps the menu open for the second result.
        if(resultCode == RESULT_OK && requestCode == ACCOUNT_REQUESTCODE){
            // The default of -1 means a missing extra never triggers the chain. For example,
            // autoAccount = 1 opens the auto-account screen, whose reply then arrives under
            // AUTOACCOUNT_REQUESTCODE.
            if(data != null && data.getIntExtra("autoAccount",-1) > 0){
                Intent intent = new Intent(this, AutoAccountActivity.class);
                startActivityForResult(intent, AUTOACCOUNT_REQUESTCODE);
                return;
            }
            // A plain OK with no extras tells the caller that an account was added.
            setResult(RESULT_OK);
        }else if(resultCode == RESULT_OK && requestCode == AUTOACCOUNT_REQUESTCODE){
            Intent intent = new Intent();
            intent.putExtra("autoAccount",true);
            setResult(RESULT_OK,intent);
        }else if(requestCode == FUNDACCOUNT_REQUESTCODE && resultCode == RESULT_OK){
            Intent intent = new Intent();
            intent.putExtra("fundAccount",true);
            setResult(RESULT_OK,intent);
        }
        finish();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Page start and end are paired with onPause, so the analytics time covers only the span
        // when the page is visible.
        MobclickAgent.onPageStart(mPageName);
        MobclickAgent.onResume(this);
    }
    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd(mPageName);
        MobclickAgent.onPause(this);

    }
}
