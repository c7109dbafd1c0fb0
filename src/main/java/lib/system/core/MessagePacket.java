package lib.system.core;

import lib.system.Texture.RenderHelper;

/**
 * 書式 (MessageRule, MessageFont) 付きの文章. setGameMes の wait が正なら update ごとに
 * 1 文字 wait ms で送り出す (0 なら一度に全部).
 */
public class MessagePacket
{
	private final Mes _mes;
	private String _text = "";
	private int _wait = 0;
	private long _start = -1;

	/**
	 * @param n 行と行の間に足す隙間 (ゲーム座標, Mes の f と同じ)
	 */
	public MessagePacket(RenderHelper rh, int x, int y, int z, int n, MessageRule rule, MessageFont font)
	{
		_mes = new Mes(rh, z, font._color, font._size, font._align, rule._chars, n, font._face);
		_mes.scale(rule._scaleX, rule._scaleY);
		_mes.setPos(x, y);
	}

	public void setGameMes(String text, int wait)
	{
		_text = (text == null) ? "" : text;
		_wait = wait;
		_start = -1;
		_mes.setMes((0 < wait) ? "" : _text);
	}

	public void position(int x, int y, int z)
	{
		_mes.setPos(x, y);
		_mes.zorder(z);
	}

	public void update(long now)
	{
		if (_wait <= 0) return;
		if (_start < 0) _start = now;
		long n = Math.min(_text.length(), (now - _start) / _wait);
		_mes.setMes(_text.substring(0, (int)n));
	}

	public void destroy()
	{
		_mes.destroy();
	}
}
