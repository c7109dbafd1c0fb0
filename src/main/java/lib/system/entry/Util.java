/*
 * Teardown helpers that accept null. Each overload calls destroy on one item, and the array forms
 * skip a null array and null entries, so callers can release fields that were never created.
 */
package lib.system.entry;

import lib.system.Texture.E2dCharcter;
import lib.system.core.Mes;
import lib.system.core.MessagePacket;

/**
 * 表示物の破棄. null と配列中の null は飛ばす (E2dButton も E2dCharcter として扱う).
 */
public class Util
{
	public static void remove(E2dCharcter c)
	{
		if (c != null) c.destroy();
	}

	public static void remove(E2dCharcter[] list)
	{
		if (list == null) return;
		for (E2dCharcter c : list) remove(c);
	}

	public static void remove(Mes m)
	{
		if (m != null) m.destroy();
	}

	public static void remove(Mes[] list)
	{
		if (list == null) return;
		for (Mes m : list) remove(m);
	}

	public static void remove(MessagePacket m)
	{
		if (m != null) m.destroy();
	}

	public static void remove(MessagePacket[] list)
	{
		if (list == null) return;
		for (MessagePacket m : list) remove(m);
	}
}
