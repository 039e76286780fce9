/*
 * Starts a quick registration request, switches the dialog to the quick-register page and fills
 * its two boxes from AccountInfo.
 */
package com.meltavio.sdk.library.login;

import android.view.View;

import com.meltavio.sdk.library.request.AccountInfo;

class ShowQuickRegisterListener implements View.OnClickListener {
    final LoginView loginView;

    ShowQuickRegisterListener(LoginView loginView) {
        this.loginView = loginView;
    }

    @Override
    public void onClick(View view) {
        loginView.quickRegister();
        loginView.gameLoginPage.setVisibility(View.GONE);
        loginView.gameRegisterPage.setVisibility(View.GONE);
        loginView.quickRegisterPage.setVisibility(View.VISIBLE);
        loginView.resetPage.setVisibility(View.GONE);
        loginView.servicePage.setVisibility(View.GONE);
        loginView.phoneRegisterPage.setVisibility(View.GONE);
        // Filled straight after the request is posted, so the boxes show what AccountInfo holds at
        // the moment of the click.
        loginView.quickAccountEdit.setText(AccountInfo.userName);
        loginView.quickPasswordEdit.setText(AccountInfo.password);
    }


}
