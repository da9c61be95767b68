/*
 * Hides the soft keyboard of the window that holds the given view, through the input method
 * service.
 */
package com.jallara.Util;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

public class KeyBoardTools {

	/**
	 * 隐藏view所在窗口的软键盘
	 */
	public static void HideKeyBoard(Activity activity, View view) {
		InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
		// Flag 0 hides the keyboard even when the user opened it explicitly.
		imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
	}
}
