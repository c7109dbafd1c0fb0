/*
 * Creates count icon buttons numbered from 1, each shifted 110 base units per index and scaled by
 * UtilPos.rg(), then adds and starts each one. destroy destroys each button once and empties the
 * frame.
 */
package lib.system.ad;

import android.annotation.SuppressLint;
import android.widget.FrameLayout;

import lib.system.entry.UtilPos;
import lib.system.entry.UtilWithConext;

/**
 * A row of three ViewIconAdButton (icons 1-3), 110 base units apart, at the frame's top-left.
 */
@SuppressLint("ViewConstructor")
public class ViewIconAdFrame1 extends FrameLayout
{
	private ViewIconAdButton[] _buttons;
	
	public ViewIconAdFrame1()
	{
		this(3);
	}
	
	/** count 個のアイコンを横に並べる */
	protected ViewIconAdFrame1(int count)
	{
		super(UtilWithConext.staticContext());
		
		_buttons = new ViewIconAdButton[count];
		float rate = UtilPos.rg();
		for(int i=0;i<_buttons.length;i++)
		{
			_buttons[i] = new ViewIconAdButton(i+1, rate);
			// Example: icon 3 with rate 2 sits 440 px from the left.
			_buttons[i].setTranslationX(rate*110*i);
			addView(_buttons[i]);
			_buttons[i].start();
		}
	}
	
	public void destroy()
	{
		for(int i=0;i<_buttons.length;i++)
		{
			if(null!=_buttons[i])
			{
				_buttons[i].destroy();
				// Nulling the entries lets a second destroy skip them.
				_buttons[i] = null;
			}
		}
		removeAllViews();
	}
}
