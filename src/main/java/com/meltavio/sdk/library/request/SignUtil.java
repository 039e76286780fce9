/*
 * Signs a parameter map: the non-empty entries are ordered with EntryKeyComparator, joined as
 * key=value&, followed by appSecret= and the stored app secret, and the whole string's MD5 is
 * returned as 32 upper-case hex digits. Any exception during signing gives an empty string.
 */
package com.meltavio.sdk.library.request;

import android.content.Context;
import android.text.TextUtils;

import com.meltavio.sdk.library.utils.SdkUtils;

import java.math.BigInteger;
import java.net.URLEncoder;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

/**
 * 签名工具类
 *
 */
public class SignUtil {

    /**
     * 生成签名算法
     *
     * @param context Context
     * @param paramMap   签名参数集合
     * @param charset 编码方式
     * @return 签名
     */
    static public String sign(Context context ,Map<String, String> paramMap, String charset) {
        String result = "";
        try {
            // 参数排序
            List<Map.Entry<String, String>> infoIds = new ArrayList<Map.Entry<String, String>>(paramMap.entrySet());
            Collections.sort(infoIds, new EntryKeyComparator());

            // 生成待签名字符串
            StringBuffer sb = new StringBuffer();
            for (Map.Entry<String, String> map : infoIds) {
                String key = map.getKey();
                String value = map.getValue();
                // Null or empty values are skipped entirely, so {a=1, b=} signs as
                // a=1&appSecret=<secret>.
                if (!TextUtils.isEmpty(value)) {
                    // With a null charset, as RequestParams2 passes, values are signed unencoded.
                    if (!TextUtils.isEmpty(charset)) {
                        value = URLEncoder.encode(value, charset);
                    }
                    sb.append(key + "=" + value);
                    sb.append("&");
                }
            }

            // 拼接签名秘钥
            sb.append("appSecret=" + SdkUtils.getAppSecret(context));

            result = sb.toString();
            if(!result.isEmpty()){
                result = md5(result);
                result = result.toUpperCase();
            }

        } catch (Exception e) {
            result = "";
        }
        return result;
    }

    /**
     * MD5加密
     *
     * @param signStr 加密参数
     * @return 加密结果
     */
    static private String md5(String signStr) {
        try {
            MessageDigest md5 = MessageDigest.getInstance("MD5");
            md5.update(signStr.getBytes());
            // BigInteger drops leading zeros, so a digest whose first byte is 0x0a prints as 31
            // hex digits and needs padding.
            String tempReturnStr = new BigInteger(1, md5.digest()).toString(16);
            return padTo32(tempReturnStr);
        } catch (Exception e) {
            throw new RuntimeException("MD5加密错误:" + e.getMessage(), e);
        }
    }

    static private String padTo32(String tempReturnStr) {
        // Prepends one 0 per call until the length is 32, e.g. 31 digits become a 0 followed by
        // them.
        return tempReturnStr.length() != 32 ?
                padTo32("0" + tempReturnStr) : tempReturnStr;
    }

}
