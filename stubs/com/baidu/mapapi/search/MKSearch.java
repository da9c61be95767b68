package com.baidu.mapapi.search;

import android.location.Location;

import com.baidu.mapapi.BMapManager;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for Baidu's place search, a server that can't be had here. It can't hold China's
 * places: it holds one, the hospital, and answers a nearby search with the places whose names
 * hold the keyword within the radius, else the no-result error.
 */
public class MKSearch {
	public static final int ERROR_RESULT_NOT_FOUND = 100;

	private static final MKPoiInfo[] PLACES = { new MKPoiInfo("连大中山医院", point(38.923064, 121.655774)) };

	private MKSearchListener listener;

	public boolean init(BMapManager manager, MKSearchListener listener) {
		this.listener = listener;
		return manager != null;
	}

	public int poiSearchNearBy(String key, Location center, int radius) {
		List<MKPoiInfo> found = new ArrayList<MKPoiInfo>();
		for (MKPoiInfo poi : PLACES) {
			if (poi.name.contains(key) && poi.pt.distanceTo(center) <= radius) {
				found.add(poi);
			}
		}
		listener.onGetPoiResult(found, found.isEmpty() ? ERROR_RESULT_NOT_FOUND : 0);
		return 0;
	}

	private static Location point(double latitude, double longitude) {
		Location location = new Location("baidu");
		location.setLatitude(latitude);
		location.setLongitude(longitude);
		return location;
	}
}
