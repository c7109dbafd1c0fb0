package lib.system.ad;

import android.annotation.SuppressLint;
import android.view.Gravity;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;

import lib.system.entry.UtilPos;
import lib.system.entry.UtilWithConext;

/**
 * Banner WebView, as wide as the game screen and 100 base units high, centred at the bottom of the
 * layer. changeUnderPadding lifts it that many pixels off the bottom.
 */
@SuppressLint("ViewConstructor")
public class ViewBannerAdFrame extends FrameLayout
{
	private WebView _web = null;
	private String _url = "";
	
	public ViewBannerAdFrame()
	{
		super(UtilWithConext.staticContext());
		
		float rate = UtilPos.rg();
		int w = (int)(UtilPos.gameScreenW()*rate);
		int h = (int)(100*rate);
		
		_web = new WebView(getContext());
		_web.setWebViewClient(new WebViewClient());
		addView(_web, new FrameLayout.LayoutParams(w, h, Gravity.BOTTOM|Gravity.CENTER_HORIZONTAL));
	}
	
	// 同じURLなら読み直さない
	public void changeURL(String url)
	{
		if(null==_web || url.equals(_url))	return;
		_url = url;
		_web.loadUrl(url);
	}
	
	public void changeUnderPadding(int bottomPadding)
	{
		setPadding(0, 0, 0, bottomPadding);
	}
	
	public void pause()
	{
		if(null!=_web)	_web.onPause();
	}
	
	public void resume()
	{
		if(null!=_web)	_web.onResume();
	}
	
	public void destroy()
	{
		if(null!=_web)
		{
			removeView(_web);
			_web.destroy();
			_web = null;
		}
	}
}
