package com.alipay.android.app.sdk;

import android.app.Activity;
import android.os.Handler;

/**
 * Stand-in for Alipay's quick-pay SDK, a billing service that can't be had here. pay() blocks
 * like the SDK and answers in its form, resultStatus={…};memo={…};result={…}: unpaid, unless a
 * test's own call has set paid.
 */
public class AliPay {
	private static boolean paid;

	public AliPay(Activity activity, Handler handler) {
	}

	/** For tests only. */
	public static void setPaid(boolean paid) {
		AliPay.paid = paid;
	}

	public String pay(String orderInfo) {
		if (paid) {
			return "resultStatus={9000};memo={};result={" + orderInfo + "&success=\"true\"}";
		}
		return "resultStatus={6001};memo={支付未完成};result={}";
	}
}
