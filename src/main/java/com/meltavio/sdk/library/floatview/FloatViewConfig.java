package com.meltavio.sdk.library.floatview;

import android.content.Context;

import com.meltavio.sdk.library.app.GameApplication;
import com.meltavio.sdk.library.utils.ResourceUtil;

/**
 * Where the floating icon rests, kept in the SDK's store. An unsaved point reads as
 * (-iconSizePx, -iconSizePx), which snapToEdge takes as "no saved point".
 */
public class FloatViewConfig {
    private static volatile FloatViewConfig instance = null;

    private FloatViewConfig() {}

    public static FloatViewConfig getInstance() {
        if (instance == null) {
            synchronized (FloatViewConfig.class) {
                if (instance == null)
                    instance = new FloatViewConfig();
            }
        }
        return instance;
    }

    public static void saveX(Context context, int x) {
        ResourceUtil.setFloatX(context, x);
    }

    public static void saveY(Context context, int y) {
        ResourceUtil.setFloatY(context, y);
    }

    public static int getX(Context context) {
        return ResourceUtil.getFloatX(context, -FloatViewHandler.iconSizePx);
    }

    public static int getY(Context context) {
        return ResourceUtil.getFloatY(context, -FloatViewHandler.iconSizePx);
    }

    /**
     * 1 left-bottom, 2 right-bottom, 3 right-top, 4 left-top.
     */
    public int getDefaultCorner() {
        return ResourceUtil.getFloatCorner(GameApplication.getAppContext());
    }
}
