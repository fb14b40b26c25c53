package localserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * The local server stand-in's data: users and sessions, posts, comments, the account-book rows of
 * each user, fund and insurance records, logs. Kept in memory, and written as JSON to the file
 * named by -Dlocalserver.data (read back at start) when that property is set.
 */
public final class Store {

    public static final class User {
        int uid;
        String phone = "";
        String username = "";
        String password = "";
        String pic = "";
        String usercode = "";
        String introduction = "";
        int integral;
        int companytype;
        int certification;
        /** third-party type (qqopenid, unionid, sinaopenid) to open id */
        Map<String, String> openids = new HashMap<>();
        /** the delivery address: consigner, address, receivePhoneNum, postAlcode, province, city, district */
        Map<String, String> address = new HashMap<>();
        String lastSignDay = "";
        int seriesDays;
        Set<Integer> focus = new LinkedHashSet<>();
        Set<Integer> favorites = new LinkedHashSet<>();
        /** "content:<post id>" and "comment:<comment id>" */
        Set<String> upvotes = new LinkedHashSet<>();
        /** post id to the option voted */
        Map<Integer, String> votes = new HashMap<>();
        /** fund account, bank cards, plans, orders, shares; insurance orders, contacts, favourites */
        JsonObject fund = new JsonObject();
        JsonObject insurance = new JsonObject();
        /** account-book settings and auto-account switches */
        JsonObject settings = new JsonObject();
    }

    public static final class Post {
        int id;
        int uid;
        String title = "";
        String content = "";
        String category = "";
        String subCategory = "";
        String cid = "";
        String report = "";
        int topic;
        long time;
        int pageView;
        /** {option:[..], vote_sort, vote_show_way, vote_time} or null */
        JsonObject vote;
        List<Integer> atUsers = new ArrayList<>();
    }

    public static final class Comment {
        int id;
        int postId;
        int uid;
        String comment = "";
        int replyUid;
        String replyId = "";
        String replyContent = "";
        String topic = "";
        long time;
    }

    int nextId = 1000;
    Map<Integer, User> users = new LinkedHashMap<>();
    /** "SID=..." cookie pair to uid */
    Map<String, Integer> sessions = new HashMap<>();
    List<Post> posts = new ArrayList<>();
    List<Comment> comments = new ArrayList<>();
    /** topic id to its click count */
    Map<Integer, Integer> topicClicks = new HashMap<>();
    /** uid + "/" + table to uuid to row, for the account-book sync */
    Map<String, Map<String, JsonObject>> rows = new HashMap<>();
    /** error logs, HTTP logs, uploaded files (path to base64) */
    List<JsonElement> errorLogs = new ArrayList<>();
    List<JsonElement> httpLogs = new ArrayList<>();
    Map<String, String> uploads = new HashMap<>();
    /** SMS codes: phone to {code, time} */
    transient Map<String, long[]> smsCodes = new HashMap<>();
    /** image codes by Device-Num, and the devices that passed the image captcha */
    transient Map<String, String> imageCodes = new HashMap<>();
    transient Set<String> captchaPassed = new LinkedHashSet<>();
    /** Device-Num to the ids of the 最新 posts sent to that device */
    Map<String, Set<Integer>> sentLatest = new HashMap<>();
    /** phone-check tokens to phone */
    Map<String, String> tokens = new HashMap<>();

    private static final Map<String, JsonElement> SEEDS = new HashMap<>();

    static Store load() throws IOException {
        String path = System.getProperty("localserver.data");
        Store s = null;
        if (path != null && new File(path).isFile()) {
            s = LocalServer.GSON.fromJson(new String(Files.readAllBytes(new File(path).toPath()), StandardCharsets.UTF_8), Store.class);
            s.smsCodes = new HashMap<>();
            s.imageCodes = new HashMap<>();
            s.captchaPassed = new LinkedHashSet<>();
        }
        return s == null ? new Store() : s;
    }

    void save() throws IOException {
        String path = System.getProperty("localserver.data");
        if (path != null) {
            Files.write(new File(path).toPath(), LocalServer.GSON.toJson(this).getBytes(StandardCharsets.UTF_8));
        }
    }

    int newId() {
        return ++nextId;
    }

    /** A seed file src/main/resources/localserver/name.json (a copy; callers may change it). */
    static JsonElement seed(String name) throws IOException {
        JsonElement e = SEEDS.get(name);
        if (e == null) {
            e = new JsonParser().parse(new String(read(name + ".json"), StandardCharsets.UTF_8));
            SEEDS.put(name, e);
        }
        return e.deepCopy();
    }

    static JsonArray seedList(String name) throws IOException {
        return seed(name).getAsJsonArray();
    }

    static byte[] read(String resource) throws IOException {
        try (InputStream in = Store.class.getResourceAsStream("/localserver/" + resource)) {
            if (in == null) {
                throw new IOException("missing resource " + resource);
            }
            return LocalServer.readAll(in);
        }
    }

    User userByPhone(String phone) {
        for (User u : users.values()) {
            if (!phone.isEmpty() && (phone.equals(u.phone) || phone.equals(u.username))) {
                return u;
            }
        }
        return null;
    }

    User userByOpenId(String type, String openId) {
        for (User u : users.values()) {
            if (!openId.isEmpty() && openId.equals(u.openids.get(type))) {
                return u;
            }
        }
        return null;
    }

    Post post(int id) {
        for (Post p : posts) {
            if (p.id == id) {
                return p;
            }
        }
        return null;
    }

    /** The account-book rows of one user and table, by uuid. */
    Map<String, JsonObject> rows(int uid, String table) {
        return rows.computeIfAbsent(uid + "/" + table, k -> new LinkedHashMap<>());
    }

    static String now() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
    }

    static String today() {
        return new SimpleDateFormat("yyyy-MM-dd").format(new Date());
    }
}
