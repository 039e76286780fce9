/*
 * Turns HttpCallback results into messages on an Android Handler's thread: what 1 carries the
 * response string in obj, and what -1 signals failure.
 */
package com.meltavio.sdk.library.network.handler;

import android.os.Handler;
import android.os.Message;

import com.meltavio.sdk.library.network.HttpCallback;

class ResponseHandler implements HttpCallback{
	final NetworkHandler owner;
	private final Handler handler;
	
	ResponseHandler(NetworkHandler owner, Handler handler) {
		this.owner = owner;
		this.handler = handler;
	}
	
	@Override
	public void onSuccess(String result) {
		Message msg = new Message();
		msg.what = 1;
		msg.obj = result;
		if(handler != null) {
			handler.sendMessage(msg);
		}
	}

	@Override
	public void onFailure(Throwable exp, String errorMsg) {
		Message msg = new Message();
		// The exception and message are dropped, so receivers see only the code.
		msg.what = -1;
		if(handler != null) {
			handler.sendMessage(msg);
		}
	}

}
