/*
 * Robolectric tests of the fund account screens. The first test opens an account through the three
 * screens in turn: 我的基金, the personal and card details, then the SMS code and pay password. It
 * then checks the account flag, the saved name and the single bound card. Robolectric starts no
 * activity and delivers no result on its own, so each screen is built from the captured intent,
 * and each result is handed back to the screen that asked for it. The second test checks that a
 * fund tip shown moments earlier is not shown again.
 */
package com.obdaren.app.dzfund;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;

import cn.belbelor.browser_chat.R;
import cn.belbelor.browser_chat.util.LoginManager;
import cn.belbelor.browser_chat.util.SPUtil;

import com.obdaren.app.TradeTestSupport;
import com.obdaren.app.database.DBManager;
import com.obdaren.app.dialog.FundTipDialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

import localserver.LocalServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

/** 我的基金 → 开户: name, ID, bank card and phone, then the SMS code from the server and a pay password. */
@RunWith(RobolectricTestRunner.class)
public class OpenAccountTest {

    @Test
    public void accountOpensWithTheSmsCodeAndAPayPassword() throws Exception {
        String phone = "13800003101";
        // The user is only logged in here, because opening the account is what this test does.
        TradeTestSupport.logIn(phone);
        TradeTestSupport.startFund();
        MyFundActivity myFund = Robolectric.buildActivity(MyFundActivity.class).setup().get();
        TradeTestSupport.settle();
        // This view starts the details screen for a result, and that request is captured here.
        myFund.findViewById(R.id.tv_fiextd_state).performClick();
        ShadowActivity.IntentForResult toInfo = shadowOf(myFund).getNextStartedActivityForResult();

        OpenAccountInfoActivity info = Robolectric.buildActivity(OpenAccountInfoActivity.class, toInfo.intent).setup().get();
        ((EditText) info.findViewById(R.id.name)).setText("张三");
        ((EditText) info.findViewById(R.id.identity)).setText("11010119900101123X");
        ((EditText) info.findViewById(R.id.card)).setText("6222020200112233");
        ((EditText) info.findViewById(R.id.phone)).setText(phone);
        info.findViewById(R.id.card_type).performClick();
        // The card type popup must be confirmed before the details are submitted.
        TradeTestSupport.latestPopup().getContentView().findViewById(R.id.dialog_button_ok).performClick();
        info.findViewById(R.id.btntoolbar).performClick();
        TradeTestSupport.settle();
        ShadowActivity.IntentForResult toPhone = shadowOf(info).getNextStartedActivityForResult();

        OpenAccountPhoneActivity code = Robolectric.buildActivity(OpenAccountPhoneActivity.class, toPhone.intent).setup().get();
        ((EditText) code.findViewById(R.id.verifycode)).setText(LocalServer.lastSmsCode(phone));
        ((EditText) code.findViewById(R.id.password)).setText("135790");
        code.findViewById(R.id.btntoolbar).performClick();
        TradeTestSupport.settle();
        assertEquals(Activity.RESULT_OK, shadowOf(code).getResultCode());

        // Results are delivered by hand in reverse order: the phone screen's result to the details
        // screen, then the details screen's result, with an empty Intent, to 我的基金.
        shadowOf(info).receiveResult(toPhone.intent, Activity.RESULT_OK, null);
        assertEquals(Activity.RESULT_OK, shadowOf(info).getResultCode());
        shadowOf(myFund).receiveResult(toInfo.intent, Activity.RESULT_OK, new Intent());
        TradeTestSupport.settle();
        // After the results are delivered and settled, the account flag reads 1.
        assertEquals(1, FundManager.getInstance().isAccount());
        assertEquals("张三", DBManager.getInstance().getFundUserInfo(LoginManager.getInstance().getUid()).getAccountName());
        assertEquals(1, DBManager.getInstance().getBindCardList(LoginManager.getInstance().getUid()).size());
    }

    /** The fund tip shown a few seconds ago is not shown again when 我的基金 opens and refreshes */
    @Test
    public void fundTipShownAMomentAgoIsNotShownAgain() throws Exception {
        TradeTestSupport.logIn("13800003102");
        TradeTestSupport.startFund();
        // Records the tip as shown 5000 milliseconds ago. The test then expects no FundTipDialog
        // under its simple class name as tag.
        SPUtil.SaveOrUpdate("retest_popup_time", System.currentTimeMillis() - 5000);
        MyFundActivity myFund = Robolectric.buildActivity(MyFundActivity.class).setup().get();
        TradeTestSupport.settle();
        assertNull(myFund.getSupportFragmentManager().findFragmentByTag(FundTipDialog.class.getSimpleName()));
    }
}
