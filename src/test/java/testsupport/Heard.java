package testsupport;

import android.os.Bundle;

import com.meltavio.sdk.library.app.SdkResultCallBack;

/** What one callback heard; fits both the channel's and the own SDK's callback. */
public class Heard extends SdkResultCallBack implements com.meltavio.mutisdk.library.game.SdkResultCallBack {
    public volatile Bundle bundle;
    public volatile Integer code;
    public volatile String msg;

    @Override
    public void onSuccess(Bundle bundle) {
        this.bundle = bundle;
    }

    @Override
    public void onFailture(int code, String msg) {
        this.code = code;
        this.msg = msg;
    }

    public boolean done() {
        return bundle != null || msg != null;
    }

    public void reset() {
        bundle = null;
        code = null;
        msg = null;
    }

    @Override
    public String toString() {
        return bundle != null ? "success " + bundle : "failure " + msg;
    }
}
