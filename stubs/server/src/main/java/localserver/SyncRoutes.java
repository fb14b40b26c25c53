/*
 * Routes for each signed-in user's account-book rows, kept per table and keyed by uuid in the
 * shared store: upload merges sent rows, giving them ids and the time from stamp(), and marks a
 * row sent with ismodified "3" as deleted instead of removing it; download returns the rows whose
 * time is later than lastUpdateTime, sorted by time then id, in pages of 200 by default. stamp()
 * keeps a static lastStamp and moves one second past it when the clock has not advanced, so
 * download's strict comparison sees every upload. The catalogue routes work on a fresh copy of
 * catalog.json and derive fund net values and rates from a hash of the day and the item's id, so
 * one day always gives the same value. The legacy migration routes write into the same tables, and
 * recordLink keeps an id and uuid per localid in a legacyRecords table, so a holding and its
 * operation logs, uploaded separately in either order, share one id and uuid.
 */
package localserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

import static localserver.LocalServer.GSON;
import static localserver.LocalServer.obj;
import static localserver.LocalServer.on;
import static localserver.LocalServer.result;
import static localserver.LocalServer.store;
import static localserver.UserRoutes.NOT_LOGGED_IN;

/**
 * The account book of the local server stand-in: the Rsync upload/download routes (each user's
 * rows per table, by uuid, paged downloads of rows changed since a time), the ChargeNew and
 * Fundapi routes that serve the platform, stock, fund, money-fund and bank catalogue (seed file
 * catalog.json) with prices and rates, followed items, account-book settings, and the legacy
 * migration uploads (the book's records, accounts, holdings and operation logs kept as rows of the Rsync tables).
 */
final class SyncRoutes {
    /** upload list key, download list key, id key, update-time key (when the row has none of them) */
    private static final String[][] TABLES = {
            {"Accounts", "accountInfoList", "accounts", "id", "updateTime"},
            {"InvestPtops", "invests", "invests", "id", "updatetime"},
            {"InvestFunds", "funds", "funds", "id", "update_time"},
            {"InvestMoneyFunds", "moneyFunds", "moneyFunds", "id", "update_time"},
            {"InvestStocks", "stocks", "stocks", "id", "update_time"},
            {"InvestBanks", "banks", "banks", "id", "update_time"},
            {"InvestLogs", "logs", "investrecordLogList", "logid", "updatetime"},
            {"InvestOplogs", "oplogs", "investOplogList", "id", "updatetime"},
    };
    private static final String[] TIME_KEYS = {"updateTime", "update_time", "updatetime"};
    /**
     * An operation log's investtype, the Rsync table of its holding, then pairs of a holding key and the log key whose
     * value opens it (the first log of a holding, optype 1, carries its amounts).
     */
    private static final String[][] HOLDINGS = {
            {"3", "invests"},
            {"5", "banks", "money", "opmoney"},
            {"6", "banks", "money", "opmoney"},
            {"7", "stocks", "stock_price", "stockprice", "stock_count", "stockcount"},
            {"8", "funds", "fund_price", "stockprice", "fund_count", "stockcount", "money", "opmoney"},
            {"9", "moneyFunds", "money", "opmoney"},
    };
    /** The repayments of a P2P row. */
    static final String REPAYS = "repayList";
    private static String lastStamp = "";

    private SyncRoutes() {
    }

    static void register() {
        for (String[] t : TABLES) {
            on("Port/Rsync/sync" + t[0], r -> upload(r, t));
            on("Port/Rsync/getUpdate" + t[0].replaceAll("s$", "") + "List", r -> download(r, t));
        }
        on("Port/Rsync/syncExceptionLogs", r -> {
            Store.User u = r.user();
            if (u == null) {
                return response(NOT_LOGGED_IN, "请先登录", null);
            }
            JsonObject data = r.json("data").has("data") ? r.json("data").getAsJsonObject("data") : new JsonObject();
            List<JsonObject> success = new ArrayList<>();
            String stamp = stamp();
            for (JsonElement e : array(data, "logs")) {
                JsonObject row = e.getAsJsonObject();
                row.addProperty("uid", u.uid);
                store.errorLogs.add(row);
                success.add(obj("uuid", string(row, "uuid"), "id", store.newId(), "updateTime", stamp));
            }
            return response(0, "成功", obj("success", success, "fail", new JsonArray()));
        });

        on("ChargeNew/get_com_list", r -> {
            JsonObject catalog = catalog();
            String updated = catalog.get("updatetime").getAsString();
            boolean all = r.p("updatetime").compareTo(updated) < 0;
            JsonArray list = new JsonArray();
            for (JsonElement e : catalog.getAsJsonArray("platforms")) {
                JsonObject p = e.getAsJsonObject();
                boolean isNew = p.get("cid").getAsInt() > r.i("maxcid");
                if (isNew || all) {
                    p.addProperty("datatype", isNew ? 0 : 1);
                    list.add(p);
                }
            }
            return result(1, obj("info", list, "updatetime", updated), 0);
        });
        on("ChargeNew/syn_other_com_info", r -> result(1, otherComInfo(r.json("cominfo"), r.user()), 0));
        on("ChargeNew/syn_user_info", r -> {
            Store.User u = r.user();
            if (u == null) {
                return result(NOT_LOGGED_IN, obj("systime", Store.now(), "settings", obj("openstatus", 0, "synstatus", 0)), 0);
            }
            JsonObject req = r.json("syn_user_info");
            if (req.has("datatype") && req.get("datatype").getAsInt() == 0 && req.has("settings")) {
                u.settings.addProperty("openstatus", req.getAsJsonObject("settings").get("openstatus").getAsInt());
            }
            boolean known = u.settings.has("openstatus");
            return result(1, obj("systime", Store.now(), "settings", obj("openstatus", known ? u.settings.get("openstatus").getAsInt() : 0,
                    "synstatus", known ? 1 : 0, "datatype", req.has("datatype") ? req.get("datatype").getAsInt() : 1)), 0);
        });
        on("Port/Fundapi/syn_fund_info", r -> {
            JsonObject req = r.json("request_data");
            JsonObject fund = req.has("fund") ? req.getAsJsonObject("fund") : new JsonObject();
            Set<String> wanted = new LinkedHashSet<>();
            for (JsonElement e : array(fund, "updatearray")) {
                wanted.add(e.getAsString());
            }
            String start = fund.has("nav_start_time") ? fund.get("nav_start_time").getAsString() : Store.today();
            JsonArray funds = new JsonArray();
            for (JsonElement e : catalog().getAsJsonArray("funds")) {
                JsonObject f = e.getAsJsonObject();
                int id = f.get("id").getAsInt();
                if (id > (fund.has("maxid") ? fund.get("maxid").getAsInt() : 0) || wanted.contains(String.valueOf(id))) {
                    JsonArray navs = new JsonArray();
                    for (String day : days(start)) {
                        double nav = nav(f, day);
                        navs.add(obj("comid", String.valueOf(id), "price", String.format("%.4f", nav), "cumulativeprice", String.format("%.4f", nav + 0.2),
                                "increase", String.format("%.2f", (nav / nav(f, previousDay(day)) - 1) * 100), "refresh_time", day));
                    }
                    funds.add(obj("fid", id, "id", String.valueOf(id), "fund_name", f.get("fund_name").getAsString(), "fund_ticker", f.get("fund_ticker").getAsString(),
                            "price", String.format("%.4f", nav(f, Store.today())), "increase", f.get("increase").getAsString(), "fund_class", f.get("fund_class").getAsString(),
                            "manager", f.get("manager").getAsString(), "fund_company", f.get("fund_company").getAsString(), "fund_money", f.get("fund_money").getAsString(),
                            "refresh_time", Store.today(), "update_time", Store.now(), "fund_status", "1", "datatype", wanted.contains(String.valueOf(id)) ? 1 : 0, "nav_list", navs));
                }
            }
            JsonArray profits = new JsonArray();
            Store.User u = r.user();
            if (u != null) {
                for (JsonObject row : store.rows(u.uid, "funds").values()) {
                    JsonObject f = fund(string(row, "comid"));
                    if (f != null && !deleted(row)) {
                        double count = number(row, "fund_count");
                        double today = nav(f, Store.today());
                        profits.add(obj("iid", string(row, "id"), "comid", string(row, "comid"),
                                "now_profit", String.format("%.2f", count * (today - number(row, "fund_price"))),
                                "yesterday_profit", String.format("%.2f", count * (today - nav(f, previousDay(Store.today()))))));
                    }
                }
            }
            return result(1, "成功", obj("userid", req.has("userid") ? req.get("userid").getAsString() : "", "fund", funds, "yesterday_profit_list", profits));
        });
        on("Port/Fundapi/get_fund_invest_status", r -> {
            Store.User u = r.user();
            if (u == null) {
                return result(NOT_LOGGED_IN, "请先登录", null);
            }
            return result(1, "成功", obj("fund_invest_auto", u.settings.has("fundAuto") ? u.settings.get("fundAuto").getAsInt() : 0));
        });
        on("Charge/get_single_fund", r -> {
            JsonObject f = fund(r.p("cid"));
            String day = r.p("date_time").length() >= 10 ? r.p("date_time").substring(0, 10) : Store.today();
            double price = f == null || day.compareTo(Store.today()) > 0 ? 0 : Math.round(nav(f, day) * 10000) / 10000.0;
            return result(1, GSON.toJson(obj("price", price, "fund_count", 0)), null);
        });
        LocalServer.Route followed = r -> {
            Store.User u = r.user();
            if (u == null) {
                return result(0, "请先登录", null);
            }
            JsonObject req = r.json("off2on");
            JsonObject catalog = catalog();
            JsonObject answer = obj("userid", u.uid);
            String[][] kinds = {{"ptopArray", "platforms", "cid"}, {"stockArray", "stocks", "id"}, {"fundArray", "funds", "id"}};
            for (String[] k : kinds) {
                JsonObject mine = u.settings.has(k[0]) ? u.settings.getAsJsonObject(k[0]) : new JsonObject();
                for (JsonElement e : array(req, k[0])) {
                    JsonObject item = e.getAsJsonObject();
                    // status 1: followed on the device, 2: unfollowed; none ("default": 2): a platform invested in, followed
                    if (!item.has("status") || item.get("status").getAsInt() == 1) {
                        mine.addProperty(item.get("cid").getAsString(), 1);
                    } else {
                        mine.remove(item.get("cid").getAsString());
                    }
                }
                u.settings.add(k[0], mine);
                JsonArray list = new JsonArray();
                for (JsonElement e : catalog.getAsJsonArray(k[1])) {
                    if (mine.has(e.getAsJsonObject().get(k[2]).getAsString())) {
                        e.getAsJsonObject().addProperty("isfollowed", 1);
                        if ("funds".equals(k[1])) { // the followed funds' rows show the day of their net value
                            e.getAsJsonObject().addProperty("price", String.format("%.4f", nav(e.getAsJsonObject(), Store.today())));
                            e.getAsJsonObject().addProperty("refresh_time", Store.today());
                        }
                        list.add(e);
                    }
                }
                answer.add(k[0], list);
            }
            return result(1, answer, 0);
        };
        on("Userrelated/syn_followed_info", followed);
        for (String legacy : new String[]{"ChargeNew/syn_record_log", "ChargeNew/syn_other_invest"}) {
            on(legacy, r -> r.params.containsKey("synoff2on") ? migrateHoldings(r) : migrate(r, legacy));
        }
        on("ChargeNew/new_syn_local_to_online_all", SyncRoutes::migrateRecords);
        on("ChargeNew/syn_local_to_online_oplog", SyncRoutes::migrateOplogs);
        on("Api/App/comFollowedOff2On", r -> {
            JsonObject o = (JsonObject) followed.handle(r);
            if (o.get("status").getAsInt() == 1) {
                for (String k : new String[]{"stockArray", "fundArray"}) { // doComFollowedOn2Off(JSONObject) names a stock or fund by cid
                    for (JsonElement e : o.getAsJsonObject("info").getAsJsonArray(k)) {
                        e.getAsJsonObject().add("cid", e.getAsJsonObject().get("id"));
                    }
                }
                o.addProperty("info", GSON.toJson(o.get("info")));
            }
            return o;
        });
        on("Api/App/getAutoAccountConsume", r -> {
            Store.User u = r.user();
            if (u == null) {
                return UserRoutes.fail(NOT_LOGGED_IN, "请先登录");
            }
            JsonObject open = u.settings.has("autoAccount") ? u.settings.getAsJsonObject("autoAccount") : new JsonObject();
            JsonArray list = new JsonArray();
            for (JsonElement e : catalog().getAsJsonArray("platforms")) {
                JsonObject p = e.getAsJsonObject();
                if (p.get("isautoaccount").getAsInt() == 1) {
                    String cid = p.get("cid").getAsString();
                    list.add(obj("cid", cid, "name", p.get("platformname").getAsString(), "pic", p.get("iconurl").getAsString(),
                            "isbind", open.has(cid) ? 1 : 0, "isopen", open.has(cid) ? open.get(cid).getAsInt() : 0));
                }
            }
            JsonObject o = result(1, "成功", null);
            o.add("dataarray", list);
            return o;
        });
        on("Api/App/setAutoAccountSync", r -> {
            Store.User u = r.user();
            if (u == null) {
                return UserRoutes.fail(NOT_LOGGED_IN, "请先登录");
            }
            JsonObject p = CommunityRoutes.platform(r.p("cid"));
            if (p == null || p.get("isautoaccount").getAsInt() != 1) {
                return UserRoutes.fail(0, "该平台不支持自动记账");
            }
            JsonObject open = u.settings.has("autoAccount") ? u.settings.getAsJsonObject("autoAccount") : new JsonObject();
            open.addProperty(r.p("cid"), "1".equals(r.p("isopen")) ? 1 : 0);
            u.settings.add("autoAccount", open);
            JsonObject o = result(1, "设置成功", null);
            o.addProperty("cid", r.p("cid"));
            o.addProperty("isopen", open.get(r.p("cid")).getAsInt());
            o.addProperty("name", p.get("platformname").getAsString());
            return o;
        });
        on("Api/App/setFundAutoAccountSync", r -> {
            Store.User u = r.user();
            if (u == null) {
                return UserRoutes.fail(NOT_LOGGED_IN, "请先登录");
            }
            u.settings.addProperty("fundAuto", r.i("isopen") == 1 ? 1 : 0);
            return result(1, "设置成功", null);
        });
    }

    /** ResponseBean: {"status":{"statusCode","statusMsg"},"data"}; 1000 is never sent. */
    static JsonObject response(int code, String message, Object data) {
        JsonObject o = obj("status", obj("statusCode", code, "statusMsg", message));
        if (data != null) {
            o.add("data", GSON.toJsonTree(data));
        }
        return o;
    }

    /** A strictly increasing server time for one request, so "changed since" never misses a row. */
    static String stamp() {
        String now = Store.now();
        if (now.compareTo(lastStamp) <= 0) {
            try {
                SimpleDateFormat f = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                now = f.format(new Date(f.parse(lastStamp).getTime() + 1000));
            } catch (java.text.ParseException e) {
                throw new IllegalStateException(e);
            }
        }
        lastStamp = now;
        return now;
    }

    private static Object upload(Req r, String[] t) {
        Store.User u = r.user();
        if (u == null) {
            return response(NOT_LOGGED_IN, "请先登录", null);
        }
        JsonObject data = r.json("data").has("data") ? r.json("data").getAsJsonObject("data") : new JsonObject();
        Map<String, JsonObject> rows = store.rows(u.uid, t[2]);
        String stamp = stamp();
        List<JsonObject> success = new ArrayList<>();
        List<JsonObject> fail = new ArrayList<>();
        for (JsonElement e : array(data, t[1])) {
            JsonObject row = e.getAsJsonObject();
            String uuid = string(row, "uuid");
            if (uuid.isEmpty() || (row.has("uid") && !string(row, "uid").isEmpty() && !string(row, "uid").equals(String.valueOf(u.uid)))) {
                fail.add(obj("uuid", uuid, "msg", uuid.isEmpty() ? "缺少uuid" : "不是当前用户的数据"));
                continue;
            }
            JsonObject stored = rows.get(uuid);
            JsonObject ok = obj("uuid", uuid, "updateTime", stamp);
            if ("3".equals(string(row, "ismodified"))) {
                if (stored != null) {
                    setDeleted(stored);
                    touch(stored, t[4], stamp);
                }
                ok.addProperty("id", stored == null ? 0 : (int) number(stored, t[3]));
                success.add(ok);
                continue;
            }
            JsonArray repays = stored != null && stored.has(REPAYS) ? stored.getAsJsonArray(REPAYS) : new JsonArray();
            JsonArray newRepays = row.has(REPAYS) && row.get(REPAYS).isJsonArray() ? row.getAsJsonArray(REPAYS) : new JsonArray();
            int id = stored != null && number(stored, t[3]) > 0 ? (int) number(stored, t[3]) : (int) number(row, t[3]) > 0 ? (int) number(row, t[3]) : store.newId();
            row.remove("localid");
            row.remove("localUpdatetime");
            row.addProperty(t[3], id);
            row.addProperty("uid", u.uid);
            row.addProperty("ismodified", 0);
            touch(row, t[4], stamp);
            // the on2off readers read every row's delflag (saveOplogOn2Off as a string) and an operation log's i_uuid ("0": it names no holding)
            if (!row.has("delflag")) {
                row.addProperty("delflag", 0);
            }
            if ("investOplogList".equals(t[2]) && !row.has("i_uuid")) {
                row.addProperty("i_uuid", "0");
            }
            JsonArray repaysOk = new JsonArray();
            for (JsonElement re : newRepays) {
                JsonObject sec = re.getAsJsonObject();
                JsonObject old = null;
                for (JsonElement oe : repays) {
                    if (string(oe.getAsJsonObject(), "uuid").equals(string(sec, "uuid"))) {
                        old = oe.getAsJsonObject();
                    }
                }
                int secId = old != null ? (int) number(old, "id") : number(sec, "id") > 0 ? (int) number(sec, "id") : store.newId();
                repays.remove(old);
                if (!"3".equals(string(sec, "ismodified"))) {
                    sec.remove("localid");
                    sec.remove("localUpdatetime");
                    sec.addProperty("id", secId);
                    sec.addProperty("iid", id);
                    sec.addProperty("ismodified", 0);
                    touch(sec, "updatetime", stamp);
                    repays.add(sec);
                }
                repaysOk.add(obj("uuid", string(sec, "uuid"), "id", secId));
            }
            if ("invests".equals(t[2])) {
                row.add(REPAYS, repays);
                ok.add("sucessRepayList", repaysOk);
            }
            rows.put(uuid, row);
            ok.addProperty("id", id);
            success.add(ok);
        }
        return response(0, "成功", obj("success", success, "fail", fail));
    }

    private static Object download(Req r, String[] t) {
        Store.User u = r.user();
        if (u == null) {
            return response(NOT_LOGGED_IN, "请先登录", null);
        }
        JsonObject req = r.json("data").has("data") ? r.json("data").getAsJsonObject("data") : new JsonObject();
        String since = req.has("lastUpdateTime") ? req.get("lastUpdateTime").getAsString() : "";
        boolean withDeleted = !req.has("delflag") || req.get("delflag").getAsInt() != 0;
        int offset = req.has("offset") ? req.get("offset").getAsInt() : 0;
        int length = req.has("length") && req.get("length").getAsInt() > 0 ? req.get("length").getAsInt() : 200;
        List<JsonObject> changed = new ArrayList<>();
        for (JsonObject row : store.rows(u.uid, t[2]).values()) {
            if (time(row).compareTo(since) > 0 && (withDeleted || !deleted(row))) {
                changed.add(row);
            }
        }
        changed.sort((a, b) -> time(a).equals(time(b)) ? Double.compare(number(a, t[3]), number(b, t[3])) : time(a).compareTo(time(b)));
        List<JsonObject> page = changed.subList(Math.min(offset, changed.size()), Math.min(offset + length, changed.size()));
        return response(0, "成功", obj("total", changed.size(), t[2], page));
    }

    private static void touch(JsonObject row, String defaultKey, String stamp) {
        boolean set = false;
        for (String k : TIME_KEYS) {
            if (row.has(k)) {
                row.addProperty(k, stamp);
                set = true;
            }
        }
        if (!set) {
            row.addProperty(defaultKey, stamp);
        }
    }

    private static String time(JsonObject row) {
        for (String k : TIME_KEYS) {
            if (row.has(k) && !row.get(k).isJsonNull()) {
                return row.get(k).getAsString();
            }
        }
        return "";
    }

    private static void setDeleted(JsonObject row) {
        JsonElement old = row.get("delflag");
        row.add("delflag", old != null && old.isJsonPrimitive() && old.getAsJsonPrimitive().isString() ? new JsonPrimitive("1") : new JsonPrimitive(1));
    }

    static boolean deleted(JsonObject row) {
        return row.has("delflag") && !"0".equals(string(row, "delflag")) && !string(row, "delflag").isEmpty();
    }

    static String string(JsonObject o, String key) {
        return o.has(key) && !o.get(key).isJsonNull() ? o.get(key).getAsString() : "";
    }

    static double number(JsonObject o, String key) {
        return decimal(string(o, key));
    }

    static double decimal(String text) {
        try {
            return Double.parseDouble(text.trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    static JsonArray array(JsonObject o, String key) {
        return o.has(key) && o.get(key).isJsonArray() ? o.getAsJsonArray(key) : new JsonArray();
    }

    static JsonObject catalog() throws Exception {
        return Store.seed("catalog").getAsJsonObject();
    }

    static JsonObject fund(String id) throws Exception {
        for (JsonElement e : catalog().getAsJsonArray("funds")) {
            if (e.getAsJsonObject().get("id").getAsString().equals(id)) {
                return e.getAsJsonObject();
            }
        }
        return null;
    }

    /** A fund's net value on a day: its seed price moved by a small daily swing that the date fixes. */
    static double nav(JsonObject fund, String day) {
        double swing = ((day + fund.get("id").getAsString()).hashCode() % 300) / 10000.0;
        return fund.get("price").getAsDouble() * (1 + swing);
    }

    /** A rate (annual %) on a day: the seed rate moved by a small swing that the date fixes. */
    private static double rate(JsonObject item, String key, String day) {
        double swing = ((day + string(item, "id") + string(item, "cid")).hashCode() % 50) / 100.0;
        return Math.round((item.get(key).getAsDouble() + swing) * 1000) / 1000.0;
    }

    static String previousDay(String day) {
        try {
            SimpleDateFormat f = new SimpleDateFormat("yyyy-MM-dd");
            return f.format(new Date(f.parse(day).getTime() - 86_400_000L));
        } catch (java.text.ParseException e) {
            return day;
        }
    }

    /** The days from start (yyyy-MM-dd) to yesterday, at most a year. */
    static List<String> days(String start) {
        List<String> out = new ArrayList<>();
        SimpleDateFormat f = new SimpleDateFormat("yyyy-MM-dd");
        Calendar c = Calendar.getInstance();
        try {
            c.setTime(f.parse(start));
        } catch (java.text.ParseException e) {
            return out;
        }
        String today = Store.today();
        while (f.format(c.getTime()).compareTo(today) < 0 && out.size() < 366) {
            out.add(f.format(c.getTime()));
            c.add(Calendar.DAY_OF_YEAR, 1);
        }
        return out;
    }

    /**
     * The catalogue parts the app asked for: new and changed stocks and funds, banks, money-fund and P2P rates. Every part
     * is answered, empty when not asked for: updateOtherCom reads the money-fund part whatever it asked.
     */
    private static Object otherComInfo(JsonObject req, Store.User u) throws Exception {
        JsonObject catalog = catalog();
        JsonObject info = obj("userid", u == null ? 0 : u.uid);
        String[][] lists = {{"stock", "stocks"}, {"fund", "funds"}};
        for (String[] l : lists) {
            JsonArray out = new JsonArray();
            if (req.has(l[0])) {
                JsonObject q = req.getAsJsonObject(l[0]);
                Set<String> wanted = new LinkedHashSet<>();
                for (JsonElement e : array(q, "updatearray")) {
                    wanted.add(e.getAsString());
                }
                for (JsonElement e : catalog.getAsJsonArray(l[1])) {
                    JsonObject item = e.getAsJsonObject();
                    boolean update = wanted.contains(item.get("id").getAsString());
                    if (update || item.get("id").getAsInt() > (q.has("maxid") ? q.get("maxid").getAsInt() : 0)) {
                        item.addProperty("datatype", update ? 1 : 0);
                        if ("funds".equals(l[1])) {
                            item.addProperty("price", String.format("%.4f", nav(item, Store.today())));
                        }
                        item.addProperty("update_time", Store.now());
                        out.add(item);
                    }
                }
            }
            info.add(l[0], out);
        }
        JsonArray banks = new JsonArray();
        if (req.has("bank")) {
            for (JsonElement e : catalog.getAsJsonArray("banks")) {
                if (e.getAsJsonObject().get("id").getAsInt() > req.getAsJsonObject("bank").get("maxid").getAsInt()) {
                    banks.add(e);
                }
            }
        }
        info.add("bank", obj("bankarray", banks));
        JsonArray funds = new JsonArray();
        JsonArray rates = new JsonArray();
        if (req.has("moneyfund")) {
            JsonObject q = req.getAsJsonObject("moneyfund");
            for (JsonElement e : catalog.getAsJsonArray("moneyfunds")) {
                if (e.getAsJsonObject().get("id").getAsInt() > (q.has("maxid") ? q.get("maxid").getAsInt() : 0)) {
                    e.getAsJsonObject().addProperty("datatype", 0);
                    funds.add(e);
                }
            }
            for (JsonElement e : array(q, "ratearray")) {
                JsonObject item = find(catalog.getAsJsonArray("moneyfunds"), "id", string(e.getAsJsonObject(), "id"));
                if (item != null) {
                    JsonObject byDay = new JsonObject();
                    for (String day : days(string(e.getAsJsonObject(), "starttime"))) {
                        byDay.addProperty(day, rate(item, "last_day_rate", day));
                    }
                    rates.add(obj("id", item.get("id").getAsInt(), "lastdayrate", rate(item, "last_day_rate", previousDay(Store.today())), "ratearray", byDay));
                }
            }
        }
        info.add("moneyfund", obj("updatetime", Store.now(), "fundarray", funds, "ratearray", rates));
        JsonArray ptopRates = new JsonArray();
        if (req.has("ptopfund")) {
            for (JsonElement e : array(req.getAsJsonObject("ptopfund"), "ratearray")) {
                JsonObject item = find(catalog.getAsJsonArray("platforms"), "cid", string(e.getAsJsonObject(), "id"));
                if (item != null) {
                    JsonObject byDay = new JsonObject();
                    for (String day : days(string(e.getAsJsonObject(), "starttime"))) {
                        byDay.addProperty(day, rate(item, "averagerate", day));
                    }
                    ptopRates.add(obj("platformtype", item.get("platformtype").getAsInt(), "id", item.get("cid").getAsInt(), "ratearray", byDay));
                }
            }
        }
        info.add("ptopfund", obj("ratearray", ptopRates));
        return info;
    }

    private static JsonObject find(JsonArray list, String key, String value) {
        for (JsonElement e : list) {
            if (e.getAsJsonObject().get(key).getAsString().equals(value)) {
                return e.getAsJsonObject();
            }
        }
        return null;
    }

    /** The legacy upload of the P2P logs: every log gets a server id and synstatus 1 and is kept for the user. */
    private static Object migrate(Req r, String route) {
        Store.User u = r.user();
        if (u == null) {
            return result(NOT_LOGGED_IN, "请先登录", null);
        }
        JsonObject payload = r.json("syn_up");
        for (JsonElement e : array(payload, "logarray")) {
            JsonObject item = e.getAsJsonObject();
            for (String idKey : new String[]{"logid", "recordid", "accountid"}) {
                if (item.has(idKey) && number(item, idKey) == 0) {
                    item.addProperty(idKey, store.newId());
                }
            }
            item.addProperty("synstatus", 1);
            store.rows(u.uid, route).put(String.valueOf(store.newId()), item);
        }
        payload.addProperty("systime", Store.now());
        payload.addProperty("userid", u.uid);
        return result(1, payload, 0);
    }

    /**
     * The legacy upload of the stocks, funds, bank deposits and money funds (getOff2OnOtherInvest: per item a head of
     * localid, datatype 0 new / 1 changed / 2 deleted, the server id as recordid, and the row under "recordInfo"), kept as
     * the rows of the Rsync tables that getUpdate*List serves; a new holding takes the id and uuid that links it to its
     * operation logs. Answered with every list and the server ids by localid (saveOff2OnOtherInvest).
     */
    private static Object migrateHoldings(Req r) {
        Store.User u = r.user();
        if (u == null) {
            return result(NOT_LOGGED_IN, "请先登录", null);
        }
        String stamp = stamp();
        JsonObject payload = r.json("synoff2on");
        JsonObject answer = obj("systime", Store.now(), "userid", u.uid);
        for (String[] l : new String[][]{{"stockArray", "stocks"}, {"fundArray", "funds"}, {"bankArray", "banks"}, {"moneyFundArray", "moneyFunds"}}) {
            JsonArray done = new JsonArray();
            for (JsonElement e : array(payload, l[0])) {
                JsonObject head = e.getAsJsonObject();
                JsonObject fresh = number(head, "recordid") == 0 ? recordLink(u, l[1] + string(head, "localid")).deepCopy()
                        : obj("id", store.newId(), "uuid", UUID.randomUUID().toString());
                fresh.addProperty("update_time", stamp); // the download's time key, which a holding recorded offline has not set
                JsonObject row = legacy(store.rows(u.uid, l[1]), fresh, head, "recordid", "recordInfo", u, stamp);
                done.add(obj("localid", head.get("localid"), "datatype", head.get("datatype"), "recordid", row.get("id"), "synstatus", 1));
            }
            answer.add(l[0], done);
        }
        return result(1, answer, 0);
    }

    /**
     * The legacy upload of the P2P records with their repayments and of the platform accounts (getLocal2Online: per item
     * a head of localid, datatype 0 new / 1 changed / 2 deleted, the server id, the row under "record" or "account", and
     * the repayments' heads under "repays"), kept as rows of the Rsync tables that getUpdate*List serves; answered with
     * the server ids by localid (SyncOffToOn).
     */
    private static Object migrateRecords(Req r) {
        Store.User u = r.user();
        if (u == null) {
            return result(NOT_LOGGED_IN, "请先登录", null);
        }
        JsonObject data = r.json("synoff2on").has("data") ? r.json("synoff2on").getAsJsonObject("data") : new JsonObject();
        String stamp = stamp();
        Map<String, JsonElement> accountIds = new HashMap<>();
        JsonArray accounts = new JsonArray();
        for (JsonElement e : array(data, "accountsArray")) {
            JsonObject head = e.getAsJsonObject();
            JsonObject row = legacy(store.rows(u.uid, "accounts"), obj("id", store.newId(), "uuid", UUID.randomUUID().toString()), head, "accountid", "account", u, stamp);
            accountIds.put(string(head, "localid"), row.get("id"));
            accounts.add(obj("localid", head.get("localid"), "accountid", row.get("id"), "datatype", head.get("datatype"), "synstatus", 1));
        }
        JsonArray records = new JsonArray();
        for (JsonElement e : array(data, "recordsArray")) {
            JsonObject head = e.getAsJsonObject();
            boolean current = number(head, "recordid") == 0 && head.has("record") && "3".equals(string(head.getAsJsonObject("record"), "investtype"));
            JsonObject fresh = current ? recordLink(u, string(head, "localid")).deepCopy() : obj("id", store.newId(), "uuid", UUID.randomUUID().toString());
            JsonObject row = legacy(store.rows(u.uid, "invests"), fresh, head, "recordid", "record", u, stamp);
            if (accountIds.containsKey(string(head, "accountlocalid"))) {
                row.add("accountid", accountIds.get(string(head, "accountlocalid")));
            }
            Map<String, JsonObject> secs = new LinkedHashMap<>();
            for (JsonElement re : array(row, REPAYS)) {
                secs.put(string(re.getAsJsonObject(), "uuid"), re.getAsJsonObject());
            }
            JsonArray repaysOk = new JsonArray();
            for (JsonElement re : array(head, "repays")) {
                JsonObject sec = legacy(secs, obj("id", store.newId(), "uuid", UUID.randomUUID().toString()), re.getAsJsonObject(), "repayid", "repay", u, stamp);
                sec.add("iid", row.get("id"));
                sec.add("i_uuid", row.get("uuid"));
                sec.add("addtime", re.getAsJsonObject().get("addtime"));
                repaysOk.add(obj("localid", re.getAsJsonObject().get("localid"), "datatype", re.getAsJsonObject().get("datatype"), "repayid", sec.get("id"), "synstatus", 1));
            }
            row.add(REPAYS, GSON.toJsonTree(secs.values()));
            records.add(obj("localid", head.get("localid"), "datatype", head.get("datatype"), "recordid", row.get("id"), "synstatus", 1, "repays", repaysOk));
        }
        return result(1, obj("recordsArray", records, "accountsArray", accounts), 0);
    }

    /** A legacy item's row in rows: the stored one of the head's server id, else fresh; with the fields of its body, deleted for datatype 2. */
    private static JsonObject legacy(Map<String, JsonObject> rows, JsonObject fresh, JsonObject head, String idKey, String body, Store.User u, String stamp) {
        JsonObject row = byId(rows, number(head, idKey));
        if (row == null) {
            row = fresh;
        }
        if (head.has(body)) {
            for (Map.Entry<String, JsonElement> f : head.getAsJsonObject(body).entrySet()) {
                if (!f.getKey().matches("id|localid|localiid|isModified")) {
                    row.add(f.getKey(), f.getValue());
                }
            }
        }
        row.addProperty("uid", u.uid);
        row.addProperty("ismodified", 0);
        row.addProperty("delflag", "2".equals(string(head, "datatype")) ? 1 : 0);
        touch(row, "updatetime", stamp);
        rows.put(string(row, "uuid"), row);
        return row;
    }

    /** The stored row of a server id, or null (0 names none). */
    private static JsonObject byId(Map<String, JsonObject> rows, double id) {
        for (JsonObject old : rows.values()) {
            if (id > 0 && number(old, "id") == id) {
                return old;
            }
        }
        return null;
    }

    /**
     * The id and uuid of a legacy P2P current record (investtype 3, whose changes are logged) or holding (named by its
     * table and localid) that has no server id yet: its row and its operation logs come in two uploads, in either order,
     * both naming it by its localid; the first upload makes them, the second takes them.
     */
    private static JsonObject recordLink(Store.User u, String localid) {
        Map<String, JsonObject> links = store.rows(u.uid, "legacyRecords");
        JsonObject link = links.remove(localid);
        if (link == null) {
            link = obj("id", store.newId(), "uuid", UUID.randomUUID().toString());
            links.put(localid, link);
        }
        return link;
    }

    /**
     * The legacy upload of the operation logs (getOff2OnOperLog: per log a head of localid, datatype 0 new / 2 deleted,
     * the server id as logid, and the row under "loginfo"). Each log is kept with the fields it is sent with and with its
     * holding: the P2P record or the holding its localiid links it to, the stored holding of its iid, or, until the
     * holdings' own upload fills it, a stock, fund, money fund or bank of the amounts its first log opens with. Answered
     * with the server ids by localid.
     */
    private static Object migrateOplogs(Req r) {
        Store.User u = r.user();
        if (u == null) {
            return result(NOT_LOGGED_IN, "请先登录", null);
        }
        String stamp = stamp();
        String[] keys = {"optype", "opmoney", "oldmoney", "newmoney", "stockcount", "stockprice", "profit", "addtime"};
        Map<String, JsonObject> opened = new HashMap<>();
        JsonArray answer = new JsonArray();
        for (JsonElement e : array(r.json("synoff2on"), "logarray")) {
            JsonObject head = e.getAsJsonObject();
            if (!head.has("loginfo")) {
                for (JsonObject old : store.rows(u.uid, "investOplogList").values()) {
                    if (string(old, "id").equals(string(head, "logid"))) {
                        setDeleted(old);
                        touch(old, "updatetime", stamp);
                    }
                }
                answer.add(obj("localid", head.get("localid"), "datatype", head.get("datatype"), "logid", head.get("logid"), "synstatus", 1));
                continue;
            }
            JsonObject info = head.getAsJsonObject("loginfo");
            JsonObject log = obj("id", store.newId(), "uuid", UUID.randomUUID().toString(), "uid", u.uid, "comid", info.get("comid"), "investtype", info.get("investtype"),
                    "iid", info.get("iid"), "i_uuid", "0", "ismodified", 0, "delflag", "0", "updatetime", stamp);
            for (String k : keys) {
                log.add(k, info.get(k));
            }
            String key = string(log, "investtype") + ":" + string(info, "localiid");
            JsonObject holding = opened.get(key);
            for (String[] h : HOLDINGS) {
                if (holding == null && h[0].equals(string(log, "investtype"))) {
                    holding = byId(store.rows(u.uid, h[1]), number(log, "iid"));
                    if (holding == null && "3".equals(h[0])) {
                        holding = recordLink(u, string(info, "localiid"));
                    } else if (holding == null && "1".equals(string(log, "optype"))) {
                        JsonObject link = recordLink(u, h[1] + string(info, "localiid"));
                        holding = store.rows(u.uid, h[1]).get(string(link, "uuid"));
                        if (holding == null) {
                            holding = obj("id", link.get("id"), "uuid", link.get("uuid"), "uid", u.uid, "comid", log.get("comid"), "invest_type", log.get("investtype"),
                                    "invest_time", Store.today(), "work_date", Store.today(), "expiration_date", Store.today(), "month", 0, "time_flag", 0, "rate", "0", "status", 1,
                                    "profit", "0", "remark", "", "come_from", 3, "add_time", stamp, "update_time", stamp, "ismodified", 0, "delflag", 0);
                            for (int i = 2; i < h.length; i += 2) {
                                holding.add(h[i], log.get(h[i + 1]));
                            }
                            store.rows(u.uid, h[1]).put(string(holding, "uuid"), holding);
                        }
                    }
                }
            }
            if (holding != null) {
                opened.put(key, holding);
                log.add("iid", holding.get("id"));
                log.add("i_uuid", holding.get("uuid"));
            }
            store.rows(u.uid, "investOplogList").put(string(log, "uuid"), log);
            answer.add(obj("localid", head.get("localid"), "datatype", head.get("datatype"), "logid", log.get("id"), "synstatus", 1));
        }
        return result(1, obj("logarray", answer), 0);
    }
}
