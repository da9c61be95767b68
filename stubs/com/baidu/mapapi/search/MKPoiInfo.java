package com.baidu.mapapi.search;

import android.location.Location;

/** Stand-in for a place that Baidu's search answers with. */
public class MKPoiInfo {
	public final String name;
	public final Location pt;

	public MKPoiInfo(String name, Location pt) {
		this.name = name;
		this.pt = pt;
	}
}
