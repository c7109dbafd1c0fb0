/*
 * Hosts an i-mobile inline banner on a white background, as wide as the scaled game screen and 100
 * scaled units tall. setVisibility stores the requested state, and the SDK listener shows the view
 * on ad-ready only if that request was VISIBLE; it hides the view on failure.
 */
package lib.system.ad;

import android.app.Activity;
import android.graphics.Color;
import android.view.View;
import android.widget.FrameLayout;

import jp.co.imobile.sdkads.android.FailNotificationReason;
import jp.co.imobile.sdkads.android.ImobileSdkAd;
import jp.co.imobile.sdkads.android.ImobileSdkAdListener;

import lib.system.entry.UtilPos;

public class ViewImobileBanner extends FrameLayout
{
	private final String PUBLISHER_ID = "YOUR_PUBLISHER_ID";
	private final String MEDIA_ID = "YOUR_MEDIA_ID";
	private final String SPOT_ID = "YOUR_BANNER_SPOT_ID";
	
	/**
	 * Starts GONE, so an ad that becomes ready before any setVisibility(VISIBLE) call stays
	 * hidden.
	 */
	private int _visibility = View.GONE;
	
	public ViewImobileBanner(Activity activity)
	{
		super(activity);
				
		float rate = UtilPos.rg();
		int adviewsW = (int)(UtilPos.gameScreenW()*rate);
		// Example: rate 2 gives a 200 px tall banner.
		int adviewsH = (int)(100*rate);
		setLayoutParams(new FrameLayout.LayoutParams(adviewsW, adviewsH));
		
		setBackgroundColor(Color.WHITE);
		
		ImobileSdkAd.registerSpotInline(activity, PUBLISHER_ID, MEDIA_ID, SPOT_ID);
		ImobileSdkAd.start(SPOT_ID);
		
		ImobileSdkAd.setImobileSdkAdListener(SPOT_ID, new ImobileSdkAdListener()
		{
			@Override
			public void onAdReadyCompleted()
			{
				super.onAdReadyCompleted();
				if(_visibility==View.VISIBLE)
				{
					// Calling super bypasses the override, so SDK events never change the recorded
					// request.
					ViewImobileBanner.super.setVisibility(View.VISIBLE);
				}
			}
			
			@Override
			public void onFailed(FailNotificationReason reason)
			{
				ViewImobileBanner.super.setVisibility(View.GONE);
			}
		});
		
		ImobileSdkAd.showAd(activity, SPOT_ID, this);
	}
	
	@Override
	public void setVisibility(int visible)
	{
		super.setVisibility(visible);
		_visibility = visible;
	}
}
