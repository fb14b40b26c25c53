/*
 * Robolectric tests of the bank card and pay password flows, driven through the real screens and
 * checked against both the UI and DBManager's local card list. Each test opens its own account
 * through TradeTestSupport under a distinct phone number. The account starts with one bound card
 * and the pay password 135790, and every later card count is measured from that. Robolectric
 * records started activities without launching them, so the test builds each next screen from the
 * captured intent. TradeTestSupport.settle is called after each request, before anything is read.
 */
package com.obdaren.app.dzfund;

import android.app.Application;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;

import cn.belbelor.browser_chat.R;
import cn.belbelor.browser_chat.community.CommunityTestSupport;
import cn.belbelor.browser_chat.util.LoginManager;

import com.obdaren.app.TradeTestSupport;
import com.obdaren.app.database.DBManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

import localserver.LocalServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * A second bank card is added from the card chooser of the plan screen, with the SMS code and
 * the pay password, then unbound on the card management screen; the pay password is changed.
 */
@RunWith(RobolectricTestRunner.class)
public class BankCardAddTest {

    @Test
    public void cardIsAddedAndTheChooserListsIt() throws Exception {
        // The same number opens the account, is typed on the add form and is the key under which
        // LocalServer keeps the SMS code.
        String phone = "13800003401";
        TradeTestSupport.openAccount(phone);
        String uid = LoginManager.getInstance().getUid();
        // The baseline of one card, against which the later counts of 2 and then 1 are compared.
        assertEquals(1, DBManager.getInstance().getBindCardList(uid).size());
        Application app = RuntimeEnvironment.getApplication();
        FundToInvestActivity invest = Robolectric.buildActivity(FundToInvestActivity.class,
                new Intent(app, FundToInvestActivity.class).putExtra("fundid", "101").putExtra("fundtype", "中风险")
                        .putExtra("grade", 3).putExtra("fundname", "稳健增长混合").putExtra("investmin", 100.0)).setup().get();
        // Opens the card chooser popup. Its add entry starts the add screen, which is checked here
        // by class name only.
        invest.findViewById(R.id.ll_card).performClick();
        TradeTestSupport.latestPopup().getContentView().findViewById(R.id.tv_add_card).performClick();
        Intent toAdd = shadowOf(app).getNextStartedActivity();
        assertEquals(BankCardAddActivity.class.getName(), toAdd.getComponent().getClassName());

        ActivityController<BankCardAddActivity> controller = Robolectric.buildActivity(BankCardAddActivity.class, toAdd).setup();
        BankCardAddActivity add = controller.get();
        ((EditText) add.findViewById(R.id.card_num)).setText("6225880011223344");
        ((EditText) add.findViewById(R.id.inputPhoneNumber)).setText(phone);
        // The card type popup must be confirmed before the form is submitted.
        add.findViewById(R.id.card_type).performClick();
        TradeTestSupport.latestPopup().getContentView().findViewById(R.id.dialog_button_ok).performClick();
        add.findViewById(R.id.btntoolbar).performClick();
        // Lets the submit request finish so that the code fragment is in place in
        // fl_bank_card_add.
        TradeTestSupport.settle();

        Fragment code = add.getSupportFragmentManager().findFragmentById(R.id.fl_bank_card_add);
        View codeView = code.getView();
        ((EditText) codeView.findViewById(R.id.captchacode)).setText(LocalServer.lastSmsCode(phone));
        codeView.findViewById(R.id.btntoolbar).performClick();
        TradeTestSupport.typePayPassword("135790");
        TradeTestSupport.settle();
        // Gives the screen 2000 of idle time so that a finish scheduled after success has run
        // before isFinishing is checked.
        TradeTestSupport.idleFor(2000);
        assertTrue(add.isFinishing());

        // The new count is read only after the add screen is destroyed and the pending work has
        // settled.
        controller.destroy();
        TradeTestSupport.settle();
        assertEquals(2, DBManager.getInstance().getBindCardList(uid).size());
        invest.findViewById(R.id.ll_card).performClick();
        // Reopening the chooser on the same invest screen now lists both cards.
        assertEquals(2, ((android.widget.ListView) TradeTestSupport.latestPopup().getContentView().findViewById(R.id.lv_bank_card)).getAdapter().getCount());

        BankCardManagerActivity manager = Robolectric.buildActivity(BankCardManagerActivity.class).setup().get();
        ShadowLooper.idleMainLooper();
        // Index 1 is the second row, the card added above, and its unbind control must be visible
        // before it is clicked.
        View unbind = ((RecyclerView) manager.findViewById(R.id.rv_bank_card)).getChildAt(1).findViewById(R.id.unBundle);
        assertEquals(View.VISIBLE, unbind.getVisibility());
        unbind.performClick();
        // Unbinding asks for a confirmation and then the pay password.
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_button_ok).performClick();
        TradeTestSupport.typePayPassword("135790");
        TradeTestSupport.settle();
        TradeTestSupport.startFund();   // the cards as the server now has them
        assertEquals(1, DBManager.getInstance().getBindCardList(uid).size());
    }

    /** the pay password is changed on its form, filled top to bottom as its fields are labelled */
    @Test
    public void payPasswordIsChangedOnItsForm() throws Exception {
        TradeTestSupport.openAccount("13800003402");
        // The "info" extra set to "update" is what this test passes to reach the change form.
        ResetUpdatePayPasswordActivity a = Robolectric.buildActivity(ResetUpdatePayPasswordActivity.class,
                new Intent().putExtra("info", "update")).setup().get();
        View form = a.getSupportFragmentManager().findFragmentById(R.id.resetupdate_pay_password).getView();
        String[][] fields = {{"请输入原支付密码", "135790"}, {"请输入6位数字新密码", "246800"}, {"请再次输入新密码", "246800"}};
        // Fields are taken in forward focus order, and each hint is checked before typing so that
        // the old password 135790 and the new 246800, entered twice, land in the fields labelled
        // for them.
        List<View> inOrder = form.getFocusables(View.FOCUS_FORWARD);
        for (int i = 0; i < fields.length; i++) {
            assertEquals(fields[i][0], ((EditText) inOrder.get(i)).getHint().toString());
            ((EditText) inOrder.get(i)).setText(fields[i][1]);
        }
        View ok = form.findViewById(R.id.btntoolbar);
        assertNotNull(CommunityTestSupport.findText(ok, "确认修改"));
        ok.performClick();
        TradeTestSupport.settle();
        assertEquals("修改密码成功", ShadowToast.getTextOfLatestToast());
        assertTrue(a.isFinishing());
    }

    /** a card that the server refuses to unbind (wrong pay password) stays in the card list */
    @Test
    public void refusedUnbindKeepsTheCard() throws Exception {
        TradeTestSupport.openAccount("13800003403");
        String uid = LoginManager.getInstance().getUid();
        // "000000" is not the account's pay password. The result is ignored, and only the local
        // card list is checked once the request has settled.
        FundManager.unBundBankCard("000000", DBManager.getInstance().getBindCardList(uid).get(0).getPaymentMethodId()).subscribe(result -> { });
        TradeTestSupport.settle();
        assertEquals(1, DBManager.getInstance().getBindCardList(uid).size());
    }
}
