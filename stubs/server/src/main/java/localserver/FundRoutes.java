/*
 * Every per-user route goes through fund(), which rejects requests without a session user and then
 * runs advance() on that user's fund object before the handler. Pending plan buys and
 * confirmations are therefore settled before any read or change. All routes mutate the same JSON
 * object in place, with its cards, plans, orders, shares and dividend settings. A card is added
 * unbound by prepareCard and bound by post_pay_confirm after the SMS check. A plan creates buy
 * orders, advance turns past-day buys into shares at that day's net value, redeem_fund subtracts
 * shares, and holdings sums everything per catalog fund.
 */
package localserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.text.SimpleDateFormat;
import java.util.Calendar;

import static localserver.LocalServer.obj;
import static localserver.LocalServer.on;
import static localserver.LocalServer.result;
import static localserver.LocalServer.store;
import static localserver.SyncRoutes.array;
import static localserver.SyncRoutes.nav;
import static localserver.SyncRoutes.number;
import static localserver.SyncRoutes.string;
import static localserver.UserRoutes.NOT_LOGGED_IN;

/**
 * Fund trading of the local server stand-in (FundApi, .../Appapi/...; success is status 1): the
 * fund account with its bank cards (opened with an SMS code), pay password, investment plans and
 * their orders, shares, redemptions and dividends, per user; the funds come from catalog.json and
 * their net values from SyncRoutes.nav. A buy is confirmed at the net value of its day once that
 * day is over; until then it can be cancelled. Plus the fund showcase routes of the Root_Url host.
 */
final class FundRoutes {
    private static final String[] STATUS = {"", "A", "P", "T"};

    private FundRoutes() {
    }

    interface FundRoute {
        Object handle(Req r, Store.User u, JsonObject f) throws Exception;
    }

    /** A FundApi route: needs the session user; runs the plans and confirmations that are due first. */
    private static void fund(String method, FundRoute route) {
        on("Appapi/" + method, r -> {
            Store.User u = r.user();
            if (u == null) {
                return result(NOT_LOGGED_IN, "请先登录", null);
            }
            advance(u.fund);
            return route.handle(r, u, u.fund);
        });
    }

    static void register() {
        on("Appapi/myFundShow", r -> result(1, "成功", obj("show", 1)));
        on("Appapi/funbBanner", r -> result(1, "成功", obj("pic", "Public/fund/banner.png", "url", "https://jijin.app.example/Fund/fundym/gobuy")));
        on("Fundapi/demon_fund_list_api", r -> {
            JsonArray list = new JsonArray();
            for (JsonElement e : SyncRoutes.catalog().getAsJsonArray("funds")) {
                JsonObject f = e.getAsJsonObject();
                list.add(obj("fpiid", string(f, "fpiid"), "fid", string(f, "id"), "cid", string(f, "id"), "grade", string(f, "grade"),
                        "attribute", string(f, "attribute"), "order_view", string(f, "order_view"), "fund_name", string(f, "fund_name"),
                        "increase3y", string(f, "increase3y"), "increase1y", string(f, "increase1y")));
            }
            return obj("data", list);
        });
        on("Public/fund_notice.json", r -> CommunityRoutes.portal().get("fundNotice"));

        fund("get_user_info", (r, u, f) -> result(1, "成功", obj("isopenaccont", f.has("open") ? 1 : 0, "bankcards", cards(f),
                "is_test_new", number(f, "riskGrade") > 0 ? 1 : 0, "record", obj("uaid", u.uid, "riskGrade", (int) number(f, "riskGrade"),
                        "riskGradeInfo", string(f, "riskGradeInfo"), "hasInvested", array(f, "orders").size() > 0 ? 1 : 0,
                        "lastUseCardid", (int) number(f, "lastUseCardid"), "addTime", string(f, "addTime"), "updateTime", Store.now(),
                        "accountName", string(f, "name")))));
        fund("get_bank_pay_list", (r, u, f) -> {
            JsonArray banks = new JsonArray();
            for (JsonElement e : SyncRoutes.catalog().getAsJsonArray("banks")) {
                JsonObject b = e.getAsJsonObject();
                banks.add(obj("bid", b.get("id").getAsLong(), "bankName", string(b, "bank_name"), "bankPic", string(b, "iconurl"),
                        "bankColor", "#3F6FB5", "description", "单笔5万，单日20万"));
            }
            return result(1, "成功", banks);
        });
        fund("post_pay_prepare", (r, u, f) -> {
            if (f.has("open")) {
                return obj("status", 0, "info", "您已开户");
            }
            if (r.p("name").isEmpty() || !r.p("identity").matches("\\d{17}[\\dXx]")) {
                return obj("status", 0, "info", "请填写正确的姓名和身份证号");
            }
            f.addProperty("name", r.p("name"));
            f.addProperty("identity", r.p("identity"));
            return prepareCard(r, f);
        });
        fund("post_pay_bind_prepare", (r, u, f) -> f.has("open") ? prepareCard(r, f) : obj("status", 0, "info", "请先开户"));
        fund("post_pay_confirm", (r, u, f) -> {
            JsonObject card = card(f, r.p("bankcardid"));
            if (card == null) {
                return result(0, "银行卡不存在", null);
            }
            if (!UserRoutes.checkSms(string(card, "phone"), r.p("verifycode"))) {
                return result(0, "验证码错误", null);
            }
            if (!f.has("open")) {
                if (r.p("paypassword").length() < 6) {
                    return result(0, "交易密码至少6位", null);
                }
                f.addProperty("paypassword", UserRoutes.md5(r.p("paypassword")));
                f.addProperty("open", 1);
                f.addProperty("addTime", Store.now());
            } else if (!payPassword(f, r.p("paypassword"))) {
                return result(0, "交易密码错误", null);
            }
            card.addProperty("bound", 1);
            card.addProperty("updateTime", Store.now());
            return result(1, "绑定成功", null);
        });
        fund("post_pay_del", (r, u, f) -> {
            if (!payPassword(f, r.p("password"))) {
                return result(0, "交易密码错误", null);
            }
            JsonObject card = find(array(f, "cards"), "paymentMethoId", r.p("bank_card_no"));
            if (card == null || number(card, "bound") != 1) {
                return result(0, "银行卡不存在", null);
            }
            card.addProperty("bound", 0);
            card.addProperty("updateTime", Store.now());
            return result(1, "解绑成功", null);
        });
        fund("send_verify_code", (r, u, f) -> {
            if (!r.p("Phone").equals(u.phone) && card(f, null, r.p("Phone")) == null) {
                return result(0, "手机号与账户不符", null);
            }
            UserRoutes.sendSms(r.p("Phone"));
            return result(1, "验证码已发送", null);
        });
        fund("retrieve_password", (r, u, f) -> {
            if (!UserRoutes.checkSms(r.p("Phone"), r.p("verification"))) {
                return result(0, "验证码错误", null);
            }
            f.addProperty("paypassword", UserRoutes.md5(r.p("new_pay_password")));
            return result(1, "交易密码已重置", null);
        });
        fund("eidt_password", (r, u, f) -> {
            if (!payPassword(f, r.p("paypassword"))) {
                return result(0, "交易密码错误", null);
            }
            f.addProperty("paypassword", UserRoutes.md5(r.p("new_pay_password")));
            return result(1, "修改成功", null);
        });
        fund("post_fund_found", (r, u, f) -> {
            JsonObject fund = SyncRoutes.fund(r.p("fundid"));
            JsonObject card = card(f, r.p("cardid"));
            if (!payPassword(f, r.p("paypassword"))) {
                return result(0, "交易密码错误", null);
            }
            if (fund == null || card == null || number(card, "bound") != 1) {
                return result(0, "基金或银行卡不存在", null);
            }
            double money = SyncRoutes.decimal(r.p("investmoney"));
            if (money < number(fund, "invest_min")) {
                return result(0, "定投金额不能低于" + string(fund, "invest_min") + "元", null);
            }
            JsonObject plan = obj("purchase_id", String.valueOf(store.newId()), "fund_id", string(fund, "id"), "fund_code", string(fund, "fund_code"),
                    "fund_name", string(fund, "fund_name"), "bank_card_id", string(card, "bcid"), "invest_count", 0, "total_trade_amount", "0.00",
                    "fund_status", "1", "add_time", Store.now(), "invest_plan_created_time", Store.now(), "invest_plan_updated_time", Store.now());
            setPlan(plan, r);
            addTo(f, "plans", plan);
            f.addProperty("lastUseCardid", string(card, "bcid"));
            buy(f, plan, Store.today());
            plan.addProperty("next_trigger_date", next(plan, Store.today()));
            return result(1, "定投成功", obj("purchase_id", string(plan, "purchase_id")));
        });
        fund("post_fund_update", (r, u, f) -> planChange(r, f, plan -> {
            if (card(f, r.p("cardid")) == null) {
                return "银行卡不存在";
            }
            setPlan(plan, r);
            plan.addProperty("next_trigger_date", next(plan, Store.today()));
            return null;
        }));
        fund("post_fund_pause", (r, u, f) -> planChange(r, f, plan -> state(plan, "1", "2", "invest_plan_paused_time")));
        fund("post_fund_recover", (r, u, f) -> planChange(r, f, plan -> {
            String error = state(plan, "2", "1", "invest_plan_resumed_time");
            if (error == null) {
                plan.addProperty("next_trigger_date", next(plan, Store.today()));
            }
            return error;
        }));
        fund("post_fund_stop", (r, u, f) -> planChange(r, f, plan -> "3".equals(string(plan, "fund_status")) ? "定投已终止"
                : state(plan, string(plan, "fund_status"), "3", "invest_plan_terminated_time")));
        fund("get_fund_invest_plan_info", (r, u, f) -> {
            JsonObject plan = find(array(f, "plans"), "purchase_id", r.p("purchase_id"));
            if (plan == null) {
                return result(0, "定投计划不存在", null);
            }
            JsonObject d = plan.deepCopy();
            JsonObject card = card(f, string(plan, "bank_card_id"));
            d.addProperty("interval", (int) number(plan, "interval"));
            d.addProperty("fund_status", STATUS[(int) number(plan, "fund_status")]);
            for (String key : new String[]{"share_type", "trade_currency", "invest_plan_paused_time", "invest_plan_resumed_time", "invest_plan_terminated_time"}) {
                if (!d.has(key)) {
                    d.addProperty(key, key.equals("share_type") ? "A" : key.equals("trade_currency") ? "156" : "");
                }
            }
            d.addProperty("bank_name", card == null ? "" : string(card, "bankName"));
            d.addProperty("payment_no", card == null ? "" : string(card, "paymentNo"));
            JsonArray orders = new JsonArray();
            for (JsonElement e : array(f, "orders")) {
                if (string(e.getAsJsonObject(), "purchase_id").equals(r.p("purchase_id"))) {
                    JsonObject o = e.getAsJsonObject().deepCopy();
                    for (String key : new String[]{"fund_order_code", "order_confirm_date", "success_amount", "fee", "pay_status", "success_share",
                            "confirm_nav", "cancelable", "error_code", "error_message"}) {
                        if (!o.has(key)) {
                            o.addProperty(key, "");
                        }
                    }
                    o.addProperty("protocol_number", string(o, "purchase_id"));   // the plan's protocol, as the bills send it
                    orders.add(o);
                }
            }
            d.add("order_list", orders);
            return result(1, "成功", d);
        });
        fund("cancel_Fund_order", (r, u, f) -> {
            if (!payPassword(f, r.p("pay_password"))) {
                return result(0, "交易密码错误", null);
            }
            JsonObject order = find(array(f, "orders"), "order_id", r.p("order_id"));
            if (order == null || !"0".equals(string(order, "confirm_status"))) {
                return result(0, "该订单不能撤销", null);
            }
            order.addProperty("confirm_status", "9");
            order.addProperty("cancelable", "0");
            order.addProperty("order_cancelled_on", Store.now());
            return result(1, "撤单成功", obj("order_cancelled_on", Store.now()));
        });
        fund("get_fund_bills", (r, u, f) -> {
            JsonArray mine = new JsonArray();
            JsonArray orders = array(f, "orders");
            for (int i = orders.size() - 1; i >= 0; i--) {
                if (r.p("fund_id").isEmpty() || string(orders.get(i).getAsJsonObject(), "fund_id").equals(r.p("fund_id"))) {
                    mine.add(orders.get(i));
                }
            }
            int page = Math.max(1, r.i("p"));
            JsonArray list = new JsonArray();
            for (int i = (page - 1) * 10; i < Math.min(mine.size(), page * 10); i++) {
                // a row as the order state screen reads it: the order's id, the bank (not the card) and the card's number, the plan
                JsonObject bill = mine.get(i).getAsJsonObject().deepCopy();
                JsonObject card = card(f, string(bill, "bid"));
                bill.addProperty("o_id", string(bill, "order_id"));
                bill.addProperty("bid", string(card, "bid"));
                bill.addProperty("payment_no", string(card, "paymentNo"));
                bill.addProperty("protocol_number", string(bill, "purchase_id"));
                list.add(bill);
            }
            return result(1, "成功", obj("list", list, "total_page", (mine.size() + 9) / 10));
        });
        fund("get_fund_share_by_code", (r, u, f) -> {
            JsonArray shares = new JsonArray();
            for (JsonElement e : array(f, "shares")) {
                JsonObject s = e.getAsJsonObject();
                JsonObject card = card(f, string(s, "bid"));
                if (string(s, "fund_id").equals(r.p("fund_id")) && number(s, "total_share") > 0) {
                    shares.add(obj("share_id", string(s, "share_id"), "avai_share", String.format("%.2f", number(s, "total_share")),
                            "total_share", String.format("%.2f", number(s, "total_share")), "payment_no", string(card, "paymentNo"),
                            "bank_name", string(card, "bankName"), "bank_pic", string(card, "bankPic")));
                }
            }
            return result(1, "成功", obj("share_list", shares, "refund_pace", 2, "redeem_vol_min", "1.00", "redeem_rate", LocalServer.list(
                    obj("info", "持有7天以内", "rate", "1.5%", "lowerLimit", "0", "upperLimit", "7", "limitUnit", "天", "feeRatio", 150, "fixedFee", "0", "lowerLimitInclusive", true, "upperLimitInclusive", false),
                    obj("info", "持有7天及以上", "rate", "0.5%", "lowerLimit", "7", "upperLimit", "", "limitUnit", "天", "feeRatio", 50, "fixedFee", "0", "lowerLimitInclusive", true, "upperLimitInclusive", false))));
        });
        fund("redeem_fund", (r, u, f) -> {
            if (!payPassword(f, r.p("pay_password"))) {
                return result(0, "交易密码错误", null);
            }
            JsonObject share = find(array(f, "shares"), "share_id", r.p("share_id"));
            double amount = SyncRoutes.decimal(r.p("trade_share"));
            if (share == null || amount <= 0 || amount > number(share, "total_share") + 1e-9) {
                return result(0, "可赎回份额不足", null);
            }
            JsonObject fund = SyncRoutes.fund(string(share, "fund_id"));
            double money = amount * nav(fund, Store.today());
            share.addProperty("total_share", number(share, "total_share") - amount);
            share.addProperty("redeemed", number(share, "redeemed") + money);
            JsonObject order = order(fund, share.get("bid").getAsString(), "");
            order.addProperty("type", "redeem");
            order.addProperty("fund_order_code", 24);
            order.addProperty("trade_share", String.format("%.2f", amount));
            order.addProperty("success_share", String.format("%.2f", amount));
            order.addProperty("success_amount", String.format("%.2f", money));
            order.addProperty("confirm_nav", String.format("%.4f", nav(fund, Store.today())));
            order.addProperty("confirm_status", "2");
            order.addProperty("cancelable", "0");
            order.addProperty("order_confirm_date", Store.today());
            Calendar arrival = Calendar.getInstance();
            arrival.add(Calendar.DAY_OF_YEAR, 2);   // refund_pace: the money is on the card two days on
            order.addProperty("transfer_into_date", new SimpleDateFormat("yyyy-MM-dd").format(arrival.getTime()));
            addTo(f, "orders", order);
            return result(1, "赎回申请已提交", obj("order_id", string(order, "order_id"), "success_amount", string(order, "success_amount"),
                    "avai_share", Math.round(number(share, "total_share") * 100) / 100.0));
        });
        fund("get_set_dividend_info", (r, u, f) -> {
            JsonObject d = f.has("dividend") ? f.getAsJsonObject("dividend") : new JsonObject();
            // a new mode takes effect at once, so none is ever pending (isset 0 would be)
            return result(1, "成功", obj("isset", 1, "dividend_method", d.has(r.p("fund_id")) ? d.get(r.p("fund_id")).getAsInt() : 0));
        });
        fund("batch_set_dividend", (r, u, f) -> {
            if (!payPassword(f, r.p("pay_password"))) {
                return result(0, "交易密码错误", null);
            }
            JsonObject d = f.has("dividend") ? f.getAsJsonObject("dividend") : new JsonObject();
            for (String id : r.p("fund_id").split(",")) {
                if (SyncRoutes.fund(id.trim()) != null) {
                    d.addProperty(id.trim(), r.i("dividend_method"));
                }
            }
            f.add("dividend", d);
            return result(1, "设置成功", null);
        });
        fund("get_fund_list", (r, u, f) -> holdings(f, r.p("fundid")));
        fund("order_error_list", (r, u, f) -> {
            JsonArray list = new JsonArray();
            for (JsonElement e : array(f, "orders")) {
                JsonObject o = e.getAsJsonObject();
                if ("1".equals(string(o, "pay_status"))) {
                    list.add(obj("order_id", string(o, "order_id"), "order_trade_date", string(o, "order_trade_date"),
                            "invest_plan_id", string(o, "purchase_id"), "fund_code", string(o, "fund_code"), "fund_name", string(o, "fund_name")));
                }
            }
            return result(1, "成功", list);
        });
        fund("post_fund_no_conform", (r, u, f) -> {
            int grade = (int) number(f, "riskGrade");
            int above = 0;
            for (JsonElement e : array(f, "plans")) {
                JsonObject fund = SyncRoutes.fund(string(e.getAsJsonObject(), "fund_id"));
                above += "1".equals(string(e.getAsJsonObject(), "fund_status")) && number(fund, "risk_grade") > grade ? 1 : 0;
            }
            return result(1, "成功", obj("risk_grade", grade, "copywriting", grade == 1 ? "您的风险承受能力为保守型，暂不能定投"
                    : above > 0 ? "您有" + above + "个定投计划超出了您的风险承受能力" : ""));
        });
        fund("post_fund_no_conform_pause", (r, u, f) -> {
            int grade = (int) number(f, "riskGrade");
            int paused = 0;
            for (JsonElement e : array(f, "plans")) {
                JsonObject plan = e.getAsJsonObject();
                if ("1".equals(string(plan, "fund_status")) && number(SyncRoutes.fund(string(plan, "fund_id")), "risk_grade") > grade) {
                    state(plan, "1", "2", "invest_plan_paused_time");
                    paused++;
                }
            }
            return result(1, "成功", obj("copywriting", "已暂停" + paused + "个定投计划"));
        });
    }

    /** A new card waiting for its SMS code (post_pay_confirm binds it); isRelease 1: the app offers to unbind it. */
    private static Object prepareCard(Req r, JsonObject f) throws Exception {
        String number = r.p("bankcard").replace(" ", "");
        if (!number.matches("\\d{12,19}") || !r.p("phone").matches("1\\d{10}")) {
            return obj("status", 0, "info", "请填写正确的银行卡号和手机号");
        }
        String bid = String.valueOf(store.newId());
        // the app sends the bank's id (its bank list) as bankname; a name is taken too
        JsonArray banks = SyncRoutes.catalog().getAsJsonArray("banks");
        JsonObject bank = find(banks, "id", r.p("bankname")) != null ? find(banks, "id", r.p("bankname")) : find(banks, "bank_name", r.p("bankname"));
        String bankName = bank == null ? r.p("bankname") : string(bank, "bank_name");
        addTo(f, "cards", obj("bid", bank == null ? 0 : bank.get("id").getAsLong(), "bcid", Integer.parseInt(bid), "bankName", bankName,
                "bankPic", bank == null ? "Public/bank/card.png" : string(bank, "iconurl"),
                "bankColor", "#3F6FB5", "description", "单笔5万，单日20万", "paymentNo", number.substring(number.length() - 4), "phone", r.p("phone"),
                "type", 1, "isRelease", 1, "paymentMethoId", Integer.parseInt(bid), "addTime", Store.now(), "updateTime", Store.now()));
        UserRoutes.sendSms(r.p("phone"));
        return obj("status", 1, "info", "验证码已发送", "data", obj("bank_card_id", bid, "bank_name", bankName, "bid", bid));
    }

    /** The bound cards. */
    private static JsonArray cards(JsonObject f) {
        JsonArray out = new JsonArray();
        for (JsonElement e : array(f, "cards")) {
            if (number(e.getAsJsonObject(), "bound") == 1) {
                out.add(e);
            }
        }
        return out;
    }

    private static JsonObject card(JsonObject f, String bid) {
        return card(f, bid, null);
    }

    private static JsonObject card(JsonObject f, String bid, String phone) {
        for (JsonElement e : array(f, "cards")) {
            JsonObject c = e.getAsJsonObject();
            if (bid != null ? string(c, "bcid").equals(bid) : string(c, "phone").equals(phone)) {
                return c;
            }
        }
        return null;
    }

    private static boolean payPassword(JsonObject f, String password) throws Exception {
        return f.has("paypassword") && string(f, "paypassword").equals(UserRoutes.md5(password));
    }

    private static void addTo(JsonObject f, String list, JsonObject item) {
        JsonArray a = array(f, list);
        a.add(item);
        f.add(list, a);
    }

    static JsonObject find(JsonArray list, String key, String value) {
        for (JsonElement e : list) {
            if (string(e.getAsJsonObject(), key).equals(value)) {
                return e.getAsJsonObject();
            }
        }
        return null;
    }

    private static void setPlan(JsonObject plan, Req r) {
        plan.addProperty("bank_card_id", r.p("cardid"));
        plan.addProperty("trade_amount", String.format("%.2f", SyncRoutes.decimal(r.p("investmoney"))));
        plan.addProperty("interval_time_unit", r.i("investdatetype"));
        plan.addProperty("send_day", r.i("investdate"));
        plan.addProperty("interval", Math.max(1, r.i("investinterval")));
        plan.addProperty("invest_plan_updated_time", Store.now());
    }

    private static String state(JsonObject plan, String from, String to, String timeKey) {
        if (!from.equals(string(plan, "fund_status"))) {
            return "定投计划当前状态不能进行此操作";
        }
        plan.addProperty("fund_status", to);
        plan.addProperty(timeKey, Store.now());
        return null;
    }

    private static Object planChange(Req r, JsonObject f, java.util.function.Function<JsonObject, String> change) throws Exception {
        if (!payPassword(f, r.p("paypassword"))) {
            return result(0, "交易密码错误", null);
        }
        JsonObject plan = find(array(f, "plans"), "purchase_id", r.p("purchase_id"));
        String error = plan == null ? "定投计划不存在" : change.apply(plan);
        return error == null ? result(1, "操作成功", null) : result(0, error, null);
    }

    /** The first trigger day after day: unit 1 weekly on weekday send_day (1 Monday), 2 monthly on day send_day. */
    private static String next(JsonObject plan, String day) {
        SimpleDateFormat fmt = new SimpleDateFormat("yyyy-MM-dd");
        Calendar c = Calendar.getInstance();
        try {
            c.setTime(fmt.parse(day));
        } catch (java.text.ParseException e) {
            throw new IllegalArgumentException(day, e);
        }
        int send = (int) number(plan, "send_day");
        int interval = Math.max(1, (int) number(plan, "interval"));
        if (number(plan, "interval_time_unit") == 1) {
            do {
                c.add(Calendar.DAY_OF_YEAR, 1);
            } while (c.get(Calendar.DAY_OF_WEEK) != send % 7 + 1);
            c.add(Calendar.WEEK_OF_YEAR, interval - 1);
        } else {
            if (c.get(Calendar.DAY_OF_MONTH) >= send) {
                c.add(Calendar.MONTH, 1);
            }
            c.add(Calendar.MONTH, interval - 1);
            c.set(Calendar.DAY_OF_MONTH, Math.min(send, 28));
        }
        return fmt.format(c.getTime());
    }

    /** fund_order_code 22: a plan's buy, 24: a sale; confirm_status 0 waiting, 2 confirmed, 9 cancelled; pay_status 2 paid. */
    private static JsonObject order(JsonObject fund, String bid, String purchaseId) {
        return obj("order_id", String.valueOf(store.newId()), "fund_order_code", 22, "fund_id", string(fund, "id"),
                "fund_code", string(fund, "fund_code"), "fund_name", string(fund, "fund_name"), "purchase_id", purchaseId,
                "invest_plan_id", purchaseId, "bid", bid, "order_created_on", Store.now(), "order_trade_date", Store.today(),
                "order_confirm_date", "", "trade_amount", "0.00", "trade_share", "0.00", "success_amount", "0.00", "success_share", "0.00",
                "fee", "0.00", "confirm_nav", "", "confirm_status", "0", "pay_status", "2", "cancelable", "1", "type", "buy", "sort_time", Store.now());
    }

    /** A plan's buy on a day: a paid order waiting for that day's net value. */
    private static void buy(JsonObject f, JsonObject plan, String day) throws Exception {
        JsonObject order = order(SyncRoutes.fund(string(plan, "fund_id")), string(plan, "bank_card_id"), string(plan, "purchase_id"));
        order.addProperty("trade_amount", string(plan, "trade_amount"));
        order.addProperty("order_trade_date", day);
        addTo(f, "orders", order);
        plan.addProperty("invest_count", (int) number(plan, "invest_count") + 1);
        plan.addProperty("total_trade_amount", String.format("%.2f", number(plan, "total_trade_amount") + number(plan, "trade_amount")));
    }

    /** Runs the plan buys that fell due and confirms the buys whose trade day is over. */
    private static void advance(JsonObject f) throws Exception {
        String today = Store.today();
        for (JsonElement e : array(f, "plans")) {
            JsonObject plan = e.getAsJsonObject();
            while ("1".equals(string(plan, "fund_status")) && string(plan, "next_trigger_date").compareTo(today) <= 0) {
                buy(f, plan, string(plan, "next_trigger_date"));
                plan.addProperty("next_trigger_date", next(plan, string(plan, "next_trigger_date")));
            }
        }
        for (JsonElement e : array(f, "orders")) {
            JsonObject o = e.getAsJsonObject();
            if ("buy".equals(string(o, "type")) && "0".equals(string(o, "confirm_status")) && string(o, "order_trade_date").compareTo(today) < 0) {
                JsonObject fund = SyncRoutes.fund(string(o, "fund_id"));
                double price = nav(fund, string(o, "order_trade_date"));
                double share = number(o, "trade_amount") / price;
                o.addProperty("confirm_status", "2");
                o.addProperty("cancelable", "0");
                o.addProperty("confirm_nav", String.format("%.4f", price));
                o.addProperty("success_amount", string(o, "trade_amount"));
                o.addProperty("success_share", String.format("%.2f", share));
                o.addProperty("trade_share", String.format("%.2f", share));
                o.addProperty("order_confirm_date", today);
                JsonObject holding = null;
                for (JsonElement se : array(f, "shares")) {
                    JsonObject s = se.getAsJsonObject();
                    if (string(s, "fund_id").equals(string(o, "fund_id")) && string(s, "bid").equals(string(o, "bid"))) {
                        holding = s;
                    }
                }
                if (holding == null) {
                    holding = obj("share_id", String.valueOf(store.newId()), "fund_id", string(o, "fund_id"), "bid", string(o, "bid"), "total_share", 0, "cost", 0);
                    addTo(f, "shares", holding);
                }
                holding.addProperty("total_share", number(holding, "total_share") + share);
                holding.addProperty("cost", number(holding, "cost") + number(o, "trade_amount"));
            }
        }
    }

    /** FundListDataBean: what the user holds, by fund, worked out from shares, orders and net values. */
    private static Object holdings(JsonObject f, String onlyFund) throws Exception {
        String today = Store.today();
        String yesterday = SyncRoutes.previousDay(today);
        double total = 0, underway = 0, profit = 0, latest = 0;
        JsonArray funds = new JsonArray();
        for (JsonElement fe : SyncRoutes.catalog().getAsJsonArray("funds")) {
            JsonObject fund = fe.getAsJsonObject();
            String id = string(fund, "id");
            double share = 0, cost = 0, redeemed = 0, pending = 0;
            for (JsonElement e : array(f, "shares")) {
                JsonObject s = e.getAsJsonObject();
                if (string(s, "fund_id").equals(id)) {
                    share += number(s, "total_share");
                    cost += number(s, "cost");
                    redeemed += number(s, "redeemed");
                }
            }
            for (JsonElement e : array(f, "orders")) {
                JsonObject o = e.getAsJsonObject();
                if (string(o, "fund_id").equals(id) && "0".equals(string(o, "confirm_status"))) {
                    pending += number(o, "trade_amount");
                }
            }
            JsonArray plans = new JsonArray();
            for (JsonElement e : array(f, "plans")) {
                if (string(e.getAsJsonObject(), "fund_id").equals(id)) {
                    plans.add(e);
                }
            }
            if (share <= 0 && pending <= 0 && plans.size() == 0 || !onlyFund.isEmpty() && !onlyFund.equals(id)) {
                continue;
            }
            double asset = share * nav(fund, today);
            double accumulated = asset + redeemed - cost;
            double last = share * (nav(fund, today) - nav(fund, yesterday));
            total += asset;
            underway += pending;
            profit += accumulated;
            latest += last;
            funds.add(obj("fund_id", Long.parseLong(id), "purchase", plans, "fund_name", string(fund, "fund_name"),
                    "total_share_asset", String.format("%.2f", asset), "accumulated_profit", String.format("%.2f", accumulated),
                    "nav", String.format("%.4f", nav(fund, today)), "nav_date", today, "total_amount", String.format("%.2f", asset + pending),
                    "latest_profit", String.format("%.2f", last), "fund_code", string(fund, "fund_code"), "total_share", String.format("%.2f", share),
                    "freezer_share", "0.00", "avai_share", String.format("%.2f", share), "dividends_time", "",
                    "invest_min", number(fund, "invest_min"), "investMax", number(fund, "investMax"), "fund_type", string(fund, "fund_type"),
                    "risk_grade", (int) number(fund, "risk_grade")));
        }
        return result(1, "成功", obj("total_amount", String.format("%.2f", total + underway), "underway_amount", underway, "market_value", total,
                "accumulated_profit", String.format("%.2f", profit), "latest_profit", String.format("%.2f", latest), "fund_list", funds));
    }
}
