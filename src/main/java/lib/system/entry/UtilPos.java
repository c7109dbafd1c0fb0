/*
 * Shared static mapping from game coordinates to screen pixels. init sets it and screen recomputes
 * it when the display size changes; drawing and touch handling both read it.
 */
package lib.system.entry;

/**
 * ゲーム座標 (gameScreenW x gameScreenH) と画面ピクセルの変換値.
 * 画面 px = o + ゲーム座標 * rg (縦横比を保ったまま画面に収め、余白は左右または上下に等分).
 */
public class UtilPos
{
	private static int _gameW = 640;
	private static int _gameH = 1136;
	private static float _rg = 1.0f;
	private static float _ox = 0.0f;
	private static float _oy = 0.0f;

	public static void init(int gameW, int gameH, int screenW, int screenH)
	{
		_gameW = gameW;
		_gameH = gameH;
		screen(screenW, screenH);
	}

	/** 表示領域の大きさ (px) から倍率と余白を求め直す. */
	public static void screen(int screenW, int screenH)
	{
		// Zero or negative sizes, as seen before layout, leave the previous mapping in place.
		if (screenW <= 0 || screenH <= 0) return;
		// Example: game 640x1136 on 1080x1920 gives scale min(1.6875, 1.690) = 1.6875, x offset 0
		// and y offset (1920-1917)/2 = 1.5.
		_rg = Math.min((float)screenW / _gameW, (float)screenH / _gameH);
		_ox = (screenW - _gameW * _rg) / 2.0f;
		_oy = (screenH - _gameH * _rg) / 2.0f;
	}

	public static int gameScreenW()
	{
		return _gameW;
	}

	public static int gameScreenH()
	{
		return _gameH;
	}

	public static float rg()
	{
		return _rg;
	}

	public static float ox()
	{
		return _ox;
	}

	public static float oy()
	{
		return _oy;
	}
}
