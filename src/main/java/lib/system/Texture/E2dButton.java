package lib.system.Texture;

/**
 * ボタン. 当たりは描く矩形. 押し始めがボタン上で、離したとき (最後に押していた位置) もボタン上なら
 * タップ. chkTap() は resetTap() まで true のまま. enable(false) で隠れて反応しなくなる.
 * 触れ具合はシーンが update(now, touch, tx, ty) で渡す.
 */
public class E2dButton extends E2dCharcter
{
	private boolean _enable = true;
	private boolean _press = false;
	private boolean _tap = false;

	/**
	 * @param center true: (x, y) が中心, false: 左上
	 * @param scale 縦横の倍率
	 */
	public E2dButton(RenderHelper rh, String path, boolean center, int x, int y, int zorder, float scale)
	{
		super(rh, true);
		path(path).center(center).x(x).y(y).zorder(zorder).scalex(scale).scaley(scale);
	}

	public E2dButton baseX(int x)
	{
		x(x);
		return this;
	}

	public E2dButton baseY(int y)
	{
		y(y);
		return this;
	}

	public E2dButton enable(boolean enable)
	{
		_enable = enable;
		visible(enable);
		if (!enable) {
			_press = false;
			_tap = false;
		}
		return this;
	}

	private boolean hit(int tx, int ty)
	{
		if (!_enable || !_visible) return false;
		float l = left();
		float t = top();
		return l <= tx && tx < l + w() * scalex() && t <= ty && ty < t + h() * scaley();
	}

	/** @param touch 1 押し始め, 0 以外 押している, 0 離している (tx, ty は離した位置) */
	public void update(long now, int touch, int tx, int ty)
	{
		if (1 == touch) {
			_press = hit(tx, ty);
		} else if (0 == touch) {
			// 離した位置で見る (外へずらしたのと同じフレームで離してもタップにしない)
			if (_press && hit(tx, ty)) _tap = true;
			_press = false;
		}
	}

	public boolean chkTap()
	{
		return _tap;
	}

	/** タップを消す. n は呼ぶ側の区別用で、この実装では使わない. */
	public void resetTap(int n)
	{
		_tap = false;
	}
}
