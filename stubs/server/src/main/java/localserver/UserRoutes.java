/*
 * Hands LocalServer's on and under handler lambdas that keep users, sessions, phone-check tokens
 * and one-time codes in the shared store. Each SMS code is six random digits, good for ten minutes
 * and removed once matched. A second send within a minute needs a passed image check first. Image
 * codes are four digits per device, drawn as filled rectangles into a PNG and removed at the first
 * check, right or wrong. A passed phone-code check returns a token that bind-phone and
 * certification later consume. Each signing-in reply mints a new SID session mapped to the user's
 * uid.
 */
package localserver;

import com.google.gson.JsonObject;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.UUID;

import javax.imageio.ImageIO;

import static localserver.LocalServer.obj;
import static localserver.LocalServer.on;
import static localserver.LocalServer.result;
import static localserver.LocalServer.store;
import static localserver.LocalServer.under;

/**
 * Users of the local server stand-in: SMS and image codes, register and log in (HomeApi and the
 * legacy Userrelated routes), third-party accounts, phone binding, real-name check, daily
 * sign-in, and the loopj user calls (Api/App/...). Passwords are kept as MD5 hex.
 */
final class UserRoutes {
    static final int NOT_LOGGED_IN = 1001;
    private static final long SMS_VALID_MS = 10 * 60 * 1000L;
    private static final SecureRandom RANDOM = new SecureRandom();

    private UserRoutes() {
    }

    static void register() {
        // HomeApi: success is status 0
        under("sendcode/", r -> {
            String[] s = r.segs();
            String phone = s[0];
            long[] last = store.smsCodes.get(phone);
            boolean again = last != null && System.currentTimeMillis() - last[1] < 60_000L;
            if (again && !(s.length > 1 && "1".equals(s[1]) && store.captchaPassed.remove(r.device()))) {
                return result(3021, "请输入图形验证码", null);
            }
            sendSms(phone);
            return result(0, "验证码已发送", null);
        });
        on("create-captcha", r -> image(r.device()));
        on("create-code", r -> image(r.device()));
        on("check-captcha", r -> {
            if (!checkImage(r)) {
                return result(1, "图形验证码错误", null);
            }
            store.captchaPassed.add(r.device());
            return result(0, "验证通过", null);
        });
        on("check-code", r -> {
            if (!checkImage(r)) {
                return result(1, "图形验证码错误", null);
            }
            sendSms(r.p("phone"));
            return result(0, "验证码已发送", null);
        });
        on("check-phone-code", r -> {
            if (!checkSms(r.p("phone"), r.p("code"))) {
                return result(1, "验证码错误", null);
            }
            String token = UUID.randomUUID().toString().replace("-", "");
            store.tokens.put(token, r.p("phone"));
            return result(0, "验证通过", obj("token", token));
        });
        on("loginNew/login", r -> {
            String phone = r.p("phone");
            if (!checkSms(phone, r.p("code"))) {
                return result(1, "验证码错误", null);
            }
            Store.User u = store.userByPhone(phone);
            if (u == null) {
                u = newUser(phone, "", "");
            }
            return result(0, "登录成功", userInfo(u, true));
        });
        on("loginNew/setUserName", r -> {
            Store.User u = r.user();
            if (u == null) {
                // after a code login that answered status 2 the app has no session yet: only a
                // user whose name is still unset may name itself this way
                u = store.users.get(r.i("uid"));
                if (u == null || !u.username.isEmpty()) {
                    return result(NOT_LOGGED_IN, "请先登录", null);
                }
            }
            String name = r.p("name").trim();
            if (name.isEmpty()) {
                return result(1, "请输入用户名", null);
            }
            Store.User other = store.userByPhone(name);
            if (other != null && other != u) {
                return result(1, "用户名已存在", null);
            }
            u.username = name;
            return result(0, "设置成功", userInfo(u, true));
        });
        on("loginNew/password", r -> {
            Store.User u = store.userByPhone(r.p("username"));
            if (u == null || u.password.isEmpty() || !u.password.equalsIgnoreCase(md5(r.p("password")))) {
                return result(1, "用户名或密码错误", null);
            }
            return result(0, "登录成功", userInfo(u, true));
        });
        on("third-login", r -> {
            Store.User u = store.userByOpenId(r.p("type"), r.p("open_id"));
            JsonObject third = obj("type", r.p("type"), "openid", r.p("open_id"), "loginFrom", r.p("login_from"));
            if (u == null) {
                third.addProperty("status", 3);
                return result(0, "新用户", third);
            }
            JsonObject info = userInfo(u, !u.phone.isEmpty());
            for (String key : info.keySet()) {
                third.add(key, info.get(key));
            }
            third.addProperty("status", u.phone.isEmpty() ? 2 : 1);
            return result(0, "成功", third);
        });
        on("third-login-bind", r -> {
            Store.User u = store.userByPhone(r.p("username"));
            if (u == null || u.password.isEmpty() || !u.password.equalsIgnoreCase(md5(r.p("password")))) {
                return result(1, "用户名或密码错误", null);
            }
            u.openids.put(r.p("type"), r.p("open_id"));
            return result(0, "绑定成功", userInfo(u, true));
        });
        on("third-login-create", r -> {
            String phone = r.p("phone");
            if (!checkSms(phone, r.p("code"))) {
                return result(1, "验证码错误", null);
            }
            if (store.userByPhone(phone) != null) {
                return result(1, "此手机已经注册多赚，是否立即登录", null);
            }
            Store.User u = newUser(phone, r.p("username"), "");
            u.pic = r.p("pic");
            u.openids.put(r.p("type"), r.p("open_id"));
            return result(0, "注册成功", userInfo(u, true));
        });
        on("third-login-update", r -> {
            Store.User u = store.users.get(r.i("uid"));
            String phone = r.p("phone");
            // only an account of a third-party login that has no phone yet is completed this way
            if (u == null || !u.phone.isEmpty() || u.openids.isEmpty()) {
                return result(1, "账号不存在", null);
            }
            if (!checkSms(phone, r.p("code"))) {
                return result(1, "验证码错误", null);
            }
            if (store.userByPhone(phone) != null) {
                return result(1, "此手机已经注册多赚，是否立即登录", null);
            }
            u.phone = phone;
            if (!r.p("username").isEmpty()) {
                u.username = r.p("username");
            }
            return result(0, "绑定成功", userInfo(u, true));
        });
        on("bind-phone", r -> {
            Store.User u = r.user();
            if (u == null) {
                return result(NOT_LOGGED_IN, "请先登录", null);
            }
            String phone = store.tokens.remove(r.p("token_new"));
            String old = r.p("token_old").isEmpty() ? u.phone : store.tokens.remove(r.p("token_old"));
            if (phone == null || !u.phone.equals(old)) {
                return result(1, "验证已过期，请重新验证", null);
            }
            Store.User other = store.userByPhone(phone);
            if (other != null && other != u) {
                return result(1, "该手机号已被绑定", null);
            }
            u.phone = phone;
            return result(0, "绑定成功", null);
        });
        under("sendCode/", r -> {
            sendSms(r.rest);
            return result(0, "验证码已发送", null);
        });
        under("certification/", r -> {
            Store.User u = r.user();
            if (u == null) {
                return result(NOT_LOGGED_IN, "请先登录", null);
            }
            if (store.tokens.remove(r.rest) == null) {
                return result(1, "验证已过期，请重新验证", null);
            }
            u.certification = 1;
            return result(0, "认证成功", null);
        });
        on("certification", r -> {
            Store.User u = r.user();
            return u == null ? result(NOT_LOGGED_IN, "请先登录", null) : result(0, "成功", obj("certification", u.certification));
        });
        on("forum/forum-sign", r -> {
            Store.User u = r.user();
            if (u == null) {
                return result(NOT_LOGGED_IN, "请先登录", null);
            }
            String today = Store.today();
            if (today.equals(u.lastSignDay)) {
                return result(1, "今天已经签到过了", null);
            }
            String yesterday = new SimpleDateFormat("yyyy-MM-dd").format(new Date(System.currentTimeMillis() - 86_400_000L));
            u.seriesDays = yesterday.equals(u.lastSignDay) ? u.seriesDays + 1 : 1;
            u.lastSignDay = today;
            u.integral += 5;
            return result(0, "签到成功，积分+5", null);
        });

        // legacy Userrelated routes (Root_Url): raw {status, result}, success 1; passwords come as MD5
        on("Userrelated/syn_login", r -> {
            Store.User u = store.userByPhone(r.p("username"));
            if (u == null || !u.password.equalsIgnoreCase(r.p("password"))) {
                return obj("status", 0, "result", "用户名或密码错误");
            }
            return legacy(u, "登录成功");
        });
        on("Userrelated/syn_unite_login", r -> {
            Store.User u = store.userByOpenId(r.p("type"), r.p("openid"));
            if (u == null) {
                return obj("status", 3, "result", "请绑定账号", "type", r.p("type"), "openid", r.p("openid"));
            }
            if (u.username.isEmpty() || u.password.isEmpty()) {
                return obj("status", 2, "result", "请完善账号", "uid", u.uid);
            }
            return legacy(u, "登录成功");
        });
        on("Userrelated/syn_bind_unite_login", r -> {
            Store.User u = store.userByPhone(r.p("username"));
            if (u == null || !u.password.equalsIgnoreCase(r.p("password"))) {
                return obj("status", 0, "result", "用户名或密码错误");
            }
            u.openids.put(r.p("type"), r.p("openid"));
            return legacy(u, "绑定成功");
        });
        on("Userrelated/syn_add_unite_login", r -> {
            if (store.userByPhone(r.p("username")) != null) {
                return obj("status", 0, "result", "用户名已存在");
            }
            Store.User u = newUser("", r.p("username"), r.p("password"));
            u.pic = r.p("pic");
            u.openids.put(r.p("type"), r.p("openid"));
            return legacy(u, "注册成功");
        });
        on("Userrelated/syn_change_unite_login", r -> {
            Store.User u = store.users.get(r.i("uid"));
            if (u == null || !(u.username.isEmpty() || u.password.isEmpty())) {
                return obj("status", 0, "result", "账号不存在");
            }
            Store.User other = store.userByPhone(r.p("username"));
            if (other != null && other != u) {
                return obj("status", 0, "result", "用户名已存在");
            }
            u.username = r.p("username");
            u.password = r.p("password").toLowerCase();
            return legacy(u, "绑定成功");
        });
        on("Userrelated/syn_verify_username", r -> store.userByPhone(r.p("username")) == null
                ? obj("status", 1, "result", "用户名可用") : obj("status", 0, "result", "用户名已存在"));
        on("Userrelated/syn_register", r -> {
            String phone = r.p("phone");
            if (store.userByPhone(r.p("username")) != null || (!phone.isEmpty() && store.userByPhone(phone) != null)) {
                return obj("status", 0, "result", "用户名或手机号已注册");
            }
            Store.User u = newUser(phone, r.p("username"), r.p("password"));
            JsonObject answer = legacy(u, "注册成功");
            if (!r.p("email").isEmpty()) {
                answer.addProperty("emailurl", "mailto:" + r.p("email"));
            }
            return answer;
        });

        // loopj user calls (ObdarenApi): success 1, failures carry info and msg
        on("Api/App/getUserInfo", r -> {
            Store.User u = r.user();
            if (u == null) {
                return fail(NOT_LOGGED_IN, "请先登录");
            }
            int messages = 0;
            for (Store.Comment c : store.comments) {
                Store.Post p = store.post(c.postId);
                if (c.uid != u.uid && (c.replyUid == u.uid || (p != null && p.uid == u.uid))) {
                    messages++;
                }
            }
            int mentions = 0;
            for (Store.Post p : store.posts) {
                mentions += p.atUsers.contains(u.uid) ? 1 : 0;
            }
            JsonObject d = obj("name", u.username, "pic", u.pic, "integral", String.valueOf(u.integral), "phone", u.phone,
                    "usercode", u.usercode, "introduction", u.introduction, "introduce", u.introduction,
                    "messagecount", messages, "newscount", mentions, "phoneNum", u.phone,
                    "is_sign", obj("series_days", u.seriesDays, "sign_reward", 5, "is_sign", Store.today().equals(u.lastSignDay) ? 1 : 0,
                            "series_percent", Math.min(u.seriesDays, 7) / 7.0));
            for (String key : new String[]{"consigner", "address", "receivePhoneNum", "postAlcode", "province", "city", "district"}) {
                d.addProperty(key, u.address.containsKey(key) ? u.address.get(key) : "");
            }
            return result(1, "成功", d);
        });
        on("Api/App/saveUserAddress", r -> {
            Store.User u = r.user();
            if (u == null) {
                return fail(NOT_LOGGED_IN, "请先登录");
            }
            for (String key : new String[]{"consigner", "address", "receivePhoneNum", "postAlcode", "province", "city", "district"}) {
                u.address.put(key, r.p(key));
            }
            return result(1, "保存成功", null);
        });
        on("Api/App/updatePassword", r -> {
            Store.User u = r.user();
            if (u == null) {
                return fail(NOT_LOGGED_IN, "请先登录");
            }
            if (!u.password.isEmpty() && !u.password.equalsIgnoreCase(md5(r.p("oldPassword")))) {
                return fail(0, "原密码错误");
            }
            if (r.p("newPassword").length() < 6) {
                return fail(0, "新密码至少6位");
            }
            u.password = md5(r.p("newPassword"));
            return result(1, "修改成功", null);
        });
        on("Api/App/onBindSuccess", r -> {
            Store.User u = r.user();
            if (u == null) {
                return fail(NOT_LOGGED_IN, "请先登录");
            }
            u.settings.addProperty("registrationId", "1".equals(r.p("bind")) ? r.p("registrationId") : "");
            return result(1, "成功", null);
        });
    }

    static JsonObject fail(int status, String info) {
        JsonObject o = result(status, info, null);
        o.addProperty("msg", info);
        return o;
    }

    static Store.User newUser(String phone, String username, String md5Password) {
        Store.User u = new Store.User();
        u.uid = store.newId();
        u.phone = phone;
        u.username = username;
        u.password = md5Password.toLowerCase();
        u.usercode = "u" + u.uid;
        u.pic = "Public/home/images/logo.png";
        store.users.put(u.uid, u);
        return u;
    }

    /** The UserInfoBean of a user, with a new session when signIn is set. */
    static JsonObject userInfo(Store.User u, boolean signIn) {
        String session = "";
        if (signIn) {
            session = "SID=" + UUID.randomUUID().toString().replace("-", "");
            store.sessions.put(session, u.uid);
        }
        return obj("status", u.username.isEmpty() ? 2 : 1, "uid", u.uid, "session", session, "username", u.username,
                "pic", u.pic, "is_sign", Store.today().equals(u.lastSignDay) ? 1 : 0, "companytype", u.companytype);
    }

    private static JsonObject legacy(Store.User u, String message) {
        JsonObject o = userInfo(u, true);
        o.addProperty("status", 1);
        o.addProperty("result", message);
        return o;
    }

    static void sendSms(String phone) {
        String code = String.format("%06d", RANDOM.nextInt(1_000_000));
        store.smsCodes.put(phone, new long[]{Long.parseLong(code), System.currentTimeMillis()});
        LocalServer.smsSent(phone, code);
    }

    /** A right, fresh SMS code is used up by the check. */
    static boolean checkSms(String phone, String code) {
        long[] sent = store.smsCodes.get(phone);
        if (sent == null || System.currentTimeMillis() - sent[1] > SMS_VALID_MS || !String.format("%06d", sent[0]).equals(code.trim())) {
            return false;
        }
        store.smsCodes.remove(phone);
        return true;
    }

    private static boolean checkImage(Req r) {
        String code = store.imageCodes.remove(r.device());
        return code != null && code.equalsIgnoreCase(r.p("code").trim());
    }

    /** A new four-digit image code for this device, drawn as seven-segment digits (no fonts needed). */
    private static LocalServer.Raw image(String device) throws Exception {
        String code = String.format("%04d", RANDOM.nextInt(10_000));
        store.imageCodes.put(device, code);
        LocalServer.imageDrawn(device, code);
        // segments a..g of each digit: top, top right, bottom right, bottom, bottom left, top left, middle
        String[] segments = {"abcdef", "bc", "abdeg", "abcdg", "bcfg", "acdfg", "acdefg", "abc", "abcdefg", "abcdfg"};
        int[][] rects = {{2, 0, 12, 3}, {13, 2, 3, 12}, {13, 16, 3, 12}, {2, 27, 12, 3}, {0, 16, 3, 12}, {0, 2, 3, 12}, {2, 14, 12, 3}};
        BufferedImage img = new BufferedImage(100, 40, BufferedImage.TYPE_INT_RGB);
        java.awt.Graphics2D g = img.createGraphics();
        g.setColor(java.awt.Color.WHITE);
        g.fillRect(0, 0, 100, 40);
        g.setColor(new java.awt.Color(0x33435C));
        for (int i = 0; i < 4; i++) {
            for (char s : segments[code.charAt(i) - '0'].toCharArray()) {
                int[] q = rects[s - 'a'];
                g.fillRect(8 + i * 23 + q[0], 5 + q[1], q[2], q[3]);
            }
        }
        g.dispose();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(img, "png", out);
        return new LocalServer.Raw("image/png", out.toByteArray());
    }

    static String md5(String text) throws Exception {
        byte[] d = MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8));
        return String.format("%032x", new BigInteger(1, d));
    }
}
