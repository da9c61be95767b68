/*
 * Searches for the keyword held in GuahaoApplication.poiSearchKeyWords within RADIUS metres of
 * nineDragon. It then marks each place found on a map opened at zoom 14 and centred on nineDragon.
 * The search answers through a listener that adds the markers and moves the centre to the first
 * hit. An error code or an empty list gives a toast instead. As in MyMapActivity, a false
 * baiduMapValid toasts and finishes first.
 */
package com.jallara.guahao.dalianzhongshan.activity;

import android.app.Activity;
import android.os.Bundle;
import android.widget.Toast;

import com.allerio.guahao.dalianzhongshan.GuahaoApplication;
import com.allerio.guahao.dalianzhongshan.R;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.search.MKPoiInfo;
import com.baidu.mapapi.search.MKSearch;
import com.baidu.mapapi.search.MKSearchListener;

import java.util.List;

/**
 * 模糊定位：在医院附近检索GuahaoApplication.poiSearchKeyWords，标注找到的地点
 */
public class MyMapPOIActivity extends Activity {

	// 检索半径(米)
	private static final int RADIUS = 5000;

	/**
	 * A field so the search callback can reach the map. It is set before the search starts because
	 * the callback may run inside poiSearchNearBy itself.
	 */
	private MapView mMapView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		GuahaoApplication app = GuahaoApplication.getInstance();
		if (!app.baiduMapValid) {
			Toast.makeText(this, "百度地图初始化失败", Toast.LENGTH_SHORT).show();
			finish();
			return;
		}
		setContentView(R.layout.activity_poisearch);
		mMapView = (MapView) findViewById(R.id.bmapView);
		mMapView.setZoom(14);
		mMapView.setCenter(GuahaoApplication.nineDragon);

		MKSearch mSearch = new MKSearch();
		mSearch.init(app.mBMapManager, new MKSearchListener() {
			@Override
			public void onGetPoiResult(List<MKPoiInfo> pois, int iError) {
				// Either a non-zero code or no places ends here with a toast, and the map stays
				// centred on nineDragon.
				if (iError != 0 || pois.isEmpty()) {
					Toast.makeText(MyMapPOIActivity.this, "抱歉，未找到结果", Toast.LENGTH_LONG).show();
					return;
				}
				for (MKPoiInfo poi : pois) {
					mMapView.addMarker(poi.pt);
				}
				// The centre moves to the first place. For example, the one place found for 中山医院
				// lies at distance 0 from nineDragon.
				mMapView.setCenter(pois.get(0).pt);
			}
		});
		mSearch.poiSearchNearBy(GuahaoApplication.poiSearchKeyWords, GuahaoApplication.nineDragon, RADIUS);
	}
}
