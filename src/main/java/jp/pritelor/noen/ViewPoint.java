/*
 * Draws the farm header at the top-left and a white money text. Each update rewrites the text from
 * the given amount and advances it with now.
 */
package jp.pritelor.noen;

import android.graphics.Color;
import android.graphics.Paint;

import lib.system.Texture.E2dCharcter;
import lib.system.Texture.RenderHelper;
import lib.system.core.Mes;
import lib.system.entry.Util;

/**
 * 畑の上の所持金表示.
 */
public class ViewPoint {
	private E2dCharcter	_back	= null;
	private Mes			_gold	= null;

	public ViewPoint(final RenderHelper screen) {
		_back = new E2dCharcter(screen, true);
		_back.path("header_farm.png").x(0).y(0).zorder(1000);
		_gold = new Mes(screen, 5, Color.WHITE, 30, Paint.Align.RIGHT, 15, 0);
		_gold.setPos(610, 45);
	}

	public void destroy() {
		Util.remove(_back);
		Util.remove(_gold);
	}

	public void update(final long now, final int gold) {
		// The text is rebuilt on every call, so 120 becomes "120 万円".
		_gold.setMes(gold + " 万円");
		_gold.update(now);
	}
}
