/*
 * Caches bitmaps by asset path in one shared instance. texture() loads on first request and
 * remembers failures so a missing asset is not tried again. createTexture counts references and
 * preloads, and deleteTexture drops the cached bitmap once the count would fall below one. The
 * class also carries the draw-wide filter and scale and a count of background loads still running.
 * Every method is synchronized on the instance.
 */
package lib.system.Texture;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.InputStream;
import java.util.HashMap;
import java.util.HashSet;

import lib.system.entry.UtilWithConext;

/**
 * assets/<path> の画像の置き場. createTexture/deleteTexture は参照数で数える.
 * texture(path) はまだ読んでいない画像をその場で assets から読む (無いものは null).
 */
public class TextureManager
{
	private static final TextureManager _instance = new TextureManager();

	private final HashMap<String, Bitmap> _tex = new HashMap<String, Bitmap>();
	private final HashMap<String, Integer> _ref = new HashMap<String, Integer>();
	/**
	 * Paths that failed once; nothing here removes them, so they stay failed even if the asset
	 * appears later.
	 */
	private final HashSet<String> _missing = new HashSet<String>();
	/**
	 * Background loaders still running; changed only through pending().
	 */
	private int _pending = 0;
	private boolean _filter = true;
	private float _scale = 1.0f;

	public static TextureManager instance()
	{
		return _instance;
	}

	/**
	 * @param filter 拡大縮小して描くときに補間する
	 * @param scale 画像 1 ピクセルのゲーム座標での大きさ (w()/h() の既定値に掛かる)
	 */
	public synchronized void setTexState(boolean filter, float scale)
	{
		_filter = filter;
		_scale = scale;
	}

	public synchronized boolean filter()
	{
		return _filter;
	}

	public synchronized float scale()
	{
		return _scale;
	}

	public synchronized void createTexture(String path)
	{
		Integer n = _ref.get(path);
		_ref.put(path, (n == null) ? 1 : n + 1);
		texture(path);
	}

	public synchronized void deleteTexture(String path)
	{
		Integer n = _ref.get(path);
		// A count of 3 becomes 2; a count of 1 or no entry drops the bitmap, and a later texture()
		// call for the path loads it again.
		if (n != null && 1 < n) {
			_ref.put(path, n - 1);
			return;
		}
		_ref.remove(path);
		_tex.remove(path);
	}

	/** 読み込み待ちがなければ true. */
	public synchronized boolean chkTexSafe()
	{
		return 0 == _pending;
	}

	synchronized void pending(int d)
	{
		_pending += d;
	}

	/** 画像を返す. 未読なら assets から読む. 空のパスや無い画像は null. */
	public synchronized Bitmap texture(String path)
	{
		// Empty or known-missing paths return at once without touching assets.
		if (path == null || path.length() == 0 || _missing.contains(path)) return null;
		Bitmap b = _tex.get(path);
		if (b != null) return b;
		Context ctx = UtilWithConext.staticContext();
		// Without a context it returns null but does not mark the path missing, so it can load
		// once a context exists.
		if (ctx == null) return null;
		try {
			InputStream is = ctx.getAssets().open(path);
			try {
				b = BitmapFactory.decodeStream(is);
			} finally {
				is.close();
			}
		} catch (Exception e) {
			b = null;
		}
		if (b == null) {
			_missing.add(path);
		} else {
			_tex.put(path, b);
		}
		return b;
	}
}
