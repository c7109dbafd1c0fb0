/*
 * Wraps an i-mobile full-screen ad spot: the constructor registers and starts it, and each
 * setVisibility(activity, VISIBLE) asks the SDK to show it. The inherited one-argument
 * setVisibility is overridden to do nothing, so only the two-argument form changes visibility.
 */
package lib.system.ad;

import android.app.Activity;
import android.widget.FrameLayout;

import jp.co.imobile.sdkads.android.ImobileSdkAd;

public class ViewImobileAdBig extends FrameLayout
{
	private final String PUBLISHER_ID = "YOUR_PUBLISHER_ID";
	private final String MEDIA_ID = "YOUR_MEDIA_ID";
	private final String SPOT_ID = "YOUR_FULLSCREEN_SPOT_ID";
	
	public ViewImobileAdBig(Activity activity)
	{
		super(activity);
		
		ImobileSdkAd.registerSpotFullScreen(activity, PUBLISHER_ID, MEDIA_ID, SPOT_ID);
		ImobileSdkAd.start(SPOT_ID);
	}
	
	@Override
	@Deprecated
	public void setVisibility(int visible)
	{
		
	}// ダミー
	
	public void setVisibility(Activity activity, int visible)
	{
		super.setVisibility(visible);
		
		if(visible==VISIBLE)
		{
			ImobileSdkAd.showAd(activity, SPOT_ID);
		}
	}
}
