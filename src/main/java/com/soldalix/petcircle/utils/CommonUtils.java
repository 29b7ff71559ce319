/*
 * Static helpers shared across screens: login persistence, null-tolerant string and list checks,
 * keyboard and asset access, JPEG compression, and a bottom photo-source dialog. Login state lives
 * in one private SharedPreferences file that holds the token and the whole login data as JSON,
 * while LAST_LOGIN_TOKEN_CONTENT keeps the token in memory. saveLoginDataHandler and
 * clearLoginData write both places, so going through them keeps the two in step. The photo dialog
 * starts the Matisse picker with REQUEST_CODE_CHOOSE_PHOTO, so the calling activity must handle
 * that code in onActivityResult.
 */
package com.soldalix.petcircle.utils;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.soldalix.petcircle.bean.LoginCallbackData;
import com.soldalix.petcircle.view.adapter.DialogItemAdapter;
import com.zhihu.matisse.Matisse;

import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

/**
 * 描述: 通用工具类
 */
public class CommonUtils {

    /**
     * 当前登录的token，每个请求都带上它（启动时从本地读取，登录成功后更新）
     */
    public static String LAST_LOGIN_TOKEN_CONTENT = "";
    /**
     * 当前定位的省、市、区（首页逆地理编码后更新）
     */
    public static String CUR_LOCATION_PROVINCE = "";
    public static String CUR_LOCATION_CITY = "";
    public static String CUR_LOCATION_DISTRICT = "";

    /**
     * 选择照片（相册/拍照）的请求码，界面在 onActivityResult 中处理
     */
    public static final int REQUEST_CODE_CHOOSE_PHOTO = 202;

    /**
     * 本地保存登录数据的文件名和key
     */
    private static final String LOGIN_SP_NAME = "pet_circle_login";
    /**
     * Both keys live in the same file, so the clear() in clearLoginData removes the token and the
     * JSON together.
     */
    private static final String LOGIN_SP_KEY_TOKEN = "login_token";
    private static final String LOGIN_SP_KEY_DATA = "login_data";

    /**
     * 压缩后的图片最长边和大小上限
     */
    private static final int COMPRESS_MAX_SIDE = 1280;
    /**
     * compressImage compares this in KB of 1024 bytes using integer division, so output of up to
     * 300 * 1024 + 1023 bytes still counts as within the limit.
     */
    private static final int COMPRESS_MAX_KB = 300;

    /************************************* 登录数据 *************************************/

    private static SharedPreferences getLoginSp(Context context) {
        // Every login helper opens this one file by name, and MODE_PRIVATE keeps it readable only
        // by this app.
        return context.getSharedPreferences(LOGIN_SP_NAME, Context.MODE_PRIVATE);
    }

    /**
     * 是否已经登录过（本地存有token）
     */
    public static boolean isHaveLogin(Context context) {
        // Reads the saved token from preferences rather than LAST_LOGIN_TOKEN_CONTENT, so it
        // reflects the stored state even when the static field has not been filled yet.
        return !TextUtils.isEmpty(getLoginToken(context));
    }

    /**
     * 本地保存的登录token，没有时为 ""
     */
    public static String getLoginToken(Context context) {
        return getLoginSp(context).getString(LOGIN_SP_KEY_TOKEN, "");
    }

    /**
     * 保存登录数据：token 单独保存，整个登录数据以JSON保存，并更新当前token
     */
    public static void saveLoginDataHandler(Context context, LoginCallbackData.DataBean data) {
        // apply() updates the in-memory preferences at once and writes to disk in the background,
        // so a getLoginToken call right after this already sees the new token.
        getLoginSp(context).edit()
                .putString(LOGIN_SP_KEY_TOKEN, data.getToken())
                .putString(LOGIN_SP_KEY_DATA, new Gson().toJson(data))
                .apply();
        // The static field is set after the save, so later requests carry the new token without
        // rereading preferences.
        LAST_LOGIN_TOKEN_CONTENT = data.getToken();
    }

    /**
     * 本地保存的登录数据，没有时返回 null
     */
    public static LoginCallbackData.DataBean getSaveLoginData(Context context) {
        String json = getLoginSp(context).getString(LOGIN_SP_KEY_DATA, "");
        // An empty string is the default when nothing was saved, and that is how a missing record
        // is detected.
        if (json.isEmpty()) {
            return null;
        }
        // The JSON is what toJson wrote in saveLoginDataHandler; any field that is absent from the
        // stored JSON keeps its default value in the returned object.
        return new Gson().fromJson(json, LoginCallbackData.DataBean.class);
    }

    /**
     * 清除本地登录数据和当前token
     */
    public static void clearLoginData(Context context) {
        getLoginSp(context).edit().clear().apply();
        LAST_LOGIN_TOKEN_CONTENT = "";
    }

    /************************************* 字符串/列表 *************************************/

    /**
     * 接口名是否相同（返回数据的 api 字段）
     *
     * @param interfaceName 要比较的接口名，如 "order/list"
     * @param api           返回数据中的接口名，可能为 null
     */
    public static boolean interfaceNameIsSame(String interfaceName, String api) {
        // TextUtils.equals treats two nulls as equal and a single null as unequal, so a null api
        // never matches a non-null name.
        return TextUtils.equals(interfaceName, api);
    }

    public static boolean isEmptyString(String str) {
        return TextUtils.isEmpty(str);
    }

    /**
     * 添加元素，null 以 "" 代替
     */
    @SuppressWarnings("unchecked")
    public static void listAddAvoidNull(List list, Object object) {
        // The raw List accepts any element type; a null object is stored as "" so the list never
        // gains a null element.
        list.add(object == null ? "" : object);
    }

    /**
     * 添加全部元素，data 为 null 时不添加
     */
    @SuppressWarnings("unchecked")
    public static void listAddAllAvoidNPE(List list, List data) {
        if (data != null) {
            list.addAll(data);
        }
    }

    /**
     * 验证手机号（11位，1开头，第二位3-9）
     */
    public static boolean verifyMobile(String mobile) {
        // matches() must cover the whole string, so 11 digits starting with 1 and then 3 to 9
        // pass, while input with a +86 prefix, spaces, or 2 as the second digit fails.
        return mobile != null && mobile.matches("1[3-9]\\d{9}");
    }

    /************************************* 系统 *************************************/

    public static String getAppPackageName(Context context) {
        return context.getPackageName();
    }

    public static void hideInputSoftKey(Context context, View view) {
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        // The window token comes from the view, so the view must be attached to a window for the
        // keyboard to hide.
        imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }

    /**
     * 输入框获取焦点并弹出软键盘
     */
    public static void showInputSoftKey(Context context, View view) {
        // Making the view focusable in touch mode lets requestFocus succeed on views that are not
        // focusable by default, and the keyboard request below targets that focused view.
        view.setFocusable(true);
        view.setFocusableInTouchMode(true);
        view.requestFocus();
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.showSoftInput(view, InputMethodManager.SHOW_IMPLICIT);
    }

    /**
     * 读取 assets 目录下的文件内容
     */
    public static String getJson(Context context, String fileName) {
        StringBuilder stringBuilder = new StringBuilder();
        try (BufferedReader reader = new BufferedReader(new InputStreamReader(
                context.getAssets().open(fileName), StandardCharsets.UTF_8))) {
            String line;
            while ((line = reader.readLine()) != null) {
                // readLine drops line breaks, so the lines are joined with no separator; this is
                // fine for JSON, but text that depends on newlines loses them.
                stringBuilder.append(line);
            }
        } catch (IOException e) {
            // On a read failure the error is logged and whatever was read so far is returned,
            // which is "" if the file could not be opened.
            LogUtil.e("getJson() 读取 " + fileName + " 失败", e);
        }
        return stringBuilder.toString();
    }

    /**
     * 压缩图片为JPEG：最长边超过1280时等比缩小，再降低质量直到不超过300KB（质量最低10）
     */
    public static byte[] compressImage(Bitmap bitmap) {
        int maxSide = Math.max(bitmap.getWidth(), bitmap.getHeight());
        if (maxSide > COMPRESS_MAX_SIDE) {
            // Example: a 4000x3000 bitmap gets scale 1280/4000 = 0.32 and becomes 1280x960; an
            // image whose longest side is already 1280 or less keeps its size.
            float scale = (float) COMPRESS_MAX_SIDE / maxSide;
            bitmap = Bitmap.createScaledBitmap(bitmap, Math.round(bitmap.getWidth() * scale),
                    Math.round(bitmap.getHeight() * scale), true);
        }
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        int quality = 90;
        bitmap.compress(Bitmap.CompressFormat.JPEG, quality, baos);
        // Quality steps down through 90, 80 and so on to 10, so at most nine encodings run; at
        // quality 10 the loop stops even if the result is still above 300 KB.
        while (baos.size() / 1024 > COMPRESS_MAX_KB && quality > 10) {
            // reset() drops the previous attempt, so the stream holds only the latest encoding.
            baos.reset();
            quality -= 10;
            bitmap.compress(Bitmap.CompressFormat.JPEG, quality, baos);
        }
        return baos.toByteArray();
    }

    /************************************* 拍照/相册 *************************************/

    /**
     * 底部弹出 拍照 / 相册 / 取消；拍照、相册都用图片选择器，结果以请求码 202 回到 activity 的 onActivityResult
     *
     * @param maxNumber 最多可选的图片数
     */
    public static void showTakePictureAndAlbumDialogCustomNumber(Activity activity, int maxNumber) {
        List<String> items = new ArrayList<>();
        items.add("拍照");
        items.add("相册");
        items.add("取消");

        Dialog dialog = new Dialog(activity);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        RecyclerView recyclerView = new RecyclerView(activity);
        recyclerView.setBackgroundColor(Color.WHITE);
        recyclerView.setLayoutManager(new LinearLayoutManager(activity));
        DialogItemAdapter adapter = new DialogItemAdapter(items);
        adapter.setOnItemClickListener((baseQuickAdapter, view, position) -> {
            // The dialog is dismissed before the picker starts, on every choice including cancel.
            dialog.dismiss();
            switch (position) {
                case 0:// 拍照
                    // capture(true) adds a camera entry inside the Matisse picker. Both choices
                    // report back with the same request code, so onActivityResult cannot tell them
                    // apart by code.
                    Matisse.from(activity).capture(true).maxSelectable(maxNumber).forResult(REQUEST_CODE_CHOOSE_PHOTO);
                    break;
                case 1:// 相册
                    Matisse.from(activity).maxSelectable(maxNumber).forResult(REQUEST_CODE_CHOOSE_PHOTO);
                    break;
                default:// 取消
                    break;
            }
        });
        recyclerView.setAdapter(adapter);
        dialog.setContentView(recyclerView);

        // The window settings come after setContentView: a transparent background, bottom gravity
        // and full width make the list appear at the bottom of the screen.
        Window window = dialog.getWindow();
        window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        window.setGravity(Gravity.BOTTOM);
        window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        dialog.show();
    }
}
