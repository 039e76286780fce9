/*
 * Collects request parameters, starting with game id, channel, SDK and app versions and device id
 * from SdkUtils, and renders them as a signed query string: toString signs the current map with
 * SignUtil, adds the result under sign and URL-encodes each value.
 */
package com.meltavio.sdk.library.request;

import android.content.Context;
import android.net.Uri;

import com.meltavio.sdk.library.utils.SdkUtils;

import java.util.HashMap;
import java.util.Map;

/**
 * HTTP请求参数2
 */
public class RequestParams2 {

    private Map<String,String> params;
    private Context context;

    public RequestParams2(Context context) {
        this.context = context;
        initDefaultParams();
    }

    /**
     * 初始化默认参数
     */
    private void initDefaultParams() {
        params = new HashMap<String,String>();
        params.put("gameId", SdkUtils.getGameId(context));
        params.put("channelId", SdkUtils.getChannelId(context));
        params.put("sdkVersion", SdkUtils.getSdkVersion(context));
        params.put("appVersion", SdkUtils.getAppVersion(context));
        params.put("deviceId", SdkUtils.getDeviceId(context));
    }

    /**
     * 设置请求参数
     *
     * @param key   参数名称
     * @param value 参数的值
     */
    public void put(String key, String value) {
        // An existing key, including a default one, is replaced.
        params.put(key, value);
    }

    /**
     * 生成最后请求参数字符串
     *
     * @return String
     */
    @Override
    public String toString() {
        // The old sign is removed first so a repeated toString does not sign its own earlier
        // signature; the map keeps the new sign afterwards.
        params.remove("sign");
        String sign = SignUtil.sign(context,params,null);
        params.put("sign",sign);
        StringBuilder param = new StringBuilder();
        for (Map.Entry<String,String> entry : params.entrySet()) {
            if (param.length() > 0) {
                param.append("&");
            }
            param.append(entry.getKey());
            param.append("=");
            param.append(Uri.encode(entry.getValue()));
        }
        return param.toString();
    }
}
