/*
 * An image button that downloads its icon on a worker thread and, once the icon is shown, opens a
 * numbered web page with an ACTION_VIEW intent when tapped. Call start to begin loading. The image
 * is set on the main thread, and that same step sets _canPress. destroy removes the image and the
 * click listener.
 */
package lib.system.ad;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import java.io.IOException;
import java.io.InputStream;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLConnection;

import lib.system.entry.UtilWithConext;

@SuppressLint("ViewConstructor")
public class ViewIconAdButton extends ImageView implements View.OnClickListener
{
	private static final int SIZE = 100;
	private static final String PATH = "http://ads.example/apps/app_android/img/homeicon";
	private static final String GOTO = "http://ads.example/apps/app_android/homeicon";
	
	private int _number = 0;
	/**
	 * Set true only on the main thread after an image is applied; if the download fails it stays
	 * false and clicks do nothing.
	 */
	private boolean _canPress = false;
	
	public ViewIconAdButton(int number, float ratio)
	{
		super(UtilWithConext.staticContext());
		_number = number;
		
		// Square side example: ratio 1.5 gives 150 px.
		setLayoutParams(new ViewGroup.LayoutParams((int)(SIZE*ratio), (int)(SIZE*ratio)));
		
		setOnClickListener(this);
	}
	
	public void destroy()
	{
		setImageDrawable(null);
		setOnClickListener(null);
	}
	
	public void onClick(View v)
	{
		if(_canPress)
		{
			try
			{
				Uri u;
				// Example: _number 3 appends "3.html" to GOTO.
				u = Uri.parse(GOTO+_number+".html");
				Intent i;
				i = new Intent(Intent.ACTION_VIEW, u);
				getContext().startActivity(i);
			}
			catch(Exception e)
			{
				// A failed launch is only printed, and the click has no other effect.
				e.printStackTrace();
			}
		}
	}
	
	public void start()
	{
		String target = PATH + _number + ".png";
		// Each call starts a new thread; if start is called twice, whichever image is posted last
		// stays.
		Thread t = new Thread(new LoadAsync(target), "ViewIconAdButton");
		t.start();
	}
	
	class LoadAsync implements Runnable
	{
		private String _url = "";
		public LoadAsync(String url)
		{
			_url = url;
		}
			
		public void run()
		{
			InputStream is = null;
			Drawable drawable = null;
			try
			{
				URLConnection conn = new URL(_url).openConnection();
				// Read and connect each get their own 30 second limit.
				conn.setReadTimeout(30*1000);
				conn.setConnectTimeout(30*1000);
				conn.connect();
				is = conn.getInputStream();
				// A stream that cannot be decoded yields null, so nothing is posted and the button
				// stays unpressable.
				drawable = Drawable.createFromStream(is, "");
				is.close();
			}
			catch(MalformedURLException e)
			{
				drawable = null;
			}
			catch(IOException e)
			{
				drawable = null;
			}
			
			try
			{
				if(is!=null)
				{
					is.close();
				}
			}
			catch(IOException e)
			{
				drawable = null;
			}
			
			if(drawable!=null)
			{
				final Drawable loaded = drawable;
				
				Runnable r = new Runnable()
				{
					public void run()
					{
						ImageView imageView = ViewIconAdButton.this;
						if(imageView!=null)
						{
							imageView.setImageDrawable(loaded);
							_canPress = true;
						}
					}
				};
		
				// Views may only be changed on the UI thread, so the result is posted to the main
				// looper.
				Handler h = new Handler(getContext().getMainLooper());
				h.post(r);
			}
		}
	}
}
