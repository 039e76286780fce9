package com.meltavio.sdk.library.floatview;

/**
 * Runs on the UI thread once VisibilityWaiter sees the icon shown, fading it toward its edge.
 */
class VisibleTask implements Runnable {
    final VisibilityWaiter owner;

    VisibleTask(VisibilityWaiter owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        owner.owner.playHideAnimation();
    }
}
