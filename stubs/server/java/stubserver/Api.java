// Paths of the replacement of the school API server, for running and testing the app; not the real service.
package stubserver;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;
import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.time.LocalDateTime;
import java.time.ZoneId;
import java.util.Base64;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.function.Function;

import static stubserver.Store.num;
import static stubserver.Store.str;

/**
 * Every path of the app's ApiInterface: form fields in, {code, result, data, msg, total} out, with
 * the field names of the app's models. userId (and companyId) come from the app's default values.
 */
final class Api {
    private static final Random RANDOM = new Random();
    private final Store s;
    private final Map<String, Function<Map<String, String>, JsonObject>> routes = new LinkedHashMap<>();

    Api(Store store) {
        s = store;
        routes.put("Common/GetQiniuToken", this::qiniuToken);
        routes.put("System/CheckVersion", this::checkVersion);
        routes.put("User/Login", this::login);
        routes.put("User/GetIdentifyCode", this::identifyCode);
        routes.put("User/GetBackPassword", this::getBackPassword);
        routes.put("User/ChangePassword", this::changePassword);
        routes.put("User/UpdateInfo", this::updateInfo);
        routes.put("Feedback/Add", this::feedbackAdd);
        routes.put("User/GetProcessLog", p -> ownPage(p, "progress", this::progressView));
        routes.put("Exam/GetMyExamHistory", p -> ownPage(p, "exams", this::examView));
        routes.put("TestScore/getList", this::testScores);
        routes.put("Message/GetSystemMessage", this::systemMessages);
        routes.put("Message/GetPersonalMessage", this::personalMessages);
        routes.put("Message/GetUnReadMsgCount", this::unreadCount);
        routes.put("Article/getList", this::articleList);
        routes.put("Article/getCollectionList", this::collectionList);
        routes.put("Article/GetArticleComment", this::articleDetail);
        routes.put("Article/Read", this::articleRead);
        routes.put("Article/Collect", this::articleCollect);
        routes.put("Article/Praise", this::articlePraise);
        routes.put("Article/Comment", this::articleComment);
        routes.put("Article/getMyArticleCommentList", p -> ownByTime(p, "articleComments", this::articleCommentView));
        routes.put("Article/DeleteComment", p -> deleteComment(p, "articleComments"));
        routes.put("StuDailyNote/getListByStu", p -> ownPage(p, "notes", this::noteView));
        routes.put("StuDailyNote/AddByStu", this::noteAdd);
        routes.put("StuDailyNote/Delete", this::noteDelete);
        routes.put("Dynamic/getList", this::dynamicList);
        routes.put("Dynamic/getDynamicComment", this::dynamicDetail);
        routes.put("Dynamic/Praise", this::dynamicPraise);
        routes.put("Dynamic/Comment", this::dynamicComment);
        routes.put("Dynamic/getMyDynamicCommentList", p -> ownByTime(p, "dynamicComments", this::dynamicCommentView));
        routes.put("Dynamic/DeleteComment", p -> deleteComment(p, "dynamicComments"));
        routes.put("Dynamic/getMyDynamicList", p -> ownByTime(p, "dynamics", d -> dynamicView(d, p.get("userId"))));
        routes.put("Dynamic/Delete", this::dynamicDelete);
        routes.put("Dynamic/Add", this::dynamicAdd);
        routes.put("QrCode/GetQrCodeInfo", this::qrCodeInfo);
        routes.put("Recommend/GetList", p -> ownPage(p, "recommends", this::recommendView));
        routes.put("Training/AddRecord", this::trainingAdd);
        routes.put("Training/getRecordList", p -> ownPage(p, "trainings", this::trainingView));
        routes.put("Training/CommentCoach", this::trainingComment);
    }

    /** The answer for an API path, or null when there is no such path. */
    JsonObject call(String path, Map<String, String> p) {
        Function<Map<String, String>, JsonObject> route = routes.get(path);
        if (route == null) return null;
        synchronized (s) {
            return route.apply(p);
        }
    }

    // ---- answers

    static JsonObject ok(JsonElement data) {
        JsonObject r = new JsonObject();
        r.addProperty("code", "0");
        r.addProperty("result", true);
        r.addProperty("msg", "成功");
        if (data != null) r.add("data", data);
        r.addProperty("total", 0);
        return r;
    }

    static JsonObject list(List<JsonObject> rows, int total) {
        JsonArray a = new JsonArray();
        rows.forEach(a::add);
        JsonObject r = ok(a);
        r.addProperty("total", total);
        return r;
    }

    static JsonObject fail(String msg) {
        JsonObject r = new JsonObject();
        r.addProperty("code", "1");
        r.addProperty("result", false);
        r.addProperty("msg", msg);
        r.addProperty("total", 0);
        return r;
    }

    static JsonObject simpleResult(int result, String code) {
        JsonObject o = new JsonObject();
        o.addProperty("result", result);
        if (code != null) o.addProperty("code", code);
        return o;
    }

    private static String param(Map<String, String> p, String... keys) {
        for (String k : keys) {
            String v = p.get(k);
            if (v != null && !v.trim().isEmpty()) return v.trim();
        }
        return null;
    }

    private static int intParam(Map<String, String> p, String key, int def) {
        try {
            return Integer.parseInt(p.get(key).trim());
        } catch (RuntimeException e) {
            return def;
        }
    }

    private static int size(Map<String, String> p) {
        return Math.max(1, intParam(p, "size", 10));
    }

    private JsonObject me(Map<String, String> p) {
        return s.user(p.get("userId"));
    }

    private static final JsonObject NOT_LOGGED_IN = fail("请先登录");

    // ---- views: the app's models, field by field

    private JsonObject userView(JsonObject u) {
        JsonObject o = new JsonObject();
        for (String k : new String[]{"userId", "userHeader", "nickname", "username", "realname", "phone", "birthday"}) {
            o.addProperty(k, str(u, k));
        }
        for (String k : new String[]{"userType", "companyId", "sex"}) o.addProperty(k, num(u, k));
        return o;
    }

    private JsonObject userLite(String userId) {
        JsonObject u = s.user(userId);
        JsonObject o = new JsonObject();
        o.addProperty("userId", userId);
        if (u != null) {
            o.addProperty("nickname", str(u, "nickname"));
            o.addProperty("userHeader", str(u, "userHeader"));
        }
        return o;
    }

    /** Adds prefix+UserId / Nickname / Header / Type of the user. */
    private void putUser(JsonObject o, String prefix, String userId) {
        JsonObject u = s.user(userId);
        o.addProperty(prefix + "UserId", userId);
        o.addProperty(prefix + "UserNickname", u == null ? null : str(u, "nickname"));
        o.addProperty(prefix + "UserHeader", u == null ? null : str(u, "userHeader"));
        o.addProperty(prefix + "UserType", u == null ? 0 : num(u, "userType"));
    }

    /** "2024-03-15 09:30:00" -> "2024-03-15 09:30". */
    private static String minutes(String time) {
        return time == null || time.length() < 16 ? time : time.substring(0, 16);
    }

    private JsonObject articleView(JsonObject a, String userId) {
        int id = num(a, "_id");
        JsonObject o = new JsonObject();
        o.addProperty("_id", id);
        o.addProperty("sType", num(a, "sType"));
        for (String k : new String[]{"title", "source", "imgUrl", "webUrl", "videoUrl", "createTime"}) {
            o.addProperty(k, str(a, k));
        }
        o.addProperty("praiseCount", s.count("articlePraises", r -> num(r, "articleId") == id));
        o.addProperty("collectionCount", s.count("articleCollects", r -> num(r, "articleId") == id));
        o.addProperty("commentCount", s.count("articleComments", r -> num(r, "articleId") == id));
        o.addProperty("hasPraised", s.count("articlePraises", r -> num(r, "articleId") == id && str(r, "userId").equals(userId)) > 0 ? 1 : 0);
        o.addProperty("hasCollected", s.count("articleCollects", r -> num(r, "articleId") == id && str(r, "userId").equals(userId)) > 0 ? 1 : 0);
        o.addProperty("readCount", num(a, "readCount"));
        return o;
    }

    private JsonObject articleCommentView(JsonObject c) {
        JsonObject o = new JsonObject();
        o.addProperty("_id", num(c, "_id"));
        o.addProperty("content", str(c, "content"));
        putUser(o, "comment", str(c, "userId"));
        putUser(o, "to", str(c, "toUserId"));
        o.addProperty("createTime", str(c, "createTime"));
        o.addProperty("strCreateTime", minutes(str(c, "createTime")));
        JsonObject a = s.find("articles", "_id", str(c, "articleId"));
        o.addProperty("articleId", num(c, "articleId"));
        if (a != null) {
            String img = str(a, "imgUrl");
            o.addProperty("articleTitle", str(a, "title"));
            o.addProperty("articleImgUrl", img == null ? null : img.split(";")[0]);
            o.addProperty("articleType", num(a, "sType"));
            o.addProperty("articleWebUrl", str(a, "webUrl"));
            o.addProperty("articleVideoUrl", str(a, "videoUrl"));
        }
        return o;
    }

    /** Day and month for the timeline of posts: "2024-03-15 ..." -> "15/03月". */
    private static String dayMonth(String time) {
        return time == null || time.length() < 10 ? time : time.substring(8, 10) + "/" + time.substring(5, 7) + "月";
    }

    private JsonObject dynamicView(JsonObject d, String userId) {
        int id = num(d, "_id");
        JsonObject u = s.user(str(d, "userId"));
        JsonObject o = new JsonObject();
        o.addProperty("_id", id);
        o.addProperty("userId", str(d, "userId"));
        o.addProperty("nickname", u == null ? null : str(u, "nickname"));
        o.addProperty("userHeader", u == null ? null : str(u, "userHeader"));
        o.addProperty("userType", u == null ? 0 : num(u, "userType"));
        o.addProperty("createTime", str(d, "createTime"));
        o.addProperty("strCreateTime", dayMonth(str(d, "createTime")));
        o.addProperty("content", str(d, "content"));
        o.addProperty("imageUrls", str(d, "imageUrls"));
        List<JsonObject> praises = Store.sorted(s.where("dynamicPraises", r -> num(r, "dynamicId") == id), "createTime", true);
        List<JsonObject> comments = Store.sorted(s.where("dynamicComments", r -> num(r, "dynamicId") == id), "createTime", true);
        o.addProperty("praiseCount", praises.size());
        o.addProperty("commentCount", comments.size());
        JsonArray commentList = new JsonArray();
        comments.forEach(c -> commentList.add(dynamicCommentView(c)));
        o.add("commentList", commentList);
        JsonArray praiseList = new JsonArray();
        praises.forEach(r -> praiseList.add(userLite(str(r, "userId"))));
        o.add("praiseList", praiseList);
        o.addProperty("hasPraised", praises.stream().anyMatch(r -> str(r, "userId").equals(userId)) ? 1 : 0);
        return o;
    }

    private JsonObject dynamicCommentView(JsonObject c) {
        JsonObject o = new JsonObject();
        o.addProperty("_id", num(c, "_id"));
        putUser(o, "comment", str(c, "userId"));
        o.addProperty("content", str(c, "content"));
        putUser(o, "to", str(c, "toUserId"));
        o.addProperty("createTime", str(c, "createTime"));
        o.addProperty("strCreateTime", minutes(str(c, "createTime")));
        o.addProperty("dynamicId", num(c, "dynamicId"));
        JsonObject d = s.find("dynamics", "_id", str(c, "dynamicId"));
        if (d != null) {
            JsonObject owner = s.user(str(d, "userId"));
            o.addProperty("imageUrls", str(d, "imageUrls"));
            o.addProperty("dynamicUserHeader", owner == null ? null : str(owner, "userHeader"));
            o.addProperty("dynamicUserNickname", owner == null ? null : str(owner, "nickname"));
            o.addProperty("dynamicContent", str(d, "content"));
            o.addProperty("DynamicCreateTime", str(d, "createTime"));
        }
        return o;
    }

    private JsonObject noteView(JsonObject n) {
        JsonObject o = new JsonObject();
        o.addProperty("_id", num(n, "_id"));
        o.addProperty("subject", num(n, "subject"));
        o.addProperty("createTime", str(n, "createTime"));
        o.addProperty("content", str(n, "content"));
        o.addProperty("imgUrls", str(n, "imgUrls"));
        o.addProperty("comment", str(n, "comment"));
        return o;
    }

    private JsonObject examView(JsonObject e) {
        JsonObject o = new JsonObject();
        o.addProperty("_id", num(e, "_id"));
        o.addProperty("strCreateTime", minutes(str(e, "createTime")));
        o.addProperty("subject", num(e, "subject"));
        o.addProperty("state", num(e, "state"));
        o.addProperty("score", num(e, "score"));
        o.addProperty("isPass", num(e, "isPass"));
        o.addProperty("remark", str(e, "remark"));
        return o;
    }

    private JsonObject progressView(JsonObject r) {
        JsonObject o = new JsonObject();
        o.addProperty("strCreateTime", minutes(str(r, "createTime")));
        o.addProperty("remark", str(r, "remark"));
        o.addProperty("log", str(r, "log"));
        return o;
    }

    private JsonObject recommendView(JsonObject r) {
        JsonObject o = new JsonObject();
        o.addProperty("_id", num(r, "_id"));
        for (String k : new String[]{"name", "phone", "address", "remark", "handingRemark"}) o.addProperty(k, str(r, k));
        o.addProperty("strCreateTime", minutes(str(r, "createTime")));
        o.addProperty("state", num(r, "state"));
        return o;
    }

    private JsonObject qrCodeView(JsonObject q) {
        JsonObject coach = s.user(str(q, "coachUserId"));
        JsonObject o = new JsonObject();
        o.addProperty("type", num(q, "type"));
        o.addProperty("subject", num(q, "subject"));
        o.addProperty("detailId", num(q, "detailId"));
        o.addProperty("coach", coach == null ? null : str(coach, "nickname"));
        o.addProperty("coachUserId", str(q, "coachUserId"));
        o.addProperty("coachHeader", coach == null ? null : str(coach, "userHeader"));
        o.addProperty("trainingTime", num(q, "trainingTime"));
        o.addProperty("trainingContent", str(q, "trainingContent"));
        return o;
    }

    private JsonObject trainingView(JsonObject t) {
        JsonObject coach = s.user(str(t, "coachUserId"));
        String qrcodeTime = t.has("qrcodeTime") ? str(t, "qrcodeTime") : str(t, "createTime");
        JsonObject o = new JsonObject();
        o.addProperty("_id", num(t, "_id"));
        o.addProperty("strCreateTime", minutes(str(t, "createTime")));
        o.addProperty("trainingContent", str(t, "trainingContent"));
        o.addProperty("trainingTime", num(t, "trainingTime"));
        o.addProperty("subject", num(t, "subject"));
        o.addProperty("qrcodeCreateTime", epochSeconds(qrcodeTime));
        o.addProperty("detailId", num(t, "detailId"));
        o.addProperty("coach", coach == null ? null : str(coach, "nickname"));
        o.addProperty("coachUserId", str(t, "coachUserId"));
        o.addProperty("coachHeader", coach == null ? null : str(coach, "userHeader"));
        o.addProperty("commentState", num(t, "commentState"));
        for (String k : new String[]{"comment", "commentTime", "coachComment", "coachCommentTime"}) o.addProperty(k, str(t, k));
        return o;
    }

    private static int epochSeconds(String time) {
        if (time == null) return 0;
        return (int) LocalDateTime.parse(time, Store.TIME).atZone(ZoneId.systemDefault()).toEpochSecond();
    }

    private JsonObject systemMsgView(JsonObject m, String userId) {
        JsonObject o = new JsonObject();
        o.addProperty("_id", num(m, "_id"));
        o.addProperty("sType", num(m, "sType"));
        o.addProperty("sValue", num(m, "sValue"));
        for (String k : new String[]{"publishTime", "title", "content", "webUrl"}) o.addProperty(k, str(m, k));
        o.addProperty("state", readBy(m).contains(new JsonPrimitive(userId)) ? 1 : 0);
        return o;
    }

    private JsonObject personalMsgView(JsonObject m) {
        JsonObject o = new JsonObject();
        o.addProperty("_id", num(m, "_id"));
        o.addProperty("sType", num(m, "sType"));
        o.addProperty("sValue", num(m, "sValue"));
        for (String k : new String[]{"publishTime", "title", "content", "webUrl", "headerUrl"}) o.addProperty(k, str(m, k));
        o.addProperty("state", num(m, "state"));
        return o;
    }

    private static JsonArray readBy(JsonObject m) {
        if (!m.has("readBy")) m.add("readBy", new JsonArray());
        return m.getAsJsonArray("readBy");
    }

    /** A personal message (sType 1-4) to a user about what another user did; none to oneself. */
    private void notify(String toUserId, JsonObject from, int sType, int sValue, String title, String content) {
        if (toUserId == null || s.user(toUserId) == null || toUserId.equals(str(from, "userId"))) return;
        JsonObject m = new JsonObject();
        m.addProperty("_id", s.newId());
        m.addProperty("userId", toUserId);
        m.addProperty("sType", sType);
        m.addProperty("sValue", sValue);
        m.addProperty("publishTime", s.now());
        m.addProperty("title", str(from, "nickname") + title);
        m.addProperty("content", content);
        m.addProperty("webUrl", "");
        m.addProperty("headerUrl", str(from, "userHeader"));
        m.addProperty("state", 0);
        s.table("personalMessages").add(m);
    }

    // ---- common, version

    private JsonObject qiniuToken(Map<String, String> p) {
        JsonObject q = s.object("qiniu");
        JsonObject policy = new JsonObject();
        policy.addProperty("scope", str(q, "bucket"));
        // a token lasts the seed's qiniu.expires seconds (an hour when unset), as Qiniu's own
        policy.addProperty("deadline", System.currentTimeMillis() / 1000 + (q.has("expires") ? num(q, "expires") : 3600));
        Base64.Encoder b64 = Base64.getUrlEncoder();
        String encoded = b64.encodeToString(policy.toString().getBytes(StandardCharsets.UTF_8));
        String sign;
        try {
            Mac mac = Mac.getInstance("HmacSHA1");
            mac.init(new SecretKeySpec(str(q, "secretKey").getBytes(StandardCharsets.UTF_8), "HmacSHA1"));
            sign = b64.encodeToString(mac.doFinal(encoded.getBytes(StandardCharsets.UTF_8)));
        } catch (GeneralSecurityException e) {
            throw new IllegalStateException(e);
        }
        String token = str(q, "accessKey") + ":" + sign + ":" + encoded;
        s.tokens.add(token);
        JsonObject data = new JsonObject();
        data.addProperty("token", token);
        data.addProperty("url", str(q, "url"));
        return ok(data);
    }

    private JsonObject checkVersion(Map<String, String> p) {
        // The seed holds the version of one platform; the app sends system=2 for Android.
        String platform = "2".equals(param(p, "system")) ? "android" : "ios";
        if (!platform.equals(Store.str(s.object("version"), "platform"))) return fail("暂无该平台的版本信息");
        return ok(s.object("version").deepCopy());
    }

    // ---- user

    private JsonObject login(Map<String, String> p) {
        String username = param(p, "username");
        String password = param(p, "password");
        if (username == null || password == null) return fail("请输入用户名和密码");
        JsonObject u = s.find("users", "username", username);
        if (u == null) u = s.find("users", "phone", username);
        if (u == null) return fail("用户不存在");
        if (!password.equalsIgnoreCase(str(u, "password"))) return fail("密码错误");
        return ok(userView(u));
    }

    private JsonObject identifyCode(Map<String, String> p) {
        String phone = param(p, "phone");
        if (phone == null) return fail("请输入手机号");
        if (s.find("users", "phone", phone) == null) return fail("该手机号未注册");
        String code = String.format("%06d", RANDOM.nextInt(1000000));
        s.codes.put(phone, code);
        JsonObject r = ok(simpleResult(1, code));
        r.addProperty("msg", "验证码已发送：" + code);
        return r;
    }

    private JsonObject getBackPassword(Map<String, String> p) {
        String phone = param(p, "phone");
        String code = param(p, "code");
        String password = param(p, "password");
        JsonObject u = s.find("users", "phone", phone);
        if (u == null) return fail("该手机号未注册");
        if (code == null || !code.equals(s.codes.get(phone))) return fail("验证码错误");
        if (password == null) return fail("请输入密码");
        s.codes.remove(phone);
        u.addProperty("password", password.toLowerCase());
        return ok(userView(u));
    }

    private JsonObject changePassword(Map<String, String> p) {
        JsonObject u = me(p);
        if (u == null) return NOT_LOGGED_IN;
        String oldPwd = param(p, "oldPwd");
        String password = param(p, "password");
        if (oldPwd == null || !oldPwd.equalsIgnoreCase(str(u, "password"))) return fail("原密码错误");
        if (password == null) return fail("请输入新密码");
        u.addProperty("password", password.toLowerCase());
        return ok(null);
    }

    private JsonObject updateInfo(Map<String, String> p) {
        JsonObject u = me(p);
        if (u == null) return NOT_LOGGED_IN;
        boolean changed = false;
        for (String k : new String[]{"nickname", "userHeader", "realname", "birthday"}) {
            if (p.containsKey(k)) {
                u.addProperty(k, p.get(k));
                changed = true;
            }
        }
        if (p.containsKey("sex")) {
            u.addProperty("sex", intParam(p, "sex", 0));
            changed = true;
        }
        if (!changed) return fail("没有要修改的内容");
        return ok(userView(u));
    }

    private JsonObject feedbackAdd(Map<String, String> p) {
        JsonObject u = me(p);
        if (u == null) return NOT_LOGGED_IN;
        String content = param(p, "content");
        if (content == null) return fail("请输入内容");
        JsonObject f = new JsonObject();
        f.addProperty("_id", s.newId());
        f.addProperty("userId", str(u, "userId"));
        f.addProperty("content", content);
        f.addProperty("isAnonymous", intParam(p, "isAnonymous", 0));
        f.addProperty("createTime", s.now());
        s.table("feedback").add(f);
        return ok(null);
    }

    /** A list of the user's own rows, newest first, by page and size. */
    private JsonObject ownPage(Map<String, String> p, String table, Function<JsonObject, JsonObject> view) {
        return own(p, table, view, false);
    }

    /** A list of the user's own rows, newest first, the size after the row of lastTime. */
    private JsonObject ownByTime(Map<String, String> p, String table, Function<JsonObject, JsonObject> view) {
        return own(p, table, view, true);
    }

    private JsonObject own(Map<String, String> p, String table, Function<JsonObject, JsonObject> view, boolean byTime) {
        JsonObject u = me(p);
        if (u == null) return NOT_LOGGED_IN;
        String userId = str(u, "userId");
        List<JsonObject> rows = Store.sorted(s.where(table, r -> userId.equals(str(r, "userId"))), "createTime", false);
        List<JsonObject> page = byTime ? Store.after(rows, "createTime", p.get("lastTime"), size(p), false)
                : Store.page(rows, intParam(p, "page", 1), size(p));
        page.replaceAll(view::apply);
        return list(page, rows.size());
    }

    private JsonObject testScores(Map<String, String> p) {
        JsonObject u = me(p);
        if (u == null) return NOT_LOGGED_IN;
        String userId = str(u, "userId");
        int subject = intParam(p, "subject", 0);
        int isPass = intParam(p, "isPass", -1);
        List<JsonObject> rows = Store.sorted(s.where("testScores", r -> userId.equals(str(r, "userId"))
                && (subject == 0 || num(r, "subject") == subject)
                && (isPass == -1 || num(r, "isPass") == isPass)), "createTime", false);
        List<JsonObject> page = Store.page(rows, intParam(p, "page", 1), size(p));
        page.replaceAll(this::examView);
        return list(page, rows.size());
    }

    // ---- messages

    private JsonObject systemMessages(Map<String, String> p) {
        JsonObject u = me(p);
        if (u == null) return NOT_LOGGED_IN;
        String userId = str(u, "userId");
        List<JsonObject> rows = Store.sorted(s.table("systemMessages"), "publishTime", false);
        String lastTime = p.get("lastTime");
        List<JsonObject> page = Store.after(rows, "publishTime", lastTime, size(p), false);
        page.replaceAll(m -> systemMsgView(m, userId));
        if (lastTime == null || lastTime.isEmpty()) {
            for (JsonObject m : rows) {
                if (!readBy(m).contains(new JsonPrimitive(userId))) readBy(m).add(userId);
            }
        }
        return list(page, rows.size());
    }

    private JsonObject personalMessages(Map<String, String> p) {
        JsonObject u = me(p);
        if (u == null) return NOT_LOGGED_IN;
        String userId = str(u, "userId");
        List<JsonObject> rows = Store.sorted(s.where("personalMessages", m -> userId.equals(str(m, "userId"))), "publishTime", false);
        String lastTime = p.get("lastTime");
        List<JsonObject> page = Store.after(rows, "publishTime", lastTime, size(p), false);
        page.replaceAll(this::personalMsgView);
        if (lastTime == null || lastTime.isEmpty()) {
            rows.forEach(m -> m.addProperty("state", 1));
        }
        return list(page, rows.size());
    }

    private JsonObject unreadCount(Map<String, String> p) {
        JsonObject u = me(p);
        if (u == null) return NOT_LOGGED_IN;
        String userId = str(u, "userId");
        int system = s.count("systemMessages", m -> !readBy(m).contains(new JsonPrimitive(userId)));
        int personal = s.count("personalMessages", m -> userId.equals(str(m, "userId")) && num(m, "state") == 0);
        JsonObject o = new JsonObject();
        o.addProperty("unreadMsgCount", system + personal);
        o.addProperty("unreadSystemMsgCount", system);
        o.addProperty("unreadPersonalMsgCount", personal);
        return ok(o);
    }

    // ---- articles

    private JsonObject articleList(Map<String, String> p) {
        String userId = p.get("userId");
        List<JsonObject> rows = Store.sorted(s.table("articles"), "createTime", false);
        List<JsonObject> page = Store.page(rows, intParam(p, "page", 1), size(p));
        JsonArray articles = new JsonArray();
        page.forEach(a -> articles.add(articleView(a, userId)));
        JsonObject data = new JsonObject();
        data.add("article", articles);
        data.add("banner", s.array("banners").deepCopy());
        data.add("examTestUrl", s.array("examTestUrls").deepCopy());
        JsonObject r = ok(data);
        r.addProperty("total", rows.size());
        return r;
    }

    /** The user's collected articles, last collected first; createTime is the time of collecting. */
    private JsonObject collectionList(Map<String, String> p) {
        JsonObject u = me(p);
        if (u == null) return NOT_LOGGED_IN;
        String userId = str(u, "userId");
        List<JsonObject> rows = Store.sorted(s.where("articleCollects", r -> userId.equals(str(r, "userId"))), "createTime", false);
        List<JsonObject> page = Store.after(rows, "createTime", p.get("lastTime"), size(p), false);
        page.replaceAll(c -> {
            JsonObject a = articleView(s.find("articles", "_id", str(c, "articleId")), userId);
            a.addProperty("createTime", str(c, "createTime"));
            return a;
        });
        return list(page, rows.size());
    }

    private JsonObject article(Map<String, String> p) {
        return s.find("articles", "_id", param(p, "articleId"));
    }

    private JsonObject articleDetail(Map<String, String> p) {
        JsonObject a = article(p);
        if (a == null) return fail("文章不存在");
        return detail(p, "article", articleView(a, p.get("userId")), num(a, "_id"), this::articleCommentView);
    }

    /** An article's or a post's detail: the item under its name, then its comments oldest first after lastTime. */
    private JsonObject detail(Map<String, String> p, String name, JsonObject view, int id, Function<JsonObject, JsonObject> commentView) {
        List<JsonObject> rows = Store.sorted(s.where(name + "Comments", c -> num(c, name + "Id") == id), "createTime", true);
        List<JsonObject> page = Store.after(rows, "createTime", p.get("lastTime"), size(p), true);
        JsonArray comments = new JsonArray();
        page.forEach(c -> comments.add(commentView.apply(c)));
        JsonObject data = new JsonObject();
        data.add(name, view);
        data.add("comment", comments);
        JsonObject r = ok(data);
        r.addProperty("total", rows.size());
        return r;
    }

    private JsonObject articleRead(Map<String, String> p) {
        JsonObject a = article(p);
        if (a == null) return fail("文章不存在");
        a.addProperty("readCount", num(a, "readCount") + 1);
        return ok(simpleResult(1, null));
    }

    private JsonObject articleCollect(Map<String, String> p) {
        JsonObject u = me(p);
        if (u == null) return NOT_LOGGED_IN;
        JsonObject a = article(p);
        if (a == null) return fail("文章不存在");
        String userId = str(u, "userId");
        int id = num(a, "_id");
        List<JsonObject> mine = s.where("articleCollects", r -> num(r, "articleId") == id && userId.equals(str(r, "userId")));
        if (!mine.isEmpty()) {
            s.table("articleCollects").removeAll(mine);
            return ok(simpleResult(0, null));
        }
        JsonObject c = new JsonObject();
        c.addProperty("articleId", id);
        c.addProperty("userId", userId);
        c.addProperty("createTime", s.now());
        s.table("articleCollects").add(c);
        return ok(simpleResult(1, null));
    }

    private JsonObject articlePraise(Map<String, String> p) {
        JsonObject u = me(p);
        if (u == null) return NOT_LOGGED_IN;
        JsonObject a = article(p);
        if (a == null) return fail("文章不存在");
        return praise(u, "article", num(a, "_id")) ? ok(simpleResult(1, null)) : fail("已点过赞");
    }

    /** Stores the user's praise of an article or a post; false when the user praised it before. */
    private boolean praise(JsonObject u, String name, int id) {
        String userId = str(u, "userId");
        if (s.count(name + "Praises", r -> num(r, name + "Id") == id && userId.equals(str(r, "userId"))) > 0) {
            return false;
        }
        JsonObject r = new JsonObject();
        r.addProperty(name + "Id", id);
        r.addProperty("userId", userId);
        r.addProperty("createTime", s.now());
        s.table(name + "Praises").add(r);
        return true;
    }

    private JsonObject articleComment(Map<String, String> p) {
        JsonObject u = me(p);
        if (u == null) return NOT_LOGGED_IN;
        JsonObject a = article(p);
        if (a == null) return fail("文章不存在");
        JsonObject c = comment(p, u, "article", num(a, "_id"));
        if (!c.has("_id")) return c;
        notify(str(c, "toUserId"), u, 4, num(a, "_id"), " 回复了你的评论", str(c, "content"));
        return ok(articleCommentView(c));
    }

    /** Stores the user's comment on an article or a post, a reply when toUserId is given; else the refusal. */
    private JsonObject comment(Map<String, String> p, JsonObject u, String name, int id) {
        String content = param(p, "content");
        if (content == null) return fail("请输入评论内容");
        String toUserId = param(p, "toUserId");
        if (toUserId != null && s.user(toUserId) == null) return fail("回复的用户不存在");
        JsonObject c = new JsonObject();
        c.addProperty("_id", s.newId());
        c.addProperty(name + "Id", id);
        c.addProperty("userId", str(u, "userId"));
        c.addProperty("toUserId", toUserId);
        c.addProperty("content", content);
        c.addProperty("createTime", s.now());
        s.table(name + "Comments").add(c);
        return c;
    }


    /** Deletes one of the user's own comments (article or post), named by commentId or id. */
    private JsonObject deleteComment(Map<String, String> p, String table) {
        JsonObject u = me(p);
        if (u == null) return NOT_LOGGED_IN;
        JsonObject c = s.find(table, "_id", param(p, "commentId", "id"));
        if (c == null) return fail("评论不存在");
        if (!str(u, "userId").equals(str(c, "userId"))) return fail("只能删除自己的评论");
        s.table(table).remove(c);
        return ok(null);
    }

    // ---- study notes

    private JsonObject noteAdd(Map<String, String> p) {
        JsonObject u = me(p);
        if (u == null) return NOT_LOGGED_IN;
        String content = param(p, "content");
        String images = param(p, "imageUrls", "imgUrls");
        if (content == null && images == null) return fail("请输入内容");
        int subject = intParam(p, "subject", 0);
        if (subject < 1 || subject > 4) return fail("请选择科目");
        JsonObject n = new JsonObject();
        n.addProperty("_id", s.newId());
        n.addProperty("userId", str(u, "userId"));
        n.addProperty("subject", subject);
        n.addProperty("content", content == null ? "" : content);
        n.addProperty("imgUrls", images == null ? "" : images);
        n.addProperty("createTime", s.now());
        s.table("notes").add(n);
        return ok(noteView(n));
    }

    private JsonObject noteDelete(Map<String, String> p) {
        JsonObject u = me(p);
        if (u == null) return NOT_LOGGED_IN;
        JsonObject n = s.find("notes", "_id", param(p, "id"));
        if (n == null) return fail("笔记不存在");
        if (!str(u, "userId").equals(str(n, "userId"))) return fail("只能删除自己的笔记");
        s.table("notes").remove(n);
        return ok(null);
    }

    // ---- posts

    private JsonObject dynamic(Map<String, String> p) {
        return s.find("dynamics", "_id", param(p, "dynamicId", "id"));
    }

    private JsonObject dynamicList(Map<String, String> p) {
        String userId = p.get("userId");
        List<JsonObject> rows = Store.sorted(s.table("dynamics"), "createTime", false);
        List<JsonObject> page = Store.page(rows, intParam(p, "page", 1), size(p));
        page.replaceAll(d -> dynamicView(d, userId));
        return list(page, rows.size());
    }


    private JsonObject dynamicDetail(Map<String, String> p) {
        JsonObject d = dynamic(p);
        if (d == null) return fail("动态不存在");
        return detail(p, "dynamic", dynamicView(d, p.get("userId")), num(d, "_id"), this::dynamicCommentView);
    }

    private JsonObject dynamicPraise(Map<String, String> p) {
        JsonObject u = me(p);
        if (u == null) return NOT_LOGGED_IN;
        JsonObject d = dynamic(p);
        if (d == null) return fail("动态不存在");
        if (!praise(u, "dynamic", num(d, "_id"))) return fail("已点过赞");
        notify(str(d, "userId"), u, 2, num(d, "_id"), " 赞了你的动态", str(d, "content"));
        return ok(null);
    }

    private JsonObject dynamicComment(Map<String, String> p) {
        JsonObject u = me(p);
        if (u == null) return NOT_LOGGED_IN;
        JsonObject d = dynamic(p);
        if (d == null) return fail("动态不存在");
        JsonObject c = comment(p, u, "dynamic", num(d, "_id"));
        if (!c.has("_id")) return c;
        String toUserId = str(c, "toUserId");
        if (toUserId == null) {
            notify(str(d, "userId"), u, 1, num(d, "_id"), " 评论了你的动态", str(c, "content"));
        } else {
            notify(toUserId, u, 3, num(d, "_id"), " 回复了你的评论", str(c, "content"));
        }
        return ok(dynamicCommentView(c));
    }


    private JsonObject dynamicDelete(Map<String, String> p) {
        JsonObject u = me(p);
        if (u == null) return NOT_LOGGED_IN;
        JsonObject d = dynamic(p);
        if (d == null) return fail("动态不存在");
        if (!str(u, "userId").equals(str(d, "userId"))) return fail("只能删除自己的动态");
        int id = num(d, "_id");
        s.table("dynamics").remove(d);
        s.table("dynamicComments").removeIf(c -> num(c, "dynamicId") == id);
        s.table("dynamicPraises").removeIf(r -> num(r, "dynamicId") == id);
        return ok(null);
    }

    private JsonObject dynamicAdd(Map<String, String> p) {
        JsonObject u = me(p);
        if (u == null) return NOT_LOGGED_IN;
        String content = param(p, "content");
        String images = param(p, "imageUrls");
        if (content == null && images == null) return fail("请输入内容");
        JsonObject d = new JsonObject();
        d.addProperty("_id", s.newId());
        d.addProperty("userId", str(u, "userId"));
        d.addProperty("content", content == null ? "" : content);
        d.addProperty("imageUrls", images == null ? "" : images);
        d.addProperty("createTime", s.now());
        s.table("dynamics").add(d);
        return ok(dynamicView(d, str(u, "userId")));
    }

    // ---- training, QR codes

    private JsonObject qrCodeInfo(Map<String, String> p) {
        String code = param(p, "qrCode", "code");
        if (code == null) return fail("二维码内容为空");
        JsonObject q = s.find("qrcodes", "code", code);
        if (q == null) return fail("无法识别的二维码");
        return ok(qrCodeView(q));
    }

    private JsonObject trainingAdd(Map<String, String> p) {
        JsonObject u = me(p);
        if (u == null) return NOT_LOGGED_IN;
        JsonObject q = s.find("qrcodes", "detailId", param(p, "detailId"));
        if (q == null) return fail("培训信息不存在");
        JsonObject t = new JsonObject();
        t.addProperty("_id", s.newId());
        t.addProperty("userId", str(u, "userId"));
        t.addProperty("detailId", num(q, "detailId"));
        t.addProperty("subject", num(q, "subject"));
        t.addProperty("trainingTime", num(q, "trainingTime"));
        t.addProperty("trainingContent", str(q, "trainingContent"));
        t.addProperty("coachUserId", str(q, "coachUserId"));
        t.addProperty("qrcodeTime", str(q, "createTime"));
        t.addProperty("commentState", 2);
        t.addProperty("createTime", s.now());
        s.table("trainings").add(t);
        return ok(trainingView(t));
    }

    private JsonObject trainingComment(Map<String, String> p) {
        JsonObject u = me(p);
        if (u == null) return NOT_LOGGED_IN;
        JsonObject t = s.find("trainings", "_id", param(p, "recordId"));
        if (t == null || !str(u, "userId").equals(str(t, "userId"))) return fail("培训记录不存在");
        if (num(t, "commentState") != 2) return fail("该记录不能评分");
        int score = intParam(p, "score", 0);
        if (score < 1 || score > 5) return fail("评分最少为一星");
        t.addProperty("score", score);
        t.addProperty("comment", p.get("comment") == null ? "" : p.get("comment"));
        t.addProperty("commentTime", s.now());
        t.addProperty("commentState", 3);
        return ok(trainingView(t));
    }

    private static final Gson GSON = new GsonBuilder().disableHtmlEscaping().create();

    static String toJson(JsonObject o) {
        return GSON.toJson(o);
    }
}
