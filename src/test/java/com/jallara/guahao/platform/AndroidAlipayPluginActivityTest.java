/*
 * Starts AndroidAlipayPluginActivity with an order intent and checks what it hands back to the
 * page. The AliPay under stubs answers unpaid unless setPaid(true) was called. msg() asserts the
 * activity finished with RESULT_OK and parses the 'msg' extra, whose jallaraSerial must echo the
 * intent's 'J1'. The last test checks Result alone.
 */
package com.jallara.guahao.platform;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import com.alipay.android.app.sdk.AliPay;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AndroidAlipayPluginActivityTest {
	private static final String INFO = "partner=\"2088\"&out_trade_no=\"T1\"&total_fee=\"5.00\"";

	/**
	 * paid is static, so it is reset after every test or it would carry into the next.
	 */
	@After
	public void unpaid() {
		AliPay.setPaid(false);
	}

	private Activity pay(Intent intent) throws InterruptedException {
		Activity activity = Robolectric.buildActivity(AndroidAlipayPluginActivity.class, intent).setup().get();
		// The answer may come after setup returns. So this polls up to 50 times, 10 ms apart
		// (about half a second), running queued main-looper work each time until the activity
		// finishes.
		for (int i = 0; i < 50 && !activity.isFinishing(); i++) {
			Thread.sleep(10);
			shadowOf(Looper.getMainLooper()).idle();
		}
		return activity;
	}

	private static Intent order(String sign) {
		return new Intent().putExtra("info", INFO).putExtra("sign", sign).putExtra("jallaraSerial", "J1");
	}

	private static JSONObject msg(Activity paid) throws Exception {
		assertTrue(paid.isFinishing());
		assertEquals(Activity.RESULT_OK, shadowOf(paid).getResultCode());
		JSONObject msg = new JSONObject(shadowOf(paid).getResultIntent().getStringExtra("msg"));
		assertEquals("J1", msg.getString("jallaraSerial"));
		return msg;
	}

	@Test
	public void payAnswersThePageWithTheSerialAndTheUnpaidStatus() throws Exception {
		// Unpaid answer: status 6001 and memo 支付未完成, copied from the AliPay answer.
		JSONObject msg = msg(pay(order("a+b/c=")));
		assertEquals("6001", msg.getString("resultStatus"));
		assertEquals("支付未完成", msg.getString("memo"));
	}

	@Test
	public void paidOrderCarriesTheEncodedSign() throws Exception {
		AliPay.setPaid(true);
		JSONObject msg = msg(pay(order("a+b/c=")));
		assertEquals("9000", msg.getString("resultStatus"));
		// The sign is URL-encoded into the order string, so '+', '/' and '=' become %2B, %2F and
		// %3D, followed by sign_type RSA. The paid answer echoes the order inside result.
		assertTrue(msg.getString("result").startsWith(INFO + "&sign=\"a%2Bb%2Fc%3D\"&sign_type=\"RSA\""));
	}

	@Test
	public void withoutASignTheActivityStaysOpenWithNoResult() throws Exception {
		// Without a sign extra the activity neither finishes nor sets a result, so the code stays
		// RESULT_CANCELED.
		Activity activity = pay(new Intent().putExtra("info", INFO).putExtra("jallaraSerial", "J1"));
		assertFalse(activity.isFinishing());
		assertEquals(Activity.RESULT_CANCELED, shadowOf(activity).getResultCode());
	}

	@Test
	public void nullResultParsesAsEmpty() {
		// A null raw string yields no parts, so the JSON holds only the serial.
		assertEquals("{\"jallaraSerial\":\"J1\"}", new Result(null).getResult("J1").toString());
	}
}
