package com.baidu.mapapi;

import android.content.Context;

/**
 * Stand-in for the Baidu map SDK's engine manager. The engine starts; its key check stands for
 * Baidu's key server, a licence server, and always refuses the key.
 */
public class BMapManager {
	public static final int KEY_REFUSED = 300;

	public BMapManager(Context context) {
	}

	public boolean init(String key, MKGeneralListener listener) {
		listener.onGetPermissionState(KEY_REFUSED);
		return true;
	}
}
