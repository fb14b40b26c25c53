package com.obdaren.app.dzinsurance;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.Intent;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import cn.belbelor.browser_chat.MyWebView;
import cn.belbelor.browser_chat.R;
import cn.belbelor.browser_chat.util.API;

import com.loopj.android.http.TextHttpResponseHandler;
import com.obdaren.app.TradeTestSupport;
import com.obdaren.app.api.ObdarenApi;

import org.apache.http.Header;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import static cn.belbelor.browser_chat.community.CommunityTestSupport.firstEditText;
import static cn.belbelor.browser_chat.community.CommunityTestSupport.openNext;
import static cn.belbelor.browser_chat.community.CommunityTestSupport.returnResult;
import static cn.belbelor.browser_chat.community.CommunityTestSupport.rowOf;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * J36/J37: a purchase filled for an applicant goes to the Alipay stand-in, which answers unpaid;
 * the order list shows the order waiting for payment. A paid order is in force and takes a claim.
 * Designated beneficiaries must add up to 100%.
 */
@RunWith(RobolectricTestRunner.class)
public class InsurancePurchaseTest {

    @Test
    public void purchaseForAnApplicantStaysUnpaid() throws Exception {
        TradeTestSupport.logIn("13800003601");
        Application app = RuntimeEnvironment.getApplication();
        // 立即投保 of a 慧择 product with one premium opens the form at once
        InsuranceDetailsActivity product = Robolectric.buildActivity(InsuranceDetailsActivity.class,
                new Intent(app, InsuranceDetailsActivity.class).putExtra("pid", "2").putExtra("come_from", 1)).setup().get();
        TradeTestSupport.settle();
        product.findViewById(R.id.tv_invest).performClick();
        InsuranceWarrantyActivity warranty = openNext(InsuranceWarrantyActivity.class);
        assertEquals("58", warranty.getIntent().getStringExtra("price"));
        TradeTestSupport.settle();
        TradeTestSupport.settle();
        warranty.findViewById(R.id.rl_invest_person_name).performClick();
        ContactListActivity contacts = Robolectric.buildActivity(ContactListActivity.class,
                shadowOf(warranty).getNextStartedActivityForResult().intent).setup().get();
        TradeTestSupport.settle();
        // no contact yet: the applicant is added, the card type picked first
        contacts.findViewById(R.id.tv_fiextd_state).performClick();
        InvestContactEditActivity edit = Robolectric.buildActivity(InvestContactEditActivity.class,
                shadowOf(contacts).getNextStartedActivityForResult().intent).setup().get();
        ListView fields = (ListView) edit.findViewById(R.id.lv);
        shadowOf(fields).populateItems();
        rowOf(fields, "证件类型").performClick();
        choose("身份证");
        shadowOf(fields).populateItems();
        firstEditText(rowOf(fields, "姓名")).setText("王五");
        firstEditText(rowOf(fields, "证件号码")).setText("11010119800101123X");
        firstEditText(rowOf(fields, "手机号")).setText("13800003601");
        edit.findViewById(R.id.btntoolbar).performClick();
        TradeTestSupport.settle();
        returnResult(contacts, edit);
        returnResult(warranty, contacts);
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
    public void aPaidOrderIsInForceAndTakesAClaim() throws Exception {
        TradeTestSupport.logIn("13800003603");
        Application app = RuntimeEnvironment.getApplication();
        Answer order = new Answer();
        ObdarenApi.InsuranceOrderUmbrellaInfo(app, "2", 1, "HZ-2", "{\"cname\":\"王五\",\"cardtype\":0,\"cardcode\":\"11010119800101123X\"}",
                "[]", "58", "", order);
        TradeTestSupport.waitFor(() -> order.data != null);
        // the Alipay stand-in never pays: the test reports the payment as the app does once Alipay took one
        Answer paid = new Answer();
        ObdarenApi.InsurancOrderPayRecommend(app, order.data.getString("disdealid"), "success", 1, paid);
        TradeTestSupport.waitFor(() -> paid.data != null);

        // the success screen the app opens with that answer shows the policy
        Intent toSuccess = new Intent(app, PaySuccessActivity.class).putExtra("oid", paid.data.getString("oid")).putExtra("come_from", 1)
                .putExtra("dataObj", paid.data.toString());
        Robolectric.buildActivity(PaySuccessActivity.class, toSuccess).setup().get().findViewById(R.id.tv_show_insurance).performClick();
        InsuranceOrderDetail detail = openNext(InsuranceOrderDetail.class);
        Intent toOrder = detail.getIntent();
        TradeTestSupport.settle();
        // the insurer has reviewed it: the policy is in force and a claim can be filed
        detail.findViewById(R.id.tv_request).performClick();
        ApplyCompensateActivity claim = openNext(ApplyCompensateActivity.class);
        TradeTestSupport.settle();
        claim.findViewById(R.id.rl_comensate_type).performClick();
        choose("意外身故");
        claim.findViewById(R.id.rl_time).performClick();
        ShadowLooper.idleMainLooper();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        ((EditText) claim.findViewById(R.id.name)).setText("王五");
        ((EditText) claim.findViewById(R.id.et_phone)).setText("13800003603");
        ((EditText) claim.findViewById(R.id.et_reason)).setText("出差途中摔伤住院");
        claim.findViewById(R.id.tv_apply).performClick();
        TradeTestSupport.settle();
        assertEquals("理赔申请已提交", ShadowToast.getTextOfLatestToast());

        InsuranceOrderDetail claimed = Robolectric.buildActivity(InsuranceOrderDetail.class, toOrder).setup().get();
        TradeTestSupport.settle();
        assertEquals(R.drawable.iv_order_check, shadowOf(((ImageView) claimed.findViewById(R.id.iv_state)).getDrawable()).getCreatedFromResId());
    }

    @Test
    public void designatedBeneficiariesMustAddUpToAHundred() throws Exception {
        TradeTestSupport.logIn("13800003602");
        Intent fromDetail = new Intent(RuntimeEnvironment.getApplication(), InsuranceWarrantyActivity.class).putExtra("pid", "2")
                .putExtra("price", "58").putExtra("come_from", 1).putExtra("product_code", "HZ-2").putExtra("family_number", 0).putExtra("igid", "");
        InsuranceWarrantyActivity warranty = Robolectric.buildActivity(InsuranceWarrantyActivity.class, fromDetail).setup().get();
        TradeTestSupport.settle();
        TradeTestSupport.settle();
        // the product's beneficiaries are the legal heirs unless others are designated
        warranty.findViewById(R.id.rl_favoree).performClick();
        BeneficiaryListActivity list = Robolectric.buildActivity(BeneficiaryListActivity.class,
                shadowOf(warranty).getNextStartedActivityForResult().intent).setup().get();
        list.findViewById(R.id.ll_select_tab).performClick();
        shadowOf((ListView) ((ViewGroup) list.findViewById(R.id.content)).getChildAt(0)).populateItems();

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

    /** Picks the row showing text in the list of the popup the screen opened last. */
    private static void choose(String text) {
        ListView rows = (ListView) TradeTestSupport.latestPopup().getContentView().findViewById(R.id.lv_select);
        shadowOf(rows).populateItems();
        rowOf(rows, text).performClick();
    }

    /** Keeps the data of an answer to a call the test makes itself. */
    private static final class Answer extends TextHttpResponseHandler {
        volatile JSONObject data;

        @Override
        public void onFailure(int statusCode, Header[] headers, String response, Throwable throwable) {
        }

        @Override
        public void onSuccess(int statusCode, Header[] headers, String response) {
            data = API.stringToJSONObject(response).optJSONObject("data");
        }
    }
}
