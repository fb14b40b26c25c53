package localserver;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.UUID;

import static localserver.FundRoutes.find;
import static localserver.LocalServer.obj;
import static localserver.LocalServer.on;
import static localserver.LocalServer.result;
import static localserver.SyncRoutes.string;
import static localserver.UserRoutes.NOT_LOGGED_IN;

/**
 * Planners of the local server stand-in (https://planner.example/Exh/AppApi/...): the planners and
 * quick questions of planners.json; each user's planner, IM token and ratings are stored. The
 * planner beans carry their own status (1 = ok).
 */
final class PlannerRoutes {

    private PlannerRoutes() {
    }

    static void register() {
        on("Exh/AppApi/get_user_count", r -> obj("status", 1, "data", seed().getAsJsonArray("planners").size()));
        on("Exh/AppApi/get_fast_question", r -> obj("status", 1, "data", seed().get("fastQuestions")));
        on("Exh/AppApi/planner_userinfo", r -> {
            JsonObject p = find(seed().getAsJsonArray("planners"), "plannerid", r.p("aid"));
            return p == null ? obj("status", 0, "info", "理财师不存在") : obj("status", 1, "data", p);
        });
        on("Exh/AppApi/get_user_token", r -> {
            Store.User u = r.user();
            if (u == null) {
                return result(NOT_LOGGED_IN, "请先登录", null);
            }
            if (!u.settings.has("imToken")) {
                u.settings.addProperty("imToken", UUID.randomUUID().toString());
            }
            return obj("status", 1, "token", string(u.settings, "imToken"), "uid", u.uid);
        });
        on("Exh/AppApi/planner_online_status", r -> {
            Store.User u = r.user();
            if (u == null) {
                return result(NOT_LOGGED_IN, "请先登录", null);
            }
            JsonObject p = find(seed().getAsJsonArray("planners"), "plannerid", r.p("plannerid"));
            return assign(u, p != null && p.get("online").getAsInt() == 1 ? p : other(""));
        });
        on("Exh/AppApi/user_evaluate", r -> {
            Store.User u = r.user();
            if (u == null) {
                return result(NOT_LOGGED_IN, "请先登录", null);
            }
            JsonObject ratings = u.settings.has("ratings") ? u.settings.getAsJsonObject("ratings") : new JsonObject();
            ratings.addProperty(r.p("aid"), r.i("status"));
            u.settings.add("ratings", ratings);
            // status 0: not satisfied, the user gets another planner
            return assign(u, r.i("status") == 0 ? other(r.p("aid")) : find(seed().getAsJsonArray("planners"), "plannerid", r.p("aid")));
        });
    }

    private static JsonObject seed() throws Exception {
        return Store.seed("planners").getAsJsonObject();
    }

    /** The first online planner other than this one. */
    private static JsonObject other(String plannerId) throws Exception {
        for (JsonElement e : seed().getAsJsonArray("planners")) {
            JsonObject p = e.getAsJsonObject();
            if (p.get("online").getAsInt() == 1 && !string(p, "plannerid").equals(plannerId)) {
                return p;
            }
        }
        return null;
    }

    private static Object assign(Store.User u, JsonObject p) {
        if (p == null) {
            return obj("status", 0, "info", "暂无在线理财师");
        }
        u.settings.addProperty("planner", string(p, "plannerid"));
        return obj("status", 1, "plannerid", string(p, "plannerid"), "plannername", string(p, "plannername"), "plannerpic", string(p, "plannerpic"));
    }
}
