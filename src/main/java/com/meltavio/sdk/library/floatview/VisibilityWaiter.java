/*
 * Started by scheduleHide: does nothing if isShown is set, otherwise sleeps in 10 ms steps until
 * floatView and iconView are both VISIBLE, then posts VisibleTask to the UI thread.
 */
package com.meltavio.sdk.library.floatview;

import android.view.View;

class VisibilityWaiter implements Runnable {
    final FloatViewHandler owner;

    VisibilityWaiter(FloatViewHandler owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        if (owner.isShown)
            return;
        while (owner.floatView.getVisibility() != View.VISIBLE
                || owner.iconView.getVisibility() != View.VISIBLE) {
            // wait until the FloatViewHandler is fully
            // visible, checking again every 10 ms
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }
        owner.activity
                .runOnUiThread(new VisibleTask(this));
    }
}
