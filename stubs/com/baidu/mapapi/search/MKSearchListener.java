package com.baidu.mapapi.search;

import java.util.List;

/** Stand-in for the listener that Baidu's search answers through. */
public interface MKSearchListener {
	void onGetPoiResult(List<MKPoiInfo> pois, int iError);
}
