/*
 * Stand-in for the app's API server (part of StubServer, for tests and the start command): every
 * call of the app's Retrofit interface ApiServer, form POSTs at the root ("/order/list" …), signed
 * as the app signs them, with users, posts, comments, replies, follows, pet archives and feedback
 * kept in memory.
 */
package com.soldalix.petcircle.stub;

import com.soldalix.petcircle.utils.retrofit.MyRetrofitUtil;
import com.sun.net.httpserver.HttpExchange;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.time.LocalDate;
import java.time.Period;
import java.time.ZoneId;
import java.time.format.DateTimeParseException;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.TimeZone;
import java.util.TreeMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import static com.soldalix.petcircle.stub.StubServer.obj;

/**
 * @describe 应用接口替身。应答 {"code","msg","api","data"}：成功为HTTP 200、code 200；失败时HTTP状态即 code
 * （签名错误 400，登录失效 401，不是自己的 403，不存在 404，缺内容 422），没有 data
 */
class PetApi {
    private static final String LOGIN_EXPIRED = "登录已失效，请重新登录";
    private static final String ZONE = "Asia/Shanghai";
    /**
     * 帖子详情里每条评论带回的回复数（应用"查看更多"从第2页、每页5条开始）
     */
    private static final int REPLY_FIRST_PAGE = 5;
    private static final String[] TYPE_NAMES = {"", "寄养", "领养", "上门喂养"};
    private static final String[] POST_TEXT_FIELDS = {"name", "breed", "age", "gender", "foster_way", "photos",
            "phone", "wechat", "address", "cause", "require"};
    private static final String[] POST_INT_FIELDS = {"is_vaccine", "is_sterilization", "is_fee"};
    private static final String[] SEARCH_FIELDS = {"name", "breed", "age", "gender", "foster_way", "address",
            "cause", "require"};
    private static final String[] PET_TEXT_FIELDS = {"name", "breed", "intro", "birth", "home", "gender", "photos"};
    private static final String[] PET_INT_FIELDS = {"is_vaccine", "is_sterilization"};
    /**
     * 地址中的城市（选择器的 "省市区" 连写形式）
     */
    private static final Pattern CITY = Pattern.compile("^(.+?(?:省|自治区|特别行政区))?(.+?(?:市|自治州|地区|盟))");

    /**
     * 各接口参与签名的字段（与 PetCirclePresentImpl 相同）；没有字段的接口签名为 MD5("YOUR_SIGN_KEY")，logout 不签名
     */
    private static final Map<String, String[]> SIGNED_KEYS = new HashMap<>();

    static {
        SIGNED_KEYS.put("login", new String[]{"openid", "avatar", "nickname", "timestamp"});
        SIGNED_KEYS.put("my", new String[]{});
        SIGNED_KEYS.put("pet", new String[]{});
        SIGNED_KEYS.put("qiniu/token", new String[]{});
        SIGNED_KEYS.put("pet/create", new String[]{"name", "breed", "birth", "home", "gender", "is_vaccine",
                "is_sterilization", "intro", "photos", "id", "timestamp"});
        SIGNED_KEYS.put("order/show", new String[]{"id", "timestamp"});
        SIGNED_KEYS.put("order/create", new String[]{"type", "name", "breed", "age", "gender", "foster_way",
                "is_vaccine", "is_sterilization", "is_fee", "photos", "phone", "wechat", "address", "cause",
                "require", "id", "timestamp"});
        SIGNED_KEYS.put("order/list", new String[]{"type", "page", "size", "location", "keyword", "timestamp"});
        SIGNED_KEYS.put("order/delete", new String[]{"id", "timestamp"});
        SIGNED_KEYS.put("comment", new String[]{"order_id", "content", "pid", "timestamp"});
        SIGNED_KEYS.put("comment/list", new String[]{"order_id", "pid", "page", "size", "timestamp"});
        SIGNED_KEYS.put("follow", new String[]{"order_id", "timestamp"});
        SIGNED_KEYS.put("feedback", new String[]{"content", "timestamp"});
    }

    private final QiniuStore qiniu;
    private final Map<String, User> tokens = new HashMap<>();
    private final Map<String, User> usersByOpenid = new HashMap<>();
    private final TreeMap<Integer, Post> posts = new TreeMap<>();
    private final List<Comment> comments = new ArrayList<>();
    private final List<String[]> feedback = new ArrayList<>();
    private int nextUserId = 1, nextPostId = 1, nextCommentId = 1, nextPetId = 1;

    PetApi(QiniuStore qiniu) {
        this.qiniu = qiniu;
    }

    private static class User {
        int id;
        String openid, nickname = "", avatar = "";
        /**
         * 宠物档案：id 和 pet/create 的字段，没有建档时为 null
         */
        Map<String, Object> pet;
        Set<Integer> follows = new HashSet<>();
    }

    private static class Post {
        int id, type, view;
        User user;
        /**
         * order/create 发来的字段（文本和 0/1 标志）
         */
        Map<String, Object> fields = new LinkedHashMap<>();
        String city = "";
        long created, updated;
    }

    private static class Comment {
        int id, postId, pid;
        User user;
        String content;
        long created;
    }

    /**
     * 失败应答：code 同时是HTTP状态
     */
    private static class Failure extends RuntimeException {
        final int code;

        Failure(int code, String msg) {
            super(msg);
            this.code = code;
        }
    }

    void handle(HttpExchange exchange, String api) throws IOException {
        Map<String, String> form = StubServer.parseForm(new String(StubServer.readBody(exchange), StandardCharsets.UTF_8));
        String authorization = exchange.getRequestHeaders().getFirst("Authorization");
        int status = 200;
        Map<String, Object> body;
        try {
            body = obj("code", 200, "msg", "成功", "api", api, "data", answer(api, form, authorization));
        } catch (Failure failure) {
            status = failure.code;
            body = obj("code", failure.code, "msg", failure.getMessage(), "api", api);
        }
        StubServer.sendJson(exchange, status, body);
    }

    private synchronized Object answer(String api, Map<String, String> form, String authorization) {
        if (!SIGNED_KEYS.containsKey(api) && !"logout".equals(api)) {
            throw new Failure(404, "接口不存在");
        }
        if (SIGNED_KEYS.containsKey(api)) {
            Map<String, Object> signed = new HashMap<>();
            for (String key : SIGNED_KEYS.get(api)) {
                signed.put(key, form.getOrDefault(key, ""));
            }
            if (!MyRetrofitUtil.encryption(MyRetrofitUtil.sign(signed)).equals(form.get("sign"))) {
                throw new Failure(400, "签名错误");
            }
        }
        if ("login".equals(api)) {
            return login(form);
        }
        String token = authorization != null && authorization.startsWith("Bearer ") ? authorization.substring(7) : "";
        User user = tokens.get(token);
        if (user == null) {
            throw new Failure(401, LOGIN_EXPIRED);
        }
        switch (api) {
            case "my":
                return my(user);
            case "pet":
                if (user.pet == null) throw new Failure(404, "还没有宠物档案");
                return obj("info", user.pet);
            case "pet/create":
                petCreate(user, form);
                return null;
            case "order/create":
                orderCreate(user, form);
                return null;
            case "order/list":
                return orderList(user, form);
            case "order/show": {
                Post post = postOf(intParam(form, "id"));
                post.view++;
                return obj("info", detail(post, user));
            }
            case "order/delete":
                orderDelete(user, form);
                return null;
            case "comment":
                comment(user, form);
                return null;
            case "comment/list":
                return commentList(form);
            case "follow":
                follow(user, form);
                return null;
            case "qiniu/token":
                return qiniu.issueToken();
            case "feedback":
                if (form.getOrDefault("content", "").isEmpty()) throw new Failure(422, "反馈内容不能为空");
                feedback.add(new String[]{String.valueOf(user.id), form.get("content"), time(System.currentTimeMillis())});
                return null;
            default:// logout
                tokens.remove(token);
                return null;
        }
    }

    /**
     * 按 openid 找到或新建用户，昵称和头像用这次登录带来的，发一个新的登录token
     */
    private Object login(Map<String, String> form) {
        String openid = form.getOrDefault("openid", "");
        if (openid.isEmpty()) {
            throw new Failure(400, "openid不能为空");
        }
        User user = usersByOpenid.get(openid);
        if (user == null) {
            user = new User();
            user.id = nextUserId++;
            user.openid = openid;
            usersByOpenid.put(openid, user);
        }
        if (!form.getOrDefault("nickname", "").isEmpty()) user.nickname = form.get("nickname");
        if (!form.getOrDefault("avatar", "").isEmpty()) user.avatar = form.get("avatar");
        String token = StubServer.newId();
        tokens.put(token, user);
        return obj("token", token, "user_info", userInfo(user));
    }

    private Object my(User user) {
        int orderCount = 0;
        for (Post post : posts.values()) {
            if (post.user == user) orderCount++;
        }
        Map<String, Object> pet = user.pet == null ? null
                : obj("id", user.pet.get("id"), "photos", user.pet.get("photos"), "tags", petTags(user.pet));
        return obj("userInfo", obj("id", user.id, "nickname", user.nickname, "avatar", user.avatar,
                "order_count", orderCount, "follow_count", user.follows.size(), "pet", pet));
    }

    /**
     * 每个用户一份宠物档案：id 为 0 时新建（已有则覆盖），否则须是自己档案的 id
     */
    private void petCreate(User user, Map<String, String> form) {
        int id = intParam(form, "id");
        if (id != 0 && (user.pet == null || !user.pet.get("id").equals(id))) {
            throw new Failure(404, "宠物档案不存在");
        }
        if (form.getOrDefault("name", "").isEmpty() || form.getOrDefault("breed", "").isEmpty()
                || form.getOrDefault("gender", "").isEmpty()) {
            throw new Failure(422, "请填写宠物名称、品种和性别");
        }
        Map<String, Object> pet = new LinkedHashMap<>();
        pet.put("id", user.pet == null ? nextPetId++ : user.pet.get("id"));
        for (String key : PET_TEXT_FIELDS) pet.put(key, form.getOrDefault(key, ""));
        for (String key : PET_INT_FIELDS) pet.put(key, intParam(form, key));
        user.pet = pet;
    }

    /**
     * id 为 0 时发新帖，否则修改自己的这个帖子
     */
    private void orderCreate(User user, Map<String, String> form) {
        int id = intParam(form, "id");
        int type = intParam(form, "type");
        if (type < 1 || type > 3) {
            throw new Failure(400, "帖子类型错误");
        }
        Map<String, Object> fields = new LinkedHashMap<>();
        for (String key : POST_TEXT_FIELDS) fields.put(key, form.getOrDefault(key, ""));
        for (String key : POST_INT_FIELDS) fields.put(key, intParam(form, key));
        long now = System.currentTimeMillis();
        Post post;
        if (id == 0) {
            post = new Post();
            post.id = nextPostId++;
            post.user = user;
            post.created = now;
            posts.put(post.id, post);
        } else {
            post = postOf(id);
            if (post.user != user) throw new Failure(403, "只能修改自己的帖子");
        }
        post.type = type;
        post.fields = fields;
        post.city = cityOf((String) fields.get("address"));
        post.updated = now;
    }

    /**
     * type 1 全部，2 同城（location 为城市名），3 我的，4 关键字搜索；按页、新帖在前
     */
    private Object orderList(User user, Map<String, String> form) {
        int type = intParam(form, "type"), page = intParam(form, "page"), size = intParam(form, "size");
        if (type < 1 || type > 4) throw new Failure(400, "type参数错误");
        if (page < 1 || size < 1) throw new Failure(400, "分页参数错误");
        String location = form.getOrDefault("location", "");
        String keyword = form.getOrDefault("keyword", "").trim();
        List<Object> matched = new ArrayList<>();
        for (Post post : posts.descendingMap().values()) {
            boolean match = type == 1
                    || type == 2 && sameCity(post.city, location)
                    || type == 3 && post.user == user
                    || type == 4 && matchesKeyword(post, keyword);
            if (match) matched.add(summary(post));
        }
        return obj("lists", page(matched, page, size));
    }

    private void orderDelete(User user, Map<String, String> form) {
        Post post = postOf(intParam(form, "id"));
        if (post.user != user) throw new Failure(403, "只能删除自己的帖子");
        posts.remove(post.id);
        comments.removeIf(comment -> comment.postId == post.id);
        for (User someone : usersByOpenid.values()) {
            someone.follows.remove(post.id);
        }
    }

    /**
     * pid 为 0 时评论帖子，否则回复这个帖子的评论 pid
     */
    private void comment(User user, Map<String, String> form) {
        Post post = postOf(intParam(form, "order_id"));
        int pid = intParam(form, "pid");
        String content = form.getOrDefault("content", "");
        if (content.isEmpty()) throw new Failure(422, "评论内容不能为空");
        if (pid != 0) commentOf(post, pid);
        Comment comment = new Comment();
        comment.id = nextCommentId++;
        comment.postId = post.id;
        comment.pid = pid;
        comment.user = user;
        comment.content = content;
        comment.created = System.currentTimeMillis();
        comments.add(comment);
    }

    /**
     * 一条评论的回复，按页（与帖子详情里的 replys 同序：先回复的在前）
     */
    private Object commentList(Map<String, String> form) {
        Post post = postOf(intParam(form, "order_id"));
        Comment parent = commentOf(post, intParam(form, "pid"));
        int page = intParam(form, "page"), size = intParam(form, "size");
        if (page < 1 || size < 1) throw new Failure(400, "分页参数错误");
        return obj("list", page(replies(parent), page, size));
    }

    /**
     * 关注/取消关注帖子（切换）
     */
    private void follow(User user, Map<String, String> form) {
        Post post = postOf(intParam(form, "order_id"));
        if (post.user == user) throw new Failure(403, "不能关注自己的帖子");
        if (!user.follows.remove(post.id)) {
            user.follows.add(post.id);
        }
    }

    /************************************* 应答数据 *************************************/

    private Map<String, Object> summary(Post post) {
        return obj("id", post.id, "type", post.type, "photos", post.fields.get("photos"),
                "user_info", userInfo(post.user), "created_at", time(post.created), "city", post.city,
                "cause", post.fields.get("cause"), "view", post.view, "comment_count", commentCount(post));
    }

    private Map<String, Object> detail(Post post, User viewer) {
        Map<String, Object> info = obj("id", post.id, "type", post.type);
        info.putAll(post.fields);
        List<Object> commentList = new ArrayList<>();
        for (int i = comments.size() - 1; i >= 0; i--) {// 新评论在前
            Comment comment = comments.get(i);
            if (comment.postId == post.id && comment.pid == 0) {
                Map<String, Object> json = commentJson(comment);
                json.put("replys", page(replies(comment), 1, REPLY_FIRST_PAGE));
                commentList.add(json);
            }
        }
        info.putAll(obj("city", post.city, "tags", postTags(post),
                "is_follow", post.user == viewer ? 2 : viewer.follows.contains(post.id) ? 1 : 0,
                "view", post.view, "comment_count", commentCount(post),
                "created_at", time(post.created), "updated_at", time(post.updated),
                "user_info", userInfo(post.user), "comments", commentList));
        return info;
    }

    private List<Object> replies(Comment parent) {
        List<Object> list = new ArrayList<>();
        for (Comment comment : comments) {
            if (comment.pid == parent.id) list.add(commentJson(comment));
        }
        return list;
    }

    private Map<String, Object> commentJson(Comment comment) {
        return obj("id", comment.id, "content", comment.content, "created_at", time(comment.created),
                "user_info", userInfo(comment.user));
    }

    private static Map<String, Object> userInfo(User user) {
        return obj("id", user.id, "nickname", user.nickname, "avatar", user.avatar);
    }

    private int commentCount(Post post) {
        int count = 0;
        for (Comment comment : comments) {
            if (comment.postId == post.id) count++;
        }
        return count;
    }

    /**
     * 帖子标签，与发布页预览的标签相同：类型、名字、年龄、品种、性别、寄养方式、疫苗、绝育、收费
     */
    private static String postTags(Post post) {
        List<String> tags = new ArrayList<>();
        tags.add("求" + TYPE_NAMES[post.type]);
        for (String key : new String[]{"name", "age", "breed", "gender", "foster_way"}) {
            if (!((String) post.fields.get(key)).isEmpty()) tags.add((String) post.fields.get(key));
        }
        tags.add((Integer) post.fields.get("is_vaccine") == 1 ? "有疫苗" : "无疫苗");
        tags.add((Integer) post.fields.get("is_sterilization") == 1 ? "已绝育" : "没绝育");
        tags.add((Integer) post.fields.get("is_fee") == 1 ? "收费" : "免费");
        return String.join(",", tags);
    }

    /**
     * 宠物标签：名字、品种、性别、年龄（由出生日期算出）、疫苗、绝育
     */
    private static String petTags(Map<String, Object> pet) {
        List<String> tags = new ArrayList<>();
        for (String key : new String[]{"name", "breed", "gender"}) {
            if (!((String) pet.get(key)).isEmpty()) tags.add((String) pet.get(key));
        }
        try {
            Period age = Period.between(LocalDate.parse((String) pet.get("birth")), LocalDate.now(ZoneId.of(ZONE)));
            if (!age.isNegative()) {
                tags.add(age.getYears() > 0 ? age.getYears() + "岁"
                        : age.getMonths() > 0 ? age.getMonths() + "个月" : "不满1个月");
            }
        } catch (DateTimeParseException e) {
            // 没有可用的出生日期：不加年龄标签
        }
        tags.add((Integer) pet.get("is_vaccine") == 1 ? "有疫苗" : "无疫苗");
        tags.add((Integer) pet.get("is_sterilization") == 1 ? "已绝育" : "没绝育");
        return String.join(",", tags);
    }

    /************************************* 工具 *************************************/

    /**
     * 地址中的城市：定位得到的 "省-市-区"（直辖市的市为空，取省级名），或选择器的 "省市区" 连写
     */
    static String cityOf(String address) {
        if (address.contains("-")) {
            String[] parts = address.split("-", -1);
            return parts[1].isEmpty() ? parts[0] : parts[1];
        }
        Matcher matcher = CITY.matcher(address);
        return matcher.find() ? matcher.group(2) : "";
    }

    /**
     * 城市名相同（"杭州" 与 "杭州市" 视为相同）
     */
    private static boolean sameCity(String city, String location) {
        return city.replaceAll("市$", "").equals(location.trim().replaceAll("市$", ""));
    }

    /**
     * 关键字出现在帖子的文字字段、城市或标签中，或关键字含有帖子的类型名（如 "我要寄养" 含 "寄养"）
     */
    private static boolean matchesKeyword(Post post, String keyword) {
        String lower = keyword.toLowerCase(Locale.ROOT);
        for (String key : SEARCH_FIELDS) {
            if (((String) post.fields.get(key)).toLowerCase(Locale.ROOT).contains(lower)) return true;
        }
        return post.city.contains(keyword) || postTags(post).contains(keyword)
                || !keyword.isEmpty() && keyword.contains(TYPE_NAMES[post.type]);
    }

    private Post postOf(int id) {
        Post post = posts.get(id);
        if (post == null) throw new Failure(404, "帖子不存在");
        return post;
    }

    /**
     * 帖子 post 的一条评论（不是回复）
     */
    private Comment commentOf(Post post, int id) {
        for (Comment comment : comments) {
            if (comment.id == id && comment.postId == post.id && comment.pid == 0) return comment;
        }
        throw new Failure(404, "评论不存在");
    }

    private static List<Object> page(List<Object> list, int page, int size) {
        long from = (long) (page - 1) * size;
        if (from >= list.size()) return new ArrayList<>();
        return new ArrayList<>(list.subList((int) from, (int) Math.min(list.size(), from + size)));
    }

    private static int intParam(Map<String, String> form, String key) {
        try {
            return Integer.parseInt(form.getOrDefault(key, ""));
        } catch (NumberFormatException e) {
            throw new Failure(400, "参数错误：" + key);
        }
    }

    private static String time(long millis) {
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.CHINA);
        format.setTimeZone(TimeZone.getTimeZone(ZONE));
        return format.format(new Date(millis));
    }
}
