/*
 * Switches the login dialog to the service page by making it the only one of the six pages that is
 * visible.
 */
package com.meltavio.sdk.library.login;

import android.view.View;

class ShowServiceListener implements View.OnClickListener {
    final LoginView loginView;

    ShowServiceListener(LoginView loginView) {
        this.loginView = loginView;
    }

    @Override
    public void onClick(View view) {
        // Pages are reached through the LoginView fields, which bindViews must have filled first.
        loginView.gameLoginPage.setVisibility(View.GONE);
        loginView.gameRegisterPage.setVisibility(View.GONE);
        loginView.quickRegisterPage.setVisibility(View.GONE);
        loginView.resetPage.setVisibility(View.GONE);
        loginView.servicePage.setVisibility(View.VISIBLE);
        loginView.phoneRegisterPage.setVisibility(View.GONE);

    }
}
