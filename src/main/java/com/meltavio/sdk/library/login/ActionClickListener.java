package com.meltavio.sdk.library.login;

import android.view.View;

/**
 * Sends every click to LoginView.wechatLogin().
 */
class ActionClickListener implements View.OnClickListener {

	final LoginView dialog;

	ActionClickListener(LoginView loginView) {
		this.dialog = loginView;
	}

	@Override
	public void onClick(View view) {
		dialog.wechatLogin();
	}
}
