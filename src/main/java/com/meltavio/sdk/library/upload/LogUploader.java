/*
 * Sends a client log file with app and device identifiers as a multipart/form-data POST.
 * uploadClientLog gathers the fields, upload runs an UploadTask on a new thread, and that task
 * writes the buildFormText parts followed by the file parts, all split by BOUNDARY.
 */
package com.meltavio.sdk.library.upload;

import android.content.Context;

import com.meltavio.sdk.library.config.ApiConfig;
import com.meltavio.sdk.library.common.DeviceUtil;
import com.meltavio.sdk.library.utils.AppUtil_OuterAccess;

import java.io.File;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

public class LogUploader {

    static final String TAG = LogUploader.class.getSimpleName();

    private static volatile LogUploader instance = null;

    private LogUploader() {

    }

    public static LogUploader getInstance() {

        if (instance == null) {
            synchronized (LogUploader.class) {
                if (instance == null)
                    instance = new LogUploader();
            }
        }

        return instance;
    }

    // 报告错误的分隔符
    static final String BOUNDARY = UUID.randomUUID().toString();

    /**
     * Returns at once; each call gets its own thread, and the outcome is only logged.
     */
    public static void upload(final String url, final Map<String, String> params,
                              final Map<String, File> files) {
        new Thread(new UploadTask(url, params, files)).start(); // 开辟线程上传
    }

    // 构建表单文本内容
    static StringBuilder buildFormText(Map<String, String> params) {
        // Each entry becomes one part: delimiter line, headers, blank line, value, CRLF. An empty
        // map gives an empty builder, and a null value is appended as the text null.
        StringBuilder sb = new StringBuilder();
        for (Map.Entry<String, String> entry : params.entrySet()) {
            sb.append("--").append(BOUNDARY).append("\r\n")
                    .append("Content-Disposition: form-data; name=\"" + entry.getKey() + "\"\r\n")
                    .append("Content-Type: text/plain; charset=utf-8\r\n")
                    .append("Content-Transfer-Encoding: 8bit\r\n")
                    .append("\r\n").append(entry.getValue()).append("\r\n");
        }
        return sb;
    }

    public void uploadClientLog(Context context, File file) {

        String url = ApiConfig.baseUrl + "/api/upload/clientlog";

        Map<String, String> params = new HashMap<String, String>();
        Map<String, File> fileParams = new HashMap<String, File>();
        params.put("app_id", AppUtil_OuterAccess.getHmAppid(context));
        params.put("channel_id", AppUtil_OuterAccess.getChannelId(context));
        params.put("device_id", AppUtil_OuterAccess.getDeviceId(context));
        params.put("sversion", DeviceUtil.getSdkVersion());
        // The key aaa goes out as the part's filename; UploadTask names every file field log.
        fileParams.put("aaa", file);
        upload(url, params, fileParams);
    }
}
