/*
 * Calls show on the handler held by its ResizeTask, passing the activity given at construction.
 */
package com.meltavio.sdk.library.floatview;

import android.app.Activity;

class ShowTask implements Runnable {
    final ResizeTask owner;
    private final Activity activity;


    ShowTask(ResizeTask owner, Activity activity) {
        this.owner = owner;
        this.activity = activity;
    }

    @Override
    public void run() {
        owner.handler.show(activity);
    }
}
