/*
 * Registers route handlers that answer the app's community requests from the in-memory store and
 * seeded portal data. Feeds and post detail are built by sorting stored posts and by counting
 * upvotes, comments and favourites across all users on each call. Posting, commenting, upvoting,
 * favouriting, following and voting change the signed-in user's records. Uploads are kept as
 * Base64 text and served back under their paths.
 */
package localserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Comparator;
import java.util.Date;
import java.util.HashSet;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.function.Predicate;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.imageio.ImageIO;

import static localserver.LocalServer.obj;
import static localserver.LocalServer.on;
import static localserver.LocalServer.result;
import static localserver.LocalServer.store;
import static localserver.LocalServer.under;
import static localserver.UserRoutes.NOT_LOGGED_IN;

/**
 * The community of the local server stand-in: categories, the home feed built from stored posts,
 * post detail, comments, upvotes, favourites, follows, votes, topics (seeded), @-user lists,
 * uploads and search; plus banners, the start image, broadcast, contact and the error/HTTP logs.
 */
final class CommunityRoutes {
    static final int PAGE = 10;
    private static final Pattern IMG = Pattern.compile("<img[^>]*src=[\"']([^\"']+)[\"']");

    private CommunityRoutes() {
    }

    static void register() {
        on("forum/get-category/list", r -> result(0, "成功", portal().get("homeCategories")));
        on("forum/get-category/forum", r -> result(0, "成功", portal().get("postCategories")));
        on("forum/get-contact", r -> result(0, "成功", portal().get("contact")));
        on("broadcasting", r -> result(0, "成功", portal().get("broadcast")));
        on("log", r -> {
            store.httpLogs.add(parse(r.p("log")));
            return result(0, "成功", null);
        });
        on("HOST/port/appconfig/errlog", r -> {
            store.errorLogs.add(parse(r.p("log")));
            return result(1, "成功", null);
        });

        on("refresh", r -> home("latest", 0, r.user(), true, r.device()));
        under("getmore/", r -> home("latest", Long.parseLong(r.rest), r.user(), false, r.device()));
        under("forum/getRecommendTopic/", r -> result(0, "成功", recommendTopic(r.rest)));
        under("forum/", r -> {
            String[] s = r.segs();
            if (s.length == 1 && s[0].matches("([fn]_)?\\d+")) {
                return postDetail(postId(s[0]), r.user());
            }
            return home(s[0], s.length > 1 ? Long.parseLong(s[1]) : 0, r.user(), false, null);
        });
        on("forum", r -> {
            Store.User u = r.user();
            if (u == null) {
                return result(NOT_LOGGED_IN, "请先登录", null);
            }
            if (r.p("title").trim().isEmpty() || r.p("content").trim().isEmpty()) {
                return result(1, "标题和内容不能为空", null);
            }
            Store.Post p = new Store.Post();
            p.id = store.newId();
            p.uid = u.uid;
            p.title = r.p("title");
            p.content = r.p("content");
            p.category = r.p("category");
            p.subCategory = r.p("sub_category");
            p.cid = r.p("cid");
            p.report = r.p("report");
            p.topic = r.i("topic");
            p.time = System.currentTimeMillis() / 1000;
            if (!r.p("vote").isEmpty()) {
                p.vote = r.json("vote");
            }
            for (JsonElement m : parse(r.p("at_user")).isJsonArray() ? parse(r.p("at_user")).getAsJsonArray() : new JsonArray()) {
                if (m.isJsonObject() && m.getAsJsonObject().has("id")) {
                    p.atUsers.add(m.getAsJsonObject().get("id").getAsInt());
                }
            }
            boolean first = firstToday(u.uid, true);
            store.posts.add(p);
            int integral = first ? 10 : 0;
            u.integral += integral;
            return result(0, "发布成功", obj("is_first", first ? "1" : "0", "insert_id", String.valueOf(p.id), "integral", integral));
        });
        under("comment/", r -> {
            String[] s = r.segs();
            Store.User viewer = r.user();
            List<Store.Comment> list = new ArrayList<>();
            for (Store.Comment c : store.comments) {
                if (c.postId == postId(s[0])) {
                    list.add(0, c);
                }
            }
            int page = s.length > 1 ? Integer.parseInt(s[1]) : 0;
            List<JsonObject> out = new ArrayList<>();
            for (Store.Comment c : list.subList(Math.min(list.size(), page * PAGE), Math.min(list.size(), page * PAGE + PAGE))) {
                Store.User a = store.users.get(c.uid);
                Store.User to = store.users.get(c.replyUid);
                out.add(obj("id", c.id, "comment", c.comment, "uid", c.uid, "upvote_count", upvotes("comment:" + c.id),
                        "user_name", a.username, "user_pic", a.pic, "user_code", a.usercode, "time", c.time,
                        "reply_user_name", to == null ? "" : to.username, "reply_user_code", to == null ? "" : to.usercode,
                        "reply_user_uid", to == null ? "" : String.valueOf(to.uid), "reply_id", c.replyId,
                        "upvote", viewer != null && viewer.upvotes.contains("comment:" + c.id) ? 1 : 0));
            }
            return result(0, "成功", out);
        });
        on("comment", r -> {
            Store.User u = r.user();
            if (u == null) {
                return result(NOT_LOGGED_IN, "请先登录", null);
            }
            Store.Post p = store.post(r.i("id"));
            if (p == null) {
                return result(1, "帖子不存在", null);
            }
            if (r.p("comment").trim().isEmpty()) {
                return result(1, "评论内容不能为空", null);
            }
            Store.Comment c = new Store.Comment();
            c.id = store.newId();
            c.postId = p.id;
            c.uid = u.uid;
            c.comment = r.p("comment");
            c.replyUid = r.i("reply_uid");
            c.replyId = r.p("reply_id");
            c.replyContent = r.p("reply_content");
            c.topic = r.p("topic");
            c.time = System.currentTimeMillis() / 1000;
            boolean first = firstToday(u.uid, false);
            store.comments.add(c);
            int integral = first ? 2 : 0;
            u.integral += integral;
            return result(0, "评论成功", obj("is_first", first ? "1" : "0", "insert_id", String.valueOf(c.id), "integral", integral));
        });
        on("upvote", r -> {
            Store.User u = r.user();
            if (u == null) {
                return result(NOT_LOGGED_IN, "请先登录", null);
            }
            String key = ("comment".equals(r.p("type")) ? "comment:" : "content:") + r.p("id");
            return u.upvotes.add(key) ? result(0, "点赞成功", null) : result(1, "您已经赞过了", null);
        });
        on("favorite", r -> {
            Store.User u = r.user();
            if (u == null) {
                return result(NOT_LOGGED_IN, "请先登录", null);
            }
            if (u.favorites.remove(r.i("id"))) {
                return result(0, "已取消收藏", null);
            }
            u.favorites.add(r.i("id"));
            return result(0, "收藏成功", null);
        });
        on("focus", r -> {
            Store.User u = r.user();
            if (u == null) {
                return result(NOT_LOGGED_IN, "请先登录", null);
            }
            if (u.focus.remove(r.i("uid"))) {
                return result(0, "已取消关注", obj("action", "cancel"));
            }
            if (!store.users.containsKey(r.i("uid")) || r.i("uid") == u.uid) {
                return result(1, "不能关注该用户", null);
            }
            u.focus.add(r.i("uid"));
            return result(0, "关注成功", obj("action", "focus"));
        });
        on("vote", r -> {
            Store.User u = r.user();
            if (u == null) {
                return result(NOT_LOGGED_IN, "请先登录", null);
            }
            Store.Post p = store.post(r.i("id"));
            if (p == null || p.vote == null) {
                return result(1, "投票不存在", null);
            }
            if (u.votes.containsKey(p.id)) {
                return result(1, "您已经投过票了", null);
            }
            u.votes.put(p.id, r.p("option"));
            return result(0, "投票成功", null);
        });
        on("forum/get-at-user", r -> {
            Store.User u = r.user();
            if (u == null) {
                return result(NOT_LOGGED_IN, "请先登录", null);
            }
            Set<Integer> ids = new LinkedHashSet<>(u.focus);
            for (Store.User other : store.users.values()) {
                if (other.focus.contains(u.uid)) {
                    ids.add(other.uid);
                }
            }
            Store.Post p = store.post(postId(r.p("forum_id")));
            if (p != null) {
                ids.add(p.uid);
                for (Store.Comment c : store.comments) {
                    if (c.postId == p.id) {
                        ids.add(c.uid);
                    }
                }
            }
            ids.remove(u.uid);
            List<JsonObject> out = new ArrayList<>();
            for (int id : ids) {
                Store.User m = store.users.get(id);
                out.add(obj("id", String.valueOf(m.uid), "name", m.username, "avatar", m.pic));
            }
            return result(0, "成功", out);
        });

        on("topic", r -> result(0, "成功", topics(t -> true, 0)));
        on("topic/partake", r -> myTopics(r, 0));
        under("topic/partake/", r -> myTopics(r, Integer.parseInt(r.rest)));
        under("topic/", r -> {
            String[] s = r.segs();
            long n = Long.parseLong(s[0]);
            if (n > 1_000_000_000L) {
                String before = date(n);
                return result(0, "成功", topics(t -> t.get("add_time").getAsString().compareTo(before) < 0, 0));
            }
            JsonObject topic = topic((int) n);
            if (topic == null) {
                return result(1, "话题不存在", null);
            }
            store.topicClicks.merge((int) n, 1, Integer::sum);
            long cursor = s.length > 1 ? Long.parseLong(s[1]) : 0;
            return result(0, "成功", obj("topic", topic((int) n), "forum_list", feed(p -> p.topic == n, cursor, r.user())));
        });

        on("Api/Index/banner_list", r -> result(1, "成功", portal().get("banners")));
        on("Api/Index/chest_type", r -> result(1, "成功", portal().get("chest")));
        on("Port/Appconfig/loadpic", r -> result(1, "成功", portal().get("startImage")));
        on("Public/android_version.json", r -> result(1, "成功", portal().get("androidVersion")));

        on("Api/App/uploadFile", r -> {
            List<String> paths = new ArrayList<>();
            for (Map.Entry<String, byte[]> f : r.files) {
                paths.add(upload(f.getValue(), f.getKey()));
            }
            if (paths.isEmpty()) {
                return UserRoutes.fail(0, "没有上传文件");
            }
            // PostMessageActivity reads the path (one file) or the paths (several) from info
            return result(1, paths.size() == 1 ? paths.get(0) : paths, null);
        });
        on("Api/App/uploadInverstImage", r -> {
            List<String> paths = new ArrayList<>();
            for (String key : new String[]{"every_all", "every", "p2p", "money_fund", "bank", "fund", "stock"}) {
                String path = dataUrl(r.p(key));
                if (!path.isEmpty()) {
                    // the app puts Root_Url before each path
                    paths.add(path.substring(1));
                }
            }
            return result(1, "上传成功", paths);
        });
        on("Api/App/postShareInvest", r -> {
            Store.User u = r.user();
            if (u == null) {
                return UserRoutes.fail(NOT_LOGGED_IN, "请先登录");
            }
            JsonObject param = r.json("param");
            StringBuilder content = new StringBuilder(param.has("content") ? param.get("content").getAsString() : "");
            for (String key : new String[]{"every_all", "every", "p2p", "money_fund", "bank", "fund", "stock"}) {
                String path = dataUrl(r.p(key));
                if (!path.isEmpty()) {
                    content.append("<img src=\"").append(path).append("\"/>");
                }
            }
            Store.Post p = new Store.Post();
            p.id = store.newId();
            p.uid = u.uid;
            p.title = param.has("title") ? param.get("title").getAsString() : "我的投资";
            p.content = content.toString();
            p.category = "p2p";
            p.subCategory = "share_invest";
            p.cid = param.has("cid") ? param.get("cid").getAsString() : "";
            p.time = System.currentTimeMillis() / 1000;
            store.posts.add(p);
            return result(1, "分享成功", "show_feed-" + p.id + ".html");
        });
        on("Api/App/searchContent", r -> search(r.p("keyword").trim(), r.p("type"), r.i("page")));

        // uploaded files, and a plain placeholder for every other image path the app names
        under("", r -> {
            String b64 = store.uploads.get(r.path);
            if (b64 != null) {
                return new LocalServer.Raw(r.path.endsWith(".png") ? "image/png" : "image/jpeg", Base64.getDecoder().decode(b64));
            }
            if (r.path.matches("(?i).*\\.(png|jpe?g|gif)")) {
                return placeholder(r.path);
            }
            return new LocalServer.Raw("text/html; charset=utf-8",
                    ("<html><head><meta name=\"content-title\" content=\"多赚\"></head><body>" + r.path + "</body></html>").getBytes("UTF-8"));
        });
    }

    static JsonObject portal() throws Exception {
        return Store.seed("portal").getAsJsonObject();
    }

    private static JsonElement parse(String text) {
        try {
            return text.isEmpty() ? new JsonArray() : new JsonParser().parse(text);
        } catch (RuntimeException e) {
            return new com.google.gson.JsonPrimitive(text);
        }
    }

    /** A post id as the app sends it: 123, or f_123 (a post) and n_123 (news) from links; the stand-in keeps one id space. */
    private static int postId(String id) {
        String n = id.replaceFirst("^[fn]_", "").trim();
        return n.matches("\\d+") ? Integer.parseInt(n) : 0;
    }

    private static boolean firstToday(int uid, boolean posts) {
        String today = Store.today();
        if (posts) {
            for (Store.Post p : store.posts) {
                if (p.uid == uid && date(p.time).startsWith(today)) {
                    return false;
                }
            }
        } else {
            for (Store.Comment c : store.comments) {
                if (c.uid == uid && date(c.time).startsWith(today)) {
                    return false;
                }
            }
        }
        return true;
    }

    static String date(long seconds) {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date(seconds * 1000));
    }

    static int upvotes(String key) {
        int n = 0;
        for (Store.User u : store.users.values()) {
            n += u.upvotes.contains(key) ? 1 : 0;
        }
        return n;
    }

    private static int commentCount(int postId) {
        int n = 0;
        for (Store.Comment c : store.comments) {
            n += c.postId == postId ? 1 : 0;
        }
        return n;
    }

    private static int favorites(int postId) {
        int n = 0;
        for (Store.User u : store.users.values()) {
            n += u.favorites.contains(postId) ? 1 : 0;
        }
        return n;
    }

    /** hot: three or more upvotes and comments together; fine: favourited by two or more */
    private static boolean hot(Store.Post p) {
        return upvotes("content:" + p.id) + commentCount(p.id) >= 3;
    }

    /** The HomeItemDataBean of a post. */
    static JsonObject item(Store.Post p, Store.User viewer) throws Exception {
        Store.User a = store.users.get(p.uid);
        JsonObject topic = topic(p.topic);
        JsonObject platform = platform(p.cid);
        List<String> imgs = new ArrayList<>();
        for (Matcher m = IMG.matcher(p.content); m.find() && imgs.size() < 3; ) {
            imgs.add(m.group(1));
        }
        String text = p.content.replaceAll("<[^>]*>", "").trim();
        return obj("id", String.valueOf(p.id), "type", "forum", "title", p.title, "content", text.length() > 100 ? text.substring(0, 100) : text,
                "time", p.time, "addTime", date(p.time), "authorName", a.username, "authorImg", a.pic, "authorCode", a.usercode,
                "topic", p.topic == 0 ? "" : String.valueOf(p.topic), "topicName", topic == null ? "" : topic.get("title").getAsString(),
                "hot", hot(p) ? 1 : 0, "fine", favorites(p.id) >= 2 ? 1 : 0, "isClick", 0,
                "cname", platform == null ? "" : platform.get("platformname").getAsString(), "cid", p.cid.matches("\\d+") ? Integer.parseInt(p.cid) : 0,
                "category", "fund".equals(p.category) ? "3" : "insurance".equals(p.category) ? "9" : "1",
                "onsale", "0", "fundTicker", "", "from", 1, "pageView", p.pageView,
                "upvoteCount", upvotes("content:" + p.id), "upvote", viewer != null && viewer.upvotes.contains("content:" + p.id) ? 1 : 0,
                "commentCount", commentCount(p.id), "img", imgs, "categoryName", p.category);
    }

    /** A page of posts (newest first) that match, older than cursor (unix seconds) when it is above 0. */
    static List<JsonObject> feed(Predicate<Store.Post> filter, long cursor, Store.User viewer) throws Exception {
        List<Store.Post> list = new ArrayList<>(store.posts);
        list.sort(Comparator.comparingLong((Store.Post p) -> p.time).thenComparingInt(p -> p.id).reversed());
        List<JsonObject> out = new ArrayList<>();
        for (Store.Post p : list) {
            if (out.size() < PAGE && (cursor <= 0 || p.time < cursor) && filter.test(p)) {
                out.add(item(p, viewer));
            }
        }
        return out;
    }

    /**
     * A page of the category. 最新 goes by what its device (Device-Num) has been sent: a refresh (stick)
     * answers the posts of the first page it has not been sent yet, more answers older posts not sent yet.
     */
    private static Object home(String category, long cursor, Store.User viewer, boolean stick, String device) throws Exception {
        Set<Integer> sent = device == null ? null : store.sentLatest.computeIfAbsent(device, k -> new HashSet<>());
        Predicate<Store.Post> filter;
        if ("latest".equals(category)) {
            filter = p -> sent == null || stick || !sent.contains(p.id);
        } else if ("hot".equals(category)) {
            filter = CommunityRoutes::hot;
        } else if ("focus".equals(category)) {
            // signed out, nobody is followed: an empty list
            filter = p -> viewer != null && viewer.focus.contains(p.uid);
        } else {
            filter = p -> category.equals(p.category);
        }
        List<JsonObject> sticks = new ArrayList<>();
        if (stick) {
            List<Store.Post> list = new ArrayList<>(store.posts);
            list.sort(Comparator.comparingInt((Store.Post p) -> commentCount(p.id)).reversed());
            for (Store.Post p : list.subList(0, Math.min(2, list.size()))) {
                if (commentCount(p.id) > 0) {
                    sticks.add(obj("id", String.valueOf(p.id), "title", p.title));
                }
            }
        }
        List<JsonObject> list = feed(filter, cursor, viewer);
        if (sent != null) {
            list.removeIf(item -> !sent.add(item.get("id").getAsInt()));
        }
        return result(0, "成功", obj("stick", sticks, "feed_list", list));
    }

    private static Object postDetail(int id, Store.User viewer) throws Exception {
        Store.Post p = store.post(id);
        if (p == null) {
            return result(1, "帖子不存在", null);
        }
        p.pageView++;
        JsonObject d = item(p, viewer);
        d.addProperty("content", p.content);
        d.addProperty("authorId", String.valueOf(p.uid));
        d.addProperty("favorite", viewer != null && viewer.favorites.contains(p.id) ? 1 : 0);
        d.addProperty("favoritecount", favorites(p.id));
        d.addProperty("focus", viewer != null && viewer.focus.contains(p.uid) ? 1 : 0);
        d.addProperty("subCategory", p.subCategory);
        if (p.vote != null) {
            // VoteInfoBean: content [ContentBean{id, option, poll, percentage, my_option}], voteSort, voteShowWay, voteTime
            JsonArray options = p.vote.has("option") ? p.vote.getAsJsonArray("option") : new JsonArray();
            int[] polls = new int[options.size()];
            int total = 0;
            for (Store.User u : store.users.values()) {
                for (int i = 0; i < options.size(); i++) {
                    polls[i] += chose(u, p, i, options) ? 1 : 0;
                    total += chose(u, p, i, options) ? 1 : 0;
                }
            }
            JsonArray content = new JsonArray();
            for (int i = 0; i < options.size(); i++) {
                content.add(obj("id", i + 1, "option", options.get(i).getAsString(), "poll", String.valueOf(polls[i]),
                        "percentage", String.valueOf(total == 0 ? 0 : polls[i] * 100 / total), "my_option", String.valueOf(viewer != null && chose(viewer, p, i, options))));
            }
            d.add("voteInfoBean", obj("content", content, "voteSort", SyncRoutes.string(p.vote, "vote_sort"),
                    "voteShowWay", SyncRoutes.string(p.vote, "vote_show_way"), "voteTime", SyncRoutes.string(p.vote, "vote_time")));
        }
        return result(0, "成功", d);
    }

    /** Whether the user's vote on the post (option ids from 1, or option texts, comma separated) has option i. */
    private static boolean chose(Store.User u, Store.Post p, int i, JsonArray options) {
        String chosen = u.votes.get(p.id);
        if (chosen == null) {
            return false;
        }
        for (String c : chosen.split(",")) {
            if (c.trim().equals(String.valueOf(i + 1)) || c.trim().equals(options.get(i).getAsString())) {
                return true;
            }
        }
        return false;
    }

    /** A seeded topic as TopicBean with its counts, or null. */
    static JsonObject topic(int id) throws Exception {
        for (JsonElement e : portal().getAsJsonArray("topics")) {
            JsonObject t = e.getAsJsonObject();
            if (t.get("id").getAsInt() == id) {
                Set<Integer> people = new LinkedHashSet<>();
                int posts = 0;
                for (Store.Post p : store.posts) {
                    if (p.topic == id) {
                        posts++;
                        people.add(p.uid);
                    }
                }
                for (Store.Comment c : store.comments) {
                    Store.Post on = store.post(c.postId);
                    if (String.valueOf(id).equals(c.topic) || on != null && on.topic == id) {
                        people.add(c.uid);
                    }
                }
                t.addProperty("contentCount", posts);
                t.addProperty("participate", people.size());
                t.addProperty("clickCount", store.topicClicks.getOrDefault(id, 0));
                return t;
            }
        }
        return null;
    }

    /** A page of topics (newest first) that match. */
    private static List<JsonObject> topics(Predicate<JsonObject> filter, int page) throws Exception {
        List<JsonObject> all = new ArrayList<>();
        for (JsonElement e : portal().getAsJsonArray("topics")) {
            JsonObject t = topic(e.getAsJsonObject().get("id").getAsInt());
            if (filter.test(t)) {
                all.add(t);
            }
        }
        all.sort(Comparator.comparing((JsonObject t) -> t.get("add_time").getAsString()).reversed());
        return all.subList(Math.min(all.size(), page * PAGE), Math.min(all.size(), page * PAGE + PAGE));
    }

    private static Object myTopics(Req r, int page) throws Exception {
        Store.User u = r.user();
        if (u == null) {
            return result(NOT_LOGGED_IN, "请先登录", null);
        }
        Set<String> mine = new LinkedHashSet<>();
        for (Store.Post p : store.posts) {
            if (p.uid == u.uid && p.topic != 0) {
                mine.add(String.valueOf(p.topic));
            }
        }
        for (Store.Comment c : store.comments) {
            if (c.uid == u.uid && !c.topic.isEmpty()) {
                mine.add(c.topic);
            }
        }
        return result(0, "成功", topics(t -> mine.contains(t.get("id").getAsString()), page));
    }

    /** The topic with the newest post in this category (any post for latest), else the newest topic. */
    private static JsonObject recommendTopic(String category) throws Exception {
        Store.Post best = null;
        for (Store.Post p : store.posts) {
            if (p.topic != 0 && ("latest".equals(category) || category.equals(p.category)) && (best == null || p.time > best.time)) {
                best = p;
            }
        }
        if (best != null && topic(best.topic) != null) {
            return topic(best.topic);
        }
        List<JsonObject> all = topics(t -> true, 0);
        return all.isEmpty() ? obj("id", 0) : all.get(0);
    }

    static JsonObject platform(String cid) throws Exception {
        for (JsonElement e : Store.seed("catalog").getAsJsonObject().getAsJsonArray("platforms")) {
            if (e.getAsJsonObject().get("cid").getAsString().equals(cid)) {
                return e.getAsJsonObject();
            }
        }
        return null;
    }

    private static String upload(byte[] bytes, String name) {
        String ext = name.toLowerCase().endsWith(".png") ? ".png" : ".jpg";
        String path = "Uploads/" + Store.today().replace("-", "") + "/" + store.newId() + ext;
        store.uploads.put(path, Base64.getEncoder().encodeToString(bytes));
        return "/" + path;
    }

    /** Stores a data URL image ("" stays ""), giving its path. */
    private static String dataUrl(String text) {
        int comma = text.indexOf(',');
        if (!text.startsWith("data:") || comma < 0) {
            return "";
        }
        return upload(Base64.getDecoder().decode(text.substring(comma + 1).trim()), text.contains("image/png") ? "x.png" : "x.jpg");
    }

    private static Object search(String keyword, String type, int page) throws Exception {
        List<JsonObject> companies = new ArrayList<>();
        for (JsonElement e : Store.seed("catalog").getAsJsonObject().getAsJsonArray("platforms")) {
            JsonObject p = e.getAsJsonObject();
            if (!keyword.isEmpty() && p.get("platformname").getAsString().contains(keyword)) {
                companies.add(obj("pic", p.get("iconurl").getAsString(), "name", p.get("platformname").getAsString(),
                        "risklevel", p.get("risklevel").getAsInt(), "sld", p.get("sld").getAsString()));
            }
        }
        List<JsonObject> feedback = new ArrayList<>();
        for (Store.Post p : store.posts) {
            if (!keyword.isEmpty() && (p.title.contains(keyword) || p.content.contains(keyword))) {
                feedback.add(obj("title", p.title, "content", p.content.replaceAll("<[^>]*>", ""), "date", date(p.time),
                        "username", store.users.get(p.uid).username, "comment", String.valueOf(commentCount(p.id)), "fid", String.valueOf(p.id)));
            }
        }
        List<JsonObject> users = new ArrayList<>();
        for (Store.User u : store.users.values()) {
            if (!keyword.isEmpty() && u.username.contains(keyword)) {
                users.add(obj("pic", u.pic, "name", u.username, "uid", String.valueOf(u.uid)));
            }
        }
        JsonObject answer = obj("count", companies.size() + feedback.size() + users.size());
        Object[][] groups = {{"companyinfo", companies}, {"feedback", feedback}, {"user", users}, {"news", new ArrayList<>()}, {"report", new ArrayList<>()}};
        for (Object[] g : groups) {
            @SuppressWarnings("unchecked")
            List<JsonObject> l = (List<JsonObject>) g[1];
            int from = type.equals(g[0]) ? page * PAGE : 0;
            answer.add((String) g[0], obj("data", l.subList(Math.min(from, l.size()), Math.min(from + PAGE, l.size()))));
        }
        return answer;
    }

    /** A plain placeholder image, one solid colour chosen by the path. */
    private static LocalServer.Raw placeholder(String path) throws Exception {
        BufferedImage img = new BufferedImage(120, 120, BufferedImage.TYPE_INT_RGB);
        java.awt.Graphics2D g = img.createGraphics();
        g.setColor(java.awt.Color.getHSBColor((path.hashCode() & 0xff) / 255f, 0.35f, 0.9f));
        g.fillRect(0, 0, 120, 120);
        g.dispose();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(img, "png", out);
        return new LocalServer.Raw("image/png", out.toByteArray());
    }
}
