/*
 * Runs on the UI thread once EdgeWaiter sees an edge: tucks the icon, then saves the float view's
 * left and top.
 */
package com.meltavio.sdk.library.floatview;

class EdgeSnapTask implements Runnable {
    final EdgeWaiter waiter;

    EdgeSnapTask(EdgeWaiter waiter) {
        this.waiter = waiter;
    }

    @Override
    public void run() {
        waiter.owner.playHideAnimation();
        waiter.owner.savePosition(waiter.owner.floatView.getLeft(), waiter.owner.floatView.getTop());
    }
}
