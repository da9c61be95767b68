/*
 * Cordova plugin with two actions: showDatePicker opens a date-and-time dialog seeded from
 * args[1], and showSelectPicker opens a single-choice list built from args[2] objects or from a
 * built-in sex list. execute stores the callback, type, value and index in fields, and the dialogs
 * built later on the UI thread, along with their listeners, read those fields. A later call
 * therefore overwrites what an earlier open dialog reports through. Each listener ends the call
 * with success carrying code 0 and the choice, or with error on cancel or a JSON failure.
 */
package com.jallara.plugin;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Build;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.DatePicker;
import android.widget.TimePicker;

import com.allerio.guahao.dalianzhongshan.R;
import com.jallara.Util.Constant;
import com.jallara.Util.KeyBoardTools;

import java.util.Arrays;
import java.util.Calendar;

import org.apache.cordova.CallbackContext;
import org.apache.cordova.CordovaInterface;
import org.apache.cordova.CordovaPlugin;
import org.apache.cordova.CordovaWebView;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * cordova插件
 * 显示时间选择和选值dialog
 */
public class DialogPlugin extends CordovaPlugin {

	private String dialogType;
	/**
	 * Shared by every listener; only the latest execute call's callback is used.
	 */
	private CallbackContext callback;

	/**
	 * Holds the date pattern for showDatePicker and the list kind for showSelectPicker.
	 */
	private String type;
	private String value;

	private int index;

	@Override
	public void initialize(CordovaInterface cordova, CordovaWebView webView) {
		super.initialize(cordova, webView);
	}

	@Override
	public boolean execute(String action, JSONArray args, CallbackContext callbackContext) throws JSONException {
		// Saved before the action is checked, so even an unknown action replaces it.
		callback = callbackContext;
		if ("showDatePicker".equalsIgnoreCase(action)) {
			dialogType = "time";

			type = "yyyy-MM-dd HH:mm";
			Calendar now = null;
			try {
				// If args[1] is missing or cannot be parsed, the catch clears value and seeds the
				// pickers with the current time.
				value = args.getString(1);
				now = Constant.StringToCalendar(type, value);
			} catch (Exception e) {
				value = "";
				now = Calendar.getInstance();
			}

			showDatePicker(now);
			return true;

		} else if ("showSelectPicker".equalsIgnoreCase(action)) {
			dialogType = "select";

			type = args.getString(0);
			// A missing or non-integer index throws JSONException out of execute before any dialog
			// is shown.
			index = args.getInt(1);

			JSONArray array = null;
			// Only exactly three arguments supply an item array; any other count leaves it null.
			if (args.length() == 3) {
				array = args.getJSONArray(2);
			}

			showSelectPicker(array);
			return true;

		} else {
			// Returning false tells Cordova that the action is not handled.
			return false;

		}
	}

	@SuppressLint("InflateParams")
	private synchronized void showDatePicker(final Calendar now) {
		final CordovaInterface cordova = this.cordova;
		Runnable runnable = new Runnable() {
			public void run() {

				// The root is null because the AlertDialog hosts the view.
				View view = LayoutInflater.from(cordova.getActivity()).inflate(R.layout.datepicker, null);
				DatePicker datePicker = (DatePicker) view.findViewById(R.id.datepicker);
				TimePicker timePicker = (TimePicker) view.findViewById(R.id.timepicker);

				// 日期
				datePicker.init(now.get(Calendar.YEAR), now.get(Calendar.MONTH), now.get(Calendar.DAY_OF_MONTH), new DatePicker.OnDateChangedListener() {
					@Override
					public void onDateChanged(DatePicker dpkView, int year, int monthOfYear, int dayOfMonth) {
						// sdk小于3.0的，无效解决方法，待优化
						if (Build.VERSION.SDK_INT < 11) {
							Calendar _now = Calendar.getInstance();

							Calendar _sel = Calendar.getInstance();
							_sel.set(year, monthOfYear, dayOfMonth);

							if (_sel.getTimeInMillis() > _now.getTimeInMillis()) {
								dpkView.init(_now.get(Calendar.YEAR), _now.get(Calendar.MONTH), _now.get(Calendar.DAY_OF_MONTH), this);
							}
						}
					}
				});
				// Limits the selectable range after init has set the starting date.
				setDatePicker(datePicker);

				// 时间
				timePicker.setIs24HourView(true);
				timePicker.setCurrentHour(now.get(Calendar.HOUR_OF_DAY));
				timePicker.setCurrentMinute(now.get(Calendar.MINUTE));
				timePicker.setOnTimeChangedListener(new TimePicker.OnTimeChangedListener() {
					@Override
					public void onTimeChanged(TimePicker timePicker, int hour, int minute) {
						Calendar _now = Calendar.getInstance();

						Calendar _sel = Calendar.getInstance();
						_sel.set(_now.get(Calendar.YEAR), _now.get(Calendar.MONTH), _now.get(Calendar.DAY_OF_MONTH), hour, minute);
					}
				});

				// The neutral button saves, the negative button cancels, and the cancel listener
				// handles back-press dismissal.
				Dialog _dialog = new AlertDialog.Builder(cordova.getActivity()).setView(view)
						.setNeutralButton("设置", new SaveOnClickListener(cordova.getActivity(), datePicker, timePicker, view))
						.setNegativeButton("取消", new CancelOnClickListener(cordova.getActivity(), view)).setOnCancelListener(new DefaultOnCancelListener()).create();

				_dialog.show();

			}
		};

		this.cordova.getActivity().runOnUiThread(runnable);
	}

	/**
	 * 设置可填范围
	 * 
	 * @param datePicker
	 */
	@SuppressLint("NewApi")
	private void setDatePicker(DatePicker datePicker) {

		// 日期-当天
		Calendar now = Calendar.getInstance();

		// 日期-最小
		Calendar min = Calendar.getInstance();
		// Calendar months start at 0, so this is 1 February 1900.
		min.set(1900, 1, 1);

		// 这几个方法是比较新的API才有的，所以需要判断
		if (Build.VERSION.SDK_INT >= 11) {
			datePicker.setMinDate(min.getTimeInMillis());
			datePicker.setMaxDate(now.getTimeInMillis());
		}
	}

	/*
	 * 选值控件
	 */
	private synchronized void showSelectPicker(final JSONArray array) {

		final CordovaInterface cordova = this.cordova;
		Runnable runnable = new Runnable() {
			public void run() {
				String[] values = null;
				String[] ids = null;

				// Without an array, only type "sex" yields items; any other type leaves values and
				// ids null.
				if (array == null) {
					if ("sex".equalsIgnoreCase(type)) {
						values = new String[] { "男", "女" };
						ids = new String[] { "male", "female" };
					}
				} else {
					values = getLabelItems(array, "value");
					ids = getLabelItems(array, "id");
				}

				// index preselects the checked row, and a tap on any row reports the choice at
				// once through SingleChoiceListener.
				Dialog _dialog = new AlertDialog.Builder(cordova.getActivity())
						.setSingleChoiceItems(values, DialogPlugin.this.index, new SingleChoiceListener(values, ids)).setOnCancelListener(new DefaultOnCancelListener()).create();

				_dialog.show();

			}
		};

		this.cordova.getActivity().runOnUiThread(runnable);

	}

	/**
	 * 取出数组中每一项的key值，出错时停止读取
	 */
	private String[] getLabelItems(JSONArray array, String key) {
		int length = array.length();
		String[] values = new String[length];
		for (int i = 0; i < length; i++) {
			try {
				JSONObject _option = array.getJSONObject(i);
				values[i] = _option.getString(key);
			} catch (JSONException e) {
				// Example: with three items where the second lacks the key, this returns an array
				// of length 1.
				return Arrays.copyOf(values, i);
			}
		}
		return values;
	}

	private class SaveOnClickListener implements DialogInterface.OnClickListener {

		private Activity activity;
		private DatePicker datePicker;
		private TimePicker timePicker;
		private View view;

		public SaveOnClickListener(Activity activity, DatePicker datePicker, TimePicker timePicker, View view) {
			this.activity = activity;
			this.datePicker = datePicker;
			this.timePicker = timePicker;
			this.view = view;
		}

		public void onClick(DialogInterface dialogInterface, int i) {
			KeyBoardTools.HideKeyBoard(activity, view);
			// The keyboard is hidden and the dialog dismissed before the result is built.
			dialogInterface.dismiss();

			try {
				Calendar sel = Calendar.getInstance();
				// The five-argument set leaves seconds and milliseconds at the current time.
				sel.set(datePicker.getYear(), datePicker.getMonth(), datePicker.getDayOfMonth(), timePicker.getCurrentHour(), timePicker.getCurrentMinute());
				JSONObject _value = new JSONObject();
				_value.put("code", 0);
				// Formats with the type field as it stands at click time, which showDatePicker set
				// to "yyyy-MM-dd HH:mm".
				_value.put("value", Constant.CalendarToString(type, sel));

				callback.success(_value);

			} catch (JSONException e) {
				callback.error("JSONException!");
			}

		}
	}

	private class CancelOnClickListener implements DialogInterface.OnClickListener {

		private Activity activity;
		private View view;

		public CancelOnClickListener(Activity activity, View view) {
			this.activity = activity;
			this.view = view;
		}

		public void onClick(DialogInterface dialogInterface, int i) {
			KeyBoardTools.HideKeyBoard(activity, view);
			dialogInterface.dismiss();
			// Cancel is reported as an error, the same as a back-press through
			// DefaultOnCancelListener.
			callback.error("cancel!");
		}
	}

	private class DefaultOnCancelListener implements DialogInterface.OnCancelListener {
		public void onCancel(DialogInterface dialogInterface) {
			dialogInterface.dismiss();
			callback.error("cancel!");
		}
	}

	private class SingleChoiceListener implements DialogInterface.OnClickListener {

		private String[] labels;
		private String[] ids;

		public SingleChoiceListener(String[] labels, String[] ids) {
			this.labels = labels;
			this.ids = ids;
		}

		public void onClick(DialogInterface dialogInterface, int i) {
			dialogInterface.dismiss();

			// ids and labels share an index, but each stops at its first bad item; an index past
			// the ids gives a null id, which is stored in the JSON as a missing key.
			String id = i < ids.length ? ids[i] : null;
			String label = labels[i];
			try {
				JSONObject _value = new JSONObject();
				_value.put("id", id);
				_value.put("value", label);
				// Example result for the first sex item:
				// {"code":0,"value":{"id":"male","value":"男","index":0}}.
				_value.put("index", i);

				JSONObject value = new JSONObject();
				value.put("code", 0);
				value.put("value", _value);

				callback.success(value);

			} catch (JSONException e) {
				callback.error("JSONException!");
			}

		}
	}

}
