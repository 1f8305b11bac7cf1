// Stand-in for the app's own server (not served by any registry): the in-memory store behind the HTTP API and the chat
// socket. Written from the app's calls (ApiService, the Req* builders, the response entities, SocketManager, SendMessage):
// accounts, registration, posts, comments, likes, friends, blacklist, locations, images, BOS objects, chat messages and
// the pushes those calls cause. Every public method locks the store. Tests may read the public fields and the call log.
package com.baidu.xgroup.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.File;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.CopyOnWriteArrayList;

public class Store {

    /** A server answer other than success: error_code and error_message of the envelope. */
    public static class ApiError extends RuntimeException {
        public final int code;

        public ApiError(int code, String message) {
            super(message);
            this.code = code;
        }
    }

    public static class User {
        public String uid, cuid, bduss;
        public boolean registered, muted, online, signedIn;
        public String nickName = "", anonymous = "", regionId = "", schoolId = "", personSign = "", selfIntroduction = "";
        public int sex, year, month, day, vipFlag, unreadNum;
        public List<String> interests = new ArrayList<>();
        public String headerImgId;
        public boolean bellOpen = true, realtimeOpen, mapAllowed = true, hasLocation;
        public double lat, lon;
        public String invitedBy;
        public int invitationType, invitationsSent;
        public Map<String, String> device = new LinkedHashMap<>();
        /** Article ids the user asked not to see, and the ids the recommendation already handed to him. */
        public Set<String> uninterested = new HashSet<>(), recommended = new HashSet<>();
        /** Article id to time of the last view (getarticleinfo). */
        public Map<String, Long> footprints = new LinkedHashMap<>();
    }

    public static class Article {
        public String id, authorUid, anonymous, text = "", videoUrl = "", videoImg = "", forwardId = "";
        public int articleType, contentType, visibility;
        public List<String> pictures = new ArrayList<>();
        public long createTime;
        public boolean deleted;
        public int viewCount;
        /** uid to time of the like. */
        public Map<String, Long> likes = new LinkedHashMap<>();
    }

    public static class Comment {
        public String id, articleId, authorUid, anonymous, content, replyToId, rootId;
        public int type;
        public long createTime;
        public boolean deleted;
    }

    public static class Application {
        public String fromUid, toUid;
        public long time;
        /** 3 applying, 0 passed (FriendEntity's status values). */
        public int status = 3;
    }

    public static class Image {
        public String id, contentType;
        public byte[] bytes;
        public int appId, width, height;
    }

    public static class ChatMessage {
        public long msgId, time;
        public String suid, ruid, uniqueCode, transType;
        public boolean recalled;
        public JsonObject msg;
    }

    /** One request to the server (HTTP path, or "ws/" + protocol), as it came in. */
    public static class Call {
        public String path, uid, cuid;
        public JsonObject body;
        public long time;
    }

    /** One frame pushed to a user over the chat socket; delivered turns true once a socket of the user took it. */
    public static class Push {
        public String uid;
        public String frame;
        public boolean delivered;
    }

    /** The chat socket(s): asked to hand a user's waiting frames to his open connections. */
    public interface Deliverer {
        void deliver(String uid);
    }

    public final JsonObject seed;
    public final Map<String, User> users = new LinkedHashMap<>();
    public final Map<String, String> accounts = new HashMap<>();
    public final Map<String, Article> articles = new LinkedHashMap<>();
    public final Map<String, Comment> comments = new LinkedHashMap<>();
    public final List<Application> applications = new ArrayList<>();
    /** Friend pairs, each stored both ways as "a|b". */
    public final Set<String> friends = new HashSet<>();
    /** "owner|target": owner put target on his blacklist. */
    public final Set<String> blacklist = new HashSet<>();
    public final Map<String, Image> images = new LinkedHashMap<>();
    public final Map<String, byte[]> objects = new LinkedHashMap<>();
    public final Map<String, String> objectTypes = new HashMap<>();
    public final Map<Long, ChatMessage> messages = new LinkedHashMap<>();
    public final Map<String, Map<String, String>> devices = new LinkedHashMap<>();
    public final Set<String> onlineCuids = new LinkedHashSet<>();
    public final List<Call> calls = new ArrayList<>();
    public final List<Push> pushes = new ArrayList<>();
    public final List<Deliverer> deliverers = new CopyOnWriteArrayList<>();
    /** Base of the URLs the store hands out for its own files, e.g. "http://127.0.0.1:1234/". */
    public String fileBase = "";

    private final Random random = new Random();
    private long lastTime, nextMsgId = 1;
    private int nextUid = 1, nextComment = 1;

    public Store(JsonObject seed) {
        this.seed = seed;
    }

    /** Reads the seed: system property xgroup.stub.seed, else stubs/server/seed.json from the working folder or a parent. */
    public static JsonObject loadSeed() {
        try {
            String path = System.getProperty("xgroup.stub.seed");
            File file = path != null ? new File(path) : null;
            for (File dir = new File(System.getProperty("user.dir")).getAbsoluteFile(); file == null && dir != null; dir = dir.getParentFile()) {
                File candidate = new File(dir, "stubs/server/seed.json");
                if (candidate.isFile()) {
                    file = candidate;
                }
            }
            if (file != null) {
                return new JsonParser().parse(new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8)).getAsJsonObject();
            }
            InputStream in = Store.class.getResourceAsStream("/seed.json");
            if (in == null) {
                throw new IllegalStateException("seed.json not found");
            }
            return new JsonParser().parse(new InputStreamReader(in, StandardCharsets.UTF_8)).getAsJsonObject();
        } catch (Exception e) {
            throw new IllegalStateException("cannot read the stand-in server's seed.json", e);
        }
    }

    // ------------------------------------------------------------------ helpers

    static Map<String, Object> m(Object... kv) {
        Map<String, Object> map = new LinkedHashMap<>();
        for (int i = 0; i + 1 < kv.length; i += 2) {
            map.put((String) kv[i], kv[i + 1]);
        }
        return map;
    }

    static String str(JsonObject o, String k) {
        JsonElement e = o == null ? null : o.get(k);
        return e == null || e.isJsonNull() ? "" : e.isJsonPrimitive() ? e.getAsString() : e.toString();
    }

    static int num(JsonObject o, String k) {
        try {
            return (int) Double.parseDouble(str(o, k));
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    static long lng(JsonObject o, String k) {
        try {
            return Long.parseLong(str(o, k));
        } catch (NumberFormatException e) {
            return (long) dbl(o, k);
        }
    }

    static double dbl(JsonObject o, String k) {
        try {
            return Double.parseDouble(str(o, k));
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    static boolean bool(JsonObject o, String k) {
        String v = str(o, k);
        return "true".equalsIgnoreCase(v) || "1".equals(v);
    }

    static List<String> split(String s) {
        List<String> out = new ArrayList<>();
        for (String part : s.split("[;,]")) {
            if (!part.trim().isEmpty()) {
                out.add(part.trim());
            }
        }
        return out;
    }

    /** Strictly increasing server time in ms, so list cursors (create_time) never tie. */
    private long now() {
        lastTime = Math.max(System.currentTimeMillis(), lastTime + 1);
        return lastTime;
    }

    private static ApiError err(int code, String message) {
        return new ApiError(code, message);
    }

    private User requireLogin(User me) {
        if (me == null) {
            throw err(20001, "请先登录");
        }
        return me;
    }

    private User requireRegistered(User me) {
        if (!requireLogin(me).registered) {
            throw err(20001, "请先完善个人信息");
        }
        return me;
    }

    private User requireUser(String uid) {
        User u = users.get(uid);
        if (u == null || uid.isEmpty()) {
            throw err(20002, "用户不存在");
        }
        return u;
    }

    private Article requireArticle(String id) {
        Article a = articles.get(id);
        if (a == null) {
            throw err(20002, "帖子不存在");
        }
        return a;
    }

    boolean sensitive(String text) {
        for (JsonElement w : seed.getAsJsonArray("sensitive_words")) {
            if (text != null && !w.getAsString().isEmpty() && text.contains(w.getAsString())) {
                return true;
            }
        }
        return false;
    }

    public synchronized boolean isBlocked(String owner, String target) {
        return blacklist.contains(owner + "|" + target);
    }

    public synchronized boolean isFriend(String a, String b) {
        return friends.contains(a + "|" + b);
    }

    /** 20601 when other blacklisted me, 20602 when I blacklisted other (BaseObserver's texts). */
    private void checkBlacklist(User me, String other) {
        if (me == null || other == null || me.uid.equals(other)) {
            return;
        }
        if (isBlocked(other, me.uid)) {
            throw err(20601, "对方已把您加入黑名单");
        }
        if (isBlocked(me.uid, other)) {
            throw err(20602, "请先把对方移除黑名单");
        }
    }

    private boolean eitherBlocked(String a, String b) {
        return isBlocked(a, b) || isBlocked(b, a);
    }

    // ------------------------------------------------------------------ accounts and the call log

    /** Binds a passport account (its BDUSS) to its uid, as the passport's session has them. */
    public synchronized User bindAccount(String bduss, String uid) {
        accounts.put(bduss, uid);
        User u = users.get(uid);
        if (u == null) {
            u = new User();
            u.uid = uid;
            users.put(uid, u);
        }
        u.bduss = bduss;
        deliverAll(uid);
        return u;
    }

    public synchronized User user(String uid) {
        return uid == null ? null : users.get(uid);
    }

    public synchronized String uidForBduss(String bduss) {
        return bduss == null ? null : accounts.get(bduss);
    }

    /**
     * The caller of a request: the account of the BDUSS cookie; a BDUSS seen for the first time is bound to the uid the
     * request names (uid header/cookie), else to the uid the passport stand-in's token carries before '-' (the passport
     * lookup of a real server), or to a new uid when it names none. No BDUSS: a guest (null).
     */
    public synchronized User caller(String bduss, String uid, String cuid) {
        if (bduss == null || bduss.isEmpty()) {
            return null;
        }
        String known = accounts.get(bduss);
        if (known == null) {
            known = uid == null || uid.isEmpty() ? (bduss.indexOf('-') > 0 ? bduss.substring(0, bduss.indexOf('-')) : null) : uid;
            while (known == null || known.isEmpty() || (users.containsKey(known) && (uid == null || uid.isEmpty()) && bduss.indexOf('-') <= 0)) {
                known = String.valueOf(100000 + nextUid++);
            }
        }
        User u = bindAccount(bduss, known);
        if (cuid != null && !cuid.isEmpty()) {
            u.cuid = cuid;
        }
        return u;
    }

    public synchronized void record(String path, User me, String cuid, JsonObject body) {
        Call c = new Call();
        c.path = path;
        c.uid = me == null ? null : me.uid;
        c.cuid = cuid;
        c.body = body;
        c.time = System.currentTimeMillis();
        calls.add(c);
    }

    /** The recorded calls of one path (e.g. "online", "ws/send_msg"), oldest first. */
    public synchronized List<Call> calls(String path) {
        List<Call> out = new ArrayList<>();
        for (Call c : calls) {
            if (c.path.equals(path)) {
                out.add(c);
            }
        }
        return out;
    }

    public synchronized List<Push> pushes(String uid) {
        List<Push> out = new ArrayList<>();
        for (Push p : pushes) {
            if (p.uid.equals(uid)) {
                out.add(p);
            }
        }
        return out;
    }

    // ------------------------------------------------------------------ pushes

    private long nextMsgId() {
        return nextMsgId++;
    }

    /** Queues a publish frame {protocol:publish, trans:[{trans_type, trans_content}]} for uid and hands it over if he is connected. */
    synchronized void push(String uid, String transType, Object transContent) {
        Push p = new Push();
        p.uid = uid;
        p.frame = Api.GSON.toJson(m("protocol", "publish", "trans",
                Collections.singletonList(m("trans_type", transType, "trans_content", transContent))));
        pushes.add(p);
        deliverAll(uid);
    }

    private void deliverAll(String uid) {
        for (Deliverer d : deliverers) {
            d.deliver(uid);
        }
    }

    /** The frames waiting for uid; the caller sends them and marks them delivered. */
    public synchronized List<Push> waiting(String uid) {
        List<Push> out = new ArrayList<>();
        for (Push p : pushes) {
            if (!p.delivered && p.uid.equals(uid)) {
                out.add(p);
            }
        }
        return out;
    }

    // ------------------------------------------------------------------ users and registration

    String schoolName(String schoolId) {
        JsonObject s = school(schoolId);
        return s == null ? schoolId : str(s, "school_name");
    }

    JsonObject school(String schoolId) {
        for (JsonElement e : seed.getAsJsonArray("schools")) {
            if (str(e.getAsJsonObject(), "school_id").equals(schoolId)) {
                return e.getAsJsonObject();
            }
        }
        return null;
    }

    JsonObject interest(String id) {
        for (JsonElement e : seed.getAsJsonArray("interests")) {
            if (str(e.getAsJsonObject(), "interest_id").equals(id)) {
                return e.getAsJsonObject();
            }
        }
        return null;
    }

    String cityOf(User u) {
        JsonObject s = school(u.schoolId);
        return s == null ? "" : str(s, "city");
    }

    int age(User u) {
        if (u.year <= 0) {
            return 0;
        }
        Calendar c = Calendar.getInstance();
        int age = c.get(Calendar.YEAR) - u.year;
        int month = c.get(Calendar.MONTH) + 1;
        if (month < u.month || (month == u.month && c.get(Calendar.DAY_OF_MONTH) < u.day)) {
            age--;
        }
        return Math.max(age, 0);
    }

    static String starSign(int month, int day) {
        String[] names = {"摩羯座", "水瓶座", "双鱼座", "白羊座", "金牛座", "双子座", "巨蟹座", "狮子座", "处女座", "天秤座", "天蝎座", "射手座", "摩羯座"};
        int[] firstDays = {20, 19, 21, 20, 21, 22, 23, 23, 23, 24, 23, 22};
        if (month < 1 || month > 12) {
            return "";
        }
        return day < firstDays[month - 1] ? names[month - 1] : names[month];
    }

    String imageUrl(String idOrUrl) {
        if (idOrUrl == null || idOrUrl.isEmpty()) {
            return "";
        }
        Image img = images.get(idOrUrl);
        // the size given at upload rides along as w and h (the app reads a video cover's size from its URL)
        return idOrUrl.contains("://") ? idOrUrl : fileBase + "xgroup/img/get/" + idOrUrl
                + (img != null && img.width > 0 && img.height > 0 ? "?w=" + img.width + "&h=" + img.height : "");
    }

    Map<String, Object> picture(String idOrUrl) {
        String url = imageUrl(idOrUrl);
        return m("img_big_type_0", url, "img_small_type_1", url, "img_id", idOrUrl.contains("://") ? "" : idOrUrl);
    }

    /** AppUserInfoEntity of u; only the names of msgList when one is given ("a;b;c"). */
    Map<String, Object> userInfo(User u, String msgList) {
        Map<String, Object> all = m("uid", u.uid, "nick_name", u.nickName, "anonymous", u.anonymous, "vip_flag", u.vipFlag,
                "sex", u.sex, "age", age(u), "school_id", u.schoolId, "school", schoolName(u.schoolId),
                "star_sign", starSign(u.month, u.day), "person_sign", u.personSign, "self_introduction", u.selfIntroduction,
                "self_pictures", new ArrayList<>(), "icons", u.vipFlag == 1 ? 1 : 0);
        if (u.headerImgId != null) {
            all.put("header_img", picture(u.headerImgId));
        }
        if (msgList == null || msgList.isEmpty()) {
            return all;
        }
        Map<String, Object> out = new LinkedHashMap<>();
        for (String k : split(msgList)) {
            if (all.containsKey(k)) {
                out.put(k, all.get(k));
            }
        }
        return out;
    }

    public synchronized Object isRegister(User me) {
        if (me == null || !me.registered) {
            return m("reg_flag", false);
        }
        return m("reg_flag", true, "user_info", userInfo(me, null));
    }

    private boolean nickTaken(String nick, User me) {
        for (User u : users.values()) {
            if (u != me && u.registered && u.nickName.equals(nick)) {
                return true;
            }
        }
        return false;
    }

    public synchronized Object checkNickname(User me, JsonObject b) {
        String nick = str(b, "nick_name");
        return m("legal_flag", !nick.trim().isEmpty() && !sensitive(nick) && !nickTaken(nick, me));
    }

    public synchronized Object getAnonymous(User me) {
        Set<String> used = new HashSet<>();
        for (User u : users.values()) {
            if (u != me && u.registered) {
                used.add(u.anonymous);
            }
        }
        List<String> free = new ArrayList<>();
        for (JsonElement e : seed.getAsJsonArray("anonymous")) {
            if (!used.contains(e.getAsString())) {
                free.add(e.getAsString());
            }
        }
        Collections.shuffle(free, random);
        return m("anonymous", free.subList(0, Math.min(10, free.size())));
    }

    private int usersAt(String schoolId) {
        int n = 0;
        for (User u : users.values()) {
            if (u.registered && u.schoolId.equals(schoolId)) {
                n++;
            }
        }
        return n;
    }

    public synchronized Object getUserSchool(JsonObject b) {
        String region = str(b, "regionid");
        List<JsonObject> found = new ArrayList<>();
        for (JsonElement e : seed.getAsJsonArray("schools")) {
            if (str(e.getAsJsonObject(), "regionid").equals(region)) {
                found.add(e.getAsJsonObject());
            }
        }
        found.sort(Comparator.comparingInt((JsonObject s) -> -usersAt(str(s, "school_id"))));
        List<Object> schools = new ArrayList<>();
        for (JsonObject s : found) {
            schools.add(m("school_id", str(s, "school_id"), "school_name", str(s, "school_name")));
        }
        return m("guess_flag", schools.isEmpty() ? 1 : 0, "schools", schools);
    }

    public synchronized Object getUserInterest(User me) {
        Map<String, Integer> counts = new HashMap<>();
        for (User u : users.values()) {
            if (u.registered) {
                for (String i : u.interests) {
                    counts.merge(i, 1, Integer::sum);
                }
            }
        }
        List<String> guess = new ArrayList<>();
        if (me != null && me.registered) {
            guess.addAll(me.interests);
        } else {
            List<String> ids = new ArrayList<>(counts.keySet());
            ids.sort(Comparator.comparingInt((String id) -> -counts.get(id)).thenComparing(id -> id));
            guess.addAll(ids.subList(0, Math.min(3, ids.size())));
        }
        List<Object> list = new ArrayList<>();
        for (JsonElement e : seed.getAsJsonArray("interests")) {
            String id = str(e.getAsJsonObject(), "interest_id");
            list.add(m("interest_id", id, "interest_msg", str(e.getAsJsonObject(), "interest_msg"), "up_flag", guess.contains(id) ? 0 : 1));
        }
        return m("guess_flag", guess.isEmpty() ? 1 : 0, "interests", list);
    }

    public synchronized Object addUserInfo(User me, JsonObject b) {
        requireLogin(me);
        String nick = str(b, "user_name");
        if (nick.trim().isEmpty() || str(b, "anonymous").isEmpty()) {
            throw err(20002, "昵称和匿名不能为空");
        }
        if (sensitive(nick) || sensitive(str(b, "anonymous"))) {
            throw err(20010, "内容含有敏感词，请修改再发布哦～");
        }
        if (nickTaken(nick, me)) {
            throw err(20005, "昵称已被占用");
        }
        List<String> interests = new ArrayList<>();
        for (String id : split(str(b, "interests"))) {
            if (interest(id) != null && !interests.contains(id)) {
                interests.add(id);
            }
        }
        if (interests.isEmpty()) {
            throw err(20002, "请选择兴趣哦");
        }
        me.nickName = nick;
        me.anonymous = str(b, "anonymous");
        me.sex = num(b, "sex");
        me.year = num(b, "year");
        me.month = num(b, "month");
        me.day = num(b, "day");
        me.regionId = str(b, "regionid");
        me.schoolId = str(b, "school");
        me.interests = interests;
        me.registered = true;
        return m("text", report(me), "user_info", userInfo(me, null));
    }

    /** The personality report after registration: age, the chosen interests, and who else shares them. */
    private Map<String, Object> report(User me) {
        String gender = me.sex == 1 ? "男生" : "女生";
        int age = age(me);
        List<Object> interestList = new ArrayList<>();
        List<String> names = new ArrayList<>();
        for (String id : me.interests) {
            JsonObject i = interest(id);
            names.add(str(i, "interest_msg"));
            interestList.add(m("interest", str(i, "interest_msg"), "interest_format", str(i, "interest_msg"),
                    "phrase_first", str(i, "phrase_first"), "phrase_first_format", str(i, "phrase_first"),
                    "phrase_second", str(i, "phrase_second"), "phrase_second_format", str(i, "phrase_second")));
        }
        Set<String> schools = new LinkedHashSet<>(), cities = new LinkedHashSet<>();
        int alike = 0;
        for (User u : users.values()) {
            if (u != me && u.registered && !Collections.disjoint(u.interests, me.interests)) {
                alike++;
                if (!u.schoolId.isEmpty()) {
                    schools.add(schoolName(u.schoolId));
                }
                if (!cityOf(u).isEmpty()) {
                    cities.add(cityOf(u));
                }
            }
        }
        List<String> sentence = new ArrayList<>();
        sentence.add("你是一个喜欢" + String.join("、", names) + "的" + age + "岁" + gender);
        if (alike == 0) {
            sentence.add("你是第一个来到这里的同好");
        } else {
            sentence.add("有" + alike + "个人和你兴趣相投");
            if (!schools.isEmpty()) {
                sentence.add(String.join("、", new ArrayList<>(schools).subList(0, Math.min(3, schools.size()))));
                if (!cities.isEmpty()) {
                    sentence.add(String.join("、", new ArrayList<>(cities).subList(0, Math.min(3, cities.size()))));
                }
            }
        }
        return m("human", m("gender", me.sex == 1 ? "male" : "female", "gender_format", gender, "age", age, "age_format", age + "岁"),
                "sentence", sentence, "interest_list", interestList);
    }

    public synchronized Object getUserInfo(User me, JsonObject b) {
        String uid = str(b, "uid");
        User target = uid.isEmpty() ? requireLogin(me) : requireUser(uid);
        return userInfo(target, str(b, "msg_list"));
    }

    public synchronized Object setOnline(User me, String cuid, JsonObject b, boolean online) {
        if (online) {
            onlineCuids.add(cuid);
        } else {
            onlineCuids.remove(cuid);
        }
        if (me != null) {
            me.online = online;
            if (!online) {
                me.unreadNum = num(b, "unread_num");
            }
        }
        return m();
    }

    /** The account last seen on this device (cuid): the app's signout comes after the passport logout, without the cookie. */
    public synchronized User lastUserOn(String cuid) {
        for (int i = calls.size() - 1; i >= 0; i--) {
            if (calls.get(i).uid != null && cuid != null && cuid.equals(calls.get(i).cuid)) {
                return users.get(calls.get(i).uid);
            }
        }
        return null;
    }

    public synchronized Object signIn(User me, boolean in) {
        requireLogin(me).signedIn = in;
        if (!in) {
            me.online = false;
        }
        return m();
    }

    public synchronized Object addDeviceInfo(User me, String cuid, JsonObject b) {
        Map<String, String> d = new LinkedHashMap<>();
        for (String k : new String[]{"type", "operate_sys", "device_msg", "channel_id"}) {
            d.put(k, str(b, k));
        }
        devices.put(cuid, d);
        if (me != null) {
            me.device = d;
        }
        return m();
    }

    public synchronized Object addUserInvitationInfo(User me, JsonObject b) {
        requireLogin(me);
        String suid = str(b, "suid");
        if (!suid.isEmpty()) {
            if (suid.equals(me.uid) || !users.containsKey(suid)) {
                throw err(20002, "邀请码无效");
            }
            me.invitedBy = suid;
        }
        me.invitationType = num(b, "type");
        return m();
    }

    public synchronized Object addInvitationInfo(User me) {
        requireLogin(me).invitationsSent++;
        return m();
    }

    // ------------------------------------------------------------------ posts

    private void checkContent(User me, String text) {
        if (me.muted) {
            throw err(20700, "禁言中");
        }
        if (sensitive(text)) {
            throw err(20010, "内容含有敏感词，请修改再发布哦～");
        }
    }

    /** pictures as the app sends them: a JSON array (ids, URLs or {img_id}) or ids joined by ';' or ','. */
    private List<String> pictureIds(String pictures) {
        List<String> out = new ArrayList<>();
        if (pictures.trim().startsWith("[")) {
            for (JsonElement e : new JsonParser().parse(pictures).getAsJsonArray()) {
                out.add(e.isJsonObject() ? str(e.getAsJsonObject(), "img_id") : e.getAsString());
            }
        } else {
            out.addAll(split(pictures));
        }
        return out;
    }

    public synchronized Object addArticle(User me, JsonObject b) {
        requireRegistered(me);
        Article a = new Article();
        a.text = str(b, "content_text");
        a.pictures = pictureIds(str(b, "pictures"));
        a.videoUrl = str(b, "video_id");
        a.videoImg = str(b, "video_img");
        a.forwardId = str(b, "forward_article_id");
        a.contentType = num(b, "content_type");
        a.articleType = num(b, "article_type");
        a.visibility = num(b, "type");
        if (a.text.trim().isEmpty() && a.pictures.isEmpty() && a.videoUrl.isEmpty()) {
            throw err(20002, "内容不能为空");
        }
        checkContent(me, a.text);
        a.id = UUID.randomUUID().toString();
        a.authorUid = me.uid;
        a.anonymous = str(b, "anonymous").isEmpty() ? me.anonymous : str(b, "anonymous");
        a.createTime = now();
        articles.put(a.id, a);
        return m("article_id", a.id);
    }

    private boolean visibleTo(Article a, User viewer) {
        return a.visibility == 0 || (viewer != null && viewer.uid.equals(a.authorUid));
    }

    /** Public, live, not hidden by the viewer and not across a blacklist: what the feeds may show. */
    private boolean inFeed(Article a, User viewer) {
        return !a.deleted && a.visibility == 0
                && (viewer == null || (!viewer.uninterested.contains(a.id) && !eitherBlocked(viewer.uid, a.authorUid)));
    }

    private List<Article> newestFirst(Iterable<Article> list) {
        List<Article> out = new ArrayList<>();
        for (Article a : list) {
            out.add(a);
        }
        out.sort(Comparator.comparingLong((Article a) -> -a.createTime));
        return out;
    }

    Map<String, Object> articleJson(Article a, User viewer, boolean withForward) {
        User author = users.get(a.authorUid);
        Map<String, Object> content = m("content_type", a.contentType, "content_real", a.text);
        if (!a.pictures.isEmpty()) {
            List<Object> pics = new ArrayList<>();
            for (String p : a.pictures) {
                pics.add(picture(p));
            }
            content.put("pictures", pics);
        }
        if (!a.videoUrl.isEmpty()) {
            content.put("video", m("video_id", a.videoUrl, "video_img", imageUrl(a.videoImg)));
        }
        Article forward = articles.get(a.forwardId);
        if (withForward && forward != null) {
            content.put("forward_article", articleJson(forward, viewer, false));
        }
        List<Object> commentList = new ArrayList<>();
        for (Comment c : comments.values()) {
            if (c.articleId.equals(a.id) && c.type == 1 && !c.deleted) {
                commentList.add(commentJson(c, viewer));
            }
        }
        int commentCount = 0;
        for (Comment c : comments.values()) {
            if (c.articleId.equals(a.id) && !c.deleted) {
                commentCount++;
            }
        }
        return m("article_id", a.id, "article_type", String.valueOf(a.articleType), "create_time", a.createTime,
                "is_like", viewer != null && a.likes.containsKey(viewer.uid), "like_count", a.likes.size(),
                "comment_count", commentCount, "view_count", a.viewCount,
                "author_msg", m("author_id", a.authorUid, "school", author == null ? "" : schoolName(author.schoolId),
                        "school_id", author == null ? "" : author.schoolId, "sex", author == null ? 0 : author.sex,
                        "vip_flag", author == null ? 0 : author.vipFlag, "anonymous", a.anonymous),
                "content_msg", content, "comment_msg", commentList, "status", a.deleted ? "deleted" : "normal");
    }

    Map<String, Object> commentJson(Comment c, User viewer) {
        User author = users.get(c.authorUid);
        Map<String, Object> out = m("comment_id", c.id, "comment_content", c.content, "author_id", c.authorUid,
                "anonymous", c.anonymous, "sex", author == null ? 0 : author.sex,
                "school", author == null ? "" : schoolName(author.schoolId), "vip_flag", author == null ? 0 : author.vipFlag,
                "type", c.type, "create_time", c.createTime, "is_self", viewer != null && viewer.uid.equals(c.authorUid));
        if (c.type == 1) {
            List<Object> replies = new ArrayList<>();
            for (Comment r : comments.values()) {
                if (c.id.equals(r.rootId) && r.type == 2 && !r.deleted) {
                    replies.add(commentJson(r, viewer));
                }
            }
            out.put("reply_comment_msg", replies);
        } else {
            Comment replied = comments.get(c.replyToId);
            if (replied != null) {
                out.put("replied_comment_msg", m("comment_id", replied.id, "author_id", replied.authorUid, "anonymous", replied.anonymous));
            }
        }
        return out;
    }

    private Object articleList(List<Article> list, User viewer) {
        List<Object> out = new ArrayList<>();
        for (Article a : list) {
            out.add(articleJson(a, viewer, true));
        }
        return m("articles", out);
    }

    public synchronized Object getRecommendArticles(User me, String cuid, JsonObject b) {
        int num = num(b, "num") > 0 ? num(b, "num") : 20;
        Set<String> served = me != null ? me.recommended : guestRecommended(cuid);
        Set<String> cached = new HashSet<>(split(str(b, "cache_article_id_list")));
        List<Article> out = new ArrayList<>();
        Article published = articles.get(str(b, "article_id"));
        if (published != null && !published.deleted && visibleTo(published, me)) {
            out.add(published);
        }
        for (Article a : newestFirst(articles.values())) {
            if (out.size() >= num) {
                break;
            }
            if (inFeed(a, me) && !cached.contains(a.id) && !served.contains(a.id) && !out.contains(a)) {
                out.add(a);
            }
        }
        for (Article a : out) {
            served.add(a.id);
        }
        return articleList(out, me);
    }

    private final Map<String, Set<String>> guestRecommended = new HashMap<>();

    private Set<String> guestRecommended(String cuid) {
        return guestRecommended.computeIfAbsent(cuid == null ? "" : cuid, k -> new HashSet<>());
    }

    /** Cursor paging: behavior 0 the newest num, 1 the num older than time_stamp. */
    private List<Article> page(List<Article> newestFirst, JsonObject b) {
        int num = num(b, "num") > 0 ? num(b, "num") : 20;
        long before = num(b, "behavior") == 1 && lng(b, "time_stamp") > 0 ? lng(b, "time_stamp") : Long.MAX_VALUE;
        List<Article> out = new ArrayList<>();
        for (Article a : newestFirst) {
            if (a.createTime < before && out.size() < num) {
                out.add(a);
            }
        }
        return out;
    }

    public synchronized Object getTypeArticles(User me, JsonObject b) {
        int type = num(b, "type");
        List<Article> list = new ArrayList<>();
        for (Article a : newestFirst(articles.values())) {
            if (inFeed(a, me) && a.articleType == type) {
                list.add(a);
            }
        }
        return articleList(page(list, b), me);
    }

    public synchronized Object getUserArticles(User me, JsonObject b) {
        return myList(me, b, a -> a.authorUid.equals(me.uid) && !a.deleted);
    }

    public synchronized Object getLikedArticles(User me, JsonObject b) {
        return myList(me, b, a -> a.likes.containsKey(me.uid) && visibleTo(a, me));
    }

    public synchronized Object getFootprints(User me, JsonObject b) {
        return myList(me, b, a -> me.footprints.containsKey(a.id) && visibleTo(a, me));
    }

    /** The logged-in user's own list (posts, likes or footprints): the articles that match, newest first, paged. */
    private Object myList(User me, JsonObject b, java.util.function.Predicate<Article> match) {
        requireLogin(me);
        List<Article> list = new ArrayList<>();
        for (Article a : newestFirst(articles.values())) {
            if (match.test(a)) {
                list.add(a);
            }
        }
        return articleList(page(list, b), me);
    }

    public synchronized Object getArticleInfo(User me, JsonObject b) {
        Article a = requireArticle(str(b, "article_id"));
        if (!visibleTo(a, me)) {
            throw err(20002, "帖子不存在");
        }
        checkBlacklist(me, a.authorUid);
        if (!a.deleted) {
            a.viewCount++;
            if (me != null) {
                me.footprints.remove(a.id);
                me.footprints.put(a.id, now());
            }
        }
        return articleJson(a, me, true);
    }

    public synchronized Object deleteArticle(User me, JsonObject b) {
        Article a = requireArticle(str(b, "article_id"));
        if (!requireLogin(me).uid.equals(a.authorUid)) {
            throw err(20003, "只能删除自己的帖子");
        }
        a.deleted = true;
        return m();
    }

    public synchronized Object uninterested(User me, String cuid, JsonObject b) {
        Article a = requireArticle(str(b, "article_id"));
        if (me != null) {
            me.uninterested.add(a.id);
        }
        guestRecommended(cuid).add(a.id);
        return m();
    }

    /** article_info of a comment/like push: content type, text, first picture (or video cover) and id. */
    private Map<String, Object> articleInfo(Article a) {
        String img = !a.pictures.isEmpty() ? imageUrl(a.pictures.get(0)) : imageUrl(a.videoImg);
        return m("type", a.contentType, "text", a.text, "img_url", img, "article_id", a.id);
    }

    public synchronized Object addComment(User me, JsonObject b) {
        requireRegistered(me);
        Article a = requireArticle(str(b, "article_id"));
        if (a.deleted || !visibleTo(a, me)) {
            throw err(20002, "帖子已删除");
        }
        checkBlacklist(me, a.authorUid);
        Comment c = new Comment();
        c.type = num(b, "comment_type") == 2 ? 2 : 1;
        Comment replied = null;
        if (c.type == 2) {
            replied = comments.get(str(b, "reply_comment_id"));
            if (replied == null || replied.deleted || !replied.articleId.equals(a.id)) {
                throw err(20002, "评论已删除");
            }
            checkBlacklist(me, replied.authorUid);
            c.replyToId = replied.id;
            c.rootId = replied.type == 1 ? replied.id : replied.rootId;
        }
        c.content = str(b, "comment_content");
        if (c.content.trim().isEmpty()) {
            throw err(20002, "评论不能为空");
        }
        checkContent(me, c.content);
        c.id = String.valueOf(nextComment++);
        c.articleId = a.id;
        c.authorUid = me.uid;
        c.anonymous = str(b, "anonymous").isEmpty() ? me.anonymous : str(b, "anonymous");
        c.createTime = now();
        comments.put(c.id, c);
        Set<String> notify = new LinkedHashSet<>();
        notify.add(a.authorUid);
        if (replied != null) {
            notify.add(replied.authorUid);
        }
        notify.remove(me.uid);
        for (String uid : notify) {
            push(uid, "comment", m("suid", me.uid, "anonymous", c.anonymous, "time_stamp", c.createTime, "msg_id", nextMsgId(),
                    "msg", m("type", c.type, "comment_id", c.id, "comment_content", c.content,
                            "reply_comment_anonymous", replied == null ? "" : replied.anonymous, "article_info", articleInfo(a))));
        }
        return m("comment_id", c.id);
    }

    public synchronized Object deleteComment(User me, JsonObject b) {
        Comment c = comments.get(str(b, "comment_id"));
        if (c == null || c.deleted) {
            throw err(20002, "评论不存在");
        }
        Article a = articles.get(c.articleId);
        if (!requireLogin(me).uid.equals(c.authorUid) && !(a != null && me.uid.equals(a.authorUid))) {
            throw err(20003, "只能删除自己的评论");
        }
        c.deleted = true;
        return m();
    }

    public synchronized Object like(User me, JsonObject b) {
        requireRegistered(me);
        Article a = requireArticle(str(b, "article_id"));
        if (a.deleted || !visibleTo(a, me)) {
            throw err(20002, "帖子已删除");
        }
        checkBlacklist(me, a.authorUid);
        if (a.likes.containsKey(me.uid)) {
            throw err(20504, "已点赞");
        }
        long time = now();
        a.likes.put(me.uid, time);
        if (!a.authorUid.equals(me.uid)) {
            String anonymous = str(b, "anonymous").isEmpty() ? me.anonymous : str(b, "anonymous");
            push(a.authorUid, "like", m("suid", me.uid, "anonymous", anonymous, "time_stamp", time, "msg_id", nextMsgId(),
                    "msg", m("article_info", articleInfo(a))));
        }
        return m();
    }

    public synchronized Object unlike(User me, JsonObject b) {
        requireLogin(me);
        requireArticle(str(b, "article_id")).likes.remove(me.uid);
        return m();
    }

    // ------------------------------------------------------------------ friends and blacklist

    private Application application(String from, String to) {
        for (Application a : applications) {
            if (a.fromUid.equals(from) && a.toUid.equals(to)) {
                return a;
            }
        }
        return null;
    }

    private Map<String, Object> card(User u) {
        return m("nick_name", u.nickName, "anonymous", u.anonymous, "suid", u.uid, "msg_id", nextMsgId(), "sex", u.sex,
                "school", schoolName(u.schoolId), "vip_flag", u.vipFlag, "time_stamp", now());
    }

    /** friendapplicate: type "add" applies to ruid, "pass" accepts ruid's application. */
    public synchronized Object friendApplicate(User me, JsonObject b) {
        requireRegistered(me);
        String ruid = str(b, "ruid");
        if ("pass".equals(str(b, "type"))) {
            return friendPass(me, b);
        }
        User other = requireUser(ruid);
        if (other == me) {
            throw err(20002, "不能添加自己为好友");
        }
        checkBlacklist(me, ruid);
        if (isFriend(me.uid, ruid)) {
            throw err(20005, "你们已经是好友啦");
        }
        Application a = application(me.uid, ruid);
        if (a == null) {
            a = new Application();
            a.fromUid = me.uid;
            a.toUid = ruid;
            applications.add(a);
        }
        a.status = 3;
        a.time = now();
        Map<String, Object> card = card(me);
        card.put("chat_type", "single_tele");
        card.put("header_img", me.headerImgId == null ? "" : imageUrl(me.headerImgId));
        push(ruid, "friend_applicate", card);
        return m();
    }

    public synchronized Object friendPass(User me, JsonObject b) {
        requireRegistered(me);
        String applicant = str(b, "ruid");
        Application a = application(applicant, me.uid);
        if (a == null) {
            throw err(20002, "没有这条好友申请");
        }
        checkBlacklist(me, applicant);
        a.status = 0;
        friends.add(me.uid + "|" + applicant);
        friends.add(applicant + "|" + me.uid);
        push(applicant, "friend_pass", card(me));
        return m();
    }

    private Map<String, Object> friendJson(User u, int status) {
        Map<String, Object> f = m("userid", u.uid, "nick_name", u.nickName, "sex", u.sex, "school_id", u.schoolId,
                "school", schoolName(u.schoolId), "status", status, "vip", u.vipFlag);
        if (u.headerImgId != null) {
            f.put("header_img", picture(u.headerImgId));
        }
        return f;
    }

    public synchronized Object getFriendList(User me) {
        requireLogin(me);
        List<Object> list = new ArrayList<>();
        for (User u : users.values()) {
            if (isFriend(me.uid, u.uid)) {
                list.add(friendJson(u, isBlocked(me.uid, u.uid) ? 1 : 0));
            }
        }
        return m("friend_list", list);
    }

    public synchronized Object getFriendApplyList(User me) {
        requireLogin(me);
        List<Application> mine = new ArrayList<>();
        for (Application a : applications) {
            if (a.toUid.equals(me.uid) && !isBlocked(me.uid, a.fromUid)) {
                mine.add(a);
            }
        }
        mine.sort(Comparator.comparingLong((Application a) -> -a.time));
        List<Object> list = new ArrayList<>();
        for (Application a : mine) {
            list.add(friendJson(users.get(a.fromUid), a.status));
        }
        return m("friend_applicate_list", list);
    }

    public synchronized Object blacklist(User me, JsonObject b, boolean add) {
        requireLogin(me);
        String ruid = str(b, "ruid");
        requireUser(ruid);
        if (add) {
            if (ruid.equals(me.uid)) {
                throw err(20002, "不能拉黑自己");
            }
            blacklist.add(me.uid + "|" + ruid);
        } else {
            blacklist.remove(me.uid + "|" + ruid);
        }
        return m();
    }

    // ------------------------------------------------------------------ map, bell and chat room

    public synchronized Object setting(User me, JsonObject b, String which) {
        requireLogin(me);
        if ("bell".equals(which)) {
            me.bellOpen = bool(b, "open");
        } else if ("realtime".equals(which)) {
            me.realtimeOpen = bool(b, "open");
        } else if ("map".equals(which)) {
            me.mapAllowed = num(b, "allow") == 1;
        } else {
            me.lat = dbl(b, "latitude");
            me.lon = dbl(b, "longtitude");
            me.hasLocation = true;
        }
        return m();
    }

    public synchronized Object isSettingOpen(User me) {
        requireLogin(me);
        return m("is_bell_open", me.bellOpen, "is_realtimeloc_open", me.realtimeOpen);
    }

    /** Users the filters of mapgetsimilaruser/bellgetsimilaruser let through for me. */
    private List<User> matching(User me, JsonObject b) {
        int lower = num(b, "lower_age"), upper = num(b, "upper_age");
        String gender = str(b, "gender");
        List<User> out = new ArrayList<>();
        for (User u : users.values()) {
            if (!u.registered || u == me || (me != null && eitherBlocked(me.uid, u.uid))) {
                continue;
            }
            int age = age(u);
            if ((upper > 0 && age > upper) || (lower > 0 && age < lower)
                    || ("male".equals(gender) && u.sex != 1) || ("female".equals(gender) && u.sex != 0)
                    || (num(b, "identify_flag") == 1 && u.vipFlag != 1)) {
                continue;
            }
            out.add(u);
        }
        return out;
    }

    private List<String> commonInterests(User me, User u) {
        List<String> names = new ArrayList<>();
        if (me != null) {
            for (String id : u.interests) {
                if (me.interests.contains(id)) {
                    names.add(str(interest(id), "interest_msg"));
                }
            }
        }
        return names;
    }

    private int score(User me, User u) {
        if (me == null) {
            return 50;
        }
        int s = 50 + 10 * commonInterests(me, u).size();
        if (!me.schoolId.isEmpty() && me.schoolId.equals(u.schoolId)) {
            s += 10;
        } else if (!cityOf(me).isEmpty() && cityOf(me).equals(cityOf(u))) {
            s += 5;
        }
        return Math.min(s, 99);
    }

    private String relation(User me, User u) {
        if (me == null) {
            return "";
        }
        if (!me.schoolId.isEmpty() && me.schoolId.equals(u.schoolId)) {
            return "同校";
        }
        if (!cityOf(me).isEmpty() && cityOf(me).equals(cityOf(u))) {
            return "同城";
        }
        return commonInterests(me, u).isEmpty() ? "" : "兴趣相投";
    }

    static double distanceKm(double lat1, double lon1, double lat2, double lon2) {
        double dLat = Math.toRadians(lat2 - lat1), dLon = Math.toRadians(lon2 - lon1);
        double h = Math.sin(dLat / 2) * Math.sin(dLat / 2)
                + Math.cos(Math.toRadians(lat1)) * Math.cos(Math.toRadians(lat2)) * Math.sin(dLon / 2) * Math.sin(dLon / 2);
        return 6371 * 2 * Math.atan2(Math.sqrt(h), Math.sqrt(1 - h));
    }

    /** Where u shows on the map: his reported position in real-time mode (if he shares it), else his school. */
    private double[] position(User u, boolean realtime) {
        if (realtime) {
            return u.realtimeOpen && u.hasLocation ? new double[]{u.lat, u.lon} : null;
        }
        JsonObject s = school(u.schoolId);
        return s == null ? null : new double[]{dbl(s, "lat"), dbl(s, "lon")};
    }

    /**
     * mapgetsimilaruser: measuring_scale is the map's zoom level; from 15 on it shows users near the centre, from 11
     * schools, from 7 cities, below provinces (the app zooms to 17, 14 and 8 when a school, city or province marker is
     * tapped); the level's markers come from the stored locations of the users the filters let through.
     */
    public synchronized Object mapSimilarUsers(User me, JsonObject b) {
        requireLogin(me);
        boolean realtime = bool(b, "realtime_mode");
        double lat = dbl(b, "latitude"), lon = dbl(b, "longtitude");
        int level = num(b, "measuring_scale");
        int scale = level >= 15 ? 1 : level >= 11 ? 2 : level >= 7 ? 3 : 4;
        List<User> shown = new ArrayList<>();
        for (User u : matching(me, b)) {
            if (u.mapAllowed && position(u, realtime) != null) {
                shown.add(u);
            }
        }
        if (scale <= 1) {
            shown.sort(Comparator.comparingDouble((User u) -> distanceKm(lat, lon, position(u, realtime)[0], position(u, realtime)[1])));
            List<Object> list = new ArrayList<>();
            for (User u : shown) {
                double[] p = position(u, realtime);
                if (distanceKm(lat, lon, p[0], p[1]) <= 50 && list.size() < 100) {
                    List<String> common = commonInterests(me, u);
                    boolean sameCity = !cityOf(me).isEmpty() && cityOf(me).equals(cityOf(u));
                    List<String> gray = new ArrayList<>();
                    if (!relation(me, u).isEmpty()) {
                        gray.add(relation(me, u));
                    }
                    list.add(m("lat", p[0], "lon", p[1], "uid", u.uid, "name", u.nickName, "is_identify", u.vipFlag == 1 ? 1 : 0,
                            "score", String.valueOf(score(me, u)), "gender", u.sex == 1 ? "男" : "女", "anonymous", u.anonymous,
                            "school", schoolName(u.schoolId), "school_id", u.schoolId, "age", age(u),
                            "constellation", starSign(u.month, u.day), "common_hometown_index", sameCity ? 1 : 0,
                            "common_hometown", sameCity ? cityOf(u) : "", "common_interest", String.join("、", common), "gray_desc", gray));
                }
            }
            return m("data_type", "user", "user_list", list);
        }
        String key = scale == 2 ? "school_id" : scale == 3 ? "city" : "prov";
        Map<String, List<User>> groups = new LinkedHashMap<>();
        for (User u : shown) {
            JsonObject s = school(u.schoolId);
            if (s != null) {
                groups.computeIfAbsent(str(s, key), k -> new ArrayList<>()).add(u);
            }
        }
        List<Object> list = new ArrayList<>();
        for (Map.Entry<String, List<User>> g : groups.entrySet()) {
            double sumLat = 0, sumLon = 0;
            int n = 0;
            for (JsonElement e : seed.getAsJsonArray("schools")) {
                if (str(e.getAsJsonObject(), key).equals(g.getKey())) {
                    sumLat += dbl(e.getAsJsonObject(), "lat");
                    sumLon += dbl(e.getAsJsonObject(), "lon");
                    n++;
                }
            }
            Map<String, Object> item = m("lat", sumLat / n, "lon", sumLon / n, "count", g.getValue().size());
            if (scale == 2) {
                item.put("school_id", g.getKey());
                item.put("school_name", schoolName(g.getKey()));
            } else {
                item.put(key, g.getKey());
            }
            list.add(item);
        }
        return scale == 2 ? m("data_type", "school", "school_list", list)
                : scale == 3 ? m("data_type", "city", "city_list", list) : m("data_type", "prov", "prov_list", list);
    }

    private int likedTogether(User me, User u) {
        int n = 0;
        for (Article a : articles.values()) {
            if (a.likes.containsKey(me.uid) && a.likes.containsKey(u.uid)) {
                n++;
            }
        }
        return n;
    }

    /** bellgetsimilaruser: the best-scored user with an open bell who is not yet a friend; {} when nobody fits. */
    public synchronized Object bellSimilarUser(User me, JsonObject b) {
        requireRegistered(me);
        User best = null;
        for (User u : matching(me, b)) {
            if (u.bellOpen && !isFriend(me.uid, u.uid) && (best == null || score(me, u) > score(me, best))) {
                best = u;
            }
        }
        if (best == null) {
            return m();
        }
        Map<String, Object> out = matchInfo(me, best);
        out.put("anonymous", best.anonymous);
        out.put("common_interest", String.join("、", commonInterests(me, best)));
        out.put("identify_flag", best.vipFlag == 1 ? 1 : 2);
        return out;
    }

    private Map<String, Object> matchInfo(User me, User u) {
        int liked = likedTogether(me, u);
        return m("uid", u.uid, "name", u.nickName, "gender", u.sex == 1 ? "男" : "女", "score", String.valueOf(score(me, u)),
                "constellation", starSign(u.month, u.day), "age", age(u), "age_desc", age(u) + "岁", "school", schoolName(u.schoolId),
                "hometown_desc", cityOf(u), "common_static_interest", String.join("、", commonInterests(me, u)),
                "common_dynamic_interest", liked > 0 ? "你们都赞过" + liked + "条动态" : "", "relation_desc", relation(me, u));
    }

    /** buildchatroom: friend_flag 1 friends / 0 not, msg_falg echoes msg_flag, chat_msg the peer's match info. */
    public synchronized Object buildChatRoom(User me, JsonObject b) {
        requireLogin(me);
        User other = requireUser(str(b, "ruid"));
        int msgFlag = num(b, "msg_flag");
        Map<String, Object> out = m("friend_flag", isFriend(me.uid, other.uid) ? 1 : 0, "msg_falg", msgFlag, "time", now());
        if (msgFlag == 1 || msgFlag == 3) {
            Map<String, Object> info = matchInfo(me, other);
            info.put("anonymou", other.anonymous);
            out.put("chat_msg", info);
        }
        return out;
    }

    // ------------------------------------------------------------------ banners, images, BOS objects

    public synchronized Object getActivities() {
        List<Object> list = new ArrayList<>();
        for (JsonElement e : seed.getAsJsonArray("banners")) {
            JsonObject o = e.getAsJsonObject();
            String img = fileBase + "banner/" + str(o, "active_id") + ".png";
            list.add(m("type", num(o, "type"), "active_id", str(o, "active_id"), "img_url", img,
                    "content_url", fileBase + "activity/" + str(o, "active_id"), "banner_Url", img));
        }
        return m("activities", list);
    }

    public synchronized JsonObject banner(String id) {
        for (JsonElement e : seed.getAsJsonArray("banners")) {
            if (str(e.getAsJsonObject(), "active_id").equals(id)) {
                return e.getAsJsonObject();
            }
        }
        return null;
    }

    public synchronized Image saveImage(byte[] bytes, String contentType, int appId, int width, int height) {
        Image img = new Image();
        img.id = Long.toHexString(random.nextLong() & Long.MAX_VALUE) + Integer.toHexString(images.size());
        img.bytes = bytes;
        img.contentType = contentType;
        img.appId = appId;
        img.width = width;
        img.height = height;
        images.put(img.id, img);
        return img;
    }

    /** xgroup/img/query: one img_info per id of img_id_list (an img_id may hold several ids joined by ';' or ','). */
    public synchronized Object queryImages(JsonObject b) {
        List<Object> info = new ArrayList<>();
        JsonArray list = b.has("img_id_list") && b.get("img_id_list").isJsonArray() ? b.getAsJsonArray("img_id_list") : new JsonArray();
        for (JsonElement e : list) {
            int type = num(e.getAsJsonObject(), "img_type");
            for (String id : split(str(e.getAsJsonObject(), "img_id"))) {
                boolean found = images.containsKey(id);
                info.add(m("status", found ? 0 : 1, "aka_result", 0, "img_url", found ? imageUrl(id) : "",
                        "img_index", m("img_id", id, "img_type", type), "result_msg", found ? "ok" : "not found"));
            }
        }
        return m("img_info", info);
    }

    public synchronized void putObject(String path, byte[] bytes, String contentType) {
        objects.put(path, bytes);
        objectTypes.put(path, contentType);
    }

    // ------------------------------------------------------------------ chat

    /**
     * send_msg from the user of bduss: checks the rules the app's ack codes name (2001 muted, 2002 the receiver
     * blacklisted the sender, 2003 the sender blacklisted the receiver, 2005 refused words), stores the message, pushes it
     * to the receiver as publish and returns the sender's ack.
     */
    public synchronized Map<String, Object> sendMessage(String bduss, JsonObject f) {
        String unique = str(f, "unique_code");
        User me = users.get(String.valueOf(uidForBduss(bduss)));
        User other = users.get(str(f, "ruid"));
        JsonObject msg = f.has("trans_content") && f.getAsJsonObject("trans_content").has("msg")
                ? f.getAsJsonObject("trans_content").getAsJsonObject("msg") : new JsonObject();
        JsonObject content = msg.has("content") && msg.get("content").isJsonObject() ? msg.getAsJsonObject("content") : new JsonObject();
        int code = me == null ? 2000 : other == null || other == me ? 2004 : me.muted ? 2001
                : isBlocked(other.uid, me.uid) ? 2002 : isBlocked(me.uid, other.uid) ? 2003 : sensitive(str(content, "user_text")) ? 2005 : 0;
        if (code != 0) {
            return m("protocol", "send_msg", "error_code", code, "unique_code", unique);
        }
        ChatMessage cm = new ChatMessage();
        cm.msgId = nextMsgId();
        cm.time = now();
        cm.suid = me.uid;
        cm.ruid = other.uid;
        cm.uniqueCode = unique;
        cm.transType = str(f, "trans_type").isEmpty() ? "single_tele" : str(f, "trans_type");
        cm.msg = msg;
        messages.put(cm.msgId, cm);
        Map<String, Object> out = new LinkedHashMap<>();
        for (Map.Entry<String, JsonElement> e : content.entrySet()) {
            out.put(e.getKey(), e.getValue());
        }
        if (!str(content, "img_id").isEmpty()) {
            out.put("img_url", imageUrl(str(content, "img_id")));
        }
        if (!str(content, "video_img_id").isEmpty()) {
            out.put("video_img_url", imageUrl(str(content, "video_img_id")));
        }
        String anonymous = str(f, "suid_anonymous").isEmpty() ? me.anonymous : str(f, "suid_anonymous");
        push(other.uid, cm.transType, m("msg_id", cm.msgId, "suid", me.uid, "anonymous", anonymous, "time_stamp", cm.time,
                "msg", m("content_type", str(msg, "content_type"), "content", out,
                        "sexNumber", me.registered ? me.sex : num(msg, "sexNumber"), "vip", me.vipFlag,
                        "school", me.registered ? schoolName(me.schoolId) : str(msg, "school"), "start_timestamp", lng(msg, "start_timestamp"))));
        return m("protocol", "send_msg", "error_code", 0, "msg_id", cm.msgId, "time_stamp", cm.time, "unique_code", unique);
    }

    /** msg_back: the sender recalls his message (found by unique_code, else msg_id); the receiver gets a msg_back push. */
    public synchronized Map<String, Object> recallMessage(String bduss, JsonObject f) {
        String uid = uidForBduss(bduss), unique = str(f, "unique_code");
        ChatMessage found = null;
        for (ChatMessage cm : messages.values()) {
            if (cm.suid.equals(uid) && ((!unique.isEmpty() && unique.equals(cm.uniqueCode)) || cm.msgId == lng(f, "msg_id"))) {
                found = cm;
            }
        }
        if (found == null || found.recalled) {
            return m("protocol", "msg_back", "error_code", 1, "unique_code", unique, "error_msg", "消息不存在或已撤回");
        }
        found.recalled = true;
        push(found.ruid, "msg_back", m("suid", found.suid, "msg", m("chat_msg_id", found.msgId, "type", 0)));
        return m("protocol", "msg_back", "error_code", 0, "unique_code", unique);
    }
}
