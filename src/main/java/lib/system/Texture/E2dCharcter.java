/*
 * Holds the draw settings for one image and registers itself with a RenderHelper, which later
 * calls draw with its shared Paint. Size and bitmap are looked up in TextureManager on every call,
 * so w() and h() follow the loaded image and the current scale unless set explicitly. draw
 * combines crop, tint, alpha, rotation and flip into one bitmap call inside a saved canvas state.
 * destroy unregisters it.
 */
package lib.system.Texture;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LightingColorFilter;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;

/**
 * 画像 1 枚のスプライト. 設定は連鎖して書ける. 座標はゲーム座標で, center(true) なら (x, y) が中心,
 * そうでなければ左上. 描く大きさは w() * scalex() x h() * scaley() (w/h の既定は画像の大きさ).
 * 回転と左右反転は描く矩形の中心まわり. R/G/B (0-255) は色の掛け算, alpha は 0-255.
 */
public class E2dCharcter implements RenderHelper.Item
{
	private RenderHelper _rh;
	private String _path = "";
	private int _x = 0;
	private int _y = 0;
	/**
	 * -1 means no explicit size; w() and h() then use the image size.
	 */
	private int _w = -1;
	private int _h = -1;
	private int _zorder = 0;
	/**
	 * Protected so E2dButton can skip hit tests while hidden.
	 */
	protected boolean _visible;
	private int _alpha = 255;
	private boolean _center = false;
	private float _sx = 1.0f;
	private float _sy = 1.0f;
	private float _rotate = 0.0f;
	private boolean _flip = false;
	/**
	 * Crop fractions, left/top/right/bottom in 0-1; the defaults draw the whole image.
	 */
	private float _cl = 0.0f, _ct = 0.0f, _cr = 1.0f, _cb = 1.0f;
	/**
	 * Tint multipliers; with all three at 255 no color filter is set.
	 */
	private int _r = 255, _g = 255, _b = 255;

	/** @param visible 最初に表示するか */
	public E2dCharcter(RenderHelper rh, boolean visible)
	{
		_rh = rh;
		_visible = visible;
		// A null helper is allowed; the sprite keeps its settings but is not listed for drawing.
		if (_rh != null) _rh.add(this);
	}

	public void destroy()
	{
		if (_rh != null) _rh.remove(this);
		// Clearing _rh makes a second destroy do nothing.
		_rh = null;
	}

	public E2dCharcter path(String path)
	{
		// Null becomes the empty path, for which texture() returns null, so nothing is drawn.
		_path = (path == null) ? "" : path;
		return this;
	}

	public String path()
	{
		return _path;
	}

	public E2dCharcter x(int x)
	{
		_x = x;
		return this;
	}

	public int x()
	{
		return _x;
	}

	public E2dCharcter y(int y)
	{
		_y = y;
		return this;
	}

	public int y()
	{
		return _y;
	}

	public E2dCharcter w(int w)
	{
		_w = w;
		return this;
	}

	/** 幅. 指定がなければ画像の幅 (画像がなければ 0). */
	public int w()
	{
		// An explicit size of 0 or more wins; otherwise bitmap size times the manager scale,
		// truncated: 101 px at scale 1.5 gives 151.
		if (0 <= _w) return _w;
		Bitmap b = TextureManager.instance().texture(_path);
		return (b == null) ? 0 : (int)(b.getWidth() * TextureManager.instance().scale());
	}

	public E2dCharcter h(int h)
	{
		_h = h;
		return this;
	}

	public int h()
	{
		if (0 <= _h) return _h;
		Bitmap b = TextureManager.instance().texture(_path);
		return (b == null) ? 0 : (int)(b.getHeight() * TextureManager.instance().scale());
	}

	public E2dCharcter zorder(int zorder)
	{
		_zorder = zorder;
		return this;
	}

	@Override
	public int zorder()
	{
		return _zorder;
	}

	public E2dCharcter visible(boolean visible)
	{
		_visible = visible;
		return this;
	}

	public boolean visible()
	{
		return _visible;
	}

	public E2dCharcter alpha(int alpha)
	{
		// Clamped: 300 stores 255, -5 stores 0.
		_alpha = Math.max(0, Math.min(255, alpha));
		return this;
	}

	public E2dCharcter center(boolean center)
	{
		_center = center;
		return this;
	}

	public E2dCharcter scalex(float sx)
	{
		_sx = sx;
		return this;
	}

	public float scalex()
	{
		return _sx;
	}

	public E2dCharcter scaley(float sy)
	{
		_sy = sy;
		return this;
	}

	public float scaley()
	{
		return _sy;
	}

	/** 回転 (度, 時計回り). */
	public E2dCharcter rotate(float deg)
	{
		_rotate = deg;
		return this;
	}

	/** 左右反転. */
	public E2dCharcter flip(boolean flip)
	{
		_flip = flip;
		return this;
	}

	/** 画像のうち (l, t)-(r, b) の割合 (0-1) の部分だけを、その位置に描く. */
	public E2dCharcter texCut(float l, float t, float r, float b)
	{
		_cl = l;
		_ct = t;
		_cr = r;
		_cb = b;
		return this;
	}

	public E2dCharcter R(int r)
	{
		_r = r;
		return this;
	}

	public E2dCharcter G(int g)
	{
		_g = g;
		return this;
	}

	public E2dCharcter B(int b)
	{
		_b = b;
		return this;
	}

	/** 描く矩形の左端 (ゲーム座標). */
	protected float left()
	{
		// With center on, x 320, w 100 and scalex 0.5 give left 295.
		return _center ? _x - w() * _sx / 2.0f : _x;
	}

	protected float top()
	{
		return _center ? _y - h() * _sy / 2.0f : _y;
	}

	@Override
	public void draw(Canvas canvas, Paint paint)
	{
		// Returns early when hidden, fully transparent, missing the image, sized zero or cropped
		// to nothing.
		if (!_visible || _alpha <= 0) return;
		Bitmap bmp = TextureManager.instance().texture(_path);
		if (bmp == null) return;
		float w = w() * _sx;
		float h = h() * _sy;
		if (w == 0 || h == 0) return;
		float l = left();
		float t = top();
		int bw = bmp.getWidth();
		int bh = bmp.getHeight();
		// The fractions pick source pixels: on a 200x100 image, texCut(0.5, 0, 1, 1) takes x
		// 100-200. dst puts that piece at the same fraction of the drawn rectangle, so it stays
		// where it sits in the full image.
		Rect src = new Rect((int)(_cl * bw), (int)(_ct * bh), (int)(_cr * bw), (int)(_cb * bh));
		if (src.width() <= 0 || src.height() <= 0) return;
		RectF dst = new RectF(l + _cl * w, t + _ct * h, l + _cr * w, t + _cb * h);

		// The Paint is shared by all items, so it is reset before this item's filter, alpha and
		// tint are set.
		paint.reset();
		paint.setFilterBitmap(TextureManager.instance().filter());
		paint.setAlpha(_alpha);
		if (_r != 255 || _g != 255 || _b != 255) {
			// LightingColorFilter multiplies each channel by the tint over 255, so R 128 roughly
			// halves red.
			paint.setColorFilter(new LightingColorFilter(Color.rgb(_r, _g, _b), 0));
		}
		// Rotation and flip pivot on the centre of the full drawn rectangle, not the cropped
		// piece; restore keeps them from reaching later items.
		canvas.save();
		canvas.rotate(_rotate, l + w / 2, t + h / 2);
		if (_flip) canvas.scale(-1.0f, 1.0f, l + w / 2, t + h / 2);
		canvas.drawBitmap(bmp, src, dst, paint);
		canvas.restore();
	}
}
