package com.quavivex.hxzt.wxapi;

/**
 * 微信接入界面
 */
public class WXEntryActivity extends com.meltavio.sdk.wxapi.WXEntryActivity{

}
