/*
 * Hooks a view's click to the WeChat login flow of the login dialog.
 */
package com.meltavio.sdk.library.login;

import android.view.View;

/**
 * Sends every click to LoginView.wechatLogin().
 */
class WechatLoginClickListener implements View.OnClickListener {

	final LoginView dialog;

	WechatLoginClickListener(LoginView loginView) {
		this.dialog = loginView;
	}

	@Override
	public void onClick(View view) {
		// The listener keeps no state, so each tap calls wechatLogin again.
		dialog.wechatLogin();
	}
}
