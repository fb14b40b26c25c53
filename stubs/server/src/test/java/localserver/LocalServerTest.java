package localserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.junit.BeforeClass;
import org.junit.Test;

import java.io.OutputStream;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.UUID;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLContext;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

/** The server through real HTTPS on the app's host names (stubs/hosts), one test per feature group. */
public class LocalServerTest {
    private static SSLContext tls;
    private static int phones = 100;

    @BeforeClass
    public static void start() throws Exception {
        LocalServer.startOnce();
        tls = LocalServer.clientContext();
    }

    /** A GET (no fields) or a form POST; returns the JSON answer. */
    private static JsonObject call(String url, String cookie, String... fields) throws Exception {
        HttpsURLConnection c = (HttpsURLConnection) new URL(url).openConnection();
        c.setSSLSocketFactory(tls.getSocketFactory());
        c.setRequestProperty("Cookie", cookie);
        c.setRequestProperty("Device-Num", "test-device");
        if (fields.length > 0) {
            StringBuilder form = new StringBuilder();
            for (int i = 0; i < fields.length; i += 2) {
                form.append(i == 0 ? "" : "&").append(fields[i]).append('=').append(URLEncoder.encode(fields[i + 1], "UTF-8"));
            }
            c.setDoOutput(true);
            try (OutputStream out = c.getOutputStream()) {
                out.write(form.toString().getBytes(StandardCharsets.UTF_8));
            }
        }
        return new JsonParser().parse(new String(LocalServer.readAll(c.getInputStream()), StandardCharsets.UTF_8)).getAsJsonObject();
    }

    /** A new user by SMS code and name; returns its session cookie. */
    private static String register(String phone) throws Exception {
        assertEquals(0, call("https://ptop.app.example/sendcode/" + phone + "/0", "").get("status").getAsInt());
        JsonObject first = call("https://ptop.app.example/loginNew/login", "", "phone", phone, "code", LocalServer.lastSmsCode(phone), "login_from", "app_a_login");
        assertEquals(2, first.getAsJsonObject("data").get("status").getAsInt());
        JsonObject named = call("https://ptop.app.example/loginNew/setUserName", "", "uid", first.getAsJsonObject("data").get("uid").getAsString(),
                "name", "user" + phone, "login_from", "app_a_login");
        assertEquals(1, named.getAsJsonObject("data").get("status").getAsInt());
        return named.getAsJsonObject("data").get("session").getAsString();
    }

    private static String newPhone() {
        return "138000" + (phones++) + "00";
    }

    @Test
    public void registerAndLogIn() throws Exception {
        String phone = newPhone();
        String session = register(phone);
        assertTrue(session.startsWith("SID="));
        assertEquals(1, call("https://www.app.example/Api/App/updatePassword", session, "uid", "1", "oldPassword", "", "newPassword", "secret1").get("status").getAsInt());
        JsonObject login = call("https://ptop.app.example/loginNew/password", "", "username", phone, "password", "secret1", "login_from", "app_a_login");
        assertEquals(0, login.get("status").getAsInt());
        String again = login.getAsJsonObject("data").get("session").getAsString();
        assertEquals(0, call("https://ptop.app.example/forum/forum-sign", again).get("status").getAsInt());
        JsonObject info = call("https://www.app.example/Api/App/getUserInfo", again, "uid", "1", "lastUpdateTime", "");
        assertEquals("user" + phone, info.getAsJsonObject("data").get("name").getAsString());
        assertEquals(1, info.getAsJsonObject("data").getAsJsonObject("is_sign").get("is_sign").getAsInt());
    }

    @Test
    public void wrongSmsCodeWrongPasswordAndMissingSessionAreRefused() throws Exception {
        String phone = newPhone();
        call("https://ptop.app.example/sendcode/" + phone + "/0", "");
        String wrong = LocalServer.lastSmsCode(phone).equals("000000") ? "111111" : "000000";
        assertNotEquals(0, call("https://ptop.app.example/loginNew/login", "", "phone", phone, "code", wrong, "login_from", "app_a_login").get("status").getAsInt());
        // a second code within a minute needs the image captcha first
        assertEquals(3021, call("https://ptop.app.example/sendcode/" + phone + "/0", "").get("status").getAsInt());

        String session = register(newPhone());
        call("https://www.app.example/Api/App/updatePassword", session, "uid", "1", "oldPassword", "", "newPassword", "secret1");
        assertNotEquals(1, call("https://www.app.example/Api/App/updatePassword", session, "uid", "1", "oldPassword", "nope", "newPassword", "other1").get("status").getAsInt());
        assertNotEquals(0, call("https://ptop.app.example/loginNew/password", "", "username", phone, "password", "nope", "login_from", "").get("status").getAsInt());

        assertEquals(UserRoutes.NOT_LOGGED_IN, call("https://ptop.app.example/forum/forum-sign", "SID=forged").get("status").getAsInt());
        assertNotEquals(0, call("https://www.app.example/Port/Rsync/getUpdateAccountList", "", "data", "{\"data\":{\"uid\":\"5\"}}")
                .getAsJsonObject("status").get("statusCode").getAsInt());
    }

    @Test
    public void postAndItsCommentAreListedBack() throws Exception {
        String author = register(newPhone());
        String reader = register(newPhone());
        JsonObject posted = call("https://ptop.app.example/forum", author, "title", "第一帖", "content", "<p>你好</p><img src=\"Uploads/a.png\"/>",
                "category", "fund", "sub_category", "61", "cid", "", "topic", "2", "at_user", "[]");
        String id = posted.getAsJsonObject("data").get("insert_id").getAsString();
        assertEquals(0, call("https://ptop.app.example/comment", reader, "id", id, "reply_uid", "", "reply_id", "", "reply_content", "",
                "fuid", "", "comment", "写得好", "cid", "0", "title", "第一帖", "at_user", "[]").get("status").getAsInt());

        JsonObject item = call("https://ptop.app.example/forum/fund", reader).getAsJsonObject("data").getAsJsonArray("feed_list").get(0).getAsJsonObject();
        assertEquals(id, item.get("id").getAsString());
        assertEquals(1, item.get("commentCount").getAsInt());
        assertEquals("Uploads/a.png", item.getAsJsonArray("img").get(0).getAsString());
        JsonArray comments = call("https://ptop.app.example/comment/" + id + "/0", reader).getAsJsonArray("data");
        assertEquals("写得好", comments.get(0).getAsJsonObject().get("comment").getAsString());
        JsonObject topic = call("https://ptop.app.example/topic/2", reader).getAsJsonObject("data");
        assertEquals(id, topic.getAsJsonArray("forum_list").get(0).getAsJsonObject().get("id").getAsString());
        assertEquals(2, topic.getAsJsonObject("topic").get("participate").getAsInt());
    }

    @Test
    public void accountBookUploadThenDownload() throws Exception {
        String session = register(newPhone());
        String a = UUID.randomUUID().toString();
        String b = UUID.randomUUID().toString();
        JsonObject up = call("https://www.app.example/Port/Rsync/syncAccounts", session, "data", "{\"data\":{\"accountInfoList\":["
                + "{\"uuid\":\"" + a + "\",\"accountName\":\"A\",\"ismodified\":1,\"id\":0},{\"uuid\":\"" + b + "\",\"accountName\":\"B\",\"ismodified\":1,\"id\":0}]}}");
        assertEquals(0, up.getAsJsonObject("status").get("statusCode").getAsInt());
        JsonArray success = up.getAsJsonObject("data").getAsJsonArray("success");
        assertEquals(2, success.size());
        String stamp = success.get(0).getAsJsonObject().get("updateTime").getAsString();

        JsonObject all = call("https://www.app.example/Port/Rsync/getUpdateAccountList", session,
                "data", "{\"data\":{\"lastUpdateTime\":\"0000-00-00 00:00:00\",\"offset\":0,\"length\":200,\"delflag\":0}}");
        assertEquals(2, all.getAsJsonObject("data").get("total").getAsInt());

        call("https://www.app.example/Port/Rsync/syncAccounts", session, "data", "{\"data\":{\"accountInfoList\":[{\"uuid\":\"" + b + "\",\"ismodified\":3}]}}");
        JsonObject changed = call("https://www.app.example/Port/Rsync/getUpdateAccountList", session,
                "data", "{\"data\":{\"lastUpdateTime\":\"" + stamp + "\",\"offset\":0,\"length\":200,\"delflag\":2}}");
        JsonArray rows = changed.getAsJsonObject("data").getAsJsonArray("accounts");
        assertEquals(1, rows.size());
        assertEquals(b, rows.get(0).getAsJsonObject().get("uuid").getAsString());
        assertEquals(1, rows.get(0).getAsJsonObject().get("delflag").getAsInt());
    }

    @Test
    public void fundOrderIsStored() throws Exception {
        String session = register(newPhone());
        String phone = "13900000001";
        JsonObject prepared = call("https://jijin.app.example/Appapi/post_pay_prepare", session, "uid", "1", "name", "张三",
                "identity", "110101199001011234", "bankcard", "6222020200112233", "bankname", "工商银行", "phone", phone, "timestamp", "0", "signature", "");
        String card = prepared.getAsJsonObject("data").get("bank_card_id").getAsString();
        assertEquals(1, call("https://jijin.app.example/Appapi/post_pay_confirm", session, "uid", "1", "paypassword", "123456",
                "bankcardid", card, "verifycode", LocalServer.lastSmsCode(phone)).get("status").getAsInt());
        JsonObject plan = call("https://jijin.app.example/Appapi/post_fund_found", session, "uid", "1", "paypassword", "123456", "fundid", "101",
                "cardid", card, "investmoney", "500", "investdatetype", "2", "investdate", "8", "investinterval", "1");
        String purchase = plan.getAsJsonObject("data").get("purchase_id").getAsString();

        JsonObject info = call("https://jijin.app.example/Appapi/get_fund_invest_plan_info", session, "uid", "1", "purchase_id", purchase);
        JsonArray orders = info.getAsJsonObject("data").getAsJsonArray("order_list");
        assertEquals(1, orders.size());
        assertEquals("500.00", orders.get(0).getAsJsonObject().get("trade_amount").getAsString());
        JsonObject held = call("https://jijin.app.example/Appapi/get_fund_list", session, "uid", "1", "fundid", "");
        assertEquals(500.0, held.getAsJsonObject("data").get("underway_amount").getAsDouble(), 0.001);
        assertNotEquals(1, call("https://jijin.app.example/Appapi/cancel_Fund_order", session, "uid", "1", "pay_password", "654321",
                "order_id", orders.get(0).getAsJsonObject().get("order_id").getAsString()).get("status").getAsInt());
    }
}
