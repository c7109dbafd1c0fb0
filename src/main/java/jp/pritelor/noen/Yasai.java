/*
 * One harvestable vegetable held as a hidden, disabled button until append places it from an
 * EntryInfo. A tap adds one to that food's stock, marks it owned, plays a sound and empties the
 * slot. State round-trips through preferences per slot index. set is the single place that keeps
 * the button's image, position and enabled flag in step with _live.
 */
package jp.pritelor.noen;

import android.content.Context;
import android.content.SharedPreferences;

import com.app.usagigoya.Sound;
import com.app.usagigoya._PlayerData;

import jp.talrolor.usagigoya.R;

import lib.system.Texture.E2dButton;
import lib.system.Texture.RenderHelper;
import lib.system.entry.Util;

/**
 * 畑にできた野菜1個. タップで収穫して食べ物の在庫に入る.
 */
public class Yasai {
	private E2dButton	_button	= null;
	private boolean		_live	= false;	// 畑に出ている.
	private int			_une	= 0;		// どの畝から出たか.
	private int			_cnt	= 0;		// 畝の中の配置番号.
	private int			_food	= 0;		// 食べ物ID.

	public Yasai(final RenderHelper screen) {
		// Starts with no image and disabled, so an unfilled slot neither draws nor takes taps.
		_button = new E2dButton(screen, "", true, 0, 0, 8000, 1.0f);
		_button.enable(false);
	}

	public void destroy() {
		Util.remove(_button);
		_button = null;
	}

	/**
	 * 畝から出た野菜を置く.
	 */
	public void append(final EntryInfo info) {
		// A missing info or script is ignored, leaving the slot as it was.
		if (info == null || info._script == null) return;
		set(true, info._id, info._cnt, info._script.id, info._x, info._y);
	}

	public boolean live() {
		return _live;
	}

	public int uneId() {
		return _une;
	}

	public int cnt() {
		return _cnt;
	}

	/**
	 * タップされたら収穫.
	 */
	public void update(final long now, final int touch, final int tx, final int ty) {
		if (!_live) return;
		// The button decides taps from the press and release positions. chkTap stays true until
		// cleared, so resetTap runs first and the tap is counted once.
		_button.update(now, touch, tx, ty);
		if (_button.chkTap()) {
			_button.resetTap(1);
			// food.csv の id は _foodstate の添字 (1..8)
			final _PlayerData.Foods f = _PlayerData.instance()._foodstate[_food];
			f._foodCnt++;
			f._haveFood = true;
			Sound.instance().play(R.raw.se_crop, false);
			set(false, 0, 0, 0, 0, 0);
		}
	}

	public void load(final Context context, final int i) {
		final SharedPreferences PF = _PlayerData.preferences(context);
		set(PF.getBoolean("YASAI_live" + i, false),
			PF.getInt("YASAI_une" + i, 0),
			PF.getInt("YASAI_cnt" + i, 0),
			PF.getInt("YASAI_food" + i, 0),
			PF.getInt("YASAI_x" + i, 0),
			PF.getInt("YASAI_y" + i, 0));
	}

	public void save(final Context context, final int i) {
		final SharedPreferences.Editor EDIT = _PlayerData.preferences(context).edit();
		EDIT.putBoolean("YASAI_live" + i, _live);
		EDIT.putInt("YASAI_une" + i, _une);
		EDIT.putInt("YASAI_cnt" + i, _cnt);
		EDIT.putInt("YASAI_food" + i, _food);
		// Position comes from the button, which holds the x and y last given to set.
		EDIT.putInt("YASAI_x" + i, _button.x());
		EDIT.putInt("YASAI_y" + i, _button.y());
		EDIT.commit();
	}

	private void set(final boolean live, final int une, final int cnt, final int food, final int x, final int y) {
		// A food id of 0 or below means no vegetable, so loading a never-saved slot (all zeros)
		// gives an empty, hidden button.
		_live = live && 0 < food;
		_une = une;
		_cnt = cnt;
		_food = food;
		// 野菜の絵は食べ物アイコン (BarFood と同じ food_icon_0<id>.png)
		_button.path(_live ? "food_icon_0" + food + ".png" : "");
		_button.baseX(x);
		_button.baseY(y);
		_button.enable(_live);
	}
}
