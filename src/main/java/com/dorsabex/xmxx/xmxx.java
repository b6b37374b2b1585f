/*
 * Hosts the Cocos2d-x game and gives its native code static entry points for in-app payment, exit
 * and device queries. onCreate must run before any of the static methods, because they rely on the
 * static fields it fills. It stores the activity in sThis, actInstance and STATIC_REF, adds a
 * full-screen frame layout, passes the activity to native code and sets up the shared Purchase
 * instance. Payment results and exit are posted with runOnGLThread, so the native callbacks run on
 * the game's render thread. The static initializer loads the native libraries when the class
 * loads, before any native method can be called.
 */
package com.dorsabex.xmxx;

import android.app.Activity;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.Bundle;
import android.telephony.TelephonyManager;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.webkit.WebView;
import android.widget.FrameLayout;

import java.util.HashMap;

import mm.purchasesdk.OnPurchaseListener;
import mm.purchasesdk.Purchase;

import org.cocos2dx.lib.Cocos2dxActivity;
import org.json.JSONException;
import org.json.JSONObject;

public class xmxx extends Cocos2dxActivity 
{
	private static final String APPID = "YOUR_MM_APP_ID";
	private static final String APPKEY = "YOUR_MM_APP_KEY";
    public static xmxx sThis;
	public static Activity actInstance;

	private WebView m_webView;
	private FrameLayout m_webLayout;
	
    @Override
    protected void onCreate(Bundle savedInstanceState){
        super.onCreate(savedInstanceState);

		// Set first so that getContext returns this activity to any caller during the rest of
		// creation.
		STATIC_REF  =   this;

		getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);//保持屏幕常亮

		sThis = this;
		actInstance = this;
		m_webLayout = new FrameLayout(this);
		// Added on top of the content the superclass already set, filling the whole window.
		actInstance.addContentView(m_webLayout, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.FILL_PARENT));

        nativeSetObject(actInstance);

        purchase  =   Purchase.getInstance();
		// A failure in setAppInfo is only printed, and init still runs afterwards with whatever
		// app info was accepted.
		try {
			purchase.setAppInfo(APPID, APPKEY);
		} catch (Exception e1) {
			e1.printStackTrace();
		}
		// Every callback of this listener is ignored; purchase results are handled by the listener
		// that payEntrance passes with each order.
		purchase.init(this, new OnPurchaseListener() {

			@Override
			public void onBillingFinish(int code, HashMap result) {
			}

			@Override
			public void onInitFinish(int code) {
			}

			@Override
			public void onQueryFinish(int code, HashMap result) {
			}

			@Override
			public void onBeforeDownload() {
			}

			@Override
			public void onAfterDownload() {
			}

			@Override
			public void onUnsubscribeFinish(int code) {
			}

			@Override
			public void onBeforeApply()
			{
				
			}

			@Override
			public void onAfterApply()
			{
			}
 		});
    }
	
    private static native void nativeSetObject(Object obj);
    private static native void nativeExitGameCallback();
    private static native void nativeEnableSound(boolean isOn, boolean isTimes);

    public static Context STATIC_REF  =   null;//static Context reference
    
    /**
     * Runs once when the class is loaded, so these libraries are present before onCreate or any
     * static native method runs.
     */
    static
    {
        System.loadLibrary("game");

        System.loadLibrary("bspatch");
        System.loadLibrary("identifyapp");
        System.loadLibrary("casdkjni");
    }
    
	static native void nativeBuyOk(String buyId, int pvalue);

	private static native void nativeBuyFail(String payCode, int pvalue);

	/**
	 * Shared SDK instance assigned in onCreate; payEntrance silently does nothing while it is
	 * still null.
	 */
	public static Purchase purchase  =   null;

    public static Context getContext(){
        return STATIC_REF;
    }

	/**
	 * Expects a JSON object whose PayFee, BuyStr and FeeCode are strings. getString throws
	 * JSONException on a missing key, and parseInt throws NumberFormatException when PayFee is not
	 * an integer. Example: PayFee "6" gives mvalue 6 and pvalue 600, the fee times 100.
	 */
	public static void payEntrance(final String dataInfo) throws JSONException
	{
		JSONObject jsonObj = new JSONObject(dataInfo);
		if (jsonObj == null) {
			return;
		}
		final String value = jsonObj.getString("PayFee"); //此次购买金额
		final int mvalue = Integer.parseInt(value);	
		final String strId = jsonObj.getString("BuyStr"); //具体buystr任务参数
		final String payCode = jsonObj.getString("FeeCode"); //MM的支付代码，在MM中区分
		final int pvalue = mvalue * 100;

		if(purchase!=null)
		{
			purchase.order(sThis, payCode, new OnPurchaseListener() {
				@Override
				public void onBeforeApply() {
				}

				@Override
				public void onAfterApply() {
				}

				@Override
				public void onBeforeDownload() {
				}

				@Override
				public void onAfterDownload() {
				}

				@Override
				public void onBillingFinish(int code, HashMap arg1) {
					// 102 / 104 表示购买成功
					if (code == 102 || code == 104) 
					{
						sThis.runOnGLThread(new Runnable() {
							@Override
							public void run()
							{
								nativeBuyOk(strId, pvalue);
							}
						});
					} else {
						sThis.runOnGLThread(new Runnable() {
							@Override
							public void run() 
							{
								nativeBuyOk(strId, -1);
							}
						});

					}
				}

				@Override
				public void onInitFinish(int code) {
				}

				@Override
				public void onQueryFinish(int code, HashMap result) {
				}

				@Override
				public void onUnsubscribeFinish(int code) {
				}
			});
		}
	}

    public static String getPhoneModel(){
        return Build.MODEL;
    }
    
    public static void requestExit()
    {
        // The native exit callback runs before killProcess, and both run on the GL thread, so
        // native code is notified before the process ends.
        sThis.runOnGLThread(new Runnable() {    
            @Override
            public void run() 
            {
                nativeExitGameCallback();
                android.os.Process.killProcess(android.os.Process.myPid());
            }
        }); 
    }
	
	/** 更多游戏*/
	public static void moreGame()
	{
		sThis.runOnGLThread(new Runnable() { 
			@Override
			public void run()
			{
				
			}
		}); 
	}
	
	/**
	 * Checks the subscriber ID's prefix and returns 5, 6 or 7 for the three listed prefix groups.
	 * A null ID or any other prefix falls through to 8.
	 */
	public static int getIMSIType() 
	{
		TelephonyManager telManager = (TelephonyManager) sThis.getSystemService(Context.TELEPHONY_SERVICE);  
        String imsi = telManager.getSubscriberId();
        if (imsi != null) 
        {
	        if (imsi.startsWith("46000") || imsi.startsWith("46002") || imsi.startsWith("46007")) {
	        	//中国移动  
	        	return 5;
	        } else if (imsi.startsWith("46001") || imsi.startsWith("46006")) {  
	        	//中国联通 
	        	return 6;
	        } else if (imsi.startsWith("46003") || imsi.startsWith("46005")) {  
	        	//中国电信 
	            return 7;
	        } 
        }
		return 8;
	}
	
	/**
	 * Returns the active network's ConnectivityManager type constant. It returns -1 when there is
	 * no active network, when that network is not available, or when the lookup throws.
	 */
	public static int getConnectedType() 
	{
		int active=-1;
		try
		{
			ConnectivityManager cwjManager = (ConnectivityManager) sThis.getSystemService(Context.CONNECTIVITY_SERVICE);
	        NetworkInfo info = cwjManager.getActiveNetworkInfo();
	        if (info != null && info.isAvailable())
	        {
	        	active= info.getType();
	        }
	    } catch(Exception e)
	    {
	    	e.printStackTrace();
	    }
		
		return active;
	}
}
