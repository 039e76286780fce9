/*
 * Background loop started after a drag ends: sleeps in 10 ms steps until the float view's left or
 * top sits exactly on a screen edge, then hands off to EdgeSnapTask.
 */
package com.meltavio.sdk.library.floatview;

import com.meltavio.sdk.library.common.DeviceUtil;

class EdgeWaiter implements Runnable {
    final FloatViewHandler owner;

    EdgeWaiter(FloatViewHandler owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        // poll every 10 ms until the float view rests on one of the screen edges
        while (owner.floatView.getLeft() != 0
                && owner.floatView.getLeft() != DeviceUtil
                .getScreenWidth(owner.activity)
                - FloatViewHandler.iconSizePx
                && owner.floatView.getTop() != 0
                && owner.floatView.getTop() != DeviceUtil
                .getScreenHeight(owner.activity)
                - FloatViewHandler.iconSizePx) {
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }
        // The animation and the save run on the UI thread, so they are posted instead of run on
        // this thread.
        owner.activity.runOnUiThread(new EdgeSnapTask(this));
    }
}
