/*
 * Calls DialogPlugin and ScreenOrientation through Page as the web page would, then works the
 * dialogs shown under Robolectric and checks each answer. The date picker opens on a 'yyyy-MM-dd
 * HH:mm' value, or on now when that fails. It answers OK with code 0 and the picked time, or ERROR
 * "cancel!". The select picker lists either a built-in list named by its first argument or the
 * rows passed in. It answers the picked row's id, value and index.
 */
package com.jallara.plugin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.pm.ActivityInfo;
import android.os.Looper;
import android.os.SystemClock;
import android.widget.DatePicker;
import android.widget.ListView;
import android.widget.TimePicker;

import com.allerio.guahao.dalianzhongshan.R;

import java.util.Calendar;

import org.apache.cordova.PluginResult;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class DialogPluginTest {
	/**
	 * JUnit builds a new test instance per method, so each test gets its own Page and
	 * MainActivity.
	 */
	private final Page page = Page.start();

	/**
	 * Runs queued main-thread work first, so a dialog shown through it is there to read.
	 */
	private AlertDialog shown() {
		shadowOf(Looper.getMainLooper()).idle();
		return (AlertDialog) ShadowAlertDialog.getLatestDialog();
	}

	/**
	 * PluginResult.getStatus gives an int, hence the ordinal. The message is the encoded JSON
	 * text, so a plain string arrives in quotes.
	 */
	private void assertAnswer(PluginResult.Status status, String message) {
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(status.ordinal(), page.answer.getStatus());
		assertEquals(message, page.answer.getMessage());
	}

	@Test
	public void datePickerOpensOnTheValueAndAnswersThePickedTime() throws Exception {
		// The first argument is empty and the second is the start value; '2015-03-07 09:05' sets
		// both the date and the time picker.
		assertTrue(page.call("DialogPlugin", "showDatePicker", "[\"\", \"2015-03-07 09:05\"]"));
		AlertDialog dialog = shown();
		DatePicker date = dialog.findViewById(R.id.datepicker);
		TimePicker time = dialog.findViewById(R.id.timepicker);
		assertEquals(2015, date.getYear());
		assertEquals(Calendar.MARCH, date.getMonth());
		assertEquals(7, date.getDayOfMonth());
		// The time picker is in 24-hour view, so 09:05 reads as hour 9 and minute 5.
		assertTrue(time.is24HourView());
		assertEquals(9, (int) time.getCurrentHour());
		assertEquals(5, (int) time.getCurrentMinute());

		// The neutral button confirms. The answer carries code 0 and the time formatted back with
		// the same pattern, and the dialog closes.
		dialog.getButton(AlertDialog.BUTTON_NEUTRAL).performClick();
		assertAnswer(PluginResult.Status.OK, "{\"code\":0,\"value\":\"2015-03-07 09:05\"}");
		assertFalse(dialog.isShowing());
	}

	@Test
	public void datePickerCancelAnswersCancel() throws Exception {
		page.call("DialogPlugin", "showDatePicker", "[\"\", \"2015-03-07 09:05\"]");
		// Both the negative button and cancelling the dialog answer ERROR "cancel!".
		shown().getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
		assertAnswer(PluginResult.Status.ERROR, "\"cancel!\"");

		// Cleared so the second check can't pass on the first answer.
		page.answer = null;
		page.call("DialogPlugin", "showDatePicker", "[\"\", \"2015-03-07 09:05\"]");
		shown().cancel();
		assertAnswer(PluginResult.Status.ERROR, "\"cancel!\"");
	}

	@Test
	public void datePickerOpensAtNowOnABadValueAndStopsAtToday() throws Exception {
		// 'next week' doesn't parse, so the picker opens at today.
		page.call("DialogPlugin", "showDatePicker", "[\"\", \"next week\"]");
		DatePicker date = shown().findViewById(R.id.datepicker);
		Calendar now = Calendar.getInstance();
		Calendar picked = Calendar.getInstance();
		picked.set(date.getYear(), date.getMonth(), date.getDayOfMonth());
		assertEquals(now.get(Calendar.YEAR), picked.get(Calendar.YEAR));
		assertEquals(now.get(Calendar.DAY_OF_YEAR), picked.get(Calendar.DAY_OF_YEAR));
		// The max date must fall within the last minute, at or before this moment, so no later day
		// can be picked.
		assertTrue(date.getMaxDate() <= System.currentTimeMillis());
		assertTrue(date.getMaxDate() > now.getTimeInMillis() - 60000);
	}

	@Test
	public void selectPickerListsTheRowsAndAnswersThePickedOne() throws Exception {
		// 'sex' selects a built-in two-row list, and 0 pre-checks its first row.
		assertTrue(page.call("DialogPlugin", "showSelectPicker", "[\"sex\", 0]"));
		ListView list = shown().getListView();
		assertEquals("男", list.getAdapter().getItem(0));
		assertEquals("女", list.getAdapter().getItem(1));
		assertEquals(0, list.getCheckedItemPosition());
		// Clicking row 1 answers id female, value 女 and index 1.
		list.performItemClick(null, 1, 1);
		assertAnswer(PluginResult.Status.OK, "{\"code\":0,\"value\":{\"id\":\"female\",\"value\":\"女\",\"index\":1}}");

		// Rows passed as the third argument are listed in order, and the answer takes its id and
		// value from the clicked row.
		page.call("DialogPlugin", "showSelectPicker", "[\"dept\", -1, [{\"id\":\"k1\",\"value\":\"内科\"},{\"id\":\"k2\",\"value\":\"外科\"}]]");
		list = shown().getListView();
		assertEquals(2, list.getAdapter().getCount());
		list.performItemClick(null, 0, 0);
		assertAnswer(PluginResult.Status.OK, "{\"code\":0,\"value\":{\"id\":\"k1\",\"value\":\"内科\",\"index\":0}}");
	}

	@Test
	public void selectPickerStopsTheListAtAnItemWithoutALabelOrId() throws Exception {
		// The list stops before the first row that has no value, so three rows give one. Building
		// that row's view must not fail.
		page.call("DialogPlugin", "showSelectPicker", "[\"dept\", 0, [{\"id\":\"k1\",\"value\":\"内科\"},{\"id\":\"k2\"},{\"id\":\"k3\",\"value\":\"外科\"}]]");
		ListView list = shown().getListView();
		assertEquals(1, list.getAdapter().getCount());
		list.getAdapter().getView(0, null, list);

		// A row without an id is still listed, and its answer simply has no id key.
		page.call("DialogPlugin", "showSelectPicker", "[\"dept\", 0, [{\"id\":\"k1\",\"value\":\"内科\"},{\"value\":\"外科\"}]]");
		list = shown().getListView();
		list.performItemClick(null, 1, 1);
		assertAnswer(PluginResult.Status.OK, "{\"code\":0,\"value\":{\"value\":\"外科\",\"index\":1}}");
	}

	@Test
	public void eachPluginAnswersFalseToAnUnknownAction() throws Exception {
		// Each of the three plug-ins returns false for an unknown action and sends no answer.
		assertFalse(page.call("DialogPlugin", "showColorPicker", "[]"));
		assertFalse(page.call("ScreenOrientation", "upsideDown", "[]"));
		assertFalse(page.call("BaiduLocationPlugin", "openGoogleMaps", "[]"));
		assertNull(page.answer);
	}

	@Test
	public void screenOrientationTurnsTheActivityThenAnswers() throws Exception {
		// The orientation is set at once, but the answer comes later without the main looper
		// running, so it is first null and then awaited.
		assertTrue(page.call("ScreenOrientation", "landscape", "[]"));
		assertEquals(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE, page.activity.getRequestedOrientation());
		assertNull(page.answer);
		awaitAnswer();

		page.answer = null;
		// The action 'protrait', spelt so, sets portrait.
		assertTrue(page.call("ScreenOrientation", "protrait", "[]"));
		assertEquals(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT, page.activity.getRequestedOrientation());
		awaitAnswer();
	}

	/**
	 * Polls up to 100 times, 20 ms apart (about 2 s), without running the main looper; answer is
	 * volatile so this read sees a write from another thread.
	 */
	private void awaitAnswer() throws InterruptedException {
		for (int i = 0; i < 100 && page.answer == null; i++) {
			Thread.sleep(20);
		}
		assertEquals(PluginResult.Status.OK.ordinal(), page.answer.getStatus());
	}
}
