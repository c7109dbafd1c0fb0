package lib.system.entry;

import android.content.Context;

/**
 * アプリ全体で使う Context の置き場所 (Activity か Service が設定する).
 */
public class UtilWithConext
{
	private static Context _context = null;

	public static void setStaticContext(Context context)
	{
		_context = context;
	}

	public static Context staticContext()
	{
		return _context;
	}
}
