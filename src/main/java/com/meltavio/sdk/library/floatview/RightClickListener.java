/*
 * Click handler for the menu's right-hand entry; its only action is dismissing the popup, which in
 * turn runs DismissListener.
 */
package com.meltavio.sdk.library.floatview;

import android.view.View;
import android.widget.PopupWindow;

class RightClickListener implements View.OnClickListener {
    final FloatViewHandler owner;
    private final PopupWindow window;

    RightClickListener(FloatViewHandler owner, PopupWindow window) {
        this.owner = owner;
        this.window = window;
    }

    @Override
    public void onClick(View v) {
        window.dismiss();
    }
}
