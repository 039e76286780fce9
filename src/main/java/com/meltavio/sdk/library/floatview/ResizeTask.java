package com.meltavio.sdk.library.floatview;

import android.app.Activity;

/**
 * Off the UI thread, queues on the UI thread the removal of the icon and then a fresh show, which
 * inflates the views again at the new iconSizePx.
 */
class ResizeTask implements Runnable {
    final FloatViewHandler handler;
    private final Activity activity;

    ResizeTask(FloatViewHandler handler, Activity activity) {
        this.handler = handler;
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.runOnUiThread(new DetachTask(this, activity));
        activity.runOnUiThread(new ShowTask(this, activity));
    }
}
