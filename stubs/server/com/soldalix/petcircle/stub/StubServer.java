/*
 * Stand-in server (替身服务器), for tests and the start command: one JDK HttpServer on 127.0.0.1 that
 * stands in for the app's API server, AMap's reverse-geocoding web service, WeChat's web API
 * (sign-in: a plain stand-in) and Qiniu's upload host. Everything is kept in memory.
 * It is not part of the app and reaches no real host.
 */
package com.soldalix.petcircle.stub;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.zip.CRC32;
import java.util.zip.Deflater;

/**
 * @describe 替身服务器：路由（GET 高德/微信/头像/七牛文件，POST "/" 七牛上传，POST 其余路径为应用接口）、
 * 高德逆地理编码、微信web接口和共用的HTTP工具
 */
public class StubServer {
    static final Gson GSON = new GsonBuilder().disableHtmlEscaping().create();

    /**
     * 微信用户头像的路径（userinfo 的 headimgurl）
     */
    static final String AVATAR_PATH = "/img/avatar.png";

    /**
     * 高德逆地理编码的地点表：省、市（直辖市为 ""，应答中给 []）、区、经度、纬度
     */
    private static final Object[][] PLACES = {
            {"北京市", "", "朝阳区", 116.44, 39.92},
            {"北京市", "", "海淀区", 116.30, 39.96},
            {"广东省", "广州市", "天河区", 113.36, 23.12},
            {"广东省", "深圳市", "南山区", 113.93, 22.53},
            {"浙江省", "杭州市", "西湖区", 120.13, 30.26},
            {"四川省", "成都市", "武侯区", 104.04, 30.64},
    };

    private static final long WX_TOKEN_SECONDS = 7200;

    private final HttpServer server;
    private final ExecutorService executor;
    private final QiniuStore qiniu = new QiniuStore();
    private final PetApi api = new PetApi(qiniu);
    private final byte[] avatarPng = avatarPng();

    /**
     * 微信 access_token → {openid, 过期时间(毫秒)}；refresh_token → openid
     */
    private final Map<String, Object[]> wxAccessTokens = new HashMap<>();
    private final Map<String, String> wxRefreshTokens = new HashMap<>();

    private StubServer() throws IOException {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), 0), 0);
        executor = Executors.newCachedThreadPool(runnable -> {
            Thread thread = new Thread(runnable, "stub-server");
            thread.setDaemon(true);
            return thread;
        });
        server.setExecutor(executor);
        server.createContext("/", this::handle);
        server.start();
    }

    /**
     * 在空闲端口上启动
     */
    public static StubServer start() throws IOException {
        return new StubServer();
    }

    /**
     * "http://127.0.0.1:PORT"
     */
    public String baseUrl() {
        return "http://127.0.0.1:" + server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
        executor.shutdownNow();
    }

    /**
     * 让应用的各个主机设置指向本服务器：接口路径在根上（应用只取设置的 scheme://host:port）
     */
    public void pointAppAtMe() {
        System.setProperty("petcircle.api.url", baseUrl() + "/");
        System.setProperty("petcircle.amap.url", baseUrl());
        System.setProperty("petcircle.wechat.url", baseUrl());
        System.setProperty("petcircle.qiniu.url", baseUrl());
        System.setProperty("petcircle.image.url", baseUrl() + "/");
        System.setProperty("petcircle.cdn.url", baseUrl() + "/");
    }

    private void handle(HttpExchange exchange) throws IOException {
        try {
            String method = exchange.getRequestMethod();
            String path = exchange.getRequestURI().getPath();
            if ("GET".equals(method)) {
                if ("/v3/geocode/regeo".equals(path)) {
                    sendJson(exchange, 200, regeo(parseForm(exchange.getRequestURI().getRawQuery())));
                } else if (path.startsWith("/sns/")) {
                    sendJson(exchange, 200, weChat(path, parseForm(exchange.getRequestURI().getRawQuery())));
                } else if (AVATAR_PATH.equals(path)) {
                    send(exchange, 200, "image/png", avatarPng);
                } else if (!qiniu.serve(exchange, path.substring(1))) {
                    send(exchange, 404, "text/plain; charset=utf-8", "not found".getBytes(StandardCharsets.UTF_8));
                }
            } else if ("POST".equals(method) && "/".equals(path)) {
                qiniu.upload(exchange);
            } else if ("POST".equals(method)) {
                api.handle(exchange, path.substring(1));
            } else {
                send(exchange, 405, "text/plain; charset=utf-8", "method not allowed".getBytes(StandardCharsets.UTF_8));
            }
        } catch (RuntimeException e) {
            sendJson(exchange, 500, obj("error", String.valueOf(e)));
        } finally {
            exchange.close();
        }
    }

    /************************************* 高德逆地理编码 *************************************/

    private Map<String, Object> regeo(Map<String, String> query) {
        // Any non-empty key is accepted here, whereas AMap rejects keys it has not issued.
        if (query.getOrDefault("key", "").isEmpty()) {
            return obj("status", "0", "info", "INVALID_USER_KEY", "infocode", "10001");
        }
        double lng, lat;
        try {
            String[] parts = query.getOrDefault("location", "").split(",");
            if (parts.length != 2) {
                throw new NumberFormatException();
            }
            lng = Double.parseDouble(parts[0].trim());
            lat = Double.parseDouble(parts[1].trim());
        } catch (NumberFormatException e) {
            return obj("status", "0", "info", "INVALID_PARAMS", "infocode", "20000");
        }
        if (Double.isNaN(lng) || Double.isNaN(lat) || Math.abs(lng) > 180 || Math.abs(lat) > 90) {
            return obj("status", "0", "info", "INVALID_PARAMS", "infocode", "20000");
        }
        // Any valid coordinate resolves to the nearest of the six fixed places, measured by
        // squared distance with the longitude gap scaled by cos(latitude), so even a point far
        // from all of them gets one of these addresses; AMap resolves the actual location.
        Object[] nearest = null;
        double best = Double.MAX_VALUE;
        for (Object[] place : PLACES) {
            double dx = (lng - (Double) place[3]) * Math.cos(Math.toRadians(lat));
            double dy = lat - (Double) place[4];
            if (dx * dx + dy * dy < best) {
                best = dx * dx + dy * dy;
                nearest = place;
            }
        }
        String province = (String) nearest[0], city = (String) nearest[1], district = (String) nearest[2];
        Map<String, Object> component = obj("country", "中国", "province", province,
                "city", city.isEmpty() ? new ArrayList<>() : city, "district", district);
        return obj("status", "1", "info", "OK", "infocode", "10000",
                "regeocode", obj("formatted_address", province + city + district, "addressComponent", component));
    }

    /************************************* 微信web接口 *************************************/

    private synchronized Map<String, Object> weChat(String path, Map<String, String> query) {
        switch (path) {
            case "/sns/oauth2/access_token": {
                // Any non-empty appid and secret pass here, whereas WeChat checks them against the
                // registered app.
                if (query.getOrDefault("appid", "").isEmpty()) return wxError(41002, "appid missing");
                if (query.getOrDefault("secret", "").isEmpty()) return wxError(41004, "appsecret missing");
                String code = query.getOrDefault("code", "");
                if (code.isEmpty()) return wxError(40029, "invalid code");
                if (!"authorization_code".equals(query.get("grant_type"))) return wxError(40002, "invalid grant_type");
                // 同一个 code 总是得到同一个 openid，测试可以用同一个 code 再次登录为同一用户
                String openid = "o" + md5(code).substring(0, 27);
                String refreshToken = newId();
                wxRefreshTokens.put(refreshToken, openid);
                return wxTokenAnswer(openid, refreshToken);
            }
            case "/sns/oauth2/refresh_token": {
                if (query.getOrDefault("appid", "").isEmpty()) return wxError(41002, "appid missing");
                if (!"refresh_token".equals(query.get("grant_type"))) return wxError(40002, "invalid grant_type");
                String refreshToken = query.getOrDefault("refresh_token", "");
                // Refresh tokens stored here never expire, unlike WeChat's, which lapse after 30
                // days.
                String openid = wxRefreshTokens.get(refreshToken);
                if (openid == null) return wxError(40030, "invalid refresh_token");
                return wxTokenAnswer(openid, refreshToken);
            }
            case "/sns/auth": {
                Map<String, Object> error = wxCheckToken(query);
                return error != null ? error : wxError(0, "ok");
            }
            case "/sns/userinfo": {
                Map<String, Object> error = wxCheckToken(query);
                if (error != null) return error;
                String openid = query.get("openid");
                // 昵称用ASCII：应用会按猜测的字符集重新解码昵称
                return obj("openid", openid, "nickname", "user-" + openid.substring(openid.length() - 6),
                        "sex", 0, "province", "", "city", "", "country", "CN",
                        "headimgurl", baseUrl() + AVATAR_PATH, "privilege", new ArrayList<>());
            }
            default:
                return wxError(40066, "invalid url");
        }
    }

    private Map<String, Object> wxTokenAnswer(String openid, String refreshToken) {
        String accessToken = newId();
        wxAccessTokens.put(accessToken, new Object[]{openid, System.currentTimeMillis() + WX_TOKEN_SECONDS * 1000});
        return obj("access_token", accessToken, "expires_in", WX_TOKEN_SECONDS, "refresh_token", refreshToken,
                "openid", openid, "scope", "snsapi_userinfo");
    }

    /**
     * access_token 有效且属于 openid 时返回 null，否则返回错误应答
     */
    private Map<String, Object> wxCheckToken(Map<String, String> query) {
        Object[] token = wxAccessTokens.get(query.getOrDefault("access_token", ""));
        if (token == null || (Long) token[1] < System.currentTimeMillis()) {
            return wxError(40001, "invalid credential, access_token is invalid or not latest");
        }
        if (!token[0].equals(query.get("openid"))) {
            return wxError(40003, "invalid openid");
        }
        return null;
    }

    private static Map<String, Object> wxError(int errcode, String errmsg) {
        return obj("errcode", errcode, "errmsg", errmsg);
    }

    /************************************* 头像图片 *************************************/

    /**
     * 64x64 的PNG头像（橙色底、白色方块），在内存中编码
     */
    private static byte[] avatarPng() {
        int size = 64;
        ByteArrayOutputStream raw = new ByteArrayOutputStream();
        for (int y = 0; y < size; y++) {
            raw.write(0);// 行过滤方式：无
            for (int x = 0; x < size; x++) {
                boolean inner = x >= 20 && x < 44 && y >= 20 && y < 44;
                raw.write(inner ? 255 : 240);
                raw.write(inner ? 255 : 150);
                raw.write(inner ? 255 : 60);
            }
        }
        Deflater deflater = new Deflater();
        deflater.setInput(raw.toByteArray());
        deflater.finish();
        ByteArrayOutputStream idat = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        while (!deflater.finished()) {
            idat.write(buffer, 0, deflater.deflate(buffer));
        }
        deflater.end();
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        png.write(new byte[]{(byte) 0x89, 'P', 'N', 'G', '\r', '\n', 0x1a, '\n'}, 0, 8);
        pngChunk(png, "IHDR", new byte[]{0, 0, 0, (byte) size, 0, 0, 0, (byte) size, 8, 2, 0, 0, 0});
        pngChunk(png, "IDAT", idat.toByteArray());
        pngChunk(png, "IEND", new byte[0]);
        return png.toByteArray();
    }

    private static void pngChunk(ByteArrayOutputStream out, String type, byte[] data) {
        byte[] typeBytes = type.getBytes(StandardCharsets.US_ASCII);
        writeInt(out, data.length);
        out.write(typeBytes, 0, 4);
        out.write(data, 0, data.length);
        CRC32 crc = new CRC32();
        crc.update(typeBytes);
        crc.update(data);
        writeInt(out, (int) crc.getValue());
    }

    private static void writeInt(ByteArrayOutputStream out, int value) {
        out.write(value >>> 24);
        out.write(value >>> 16);
        out.write(value >>> 8);
        out.write(value);
    }

    /************************************* HTTP工具 *************************************/

    static byte[] readBody(HttpExchange exchange) throws IOException {
        InputStream in = exchange.getRequestBody();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        int len;
        while ((len = in.read(buffer)) != -1) {
            out.write(buffer, 0, len);
        }
        return out.toByteArray();
    }

    /**
     * 解析 "a=1&b=%E4%B8%AD" 形式的查询串或表单体（UTF-8）
     */
    static Map<String, String> parseForm(String text) {
        Map<String, String> result = new HashMap<>();
        if (text == null || text.isEmpty()) {
            return result;
        }
        try {
            for (String pair : text.split("&")) {
                int eq = pair.indexOf('=');
                String name = eq < 0 ? pair : pair.substring(0, eq);
                String value = eq < 0 ? "" : pair.substring(eq + 1);
                result.put(URLDecoder.decode(name, "UTF-8"), URLDecoder.decode(value, "UTF-8"));
            }
        } catch (UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
        return result;
    }

    static void sendJson(HttpExchange exchange, int status, Object json) throws IOException {
        send(exchange, status, "application/json; charset=utf-8", GSON.toJson(json).getBytes(StandardCharsets.UTF_8));
    }

    static void send(HttpExchange exchange, int status, String contentType, byte[] body) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", contentType);
        exchange.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
        if (body.length > 0) {
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        }
    }

    /**
     * 按顺序的键值对组成JSON对象，如 obj("code", 200, "msg", "ok")
     */
    static Map<String, Object> obj(Object... keyValues) {
        Map<String, Object> map = new LinkedHashMap<>();
        for (int i = 0; i < keyValues.length; i += 2) {
            map.put((String) keyValues[i], keyValues[i + 1]);
        }
        return map;
    }

    static String newId() {
        return UUID.randomUUID().toString().replace("-", "");
    }

    static String md5(String text) {
        return hex(digest("MD5", text.getBytes(StandardCharsets.UTF_8)));
    }

    static byte[] digest(String algorithm, byte[] data) {
        try {
            return MessageDigest.getInstance(algorithm).digest(data);
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    private static String hex(byte[] bytes) {
        StringBuilder builder = new StringBuilder();
        for (byte b : bytes) {
            builder.append(String.format("%02x", b & 0xff));
        }
        return builder.toString();
    }
}
