package localserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.net.URLEncoder;

import static localserver.FundRoutes.find;
import static localserver.LocalServer.obj;
import static localserver.LocalServer.on;
import static localserver.LocalServer.result;
import static localserver.LocalServer.store;
import static localserver.SyncRoutes.array;
import static localserver.SyncRoutes.string;
import static localserver.UserRoutes.NOT_LOGGED_IN;

/**
 * Insurance of the local server stand-in (INSURANCE_API_ROOT/AppApi/screen_list and the loopj
 * calls on INSURANCE_ROOT + "Mobile/AppApi/..."; success is status 1): products and groups from
 * insurance.json, with each user's orders, contacts, favourites and claims stored. Payment itself
 * is the outside pay service's: an order stays unpaid until the app reports the payment.
 */
final class InsuranceRoutes {

    private InsuranceRoutes() {
    }

    interface InsuranceRoute {
        Object handle(Req r, Store.User u, JsonObject i) throws Exception;
    }

    private static void insurance(String method, InsuranceRoute route) {
        on("Mobile/AppApi/" + method, r -> {
            Store.User u = r.user();
            if (u == null) {
                return UserRoutes.fail(NOT_LOGGED_IN, "请先登录");
            }
            return route.handle(r, u, u.insurance);
        });
    }

    static void register() {
        on("Mobile/AppApi/screen_list", r -> {
            JsonObject seed = seed();
            JsonArray list = new JsonArray();
            for (JsonElement e : seed.getAsJsonArray("products")) {
                list.add(summary(e.getAsJsonObject()));
            }
            JsonArray groups = new JsonArray();
            Store.User u = r.user();
            for (JsonElement e : seed.getAsJsonArray("groups")) {
                JsonObject g = e.getAsJsonObject();
                groups.add(obj("igid", string(g, "igid"), "name", string(g, "name"), "small_pic", string(g, "small_pic"), "detail", string(g, "detail"),
                        "collect", u != null && collected(u.insurance, 8, string(g, "igid")) ? 1 : 0));
            }
            JsonObject screen = seed.getAsJsonObject("screen");
            return result(1, "成功", obj("grouping_json", screen.get("grouping_json"), "p_list", screen.get("p_list"), "list", list,
                    "share_url", "https://baoxian.app.example/Mobile/Index/index", "share_title", "保险精选", "share_describe", "挑选适合你的保险", "group_list", groups));
        });
        insurance("getInsuranceDetailsInfo", (r, u, i) -> {
            JsonObject p = product(r.p("pid"));
            if (p == null) {
                return UserRoutes.fail(0, "产品不存在");
            }
            JsonArray others = new JsonArray();
            for (JsonElement e : seed().getAsJsonArray("products")) {
                if (!string(e.getAsJsonObject(), "pid").equals(r.p("pid"))) {
                    others.add(summary(e.getAsJsonObject()));
                }
            }
            p.addProperty("is_attention", collected(i, 9, r.p("pid")) ? 1 : 0);
            p.addProperty("family_number", 0);
            p.add("insurance_list", others);
            return result(1, "成功", p);
        });
        insurance("getWarrantyConfigInfo", (r, u, i) -> {
            JsonObject p = product(r.p("pid"));
            if (p == null) {
                return UserRoutes.fail(0, "产品不存在");
            }
            JsonObject d = seed().getAsJsonObject("warranty");
            JsonArray contacts = array(i, "contacts");
            JsonArray info = new JsonArray();
            if (contacts.size() > 0) {
                JsonObject c = contacts.get(contacts.size() - 1).getAsJsonObject();
                for (String key : c.keySet()) {
                    info.add(obj("key", key, "value", string(c, key)));
                }
            }
            if (p.has("beneficiary")) {
                d.getAsJsonObject("config").add("beneficiary", p.get("beneficiary"));
            }
            d.addProperty("name", string(p, "name"));
            d.add("apply_info", info);
            d.add("insure_info", info);
            return result(1, "成功", d);
        });
        insurance("InsuranceOrderUmbrellaInfo", (r, u, i) -> {
            JsonObject p = product(r.p("pid"));
            if (p == null) {
                return UserRoutes.fail(0, "产品不存在");
            }
            JsonObject apply = r.json("apply");
            if (string(apply, "cname").isEmpty() || string(apply, "cardcode").isEmpty()) {
                return UserRoutes.fail(0, "请填写投保人姓名和证件号");
            }
            String oid = String.valueOf(store.newId());
            String disdealid = "D" + oid;
            // productprice: the premium to pay; price: the cover of the premium chosen (by its product_code, or
            // by the premium where the app sends no code)
            String premium = r.p("price").isEmpty() ? string(p, "price") : r.p("price");
            JsonObject chosen = find(p.getAsJsonArray("productdata"), "product_code", r.p("product_code"));
            if (chosen == null) {
                chosen = find(p.getAsJsonArray("productdata"), "price", premium);
            }
            JsonObject order = obj("oid", oid, "pid", r.p("pid"), "disdealid", disdealid, "insurename", string(p, "name"), "pname", string(p, "name"),
                    "price", chosen == null ? "" : string(chosen, "compensate"), "productprice", premium, "paystatus", 0,
                    "deadlinetime", Store.now(), "come_from", r.i("come_from"), "callbackCode", "", "product_code", r.p("product_code"),
                    "igid", r.p("igid"), "apply", apply, "insure", r.p("insure").isEmpty() ? new JsonArray() : new com.google.gson.JsonParser().parse(r.p("insure")),
                    "policyno", "", "add_time", Store.now());
            addTo(i, "orders", order);
            String pay = r.host() + "Mobile/AppApi/" + (r.i("come_from") == 1 ? "order_hz_pay" : "order_xys_pay") + "/oid/" + oid;
            return result(1, "订单已创建", obj("payUrl", URLEncoder.encode(pay, "UTF-8"), "disdealid", disdealid));
        });
        insurance("InsurancOrderPayRecommend", (r, u, i) -> {
            JsonObject order = find(array(i, "orders"), "disdealid", r.p("disdealid"));
            if (order == null) {
                return UserRoutes.fail(0, "订单不存在");
            }
            if ("success".equals(r.p("paystatus"))) {
                // the insurer reviews the paid application and the policy is in force (保障中), at first
                // still open to surrender (1, 申请退保 in the list)
                order.addProperty("paystatus", 1);
                order.addProperty("policyno", "P" + string(order, "oid"));
                order.addProperty("callbackCode", "1");
            }
            // PaySuccessActivity: is_group the group bought ("" one product), list the products not bought yet
            JsonArray others = new JsonArray();
            for (JsonElement e : seed().getAsJsonArray("products")) {
                if (find(array(i, "orders"), "pid", string(e.getAsJsonObject(), "pid")) == null) {
                    others.add(summary(e.getAsJsonObject()));
                }
            }
            return result(1, "成功", obj("oid", string(order, "oid"), "is_group", string(order, "igid"), "list", others));
        });
        insurance("InsuranceOrderListInfo", (r, u, i) -> {
            JsonArray paid = new JsonArray();
            JsonArray unpaid = new JsonArray();
            JsonArray groups = new JsonArray();
            for (JsonElement e : array(i, "orders")) {
                JsonObject o = e.getAsJsonObject();
                JsonObject product = product(string(o, "pid"));
                JsonObject item = obj("oid", string(o, "oid"), "pid", string(o, "pid"), "disdealid", string(o, "disdealid"),
                        "name", product == null ? "" : string(product, "name"),
                        "insurename", string(o, "insurename"), "price", string(o, "price"), "productprice", string(o, "productprice"),
                        "paystatus", string(o, "paystatus"), "deadlinetime", string(o, "deadlinetime"), "deadline", string(o, "deadlinetime"),
                        "come_from", o.get("come_from").getAsInt(), "callbackCode", string(o, "callbackCode"), "is_group", string(o, "igid").isEmpty() ? 0 : 1,
                        "igid", string(o, "igid"), "itemState", o.get("paystatus").getAsInt());
                (isPaid(o) ? paid : unpaid).add(item);
                if (!string(o, "igid").isEmpty() && find(groups, "igid", string(o, "igid")) == null) {
                    JsonObject g = group(string(o, "igid"));
                    groups.add(obj("igid", string(o, "igid"), "name", g == null ? "" : string(g, "name"), "group_name", g == null ? "" : string(g, "name")));
                }
            }
            JsonArray all = new JsonArray();
            all.addAll(unpaid);
            all.addAll(paid);
            for (JsonElement g : groups) {
                JsonArray groupPaid = new JsonArray();
                JsonArray groupUnpaid = new JsonArray();
                for (JsonElement e : all) {
                    if (string(e.getAsJsonObject(), "igid").equals(string(g.getAsJsonObject(), "igid"))) {
                        (isPaid(e.getAsJsonObject()) ? groupPaid : groupUnpaid).add(e);
                    }
                }
                g.getAsJsonObject().add("pay_list", groupPaid);
                g.getAsJsonObject().add("no_pay_list", groupUnpaid);
            }
            return result(1, "成功", obj("data", all, "pay_list", paid, "no_pay_list", unpaid, "group_list", groups));
        });
        insurance("InsuranceOrderDetailsInfo", (r, u, i) -> {
            JsonObject order = find(array(i, "orders"), "oid", r.p("oid"));
            if (order == null) {
                return UserRoutes.fail(0, "订单不存在");
            }
            JsonObject d = order.deepCopy();
            JsonObject p = product(string(order, "pid"));
            // no beneficiary is sent with an order: the legal heirs (an empty list); no renewal bank either
            d.add("beneficiary", new JsonArray());
            d.add("protect_items", p == null ? new JsonArray() : p.get("protect_items"));
            // the detail's state (examine): a policy in force is 保障中 (2), still open to surrender (1 in the list) or not
            d.addProperty("examine", string(order, "paystatus").equals("1") ? "2" : string(order, "paystatus"));
            return result(1, "成功", d);
        });
        insurance("InsurancOrderSurrender", (r, u, i) -> {
            JsonObject order = find(array(i, "orders"), "disdealid", r.p("disdealid"));
            if (order == null || order.get("paystatus").getAsInt() > 2) {
                return UserRoutes.fail(0, "该订单不能退保");
            }
            // an unpaid order is cancelled (3, 失效), a paid one surrendered (4, 已退保)
            boolean unpaid = order.get("paystatus").getAsInt() == 0;
            order.addProperty("paystatus", unpaid ? 3 : 4);
            order.addProperty("surrender_reason", r.p("reason"));
            return result(1, unpaid ? "订单已取消" : "退保申请已提交", null);
        });
        insurance("getOrderEmail", (r, u, i) -> {
            JsonObject order = find(array(i, "orders"), "oid", r.p("oid"));
            if (order == null || !r.p("email").matches("[^@\\s]+@[^@\\s]+")) {
                return UserRoutes.fail(0, "请填写正确的邮箱");
            }
            order.addProperty("email", r.p("email"));
            return result(1, "保单已发送到" + r.p("email"), null);
        });
        insurance("getGuaranteeEvidence", (r, u, i) -> {
            JsonObject order = find(array(i, "orders"), "disdealid", r.p("disdealid"));
            if (order == null) {
                return UserRoutes.fail(0, "订单不存在");
            }
            order.add("evidence", obj("name", r.p("name"), "address", r.p("address"), "phone", r.p("phone"), "type", r.i("type")));
            return result(1, "申请已提交，凭证将寄出", null);
        });
        insurance("getClaimsReturn", (r, u, i) -> {
            JsonObject order = find(array(i, "orders"), "disdealid", r.p("disdealid"));
            if (order == null) {
                return UserRoutes.fail(0, "订单不存在");
            }
            // claim: the kinds of claim to pick from, the product's protection items
            JsonObject p = product(string(order, "pid"));
            JsonArray kinds = new JsonArray();
            for (JsonElement e : p == null ? new JsonArray() : p.getAsJsonArray("protect_items")) {
                kinds.add(string(e.getAsJsonObject(), "name"));
            }
            return result(1, "成功", obj("claim", kinds, "name", string(order, "insurename"),
                    "price", string(order, "price"), "date", string(order, "add_time")));
        });
        insurance("getClaimsReturnSubmit", (r, u, i) -> {
            JsonObject order = find(array(i, "orders"), "disdealid", r.p("disdealid"));
            if (order == null || !isPaid(order)) {
                return UserRoutes.fail(0, "该保单不能理赔");
            }
            if (r.p("name").isEmpty() || r.p("phone").isEmpty()) {
                return UserRoutes.fail(0, "请填写联系人和电话");
            }
            JsonArray claims = array(order, "claims");
            claims.add(obj("type", r.p("type"), "name", r.p("name"), "phone", r.p("phone"), "time", r.p("time"), "reason", r.p("reason"), "add_time", Store.now()));
            order.add("claims", claims);
            // the order shows the claim (6, 已理赔 in the detail, 待审核 in the list)
            order.addProperty("paystatus", 6);
            return result(1, "理赔申请已提交", null);
        });
        insurance("getCollection", (r, u, i) -> {
            JsonObject c = i.has("collect") ? i.getAsJsonObject("collect") : new JsonObject();
            c.addProperty(r.i("type") + ":" + r.i("id"), 1);
            i.add("collect", c);
            return result(1, "收藏成功", null);
        });
        insurance("getDelCollection", (r, u, i) -> {
            if (!collected(i, r.i("type"), String.valueOf(r.i("id")))) {
                return UserRoutes.fail(0, "未收藏");
            }
            i.getAsJsonObject("collect").remove(r.i("type") + ":" + r.i("id"));
            return result(1, "已取消收藏", null);
        });
        insurance("getCombinationDetailsInfo", (r, u, i) -> {
            JsonObject g = group(r.p("igid"));
            if (g == null) {
                return UserRoutes.fail(0, "组合不存在");
            }
            JsonArray contain = new JsonArray();
            for (JsonElement pid : g.getAsJsonArray("contain_insure")) {
                contain.add(summary(product(pid.getAsString())));
            }
            g.add("contain_insure", contain);
            g.addProperty("collect", collected(i, 8, r.p("igid")) ? 1 : 0);
            g.addProperty("is_attention", collected(i, 8, r.p("igid")) ? 1 : 0);
            g.addProperty("click", 0);
            return result(1, "成功", g);
        });
        insurance("getContactList", (r, u, i) -> result(1, "成功", array(i, "contacts")));
        insurance("delContactInfo", (r, u, i) -> {
            JsonArray contacts = array(i, "contacts");
            JsonObject c = find(contacts, "cid", r.p("cid"));
            if (c == null) {
                return UserRoutes.fail(0, "联系人不存在");
            }
            contacts.remove(c);
            return result(1, "删除成功", null);
        });
        InsuranceRoute save = (r, u, i) -> {
            JsonObject c = r.json("contact");
            if (string(c, "cname").isEmpty() && string(c, "name").isEmpty()) {
                return UserRoutes.fail(0, "请填写姓名");
            }
            JsonArray contacts = array(i, "contacts");
            JsonObject old = find(contacts, "cid", string(c, "cid"));
            if (old != null) {
                contacts.remove(old);
            } else {
                c.addProperty("cid", String.valueOf(store.newId()));
            }
            contacts.add(c);
            i.add("contacts", contacts);
            return result(1, "保存成功", c);
        };
        insurance("addContactInfo", save);
        insurance("updateContactInfo", save);
        insurance("getContactAreaInfo", (r, u, i) -> result(1, "成功", areas(r.p("area_num"))));
        insurance("getInvestAreaInfo", (r, u, i) -> result(1, "成功", areas(r.p("area_code"))));
    }

    private static JsonObject seed() throws Exception {
        return Store.seed("insurance").getAsJsonObject();
    }

    private static JsonObject product(String pid) throws Exception {
        return find(seed().getAsJsonArray("products"), "pid", pid);
    }

    private static JsonObject group(String igid) throws Exception {
        return find(seed().getAsJsonArray("groups"), "igid", igid);
    }

    private static JsonObject summary(JsonObject p) {
        return obj("property", p.get("property"), "pid", string(p, "pid"), "come_from", p.get("come_from").getAsInt(), "name", string(p, "name"),
                "small_pic", string(p, "small_pic"), "price", string(p, "price"), "buy", string(p, "buy"), "label", string(p, "label"),
                "recommend", string(p, "recommend"), "showflag", p.get("showflag").getAsInt());
    }

    /** Paid and not ended: in force (1) or claimed (6), as the order list groups them. */
    private static boolean isPaid(JsonObject order) {
        int status = order.get("paystatus").getAsInt();
        return status == 1 || status == 6;
    }

    private static boolean collected(JsonObject i, int type, String id) {
        return i.has("collect") && i.getAsJsonObject("collect").has(type + ":" + id);
    }

    private static JsonArray areas(String parent) throws Exception {
        JsonObject areas = seed().getAsJsonObject("areas");
        return areas.has(parent) ? areas.getAsJsonArray(parent) : new JsonArray();
    }

    private static void addTo(JsonObject i, String list, JsonObject item) {
        JsonArray a = array(i, list);
        a.add(item);
        i.add(list, a);
    }
}
