/*
 * Cordova plugin that serves three JavaScript actions: one requests a single location fix, and two
 * open native map activities. The location client is created and configured on the first execute
 * call and reused after that. Fixes arrive asynchronously in the inner listener, which computes
 * the distance to GuahaoApplication.nineDragon and pushes it to the page through realTimeToReg (or
 * -1 on failure). It then stops the client, so each getDistance call yields one result.
 */
package com.jallara.plugin.baidu;

import android.content.Intent;
import android.location.Location;
import android.util.Log;
import android.widget.Toast;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.allerio.guahao.dalianzhongshan.GuahaoApplication;
import com.jallara.guahao.dalianzhongshan.activity.MyMapActivity;
import com.jallara.guahao.dalianzhongshan.activity.MyMapPOIActivity;

import org.apache.cordova.CallbackContext;
import org.apache.cordova.CordovaPlugin;
import org.json.JSONArray;
import org.json.JSONException;

public class BaiduLocationPlugin extends CordovaPlugin {
	
	private LocationClient mLocationClient = null;
	private BDLocationListener myListener = new MyLocationListener();
	private LocationClientOption option = new LocationClientOption();

	@Override
	public boolean execute(String action, JSONArray args, CallbackContext callbackContext) throws JSONException {
		
		Log.i("BaiduLocationPlugin", "in");
		
		boolean isSuccess = true;
		
		//********************百度地图定位********************
		// 初始化地图定位服务
		if(mLocationClient == null){
			// Setup runs only while the client is null, so later calls reuse the same client,
			// listener and options.
			mLocationClient = new LocationClient(cordova.getActivity()
	        		.getApplicationContext());
			mLocationClient.registerLocationListener(myListener);
	        option.setLocationMode(LocationClientOption.LocationMode.Hight_Accuracy);//设置定位模式 
	        option.setCoorType("bd09ll");//设置坐标类型     
	        option.setTimeOut(30);//设置超时时间
	        mLocationClient.setLocOption(option); 
		}
		
        // Unknown actions return false, which Cordova reports as an invalid action. success() is
        // sent as soon as work starts, before any fix arrives, so the distance reaches JavaScript
        // only through realTimeToReg.
        if ("getDistance".equals(action)) {
        	getDistance();
            callbackContext.success();
            
        }else if ("openBaiduView".equals(action)) {
        	openBaiduView();
            callbackContext.success();
            
        }else if ("openBaiduPoiView".equals(action)) {
        	openBaiduPoiView(args);
            callbackContext.success();
            
        }else {
            isSuccess = false;
        }
		
		return isSuccess;
	}
	
	private void getDistance() throws JSONException {
		//开启百度地图定位
        mLocationClient.start();
		// A fix is requested only once the client reports it is started.
		if (mLocationClient != null && mLocationClient.isStarted())
			mLocationClient.requestLocation();	
	}
	
	private void openBaiduView() {
		Log.i("openBaiduView", "MyMapActivity");
        Intent intent = new Intent(cordova.getActivity(), MyMapActivity.class); // 打开百度地图
        cordova.getActivity().startActivity(intent);

    }
	
	private void openBaiduPoiView(JSONArray args) {
		Log.i("openBaiduPoiView", "MyMapPOIActivity");
		try {
			// The keyword is passed through a static field set before the activity starts; a
			// missing first argument leaves it empty.
			GuahaoApplication.poiSearchKeyWords = args.getString(0);//从js传递过来的变量
		}catch (JSONException ex) {
			GuahaoApplication.poiSearchKeyWords = "";
		}
		Intent intent = new Intent(cordova.getActivity(), MyMapPOIActivity.class); // 打开模糊定位百度地图
		cordova.getActivity().startActivity(intent);
    }
	
	/**
     * 监听百度地图定位
     */
    public class MyLocationListener implements BDLocationListener {

        @Override
        public void onReceiveLocation(final BDLocation location) {
        	
        	// A null location reports -1 but, unlike the other paths, leaves the client running.
        	if (location == null){
				Log.i("MyLocationListener", "location null!");
				Toast.makeText(cordova.getActivity(), "无法获取GPS定位!请检查手机网络和GPS，或去室外重新操作。", Toast.LENGTH_SHORT).show();
				webView.loadUrl("javascript:realTimeToReg([-1])");
			}else{
				
				Location myLocation = new Location("baidu");
				
				 //获取定位类型、定位错误返回码，具体信息可参照类参考中BDLocation类中的说明  
	            int errorCode = location.getLocType();  
	            
	            //61 ： GPS定位结果
				//161： 网络定位结果
				//66 ：离线定位结果
				if (errorCode == 161 || errorCode == 61 || errorCode == 66 || errorCode == 68) {
					// Codes 66 and 68 still count as a fix, but the user is advised to enable GPS
					// or Wi-Fi.
					if ( errorCode == 66 || errorCode == 68 ) {
						Toast.makeText(cordova.getActivity(), "开启GPS或在wifi状态下，定位更好。", Toast.LENGTH_SHORT).show();
					}
					myLocation.setLongitude(location.getLongitude());
					myLocation.setLatitude(location.getLatitude());
					myLocation.setAltitude(0);
					
					Location nineDragon = GuahaoApplication.nineDragon;
					Log.i("MyLocationListener", "与连大中山医院的距离=" + nineDragon.distanceTo(myLocation));
					
					// distanceTo gives meters as a float, so a fix 1234.5 m away runs
					// realTimeToReg([1234.5]) in the page.
					webView.loadUrl("javascript:realTimeToReg([" + nineDragon.distanceTo(myLocation) + "])");
				}else{
					Log.i("MyLocationListener", "无法获取GPS定位!");
					Toast.makeText(cordova.getActivity(), "无法获取GPS定位!请检查手机网络和GPS，或去室外重新操作。", Toast.LENGTH_SHORT).show();
					
					webView.loadUrl("javascript:realTimeToReg([-1])");
				}
				
				//本次定位结束后停止定位
				mLocationClient.stop();
			}
        }

        /**
         * POI callbacks are ignored.
         */
        @Override
        public void onReceivePoi(BDLocation poiLocation) {
        }
    }

}
