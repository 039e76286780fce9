/*
 * Opens the password reset page of the login dialog: on click the reset page is shown and the five
 * other pages are hidden, so exactly one page is visible.
 */
package com.meltavio.sdk.library.login;

import android.view.View;

class ShowResetListener implements View.OnClickListener {
    final LoginView loginView;

    ShowResetListener(LoginView loginView) {
        this.loginView = loginView;
    }

    @Override
    public void onClick(View view) {
        loginView.gameLoginPage.setVisibility(View.GONE);
        loginView.gameRegisterPage.setVisibility(View.GONE);
        loginView.quickRegisterPage.setVisibility(View.GONE);
        // ResetBackListener reverses this by showing the login page again.
        loginView.resetPage.setVisibility(View.VISIBLE);
        loginView.servicePage.setVisibility(View.GONE);
        loginView.phoneRegisterPage.setVisibility(View.GONE);
    }
}
