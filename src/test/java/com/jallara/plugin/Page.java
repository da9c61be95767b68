/*
 * Plays the web page for plug-in tests. start() boots MainActivity and finds its SystemWebView by
 * id 100. call() runs a registered plug-in's execute with a JSON-array argument string and this
 * object as the callback. Each result sent overwrites answer, so the last one wins.
 */
package com.jallara.plugin;

import com.allerio.guahao.dalianzhongshan.MainActivity;

import org.apache.cordova.CallbackContext;
import org.apache.cordova.PluginResult;
import org.apache.cordova.engine.SystemWebView;
import org.json.JSONArray;
import org.json.JSONException;
import org.robolectric.Robolectric;

/** Plays the page's part: starts the app, calls a plug-in that it registered and records the answer. */
public class Page extends CallbackContext {
	public final MainActivity activity;
	public final SystemWebView view;
	/**
	 * Volatile because tests poll it while a plug-in may answer from another thread.
	 */
	public volatile PluginResult answer;

	private Page(MainActivity activity, SystemWebView view) {
		// 'page' serves as the callback id for this context.
		super("page", view.getCordovaWebView());
		this.activity = activity;
		this.view = view;
	}

	public static Page start() {
		MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
		return new Page(activity, (SystemWebView) activity.findViewById(100));
	}

	public boolean call(String plugin, String action, String args) throws JSONException {
		return view.getCordovaWebView().getPluginManager().getPlugin(plugin).execute(action, new JSONArray(args), this);
	}

	@Override
	public void sendPluginResult(PluginResult result) {
		answer = result;
	}
}
