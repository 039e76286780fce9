/*
 * A title-less activity that shows a layout found by name at runtime and locks its orientation to
 * portrait or sensor landscape, based on the current screen orientation. It does this both in
 * onCreate and on every configuration change. It reports resume and pause to AnalyticsManager with
 * numeric event codes, and on each start it runs a BlankActivityTask on a new thread.
 * isAppOnForeground checks whether the SDK host package's process is in the foreground, using the
 * activity that SdkInit holds.
 */
package com.meltavio.sdk.library.dengluzhuce.activity;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.ActivityManager.RunningAppProcessInfo;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.Window;

import com.meltavio.sdk.library.app.SdkInit;
import com.meltavio.sdk.library.analytics.AnalyticsManager;
import com.meltavio.sdk.library.utils.MessageUtils;
import com.meltavio.sdk.library.utils.ResourceUtil;

import java.util.List;

public class BlankActivity extends Activity {

	private final String TAG = BlankActivity.class.getSimpleName();

	/** * 判断某个应用程序是 不是在手机的前台显示 */

	public boolean isAppOnForeground() {

		// Returns a list of application processes that are running on the
		// device

		ActivityManager activityManager = (ActivityManager) SdkInit
				.getSdkInitActivtiy().getApplicationContext()
				.getSystemService(Context.ACTIVITY_SERVICE);

		// Both the ActivityManager and the package name come from the application context of
		// SdkInit's activity, not from this activity.
		String packageName = SdkInit.getSdkInitActivtiy()
				.getApplicationContext().getPackageName();

		List<RunningAppProcessInfo> appProcesses = activityManager
				.getRunningAppProcesses();

		// getRunningAppProcesses can return null, which is treated the same as not being in the
		// foreground.
		if (appProcesses == null)
			return false;

		// A process counts only when its name equals the package name exactly and its importance
		// is IMPORTANCE_FOREGROUND; visible or service importance levels give false.
		for (RunningAppProcessInfo appProcess : appProcesses) {

			// The name of the process that this object is associated with.

			if (appProcess.processName.equals(packageName)
					&& appProcess.importance == RunningAppProcessInfo.IMPORTANCE_FOREGROUND) {

				return true;
			}
		}

		return false;
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		// Portrait stays portrait; any other reported orientation requests sensor landscape, so
		// the screen can flip between the two landscape sides but never turn to portrait.
		if (ResourceUtil.getScreenOrientation(this) == Configuration.ORIENTATION_PORTRAIT) {

			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		} else {
			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE);
		}
		MessageUtils.log(TAG, "============onConfigurationChanged: ");
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		MessageUtils.log(TAG, "=======onCreate===========");
		// requestWindowFeature must come before setContentView, or Android throws an
		// AndroidRuntimeException.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		// A touch outside the window, when it is shown as a dialog, does not close the activity.
		setFinishOnTouchOutside(false);
		setContentView(ResourceUtil.getResourceId("hand_activity_blank", "layout",
				this.getPackageName(), this));
		if (ResourceUtil.getScreenOrientation(this) == Configuration.ORIENTATION_PORTRAIT) {

			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		} else {
			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE);
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
		AnalyticsManager.getInstance().dispatchActivity(this,
				112, null);
	}

	@Override
	protected void onResume() {
		super.onResume();
		AnalyticsManager.getInstance().dispatchActivity(this,
				111, null);
	}

	@Override
	protected void onStart() {
		super.onStart();

		// A new thread starts on every onStart, so each return to this activity starts another
		// BlankActivityTask run with this activity passed in.
		new Thread(new BlankActivityTask(this)).start();
	}

}
