/*
 * Robolectric tests for start-up and for the map engine's general listener. The first test boots
 * MainActivity and checks several things: the application singleton, the hospital coordinates,
 * both map flags, the page loaded into the Cordova web view, and the three registered plug-ins.
 * The second test feeds codes to MyGeneralListener and checks which toasts appear and how
 * m_bKeyRight follows the key check.
 */
package com.allerio.guahao.dalianzhongshan;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import com.jallara.plugin.DialogPlugin;
import com.jallara.plugin.ScreenOrientation;
import com.jallara.plugin.baidu.BaiduLocationPlugin;

import org.apache.cordova.PluginManager;
import org.apache.cordova.engine.SystemWebView;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

	@Test
	public void startLoadsThePageAndRegistersThePlugins() {
		MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
		GuahaoApplication app = (GuahaoApplication) activity.getApplication();
		assertSame(app, GuahaoApplication.getInstance());
		assertEquals(121.655774, GuahaoApplication.nineDragon.getLongitude(), 1e-9);
		assertEquals(38.923064, GuahaoApplication.nineDragon.getLatitude(), 1e-9);
		assertTrue(app.baiduMapValid);
		// BMapManager.init under stubs always reports 300 (KEY_REFUSED). So the key flag is false,
		// yet the map flag is still expected true.
		assertFalse(app.m_bKeyRight);

		// The web view is found by id 100, as Page.start also does.
		SystemWebView page = activity.findViewById(100);
		assertEquals("file:///android_asset/www/index.html", shadowOf(page).getLastLoadedUrl());
		PluginManager plugins = page.getCordovaWebView().getPluginManager();
		assertTrue(plugins.getPlugin("DialogPlugin") instanceof DialogPlugin);
		assertTrue(plugins.getPlugin("ScreenOrientation") instanceof ScreenOrientation);
		assertTrue(plugins.getPlugin("BaiduLocationPlugin") instanceof BaiduLocationPlugin);
	}

	@Test
	public void generalListenerToastsNetworkErrorsAndTracksTheKeyCheck() {
		GuahaoApplication.MyGeneralListener listener = new GuahaoApplication.MyGeneralListener();
		// Codes 2 and 3 each toast and code 4 toasts nothing, so three calls leave two toasts.
		listener.onGetNetworkState(2);
		assertEquals("您的网络出错啦！", ShadowToast.getTextOfLatestToast());
		listener.onGetNetworkState(3);
		assertEquals("输入正确的检索条件！", ShadowToast.getTextOfLatestToast());
		listener.onGetNetworkState(4);
		assertEquals(2, ShadowToast.shownToastCount());

		// Code 0 sets the key flag; 300 clears it again.
		listener.onGetPermissionState(0);
		assertTrue(GuahaoApplication.getInstance().m_bKeyRight);
		listener.onGetPermissionState(300);
		assertFalse(GuahaoApplication.getInstance().m_bKeyRight);
	}
}
