/*
 * Manages a fixed pool of 30 tappable item sprites: it places them in set screen slots, reacts to
 * touches on them and stores them between sessions. addShit puts an item into a random free slot.
 * update runs once per frame: it first calls clean to hit-test the touch, then lays out and
 * animates every live slot and plays the coin pop. A slot's _live value drives it: 0 is free and
 * hidden, 1 is shown and waiting, 2 is tapped and shaking until it is freed.
 */
package jp.pritelor.game;

import android.content.Context;
import android.content.SharedPreferences;

import com.app.usagigoya.Sound;
import com.app.usagigoya._PlayerData;

import jp.talrolor.usagigoya.R;

import lib.system.Texture.E2dCharcter;
import lib.system.Texture.RenderHelper;
import lib.system.entry.Util;

public class ShitYogore {
	/**
	 * Coin icon raised over a tapped item of type 2; _clive is true while it fades in, and _ccnt
	 * counts its frames up to 15 and back down.
	 */
	private E2dCharcter _coin = null;
	private boolean _clive = false;
	private int _ccnt=0;

	class ShitParts {
		public E2dCharcter _c;
		/** 種類 */
		int _type;
		/** 生存フラグ */
		int _live;
		/** 落とした種 */
		int _dropUsiNumber;
		/** 押した時間 */
		long _pressTime;
		float _y;
		float _vy;
	}
	
	private ShitParts[] _shit = new ShitParts[30];

	public ShitYogore(RenderHelper screen) {
		for (int i = 0; i < _shit.length; i++) {
			ShitParts p = new ShitParts();

			E2dCharcter c = new E2dCharcter(screen, false);
			c.center(true);
			p._c = c;
			p._dropUsiNumber = -1;
			p._pressTime = 0;
			p._live = 0;

			_shit[i] = p;
		}
		_coin = new E2dCharcter(screen, false);
		_coin.path("icon_coin.png");
	}

	public void destroy() {
		for (ShitParts p : _shit) {
			Util.remove(p._c);
		}
		Util.remove(_coin);

		_shit = null;
	}

	/**
	 * Hit-tests one touch against every item in state 1 and returns true if at least one was hit;
	 * touch 0 means no touch, and free or already tapped items are skipped.
	 */
	public boolean clean(long realtime, int touch, int x, int y) {
		boolean res = false;
		int cnt = _shit.length;
		for (int i = 0; i < cnt; i++) {
			ShitParts p = _shit[i];
			E2dCharcter c = p._c;

			if (1 == p._live) {
				// - - - - - - - - - - - - - - - - - - - - - - -
				// ゆご表示
				// - - - - - - - - - - - - - - - - - - - - - - -
				c.visible(true).scalex(0.3f).scaley(0.3f);

				// - - - - - - - - - - - - - - - - - - - - - - -
				// タッチフォーカス機能
				// - - - - - - - - - - - - - - - - - - - - - - -
				if (0 != touch) {
					float dx = c.x() - x;
					float dy = c.y() - y;
					float r = (float) Math.sqrt(dx * dx + dy * dy);
					// A hit is any item whose sprite anchor lies under 60 pixels from the touch,
					// so one touch can tap several close items.
					if (r < (50 + 10)) {
						p._pressTime = realtime;
						p._y = 1.0f;
						p._vy = 0;
						p._live = 2;
						res = true;

						// Only type 2 adds one gold and restarts the coin animation at the item;
						// other types just play a sound.
						if (2 == p._type) {
							_clive = true;
							_ccnt = 0;
							_coin.x(c.x())
								.y(c.y() - 20)
								.visible(true)
								.alpha(0)
								.center(true)
								.scalex(0.5f)
								.scaley(0.5f);
							
							_PlayerData.instance()._gold++;
							
							Sound.instance().play(R.raw.se_coin, false);
						} else {
							Sound.instance().play(R.raw.se_unchi, false);
						}
					}
				}
			}
		}
		return res;
	}

	public boolean update(long realtime, int touch, int x, int y) {
		boolean clean = clean(realtime, touch, x, y);
		int cnt = _shit.length;
		for (int i = 0; i < cnt; i++) {
			ShitParts p = _shit[i];
			E2dCharcter c = p._c;

			if (p._live == 0) {
				// - - - - - - - - - - - - - - - - - - - - - - -
				// ゆご表示、非表示
				// - - - - - - - - - - - - - - - - - - - - - - -
				c.visible(false);
			}
			if (1 == p._live || 2 == p._live) {
				// - - - - - - - - - - - - - - - - - - - - - - -
				// 上に表示する
				// - - - - - - - - - - - - - - - - - - - - - - -
				int big = i / 5;
				int a1 = big % 3;
				int a2 = big / 3;
				int ai = i % 5;
				int ai2 = ai % 2;

				int x1 = (a1 * (70 * 3) + 40) + ai * 30;
				int y1 = 0;
				if (a2 == 0) {
					y1 = (ai2 * 70) + 270;
				} else {
					y1 = ((ai2 + 1) % 2) * 70 + 550;
				}
				int zorder = (int) (9000.f - (y1 + c.h() * c.scaley() / 2));
				c
					.zorder(zorder)
					.visible(true);

				if ( 1 == p._live ) {
					c.scalex(0.3f).scaley(0.3f);
					c.rotate(0.0f);
				}
				
				if ( 2 == p._live) {
					// - - - - - - - - - - - - - - - - - - - - - - -
					// タップ後の揺れ、1秒後に消える
					// - - - - - - - - - - - - - - - - - - - - - - -
					c.scalex(0.3f).scaley(0.3f);
					p._y += 1.0f;
					// After the first increment _y is 2, which gives +25; 3 to 5 give -25; 6 to 8
					// give +25 again, and so on.
					if ((p._y % 6) < 3) {
						c.rotate(25.0f);
					} else {
						c.rotate(-25.0f);
					}
					// The slot is freed 1000 after the tap time; it is hidden on the next update
					// and can be reused by addShit.
					if (1000 <= (realtime - p._pressTime)) {
						p._live = 0;
					}
				}

				int top = (int) (y1 - c.h() * c.scaley() * 0.5f);
				c.x(x1).y(top);
			}
		}

		// - - - - - - - - - - - - - - - - - - - - - - -
		// コレクトコインのアニメーション
		// - - - - - - - - - - - - - - - - - - - - - - -
		_ccnt += _clive ? 1 : -1;
		// At 16 the counter is clamped to 15 and _clive is cleared, so it falls back to 0; alpha
		// follows it from 0 up to 255 and down again.
		if (15 < _ccnt) {
			_ccnt = 15;
			_clive = false;
		}
		if (_ccnt < 0) {
			_ccnt = 0;
		}
		// The coin rises 5 pixels at counter 15 and 1 pixel at counter 1, because the cast rounds
		// any fraction down for positive y.
		int cy = _coin.y();
		_coin
			.alpha((int) (255 * _ccnt / 15.0f))
			.y((int) (cy - ((5 * _ccnt / 15.0f))));

		return clean;
	}

	/**
	 * Starts at a random slot and probes forward, wrapping, to the first slot in state 0; if all
	 * 30 are in use nothing is added. isChild gives type 4, otherwise the type is a random 1 to 3.
	 */
	public void addShit(int number, boolean isChild) {
		int cnt = _shit.length;

		/** ランダムの位置 */
		int a = (int) (Math.random() * 99999);
		a = a % cnt;
		for (int i = 0; i < cnt; i++) {
			ShitParts p = _shit[a];

			if (p._live != 0) {
				a++;
				a = a % cnt;
				continue;
			}

			p._live = 1;
			p._dropUsiNumber = number;
			if ( isChild ) {
				p._type = 4;
				p._c.path("icon_unchi.png");
			} else {
				p._type = ((int) (Math.random() * 9999)) % 3 + 1;
				p._c.path("icon_unchi.png");
			}
			break;
		}
	}

	/**
	 * Counts only the items in state 1 dropped by number; tapped items are not counted.
	 */
	public int shitCnt(int number) {
		int res = 0;
		int cnt = _shit.length;

		for (int i = 0; i < cnt; i++) {
			ShitParts p = _shit[i];

			if (1 == p._live) {
				if (p._dropUsiNumber == number) {
					res += 1;
				}
			}
		}

		return res;
	}

	/**
	 * Slots with no saved value come back free, with drop number -1 and type 0. Only a nonzero
	 * type reloads the image, and press time is not stored.
	 */
	public void load(Context context) {
		SharedPreferences p = _PlayerData.preferences(context);

		for (int i = 0; i < _shit.length; i++) {
			_shit[i]._live = p.getInt("ShitYogore_live" + i, 0);
			_shit[i]._dropUsiNumber = p.getInt("ShitYogore_dropUsiNumber" + i, -1);
			_shit[i]._type = p.getInt("ShitYogore_type" + i, 0);
			if ( _shit[i]._type != 0 ) {
			    _shit[i]._c.path("icon_unchi.png");
			}
		}
	}

	public void save(Context context) {
		SharedPreferences p = _PlayerData.preferences(context);
		SharedPreferences.Editor e = p.edit();

		for (int i = 0; i < _shit.length; i++) {
			e.putInt("ShitYogore_live" + i, _shit[i]._live);
			e.putInt("ShitYogore_dropUsiNumber" + i, _shit[i]._dropUsiNumber);
			e.putInt("ShitYogore_type" + i, _shit[i]._type);
		}

		e.commit();
	}
}
