/*
 * Cordova plugin that locks the host activity to landscape or portrait for the "landscape" and
 * "protrait" actions and reports success 500 ms later from a Timer thread. Any other action
 * returns false. The activity is fetched on the first execute and reused afterwards.
 */
package com.jallara.plugin;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.pm.ActivityInfo;

import java.util.Timer;
import java.util.TimerTask;

import org.apache.cordova.CallbackContext;
import org.apache.cordova.CordovaPlugin;
import org.json.JSONArray;
import org.json.JSONException;

/**
 * 屏幕横竖屏插件
 *
 */
@SuppressLint("NewApi")
public class ScreenOrientation extends CordovaPlugin {

	private Activity activity;

	@Override
	public boolean execute(String action, JSONArray array, final CallbackContext callbackContext) throws JSONException {
		// Cached from the first call.
		if (activity == null) {
			activity = cordova.getActivity();
		}

		if ("landscape".equals(action)) {
			landscape();
			final Timer timer = new Timer();
			// Success fires on the Timer's thread 500 ms after the request, regardless of when the
			// rotation completes.
			timer.schedule(new TimerTask() {
				@Override
				public void run() {
					callbackContext.success();
				}
			}, 500);
			return true;
			
		} else if ("protrait".equals(action)) {
			protrait();
			final Timer timer = new Timer();
			timer.schedule(new TimerTask() {
				@Override
				public void run() {
					callbackContext.success();
				}
			}, 500);
			return true;
		}

		return false;
	}

	/**
	 * 横屏
	 */
	private void landscape() {
		activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
	}

	/**
	 * 竖屏
	 */
	private void protrait() {
		activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
	}
}
