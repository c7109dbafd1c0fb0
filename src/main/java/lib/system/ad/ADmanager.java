/*
 * Builds a full-screen overlay that stacks all of the game's ad views, and every one of them
 * starts hidden: two platform icon frames, a platform banner, an inner web view, and three
 * i-mobile views (full-screen, icon row, banner). After construction, the host calls update each
 * time the screen changes, passing ad type codes that choose which views show and where. The host
 * also forwards pause and resume, and calls destroy at the end. Positions are a base-layout
 * coordinate times UtilPos.rg(), plus the offset UtilPos.ox()/oy().
 */
package lib.system.ad;

import android.app.Activity;
import android.view.View;
import android.widget.FrameLayout;

import jp.co.imobile.sdkads.android.ImobileSdkAd;

import lib.system.entry.UtilPos;

/**
 * FrameLayout draws later children above earlier ones, so the i-mobile views added last sit on top
 * of the platform frames.
 */
public class ADmanager extends FrameLayout
{
	// プラットフォーム側の広告表示
	private ViewInnerWebView _helpFrame = null;
	/**
	 * destroy nulls each of these fields, and pause, resume and update check them for null, so
	 * calls made after destroy skip the released views.
	 */
	private ViewBannerAdFrame _bannerAdFrame = null;
	private ViewIconAdFrame1 _iconAdFrame = null;
	private ViewIconAdFrame2 _iconAdFrame2 = null;
	
	// imobileの広告表示
	private ViewImobileAdBig _imobile_big = null;
	private ViewImobileIcon _imobile_icon = null;
	private ViewImobileBanner _imobile_banner = null;
	
	public ADmanager(Activity activity)
	{
		super(activity);
		
		// Filling the parent lets each child be placed by padding or translation measured from the
		// screen edges.
		setLayoutParams(new FrameLayout.LayoutParams(
			FrameLayout.LayoutParams.MATCH_PARENT,
			FrameLayout.LayoutParams.MATCH_PARENT));
		
		_iconAdFrame = new ViewIconAdFrame1();
		_iconAdFrame.setVisibility(View.GONE);
		addView(_iconAdFrame);
	
		_iconAdFrame2 = new ViewIconAdFrame2();
		_iconAdFrame2.setVisibility(View.GONE);
		addView(_iconAdFrame2);
		
		_bannerAdFrame = new ViewBannerAdFrame();
		_bannerAdFrame.setVisibility(View.GONE);
		_bannerAdFrame.changeURL("http://ads.example/apps/app_android/ad.html");
		addView(_bannerAdFrame);
		
		_helpFrame = new ViewInnerWebView();
		_helpFrame.setVisibility(View.GONE);
		_helpFrame.changeURL("http://ads.example/apps/app_android/webview.html");
		addView(_helpFrame);
		
		_imobile_big = new ViewImobileAdBig(activity);
		// The one-argument setVisibility of this class does nothing, so the activity form is
		// required; passing GONE does not ask the SDK to show an ad.
		_imobile_big.setVisibility(activity, View.GONE);
		addView(_imobile_big);
		
		_imobile_icon = new ViewImobileIcon(activity);
		_imobile_icon.setVisibility(View.GONE);
		addView(_imobile_icon);
		
		_imobile_banner = new ViewImobileBanner(activity);
		// The banner records GONE as its requested state, so it stays hidden even when the SDK
		// later reports the ad ready.
		_imobile_banner.setVisibility(View.GONE);
		addView(_imobile_banner);
	}
	
	/////////////////////////////////////////////////////////////////////////////
	public void pause()
	{
		if(null!=_helpFrame)			_helpFrame.pause();
		if(null!=_bannerAdFrame)		_bannerAdFrame.pause();
	}
	
	public void resume(Activity activity)
	{
		if(null!=_bannerAdFrame)		_bannerAdFrame.resume();
		
		if(null!=_helpFrame)
		{
			// Example: with rate 1.5 and offsets 0, x is 600 and y is 424 (283 × 1.5 = 424.5,
			// truncated by the cast).
			float rate = UtilPos.rg();
			int helpFrameX = (int)(UtilPos.ox() + rate * 400);
			int helpFrameY = (int)(UtilPos.oy() + rate * 283);
			int helpFrameW = 240;// もともとの強制出力サイズ
			int helpFrameH = 320;// もともとの強制出力サイズ
			_helpFrame.resume(helpFrameX, helpFrameY, helpFrameW, helpFrameW, helpFrameH);
		}
	}
	
	public void destroy()
	{
		// The SDK teardown runs first, before any view reference is dropped.
		ImobileSdkAd.activityDestory();
		if(null!=_imobile_banner)
		{
			_imobile_banner = null;
		}
		
		if(null!=_imobile_icon)
		{
			_imobile_icon = null;
		}
		
		if(null!=_imobile_big)
		{
			_imobile_big = null;
		}
		
		if(null!=_helpFrame)
		{
			_helpFrame.destroy();
			_helpFrame = null;
		}
		
		if(null!=_bannerAdFrame)
		{
			_bannerAdFrame.destroy();
			_bannerAdFrame = null;
		}
		
		// icon ad frame
		if(null!=_iconAdFrame2)
		{
			_iconAdFrame2.destroy();
			_iconAdFrame2 = null;
		}
		
		if(null!=_iconAdFrame)
		{
			_iconAdFrame.destroy();
			_iconAdFrame = null;
		}
	}
	
	// ad view
	/////////////////////////////////////////////////////////////////////////
	public void update(Activity activity, int bannerAD, int iconAD, boolean webview, boolean inter)
	{
		float rate = UtilPos.rg();
		
		ViewIconAdFrame1 iconColor = _iconAdFrame;
		ViewIconAdFrame2 iconColorWhite = _iconAdFrame2;
		ViewImobileIcon i_icon = _imobile_icon;
		// The icon section runs only while all three icon views exist.
		if(null!=iconColor&&null!=iconColorWhite&&null!=i_icon)
		{
			// ベースは隠す
			iconColor.setVisibility(View.GONE);
			iconColorWhite.setVisibility(View.GONE);
			// Type 0 hides every i-mobile icon before any case re-shows one, so an iconAD that
			// matches no case (e.g. 2) leaves all icons hidden.
			i_icon.changeAd(0,0);
			
			// ゲーム本編
			if(1==iconAD)
			{
				// Example: oy 10 and rate 2 give 10 + 730 = 740, used as the distance from the
				// bottom.
				int bottomPaddingType2 = (int)(UtilPos.oy() + rate * 365);
				i_icon.changeAd(1, bottomPaddingType2);
			}

			// メッセージBOX-名前登録
			if(3==iconAD)
			{
				int xx = (int)(UtilPos.ox() + rate * 60);
				int yy = (int)(UtilPos.oy() + rate * 290);
				iconColorWhite.changePadding(xx, yy);
				iconColorWhite.setVisibility(View.VISIBLE);
				// The same yy passed to the white frame is given to the i-mobile row as its bottom
				// offset.
				i_icon.changeAd(3, yy);
			}
			
			// メッセージBOX-めっせーじ
			if(4==iconAD)
			{
				int xx = (int)(UtilPos.ox() + rate * 60);
				int yy = (int)(UtilPos.oy() + rate * 345);
				iconColorWhite.changePadding(xx, yy);
				iconColorWhite.setVisibility(View.VISIBLE);
				i_icon.changeAd(4, yy);
			}
			
			if(5==iconAD)
			{
				int bottomPaddingType2 = (int)(UtilPos.oy() + rate * 345);
				i_icon.changeAd(5, bottomPaddingType2);
			}
		}
		
		ViewBannerAdFrame adFrame = _bannerAdFrame;
		if(null!=adFrame)
		{
			// ゲーム本編
			if(1==bannerAD)
			{
				adFrame.changeURL("http://ads.example/apps/app_android/ad.html");
				// 720 − 617 = 103 base units; with rate 2 and oy 0 the banner sits 206 px above
				// the bottom.
				int bottomPadding = (int)UtilPos.oy() + (int)(rate * (720 - 617));// below 103
				adFrame.changeUnderPadding(bottomPadding);
				adFrame.setVisibility(View.VISIBLE);
			}
			
			// メッセージBOX-名前登録
			if(2==bannerAD)
			{
				adFrame.changeURL("http://ads.example/apps/app_android/ad.html");
				int bottomPadding = (int)UtilPos.oy();// normal 0
				adFrame.changeUnderPadding(bottomPadding);
				adFrame.setVisibility(View.VISIBLE);
			}
			
			// bannerAD values other than 0, 1 and 2 leave the banner's visibility as it was.
			if(0==bannerAD)
			{
				adFrame.setVisibility(View.GONE);
			}
		}
		
		ViewImobileAdBig iBig = _imobile_big;
		if(null!=iBig)
		{
			// Every update with inter true calls showAd again, because the two-argument
			// setVisibility asks the SDK to show whenever it receives VISIBLE.
			iBig.setVisibility(activity, inter?View.VISIBLE:View.GONE);
		}
	}
}
