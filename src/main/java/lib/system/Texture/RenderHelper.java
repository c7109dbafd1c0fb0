package lib.system.Texture;

import android.graphics.Canvas;
import android.graphics.Paint;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

/**
 * 生きている表示物 (スプライト, ボタン, 文字) の一覧. View がなくても使える (描かれないだけ).
 * zorder の小さいものほど手前 (後から描く).
 */
public class RenderHelper
{
	/** RenderHelper に並ぶ表示物. */
	public interface Item
	{
		int zorder();
		void draw(Canvas canvas, Paint paint);
	}

	private final ArrayList<Item> _items = new ArrayList<Item>();
	private final Paint _paint = new Paint();

	private static final Comparator<Item> BACK_TO_FRONT = new Comparator<Item>()
	{
		public int compare(Item a, Item b)
		{
			return Integer.compare(b.zorder(), a.zorder());
		}
	};

	public RenderHelper()
	{
	}

	public synchronized void add(Item item)
	{
		_items.add(item);
	}

	public synchronized void remove(Item item)
	{
		_items.remove(item);
	}

	public synchronized void destroy()
	{
		_items.clear();
	}

	/** 奥 (zorder 大) から手前 (zorder 小) へ描く. 同じ zorder は作った順. */
	public void draw(Canvas canvas)
	{
		ArrayList<Item> list;
		synchronized (this) {
			list = new ArrayList<Item>(_items);
		}
		Collections.sort(list, BACK_TO_FRONT);
		for (Item item : list) {
			item.draw(canvas, _paint);
		}
	}
}
