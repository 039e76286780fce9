/*
 * Holds a static lookup table from integer keys to fully qualified class names of SDK
 * implementations, filled once in the static initializer when the class is first loaded. The keys
 * are not contiguous: 1 and 9 through 12 have no entry, so a lookup for them returns null, and -1
 * maps to NullSdk. The map is a public, mutable HashMap with no synchronization, so any caller can
 * replace or add entries after initialization.
 */
package com.meltavio.sdk.library.l;

import java.util.HashMap;
import java.util.Map;

public class SdkClassRegistry {
    /**
     * Values are plain strings; nothing here loads the named classes or checks that they exist.
     */
    public static Map<Integer, String> sdkClassNames = new HashMap<Integer, String>();
    static {
        sdkClassNames.put(-1, "com.meltavio.mutisdk.library.api.sdk.NullSdk");
        sdkClassNames.put(0, "com.meltavio.mutisdk.library.api.sdk.MeltaVioSdk");
        sdkClassNames.put(2, "com.meltavio.mutisdk.library.api.sdk.UCsdk");
        sdkClassNames.put(3, "com.meltavio.mutisdk.library.api.sdk.YingYongBaoSdk");
        sdkClassNames.put(4, "com.meltavio.mutisdk.library.api.sdk.OppoSdk");
        sdkClassNames.put(5, "com.meltavio.mutisdk.library.api.sdk.VivoSdk");
        sdkClassNames.put(6, "com.meltavio.mutisdk.library.api.sdk.HUAWEISdk");
        sdkClassNames.put(7, "com.meltavio.mutisdk.library.api.sdk.MeizuSdk");
        sdkClassNames.put(8, "com.meltavio.mutisdk.library.api.sdk._360");
        sdkClassNames.put(13, "com.meltavio.mutisdk.library.api.sdk.BaiduSdk");
        sdkClassNames.put(14, "com.meltavio.mutisdk.library.api.sdk.XiaoMISdk");
        sdkClassNames.put(15, "com.meltavio.mutisdk.library.api.sdk.SumsungSdk");
        sdkClassNames.put(16, "com.meltavio.mutisdk.library.api.sdk.JinliSdk");
        sdkClassNames.put(17, "com.meltavio.mutisdk.library.api.sdk.SogouSdk");
        sdkClassNames.put(18, "com.meltavio.mutisdk.library.api.sdk.NubiaSdk");
        sdkClassNames.put(19, "com.meltavio.mutisdk.library.api.sdk.PPTVSdk");
        sdkClassNames.put(20, "com.meltavio.mutisdk.library.api.sdk.YouyiSdk");
        sdkClassNames.put(21, "com.meltavio.mutisdk.library.api.sdk.CoolpadSdk");
        sdkClassNames.put(22, "com.meltavio.mutisdk.library.api.sdk.YeShenSdk");
        sdkClassNames.put(23, "com.meltavio.mutisdk.library.api.sdk.M4399Sdk");
        sdkClassNames.put(24, "com.meltavio.mutisdk.library.api.sdk.MuMaYiSdk");
        sdkClassNames.put(25, "com.meltavio.mutisdk.library.api.sdk.LenovoSdk");
        sdkClassNames.put(26, "com.meltavio.mutisdk.library.api.sdk.GameFanSdk");
        sdkClassNames.put(27, "com.meltavio.mutisdk.library.api.sdk.BibiSdk");
        sdkClassNames.put(28, "com.meltavio.mutisdk.library.api.sdk.XinLangSdk");
        sdkClassNames.put(29, "com.meltavio.mutisdk.library.api.sdk.AiQiYiSdk");
        // The highest key is 30, so any larger key, like any key missing from this list, maps to
        // null.
        sdkClassNames.put(30, "com.meltavio.mutisdk.library.api.sdk.LeiDianSdk");
    }

}
