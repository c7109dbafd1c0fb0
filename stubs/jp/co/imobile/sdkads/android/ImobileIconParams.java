// Stand-in for the i-mobile ad SDK (not served by any registry): it shows no ad; these icon
// settings are only kept.
package jp.co.imobile.sdkads.android;

public class ImobileIconParams
{
	private int _iconNumber = 0;
	private boolean _titleShadow = false;
	private String _titleFontColor = "";
	private boolean _titleEnable = false;
	private int _layoutWidth = 0;
	
	public void setIconNumber(int number)
	{
		_iconNumber = number;
	}
	
	public void setIconTitleShadowEnable(boolean enable)
	{
		_titleShadow = enable;
	}
	
	public void setIconTitleFontColor(String color)
	{
		_titleFontColor = color;
	}
	
	public void setIconTitleEnable(boolean enable)
	{
		_titleEnable = enable;
	}
	
	public void setIconViewLayoutWidth(int width)
	{
		_layoutWidth = width;
	}
}
