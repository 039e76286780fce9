/*
 * When the float menu popup closes, makes the icon that showMenu hid visible again and replays the
 * edge tuck animation.
 */
package com.meltavio.sdk.library.floatview;

import android.view.View;
import android.widget.PopupWindow;

class DismissListener implements PopupWindow.OnDismissListener {
    final FloatViewHandler owner;

    DismissListener(FloatViewHandler owner) {
        this.owner = owner;
    }

    @Override
    public void onDismiss() {
        owner.iconView.setVisibility(View.VISIBLE);
        owner.playHideAnimation();
    }
}
