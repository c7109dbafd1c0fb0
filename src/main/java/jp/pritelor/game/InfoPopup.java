/*
 * A popup for one tapped rabbit: it shows the name and a status text, and offers ship, medicine
 * and close buttons. open only records the rabbit and sets the flag; update then shows the sprites
 * each frame, refreshes the texts from the rabbit's UsiParam, and returns a code telling the
 * caller what was pressed. close hides everything, and the constructor calls it so the popup
 * starts hidden. Using medicine changes the rabbit's sickness fields directly and takes one from
 * the player's item count.
 */
package jp.pritelor.game;

import android.content.Context;
import android.graphics.Paint;
import android.widget.Toast;

import com.app.usagigoya.Sound;
import com.app.usagigoya._PlayerData;
import com.app.usagigoya.__Game;
import com.raldabex.ScriptDatachara;
import com.raldabex.ScriptManager;

import jp.talrolor.usagigoya.R;

import lib.system.Texture.E2dButton;
import lib.system.Texture.E2dCharcter;
import lib.system.Texture.RenderHelper;
import lib.system.core.Mes;
import lib.system.entry.Util;

/**
 * うさぎをタップした時の情報ポップアップ。名前と状態を出し、出荷(大人以上)、閉じる、
 * 病気の時は注射(アイテム8)のボタンを出す。
 */
public class InfoPopup {
	/** 注射のアイテムid */
	private static final int MEDICINE = 8;

	private E2dCharcter _back = null;
	private E2dCharcter _board = null;
	private E2dCharcter _chara = null;
	private Mes _name = null;
	private Mes _state = null;
	private E2dButton _ship = null;
	private E2dButton _medicine = null;
	private E2dButton _close = null;

	private UsiHero _hero = null;
	private boolean _open = false;

	public InfoPopup(RenderHelper rh) {
		_back = new E2dCharcter(rh, false);
		// These zorder values stack below 700 down to 696 for the buttons, so the buttons sit on
		// top of the board, which sits on top of the dimmed backdrop.
		_back.path("black.png").x(0).y(0).w(640).h(1136).zorder(700).alpha(150);
		_board = new E2dCharcter(rh, false);
		_board.path("popup_info.png").center(true).x(320).y(520).zorder(699);
		_chara = new E2dCharcter(rh, false);
		_chara.center(true).x(320).y(380).zorder(698);

		_name = new Mes(rh, 697, 0xff4b230f, 32, Paint.Align.CENTER, 20, 0);
		_name.setPos(320, 240);
		_state = new Mes(rh, 697, 0xff4b230f, 26, Paint.Align.CENTER, 20, 0);
		_state.setPos(320, 500);

		_ship = new E2dButton(rh, "btn_syukka.png", true, 170, 780, 696, 1.0f);
		_medicine = new E2dButton(rh, "btn_medicine.png", true, 320, 780, 696, 1.0f);
		_close = new E2dButton(rh, "btn_close.png", true, 470, 780, 696, 1.0f);
		// Starting closed hides all the sprites and disables the buttons until open is called.
		close();
	}

	public void destroy() {
		Util.remove(_back);
		Util.remove(_board);
		Util.remove(_chara);
		Util.remove(_name);
		Util.remove(_state);
		Util.remove(_ship);
		Util.remove(_medicine);
		Util.remove(_close);
	}

	public void open(UsiHero hero, long now) {
		_hero = hero;
		// The sprites are only shown by the next update, not by open itself.
		_open = true;
		Sound.instance().play(R.raw.se_popup, false);
	}

	public boolean isOpen() {
		return _open;
	}

	public void close() {
		_open = false;
		_back.visible(false);
		_board.visible(false);
		_chara.visible(false);
		_name.setMes("");
		_state.setMes("");
		_ship.enable(false);
		_medicine.enable(false);
		_close.enable(false);
	}

	private static String stateText(UsiParam p, long lnow) {
		String s = (0 == p._growth) ? "赤ちゃん" : (3 == p._growth) ? "年寄り" : (4 == p._growth) ? "病気の姿" : "おとな";
		s += "\n満腹度 " + Math.max(0, p._onaka) + "/5";
		s += "\n体重 " + p._weight + "g";
		// lnow and _liveTime are in milliseconds. For example, 1620 minutes shows as 1日3時間, since
		// 1620/1440 = 1 and (1620/60)%24 = 3.
		long min = Math.max(0, lnow - p._liveTime) / 60000;
		s += "\n年齢 " + (min / 1440) + "日" + ((min / 60) % 24) + "時間";
		// Sickness level 5 and up reads as severe and 3 to 4 as sick; the medicine button uses the
		// same threshold of 3.
		s += "\n" + ((5 <= p._byoki) ? "重い病気" : (3 <= p._byoki) ? "病気" : "元気");
		return s;
	}

	/**
	 * @return 0:なし、1:出荷、2:閉じる、3:お店へ(注射を持っていない)
	 */
	public int update(final Context ctx, long lnow, long now, int touch, int tx, int ty) {
		// A closed popup does nothing and returns 0, even if touches arrive.
		if (!_open || null == _hero) return 0;
		UsiParam p = _hero.usiparam();

		ScriptDatachara.DATA d = ScriptManager._chara.search(p._growthID);
		_back.visible(true);
		_board.visible(true);
		_chara.path("chara" + p._growthID + "_move1.png").visible(true);
		_name.setMes((null == d) ? "" : d.name);
		_state.setMes(stateText(p, lnow));
		_name.update(now);
		_state.update(now);

		// Shipping is offered for any form from 1 upward, which includes the old and sick forms.
		_ship.enable(1 <= p._growth);
		_medicine.enable(3 <= p._byoki);
		_close.enable(true);
		_ship.update(now, touch, tx, ty);
		_medicine.update(now, touch, tx, ty);
		_close.update(now, touch, tx, ty);

		// Taps are checked in the order ship, close, medicine, so in the same frame a later result
		// overwrites an earlier one. Returning 2 leaves _open true until the caller calls close().
		int r = 0;
		if (_ship.chkTap()) {
			_ship.resetTap(1);
			r = 1;
		}
		if (_close.chkTap()) {
			_close.resetTap(1);
			r = 2;
		}
		if (_medicine.chkTap()) {
			_medicine.resetTap(1);
			_PlayerData pd = _PlayerData.instance();
			// With no medicine in stock, the rabbit is left unchanged and the code 3 is returned
			// instead.
			if (0 < pd._item[MEDICINE]) {
				pd._item[MEDICINE]--;
				p._byoki = 0;
				// Curing resets the sickness level and its timers: _byokiTime is restarted from
				// lnow and _byokiTime2 is cleared.
				p._byokiTime = lnow;
				p._byokiTime2 = 0;
				Sound.instance().play(R.raw.se_medicine, false);
			} else {
				r = 3;
				if (null != ctx) {
					// The Toast is passed as a Runnable to __Game.callHandler rather than shown
					// directly from this update call, and it is skipped when no Context is given.
					__Game.callHandler(new Runnable() { @Override public void run() {
						Toast.makeText(ctx, "注射がありません。お店で買えます。", Toast.LENGTH_LONG).show();
					}});
				}
			}
		}
		return r;
	}
}
