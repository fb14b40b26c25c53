/*
 * Builds form-encoded POST calls for the app's server and sends them on the shared client from
 * ApiHttpClient. Every call therefore carries the Cookie header set there, and the reply arrives
 * later on the handler the caller passes. Two private helpers pick the base URL: post uses the
 * LoginManager root plus "Api/App/", and postInsurance uses API.INSURANCE_ROOT plus
 * "Mobile/AppApi/". In both, the endpoint name is appended last. Most public methods build their
 * form with params, which drops null values; uploadFile adds files instead, and searchContent
 * first splits trailing type and page pairs off the keyword.
 */
package com.obdaren.app.api;

import android.content.Context;

import cn.belbelor.browser_chat.util.API;
import cn.belbelor.browser_chat.util.LoginManager;

import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import org.json.JSONObject;

import java.io.File;
import java.io.FileNotFoundException;

/**
 * 接口根地址与 loopj 接口。
 * 用户、消息、搜索、上传、分享和自动记账接口: POST LoginManager.getRoot_Url() + "Api/App/" + 方法名；
 * 保险接口: POST API.INSURANCE_ROOT + "Mobile/AppApi/" + 方法名。表单键即参数名，用户由 Cookie 识别。
 */
public class ObdarenApi {

    // LoginManager.setRoot_Url 会重设后三个
    public static String HOME_ROOT = "https://ptop.app.example/";
    public static String ACCOUNT_API_ROOT = "https://www.app.example/Port/";
    public static String FUND_INSURANCE_ROOT = "https://jijin.app.example/Appapi/";
    public static String INSURANCE_API_ROOT = "https://baoxian.app.example/Mobile/";

    /**
     * The root is read from LoginManager on every call rather than cached, so a root changed after
     * login applies to the next request. loopj uses the Context only to tag the request for
     * cancelRequests. The user, message, search and share calls pass null, so their requests are
     * tied to no Context.
     */
    private static void post(Context context, String method, RequestParams params, AsyncHttpResponseHandler handler) {
        ApiHttpClient.getHttpClient().post(context, LoginManager.getInstance().getRoot_Url() + "Api/App/" + method, params, handler);
    }

    /**
     * The base comes from API.INSURANCE_ROOT, read per call. Example: root "R/" and method
     * "getClaimsReturn" give "R/Mobile/AppApi/getClaimsReturn".
     */
    private static void postInsurance(Context context, String method, RequestParams params, AsyncHttpResponseHandler handler) {
        ApiHttpClient.getHttpClient().post(context, API.INSURANCE_ROOT + "Mobile/AppApi/" + method, params, handler);
    }

    /**
     * Reads the arguments as key, value, key, value. Keys must be Strings, or a ClassCastException
     * is thrown. The count must be even, since an odd count reads one past the end and throws
     * ArrayIndexOutOfBoundsException. A null value skips its key, so the field is absent rather
     * than the text "null". Other values go through String.valueOf, so the int 20 becomes "20" and
     * a JSONObject becomes its JSON text. Example: params("uid", "7", "newsId", null, "type", 1)
     * yields only uid=7 and type=1.
     */
    private static RequestParams params(Object... keyValues) {
        RequestParams params = new RequestParams();
        for (int i = 0; i < keyValues.length; i += 2) {
            if (keyValues[i + 1] != null) {
                params.put((String) keyValues[i], String.valueOf(keyValues[i + 1]));
            }
        }
        return params;
    }

    /*********** 用户 ***********/

    public static void getUserInfo(String uid, String lastUpdateTime, AsyncHttpResponseHandler handler) {
        post(null, "getUserInfo", params("uid", uid, "lastUpdateTime", lastUpdateTime), handler);
    }

    public static void saveUserAddress(String uid, String consigner, String address, String receivePhoneNum,
                                       String postAlcode, String province, String city, String district,
                                       AsyncHttpResponseHandler handler) {
        // The form key postAlcode is sent spelled as written. Any null argument is omitted, so a
        // partial address posts only its non-null parts.
        post(null, "saveUserAddress", params("uid", uid, "consigner", consigner, "address", address,
                "receivePhoneNum", receivePhoneNum, "postAlcode", postAlcode, "province", province,
                "city", city, "district", district), handler);
    }

    public static void updatePassword(String uid, String oldPassword, String newPassword, AsyncHttpResponseHandler handler) {
        post(null, "updatePassword", params("uid", uid, "oldPassword", oldPassword, "newPassword", newPassword), handler);
    }

    // bind: "1" 绑定推送 id，"0" 解绑
    public static void onBindSuccess(String username, String uid, String registrationId, String bind,
                                     AsyncHttpResponseHandler handler) {
        post(null, "onBindSuccess", params("username", username, "uid", uid, "registrationId", registrationId,
                "bind", bind), handler);
    }

    /*********** 消息 ***********/

    public static void getMessageList(String uid, int page, int size, AsyncHttpResponseHandler handler) {
        // page and size are ints, so they are always sent; for example, page 2 and size 20 give
        // page=2&size=20. No range check is done here.
        post(null, "getMessageList", params("uid", uid, "page", page, "size", size), handler);
    }

    // newsId 为空且 type 为全部已读时作用于所有消息
    public static void editMessage(String uid, String newsId, int type, AsyncHttpResponseHandler handler) {
        // A null newsId is dropped by params, so the form then holds only uid and type.
        post(null, "editMessage", params("uid", uid, "newsId", newsId, "type", type), handler);
    }

    /*********** 搜索 ***********/

    // 调用方把 "&type=<t>&page=<n>" 接在关键字后面，从末尾拆出 type、page，其余整段为 keyword
    public static void searchContent(String keyword, AsyncHttpResponseHandler handler) {
        // Working copy of the keyword, which shrinks from the right as trailing pairs are removed.
        // A null keyword throws NullPointerException on the first lastIndexOf.
        String rest = keyword;
        // Holds the names already taken, concatenated, so a repeated type or page stops the parse
        // instead of overwriting the first value.
        String seen = "";
        RequestParams params = new RequestParams();
        // Each pass looks at the text after the last '&'. The loop ends when no '&' is left or the
        // break below fires. Example: "car&type=2&page=3" takes page=3, then type=2, and leaves
        // keyword "car".
        for (int amp = rest.lastIndexOf('&'); amp >= 0; amp = rest.lastIndexOf('&')) {
            // Split limit 2 keeps any further '=' in the value, so "page=1=2" gives page "1=2",
            // and "page=" gives an empty value.
            String[] pair = rest.substring(amp + 1).split("=", 2);
            // Stops at the first trailing segment that isn't type or page, or that repeats one, so
            // an '&' inside the keyword survives. Examples: "a&b&page=1" sends page=1 and keyword
            // "a&b"; "x&page=1&page=2" sends page=2 and keyword "x&page=1".
            if (!(pair[0].equals("type") || pair[0].equals("page")) || seen.contains(pair[0])) {
                break;
            }
            seen += pair[0];
            // A segment with no '=', such as "&type", still counts and sends type as an empty
            // string.
            params.put(pair[0], pair.length > 1 ? pair[1] : "");
            rest = rest.substring(0, amp);
        }
        // Whatever is left is sent whole as keyword, even when it is empty, as with input
        // "&page=1".
        params.put("keyword", rest);
        post(null, "searchContent", params, handler);
    }

    /*********** 上传与分享 ***********/

    // multipart，每个文件一个 "files" 部分
    public static void uploadFile(File[] files, AsyncHttpResponseHandler handler) throws FileNotFoundException {
        RequestParams params = new RequestParams();
        // loopj checks each file as it is added, so a missing file throws FileNotFoundException
        // here, before any request is made.
        params.put("files", files);
        post(null, "uploadFile", params, handler);
    }

    // 七张统计图，各为 data URL 文本（没画的为空）
    public static void uploadInverstImage(CharSequence every_all, CharSequence every, CharSequence p2p,
                                          CharSequence money_fund, CharSequence bank, CharSequence fund,
                                          CharSequence stock, AsyncHttpResponseHandler handler) {
        // String.valueOf turns each CharSequence into its text. A null chart is left out of the
        // form, while an empty one is sent as an empty field.
        post(null, "uploadInverstImage", params("every_all", every_all, "every", every, "p2p", p2p,
                "money_fund", money_fund, "bank", bank, "fund", fund, "stock", stock), handler);
    }

    // param: {uid, cid, type, title, content, join} 的 JSON 文本
    public static void postShareInvest(JSONObject param, CharSequence every_all, CharSequence every, CharSequence p2p,
                                       CharSequence money_fund, CharSequence bank, CharSequence fund,
                                       CharSequence stock, AsyncHttpResponseHandler handler) {
        // param is sent as the JSONObject's toString text in the field "param", beside the same
        // seven chart fields as uploadInverstImage.
        post(null, "postShareInvest", params("param", param, "every_all", every_all, "every", every, "p2p", p2p,
                "money_fund", money_fund, "bank", bank, "fund", fund, "stock", stock), handler);
    }

    /*********** 记账 ***********/

    // off2on: 本地关注状态的 JSON 文本
    public static void comFollowedOff2On(JSONObject off2on, AsyncHttpResponseHandler handler) {
        post(null, "comFollowedOff2On", params("off2on", off2on), handler);
    }

    public static void getAutoAccountConsume(Context context, AsyncHttpResponseHandler handler) {
        post(context, "getAutoAccountConsume", params(), handler);
    }

    // isopen: "1" 开启，"0" 关闭
    public static void setAutoAccountSync(Context context, String cid, String isopen, AsyncHttpResponseHandler handler) {
        post(context, "setAutoAccountSync", params("cid", cid, "isopen", isopen), handler);
    }

    public static void setFundAutoAccountSync(Context context, int isopen, AsyncHttpResponseHandler handler) {
        // Here isopen is an int, so it is always sent, as decimal text.
        post(context, "setFundAutoAccountSync", params("isopen", isopen), handler);
    }

    public static void getfund_user_with_vote(Context context, AsyncHttpResponseHandler handler) {
        post(context, "getfund_user_with_vote", params(), handler);
    }

    /*********** 保险 ***********/

    public static void getInsuranceDetailsInfo(Context context, String pid, int come_from, AsyncHttpResponseHandler handler) {
        // come_from is an int, so it is always present in the form; a null pid is dropped.
        postInsurance(context, "getInsuranceDetailsInfo", params("pid", pid, "come_from", come_from), handler);
    }

    public static void getWarrantyConfigInfo(Context context, String pid, int come_from, AsyncHttpResponseHandler handler) {
        postInsurance(context, "getWarrantyConfigInfo", params("pid", pid, "come_from", come_from), handler);
    }

    // apply: 投保人 JSON，insure: 被保人 JSON 数组
    public static void InsuranceOrderUmbrellaInfo(Context context, String pid, int come_from, String product_code,
                                                  String apply, String insure, String price, String igid,
                                                  AsyncHttpResponseHandler handler) {
        // apply and insure are posted as the caller's JSON text, with no parsing or checking here.
        postInsurance(context, "InsuranceOrderUmbrellaInfo", params("pid", pid, "come_from", come_from,
                "product_code", product_code, "apply", apply, "insure", insure, "price", price, "igid", igid), handler);
    }

    // paystatus: 支付结果，调用方传 "success"
    public static void InsurancOrderPayRecommend(Context context, String disdealid, String paystatus, int come_from,
                                                 AsyncHttpResponseHandler handler) {
        postInsurance(context, "InsurancOrderPayRecommend", params("disdealid", disdealid, "paystatus", paystatus,
                "come_from", come_from), handler);
    }

    public static void InsuranceOrderListInfo(Context context, AsyncHttpResponseHandler handler) {
        postInsurance(context, "InsuranceOrderListInfo", params(), handler);
    }

    public static void InsuranceOrderDetailsInfo(Context context, String oid, int come_from, AsyncHttpResponseHandler handler) {
        postInsurance(context, "InsuranceOrderDetailsInfo", params("oid", oid, "come_from", come_from), handler);
    }

    public static void InsurancOrderSurrender(Context context, String disdealid, int come_from, String reason,
                                              AsyncHttpResponseHandler handler) {
        postInsurance(context, "InsurancOrderSurrender", params("disdealid", disdealid, "come_from", come_from,
                "reason", reason), handler);
    }

    public static void getOrderEmail(Context context, String oid, String email, AsyncHttpResponseHandler handler) {
        postInsurance(context, "getOrderEmail", params("oid", oid, "email", email), handler);
    }

    public static void getGuaranteeEvidence(Context context, String disdealid, String name, String address, String phone,
                                            int type, AsyncHttpResponseHandler handler) {
        // type is an int and is always sent; a null name, address or phone is omitted.
        postInsurance(context, "getGuaranteeEvidence", params("disdealid", disdealid, "name", name, "address", address,
                "phone", phone, "type", type), handler);
    }

    public static void getClaimsReturn(Context context, String disdealid, AsyncHttpResponseHandler handler) {
        postInsurance(context, "getClaimsReturn", params("disdealid", disdealid), handler);
    }

    public static void getClaimsReturnSubmit(Context context, String disdealid, String type, String name, String phone,
                                             String time, String reason, AsyncHttpResponseHandler handler) {
        postInsurance(context, "getClaimsReturnSubmit", params("disdealid", disdealid, "type", type, "name", name,
                "phone", phone, "time", time, "reason", reason), handler);
    }

    // type: 9 产品，8 组合
    public static void getCollection(Context context, int id, int type, AsyncHttpResponseHandler handler) {
        postInsurance(context, "getCollection", params("id", id, "type", type), handler);
    }

    public static void getDelCollection(Context context, int id, int type, AsyncHttpResponseHandler handler) {
        // Takes the same id and type pair as getCollection; both are ints, so both are always
        // sent.
        postInsurance(context, "getDelCollection", params("id", id, "type", type), handler);
    }

    public static void getCombinationDetailsInfo(Context context, String igid, AsyncHttpResponseHandler handler) {
        postInsurance(context, "getCombinationDetailsInfo", params("igid", igid), handler);
    }

    public static void getContactList(Context context, String uid, String pid, AsyncHttpResponseHandler handler) {
        postInsurance(context, "getContactList", params("uid", uid, "pid", pid), handler);
    }

    public static void delContactInfo(Context context, String uid, String cid, AsyncHttpResponseHandler handler) {
        postInsurance(context, "delContactInfo", params("uid", uid, "cid", cid), handler);
    }

    // contact: 联系人 JSON 文本
    public static void addContactInfo(Context context, String contact, String pid, int type, AsyncHttpResponseHandler handler) {
        postInsurance(context, "addContactInfo", params("contact", contact, "pid", pid, "type", type), handler);
    }

    public static void updateContactInfo(Context context, String contact, String pid, int type, AsyncHttpResponseHandler handler) {
        postInsurance(context, "updateContactInfo", params("contact", contact, "pid", pid, "type", type), handler);
    }

    public static void getContactAreaInfo(Context context, String area_num, AsyncHttpResponseHandler handler) {
        postInsurance(context, "getContactAreaInfo", params("area_num", area_num), handler);
    }

    public static void getInvestAreaInfo(Context context, String case_code, String area_code, AsyncHttpResponseHandler handler) {
        postInsurance(context, "getInvestAreaInfo", params("case_code", case_code, "area_code", area_code), handler);
    }
}
