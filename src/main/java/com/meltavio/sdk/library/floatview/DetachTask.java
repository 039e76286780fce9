package com.meltavio.sdk.library.floatview;

import android.app.Activity;

/**
 * Removes the icon through owner.handler, on the UI thread, before ShowTask adds it again.
 */
class DetachTask implements Runnable {
    final ResizeTask owner;
    private final Activity activity;

    DetachTask(ResizeTask owner, Activity activity) {
        this.owner = owner;
        this.activity = activity;
    }

    @Override
    public void run() {
        owner.handler.removeView2(activity);
    }
}
