/*
 * Click handler for the menu's left-hand entry; its only action is dismissing the popup, which in
 * turn runs DismissListener.
 */
package com.meltavio.sdk.library.floatview;

import android.view.View;
import android.widget.PopupWindow;

class LeftClickListener implements View.OnClickListener {
    final FloatViewHandler owner;
    private final PopupWindow window;

    LeftClickListener(FloatViewHandler owner, PopupWindow popupWindow) {
        this.owner = owner;
        window = popupWindow;
    }

    @Override
    public void onClick(View v) {
        window.dismiss();
    }
}
