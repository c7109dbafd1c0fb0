package lib.system.ad;

import android.annotation.SuppressLint;

/**
 * A row of two ViewIconAdButton (icons 1-2), 110 base units apart. changePadding places the row's
 * top-left corner in pixels.
 */
@SuppressLint("ViewConstructor")
public class ViewIconAdFrame2 extends ViewIconAdFrame1
{
	public ViewIconAdFrame2()
	{
		super(2);
	}
	
	public void changePadding(int x, int y)
	{
		setPadding(x, y, 0, 0);
	}
}
