/*
 * Joins the device, channel and app ids from ResourceUtil into one query-style string, then
 * URL-encodes the whole string so it fits in a single parameter value.
 */
package com.meltavio.sdk.library.tracking;

import android.content.Context;

import com.meltavio.sdk.library.utils.ResourceUtil;

import java.net.URLEncoder;

/**
 * 安装追踪数据：由设备号、渠道号和应用号组成，可直接放进网址
 */
public class TrackingManager {

    private static final TrackingManager instance = new TrackingManager();

    public static TrackingManager getInstance() {
        return instance;
    }

    public String getTrackData(Context context) {
        String data = "deviceId=" + ResourceUtil.getDeviceId(context)
                + "&channelId=" + ResourceUtil.getChannelId(context)
                + "&appId=" + ResourceUtil.getAppId(context);
        try {
            // Encoding the whole string also escapes the separators: "deviceId=a&channelId=b"
            // becomes "deviceId%3Da%26channelId%3Db". An encoding exception returns an empty
            // string.
            return URLEncoder.encode(data, "UTF-8");
        } catch (Exception e) {
            return "";
        }
    }
}
