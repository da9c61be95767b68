/*
 * Shows a map at zoom 16, centred on GuahaoApplication.nineDragon, with one marker on that same
 * point. When the application's baiduMapValid flag is false, it toasts a failure and closes before
 * any layout is set.
 */
package com.jallara.guahao.dalianzhongshan.activity;

import android.app.Activity;
import android.os.Bundle;
import android.widget.Toast;

import com.allerio.guahao.dalianzhongshan.GuahaoApplication;
import com.allerio.guahao.dalianzhongshan.R;
import com.baidu.mapapi.map.MapView;

/**
 * 百度地图：以医院为中心并标注医院
 */
public class MyMapActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Returning right after finish() keeps the layout and MapView from being touched when the
		// map engine is unusable.
		if (!GuahaoApplication.getInstance().baiduMapValid) {
			Toast.makeText(this, "百度地图初始化失败", Toast.LENGTH_SHORT).show();
			finish();
			return;
		}
		setContentView(R.layout.routeplan);
		MapView mMapView = (MapView) findViewById(R.id.bmapView);
		mMapView.setZoom(16);
		mMapView.setCenter(GuahaoApplication.nineDragon);
		mMapView.addMarker(GuahaoApplication.nineDragon);
	}
}
