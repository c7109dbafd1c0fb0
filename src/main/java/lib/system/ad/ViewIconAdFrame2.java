package lib.system.ad;

import android.annotation.SuppressLint;
import android.widget.FrameLayout;

import lib.system.entry.UtilPos;
import lib.system.entry.UtilWithConext;

/**
 * A row of two ViewIconAdButton (icons 1-2), 110 base units apart. changePadding places the row's
 * top-left corner in pixels.
 */
@SuppressLint("ViewConstructor")
public class ViewIconAdFrame2 extends FrameLayout
{
	private ViewIconAdButton[] _buttons = new ViewIconAdButton[2];
	
	public ViewIconAdFrame2()
	{
		super(UtilWithConext.staticContext());
		
		float rate = UtilPos.rg();
		for(int i=0;i<_buttons.length;i++)
		{
			_buttons[i] = new ViewIconAdButton(i+1, rate);
			_buttons[i].setTranslationX(rate*110*i);
			addView(_buttons[i]);
			_buttons[i].start();
		}
	}
	
	public void changePadding(int x, int y)
	{
		setPadding(x, y, 0, 0);
	}
	
	public void destroy()
	{
		for(int i=0;i<_buttons.length;i++)
		{
			if(null!=_buttons[i])
			{
				_buttons[i].destroy();
				_buttons[i] = null;
			}
		}
		removeAllViews();
	}
}
