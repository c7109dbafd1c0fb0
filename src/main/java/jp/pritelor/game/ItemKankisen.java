/*
 * Each update takes the wall-clock time since the last update off the player's fan time and
 * remembers that moment. While time remains it turns the sprite 15 degrees per update; once time
 * is used up it hides the sprite.
 */
package jp.pritelor.game;

import com.app.usagigoya._PlayerData;

import lib.system.Texture.E2dCharcter;
import lib.system.Texture.RenderHelper;
import lib.system.entry.Util;

/**
 * 扇風機。買った時間(_ptimer)が残っている間まわり、壁時計で時間を使う。
 * _pstart は最後に時間を引いた時刻、止まっている間は0。
 */
public class ItemKankisen {
	private E2dCharcter _c = null;
	private float _rot = 0;

	public ItemKankisen(RenderHelper rh) {
		_c = new E2dCharcter(rh, false);
		_c.path("kankisen.png").center(true).x(560).y(230).zorder(8900);
	}

	public void destroy() {
		Util.remove(_c);
		_c = null;
	}

	public void update(long lnow, long now) {
		_PlayerData pd = _PlayerData.instance();
		if (0 < pd._ptimer) {
			// 前に見た時刻からの分(小屋を離れていた時間も)を使う
			if (0 < pd._pstart && pd._pstart < lnow) {
				// Example: _pstart 1000, lnow 4000 and _ptimer 5000 leave 2000. _ptimer can fall
				// below zero, which counts as stopped.
				pd._ptimer -= lnow - pd._pstart;
			}
			// Stamped even on the first running update, when nothing was taken off, so the next
			// update drains from here.
			pd._pstart = lnow;
		} else {
			// Zero marks stopped, so time bought later is not charged for the idle gap.
			pd._pstart = 0;
		}

		final boolean run = (0 < pd._ptimer);
		if (run) {
			_rot = (_rot + 15) % 360;
		}
		_c.rotate(_rot).visible(run);
	}
}
