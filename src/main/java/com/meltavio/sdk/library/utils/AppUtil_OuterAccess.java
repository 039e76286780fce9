/*
 * Static entry points for channel-layer code: property files from assets, ids and tokens kept by
 * ResourceUtil, an MD5 hex digest, a POST through NetworkHandler, and appending lines to a log
 * file. The id and token getters and setters go straight to ResourceUtil, so they share its
 * preferences file and assets config. writeLog2File needs GameApplication to have an app context,
 * and LoginTrace uses it to record failed channel logins.
 */
package com.meltavio.sdk.library.utils;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;

import com.meltavio.sdk.library.app.GameApplication;
import com.loopj.android.http.RequestParams;
import com.meltavio.sdk.library.network.handler.NetworkHandler;

import java.io.File;
import java.io.FileWriter;
import java.io.InputStream;
import java.math.BigInteger;
import java.security.MessageDigest;
import java.util.Properties;

/**
 * 给渠道层用的入口：配置文件、保存的数据、MD5、网络请求和日志文件
 */
public class AppUtil_OuterAccess {

    /** 读 assets 里的配置文件，读不到时返回 null */
    public static Properties readPropertites(Context context, String path) {
        // The path is relative to the assets root. Any failure, such as a missing file or a
        // malformed escape, returns null instead of throwing. ResourceUtil.config depends on that
        // null to fall back to empty strings.
        try {
            InputStream in = context.getAssets().open(path);
            Properties properties = new Properties();
            properties.load(in);
            in.close();
            return properties;
        } catch (Exception e) {
            return null;
        }
    }

    /** 配置值原样返回 */
    public static String getZipString2Json(String value) {
        // Returns its argument unchanged, null included.
        return value;
    }

    public static String getHmAppid(Context context) {
        return ResourceUtil.getAppId(context);
    }

    public static void setHmAppid(Context context, String appId) {
        ResourceUtil.setAppId(context, appId);
    }

    public static String getHmAppKey(Context context) {
        return ResourceUtil.getAppKey(context);
    }

    public static String getToken(Context context) {
        return ResourceUtil.getToken(context);
    }

    public static void setToken(Context context, String token) {
        ResourceUtil.setToken(context, token);
    }

    public static String getChannelId(Context context) {
        return ResourceUtil.getChannelId(context);
    }

    public static String getDeviceId(Context context) {
        return ResourceUtil.getDeviceId(context);
    }

    public static String getDataeyeId(Context context) {
        return ResourceUtil.getDataEyeAppId(context);
    }

    public static String getYsdkUserNickName(Context context) {
        return ResourceUtil.getSavedName(context);
    }

    public static String Md5(String text) {
        try {
            MessageDigest md5 = MessageDigest.getInstance("MD5");
            // BigInteger with signum 1 reads the 16 digest bytes as a positive number, and
            // toString(16) drops leading zeros. A digest starting with byte 0x0a therefore gives
            // 31 digits, and the loop pads it back to 32. The output is lowercase.
            String hex = new BigInteger(1, md5.digest(text.getBytes("UTF-8"))).toString(16);
            while (hex.length() < 32) {
                hex = "0" + hex;
            }
            return hex;
        } catch (Exception e) {
            // A null text, a missing algorithm and an unsupported encoding all come out as
            // RuntimeException.
            throw new RuntimeException(e);
        }
    }

    public static void doAppHttpClientPost(String url, RequestParams params, Handler handler) {
        // Each call builds its own NetworkHandler, and the result arrives on the given Handler.
        new NetworkHandler().post(url, params, handler);
    }

    /** 在应用 files 目录的日志文件末尾追加一行 */
    public static void writeLog2File(String msg, int type) {
        Context context = GameApplication.getAppContext();
        // Returns silently when there is no application context, so such messages are dropped.
        if (context == null) {
            return;
        }
        try {
            // The true flag appends to the file. Each line is a millisecond timestamp, the type
            // and the message, separated by spaces. Write errors are printed and swallowed.
            FileWriter writer = new FileWriter(new File(context.getFilesDir(), "sdk_log.txt"), true);
            writer.write(System.currentTimeMillis() + " " + type + " " + msg + "\n");
            writer.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static LoginTrace getHmLoginTrace() {
        // Returns a new, stateless LoginTrace on each call.
        return new LoginTrace();
    }

    /** 渠道登录的记录：失败写进日志文件 */
    public static class LoginTrace {
        /**
         * The activity is not used. The message is written with type 1.
         */
        public void onAfter(Activity activity, String msg) {
            writeLog2File("渠道登录失败: " + msg, 1);
        }
    }
}
