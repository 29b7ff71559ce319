/*
 * Builds request signatures in two steps. sign produces the string to sign from the sorted
 * parameters plus the key, and encryption hashes a string to lowercase hex MD5; a caller chains
 * the two to get the sign value.
 */
package com.soldalix.petcircle.utils.retrofit;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Map;
import java.util.TreeMap;

/**
 * @describe 接口签名工具：参数按键名排序拼成 "k1=v1&k2=v2&" 再接签名密钥，取 MD5
 */
public class MyRetrofitUtil {
    private static final String SIGN_KEY = "YOUR_SIGN_KEY";

    /**
     * 待签名字符串，例如 {id=5, timestamp=1000} → "id=5&timestamp=1000&YOUR_SIGN_KEY"
     */
    public static String sign(Map<String, Object> paramMap) {
        StringBuilder builder = new StringBuilder();
        // TreeMap sorts keys in String order, so the order of the caller's map does not matter.
        // Uppercase keys sort before lowercase ones, a null value prints as "null", and a null key
        // throws.
        for (Map.Entry<String, Object> entry : new TreeMap<>(paramMap).entrySet()) {
            builder.append(entry.getKey()).append('=').append(entry.getValue()).append('&');
        }
        return builder.append(SIGN_KEY).toString();
    }

    /**
     * MD5，小写十六进制
     */
    public static String encryption(String content) {
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(content.getBytes(StandardCharsets.UTF_8));
            StringBuilder builder = new StringBuilder();
            for (byte b : digest) {
                // & 0xff turns a negative byte into 0 to 255, and %02x pads to two digits, so -1
                // gives "ff" and 5 gives "05"; the 16-byte digest yields 32 characters.
                builder.append(String.format("%02x", b & 0xff));
            }
            return builder.toString();
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }
}
