/*
 * Builds two rows of i-mobile icon ads: three icons in _f1 and two in _f2. Each icon is a square
 * FrameLayout handed to the SDK and placed by translation. changeAd chooses a row for a screen
 * type and moves it up from the bottom by the caller's offset. destroy empties both rows and calls
 * the SDK teardown.
 */
package lib.system.ad;

import android.app.Activity;
import android.view.View;
import android.widget.FrameLayout;

import jp.co.imobile.sdkads.android.ImobileIconParams;
import jp.co.imobile.sdkads.android.ImobileSdkAd;

import lib.system.entry.UtilPos;

public class ViewImobileIcon extends FrameLayout
{
	private final String PUBLISHER_ID = "YOUR_PUBLISHER_ID";
	private final String MEDIA_ID = "YOUR_MEDIA_ID";
	private final String SPOT_ID = "YOUR_ICON_SPOT_ID";
	
	private FrameLayout _f1 = null;
	private FrameLayout _f2 = null;
	
	public ViewImobileIcon(Activity activity)
	{
		super(activity);
		
		ImobileSdkAd.registerSpotInline(activity, PUBLISHER_ID, MEDIA_ID, SPOT_ID);
		ImobileSdkAd.start(SPOT_ID);
		
		float rate = UtilPos.rg();
		
		// Example: rate 2 gives i_size 220, so each icon frame is 440 px square and i_posX is ox −
		// 220.
		int i_size = (int) (110 * rate);
		int i_posX = (int)UtilPos.ox() - i_size;
		int i_posY = (int)UtilPos.oy() - i_size;
		
		ImobileIconParams params;
		params = new ImobileIconParams();
		params.setIconNumber(1);
		params.setIconTitleShadowEnable(false);
		params.setIconTitleFontColor("#000000");
		params.setIconTitleEnable(false);
		// This single params object is shared by all five icons.
		params.setIconViewLayoutWidth(i_size);
		
		// 3 icons, used by types 1 and 5
		_f1 = new FrameLayout(activity);
		_f1.setVisibility(View.GONE);
		// Starting translation only; changeAd overwrites Y whenever the row is shown.
		_f1.setTranslationY(i_posY + rate*150);
		// Icons within a row are 110 scaled units apart, the same as i_size.
		_f1.addView(createIcon(activity, i_size*2, i_posX + rate*50, params));
		_f1.addView(createIcon(activity, i_size*2, i_posX + rate*160, params));
		_f1.addView(createIcon(activity, i_size*2, i_posX + rate*270, params));
		addView(_f1);
		
		// 2 icons, used by types 3 and 4
		_f2 = new FrameLayout(activity);
		_f2.setVisibility(View.GONE);
		_f2.setTranslationY(i_posY + rate*155);
		_f2.addView(createIcon(activity, i_size*2, i_posX + rate*440, params));
		_f2.addView(createIcon(activity, i_size*2, i_posX + rate*550, params));
		addView(_f2);
	}
	
	private FrameLayout createIcon(Activity activity, int layout, float posX, ImobileIconParams params)
	{
		FrameLayout frame1 = new FrameLayout(activity);
		frame1.setLayoutParams(new FrameLayout.LayoutParams(layout, layout));
		frame1.setTranslationX((int)posX);
		
		ImobileSdkAd.showAd(activity, SPOT_ID, frame1, params);
		return frame1;
	}
	
	public void changeAd(int type, int bottomPaddingType1)
	{
		float rate = UtilPos.rg();
		
		if(0==type)
		{
			// Type 0 hides the container and both rows; a type outside 0, 1, 3, 4 and 5 changes
			// nothing.
			setVisibility(View.GONE);
			_f1.setVisibility(View.GONE);
			_f2.setVisibility(View.GONE);
		}
		
		// ゲーム本編
		if(1==type)
		{
			setVisibility(View.VISIBLE);
			// Bringing the chosen row to the front keeps it above the other row.
			_f1.bringToFront();
			_f2.setVisibility(View.GONE);
			_f1.setVisibility(View.VISIBLE);
			_f1.setTranslationX(rate * 40);
			// Y is the scaled screen height minus the bottom offset minus 100 scaled units; e.g.
			// height 720, rate 1 and offset 365 give 255.
			_f1.setTranslationY(UtilPos.gameScreenH() * rate - bottomPaddingType1 - rate*100);
		}
		
		// 名前登録
		if(3==type)
		{
			setVisibility(View.VISIBLE);
			_f2.bringToFront();
			_f1.setVisibility(View.GONE);
			_f2.setVisibility(View.VISIBLE);
			// Types 3 and 4 share this placement, and the icons keep their own built-in X offsets.
			_f2.setTranslationX(0);
			_f2.setTranslationY(UtilPos.gameScreenH()*rate - bottomPaddingType1 - rate*100);
		}
		
		// めっせーじ
		if(4==type)
		{
			setVisibility(View.VISIBLE);
			_f2.bringToFront();
			_f1.setVisibility(View.GONE);
			_f2.setVisibility(View.VISIBLE);
			_f2.setTranslationX(0);
			_f2.setTranslationY(UtilPos.gameScreenH()*rate - bottomPaddingType1 - rate*100);
		}
		
		// 特殊
		if(5==type)
		{
			setVisibility(View.VISIBLE);
			_f1.bringToFront();
			_f2.setVisibility(View.GONE);
			_f1.setVisibility(View.VISIBLE);
			// Type 5 places the same row as type 1, but only 5 scaled units in from the left
			// instead of 40.
			_f1.setTranslationX(rate * 5);
			_f1.setTranslationY(UtilPos.gameScreenH() * rate - bottomPaddingType1 - rate*100);
		}
	}
	
	public void destroy()
	{
		if(null!=_f1)
		{
			_f1.removeAllViews();
			_f1 = null;
		}
		
		if(null!=_f2)
		{
			_f2.removeAllViews();
			_f2 = null;
		}
		
		// The SDK teardown runs after both rows have been emptied.
		ImobileSdkAd.activityDestory();
	}
}
