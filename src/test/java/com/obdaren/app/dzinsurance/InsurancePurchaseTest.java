/*
 * Walks insurance purchases end to end under Robolectric: filling the applicant through the
 * contact screens, paying through a web view whose Alipay redirect is answered by PayTask's test
 * result, then working with the order list and order detail screens. Results pass between screens
 * through for-result intents taken from activity shadows and handed back with returnResult or
 * receiveResult, so each screen is built from the intent its caller really started. orderUmbrella
 * places an extra order straight through ObdarenApi, so order lists hold more than the one made on
 * screen. Helpers find views as a user would, by hint, row text or newest popup and dialog.
 */
package com.obdaren.app.dzinsurance;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import cn.belbelor.browser_chat.MyWebView;
import cn.belbelor.browser_chat.R;
import cn.belbelor.browser_chat.util.API;

import com.alipay.sdk.app.PayTask;
import com.alipay.sdk.util.H5PayResultModel;
import com.loopj.android.http.TextHttpResponseHandler;
import com.obdaren.app.TradeTestSupport;
import com.obdaren.app.api.ObdarenApi;
import com.obdaren.app.pullrefresh.PullToRefreshListView;
import com.obdaren.app.view.UITitleBarView;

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
import static cn.belbelor.browser_chat.community.CommunityTestSupport.tap;
import static cn.belbelor.browser_chat.community.CommunityTestSupport.texts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * A purchase filled for an applicant goes to the Alipay stand-in, which answers unpaid;
 * the order list shows the order waiting for payment, and paid from its row it is in force (the
 * other order waiting stays unpaid), is mailed on paper and takes a claim. A policy paid from its
 * detail is mailed and surrendered. Designated beneficiaries must add up to 100%.
 */
@RunWith(RobolectricTestRunner.class)
public class InsurancePurchaseTest {

    @Test
    public void purchaseForAnApplicantIsPaidFromTheOrderListAndTakesAClaim() throws Exception {
        TradeTestSupport.logIn("13800003601");
        Application app = RuntimeEnvironment.getApplication();
        // 立即投保 of a 慧择 product with one premium opens the form at once
        InsuranceDetailsActivity product = Robolectric.buildActivity(InsuranceDetailsActivity.class,
                new Intent(app, InsuranceDetailsActivity.class).putExtra("pid", "2").putExtra("come_from", 1)).setup().get();
        TradeTestSupport.settle();
        // tv_invest is the 立即投保 button; with a single premium it opens the warranty form directly,
        // carrying that price as the string 58.
        product.findViewById(R.id.tv_invest).performClick();
        InsuranceWarrantyActivity warranty = openNext(InsuranceWarrantyActivity.class);
        assertEquals("58", warranty.getIntent().getStringExtra("price"));
        TradeTestSupport.settle();
        TradeTestSupport.settle();
        warranty.findViewById(R.id.rl_invest_person_name).performClick();
        // The contact screen is built from the for-result intent the warranty screen started, so
        // its result can be returned to warranty later.
        ContactListActivity contacts = Robolectric.buildActivity(ContactListActivity.class,
                shadowOf(warranty).getNextStartedActivityForResult().intent).setup().get();
        TradeTestSupport.settle();
        // no contact yet: the applicant is added, the card type picked first
        contacts.findViewById(R.id.tv_fiextd_state).performClick();
        InvestContactEditActivity edit = Robolectric.buildActivity(InvestContactEditActivity.class,
                shadowOf(contacts).getNextStartedActivityForResult().intent).setup().get();
        ListView fields = (ListView) edit.findViewById(R.id.lv);
        shadowOf(fields).populateItems();
        // The card type is chosen before the other fields, and the rows are populated again
        // afterwards so the rows found next reflect the list after that choice.
        rowOf(fields, "证件类型").performClick();
        choose("身份证");
        shadowOf(fields).populateItems();
        firstEditText(rowOf(fields, "姓名")).setText("王五");
        firstEditText(rowOf(fields, "证件号码")).setText("11010119800101123X");
        firstEditText(rowOf(fields, "手机号")).setText("13800003601");
        edit.findViewById(R.id.btntoolbar).performClick();
        TradeTestSupport.settle();
        // Results travel back in this order, edit to contacts and then contacts to warranty, so
        // the saved applicant's name reaches the form.
        returnResult(contacts, edit);
        returnResult(warranty, contacts);
        assertEquals("王五", ((TextView) warranty.findViewById(R.id.tv_invest_person_name)).getText().toString());

        warranty.findViewById(R.id.tv_pay).performClick();
        TradeTestSupport.settle();
        // the Alipay stand-in answers 6001, not paid
        toAlipay((MyWebView) warranty.findViewById(R.id.webView), false);
        assertEquals("  支付失败", ShadowToast.getTextOfLatestToast());

        // a second order waits below it: the first row's 立即支付 pays the first row's order
        orderUmbrella();
        InsuranceOrderListActivity orders = Robolectric.buildActivity(InsuranceOrderListActivity.class).setup().get();
        TradeTestSupport.settle();
        // Tab labels carry the count and two trailing spaces, so the comparison must match them
        // exactly.
        assertEquals("待支付 (2)  ", ((TextView) orders.findViewById(R.id.tv_unpaied)).getText().toString());

        // paid from the order list this time: the app reports it and shows the policy bought
        tap(orderRows(orders), "立即支付");
        // Paying from the list loads the pay page in wv_pay, whose last loaded URL toAlipay reads.
        toAlipay((MyWebView) orders.findViewById(R.id.wv_pay), true);
        PaySuccessActivity success = openNext(PaySuccessActivity.class);
        assertEquals("恭喜你，购买成功", ((TextView) success.findViewById(R.id.tv_success)).getText().toString());
        // Going back from the success screen returns its result to the list, which is settled
        // again before the paid tab is read.
        tap(success.findViewById(R.id.toolbar), "返回");
        returnResult(orders, success);
        TradeTestSupport.settle();
        assertEquals("已支付 (1)  ", ((TextView) orders.findViewById(R.id.tv_paied)).getText().toString());
        // The other order's row still offers 立即支付, so paying one order left the other unpaid.
        assertEquals("立即支付", ((TextView) rowOf(orderRows(orders), "小雨伞百万医疗险").findViewById(R.id.tv_insurance)).getText().toString());

        // the policy in force is mailed on paper and takes a claim
        tap(orderRows(orders), "慧择综合意外险");
        InsuranceOrderDetail detail = openNext(InsuranceOrderDetail.class);
        // The detail's intent is kept so the same order can be opened afresh after the claim.
        Intent toOrder = detail.getIntent();
        TradeTestSupport.settle();
        tap(detail.getWindow().getDecorView(), "纸质保单");
        View paper = TradeTestSupport.latestPopup().getContentView();
        field(paper, "请选择收件人").performClick();
        // Runs pending main-thread work so the recipient popup is open before latestPopup is read;
        // it lists the applicant saved earlier.
        ShadowLooper.idleMainLooper();
        tap(TradeTestSupport.latestPopup().getContentView(), "王五");
        field(paper, "请输入收件地址").setText("北京市朝阳区建国路1号");
        field(paper, "请输入电话号码").setText("13800003601");
        tap(paper, "提交");
        TradeTestSupport.settle();
        // This toast uses a custom view, so its text is read from that view rather than through
        // getTextOfLatestToast.
        assertEquals("申请已提交，凭证将寄出", ((TextView) ShadowToast.getLatestToast().getView()).getText().toString());
        tap(detail.getWindow().getDecorView(), "申请理赔");
        ApplyCompensateActivity claim = openNext(ApplyCompensateActivity.class);
        TradeTestSupport.settle();
        View form = claim.getWindow().getDecorView();
        tap(form, "理赔类型");
        choose("意外身故");
        tap(form, "出险时间");
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        field(form, "请输入申请人姓名").setText("王五");
        field(form, "请输入电话号码").setText("13800003601");
        field(form, "请输入出险经过").setText("出差途中摔伤住院");
        tap(form, "提交申请");
        TradeTestSupport.settle();
        assertEquals("理赔申请已提交", ShadowToast.getTextOfLatestToast());

        InsuranceOrderDetail claimed = Robolectric.buildActivity(InsuranceOrderDetail.class, toOrder).setup().get();
        TradeTestSupport.settle();
        // A fresh detail of the same order shows the check image once the claim is filed; the
        // drawable is matched by the resource it was created from.
        assertEquals(R.drawable.iv_order_check, shadowOf(((ImageView) claimed.findViewById(R.id.iv_state)).getDrawable()).getCreatedFromResId());
    }

    @Test
    public void aPolicyPaidFromItsDetailIsMailedAndSurrendered() throws Exception {
        TradeTestSupport.logIn("13800003603");
        orderUmbrella();
        InsuranceOrderListActivity orders = Robolectric.buildActivity(InsuranceOrderListActivity.class).setup().get();
        TradeTestSupport.settle();
        View row = rowOf(orderRows(orders), "小雨伞百万医疗险");
        // The order placed by orderUmbrella shows the same premium and cover, 236 and 300万, in its
        // list row and in its detail.
        assertEquals("保费:236元", ((TextView) row.findViewById(R.id.tv_insurance_num)).getText().toString());
        assertEquals("300万", ((TextView) row.findViewById(R.id.tv_insurance_money)).getText().toString());
        tap(row, "小雨伞百万医疗险");
        InsuranceOrderDetail detail = openNext(InsuranceOrderDetail.class);
        TradeTestSupport.settle();
        assertEquals("236元", ((TextView) detail.findViewById(R.id.tv_invest_money)).getText().toString());
        assertEquals("300万", ((TextView) detail.findViewById(R.id.tv_invest_range)).getText().toString());

        tap(detail.getWindow().getDecorView(), "立即支付");
        toAlipay((MyWebView) detail.findViewById(R.id.wv_order), true);
        // After a paid result the success screen offers the policy, which opens the detail again,
        // now paid.
        tap(openNext(PaySuccessActivity.class).getWindow().getDecorView(), "查看保单信息");
        InsuranceOrderDetail paid = openNext(InsuranceOrderDetail.class);
        TradeTestSupport.settle();
        // the e-mailed policy goes to a valid address only
        tap(paid.getWindow().getDecorView(), "电子保单");
        // An address with nothing after @ is refused with a toast; the dialog is then opened again
        // for the valid one.
        answerDialog("wang@", "确认");
        assertEquals("请输入正确的电子邮箱", ShadowToast.getTextOfLatestToast());
        tap(paid.getWindow().getDecorView(), "电子保单");
        answerDialog("wang@example.com", "确认");
        TradeTestSupport.settle();
        assertEquals("保单已发送到wang@example.com", ((TextView) ShadowToast.getLatestToast().getView()).getText().toString());

        // still open to surrender: the order list's 申请退保 asks for a reason, and the policy ends
        orders = Robolectric.buildActivity(InsuranceOrderListActivity.class).setup().get();
        TradeTestSupport.settle();
        tap(orderRows(orders), "申请退保");
        InsuranceOrderDetail surrender = openNext(InsuranceOrderDetail.class);
        TradeTestSupport.settle();
        // The detail opened from 申请退保 asks for a reason; confirming ends the policy, and returning
        // its result makes the list count one lapsed order.
        answerDialog("不再需要", "确定");
        TradeTestSupport.settle();
        returnResult(orders, surrender);
        TradeTestSupport.settle();
        assertEquals("已失效 (1)  ", ((TextView) orders.findViewById(R.id.tv_pass1)).getText().toString());
    }

    @Test
    public void designatedBeneficiariesMustAddUpToAHundred() throws Exception {
        TradeTestSupport.logIn("13800003602");
        // The warranty screen is opened directly, with pid, price, product code and the other
        // extras set by hand, matching the pid 2 product of the first test.
        Intent fromDetail = new Intent(RuntimeEnvironment.getApplication(), InsuranceWarrantyActivity.class).putExtra("pid", "2")
                .putExtra("price", "58").putExtra("come_from", 1).putExtra("product_code", "HZ-2").putExtra("family_number", 0).putExtra("igid", "");
        InsuranceWarrantyActivity warranty = Robolectric.buildActivity(InsuranceWarrantyActivity.class, fromDetail).setup().get();
        TradeTestSupport.settle();
        TradeTestSupport.settle();
        // the product's beneficiaries are the legal heirs unless others are designated
        warranty.findViewById(R.id.rl_favoree).performClick();
        BeneficiaryListActivity list = Robolectric.buildActivity(BeneficiaryListActivity.class,
                shadowOf(warranty).getNextStartedActivityForResult().intent).setup().get();
        tap(list.getWindow().getDecorView(), "指定受益人");
        // The designated list is the first child of content; populating it lays out its rows.
        shadowOf((ListView) ((ViewGroup) list.findViewById(R.id.content)).getChildAt(0)).populateItems();

        list.findViewById(R.id.add_btntoolbar).performClick();
        ShadowActivity.IntentForResult toPick = shadowOf(list).getNextStartedActivityForResult();
        // The pick screen is never run; its result is delivered directly as JSON in editFavree,
        // here one beneficiary at 60.
        shadowOf(list).receiveResult(toPick.intent, Activity.RESULT_OK, new Intent().putExtra("editFavree",
                "{\"cname\":\"小明\",\"serial\":1,\"proportion\":60,\"relation_id\":1,\"cardtype\":0,\"cardcode\":\"110101201001011234\"}"));
        list.findViewById(R.id.btntoolbar).performClick();
        // 60 alone falls short of 100, so saving is refused and the screen stays open.
        assertEquals("受益比例之和应为100%", ShadowToast.getTextOfLatestToast());
        assertTrue(!list.isFinishing());

        list.findViewById(R.id.add_btntoolbar).performClick();
        toPick = shadowOf(list).getNextStartedActivityForResult();
        shadowOf(list).receiveResult(toPick.intent, Activity.RESULT_OK, new Intent().putExtra("editFavree",
                "{\"cname\":\"小红\",\"serial\":2,\"proportion\":40,\"relation_id\":1,\"cardtype\":0,\"cardcode\":\"110101201201011234\"}"));
        // Now 60 + 40 = 100, so saving finishes with RESULT_OK and the beneficiaries in
        // beneficiaryArrDate.
        list.findViewById(R.id.btntoolbar).performClick();
        assertEquals(Activity.RESULT_OK, shadowOf(list).getResultCode());
        assertTrue(shadowOf(list).getResultIntent().getStringExtra("beneficiaryArrDate").contains("小红"));
    }

    /** A beneficiary added after a row was opened for editing and left unsaved joins the list. */
    @Test
    public void aBeneficiaryAddedAfterAnUnsavedEditIsKept() throws Exception {
        BeneficiaryListActivity list = Robolectric.buildActivity(BeneficiaryListActivity.class, new Intent(RuntimeEnvironment.getApplication(),
                BeneficiaryListActivity.class).putExtra("beneficiaryType", 3).putExtra("come_from", 2).putExtra("config", "[]")).setup().get();
        tap(list.getWindow().getDecorView(), "指定受益人");
        list.findViewById(R.id.add_btntoolbar).performClick();
        shadowOf(list).receiveResult(shadowOf(list).getNextStartedActivityForResult().intent, Activity.RESULT_OK, new Intent().putExtra("editFavree",
                "{\"cname\":\"小明\",\"serial\":1,\"proportion\":60,\"relation_id\":1,\"cardtype\":0,\"cardcode\":\"110101201001011234\"}"));
        ListView rows = (ListView) ((ViewGroup) list.findViewById(R.id.content)).getChildAt(0);
        shadowOf(rows).populateItems();
        rowOf(rows, "小明").performClick();
        // A cancel with no data models the edit being left unsaved.
        shadowOf(list).receiveResult(shadowOf(list).getNextStartedActivityForResult().intent, Activity.RESULT_CANCELED, null);

        list.findViewById(R.id.add_btntoolbar).performClick();
        shadowOf(list).receiveResult(shadowOf(list).getNextStartedActivityForResult().intent, Activity.RESULT_OK, new Intent().putExtra("editFavree",
                "{\"cname\":\"小红\",\"serial\":2,\"proportion\":40,\"relation_id\":1,\"cardtype\":0,\"cardcode\":\"110101201201011234\"}"));
        // Saving succeeds only if both beneficiaries are in the list, since only 60 + 40 reaches
        // 100.
        list.findViewById(R.id.btntoolbar).performClick();
        assertEquals(Activity.RESULT_OK, shadowOf(list).getResultCode());
    }

    /** A beneficiary's mobile number shorter than eleven digits is not saved; a whole one is. */
    @Test
    public void aShortMobileNumberOfABeneficiaryIsNotSaved() {
        BeneficiaryEditActivity edit = Robolectric.buildActivity(BeneficiaryEditActivity.class, new Intent(RuntimeEnvironment.getApplication(),
                BeneficiaryEditActivity.class).putExtra("editType", BeneficiaryEditActivity.TYPE_EDITBENEFICIARY)
                .putExtra("oldValue", "{\"cardtype\":1,\"mobile\":\"\"}").putExtra("config", "[{\"key\":\"mobile\",\"name\":\"手机号\",\"required\":1}]")).setup().get();
        ListView fields = (ListView) edit.findViewById(R.id.lv_benefit);
        shadowOf(fields).populateItems();
        // Seven digits are refused with the same toast as an empty field, and the screen stays
        // open.
        firstEditText(rowOf(fields, "手机号")).setText("1380000");
        edit.findViewById(R.id.btntoolbar).performClick();
        assertEquals("请填写手机号", ShadowToast.getTextOfLatestToast());
        assertTrue(!edit.isFinishing());
        // Eleven digits are accepted, and the screen ends with RESULT_OK.
        firstEditText(rowOf(fields, "手机号")).setText("13800003602");
        edit.findViewById(R.id.btntoolbar).performClick();
        assertEquals(Activity.RESULT_OK, shadowOf(edit).getResultCode());
    }

    /** A title bar shown with its back image but without a left button takes no tap on the image. */
    @Test
    public void aTitleBarWithoutALeftButtonTakesNoTapOnItsBackImage() {
        UITitleBarView bar = new UITitleBarView(RuntimeEnvironment.getApplication(),
                Robolectric.buildAttributeSet().addAttribute(R.attr.tb03BackVisible, "true").build());
        // Child 0 is the back image: shown because of tb03BackVisible, yet not clickable.
        assertEquals(View.VISIBLE, bar.getChildAt(0).getVisibility());
        assertTrue(!bar.getChildAt(0).isClickable());
    }

    /** The order list's rows, as the screen lays them out. */
    private static ListView orderRows(InsuranceOrderListActivity orders) {
        // The rows sit inside a PullToRefreshListView; its inner ListView is populated so rows can
        // be found by text.
        ListView rows = ((PullToRefreshListView) orders.findViewById(R.id.lv_fund_select)).getRefreshableView();
        shadowOf(rows).populateItems();
        return rows;
    }

    /**
     * The pay page the web view loaded sends it on to Alipay's cashier, which the Alipay stand-in
     * takes over: unpaid, its default, or paid (set for this payment only) and back to the pay page.
     */
    private static void toAlipay(WebView pay, boolean paid) throws Exception {
        String payUrl = shadowOf(pay).getLastLoadedUrl();
        // The last loaded URL must be an order's pay page; the assertion names the URL if not.
        assertTrue(payUrl, payUrl.contains("order_"));
        // A paid run sets a result model with status 9000 and the pay URL; otherwise null is set.
        PayTask.setResultForTest(paid ? new H5PayResultModel("9000", payUrl) : null);
        try {
            // Hands the web view client the cashier URL as if the page had redirected; the pay
            // URL's hash makes the order parameter differ between pay pages.
            shadowOf(pay).getWebViewClient().shouldOverrideUrlLoading(pay, "https://mclient.alipay.com/cashier/mobilepay.htm?order=" + payUrl.hashCode());
            TradeTestSupport.settle();
        } finally {
            // Cleared in finally so a paid result cannot carry over to a later payment, even when
            // the call throws.
            PayTask.setResultForTest(null);
        }
    }

    /** Orders the 小雨伞 product's 300万 cover, at 236 a year, for 王五. */
    private static void orderUmbrella() throws Exception {
        Answer order = new Answer();
        // Calls the order API directly for product 1, code XYS-1-B and premium 236; the Answer
        // handler stores the reply's data.
        ObdarenApi.InsuranceOrderUmbrellaInfo(RuntimeEnvironment.getApplication(), "1", 2, "XYS-1-B",
                "{\"cname\":\"王五\",\"cardtype\":0,\"cardcode\":\"11010119800101123X\"}", "[]", "236", "", order);
        // Polls until onSuccess has stored a data object; a failed call leaves data null.
        TradeTestSupport.waitFor(() -> order.data != null);
    }

    /** The shown field or picker under root that a person finds by its hint. */
    private static TextView field(View root, String hint) {
        // getTouchables holds only views that take touch, so plain labels are not matched; the
        // first view whose hint matches wins.
        for (View view : root.getTouchables()) {
            if (view instanceof TextView && hint.equals(String.valueOf(((TextView) view).getHint()))) {
                // A matching view that is hidden or has no height fails here, since a user could
                // not reach it.
                assertTrue(hint + " has no room", view.isShown() && view.getHeight() > 0);
                return (TextView) view;
            }
        }
        // The failure lists the texts under root to show what the screen held.
        throw new AssertionError("no field hints " + hint + " in:\n" + texts(root));
    }

    /** Types the answer into the dialog the screen opened last and taps its button. */
    private static void answerDialog(String answer, String button) {
        // Reads the newest dialog, so answerDialog must follow the tap that opened it.
        View dialog = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        ((EditText) dialog.findViewById(R.id.et_dialog_content)).setText(answer);
        tap(dialog, button);
    }

    /** Picks the row showing text in the list of the popup the screen opened last. */
    private static void choose(String text) {
        // Reads the list of the newest popup, so choose must follow the tap that opened the
        // picker.
        ListView rows = (ListView) TradeTestSupport.latestPopup().getContentView().findViewById(R.id.lv_select);
        shadowOf(rows).populateItems();
        rowOf(rows, text).performClick();
    }

    /** Keeps the data of an answer to a call the test makes itself. */
    private static final class Answer extends TextHttpResponseHandler {
        /**
         * volatile so a value written in the response callback is seen by the thread polling in
         * waitFor.
         */
        volatile JSONObject data;

        @Override
        public void onFailure(int statusCode, Header[] headers, String response, Throwable throwable) {
        }

        @Override
        public void onSuccess(int statusCode, Header[] headers, String response) {
            // optJSONObject gives null when the reply has no data object, which keeps
            // orderUmbrella waiting.
            data = API.stringToJSONObject(response).optJSONObject("data");
        }
    }
}
