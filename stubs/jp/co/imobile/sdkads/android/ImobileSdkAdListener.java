// Stand-in for the i-mobile ad SDK (not served by any registry): it shows no ad, so only onFailed
// is ever called.
package jp.co.imobile.sdkads.android;

public class ImobileSdkAdListener
{
	public void onAdReadyCompleted()
	{
	}
	
	public void onFailed(FailNotificationReason reason)
	{
	}
}
