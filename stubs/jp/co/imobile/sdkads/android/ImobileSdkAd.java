// Stand-in for the i-mobile ad SDK (not served by any registry): it shows no ad. Every spot stays
// never-ready; asking it to show an ad reports a failure to the spot's listener, if one is set.
package jp.co.imobile.sdkads.android;

import android.app.Activity;
import android.view.ViewGroup;

import java.util.HashMap;

public class ImobileSdkAd
{
	private static HashMap<String, ImobileSdkAdListener> _listeners = new HashMap<String, ImobileSdkAdListener>();
	
	public static void registerSpotInline(Activity activity, String publisherId, String mediaId, String spotId)
	{
	}
	
	public static void registerSpotFullScreen(Activity activity, String publisherId, String mediaId, String spotId)
	{
	}
	
	public static void start(String spotId)
	{
	}
	
	public static void setImobileSdkAdListener(String spotId, ImobileSdkAdListener listener)
	{
		_listeners.put(spotId, listener);
	}
	
	// 全画面
	public static void showAd(Activity activity, String spotId)
	{
		fail(spotId);
	}
	
	// インライン (バナー)
	public static void showAd(Activity activity, String spotId, ViewGroup view)
	{
		fail(spotId);
	}
	
	// アイコン
	public static void showAd(Activity activity, String spotId, ViewGroup view, ImobileIconParams params)
	{
		fail(spotId);
	}
	
	public static void activityDestory()
	{
		_listeners.clear();
	}
	
	// 広告は無いので、表示の依頼には失敗を返す
	private static void fail(String spotId)
	{
		ImobileSdkAdListener listener = _listeners.get(spotId);
		if(null!=listener)
		{
			listener.onFailed(FailNotificationReason.UNKNOWN);
		}
	}
}
