/*
 * Receives order info and a signature through the launching Intent, appends the URL-encoded
 * signature and an RSA sign type, and runs the blocking AliPay pay call on a background thread.
 * The raw result string is posted to mHandler, which parses it with Result and jallaraSerial,
 * returns it under the "msg" extra with RESULT_OK, and finishes the activity. jallaraSerial is set
 * in onCreate before the thread starts and is read later by the handler.
 */
package com.jallara.guahao.platform;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.alipay.android.app.sdk.AliPay;

import java.net.URLEncoder;

/**
 * 支付宝快捷支付接口
 */
public class AndroidAlipayPluginActivity extends Activity {
    //快捷支付RQF
    private static final int RQF_PAY = 1;
    //支付宝RQF
    private static final int RQF_LOGIN = 2;
    //支付宝tag
    public static final String TAG = "AliPay";
    //支付结果
    String re;
    //接受的intentNew
    private Intent intentNew = null;
    //业务方交易号
    String jallaraSerial = null;
    
    /*
     * 接收接口回调
     */
    Handler mHandler = new Handler(){
        // The Handler is built while the activity is constructed, so this runs on that thread;
        // both message codes take the same branch.
        public void handleMessage(Message msg){
            Result result = new Result((String) msg.obj);
            Log.i(TAG, "支付结果 " + result.getResult(jallaraSerial));
            switch (msg.what) {
                case RQF_PAY:
                case RQF_LOGIN: {
                    re = result.getResult(jallaraSerial).toString();
                    Intent mIntent = new Intent();
                    // The caller reads the parsed result back from this "msg" extra.
                    mIntent.putExtra("msg", re);
                    // 此处的RESULT_OK是系统自定义得一个常量 
                    AndroidAlipayPluginActivity.this.setResult(Activity.RESULT_OK,mIntent);
                    AndroidAlipayPluginActivity.this.finish();
                    break;
                }
            }
        }
    };
    
    @Override
    /*
     * 支付宝启动调用主函数
     */
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        intentNew = getIntent();
        String info=intentNew.getStringExtra("info");
        String sign=intentNew.getStringExtra("sign");
        //拿到业务方的交易号，返回前台以定位到指定交易
        jallaraSerial = intentNew.getStringExtra("jallaraSerial");
        Log.i(TAG, "进入activity，准备执行快捷支付！");
        // Only building the string and starting the thread are inside this try; exceptions thrown
        // inside run() are not caught here.
        try {
            //快捷支付的sign签名需要URL编码
            sign = URLEncoder.encode(sign);
            //拼接支付宝快捷支付的订单信息
            info += "&sign=\"" + sign + "\"&" + getSignType();
            // The anonymous Thread can capture only a final local, so the reassigned info is
            // copied here.
            final String orderInfo = info;
            Log.i(TAG, "准备进行支付，info="+info);
            //为了保证APP的正常交互，此操作放到线程里面进行
                new Thread() {
                    public void run() {
                        AliPay alipay = new AliPay(AndroidAlipayPluginActivity.this, mHandler);
                        //支付接口是阻塞式的
                        String result = alipay.pay(orderInfo);
                        Log.i(TAG, "支付操作完成，支付返回result"+result);
                        Message msg = new Message();
                        // RQF_PAY sends the message into the handler's shared branch.
                        msg.what = RQF_PAY;
                        msg.obj = result;
                        mHandler.sendMessage(msg);
                    }
                }.start();
        } catch (Exception e) {
            Log.i(TAG,"支付出现异常");
        }
    }

    //获取签名类型
    private String getSignType() {
        // The value is already quoted and is appended as the last parameter of the order string.
        return "sign_type=\"RSA\"";
    }
}
