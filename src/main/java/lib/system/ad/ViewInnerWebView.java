package lib.system.ad;

import android.annotation.SuppressLint;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;

import lib.system.entry.UtilWithConext;

/**
 * Frame holding one WebView. resume() places it at x, y (pixels), w pixels wide; the page is made
 * for pageW x pageH, so the view keeps that shape and the page is scaled by w / pageW.
 */
@SuppressLint("ViewConstructor")
public class ViewInnerWebView extends FrameLayout
{
	private WebView _web = null;
	private String _url = "";
	
	public ViewInnerWebView()
	{
		super(UtilWithConext.staticContext());
		
		_web = new WebView(getContext());
		_web.setWebViewClient(new WebViewClient());
		addView(_web, new FrameLayout.LayoutParams(0, 0));
	}
	
	public void changeURL(String url)
	{
		if(null==_web || url.equals(_url))	return;
		_url = url;
		_web.loadUrl(url);
	}
	
	public void pause()
	{
		if(null!=_web)	_web.onPause();
	}
	
	public void resume(int x, int y, int w, int pageW, int pageH)
	{
		if(null==_web || 0>=pageW)	return;
		setPadding(x, y, 0, 0);
		_web.setLayoutParams(new FrameLayout.LayoutParams(w, w * pageH / pageW));
		_web.setInitialScale(100 * w / pageW);
		_web.onResume();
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
