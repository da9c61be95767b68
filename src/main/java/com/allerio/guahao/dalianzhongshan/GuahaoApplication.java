/*
 * Runs at process start to fix a reference location, publish the application as a static singleton
 * and initialize the Baidu map manager with the key, recording success in baiduMapValid. The
 * nested listener turns engine callbacks into toasts and into the m_bKeyRight flag, reaching the
 * application through getInstance.
 */
package com.allerio.guahao.dalianzhongshan;

import android.app.Application;
import android.content.Context;
import android.location.Location;
import android.util.Log;
import android.widget.Toast;

import com.baidu.mapapi.BMapManager;
import com.baidu.mapapi.MKGeneralListener;

public class GuahaoApplication extends Application
{
	private static GuahaoApplication				mInstance	= null;

	public final static String 						strKey = "YOUR_BAIDU_MAP_KEY";
	
	public boolean m_bKeyRight = true;
	public BMapManager mBMapManager = null;
	public boolean baiduMapValid = true;
	public static Location nineDragon;
	public static String poiSearchKeyWords = "";

	@Override
	public void onCreate()
	{
		super.onCreate();
		nineDragon = new Location("baidu");
		nineDragon.setLongitude(121.655774);
		nineDragon.setLatitude(38.923064);	    
		nineDragon.setAltitude(0.0);
		
		// Set before initEngineManager so that listener callbacks, which reach the application
		// only through getInstance, find it assigned.
		mInstance = this;
		initEngineManager(this);
	}

	
	public void initEngineManager(Context context) {        
        // An existing manager is kept, so calling this again re-runs init on the same instance
        // rather than creating another.
        if (mBMapManager == null) {
            mBMapManager = new BMapManager(context);
        }

        if (!mBMapManager.init(strKey,new MyGeneralListener())) {
        	baiduMapValid = false;
            Log.i("NineDragonApplication", "百度插件初始化失败");
        }
        else {
           	baiduMapValid = true;
           	Log.i("NineDragonApplication", "百度插件初始化完成");
        }
    }
	
	public static GuahaoApplication getInstance()
	{
		return mInstance;
	}
	
	
    // 常用事件监听，用来处理通常的网络错误，授权验证错误等
    public static class MyGeneralListener implements MKGeneralListener {
        
        @Override
        public void onGetNetworkState(int iError) {
            // Only codes 2 and 3 show a toast; any other code is ignored.
            if (iError == 2) {
                Toast.makeText(GuahaoApplication.getInstance().getApplicationContext(), "您的网络出错啦！",
                    Toast.LENGTH_LONG).show();
            }
            else if (iError == 3) {
                Toast.makeText(GuahaoApplication.getInstance().getApplicationContext(), "输入正确的检索条件！",
                        Toast.LENGTH_LONG).show();
            }
        }

        @Override
        public void onGetPermissionState(int iError) {
            // Any nonzero code marks the key as rejected; only 0 marks it accepted.
            if (iError != 0) {
                // 授权Key错误：
            	GuahaoApplication.getInstance().m_bKeyRight = false;
            }
            else{
            	GuahaoApplication.getInstance().m_bKeyRight = true;
               	Log.i("NineDragonApplication", "key认证成功");
            }
        }
    }	
}
