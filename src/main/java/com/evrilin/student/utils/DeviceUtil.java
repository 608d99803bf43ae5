/*
 * Reads facts about the app and device: the installed package's version name and code, a stable
 * device identifier, and screen size. It also converts dp to pixels and opens the soft keyboard
 * for an input field. Both version getters share one package lookup that yields null on failure,
 * and each turns that into a default, an empty string or 0. The device identifier falls back to a
 * random value kept in shared preferences, so later calls keep returning it.
 */
package com.evrilin.student.utils;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import com.evrilin.student.MApplication;

import java.util.UUID;

/**
 * 设备信息工具类
 */
public class DeviceUtil {

    private static final String KEY_UUID = "deviceUuid";

    /**
     * 当前应用版本名（manifest 中的 versionName）
     */
    public static String getVersion() {
        // Uses the application singleton rather than a passed context, so
        // MApplication.mApplication must already be set.
        PackageInfo info = getPackageInfo(MApplication.mApplication);
        return null == info || null == info.versionName ? "" : info.versionName;
    }

    /**
     * 当前应用版本号（manifest 中的 versionCode）
     */
    public static int getVersionCode(Context context) {
        PackageInfo info = getPackageInfo(context);
        return null == info ? 0 : info.versionCode;
    }

    private static PackageInfo getPackageInfo(Context context) {
        try {
            PackageManager pm = context.getPackageManager();
            return pm.getPackageInfo(context.getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            LogUtils.e("getPackageInfo failed: " + e.getMessage());
            return null;
        }
    }

    /**
     * 设备唯一标识：ANDROID_ID，取不到时使用一个保存下来的 UUID
     */
    public static String getDeviceId(Context context) {
        String id = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        if (!TextUtils.isEmpty(id)) {
            return id;
        }
        // Reached only when ANDROID_ID is null or empty; a value stored by an earlier call is
        // reused.
        String uuid = SPUtils.get(context, KEY_UUID, "").toString();
        if (TextUtils.isEmpty(uuid)) {
            // The standard 36-character UUID form minus its four hyphens leaves 32 hex characters.
            uuid = UUID.randomUUID().toString().replace("-", "");
            SPUtils.put(context, KEY_UUID, uuid);
        }
        return uuid;
    }

    /**
     * 让输入框获取焦点并弹出软键盘
     */
    public static void showKeyboard(EditText editText) {
        // The field is made focusable and given focus first, so that the input method has a
        // focused view to show the keyboard for.
        editText.setFocusable(true);
        editText.setFocusableInTouchMode(true);
        editText.requestFocus();
        InputMethodManager imm = (InputMethodManager) editText.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        if (null != imm) {
            imm.showSoftInput(editText, InputMethodManager.SHOW_IMPLICIT);
        }
    }

    public static int dp2px(Context context, int dp) {
        float density = context.getResources().getDisplayMetrics().density;
        // Adding 0.5 before the int cast rounds to the nearest pixel: 3 dp at density 1.5 is 4.5,
        // plus 0.5 gives 5.0, which becomes 5.
        return (int) (dp * density + 0.5f);
    }

    public static int getScreenWidth(Context context) {
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        return dm.widthPixels;
    }

    public static int getScreenHeight(Context context) {
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        return dm.heightPixels;
    }
}
