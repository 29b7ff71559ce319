/*
 * Stand-in for Qiniu's upload host (part of StubServer, for tests and the start command): issues
 * upload tokens for the API stand-in, takes the SDK's form upload (multipart POST "/") and serves
 * the stored files back on GET /<key>. Files are kept in memory.
 */
package com.soldalix.petcircle.stub;

import com.sun.net.httpserver.HttpExchange;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.Base64;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

/**
 * @describe 七牛上传替身：上传凭证（accessKey:签名:编码后的上传策略）、表单上传、文件下载
 */
class QiniuStore {
    static final String BUCKET = "petcircle";
    private static final String ACCESS_KEY = "stub-access-key";
    private static final String SECRET_KEY = "stub-secret-key";
    private static final long TOKEN_SECONDS = 3600;
    private static final Pattern DEADLINE = Pattern.compile("\"deadline\":(\\d+)");

    private final Set<String> issuedTokens = new HashSet<>();
    private final Map<String, byte[]> files = new HashMap<>();
    private final Map<String, String> fileTypes = new HashMap<>();

    /**
     * 签发上传凭证：ACCESS_KEY:urlsafe_base64(hmac_sha1(编码后的策略)):urlsafe_base64({"scope":..,"deadline":..})
     */
    synchronized String issueToken() {
        long deadline = System.currentTimeMillis() / 1000 + TOKEN_SECONDS;
        String policy = "{\"scope\":\"" + BUCKET + "\",\"deadline\":" + deadline + "}";
        String encodedPolicy = urlSafe(policy.getBytes(StandardCharsets.UTF_8));
        String token = ACCESS_KEY + ":" + urlSafe(hmacSha1(encodedPolicy)) + ":" + encodedPolicy;
        issuedTokens.add(token);
        return token;
    }

    /**
     * 表单上传：字段 token、key、file，成功回答 {"key":..,"hash":..}
     */
    void upload(HttpExchange exchange) throws IOException {
        String header = exchange.getRequestHeaders().getFirst("Content-Type");
        String contentType = header == null ? "" : header;
        Matcher boundary = Pattern.compile("boundary=\"?([^\";]+)\"?").matcher(contentType);
        if (!contentType.startsWith("multipart/form-data") || !boundary.find()) {
            answer(exchange, 400, StubServer.obj("error", "invalid multipart format"));
            return;
        }
        Map<String, String> fields = new HashMap<>();
        Map<String, byte[]> fileParts = new HashMap<>();
        Map<String, String> fileMimes = new HashMap<>();
        parseMultipart(StubServer.readBody(exchange), boundary.group(1), fields, fileParts, fileMimes);

        int status;
        Map<String, Object> body;
        synchronized (this) {
            String token = fields.getOrDefault("token", "");
            byte[] data = fileParts.get("file");
            String key = fields.containsKey("key") ? fields.get("key") : data == null ? "" : etag(data);
            // Only tokens issued by this instance pass, and the HMAC signature and the policy's
            // scope are not checked here; Qiniu verifies the signature against the access key's
            // secret key and checks the scope.
            if (!issuedTokens.contains(token)) {
                status = 401;
                body = StubServer.obj("error", "bad token");
            } else if (deadline(token) < System.currentTimeMillis() / 1000) {
                status = 401;
                body = StubServer.obj("error", "token out of date");
            } else if (data == null) {
                status = 400;
                body = StubServer.obj("error", "file not specified in form");
            } else if (files.containsKey(key)) {
                status = 614;
                body = StubServer.obj("error", "file exists");
            } else {
                files.put(key, data);
                fileTypes.put(key, fileMimes.getOrDefault("file", "application/octet-stream"));
                status = 200;
                body = StubServer.obj("key", key, "hash", etag(data));
            }
        }
        answer(exchange, status, body);
    }

    /**
     * GET /<key>：有这个文件就发出并返回 true
     */
    boolean serve(HttpExchange exchange, String key) throws IOException {
        byte[] data;
        String type;
        synchronized (this) {
            data = files.get(key);
            type = fileTypes.get(key);
        }
        if (data == null) {
            return false;
        }
        StubServer.send(exchange, 200, type, data);
        return true;
    }

    private void answer(HttpExchange exchange, int status, Map<String, Object> body) throws IOException {
        exchange.getResponseHeaders().set("X-Reqid", StubServer.newId());
        StubServer.sendJson(exchange, status, body);
    }

    private static long deadline(String token) {
        String[] parts = token.split(":");
        Matcher matcher = DEADLINE.matcher(new String(Base64.getUrlDecoder().decode(parts[2]), StandardCharsets.UTF_8));
        return matcher.find() ? Long.parseLong(matcher.group(1)) : 0;
    }

    /**
     * 拆分 multipart/form-data：有 filename 的部分放进 fileParts（及其 Content-Type），其余放进 fields
     */
    private static void parseMultipart(byte[] body, String boundary, Map<String, String> fields,
                                       Map<String, byte[]> fileParts, Map<String, String> fileMimes) {
        byte[] delimiter = ("\r\n--" + boundary).getBytes(StandardCharsets.ISO_8859_1);
        // 第一个分隔符前面没有 CRLF：从 delimiter 的第3个字节开始找
        int pos = indexOf(body, Arrays.copyOfRange(delimiter, 2, delimiter.length), 0);
        if (pos < 0) {
            return;
        }
        pos += delimiter.length - 2;
        while (pos + 2 <= body.length && !(body[pos] == '-' && body[pos + 1] == '-')) {
            int headerStart = pos + 2;// 跳过 CRLF
            int headerEnd = indexOf(body, "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1), headerStart);
            int next = indexOf(body, delimiter, headerEnd);
            if (headerEnd < 0 || next < 0) {
                return;
            }
            String headers = new String(body, headerStart, headerEnd - headerStart, StandardCharsets.UTF_8);
            byte[] content = Arrays.copyOfRange(body, headerEnd + 4, next);
            Matcher name = Pattern.compile("name=\"([^\"]*)\"").matcher(headers);
            if (name.find()) {
                if (headers.contains("filename=")) {
                    fileParts.put(name.group(1), content);
                    Matcher type = Pattern.compile("(?i)content-type:\\s*([^\\r\\n]+)").matcher(headers);
                    if (type.find()) {
                        fileMimes.put(name.group(1), type.group(1).trim());
                    }
                } else {
                    fields.put(name.group(1), new String(content, StandardCharsets.UTF_8));
                }
            }
            pos = next + delimiter.length;
        }
    }

    private static int indexOf(byte[] data, byte[] pattern, int from) {
        if (from < 0) {
            return -1;
        }
        outer:
        for (int i = from; i <= data.length - pattern.length; i++) {
            for (int j = 0; j < pattern.length; j++) {
                if (data[i + j] != pattern[j]) {
                    continue outer;
                }
            }
            return i;
        }
        return -1;
    }

    /**
     * 七牛的文件hash（etag）：0x16 + sha1(内容)（应用上传的照片都已压缩到4MB以内）
     */
    private static String etag(byte[] data) {
        // This stub uses the 0x16 prefix with a single SHA-1 at every size; Qiniu uses this form
        // only for content up to 4 MB and hashes larger content block by block under a different
        // prefix.
        byte[] result = new byte[21];
        result[0] = 0x16;
        System.arraycopy(StubServer.digest("SHA-1", data), 0, result, 1, 20);
        return urlSafe(result);
    }

    private static byte[] hmacSha1(String text) {
        try {
            Mac mac = Mac.getInstance("HmacSHA1");
            mac.init(new SecretKeySpec(SECRET_KEY.getBytes(StandardCharsets.UTF_8), "HmacSHA1"));
            return mac.doFinal(text.getBytes(StandardCharsets.UTF_8));
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    private static String urlSafe(byte[] data) {
        return Base64.getUrlEncoder().encodeToString(data);
    }
}
