/*
 * Shows a modal update prompt as soon as the activity is created and reports the user's choice to
 * the Unity scene object GameManager through UnitySendMessage. Cancel also finishes the activity,
 * while confirm only sends its message, leaving the activity open once the dialog closes.
 */
package com.quavivex.hxzt.version;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.util.Log;

import com.unity3d.player.UnityPlayer;

public class ForceUpdateActivity extends Activity 
{
	@Override
    protected void onCreate(Bundle savedInstanceState) 
	{
        super.onCreate(savedInstanceState);
        ShowAlertDialog();
	}
	
	public void ShowAlertDialog()
    {
		// Called from onCreate, which already runs on the UI thread, so the runnable executes at
		// once.
		runOnUiThread(new Runnable() {
			
			@Override
			public void run() 
			{
		    	AlertDialog.Builder builder = new AlertDialog.Builder(ForceUpdateActivity.this);
		        builder.setTitle("版本更新");
		        builder.setMessage("发现新版本，请下载最新客户端");
		        builder.setPositiveButton("确认",new DialogInterface.OnClickListener() 
		        {
		        	 public void onClick(DialogInterface dialog, int which) 
		        	 {
        	        	Log.d("skgame", "发现新版本，请下载最新客户端 点击确认");
        	        	//发送到U3D游戏应用层
        	        	UnityPlayer.UnitySendMessage("GameManager","OnForceUpdatePositiveButtonClick","ForceUpdateActivity On Position Click");
		        	 }
		        });
		        builder.setNegativeButton("取消",new DialogInterface.OnClickListener() 
		        {
		        	public void onClick(DialogInterface dialog, int which) 
		        	{
        	        	Log.d("skgame", "发现新版本，请下载最新客户端 点击取消");
        	        	//发送到U3D游戏应用层
        	        	UnityPlayer.UnitySendMessage("GameManager","OnForceUpdateNegativeButtonClick","ForceUpdateActivity On Negative Click");
        	        	// Finishes only after the message is sent, returning to the previous
        	        	// activity.
        	        	finish();
		        	}
		        });
		        builder.create().show();
			}
		});
    }
	
	
	/**
	 * These lifecycle overrides only delegate to the superclass.
	 */
	@Override
    public void onResume() 
	{
        super.onResume();
    }

    @Override
    public void onPause() 
    {
        super.onPause();
    }

}
