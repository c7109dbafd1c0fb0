/*
 * Appraises the rabbit at one hutch index and lets the player sell it or go back to the hutch.
 * scene_boot computes the grade and price once, from the UsiParam at that index, and builds the
 * sprites and texts. scene_update refreshes the money text and watches the two buttons each frame.
 * Shipping pays the price, copies the rabbit into the history array, marks its form as shipped,
 * and clears the slot; the data is written to storage when the scene pauses.
 */
package jp.brironor.scene;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;

import com.app.usagigoya.Common;
import com.app.usagigoya.Sound;
import com.app.usagigoya._DEFINE;
import com.app.usagigoya._PlayerData;
import com.app.usagigoya.__Game;
import com.raldabex.ScriptDatababy;
import com.raldabex.ScriptDatachara;
import com.raldabex.ScriptManager;

import jp.talrolor.usagigoya.R;
import jp.pritelor.game.UsiParam;

import lib.system.Texture.E2dButton;
import lib.system.Texture.E2dCharcter;
import lib.system.Texture.RenderHelper;
import lib.system.core.FunctionalView;
import lib.system.core.Mes;
import lib.system.entry.Util;

/** 出荷 */
public class Scene04Syukka extends _BaseScene {

	/** 査定評価 (0:S .. 5:E) */
	private static final String[] RANK = {"S", "A", "B", "C", "D", "E"};
	/** 評価ごとの出荷額 = 基本額 × RATE / 10 */
	private static final int[] RATE = {30, 20, 15, 10, 5, 2};

	/**
	 * Index into Common.usi(); it is the same slot that ship() clears after the sale.
	 */
	private final int _index;
	/**
	 * The defaults E and 0 stay in place when the slot holds no baby, since rank and price are
	 * only computed when _babyID is nonzero.
	 */
	private int _rank = 5;
	private int _price = 0;

	private E2dCharcter _back = null;
	private E2dCharcter _logo = null;
	private E2dCharcter _usi = null;
	private Mes _selif = null;
	private Mes _havemoney = null;
	private Mes _name = null;
	private Mes _rankMes = null;
	private Mes _priceMes = null;
	private E2dButton _ship = null;
	private E2dButton _cancel = null;

	public Scene04Syukka(int heroIndex) {
		super();
		_index = heroIndex;
	}

	/**
	 * 査定. 満腹(0-3) + 体重(0-3) + 姿(0-2) + 健康(0-2) の合計 0..10 点.
	 * 10点:S, 8-9:A, 6-7:B, 4-5:C, 2-3:D, 0-1:E.
	 */
	private static int rank(UsiParam p) {
		int pt = 0;
		// 満腹度 (5で満腹)
		pt += (5 <= p._onaka) ? 3 : (3 <= p._onaka) ? 2 : (1 <= p._onaka) ? 1 : 0;
		// 体重: 二つ目の大人の姿になる重さ (baby.hybrid) とくらべる
		ScriptDatababy.DATA b = ScriptManager._baby.search(p._babyID);
		int h = (null != b) ? b.hybrid : 0;
		// Example with hybrid 100: weight 250 gives 3 (200 <= 250), weight 150 gives 2, weight 60
		// gives 1 (100 <= 120), weight 40 gives 0. With no baby row, h is 0, so any weight of 0 or
		// more scores 3.
		pt += (2 * h <= p._weight) ? 3 : (h <= p._weight) ? 2 : (h <= 2 * p._weight) ? 1 : 0;
		// 姿: 大人2 > 大人1 > 老体・病気
		pt += (2 == p._growth) ? 2 : (1 == p._growth) ? 1 : 0;
		// 健康: 病気の姿・病気ゲージ
		if (4 != p._growth && 0 == p._byokiTime2) {
			// Health points only count when the rabbit is not in its sick form and _byokiTime2 is
			// 0; otherwise it gets no health points at all.
			pt += (0 == p._byoki) ? 2 : (p._byoki < 3) ? 1 : 0;
		}
		// Worked total: fullness 4 gives 2, weight 150 against hybrid 100 gives 2, growth 2 gives
		// 2 and byoki 0 gives 2, for 8 points. That maps to index 1, or A.
		return (10 <= pt) ? 0 : (8 <= pt) ? 1 : (6 <= pt) ? 2 : (4 <= pt) ? 3 : (2 <= pt) ? 4 : 5;
	}

	/** 出荷額 (万円) = 赤ちゃんの基本額 money × RATE[評価] / 10 */
	private static int price(UsiParam p, int rank) {
		ScriptDatababy.DATA b = ScriptManager._baby.search(p._babyID);
		// Integer arithmetic: money 50 at rank A is 50*20/10 = 100, and money 7 at rank B is
		// 105/10 = 10, with the fraction dropped.
		return (null != b) ? b.money * RATE[rank] / 10 : 0;
	}

	@Override
	public void scene_boot(FunctionalView view, RenderHelper screen) {
		Sound.instance().stop(R.raw.bgm_main);
		Sound.instance().stop(R.raw.bgm_farm);
		Sound.instance().stop(R.raw.bgm_shop);
		Sound.instance().play(R.raw.bgm_syukka, true);
		Sound.instance().stop(R.raw.bgm_zukan);
		Sound.instance().stop(R.raw.run);

		UsiParam p = Common.usi()[_index].usiparam();
		// A _babyID of 0 means the hutch slot is empty. The screen still opens, but with the
		// fallback message, no grade, and a disabled ship button.
		final boolean have = (0 != p._babyID);
		if (have) {
			_rank = rank(p);
			_price = price(p, _rank);
		}

		_back = new E2dCharcter(screen, true);
		_back.zorder(9999).path("bg_syukka.png").x(0).y(0).w(640).h(1136);
		_logo = new E2dCharcter(screen, true);
		_logo.zorder(1000).path("header_syukka.png").x(0).y(0);

		_selif = new Mes(screen, 5, Color.BLACK, 30, Paint.Align.LEFT, 60, 0);
		_selif.setPos(180, 109);
		_selif.setMes(_DEFINE.LIST2[(int) (Math.random() * _DEFINE.LIST2.length)]);
		_havemoney = new Mes(screen, 5, Color.WHITE, 30, Paint.Align.RIGHT, 15, 0);
		_havemoney.setPos(610, 45);

		_usi = new E2dCharcter(screen, have);
		// The sprite image comes from the form id (_growthID), not the baby id, so it matches the
		// form the rabbit is in now.
		_usi.path(have ? "chara" + p._growthID + "_move1.png" : "").center(true).x(320).y(480).zorder(5000);

		ScriptDatachara.DATA c = ScriptManager._chara.search(p._growthID);
		_name = new Mes(screen, 10, Color.BLACK, 36, Paint.Align.CENTER, 20, 0, Typeface.DEFAULT_BOLD);
		_name.setPos(320, 640);
		// The name comes from chara.csv by form id; when no row matches, an empty name is shown
		// rather than the fallback message.
		_name.setMes(!have ? _DEFINE.NG_MES : (null != c) ? c.name : "");
		_rankMes = new Mes(screen, 10, Color.RED, 96, Paint.Align.CENTER, 5, 0, Typeface.DEFAULT_BOLD);
		_rankMes.setPos(320, 770);
		_rankMes.setMes(have ? "査定 " + RANK[_rank] : "");
		_priceMes = new Mes(screen, 10, Color.BLACK, 36, Paint.Align.CENTER, 20, 0, Typeface.DEFAULT_BOLD);
		_priceMes.setPos(320, 840);
		_priceMes.setMes(have ? _price + " 万円" : "");

		_ship = new E2dButton(screen, "btn_syukka.png", true, 450, 960, 10, 1.0f);
		_ship.enable(have);
		_cancel = new E2dButton(screen, "btn_cancel.png", true, 190, 960, 10, 1.0f);
	}

	@Override
	public void scene_destroy() {
		Util.remove(_back);
		Util.remove(_logo);
		Util.remove(_usi);
		Util.remove(_selif);
		Util.remove(_havemoney);
		Util.remove(_name);
		Util.remove(_rankMes);
		Util.remove(_priceMes);
		Util.remove(_ship);
		Util.remove(_cancel);
	}

	@Override
	public void scene_update(FunctionalView view, RenderHelper screen, long now) {
		_havemoney.setMes(_PlayerData.instance()._gold + " 万円");
		_selif.update(now);
		_havemoney.update(now);
		_name.update(now);
		_rankMes.update(now);
		_priceMes.update(now);

		_ship.update(now, _touch, _tx, _ty);
		_cancel.update(now, _touch, _tx, _ty);

		// else-if means that if both buttons report a tap in the same frame, ship is handled and
		// cancel is ignored; either path returns to the hutch scene.
		if (_ship.chkTap()) {
			_ship.resetTap(1);
			ship();
			_changeScene = new Scene01Game();
		} else if (_cancel.chkTap()) {
			_cancel.resetTap(1);
			_changeScene = new Scene01Game();
		}
	}

	/** お金を受け取り、履歴に残し、小屋を空ける (保存は scene_pause) */
	private void ship() {
		_PlayerData P = _PlayerData.instance();
		UsiParam p = Common.usi()[_index].usiparam();
		// Re-checks the slot, so an empty slot pays nothing and leaves the history untouched.
		if (0 == p._babyID) return;

		P._gold += _price;
		Sound.instance().play(R.raw.se_sold, false);

		// 履歴: 最初の空き、いっぱいなら一番古い[0]を捨てて後ろに詰める
		UsiParam[] r = Common.rireki();
		int k = 0;
		while (k < r.length && 0 != r[k]._babyID) k++;
		// When every history slot is used, the oldest entry at [0] is dropped, the rest shift
		// left, and the same object is reused as the last slot. The array keeps the same set of
		// UsiParam objects, and the new entry goes into r[length-1].
		if (r.length <= k) {
			UsiParam old = r[0];
			System.arraycopy(r, 1, r, 0, r.length - 1);
			k = r.length - 1;
			r[k] = old;
		}
		copy(r[k], p);

		// The bounds check keeps an out-of-range form id from indexing past the _friend array.
		if (0 < p._growthID && p._growthID < P._friend.length) {
			P._friend[p._growthID]._syukka = true;
		}
		// Copying from a fresh UsiParam resets the slot's fields in place, so any other code
		// holding this UsiParam object sees the empty slot.
		copy(p, new UsiParam());
	}

	/**
	 * Copies the eleven rabbit fields by value, so the history slot and the hutch slot stay
	 * separate objects after the sale.
	 */
	private static void copy(UsiParam d, UsiParam s) {
		d._babyID = s._babyID;
		d._growth = s._growth;
		d._growthID = s._growthID;
		d._onaka = s._onaka;
		d._onakaTime = s._onakaTime;
		d._liveTime = s._liveTime;
		d._weight = s._weight;
		d._shitTime = s._shitTime;
		d._byoki = s._byoki;
		d._byokiTime = s._byokiTime;
		d._byokiTime2 = s._byokiTime2;
	}

	@Override
	public void scene_resume(Context context) {
		super.scene_resume(context);
		if (context instanceof __Game) {
			((__Game) context).viewVisible(1, 0, false, false);
		}
	}

	@Override
	public void scene_pause(Context context) {
		super.scene_pause(context);
		if (context instanceof __Game) {
			// The sale is only persisted here, so the money and history changes reach storage when
			// the scene pauses.
			_PlayerData.instance().save((__Game) context);
		}
	}
}
