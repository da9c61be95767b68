/*
 * Tests the pay-button click on the screen class ai under stubs. A tap does nothing while busy. It
 * toasts when the card field is empty or the agreement box is unchecked. Otherwise it shows c.ar.M
 * on the progress line and submits the card number, which is answered unpaid.
 */
package com.unionpay.mpay.views;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.unionpay.mpay.languages.c;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class ButtonClickListenerTest {
	private final ai screen = new ai(RuntimeEnvironment.getApplication());

	@Test
	public void payTapIsRefusedWhileBusyWithoutCardDataOrAgreement() {
		// While busy, nothing toasts even with valid input.
		screen.busy = true;
		screen.q.setText("6222021234567890");
		screen.x.setChecked(true);
		screen.payButton.performClick();
		assertEquals(0, ShadowToast.shownToastCount());

		screen.busy = false;
		screen.q.setText("");
		screen.payButton.performClick();
		assertEquals("请输入银行卡号", ShadowToast.getTextOfLatestToast());

		screen.q.setText("6222021234567890");
		screen.x.setChecked(false);
		screen.payButton.performClick();
		// An unchecked agreement box toasts c.ar.ah and submits nothing.
		assertEquals(c.ar.ah, ShadowToast.getTextOfLatestToast());
		assertNull(screen.submitted);
	}

	@Test
	public void payTapSubmitsTheCardDataWhichIsAnsweredUnpaid() {
		screen.q.setText("6222021234567890");
		screen.x.setChecked(true);
		screen.payButton.performClick();
		assertEquals(c.ar.M, screen.c.getText().toString());
		assertEquals("6222021234567890", screen.submitted);
		assertEquals(ai.UNPAID, ShadowToast.getTextOfLatestToast());

		// With no agreement box at all, the tap still submits.
		screen.x = null;
		screen.q.setText("6222029876543210");
		screen.payButton.performClick();
		assertEquals("6222029876543210", screen.submitted);
	}
}
