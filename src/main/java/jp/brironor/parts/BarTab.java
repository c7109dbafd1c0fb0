/*
 * Builds three equal-width tab buttons along the bottom edge and reports which screen to switch to
 * when one is tapped. Tab numbers are 1-based: tab i+1 uses PATH[i], or PATH_ON[i] when it is the
 * current screen. update is called once per frame and returns a new scene object, or null.
 */
package jp.brironor.parts;

import com.app.usagigoya.Sound;

import jp.brironor.scene.Scene01Game;
import jp.brironor.scene.Scene03Shop;
import jp.brironor.scene.Scene07Hatake;
import jp.talrolor.usagigoya.R;

import lib.system.Texture.E2dButton;
import lib.system.Texture.RenderHelper;
import lib.system.entry.Util;
import lib.system.entry.UtilPos;
import lib.system.view.Iscene;

/**
 * 画面下のタブ。1:小屋、2:畑、3:お店。今の画面のタブは明るい画像で、押しても何もしない。
 */
public class BarTab {
	private static final String[] PATH    = { "tab_hutch.png", "tab_farm.png", "tab_shop.png" };
	private static final String[] PATH_ON = { "tab_hutch_on.png", "tab_farm_on.png", "tab_shop_on.png" };
	private static final int TAB_H = 100;

	private E2dButton[] _tabs = new E2dButton[PATH.length];
	private int _current = 0;

	public BarTab(RenderHelper rh, int current) {
		_current = current;
		// Integer division: on a 640-wide screen each tab is 213 wide, at x 0, 213 and 426,
		// leaving one pixel at the right edge.
		final int w = UtilPos.gameScreenW() / _tabs.length;
		final int y = UtilPos.gameScreenH() - TAB_H;
		for (int i = 0; i < _tabs.length; i++) {
			String path = (i + 1 == current) ? PATH_ON[i] : PATH[i];
			// お店のポップアップ(995-999)より奥、一覧(2000-)より手前
			_tabs[i] = new E2dButton(rh, path, false, i * w, y, 1100, 1.0f);
		}
	}

	public void destroy() {
		Util.remove(_tabs);
	}

	/**
	 * @return 押されたタブの画面、なければnull
	 */
	public Iscene update(long now, int touch, int tx, int ty) {
		Iscene next = null;
		for (int i = 0; i < _tabs.length; i++) {
			E2dButton b = _tabs[i];
			b.update(now, touch, tx, ty);
			if (!b.chkTap()) continue;
			// The tap is cleared even for the current tab, so it cannot fire again on the next
			// frame.
			b.resetTap(1);

			final int id = i + 1;
			// Tapping the tab of the current screen plays no sound and creates no scene. If
			// several tabs report a tap in one frame, the last one wins.
			if (id == _current) continue;
			Sound.instance().play(R.raw.se_btn, false);
			if (1 == id) next = new Scene01Game();
			if (2 == id) next = new Scene07Hatake();
			if (3 == id) next = new Scene03Shop();
		}
		return next;
	}
}
