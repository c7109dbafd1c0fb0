/*
 * A text item that adds itself to a RenderHelper when built and is drawn by it in z order. setMes
 * splits the text into lines only when the text changes, so draw just paints the stored lines.
 * setPos, zorder and scale move or resize the text without splitting it again. After destroy the
 * item has no RenderHelper.
 */
package lib.system.core;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Typeface;

import java.util.ArrayList;

import lib.system.Texture.RenderHelper;

/**
 * 文字列の表示物. setPos の x は揃えの基準点, y は 1 行目の上端 (ゲーム座標).
 * '\n' で改行し, 1 行が charsPerLine 文字を超えると折り返す. 空文字列は何も描かない.
 */
public class Mes implements RenderHelper.Item
{
	private RenderHelper _rh;
	private int _zorder;
	private final int _color;
	private final float _size;
	private final Paint.Align _align;
	private final int _chars;
	private final float _gap;
	private final Typeface _face;
	private float _sx = 1.0f;
	private float _sy = 1.0f;
	private int _x = 0;
	private int _y = 0;
	private String _text = "";
	private String[] _lines = new String[0];

	/**
	 * @param f 行と行の間に足す隙間 (ゲーム座標). 0 なら文字の大きさの 1.2 倍の行送り.
	 */
	public Mes(RenderHelper rh, int zorder, int color, float size, Paint.Align align, int charsPerLine, float f)
	{
		this(rh, zorder, color, size, align, charsPerLine, f, Typeface.DEFAULT);
	}

	public Mes(RenderHelper rh, int zorder, int color, float size, Paint.Align align, int charsPerLine, float f, Typeface face)
	{
		_rh = rh;
		_zorder = zorder;
		_color = color;
		_size = size;
		_align = align;
		_chars = charsPerLine;
		_gap = f;
		_face = face;
		if (_rh != null) _rh.add(this);
	}

	public void destroy()
	{
		if (_rh != null) _rh.remove(this);
		_rh = null;
	}

	public void setMes(String text)
	{
		if (text == null) text = "";
		// Text equal to the current text is skipped, so calling setMes every frame with the same
		// string costs nothing.
		if (text.equals(_text)) return;
		_text = text;
		ArrayList<String> lines = new ArrayList<String>();
		if (0 < text.length()) {
			// The -1 limit keeps trailing empty pieces, so "a\n" gives a second, blank line. With
			// charsPerLine 3, "abcdefg" becomes "abc", "def", "g". A charsPerLine of 0 or less
			// turns wrapping off.
			for (String line : text.split("\n", -1)) {
				while (0 < _chars && _chars < line.length()) {
					lines.add(line.substring(0, _chars));
					line = line.substring(_chars);
				}
				lines.add(line);
			}
		}
		_lines = lines.toArray(new String[lines.size()]);
	}

	public void setPos(int x, int y)
	{
		_x = x;
		_y = y;
	}

	/** 描画は RenderHelper が行うので、ここで進めるものはない. */
	public void update(long now)
	{
	}

	void zorder(int zorder)
	{
		_zorder = zorder;
	}

	void scale(float sx, float sy)
	{
		_sx = sx;
		_sy = sy;
	}

	@Override
	public int zorder()
	{
		return _zorder;
	}

	@Override
	public void draw(Canvas canvas, Paint paint)
	{
		if (_lines.length == 0) return;
		paint.reset();
		paint.setAntiAlias(true);
		paint.setColor(_color);
		paint.setTextSize(_size);
		paint.setTextAlign(_align);
		paint.setTypeface(_face);
		canvas.save();
		// Scaling around (x, y) grows the text from its anchor without moving the anchor.
		canvas.scale(_sx, _sy, _x, _y);
		// ascent is negative, so subtracting it moves the first baseline down and makes y the top
		// of the first line.
		float base = _y - paint.ascent();
		// Line pitch example: size 20 and gap 4 give 28, so the lines sit at base, base+28 and
		// base+56.
		float step = _size * 1.2f + _gap;
		for (int i = 0; i < _lines.length; i++) {
			canvas.drawText(_lines[i], _x, base + step * i, paint);
		}
		canvas.restore();
	}
}
