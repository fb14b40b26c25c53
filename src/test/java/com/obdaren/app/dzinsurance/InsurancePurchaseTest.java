package com.obdaren.app.dzinsurance;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.webkit.WebView;
import android.widget.TextView;

import cn.belbelor.browser_chat.MyWebView;
import cn.belbelor.browser_chat.R;
import cn.belbelor.browser_chat.util.LoginManager;

import com.loopj.android.http.TextHttpResponseHandler;
import com.obdaren.app.TradeTestSupport;
import com.obdaren.app.api.ObdarenApi;

import org.apache.http.Header;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * J36/J37: a purchase filled for an applicant goes to the Alipay stand-in, which answers unpaid;
 * the order list shows the order waiting for payment. Designated beneficiaries must add up to 100%.
 */
@RunWith(RobolectricTestRunner.class)
public class InsurancePurchaseTest {

    @Test
    public void purchaseForAnApplicantStaysUnpaid() throws Exception {
        TradeTestSupport.logIn("13800003601");
        Application app = RuntimeEnvironment.getApplication();
        // a contact saved earlier under 常用联系人
        ObdarenApi.addContactInfo(app, "{\"cname\":\"王五\",\"cardtype\":0,\"cardcode\":\"11010119800101123X\",\"mobile\":\"13800003601\"}",
                "2", 1001, new TextHttpResponseHandler() {
                    @Override
                    public void onFailure(int statusCode, Header[] headers, String response, Throwable throwable) {
                    }

                    @Override
                    public void onSuccess(int statusCode, Header[] headers, String response) {
                    }
                });
        TradeTestSupport.settle();

        Intent fromDetail = new Intent(app, InsuranceWarrantyActivity.class).putExtra("pid", "2").putExtra("price", "58")
                .putExtra("come_from", 1).putExtra("product_code", "").putExtra("family_number", 0).putExtra("igid", "");
        InsuranceWarrantyActivity warranty = Robolectric.buildActivity(InsuranceWarrantyActivity.class, fromDetail).setup().get();
        TradeTestSupport.settle();
        TradeTestSupport.settle();
        warranty.findViewById(R.id.rl_invest_person_name).performClick();
        ShadowActivity.IntentForResult toContacts = shadowOf(warranty).getNextStartedActivityForResult();
        ContactListActivity contacts = Robolectric.buildActivity(ContactListActivity.class, toContacts.intent).setup().get();
        TradeTestSupport.settle();
        android.widget.ListView list = (android.widget.ListView) ((android.widget.LinearLayout) contacts.findViewById(R.id.content)).getChildAt(0);
        shadowOf(list).populateItems();
        list.getChildAt(0).performClick();
        shadowOf(warranty).receiveResult(toContacts.intent, shadowOf(contacts).getResultCode(), shadowOf(contacts).getResultIntent());
        assertEquals("王五", ((TextView) warranty.findViewById(R.id.tv_invest_person_name)).getText().toString());

        warranty.findViewById(R.id.tv_pay).performClick();
        TradeTestSupport.settle();
        WebView pay = (MyWebView) warranty.findViewById(R.id.webView);
        String payUrl = shadowOf(pay).getLastLoadedUrl();
        assertTrue(payUrl, payUrl.contains("order_"));
        // the pay page sends the web view on to Alipay's cashier: the Alipay stand-in takes that
        // link and answers 6001, not paid
        shadowOf(pay).getWebViewClient().shouldOverrideUrlLoading(pay, "https://mclient.alipay.com/cashier/mobilepay.htm?order=" + payUrl.hashCode());
        TradeTestSupport.settle();
        assertEquals("  支付失败", ShadowToast.getTextOfLatestToast());

        InsuranceOrderListActivity orders = Robolectric.buildActivity(InsuranceOrderListActivity.class).setup().get();
        TradeTestSupport.settle();
        assertEquals("待支付 (1)  ", ((TextView) orders.findViewById(R.id.tv_unpaied)).getText().toString());
    }

    @Test
    public void designatedBeneficiariesMustAddUpToAHundred() throws Exception {
        TradeTestSupport.logIn("13800003602");
        Intent fromWarranty = new Intent(RuntimeEnvironment.getApplication(), BeneficiaryListActivity.class).putExtra("type", 2)
                .putExtra("beneficiaryType", 2).putExtra("come_from", 2).putExtra("pid", "1")
                .putExtra("config", "[{\"key\":\"relation_id\",\"values\":[{\"value\":1,\"name\":\"子女\"}]},{\"key\":\"cardtype\",\"values\":[{\"value\":0,\"name\":\"身份证\"}]}]");
        BeneficiaryListActivity list = Robolectric.buildActivity(BeneficiaryListActivity.class, fromWarranty).setup().get();
        list.findViewById(R.id.ll_select_tab).performClick();

        list.findViewById(R.id.add_btntoolbar).performClick();
        ShadowActivity.IntentForResult toPick = shadowOf(list).getNextStartedActivityForResult();
        shadowOf(list).receiveResult(toPick.intent, Activity.RESULT_OK, new Intent().putExtra("editFavree",
                "{\"cname\":\"小明\",\"serial\":1,\"proportion\":60,\"relation_id\":1,\"cardtype\":0,\"cardcode\":\"110101201001011234\"}"));
        list.findViewById(R.id.btntoolbar).performClick();
        assertEquals("受益比例之和应为100%", ShadowToast.getTextOfLatestToast());
        assertTrue(!list.isFinishing());

        list.findViewById(R.id.add_btntoolbar).performClick();
        toPick = shadowOf(list).getNextStartedActivityForResult();
        shadowOf(list).receiveResult(toPick.intent, Activity.RESULT_OK, new Intent().putExtra("editFavree",
                "{\"cname\":\"小红\",\"serial\":2,\"proportion\":40,\"relation_id\":1,\"cardtype\":0,\"cardcode\":\"110101201201011234\"}"));
        list.findViewById(R.id.btntoolbar).performClick();
        assertEquals(Activity.RESULT_OK, shadowOf(list).getResultCode());
        assertTrue(shadowOf(list).getResultIntent().getStringExtra("beneficiaryArrDate").contains("小红"));
    }
}
