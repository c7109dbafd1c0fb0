/*
 * Text colour, size in game coordinates, typeface and alignment. MessagePacket reads these
 * package-private fields directly when it builds its Mes.
 */
package lib.system.core;

import android.graphics.Paint;
import android.graphics.Typeface;

/**
 * MessagePacket の文字の色, 大きさ (ゲーム座標), 書体, 揃え.
 */
public class MessageFont
{
	final int _color;
	final float _size;
	final Typeface _face;
	final Paint.Align _align;

	public MessageFont(int color, float size, Typeface face, Paint.Align align)
	{
		_color = color;
		_size = size;
		_face = face;
		_align = align;
	}
}
