/*
 * Tests BaiduLocationPlugin's actions through Page. getDistance answers OK at once and then loads
 * a javascript: URL carrying the metres to the hospital, or -1. The two other actions open map
 * screens. Fixes come from Robolectric's LocationManager through the LocationClient under stubs.
 * Place search comes from the MKSearch under stubs, which holds only the hospital. Opened screens
 * are built by hand from the next started intent.
 */
package com.jallara.plugin.baidu;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;

import com.allerio.guahao.dalianzhongshan.GuahaoApplication;
import com.allerio.guahao.dalianzhongshan.R;
import com.baidu.location.LocationClient;
import com.baidu.mapapi.map.MapView;
import com.jallara.guahao.dalianzhongshan.activity.MyMapActivity;
import com.jallara.guahao.dalianzhongshan.activity.MyMapPOIActivity;
import com.jallara.plugin.Page;

import java.lang.reflect.Field;

import org.apache.cordova.PluginResult;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class BaiduLocationPluginTest {
	private final Page page = Page.start();

	/**
	 * The OK answer comes before the distance is known. Idling the main looper delivers the fix,
	 * and the result reaches the page as the last URL loaded into the web view.
	 */
	private String getDistance() throws Exception {
		assertTrue(page.call("BaiduLocationPlugin", "getDistance", "[]"));
		assertEquals(PluginResult.Status.OK.ordinal(), page.answer.getStatus());
		shadowOf(Looper.getMainLooper()).idle();
		return shadowOf(page.view).getLastLoadedUrl();
	}

	/**
	 * Reads the private mLocationClient by reflection to confirm positioning is stopped once the
	 * distance is sent.
	 */
	private boolean clientStarted() throws Exception {
		Field client = BaiduLocationPlugin.class.getDeclaredField("mLocationClient");
		client.setAccessible(true);
		return ((LocationClient) client.get(page.view.getCordovaWebView().getPluginManager().getPlugin("BaiduLocationPlugin"))).isStarted();
	}

	@Test
	public void getDistanceGivesThePageTheMetresToTheHospital() throws Exception {
		Location fix = new Location(LocationManager.GPS_PROVIDER);
		fix.setLatitude(38.9);
		fix.setLongitude(121.6);
		LocationManager manager = (LocationManager) page.activity.getSystemService(Context.LOCATION_SERVICE);
		// A GPS fix at 38.9, 121.6; GPS is tried before network.
		shadowOf(manager).setLastKnownLocation(LocationManager.GPS_PROVIDER, fix);

		String url = getDistance();
		assertTrue(url, url.startsWith("javascript:realTimeToReg(["));
		// 26 is the length of 'javascript:realTimeToReg([' and the last 2 characters are '])'.
		float metres = Float.parseFloat(url.substring(26, url.length() - 2));
		assertEquals(GuahaoApplication.nineDragon.distanceTo(fix), metres, 0.01);
		// From (38.9, 121.6) to the hospital at (38.923064, 121.655774) is about 5473 m, checked
		// to within 10 m.
		assertEquals(5473, metres, 10);
		assertFalse(clientStarted());
	}

	@Test
	public void getDistanceWithoutAFixGivesMinusOne() throws Exception {
		// With neither a GPS nor a network fix, the page gets -1 and a toast asks the user to
		// check the network and GPS.
		assertEquals("javascript:realTimeToReg([-1])", getDistance());
		assertEquals("无法获取GPS定位!请检查手机网络和GPS，或去室外重新操作。", ShadowToast.getTextOfLatestToast());
		assertFalse(clientStarted());
	}

	/**
	 * Robolectric records but doesn't launch started activities. So this takes the next recorded
	 * intent, checks its target and builds that screen from it.
	 */
	private <T extends Activity> T opened(Class<T> screen) {
		Intent intent = shadowOf(page.activity).getNextStartedActivity();
		assertEquals(screen.getName(), intent.getComponent().getClassName());
		return Robolectric.buildActivity(screen, intent).setup().get();
	}

	@Test
	public void openBaiduViewShowsTheHospitalOnTheMap() throws Exception {
		assertTrue(page.call("BaiduLocationPlugin", "openBaiduView", "[]"));
		MapView map = opened(MyMapActivity.class).findViewById(R.id.bmapView);
		// The centre and the marker are the very nineDragon object, hence assertSame.
		assertSame(GuahaoApplication.nineDragon, map.getCenter());
		assertEquals(1, map.getMarkers().size());
		assertSame(GuahaoApplication.nineDragon, map.getMarkers().get(0));

		// With the flag cleared, the screen finishes at once with the failure toast.
		GuahaoApplication.getInstance().baiduMapValid = false;
		page.call("BaiduLocationPlugin", "openBaiduView", "[]");
		assertTrue(opened(MyMapActivity.class).isFinishing());
		assertEquals("百度地图初始化失败", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void openBaiduPoiViewMarksThePlacesFoundForTheKeyword() throws Exception {
		// The keyword is stored in the static poiSearchKeyWords, which the POI screen then reads.
		page.call("BaiduLocationPlugin", "openBaiduPoiView", "[\"中山医院\"]");
		assertEquals("中山医院", GuahaoApplication.poiSearchKeyWords);
		MapView map = opened(MyMapPOIActivity.class).findViewById(R.id.bmapView);
		// The one place found is at distance 0 from nineDragon, and the map centres on that
		// marker.
		assertEquals(1, map.getMarkers().size());
		assertEquals(0, GuahaoApplication.nineDragon.distanceTo(map.getMarkers().get(0)), 0.01);
		assertSame(map.getMarkers().get(0), map.getCenter());

		// '火车站' is in no place name, so there are no markers and a toast appears.
		page.call("BaiduLocationPlugin", "openBaiduPoiView", "[\"火车站\"]");
		map = opened(MyMapPOIActivity.class).findViewById(R.id.bmapView);
		assertTrue(map.getMarkers().isEmpty());
		assertEquals("抱歉，未找到结果", ShadowToast.getTextOfLatestToast());

		// With no argument an empty keyword is stored. Every name contains "", so the hospital is
		// found again.
		page.call("BaiduLocationPlugin", "openBaiduPoiView", "[]");
		assertEquals("", GuahaoApplication.poiSearchKeyWords);
		assertEquals(1, ((MapView) opened(MyMapPOIActivity.class).findViewById(R.id.bmapView)).getMarkers().size());
	}
}
