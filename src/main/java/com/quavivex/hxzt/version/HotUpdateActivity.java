/*
 * Shows a network-error dialog when the activity is created and forwards whichever button is
 * pressed to the Unity GameManager object through UnitySendMessage. Both buttons close the
 * activity after sending, so the message always goes out before finish.
 */
package com.quavivex.hxzt.version;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.util.Log;

import com.unity3d.player.UnityPlayer;

public class HotUpdateActivity extends Activity 
{
	@Override
    protected void onCreate(Bundle savedInstanceState) 
	{
        super.onCreate(savedInstanceState);
        ShowAlertDialogWhenDisConn();
	}
	
	public void ShowAlertDialogWhenDisConn()
    {
		// onCreate already runs on the UI thread, so this runnable executes immediately and the
		// dialog shows during creation.
		runOnUiThread(new Runnable() {
			
			@Override
			public void run() 
			{
				AlertDialog.Builder builder = new AlertDialog.Builder(HotUpdateActivity.this);
		        builder.setTitle("网络连接错误");
		        builder.setMessage("\u65e0\u6cd5\u8fde\u63a5\u5230\u670d\u52a1\u5668\uff0c\u8bf7\u68c0\u67e5\u7f51\u7edc\u8fde\u63a5");
		        builder.setPositiveButton("确认",new DialogInterface.OnClickListener() {
		        	
		        	public void onClick(DialogInterface dialog, int which) 
		        	{
				     	// Each handler sends a distinct method name, which is what separates
				     	// confirm from cancel on the Unity side; the third argument is fixed text.
				     	Log.d("skgame", "热更断网 点击确认");
				     	//发送到U3D游戏应用层 
				     	UnityPlayer.UnitySendMessage("GameManager","OnHotUpdatePositiveButtonClick", "HotUpdateActivity OnPositiveButton Click");
				     	finish();
		        	}
		        });
		        builder.setNegativeButton("取消",new DialogInterface.OnClickListener() {

					public void onClick(DialogInterface dialog, int which) 
					{
         	        	Log.d("skgame", "热更断网 点击取消");
         	        	//发送到U3D游戏应用层 
         	        	UnityPlayer.UnitySendMessage("GameManager","OnHotUpdateNegativeButtonClick", "HotUpdateActivity OnNegativeButton Click");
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
